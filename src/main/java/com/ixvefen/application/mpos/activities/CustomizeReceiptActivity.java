/*
 * Lets the user edit how printed receipts look: which sections and fields appear, the header,
 * heading, footer, barcode, QR and label texts, and the chain logo. On start, the stored receipt
 * settings fill the checkboxes and text fields, and the stored chain logo is shown. On save, the
 * form is copied back into the Receipt object, the logo is attached as base64 when one is held,
 * and the whole object is posted as JSON. Only when the server reply is valid are the logo file,
 * the local receipt table and a change broadcast updated and the screen closed. The logo comes
 * from the camera or the gallery through activity results, and logoBitmap, imageRemoved and
 * imageChanged carry the user's logo choice until the reply arrives.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.ViewReceiptFragment;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum.ImageExtensions;
import com.ixvefen.application.mpos.utils.GlobalEnum.ImageTypesToStore;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Acts both as the screen and as the listener for its own save request, so taskCompleted is the
 * one place where the outcome of a save is handled.
 */
public class CustomizeReceiptActivity extends BaseSessionActivity implements PostDataAsyncTask.OnTaskCompleted {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.toggle_show_product_size)
    CheckBox showProductSize;
    @BindView(R.id.toggle_show_billing_user)
    CheckBox showBillingUser;
    @BindView(R.id.toggle_show_product_mrp)
    CheckBox showProductMRP;
    @BindView(R.id.toggle_show_subtotal)
    CheckBox showSubTotal;
    @BindView(R.id.toggle_show_tax_summary)
    CheckBox showTaxSummary;
    @BindView(R.id.toggle_show_item_taxes)
    CheckBox showItemTaxes;
    @BindView(R.id.toggle_show_mrp_saving)
    CheckBox showTotalMrpSaving;
    @BindView(R.id.toggle_show_change_amt)
    CheckBox showChangeAmount;
    @BindView(R.id.toggle_show_print_time)
    CheckBox showPrintTime;
    @BindView(R.id.toggle_show_order_type)
    CheckBox showOrderType;
    @BindView(R.id.toggle_show_price_includes_taxes)
    CheckBox showItemPriceIncludesTaxes;
    @BindView(R.id.toggle_show_product_hsncode)
    CheckBox showHsnSacCode;
    @BindView(R.id.toggle_hide_invoice_no)
    CheckBox hideInvoiceNo;
    @BindView(R.id.toggle_show_logo_in_reciept)
    CheckBox showLogoInReciept;
    @BindView(R.id.toggle_show_logo_in_bottom)
    CheckBox showLogoInBottom;
    @BindView(R.id.toggle_show_qrcode_in_bottom)
    CheckBox showQrcodeInBottom;
    @BindView(R.id.toggle_show_barcode_in_bottom)
    CheckBox showBarcodeInBottom;
    @BindView(R.id.toggle_show_product_barcode)
    CheckBox showProductBarcode;

    @BindView(R.id.checkBoxPrintZetcaQr)
    CheckBox checkBoxPrintZetcaQr;

    @BindView(R.id.editTextDuplicateInvoiceLabel)
    EditText editTextDuplicateInvoiceLabel;
    @BindView(R.id.editTextShowTaxNumberOnBill)
    EditText editTextShowTaxNumberOnBill;

    @BindView(R.id.checkBoxPrintTaxInfoOnBill)
    CheckBox checkBoxPrintTaxInfoOnBill;
    @BindView(R.id.layout_image)
    RelativeLayout layoutImage;
    @BindView(R.id.toggle_show_store_name)
    CheckBox toggleShowStoreName;
    @BindView(R.id.toggle_show_billing_address)
    CheckBox toggleShowBillingAddress;
    @BindView(R.id.toggle_show_shipping_address)
    CheckBox toggleShowShippingAddress;
    @BindView(R.id.toggle_show_store_address)
    CheckBox toggleShowStoreAddress;
    @BindView(R.id.toggle_show_store_contact_info)
    CheckBox toggleShowContactInfo;
    @BindView(R.id.toggle_show_company_name)
    CheckBox toggleShowCompanyName;
    @BindView(R.id.toggle_show_brand_name)
    CheckBox toggleShowBrandName;
    @BindView(R.id.toggle_show_company_address)
    CheckBox toggleShowCompanyAddress;
    @BindView(R.id.toggle_show_tin_no)
    CheckBox toggleShowTinNo;
    @BindView(R.id.toggle_show_cin_no)
    CheckBox toggleShowCinNo;
    @BindView(R.id.toggle_show_gst_no)
    CheckBox toggleShowGstNo;
    @BindView(R.id.toggle_imei_number)
    CheckBox showImeiNumber;
    @BindView(R.id.et_receipt_header)
    EditText etReceiptHeader;
    @BindView(R.id.et_barcode)
    EditText etBarcode;
    @BindView(R.id.toggle_print_estore_url)
    CheckBox printEstoreURL;
    @BindView(R.id.toggle_serial_number)
    CheckBox showSerialNumber;
    @BindView(R.id.et_receipt_heading)
    EditText etReceiptHeading;
    @BindView(R.id.toggle_group_barcode)
    CheckBox showProductGroupBarcode;
    @BindView(R.id.et_receipt_footer)
    EditText etReceiptFooter;
    @BindView(R.id.toggle_combo_price)
    CheckBox CbShowComboProductPrice;
    @BindView(R.id.toggle_discoint_product)
    CheckBox CbShowDiscountOnProduct;
    @BindView(R.id.toggle_show_tender_amount)
    CheckBox CbShowTenderAmount;

    @BindView(R.id.iv_default_image)
    ImageView ivDefaultImage;
    @BindView(R.id.iv_receipt_logo)
    ImageView ivReceiptLogo;
    @BindView(R.id.et_qr_code)
    EditText etQRCode;
    @BindView(R.id.tv_view_receipt)
    TextView tvViewReceipt;
    @BindView(R.id.tv_save_receipt)
    TextView tvSaveReceipt;
    @BindView(R.id.tv_add_new)
    TextView ivPlus;

    /**
     * Equal to Activity.RESULT_OK (-1); onActivityResult compares against it, so a cancelled
     * camera or gallery (RESULT_CANCELED, 0) is ignored.
     */
    private int resultOk = -1;
    /**
     * Both must be granted before the image source dialog opens; hasPermissions checks them in
     * this order and stops at the first one missing.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Read once when the activity is constructed, before onCreate. It may be null; then the form
     * keeps its layout defaults and the click handlers create a new Receipt. A failed or offline
     * save reloads it from the same source.
     */
    private Receipt receipt = ChainReceiptSync.getReceiptInfo();
    private Store store = StoreDbUtils.getStoreInfo();
    /**
     * Its chain ID names the stored logo file in both loadChainLogo and taskCompleted, so the logo
     * is saved and deleted under the same name it is read from.
     */
    private Chain chain = ChainReceiptSync.getChainInfo();
    /**
     * Holds the logo a save will upload. loadChainLogo fills it from the stored file,
     * customCompressImage replaces it, and remove clears it. Because the stored logo is loaded at
     * start, an unchanged logo is still sent with each save.
     */
    private Bitmap logoBitmap;
    /**
     * URI of a newly chosen image; only onActivityResult sets it and customCompressImage reads it.
     */
    private Uri imageUri;

    /**
     * Set by remove and cleared when a new image loads. On save it blanks the image location and
     * sets the remove flag; on a successful reply it deletes the stored logo.
     */
    boolean imageRemoved;
    /**
     * Set by any camera, gallery or remove action. After a valid reply a non-null logoBitmap is
     * written to storage only when this is true, so the logo loaded at start is not rewritten.
     */
    private boolean imageChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_receipt);
        // Binding must come before every step below, since each of them touches the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        applyTypefaces();
        // Runs before the visibility checks below, so toggles that get hidden still hold their
        // stored value, and setReceiptValue writes that value back unchanged on save.
        setToggleValues();
        setupClickListeners();
        Chain chainInfo = ChainReceiptSync.getChainInfo();
        // Outside India the TIN and CIN toggles are hidden; the country comparison ignores case.
        if (!chainInfo.getRegAddCountry().equalsIgnoreCase("India")) {
            toggleShowTinNo.setVisibility(View.GONE);
            toggleShowCinNo.setVisibility(View.GONE);
        }
        // Only chains whose industry is ELECTRONIC, in any case, see the IMEI, group barcode and
        // serial number toggles.
        if (!chainInfo.getIndustry().equalsIgnoreCase("ELECTRONIC")){
            showImeiNumber.setVisibility(View.GONE);
            showProductGroupBarcode.setVisibility(View.GONE);
            showSerialNumber.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar layout carries an add button that this screen does not use.
        ivPlus.setVisibility(View.GONE);
        tvHeaderTitle.setText(getString(R.string.customize_receipt));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        // Routes the arrow through onBackPressed, so a shown preview is popped and the title reset
        // just as with the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        tvViewReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview can build a receipt from the form alone when no stored receipt
                // exists. The save handler uses the same guard.
                if (receipt == null) {
                    receipt = new Receipt();
                }
                // Copies the form into receipt so the preview shows unsaved edits; the logo choice
                // is applied only by the save handler, not here.
                setReceiptValue();
                showReceiptPreview();
            }
        });
        tvSaveReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receipt == null) {
                    receipt = new Receipt();
                }
                setReceiptValue();
                // Applied after setReceiptValue, which leaves the image fields untouched. Remove
                // and a new logo cannot both be pending: remove nulls logoBitmap, and loading a
                // new image clears imageRemoved.
                if (imageRemoved) {
                    receipt.setImageLocation("");
                    receipt.setRemoveImage(true);
                }
                // The bitmap is sent as a base64 string labelled jpg, whatever file type it was
                // read from.
                if (logoBitmap != null) {
                    receipt.setImageLocation(CommonUtils.getEncoded64ImageStringFromBitmap(logoBitmap));
                    receipt.setImageType("jpg");
                }
                Gson gson = GsonFactory.getGson();
                String receiptInfoJson = gson.toJson(receipt);
                // Both maps use the key "receipt", pairing the update URL with its JSON body for
                // PostDataAsyncTask.
                HashMap<String, String> postUrl = new HashMap<>();
                postUrl.put("receipt", ApiUrls.getUpdateReceiptSettingUrl());
                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("receipt", receiptInfoJson.toString());
                // This activity is passed as both context and listener, so the reply arrives in
                // taskCompleted; no local data is written before then.
                PostDataAsyncTask mAuthTask = new PostDataAsyncTask(CustomizeReceiptActivity.this, CustomizeReceiptActivity.this, getString(R.string.update_receipt_settings), true);
                mAuthTask.execute(postUrl, postParams);
            }
        });
        layoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }

    private void showReceiptPreview() {
        Fragment viewReceiptFragment = new ViewReceiptFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the form's current receipt as a Serializable argument under the
        // key "Receipt".
        bundle.putSerializable("Receipt", receipt);
        viewReceiptFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, losing it on restore rather than throwing.
        ft.add(R.id.fragment_container, viewReceiptFragment, "ViewReceiptFragment").commitAllowingStateLoss();
        ft.addToBackStack(null);
        // onBackPressed sets the title back once the back stack is empty again.
        tvHeaderTitle.setText(getString(R.string.view_receipt));
    }

    /**
     * Relies on the views being bound. When receipt is null nothing is filled and no logo is
     * loaded, so the layout defaults and default image stay.
     */
    public void setToggleValues() {
        if (receipt != null) {
            toggleShowCompanyName.setChecked((receipt.isShowCompanyName()));
            toggleShowBrandName.setChecked((receipt.isShowBrandName()));
            toggleShowStoreName.setChecked((receipt.isShowStoreName()));
            toggleShowCompanyAddress.setChecked((receipt.isShowCompanyAddress()));
            toggleShowStoreAddress.setChecked((receipt.isShowStoreAddress()));
            toggleShowBillingAddress.setChecked((receipt.isShowCustomerBillingAddress()));
            toggleShowShippingAddress.setChecked((receipt.isShowCustomerShippingAddress()));
            toggleShowTinNo.setChecked((receipt.isShowTinNumber()));
            toggleShowCinNo.setChecked((receipt.isShowCinNumber()));
            toggleShowGstNo.setChecked((receipt.isShowGstNo()));
            toggleShowContactInfo.setChecked((receipt.isShowContactInfo()));

            showLogoInBottom.setChecked((receipt.isShowLogoInBottom()));
            showLogoInReciept.setChecked(receipt.isShowImage());
            hideInvoiceNo.setChecked(receipt.isHideInvoiceNoOnBill());
            showQrcodeInBottom.setChecked(receipt.isShowQrcodeInBottom());
            showBarcodeInBottom.setChecked(receipt.isShowBarcodeInBottom());
            showProductBarcode.setChecked(receipt.isShowProductBarcode());
            showProductSize.setChecked((receipt.isShowProductSize()));
            showHsnSacCode.setChecked(receipt.isShowProductHsnSacCode());
            showProductMRP.setChecked(receipt.isShowMRP());
            showPrintTime.setChecked((receipt.isShowPrintTime()));
            showBillingUser.setChecked((receipt.isShowBillingUser()));
            showItemPriceIncludesTaxes.setChecked((receipt.isShowItemPriceIncludesTaxes()));
            showOrderType.setChecked((receipt.isShowOrderType()));
            showSubTotal.setChecked((receipt.isShowSubTotal()));
            showItemTaxes.setChecked((receipt.isShowProductWiseTaxes()));
            showImeiNumber.setChecked((receipt.isPrintImeiNumber()));
            showTaxSummary.setChecked((receipt.isShowTaxSummary()));
            checkBoxPrintZetcaQr.setChecked(receipt.isPrintZatcaQrCode());
            checkBoxPrintTaxInfoOnBill.setChecked(receipt.isPrintTaxInfoOnBill());
            printEstoreURL.setChecked((receipt.isPrinteStoreUrl()));
            showSerialNumber.setChecked((receipt.isPrintSerialNumber()));
            showProductGroupBarcode.setChecked((receipt.isPrintGroupBarcode()));
            CbShowComboProductPrice.setChecked((receipt.isprintComboProductPrice()));
            CbShowDiscountOnProduct.setChecked((receipt.isShowDiscountOnProduct()));
            CbShowTenderAmount.setChecked((receipt.isShowTenderAmount()));
            showTotalMrpSaving.setChecked((receipt.isShowTotalMRPSaving()));
            showChangeAmount.setChecked((receipt.isShowChangeAmount()));
            etReceiptHeading.setText(receipt.getReceiptHeading());
            etReceiptHeader.setText(receipt.getHeader());
            editTextDuplicateInvoiceLabel.setText(receipt.getDuplicateInvoiceLabel());
            editTextShowTaxNumberOnBill.setText(receipt.getTaxNumberLabel());
            etReceiptFooter.setText(receipt.getFooter());
            etQRCode.setText(receipt.getQrcode());
            etBarcode.setText(receipt.getBarcode());

            // Called only inside the non-null branch, so a chain without receipt settings shows
            // the layout's default image.
            loadChainLogo();
        }
    }

    private void applyTypefaces() {
        // One asset typeface is shared by the checkboxes listed below; the text fields and
        // CbShowComboProductPrice keep the layout's font.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        toggleShowCompanyName.setTypeface(tf);
        toggleShowBrandName.setTypeface(tf);
        toggleShowStoreName.setTypeface(tf);
        toggleShowStoreAddress.setTypeface(tf);
        toggleShowBillingAddress.setTypeface(tf);
        toggleShowShippingAddress.setTypeface(tf);
        toggleShowCompanyAddress.setTypeface(tf);
        toggleShowTinNo.setTypeface(tf);
        toggleShowCinNo.setTypeface(tf);
        toggleShowGstNo.setTypeface(tf);
        toggleShowContactInfo.setTypeface(tf);
        showBarcodeInBottom.setTypeface(tf);
        showQrcodeInBottom.setTypeface(tf);
        showLogoInBottom.setTypeface(tf);
        showLogoInReciept.setTypeface(tf);
        hideInvoiceNo.setTypeface(tf);
        showProductSize.setTypeface(tf);
        showProductBarcode.setTypeface(tf);
        showHsnSacCode.setTypeface(tf);
        showPrintTime.setTypeface(tf);
        showBillingUser.setTypeface(tf);
        showProductMRP.setTypeface(tf);
        showItemPriceIncludesTaxes.setTypeface(tf);
        showOrderType.setTypeface(tf);
        showSubTotal.setTypeface(tf);
        showItemTaxes.setTypeface(tf);
        showTotalMrpSaving.setTypeface(tf);
        showChangeAmount.setTypeface(tf);
        showImeiNumber.setTypeface(tf);
        showTaxSummary.setTypeface(tf);
        checkBoxPrintZetcaQr.setTypeface(tf);
        checkBoxPrintTaxInfoOnBill.setTypeface(tf);
        printEstoreURL.setTypeface(tf);
        showProductGroupBarcode.setTypeface(tf);
        CbShowDiscountOnProduct.setTypeface(tf);
        CbShowTenderAmount.setTypeface(tf);
        showSerialNumber.setTypeface(tf);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The title is reset only when the back stack is empty after the pop.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            tvHeaderTitle.setText(getString(R.string.customize_receipt));
        }
    }

    /**
     * Needs receipt to be non-null, which both click handlers ensure first. Overwrites every text
     * and checkbox field from the form, hidden ones included, and leaves the image fields and the
     * showBarcode and showQrCode flags alone.
     */
    public void setReceiptValue() {
        receipt.setHeader(etReceiptHeader.getText().toString());
        receipt.setDuplicateInvoiceLabel(editTextDuplicateInvoiceLabel.getText().toString());
        receipt.setTaxNumberLabel(editTextShowTaxNumberOnBill.getText().toString());
        receipt.setFooter(etReceiptFooter.getText().toString());
        receipt.setBarcode(etBarcode.getText().toString());
        receipt.setQrcode(etQRCode.getText().toString());
        receipt.setReceiptHeading(etReceiptHeading.getText().toString());

        receipt.setShowCompanyName(toggleShowCompanyName.isChecked());
        receipt.setShowCompanyAddress(toggleShowCompanyAddress.isChecked());
        receipt.setShowBrandName(toggleShowBrandName.isChecked());
        receipt.setShowStoreName(toggleShowStoreName.isChecked());
        receipt.setShowStoreAddress(toggleShowStoreAddress.isChecked());
        receipt.setShowCustomerBillingAddress(toggleShowBillingAddress.isChecked());
        receipt.setShowCustomerShippingAddress(toggleShowShippingAddress.isChecked());
        receipt.setShowTinNumber(toggleShowTinNo.isChecked());
        receipt.setShowCinNumber(toggleShowCinNo.isChecked());
        receipt.setShowGstNo(toggleShowGstNo.isChecked());
        receipt.setShowContactInfo(toggleShowContactInfo.isChecked());
        receipt.setShowBarcodeInBottom(showBarcodeInBottom.isChecked());
        receipt.setShowQrcodeInBottom(showQrcodeInBottom.isChecked());
        receipt.setShowLogoInBottom(showLogoInBottom.isChecked());
        receipt.setShowImage(showLogoInReciept.isChecked());
        receipt.setHideInvoiceNoOnBill(hideInvoiceNo.isChecked());
        receipt.setShowProductBarcode(showProductBarcode.isChecked());
        receipt.setShowProductSize(showProductSize.isChecked());
        receipt.setShowProductHsnSacCode(showHsnSacCode.isChecked());
        receipt.setShowPrintTime(showPrintTime.isChecked());
        receipt.setShowBillingUser(showBillingUser.isChecked());
        receipt.setShowMRP(showProductMRP.isChecked());
        receipt.setShowItemPriceIncludesTaxes(showItemPriceIncludesTaxes.isChecked());
        receipt.setShowOrderType(showOrderType.isChecked());
        receipt.setShowSubTotal(showSubTotal.isChecked());
        receipt.setShowProductWiseTaxes(showItemTaxes.isChecked());
        receipt.setShowChangeAmount(showChangeAmount.isChecked());
        receipt.setShowTotalMRPSaving(showTotalMrpSaving.isChecked());
        receipt.setPrintImeiNumber(showImeiNumber.isChecked());
        receipt.setShowTaxSummary(showTaxSummary.isChecked());
        receipt.setPrintZatcaQrCode(checkBoxPrintZetcaQr.isChecked());
        receipt.setPrintTaxInfoOnBill(checkBoxPrintTaxInfoOnBill.isChecked());
        receipt.setPrinteStoreUrl(printEstoreURL.isChecked());
        receipt.setPrintGroupBarcode(showProductGroupBarcode.isChecked());
        receipt.setprintComboProductPrice(CbShowComboProductPrice.isChecked());
        receipt.setShowDiscountOnProduct(CbShowDiscountOnProduct.isChecked());
        receipt.setShowTenderAmount(CbShowTenderAmount.isChecked());
        receipt.setPrintSerialNumber(showSerialNumber.isChecked());
    }

    /**
     * Mirrors the form into the local receipt table after the server has accepted the save.
     * showBarcode and showQrCode come from receipt, since no form control holds them. A null where
     * clause updates every row of the table. A failure is only logged, so the server can then hold
     * settings that the local table lacks.
     */
    public void updateReceiptInfoInfo() {
        ContentValues cv = new ContentValues();
        cv.put("showBarcode", (receipt.isShowBarcode()));
        cv.put("showQrCode", (receipt.isShowQrCode()));

        cv.put("showCompanyName", (toggleShowCompanyName.isChecked()));
        cv.put("showBrandName", (toggleShowBrandName.isChecked()));
        cv.put("showStoreName", (toggleShowStoreName.isChecked()));
        cv.put("showCompanyAddress", (toggleShowCompanyAddress.isChecked()));
        cv.put("showStoreAddress", (toggleShowStoreAddress.isChecked()));
        cv.put("showCustomerBillingAddress", (toggleShowBillingAddress.isChecked()));
        cv.put("showCustomerShippingAddress", (toggleShowShippingAddress.isChecked()));
        cv.put("showTinNumber", (toggleShowTinNo.isChecked()));
        cv.put("showCinNumber", (toggleShowCinNo.isChecked()));
        cv.put("showGSTNumber", (toggleShowGstNo.isChecked()));
        cv.put("showContactInfo", (toggleShowContactInfo.isChecked()));
        cv.put("header", etReceiptHeader.getText().toString());
        cv.put("footer", etReceiptFooter.getText().toString());
        cv.put("receiptHeading", etReceiptHeading.getText().toString());
        cv.put("barcode", etBarcode.getText().toString());
        cv.put("qrcode", etQRCode.getText().toString());

        cv.put("printLogoInBottom", (showLogoInBottom.isChecked()));
        cv.put("showImage", (showLogoInReciept.isChecked()));
        cv.put("hideInvoiceNoOnBill", (hideInvoiceNo.isChecked()));
        cv.put("printBarcodeInBottom", (showBarcodeInBottom.isChecked()));
        cv.put("printQrcodeInBottom", (showQrcodeInBottom.isChecked()));
        cv.put("showProductBarcode", (showProductBarcode.isChecked()));
        cv.put("showProductSize", (showProductSize.isChecked()));
        cv.put("showProductHsnSacCode", (showHsnSacCode.isChecked()));
        cv.put("showPrintTime", (showPrintTime.isChecked()));
        cv.put("showBillingUser", (showBillingUser.isChecked()));
        cv.put("showMRP", (showProductMRP.isChecked()));
        cv.put("showItemPriceIncludesTaxes", (showItemPriceIncludesTaxes.isChecked()));
        cv.put("showOrderType", (showOrderType.isChecked()));
        cv.put("showSubTotal", (showSubTotal.isChecked()));
        cv.put("showTotalMRPSaving", (showTotalMrpSaving.isChecked()));
        cv.put("showChangeAmount", (showChangeAmount.isChecked()));
        cv.put("showProductWiseTaxes", (showItemTaxes.isChecked()));
        cv.put("printImeiNumber", (showImeiNumber.isChecked()));
        cv.put("printGroupBarcode", (showProductGroupBarcode.isChecked()));
        cv.put("printComboProductPrice", (CbShowComboProductPrice.isChecked()));
        cv.put("showDiscountOnProduct", (CbShowDiscountOnProduct.isChecked()));
        cv.put("showTenderAmount", (CbShowTenderAmount.isChecked()));
        cv.put("printSerialNumber", (showSerialNumber.isChecked()));
        cv.put("showTaxSummary", (showTaxSummary.isChecked()));
        cv.put("printZatcaQrCode", (checkBoxPrintZetcaQr.isChecked()));
        cv.put("printTaxInfoOnBill", (checkBoxPrintTaxInfoOnBill.isChecked()));
        cv.put("printeStoreUrl", (printEstoreURL.isChecked()));
        cv.put("duplicateInvoiceLabel", editTextDuplicateInvoiceLabel.getText().toString());
        cv.put("taxNumberLabel", editTextShowTaxNumberOnBill.getText().toString());

        try {
            // Column names differ from the Receipt setters in places, for example showGSTNumber
            // for setShowGstNo and printLogoInBottom for setShowLogoInBottom, so a new setting
            // needs its table column name here, not its setter name.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("receipt", cv, null, null);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * With both permissions granted the source dialog opens at once. Otherwise only the request
     * with code 1 is made and onRequestPermissionsResult opens nothing, so the user taps the image
     * area again after granting.
     */
    public void checkPermission() {
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            showImageSourceDialog();

        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null. Otherwise it returns false at the first permission not granted; for
     * example, camera granted but storage denied gives false on the first check.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in checkPermission.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    /**
     * Without EXTRA_OUTPUT the camera app returns a small bitmap in the result extras under
     * "data", which onActivityResult reads for request code 1. A device with no camera app gets a
     * toast with the exception message.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(e.getMessage());
        }
    }

    /**
     * Decodes the image at imageUri through CommonUtils.compressImage into logoBitmap and swaps
     * the placeholder for it. When the flag is true, the temp file from the camera path is deleted
     * afterwards; gallery images are left in place. An IOException is logged and shown as a toast,
     * any other failure is only logged, and the views and imageRemoved change only on success.
     */
    public void customCompressImage(Boolean mDeleteAfterSave) {
        if (imageUri != null) {
            try {
                logoBitmap = CommonUtils.compressImage(ImageStorageManager.getInstance().getAbsolutePathOfImage(imageUri));
                if (mDeleteAfterSave)
                    ImageStorageManager.getInstance().deleteImageFromStorage("temp", ImageExtensions.WEBP, ImageTypesToStore.ChainImage);
                ivDefaultImage.setVisibility(View.GONE);
                ivReceiptLogo.setVisibility(View.VISIBLE);
                ivReceiptLogo.setImageBitmap(logoBitmap);
                // A new logo cancels an earlier remove made in this session.
                imageRemoved = false;
            } catch (IOException ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
                showError(ex.getMessage());
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        } else {
            showError(getString(R.string.choose_an_image));
        }
    }

    public void showError(String message) {
        CommonUtils.showToast(CustomizeReceiptActivity.this, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 1 is the camera and 10 the gallery pick; both need RESULT_OK. The
            // camera thumbnail is first saved as a temp chain image so it can be read back by URI
            // like a gallery pick, then compressed, and the temp file is deleted.
            if (requestCode == 1 && resultCode == resultOk) {
                imageChanged = true;
                ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission("temp", (Bitmap) data.getExtras().get("data"), ImageTypesToStore.ChainImage, ImageExtensions.WEBP, CustomizeReceiptActivity.this);
                imageUri = ImageStorageManager.getInstance().getImageFromStorage("temp", ImageExtensions.WEBP, ImageTypesToStore.ChainImage);
                customCompressImage(true);
            } else if (requestCode == 10 && resultCode == resultOk) {
                // A pick that returns no URI shows a toast and leaves the current logo and flags
                // unchanged.
                if (data.getData() != null) {
                    imageChanged = true;
                    imageUri = data.getData();
                    customCompressImage(false);
                } else {
                    CommonUtils.showToast(CustomizeReceiptActivity.this, getString(R.string.unable_to_load));
                }
            }
        } catch (FileNotFoundException ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } catch (IOException ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Bottom dialog with three choices. Each choice either starts a request whose code
     * onActivityResult branches on, or sets the state the save path reads.
     */
    private void showImageSourceDialog() {
        View PopupLayout = getLayoutInflater().inflate(R.layout.dialog_image_selection, null);
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width with height fitted to content; the same size is applied again through the
        // attributes below.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(PopupLayout);
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);


        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();


        PopupLayout.findViewById(R.id.layout_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Request code 10 ties the result to the gallery branch in onActivityResult;
                    // the dialog closes only when some app accepted the intent.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 10);
                    dialog.dismiss();
                } catch (ActivityNotFoundException ex) {
                    CommonUtils.showToast("File manager not available");
                }
            }
        });

        PopupLayout.findViewById(R.id.layout_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no camera app is found.
                openCamera();
                dialog.dismiss();
            }
        });

        PopupLayout.findViewById(R.id.layout_remove_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored logo is not deleted here; the save sends the removal, and
                // taskCompleted deletes the file only after the server accepts it. Leaving without
                // saving keeps the old logo.
                imageChanged = true;
                logoBitmap = null;
                ivReceiptLogo.setImageDrawable(ContextCompat.getDrawable(CustomizeReceiptActivity.this, R.drawable.default_image));
                ivReceiptLogo.setVisibility(View.GONE);
                ivDefaultImage.setVisibility(View.VISIBLE);
                imageRemoved = true;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides any soft keyboard left open by a focused field once the dialog goes away.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // On tablet layouts the window attributes are replaced by those from the CommonUtils
        // helper, overriding the bottom full-width size set above.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, CustomizeReceiptActivity.this, 0.6));
        }
    }

    /**
     * Shows the stored chain logo, named by chain ID, and also decodes it into logoBitmap so that
     * a save sends it again. The local imageUri shadows the field, leaving the field for newly
     * chosen images only.
     */
    private void loadChainLogo() {
        try {
            Uri imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(chain.getChainID()), ImageExtensions.WEBP, ImageTypesToStore.ChainImage);
            // skipMemoryCache keeps Glide from showing a bitmap still held in memory for the same
            // URI after the logo file has been replaced.
            Glide.with(this)
                    .load(imageUri)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).skipMemoryCache(true).into(ivReceiptLogo);
            // A synchronous full decode. A missing file throws, and the catch shows the default
            // image instead.
            logoBitmap = android.provider.MediaStore.Images.Media.getBitmap(QBApp.getInstance().getContentResolver(), imageUri);
            if (logoBitmap != null) {
                ivReceiptLogo.setVisibility(View.VISIBLE);
                ivDefaultImage.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ivDefaultImage.setVisibility(View.VISIBLE);
            ivReceiptLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void taskCompleted(boolean isSucceeded, HashMap<Integer, String> response, String CallerTAG) {
        try {
            // A 404 is shown as no connection. The in-memory receipt is reloaded from storage, so
            // the form edits copied into it are dropped, while the form itself still shows them.
            int errorCode = ErrorHelper.getStatusCode(response);
            if (errorCode == 404) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_internet));
                receipt = ChainReceiptSync.getReceiptInfo();
            } else if (ErrorHelper.isResponseValid(response)) {
                // Removal wins over a new logo. imageRemoved is cleared when a new photo is
                // loaded, so a photo picked after "remove" in the same session replaces the
                // stored chain logo.
                if (imageRemoved) {
                    ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf(chain.getChainID()), ImageExtensions.WEBP, ImageTypesToStore.ChainImage);
                } else if (logoBitmap != null && imageChanged) {
                    ImageStorageManager.getInstance().saveImageInCustomDirectory(String.valueOf(chain.getChainID()), logoBitmap, ImageTypesToStore.ChainImage, ImageExtensions.WEBP);
                }
                // Runs only after a valid reply, so the local table never gets settings the server
                // refused; the broadcast lets other screens pick up the change before this one
                // closes.
                updateReceiptInfoInfo();
                CommonUtils.sendReceiptChangeBroadcast(this);
                CommonUtils.showToast(getApplicationContext(), getString(R.string.receipt_setting_update_message));
                finish();
            } else {
                // Any other reply reloads receipt from storage and keeps the screen open so the
                // user can try again.
                receipt = ChainReceiptSync.getReceiptInfo();
                CommonUtils.showToast(getApplicationContext(), getString(R.string.error_in_updating_receipt_setting));
            }
        } catch (Exception ex) {
            // Exceptions here are only logged and the screen stays open.
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * The save sends a single request whose reply comes through taskCompleted, so this callback
     * has nothing to do.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean isSucceeded, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> CallerTAGs) {
    }
}
