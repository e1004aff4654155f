/*
 * Finds the attached USB printer whose device name matches the stored address and sends a proforma
 * invoice ticket to it through PrinterHelper2 on a background thread, passing only the configured
 * print size. createConn only prepares the UsbManager and the permission PendingIntent. printKot
 * registers mUsbReceiver just before requesting permission. The receiver unregisters itself on the
 * answer and, on a grant, calls printKot again with the invoice and printer kept in fields.
 * receiverContext tracks the registration, so a repeated call to registerReceiver or
 * unregisterReceiver does nothing.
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

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;

import java.util.HashMap;
import java.util.Iterator;

public class ProformaKotUsbPrinter {
    UsbDeviceConnection connection;
    String TAG = "USB";
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    private UsbDevice mDevice;
    private static final int PRINTER_VENDOR_ID = 1008;
    String deviceName;
    /**
     * Replaced by every printKot call, so a grant reprints whichever invoice was passed last.
     */
    private ProformaInvoice order;
    PrinterSettings selectedPrinter;
    // Context mUsbReceiver is registered on while a permission request waits for its answer.
    private Context receiverContext;


    /**
     * Call this before printKot. mUsbReceiver is registered only while a permission request waits
     * for its answer, so a granted permission can start the print again.
     */
    public void createConn(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must declare its mutability. It is mutable so the
            // system can add the device and grant extras to the broadcast it sends back.
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);
        }
    }

    private void registerReceiver(Context context) {
        // The null check keeps a repeated permission request from registering the same receiver
        // twice.
        if (receiverContext == null) {
            // The application context keeps the registration independent of the context passed in,
            // which may be finished before the user answers.
            receiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a runtime receiver must say whether other apps can reach it. Not
                // exported is enough here, because the permission intent is limited to this
                // package.
                receiverContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverContext.registerReceiver(mUsbReceiver, filter);
            }
        }
    }

    private void unregisterReceiver() {
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(mUsbReceiver);
            receiverContext = null;
        }
    }

    /**
     * Handles one permission answer and is then unregistered. On a grant, calls printKot again with
     * the invoice and printer stored by the last call. On a denial, it only logs.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Unregistering comes before the reprint, so if printKot has to ask for
                    // permission again, it can register the receiver afresh.
                    unregisterReceiver();
                    mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant extra reads as false and is handled as a denial.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (mDevice != null) {
                            try {
                                //Print Here Again
                                printKot(context, order, selectedPrinter);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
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
        // The receiver is created but not registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice != null) {
                        CommonUtils.showToast(context, context.getString(R.string.device_closed));
                        connection.close();
                    }
                }
            }
        };
    }

    /**
     * Unlike KotUsbPrinter and ProformaUsbPrinter, this matches by device name only, with no
     * manufacturer rule. Toasts and log entries report the device count and connection state as
     * the method proceeds. When no device matches, it logs and returns, and mDevice is left on the
     * last device scanned.
     */
    public void printKot(final Context context, ProformaInvoice order, PrinterSettings printerSettings) {
        this.order = order;
        this.selectedPrinter = printerSettings;
        this.deviceName = printerSettings.getMacAddress();
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        if (deviceList.size() <= 0) {
            ErrorHelper.LogI("Info", "No device found");
        } else {
            ErrorHelper.LogI("Info", "Number of device : " + deviceList.size());
        }
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        CommonUtils.showToast(context, "Device connected");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);
        }
        boolean matched = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            if (mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(this.deviceName)) {
                matched = true;
                break;
            }
        }
        if (!matched) {
            ErrorHelper.LogI("Info", "No matching device found");
            return;
        }
        if (mUsbManager.hasPermission(mDevice)) {
            //If have permission, transfer directly.
            UsbInterface usbInterface;
            // POSIFLEX printers use interface 1; all other printers use interface 0.
            if ((mDevice.getManufacturerName() != null) && (mDevice.getManufacturerName().contains("POSIFLEX")))
                usbInterface = mDevice.getInterface(1);
            else
                usbInterface = mDevice.getInterface(0);
            // Only the first bulk OUT endpoint is used. If there is none, nothing is opened and no
            // message is shown.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                final UsbEndpoint mEndpointBulkOut = usbInterface.getEndpoint(i);
                if ((mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) && (mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT)) {
                    connection = mUsbManager.openDevice(mDevice);
                    // openDevice gives null when the device cannot be opened. The method then
                    // returns before claiming the interface or starting the thread.
                    if (connection != null) {
                        ErrorHelper.LogE("Connection:", " connected");
                        CommonUtils.showToast(context, "Device connected2");
                    } else {
                        ErrorHelper.LogE("Connection:", " not connected");
                        return;
                    }
                    // Passing true makes Android detach any kernel driver from the interface
                    // before claiming it.
                    connection.claimInterface(usbInterface, true);
                    // The try inside run matters: an exception escaping a plain thread would end
                    // the app process, so print failures are only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // PrinterHelper2 gets the print size alone, not the whole settings
                                // object.
                                PrinterHelper2.printKotThroughUsb(connection, mEndpointBulkOut, printerSettings.getPrintSize(), order);
                            }
                            catch(Exception ex){
                                ErrorHelper.LogD("Exception",ex.getMessage());
                            }
                        }
                    }).start();
                    break;
                }
            }
        } else {
            //If don't have permission, request here
            registerReceiver(context);
            // The receiver was registered just before this call, so it is already listening when
            // the answer broadcast arrives.
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, context.getString(R.string.device_have_no_permission));
        }
    }

}
