// Stand-in for the Newland N-series SDK's printer module: hands out print scripts.
package com.newland.sdk.module.printer;

import android.content.Context;

public class PrinterModule {

    public PrintScriptUtil getPrintScriptUtil(Context context) {
        return new PrintScriptUtil();
    }
}
