/*
 * Connects a SpinnerDialog's annotated fields to views found in an inflated layout and routes
 * clear-icon clicks to tappedClear. Each lookup fails when its id is missing or of the wrong type.
 * unbind reverses this once: it nulls the fields and removes the click listener, and a second call
 * throws because target is already cleared.
 */
package com.ixvefen.application.mpos.views.searchableSpinner;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SpinnerDialog_ViewBinding implements Unbinder {
    private SpinnerDialog target;

    private View ivClearView;

    public SpinnerDialog_ViewBinding(SpinnerDialog target, View source) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
        // Looked up as a plain View so the same reference can be cast for the field and kept for
        // removing the listener on unbind.
        View view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'tappedClear'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        ivClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tappedClear();
            }
        });
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        SpinnerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated unbind fails at the check above instead of touching the
        // fields again.
        this.target = null;

        target.etSearch = null;
        target.tvTitle = null;
        target.listView = null;
        target.ivClear = null;
        target.tvBtn = null;

        // ivClearView was kept for this step, since target.ivClear has just been set to null.
        ivClearView.setOnClickListener(null);
        ivClearView = null;
    }
}
