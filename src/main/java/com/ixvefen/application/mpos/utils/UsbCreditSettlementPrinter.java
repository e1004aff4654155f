/*
 * Finds the USB printer named in the printer settings, gets permission to use it when needed, and
 * sends a credit invoice settlement receipt to it through a bulk OUT endpoint on a worker thread.
 * printCreditSettlement first copies all its arguments into fields. If permission is missing,
 * mUsbReceiver later repeats the call from those fields once the user grants it. mDevice,
 * mUsbManager, mPermissionIntent and connection are shared by the call, the receiver and the print
 * thread, and each call overwrites them.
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
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.OrderPayment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Prints the receipt of a credit invoice settlement on a USB printer, using the same device,
 * interface and endpoint rules as TransactionUsbPrinter. The text is ProductRepository's
 * printCreditInvoiceThroughUSB.
 */
public class UsbCreditSettlementPrinter {

    String TAG = "USB";

    private static final int PRINTER_VENDOR_ID = 1008;
    public static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";
    /**
     * Arguments of the last printCreditSettlement call, kept so mUsbReceiver can repeat that print
     * after a grant.
     */
    private double amount;
    private List<OrderPayment> payments;
    private double totalSettlement;
    private CreditInvoice invoice;
    private double totalBalance;

    /**
     * Broadcast that UsbManager.requestPermission sends back with the answer;
     * printCreditSettlement builds it again on every call.
     */
    private PendingIntent mPermissionIntent;
    // Context mUsbReceiver is registered on while a permission request waits for its answer.
    private Context receiverContext;

    /**
     * Device chosen by the last search. A permission answer replaces it with the device that
     * answer carries.
     */
    private UsbDevice mDevice;
    private UsbManager mUsbManager;
    /**
     * USB device name to look for, read from the printer settings' getMacAddress.
     */
    String deviceName;
    PrinterSettings selectedPrinter;

    /**
     * Opened and claimed when printing starts. The print thread reads this field when it runs, not
     * a copy.
     */
    UsbDeviceConnection connection;

    public UsbCreditSettlementPrinter(){

    }

    /**
     * Call this before printing. mUsbReceiver is registered only while a permission request waits
     * for its answer, so a granted permission leads to printing.
     */
    public void createConn(Context ctx) {
        // Only mUsbManager and mPermissionIntent are set here; printCreditSettlement sets both
        // again itself.
        mUsbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must state its mutability. It is mutable so the
            // system can fill in EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED, and setPackage keeps
            // the broadcast inside this app.
            mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION).setPackage(ctx.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

    }

