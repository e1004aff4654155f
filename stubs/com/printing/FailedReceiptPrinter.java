// Stand-in for the private com.printing module (the terminal's built-in receipt printer, not served). It lays out
// the failed-transaction slip from {merchantId, card data, masked PAN, amount} and sends it to the printer; with no
// printer attached (see PrintWrapper) the print fails with an IllegalStateException.
package com.printing;

import android.content.Context;

public class FailedReceiptPrinter {
    public void printFailedReceipt(Context context, String[] data) {
        StringBuilder slip = new StringBuilder("TRANSACTION FAILED\n");
        String[] labels = {"MID", null, "CARD", "AMOUNT"}; // data[1] is raw card data: never printed
        for (int i = 0; i < labels.length && data != null && i < data.length; i++) {
            if (labels[i] == null) continue;
            slip.append(labels[i]).append(": ").append(data[i] == null ? "" : data[i]).append('\n');
        }
        if (!new PrintWrapper(context).isPaperRollAvailable(context)) {
            throw new IllegalStateException("no printer attached; slip not printed:\n" + slip);
        }
    }
}
