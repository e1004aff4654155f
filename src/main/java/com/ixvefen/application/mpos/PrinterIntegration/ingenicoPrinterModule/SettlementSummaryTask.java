/*
 * A Runnable that prints a settlement summary as plain text: the shop heading, a separator, and
 * then the settlementSummary value when the object has that key, followed by four fed lines and
 * startPrint with empty callbacks. The printer and jsonObject fields have no initial values, so
 * both must be assigned before run.
 */
package com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule;

import android.os.RemoteException;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.brirara.apiservice.aidl.printer.OnPrintListener;
import com.brirara.apiservice.aidl.printer.UPrinter;

import org.json.JSONObject;

class SettlementSummaryTask implements Runnable{

    UPrinter printer;

    JSONObject jsonObject;
    @Override
    public void run() {
        try{

            String headerPrint = PrintUtils.getPrintingHeader(58);
            headerPrint = "" +headerPrint;
            printer.addText(1,headerPrint);
            printer.addText(0,PrintUtils.getLineData(32));
            // Without the settlementSummary key, only the heading and the separator are printed.
            if(jsonObject.has("settlementSummary")) {
                printer.addText(0, jsonObject.getString("settlementSummary"));
            }
            printer.feedLine(4);
            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {

                }

                @Override
                public void onError(int i) throws RemoteException {
                }
            });

        }catch (Exception e){

            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }
}
