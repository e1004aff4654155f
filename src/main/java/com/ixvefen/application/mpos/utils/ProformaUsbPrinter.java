/*
 * Finds the attached USB printer for a proforma invoice and sends the invoice, with the full
 * printer settings, through ReceiptPrinter4 on a background thread. The printer is chosen by
 * manufacturer when the DLF integration preference is on, or by device name otherwise. createConn
 * prepares the UsbManager and PendingIntent. printProforma registers mUsbReceiver only when it
 * must ask for permission. The receiver unregisters itself on the answer and, on a grant, calls
 * printProforma again with the invoice and settings kept in fields. A printer whose type is
 * KITCHEN gets no data from this class.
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

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;

import java.util.HashMap;
import java.util.Iterator;

public class ProformaUsbPrinter {

    UsbDeviceConnection connection;
    String TAG = "USB";
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    private UsbDevice mDevice;
    private static final int PRINTER_VENDOR_ID = 1008;
    String deviceName;
    /**
     * Set by each printProforma call and read back by mUsbReceiver for the reprint after a grant.
     */
    private ProformaInvoice order;
    /**
     * The print thread also reads this field for the KITCHEN check, so the value it holds when the
     * thread runs decides whether anything is sent.
     */
    PrinterSettings selectedPrinter;
    // Context mUsbReceiver is registered on while a permission request waits for its answer.
    private Context receiverContext;


    /**
     * Call this before printProforma. mUsbReceiver is registered only while a permission request
     * waits for its answer, so a grant can start the print again.
     */
    public void createConn(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // The PendingIntent is mutable so the system can fill in the device and grant extras
            // on the reply. From Android 12 a mutability flag is required.
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);
        }
    }

    private void registerReceiver(Context context) {
        // The null check keeps a repeated permission request from registering the same receiver
        // twice, and the application context outlives the caller's context.
        if (receiverContext == null) {
            receiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a runtime receiver must declare whether other apps can reach it.
                // Not exported matches the package-scoped intent.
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
     * Handles one permission answer and is then unregistered. On a grant, calls printProforma again
     * with the invoice and printer from the earlier call. On a denial, it only logs.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // The receiver is dropped before the reprint, so a fresh permission request
                    // inside printProforma can register it again.
                    unregisterReceiver();
                    mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant extra reads as false and is handled as a denial.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (mDevice != null) {
                            try {
                                //Print Here Again
                                printProforma(context, order, selectedPrinter);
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
                        CommonUtils.showToast(context, "Device closed");
                        connection.close();
                    }
                }
            }
        };
    }

    /**
     * Stores its arguments, picks a device, then prints at once if permission is held or asks for
     * it otherwise. When the user grants permission, mUsbReceiver reruns this method. Outcomes are
     * reported to the user by toast.
     */
    public void printProforma(final Context context, ProformaInvoice order, PrinterSettings printerSettings) {
        this.order = order;
        this.selectedPrinter = printerSettings;
        this.deviceName = printerSettings.getMacAddress();
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);
        }
        boolean found = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            // With the DLF integration preference on, the first device whose manufacturer name
            // contains "EPSON" wins and the stored name is ignored. Otherwise the name must match,
            // ignoring case. getDeviceList returns a HashMap, so among several EPSON devices,
            // which one is picked is not fixed.
            if(AppPreferences.getEnableDlfIntegration()){
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("EPSON")) {
                    found = true;
                    break;
                }
            }else{
                if (mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(this.deviceName)) {
                    found = true;
                    break;
                }
            }
        }
        // mDevice is cleared so it does not point at the last device scanned. No receiver is
        // registered on this path, so nothing needs releasing.
        if (!found) {
            mDevice = null;
            CommonUtils.showToast(context, "Device not found");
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
            // toast is shown.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                final UsbEndpoint mEndpointBulkOut = usbInterface.getEndpoint(i);
                if ((mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) && (mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT)) {
                    connection = mUsbManager.openDevice(mDevice);
                    // When openDevice gives null, the method stops before claiming the interface
                    // or starting a thread.
                    if (connection == null) {
                        CommonUtils.showToast(context, "Device could not be opened");
                        return;
                    }
                    // Passing true makes Android detach any kernel driver from the interface
                    // before claiming it.
                    connection.claimInterface(usbInterface, true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The type is compared ignoring case, so "kitchen" also skips the
                                // print. A null type throws inside the try and is only logged.
                                // Either way the device stays opened and its interface claimed.
                                if(!selectedPrinter.getPrinterType().equalsIgnoreCase("KITCHEN")){
                                    ReceiptPrinter4.printProformaThroughUsb( connection, mEndpointBulkOut, printerSettings, order);
                                }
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
            // The receiver is registered just before this call, so it is listening when the
            // permission answer comes back.
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, "Device have no permission");
        }
    }

}
