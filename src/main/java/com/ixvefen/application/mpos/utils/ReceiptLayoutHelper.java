/*
 * Resets ProductRepository tax and charge totals, then reads the receipt settings from
 * ChainReceiptSync. When an image is enabled, it loads the app image and resizes it with a target
 * of 300. It then checks the receipt's logo position and its QR code and barcode settings.
 */
package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Receipt;

public class ReceiptLayoutHelper {

    public static void printOrderData() {
        String deviceInfo = CommonUtils.getManufacturerAndModelName();
        if (deviceInfo.contains("newland N910")) {
        }

        ////////Clear Tax and Charges//////
        ProductRepository.clearTaxCharges();
        ////////Receipt//////
        Receipt mc = ChainReceiptSync.getReceiptInfo();
        // The receipt info is used without a null check, so a receipt record must exist before
        // this runs.
        if (mc.isShowImage()) {
            Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
            if (bitmap != null) {
                // The resize is attempted only when the source bitmap loaded, and its own result
                // is checked for null before use.
                Bitmap compressedBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                if (compressedBitmap != null) {
                    if (mc.isShowLogoInBottom()) {
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(mc.getQrcode())) {
            if (mc.isShowQrcodeInBottom()) {
            }
        }
        if (!StringUtils.isEmpty(mc.getBarcode())) {
            if (mc.isShowBarcodeInBottom()) {
            }
        }
    }
}
