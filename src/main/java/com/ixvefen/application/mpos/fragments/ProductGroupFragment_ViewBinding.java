/*
 * Finds the widgets of a product group screen (a RecyclerView list, search and entry fields, scan
 * icons and voucher labels) in an inflated layout root, stores them in a ProductGroupFragment, and
 * clears them again on unbind. The fragment reference is kept in productGroupTarget between the
 * two calls and set to null by unbind, so unbind works only once. Every lookup here is required,
 * so a missing ID or a wrong widget type stops construction.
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

/**
 * Butterknife Unbinder for ProductGroupFragment. It holds no view references of its own, only the
 * fragment.
 */
public class ProductGroupFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private ProductGroupFragment productGroupTarget;

  public ProductGroupFragment_ViewBinding(ProductGroupFragment target, View view) {
    this.productGroupTarget = target;

    // The list is cast to the AndroidX RecyclerView class, so the layout must declare that widget
    // at R.id.batch_variant_listview.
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
    // searchView is the one field bound as a plain View with no cast, so any widget type at
    // R.id.search is accepted. It still throws if the ID is absent.
    target.searchView = Utils.findRequiredView(view, R.id.search, "field 'searchView'");
    target.tvAddNew = Utils.findRequiredViewAsType(view, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(view, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.llAttribute = Utils.findRequiredViewAsType(view, R.id.ll_attribute, "field 'llAttribute'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(view, R.id.empty_msg_layout, "field 'emptyLayout'", LinearLayout.class);
    // IDs here mix camelCase names such as R.id.llVoucherHeader with snake_case ones. The constant
    // must match the layout's ID exactly, whatever its style.
    target.llVoucherHeader = Utils.findRequiredViewAsType(view, R.id.llVoucherHeader, "field 'llVoucherHeader'", RelativeLayout.class);
    target.tvValidity = Utils.findRequiredViewAsType(view, R.id.tv_validity, "field 'tvValidity'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(view, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvVoucherValue = Utils.findRequiredViewAsType(view, R.id.tvVoucherValue, "field 'tvVoucherValue'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(view, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it drops the fragment reference first
   * and then nulls each widget field.
   */
  @Override
  public void unbind() {
    ProductGroupFragment target = this.productGroupTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.productGroupTarget = null;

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
    target.emptyLayout = null;
    target.llVoucherHeader = null;
    target.tvValidity = null;
    target.tvAmount = null;
    target.tvVoucherValue = null;
    target.tvDescription = null;
    // This is the last of the cleared fields. Keep this list matching the constructor when a
    // binding is added or removed.
    target.ivSearchCross = null;
  }
}
