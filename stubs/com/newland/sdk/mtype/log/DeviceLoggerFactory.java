// Stand-in for the Newland N-series SDK's DeviceLoggerFactory: loggers that write to android.util.Log
// under their name.
package com.newland.sdk.mtype.log;

import android.util.Log;

public class DeviceLoggerFactory {

    public static DeviceLogger getLogger(final String name) {
        return new DeviceLogger() {
            @Override
            public void debug(String message) {
                Log.d(name, String.valueOf(message));
            }

            @Override
            public void info(String message) {
                Log.i(name, String.valueOf(message));
            }

            @Override
            public void error(String message) {
                Log.e(name, String.valueOf(message));
            }
        };
    }
}
