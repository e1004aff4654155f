package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixvefen.application.mpos.error.StringUtils;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;

/**
 * Builds the card sale slip and the EMI sale slip that MswipePrinterService prints. The slip is
 * drawn on a ThermalReceiptCanvas from the sale's ReceiptData (merchant, terminal, card, amounts,
 * EMI terms), cropped to what was drawn and returned as printer data by
 * MSWisepadDeviceController.getPrintData. ReceiptUtilityNeo draws the same slip for the NEO
 * device.
 */
public class ReceiptUtility {
    /**
     * A separator across the 32 characters of a row.
     */
    static final String LINE = "--------------------------------";

    private Context context;

    public ReceiptUtility(Context context) {
        this.context = context;
    }

    public enum TYPE {
        CARD,
        EMI
    }

    /**
     * The signature is drawn only when isPrintSignatureRequired is true and a signature bitmap is
     * given. EMI adds the card issuer, tenure, interest rate, instalment and total payable.
     */
    public byte[] printReceipt(ReceiptData receiptData, Bitmap signatureBitmap, boolean isPrintSignatureRequired, TYPE type) {
        Bitmap signature = isPrintSignatureRequired ? signatureBitmap : null;
        ThermalReceiptCanvas receiptCanvas = initCanvas(context, receiptData, signature);
        drawSlip(receiptCanvas, receiptData, signature, type == TYPE.EMI);
        return getPrintData(receiptCanvas);
    }

    /**
     * A page tall enough for the slip: 1800 dots for the fixed rows, 30 per line of the EMI terms
     * and the signature's height once scaled to the paper width.
     */
    static ThermalReceiptCanvas initCanvas(Context context, ReceiptData receiptData, Bitmap signature) {
        int totalLength = 1800;
        totalLength = totalLength + 30 * (receiptData.emiTandC.length() / 28 + receiptData.emiTandC.split("\n").length);
        if (signature != null) {
            totalLength = totalLength + signature.getHeight() * ThermalReceiptCanvas.PAPER_WIDTH / Math.max(signature.getWidth(), 1);
        }
        ThermalReceiptCanvas receiptCanvas = new ThermalReceiptCanvas().getInstance();
        receiptCanvas.init(totalLength);
        receiptCanvas.setTextSize(24);
        receiptCanvas.setTypeface(Typeface.createFromAsset(context.getAssets(), "SimSun.ttf"));
        return receiptCanvas;
    }

