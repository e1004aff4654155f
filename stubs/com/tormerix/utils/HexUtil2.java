// Stand-in for the tormerix terminal SDK's utils.HexUtil2: hex/BCD conversions of byte arrays, computed from the
// input. parseHex and toHexString are those of the same SDK family's util.tlv.HexUtil2 in the tree.
package com.tormerix.utils;

public class HexUtil2 extends com.bw.jni.util.tlv.HexUtil2 {

    /** len bytes of b from off as upper-case hex, two characters a byte. */
    public static String bcdToString(byte[] b, int off, int len) {
        return toHexString(b, off, len);
    }

    /** The first len characters of a hex string as bytes; an odd count is padded with a trailing 0. */
    public static byte[] stringToBcd(String s, int len) {
        String hex = s.substring(0, len);
        if (hex.length() % 2 != 0) hex = hex + "0";
        return parseHex(hex);
    }

    public static byte[] StrToBCD(String s) {
        return stringToBcd(s, s.length());
    }

    public static byte[] StrToBCD(String s, int len) {
        return stringToBcd(s, len);
    }

    /** The first len bytes as hex pairs separated by spaces, for logs. */
    public static String hex2DebugHexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }

    public static boolean ifContain(byte[] data, byte value) {
        if (data == null) return false;
        for (byte b : data) if (b == value) return true;
        return false;
    }

    /** The bytes up to the first zero byte. */
    public static byte[] trim(byte[] data) {
        int n = 0;
        while (n < data.length && data[n] != 0) n++;
        return java.util.Arrays.copyOf(data, n);
    }

    public static void memset(byte[] data, byte value, int len) {
        java.util.Arrays.fill(data, 0, len, value);
    }

    /** Whether len bytes of a from aOff equal those of b from bOff. */
    public static boolean memcmp(byte[] a, int aOff, byte[] b, int bOff, int len) {
        for (int i = 0; i < len; i++) if (a[aOff + i] != b[bOff + i]) return false;
        return true;
    }
}
