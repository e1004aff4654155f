/*
 * Builds "void KOT" kitchen tickets for the items of a refund order and sends them to the printers
 * set up for kitchen output. Each entry point chooses its printers, either from PrinterDao's list
 * or from the sockets it is given, by matching model, connection type and printer type. Most of
 * them lay out the same ticket: a title with the table name, ReceiptPrintUtils' void header, a
 * separator, an Item/Qty header row and the rows from getProductListDetails. Where a method calls
 * createProductList, a food-industry ticket holds only the items routed to the printer in hand.
 * Several entry points do their work on a new Thread or on TaskExecutor, so they return before
 * printing finishes and the caller sees no exception from the printing itself.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;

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
 * Static helpers that print a void ticket for a refund order to several printer kinds. These are
 * ESC/POS streams over Bluetooth and Wi-Fi, USB bulk transfers, the Sunmi and tormerix services,
 * PAX, and a JSON request sent through an activity.
 */
public class PrintHelper {

    /**
     * Writes one void ticket to an ESC/POS printer. Raw bytes and alignment commands go through
     * outputStream, and the final feed-and-cut goes through printWriter. Both callers build
     * printWriter over the same socket stream and flush printWriter and outputStream after each
     * call, which sends the cut after the ticket body. Nothing is written when the refund has no
     * items or the printer filter leaves none, and any exception is rethrown for the caller to
     * log.
     */
    public static void printThroughStream(DataOutputStream outputStream, PrintWriter printWriter, int printSize, OrderRecord refundOrder, Order order, PrinterSettings printerSettings) throws Exception {
        // Starting line width for separators. It stays 31 unless the 80 mm or Wi-Fi settings below
        // widen it.
        int maxLineWidth = 31;
        try {
            List<OrderLineItem> newProductList = new ArrayList<>();
            // An empty refund item list ends the method before anything reaches the printer, so no
            // blank ticket is produced.
            if (refundOrder.getOrderItemList().size() <= 0) {
                return;
            }
            // For the food industry the list is narrowed to this printer's items plus open items,
            // so each kitchen printer gets only the dishes routed to it. Other industries print
            // every refunded item.
            if (CommonUtils.isIndustryFood()) {
                newProductList = createProductList(printerSettings, refundOrder.getOrderItemList());
            } else {
                newProductList = refundOrder.getOrderItemList();
            }

            // The filter can leave nothing for this printer, for example when every item is routed
            // to another printer's ID. The ticket is then skipped.
            if (newProductList.size() == 0) {
                return;
            }
            // These are the widths of the item column and the quantity column, and both branches
            // below overwrite these starting values. With 80 mm paper a row is 22 + 1 + 22 = 45
            // characters inside a 47-wide line. With any other size it is 16 + 1 + 14 = 31, the
            // same as the 31-wide separator.
            int paymentLeftCounter = 14;
            int paymentRightCounter = 16;
            if (printSize == 80) {
                maxLineWidth = 47;
                paymentLeftCounter = 22;
                paymentRightCounter = 22;
            } else {
                paymentLeftCounter = 16;
                paymentRightCounter = 14;
            }
            // Wi-Fi printers get their own widths whatever the print size, because this check runs
            // after the size branch and overwrites it. Rows are 24 + 1 + 16 = 41 characters with a
            // 40-wide separator.
            if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                maxLineWidth = 40;
                paymentLeftCounter = 24;
                paymentRightCounter = 16;
            }
            outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
            outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
            outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
            // The title is "Void KOT", followed on its own line by the table name when the order
            // has one.
            String tabName = "";
            if (!StringUtils.isEmpty(order.getTableName()))
                tabName = "Void KOT\n" + order.getTableName() + "\n";
            else
                tabName = "Void KOT\n";
            outputStream.write(tabName.getBytes());
            // The separator is built once and written four times, around the header and around the
            // item table.
            String factoryLine = PrintUtils.getLineData(maxLineWidth);
            outputStream.write(factoryLine.getBytes());
            String voidHeader = ReceiptPrintUtils.voidDetailHeader(refundOrder, order);
            // The header from ReceiptPrintUtils gets a newline here so the separator after it
            // starts on a fresh line.
            voidHeader += "\n";
            outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);

