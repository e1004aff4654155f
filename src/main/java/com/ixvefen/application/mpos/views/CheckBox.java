/*
 * Check box that draws its text in the SemiBold typeface from CommonUtils, except in the layout
 * editor preview.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context, AttributeSet attrs) {
        // Delegates with the app's checkboxStyle attribute as the default style, so inflating from
        // XML picks up that theme style.
        this(context, attrs, R.attr.checkboxStyle);
        if (!isInEditMode())
            init(context);

    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            init(context);
    }

    public void init(Context context) {
        this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.SemiBold));
    }
}
