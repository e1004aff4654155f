/*
 * Finds the attached USB printer chosen for a kitchen order ticket and sends the order to it
 * through PrinterHelper on a background thread. If the app lacks USB permission, it asks the user
 * first. createConn gets the UsbManager, builds the permission PendingIntent and registers
 * mUsbReceiver. printKot then picks a device and either opens it and starts the print or requests
 * permission. The order and printer settings are kept in fields so that mUsbReceiver can call
 * printKot again with them after a grant. receiverContext is non-null exactly while mUsbReceiver
 * is registered, and releaseReceiver clears it once no permission answer is awaited.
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
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.util.HashMap;
import java.util.Iterator;

public class KotUsbPrinter {
    UsbDeviceConnection connection;
    String TAG = "USB";
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    private UsbDevice mDevice;
    private static final int PRINTER_VENDOR_ID = 1008;
    String deviceName;
    /**
     * Set by each printKot call. If printKot runs again before the permission answer, the grant
     * prints the newer order.
     */
    private Order order;
    PrinterSettings selectedPrinter;
    private Context receiverContext;


    /**
     * Must run before printKot, because this is where mUsbReceiver gets registered. printKot keeps
     * that registration only on the path that asks for permission. releaseReceiver runs first, so
     * calling createConn twice still leaves a single registration.
     */
    public void createConn(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // From Android 12 a PendingIntent must declare its mutability. It is mutable so the system
        // can add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the broadcast it sends back.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);
        }
        releaseReceiver();
        receiverContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            receiverContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            receiverContext.registerReceiver(mUsbReceiver, filter);
        }
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // The permission answer is all this receiver waits for.
                releaseReceiver();
                // Inside the anonymous class, this is the receiver object rather than
                // KotUsbPrinter, so the lock only orders onReceive calls.
                synchronized (this) {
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

    private void releaseReceiver() {
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(mUsbReceiver);
            receiverContext = null;
        }
    }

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
     * Matches an attached device, then prints at once when permission is held or asks for it
     * otherwise. In the second case mUsbReceiver retries with the fields set here. The stored
     * address from getMacAddress is compared with UsbDevice.getDeviceName, so it has to hold the
     * device name the system reports. The print thread leaves the connection open after this
     * method returns.
     */
    public void printKot(final Context context, Order order, PrinterSettings printerSettings) {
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
            // contains "EPSON" is taken and the stored name is ignored. Otherwise the name must
            // match, ignoring case. getDeviceList returns a HashMap, so with two EPSON printers
            // attached, which one is picked is not fixed.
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
        // No permission broadcast will come when nothing matched, so the receiver registered by
        // createConn is dropped here.
        if (!found) {
            ErrorHelper.LogD(TAG, "no matching USB printer attached");
            releaseReceiver();
            return;
        }
        // Permission is already held, so no answer is awaited and the receiver is released before
        // printing.
        if (mUsbManager.hasPermission(mDevice)) {
            //If have permission, transfer directly.
            releaseReceiver();
            UsbInterface usbInterface;
            // POSIFLEX printers are driven through interface 1; every other printer through
            // interface 0.
            if ((mDevice.getManufacturerName() != null) && (mDevice.getManufacturerName().contains("POSIFLEX")))
                usbInterface = mDevice.getInterface(1);
            else
                usbInterface = mDevice.getInterface(0);
            // Only the first bulk OUT endpoint receives data. If the interface has none, the loop
            // ends without opening the device or showing any message.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                final UsbEndpoint mEndpointBulkOut = usbInterface.getEndpoint(i);
                if ((mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) && (mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT)) {
                    connection = mUsbManager.openDevice(mDevice);
                    // Passing true makes Android detach any kernel driver from the interface
                    // before claiming it.
                    connection.claimInterface(usbInterface, true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PrinterHelper.printKotThroughUsb(context, connection, mEndpointBulkOut, printerSettings, order);
                        }
                    }).start();
                    break;
                }
            }
        } else {
            //If don't have permission, request here
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            // Nothing prints on this call. mUsbReceiver, still registered from createConn, reruns
            // printKot when the user grants permission.
            CommonUtils.showToast(context, context.getString(R.string.device_have_no_permission));
        }
    }

}
