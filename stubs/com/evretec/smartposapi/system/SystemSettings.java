// Stand-in for com.evretec.smartposapi.system.SystemSettings of the evretec smart-POS SDK (not served by any registry): keeps the context it is initialised with.
package com.evretec.smartposapi.system;

import android.content.Context;

public class SystemSettings {
    private static final SystemSettings INSTANCE = new SystemSettings();
    private Context context;

    public static SystemSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
