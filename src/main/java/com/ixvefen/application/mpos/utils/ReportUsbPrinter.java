/*
 * Sends reports to a USB printer: a sales report built from summary and payment values, stock
 * levels, a product sales summary, and a dump and damage list. Every print method follows the same
 * path: find the attached device, check permission, take interface 1 for POSIFLEX devices and 0
 * for others, open a connection on the first bulk OUT endpoint, and hand it to a formatter on a
 * new thread. Without permission, the method registers mUsbReceiver, records how to repeat itself,
 * and asks the user; a grant replays that request. All methods share the device, printer and
 * replay fields, so the last call made is the one a grant repeats.
 */
package com.ixvefen.application.mpos.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product3;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ReportUsbPrinter {

    String TAG = "USB";

    private static final int PRINTER_VENDOR_ID = 1008;
    /**
     * Used both in the PendingIntent and in the receiver's filter, so the two must stay equal.
     * TransactionUsbPrinter uses the same string.
     */
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    /**
     * date, paymentValues and summaryValues hold printReport's last arguments, so the receiver can
     * call it again after a grant.
     */
    private String date;
    private LinkedHashMap<String, String> paymentValues;
    private LinkedHashMap<String, String> summaryValues;
    private CreditInvoice creditInvoice;
    private double changeAmount;
    private double totalAmount;
    private double amountDue;

    /**
     * Built in createConn and rebuilt by each print call from the context that call is given.
     */
    private PendingIntent mPermissionIntent;
    // Context mUsbReceiver is registered on while a permission request waits for its answer.
    private Context receiverContext;

    /**
     * The device chosen by the latest search or permission answer. Every print call overwrites it.
     */
    private UsbDevice mDevice;
    private UsbManager mUsbManager;
    String deviceName;
    PrinterSettings selectedPrinter;
    /**
     * Connection opened by the most recent print call. Each worker thread uses its own copy of it.
     */
    UsbDeviceConnection connection;
    private List<OrderPayment> orderPaymentList;
    // Print to repeat after a permission grant. When null, printReport is repeated.
    private Runnable pendingPrint;

    /**
     * Must run before a print call. mUsbReceiver is registered only while a permission request
     * waits for its answer, and it turns a granted permission into a print. The broadcast is
     * matched by action only, so one grant reaches every receiver registered for this action.
     */
    public void createConn(Context ctx) {
        mUsbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From S on, a PendingIntent must state its mutability. It is mutable so the system
            // can add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the broadcast, and setPackage
            // limits delivery to this app.
            mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION).setPackage(ctx.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            // Older releases accept flags of 0, and here the intent is left without a package.
            mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

    }

    private void registerReceiver(Context context) {
        // The guard keeps a single registration while a request is pending, so a second request
        // before the answer does not register mUsbReceiver twice.
        if (receiverContext == null) {
            // The application context is used so the registration is not tied to the activity or
            // other context the caller passed.
            receiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From TIRAMISU on, a runtime receiver must declare whether other apps may send to
                // it; this one is marked not exported.
                receiverContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverContext.registerReceiver(mUsbReceiver, filter);
            }
        }
    }

    private void unregisterReceiver() {
        // A second call finds receiverContext null and does nothing. Clearing the field lets
        // registerReceiver register again for the next request.
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(mUsbReceiver);
            receiverContext = null;
        }
    }

    /**
     * Handles one answer to requestPermission and is then unregistered. On a grant it reruns the
     * last print request, and any exception is logged and shown to the user.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Unregistering first means one answer triggers at most one replay, and a
                    // replay that needs permission again can register anew.
                    unregisterReceiver();

                    // The device from the answer replaces mDevice, but the replayed print searches
                    // the device list again and sets mDevice itself.
                    mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (mDevice != null) {
                            try {
                                // printReport clears pendingPrint, so null here means printReport
                                // was the last request; it is replayed from the saved date and
                                // value maps.
                                if (pendingPrint != null) {
                                    pendingPrint.run();
                                } else {
                                    printReport(context, selectedPrinter, date, summaryValues, paymentValues);
                                }
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(context, "Print failed");
                            }
                        }
                    } else {
                        ErrorHelper.LogD(TAG, "permission denied for device " + mDevice);
                    }
                }
            }
        }
    };

    public void closeConnection(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice != null) {

                        CommonUtils.showToast(context, "Device closed");
                        connection.close();
                    }
                }

            }
        };
    }

    /**
     * Records its arguments for replay and clears pendingPrint before anything else, so a later
     * grant repeats this report. The print itself runs on a worker thread, so the method returns
     * before printing ends. It returns early with a toast when no device matches.
     */
    public void printReport(Context context, PrinterSettings printer, String date, LinkedHashMap<String, String> summaryValues, LinkedHashMap<String, String> paymentValues) throws Exception {


        UsbInterface intf = null;
        UsbEndpoint mEndpointBulkOut = null;
        selectedPrinter = printer;
        // The stored value is compared case-insensitively with UsbDevice.getDeviceName, which on
        // Android is a device path such as /dev/bus/usb/001/002.
        deviceName = printer.getMacAddress();
        this.date = date;
        this.summaryValues = summaryValues;
        this.paymentValues = paymentValues;
        pendingPrint = null;

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // getDeviceList returns a HashMap, so the visiting order is not fixed; with two matching
        // devices, either one may be chosen.
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Rebuilt from this call's context in the same way as createConn.
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        // Stops at the first match. If nothing matches, or with no devices at all, nothing is
        // printed.
        boolean found = false;
        while (deviceIterator.hasNext()) {
            // If no device matches, mDevice is left at the last one examined; the found flag keeps
            // it from being used.
            mDevice = deviceIterator.next();
            // With DLF integration on, the stored name is ignored and the match is a
            // case-sensitive substring test on the manufacturer: "SEIKO EPSON" matches, "Epson"
            // does not.
            if (AppPreferences.getEnableDlfIntegration()) {
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("EPSON")) {
                    found = true;
                    break;
                }
            } else {
                if (mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName)) {
                    found = true;
                    break;
                }
            }
        }


        if (!found) {
            CommonUtils.showToast(context, "No USB printer found");
            return;
        }

        //Check is permission
        if (mUsbManager.hasPermission(mDevice)) {

            // POSIFLEX devices are driven through interface 1, and all others through interface 0.
            if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")) {
                intf = mDevice.getInterface(1);
            } else {
                intf = mDevice.getInterface(0);
            }

            // Takes the first endpoint that is both bulk and host-to-device. The break after it
            // means one connection and one worker per call. If the interface has no such endpoint,
            // nothing is printed and no message is shown.
            for (int i = 0; i < intf.getEndpointCount(); i++) {
                mEndpointBulkOut = intf.getEndpoint(i);
                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(mDevice);

                    // Passing true forces the claim, detaching any kernel driver bound to the
                    // interface.
                    connection.claimInterface(intf, true);
                    UsbEndpoint finalMEndpointBulkOut = mEndpointBulkOut;
                    UsbDeviceConnection jobConnection = connection;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the RECEIPT and BOTH printer types produce output; for any
                            // other type the device is opened and claimed but nothing is sent. A
                            // type equals at most one of the two strings, so the report prints
                            // once.
                            if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                ReceiptPrinter4.printReportThroughUsb(jobConnection, finalMEndpointBulkOut, date, summaryValues, paymentValues, printer.getPrintSize());
                            }
                            if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                ReceiptPrinter4.printReportThroughUsb(jobConnection, finalMEndpointBulkOut, date, summaryValues, paymentValues, printer.getPrintSize());
                            }
                        }
                    }).start();

                    break;
                }
            }

        } else {
            // The answer comes back later as an ACTION_USB_PERMISSION broadcast, which is handled
            // by mUsbReceiver, registered here until then.
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            // The toast shows as soon as the request is made, before the user answers.
            CommonUtils.showToast(context, "Device have no permission");
        }


    }

    /**
     * Prints stock levels for the given products. Device choice, interface choice and permission
     * handling follow printReport. A permission grant replays this method.
     */
    public void printStockLvel(Context context, PrinterSettings printer, List<Product3> productSummaries) {


        UsbInterface intf = null;
        UsbEndpoint mEndpointBulkOut = null;
        selectedPrinter = printer;
        deviceName = printer.getMacAddress();
        this.date = date;
        this.summaryValues = summaryValues;
        this.paymentValues = paymentValues;
        // The lambda captures this call's arguments, so a grant prints the same product list to
        // the same printer.
        pendingPrint = () -> printStockLvel(context, printer, productSummaries);

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        boolean found = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            if (AppPreferences.getEnableDlfIntegration()) {
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("EPSON")) {
                    found = true;
                    break;
                }
            } else {
                if (mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName)) {
                    found = true;
                    break;
                }
            }
        }


        if (!found) {
            CommonUtils.showToast(context, "No USB printer found");
            return;
        }

        //Check is permission
        if (mUsbManager.hasPermission(mDevice)) {

            if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")) {
                intf = mDevice.getInterface(1);
            } else {
                intf = mDevice.getInterface(0);
            }

            for (int i = 0; i < intf.getEndpointCount(); i++) {
                mEndpointBulkOut = intf.getEndpoint(i);
                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(mDevice);

                    connection.claimInterface(intf, true);
                    UsbEndpoint finalMEndpointBulkOut = mEndpointBulkOut;
                    UsbDeviceConnection jobConnection = connection;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    // Both branches make the same call; the split only limits
                                    // printing to the RECEIPT and BOTH types.
                                    StockLevelPrinter.printInventoryLevelThroughUsb(jobConnection, finalMEndpointBulkOut, productSummaries, printer.getPrintSize());
                                } else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    StockLevelPrinter.printInventoryLevelThroughUsb(jobConnection, finalMEndpointBulkOut, productSummaries, printer.getPrintSize());
                                }
                                // The one-second pause follows the print inside the try, so an
                                // interruption is logged like any other failure.
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }).start();

                    break;
                }
            }

        } else {
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, "Device have no permission");
        }
    }

    /**
     * Prints the product sales summary with the given totals. Device and permission handling
     * follow printReport, and a grant replays this call.
     */
    public void printProductSalesSummary(final Context context, PrinterSettings printer, final List<ProductSalesItem> productSummaries, final String fromDate, final String toDate, final String avgProducstQty, final String totalTransactionCount, final String totalNcOrderQty, final String totalNcAmount, final double totalRegularOrderQty, final String selectedBatch, final String totalGrossProfit, final int unsyncedOrders) {


        UsbInterface intf = null;
        UsbEndpoint mEndpointBulkOut = null;
        selectedPrinter = printer;
        deviceName = printer.getMacAddress();
        this.date = date;
        this.summaryValues = summaryValues;
        this.paymentValues = paymentValues;
        // Captures all thirteen arguments, so a grant reprints the same summary with the same
        // totals and date range.
        pendingPrint = () -> printProductSalesSummary(context, printer, productSummaries, fromDate, toDate, avgProducstQty, totalTransactionCount, totalNcOrderQty, totalNcAmount, totalRegularOrderQty, selectedBatch, totalGrossProfit, unsyncedOrders);

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        boolean found = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            if (AppPreferences.getEnableDlfIntegration()) {
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("EPSON")) {
                    found = true;
                    break;
                }
            } else {
                if (mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName)) {
                    found = true;
                    break;
                }
            }
        }


        if (!found) {
            CommonUtils.showToast(context, "No USB printer found");
            return;
        }

        //Check is permission
        if (mUsbManager.hasPermission(mDevice)) {

            if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")) {
                intf = mDevice.getInterface(1);
            } else {
                intf = mDevice.getInterface(0);
            }

            for (int i = 0; i < intf.getEndpointCount(); i++) {
                mEndpointBulkOut = intf.getEndpoint(i);
                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(mDevice);

                    connection.claimInterface(intf, true);

                    UsbEndpoint finalMEndpointBulkOut = mEndpointBulkOut;
                    UsbDeviceConnection jobConnection = connection;


                    // Built as a named Runnable and started below. Like the other workers, it
                    // checks BOTH before RECEIPT, which gives the same result because one type
                    // cannot equal both.
                    Runnable printReceiptTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    // Unlike the other reports, this formatter receives the whole
                                    // PrinterSettings rather than only its print size.
                                    ReceiptPrinter4.printProductSalesSummaryThroughUsb(jobConnection, finalMEndpointBulkOut, productSummaries, printer, fromDate, toDate, avgProducstQty, totalTransactionCount, totalNcOrderQty, totalNcAmount, totalRegularOrderQty, selectedBatch, totalGrossProfit, unsyncedOrders);
                                } else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    ReceiptPrinter4.printProductSalesSummaryThroughUsb(jobConnection, finalMEndpointBulkOut, productSummaries, printer, fromDate, toDate, avgProducstQty, totalTransactionCount, totalNcOrderQty, totalNcAmount, totalRegularOrderQty, selectedBatch, totalGrossProfit, unsyncedOrders);
                                }

                                Thread.sleep(1000);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    };

                    Thread printReceiptThread = new Thread(printReceiptTask);
                    printReceiptThread.start();

                    break;
                }
            }

        } else {
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, "Device have no permission");



        }
    }

    /**
     * Prints the dump and damage list for the date range. Device and permission handling follow
     * printReport, and a grant replays this call.
     */
    public void printDumpAndDamage(Context context, PrinterSettings printer, List<StockOutProduct> productSummaries, String fromDate, String toDate) {


        UsbInterface intf = null;
        UsbEndpoint mEndpointBulkOut = null;
        selectedPrinter = printer;
        deviceName = printer.getMacAddress();
        this.date = date;
        // A grant replays this call with the same products and date range.
        pendingPrint = () -> printDumpAndDamage(context, printer, productSummaries, fromDate, toDate);

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        boolean found = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            if (AppPreferences.getEnableDlfIntegration()) {
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("EPSON")) {
                    found = true;
                    break;
                }
            } else {
                if (mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName)) {
                    found = true;
                    break;
                }
            }
        }


        if (!found) {
            CommonUtils.showToast(context, "No USB printer found");
            return;
        }

        //Check is permission
        if (mUsbManager.hasPermission(mDevice)) {

            if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")) {
                intf = mDevice.getInterface(1);
            } else {
                intf = mDevice.getInterface(0);
            }

            for (int i = 0; i < intf.getEndpointCount(); i++) {
                mEndpointBulkOut = intf.getEndpoint(i);
                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(mDevice);

                    connection.claimInterface(intf, true);

                    UsbEndpoint finalMEndpointBulkOut = mEndpointBulkOut;
                    UsbDeviceConnection jobConnection = connection;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    // Passes the date range to the formatter along with the print
                                    // size.
                                    ReceiptPrinter4.printDumpAndDamageThroughUsb(jobConnection, finalMEndpointBulkOut, productSummaries, printer.getPrintSize(), fromDate, toDate);
                                } else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    ReceiptPrinter4.printDumpAndDamageThroughUsb(jobConnection, finalMEndpointBulkOut, productSummaries, printer.getPrintSize(), fromDate, toDate);
                                }

                                Thread.sleep(1000);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }).start();

                    break;
                }
            }

        } else {
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, "Device have no permission");
        }
    }
}
