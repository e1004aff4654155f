package com.ixvefen.application.mpos.utils;

import com.ixvefen.application.mpos.error.StringUtils;

/**
 * The tax lines of the Bluetooth receipts of ReceiptPrinter, from the cart's tax map that
 * ReceiptPrinter7.createAdditionalAndTaxChargeMap fills while the items are printed.
 */
public class ReceiptTaxPrinter {

    /**
     * Appends one line per tax to receiptText, in the order the taxes first appeared: the name
     * left-aligned in 27 columns, the rounded amount right-aligned in 18, as the discount and
     * charge lines of ReceiptPrinter7.
     */
    public static String printTaxes(String receiptText) {
        StringBuilder text = new StringBuilder(receiptText == null ? "" : receiptText);
        for (String taxName : ReceiptPrinter7.mCartTaxAmount.keySet()) {
            text.append(String.format("%-27s %18s\n", taxName,
                    StringUtils.roundDouble(ReceiptPrinter7.mCartTaxAmount.get(taxName), CommonUtils.ROUNDING_NUMBER)));
        }
        return text.toString();
    }
}
