/*
 * Sends orders and test text to a USB printer through a bulk OUT endpoint. printOrder and
 * printTestMessage each scan the attached USB devices for a match, open it, claim an interface and
 * write on a background thread. If the app lacks permission for the device, they register
 * mUsbReceiver and ask UsbManager for permission. The receiver unregisters itself when the answer
 * arrives and, if permission was granted, re-runs the print from state saved on this instance
 * (order, selectedPrinter, deviceName and the flags set by createConn). The print threads and the
 * receiver read these shared fields, so each new call overwrites what a pending retry will use.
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
import android.os.Handler;
import android.os.Looper;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.util.HashMap;
import java.util.Iterator;

public class UsbPrinter {
    private static final int PRINTER_VENDOR_ID = 0x03F0;
    /**
     * Broadcast by mPermissionIntent when the user answers a permission request; mUsbReceiver
     * listens for exactly this action.
     */
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    private PendingIntent mPermissionIntent;
    private UsbManager mUsbManager;
    /**
     * Set each time a device is opened and read later by the background print thread, so it holds
     * the most recently opened connection.
     */
    UsbDeviceConnection connection;
    String TAG = "USB";
    /**
     * The USB device name to match when the Dlf integration preference is off. printOrder fills it
     * from the printer settings and printTestMessage from its argument.
     */
    String deviceName;
    Order order;
    OrderRecord refundOrder;
    private UsbDevice mDevice;
    /**
     * Read by mUsbReceiver to decide whether a granted permission re-runs the test print or the
     * order print.
     */
    boolean isTestPrint;
    boolean isVoidPrint;
    /**
     * For a BOTH printer, a true value makes the thread print a kitchen ticket after the receipt
     * on the same connection.
     */
    boolean kotStatus;
    PrinterSettings selectedPrinter;
    // Context mUsbReceiver is registered on while a permission request waits for its answer.
    private Context receiverContext;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver object itself, so two permission answers arriving together
                // are handled one after the other.
                synchronized (this) {
                    // The receiver is removed before handling the answer. Each permission request
                    // therefore gets a single delivery, and the next request registers it afresh.
                    unregisterReceiver();
                    mDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (!isTestPrint) {
                            if(mDevice != null){
                                // Only BOTH and RECEIPT printers are retried here, so a KITCHEN
                                // printer that has just been granted permission prints nothing on
                                // this path. The retry calls printOrder again, which rescans the
                                // devices instead of using the device from the intent.
                                if(selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    printOrder(context, order, selectedPrinter);
                                } else if(selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    printOrder(context, order, selectedPrinter);
                                }
                            }
                        } else {
                            // Retries the test print with the saved device name and the cash-box
                            // option set to false.
                            printTestMessage(context,deviceName,false);
                        }
                    } else {
                        ErrorHelper.LogD(TAG, "permission denied for device " + mDevice);
                    }
                }

            }
        }
    };

    /**
     * Stores the flags that the receiver and the print thread read later. From Android 12 (S) on,
     * a PendingIntent must state its mutability. FLAG_MUTABLE lets the system add the device and
     * grant extras to the broadcast, and setPackage keeps the intent aimed at this app.
     */
    public void createConn(Context mContext, boolean isTestPrint, boolean isVoidPrint, boolean kotStatus) {
        this.isTestPrint = isTestPrint;
        this.isVoidPrint = isVoidPrint;
        this.kotStatus = kotStatus;
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()),PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }
    }
    /**
     * Registers at most once until unregisterReceiver runs. The application context lets the
     * registration outlive the screen that started the request. From API 33 on,
     * RECEIVER_NOT_EXPORTED stops other apps from delivering this action to the receiver.
     */
    private void registerReceiver(Context context) {
        if (receiverContext == null) {
            receiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                receiverContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverContext.registerReceiver(mUsbReceiver, filter);
            }
        }
    }
    /**
     * Clearing receiverContext allows the next permission request to register the receiver again.
     */
    private void unregisterReceiver() {
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(mUsbReceiver);
            receiverContext = null;
        }
    }
    public void printOrder(Context context, Order order, PrinterSettings printerSettings) {
        this.order = order;
        selectedPrinter = printerSettings;
        // The MAC address field of the printer settings is compared below with
        // UsbDevice.getDeviceName, the system's device path.
        deviceName = printerSettings.getMacAddress();
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        // The device count is only logged; with no devices the loop finds nothing and the method
        // returns early.
        if (deviceList.size() <= 0) {
            ErrorHelper.LogI("Info", "No device found");
        }
        else {
            ErrorHelper.LogI("Info", "Number of device : "+ deviceList.size());
        }
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        CommonUtils.showToast(context, "Device connected");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0,  new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        // The first matching device wins. If nothing matches, mDevice is left holding the last
        // device scanned, which is why the method returns when found is false.
        boolean found = false;
        while(deviceIterator.hasNext())
        {
            mDevice = deviceIterator.next();
            // With the Dlf integration preference on, the device is chosen by a fixed text in its
            // manufacturer name instead of by its device name.
            if(AppPreferences.getEnableDlfIntegration()) {
                if ((mDevice.getManufacturerName()!=null && mDevice.getManufacturerName().contains("EPSON"))) {
                    found = true;
                    break;
                }
            }else {
                if ((mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName))) {
                    found = true;
                    break;
                }
            }

        }
        if (!found) {
            ErrorHelper.LogD(TAG, "no matching USB printer attached");
            return;
        }
        try{
            if (mUsbManager.hasPermission(mDevice))
            {
                UsbInterface ui;
                // POSIFLEX printers expose their bulk endpoints on the second interface
                if(mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")){
                    ui = mDevice.getInterface(1);
                }else{
                    ui = mDevice.getInterface(0);
                }

                // Looks for the first bulk OUT endpoint. The break after the thread starts ensures
                // that one call opens the device and starts at most one print thread.
                for (int i = 0; i < ui.getEndpointCount(); i++) {
                    UsbEndpoint mEndpointBulkOut = ui.getEndpoint(i);
                    if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                            connection =mUsbManager.openDevice(mDevice);
                            if (connection != null) {
                                ErrorHelper.LogE("Connection:", " connected");
                                CommonUtils.showToast(context, "Device connected");
                            }
                            // force=true has the system release any kernel driver bound to the
                            // interface, so this app can do bulk transfers on it.
                            connection.claimInterface(ui, true);
                            // Bulk transfers block, so printing runs off the calling thread. Any
                            // toast shown from here is posted to the main looper.
                            new Thread(new Runnable(){
                                public void run()
                                {
                                    try {
                                        if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {
                                            ReceiptPrinter4.printThroughUsb(connection, mEndpointBulkOut, selectedPrinter,order);
                                            if (kotStatus) {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CommonUtils.showToast(context,"KOT PRINT1");
                                                    }
                                                });
                                                // Waits 2.5 s between the receipt and the kitchen
                                                // ticket, which go out on the same connection and
                                                // endpoint.
                                                Thread.sleep(2500);
                                                PrinterHelper.printKotThroughUsb(context, connection, mEndpointBulkOut, selectedPrinter, order);
                                            }
                                        } else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                            ReceiptPrinter4.printThroughUsb(connection, mEndpointBulkOut, selectedPrinter, order);
                                        } else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                            // A kitchen-only printer waits 100 ms before its
                                            // ticket is sent.
                                            Thread.sleep(100);
                                            PrinterHelper.printKotThroughUsb(context, connection, mEndpointBulkOut, selectedPrinter, order);
                                        }
                                    } catch (InterruptedException e) {
                                        ErrorHelper.LogD("Exception",e.getMessage());
                                    }catch (Exception e) {
                                        ErrorHelper.LogD("Exception",e.getMessage());
                                    }
                                }
                            }).start();
                            break;
                        }
                    }
                }
            }
            else
            {
                // Without permission nothing is printed now. If the user grants it, mUsbReceiver
                // calls printOrder again with the order and printer saved above.
                registerReceiver(context);
                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                CommonUtils.showToast(context,context.getString(R.string.device_have_no_permission));
            }
        }
        catch (Exception e){
            // Exceptions from opening the device or picking the interface are only logged.
            ErrorHelper.LogD("EXCEPTION", e.getMessage());
        }
    }

    public void closeConnection(Context context){
        BroadcastReceiver usbDetachReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UsbDevice device;
                // Reacts only to detach broadcasts that carry a device, closing the shared
                // connection.
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                    device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null ){
                        CommonUtils.showToast(context,context.getString(R.string.device_closed));
                        connection.close();
                    }
                }
            }
        };
    }
    /**
     * Follows the same search, permission and endpoint steps as printOrder, but writes fixed test
     * text. When isOpenCashBox is true it sends only a short transfer instead.
     */
    public void printTestMessage(Context context, String deviceName, boolean isOpenCashBox) {
        this.deviceName = deviceName;
        this.order=order;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        if (deviceList.size() <= 0) {
            ErrorHelper.LogI("Info", "No device found");
        }
        else {
            ErrorHelper.LogI("Info", "Number of device : "+ deviceList.size());
        }
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0,  new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }
        boolean found = false;
        while(deviceIterator.hasNext())
        {
            mDevice = deviceIterator.next();
            if(AppPreferences.getEnableDlfIntegration()) {
                if ((mDevice.getManufacturerName()!=null && mDevice.getManufacturerName().contains("EPSON"))) {
                    found = true;
                    break;
                }
            }else {
                if ((mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName))) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            ErrorHelper.LogD(TAG, "no matching USB printer attached");
            return;
        }
        try{
            if (mUsbManager.hasPermission(mDevice))
            {

                // hasPermission has already passed for the device found in the scan, so this
                // branch handles a null device only as a fallback.
                if(mDevice!=null) {
                    UsbInterface ui;
                    // POSIFLEX printers expose their bulk endpoints on the second interface
                    if(mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")){
                        ui = mDevice.getInterface(1);
                    }else{
                        ui = mDevice.getInterface(0);
                    }
                    // Shows the endpoint count of the chosen interface as plain text, for example
                    // "2".
                    CommonUtils.showToast(context, ui.getEndpointCount()+"");
                    for (int i = 0; i < ui.getEndpointCount(); i++) {
                        UsbEndpoint ep = ui.getEndpoint(i);
                        if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                connection =mUsbManager.openDevice(mDevice);
                                if (connection != null) {
                                    ErrorHelper.LogE("Connection:", " connected");
                                    CommonUtils.showToast(context, "Device connected");
                                }
                                connection.claimInterface(ui, true);
                                new Thread(new Runnable(){
                                    public void run()
                                    {
                                        if (isOpenCashBox) {
                                            connection.bulkTransfer(ep,new byte[]{}, 5, 0);
                                        } else {
                                            ErrorHelper.LogI("Thread:", "in run thread");
                                            // The text is two repeated test lines, then the
                                            // current date and time, ending in a newline. getBytes
                                            // uses the platform default charset, which is UTF-8 on
                                            // Android.
                                            String textToPrint = "This is a test message\nQueueBuster\n" +
                                                    "This is a test message\nQueueBuster\n" +
                                                    CommonUtils.getCurrentDateTime()
                                                    + "\n";
                                            byte[] printBuffer = textToPrint.getBytes();
                                            // A timeout of 0 makes bulkTransfer wait with no limit
                                            // until the printer accepts the data.
                                            connection.bulkTransfer(ep,printBuffer,
                                                    printBuffer.length, 0);
                                            connection.bulkTransfer(ep, new byte[]{}, 4, 0);
                                        }
                                    }
                                }).start();
                                break;
                            }
                        }
                    }
                }
                else {
                    CommonUtils.showToast(context, "Device is null");
                }
            }
            else
            {
                // The receiver re-runs printTestMessage only when isTestPrint was set to true
                // through createConn; otherwise a grant leads to the order path.
                registerReceiver(context);
                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                CommonUtils.showToast(context,context.getString(R.string.device_have_no_permission));
            }
        }
        catch (Exception e){
            // Failures here are shown to the user as a toast rather than logged.
            CommonUtils.showToast("EXCEPTION"+e.getMessage());
        }
    }
}
