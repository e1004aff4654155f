/*
 * Wires the customer-list activity's view fields to views in its inflated layout, and releases
 * them later. The constructor looks up each field by resource id inside source and assigns it
 * straight into the activity. Those fields must therefore be visible to this class and declared
 * with a type the bound class fits. unbind reverses the work once, after which the activity no
 * longer holds the views.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CustomerListForShareCatalogueActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the activity; unbind sets it to null, which marks the bindings
     * as cleared.
     */
    private CustomerListForShareCatalogueActivity  target;

    public CustomerListForShareCatalogueActivity_ViewBinding(CustomerListForShareCatalogueActivity  target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view is not of the given class, and the
        // quoted text names the field in that error. ivAddNew is taken from R.id.tv_add_new as a
        // TextView.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.customerListview = Utils.findRequiredViewAsType(source, R.id.customerListview, "field 'customerListview'", RecyclerView.class);
        target.layoutEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMessage'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.ivSearchQrCode = Utils.findRequiredViewAsType(source, R.id.iv_search_qr_code, "field 'ivSearchQrCode'", ImageView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tvTemplate'", TextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    }

    @Override
    public void unbind() {
        CustomerListForShareCatalogueActivity  target = this.target;
        // Clearing target before the fields makes a second unbind fail here instead of nulling the
        // same activity's fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.ivSearchCross = null;
        target.ivAddNew = null;
        target.tvHeaderTitle = null;
        target.mToolbar = null;
        target.customerListview = null;
        target.layoutEmptyMessage = null;
        target.progressBar = null;
        target.fragmentContainer = null;
        target.ivSearchQrCode = null;
        target.tvSend = null;
        target.tvTemplate = null;
        target.ivEdit = null;
    }
}