            outputStream.write(voidHeader.getBytes());
            outputStream.write(factoryLine.getBytes());
            String padding_left = "";
            String padding_right = "";
            if (printSize == 80) {
                padding_left = "%-" + paymentLeftCounter + "s";
                padding_right = "%" + paymentRightCounter + "s\n";
            } else {
                padding_left = "%-" + paymentLeftCounter + "s";
                padding_right = "%" + paymentRightCounter + "s\n";
            }
            // Column header row. For 58 mm paper the format is "%-16s %14s\n": "Item" is padded on
            // the right to 16 characters, then one space, then "Qty" is right-aligned in 14. This
            // puts it over the quantities that getProductListDetails aligns with the same widths.
            String formatted = String.format(padding_left + " " + padding_right, "Item", "Qty");
            outputStream.write(formatted.getBytes());
            outputStream.write(factoryLine.getBytes());
            String productList = getProductListDetails(newProductList, paymentLeftCounter, paymentRightCounter, printSize);
            outputStream.write(productList.getBytes());
            outputStream.write(factoryLine.getBytes());
            // Three empty lines feed paper between the last separator and the cut.
            outputStream.write("\n".getBytes());
            outputStream.write("\n".getBytes());
            outputStream.write("\n".getBytes());
            outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
            // The cut bytes are turned into a String and written as characters. They leave
            // printWriter's buffer only when the caller flushes it.
            printWriter.println(new String(EscPosCommands.FEED_PAPER_AND_CUT));
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Prints one void ticket on the built-in printer through the IWoyouService interface, passing
     * callback to every call. It returns at once when the default printer is disabled in
     * AppSettings, when the refund has no items, or when the printer filter leaves none. Column
     * widths depend on the device's manufacturer and model string, then on the printer model the
     * service reports. Any exception from the service calls is logged, and the ticket ends where
     * it stopped.
     */
    public static void printVoidReceiptThroughSunmi(ICallback callback, IWoyouService woyouService, OrderRecord refundOrder, Order order, PrinterSettings printerSettings) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        List<OrderLineItem> newProductList = new ArrayList<>();
        // Same empty checks as printThroughStream: no items, or none left after the printer
        // filter, means nothing is printed.
        if (refundOrder.getOrderItemList().size() <= 0) {
            return;
        }
        if (CommonUtils.isIndustryFood()) {
            newProductList = createProductList(printerSettings, refundOrder.getOrderItemList());
        } else {
            newProductList = refundOrder.getOrderItemList();
        }

        if (newProductList.size() == 0) {
            return;
        }
        // Holds the manufacturer and model string, not a paper size. The widths below are chosen
        // from substrings of it.
        String PRINTER_SIZE = CommonUtils.getManufacturerAndModelName();
        int maxLineWidth = 31;
        // Narrow defaults give 13 + 1 + 13 = 27 characters per row under a 31-wide separator.
        // Devices whose string contains any of the four substrings checked below use 26 + 1 + 12 =
        // 39 under a 47-wide separator.
        int paymentLeftCounter = 13;
        int paymentRightCounter = 13;
        if (PRINTER_SIZE.contains("T1-G") || PRINTER_SIZE.contains("T2") || PRINTER_SIZE.contains("T1mini-G") || PRINTER_SIZE.contains("D2s")) {
            maxLineWidth = 47;
            paymentLeftCounter = 26;
            paymentRightCounter = 12;
        }
        try {
            // The model reported by the service is checked second. A printer whose model contains
            // this substring gets the narrow widths back, even on a device that matched the wide
            // list above.
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                paymentLeftCounter = 13;
                paymentRightCounter = 13;
                maxLineWidth = 31;
            }

            woyouService.setAlignment(1, callback);
            ChainReceiptSync.getReceiptInfo();
            woyouService.setAlignment(1, callback);

            // Title lines use printTextWithFont with size 35 after alignment 1. The body is
            // printed after alignment 0.
            woyouService.printTextWithFont("VOID KOT \n", "", 35, callback);
            if (!StringUtils.isEmpty(order.getTableName()))
                woyouService.printTextWithFont("Table : " + order.getTableName() + "\n", "", 35, callback);

