/*
 * A LinearLayout row that keeps its own checked flag and shows it by swapping the image in its
 * child iv_sort_radio, so list views can check it like any Checkable.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvefen.application.mpos.R;

public class OneLineCheckableListItem extends LinearLayout implements Checkable {

    private boolean checked;

    public OneLineCheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * The row's layout must contain iv_sort_radio, because the image view is looked up on every
     * call to set the selected or unselected drawable.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked= checked;
        ((ImageView)findViewById(R.id.iv_sort_radio)).setImageResource((checked)?R.drawable.radio_selected:R.drawable.radio_not_selected);
    }

    @Override
    public void toggle() {
        // Flips the flag and updates the radio image through setChecked().
        setChecked(!checked);
    }
}
