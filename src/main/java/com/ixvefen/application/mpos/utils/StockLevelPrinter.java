/*
 * Prints a stock-level report to whichever printer channel a caller picks: a title with the
 * selected store, an item and quantity table, an item count, and the total inventory cost. The
 * channels are an AIDL print service, escape-command byte streams over Bluetooth, Wi-Fi sockets or
 * USB bulk transfers, a device print service fed line objects, a JSON request sent through a
 * Messenger to another app, and helper classes for other terminals. The channels built in this
 * class make their rows with getList and their amount with calculateTotalPrice. Most of them read
 * printer records from PrinterDao to decide the number of copies and whether a record applies. The
 * Messenger channel prints long lists in 50-item chunks. It keeps its progress in static fields
 * that PrintResponseHandler advances after each successful reply and reset clears.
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
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.Receipt;
import com.galvedex.printerlib.IminPrintUtils;
import com.brirara.apiservice.aidl.printer.UPrinter;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class StockLevelPrinter {
    static int chunk;
    /**
     * Store name printed on the second title line by every channel built here except watchData.
     * Callers set it before printing, and it keeps its value until it is overwritten.
     */
    public static String selectedStore = "";
    static boolean isFirstCondtionSatisfied = true;
    /**
     * Snapshot of the full list for the chunked Messenger print. Null means no chunked job is
     * running, and the first call of printByPineLabsWithChunks copies the caller's list into it.
     */
    static List<Product3> mainList;
    /**
     * Items not yet covered by an acknowledged chunk. It starts at the list size and drops by 50
     * after each SUCCESS reply, and a negative value ends the job.
     */
    static int nextItemsToPrint;
    /**
     * Start index of the next chunk. PrintResponseHandler moves it to the previous end index after
     * each SUCCESS reply.
     */
    static int totalPrintedItem;
    /**
     * Exclusive end index of the next full chunk. It starts at 50 and grows by 50 per acknowledged
     * chunk. All four chunk fields are static, so only one chunked job can be tracked at a time.
     */
    static int toIndex = 50;

    /**
     * Prints the report once per configured copy through the AIDL print service. For each copy it
     * picks a narrow or wide layout: device model checks can switch to the wide widths, then the
     * service's own printer model check forces the narrow ones back. The narrow layout uses title
     * font 32, item font 22 and a 31-dash ruler; the wide one uses 36, 26 and 47. A
     * RemoteException aborts only the current copy and is logged. Any other exception ends all
     * remaining copies with nothing logged.
     */
    public static void printThroughSunmi(Activity activity, PrinterSettings printer, ICallback mCallback, IWoyouService woyouService, List<Product3> productSummaryList) {
        try {
            // Each pass is one complete copy, from the header through the paper cut, so the copy
            // count from the printer record decides how many reports come out.
            for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                if (woyouService != null) {
                    boolean isA58PrinterModel = true;
                    int sweetAbrivationint = 14;
                    int proudctLengthAbrivation = 16;
                    String modelName = CommonUtils.getManufacturerAndModelName();
                    if (modelName.contains("") || modelName.contains("") || modelName.contains("") || modelName.contains("")) {
                        isA58PrinterModel = false;
                        proudctLengthAbrivation = 26;
                        sweetAbrivationint = 12;
                    }
                    try {
                        // the printer's own model overrides the device model with the 58mm layout
                        if (woyouService.getPrinterModal().contains("")) {
                            isA58PrinterModel = true;
                            proudctLengthAbrivation = 16;
                            sweetAbrivationint = 14;
                        }
                        ChainReceiptSync.getChainInfo();
                        // getList appends rows only when this receipt is non-null, so a null
                        // receipt prints the title and totals around an empty table.
                        Receipt receipt = ChainReceiptSync.getReceiptInfo();


                        woyouService.setAlignment(1, mCallback);
                        if (isA58PrinterModel) {
                            woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), mCallback);
                        } else {
                            woyouService.printOriginalText(PrintUtils.getPrintingHeader(80), mCallback);
                        }

                        woyouService.setAlignment(1, mCallback);
                        woyouService.lineWrap(1, mCallback);
                        String headerBuilder = "Stock Level" + "\n";
                        headerBuilder += selectedStore + "\n";
                        woyouService.printTextWithFont(headerBuilder, "", isA58PrinterModel ? 32 : 36, mCallback);
                        woyouService.setAlignment(0, mCallback);
                        woyouService.printText(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47), mCallback);
                        // The title row's pattern is built from the same name and quantity widths
                        // that are passed to getList below.
                        String tableHeader = String.format("%-" + proudctLengthAbrivation + "" + sweetAbrivationint + "", "Item", "Qty");
                        woyouService.printTextWithFont(tableHeader, "", isA58PrinterModel ? 22 : 26, mCallback);
                        int printerWith = isA58PrinterModel ? 58 : 80;
                        woyouService.printText(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47), mCallback);
                        String items = getList(receipt, productSummaryList, proudctLengthAbrivation, sweetAbrivationint, printerWith);
                        woyouService.printText(items, mCallback);
                        woyouService.printText(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47), mCallback);

                        woyouService.setAlignment(2, mCallback);
                        int textFontLineSize = isA58PrinterModel ? 22 : 26;
                        int textFontsize = isA58PrinterModel ? 32 : 36;
                        woyouService.printTextWithFont("", "", textFontLineSize, mCallback);
                        // The count is the number of list entries, not the sum of their
                        // quantities. The amount is the rounded inventory cost sum from
                        // calculateTotalPrice.
                        String total = "Total Items: " + productSummaryList.size() + "\n";
                        woyouService.printTextWithFont(total, "", textFontLineSize, mCallback);
                        String totalAmountString = "Total Amount: " + calculateTotalPrice(productSummaryList) + "\n";
                        woyouService.printTextWithFont(totalAmountString, "", textFontsize, mCallback);
                        woyouService.lineWrap(4, mCallback);
                        woyouService.cutPaper(mCallback);

                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception",e.getMessage());
                    }

                } else {
                    // With no service bound, a no-printer toast is posted on the UI thread, since
                    // this loop runs on a background task; this repeats once per configured copy.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Writes one copy of the report as raw bytes to an already open stream. The caller flushes
     * both writers afterwards. Any width other than 80 gets the narrow layout: name column 16,
     * quantity column 4, total label 16, total value 14 and a 31-dash ruler. Width 80 gives 24,
     * 10, 20 and 20 and a 47-dash ruler. Exceptions propagate to the caller, which decides whether
     * to show an error. Text goes out through getBytes in the platform's default charset.
     */
    private static void printThroughStream(DataOutputStream dataOutputStream, PrintWriter printWriter, int printerWith, List<Product3> productSummaryList) throws Exception {
        boolean isA58PrinterModel = true;
        int productLengthAbrivation = 16;
        int productLengthAbrivationToCut = 16;
        int sweetAbrivationint = 4;
        int totalAbrivationint = 14;
        if (printerWith == 80) {
            productLengthAbrivation = 24;
            sweetAbrivationint = 10;
            productLengthAbrivationToCut = 20;
            totalAbrivationint = 20;
            isA58PrinterModel = false;

        }
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        byte[] boldStart = {};
        byte[] fontStart = {};
        byte[] heightStart = {};
        dataOutputStream.write(boldStart);
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        // The printing header is computed here but written only after the title and store lines
        // are appended to it, so a ruler line reaches the printer ahead of it.
        String headerBuilder = PrintUtils.getPrintingHeader(printerWith) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(fontStart);
        dataOutputStream.write(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47).getBytes());
        dataOutputStream.write(boldStart);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);

        headerBuilder += "Stock Level" + "\n";
        headerBuilder += selectedStore + "\n";
        // Only the style bytes written before the header differ between widths. The header text
        // itself is the same.
        if (printerWith == 58) {
            dataOutputStream.write(heightStart);
        } else {
            dataOutputStream.write(fontStart);
        }
        dataOutputStream.write(headerBuilder.getBytes());


        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(fontStart);
        dataOutputStream.write(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47).getBytes());

        dataOutputStream.write(boldStart);


        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(fontStart);
        dataOutputStream.write(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47).getBytes());
        dataOutputStream.write(fontStart);
        String tableHeader = String.format("%-" + productLengthAbrivation + "", "Item", "Qty");
        dataOutputStream.write(tableHeader.getBytes());
        dataOutputStream.write(fontStart);
        dataOutputStream.write(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47).getBytes());
        dataOutputStream.write(boldStart);
        // Rows use the same name and quantity widths as the title row above. With a null receipt
        // this string is empty.
        String items = getList(receipt, productSummaryList, productLengthAbrivation, sweetAbrivationint, printerWith);
        dataOutputStream.write(items.getBytes());
        dataOutputStream.write(fontStart);
        dataOutputStream.write(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47).getBytes());
        dataOutputStream.write(fontStart);

        String total = "";
        // The total labels use their own widths, which on the wide layout are narrower than the
        // name column (20 against 24).
        total += String.format("%-" + productLengthAbrivationToCut + "" + totalAbrivationint + "", "Total Item", productSummaryList.size());
        total += (String.format("%-" + productLengthAbrivationToCut + "" + totalAbrivationint + "", "Total Amount", calculateTotalPrice(productSummaryList)));
        dataOutputStream.write(total.getBytes());
        dataOutputStream.write(fontStart);
        dataOutputStream.write(PrintUtils.getLineData(isA58PrinterModel ? 31 : 47).getBytes());
        dataOutputStream.write("\n".getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        // The shared receipt footer closes the report, followed by two blank lines.
        dataOutputStream.write((ReceiptPrinter7.getFooter() + "\n\n").getBytes());
        printWriter.println(new char[]{});
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);

    }

    /**
     * For each connected socket, looks up the printer record by the remote device address and
     * sends the configured number of copies through printThroughStream, flushing after each copy.
     * Copies go out only when the record's connection type is "Bluetooth Printer"; the model and
     * type branches below all make the same call. A failure on one socket shows the no-printer
     * toast on the UI thread and is logged, and the loop moves on to the next socket. Neither
     * wrapper is closed here, so the socket stays open for the caller.
     */
    public static void printByBluetoothPrinter(Activity activity, List<BluetoothSocket> mmSocketList, List<Product3> productSummaryList) {
        for (BluetoothSocket bluetoothSocket : mmSocketList) {
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                PrinterSettings printer = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice()
                        .getAddress());
                try {
                    // Both wrappers sit on the same socket stream. The PrintWriter is flushed
                    // first, then the data stream.
                    DataOutputStream dataOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                    PrintWriter printWriter = new PrintWriter(dataOutputStream);
                    for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                        if (printer.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printer.getPrinterModel().equalsIgnoreCase("OTHER")) {
                                if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                    printThroughStream(dataOutputStream, printWriter, printer.getPrintSize(), productSummaryList);
                                    printWriter.flush();
                                    dataOutputStream.flush();
                                } else {

                                    printThroughStream(dataOutputStream, printWriter, printer.getPrintSize(), productSummaryList);
                                    printWriter.flush();
                                    dataOutputStream.flush();
                                }
                            } else {
                                printThroughStream(dataOutputStream, printWriter, printer.getPrintSize(), productSummaryList);
                                printWriter.flush();
                                dataOutputStream.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(QBApp.getInstance(), activity.getString(R.string.no_printer_msg));
                        }
                    });
                    ErrorHelper.LogD("Exception",e.getMessage());
                }

            }
        }
    }

    /**
     * Android does not allow network work on the main thread, so the sockets are opened on a new
     * thread. Each record whose model is OTHER and whose connection type is "WI-FI Printer" gets a
     * fresh socket to its IP on port 9100 with a 3000 ms connect timeout, then receives the
     * configured number of copies. An exception for one printer shows a toast naming that printer
     * and is logged, and the loop continues with the next record. The outer catch covers only
     * creating and starting the thread.
     */
    public static void printThroughWifiPrinter(Activity activity, List<Product3> productSummaryList) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printers = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printers) {
                        Socket s = null;
                        try {
                            if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                s = new Socket();
                                try {
                                SocketAddress sockaddr = new InetSocketAddress(printer.getIpAddress(), Integer.parseInt("9100"));
                                s.connect(sockaddr, 3000);
                                DataOutputStream dataOutputStream = new DataOutputStream(s.getOutputStream());
                                // Both writers wrap the socket's output stream. The PrintWriter
                                // buffers its text until it is flushed.
                                PrintWriter printWriter = new PrintWriter(s.getOutputStream());

                                for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                                    // For the BOTH type the thread waits one second after writing
                                    // a copy before flushing it. Other types are flushed at once.
                                    if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                        printThroughStream(dataOutputStream, printWriter, printer.getPrintSize(), productSummaryList);
                                        Thread.sleep(1000);
                                        printWriter.flush();
                                        dataOutputStream.flush();
                                    } else {

                                        printThroughStream(dataOutputStream, printWriter, printer.getPrintSize(), productSummaryList);
                                        printWriter.flush();
                                        dataOutputStream.flush();
                                    }

                                }
                                } finally {
                                    // Closing in finally releases the socket after all copies, and
                                    // also when a connect or write fails part way.
                                    s.close();
                                }


                            }
                        } catch (Exception e) {

                            // The toast needs the UI thread, and it names the failing printer so
                            // each unreachable record is reported separately.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(activity, printer.getPrinterName()+" "+QBApp.getInstance().getString(R.string.printer_not_connected));
                                }
                            });
                            ErrorHelper.LogD("Exception",e.getMessage());
                        }


                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

    }

    /**
     * Queues the report on TaskExecutor for the device print service from ServiceManager, always
     * with the narrow layout: header width 58, 30-dash rulers, name width 15, quantity width 14
     * and text size 24. When the device model string matches, the service is first initialised and
     * its gray level, font and cache are set. The text is added as four print lines, then printing
     * starts after a three-line bottom feed. Any exception is only logged. One copy is printed,
     * without the store line and without reading printer records.
     */
    public static void watchData(Activity mContext, List<Product3> productSummaryList) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix"))
                    {
                        ServiceManager.getInstence().init(QBApp.getInstance());
                        ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                        ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                        ServiceManager.getInstence().getPrinter().cleanCache();
                    }
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix"))
                    {
                        ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                    }
                    String header = "";

                    header += PrintUtils.getPrintingHeader(58) + "\n";
                    header += PrintUtils.getLineData(30);
                    header += "Stock Level" + "\n";
                    header += PrintUtils.getLineData(30);
                    // One e_2 instance is reset with position, size and content before each
                    // addPrintLine call. Type 0 is set once here and kept for all four lines.
                    e_2 line = new e_2();
                    line.setType(0);
                    line.setPosition(1);
                    line.setSize(24);
                    line.setContent(header);
                    ServiceManager.getInstence().getPrinter().addPrintLine(line);
                    String tableHeader = String.format("%-" + 15 + "" + 14 + "", "Item", "Qty");
                    tableHeader += PrintUtils.getLineData(30);
                    line.setPosition(0);
                    line.setSize(24);
                    line.setContent(tableHeader);
                    ServiceManager.getInstence().getPrinter().addPrintLine(line);
                    // Rows come from getList with the same 15 and 14 widths as the title row
                    // above.
                    String items = getList(ChainReceiptSync.getReceiptInfo(), productSummaryList, 15, 14,58);
                    items += PrintUtils.getLineData(30);

                    line.setPosition(0);
                    line.setSize(24);
                    line.setContent(items);
                    ServiceManager.getInstence().getPrinter().addPrintLine(line);
                    String total = "";
                    total += String.format("%-" + 15 + "" + 14 + "", "Total Item", productSummaryList.size());
                    total += (String.format("%-" + 15 + "" + 14 + "", "Total Amount", calculateTotalPrice(productSummaryList)));
                    total += PrintUtils.getLineData(30);


                    line.setPosition(0);
                    line.setSize(24);
                    line.setContent(total);
                    ServiceManager.getInstence().getPrinter().addPrintLine(line);

                    ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);
                    ServiceManager.getInstence().getPrinter().beginPrint(null);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }
            }
        });

    }


    /**
     * Sends the report through printByPineLabs one chunk per call. PrintResponseHandler calls back
     * here after each SUCCESS reply, so a chunk is sent only after the previous one was accepted.
     * Example with 120 items: the first call copies the list, sets the remaining count to 120 and
     * sends items 0 to 49. The next call has total 50, end 100 and 70 remaining, and sends 50 to
     * 99. Then total is 100, end 150 and 20 remaining; 20 is not above 100, so the tail 100 to 119
     * is sent. The last reply makes the remaining count -30, which resets the state.
     */
    public static void printByPineLabsWithChunks(List<Product3> productSummaryList, int itemTOPrint) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try{
        // Only the first call of a job copies the list. Later calls, made from the response
        // handler, keep using this snapshot.
        if (mainList == null) {
            mainList = new ArrayList<>(productSummaryList);
            nextItemsToPrint = mainList.size();
        }
        // A negative remaining count means the last chunk was acknowledged. The state goes back to
        // its initial values, the same ones reset sets, and nothing is printed.
        if (nextItemsToPrint < 0) {
            totalPrintedItem = 0;
            nextItemsToPrint = 0;
            toIndex = 50;
            mainList = null;
            return;
        }
        // A list shorter than 50 is sent whole in one request.
        if (mainList.size() < 50) {
            printByPineLabs(null, productSummaryList);
        }
        // While more items remain than have been printed, the next full 50-item window is sent.
        // Otherwise the remaining tail up to the end of the list is sent.
        if (nextItemsToPrint > totalPrintedItem) {
            printByPineLabs(null, new ArrayList<>(mainList.subList(totalPrintedItem, toIndex)));
        } else {
            printByPineLabs(null, new ArrayList<>(mainList.subList(totalPrintedItem, mainList.size())));
        }
        }catch (Exception e){
            
        }
    }

    /**
     * Clears the chunk state so the next printByPineLabsWithChunks call starts a new job from the
     * caller's list. printByPineLabs and printByIminPrinter also call it on their failure paths.
     */
    public static void reset() {
        totalPrintedItem = 0;
        nextItemsToPrint = 0;
        toIndex = 50;
        mainList = null;
    }

    /**
     * Builds one JSON print request and sends it through sendPrintData; the reply arrives later in
     * PrintResponseHandler. Detail.Data holds four text blocks: the printing header, the title
     * with the store name, the table with its rows, and the totals. Each block has PrintDataType
     * "0", a PrinterWidth of "32" or "48", a centring flag and trimmed DataToPrint. Header carries
     * the application id from the chain info, method id 1002 and version 1.0. Any failure is
     * logged and the chunk state is reset, so an interrupted chunked job starts over on its next
     * call.
     */
    public static void printByPineLabs(Activity activity, List<Product3> productSummaryList) {
        boolean isA58PrinterModel = true;
        int sweetAbrivationint = 14;
        int proudctLengthAbrivation = 14;
        String modelName = CommonUtils.getManufacturerAndModelName();
        if (modelName.contains("")) {
            isA58PrinterModel = false;
            proudctLengthAbrivation = 22;
            sweetAbrivationint = 22;
        }
        try {
            JSONObject headerMessage = new JSONObject();
            JSONObject headerMessage0 = new JSONObject();
            JSONObject headerMessage1 = new JSONObject();
            JSONObject footer1 = new JSONObject();
            JSONObject footer2 = new JSONObject();
            JSONArray dataToPrint = new JSONArray();

            String header = "";
            header += PrintUtils.getPrintingHeader(58);
            header += PrintUtils.getLineData(isA58PrinterModel ? 31 : 47);
            header += "\n";
            headerMessage.put("PrintDataType", "0");
            headerMessage.put("PrinterWidth", isA58PrinterModel ? "32" : "48");
            headerMessage.put("IsCenterAligned", true);
            // trim removes leading and trailing whitespace, including the newline appended just
            // above.
            headerMessage.put("DataToPrint", header.trim());
            headerMessage.put("ImagePath", "0");
            headerMessage.put("ImageData", "0");

            dataToPrint.put(headerMessage);

            String headerBuilder = "";
            headerBuilder += "Stock Level" + "\n";
            headerBuilder += selectedStore + "\n";
            headerBuilder += PrintUtils.getLineData(isA58PrinterModel ? 31 : 47);
            headerBuilder += "\n";
            headerMessage0.put("PrintDataType", "0");

            headerMessage0.put("PrinterWidth", isA58PrinterModel ? "32" : "48");
            headerMessage0.put("IsCenterAligned", true);
            headerMessage0.put("DataToPrint", headerBuilder.trim());
            headerMessage0.put("ImagePath", "0");
            headerMessage0.put("ImageData", "0");
            dataToPrint.put(headerMessage0);

            Receipt receipt = ChainReceiptSync.getReceiptInfo();

            String tableHeader = "";
            tableHeader += String.format("%-" + proudctLengthAbrivation + "" + sweetAbrivationint + "", "Item", "Qty");
            tableHeader += PrintUtils.getLineData(isA58PrinterModel ? 31 : 47);
            tableHeader += "\n";
            // The item rows are placed inside the same block as the table title and rulers, so
            // they print with that block's left alignment.
            String items = getList(receipt, productSummaryList, proudctLengthAbrivation, sweetAbrivationint, 58);
            tableHeader += items;
            tableHeader += PrintUtils.getLineData(isA58PrinterModel ? 31 : 47);
            tableHeader += "\n";
            headerMessage1.put("PrintDataType", "0");

            headerMessage1.put("PrinterWidth", isA58PrinterModel ? "32" : "48");
            headerMessage1.put("IsCenterAligned", false);
            headerMessage1.put("DataToPrint", tableHeader.trim());
            headerMessage1.put("ImagePath", "0");
            headerMessage1.put("ImageData", "0");
            dataToPrint.put(headerMessage1);


            String total = "";
            // These totals cover only this request's list, so in a chunked job each chunk prints
            // its own count and amount.
            total += String.format("%-" + proudctLengthAbrivation + "" + sweetAbrivationint + "", "Total Item", productSummaryList.size());
            total += (String.format("%-" + proudctLengthAbrivation + "" + sweetAbrivationint + "", "Total Amount", calculateTotalPrice(productSummaryList)));
            total += PrintUtils.getLineData(isA58PrinterModel ? 31 : 47);
            total += "\n\n\n";
            footer2.put("PrintDataType", "0");
            footer2.put("PrinterWidth", isA58PrinterModel ? "32" : "48");
            footer2.put("IsCenterAligned", false);
            footer2.put("DataToPrint", total.trim());
            footer2.put("ImagePath", "0");
            footer2.put("ImageData", "0");
            dataToPrint.put(footer2);


            JSONObject header3 = new JSONObject();
            // If getChainInfo returns null, the NullPointerException lands in the catch below and
            // resets the chunk state.
            header3.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            header3.put("UserId", "DemoMerchant");
            header3.put("MethodId", "1002");
            header3.put("VersionNo", "1.0");

            JSONObject detail = new JSONObject();
            // The reference is the current time in milliseconds, so each request, including each
            // chunk, carries a time-based reference.
            detail.put("PrintRefNo", System.currentTimeMillis());
            detail.put("SavePrintData", false);
            detail.put("Data", dataToPrint);

            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("Header", header3);
            mainJsonObject.put("Detail", detail);


            sendPrintData(mainJsonObject);
        } catch (Exception e) {

            ErrorHelper.LogD("Exception",e.getMessage());
            reset();
        }

    }

    /**
     * Builds the item rows as one string, one row per product. Names that are at least
     * productLengthAbrivation long are split by ReceiptPrinter7.splitEqually into pieces. The
     * first piece carries the quantity, which is the inventory amount from removeLastFromDouble
     * plus the unit short name, and later pieces get an empty quantity column. Shorter names are
     * trimmed and padded. Rows are appended only when receipt is non-null, so a null receipt or an
     * empty list yields an empty string.
     */
    public static String getList(Receipt receipt, List<Product3> productSummaries, int productLengthAbrivation, int sweetAbrivationint,int printerWith) {


        String content = "";
        for (int i = 0; i < productSummaries.size(); i++) {
            Product3 productSummary = productSummaries.get(i);
            String productName = productSummary.getProductName();
            String productNametoAd = productName;
            String nameToPrint;
            // The length test uses the untrimmed name, while the padding branch below trims it
            // first.
            if (productNametoAd.length() >= productLengthAbrivation) {
                List<String> nameList = ReceiptPrinter7.splitEqually(productName, productLengthAbrivation);


                nameToPrint = "";
                for (int j = 0; j < nameList.size(); j++) {
                    if (j == 0) {
                        nameToPrint += String.format("%-"+productLengthAbrivation+""+sweetAbrivationint+"", nameList.get(j), ReceiptPrinter7.removeLastFromDouble(productSummary.getInventoryAmount())+" "+CommonUtils.getUnitShortNameForPrint(productSummary.getUnitName()));
                    } else {
                        nameToPrint += String.format("%-"+productLengthAbrivation+""+sweetAbrivationint+"", nameList.get(j), "");
                    }
                }

            } else {
                productName = productName.trim();

                StringBuilder product = new StringBuilder();
                product.append(productName);
                int productNameLength = productName.length();
                if (productName.length() < productLengthAbrivation) {

                    // The padding adds the width minus the length minus one spaces. For width 16
                    // and "Milk" (4), k runs from 1 to 11, giving 11 spaces and a 15-character
                    // name.
                    for (int k = 1; k < productLengthAbrivation - productNameLength; k++) {
                        product.append(" ");
                    }
                }
                // For the example above, the pattern width is the padded length, 15, one below
                // productLengthAbrivation.
                nameToPrint = String.format("%-"+(product.length() == productLengthAbrivation ? productLengthAbrivation - 1 : product.length())+""+sweetAbrivationint+"", product, ReceiptPrinter7.removeLastFromDouble(productSummary.getInventoryAmount())+" "+CommonUtils.getUnitShortNameForPrint(productSummary.getUnitName()));
            }
            // Only a non-null receipt lets the row into the output.
            if(receipt != null)
            {
                receipt.isShowProductSize();
                content += nameToPrint;
            }

        }
        return content;
    }

    /**
     * Sums getInventoryCost over the list and rounds the sum to 2 places through
     * StringUtils.roundDouble. An empty list passes 0 to the rounding, and a null list throws
     * NullPointerException in the loop.
     */
    public static double calculateTotalPrice(List<Product3> productSummaryList) {
        double finalPrice = 0;
        for (Product3 product : productSummaryList) {

            finalPrice += product.getInventoryCost();

        }
        return StringUtils.roundDouble(finalPrice, 2);
    }


    /**
     * Wraps the JSON text in a Message whose what value is QBApp.requestCode, under the bundle key
     * QBApp.masterAppRequest, and sends it through the application's server Messenger. replyTo
     * points at a new PrintResponseHandler, which receives the answer. The no-argument Handler
     * constructor binds to the calling thread's Looper, so the calling thread must have one or
     * construction throws; the reply is then handled on that thread. Messenger.send throws
     * RemoteException if the target process has died, and the exception propagates to the caller.
     */
    public static void sendPrintData(JSONObject request) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);

        Bundle b = new Bundle();

        b.putString(QBApp.masterAppRequest, request.toString());


        msg.setData(b);
        msg.replyTo = new Messenger(new PrintResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);

    }

    /**
     * Returns at once when the default printer is disabled. Otherwise it queues a task that reads
     * the printer records and calls printThroughSunmi for each record whose model name matches,
     * and that call prints the record's copy count. Both type branches make the same call. Only
     * failures to queue are logged here; printing errors are handled inside printThroughSunmi.
     */
    public static void printBySunmiPrinter(Activity activity, ICallback mCallback, IWoyouService woyouService, List<Product3> productSummaryList) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printers = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printers) {
                        if (printer.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                printThroughSunmi(activity, printer, mCallback, woyouService, productSummaryList);

                            } else {

                                printThroughSunmi(activity, printer, mCallback, woyouService, productSummaryList);

                            }

                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * Passes the whole list to printByIminPrinter in one call, using none of the chunk state.
     * Exceptions are swallowed.
     */
    public static void printByIminWithChunks(List<Product3> productSummaryList, int itemTOPrint, IminPrintUtils mIminPrintUtils, Activity activity) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            printByIminPrinter(activity, mIminPrintUtils, productSummaryList);
        }catch (Exception e){

        }
    }

    /**
     * Queues a task that hands the list and each matching printer record to
     * IminPrintHelper.printStockLeverSummary. A record matches through one of two case-insensitive
     * model names, one of them being other, and both type branches make the same call. If queuing
     * fails, the error is logged and the chunk state is reset.
     */
    public static void printByIminPrinter(Activity activity, IminPrintUtils mIminPrintUtils, List<Product3> productSummaryList) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printers = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printers) {
                        if (printer.getPrinterModel().equalsIgnoreCase("iMin") || printer.getPrinterModel().equalsIgnoreCase("other")) {
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                IminPrintHelper.printStockLeverSummary(activity, mIminPrintUtils, productSummaryList, printer);

                            } else {

                                IminPrintHelper.printStockLeverSummary(activity, mIminPrintUtils, productSummaryList, printer);

                            }

                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
            reset();
        }
    }

    /**
     * Sends the report through USB bulk transfers on a new thread. A print size of 80 uses a
     * 43-character ruler and a 32-character name column; any other size uses 31 and 20. The
     * quantity column is always 10. Each section is preceded by an alignment command and sent as
     * its own transfer with timeout 0, which Android treats as no timeout, so a stalled endpoint
     * blocks only this thread.
     */
    public static void printInventoryLevelThroughUsb(UsbDeviceConnection mUsbDeviceConnection, UsbEndpoint mEndpointBulkOut, List<Product3> productSummaries, int printSize) {


        int productNameLength;
        int paymentLeftCounter;
        if (printSize == 80) {
            productNameLength = 43;
            paymentLeftCounter = 32;

        } else {
            productNameLength = 31;
            paymentLeftCounter = 20;
        }
        int finalLineLength = productNameLength;
        int finalPaymentLeftCounter = paymentLeftCounter;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                String header = "";

                header += PrintUtils.getPrintingHeader(printSize) + "\n";
                header += PrintUtils.getLineData(finalLineLength);
                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, header.getBytes(), header.getBytes().length, 0);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                header = "";
                header += "Stock Level" + "\n";
                header += selectedStore + "\n";
                header += PrintUtils.getLineData(finalLineLength);
                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, header.getBytes(), header.getBytes().length, 0);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                String tableHeader = String.format("%-" + finalPaymentLeftCounter + "" + 10 + "", "Item", "Qty");
                tableHeader += PrintUtils.getLineData(finalLineLength);
                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, tableHeader.getBytes(), tableHeader.getBytes().length, 0);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                // Rows use the name column width, not the ruler length, so their width stays below
                // the ruler.
                String itemData = getList(ChainReceiptSync.getReceiptInfo(), productSummaries, finalPaymentLeftCounter, 10, printSize);
                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, itemData.getBytes(), itemData.getBytes().length, 0);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                String footerData = "";

                footerData += PrintUtils.getLineData(finalLineLength);
                // Both totals are laid out by
                // ProductRepository.createMultiPlinePrintOutputforTwoColoumn with the same 20 or
                // 32 and 10 widths as the rows.
                footerData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", productSummaries.size() + "", finalPaymentLeftCounter, 10);
                footerData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", calculateTotalPrice(productSummaries) + "", finalPaymentLeftCounter, 10);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, footerData.getBytes(), footerData.getBytes().length, 0);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                mUsbDeviceConnection.bulkTransfer(mEndpointBulkOut, new byte[]{}, 4, 0);


            }
        });
        thread.start();
    }

    /**
     * Queues a task that hands the list and each printer record passing the model checks to
     * IngenicoReceiptPrinter.printStockLevelThroughInGenicoPrinter. One of the checks accepts
     * other, and both type branches make the same call. Queuing failures are logged.
     */
    public static void printByIngenicoPrinter(Activity activity, UPrinter mUPrinter, List<Product3> productSummaryList) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printers = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printers) {
                        if (printer.getPrinterModel().equalsIgnoreCase("") || printer.getPrinterModel().equalsIgnoreCase("other")) {
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                IngenicoReceiptPrinter.printStockLevelThroughInGenicoPrinter(activity, printer, mUPrinter, productSummaryList);

                            } else {

                                IngenicoReceiptPrinter.printStockLevelThroughInGenicoPrinter(activity, printer, mUPrinter, productSummaryList);

                            }

                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * Queues a task that hands the list and each printer record passing the model check to
     * PaxPrinterHelper.printStockLevelPaxPrinter. Both type branches make the same call, and
     * queuing failures are logged.
     */
    public static void printByPaxPrinter(Activity activity, List<Product3> productSummaryList) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printers = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printers) {
                        if (printer.getPrinterModel().equalsIgnoreCase("")) {
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printStockLevelPaxPrinter(activity, productSummaryList, printer);

                            } else {

                                PaxPrinterHelper.printStockLevelPaxPrinter(activity, productSummaryList, printer);

                            }

                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    public static void printByPaySwiff(Context activity, List<Product3> productSummaryList) {
    }

    /**
     * Handles replies to the Messenger print requests on the Looper it was created on. It parses
     * the JSON under QBApp.masterAppResponse and reads Response.ResponseMsg. Any value other than
     * SUCCESS (case-insensitive) is shown as a toast, and the chunked job stops advancing. Its
     * state then stays in place until reset clears it. Parse errors, including a missing bundle
     * entry, are only logged.
     */
    private static class PrintResponseHandler extends Handler {

        @Override

        public void handleMessage(Message msg) {

            try {
                String responseJsonString = msg.getData().getString(QBApp.masterAppResponse);
                JSONObject response = new JSONObject(responseJsonString);
                JSONObject responseObject = response.getJSONObject("Response");
                String responseMessage = responseObject.getString("ResponseMsg");
                if (!responseMessage.equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(QBApp.getInstance(), responseObject.getString("ResponseMsg"));
                }

                if (responseMessage.equalsIgnoreCase("SUCCESS")) {
                    // advance to the next chunk of 50 items
                    totalPrintedItem = toIndex;
                    toIndex = toIndex + 50;
                    nextItemsToPrint = nextItemsToPrint - 50;
                    // The next call either sends the next window or, once the remaining count is
                    // negative, clears the state and stops.
                    printByPineLabsWithChunks(mainList, nextItemsToPrint);

                }

            } catch (Exception e) {
                ErrorHelper.LogD("Exception",e.getMessage());
            }

        }
    }
}
