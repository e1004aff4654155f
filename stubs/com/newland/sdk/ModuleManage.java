// Stand-in for the Newland N-series SDK's ModuleManage: starts the device modules and hands them out.
// The printer module is the stand-in printer; no external cash box is attached (getExtCashBoxModule
// returns null).
package com.newland.sdk;

import android.content.Context;

import com.newland.sdk.module.cashbox.ExtCashBoxModule;
import com.newland.sdk.module.printer.PrinterModule;

public class ModuleManage {
    private static final ModuleManage INSTANCE = new ModuleManage();
    private PrinterModule printerModule;
    private boolean debugMode;

    public static ModuleManage getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean init(Context context) {
        printerModule = new PrinterModule();
        return true;
    }

    public PrinterModule getPrinterModule() {
        return printerModule;
    }

    public ExtCashBoxModule getExtCashBoxModule() {
        return null;
    }
}