    private void registerReceiver(Context context) {
        // The null check keeps a single registration while a request is pending.
        if (receiverContext == null) {
            // The application context keeps the registration independent of the calling activity's
            // lifetime.
            receiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // From Android 13 the receiver is registered as not exported, so only the system and
            // this app can deliver the action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                receiverContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverContext.registerReceiver(mUsbReceiver, filter);
            }
        }
    }

    private void unregisterReceiver() {
        if (receiverContext != null) {
            // Clearing receiverContext lets the next permission request register the receiver
            // again.
            receiverContext.unregisterReceiver(mUsbReceiver);
            receiverContext = null;
        }
    }

    /**
     * Handles one permission answer and is then unregistered. On a grant, prints again what the
     * last call was given. A denial is only logged.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Unregistering first makes the receiver handle just this answer; a later
                    // request registers it again.
                    unregisterReceiver();

                    // The device from the answer is stored, but printCreditSettlement searches the
                    // device list again and sets mDevice anew.
                    mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (mDevice != null) {
                            try{
                                // The stored seven arguments are passed back. With permission now
                                // held this reaches the printing branch, unless no attached device
                                // matches any more.
                                printCreditSettlement(context, selectedPrinter, amount, payments, totalSettlement, invoice, totalBalance);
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
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if(usbDevice != null){
                        CommonUtils.showToast(context, context.getString(R.string.device_closed));
                        connection.close();
                    }
                }

            }
        };
    }

    /**
     * Starts the print on a worker thread when permission is held. Otherwise it requests
     * permission and returns, and the print is repeated from mUsbReceiver after a grant. Receipt
     * and "BOTH" printers print it; kitchen printers do not.
     */
    public void printCreditSettlement(Context context, PrinterSettings selectedPrinter, double amount, List<OrderPayment> payments, double totalSettlement, CreditInvoice invoice, double totalBalance){

        // Stored before the search so a permission answer can repeat this exact print.
        this.selectedPrinter = selectedPrinter;
        this.amount = amount;
        this.payments = payments;
        this.totalSettlement = totalSettlement;
        this.invoice = invoice;
        this.totalBalance = totalBalance;
        UsbInterface intf = null;
        UsbEndpoint mEndpointBulkOut = null;
        // selectedPrinter must not be null, since this is read before any check. The value is
        // compared with UsbDevice.getDeviceName, a path such as "/dev/bus/usb/001/002".
        deviceName = selectedPrinter.getMacAddress();

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // A snapshot of the attached devices in HashMap order, so if several devices match, which
        // one is found first is not fixed.
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        // First match wins. With no match, or with no devices attached, nothing is printed.
        boolean found = false;
        while (deviceIterator.hasNext()) {
            mDevice = deviceIterator.next();
            // With AppPreferences.getEnableDlfIntegration() on, the configured name is ignored and
            // the first device whose manufacturer name contains a fixed string is taken.
            // getManufacturerName can be null, hence the check.
            if (AppPreferences.getEnableDlfIntegration()) {
                if (mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("EPSON")) {
                    found = true;
                    break;
                }
            } else {
                if (mDevice.getDeviceName()!=null && mDevice.getDeviceName().equalsIgnoreCase(deviceName)) {
                    found = true;
                    break;
                }
            }
        }

        // Returns without a toast or log, so the caller is not told that nothing was printed.
        if (!found) {
            return;
        }

        //Check is permission
        if (mUsbManager.hasPermission(mDevice)) {


            // Devices whose manufacturer name contains a fixed string are written through
            // interface 1, all others through interface 0. The device must have that many
            // interfaces.
            if(mDevice.getManufacturerName() != null && mDevice.getManufacturerName().contains("POSIFLEX")){
                intf = mDevice.getInterface(1);
            } else {
                intf = mDevice.getInterface(0);
            }

            // Only the first bulk OUT endpoint is used; if the interface has none, nothing is
            // opened or printed.
            for (int i = 0; i < intf.getEndpointCount(); i++) {
                mEndpointBulkOut = intf.getEndpoint(i);
                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(mDevice);

                    // Passing true forces the claim and detaches any kernel driver holding the
                    // interface, so this app can write to it.
                    connection.claimInterface(intf, true);


                    // Only the endpoint is copied for the Runnable. The connection is read from
                    // the field inside the thread, so a later call that reassigns the field before
                    // the thread runs changes which connection is written.
                    UsbEndpoint finalMEndpointBulkOut = mEndpointBulkOut;

                    ErrorHelper.LogI("PRINTING_START", "TRUE");
                    // Bulk transfers block, so the print runs off the calling thread and
                    // printCreditSettlement returns before it ends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This reads the field at run time, not this call's parameter.
                                // amount, payments, totalSettlement, invoice and totalBalance
                                // below are this call's captured parameters.
                                PrinterSettings printer = UsbCreditSettlementPrinter.this.selectedPrinter;
                                // The type is checked only inside the thread, so for other types
                                // the device is still opened and claimed before nothing is sent. A
                                // null type throws here and is logged.
                                if (printer != null && (printer.getPrinterType().equalsIgnoreCase("BOTH") || printer.getPrinterType().equalsIgnoreCase("RECEIPT"))) {
                                    ProductRepository.printCreditInvoiceThroughUSB(connection, finalMEndpointBulkOut, amount, payments, totalSettlement, invoice, totalBalance, printer.getPrintSize());
                                }

                            } catch (Exception e){
                                // Print failures are only logged, with the message only; the
                                // caller is not told.
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }).start();


                    // Stops at the first bulk OUT endpoint, so one call starts at most one print
                    // thread.
                    break;
                }
            }

        } else {
            // The receiver is registered before the request so the answer broadcast cannot arrive
            // unheard. requestPermission returns at once; the answer comes later through
            // mUsbReceiver.
            registerReceiver(context);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            CommonUtils.showToast(context, context.getString(R.string.device_have_no_permission));
        }
    }


}
