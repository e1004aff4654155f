// Stand-in for com.evretec.utils.ByteUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class ByteUtil {
    public static byte[] append(byte[] a, byte[] b) {
        if (a == null) return b == null ? null : b.clone();
        if (b == null) return a.clone();
        byte[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
