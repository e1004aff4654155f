// Stand-in for com.evretec.utils.log4j.Logger of the evretec smart-POS SDK (not served by any registry): logs to android.util.Log under the class name.
package com.evretec.utils.log4j;

public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void error(String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
