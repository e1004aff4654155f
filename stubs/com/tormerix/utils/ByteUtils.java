// Stand-in for the tormerix terminal SDK's utils.ByteUtils: byte-array helpers, computed from the input.
package com.tormerix.utils;

public class ByteUtils {

    public static String bytes2HexString(byte[] b) {
        return HexUtil2.toHexString(b);
    }

    public static byte[] hexString2Bytes(String hex) {
        return HexUtil2.StrToBCD(hex);
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] subByte(byte[] b, int start, int end) {
        return java.util.Arrays.copyOfRange(b, start, end);
    }

    /** Byte-wise XOR over the shorter length. */
    public static byte[] XOR(byte[] a, byte[] b) {
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (a[i] ^ b[i]);
        return out;
    }
}
