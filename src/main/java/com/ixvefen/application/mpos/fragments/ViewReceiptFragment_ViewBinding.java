/*
 * Wires a receipt screen's views into a ViewReceiptFragment and later releases them, under Butter
 * Knife's Unbinder contract. The constructor looks up each view under the given root by resource
 * id, checks that it is of the expected widget class and writes it straight into the fragment's
 * field. unbind then nulls those same fields. The two steps run in that order once per binding,
 * sharing only the target reference, and a second unbind call throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ViewReceiptFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as the sign that the fields
   * were already cleared.
   */
  private ViewReceiptFragment target;

  /**
   * source must be the root of a layout holding every id below. findRequiredViewAsType throws if a
   * view is absent or of another class, so one missing view fails the binding before any later
   * field is set.
   */
  public ViewReceiptFragment_ViewBinding(ViewReceiptFragment target, View source) {
    this.target = target;

    // The quoted text only feeds the exception message and names the fragment field rather than
    // the id, so a failed lookup points at the field to check.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.receiptLogo = Utils.findRequiredViewAsType(source, R.id.view_receipt_logo, "field 'receiptLogo'", ImageView.class);
    // These two are bound as RelativeLayout containers, while the nearby logo, barcode and QR
    // views are ImageView. Changing a widget's tag in the layout means changing the class argument
    // here too.
    target.layoutHeaderImage = Utils.findRequiredViewAsType(source, R.id.layout_header_image, "field 'layoutHeaderImage'", RelativeLayout.class);
    target.layoutFooterImage = Utils.findRequiredViewAsType(source, R.id.layout_footer_image, "field 'layoutFooterImage'", RelativeLayout.class);
    target.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
    target.receiptBarcode = Utils.findRequiredViewAsType(source, R.id.view_receipt_barcode, "field 'receiptBarcode'", ImageView.class);
    target.receiptQrCode = Utils.findRequiredViewAsType(source, R.id.view_receipt_qrcode, "field 'receiptQrCode'", ImageView.class);
    target.receiptFooterLogo = Utils.findRequiredViewAsType(source, R.id.view_receipt_footer_logo, "field 'receiptFooterLogo'", ImageView.class);
    target.ivDefaultFooterImage = Utils.findRequiredViewAsType(source, R.id.iv_default_footer_image, "field 'ivDefaultFooterImage'", ImageView.class);
    target.receiptFooterBarcode = Utils.findRequiredViewAsType(source, R.id.view_receipt_footer_barcode, "field 'receiptFooterBarcode'", ImageView.class);
    target.receiptFooterQrCode = Utils.findRequiredViewAsType(source, R.id.view_receipt_footer_qrcode, "field 'receiptFooterQrCode'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAdd1 = Utils.findRequiredViewAsType(source, R.id.tv_store_add1, "field 'tvStoreAdd1'", TextView.class);
    target.tvStoreAdd2 = Utils.findRequiredViewAsType(source, R.id.tv_store_add2, "field 'tvStoreAdd2'", TextView.class);
    target.tvStoreCity = Utils.findRequiredViewAsType(source, R.id.tv_store_city, "field 'tvStoreCity'", TextView.class);
    target.tvStoreState = Utils.findRequiredViewAsType(source, R.id.tv_store_state, "field 'tvStoreState'", TextView.class);
    target.tvStorePincode = Utils.findRequiredViewAsType(source, R.id.tv_store_pincode, "field 'tvStorePincode'", TextView.class);
    target.tvStoreMobile = Utils.findRequiredViewAsType(source, R.id.tv_store_mobile, "field 'tvStoreMobile'", TextView.class);
    target.tvStoreTin = Utils.findRequiredViewAsType(source, R.id.tv_store_tin, "field 'tvStoreTin'", TextView.class);
    target.tvStoreCin = Utils.findRequiredViewAsType(source, R.id.tv_store_cin, "field 'tvStoreCin'", TextView.class);
    target.tvStoreGst = Utils.findRequiredViewAsType(source, R.id.tv_store_gst, "field 'tvStoreGst'", TextView.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvHeading'", TextView.class);
    target.tvInvoiceNo = Utils.findRequiredViewAsType(source, R.id.tv_invoice_no, "field 'tvInvoiceNo'", TextView.class);
    // Each field assigned in the constructor has a matching null assignment in unbind, so adding a
    // view means adding both lines.
    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable so its fields can still be cleared after the
    // shared reference is dropped.
    ViewReceiptFragment target = this.target;
    // A second unbind on the same binding ends here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old views, so that view hierarchy can
    // be released while the fragment object itself lives on.
    target.tvHeader = null;
    target.receiptLogo = null;
    target.layoutHeaderImage = null;
    target.layoutFooterImage = null;
    target.ivDefaultImage = null;
    target.receiptBarcode = null;
    target.receiptQrCode = null;
    target.receiptFooterLogo = null;
    target.ivDefaultFooterImage = null;
    target.receiptFooterBarcode = null;
    target.receiptFooterQrCode = null;
    target.tvCompanyName = null;
    target.tvBrandName = null;
    target.tvStoreName = null;
    target.tvStoreAdd1 = null;
    target.tvStoreAdd2 = null;
    target.tvStoreCity = null;
    target.tvStoreState = null;
    target.tvStorePincode = null;
    target.tvStoreMobile = null;
    target.tvStoreTin = null;
    target.tvStoreCin = null;
    target.tvStoreGst = null;
    target.tvHeading = null;
    target.tvInvoiceNo = null;
    target.tvFooter = null;
  }
}
