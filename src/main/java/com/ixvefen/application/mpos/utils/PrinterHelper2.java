/*
 * Sends kitchen tickets for a ProformaInvoice to several kinds of printer: USB printers through
 * PrintDispatcher, paired Bluetooth sockets, raw TCP Wi-Fi printers, the Sunmi AIDL printer
 * service, a USB bulk endpoint, and a Pine Labs JSON request handed to the hosting activity. The
 * Bluetooth and Wi-Fi paths share printThroughStream, which writes ESC/POS alignment bytes and
 * plain text. All text paths build their item lines with getProductListDetails. Printers are
 * chosen from PrinterDao settings by comparing strings, ignoring case: model "OTHER", a connection
 * type, and printer type "KITCHEN" or "BOTH". The Wi-Fi, Sunmi and USB bulk paths do their I/O off
 * the caller's thread, while the Bluetooth and PrintDispatcher paths run on the calling thread.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Holds only static methods and no fields, so calls share no state; each call reads printer
 * settings or device state for itself.
 */
public class PrinterHelper2 {


    /**
     * Walks every saved printer and hands each USB printer of model OTHER whose type is KITCHEN or
     * BOTH to PrintDispatcher, one call per match. The try wraps the whole loop, so an exception
     * on one printer skips every printer after it; the exception is only logged.
     */
    public static void printProformaUsb(Context ctx, ProformaInvoice order) {

        try {
            for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                    if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                        PrintDispatcher.PrintProformaKot(ctx, order, printerSettings);
                    }
                }
            }
        } catch (Exception exc) {
            ErrorHelper.LogD("Exception", exc.getMessage());
        }
    }

    /**
     * Prints on each non-null socket in turn, using the settings stored for that socket's remote
     * device address. The streams are wrapped but never closed, so the sockets stay open and
     * remain owned by the caller. Each socket has its own try, so one failing printer does not
     * stop the others.
     */
    public static void printReceiptByBluetoothPrinter(Context ctx, List<BluetoothSocket> socketList, ProformaInvoice order) {
        for (BluetoothSocket socket : socketList) {
            if (socket == null) continue;
            try {
                PrinterSettings settings = PrinterDao.getPrintSize(socket.getRemoteDevice().getAddress());
                DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
                PrintWriter printWriter = new PrintWriter(dataOutputStream);
                // Sends one ticket per configured copy. A copy count of zero or less sends
                // nothing.
                for (int i = 0; i < settings.getNumberOfPrint(); i++) {
                    if (settings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                        // The outer test is false only for model OTHER with type BOTH, and that
                        // pair always prints through the else branch. Every other pair prints only
                        // when the type is KITCHEN. For example, model OTHER with type KITCHEN
                        // passes the outer test and then the inner one, so it prints; model OTHER
                        // with any type other than KITCHEN or BOTH passes the outer test, fails
                        // the inner one, and prints nothing.
                        if (!settings.getPrinterModel().equalsIgnoreCase("OTHER") || !settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                printThroughStream(dataOutputStream, printWriter, settings, order);
                                // The writer is flushed first so its buffered lines reach the data
                                // stream, and then the data stream pushes everything to the
                                // socket.
                                printWriter.flush();
                                dataOutputStream.flush();
                            }
                        } else {
                            printThroughStream(dataOutputStream, printWriter, settings, order);
                            printWriter.flush();
                            dataOutputStream.flush();
                        }
                    }
                }
            } catch (Exception exc) {
                ErrorHelper.LogD("Exception", exc.getMessage());
            }

        }
    }

    /**
     * Uses the same per-socket lookup, copy loop and type selection as
     * printReceiptByBluetoothPrinter, so the same sockets and settings give the same output.
     */
    public static void printKotByBluetoothPrinter(Context ctx, List<BluetoothSocket> socketList, ProformaInvoice order) {
        for (BluetoothSocket socket : socketList) {
            if (socket == null) continue;
            try {
                PrinterSettings settings = PrinterDao.getPrintSize(socket.getRemoteDevice().getAddress());
                DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
                PrintWriter printWriter = new PrintWriter(dataOutputStream);
                for (int i = 0; i < settings.getNumberOfPrint(); i++) {
                    if (settings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                        if (!settings.getPrinterModel().equalsIgnoreCase("OTHER") || !settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                printThroughStream(dataOutputStream, printWriter, settings, order);
                                printWriter.flush();
                                dataOutputStream.flush();
                            }
                        } else {
                            printThroughStream(dataOutputStream, printWriter, settings, order);
                            printWriter.flush();
                            dataOutputStream.flush();
                        }
                    }
                }
            } catch (Exception exc) {
                ErrorHelper.LogD("Exception", exc.getMessage());
            }

        }
    }

    /**
     * Returns at once and does the network work on a new thread, so the caller gets no result or
     * completion signal; failures are only logged. For each Wi-Fi printer of model OTHER, it opens
     * a fresh TCP connection, prints the copies when the type is BOTH or KITCHEN, and closes the
     * connection.
     */
    public static void printThroughWifiPrinter(Context ctx, ProformaInvoice order) {

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (PrinterSettings wifiPrinter : PrinterDao.getPrinterList()) {
                            if (wifiPrinter.getPrinterModel().equalsIgnoreCase("OTHER") && wifiPrinter.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                // A new socket is made for each printer and closed in the finally
                                // block, even when connecting fails.
                                Socket socket = new Socket();

                                try {
                                // Port 9100 is the usual raw printing port. The 3000 ms timeout
                                // means an unreachable printer is given up on after about three
                                // seconds; the error is logged and the loop moves on to the next
                                // printer.
                                socket.connect(new InetSocketAddress(wifiPrinter.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
                                // This writer wraps the socket stream directly rather than the
                                // DataOutputStream. Both still end on the same socket, and
                                // flushing the writer before the data stream keeps the order the
                                // same as on the Bluetooth path.
                                PrintWriter printWriter = new PrintWriter(socket.getOutputStream());
                                for (int i = 0; i < wifiPrinter.getNumberOfPrint(); i++) {
                                    if (wifiPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printThroughStream(dataOutputStream, printWriter, wifiPrinter, order);
                                        printWriter.flush();
                                        dataOutputStream.flush();
                                    } else if (wifiPrinter.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                        printThroughStream(dataOutputStream, printWriter, wifiPrinter, order);
                                        printWriter.flush();
                                        dataOutputStream.flush();
                                    }

                                }
                                } catch (Exception exc) {
                                    ErrorHelper.LogD("Exception", exc.getMessage());
                                } finally {
                                    // An IOException thrown by close leaves the inner try, reaches
                                    // the outer catch, and ends the loop over any printers still
                                    // to come.
                                    socket.close();
                                }
                            }
                        }
                    } catch (Exception exc) {
                        ErrorHelper.LogD("Exception", exc.getMessage());
                    }
                }
            }).start();
        } catch (Exception exc) {
            ErrorHelper.LogD("Exception", exc.getMessage());
        }

    }

    /**
     * Keeps, in their original order, the items whose comma-separated printer ID string contains
     * this printer's ID as an exact piece. For example, an ID string of "3,12" splits into "3" and
     * "12", so printer 12 gets the item and printer 1 does not. A piece such as " 12" with a space
     * would not match 12. An empty product list gives an empty result.
     */
    private static List<OrderItem> createProductList(PrinterSettings printerSettings, List<OrderItem> productList) {
        List<OrderItem> filteredList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            List<String> printerArray = Arrays.asList(productList.get(i).getPrinterIDs().split(","));
            if (printerArray.contains(String.valueOf(printerSettings.getPrinterID()))) {
                filteredList.add(productList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * Picks the items, sets column widths by paper size, then writes alignment bytes, separator
     * lines, the order header from ReceiptPrinter6, a column title, the item lines and trailing
     * blank lines. It does not flush, so callers must flush the writer and then the stream.
     * Exceptions propagate to the caller, which logs them.
     */
    public static void printThroughStream(DataOutputStream dataOutputStream, PrintWriter printWriter, PrinterSettings printerSettings, ProformaInvoice orderDetails) throws Exception {


        List<OrderItem> productList = new ArrayList<>();
        // These are the narrow widths: a 16-character item column, a 14-character second column
        // and a 31-character separator. Only a print size of exactly 80 switches to 24, 24 and 47,
        // so 58 or any other value keeps the narrow widths.
        int maxlength = 16, qtyLength = 14, lineLen = 31;

        // In the fine-dine industry each printer gets only the items routed to it by printer ID;
        // otherwise every printer gets the full item list.
        if (CommonUtils.isIndustryFineDine()) {
            productList = createProductList(printerSettings, orderDetails.getProductsList());
        } else {
            productList = orderDetails.getProductsList();
        }
        if (printerSettings.getPrintSize() == 80) {
            maxlength = 24;
            qtyLength = 24;
            lineLen = 47;
        }


        // Each ESC/POS alignment command replaces the one before it, so after these three, center
        // alignment is in effect for the text that follows.
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);

        String orderHeader = "";
        dataOutputStream.write(orderHeader.getBytes());
        dataOutputStream.write(PrintUtils.getLineData(lineLen).getBytes());
        // Switches to left alignment for the header block and the item body.
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write((ReceiptPrinter6.createHeader(orderDetails) + "\n").getBytes());
        dataOutputStream.write(PrintUtils.getLineData(lineLen).getBytes());
        orderHeader = printerSettings.getPrintSize() == 80 ? String.format("%-" + maxlength + "" + qtyLength + "", "Item", "Qty") : String.format("%-" + maxlength + "" + qtyLength + "", "Item", "Qty");
        dataOutputStream.write(orderHeader.getBytes());
        dataOutputStream.write(PrintUtils.getLineData(lineLen).getBytes());
        // qtyLength goes into the parameter that getProductListDetails calls lineLen, so it sets
        // the second column width there and not the separator length.
        dataOutputStream.write(getProductListDetails(productList, maxlength, qtyLength, printerSettings.getPrintSize()).getBytes());
        dataOutputStream.write(PrintUtils.getLineData(lineLen).getBytes());
        // These newlines go straight to the stream. The two println calls below add two more line
        // separators through the writer, and those appear only when the caller flushes the writer.
        String footer = "\n\n\n";
        dataOutputStream.write((footer).getBytes());
        printWriter.println(new char[0]);
        printWriter.println(new char[0]);
    }


    /**
     * Builds the item body as one string, item by item: the name with quantity and sold-in unit,
     * then a size line when a variant name is set, then one line per combo component with its
     * modifiers, then modifier lines for items that are not combos. Only the branch for sizes
     * other than 80 adds a remarks line. Here lineLen is the second column width, not a separator
     * length. An empty list returns an empty string.
     */
    public static String getProductListDetails(List<OrderItem> productList, int maxlength, int lineLen, int printSize) {
        String productListDetails = "";
        for (OrderItem product : productList) {
            String name = product.getProductName();
            String orderData = "";
            if (printSize == 80) {
                // Long names are cut with splitEqually, using maxlength as the length argument.
                // Only the first piece carries the quantity and unit; the later pieces get an
                // empty second column.
                if (name.length() > maxlength) {
                    List<String> productList1 = ReceiptPrinter7.splitEqually(name, maxlength);
                    for (int j = 0; j < productList1.size(); j++) {
                        if (j == 0) {
                            orderData += String.format("%-" + maxlength + "" + lineLen + "", productList1.get(j), ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered()) + " " + product.getSoldInValue());
                        } else {
                            orderData += String.format("%-" + maxlength + "" + lineLen + "", productList1.get(j), "");
                        }
                    }

                } else {
                    orderData += String.format("%-" + maxlength + "" + lineLen + "", name, ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered()) + " " + product.getSoldInValue());
                }
                if (!StringUtils.isEmpty(product.getVariantName()))
                    orderData += String.format("%-" + maxlength + "" + lineLen + "", "Size: " + product.getVariantName(), "");
                if (product.getProductType() != null) {
                    if (product.getProductType().equalsIgnoreCase("COMBO") && product.getComboProductsList() != null && product.getComboProductsList().size() > 0) {
                        for (OrderItem2 product2 : product.getComboProductsList()) {
                            // A component's printed quantity is the parent quantity times the
                            // component quantity. For example, 2 combos that each hold 3 of a
                            // component print 6.
                            orderData += String.format("%-" + maxlength + "" + lineLen + "", " " + product2.getProductName(), ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered() * product2.getQuantity()));
                            for (Modifier modifier : product2.getModifierArrayList()) {
                                orderData += String.format("%-" + maxlength + "" + lineLen + "", "  " + modifier.getModifierName(), " ", modifier.getModifierQuantity());
                            }
                        }
                    }
                }


                // Modifiers for combos are printed under each component in the block above, so
                // this block only covers items that are not combos.
                if (!product.getProductType().equalsIgnoreCase("COMBO") && product.getOrderModifierList() != null && product.getOrderModifierList().size() > 0) {
                    for (Modifier modifier : product.getOrderModifierList()) {
                        orderData += String.format("%-" + maxlength + "" + lineLen + "", " " + modifier.getModifierName(), modifier.getModifierQuantity());
                    }
                }
                productListDetails += orderData;
            } else {
                // This branch cuts long names with lineLen, the second column width, while the
                // length test uses maxlength. For example, the Sunmi standard widths pass 16 and
                // 14, so a name longer than 16 characters is split using 14.
                if (name.length() > maxlength) {
                    List<String> productList1 = ReceiptPrinter7.splitEqually(name, lineLen);
                    for (int j = 0; j < productList1.size(); j++) {
                        if (j == 0) {
                            orderData += String.format("%-" + maxlength + "" + lineLen + "", productList1.get(j), ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered()) + " " + product.getSoldInValue());
                        } else {
                            orderData += String.format("%-" + maxlength + "" + lineLen + "", productList1.get(j), "");
                        }
                    }

                } else {
                    orderData += String.format("%-" + maxlength + "" + lineLen + "", name, ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered()) + " " + product.getSoldInValue());
                }
                if (!StringUtils.isEmpty(product.getVariantName()))
                    orderData += String.format("%-" + maxlength + "" + lineLen + "", "Size: " + product.getVariantName(), "");
                if (product.getProductType() != null) {
                    if (product.getProductType().equalsIgnoreCase("COMBO") && product.getComboProductsList() != null && product.getComboProductsList().size() > 0) {
                        for (OrderItem2 product2 : product.getComboProductsList()) {
                            orderData += String.format("%-" + maxlength + "" + lineLen + "", " " + product2.getProductName(), ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered() * product2.getQuantity()));
                            for (Modifier modifier : product2.getModifierArrayList()) {
                                orderData += String.format("%-" + maxlength + "" + lineLen + "", " " + modifier.getModifierName(), modifier.getModifierQuantity());
                            }
                        }
                    }
                }


                if (!product.getProductType().equalsIgnoreCase("COMBO") && product.getOrderModifierList() != null && product.getOrderModifierList().size() > 0) {
                    for (Modifier modifier : product.getOrderModifierList()) {
                        orderData += String.format("%-" + maxlength + "" + lineLen + "", " " + modifier.getModifierName(), modifier.getModifierQuantity());
                    }
                }
                // Only this branch adds remarks, so 80 mm tickets never show them.
                orderData += !StringUtils.isEmpty(product.getKotRemarks()) ? "Remarks:- " + product.getKotRemarks() + "\n" : "";
                productListDetails += orderData;
            }

        }
        return productListDetails;
    }

    /**
     * When the service is bound, it queues a job on TaskExecutor that picks font size and widths,
     * prints a centered delivery platform title, a left-aligned header and column title, the items
     * at a smaller font, a separator, four blank lines and a cut. When the service is null, it
     * shows a no-printer toast instead. printSize only chooses the branch in
     * getProductListDetails; the Sunmi widths come from the model checks. The outer catch drops
     * any exception without logging it.
     */
    public static void printBySunmiPrinter(Activity ctx, ICallback callback, IWoyouService sunmiPrinterService, ProformaInvoice orderDetails, int printSize) {
        try {
            if (sunmiPrinterService != null) {
                TaskExecutor.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // These defaults are the standard width set and stay in force unless the
                        // modal check below replaces them with the model values.
                        int size = 32, maxlength = 14, lineLen = 31, nameLength = 16;
                        int reduceSize = 22;
                        String printerModel = CommonUtils.getManufacturerAndModelName();
                        // The larger set uses title font 40, item font 26, second column 18,
                        // separator 47 and item column 22. The other set is equal to the defaults.
                        int modelSize, modelMaxlength, modelLineLen, modelNameLength, modelReduceSize;
                        if (printerModel.contains("") || printerModel.contains("")) {
                            modelSize = 40;
                            modelReduceSize = 26;
                            modelMaxlength = 18;
                            modelLineLen = 47;
                            modelNameLength = 22;
                        } else {
                            modelSize = 32;
                            modelReduceSize = 22;
                            modelMaxlength = 14;
                            modelLineLen = 31;
                            modelNameLength = 16;
                        }

                        try {
                            String modalName = sunmiPrinterService.getPrinterModal();
                            // The device-model sizes apply only when the printer modal does not match
                            if (!modalName.contains("")) {
                                size = modelSize;
                                reduceSize = modelReduceSize;
                                maxlength = modelMaxlength;
                                lineLen = modelLineLen;
                                nameLength = modelNameLength;
                            }
                            // In the Sunmi service, alignment 1 centers the text and alignment 0
                            // sets it back to left.
                            sunmiPrinterService.setAlignment(1, callback);
                            sunmiPrinterService.lineWrap(1, callback);
                            sunmiPrinterService.printTextWithFont("" + "", "", size, callback);
                            sunmiPrinterService.printTextWithFont(orderDetails.getDeliveryPlatform() + "\n", "", size, callback);
                            sunmiPrinterService.setAlignment(0, callback);
                            sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                            sunmiPrinterService.printOriginalText(ReceiptPrinter6.createHeader(orderDetails), callback);
                            sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                            sunmiPrinterService.lineWrap(1, callback);
                            sunmiPrinterService.printOriginalText(String.format("%-" + nameLength + "" + maxlength + "", "Item", "Qty"), callback);
                            sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                            // nameLength is passed as the item column width and maxlength as the
                            // second column width. For example, the standard set gives 16 and 14.
                            String productLists = PrinterHelper2.getProductListDetails(orderDetails.getProductsList(), nameLength, maxlength, printSize);
                            // The item body is printed at reduceSize, which is smaller than the
                            // title size in both sets: 22 against 32, and 26 against 40.
                            sunmiPrinterService.printTextWithFont("" + productLists, "", reduceSize, callback);
                            sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                            sunmiPrinterService.lineWrap(4, callback);
                            sunmiPrinterService.cutPaper(callback);
                        } catch (RemoteException rempteexc) {
                            ErrorHelper.LogD("Exception", rempteexc.getMessage());
                        }
                    }
                });
            } else {
                // Toasts must be shown on the UI thread, and this branch runs on the caller's
                // thread, so the toast is posted with runOnUiThread.
                ctx.runOnUiThread(new Runnable() {
                    public void run() {

                        CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                    }
                });

            }
        } catch (Exception exc) {
        }
    }

    /**
     * Sends a kitchen ticket to a USB printer with bulk transfers on a new thread. It sets
     * alignment, sends the delivery platform line, a separator and left alignment, then builds the
     * header, column title, items and padding into one string, sends it, and sends feed-and-cut.
     * The bulkTransfer results are not checked, and the thread has no exception handling. A
     * timeout of 0 makes each transfer wait with no time limit.
     */
    public static void printKotThroughUsb(UsbDeviceConnection connection, UsbEndpoint mEndpointBulkOut, int printSize, ProformaInvoice orderDetails) {
        int lineLen = 31;
        int maxLen = 20;
        // A print size of exactly 80 uses a 41-character separator and a 26-character item column;
        // every other size uses 31 and 20.
        if (printSize == 80) {
            lineLen = 41;
            maxLen = 26;
        }
        // lineLen and maxLen are reassigned above, so they are not effectively final; these copies
        // let the anonymous Runnable capture them.
        int finalLineLen = lineLen;
        int finalMaxLen = maxLen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] format = new byte[]{};
                byte[] cancel = new byte[]{};
                connection.bulkTransfer(mEndpointBulkOut, format, 3, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                connection.bulkTransfer(mEndpointBulkOut, cancel, 3, 0);

                String orderHeader = "";

                String deliveryPlatformInfo = "";

                // The platform line is added only when the platform is not empty, so no blank line
                // is printed when there is none.
                if (!StringUtils.isEmpty(orderDetails.getDeliveryPlatform())) {
                    deliveryPlatformInfo += orderDetails.getDeliveryPlatform() + "\n";
                }

                connection.bulkTransfer(mEndpointBulkOut, deliveryPlatformInfo.getBytes(), deliveryPlatformInfo.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, format, 3, 0);

                String lineData = PrintUtils.getLineData(finalLineLen);
                connection.bulkTransfer(mEndpointBulkOut, lineData.getBytes(), lineData.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);


                orderHeader += String.format("", ReceiptPrinter6.createHeader(orderDetails));
                orderHeader += PrintUtils.getLineData(finalLineLen);
                // The second column is fixed at 10 characters for both paper sizes, and the same
                // 10 is passed to getProductListDetails below.
                orderHeader += String.format("%-" + finalMaxLen + "" + 10 + "", "Item", "Qty");
                orderHeader += PrintUtils.getLineData(finalLineLen);
                orderHeader += getProductListDetails(orderDetails.getProductsList(), finalMaxLen, 10, printSize);
                orderHeader += PrintUtils.getLineData(finalLineLen);
                orderHeader += ReceiptPrinter.printSpace(finalLineLen);

                String dashes = "\n\n\n";
                orderHeader += dashes;
                // The whole ticket body goes out in one transfer, and the cut command follows it
                // so the paper is cut only after the full text.
                connection.bulkTransfer(mEndpointBulkOut, orderHeader.getBytes(), orderHeader.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.FEED_PAPER_AND_CUT, EscPosCommands.FEED_PAPER_AND_CUT.length, 0);
            }
        }).start();
    }

    /**
     * Builds a Pine Labs print request as JSON. The Header holds the chain's API key, a user id,
     * method id 1002 and a version; the Detail holds a timestamp reference and a Data array of
     * four text blocks in this order: a centered printing header, a centered separator, a
     * left-aligned body, and a centered closing separator. The request is passed to sendPrintData
     * on whichever of the five listed activity types the activity is. Exceptions are logged.
     */
    public static void PrintThroughPinelabDevice(Activity activity, ProformaInvoice orders) {


        JSONObject printData = new JSONObject();
        JSONArray detailPrintData = new JSONArray();
        JSONObject logoPrintData = new JSONObject();
        JSONObject devicePrintData = new JSONObject();
        String dashLineRandom;
        JSONObject headerData = new JSONObject();
        // printSize is fixed at 58, so the ternaries below always choose a 22-character separator.
        // headerSpace sets both columns to 15 characters, and the body separators are totalSpace +
        // 1 = 31 characters.
        int printSize = 58;
        int headerSpace = 15;
        int totalSpace = 30;

        try {
            String printingHeader = PrintUtils.getPrintingHeader(printSize);
            logoPrintData.put("PrintDataType", "0");
            logoPrintData.put("PrinterWidth", "32");
            logoPrintData.put("IsCenterAligned", true);
            logoPrintData.put("DataToPrint", printingHeader.trim());
            logoPrintData.put("ImagePath", "0");
            logoPrintData.put("ImageData", "0");
            detailPrintData.put(logoPrintData);
            dashLineRandom = "" + PrintUtils.getLineData(printSize == 58 ? 22 : 30) + "\n";
            //  Number of print update
            orders.setNumReceiptPrints(orders.getNumReceiptPrints() + 1);
            devicePrintData.put("PrintDataType", "0");
            devicePrintData.put("PrinterWidth", "24");
            devicePrintData.put("IsCenterAligned", true);
            devicePrintData.put("DataToPrint", dashLineRandom.trim());
            devicePrintData.put("ImagePath", "0");
            devicePrintData.put("ImageData", "0");
            detailPrintData.put(devicePrintData);

            String customerDetail = "";
            customerDetail += String.format("", ReceiptPrinter6.createHeader(orders));

            // Customer details are added only when there is at least one customer and the first
            // customer's phone is not empty. A null customer list or phone would throw, and the
            // catch below would end the whole print.
            if (orders.getCustomers().size() > 0) {
                if (orders.getCustomers().get(0).getPhone().length() > 0) {

                    customerDetail += ReceiptPrinter6.getCustomerDetails(orders);
                }

            }

            dashLineRandom = customerDetail;
            dashLineRandom += PrintUtils.getLineData(totalSpace + 1) + "\n";


            String orderHeader1 = String.format("%-" + headerSpace + "" + headerSpace + "", "Item", "Qty");
            dashLineRandom += orderHeader1;
            dashLineRandom += PrintUtils.getLineData(totalSpace + 1) + "\n";

            // With printSize 58 the items go through the branch for sizes other than 80, so
            // remarks are included and long names are split using the 15-character second column.
            dashLineRandom += getProductListDetails(orders.getProductsList(), headerSpace, headerSpace, printSize);

            headerData.put("PrintDataType", "0");
            headerData.put("PrinterWidth", "32");
            headerData.put("IsCenterAligned", false);
            // trim removes leading and trailing whitespace, including the body's final newline,
            // before the block is stored.
            headerData.put("DataToPrint", dashLineRandom.trim());
            headerData.put("ImagePath", "0");
            headerData.put("ImageData", "0");
            detailPrintData.put(headerData);


            dashLineRandom = "" + PrintUtils.getLineData(printSize == 58 ? 22 : 30) + "\n";

            JSONObject footerData = new JSONObject();
            footerData.put("PrintDataType", "0");
            footerData.put("PrinterWidth", "24");
            footerData.put("IsCenterAligned", true);
            // The closing block is not trimmed and gets two extra newlines, so it ends with blank
            // lines after the separator.
            footerData.put("DataToPrint", dashLineRandom + "\n\n");
            footerData.put("ImagePath", "0");
            footerData.put("ImageData", "0");
            detailPrintData.put(footerData);


            Chain chain = ChainReceiptSync.getChainInfo();

            JSONObject header = new JSONObject();
            header.put("ApplicationId", chain.getPineLabsApiKey());
            header.put("UserId", "PosUser");
            header.put("MethodId", "1002");
            header.put("VersionNo", "1.0");


            JSONObject detail = new JSONObject();
            // The current time in milliseconds is used as the reference, so each request normally
            // gets a different PrintRefNo.
            detail.put("PrintRefNo", System.currentTimeMillis());
            detail.put("SavePrintData", false);
            detail.put("Data", detailPrintData);


            printData.put("Header", header);
            printData.put("Detail", detail);

            // Each listed activity type sends the request itself; any other activity gets nothing,
            // and no error or log is produced.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendPrintData(printData);
            } else if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) activity).sendPrintData(printData);
            } else if (activity instanceof CustomerListActivity) {
                ((CustomerListActivity) activity).sendPrintData(printData);
            } else if (activity instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) activity).sendPrintData(printData);
            } else if (activity instanceof OnlineOrderActivity) {
                ((OnlineOrderActivity) activity).sendPrintData(printData);
            }


        } catch (Exception exc) {
            ErrorHelper.LogD("Exception", exc.getMessage());
        }

    }

    public static void watchData(Activity activity, ProformaInvoice order) {
    }

    /**
     * Runs the same Sunmi steps as printBySunmiPrinter, with the same width sets and print order.
     * The difference is that there is no outer try, so only a RemoteException is caught inside the
     * task; any other exception is not caught here. When the service is null, the no-printer toast
     * is posted to the UI thread in the same way.
     */
    public static void printProformaBySunmiPrinter(Activity ctx, ICallback callback, IWoyouService sunmiPrinterService, ProformaInvoice orderDetails, int printSize) {
        if (sunmiPrinterService != null) {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    int size = 32, maxlength = 14, lineLen = 31, nameLength = 16;
                    int reduceSize = 22;
                    String printerModel = CommonUtils.getManufacturerAndModelName();
                    int modelSize, modelMaxlength, modelLineLen, modelNameLength, modelReduceSize;
                    // The larger set here uses the same numbers as printBySunmiPrinter: title font
                    // 40, item font 26, second column 18, separator 47 and item column 22.
                    if (printerModel.contains("") || printerModel.contains("")) {
                        modelSize = 40;
                        modelReduceSize = 26;
                        modelMaxlength = 18;
                        modelLineLen = 47;
                        modelNameLength = 22;
                    } else {
                        modelSize = 32;
                        modelReduceSize = 22;
                        modelMaxlength = 14;
                        modelLineLen = 31;
                        modelNameLength = 16;
                    }
                    try {

                        String modalName = sunmiPrinterService.getPrinterModal();
                        // The device-model sizes apply only when the printer modal does not match
                        if (!modalName.contains("")) {
                            size = modelSize;
                            reduceSize = modelReduceSize;
                            maxlength = modelMaxlength;
                            lineLen = modelLineLen;
                            nameLength = modelNameLength;
                        }
                        sunmiPrinterService.setAlignment(1, callback);
                        sunmiPrinterService.lineWrap(1, callback);
                        sunmiPrinterService.printTextWithFont("" + "", "", size, callback);
                        sunmiPrinterService.printTextWithFont(orderDetails.getDeliveryPlatform() + "\n", "", size, callback);
                        sunmiPrinterService.setAlignment(0, callback);
                        sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                        sunmiPrinterService.printOriginalText(ReceiptPrinter6.createHeader(orderDetails), callback);
                        sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                        sunmiPrinterService.lineWrap(1, callback);
                        sunmiPrinterService.printOriginalText(String.format("%-" + nameLength + "" + maxlength + "", "Item", "Qty"), callback);
                        sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                        // As in printBySunmiPrinter, nameLength goes in as the item column and
                        // maxlength as the second column, and printSize alone chooses the
                        // formatting branch.
                        String productLists = PrinterHelper2.getProductListDetails(orderDetails.getProductsList(), nameLength, maxlength, printSize);
                        sunmiPrinterService.printTextWithFont("" + productLists, "", reduceSize, callback);
                        sunmiPrinterService.printText(PrintUtils.getLineData(lineLen), callback);
                        sunmiPrinterService.lineWrap(4, callback);
                        sunmiPrinterService.cutPaper(callback);
                    } catch (RemoteException rempteexc) {
                        ErrorHelper.LogD("Exception", rempteexc.getMessage());
                    }
                }
            });
        } else {
            ctx.runOnUiThread(new Runnable() {
                public void run() {

                    CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                }
            });
        }

    }


    public static void printRennetix(Context ctx, ProformaInvoice orderDetails) {
    }


}
