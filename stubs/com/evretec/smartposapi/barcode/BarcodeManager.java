// Stand-in for com.evretec.smartposapi.barcode.BarcodeManager of the evretec smart-POS SDK (not served by any registry): the scanner decoders; this terminal has none.
package com.evretec.smartposapi.barcode;

import android.content.Context;

public class BarcodeManager {
    private static final BarcodeManager INSTANCE = new BarcodeManager();
    private Context context;

    public static BarcodeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean hasCommercialDecoder() {
        return false;
    }

    public boolean hasLocalDecoder() {
        return false;
    }
}
