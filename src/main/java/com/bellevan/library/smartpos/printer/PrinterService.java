/*
 * Routes each printer operation by ServiceManagerUtil.getDeviceModel(): model 1 goes through
 * IServiceManagerF100 and IPrinterF100, model 2 makes every int method return 21 without any
 * remote call, and other models go through IServiceManager and IPrinter. Each operation method
 * checks the model, sometimes validates arguments, then calls a private helper that fetches the
 * service manager afresh, wraps its printer and makes one printer call, returning its code (print
 * reports through a callback instead). Null managers or printers give -536674303 and
 * RemoteExceptions -536674302, except in the QR code helpers. Only the Context is kept; nothing
 * here tracks whether open or startCaching ran.
 */
package com.bellevan.library.smartpos.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListener;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListenerF100;
import com.bellevan.apiservice.aidl.printer.IPrinter;
import com.bellevan.apiservice.aidl.printer.IPrinterF100;
import com.bellevan.apiservice.aidl.printer.PrinterStatusBasic;
import com.bellevan.library.smartpos.servicemanager.ServiceManagerUtil;

public class PrinterService {
    /**
     * Shared instance, created on the first getInstance call whose service check passes and never
     * replaced afterwards.
     */
    private static PrinterService instance=null;

    /**
     * Context from the first successful getInstance call; every helper passes it to
     * ServiceManagerUtil to look up the service manager.
     */
    Context context;
    /**
     * Private so that instances come only from getInstance.
     */
    private PrinterService(Context context){
        this.context=context;
    }

    /**
     * The lock covers both the service check and the lazy creation, so concurrent first calls
     * build one instance. The check runs on every call, so null comes back whenever it fails, even
     * after the instance exists; a later call's context is ignored once the instance is built.
     */
    public static PrinterService getInstance(Context context){
        synchronized (PrinterService.class){
            if(!ServiceManagerUtil.checkServiceManager(context)){
                return null;
            }else{
                if(instance==null){
                    instance=new PrinterService(context);
                }
                return instance;
            }
        }
    }

