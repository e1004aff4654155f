// Stand-in for com.evretec.utils.CloseUtils of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
