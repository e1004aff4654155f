/*
 * Binds the receipt-customisation activity's header, text inputs, logo views and many receipt
 * option checkboxes to views in its layout, and clears them again. The constructor runs one
 * required lookup per field against source and writes each result directly into the activity. A
 * layout missing any of these ids therefore fails at bind time rather than later, when a field is
 * read. unbind first detaches the activity from this binder and then nulls every field the
 * constructor set, so the two member lists have to be edited together whenever a view is added or
 * removed.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CustomizeReceiptActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind reads it and then sets it to null, so the binder can be
     * used for clearing only once.
     */
    private CustomizeReceiptActivity target;

    /**
     * Every id below has to resolve under source. Lookups run in the order written, so the first
     * absent or mistyped view throws and leaves all later fields unassigned.
     */
    public CustomizeReceiptActivity_ViewBinding(CustomizeReceiptActivity target, View source) {
        this.target = target;

        // ivPlus is bound as a TextView from R.id.tv_add_new, the same id the customer-list
        // binding uses, so this field's declared type has to accept a TextView.
        target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
        target.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The receipt text inputs follow. The duplicate-invoice and tax-number fields use ids
        // spelled exactly like their field names, unlike the snake_case ids around them.
        target.etReceiptHeader = Utils.findRequiredViewAsType(source, R.id.et_receipt_header, "field 'etReceiptHeader'", EditText.class);
        target.editTextDuplicateInvoiceLabel = Utils.findRequiredViewAsType(source, R.id.editTextDuplicateInvoiceLabel, "field 'editTextDuplicateInvoiceLabel'", EditText.class);
        target.editTextShowTaxNumberOnBill = Utils.findRequiredViewAsType(source, R.id.editTextShowTaxNumberOnBill, "field 'editTextShowTaxNumberOnBill'", EditText.class);
        target.etReceiptFooter = Utils.findRequiredViewAsType(source, R.id.et_receipt_footer, "field 'etReceiptFooter'", EditText.class);
        target.etReceiptHeading = Utils.findRequiredViewAsType(source, R.id.et_receipt_heading, "field 'etReceiptHeading'", EditText.class);
        target.etBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'etBarcode'", EditText.class);
        target.etQRCode = Utils.findRequiredViewAsType(source, R.id.et_qr_code, "field 'etQRCode'", EditText.class);
        // ivReceiptLogo and ivDefaultImage are both ImageViews, and the class check rejects any
        // other view type under these ids.
        target.ivReceiptLogo = Utils.findRequiredViewAsType(source, R.id.iv_receipt_logo, "field 'ivReceiptLogo'", ImageView.class);
        // From here on most fields are CheckBoxes, each option having its own id. A CheckBox
        // lookup fails if the layout puts a widget that is not a CheckBox under the id.
        target.toggleShowCompanyName = Utils.findRequiredViewAsType(source, R.id.toggle_show_company_name, "field 'toggleShowCompanyName'", CheckBox.class);
        target.toggleShowBrandName = Utils.findRequiredViewAsType(source, R.id.toggle_show_brand_name, "field 'toggleShowBrandName'", CheckBox.class);
        target.toggleShowStoreName = Utils.findRequiredViewAsType(source, R.id.toggle_show_store_name, "field 'toggleShowStoreName'", CheckBox.class);
        target.toggleShowCompanyAddress = Utils.findRequiredViewAsType(source, R.id.toggle_show_company_address, "field 'toggleShowCompanyAddress'", CheckBox.class);
        target.toggleShowStoreAddress = Utils.findRequiredViewAsType(source, R.id.toggle_show_store_address, "field 'toggleShowStoreAddress'", CheckBox.class);
        target.toggleShowBillingAddress = Utils.findRequiredViewAsType(source, R.id.toggle_show_billing_address, "field 'toggleShowBillingAddress'", CheckBox.class);
        target.toggleShowShippingAddress = Utils.findRequiredViewAsType(source, R.id.toggle_show_shipping_address, "field 'toggleShowShippingAddress'", CheckBox.class);
        target.toggleShowTinNo = Utils.findRequiredViewAsType(source, R.id.toggle_show_tin_no, "field 'toggleShowTinNo'", CheckBox.class);
        target.toggleShowCinNo = Utils.findRequiredViewAsType(source, R.id.toggle_show_cin_no, "field 'toggleShowCinNo'", CheckBox.class);
        target.toggleShowGstNo = Utils.findRequiredViewAsType(source, R.id.toggle_show_gst_no, "field 'toggleShowGstNo'", CheckBox.class);
        target.toggleShowContactInfo = Utils.findRequiredViewAsType(source, R.id.toggle_show_store_contact_info, "field 'toggleShowContactInfo'", CheckBox.class);
        target.showBarcodeInBottom = Utils.findRequiredViewAsType(source, R.id.toggle_show_barcode_in_bottom, "field 'showBarcodeInBottom'", CheckBox.class);
        target.showQrcodeInBottom = Utils.findRequiredViewAsType(source, R.id.toggle_show_qrcode_in_bottom, "field 'showQrcodeInBottom'", CheckBox.class);
        target.showLogoInBottom = Utils.findRequiredViewAsType(source, R.id.toggle_show_logo_in_bottom, "field 'showLogoInBottom'", CheckBox.class);
        target.showLogoInReciept = Utils.findRequiredViewAsType(source, R.id.toggle_show_logo_in_reciept, "field 'showLogoInReciept'", CheckBox.class);
        target.hideInvoiceNo = Utils.findRequiredViewAsType(source, R.id.toggle_hide_invoice_no, "field 'hideInvoiceNo'", CheckBox.class);
        // tvViewReceipt and tvSaveReceipt are plain TextViews. This binder sets no listeners, so
        // any click handling has to be attached by the activity itself.
        target.tvViewReceipt = Utils.findRequiredViewAsType(source, R.id.tv_view_receipt, "field 'tvViewReceipt'", TextView.class);
        target.tvSaveReceipt = Utils.findRequiredViewAsType(source, R.id.tv_save_receipt, "field 'tvSaveReceipt'", TextView.class);
        // layoutImage is the only RelativeLayout bound here.
        target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", RelativeLayout.class);
        target.showProductBarcode = Utils.findRequiredViewAsType(source, R.id.toggle_show_product_barcode, "field 'showProductBarcode'", CheckBox.class);
        target.showProductSize = Utils.findRequiredViewAsType(source, R.id.toggle_show_product_size, "field 'showProductSize'", CheckBox.class);
        // showHsnSacCode is looked up under toggle_show_product_hsncode, so field and id names
        // differ here as well.
        target.showHsnSacCode = Utils.findRequiredViewAsType(source, R.id.toggle_show_product_hsncode, "field 'showHsnSacCode'", CheckBox.class);
        target.showPrintTime = Utils.findRequiredViewAsType(source, R.id.toggle_show_print_time, "field 'showPrintTime'", CheckBox.class);
        target.showBillingUser = Utils.findRequiredViewAsType(source, R.id.toggle_show_billing_user, "field 'showBillingUser'", CheckBox.class);
        target.showProductMRP = Utils.findRequiredViewAsType(source, R.id.toggle_show_product_mrp, "field 'showProductMRP'", CheckBox.class);
        // Like every lookup here this one is required, so there is no path that tolerates an
        // optional view being left out of the layout.
        target.showItemPriceIncludesTaxes = Utils.findRequiredViewAsType(source, R.id.toggle_show_price_includes_taxes, "field 'showItemPriceIncludesTaxes'", CheckBox.class);
        target.showOrderType = Utils.findRequiredViewAsType(source, R.id.toggle_show_order_type, "field 'showOrderType'", CheckBox.class);
        target.showTotalMrpSaving = Utils.findRequiredViewAsType(source, R.id.toggle_show_mrp_saving, "field 'showTotalMrpSaving'", CheckBox.class);
        target.showChangeAmount = Utils.findRequiredViewAsType(source, R.id.toggle_show_change_amt, "field 'showChangeAmount'", CheckBox.class);
        target.showSubTotal = Utils.findRequiredViewAsType(source, R.id.toggle_show_subtotal, "field 'showSubTotal'", CheckBox.class);
        target.showTaxSummary = Utils.findRequiredViewAsType(source, R.id.toggle_show_tax_summary, "field 'showTaxSummary'", CheckBox.class);
        target.printEstoreURL = Utils.findRequiredViewAsType(source, R.id.toggle_print_estore_url, "field 'printEstoreURL'", CheckBox.class);
        // The three Cb-prefixed fields map to ids that do not share their names
        // (toggle_combo_price, toggle_discoint_product, toggle_show_tender_amount). Renaming a
        // field or an id means editing both this line and its counterpart in unbind.
        target.CbShowComboProductPrice = Utils.findRequiredViewAsType(source, R.id.toggle_combo_price, "field 'CbShowComboProductPrice'", CheckBox.class);
        target.CbShowDiscountOnProduct = Utils.findRequiredViewAsType(source, R.id.toggle_discoint_product, "field 'CbShowDiscountOnProduct'", CheckBox.class);
        target.CbShowTenderAmount = Utils.findRequiredViewAsType(source, R.id.toggle_show_tender_amount, "field 'CbShowTenderAmount'", CheckBox.class);
        target.showItemTaxes = Utils.findRequiredViewAsType(source, R.id.toggle_show_item_taxes, "field 'showItemTaxes'", CheckBox.class);
        target.showProductGroupBarcode = Utils.findRequiredViewAsType(source, R.id.toggle_group_barcode, "field 'showProductGroupBarcode'", CheckBox.class);
        target.showSerialNumber = Utils.findRequiredViewAsType(source, R.id.toggle_serial_number, "field 'showSerialNumber'", CheckBox.class);
        target.showImeiNumber = Utils.findRequiredViewAsType(source, R.id.toggle_imei_number, "field 'showImeiNumber'", CheckBox.class);
        // The last two checkboxes use camel-case ids identical to their field names.
        target.checkBoxPrintZetcaQr = Utils.findRequiredViewAsType(source, R.id.checkBoxPrintZetcaQr, "field 'checkBoxPrintZetcaQr'", CheckBox.class);
        target.checkBoxPrintTaxInfoOnBill = Utils.findRequiredViewAsType(source, R.id.checkBoxPrintTaxInfoOnBill, "field 'checkBoxPrintTaxInfoOnBill'", CheckBox.class);
    }

    @Override
    public void unbind() {
        CustomizeReceiptActivity target = this.target;
        // A second unbind throws here, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here in the same order, so the activity no
        // longer keeps views from its old layout reachable. A field added to the constructor but
        // left out here would keep its view after unbind.
        target.ivPlus = null;
        target.ivDefaultImage = null;
        target.tvHeaderTitle = null;
        target.mToolbar = null;
        target.etReceiptHeader = null;
        target.editTextDuplicateInvoiceLabel = null;
        target.editTextShowTaxNumberOnBill = null;
        target.etReceiptFooter = null;
        target.etReceiptHeading = null;
        target.etBarcode = null;
        target.etQRCode = null;
        target.ivReceiptLogo = null;
        target.toggleShowCompanyName = null;
        target.toggleShowBrandName = null;
        target.toggleShowStoreName = null;
        target.toggleShowCompanyAddress = null;
        target.toggleShowStoreAddress = null;
        target.toggleShowBillingAddress = null;
        target.toggleShowShippingAddress = null;
        target.toggleShowTinNo = null;
        target.toggleShowCinNo = null;
        target.toggleShowGstNo = null;
        target.toggleShowContactInfo = null;
        target.showBarcodeInBottom = null;
        target.showQrcodeInBottom = null;
        target.showLogoInBottom = null;
        target.showLogoInReciept = null;
        target.hideInvoiceNo = null;
        target.tvViewReceipt = null;
        target.tvSaveReceipt = null;
        target.layoutImage = null;
        target.showProductBarcode = null;
        target.showProductSize = null;
        target.showHsnSacCode = null;
        target.showPrintTime = null;
        target.showBillingUser = null;
        target.showProductMRP = null;
        target.showItemPriceIncludesTaxes = null;
        target.showOrderType = null;
        target.showTotalMrpSaving = null;
        target.showChangeAmount = null;
        target.showSubTotal = null;
        target.showTaxSummary = null;
        target.printEstoreURL = null;
        target.CbShowComboProductPrice = null;
        target.CbShowDiscountOnProduct = null;
        target.CbShowTenderAmount = null;
        target.showItemTaxes = null;
        target.showProductGroupBarcode = null;
        target.showSerialNumber = null;
        target.showImeiNumber = null;
        target.checkBoxPrintZetcaQr = null;
        // This is the final field. When extending the binding, add new entries both here and at
        // the end of the constructor to keep the two lists aligned.
        target.checkBoxPrintTaxInfoOnBill = null;
    }
}
