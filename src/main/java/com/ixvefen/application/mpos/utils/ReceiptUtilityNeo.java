package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.mivanor.wisepad.sdk.data.ReceiptData;

/**
 * Builds the card and EMI sale slips for the WISEPOS_NEO printer, which takes a list of printer
 * data through MSWisepadDeviceController.print. The slip is ReceiptUtility's, headed by the copy
 * it is: the customer's or the merchant's.
 */
public class ReceiptUtilityNeo {
    private Context context;

    public ReceiptUtilityNeo(Context context) {
        this.context = context;
    }

    public enum TYPE {
        CARD,
        EMI
    }

    /**
     * The card sale slip; a type of EMI gives the EMI slip, as genEMIReceipt4 does.
     */
    public byte[] genReceipt4(ReceiptData receiptData, Bitmap signatureBitmap, boolean isPrintSignatureRequired, TYPE type, boolean isCustomerCopy) {
        return genSlip(receiptData, signatureBitmap, isPrintSignatureRequired, type == TYPE.EMI, isCustomerCopy);
    }

    /**
     * The EMI sale slip: the card slip with the card issuer, tenure, interest rate, instalment,
     * total payable and the EMI terms.
     */
    public byte[] genEMIReceipt4(ReceiptData receiptData, Bitmap signatureBitmap, boolean isPrintSignatureRequired, TYPE type, boolean isCustomerCopy) {
        return genSlip(receiptData, signatureBitmap, isPrintSignatureRequired, true, isCustomerCopy);
    }

    private byte[] genSlip(ReceiptData receiptData, Bitmap signatureBitmap, boolean isPrintSignatureRequired, boolean emi, boolean isCustomerCopy) {
        Bitmap signature = isPrintSignatureRequired ? signatureBitmap : null;
        ThermalReceiptCanvas receiptCanvas = ReceiptUtility.initCanvas(context, receiptData, signature);
        receiptCanvas.drawCenterText(isCustomerCopy ? "CUSTOMER COPY" : "MERCHANT COPY");
        ReceiptUtility.drawSlip(receiptCanvas, receiptData, signature, emi);
        return ReceiptUtility.getPrintData(receiptCanvas);
    }
}