            woyouService.setAlignment(0, callback);
            woyouService.printText(PrintUtils.getLineData(maxLineWidth) + "\n", callback);
            // Unlike printThroughStream, no newline is added after the void header here. The
            // separator and lineWrap(1) follow directly.
            woyouService.printText(ReceiptPrintUtils.voidDetailHeader(refundOrder, order), callback);
            woyouService.printText(PrintUtils.getLineData(maxLineWidth), callback);
            woyouService.lineWrap(1, callback);

            String padding_left = "%-" + paymentLeftCounter + "s";
            String padding_right = "%" + paymentRightCounter + "s\n";
            String formatted = String.format(padding_left + " " + padding_right, "Item", "Qty");
            woyouService.printOriginalText(formatted, callback);

            woyouService.printText(PrintUtils.getLineData(maxLineWidth), callback);
            // Rows use the same widths as the Item/Qty header so quantities line up. The printSize
            // passed comes from printerSettings, not from the model checks above.
            woyouService.printText(getProductListDetails(newProductList, paymentLeftCounter, paymentRightCounter, printerSettings.getPrintSize()), callback);
            woyouService.printText(PrintUtils.getLineData(maxLineWidth), callback);

            woyouService.cutPaper(callback);
            woyouService.lineWrap(4, callback);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds the item table of a void ticket as plain text, one block per line item in list order.
     * Each block is the product name and void quantity as a two-column row, then an optional
     * "Size:" line, the combo children or the modifiers, and an optional "Remarks:" line. Column
     * widths pass unchanged to ProductRepository's two-column formatter, so they must match the
     * caller's Item/Qty header. An empty list gives an empty string.
     */
    public static String getProductListDetails(List<OrderLineItem> orderLineItemList, int paymentLeftCounter, int paymentRightCounter, int printSize) {
        String productDetails = "";
        for (OrderLineItem product : orderLineItemList) {
            // The quantity printed for the item is its void quantity, formatted by
            // ReceiptPrinter7.removeLastFromDouble.
            productDetails += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(product.getProductName(), ReceiptPrinter7.removeLastFromDouble(product.getVoidQuantity()), paymentLeftCounter, paymentRightCounter);
            if (!StringUtils.isEmpty(product.getVariantName())) {
                productDetails += "Size: " + product.getVariantName() + "\n";
            }
            // Each combo child gets its own row, with the parent's ordered quantity times the
            // child's quantity. A combo ordered twice that holds 3 of a child prints 6 for that
            // child. Each child's modifiers follow it with their own quantities.
            if (product.getProductType() != null && product.getProductType().equalsIgnoreCase("COMBO") && product.getComboProductsList() != null && product.getComboProductsList().size() > 0) {
                for (OrderItem2 comboList : product.getComboProductsList()) {
                    productDetails += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(comboList.getProductName(), ReceiptPrinter7.removeLastFromDouble(product.getQuantityOrdered() * comboList.getQuantity()), paymentLeftCounter, paymentRightCounter);
                    for (Modifier modifier : comboList.getModifierArrayList()) {
                        productDetails += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(modifier.getModifierName(), "" + modifier.getModifierQuantity(), paymentLeftCounter, paymentRightCounter);
                    }
                }
            }

            // Only non-combo items print their own modifiers. An item with a null product type
            // prints neither combo children nor modifiers.
            if (product.getProductType() != null && !product.getProductType().equalsIgnoreCase("COMBO") && product.getModifiersList() != null && product.getModifiersList().size() > 0) {
                for (Modifier modifier : product.getModifiersList()) {
                    productDetails += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(modifier.getModifierName(), "" + modifier.getModifierQuantity(), paymentLeftCounter, paymentRightCounter);
                }
            }

            // Void remarks, when present, close the item's block on a line of their own.
            if (!StringUtils.isEmpty(product.getVoidRemarks())) {
                productDetails += "Remarks: " + product.getVoidRemarks() + "\n";
            }
        }
        return productDetails;
    }

