/*
 * Queues a settlement summary on the device printer and prints it when run as a task. It adds a
 * centered header, a divider line and, if the JSON has a settlementSummary key, that string, then
 * starts the print. Any failure, such as either field still being null, is only logged.
 */
package com.ixvefen.application.mpos.verifone;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import org.json.JSONObject;

/**
 * printer and summaryJson are package-private and must be set before run is called.
 */
class SettlementSummaryTask implements Runnable {
    IPrinter printer;
    JSONObject summaryJson;

    @Override
    public void run() {

        try {

            String header = PrintUtils.getPrintingHeader(58) + "";
            printer.addText(VerifonePrinter.normalCenterAlign(), header);
            printer.addText(VerifonePrinter.normalLeftAlign(), PrintUtils.getLineData(26));
            if (summaryJson.has("settlementSummary")) {
                printer.addText(VerifonePrinter.normalLeftAlign(), summaryJson.getString("settlementSummary"));
            }
            VerifonePrinter.startPrintingValues(printer);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }
}