    /**
     * Shows the shape every int helper below follows: a null service manager or a null printer
     * wrapper gives -536674303 before any printer call, a RemoteException is logged and gives
     * -536674302, and otherwise the printer's own code is returned unchanged.
     */
    private int openPrinter(){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            // getPrinter is itself a remote call inside the try, so its failure also lands in the
            // catch below.
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.open();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Same steps as openPrinter, but the manager and printer come from the F100 interfaces; the
     * error codes are identical, so the code alone does not show which path failed.
     */
    private int openPrinterF100(){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.open();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Try to acquire the resources to use the printer.
     * @return 21 if the device does not support the printer; otherwise the printer's result code
     */
    public int open(){
        // getDeviceModel is read once per comparison, up to twice per call. Model 2 returns before
        // any lookup, model 1 goes to the F100 helper, and any other value, e.g. 0, falls through
        // to the standard helper; most dispatchers below repeat this order.
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return openPrinterF100();
        }

        return openPrinter();
    }

    /**
     * Forwards startCaching to the standard printer with the same null and RemoteException codes
     * as openPrinter.
     */
    private int startCachingPrinter(){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.startCaching();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * F100 counterpart of startCachingPrinter.
     */
    private int startCachingF100(){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.startCaching();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
    * Start caching print content.
    * @return 21 if the device does not support the printer; otherwise the printer's result code
    */
    public int startCaching(){
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return startCachingF100();
        }
        return startCachingPrinter();
    }

    /**
     * Passes onGray unchanged; neither this helper nor setGray checks its range.
     */
    private int setGrayPrinter(int onGray){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.setGray(onGray);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * F100 counterpart of setGrayPrinter, also without a range check.
     */
    private int setGrayF100(int onGray){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.setGray(onGray);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Set the print gray scale.
     * @param onGray gray value to set
     * @return 21 if the device does not support the printer; otherwise the printer's result code
     */
    public int setGray(int onGray){
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return setGrayF100(onGray);
        }
        return setGrayPrinter(onGray);
    }

    /**
     * The Bundle is handed over as is; the size check lives in setFont, so it is skipped if this
     * helper is called directly.
     */
    private int setFontPrinter(Bundle fontInfo){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.setFont(fontInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    private int setFontF100(Bundle fontInfo){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.setFont(fontInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Set font display style information.
     * @param fontInfo the information of style.
     * @return 21 if the device does not support the printer;
     *         1 if the font size is larger than 380; otherwise the printer's result code
     */
    public int setFont(Bundle fontInfo){
        // Model 2 is tested before the size, so it returns 21 even for an oversized font.
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(fontInfo.getInt("size") > 380){
            return 1;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return setFontF100(fontInfo);
        }
        return setFontPrinter(fontInfo);
    }

    /**
     * Forwards the align value unchanged to the standard printer.
     */
    private int setAlignStylePrinter(int align){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.setAlignStyle(align);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    private int setAlignStyleF100(int align){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.setAlignStyle(align);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Set the Typesetting.
     * @param align Align Mode
     * @return 21 if the device does not support the printer; otherwise the printer's result code
     */
    public int setAlignStyle(int align){
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return setAlignStyleF100(align);
        }
        return setAlignStylePrinter(align);
    }

    private int printStrPrinter(String str){
        // Rejects null with -536674301 and text over 2047 characters with 1 before any lookup;
        // printStr applies its own check first, returning -536674301 for both cases.
        if(str == null){
            return -536674301;
        }else if(str.length() > 2047){
            return 1;
        }
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.printStr(str);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Has no null or length check of its own; printStr performs that check before calling it.
     */
    private int printStrF100(String str){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.printStr(str);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * print text str.
     * @param str text to print, at most 2047 characters
     * @return 21 if the device does not support the printer; otherwise the printer's result code
     */
    public int printStr(String str){
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(str == null || str.length() > 2047){
            return -536674301;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return printStrF100(str);
        }
        return printStrPrinter(str);
    }


    /**
     * The bitmap goes to the printer with no null or size check on this side, on both paths.
     */
    private int printBmpPrinter(Bitmap bmp){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.printBmp(bmp);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    private int printBmpF100(Bitmap bmp){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.printBmp(bmp);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * print bitmap.
     * @param bmp a legitimate bitmap
     * @return 21 if the device does not support the printer; otherwise the printer's result code
     */
    public int printBmp(Bitmap bmp){
        if(ServiceManagerUtil.getDeviceModel() == 2){
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return printBmpF100(bmp);
        }
        return printBmpPrinter(bmp);
    }

    /**
     * Reports every outcome through the callback instead of a return value; a null callback makes
     * the call return at once without contacting the service, so nothing is printed.
     */
    private void printPrinter(final OnPrinterCallback callback){
        if(callback == null){
            return;
        }

        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(this.context);
            if(serviceManager==null){
                // Setup failures are reported synchronously on the caller's thread, before print
                // is ever called.
                callback.onError(-536674303);
                return;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                callback.onError(-536674303);
                return;
            }

            // The anonymous listener only forwards the service's onSuccess and onError to the
            // caller's callback; as a binder stub its methods run when the remote side calls back,
            // which may be on a binder thread rather than the caller's.
            printer.print(new IOnPrinterListener.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    callback.onSuccess();
                }

                @Override
                public void onError(int i) throws RemoteException {
                    callback.onError(i);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException from print is logged and reported to the callback.
            e.printStackTrace();
            callback.onError(-536674302);
        }
    }

    /**
     * F100 counterpart of printPrinter, with the same null-callback return and error codes, using
     * IOnPrinterListenerF100.Stub for the listener.
     */
    private void printF100(final OnPrinterCallback callback){
        if(callback == null){
            return;
        }

        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(this.context);
            if(serviceManager==null){
                callback.onError(-536674303);
                return;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                callback.onError(-536674303);
                return;
            }

            printer.print(new IOnPrinterListenerF100.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    callback.onSuccess();
                }

                @Override
                public void onError(int i) throws RemoteException {
                    callback.onError(i);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onError(-536674302);
        }
    }

    /**
     * start print.
     * the calling is an asynchronous method. Listen to the call results by means of a callback function.
     * @param callback receives the print result
     */
    public void print(final OnPrinterCallback callback){
        // There is no model-2 branch here: model 1 goes to printF100 and every other model, 2
        // included, to printPrinter.
        if(ServiceManagerUtil.getDeviceModel() == 1) {
            printF100(callback);
        } else {
            printPrinter(callback);
        }
    }

    private int feedPrinter(int lines){
        // A negative count returns 1 without any lookup; 0 is passed on to the printer.
        if(lines < 0){
            return 1;
        }
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.feed(lines);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    private int feedF100(int lines){
        // Same negative-count guard as feedPrinter.
        if(lines < 0){
            return 1;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.feed(lines);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * feed paper by the given number of lines.
     * @param lines Number of linefeeds in printer.
     * @return 21 if the device does not support the printer; 1 if lines is negative;
     *         otherwise the printer's result code
     */
    public int feed(int lines){
        // The negative-count check lives in the helpers, so model 2 returns 21 even for negative
        // lines.
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return feedF100(lines);
        }
        return feedPrinter(lines);
    }

    private int getStatusPrinter(PrinterStatus printS){
        if(printS == null){
            return 1;
        }
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                // A fresh service-side status object is filled by the remote call; its fields are
                // copied into printS only when the result is 0, so on any other code printS keeps
                // whatever values it had.
                com.bellevan.apiservice.aidl.printer.PrinterStatus printStatus =
                        new com.bellevan.apiservice.aidl.printer.PrinterStatus();
                // The same int both decides whether to copy and becomes the return value.
                int result = printer.getStatus(printStatus);
                if(result == 0){
                    printS.setmGray(printStatus.getmGray());
                    printS.setmIsHavePaper(printStatus.getmIsHavePaper());
                    printS.setmIsLowBattery(printStatus.getmIsLowBaterry());
                    printS.setmTemperature(printStatus.getmTemperature());
                }
                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    private int getStatusF100(PrinterStatus printS){
        if(printS == null){
            return 1;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                PrinterStatusBasic printStatus = new PrinterStatusBasic();
                int result = printer.getStatus(printStatus);
                // On 0 only gray, paper and temperature are copied; nothing sets mIsLowBattery on
                // this path, so printS keeps its previous value there, 0 for a new holder.
                if(result == 0){
                    printS.setmGray(printStatus.getmGray());
                    printS.setmIsHavePaper(printStatus.getmIsHavePaper());
                    printS.setmTemperature(printStatus.getmTemperature());
                }
                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Get the status of printer.
     * the calling return value to serve as the judgment of printer status.
     * @param printS status of printer.
     * @return 21 if the device does not support the printer; 1 if printS is null;
     *         otherwise the printer's result code
     */
    public int getStatus(PrinterStatus printS){
        // Model 2 returns 21 even when printS is null, because the null check sits in the helpers.
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return getStatusF100(printS);
        }
        return getStatusPrinter(printS);
    }

    /**
     * qrData and format go to the printer with no check on this side.
     */
    private int printQRCodeExPrinter(final byte[] qrData, final Bundle format){
        try {
            IServiceManager serviceManager = ServiceManagerUtil.getServiceManager(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinter printer=IPrinter.PrinterStub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.printQRCodeEx(qrData, format);
            }
        } catch (RemoteException e) {
            // A RemoteException here returns -1, not -536674302, on both device paths.
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 counterpart of printQRCodeExPrinter, also returning -1 on RemoteException.
     */
    private int printQRCodeExF100(final byte[] qrData, final Bundle format){
        try {
            IServiceManagerF100 serviceManager = ServiceManagerUtil.getServiceManagerF100(context);
            if(serviceManager==null){
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.PrinterF100Stub.asInterface(serviceManager.getPrinter());
            if(printer==null){
                return -536674303;
            }else{
                return printer.printQRCodeEx(qrData, format);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * print qrcode to receipt printer.
     * @param qrData qrcode data
     * @param format qrcode format
     * @return 21 if the device does not support the printer; otherwise the printer's result code
     */
    public int printQRCodeEx(byte[] qrData, Bundle format) {
        if(ServiceManagerUtil.getDeviceModel() == 2) {
            return 21;
        }else if(ServiceManagerUtil.getDeviceModel() == 1) {
            return printQRCodeExF100(qrData, format);
        }
        return printQRCodeExPrinter(qrData, format);
    }

}
