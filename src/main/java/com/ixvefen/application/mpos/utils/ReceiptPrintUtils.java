/*
 * Prints refund (void) receipts for an order on whichever printers are configured, across several
 * transports. These are raw ESC/POS bytes over Bluetooth or Wi-Fi sockets, USB bulk transfers,
 * device printer service APIs, and JSON payloads handed to another activity. The dispatchers read
 * PrinterSettings from PrinterDao and pick a kitchen slip, a receipt or both from each printer's
 * type. Receipt text comes from shared builders: voidDetailHeader for the order and refund block,
 * getPaymentText for tenders, and getProductListDetails for item lines. In the fine-dine industry,
 * removeDuplicateOrderItems first merges equal lines. Several entry points return at once when
 * AppPreferences disables the default printer, and several push the work onto a new Thread or
 * TaskExecutor.
 */
package com.ixvefen.application.mpos.utils;

import static com.ixvefen.application.mpos.error.ErrorHelper.LogD;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Static methods only and no fields, so every call depends just on its arguments and on what
 * PrinterDao, ChainReceiptSync and AppPreferences return at that moment; calls from different
 * threads share no state held here.
 */
public class ReceiptPrintUtils {


    /**
     * Runs on the calling thread and writes to every non-null socket in the list, using the
     * printer settings stored for that socket's remote address. The try sits inside the loop, so
     * an exception on one socket is logged and the next socket is still tried. The sockets are
     * never closed here and stay owned by the caller.
     */
    public static void printReceiptByBluetoothPrinter(final Context context, List<BluetoothSocket> mSocket, OrderRecord newOrderRecord, Order order) {

        for (BluetoothSocket socket : mSocket) {

            if (socket != null) {
                {
                    try {


                        // Settings are looked up per socket by the remote device's Bluetooth
                        // address. Two sockets can therefore print different layouts, copy counts
                        // and printer types in the same call.
                        PrinterSettings printerSettings = PrinterDao.getPrintSize(socket.getRemoteDevice().getAddress());
                        // The PrintWriter wraps the same DataOutputStream, so raw command bytes
                        // and writer text share one socket stream. Each branch flushes p before
                        // strm so any buffered writer text reaches the stream before the bytes are
                        // pushed out.
                        DataOutputStream strm = new DataOutputStream(socket.getOutputStream());

                        PrintWriter p = new PrintWriter(strm);

                        // The whole sequence repeats once per configured copy. For example, a
                        // count of 2 sends the refund receipt twice, and a count of 0 sends
                        // nothing at all for this socket.
                        for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                            // Settings whose connection type is not this exact Bluetooth string
                            // (compared without case) print nothing in this method, even though
                            // their socket is open.
                            if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                                // The combined output needs both model OTHER and type BOTH. A BOTH
                                // printer with any other model is not caught by this test or by
                                // the KITCHEN test, so it falls to the final branch and gets only
                                // the refund receipt.
                                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    // Sends the refund receipt first, then the kitchen output from
                                    // PrintHelper, on the same stream, so on paper the receipt
                                    // comes before the slip.
                                    printThroughStream(strm, p, printerSettings, newOrderRecord, order);
                                    PrintHelper.printThroughStream(strm, p, printerSettings.getPrintSize(),
                                            newOrderRecord, order, printerSettings);
                                    p.flush();
                                    strm.flush();
                                } else if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                    // KITCHEN printers get only the PrintHelper output; the refund
                                    // receipt built by printThroughStream below is not sent to
                                    // them.
                                    PrintHelper.printThroughStream(strm, p, printerSettings.getPrintSize(), newOrderRecord, order, printerSettings);
                                    p.flush();
                                    strm.flush();
                                } else {
                                    printThroughStream(strm, p, printerSettings, newOrderRecord, order);
                                    p.flush();
                                    strm.flush();
                                }
                            }

                        }

                    } catch (Exception e) {
                        LogD("Exception", e.getMessage());
                    }
                }
            }

        }


    }


    /**
     * Opens its sockets on a new Thread, because Android rejects network I/O on the main thread,
     * and returns as soon as that thread starts. Each configured entry with model OTHER and the
     * Wi-Fi connection type gets its own socket, used for all its copies and then closed.
     */
    public static void printThroughWifiPrinter(final Context context, final OrderRecord newOrderRecord, final Order order) {

        try {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {


                        List<PrinterSettings> list = PrinterDao.getPrinterList();
                        for (PrinterSettings printer : list) {

                            if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                // A fresh unconnected Socket is made per printer, so the finally
                                // block below can always close it, whether or not connect
                                // succeeded.
                                Socket clientSocket = new Socket();
                                try {
                                // Connects to the printer's stored IP on port 9100, the usual raw
                                // TCP printing port, with a 3000 ms connect timeout. An
                                // unreachable printer throws here; the inner catch logs it and the
                                // loop moves on to the next printer.
                                clientSocket.connect((new InetSocketAddress(printer.getIpAddress(), Integer.parseInt("9100"))), 3000);

                                DataOutputStream strm = new DataOutputStream(clientSocket.getOutputStream());
                                // Unlike the Bluetooth path, the PrintWriter here wraps the
                                // socket's output stream directly rather than the
                                // DataOutputStream. Both objects are flushed after each branch so
                                // that neither keeps buffered data.
                                PrintWriter p = new PrintWriter(clientSocket.getOutputStream());

                                for (int i = 0; i < printer.getNumberOfPrint(); i++) {

                                    // The outer test has already required model OTHER, so any BOTH
                                    // printer reaching this point gets the refund receipt followed
                                    // by the kitchen output.
                                    if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printThroughStream(strm, p, printer, newOrderRecord, order);
                                        PrintHelper.printThroughStream(strm, p, printer.getPrintSize(),
                                                newOrderRecord, order, printer);
                                        p.flush();
                                        strm.flush();
                                    } else if (printer.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                        PrintHelper.printThroughStream(strm, p, printer.getPrintSize(), newOrderRecord, order, printer);
                                        p.flush();
                                        strm.flush();
                                    } else {
                                        printThroughStream(strm, p, printer, newOrderRecord, order);
                                        p.flush();
                                        strm.flush();
                                    }
                                }
                                } catch (Exception e) {
                                    LogD("Exception", e.getMessage());
                                } finally {
                                    // Runs whether the print succeeded or failed, so each
                                    // printer's socket is released before the next one opens. If
                                    // close itself throws, the exception leaves the loop and is
                                    // logged by the outer catch, and no later printers in the list
                                    // are tried.
                                    clientSocket.close();
                                }
                            }

                        }
                    } catch (Exception e) {
                        LogD("Exception", e.getMessage());
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            // This catch only covers creating and starting the thread. Failures inside run() are
            // caught and logged on the worker thread and never reach the caller.
            LogD("Exception", e.getMessage());
        }

    }


    /**
     * Queued on TaskExecutor, so the caller returns before printing starts. Each entry that passes
     * the model check calls the same external void-print routine once, whatever its type. A BOTH
     * entry also waits a second after that call before the loop moves on, which spaces its output
     * from the next printer's.
     */
    public static void printVoidThroughVerifone(Activity activity, IPrinter woyouService, OrderRecord newOrderRecord, Order order) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                List<PrinterSettings> list = PrinterDao.getPrinterList();
                for (PrinterSettings printer : list) {

                    if (printer.getPrinterModel().contains("") || printer.getPrinterModel().contains("Other")) {
                        if (printer.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                            VerifonePrinter.printVoidThroughVerifone(activity, woyouService, order, newOrderRecord);
                        } else if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                            VerifonePrinter.printVoidThroughVerifone(activity, woyouService, order, newOrderRecord);
                            try {
                                // An interrupt only cuts the pause short; it is logged, and the
                                // loop goes on to the next printer entry.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                LogD("Exception", e.getMessage());
                            }

                        } else {
                            VerifonePrinter.printVoidThroughVerifone(activity, woyouService, order, newOrderRecord);
                        }
                    }

                }
            }
        });
    }


    /**
     * Returns before queuing any work when the default printer is disabled in AppPreferences.
     * Otherwise it runs on TaskExecutor and serves only entries whose model matches the literal
     * compared below. KITCHEN entries get a void kitchen slip, BOTH entries get the slip and then
     * the receipt, and any other type gets only the receipt.
     */
    public static void printVoidByWatchData(final Activity activity, final OrderRecord newOrderRecord, Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> list = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : list) {

                        if (printer.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (printer.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                // The kitchen slip is skipped when the refund record has no items.
                                // A BOTH printer with an empty record still gets the receipt
                                // below.
                                if (newOrderRecord.getOrderItemList().size() > 0) {
                                    PrintHelper.printVoidKotWatchDataUpdated(activity, newOrderRecord, order);
                                }

                            } else if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (newOrderRecord.getOrderItemList().size() > 0) {
                                    PrintHelper.printVoidKotWatchDataUpdated(activity, newOrderRecord, order);
                                }
                                try {
                                    // The one-second pause spaces the kitchen slip and the receipt
                                    // apart on the same device printer, so the receipt is only
                                    // submitted a second after the slip.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    LogD("Exception", e.getMessage());
                                }
                                // printVoidWatchData checks the disabled-printer preference again
                                // and builds a fixed 58 mm layout on its own, so the printer
                                // settings of this entry don't affect the receipt.
                                printVoidWatchData(activity, newOrderRecord, order);
                            } else {
                                printVoidWatchData(activity, newOrderRecord, order);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }

    }


    /**
     * The callback parameter is named ICallback, which is also the name of its type, so within
     * this method ICallback refers to the argument. The flow matches the other dispatchers: a
     * kitchen slip through PrintHelper with the printer's settings, and a receipt through
     * printVoidReceiptThroughSunmi below, which sizes its layout from the device model rather than
     * from the settings.
     */
    public static void printVoidBySunmi(ICallback ICallback, IWoyouService woyouService, OrderRecord newOrderRecord, Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> list = PrinterDao.getPrinterList();

                    for (PrinterSettings printer : list) {

                        if (printer.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (printer.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                PrintHelper.printVoidReceiptThroughSunmi(ICallback, woyouService, newOrderRecord, order, printer);
                            } else if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                // For BOTH, the kitchen slip is printed first, then a one-second
                                // pause, then the receipt. Both jobs go through the same service
                                // instance and callback.
                                PrintHelper.printVoidReceiptThroughSunmi(ICallback, woyouService, newOrderRecord, order, printer);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    LogD("Exception", e.getMessage());
                                }
                                printVoidReceiptThroughSunmi(ICallback, woyouService, newOrderRecord, order);
                            } else {
                                printVoidReceiptThroughSunmi(ICallback, woyouService, newOrderRecord, order);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }

    }


    /**
     * Queued on TaskExecutor after the disabled-printer check. For entries passing the model
     * check, a KITCHEN-type entry sends nothing from here. BOTH waits one second and then prints
     * the void receipt, and any other type prints it at once through ReceiptPrinter with the given
     * printer handle.
     */
    public static void printVoidByHPPrinter(Activity activity, jpos.d_2 mPosPrinter, OrderRecord newOrderRecord, Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> list = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : list) {

                        if (printer.getPrinterModel().contains("") || printer.getPrinterModel().equalsIgnoreCase("OTHER")) {
                            if (printer.getPrinterType().equalsIgnoreCase("KITCHEN")) {

                            } else if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    LogD("Exception", e.getMessage());
                                }
                                ReceiptPrinter.printVoidThroughHpPrinter(activity, mPosPrinter, order, newOrderRecord);
                            } else {
                                ReceiptPrinter.printVoidThroughHpPrinter(activity, mPosPrinter, order, newOrderRecord);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }


    }

    /**
     * Same shape as the other dispatchers, but each call passes the matching PrinterSettings to
     * the helper. The helper can therefore read per-printer values such as the paper size, which
     * the service-based receipt path ignores.
     */
    public static void printVoidByPax(Activity activity, OrderRecord newOrderRecord, Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> list = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : list) {

                        if (printer.getPrinterModel().equalsIgnoreCase("")) {
                            if (printer.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                PaxPrinterHelper.printVoidKotPaxPrinter(activity, newOrderRecord, order, printer);
                            } else if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PaxPrinterHelper.printVoidKotPaxPrinter(activity, newOrderRecord, order, printer);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    LogD("Exception", e.getMessage());
                                }
                                PaxPrinterHelper.printVoidByPaxPrinter(activity, newOrderRecord, order, printer);
                            } else {
                                PaxPrinterHelper.printVoidByPaxPrinter(activity, newOrderRecord, order, printer);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }


    }

    public static void printVoidByMRennetix(Activity activity, OrderRecord refundOrder, Order order) {

    }

    public static void printVoidByPayswiff(Activity activity, OrderRecord refundOrder, Order order) {

    }

    /**
     * Runs synchronously on the caller's thread. Each configured USB entry of type RECEIPT or BOTH
     * is handed to PrintDispatcher.printVoidOrder with its own settings. USB entries of type
     * KITCHEN are skipped, so no kitchen slip is printed on this path.
     */
    public static void printVoidUSB(final Context context, final OrderRecord newOrderRecord, final Order order) {

        List<PrinterSettings> list = PrinterDao.getPrinterList();
        for (PrinterSettings printer : list) {

            if (printer.getConnectionType().equalsIgnoreCase("USB Printer")) {

                if ((printer.getPrinterType().equalsIgnoreCase("RECEIPT")) || (printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                    ErrorHelper.LogI("INSIDE_LOOP", "YES");
                    PrintDispatcher.printVoidOrder(context, newOrderRecord, order, printer);
                }
            }

        }
    }

    /**
     * Writes one copy of the refund receipt as ESC/POS bytes and text to an already open stream,
     * and ends by opening the cash drawer. The caller flushes. Any exception, such as an empty
     * payment list or a null receipt info, propagates to the caller's catch, and the rest of that
     * copy is not sent.
     */
    private static void printThroughStream(DataOutputStream strm, PrintWriter p, PrinterSettings printerSettings, OrderRecord newOrderRecord, Order order) throws Exception {
        List<OrderLineItem> orderItemList = newOrderRecord.getOrderItemList();
        // The quantity column width depends on the order's products, and the name column gets what
        // is left of a 19-character budget. For example, if getQuantityLength returns 3, col2 is 5
        // and col1 is 14; with col3 at 8 the item columns fill 27 of the 31-character line.
        int col2 = ProductRepository.getQuantityLength(order.getProductsList(), 5) + 2;
        int col1 = 19 - col2;
        int col3 = 8, col4 = 8;
        // label column width of the payment and refund amount lines
        int paymentCol = 22;
        int maxLineSize = 31;
        if (printerSettings.getPrintSize() == 80) {
            col2 = ProductRepository.getQuantityLength(order.getProductsList(), 6) + 2;
            col1 = 20 - col2;
            col3 = 10;
            col4 = 14;
            paymentCol = 32;
            maxLineSize = 46;
        }
        // The checks run in order and later ones win. A printer with this name always gets a fixed
        // 40-character layout whatever its paper size, unless the Wi-Fi check below then replaces
        // the payment label width, col4 and the line width.
        if (printerSettings.getPrinterName().equalsIgnoreCase("POSIFLEX")) {
            maxLineSize = 40;
            col1 = 12;
            col2 = 7;
            col3 = 10;
            col4 = 10;
            paymentCol = 28;
        }
        // Any Wi-Fi printer ends with a 24-character payment label, a 16-character value column
        // and a 40-character rule, whatever the paper size. The item columns col1 to col3 keep the
        // values chosen above.
        if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")){

            paymentCol=24;
            col4=16;
            maxLineSize=40;
        }

        strm.write(EscPosCommands.ESC_ALIGN_CENTER);
        String receiptData = "";
        // The shop header is sized by the printer's paper size, while the dashed rules below use
        // maxLineSize. That is how a 40-character rule can sit under an 80 mm header on Wi-Fi.
        String printingHeader = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + "\n";
        Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

        strm.write(EscPosCommands.ESC_ALIGN_CENTER);
        strm.write(printingHeader.getBytes());

        String lData = PrintUtils.getLineData(maxLineSize);
        strm.write(EscPosCommands.ESC_ALIGN_LEFT);
        strm.write(lData.getBytes());

        strm.write(EscPosCommands.ESC_ALIGN_CENTER);
        receiptData += "Refund Invoice\n";
        // The invoice number is left out in the isImark mode or when the receipt settings hide it.
        // In either case the title alone is printed.
        if (!StringUtils.isImark() && !receiptInfo.isHideInvoiceNoOnBill()) {
            receiptData += "Invoice No." + order.getInvoiceNumber() + "\n";
        }
        // The order's print counter is raised in memory once per copy, so a printer set to 2
        // copies adds 2. Nothing here saves the order.
        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);


        strm.write(receiptData.getBytes());


        strm.write(EscPosCommands.ESC_ALIGN_LEFT);
        lData = PrintUtils.getLineData(maxLineSize);
        strm.write(lData.getBytes());
        strm.write(EscPosCommands.ESC_ALIGN_LEFT);

        String lineData = "";
        lineData += String.format("", voidDetailHeader(newOrderRecord, order));
        // Customer details are added only when the first customer on the order has a non-empty
        // phone. An empty customer list skips them, but the list itself must not be null.
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            lineData += PrintUtils.getCustomerDetails(order);
        }
        lData = PrintUtils.getLineData(maxLineSize);
        strm.write(lineData.getBytes());
        strm.write(lData.getBytes());


        // Payment lines use paymentCol as the label width and col4 as the value width, and
        // maxLineSize for the rules between multiple payments.
        lineData = getPaymentText(newOrderRecord.getPaymentList(), paymentCol, col4, maxLineSize);
        lData = PrintUtils.getLineData(maxLineSize);
        strm.write(lineData.getBytes());
        strm.write(lData.getBytes());


        // The heading takes the same col1 to col3 and paper size as getProductListDetails below,
        // so the heading columns line up with the item rows.
        lineData = ReceiptPrinter4.createItemHeading(receiptInfo, col1,col2, col3, printerSettings.getPrintSize());
        lData = PrintUtils.getLineData(maxLineSize);
        strm.write(lineData.getBytes());
        strm.write(lData.getBytes());

        List<OrderLineItem> orderItemList1;
        // In the fine-dine industry, equal lines are merged by removeDuplicateOrderItems before
        // printing, so an item split across several rounds prints once with summed quantities.
        // Other industries print the record's lines as they are.
        if (CommonUtils.isIndustryFineDine()) {
            orderItemList1 = removeDuplicateOrderItems(newOrderRecord.getOrderItemList());
        } else {
            orderItemList1 = orderItemList;
        }
        lineData = getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderItemList1, col1,col2, col3, printerSettings.getPrintSize());
        lData = PrintUtils.getLineData(maxLineSize);
        strm.write(lineData.getBytes());
        strm.write(lData.getBytes());




        lineData = "";
        lineData += String.format("%-" + paymentCol + "" + col4 + "", "Refund Amount", StringUtils.displayDouble(newOrderRecord.getVoidAmount()));
        // Reads the first payment without a size check, so the refund record must hold at least
        // one payment or this copy fails at this point. The card balance line only follows for
        // this one payment type.
        if (newOrderRecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
            lineData += "Card Balance: " + StringUtils.displayDouble(order.getCardBalance()) + "\n";
        }


        lData = PrintUtils.getLineData(maxLineSize);
        strm.write(lineData.getBytes());
        strm.write(lData.getBytes());

        // Three blank lines feed the printed text past the cutter area. The empty println then
        // pushes the writer's line separator through the PrintWriter before the drawer command
        // goes out.
        strm.write("\n\n\n".getBytes());
        p.println(new char[]{});
        // The drawer-open command is written once per copy, so a two-copy setting sends it twice.
        ReceiptPrinter4.openCashDrawer(strm);

    }

    /**
     * Prints the refund receipt synchronously through the device printer service, one API call per
     * element. Any exception, including a null receipt info at its first unchecked use, is logged
     * and ends the job partway through. No paper cut or drawer-open happens then.
     */
    public static void printVoidReceiptThroughSunmi(ICallback mSunmiCallback, IWoyouService woyouService, OrderRecord newOrderRecord, Order newOrder) {


        try {


            List<OrderLineItem> orderItemList = newOrderRecord.getOrderItemList();

            // Columns, line width and three font sizes are picked from the device model string,
            // giving either a wide 47-character layout (fonts 26/32/36) or a narrow 31-character
            // one (fonts 22/28/32).
            int col1 = 0, col2 = 0, col3 = 0, col4 = 0, col5 = 0;
            int maxLineSize = 0;
            int fontSize1 = 0, fontSize2 = 0, fontSize3 = 0;
            String deviceModelName = CommonUtils.getManufacturerAndModelName();
            if (deviceModelName.contains("") || deviceModelName.contains("") ||
                    deviceModelName.contains("") || deviceModelName.contains("")) {
                col2 = 8;
                col3 = 10;
                col4 = 26;
                col5 = 12;
                maxLineSize = 47;
                fontSize1 = 26;
                fontSize2 = 32;
                fontSize3 = 36;
                col1 = 14;
            } else {
                col2 = 4;
                col3 = 8;
                col4 = 16;
                col5 = 14;
                maxLineSize = 31;
                fontSize1 = 22;
                fontSize2 = 28;
                fontSize3 = 32;
                col1 = 16;
            }

            // The model reported by the printer service can then force the narrow 31-character
            // layout with a wider name column (18) and quantity column (12). fontSize2 keeps the
            // value picked above, so amounts can still print at 32 on such a device.
            if (woyouService.getPrinterModal().contains("")) {
                maxLineSize = 31;
                col1 = 18;
                col2 = 4;
                col3 = 12;
                col4 = 16;
                col5 = 14;
                fontSize1 = 22;
                fontSize3 = 32;
            }


            // As used in this method, alignment 1 centres the header block, 0 left-aligns the body
            // and 2 right-aligns the refund total.
            woyouService.setAlignment(1, mSunmiCallback);
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            woyouService.setAlignment(1, mSunmiCallback);
            // The custom header is printed only when it is non-empty, and the header check also
            // tolerates a null receipt info. The next step reads receiptInfo without that check,
            // so a null here ends the job in the catch.
            if (receiptInfo != null && receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                woyouService.printTextWithFont(receiptInfo.getHeader() + "\n\n", "",
                        fontSize1, mSunmiCallback);
            }

            if (receiptInfo.isShowImage()) {
                Bitmap resizedBmp = CommonUtils.getImageBitmap(QBApp.getInstance());
                if (resizedBmp != null) {
                    if (deviceModelName.contains("") || deviceModelName.contains("") ||
                            deviceModelName.contains("") || deviceModelName.contains("")) {
                        // The logo is scaled to 340 on the wide layout and 240 on the narrow one
                        // before printing. A logo set for the bottom is not printed at the top.
                        resizedBmp = CommonUtils.getResizedBitmap(resizedBmp, 340);
                    } else {
                        resizedBmp = CommonUtils.getResizedBitmap(resizedBmp, 240);
                    }
                }
                if (resizedBmp != null && !receiptInfo.isShowLogoInBottom()) {

                    woyouService.printBitmap(resizedBmp, mSunmiCallback);
                    woyouService.lineWrap(1, mSunmiCallback);
                    woyouService.printOriginalText("\n\n", mSunmiCallback);
                }
            }
            // The QR code and the barcode are each printed at the top only when their text is
            // non-empty and they are not set to print at the bottom.
            if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && !receiptInfo.isShowQrcodeInBottom()) {
                woyouService.printQRCode(receiptInfo.getQrcode(), 4, 1, mSunmiCallback);
                woyouService.lineWrap(1, mSunmiCallback);
            }

            if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && !receiptInfo.isShowBarcodeInBottom()) {
                woyouService.printBarCode(receiptInfo.getBarcode(), 8, 120, 2, 2, mSunmiCallback);
                woyouService.lineWrap(3, mSunmiCallback);
            }

            // maxLineSize doubles as the paper-size switch: 31 characters selects the 58 mm
            // header, and any other value selects the 80 mm one. The same test picks 58 or 80 for
            // the item heading and rows below.
            if (maxLineSize == 31) {
                woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), mSunmiCallback);
            } else {
                woyouService.printOriginalText(PrintUtils.getPrintingHeader(80), mSunmiCallback);
            }


            woyouService.setAlignment(1, mSunmiCallback);
            woyouService.lineWrap(1, mSunmiCallback);
            woyouService.printTextWithFont("Refund Invoice \n", "", fontSize3,
                    mSunmiCallback);
            if (!StringUtils.isImark() && !receiptInfo.isHideInvoiceNoOnBill()) {
                woyouService.printTextWithFont("Invoice No.- " + newOrder.getInvoiceNumber() + "\n", "",
                        fontSize1, mSunmiCallback);
            }

            woyouService.setAlignment(0, mSunmiCallback);

            woyouService.printText(PrintUtils.getLineData(maxLineSize), mSunmiCallback);
            // Trimming removes the trailing spaces and newline of the detail block, so exactly one
            // newline follows it before the next rule.
            woyouService.printTextWithFont(voidDetailHeader(newOrderRecord, newOrder).trim() + "\n", "", fontSize1, mSunmiCallback);
            if (newOrder.getCustomerList().size() > 0 && newOrder.getCustomerList().get(0).getPhone().length() > 0) {
                woyouService.printTextWithFont(PrintUtils.getCustomerDetails(newOrder).trim() + "\n", "",
                        fontSize1, mSunmiCallback);
            }

            woyouService.printText(PrintUtils.getLineData(maxLineSize), mSunmiCallback);
            // The payment block uses col4 as its label width and col5 as its value width, not the
            // item columns. On the narrow layout that is 16 and 14.
            woyouService.printTextWithFont(String.format(
                    getPaymentText(newOrderRecord.getPaymentList(), col4, col5, maxLineSize)), "",
                    fontSize1
                    , mSunmiCallback);
            woyouService.printText(PrintUtils.getLineData(maxLineSize), mSunmiCallback);
            // The wide layout gives paper size 80 here, so its items print in four columns with a
            // unit price. The narrow layout prints three columns.
            woyouService.printTextWithFont(ReceiptPrinter4.createItemHeading(receiptInfo, col1,col2, col3, maxLineSize == 31 ? 58 : 80), "",
                    fontSize1, mSunmiCallback);

            List<OrderLineItem> orderItemList1;
            if (CommonUtils.isIndustryFineDine()) {
                orderItemList1 = removeDuplicateOrderItems(newOrderRecord.getOrderItemList());
            } else {
                orderItemList1 = orderItemList;
            }
            woyouService.printText(PrintUtils.getLineData(maxLineSize), mSunmiCallback);
            woyouService.printTextWithFont(getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderItemList1, col1,col2, col3,
                    maxLineSize == 31 ? 58 : 80), "", fontSize1, mSunmiCallback);
            woyouService.printText(PrintUtils.getLineData(maxLineSize), mSunmiCallback);
            woyouService.setAlignment(2, mSunmiCallback);
            // The refunded total is printed as the raw double, with no displayDouble formatting,
            // right-aligned in the middle font.
            woyouService.printTextWithFont("Refunded Amount: " + newOrderRecord.getVoidAmount() + "\n", "",
                    fontSize2, mSunmiCallback);
            // Unlike the stream version, this path checks the payment list for null and emptiness
            // before reading its first entry, so an empty list simply skips the card balance line.
            if (newOrderRecord.getPaymentList() != null && newOrderRecord.getPaymentList().size() > 0) {
                if (newOrderRecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    woyouService.printTextWithFont("Card Balance: " + newOrder.getCardBalance() + "\n", "",
                            fontSize3, mSunmiCallback);
                }
            }
            woyouService.printText(PrintUtils.getLineData(maxLineSize), mSunmiCallback);
            Chain chain = ChainReceiptSync.getChainInfo();
            // The license block is printed only when that preference is on and the chain has a
            // license number. It consists of a centred bundled image scaled to 150 and the number
            // in the middle font.
            if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                woyouService.setAlignment(1, mSunmiCallback);
                Bitmap mBitmap = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                woyouService.printBitmap(CommonUtils.getResizedBitmap(mBitmap, 150), mSunmiCallback);
                woyouService.lineWrap(1, mSunmiCallback);
                woyouService.printTextWithFont("License No.:" + chain.getBrandFSSAINo() + "\n\n", "", fontSize2, mSunmiCallback);
            }

            // Feeding three lines before cutting keeps the last printed line above the cut. The
            // drawer opens after the cut on every receipt printed through this method.
            woyouService.lineWrap(3, mSunmiCallback);
            woyouService.cutPaper(mSunmiCallback);
            woyouService.openDrawer(mSunmiCallback);


        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns the item section as one string, with items numbered from 1 in list order. Amounts
     * use the void quantity, not the ordered quantity. paperSize 80 gives four columns (number and
     * name, unit price, quantity, amount), and any other value gives three (no unit price).
     * receiptInfo is read without a null check in several places, so it must not be null.
     */
    public static String getProductListDetails(Receipt receiptInfo, List<OrderLineItem> orderItemList, int col1,int col2, int col3, int paperSize) {
        String listDetails = "";
        for (int index = 0; index < orderItemList.size(); index++) {
            OrderLineItem item = orderItemList.get(index);
            String productSerialNumber = "";
            String modifierSerialNo = "  ";
            String comboSerialNo = "  ";
            String proName = item.getProductName();
            StringUtils.isImark();
            String price = StringUtils.displayDouble(item.getProductBasePrice());
            String qty = "";
            // When the quantity display is off, qty stays empty. That also skips the weight suffix
            // below, because it requires a non-empty qty.
            if (receiptInfo.isShowQtyInReceipt()) {
                qty = ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity());
            }
            // With weights on, the weighed total is appended after a slash. For example, void
            // quantity 2 and weight "0.5" give the quantity text followed by "/1.0".
            if(receiptInfo.isPrintWeightInProductsQty()&&!StringUtils.isEmpty(qty)&& !StringUtils.isEmpty(item.getWeight())){
                CommonUtils.getUnitShortNameForPrint( CommonUtils.getMeasurementUnitName(StringUtils.parseInt(item.getWeightUnit()), QBApp.getInstance().getMeasurementUnitList()));
                qty=qty+"/"+item.getVoidQuantity()* StringUtils.parseDouble(item.getWeight());
            }
            // The line amount is the void quantity times the tax-inclusive price when the receipt
            // shows prices with taxes, or otherwise times the base price, rounded to
            // ROUNDING_NUMBER places. For example, 2 × 45.5 gives 91.0 before display formatting.
            Double value = item.getVoidQuantity() * (receiptInfo != null && receiptInfo.isShowItemPriceIncludesTaxes() ? item.getProductActualPrice() : item.getProductBasePrice());
            String taxValue = StringUtils.displayDouble(StringUtils.roundDouble(value, CommonUtils.ROUNDING_NUMBER));
            if (paperSize == 80) {
                // The width arguments are given as col1, col3, col2, col3, so unit price and
                // amount share width col3 and the quantity gets col2. The heading built by
                // ReceiptPrinter4.createItemHeading receives the same three values.
                listDetails += ProductRepository.createMultiPleLinePrintOutputForFourColoumn(productSerialNumber+ (index + 1) + ".", proName, price, qty, taxValue, col1, col3, col2, col3);
            } else {
                listDetails += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn(productSerialNumber+(index + 1) + ".", proName, qty, taxValue, col1, col2, col3);
            }
            // Size and tax-code lines are added under the item only when their receipt flags are
            // on. They print even when the variant name or code is empty.
            if (receiptInfo != null && receiptInfo.isShowProductSize()) {
                listDetails += "   Size: " + item.getVariantName() + "\n";
            }
            if (receiptInfo != null && receiptInfo.isShowProductHsnSacCode()) {
                listDetails += "" + item.getHSNOrSACCode() + "\n";
            }
            // Combo items print their component products instead of the item's own modifiers, with
            // a blank two-space serial so the rows sit under the numbered parent.
            if (item.getProductType() != null && item.getProductType().equalsIgnoreCase("COMBO") && item.getComboProductsList() != null && item.getComboProductsList().size() > 0) {

                List<OrderItem2> orderItems2 = item.getComboProductsList();
                for (OrderItem2 itemCombo : orderItems2) {
                    String comboProName = itemCombo.getComboProductName();

                    String comboQty = "";
                    if (receiptInfo.isShowQtyInReceipt()) {
                        // A component's quantity is scaled by the parent's void quantity. For
                        // example, refunding 2 combos with 3 of a component prints 6.
                        comboQty = ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity() * itemCombo.getQuantity());
                    }
                    String comboPrice = "";
                    if (receiptInfo != null && receiptInfo.isprintComboProductPrice()) {
                        comboPrice = ReceiptPrinter7.removeLastFromDouble(itemCombo.getSellingPrice());
                    }
                    if (paperSize == 80) {
                        listDetails += ProductRepository.createMultiPleLinePrintOutputForFourColoumn(comboSerialNo, comboProName, "", comboQty, comboPrice, col1, col3, col2, col3);
                    } else {
                        listDetails += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn(comboSerialNo, comboProName, comboQty, comboPrice, col1, col2, col3);
                    }

                    for (Modifier modifier : itemCombo.getModifierArrayList()) {
                        if (paperSize == 80) {
                            listDetails += ProductRepository.createMultiPleLinePrintOutputForFourColoumn(comboSerialNo, modifier.getModifierName(), "", "",
                                    StringUtils.displayDouble(modifier.getModifierPrice() * itemCombo.getQuantity() * item.getVoidQuantity()), col1, col3, col2, col3);
                        } else {
                            listDetails += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn(comboSerialNo, modifier.getModifierName(), "",
                                    StringUtils.displayDouble(modifier.getModifierPrice() * itemCombo.getQuantity() * item.getVoidQuantity()), col1, col2, col3);
                        }
                    }


                }
            } else {
                // Non-combo modifiers each get their own row. The row repeats the item's void
                // quantity (plus the weight suffix when enabled) and shows the void quantity times
                // the modifier's actual price, rounded to ROUNDING_NUMBER.
                if (item.getModifiersList() != null && item.getModifiersList().size() > 0) {

                    for (Modifier modifier : item.getModifiersList()) {
                        String qtyToPrint = "";
                        if (receiptInfo.isShowQtyInReceipt()) {
                            qtyToPrint = CommonUtils.removeLastFromDouble(item.getVoidQuantity());
                        }
                        if(receiptInfo.isPrintWeightInProductsQty()&&!StringUtils.isEmpty(qtyToPrint)&& !StringUtils.isEmpty(item.getWeight())){
                            CommonUtils.getUnitShortNameForPrint( CommonUtils.getMeasurementUnitName(StringUtils.parseInt(item.getWeightUnit()), QBApp.getInstance().getMeasurementUnitList()));
                            qtyToPrint=qtyToPrint+"/"+item.getVoidQuantity()* StringUtils.parseDouble(item.getWeight());
                        }
                        if (paperSize == 80) {
                            listDetails += ProductRepository.createMultiPleLinePrintOutputForFourColoumn(modifierSerialNo, modifier.getModifierName(), "", "" + qtyToPrint, StringUtils.displayDouble(StringUtils.roundDouble(item.getVoidQuantity() * modifier.getModifierActualPrice(), CommonUtils.ROUNDING_NUMBER)), col1, col3, col2, col3);
                        } else {
                            listDetails += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn(modifierSerialNo, modifier.getModifierName(), "" + qtyToPrint, StringUtils.displayDouble(StringUtils.roundDouble(item.getVoidQuantity() * modifier.getModifierActualPrice(), CommonUtils.ROUNDING_NUMBER)), col1, col2, col3);
                        }
                    }
                }
            }
        }
        return listDetails;
    }


    /**
     * Appends the size line, tax code line, modifier lines and combo lines to a name the caller
     * has already formatted, then blanks size and tax code when the receipt flags turn them off.
     * The combo list is read with size() before any null test, so it must be non-null on entry.
     */
    public static String voidItemNameDetails(Receipt receiptInfo, OrderLineItem item, String formattedProName, int col1,int col2, int col3) {
        String billDetails = "";
        String sizeNameString = "";
        String taxName = "";
        String modifierName = "";
        String comboName = "";
        if (!StringUtils.isEmpty(item.getSizeName())) {
            sizeNameString = String.format("%-" + col1 + "" + col3 + "" + col2 + "" + col3 + "", "Size: " + item.getSizeName(), "", "", "");
        }
        if (!StringUtils.isEmpty(item.getHSNOrSACCode())) {
            taxName = String.format("%-" + col1 + "" + col3 + "" + col2 + "" + col3 + "", "" + item.getHSNOrSACCode(), "", "", "");
        }
        if (item.getComboProductsList().size() == 0 && item.getModifiersList() != null && item.getModifiersList().size() > 0) {
            for (Modifier modifier : item.getModifiersList()) {


                modifierName += String.format("%-" + col1 + "" + col2 + "", " " + modifier.getModifierName(), "", "", item.getVoidQuantity() * modifier.getModifierPrice());
            }
        }
        if (item.getComboProductsList().size() > 0) {
            if (item.getComboProductsList() != null && item.getComboProductsList().size() > 0) {
                for (OrderItem2 combo : item.getComboProductsList()) {
                    comboName += String.format("%-" + col1 + "" + col3 + "" + col2 + "", " " + combo.getProductName(), "", ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity() * combo.getItemQuantity() * combo.getQuantity()));
                    for (Modifier modifier : combo.getModifierArrayList()) {
                        comboName += String.format("%-" + col1 + "" + col3 + "" + col2 + "", "  " + modifier.getModifierName(), "", "", modifier.getModifierPrice());

                    }
                }
            }
        }

        // With a null receiptInfo, both the size and tax code lines are kept, because the flags
        // are only checked when settings exist.
        if (receiptInfo != null) {
            if (!receiptInfo.isShowProductSize()) {
                sizeNameString = "";
            }
            if (!receiptInfo.isShowProductHsnSacCode()) {
                taxName = "";
            }
        }
        billDetails += formattedProName + sizeNameString + taxName + modifierName + comboName;
        return billDetails;
    }


    /**
     * Picks widths from paperSize and then sends the refund receipt as raw bytes over USB bulk
     * transfers on a new Thread, returning at once. The caller must keep the connection and
     * endpoint open until that thread has finished, since nothing here closes or checks them.
     */
    public static void printVoidThroughUsb(UsbDeviceConnection usbConn, UsbEndpoint mEndpointBulkOut, int paperSize, Order newOrder, OrderRecord newOrderRecord) {

        int tax = 20, amount = 20;
        int maxLineSize = 41;
        int col2 = 6, col3 = 10;

        // 80 mm uses a 20/20 payment layout on a 41-character line with item columns 6 and 10. Any
        // other paper size uses 16/14 on 31 characters with item columns 5 and 8.
        if (paperSize == 80) {
            tax = 20;
            amount = 20;
            maxLineSize = 41;
            col2 = 6;
            col3 = 10;


        } else {
            tax = 16;
            amount = 14;
            maxLineSize = 31;
            col2 = 5;
            col3 = 8;

        }


        // Java lambdas and anonymous classes may only capture effectively final locals. The width
        // variables above are reassigned, so they are copied into final ones for the Runnable to
        // use.
        int finalMaxLineSize = maxLineSize;
        int finalCol1 = tax;
        int finalCol2 = amount;
        int finalCol3 = col2;
        int finalCol4 = col3;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                List<OrderLineItem> orderItemList = newOrderRecord.getOrderItemList();
                byte[] start = {};
                String receiptData = "";
                Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                // A top logo is sent only when images are enabled, a logo exists and it is not set
                // for the bottom. It is resized to 240 and turned into printer bytes by
                // QrCodeGenerator.decodeBitmap, followed by a centre command and a rule.
                if (receiptInfo.isShowImage()) {
                    if (bitmap != null && !receiptInfo.isShowLogoInBottom()) {
                        Bitmap resizedBmp = CommonUtils.getResizedBitmap(bitmap, 240);
                        byte[] printBytes = QrCodeGenerator.decodeBitmap(resizedBmp);
                        if ((resizedBmp != null) && (!receiptInfo.isShowLogoInBottom())) {

                            // A timeout of 0 makes each bulkTransfer wait with no time limit, so a
                            // stalled printer blocks this worker thread, not the caller.
                            usbConn.bulkTransfer(mEndpointBulkOut,
                                    printBytes, printBytes.length, 0);

                            usbConn.bulkTransfer(mEndpointBulkOut,
                                    EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                        }
                        String lData = PrintUtils.getLineData(finalMaxLineSize);
                        usbConn.bulkTransfer(mEndpointBulkOut,
                                lData.getBytes(), lData.getBytes().length, 0);
                    }
                }
                usbConn.bulkTransfer(mEndpointBulkOut,
                        start, 3, 0);
                usbConn.bulkTransfer(mEndpointBulkOut,
                        EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                String printingHeader = PrintUtils.getPrintingHeader(paperSize) + "\n";
                String lData = PrintUtils.getLineData(finalMaxLineSize);
                printingHeader += lData;
                usbConn.bulkTransfer(mEndpointBulkOut,
                        printingHeader.getBytes(), printingHeader.getBytes().length, 0);
                usbConn.bulkTransfer(mEndpointBulkOut,
                        EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("", " connected");
                // This path titles the slip "Return Invoice", while the other builders use "Refund
                // Invoice".
                receiptData += "Return Invoice\n";
                if (!StringUtils.isImark() && !receiptInfo.isHideInvoiceNoOnBill()) {
                    receiptData += "Invoice No." + newOrder.getInvoiceNumber() + "\n";
                }
                // The queue number is printed only when it is non-empty and parses to a number
                // above zero. For example, "12" prints "Queue No.: 12" and "0" prints nothing.
                if (!StringUtils.isEmpty(newOrder.getQueueNumber()) && StringUtils.parseInt(newOrder.getQueueNumber()) > 0) {
                    receiptData += "Queue No.: " + newOrder.getQueueNumber() + "\n";
                }
                newOrder.setNumReceiptPrints(newOrder.getNumReceiptPrints() + 1);
                lData = PrintUtils.getLineData(finalMaxLineSize);
                receiptData += lData;
                newOrder.setNumReceiptPrints(newOrder.getNumReceiptPrints() + 1);
                usbConn.bulkTransfer(mEndpointBulkOut,
                        receiptData.getBytes(), receiptData.getBytes().length, 0);
                usbConn.bulkTransfer(mEndpointBulkOut,
                        EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                String lineData = "";
                lineData += String.format("", voidDetailHeader(newOrderRecord, newOrder));
                if (newOrder.getCustomerList().size() > 0 && newOrder.getCustomerList().get(0).getPhone().length() > 0) {
                    lineData += PrintUtils.getCustomerDetails(newOrder);
                }
                lData = PrintUtils.getLineData(finalMaxLineSize);
                lineData += lData;
                // Payment lines here use the paper-based pair as label and value widths, for
                // example 16 and 14 on 58 mm paper, with the same line width for the rules between
                // payments.
                String paymentText = getPaymentText(newOrderRecord.getPaymentList(), finalCol1, finalCol2, finalMaxLineSize);
                lineData += paymentText;
                lineData += PrintUtils.getLineData(finalMaxLineSize);
                // The item name column is fixed at 14 on both paper sizes; only the quantity and
                // amount columns follow the paper choice.
                lineData += ReceiptPrinter4.createItemHeading(receiptInfo, 14, finalCol3, finalCol4, paperSize);
                lineData += PrintUtils.getLineData(finalMaxLineSize);
                List<OrderLineItem> orderItemList1;
                if (CommonUtils.isIndustryFineDine()) {
                    orderItemList1 = removeDuplicateOrderItems(newOrderRecord.getOrderItemList());
                } else {
                    orderItemList1 = orderItemList;
                }
                lineData += getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderItemList1, 14, finalCol3, finalCol4, paperSize);
                lineData += PrintUtils.getLineData(finalMaxLineSize);
                lineData += String.format("%-" + finalCol1 + "" + finalCol2 + "", "Refund Amount", StringUtils.displayDouble(newOrderRecord.getVoidAmount()));
                if (newOrderRecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    lineData += String.format("%-" + finalCol1 + "" + finalCol2 + "", "Card Balance", StringUtils.displayDouble(newOrder.getCardBalance()));
                }
                lData = PrintUtils.getLineData(finalMaxLineSize);
                lineData += lData;
                lineData += "\n";
                usbConn.bulkTransfer(mEndpointBulkOut,
                        lineData.getBytes(), lineData.getBytes().length, 0);
                usbConn.bulkTransfer(mEndpointBulkOut,
                        EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);
                usbConn.bulkTransfer(mEndpointBulkOut,
                        EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                if (receiptInfo.isShowImage()) {
                    if (bitmap != null && receiptInfo.isShowLogoInBottom()) {
                        Bitmap resizedBmp = CommonUtils.getResizedBitmap(bitmap, 240);
                        byte[] printBytes = QrCodeGenerator.decodeBitmap(resizedBmp);
                        if ((resizedBmp != null) && (!receiptInfo.isShowLogoInBottom())) {

                            usbConn.bulkTransfer(mEndpointBulkOut,
                                    printBytes, printBytes.length, 0);

                            usbConn.bulkTransfer(mEndpointBulkOut,
                                    EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                        }
                        lData = PrintUtils.getLineData(finalMaxLineSize);
                        usbConn.bulkTransfer(mEndpointBulkOut,
                                lData.getBytes(), lData.getBytes().length, 0);
                    }
                }
                Chain chain = ChainReceiptSync.getChainInfo();
                // The license block bitmap comes from a bundled drawable scaled to 150. Its bytes
                // are built before the null check, so it is sent only when the scaled bitmap is
                // non-null.
                if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                    Bitmap mBitmap = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                    mBitmap = CommonUtils.getResizedBitmap(mBitmap, 150);
                    byte[] printBytes = QrCodeGenerator.decodeBitmap(mBitmap);
                    if (mBitmap != null) {
                        usbConn.bulkTransfer(mEndpointBulkOut,
                                printBytes, printBytes.length, 0);
                    }
                    lineData = "\nLicense No.:" + chain.getBrandFSSAINo() + "\n\n";
                    lineData += PrintUtils.getLineData(finalMaxLineSize);
                    usbConn.bulkTransfer(mEndpointBulkOut,
                            lineData.getBytes(), lineData.getBytes().length, 0);
                }
                usbConn.bulkTransfer(mEndpointBulkOut,
                        new byte[]{}, 4, 0);

                byte[] lDatap = {};
                usbConn.bulkTransfer(mEndpointBulkOut,
                        new byte[]{}, 5, 0);
                // The last transfer is sent only when at least one payment on the order, not on
                // the refund record, is cash.
                if (newOrder.getPaymentList().stream().anyMatch(s -> s.getPaymentType().equalsIgnoreCase("PAYMENT_CASH"))) {
                    usbConn.bulkTransfer(mEndpointBulkOut,
                            lDatap, 5, 0);
                }


            }
        });
        thread.start();
    }

    /**
     * Builds the order and refund detail block shared by every receipt path: order number, refund
     * number, order time, refund time, print time, refund user and remarks, each ending in a
     * newline. Optional IRN, e-way bill and service request lines follow. The receipt info must be
     * non-null, since its order label is read without a check.
     */
    public static String voidDetailHeader(OrderRecord newOrderRecord, Order order) {
        String orderDetails = "";
        Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
        String voideTime = newOrderRecord.getVoidTimeLocal();
        // In isImark mode, a second date from CommonUtils and a closing parenthesis are appended
        // directly after the local refund time.
        if (StringUtils.isImark()) {
            voideTime += "" + CommonUtils.getNepalDate() + ")";
        }
        orderDetails += receiptInfo.getOrderIDLabel() + "" + order.getOrderID() + "\n" + "Refund ID : " + newOrderRecord.getRefundOrderNo() + "\n"
                + "" + receiptInfo.getOrderIDLabel() + " Time : " + order.getOrderCreationTimeLocal() + "\n"
                + "Refund Time : " + voideTime + "\n" + "Print Time : " + CommonUtils.getCurrentDateTime()
                + "\n" + "Refund User : " + newOrderRecord.getUserName()
                + "\n" + "Remarks : " + newOrderRecord.getVoidRemarks() + "  \n";


        if (AppPreferences.getEnablePunjabMunciple()) {
            AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu");
        }

        String irn = order.getIRN();
        // The IRN and e-way bill lines are added only when those order fields are non-empty.
        // Otherwise the block ends after the remarks.
        if (!StringUtils.isEmpty(irn)) {
            orderDetails += "" + order.getIRN() + "\n";
        }
        if (!StringUtils.isEmpty(order.getEwaybillsNo())) {
            orderDetails += "E-WAY BILL NO: " + order.getEwaybillsNo() + "\n";
        }
        // The test reads the refund record's service request number, but the line printed is the
        // order's service request value.
        if (!StringUtils.isEmpty(newOrderRecord.getServiceRequestNumber())) {
            orderDetails += "" + order.getServiceRequest() + "\n";
        }
        return orderDetails;
    }

    /**
     * Builds the tender section. For each payment it writes an amount line (label width col3,
     * value width col4), then PrintUtils.getCurrencyText, then detail lines for that payment type.
     * A rule separates one payment from the next. In isSmartME mode the first payment is read
     * before the loop, so the list must not be empty there.
     */
    public static String getPaymentText(List<OrderPayment> paymentList, int col3, int col4, int maxLineSize) {
        String lineData = "";
        if (StringUtils.isSmartME()) {
            if (paymentList.get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                lineData += "MID: " + AppPreferences.getRennetixMID() + "" + AppPreferences.getRennetixTID() + "\n";
            }
        }

        for (OrderPayment payment : paymentList) {
            // With currency conversion on, a cash tender prints the net amount. For example, a
            // tender of 100 with change 20 in the same currency prints 80.00. A null change counts
            // as 0 only when both currencies match; otherwise the change is converted before
            // subtracting.
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && AppPreferences.getEnableCurrencyConversion()) {
                lineData += String.format("Payment Mode: Cash( %s )", payment.getTenderAmountCurrency()) + "\n";
                Double changeAmount = 0.00;
                if (payment.getChangeAmountCurrency().equalsIgnoreCase(payment.getTenderAmountCurrency())) {
                    changeAmount = payment.getChangeAmount() != null ? payment.getChangeAmount() : 0.0;
                } else {
                    changeAmount = CommonUtils.calculateCurrencyConversion(payment.getChangeAmount(), payment.getTenderAmountCurrency(), payment.getChangeAmountCurrency());
                }
                lineData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Paid Amount", StringUtils.displayDouble(StringUtils.roundDouble((payment.getTenderAmount() - changeAmount),
                        CommonUtils.ROUNDING_NUMBER)), col3, col4);
            } else {
                // Every other payment prints its refund payment name from
                // CommonUtils.getRefundPaymentName and its amount rounded to ROUNDING_NUMBER
                // places.
                lineData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(CommonUtils.getRefundPaymentName(payment.getPaymentType()), StringUtils.displayDouble(StringUtils.roundDouble(payment.getAmount(),
                        CommonUtils.ROUNDING_NUMBER)), col3, col4);
            }

            lineData += PrintUtils.getCurrencyText(col3, col4, payment, maxLineSize);
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                if (!StringUtils.isEmpty(payment.getLastFourDigits())) {
                    // The card number label is two characters narrower than the other labels, so
                    // the last four digits start two columns further left.
                    lineData += String.format("%-" + (col3-2) + "" + col4 + "", "Card No.", payment.getLastFourDigits());
                }
                if (StringUtils.isSmartME()) {
                    if (!StringUtils.isEmpty(payment.getCardHolderName())) {
                        lineData += String.format("%-" + col3 + "" + col4 + "", "Card Entry Mode", payment.getCardHolderName());
                    }
                }
                if (StringUtils.isSmartME()) {
                    if (!StringUtils.isEmpty(payment.getAcquiringBankCode())) {
                        lineData += String.format("%-" + col3 + "" + col4 + "", "BANK", payment.getAcquiringBankCode());
                    }
                }
                if (!StringUtils.isEmpty(payment.getCardType())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "Card Type", CommonUtils.getCardName(payment.getCardType(), GlobalTypeParser.getCardGlobalTypes()));
                }
                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "Transaction ID", payment.getTransactionID());
                }
                if (!StringUtils.isEmpty(payment.getReferenceID())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "", payment.getReferenceID());
                }

                if (!StringUtils.isEmpty(payment.getApprovalCode())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "APPR Code", payment.getApprovalCode());
                }
            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                if (!StringUtils.isEmpty(payment.getCardType())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "Wallet ", payment.getCardType());
                }
            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "Cheque No. ", payment.getTransactionID());
                }
            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                    lineData += String.format("%-" + col3 + "" + col4 + "", "Voucher Code ", payment.getTransactionID());
                }
            } else if (StringUtils.isSmartME() && payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                if (!StringUtils.isEmpty(AppPreferences.getRennetixMID())) {
                    lineData += "MID: " + AppPreferences.getRennetixMID() + "" + AppPreferences.getRennetixTID() + "\n";
                }
                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                    lineData += "Transaction ID: " + payment.getTransactionID() + "\n";
                }
                if (!StringUtils.isEmpty(payment.getReferenceID())) {
                    lineData += "" + payment.getReferenceID() + "\n";
                }
            } else if (StringUtils.isSmartME() && payment.getPaymentType().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                if (!StringUtils.isEmpty(AppPreferences.getRennetixMID())) {
                    lineData += "MID: " + AppPreferences.getRennetixMID() + "" + AppPreferences.getRennetixTID() + "\n";
                }
                if (!StringUtils.isEmpty(payment.getLastFourDigits())) {
                    lineData += "" + payment.getLastFourDigits() + "\n";
                }
                if (!StringUtils.isEmpty(payment.getAcquiringBankCode())) {
                    lineData += "Bank: " + payment.getAcquiringBankCode() + "\n";
                }
                if (!StringUtils.isEmpty(payment.getReferenceID())) {
                    lineData += "" + payment.getReferenceID() + "\n";
                }
                if (!StringUtils.isEmpty(payment.getUniqueReferenceID())) {
                    lineData += "" + payment.getUniqueReferenceID() + "\n";
                }

                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                    lineData += "Transaction ID: " + payment.getTransactionID() + "\n";
                }
            }
            // && binds tighter than ||, so the total line is printed for any BHARATQR payment, but
            // for card payments only in isSmartME mode.
            if ((StringUtils.isSmartME() && payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD") || payment.getPaymentType().equalsIgnoreCase("PAYMENT_BHARATQR"))) {
                lineData += String.format("%-" + col3 + "" + col4 + "", "Total Refund Amt", payment.getAmount());
            }
            // indexOf finds the first equal element. If the last payment equals an earlier one,
            // its index is below size - 1, so a rule is printed after it as well.
            if (paymentList.indexOf(payment) < paymentList.size() - 1) {
                lineData += PrintUtils.getLineData(maxLineSize);
            }

        }

        return lineData;
    }

    /**
     * Prints the refund receipt synchronously in a fixed 58 mm, 31-character layout through the
     * device printer service. It returns at once when the default printer is disabled. Three print
     * lines go out in order, centred header, body and centred footer, and beginPrint then starts
     * the job. Any exception is logged and nothing after it is added.
     */
    public static void printVoidWatchData(final Activity activity, final OrderRecord newOrderRecord, Order order) {
        List<OrderLineItem> orderItemList = newOrderRecord.getOrderItemList();
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            String printingHeader;
            // Only on devices whose manufacturer and model string matches does the service get
            // initialised, with gray level, font and a cleared cache, before any lines are added.
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().init(QBApp.getInstance());
                ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                ServiceManager.getInstence().getPrinter().cleanCache();
            }
            String lData = "";
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            int col2 = 8;

            printingHeader = PrintUtils.getPrintingHeader(58) + "\n";
            lData = PrintUtils.getLineData(31);
            printingHeader += lData;
            printingHeader += "Refund Invoice" + "\n";

            if (!StringUtils.isImark() && !receiptInfo.isHideInvoiceNoOnBill()) {
                printingHeader += "Invoice No." + order.getInvoiceNumber() + "\n";
            }
            lData = PrintUtils.getLineData(31);
            printingHeader += lData;
            // The header and footer are added with position 1 and size 24, the body with position
            // 0. The same line object is updated and added again for each part.
            e_2 printTextLine = new e_2();
            printTextLine.setType(0);
            printTextLine.setPosition(1);
            printTextLine.setSize(24);
            printTextLine.setContent(printingHeader);
            ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
            String lineData = "";
            lineData += String.format("", voidDetailHeader(newOrderRecord, order));
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                lineData += PrintUtils.getCustomerDetails(order);
            }
            lineData += PrintUtils.getLineData(31);
            // Widths are fixed: payment labels 16 and values 14, and item columns 14, 5 and 8 at
            // paper size 58, matching the 31-character rules.
            String paymentText = getPaymentText(newOrderRecord.getPaymentList(), 16, 14, 31);
            lineData += paymentText;
            lineData += PrintUtils.getLineData(31);
            lineData += ReceiptPrinter4.createItemHeading(receiptInfo, 14,5,col2, 58);
            lineData += PrintUtils.getLineData(31);
            List<OrderLineItem> orderItemList1;
            if (CommonUtils.isIndustryFineDine()) {
                orderItemList1 = removeDuplicateOrderItems(newOrderRecord.getOrderItemList());
            } else {
                orderItemList1 = orderItemList;
            }
            lineData += getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderItemList1, 14,5,col2, 58);
            lineData += PrintUtils.getLineData(31);
            // The refund total here is the raw double without displayDouble formatting.
            lineData += String.format("%-" + 16 + "" + 14 + "", "Refund Amount", newOrderRecord.getVoidAmount());
            printTextLine.setPosition(0);
            printTextLine.setContent(lineData);
            ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
            lData = PrintUtils.getLineData(31);
            printingHeader = "" + lData;

            printingHeader += "\n\n\n";
            printTextLine.setPosition(1);
            printTextLine.setSize(24);
            printTextLine.setContent(printingHeader);
            ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
            ServiceManager.getInstence().getPrinter().beginPrint(null);
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }

    }

    /**
     * Builds a two-entry JSON print array, a centred header and a left-aligned body both in MEDIUM
     * font, and passes it to printForApnaPay below. Unlike the other builders, it always prints
     * the invoice number and never merges duplicate item lines.
     */
    public static void prinVoidApnaPay(Activity activity, OrderRecord newOrderRecord, Order order) {

        try {
            String printingHeader;
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject obj1 = new JSONObject();
            JSONObject obj2 = new JSONObject();
            String lData;
            printingHeader = PrintUtils.getPrintingHeader(58) + "\n";
            printingHeader += "Refund INVOICE" + "\n";
            printingHeader += "Invoice No." + order.getInvoiceNumber() + "\n";
            lData = PrintUtils.getLineData(31);
            printingHeader += lData;
            obj1.put("text", printingHeader);
            obj1.put("font", "MEDIUM");
            obj1.put("align", "CENTER");
            obj1.put("line", true);
            jsonArray.put(obj1);
            String lineData = "";
            lineData += String.format("", voidDetailHeader(newOrderRecord, order));
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                lineData += PrintUtils.getCustomerDetails(order);
            }
            lineData += PrintUtils.getLineData(31);
            String paymentText = getPaymentText(newOrderRecord.getPaymentList(), 16, 14, 31);
            lineData += paymentText;
            lineData += PrintUtils.getLineData(31);
            lineData += ReceiptPrinter4.createItemHeading(receiptInfo, 16, 6, 8, 58);
            lineData += PrintUtils.getLineData(31);
            lineData += getProductListDetails(ChainReceiptSync.getReceiptInfo(), newOrderRecord.getOrderItemList(), 16, 6, 8, 58);
            lineData += PrintUtils.getLineData(31);
            lineData += String.format("%-" + 16 + "" + 14 + "", "Refund Amount", newOrderRecord.getVoidAmount());
            lineData += PrintUtils.getLineData(31);
            obj2.put("text", lineData + "\n\n\n");
            obj2.put("font", "MEDIUM");
            obj2.put("align", "LEFT");
            obj2.put("line", true);
            jsonArray.put(obj2);
            // The receiving app reads the array under the key print_receipt_array, so renaming
            // that key or the text, font, align or line fields changes what gets printed.
            jsonObject.put("print_receipt_array", jsonArray);
            printForApnaPay(activity, jsonObject);
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    /**
     * Launches another app's print activity through an explicit component and passes the JSON as a
     * string extra, together with this app's package name and the utility name "print".
     * activity.startActivity throws when no matching activity is installed, and that exception
     * reaches the caller.
     */
    public static void printForApnaPay(Activity activity, JSONObject jsonObject) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("", "com.apnapay.szzt.PrintActivity"));
        intent.putExtra("package", activity.getPackageName());
        intent.putExtra("utility_name", "print");
        intent.putExtra("print_data", jsonObject.toString());
        intent.putExtra("activity_path", "com.gtid.hardwarelibtest.MainActivity");
        intent.putExtra("activity", "com.gtid.hardwarelibtest.MainActivity");
        intent.addFlags(344031232);
        activity.startActivity(intent);
    }


    /**
     * Builds a four-block JSON request: the header, the detail and item section, the refund total,
     * then the payments. The request goes to the host activity's sendPrintData, but only when the
     * activity is one of the four screens checked at the end. From any other activity the request
     * is built and silently dropped. The method returns before building anything when the default
     * printer is disabled.
     */
    public static void printVoidByPineLabs(Activity activity, OrderRecord newOrderRecord, Order order) {
        List<OrderLineItem> orderItemList = newOrderRecord.getOrderItemList();
        Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            String printingHeader;
            String lData;
            int col1 = 0, col2 = 0, col3 = 0;
            int maxLine;
            // The device model string picks the wide 47-character layout (columns 18, 8, 10) or
            // the narrow 31-character one (14, 6, 6). The first two blocks then declare width "48"
            // or "32" to match.
            if (CommonUtils.getManufacturerAndModelName().contains("")) {
                maxLine = 47;
                col1 = 18;
                col2 = 8;
                col3 = 10;
            } else {
                maxLine = 31;
                col1 = 14;
                col2 = 6;
                col3 = 6;
            }

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject obj1 = new JSONObject();
            JSONObject obj2 = new JSONObject();
            JSONObject obj3 = new JSONObject();

            printingHeader = PrintUtils.getPrintingHeader(58) + "\n";
            printingHeader += "Refund Invoice" + "\n";
            printingHeader += "Invoice No." + order.getInvoiceNumber() + "\n";
            lData = PrintUtils.getLineData(31);
            printingHeader += lData;
            // The header block is always built for 58 mm with a 31-character rule and is declared
            // centred. Trimming removes the leading and trailing whitespace the receiving side
            // would otherwise print.
            obj1.put("PrintDataType", 0);
            obj1.put("PrinterWidth", maxLine == 31 ? "32" : "48");
            obj1.put("IsCenterAligned", true);
            obj1.put("DataToPrint", printingHeader.trim());
            obj1.put("ImagePath", "0");
            obj1.put("ImageData", "0");
            jsonArray.put(obj1);

            String lineData = "";
            lineData += String.format("", voidDetailHeader(newOrderRecord, order));
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                lineData += PrintUtils.getCustomerDetails(order);
            }
            lineData += PrintUtils.getLineData(maxLine);
            lineData += ReceiptPrinter4.createItemHeading(receiptInfo, col1,col2, col3, 58);
            lineData += PrintUtils.getLineData(maxLine);
            List<OrderLineItem> orderItemList1;
            if (CommonUtils.isIndustryFineDine()) {
                orderItemList1 = removeDuplicateOrderItems(newOrderRecord.getOrderItemList());
            } else {
                orderItemList1 = orderItemList;
            }
            // The item heading is always built for paper size 58, but the rows use 80 on the wide
            // layout. On wide devices the rows can therefore have four columns under a
            // three-column heading.
            lineData += getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderItemList1, col1,col2, col3,maxLine == 31 ? 58 : 80);
            lineData += PrintUtils.getLineData(maxLine);

            obj2.put("PrintDataType", 0);
            obj2.put("PrinterWidth", maxLine == 31 ? "32" : "48");
            obj2.put("IsCenterAligned", false);
            obj2.put("ImagePath", "0");
            obj2.put("ImageData", "0");
            obj2.put("DataToPrint", lineData.trim());
            jsonArray.put(obj2);
            lineData = "";
            // The total and payment blocks are fixed at 31 characters and declared width "32"
            // whatever the layout chosen above, with labels 14 and values 15 wide.
            lineData += String.format("%-" + 14 + "" + 15 + "", "Refund Amount", StringUtils.displayDouble(newOrderRecord.getVoidAmount()));
            lineData += PrintUtils.getLineData(31);
            int maxLineSize =  31;
            obj3.put("PrintDataType", 0);
            obj3.put("PrinterWidth", "32");
            obj3.put("IsCenterAligned", false);
            obj3.put("ImagePath", "0");
            obj3.put("ImageData", "0");
            obj3.put("DataToPrint", lineData.trim());
            jsonArray.put(obj3);

            lineData = "";
            lineData += getPaymentText(newOrderRecord.getPaymentList(), 14, 15, maxLineSize);
            lineData += PrintUtils.getLineData(maxLineSize) + "\n";
            JSONObject obj4 = new JSONObject();
            obj4.put("PrintDataType", "0");
            obj4.put("PrinterWidth", "32");
            obj4.put("IsCenterAligned", false);
            obj4.put("DataToPrint", lineData);
            obj4.put("ImagePath", "0");
            obj4.put("ImageData", "0");
            jsonArray.put(obj4);
            Chain chain = ChainReceiptSync.getChainInfo();
            JSONObject objApi = new JSONObject();
            objApi.put("ApplicationId", chain.getPineLabsApiKey());
            objApi.put("UserId", "ExampleVendor");
            objApi.put("MethodId", "1002");
            objApi.put("VersionNo", "1.0");
            JSONObject objDetail = new JSONObject();
            // The current time in milliseconds serves as the print reference number, so each
            // request built here carries a different reference.
            objDetail.put("PrintRefNo", System.currentTimeMillis());
            objDetail.put("SavePrintData", false);
            objDetail.put("Data", jsonArray);
            jsonObject.put("Header", objApi);
            jsonObject.put("Detail", objDetail);

            if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) activity).sendPrintData(jsonObject);
            }
            if (activity instanceof AdvanceSearchActivity) {
                ((AdvanceSearchActivity) activity).sendPrintData(jsonObject);
            }
            if (activity instanceof CustomerListActivity) {
                ((CustomerListActivity) activity).sendPrintData(jsonObject);
            }
            if (activity instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) activity).sendPrintData(jsonObject);
            }
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }


    }


    /**
     * Returns a new list that keeps the first occurrence of each distinct line and folds later
     * equal lines into it, as decided by checkOrderItemEquals. For example, two lines of the same
     * product with void quantities 1 and 2 become one line with void quantity 3. Ordered quantity,
     * sales, value, modifier totals and discount values are summed the same way. An empty input
     * gives an empty list.
     */
    public static List<OrderLineItem> removeDuplicateOrderItems(List<OrderLineItem> itemList) {
        List<OrderLineItem> uniqueList = new ArrayList<OrderLineItem>();

        for (OrderLineItem item : itemList) {

            if (uniqueList.size() > 0) {
                OrderLineItem orderItem = null;
                if (isDuplicateItem(item, uniqueList) != null) {
                    orderItem = isDuplicateItem(item, uniqueList);
                    orderItem.setQuantityOrdered(orderItem.getQuantityOrdered() + item.getQuantityOrdered());
                    orderItem.setVoidQuantity(orderItem.getVoidQuantity() + item.getVoidQuantity());
                    orderItem.setItemSales(orderItem.getItemSales() + item.getItemSales());
                    orderItem.setProductValue(orderItem.getProductValue() + item.getProductValue());
                    // The merged line's modifier list is rebuilt from the later line's modifiers
                    // found on the earlier one, each with quantity and price summed. Equality
                    // already required matching modifier sets, so every modifier normally finds
                    // its partner.
                    List<Modifier> modifiers = new ArrayList();
                    for (Modifier modifier : item.getModifiersList()) {
                        Modifier m = null;
                        if (orderItem.getModifiersList().contains(modifier)) {
                            m = orderItem.getModifiersList().get(orderItem.getModifiersList().indexOf(modifier));
                            m = new Modifier(m);
                            m.setModifierQuantity(m.getModifierQuantity() + modifier.getModifierQuantity());
                            m.setModifierPrice(m.getModifierPrice() + modifier.getModifierPrice());
                            modifiers.add(m);
                        }
                    }
                    orderItem.setModifiersList(modifiers);

                    orderItem.setTotalModifierValue(orderItem.getTotalModifierValue() + item.getTotalModifierValue());
                    // Discounts are not part of the equality test. Only discounts present on both
                    // lines survive the merge, with prices summed, and a discount found on only
                    // one of the two lines is dropped from the merged line.
                    List<Discount> dicountList = new ArrayList();
                    for (Discount discount : item.getDiscounts()) {
                        Discount d = null;
                        if (orderItem.getDiscounts().contains(discount)) {
                            d = orderItem.getDiscounts().get(orderItem.getDiscounts().indexOf(discount));
                            d = new Discount(d);
                            d.setDiscountPrice(d.getDiscountPrice() + discount.getDiscountPrice());
                            dicountList.add(d);
                        }
                    }
                    orderItem.setDiscounts((ArrayList) dicountList);
                    orderItem.setDiscountValues(orderItem.getDiscountValues() + item.getDiscountValues());

                } else {
                    orderItem = new OrderLineItem(item);
                    uniqueList.add(orderItem);
                }
            } else {
                OrderLineItem orderItem = new OrderLineItem(item);
                uniqueList.add(orderItem);

            }
        }
        return uniqueList;
    }

    /**
     * Two lines are equal when product, batch variant and variant IDs match, their modifiers match
     * as sets via checkModifiers, and their combo lists are equal element by element in the same
     * order.
     */
    public static boolean checkOrderItemEquals(OrderLineItem item1, OrderLineItem item2) {
        return item1.getProductID() == item2.getProductID()
                && item1.getBatchVariantID() == item2.getBatchVariantID() && item1.getVariantID() == item2.getVariantID()
                && checkModifiers(item1.getModifiersList(), item2.getModifiersList())
                && item1.getComboProductsList().equals(item2.getComboProductsList());
    }


    /**
     * Returns true when the lists have the same size and every element of list1 is contained in
     * list2, using equals and ignoring order. Because containment is only checked one way, [a, a]
     * and [a, b] also count as matching. Two empty lists match.
     */
    public static boolean checkModifiers(List<Modifier> list1, List<Modifier> list2) {

        if (list1.size() != list2.size()) {
            return false;
        }
        if (list1.size() > 0 && list2.size() > 0) {
            for (int i = 0; i < list1.size(); i++) {
                Modifier m = list1.get(i);

                if (!list2.contains(m)) {
                    return false;
                }
            }
        } else if (list1.size() == 0 && list2.size() > 0) {
            return false;
        } else if (list1.size() > 0 && list2.size() == 0) {
            return false;
        }
        return true;
    }


    /**
     * Checks containment in one direction only: true when every attribute of groupArray appears in
     * tempGroupArray. Extra entries in tempGroupArray are ignored, and an empty groupArray always
     * gives true.
     */
    public static boolean checkAttributeList(List<CustomAttributes> groupArray, List<CustomAttributes> tempGroupArray) {

        for (int i = 0; i < groupArray.size(); i++) {
            CustomAttributes customAttributes = groupArray.get(i);
            if (!tempGroupArray.contains(customAttributes)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the first element in list order that checkOrderItemEquals treats as equal to item,
     * or null when none is. removeDuplicateOrderItems relies on that null to start a new unique
     * line.
     */
    public static OrderLineItem isDuplicateItem(OrderLineItem item, List<OrderLineItem> itemList) {
        for (OrderLineItem item1 : itemList) {
            if (checkOrderItemEquals(item1, item)) {
                return item1;
            }
        }
        return null;
    }


}
