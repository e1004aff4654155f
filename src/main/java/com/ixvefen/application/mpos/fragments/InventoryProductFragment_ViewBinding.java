/*
 * Binds the inventory product screen's widgets into the fields of an InventoryProductFragment and
 * later clears them. The constructor looks up each view by id under the given root view and
 * assigns it straight to the fragment's package-visible field, so the fragment can use those
 * fields only once construction has finished. unbind releases them all again. Between the two
 * calls the binding holds a reference to the fragment, and unbind may run only once.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

public class InventoryProductFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here marks the bindings as
     * already released.
     */
    private InventoryProductFragment target;

    /**
     * Every lookup is required: if the root view lacks the id or holds a view of another class,
     * the lookup throws, and the quoted description names the field in that error. Fields are
     * filled in order, so a failure leaves the ones before it already assigned.
     */
    public InventoryProductFragment_ViewBinding(InventoryProductFragment target, View view) {
        this.target = target;

        target.batchVariantListView = Utils.findRequiredViewAsType(view, R.id.batch_variant_listview, "field 'batchVariantListView'", RecyclerView.class);
        target.ivCancel = Utils.findRequiredViewAsType(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.ivScanImei = Utils.findRequiredViewAsType(view, R.id.iv_scan_imei, "field 'ivScanImei'", ImageView.class);
        target.ivScanSerial = Utils.findRequiredViewAsType(view, R.id.iv_scan_serial, "field 'ivScanSerial'", ImageView.class);
        target.ivScanBarcode = Utils.findRequiredViewAsType(view, R.id.iv_scan_barcode, "field 'ivScanBarcode'", ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.etItemSearch = Utils.findRequiredViewAsType(view, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
        target.etBarcode = Utils.findRequiredViewAsType(view, R.id.et_barcode, "field 'etBarcode'", EditText.class);
        target.etSerialNumber = Utils.findRequiredViewAsType(view, R.id.et_serial_number, "field 'etSerialNumber'", EditText.class);
        target.etImei = Utils.findRequiredViewAsType(view, R.id.et_imei, "field 'etImei'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'etName'", EditText.class);
        target.llSearch = Utils.findRequiredViewAsType(view, R.id.ll_search, "field 'llSearch'", RelativeLayout.class);
        target.llInfo = Utils.findRequiredViewAsType(view, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        // Unlike the other lookups, this one asks for a plain View with no class check, so
        // searchView receives whatever view carries the search id.
        target.searchView = Utils.findRequiredView(view, R.id.search, "field 'searchView'");
        target.tvAddNew = Utils.findRequiredViewAsType(view, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
        target.tvHeader = Utils.findRequiredViewAsType(view, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.llAttribute = Utils.findRequiredViewAsType(view, R.id.ll_attribute, "field 'llAttribute'", LinearLayout.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(view, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.etQuantityAttribute = Utils.findRequiredViewAsType(view, R.id.etQuantityAttribute, "field 'etQuantityAttribute'", EditText.class);
        target.textInputLayoutQuantity = Utils.findRequiredViewAsType(view, R.id.textInputLayoutQuantity, "field 'textInputLayoutQuantity'", TextInputLayout.class);
        target.textViewQuantity = Utils.findRequiredViewAsType(view, R.id.textViewQuantity, "field 'textViewQuantity'", TextView.class);
    }

    /**
     * Clears target before touching the fields, so a second call finds null and throws instead of
     * writing into a fragment that is no longer bound.
     */
    @Override
    public void unbind() {
        InventoryProductFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference keeps the fragment from holding a destroyed view hierarchy.
        // The fragment must not use these fields again until a new binding is made.
        target.batchVariantListView = null;
        target.ivCancel = null;
        target.ivScanImei = null;
        target.ivScanSerial = null;
        target.ivScanBarcode = null;
        target.tvSave = null;
        target.etItemSearch = null;
        target.etBarcode = null;
        target.etSerialNumber = null;
        target.etImei = null;
        target.etName = null;
        target.llSearch = null;
        target.llInfo = null;
        target.searchView = null;
        target.tvAddNew = null;
        target.tvHeader = null;
        target.llAttribute = null;
        target.ivSearchCross = null;
        target.etQuantityAttribute = null;
        target.textInputLayoutQuantity = null;
        target.textViewQuantity = null;
    }
}