    /**
     * Merchant and terminal rows, the card rows, the amounts, the EMI terms when emi is true, then
     * the signature, or the PIN line when the PIN was verified.
     */
    static void drawSlip(ThermalReceiptCanvas receiptCanvas, ReceiptData receiptData, Bitmap signature, boolean emi) {
        receiptCanvas.drawCenterText(receiptData.merchantName);
        if (!StringUtils.isEmpty(receiptData.merchantAddress)) {
            receiptCanvas.drawCenterText(receiptData.merchantAddress);
        }
        receiptCanvas.drawLeftText(LINE);
        receiptCanvas.drawLeftText("DATE/TIME: " + receiptData.dateTime);
        receiptCanvas.drawLeftAndRightText("MID: " + receiptData.mid, "TID: " + receiptData.tid);
        receiptCanvas.drawLeftAndRightText("BATCH: " + receiptData.batchNo, "INVOICE: " + receiptData.invoiceNo);
        drawRow(receiptCanvas, "STAN", receiptData.stan);
        drawRow(receiptCanvas, "BILL NO", receiptData.billNo);
        receiptCanvas.drawLeftText(LINE);

        receiptCanvas.drawCenterText(emi ? "EMI SALE" : (StringUtils.isEmpty(receiptData.txType) ? "SALE" : receiptData.txType.toUpperCase()));
        drawRow(receiptCanvas, "CARD NO", maskCardNumber(receiptData.cardNo));
        drawRow(receiptCanvas, "CARD TYPE", receiptData.cardType);
        drawRow(receiptCanvas, "NAME", receiptData.cardHolderName);
        drawRow(receiptCanvas, "APPR CODE", receiptData.authCode);
        drawRow(receiptCanvas, "RRN", receiptData.rrNo);
        drawRow(receiptCanvas, "APP NAME", receiptData.applicationName);
        drawRow(receiptCanvas, "AID", receiptData.applicationIdentifier);
        drawRow(receiptCanvas, "TVR", receiptData.tvr);
        drawRow(receiptCanvas, "TSI", receiptData.tsi);
        receiptCanvas.drawLeftText(LINE);

        String currency = StringUtils.isEmpty(receiptData.currency) ? "" : receiptData.currency + " ";
        drawRow(receiptCanvas, "BASE AMT", amount(currency, receiptData.baseAmount));
        if (StringUtils.parseDouble(receiptData.tipAmount) > 0) {
            drawRow(receiptCanvas, "true".equalsIgnoreCase(receiptData.convenienceFeeFlag) ? "CONV. FEE" : "TIP AMT", amount(currency, receiptData.tipAmount));
        }
        if (StringUtils.parseDouble(receiptData.cashAmount) > 0) {
            drawRow(receiptCanvas, "CASH AMT", amount(currency, receiptData.cashAmount));
        }
        drawRow(receiptCanvas, "TOTAL AMT", amount(currency, receiptData.totalAmount));

        if (emi) {
            receiptCanvas.drawLeftText(LINE);
            drawRow(receiptCanvas, "CARD ISSUER", receiptData.cardIssuer);
            drawRow(receiptCanvas, "BRAND", receiptData.brandName);
            drawRow(receiptCanvas, "PRODUCT", receiptData.prodName);
            drawRow(receiptCanvas, "SERIAL NO", receiptData.prodSrNo);
            drawRow(receiptCanvas, "OFFER", receiptData.offerName);
            drawRow(receiptCanvas, "TENURE", StringUtils.isEmpty(receiptData.noOfEmi) ? "" : receiptData.noOfEmi + " Months");
            drawRow(receiptCanvas, "INTEREST(P.A)", StringUtils.isEmpty(receiptData.applInttRate) ? "" : receiptData.applInttRate + "%");
            if (StringUtils.parseDouble(receiptData.discountAmount) > 0) {
                drawRow(receiptCanvas, "DISCOUNT", amount(currency, receiptData.discountAmount));
            }
            drawRow(receiptCanvas, "EMI AMT", amount(currency, receiptData.emiAmount));
            drawRow(receiptCanvas, "TOTAL PAYABLE", amount(currency, receiptData.totalPayAmount));
            if (!StringUtils.isEmpty(receiptData.emiTandC)) {
                receiptCanvas.drawLeftText(LINE);
                for (String line : receiptData.emiTandC.split("\n")) {
                    for (int start = 0; start < line.length(); start += 28) {
                        receiptCanvas.drawLeftText(line.substring(start, Math.min(line.length(), start + 28)));
                    }
                }
            }
        }
        receiptCanvas.drawLeftText(LINE);

        if (signature != null) {
            int height = signature.getHeight() * ThermalReceiptCanvas.PAPER_WIDTH / Math.max(signature.getWidth(), 1);
            receiptCanvas.drawImage(Bitmap.createScaledBitmap(signature, ThermalReceiptCanvas.PAPER_WIDTH, Math.max(height, 1), true));
            receiptCanvas.drawLeftText(LINE);
        } else if ("true".equalsIgnoreCase(receiptData.isPinVerified)) {
            receiptCanvas.drawCenterText("PIN VERIFIED OK");
            receiptCanvas.drawCenterText("SIGNATURE NOT REQUIRED");
        }
        receiptCanvas.drawCenterText(receiptData.cardHolderName);
        receiptCanvas.drawLeftText("\n\n");
    }

    /**
     * The drawn part of the page plus 100 dots of paper feed, as printer data.
     */
    static byte[] getPrintData(ThermalReceiptCanvas receiptCanvas) {
        Bitmap page = receiptCanvas.getReceiptBitmap();
        int height = Math.min(page.getHeight(), receiptCanvas.getReceiptHeight() + 100);
        Bitmap bmp = Bitmap.createBitmap(page, 0, 0, page.getWidth(), height);
        return MSWisepadDeviceController.getPrintData(bmp, 150);
    }

    /**
     * Only the last four digits are shown; the rest print as X in groups of four.
     */
    static String maskCardNumber(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return "";
        }
        return "XXXX XXXX XXXX " + cardNo.substring(cardNo.length() - 4);
    }

    private static String amount(String currency, String value) {
        return StringUtils.isEmpty(value) ? "" : currency + value;
    }

    /**
     * A row with an empty value is left out.
     */
    private static void drawRow(ThermalReceiptCanvas receiptCanvas, String label, String value) {
        if (!StringUtils.isEmpty(value)) {
            receiptCanvas.drawLeftAndRightText(label + ":", value);
        }
    }
}
