/*
 * Prints output for a refund to a USB printer: a void receipt, a void kitchen ticket, or both,
 * depending on the stored printer type. printVoidOrder and printVoidKot store the order, the
 * refund record and the printer settings in fields, then pick an attached device. If permission is
 * held, they open the device, claim an interface, find its bulk OUT endpoint and hand the
 * connection to ReceiptPrintUtils or PrintHelper on a background thread. Without permission they
 * register mUsbReceiver and request access. When the answer arrives, the receiver unregisters
 * itself and, on a grant, calls the same method again with the stored fields, chosen by isVoidKot.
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

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.util.HashMap;
import java.util.Iterator;

public class VoidUsbPrinter {

    /**
     * Settings of the printer in use; read again by the receiver and by the printing thread.
     */
    PrinterSettings selectedPrinter;
    String TAG = "USB";
    /**
     * connection is opened for each print and read by the printing thread; deviceName holds the
     * stored address that is matched against the USB device name.
     */
    UsbDeviceConnection connection; String deviceName;
    /**
     * Shared by the PendingIntent and the receiver's filter, so the permission answer reaches
     * mUsbReceiver.
     */
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    private PendingIntent mPermissionIntent;
    private UsbManager mUsbManager;
    /**
     * Device chosen by the last scan, or taken from the permission answer; both the print path and
     * the permission request act on it.
     */
    private UsbDevice mDevice;
    /**
     * printVoidKot accepts a device with this vendor id even when its name does not match.
     */
    private static final int PRINTER_VENDOR_ID = 1008;
    /**
     * Tells the receiver which method to call again after a grant: true for printVoidKot, false
     * for printVoidOrder.
     */
    private boolean isVoidKot;
    /**
     * Kept together with order so that a print waiting for permission can resume with the same
     * data.
     */
    private OrderRecord refundOrder;
    private Order order;
    // Context mUsbReceiver is registered on while a permission request waits for its answer.
    private Context receiverContext;


    /**
     * Call this before printing. mUsbReceiver is registered only while a permission request waits
     * for its answer, so a grant resumes the print.
     */
    public void createConn(final Context context){


        // The print methods set mUsbManager and mPermissionIntent again themselves, so each of
        // them also works without this call.
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // Create a pending intent for USB permission request
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
            // From API 31 a PendingIntent must state its mutability; it is mutable so the system
            // can add the device and grant extras, and setPackage keeps the broadcast inside this
            // app.
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        }
        else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

    }

    /**
     * Registers on the application context so the registration does not depend on the calling
     * activity; a non-null receiverContext means the receiver is already registered, so repeat
     * calls do nothing.
     */
    private void registerReceiver(Context context) {
        if (receiverContext == null) {
            receiverContext = context.getApplicationContext();
            // Register the BroadcastReceiver to handle USB permission
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the receiver is registered as not exported, so other apps cannot
                // deliver this action to it.
                receiverContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverContext.registerReceiver(mUsbReceiver, filter);
            }
        }
    }

    /**
     * Clearing receiverContext lets the next permission request register again; with no
     * registration it does nothing, which avoids the exception thrown when unregistering an
     * unknown receiver.
     */
    private void unregisterReceiver() {
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(mUsbReceiver);
            receiverContext = null;
        }
    }
    // Broadcast receiver for USB permission; handles one answer and is then unregistered
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Unregistering first means a second answer cannot start a second print.
                    unregisterReceiver();
                    // The called print method scans again and replaces this device.
                    mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if(mDevice != null){
                            try {
                                // isVoidKot, set by whichever method asked for permission, decides
                                // which print runs again with the fields stored then.
                                if(!isVoidKot) {
                                    printVoidOrder(context, refundOrder, order, selectedPrinter);
                                }
                                else{
                                    printVoidKot(context, refundOrder, order, selectedPrinter);
                                }


                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }

                    } else {
                        // A denial prints nothing; the stored data stays until the next print call
                        // replaces it.
                        ErrorHelper.LogD(TAG, "permission denied for device "+mDevice);
                    }
                }
            }
        }
    };
    public void closeConnection(final Context context){
        BroadcastReceiver usbReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        CommonUtils.showToast(context, context.getString(R.string.device_closed));
                        connection.close();
                    }
                }
            }
        };
    }
    /**
     * Returns without printing when no device matches, and also when the chosen interface has no
     * bulk OUT endpoint.
     */
    public void printVoidOrder(final Context context, OrderRecord refundOrder, Order order, PrinterSettings printerSettings) {
        // Stored before anything else so that a permission grant can resume with the same data.
        this.order = order;
        this.refundOrder = refundOrder ;
        UsbEndpoint mEndpointBulkOut = null;
        deviceName = printerSettings.getMacAddress();
        this.selectedPrinter = printerSettings;
        isVoidKot = false;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }
        // With the integration preference on, the first device whose manufacturer name contains
        // the brand string is used. Otherwise the device whose name equals the stored address,
        // ignoring case, is used. If nothing matches, or no device is attached, nothing is printed.
        boolean found = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            if(AppPreferences.getEnableDlfIntegration()) {
                // contains is case-sensitive, so the brand must appear in upper case in the
                // manufacturer name.
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName()
                        .contains("EPSON")) {
                    found = true;
                    break;
                }
            }
            else {
                // Devices without a name are skipped, so equalsIgnoreCase below is never called on
                // null.
                if(mDevice.getDeviceName() == null){
                    continue;}
                if ((mDevice != null && mDevice.getDeviceName()
                        .equalsIgnoreCase(deviceName))) {
                    found = true;
                    break;

                }
            }
        }
        // After a scan with no match, mDevice holds the last device checked, so this test must
        // come before any use of it.
        if (!found) {
            ErrorHelper.LogD(TAG, "no matching USB printer attached");
            return;
        }
        if (mUsbManager.hasPermission(mDevice)) {

            UsbInterface usbInterface;
            // For a manufacturer name containing this string interface 1 is used, otherwise
            // interface 0.
            if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")) {
                usbInterface = mDevice.getInterface(1);
            } else {
                usbInterface = mDevice.getInterface(0);
            }

            // Takes the first bulk OUT endpoint; if the interface has none, nothing is opened and
            // nothing is printed.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                        usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    mEndpointBulkOut = usbEndpoint;
                    break;
                }
            }

            if (mEndpointBulkOut != null) {
                // Opening and claiming run on the caller's thread; force true lets the claim
                // detach a kernel driver that holds the interface.
                connection = mUsbManager.openDevice(mDevice);
                connection.claimInterface(usbInterface, true);
                // Copied to a final local so the anonymous Runnable can capture it.
                final UsbEndpoint mEndpointBulkOut1 = mEndpointBulkOut;
                ErrorHelper.LogI("PRINTING_START", "TRUE");
                // Printing runs on its own thread so the caller is not held up while data is sent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // A null selectedPrinter or an unknown type prints nothing; BOTH
                            // prints the receipt first, then after a 1500 ms pause the kitchen
                            // ticket on the same connection.
                            if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH")) {

                                //receipt print
                                ReceiptPrintUtils.printVoidThroughUsb(connection, mEndpointBulkOut1, selectedPrinter.getPrintSize(), order,refundOrder);

                                //kot print
                                Thread.sleep(1500);
                                PrintHelper.printKotThroughUsb(connection, mEndpointBulkOut1, selectedPrinter,refundOrder,order);
                            }

                            else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                //kot print
                                PrintHelper.printKotThroughUsb(connection, mEndpointBulkOut1, selectedPrinter,refundOrder,order);
                            }
                            else if (selectedPrinter != null && selectedPrinter.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                //receipt print
                                ReceiptPrintUtils.printVoidThroughUsb(connection, mEndpointBulkOut1, selectedPrinter.getPrintSize(), order,refundOrder);
                            }

                        } catch (InterruptedException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }).start();
            }

        } else {
            // The receiver is registered before the request so the answer is not missed; this call
            // ends after the toast, and a grant re-enters through mUsbReceiver.
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, context.getString(R.string.device_have_no_permission));
        }
    }

    /**
     * Follows the same flow as printVoidOrder but sets isVoidKot and prints only the kitchen
     * ticket.
     */
    public void printVoidKot(final Context context, final OrderRecord refundOrder, final Order order, final PrinterSettings printerSettings) {
        UsbEndpoint mEndpointBulkOut = null;
        deviceName = printerSettings.getMacAddress();
        this.order = order;
        this.refundOrder = refundOrder;
        isVoidKot = true;
        this.selectedPrinter = printerSettings;
        deviceName = printerSettings.getMacAddress();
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
                // Unlike printVoidOrder, a device is also accepted by vendor id alone, whatever
                // its name; the null test keeps equalsIgnoreCase off a missing name.
                if ((mDevice.getDeviceName() != null && mDevice.getDeviceName().equalsIgnoreCase(deviceName)) || (mDevice.getVendorId() == PRINTER_VENDOR_ID)) {
                    found = true;
                    break;
                }
            }


        }
        if (!found) {
            ErrorHelper.LogD(TAG, "no matching USB printer attached");
            return;
        }
        if (mUsbManager.hasPermission(mDevice)) {

            UsbInterface usbInterface;
            if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")) {
                usbInterface = mDevice.getInterface(1);
            } else {
                usbInterface = mDevice.getInterface(0);
            }

            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                        usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    mEndpointBulkOut = usbEndpoint;
                    break;
                }
            }

            if (mEndpointBulkOut != null) {
                connection = mUsbManager.openDevice(mDevice);
                connection.claimInterface(usbInterface, true);
                final UsbEndpoint mEndpointBulkOut1 = mEndpointBulkOut;
                ErrorHelper.LogI("PRINTING_START", "TRUE");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            // Only KITCHEN and BOTH printers get a ticket; a RECEIPT printer gets
                            // nothing from this method.
                            if (selectedPrinter != null && (selectedPrinter.getPrinterType().equalsIgnoreCase("KITCHEN") || selectedPrinter.getPrinterType().equalsIgnoreCase("BOTH"))) {
                                //kot print
                                PrintHelper.printKotThroughUsb(connection, mEndpointBulkOut1, selectedPrinter,refundOrder ,order);
                            }

                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }).start();
            }

        } else {
            // A grant resumes printVoidKot, because isVoidKot was set to true above.
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, context.getString(R.string.device_have_no_permission));
        }
    }
}
