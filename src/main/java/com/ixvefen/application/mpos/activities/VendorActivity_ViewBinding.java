/*
 * Binds the five views VendorActivity reads onto its fields by looking each id up in the inflated
 * layout, and clears them again on unbind. No click listeners are attached here, because
 * VendorActivity wires its own in setupClickListeners. unbind nulls target first, so a second call
 * throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * <p>
 * source:- VendorActivity
 */
public class VendorActivity_ViewBinding implements Unbinder {
    /**
     * This becomes null after unbind, which is how a repeated unbind is detected.
     */
    private VendorActivity target;

    public VendorActivity_ViewBinding(VendorActivity target, View source) {
        this.target = target;

        // Each lookup is required and checked against the given class, so a layout missing one of
        // these ids, or holding another view type there, fails the bind.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    }

    @Override
    public void unbind() {
        VendorActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.tvHeaderTitle = null;
        target.mToolbar = null;
        target.etSearch = null;
        target.ivSearchCross = null;
        target.ivAddNew = null;
    }
}
