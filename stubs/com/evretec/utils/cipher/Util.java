// Stand-in for com.evretec.utils.cipher.Util of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils.cipher;

public class Util {
    /** Big-endian four bytes. */
    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
