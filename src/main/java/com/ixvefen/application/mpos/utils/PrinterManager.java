/*
 * A single shared instance runs two independent printer paths. On the bound-service path, only the
 * ServiceConnection callbacks set printerService, and the binding flag covers the gap between
 * bindService() and the callback so that repeated connects do not bind twice. The PAX methods look
 * up the printer from QBApp.getDal() on every call, then catch and log any exception and return
 * quietly, so only start() tells the caller how printing went. start() prints only what was queued
 * since init(), so a print runs init, then setGray and the print calls, then start, then cutPaper.
 */
package com.ixvefen.application.mpos.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The built-in printers the app reaches through a system service rather than a port:
 * <ul>
 * <li>the Sunmi printer service (connectPrinterService binds it; getPrinterService hands the bound
 * service to the Sunmi receipt code, null until it is bound or on devices without it);</li>
 * <li>the PAX printer of QBApp.getDal() (init, setGray, printStr, printBitmap, start, cutPaper,
 * openCashDrawer), used by PaxPrinterHelper. Without a PAX device access layer every call is
 * skipped and start() reports the printer as not present.</li>
 * </ul>
 */
public class PrinterManager {

    private static final String TAG = "PrinterManager";
    /**
     * Package and action of the printer service; the bind intent names both, so it can reach only
     * that service.
     */
    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    private static final PrinterManager instance = new PrinterManager();

    private IWoyouService printerService;
    /**
     * True from a successful bindService() until the connection callback fires or the service is
     * unbound.
     */
    private boolean binding;

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread once the system connects; until then getPrinterService()
            // returns null.
            printerService = IWoyouService.Stub.asInterface(service);
            binding = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service process went away; clearing the field makes getPrinterService() return
            // null.
            printerService = null;
            binding = false;
        }
    };

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        return instance;
    }

    /**
     * Binds the Sunmi printer service; a second call while bound or binding does nothing.
     */
    public void connectPrinterService(Context context) {
        if (printerService != null || binding) {
            return;
        }
        // The application context is used for both bind and unbind, so the binding does not depend
        // on an activity that may be destroyed, and unbinding uses the same context that bound.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        try {
            // bindService() returns false when no matching service is installed, as on devices
            // without that service, which leaves both fields unset.
            binding = appContext.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            binding = false;
            ErrorHelper.LogD(TAG, e.getMessage());
        }
    }

    public void disconnectPrinterService(Context context) {
        // Unbinding only when a bind is known lets a disconnect without an earlier connect pass,
        // since unbindService() throws for a connection that was never bound.
        if (printerService != null || binding) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            appContext.unbindService(connService);
            printerService = null;
            binding = false;
        }
    }

    public IWoyouService getPrinterService() {
        return printerService;
    }

    // region PAX printer

    private IPrinter getPaxPrinter() {
        // Looked up afresh on every call; null on devices where QBApp has no PAX access layer.
        IDAL dal = QBApp.getDal();
        return dal == null ? null : dal.getPrinter();
    }

    public void init() {
        IPrinter printer = getPaxPrinter();
        if (printer == null) {
            return;
        }
        try {
            printer.init();
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "init: " + e.getMessage());
        }
    }

    public void setGray(int level) {
        IPrinter printer = getPaxPrinter();
        if (printer == null) {
            return;
        }
        try {
            printer.setGray(level);
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "setGray: " + e.getMessage());
        }
    }

    /**
     * charset null means the printer's default.
     */
    public void printStr(String str, String charset) {
        IPrinter printer = getPaxPrinter();
        if (printer == null || str == null) {
            return;
        }
        try {
            printer.printStr(str, charset);
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "printStr: " + e.getMessage());
        }
    }

    public void printBitmap(Bitmap bitmap) {
        IPrinter printer = getPaxPrinter();
        if (printer == null || bitmap == null) {
            return;
        }
        try {
            printer.printBitmap(bitmap);
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "printBitmap: " + e.getMessage());
        }
    }

    /**
     * Prints what was queued since init() and returns the printer's status as text.
     */
    public String start() {
        IPrinter printer = getPaxPrinter();
        if (printer == null) {
            return "Printer not present";
        }
        try {
            // The printer's int status is turned into text, so a good print shows as "Success".
            return statusCode2Str(printer.start());
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "start: " + e.getMessage());
            // Exceptions also come back as text: the exception's message, or "Print failed" when
            // it has none.
            return e.getMessage() == null ? "Print failed" : e.getMessage();
        }
    }

    public void cutPaper(int mode) {
        IPrinter printer = getPaxPrinter();
        if (printer == null) {
            return;
        }
        try {
            printer.cutPaper(mode);
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "cutPaper: " + e.getMessage());
        }
    }

    public void openCashDrawer() {
        IDAL dal = QBApp.getDal();
        // Returns quietly when there is no access layer or no cash drawer on it.
        if (dal == null || dal.getCashDrawer() == null) {
            return;
        }
        try {
            dal.getCashDrawer().open();
        } catch (Exception e) {
            ErrorHelper.LogD(TAG, "openCashDrawer: " + e.getMessage());
        }
    }

    /**
     * The PAX printer status codes.
     */
    public static String statusCode2Str(int status) {
        // For example, 2 gives "Out of paper"; a code not listed, such as 5, gives "Printer status
        // 5".
        switch (status) {
            case 0:
                return "Success";
            case 1:
                return "Printer is busy";
            case 2:
                return "Out of paper";
            case 3:
                return "The format of print data packet error";
            case 4:
                return "Printer malfunctions";
            case 8:
                return "Printer over heats";
            case 9:
                return "Printer voltage is too low";
            case 240:
                return "Printing is unfinished";
            case 252:
                return "The printer has not installed font library";
            case 254:
                return "Data package is too long";
            default:
                return "Printer status " + status;
        }
    }

    // endregion
}
