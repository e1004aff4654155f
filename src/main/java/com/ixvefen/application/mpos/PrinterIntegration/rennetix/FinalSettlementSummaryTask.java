/*
 * Prints the final settlement summary held in settlementReport when run is called, so both
 * package-private fields must be set first. When the model name contains "MF9" it calls
 * RennetixReceiptPrinter.init to fill the shared deviceEngine and passes the JSON to
 * ReceiptPrinter. On any other model it drives the printer instance from QBApp directly: a header,
 * a divider, then the summary text as given.
 */
package com.ixvefen.application.mpos.PrinterIntegration.rennetix;

import android.app.Activity;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;

import org.json.JSONObject;

class FinalSettlementSummaryTask implements Runnable {
    /**
     * Read only inside run. When it has no "settlementSummary" key, the non-MF9 path prints just
     * the header and divider.
     */
    JSONObject settlementReport;
    Activity activity;

    @Override
    public void run() {
        if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.init();
            try {
                // deviceEngine is read here right after init has reassigned it, so init must stay
                // first.
                ReceiptPrinter.PrintFinalSettlementSummary(RennetixReceiptPrinter.deviceEngine, QBApp.getInstance(),settlementReport);
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        else{
            CommonUtils.startRennetixPrinterService(activity);
            try {
                QBApp.getInstance().printer4G();
                com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                mPrinter2.initPrinter();

                // With no paper a dialog is shown and run returns before anything is printed. Any
                // other failure on this path lands in the empty catch, which drops it without a
                // log.
                if (mPrinter2.isPaperOut()) {
                    AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                    return;
                }
                mPrinter2.setPrinter(1, 1);
                mPrinter2.setPrinter(13, 1);
                mPrinter2.setFont(0, 0, 0, 0, 0);
                String newLine = "\n";
                String address = PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataNew(31);
                mPrinter2.printText(address + newLine);
                mPrinter2.printText("--------------------------------"+newLine);
                if (settlementReport.has("settlementSummary")) {
                    String settlementSummary1 = settlementReport.getString("settlementSummary");
                    mPrinter2.printText(settlementSummary1);
                }
            } catch (Exception e) {
            }
        }

    }


}
