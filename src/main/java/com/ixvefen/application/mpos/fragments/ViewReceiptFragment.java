/*
 * Renders a read-only preview of a receipt from a Receipt passed in the fragment arguments under
 * the key "Receipt", together with store and chain details read when the fragment is constructed.
 * After onCreateView binds the views, onActivityCreated fills in the texts (setValues), then
 * applies the receipt's show/hide flags (setValuesWithToggle), then loads the logo. Because of
 * that order, the flags decide the final visibility and the default texts. The QR code is encoded
 * on a worker thread and handed back through the qrCodeText and qrBitmap fields. The barcode is
 * encoded on the calling thread with ZXing, and the logo is read from local image storage by chain
 * id and placed either at the top or at the bottom.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class ViewReceiptFragment extends Fragment{

    private View rootView;
    private Activity activity;
    /**
     * Written by the worker thread in generateQRcode and read on the UI thread. It stays null if
     * the receipt has no QR text or encoding fails.
     */
    private Bitmap qrBitmap = null;
    /**
     * Set in setValues before the QR thread starts; generateQRcode checks this field for emptiness
     * before it encodes anything.
     */
    private String qrCodeText;

    @BindView(R.id.view_receipt_logo)
    ImageView receiptLogo;
    @BindView(R.id.view_receipt_qrcode)
    ImageView receiptQrCode;
    @BindView(R.id.view_receipt_barcode)
    ImageView receiptBarcode;


    @BindView(R.id.iv_default_image)
    ImageView ivDefaultImage;
    @BindView(R.id.iv_default_footer_image)
    ImageView ivDefaultFooterImage;

    @BindView(R.id.view_receipt_footer_logo)
    ImageView receiptFooterLogo;
    @BindView(R.id.view_receipt_footer_qrcode)
    ImageView receiptFooterQrCode;
    @BindView(R.id.view_receipt_footer_barcode)
    ImageView receiptFooterBarcode;

    @BindView(R.id.layout_header_image)
    RelativeLayout layoutHeaderImage;
    @BindView(R.id.layout_footer_image)
    RelativeLayout layoutFooterImage;

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_add1)
    TextView tvStoreAdd1;
    @BindView(R.id.tv_store_add2)
    TextView tvStoreAdd2;
    @BindView(R.id.tv_store_city)
    TextView tvStoreCity;
    @BindView(R.id.tv_store_state)
    TextView tvStoreState;
    @BindView(R.id.tv_store_pincode)
    TextView tvStorePincode;
    @BindView(R.id.tv_store_mobile)
    TextView tvStoreMobile;
    @BindView(R.id.tv_store_tin)
    TextView tvStoreTin;
    @BindView(R.id.tv_store_cin)
    TextView tvStoreCin;
    @BindView(R.id.tv_store_gst)
    TextView tvStoreGst;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_footer)
    TextView tvFooter;
    @BindView(R.id.tv_heading)
    TextView tvHeading;
    @BindView(R.id.tv_invoice_no)
    TextView tvInvoiceNo;




    /**
     * Released in onDestroyView. ButterKnife's unbind clears the bound view fields, which is why
     * the QR loader null-checks them before use.
     */
    Unbinder unbinder;

    /**
     * Both values are fetched once, when the fragment instance is created. Changes made afterwards
     * show only in a new instance.
     */
    private Store store = StoreDbUtils.getStoreInfo();
    private Chain chain = ChainReceiptSync.getChainInfo();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_receipt,
                container, false);
        activity = getActivity();
        unbinder = ButterKnife.bind(this,rootView);
        // Tin and Cin are hidden here for non-India chains, but setValuesWithToggle later sets
        // their visibility again from the receipt's flags.
        if(!ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")){
            tvStoreTin.setVisibility(View.GONE);
            tvStoreCin.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when the values are filled in.
        loadReceiptFromArguments();
    }

    private void loadReceiptFromArguments() {
        // With no arguments, or no Receipt under that key, the views keep the layout's defaults.
        if (getArguments() != null) {
            Receipt receipt = (Receipt) getArguments().getSerializable("Receipt");
            if (receipt != null) {
                setValues(receipt);
                // Order matters: this pass runs after setValues and overwrites the header, heading
                // and footer text and the Tin/Cin visibility set earlier.
                setValuesWithToggle(receipt);
                loadLogo(receipt);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void setValues(Receipt receipt){

        // Each text is set only when it is non-empty, so an empty value leaves whatever the layout
        // already shows.
        if(store != null){
            if(!StringUtils.isEmpty(chain.getCompanyName())) {
                tvCompanyName.setText(chain.getCompanyName());
            }
            if(!StringUtils.isEmpty(chain.getBrandName())) {
                tvBrandName.setText(chain.getBrandName());
            }
            if(!StringUtils.isEmpty(store.getStoreName())) {
                tvStoreName.setText(store.getStoreName());
            }
            if(!StringUtils.isEmpty(store.getOutletAddLine1())) {
                tvStoreAdd1.setText(store.getOutletAddLine1());
            }
            if(!StringUtils.isEmpty(store.getOutletAddLine2())) {
                tvStoreAdd2.setText(store.getOutletAddLine2());
            }
            if(!StringUtils.isEmpty(store.getOutletAddCity())) {
                tvStoreCity.setText(store.getOutletAddCity());
            }
            if(!StringUtils.isEmpty(store.getOutletAddState())) {
                tvStoreState.setText(store.getOutletAddState());
            }
            // A pincode of "0" is treated the same as no pincode.
            if(!StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
                tvStorePincode.setText(store.getOutletAddPincode());
            }
            if(!StringUtils.isEmpty(store.getOutletPhone())) {
                tvStoreMobile.setText(getString(R.string.phone_no)+": " + store.getOutletPhone());
            }
            if(!StringUtils.isEmpty(store.getOutletEmail())) {
                // The email line is appended to whatever tvStoreMobile already shows. For example,
                // a phone line, then a newline, then the email line.
                tvStoreMobile.setText(tvStoreMobile.getText().toString()+"\n"+getString(R.string.email)+": "+store.getOutletEmail());
            }


            if(!StringUtils.isEmpty(chain.getTinNumber())) {
                tvStoreTin.setText(chain.getTinNumber());
            }
            if(!StringUtils.isEmpty(chain.getCinNumber())) {
                tvStoreCin.setText(chain.getCinNumber());
            }
            if(!StringUtils.isEmpty(chain.getGstNumber())) {
                tvStoreGst.setText(chain.getGstNumber());
            }
        }

        if(receipt != null){

            // Kept in a field so the worker thread can read it inside generateQRcode.
            qrCodeText = receipt.getQrcode();

            if(!StringUtils.isEmpty(receipt.getHeader())) {
                tvHeader.setText(receipt.getHeader());
            }
            if(!StringUtils.isEmpty(receipt.getFooter())) {
                tvFooter.setText(receipt.getFooter());
            }
            if(!StringUtils.isEmpty(receipt.getReceiptHeading())) {
                tvHeading.setText(receipt.getReceiptHeading());
            }

            if(!StringUtils.isEmpty(receipt.getQrcode())) {
                receiptQrCode.setVisibility(View.VISIBLE);
                receiptFooterQrCode.setVisibility(View.VISIBLE);
                // Starts a new thread on each call, so encoding runs off the UI thread;
                // QrCodeLoader posts the result back.
                Thread qrCodeThread = new Thread(new QrCodeLoader());
                qrCodeThread.start();
            }else{
                receiptQrCode.setVisibility(View.GONE);
                receiptFooterQrCode.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(receipt.getBarcode())) {
                receiptBarcode.setVisibility(View.VISIBLE);
                // Unlike the QR code, the barcode is encoded synchronously on the calling UI
                // thread.
                generateBarcode(receipt.getBarcode());
            }else{
                receiptBarcode.setVisibility(View.GONE);
            }

        }
    }

    public void setValuesWithToggle(Receipt receipt){

        // Each flag maps to VISIBLE or GONE. The single address flag controls all five address
        // lines together.
        tvCompanyName.setVisibility(receipt.isShowCompanyName() ? View.VISIBLE : View.GONE);
        tvBrandName.setVisibility(receipt.isShowBrandName() ? View.VISIBLE : View.GONE);
        tvStoreName.setVisibility(receipt.isShowStoreName() ? View.VISIBLE : View.GONE);
        tvStoreAdd1.setVisibility(receipt.isShowStoreAddress() ? View.VISIBLE : View.GONE);
        tvStoreAdd2.setVisibility(receipt.isShowStoreAddress() ? View.VISIBLE : View.GONE);
        tvStoreCity.setVisibility(receipt.isShowStoreAddress() ? View.VISIBLE : View.GONE);
        tvStoreState.setVisibility(receipt.isShowStoreAddress() ? View.VISIBLE : View.GONE);
        tvStorePincode.setVisibility(receipt.isShowStoreAddress() ? View.VISIBLE : View.GONE);

        tvStoreTin.setVisibility(receipt.isShowTinNumber() ? View.VISIBLE : View.GONE);
        tvStoreCin.setVisibility(receipt.isShowCinNumber() ? View.VISIBLE : View.GONE);
        tvStoreGst.setVisibility(receipt.isShowGstNo() ? View.VISIBLE : View.GONE);
        tvStoreMobile.setVisibility(receipt.isShowContactInfo() ? View.VISIBLE : View.GONE);

        tvHeader.setText(!StringUtils.isEmpty(receipt.getHeader()) ? receipt.getHeader() : "");
        // An empty heading falls back to the tax_invoice string, while an empty header or footer
        // becomes empty text.
        tvHeading.setText(!StringUtils.isEmpty(receipt.getReceiptHeading()) ? receipt.getReceiptHeading() : getString(R.string.tax_invoice));
        tvFooter.setText(!StringUtils.isEmpty(receipt.getFooter()) ? receipt.getFooter() : "");

    }

    /**
     * Encodes on a worker thread, then posts the bitmap to the UI thread, where views may be
     * touched. If the fragment is no longer attached, or its views are unbound, by then, nothing
     * is shown.
     */
    class QrCodeLoader implements Runnable {
        @Override
        public void run() {

            // The result is read afterwards from the qrBitmap field, not from this call's return
            // value.
            generateQRcode(qrCodeText);
            // getActivity() returns null once the fragment is detached, and then nothing is
            // posted.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qrBitmap != null && receiptQrCode != null && receiptFooterQrCode != null) {
                            receiptQrCode.setImageBitmap(qrBitmap);
                            receiptFooterQrCode.setImageBitmap(qrBitmap);
                        }
                    }
                });
            }
        }

    }

    public Bitmap generateQRcode(String qrCodeText){

        if (!StringUtils.isEmpty(this.qrCodeText)) {
            QRCodeWriter writer = new QRCodeWriter();
            try {
                // Asks for a 512 by 512 matrix, but the bitmap is sized from the width and height
                // the matrix actually reports.
                BitMatrix bitMatrix = writer.encode(qrCodeText, BarcodeFormat.QR_CODE, 512, 512);
                int width = bitMatrix.getWidth();
                int bitBh = bitMatrix.getHeight();

                Bitmap bitmap = Bitmap.createBitmap(width, bitBh, Bitmap.Config.RGB_565);

                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < bitBh; j++) {
                        // Fills the image one setPixel call per module: a 512 by 512 matrix means
                        // 262144 calls on the worker thread.
                        bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                    }
                }
                // Assigned only on success; a WriterException leaves the field holding whatever it
                // held before.
                qrBitmap = bitmap;
            } catch (WriterException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }

        return qrBitmap;

    }

   
    public void generateBarcode(String barcodeText){
        try {
            // CODE_128 at 300 by 60 pixels. If encodeBarcode returns null, both image views get a
            // null bitmap and show no image.
            Bitmap bitmap = encodeBarcode(barcodeText, BarcodeFormat.CODE_128, 300, 60);
            receiptBarcode.setImageBitmap(bitmap);
            receiptFooterBarcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    
     Bitmap encodeBarcode(String contentsToEncode,
                         BarcodeFormat barcodeFormat,
    int desiredWidth, int desiredHeight) throws WriterException {
        // Null input, and contents the format rejects with IllegalArgumentException, both give
        // null instead of an exception.
        if (contentsToEncode == null) {
            return null;
        }

        Map<EncodeHintType,Object> hints = null;
        // A character-set hint is passed only when one is needed; otherwise hints stays null and
        // ZXing uses its default.
        String encoding = getEncodingHint(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contentsToEncode, barcodeFormat, desiredWidth, desiredHeight, hints);
        } catch (IllegalArgumentException iae) {
            // Contents or format cannot be encoded
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels go row by row into a flat array. With width 300, the module at x=5, y=2 lands at
        // index 2*300+5 = 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules get one fixed opaque colour and clear modules the other; setPixels
                // then copies the whole array in one call.
                pixels[offset + x] = result.get(x, y) ? -16777216 : -1;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // UTF-8 is needed only when a character lies outside Latin-1
    private static String getEncodingHint(CharSequence contents) {
        // For "ABC" every char is at most 0xFF, so null is returned; the first char above that,
        // such as U+20AC, returns "UTF-8" at once.
        for (int i = 0, length = contents.length(); i < length; i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    private void loadLogo(Receipt receipt) {

        try {

            // Looks up the chain's stored WEBP image, using the chain id converted to a string as
            // the key.
            Uri imagePath = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(chain.getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum.ImageTypesToStore.ChainImage);

            // The same image goes into both the header and the footer logo view, with
            // default_image shown while loading or on error. skipMemoryCache makes Glide bypass
            // its in-memory cache for these loads.
            Glide.with(this).
                    load(imagePath).
                    fitCenter().
                    placeholder(R.drawable.default_image).
                    error(R.drawable.default_image).
                    skipMemoryCache(true).
                    into(receiptLogo);

            Glide.with(this).
                    load(imagePath).
                    fitCenter().
                    placeholder(R.drawable.default_image).
                    error(R.drawable.default_image).
                    skipMemoryCache(true).
                    into(receiptFooterLogo);

            // A synchronous decode whose only job here is to confirm that the stored image can be
            // read. If it throws, the catch below leaves the default images and container
            // visibility unchanged.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(QBApp.getInstance().getContentResolver(),imagePath);


            if (bitmap != null){
                receiptLogo.setVisibility(View.VISIBLE);
                ivDefaultImage.setVisibility(View.GONE);

                receiptFooterLogo.setVisibility(View.VISIBLE);
                ivDefaultFooterImage.setVisibility(View.GONE);

                // Exactly one of the two logo containers is shown, chosen by the receipt's
                // bottom-logo flag.
                if(receipt.isShowLogoInBottom()){
                    layoutFooterImage.setVisibility(View.VISIBLE);
                    layoutHeaderImage.setVisibility(View.GONE);
                }else{
                    layoutFooterImage.setVisibility(View.GONE);
                    layoutHeaderImage.setVisibility(View.VISIBLE);
                }
            }


        }catch (Exception e){
            // Any failure, a missing image file included, is only logged.
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }



}
