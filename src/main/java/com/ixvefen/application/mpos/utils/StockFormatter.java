/*
 * Turns a stock transaction, a list of products with quantities and units, into a printed slip and
 * sends it to the printer hardware in use. The targets are stored USB printers through
 * PrintDispatcher, open Bluetooth sockets, Wi-Fi printers on a raw socket, a USB bulk endpoint,
 * the IWoyouService AIDL printer, the ServiceManager printer, or a JSON request sent through a
 * Messenger to another app. The slips built here share one layout: a printing header, the
 * transaction header, transaction details, an Item/Qty table from getProductList and a total from
 * calculateQty, split by rule lines. Column widths follow the paper width (58 or 80) or the device
 * model. The class keeps no fields, and failures are logged through ErrorHelper, some also shown
 * as toasts on the UI thread.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Holds only static methods, so callers pick the one that matches their printer connection.
 * ResponseHandler is the one nested type and receives replies to sendPrintData.
 */
public class StockFormatter {

    /**
     * Walks the stored printer list and hands the transaction to PrintDispatcher for each USB
     * printer of model OTHER whose type is RECEIPT or BOTH, once per configured copy. Each printer
     * has its own try block, so a failure on one printer shows a toast naming it and the loop goes
     * on to the next.
     */
    public static void printTransactionThroughUsb(final Activity activity, StockTransaction transaction) {
        try {
            List<PrinterSettings> printerList = PrinterDao.getPrinterList();
            for (final PrinterSettings printer : printerList) {
                try {
                    if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("USB Printer")) {
                        if (printer.getPrinterType().equalsIgnoreCase("RECEIPT") || printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                            // The copy count comes from the printer settings; zero or a negative
                            // count prints nothing for that printer.
                            for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                                PrintDispatcher.PrintTransaction(activity, transaction, printer);
                            }
                        }
                    }
                } catch (Exception e) {
                    // runOnUiThread posts the toast to the main thread, so the toast also works
                    // when this method is called from a background thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(activity, printer.getPrinterName() + " " + QBApp.getInstance().getString(R.string.printer_not_connected));
                        }
                    });
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        } catch (Exception e) {
            // Reached only when the printer list lookup itself fails, since per-printer errors are
            // caught inside the loop.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints on Bluetooth sockets the caller has already opened; null or disconnected sockets are
     * skipped without any message. Neither the socket nor the writers built on its stream are
     * closed here, so the connection stays usable after printing.
     */
    public static void printReceiptByBluetoothPrinter(final Activity activity, final List<BluetoothSocket> printerList, final StockTransaction transaction, final boolean isPrint) {
        for (final BluetoothSocket btSocket : printerList) {
            if (btSocket != null) {
                if (btSocket.isConnected()) {
                    // Settings are looked up by the remote device's address; they give the copy
                    // count, the connection type and the paper width passed on to
                    // printThroughStream.
                    PrinterSettings printer = PrinterDao.getPrintSize(btSocket.getRemoteDevice().getAddress());
                    try {
                        OutputStream btoutputstream;
                        btoutputstream = btSocket.getOutputStream();
                        // The PrintWriter wraps the DataOutputStream, and both end at the socket
                        // stream. printThroughStream writes the slip body through dos and only the
                        // cut command through printWriter.
                        DataOutputStream dos = new DataOutputStream(btoutputstream);
                        PrintWriter printWriter = new PrintWriter(dos);

                        for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                            // Copies are printed only when the stored connection type is Bluetooth
                            // Printer. The two branches below send the same output, so model and
                            // type do not change what is printed.
                            if (printer.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                                if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    printThroughStream(dos, printWriter, printer.getPrintSize(), transaction);
                                    // PrintWriter buffers its characters, so flushing it first
                                    // pushes the buffered cut command into dos before dos itself
                                    // is flushed to the socket.
                                    printWriter.flush();
                                    dos.flush();

                                } else {
                                    printThroughStream(dos, printWriter, printer.getPrintSize(), transaction);
                                    printWriter.flush();
                                    dos.flush();

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during writing, including a null settings record, shows
                        // the generic no-printer toast and moves on to the next socket.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                            }
                        });
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }

        }
    }

    /**
     * Runs all work on a new thread because Android does not allow socket I/O on the main thread.
     * The outer catch therefore only covers starting the thread, and errors while printing are
     * handled per printer inside run.
     */
    public static void printThroughWifiPrinter(final Activity activity, final StockTransaction order, final boolean isPrint) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (final PrinterSettings printer : printerList) {
                        try {
                            // Only model OTHER with connection type WI-FI Printer is used; printer
                            // type RECEIPT, KITCHEN or BOTH does not filter here, it only changes
                            // the flush timing below.
                            if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                // Each printer gets a fresh socket, and the finally block closes
                                // it whether printing succeeds or throws.
                                Socket socket = new Socket();
                                try {
                                // The connection goes to port 9100 on the stored IP address with a
                                // 3000 ms timeout, so an unreachable printer fails after about
                                // three seconds and falls into the catch that shows its toast.
                                socket.connect(new InetSocketAddress(printer.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                                // This PrintWriter wraps the socket stream directly rather than
                                // dos. Its buffered cut command reaches the socket only on flush,
                                // after the body bytes that dos has already written.
                                PrintWriter printWriter = new PrintWriter(socket.getOutputStream());

                                for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                                    // For type BOTH the thread sleeps one second between writing
                                    // the body and flushing the cut command; other types flush at
                                    // once.
                                    if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printThroughStream(dos, printWriter, printer.getPrintSize(), order);
                                        Thread.sleep(1000);
                                        printWriter.flush();
                                        dos.flush();

                                    } else {
                                        printThroughStream(dos, printWriter, printer.getPrintSize(), order);
                                        printWriter.flush();
                                        dos.flush();

                                    }
                                }
                                } finally {
                                    socket.close();
                                }
                            }
                        } catch (final Exception e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(activity, printer.getPrinterName() + " " + QBApp.getInstance().getString(R.string.printer_not_connected));
                                }
                            });
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }
            }).start();
        } catch (final Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sends the slip over a USB bulk-out endpoint. When the connection or the endpoint is null,
     * nothing happens and no error is raised. Transfers run on a new thread with a timeout of 0,
     * meaning no time limit on each transfer.
     */
    public static void printThroughUsb(final UsbDeviceConnection connection,
                                       final UsbEndpoint mEndpointBulkOut,
                                       final PrinterSettings printer,
                                       final StockTransaction stockTransaction) throws Exception {
        if (connection != null && mEndpointBulkOut != null) {

            // Widths default to a 31-character rule with columns of 20 and 10. An 80 mm setting
            // widens these to 41 and 32. A printer named POSIFLEX, compared case-insensitively,
            // overrides both to 40 with columns of 19 and 19 whatever its paper width.
            int lineLength = 31;
            int paymentLeftCounter = 20;
            if (printer.getPrintSize() == 80) {
                lineLength = 41;
                paymentLeftCounter = 32;
            }
            int paymentRightCounter = 10;

            if (printer.getPrinterName().equalsIgnoreCase("POSIFLEX")) {
                lineLength = 40;
                paymentLeftCounter = 19;
                paymentRightCounter = 19;
            }
            // The anonymous Runnable can only capture effectively final locals, so the widths
            // settled above are copied into final variables.
            final int finalLineLength = lineLength;
            final int finalPaymentLeftCounter = paymentLeftCounter;
            final int finalPaymentRightCounter = paymentRightCounter;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChainReceiptSync.getReceiptInfo();
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    String printingHeader = PrintUtils.getPrintingHeader(printer.getPrintSize()) + "\n";
                    printingHeader += PrintUtils.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, printingHeader.getBytes(), printingHeader.getBytes().length, 0);

                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                    String header = CommonUtils.printTransactionHeader(stockTransaction) + "\n";
                    header += PrintUtils.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, header.getBytes(), header.getBytes().length, 0);

                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    String transactionDetails = "";
                    // The %-44s format pads the details to at least 44 characters and never cuts
                    // off longer text.
                    transactionDetails += String.format("%-" + 44 + "s", PrintUtils.getTransactionDetails(stockTransaction));
                    connection.bulkTransfer(mEndpointBulkOut, transactionDetails.getBytes(), transactionDetails.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                    // On the 58 mm defaults the format is "%-20s %10s", so Item is padded to 20, a
                    // space follows, and Qty is right-aligned in 10, giving 31 characters to match
                    // the rule line.
                    String tableData = String.format("%-" + finalPaymentLeftCounter + "s" + " %" + finalPaymentRightCounter + "s\n", "Item", "Qty");
                    connection.bulkTransfer(mEndpointBulkOut, tableData.getBytes(), tableData.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                    // Product rows use the same two widths as the header row, so names line up
                    // under Item and quantities under Qty.
                    String productList = getProductList(stockTransaction.getTransactionProducts(), finalPaymentLeftCounter, finalPaymentRightCounter, printer.getPrintSize());
                    connection.bulkTransfer(mEndpointBulkOut, productList.getBytes(), productList.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                    String totalPrice = "";
                    // The total row reuses the table widths, with the summed quantity
                    // right-aligned under Qty.
                    totalPrice += String.format("%-" + finalPaymentLeftCounter + "s" + " %" + finalPaymentRightCounter + "s\n", "Total Stock", calculateQty(stockTransaction.getTransactionProducts()));
                    connection.bulkTransfer(mEndpointBulkOut, totalPrice.getBytes(), totalPrice.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, "\n".getBytes(), "\n".getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    // The feed-and-cut command is the last transfer, so the cut comes after the
                    // trailing blank line.
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.FEED_PAPER_AND_CUT, EscPosCommands.FEED_PAPER_AND_CUT.length, 0);
                }
            }).start();
        }
    }

    /**
     * Writes one full slip as ESC/POS bytes to a stream that is already open; the caller handles
     * copies and flushing. A print size of 80 gives a 47-character rule with columns of 20 and 20;
     * any other value gives 31 with 16 and 14.
     */
    private static void printThroughStream(DataOutputStream dos, PrintWriter printWriter, int printingSize, StockTransaction stockTransaction) throws Exception {
        int lineLength = 31;
        int paymentLeftCounter = 20;
        int paymentRightCounter = 14;
        if (printingSize == 80) {
            lineLength = 47;
            paymentLeftCounter = 20;
            paymentRightCounter = 20;
        } else {
            paymentLeftCounter = 16;
        }

        dos.write(EscPosCommands.ESC_ALIGN_CENTER);

        // ESC ! n print mode selections
        byte[] cc_cn2 = {0x1B, 0x21, 3};
        // In the ESC ! mode byte, 8 sets emphasized print and 32 sets double width. cc_cn2 is
        // switched back on for ordinary body text after each bold rule line.
        byte[] cc_cn3 = {0x1B, 0x21, 8};
        byte[] cc_cn4 = {0x1B, 0x21, 32};
        dos.write(cc_cn2);

        String printingHeader = PrintUtils.getPrintingHeader(printingSize) + "\n";
        dos.write(EscPosCommands.ESC_ALIGN_CENTER);
        dos.write(printingHeader.getBytes());

        dos.write(EscPosCommands.ESC_ALIGN_LEFT);


        dos.write(cc_cn3);

        dos.write(PrintUtils.getLineData(lineLength).getBytes());
        dos.write(cc_cn2);

        dos.write(EscPosCommands.ESC_ALIGN_CENTER);
        String header = CommonUtils.printTransactionHeader(stockTransaction) + "\n";


        // The transaction header is printed double width only on 58 mm paper; any other size
        // prints it emphasized.
        if (printingSize == 58) {
            dos.write(cc_cn4);
        } else {
            dos.write(cc_cn3);
        }

        dos.write(header.getBytes());

        dos.write(EscPosCommands.ESC_ALIGN_LEFT);


        dos.write(cc_cn3);

        dos.write(PrintUtils.getLineData(lineLength).getBytes());
        dos.write(cc_cn2);

        dos.write(EscPosCommands.ESC_ALIGN_LEFT);

        String transactionDetails = "";
        // Padding to 44 characters adds trailing spaces but keeps the whole detail text even when
        // it is longer.
        transactionDetails += String.format("%-" + 44 + "s", PrintUtils.getTransactionDetails(stockTransaction));
        dos.write(transactionDetails.getBytes());

        dos.write(cc_cn3);
        dos.write(PrintUtils.getLineData(lineLength).getBytes());

        String tableData;
        dos.write(cc_cn3);

        // On 80 mm both columns use the left width, "%-20s %20s", giving 41 characters; on 58 mm
        // "%-16s %14s" gives 31, the same as the rule line.
        if (printingSize == 80) {
            tableData = String.format("%-" + paymentLeftCounter + "s" + " %" + paymentLeftCounter + "s\n", "Item", "Qty");
        } else {
            tableData = String.format("%-" + paymentLeftCounter + "s" + " %" + paymentRightCounter + "s\n", "Item", "Qty");
        }
        dos.write(tableData.getBytes());

        dos.write(cc_cn3);
        dos.write(PrintUtils.getLineData(lineLength).getBytes());

        dos.write(cc_cn2);

        // On 80 mm the name column is widened to 26 while the quantity column stays 20. On 58 mm
        // they are 16 and 14, as in the header row.
        String productList = getProductList(stockTransaction.getTransactionProducts(), (printingSize == 80 ? (paymentLeftCounter + 6) : paymentLeftCounter), paymentRightCounter, printingSize);
        // The product rows go out in the normal body mode set by cc_cn2 just before them, while
        // the rules and total use the emphasized mode.
        dos.write(productList.getBytes());

        dos.write(cc_cn3);
        dos.write(PrintUtils.getLineData(lineLength).getBytes());

        dos.write(cc_cn3);
        String totalPrice = "";
        // The total row keeps the unwidened widths, 20 and 20 on 80 mm, rather than the 26 used
        // for product names.
        totalPrice += String.format("%-" + paymentLeftCounter + "s" + " %" + paymentRightCounter + "s\n", "Total Stock", calculateQty(stockTransaction.getTransactionProducts()));
        dos.write(totalPrice.getBytes());

        dos.write(cc_cn3);
        dos.write(PrintUtils.getLineData(lineLength).getBytes());
        dos.write("\n".getBytes());

        dos.write(EscPosCommands.ESC_ALIGN_CENTER);
        // The command is written as chars through printWriter.println, so a line separator follows
        // it. Each char is below 0x80 and encodes to one byte of the same value in Android's
        // default UTF-8. The bytes stay buffered until the caller flushes printWriter.
        char[] bs = {0x1D, 0x56, 65, 0x10};  // GS V A n: feed paper and cut
        printWriter.println(bs);
        dos.write(EscPosCommands.ESC_ALIGN_CENTER);

    }

    /**
     * Adds up every product's quantity as a double, rounds the sum to two decimals, then formats
     * it with CommonUtils.removeLastFromDouble. For example, quantities 1.5 and 2 sum to 3.5. An
     * empty list formats a zero total.
     */
    public static String calculateQty(List<StockProduct> products) {
        double qty = 0;
        for (StockProduct itr : products) {
            qty += itr.getQuantity();
        }

        return CommonUtils.removeLastFromDouble(StringUtils.roundDouble(qty, 2));
    }

    /**
     * Builds the Item/Qty rows as one string with a line per row. A name at least
     * products_name_length long is split into chunks with ReceiptPrinter7.splitEqually, and each
     * chunk is laid out by ProductRepository. Only the first chunk carries the quantity and unit;
     * the rest get an empty quantity column.
     */
    public static String getProductList(List<StockProduct> products, int products_name_length, int products_qty_lac, int type) {
        String prodNames = "";

        for (StockProduct itr : products) {
            String products_name = itr.getProductName();

            // The length check runs before trimming, so a name of exactly the column width, or one
            // padded to it with trailing spaces, goes to the splitting branch.
            if (products_name.length() >= products_name_length) {
                List<String> st_words = ReceiptPrinter7.splitEqually(products_name, products_name_length);

                for (int z = 0; z < st_words.size(); z++) {
                    if (z == 0) {

                        // The quantity cell is the number formatted by
                        // ReceiptPrinter7.removeLastFromDouble, a space, then the short unit name
                        // from CommonUtils.
                        String qty_unit = ReceiptPrinter7.removeLastFromDouble(itr.getQuantity()) + " " + CommonUtils.getUnitShortNameForPrint(itr.getUnitName());
                        prodNames += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(st_words.get(z), qty_unit, products_name_length, products_qty_lac);
                    } else {
                        prodNames += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(st_words.get(z), "", products_name_length, products_qty_lac);
                    }
                }

            } else {
                products_name = products_name.trim();
                StringBuilder products_name_spaces = new StringBuilder();
                products_name_spaces.append(products_name);
                int blnkspace = products_name.length();

                if (products_name.length() < products_name_length) {
                    // The loop starts at 1, so it adds one space fewer than the gap. The padded
                    // name always ends up one character short of the column width.
                    for (int z = 1; z < products_name_length - blnkspace; z++) {
                        products_name_spaces.append(" ");
                    }
                }
                prodNames += "";
                String quantity = ReceiptPrinter7.removeLastFromDouble(itr.getQuantity()) + " " + CommonUtils.getUnitShortNameForPrint(itr.getUnitName());
                // For width 16 and the name Rice, 11 spaces make it 15 long, and the format
                // becomes "%-15s  %14s". With two spaces and a 14-wide right-aligned quantity, the
                // row comes to 31 characters.
                prodNames += String.format("%-" + (products_name_spaces.length() == products_name_length ? (products_name_length - 1) : products_name_spaces.length()) + "s  " + "%" + products_qty_lac + "s\n", products_name_spaces, quantity);
            }
        }

        return prodNames;

    }

    /**
     * Prints through the IWoyouService AIDL interface, one slip per configured copy. If the
     * service is null, each copy only shows the no-printer toast. A RemoteException ends only the
     * current copy, while any other exception, such as a null model string, ends every remaining
     * copy through the outer catch.
     */
    public static void printThroughSunmi(Activity activity, PrinterSettings printer, ICallback callback, IWoyouService woyouService, StockTransaction stockTransaction) {
        try {
            for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                if (woyouService != null) {

                    String currentModelName = CommonUtils.getManufacturerAndModelName();
                    int lineLength = 31;
                    int paymentLeftCounter = 16;
                    int paymentRightCounter = 14;
                    int transctionHeader = 22;
                    int Receiptheader = 32;

                    // Model names containing any of these four strings switch from the narrow
                    // layout (31 rule, columns 16 and 14, fonts 22 and 32) to the wide one (47, 22
                    // and 18, fonts 26 and 36).
                    if (currentModelName.contains("T1-G") || currentModelName.contains("T2") || currentModelName.contains("T1mini-G") || currentModelName.contains("D2s")) {
                        lineLength = 47;
                        paymentLeftCounter = 22;
                        paymentRightCounter = 18;
                        transctionHeader = 26;
                        Receiptheader = 36;
                    }

                    try {

                        String printerModal = woyouService.getPrinterModal();

                        // The model reported by the service wins over the device name: if it
                        // contains T1mini-58, the narrow layout is restored even when a wide model
                        // name matched above.
                        if (printerModal.contains("T1mini-58")) {
                            lineLength = 31;
                            paymentLeftCounter = 16;
                            paymentRightCounter = 14;
                            transctionHeader = 22;
                            Receiptheader = 32;
                        }
                        woyouService.setAlignment(1, callback);
                        // lineLength doubles as the paper-width flag: 31 picks the 58 header here
                        // and print size 58 for the product list, and any other value picks 80.
                        if (lineLength == 31) {
                            String printingHeader = PrintUtils.getPrintingHeader(58);
                            woyouService.printOriginalText(printingHeader, callback);
                        } else {
                            String printingHeader = PrintUtils.getPrintingHeader(80);
                            woyouService.printOriginalText(printingHeader, callback);
                        }


                        woyouService.setAlignment(1, callback);
                        woyouService.lineWrap(1, callback);

                        String header = CommonUtils.printTransactionHeader(stockTransaction);
                        header += "\n";
                        woyouService.printTextWithFont(header, "", Receiptheader, callback);

                        woyouService.setAlignment(0, callback);

                        woyouService.printText(PrintUtils.getLineData(lineLength), callback);
                        String transactionDetails = "";
                        transactionDetails += PrintUtils.getTransactionDetails(stockTransaction);
                        woyouService.printTextWithFont(transactionDetails, "", transctionHeader, callback);
                        woyouService.printText(PrintUtils.getLineData(lineLength), callback);

                        // Table header
                        String tableData;
                        if (lineLength == 31) {
                            tableData = String.format("%-" + paymentLeftCounter + "s" + " %" + paymentRightCounter + "s\n", "Item", "Qty");
                            woyouService.printTextWithFont(tableData, "", transctionHeader, callback);
                        } else {
                            tableData = String.format("%-" + paymentLeftCounter + "s" + " %" + paymentRightCounter + "s\n", "Item", "Qty");
                            woyouService.printTextWithFont(tableData, "", transctionHeader, callback);
                        }

                        // Product detail
                        int print_size = 58;

                        if (lineLength != 31) {
                            print_size = 80;
                        }

                        woyouService.printText(PrintUtils.getLineData(lineLength), callback);

                        String productList = getProductList(stockTransaction.getTransactionProducts(), paymentLeftCounter, paymentRightCounter, print_size);
                        woyouService.printText(productList, callback);

                        woyouService.printText(PrintUtils.getLineData(lineLength), callback);

                        woyouService.setAlignment(2, callback);
                        // Unlike the two-column total on the stream and USB paths, the total here
                        // is one "Total Stock: n" line in the larger header font.
                        String totalprice = "Total Stock: " + calculateQty(stockTransaction.getTransactionProducts()) + "\n";
                        woyouService.printTextWithFont(totalprice, "", Receiptheader, callback);

                        // The service is asked for its model again: T1mini-58 feeds five lines
                        // before the cut and all others feed two.
                        if (woyouService.getPrinterModal().contains("T1mini-58")) {
                            woyouService.lineWrap(5, callback);
                        } else {
                            woyouService.lineWrap(2, callback);
                        }

                        // The drawer-open command is sent for every copy, just before the paper is
                        // cut.
                        woyouService.openDrawer(callback);
                        woyouService.cutPaper(callback);


                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                        }
                    });
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns at once when the default printer is disabled in AppSettings; otherwise the work runs
     * through TaskExecutor instead of the calling thread. The layout is fixed at 58 mm with a
     * 30-character rule and columns of 15 and 14. Each block of text is added as a print line, and
     * printing starts only after all lines are added.
     */
    public static void watchData(final Activity activity, final StockTransaction order) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The printer service is set up only on devices whose manufacturer and model
                    // string contains tormerix; on other devices the ServiceManager calls below
                    // run without this setup, and any exception they throw is only logged.
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().init(QBApp.getInstance());
                        ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                        ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                        ServiceManager.getInstence().getPrinter().cleanCache();
                    }
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                    }
                    String header = "";
                    int lineLength = 30;
                    int paymentLeftCounter = 15;
                    int paymentRightCounter = 14;
                    header += PrintUtils.getPrintingHeader(58) + "\n";
                    header += CommonUtils.printTransactionHeader(order).trim() + "\n";
                    header += PrintUtils.getLineData(lineLength);

                    e_2 printTextLine = new e_2();
                    printTextLine.setType(0);
                    printTextLine.setPosition(1);
                    printTextLine.setSize(24);
                    printTextLine.setContent(header);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

                    String transactionDetails = "";
                    // The details are padded to 44 characters and followed by the rule line,
                    // trimmed, in the same print line.
                    transactionDetails += String.format("%-" + 44 + "s", PrintUtils.getTransactionDetails(order));
                    transactionDetails += PrintUtils.getLineData(lineLength).trim();

                    printTextLine = new e_2();
                    printTextLine.setType(0);
                    printTextLine.setPosition(0);
                    printTextLine.setSize(24);
                    printTextLine.setContent(transactionDetails);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

                    String line = String.format("%-" + paymentLeftCounter + "s" + " %" + paymentRightCounter + "s\n", "Item", "Qty");
                    line += PrintUtils.getLineData(lineLength).trim();

                    printTextLine.setPosition(0);
                    printTextLine.setSize(24);
                    printTextLine.setContent(line);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

                    // Product detail
                    int print_size = 58;

                    String productList = getProductList(order.getTransactionProducts(), paymentLeftCounter, paymentRightCounter, print_size);
                    productList += PrintUtils.getLineData(lineLength).trim();

                    printTextLine.setPosition(0);
                    printTextLine.setSize(24);
                    printTextLine.setContent(productList);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

                    String totalprice = "";
                    // This path labels the total Total Items, and it ends with four newlines plus
                    // a bottom feed of 3 before beginPrint starts the job.
                    totalprice += String.format("%-" + paymentLeftCounter + "s" + " %" + paymentRightCounter + "s\n", "Total Items", calculateQty(order.getTransactionProducts()));
                    totalprice += PrintUtils.getLineData(lineLength);
                    totalprice += "\n\n\n\n";

                    printTextLine.setPosition(0);
                    printTextLine.setSize(24);
                    printTextLine.setContent(totalprice);
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
                    ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);
                    ServiceManager.getInstence().getPrinter().beginPrint(null);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        });
    }

    /**
     * Returns at once when the default printer is disabled. Otherwise it builds a JSON print
     * request and hands it to sendPrintData. Each entry of the Data array is a text block with
     * PrintDataType 0, a PrinterWidth, a centring flag and trimmed DataToPrint. The blocks are the
     * printing header, the transaction header, a separator, the details with the item table, and
     * the total.
     */
    public static void PrintThroughPinelabDevice(final Activity activity, final StockTransaction order) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int lineLength = 31;
        int paymentRightCounter = 8;

        String currentModelName = CommonUtils.getManufacturerAndModelName();

        // The one matched model name widens the rule to 47 and the quantity column to 22; the name
        // column stays 22 either way.
        if (currentModelName.contains("PAX E700")) {
            lineLength = 47;
            paymentRightCounter = 22;
        }
        JSONObject jsonParent = new JSONObject();
        JSONArray jsonArray = new JSONArray();


        JSONObject Data = new JSONObject();
        JSONObject Dataheader = new JSONObject();
        JSONObject Detail = new JSONObject();

        JSONObject DataReceiptHeader = new JSONObject();


        JSONObject DataProduct = new JSONObject();
        JSONObject DataFooter = new JSONObject();
        JSONObject DataSeperater = new JSONObject();
        JSONObject DataReceipt = new JSONObject();

        JSONObject DataSeperate = new JSONObject();


        try {
            String printingHeader = "";

            printingHeader += PrintUtils.getPrintingHeader(58);


            Dataheader.put("PrintDataType", "0");
            // PrinterWidth is given one more than the rule length: 32 for the 31-character rule
            // and 48 for 47.
            Dataheader.put("PrinterWidth", lineLength == 31 ? "32" : "48");
            Dataheader.put("IsCenterAligned", true);
            Dataheader.put("DataToPrint", printingHeader.trim());
            Dataheader.put("ImagePath", "0");
            Dataheader.put("ImageData", "0");
            jsonArray.put(Dataheader);

            String header = CommonUtils.printTransactionHeader(order) + "\n";
            DataReceiptHeader.put("PrintDataType", "0");
            DataReceiptHeader.put("PrinterWidth", "24");
            DataReceiptHeader.put("IsCenterAligned", true);
            DataReceiptHeader.put("DataToPrint", header.trim());
            DataReceiptHeader.put("ImagePath", "0");
            DataReceiptHeader.put("ImageData", "0");
            jsonArray.put(DataReceiptHeader);


            String spearator = PrintUtils.getLineData(22) + "\n";
            DataSeperate.put("PrintDataType", "0");
            DataSeperate.put("PrinterWidth", "24");
            DataSeperate.put("IsCenterAligned", true);
            DataSeperate.put("DataToPrint", spearator.trim());
            DataSeperate.put("ImagePath", "0");
            DataSeperate.put("ImageData", "0");
            jsonArray.put(DataSeperate);

            String details = "";
            details += String.format("%-" + 44 + "s", PrintUtils.getTransactionDetails(order) + "\n");
            details += PrintUtils.getLineData(lineLength);

            String line = details;
            // On the default widths "%-22s %8s" gives 22 + 1 + 8 = 31 characters, the length of
            // the rule; on the wider model it gives 45.
            line += String.format("%-" + 22 + "s" + " %" + paymentRightCounter + "s\n", "Item", "Qty");
            line += PrintUtils.getLineData(lineLength);
            // Product rows use a name width of 22 and the 58 layout on both models, only the
            // quantity width follows the model.
            line += getProductList(order.getTransactionProducts(), 22, paymentRightCounter, 58);


            DataProduct.put("PrintDataType", "0");

            DataProduct.put("PrinterWidth", lineLength == 31 ? "32" : "48");
            DataProduct.put("IsCenterAligned", false);
            DataProduct.put("DataToPrint", line.trim());
            DataProduct.put("ImagePath", "0");
            DataProduct.put("ImageData", "0");
            jsonArray.put(DataProduct);

            line = "";
            line += PrintUtils.getLineData(22);
            // Total Stock is 11 characters, longer than the 10-wide column. Format does not cut
            // it, so the row is the label, a space, and the total right-aligned in 10.
            line += String.format("%-" + 10 + "s" + " %" + 10 + "s\n", "Total Stock", calculateQty(order.getTransactionProducts()));
            line += PrintUtils.getLineData(22);


            DataFooter.put("PrintDataType", "0");
            DataFooter.put("PrinterWidth", "24");
            DataFooter.put("IsCenterAligned", false);
            DataFooter.put("DataToPrint", line.trim());
            DataFooter.put("ImagePath", "0");
            DataFooter.put("ImageData", "0");
            jsonArray.put(DataFooter);


            Chain chain = ChainReceiptSync.getChainInfo();


            // ApplicationId comes from the chain record returned by ChainReceiptSync.getChainInfo,
            // with fixed UserId, MethodId 1002 and VersionNo values in the same header object.
            Data.put("ApplicationId", chain.getPineLabsApiKey());
            Data.put("UserId", "Storefront");

            Data.put("MethodId", "1002");
            Data.put("VersionNo", "1.0");

            // The current time in milliseconds serves as the print reference, so each request
            // carries a time-based number.
            Detail.put("PrintRefNo", System.currentTimeMillis());
            Detail.put("SavePrintData", false);
            Detail.put("Data", jsonArray);


            jsonParent.put("Header", Data);
            jsonParent.put("Detail", Detail);
            // A failure in the JSON building, in the chain lookup or in sending the message is
            // caught below and only logged.
            sendPrintData(jsonParent);
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sends the request to the messenger held by QBApp. Messenger.send throws RemoteException when
     * the receiving process is gone, and that reaches the caller. A new ResponseHandler is made
     * for each request, and the no-argument Handler constructor ties it to the calling thread's
     * Looper, so the thread must have one.
     */
    public static void sendPrintData(JSONObject jsonObject) throws Exception {
        // The request code is the message's what, and the JSON travels as a string under
        // masterAppRequest.
        Message msg = Message.obtain(null,  QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, jsonObject.toString());
        msg.setData(bundle);
        msg.replyTo = new Messenger(new ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    /**
     * Handler of incoming messages from Server.
     */
    private static class ResponseHandler extends Handler {
        /**
         * Reads the reply JSON under masterAppResponse and takes ResponseMsg from its Response
         * object. Any value other than SUCCESS, compared case-insensitively, is shown as a toast.
         * A missing or malformed reply ends in the catch and is only logged.
         */
        @Override
        public void handleMessage(Message msg) {

            try {
                Bundle bundle = msg.getData();
                String Response = bundle.getString(QBApp.masterAppResponse);
                JSONObject JsonResponses = new JSONObject(Response);

                JSONObject PineLabResp = JsonResponses.getJSONObject("Response");

                String ResponseMessage = PineLabResp.getString("ResponseMsg");

                if (!ResponseMessage.equalsIgnoreCase("SUCCESS")) {

                    CommonUtils.showToast(QBApp.getInstance(),ResponseMessage);

                }
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception",  ex.getMessage());

            }
        }
    }
    public static void printByPaySwiff(Context con, StockTransaction order) {

    }

}
