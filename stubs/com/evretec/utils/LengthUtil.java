// Stand-in for com.evretec.utils.LengthUtil of the evretec smart-POS SDK (not served by any registry): two-byte BCD (LLVAR) lengths.
package com.evretec.utils;

public class LengthUtil {
    public static byte[] len2LLVAR(int len) {
        return BCDDecode.str2Bcd(String.format(java.util.Locale.US, "%04d", len));
    }

    public static int llvar2Len(byte[] var) {
        return llvar2Len(var[0], var[1]);
    }

    public static int llvar2Len(byte high, byte low) {
        return bcd(high) * 100 + bcd(low);
    }

    private static int bcd(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }
}
