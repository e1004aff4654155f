/*
 * Static helpers for payment display: a screen-sized QR bitmap, a check on whether an attached USB
 * serial device can be opened, and calls that drive an external QR display through the
 * PaytmQrDisplay library. The constructor stores the activity, merchant name and reference in
 * static fields, so an instance must be created before generateQrCodeForViewDisplay uses the
 * activity. The display methods act only on Android 7.0 (API 24) and later. Each creates a new
 * PaytmQrDisplay and passes the same fixed numeric arguments plus "POS_" followed by the stored
 * device ID.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.felhr.usbserial.UsbSerialDevice;
import com.paytm.paytmqrdisplay.PaytmQrDisplay;

import encoder.qrcode.core.QrGenerator;

import java.util.HashMap;
import java.util.Map;

public class  PaymentDisplayHelper {

    /**
     * This field is static, so a later instance replaces the activity for every caller.
     */
    private static Activity activity;
    private static Bitmap qrBitmap; 

    private static String merchantName;
    private static String reference;

    public PaymentDisplayHelper(Activity activity, String merchantName, String reference){

        this.activity = activity;
        this.merchantName = merchantName;
        this.reference = reference;
    }


    /**
     * Returns a square QR bitmap sized to three quarters of the screen's shorter side. qrBitmap is
     * static and is cleared on each call, so when generation fails null is returned.
     */
    public static Bitmap generateQrCodeForViewDisplay(String qrData,String description){
        qrBitmap = null;
        try{
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point displaySize = new Point();
            display.getSize(displaySize);
            int smallerDimension = displaySize.x < displaySize.y ? displaySize.x : displaySize.y;
            // The multiplication happens first, so a 1080 by 1920 screen gives 1080 * 3 / 4 = 810
            // pixels.
            smallerDimension = smallerDimension * 3/4;

            QrGenerator qrCodeGen = new QrGenerator(qrData, null, "TEXT_TYPE", smallerDimension);
            qrCodeGen.setColorBlack(Color.BLACK);
            qrCodeGen.setColorWhite(Color.WHITE);

            try{
                qrBitmap = qrCodeGen.getBitmap();

            }
            catch(Exception e)
            {
                ErrorHelper.LogD("Exception",e.getMessage());
            }

        }catch(Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }


        return qrBitmap;
    }


    /**
     * Returns whether a USB device could be opened as a serial port. Each device is opened and
     * then closed again, so the port is left free. With no devices, or on an exception, the value
     * reached so far is returned, which is false if nothing opened.
     */
    public static boolean isPortOpen(Context context){
        boolean isport=false;
        try{
            PendingIntent mPermissionIntent;

            // Android 12 requires every PendingIntent to declare its mutability, so FLAG_MUTABLE
            // is added there; older versions take no flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_MUTABLE);
            } else {
                mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            }
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
            if (!usbDevices.isEmpty()) {
                for (Map.Entry<String, UsbDevice> entry : usbDevices.entrySet()) {
                    UsbDevice device = entry.getValue();
                    if(!usbManager.hasPermission(device)) {
                        // requestPermission only asks and then returns; the open below runs
                        // without waiting for the user's answer.
                        usbManager.requestPermission(device, mPermissionIntent);
                    }

                    UsbDeviceConnection connection = usbManager.openDevice(device);
                    UsbSerialDevice serial = UsbSerialDevice.createUsbSerialDevice(device,connection);
                    boolean isportopen = serial.open();
                    // isport is overwritten for each device, so the result reflects the last
                    // device in the map's iteration order.
                    if(isportopen) {
                        isport = true;
                        serial.close();
                    } else {
                        isport = false;
                        connection.close();
                    }

                }
            }
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
        return isport;
    }


    /**
     * Shows the display's home screen with the image at url.
     */
    public static void showHomeScreen(Context context, String url){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try{
            PaytmQrDisplay mPaytmQrDisplay = new PaytmQrDisplay(context);
            int flowType = 0;
            mPaytmQrDisplay.showHomeScreen(url,
                    "COM",
                    115200,
                    flowType,
                    8,
                    1,
                    0,
                    "POS_"+ DatabaseHelper.getsInstance(context).getDeviceID(),
                    context);

        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
       }
    }


    public static void displayDynamicTxnQr(Context context,String qrValue,String merchantMid,String currencySymbol){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        PaytmQrDisplay mPaytmQrDisplay = new PaytmQrDisplay(context);
        try {
            int flowType = 0;
            int decimalPlace = 0;
            // Handler() binds to the calling thread's Looper, so this method must be called from a
            // thread that has one, such as the UI thread.
            Handler handler = new Handler();
            // The display call runs 3000 ms later and reads NewPaymentFragment.currentOrderId at
            // that moment, not when this method was called. Exceptions thrown then fall outside
            // this try block.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPaytmQrDisplay.displayTxnQr(qrValue,
                            "COM",
                            115200,
                            flowType,
                            8,
                            1,
                            NewPaymentFragment.currentOrderId,
                            merchantMid,
                            currencySymbol,
                            "\u20b9",
                            decimalPlace,
                            "POS_" + DatabaseHelper.getsInstance(context).getDeviceID(),
                            context);
                }
            }, 3000);


        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
        }
    }

    /**
     * Shows a success screen with the heading, amount and body text.
     */
    public  static void showSuccessScreen(Context context,String msgHeading,String amt,String msgBody){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        PaytmQrDisplay mPaytmQrDisplay = new PaytmQrDisplay(context);
        try {
            mPaytmQrDisplay.showSuccessScreen(msgHeading,
                    "COM",
                    115200,
                    0,
                    8,
                    1,
                    msgBody,
                    amt,
                    "\u20b9",
                    0,
                    "POS_" + DatabaseHelper.getsInstance(context).getDeviceID(),
                    context);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());

        }

       }
    }
    /**
     * Downloads an image to the display as a home-screen offer for storeId.
     */
    public static void downloadOfferImage(Context context,String imgUrl,String storeId,String imgName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        PaytmQrDisplay mPaytmQrDisplay = new PaytmQrDisplay(context);
        try {
            int flowType = 0;
            mPaytmQrDisplay.downloadHomeScreen(imgUrl,
                    "COM",
                    115200,
                    flowType,
                    8,
                    1,
                    0,
                    "POS_" + DatabaseHelper.getsInstance(context).getDeviceID(),
                    storeId,
                    context);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
        }

    }


}
