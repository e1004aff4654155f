package com.ixvefen.application.mpos.utils;

/**
 * Tells whether the printer module's worker threads were started (set once its init succeeds).
 */
public class ThreadPoolHelper {
    private static volatile boolean threadPoolRunning;

    public static void setThreadPoolRunning(boolean running) {
        threadPoolRunning = running;
    }

    public static boolean isThreadPoolRunning() {
        return threadPoolRunning;
    }
}
