// Stand-in for the Morefun demo library's SDKManager: binds the device service and hands out its
// engine. Before bindService the engine is null, as with the real service not yet bound.
package com.rennetix.lib.morefun;

import android.content.Context;

import com.morefun.yapi.engine.DeviceServiceEngine;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();
    private DeviceServiceEngine engine;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public void bindService(Context context) {
        if (engine == null) {
            engine = new DeviceServiceEngine();
        }
    }

    public DeviceServiceEngine getDeviceServiceEngine() {
        return engine;
    }
}
