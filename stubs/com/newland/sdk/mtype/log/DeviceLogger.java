// Stand-in for the Newland N-series SDK's DeviceLogger: a named logger.
package com.newland.sdk.mtype.log;

public interface DeviceLogger {
    void debug(String message);

    void info(String message);

    void error(String message);
}
