package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Static helpers that lay out credit, advance-payment and summary slips for the Sunmi print
 * service, for ESC/POS printers over Bluetooth or Wi-Fi sockets, and for PAX devices. Errors are
 * logged, not thrown.
 */
public class ReceiptPrinter4 {

    public static void printCreditInvoiceThroughSunmi(ICallback woyouCallback, IWoyouService woyouService,
                                                      double receivedAmount, List<OrderPayment> paymentDetails,
                                                      double changeBack, CreditInvoice CreditInvoice, double totalPrice) {
        // The outer try covers the model lookups, including the remote getPrinterModal call. The
        // inner one covers the print calls. Both only log, so a failed receipt never reaches the
        // caller.
        try {
            String result = CommonUtils.getManufacturerAndModelName();
            int columnCount = 31;
            int paymentSpaceCount = 16;
            int amountSpaceCount = 14;
            int headingFontSize = 28;
            String name = result;
            // These model names select the 80 mm layout with 47 columns. The header choice below
            // follows from columnCount, so the narrow count must stay 31 for the 58 mm header to
            // be picked.
            if (name.contains("T1-G") || name.contains("T2") || name.contains("T1mini-G")
                    || name.contains("D2s")) {
                columnCount = 47;
                amountSpaceCount = 12;
                paymentSpaceCount = 26;
                headingFontSize = 32;
            }

            // the 58 mm T1mini always uses the narrow layout
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                // This runs after the model-name check so it overrides it. A device matched above
                // as wide still prints narrow when its printer reports T1mini-58.
                columnCount = 31;
                paymentSpaceCount = 16;
                headingFontSize = 28;
                amountSpaceCount = 14;
            }

            try {
                // 1 centers the header block, and the later setAlignment(0) returns to left
                // alignment for the customer and payment lines.
                woyouService.setAlignment(1, woyouCallback);
                if (columnCount == 31) {
                    woyouService.printOriginalText(PrintTextUtils.getPrintingHeader(58), woyouCallback);
                } else {
                    woyouService.printOriginalText(PrintTextUtils.getPrintingHeader(80), woyouCallback);
                }

                woyouService.setAlignment(1, woyouCallback);
                woyouService.lineWrap(1, woyouCallback);
                woyouService.printTextWithFont(CommonUtils.getCurrentDate() + "\n", "", 30.0f,
                        woyouCallback);
                woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24.0f,
                        woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

                woyouService.printTextWithFont("Credit Settlement\n", "", headingFontSize, woyouCallback);

                woyouService.setAlignment(0, woyouCallback);
                woyouService.printOriginalText("Customer Name: " + CreditInvoice.getName() + "\n",
                        woyouCallback);
                woyouService.printOriginalText("Customer Phone: " + CreditInvoice.getCustomerPhone() + "\n",
                        woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

                woyouService.printText(getPaymentText(paymentDetails, paymentSpaceCount, amountSpaceCount, columnCount), woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

                woyouService.lineWrap(1, woyouCallback);
                // With the narrow layout the pattern becomes "%-16s %14s\n": a 16-wide left label,
                // one space and a 14-wide right amount, which adds up to the 31 columns. The
                // "\n\n" is inside the amount argument, so it counts toward the 14 width. For
                // example, "12.50\n\n" is 7 characters and gets 7 spaces of padding. Labels longer
                // than the width, such as "Change Back(Cash): ", are not cut and push the amount
                // right.
                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Amount Paid: ",
                                        StringUtils.displayDouble(StringUtils.roundDouble(
                                                receivedAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n"),
                        "", 24.0f, woyouCallback);

                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Total Amount Due: ",
                                        StringUtils.displayDouble(StringUtils.roundDouble(
                                                totalPrice, CommonUtils.ROUNDING_NUMBER)) + "\n\n"),
                        "", 24.0f, woyouCallback);

                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Change Back(Cash): ",
                                        StringUtils.displayDouble(StringUtils.roundDouble(
                                                changeBack, CommonUtils.ROUNDING_NUMBER)) + "\n\n"),
                        "", 24.0f, woyouCallback);
                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);
                woyouService.cutPaper(woyouCallback);
                woyouService.lineWrap(3, woyouCallback);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void printAdvancePaymentThroughSunmi(ICallback woyouCallback,
                                                       IWoyouService woyouService, double receivedAmount,
                                                       List<OrderPayment> paymentDetails, Customer customer) {
        try {
            String result = CommonUtils.getManufacturerAndModelName();
            String CountryCodePrefix = "";
            // The prefix stays empty when the customer has no country code. Otherwise code "44"
            // and phone "7700" print as "+44-7700".
            if (!StringUtils.isEmpty(customer.getCountryCode()))
                CountryCodePrefix = "+" + customer.getCountryCode() + "-";

            int columnCount = 31;
            int paymentSpaceCount = 16;
            int amountSpaceCount = 14;
            int headingFontSize = 28;
            String name = result;
            if (name.contains("T1-G") || name.contains("T2") || name.contains("T1mini-G")
                    || name.contains("D2s")) {
                columnCount = 47;
                amountSpaceCount = 12;
                paymentSpaceCount = 26;
                headingFontSize = 32;
            }

            // the 58 mm T1mini always uses the narrow layout
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                columnCount = 31;
                paymentSpaceCount = 16;
                headingFontSize = 28;
                amountSpaceCount = 14;
            }

            try {
                woyouService.setAlignment(1, woyouCallback);
                if (columnCount == 31) {
                    woyouService.printOriginalText(PrintTextUtils.getPrintingHeader(58), woyouCallback);
                } else {
                    woyouService.printOriginalText(PrintTextUtils.getPrintingHeader(80), woyouCallback);
                }

                woyouService.setAlignment(1, woyouCallback);
                woyouService.lineWrap(1, woyouCallback);
                woyouService.printTextWithFont(CommonUtils.getCurrentDate() + "\n", "", 30.0f,
                        woyouCallback);
                woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24.0f,
                        woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

                woyouService.printTextWithFont("Advance Payment\n", "", headingFontSize, woyouCallback);

                woyouService.setAlignment(0, woyouCallback);
                woyouService.printOriginalText(
                        "Customer Name: " + customer.getFirstName() + "\n", woyouCallback);
                woyouService.printOriginalText("Customer Phone: " + CountryCodePrefix + customer.getPhone() + "\n",
                        woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

                woyouService.printText(getPaymentText(paymentDetails, paymentSpaceCount, amountSpaceCount, columnCount), woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

                woyouService.lineWrap(1, woyouCallback);
                // This amount is rounded but not passed through displayDouble, unlike the credit
                // receipt, so its text form can differ from the other receipts.
                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Amount Paid: ",
                                        StringUtils.roundDouble(receivedAmount, CommonUtils.ROUNDING_NUMBER)
                                                + "\n\n"),
                        "", 24.0f, woyouCallback);

                woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);
                woyouService.cutPaper(woyouCallback);
                woyouService.lineWrap(3, woyouCallback);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Each non-null socket has its settings looked up by its remote device address. An exception
     * on one socket is logged and the loop moves on to the next. Only "Bluetooth Printer" settings
     * print. Both branches below print the same report, so in effect every printer type except
     * KITCHEN prints. A copy count of zero prints nothing.
     */
    public static void printReportByBluetoothSetup(List<BluetoothSocket> mmSocketList, final Context context, final String date,
                                                   final LinkedHashMap<String, String> saleSummary,
                                                   final LinkedHashMap<String, String> paymentSummary) {
        for (BluetoothSocket mmSocket : mmSocketList) {
            if (mmSocket != null) {
                try {
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(mmSocket.getRemoteDevice().getAddress());

                    DataOutputStream mmOutputStream = new DataOutputStream(mmSocket.getOutputStream());
                    PrintWriter printWriter = new PrintWriter(mmOutputStream);

                    // getNumberOfPrint is the number of copies, and each copy repeats the whole
                    // report.
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") &&
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSettings);
                                // printWriter is flushed first because it holds only the buffered
                                // cut, while the report bytes already went through mmOutputStream.
                                // Each copy is flushed on its own, so copies are cut one at a
                                // time.
                                printWriter.flush();
                                mmOutputStream.flush();
                            } else {
                                if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")){
                                    printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSettings);
                                    printWriter.flush();
                                    mmOutputStream.flush();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        }
    }

    public static void printReportThroughWifiSetup(Context context, String date, LinkedHashMap<String, String> saleSummary,
                                                   LinkedHashMap<String, String> paymentSummary) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // All printers share one try, so a failed connect or write on one Wi-Fi
                        // printer ends the loop and the remaining printers get nothing.
                        for (PrinterSettings printerSetting : PrinterDao.getPrinterList()) {
                            if (printerSetting.getPrinterModel().equalsIgnoreCase("OTHER") && printerSetting.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                Socket socket = new Socket();
                                // The connection goes to raw port 9100 with a 3000 ms connect
                                // timeout. An unreachable address throws rather than hanging.
                                socket.connect(new InetSocketAddress(printerSetting.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream mmOutputStream = new DataOutputStream(socket.getOutputStream());
                                // The writer wraps the same socket stream as mmOutputStream.
                                // Output order therefore depends on flushing the writer only after
                                // the raw bytes are written.
                                PrintWriter printWriter = new PrintWriter(socket.getOutputStream());

                                for (int i = 0; i < printerSetting.getNumberOfPrint(); i++) {
                                    // Only "OTHER" model Wi-Fi printers reach this loop. As in the
                                    // Bluetooth path, every type except KITCHEN prints.
                                    if (printerSetting.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSetting);
                                        printWriter.flush();
                                        mmOutputStream.flush();
                                    } else {
                                        if (!printerSetting.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                            printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSetting);
                                            printWriter.flush();
                                            mmOutputStream.flush();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }).start();
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void printReportSunmiSetup(final ICallback woyouCallback, final IWoyouService woyouService, final String date,
                                             final LinkedHashMap<String, String> saleSummary,
                                             final LinkedHashMap<String, String> paymentSummary) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings result : printerList) {
                        // Unlike the socket paths, a Sunmi row prints only when its type is BOTH,
                        // RECEIPT or empty, so any other type prints nothing. Every matching row
                        // prints again through the same service, so two matching rows give two
                        // reports.
                        if (result.getPrinterModel().equalsIgnoreCase("Sunmi") && !result.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                            if (result.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printReportTrothSunmi(woyouCallback, woyouService, date, saleSummary, paymentSummary);
                            } else {
                                if (result.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    printReportTrothSunmi(woyouCallback, woyouService, date, saleSummary, paymentSummary);
                                } else if (StringUtils.isEmpty(result.getPrinterType())) {
                                    printReportTrothSunmi(woyouCallback, woyouService, date, saleSummary, paymentSummary);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void printReportByPax(final Activity activity, final String date, final LinkedHashMap<String, String> saleSummary, final LinkedHashMap<String, String> paymentSummary) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings result : printerList) {
                        // Filtering is the same as for Sunmi, but each matching row is passed to
                        // the PAX helper along with its own settings.
                        if (result.getPrinterModel()
                                .equalsIgnoreCase("PAX") && !result.getPrinterType()
                                .equalsIgnoreCase("KITCHEN")) {
                            if (result.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PaxPrinterHelper.printReportByPaxPrinter(activity, date, saleSummary, paymentSummary, result);
                            } else {
                                if (result.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    PaxPrinterHelper.printReportByPaxPrinter(activity, date, saleSummary, paymentSummary, result);
                                } else if (StringUtils.isEmpty(result.getPrinterType())) {
                                    PaxPrinterHelper.printReportByPaxPrinter(activity, date, saleSummary, paymentSummary, result);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Lays out the sales and payment summary on the Sunmi service. Unlike printReportStream, it
     * reads saleSummary without changing it.
     */
    public static void printReportTrothSunmi(ICallback woyouCallback, IWoyouService woyouService, String date,
                                             LinkedHashMap<String, String> saleSummary,
                                             LinkedHashMap<String, String> paymentSummary) {
        try {
            String result = CommonUtils.getManufacturerAndModelName();
            int columnCount = 31;
            int paymentSpaceCount = 16;
            int normalFontSize = 22;
            int headingFontSize = 28;
            String name = result;
            if (name.contains("T1-G") || name.contains("T2") || name.contains("T1mini-G")
                    || name.contains("D2s")) {
                columnCount = 47;
                normalFontSize = 26;
                headingFontSize = 32;
                paymentSpaceCount = 26;
            }

            // the 58 mm T1mini always uses the narrow layout
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                columnCount = 31;
                // The 58 mm T1mini gets a 20-wide label column in reports, while other narrow
                // devices use 16.
                paymentSpaceCount = 20;
                headingFontSize = 28;
                normalFontSize = 22;
            }

            woyouService.setAlignment(1, woyouCallback);
            if (columnCount == 31) {
                woyouService.printOriginalText(PrintTextUtils.getPrintingHeader(58), woyouCallback);
            } else {
                woyouService.printOriginalText(PrintTextUtils.getPrintingHeader(80), woyouCallback);
            }

            woyouService.setAlignment(1, woyouCallback);
            woyouService.lineWrap(1, woyouCallback);
            woyouService.printTextWithFont(date +"\n", "", 24.0f,
                    woyouCallback);
            woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24.0f,
                    woyouCallback);
            // A missing "unsynced_orders" entry prints as "null".
            woyouService.printTextWithFont("Unsynced Orders: " + saleSummary.get("unsynced_orders") +"\n\n", "", 24.0f,
                    woyouCallback);
            woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);
            // The same preference also renames the payment heading below. Both headings must
            // switch together.
            String result1 = AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary";

            woyouService.printTextWithFont(result1 + "\n", "",
                    headingFontSize, woyouCallback);
            woyouService.lineWrap(1, woyouCallback);
            woyouService.setAlignment(0, woyouCallback);
            String text = "";
            for (String key : saleSummary.keySet()) {
                // The key is skipped here rather than removed, so the map stays intact for other
                // callers.
                if (!key.equalsIgnoreCase("unsynced_orders")) {
                    text += createMultiPlinePrintOutputforTwoColoumn(key, saleSummary.get(key), paymentSpaceCount, 12);
                }
            }
            // The rows are built into one string and sent in a single call so they all share
            // normalFontSize.
            woyouService.printTextWithFont(text, "", normalFontSize, woyouCallback);
            woyouService.printText(PrintTextUtils.getLineData(columnCount), woyouCallback);

            woyouService.lineWrap(1, woyouCallback);
            woyouService.setAlignment(1, woyouCallback);
            String textSummarytext = AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary";
            woyouService.printTextWithFont(textSummarytext + "\n", "", headingFontSize,
                    woyouCallback);
            woyouService.lineWrap(1, woyouCallback);
            woyouService.setAlignment(0, woyouCallback);
            String pamentSummaryText = "";
            for (String key : paymentSummary.keySet()) {
                pamentSummaryText += createMultiPlinePrintOutputforTwoColoumn(key, paymentSummary.get(key), paymentSpaceCount, 12);
            }
            woyouService.printTextWithFont(pamentSummaryText, "", normalFontSize, woyouCallback);
            woyouService.printText(PrintTextUtils.getLineData(columnCount) + "\n", woyouCallback);
            woyouService.lineWrap(3, woyouCallback);
            woyouService.cutPaper(woyouCallback);

        } catch (Exception ex) {
        }
    }

    /**
     * Writes one report as raw bytes straight to mmOutputStream, but sends the cut through
     * printWriter, which buffers. The caller must flush printWriter after this returns or the cut
     * never reaches the printer. Flushing it after the raw writes also keeps the cut behind the
     * report text.
     */
    private static void printReportStream(DataOutputStream mmOutputStream, PrintWriter printWriter, String date,
                                          LinkedHashMap<String, String> saleSummary,
                                          LinkedHashMap<String, String> paymentSummary, PrinterSettings printerSetting) throws Exception {
        // A print size of 80 selects 47 columns with a 26-wide label column. Any other size keeps
        // the 31-column layout.
        int paymentSpaceCount = 16;
        int column_count = 31;
        if (printerSetting.getPrintSize() == 80) {
            column_count = 47;
            paymentSpaceCount = 26;
        }

        int space_count = 12;
        // This comes after the size check, so Wi-Fi printers always use 40 columns, 24 for labels
        // and 16 for amounts, whatever size is stored.
        if (printerSetting.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
            column_count = 40;
            paymentSpaceCount = 24;
            space_count = 16;
        }

        mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
        // Unlike the Sunmi paths, the header width comes from the stored print size, not from the
        // column count.
        String printingHeader = PrintTextUtils.getPrintingHeader(printerSetting.getPrintSize()) + "\n";
        mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
        mmOutputStream.write(printingHeader.getBytes());

        mmOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
        mmOutputStream.write(PrintTextUtils.getLineData(column_count).getBytes());

        mmOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);

        String textHeading = "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
        textHeading += "Unsynced Orders: " + saleSummary.get("unsynced_orders") +"\n\n";

        textHeading += AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary";

        textHeading += "\n";

        mmOutputStream.write(textHeading.getBytes());

        mmOutputStream
                .write(
                        PrinterCommands.ESC_ALIGN_LEFT);

        mmOutputStream.write(PrintTextUtils.getLineData(column_count).getBytes());

        Set<String> reportSummaryKeys = saleSummary.keySet();
        // Removing through the key-set view deletes "unsynced_orders" from the caller's
        // saleSummary map itself, not from a copy. Any later read of that key on the same map
        // yields null, and string concatenation prints that as "null".
        reportSummaryKeys.remove("unsynced_orders");
        String text = "";
        for (String key : reportSummaryKeys) {
            text += createMultiPlinePrintOutputforTwoColoumn(key, saleSummary.get(key), paymentSpaceCount, space_count);
        }
        mmOutputStream.write(text.getBytes());
        mmOutputStream.write(PrintTextUtils.getLineData(column_count).getBytes());

        String pt = AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary";
        mmOutputStream.write(new StringBuilder().append(pt).append("\n").toString().getBytes());
        mmOutputStream.write(PrintTextUtils.getLineData(column_count).getBytes());

        String paymentText = "";

        for (String key : paymentSummary.keySet()) {
            paymentText += createMultiPlinePrintOutputforTwoColoumn(key, paymentSummary.get(key), paymentSpaceCount, space_count);
        }

        mmOutputStream.write(paymentText.getBytes());
        // The blank lines feed the last rows past the cutter before the cut is sent.
        mmOutputStream.write("\n\n\n".getBytes());
        // paper cut command
        printWriter.println(new char[]{(char) 0x1d, (char) 0x56, (char) 0x41, (char) 16});
    }

}