    /**
     * Sends one void ticket to a USB printer with bulk transfers on the bulk-out endpoint. The
     * item checks and widths are worked out on the calling thread, and the transfers run on a new
     * Thread. The method therefore returns before printing, and no failure there reaches the
     * caller.
     */
    public static void printKotThroughUsb(UsbDeviceConnection connection, UsbEndpoint mEndpointBulkOut, PrinterSettings printerSettings, OrderRecord refundOrder, Order order) {
        int paymentLeftCounter;
        int paymentRightCounter;
        if (refundOrder.getOrderItemList().size() <= 0)
            return;
        List<OrderLineItem> newProductList = new ArrayList<>();
        if (CommonUtils.isIndustryFood()) {
            newProductList = createProductList(printerSettings, refundOrder.getOrderItemList());
        } else {
            newProductList = refundOrder.getOrderItemList();
        }
        if (newProductList.size() == 0) {
            return;
        }
        int maxLineWidth = 31;
        // 80 mm paper uses a 41-wide line with 20 + 1 + 20 = 41-character rows. Other sizes use 31
        // with 16 + 1 + 14 = 31.
        if (printerSettings.getPrintSize() == 80) {
            maxLineWidth = 41;
            paymentLeftCounter = 20;
            paymentRightCounter = 20;
        } else {
            maxLineWidth = 31;
            paymentLeftCounter = 16;
            paymentRightCounter = 14;
        }
        // final copies for use inside the printing thread
        List<OrderLineItem> finalNewProductList = newProductList;
        int finalLineLength = maxLineWidth;
        int finalPaymentLeftCounter = paymentLeftCounter;
        int finalPaymentRightCounter = paymentRightCounter;
        new Thread(new Runnable() {
            public void run() {
                // n is the timeout passed to most transfers. For UsbDeviceConnection.bulkTransfer,
                // a timeout of 0 means waiting with no limit.
                int n = 0;
                byte[] emphasizedMode = {27, 33, 8};
                connection.bulkTransfer(mEndpointBulkOut, emphasizedMode, 3, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                // The printing header for this print size comes first, followed by a separator.
                String header = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + "\n";
                header = header + PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, header.getBytes(), header.getBytes().length, n);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, n);
                ErrorHelper.LogE("Ins:", " connected");
                // The title carries the table name and the order type when they are set, then a
                // separator.
                String title = "Void KOT \n";
                if (!StringUtils.isEmpty(order.getTableName()))
                    title = title + "Table: " + order.getTableName() + "\n";
                if (!StringUtils.isEmpty(order.getOrderType()))
                    title = title + order.getOrderType() + "\n";
                title = title + PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, title.getBytes(), title.getBytes().length, n);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, n);
                String body = "";
                // Receipt info is read on the printing thread and passed to
                // ReceiptPrinter7.createHeader. "%-44s" pads a shorter header on the right to 44
                // characters and leaves a longer one as it is.
                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                body = body + String.format("%-44s", ReceiptPrinter7.createHeader(receipt, order, finalLineLength));
                body = body + PrintUtils.getLineData(finalLineLength);
                body = body + String.format("%-" + finalPaymentLeftCounter + "s %" + finalPaymentRightCounter + "s\n", "Item", "Qty");

                body = body + PrintUtils.getLineData(finalLineLength);
                // Product rows use the same widths as the Item/Qty row just above.
                body = body + getProductListDetails(finalNewProductList, finalPaymentLeftCounter, finalPaymentRightCounter, printerSettings.getPrintSize());
                body = body + PrintUtils.getLineData(finalLineLength);
                body = body + ReceiptPrinter.printSpace(finalLineLength);
                // The header, item table and trailing space go out in one transfer, before the
                // line spacing command and the final command bytes.
                connection.bulkTransfer(mEndpointBulkOut, body.getBytes(), body.getBytes().length, n);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, n);
                connection.bulkTransfer(mEndpointBulkOut, new byte[]{29, 86, 65, 16}, 4, n);
            }
        }).start();
    }

    /**
     * Prints void tickets on each Bluetooth socket in mmSocketList, looking up settings by the
     * remote device's address. A socket prints numberOfPrint copies only when its settings say
     * Bluetooth Printer and the printer is either model OTHER with type BOTH, or type KITCHEN. A
     * null socket is skipped, and an exception on one socket is logged before the loop moves to
     * the next.
     */
    public static void printReceiptByBluetoothPrinter(Context context, List<BluetoothSocket> mmSocketList, OrderRecord refundOrder, Order order) {
        DataOutputStream outputStream;
        PrintWriter printWriter;
        for (BluetoothSocket mmSocket : mmSocketList) {
            if (mmSocket != null) {
                try {
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(mmSocket.getRemoteDevice().getAddress());
                    outputStream = new DataOutputStream(mmSocket.getOutputStream());
                    // printWriter wraps outputStream, so text from printWriter and bytes from
                    // outputStream reach the same socket.
                    printWriter = new PrintWriter(outputStream);
                    // One pass per copy. A count of 0 prints nothing on this socket.
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase(
                                    "BOTH")) {
                                printThroughStream(outputStream, printWriter, printerSettings.getPrintSize(), refundOrder, order, printerSettings);
                                // Flushing after every copy sends the cut out of printWriter's
                                // buffer before the next copy starts.
                                printWriter.flush();
                                outputStream.flush();
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                printThroughStream(outputStream, printWriter, printerSettings.getPrintSize(), refundOrder, order, printerSettings);
                                printWriter.flush();
                                outputStream.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }


    /**
     * Prints void tickets on every Wi-Fi printer of model OTHER from a new Thread. Each one is
     * reached over a TCP socket to port 9100 at the printer's IP address. Printers of type BOTH or
     * KITCHEN print numberOfPrint copies. Any other type is connected to and closed without
     * printing.
     */
    public static void printThroughWifiPrinter(Context appContext, OrderRecord refundOrder, Order order) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataOutputStream outputStream;
                    PrintWriter printWriter;
                    try {
                        List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSettings : printerList) {
                            String printerIP;
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                printerIP = printerSettings.getIpAddress();
                                Socket socket = new Socket();
                                try {
                                int port = Integer.parseInt("9100");
                                // The connect timeout is 3 * 1000 = 3000 ms. Each printer has its
                                // own try, so one that fails to connect or print does not stop the
                                // printers after it in the list.
                                socket.connect(new InetSocketAddress(printerIP, port), 3 * 1000);
                                outputStream = new DataOutputStream(socket.getOutputStream());
                                // printWriter gets its own writer over the socket's stream,
                                // separate from outputStream. Both are flushed after each copy,
                                // which sends the buffered cut.
                                printWriter = new PrintWriter(socket.getOutputStream());

                                for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                                    if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printThroughStream(outputStream, printWriter, printerSettings.getPrintSize(), refundOrder, order, printerSettings);
                                        printWriter.flush();
                                        outputStream.flush();
                                    } else if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                        printThroughStream(outputStream, printWriter, printerSettings.getPrintSize(), refundOrder, order, printerSettings);
                                        printWriter.flush();
                                        outputStream.flush();
                                    }
                                }
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } finally {
                                    // The socket is closed whether printing succeeded or not.
                                    socket.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while reading the printer list, or an exception from
                        // socket.close in the finally above, lands here and ends the loop for the
                        // remaining printers.
                        ErrorHelper.LogD("Exception", e.getMessage());

                    }
                }
            }).start();
        } catch (Exception e) {
            // Only a failure to create or start the thread reaches this catch. Errors inside run
            // are logged by the catches there.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printRennetix(Context appContext, OrderRecord refundOrder, Order order) {
    }

    /**
     * Schedules void tickets on TaskExecutor for every printer entry of model Sunmi with type
     * KITCHEN or BOTH. Each is printed through the same woyouService and callback by
     * printVoidReceiptThroughSunmi, so two matching entries print two tickets on the same device.
     * The disabled-printer setting is checked here and again inside printVoidReceiptThroughSunmi.
     */
    public static void printVoidBySunmi(ICallback callback, IWoyouService woyouService, OrderRecord refundOrder, Order order) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerList) {
                        if (printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi") && (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") || printerSettings.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            printVoidReceiptThroughSunmi(callback, woyouService, refundOrder, order, printerSettings);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Schedules void tickets on TaskExecutor for every printer entry of model PAX with type
     * KITCHEN or BOTH. Each entry's settings are passed to
     * PaxPrinterHelper.printVoidKotPaxPrinter. Nothing is scheduled when the default printer is
     * disabled.
     */
    public static void printVoidKotByPax(Activity activity, OrderRecord refundOrder, Order order) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerList) {
                        if (printerSettings.getPrinterModel().equalsIgnoreCase("PAX") && (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") || printerSettings.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            PaxPrinterHelper.printVoidKotPaxPrinter(activity, refundOrder, order, printerSettings);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Queues a void ticket as three print lines on ServiceManager's printer and starts printing on
     * tormerix devices. Unlike the other entry points, it reads the disabled-printer setting
     * inside the task on TaskExecutor. The whole refund item list is printed, with no per-printer
     * filter and no empty-list check.
     */
    public static void printVoidKotWatchDataUpdated(Activity activity, OrderRecord refundOrder, Order order) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
                    return;
                }
                try {
                    String PRINTER_SIZE = CommonUtils.getManufacturerAndModelName();

                    if (PRINTER_SIZE.contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().cleanCache();
                    }
                    // A 30-wide separator with 15 + 1 + 14 = 30-character rows.
                    int maxLineWidth = 30;

                    int padding_left_size = 15;
                    int padding_right_size = 14;
                    // One printTextLine object is given a new position, size and content before
                    // each addPrintLine call.
                    e_2 printTextLine = new e_2();
                    printTextLine.setType(0);


                    String tabName = "";
                    tabName = "VOID KOT " + "\n";
                    tabName += PrintUtils.getLineData(maxLineWidth);

                    // The table name goes after the separator. trim() below drops the trailing
                    // newlines from the content.
                    if (!StringUtils.isEmpty(order.getTableName()))
                        tabName += order.getTableName() + "\n" + "\n";
                    // The title block uses position 1, and the two blocks after it use position 0.
                    // Size is 24 throughout.
                    printTextLine.setPosition(1);
                    printTextLine.setSize(24);
                    printTextLine.setContent(tabName.trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

                    String voidHeader = ReceiptPrintUtils.voidDetailHeader(refundOrder, order);
                    voidHeader += PrintUtils.getLineData(maxLineWidth);
                    // Customer details and a second separator are added only when the first
                    // customer has a non-empty phone. An empty customer list skips them.
                    if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                        voidHeader += PrintUtils.getCustomerDetails(order);
                        voidHeader += PrintUtils.getLineData(maxLineWidth);
                    }
                    printTextLine.setPosition(0);
                    printTextLine.setSize(24);
                    printTextLine.setContent(voidHeader.trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

                    String padding_left = "%-" + padding_left_size + "s";
                    String padding_right = "%" + padding_right_size + "s\n";
                    String formatted = String.format(padding_left + " " + padding_right, "Item", "Qty");
                    String itemTable = formatted;
                    itemTable += PrintUtils.getLineData(maxLineWidth);
                    // Rows are formatted for print size 58 with the same 15 and 14 widths as the
                    // header row.
                    itemTable += PrintHelper.getProductListDetails(refundOrder.getOrderItemList(), padding_left_size, padding_right_size, 58);
                    itemTable += PrintUtils.getLineData(maxLineWidth);
                    printTextLine.setPosition(0);
                    printTextLine.setSize(24);
                    printTextLine.setContent(itemTable.trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
                    // Printing starts only on tormerix devices. The listener ignores start, finish
                    // and error events.
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().beginPrint(new OnPrinterListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError(int error, String desc) {
                            }
                        });
                    } else {
                        CommonUtils.getManufacturerAndModelName().contains("tormerix");
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Lays out the void ticket as a JSON array under the key "spos", one print object per block.
     * The blocks are a centered title with table name, void header and customer details, then
     * separators, the Item/Qty row, the item rows and a footer. It uses the 30-wide layout and the
     * whole refund item list, like printVoidKotWatchDataUpdated. It returns at once when the
     * default printer is disabled.
     */
    public static void watchData(Activity activity, OrderRecord refundOrder, Order order) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            JSONObject watchdataobj = new JSONObject();
            JSONArray watchdata = new JSONArray();
            int maxLineWidth = 30;

            int padding_left_size = 15;
            int padding_right_size = 14;


            String tabName = "";
            tabName = "VOID KOT " + "\n";
            tabName += PrintUtils.getLineData(maxLineWidth);

            if (!StringUtils.isEmpty(order.getTableName()))
                tabName += order.getTableName() + "\n";

            tabName += ReceiptPrintUtils.voidDetailHeader(refundOrder, order);
            // Customer details are appended only when the first customer has a non-empty phone.
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                tabName += PrintUtils.getCustomerDetails(order);
            }

            // Only the title block goes through getCenterPrintObject. Every later block uses
            // getPrintObject.
            watchdata.put(ProductRepository.getCenterPrintObject(tabName));

            watchdata.put(ProductRepository.getPrintObject(PrintUtils.getLineData(maxLineWidth)));
            String padding_left = "%-" + padding_left_size + "s";
            String padding_right = "%" + padding_right_size + "s\n";
            String formatted = String.format(padding_left + " " + padding_right, "Item", "Qty");
            watchdata.put(ProductRepository.getPrintObject(formatted));
            watchdata.put(ProductRepository.getPrintObject(PrintUtils.getLineData(maxLineWidth)));
            watchdata.put(ProductRepository.getPrintObject(getProductListDetails(refundOrder.getOrderItemList(), padding_left_size, padding_right_size, 58)));
            String footer = "";
            // The footer puts two blank lines before the closing separator and three newlines
            // after it.
            footer += "\n\n" + PrintUtils.getLineData(maxLineWidth);
            footer += "\n\n\n";
            watchdata.put(ProductRepository.getPrintObject(footer));
            watchdataobj.put("spos", watchdata);
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, 240, 240, true);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds a JSON print request and hands it to the activity's sendPrintData. The request has a
     * Header with the chain's API key and method fields, and a Detail whose Data array holds four
     * blocks in print order. These are a centered header 32 wide, a centered KOT title 24 wide,
     * the left-aligned void body 32 wide and a centered footer 24 wide. Only MainActivity,
     * OrderHistoryActivity, CustomerListActivity and CreditInvoiceHistory can send it. For any
     * other activity nothing is sent.
     */
    public static void PrintThroughPinelabDevice(Activity activity, OrderRecord refundOrder, Order order) {
        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        JSONObject jobject = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject pObjHead = new JSONObject();
        JSONObject pObjKOT = new JSONObject();
        JSONObject pObjBody = new JSONObject();
        try {
            //Header Object start
            int maxLineWidthMain = 32;
            // The printing header is built for print size 58.
            String header = PrintUtils.getPrintingHeader(58);
            String headerText = "";
            headerText += header;

            pObjHead.put("PrintDataType", "0");
            pObjHead.put("PrinterWidth", "" + maxLineWidthMain);
            pObjHead.put("IsCenterAligned", true);
            pObjHead.put("DataToPrint", headerText.trim());
            pObjHead.put("ImagePath", "0");
            pObjHead.put("ImageData", "0");
            dataArray.put(pObjHead);
            //header object end

            String tabName = "";
            tabName = "KOT\n";
            if (!StringUtils.isEmpty(order.getTableName()))
                tabName += order.getTableName();
            tabName += PrintUtils.getLineData(22) + "\n";
            // The order's receipt print count goes up here, before the request is finished or
            // sent. It stays raised even if a later step throws.
            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
            pObjKOT.put("PrintDataType", "0");
            pObjKOT.put("PrinterWidth", "" + 24);
            pObjKOT.put("IsCenterAligned", true);
            pObjKOT.put("DataToPrint", tabName.trim());
            pObjKOT.put("ImagePath", "0");
            pObjKOT.put("ImageData", "0");
            dataArray.put(pObjKOT);

            //Body Object start
            String body = "VOID KOT \n";
            // The body holds "VOID KOT", a separator, the table name, the void header and optional
            // customer details. Then come the Item/Qty header and rows at 15 + 1 + 15 = 31
            // characters, matching the 31-wide separators.
            body += PrintUtils.getLineData(31);

            if (!StringUtils.isEmpty(order.getTableName()))
                body += order.getTableName() + "\n";

            body += ReceiptPrintUtils.voidDetailHeader(refundOrder, order);
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                body += PrintUtils.getCustomerDetails(order);
            }
            body += PrintUtils.getLineData(31);
            body+="\n";
            String padding_left = "%-" + 15 + "s";
            String padding_right = "%" + 15 + "s\n";
            String formatted = String.format(padding_left + " " + padding_right, "Item", "Qty");
            body += formatted;

            body += PrintUtils.getLineData(31);
            body+="\n";
            // The whole refund item list is used, without the per-printer filter.
            String productList = getProductListDetails(refundOrder.getOrderItemList(), 15, 15, 58);
            body += productList;
            pObjBody.put("PrintDataType", "0");
            pObjBody.put("PrinterWidth", "" + 32);
            pObjBody.put("IsCenterAligned", false);
            // trim() removes the body's trailing newline. The footer below is not trimmed and
            // keeps its blank lines.
            pObjBody.put("DataToPrint", body.trim());
            pObjBody.put("ImagePath", "0");
            pObjBody.put("ImageData", "0");
            dataArray.put(pObjBody);
            //body object end

            //Footer object start
            String footer = "";
            footer += PrintUtils.getLineData(22);
            footer += "\n";
            JSONObject pObjFooter = new JSONObject();
            pObjFooter.put("PrintDataType", "0");
            pObjFooter.put("PrinterWidth", "" + 24);
            pObjFooter.put("IsCenterAligned", true);
            pObjFooter.put("DataToPrint", footer + "\n\n");
            pObjFooter.put("ImagePath", "0");
            pObjFooter.put("ImageData", "0");
            dataArray.put(pObjFooter);

            Chain chain = ChainReceiptSync.getChainInfo();
            //Header object
            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId", chain.getPineLabsApiKey());
            headerObject.put("UserId", "SampleMerchant");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            //Details object
            JSONObject detailObject = new JSONObject();
            // The current time in milliseconds serves as the print reference number.
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", dataArray);

            jobject.put("Header", headerObject);
            jobject.put("Detail", detailObject);
            // Each supported activity type is cast and called in turn, and the first match sends
            // the request.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendPrintData(jobject);
            } else if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) activity).sendPrintData(jobject);
            } else if (activity instanceof CustomerListActivity) {
                ((CustomerListActivity) activity).sendPrintData(jobject);
            } else if (activity instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) activity).sendPrintData(jobject);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sends a void ticket through PrintDispatcher.printVoidKOT for each USB printer entry of type
     * BOTH or KITCHEN. The list is read and each call is made on the calling thread.
     */
    public static void printVoidKotUSB(Context appContext, OrderRecord refundOrder, Order order) {
        List<PrinterSettings> printerList = PrinterDao.getPrinterList();
        for (PrinterSettings printerSettings : printerList) {
            if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer") && (printerSettings.getPrinterType().equalsIgnoreCase("BOTH") || printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN"))) {
                PrintDispatcher.printVoidKOT(appContext, refundOrder, order, printerSettings);
            }
        }
    }


    /**
     * Picks the line items one printer should print, keeping their order in a new list. Open items
     * are kept for every printer. Other items are kept when their comma-separated printer ID text
     * holds this printer's ID as an exact entry. With "3,12", a printer with ID 12 keeps the item
     * and one with ID 1 does not. Entries are not trimmed, so " 12" does not match 12.
     */
    public static List<OrderLineItem> createProductList(PrinterSettings printerSettings, List<OrderLineItem> orderLineItemList) {
        List<OrderLineItem> newOrderLineItemList = new ArrayList<>();
        for (OrderLineItem orderLineItem : orderLineItemList) {
            if (!orderLineItem.isOpenItem()) {
                String printerIdText = orderLineItem.getPrinterIDs();
                List<String> printerIDs = Arrays.asList(printerIdText.split(","));
                if (printerIDs.contains(String.valueOf(printerSettings.getPrinterID()))) {
                    newOrderLineItemList.add(orderLineItem);
                }

            } else {
                newOrderLineItemList.add(orderLineItem);
            }
        }
        return newOrderLineItemList;
    }
}
