// Stand-in for the tormerix terminal SDK's utils.XorUtils: XOR of two byte arrays, computed from the input.
package com.tormerix.utils;

public class XorUtils {

    /** The first len bytes of a XOR b. */
    public static byte[] XorBcd(byte[] a, byte[] b, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) out[i] = (byte) (a[i] ^ b[i]);
        return out;
    }
}
