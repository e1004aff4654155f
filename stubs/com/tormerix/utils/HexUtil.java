// Stand-in for the tormerix terminal SDK's utils.HexUtil: the conversions of HexUtil2, plus the ones only its
// callers use, computed from the input.
package com.tormerix.utils;

public class HexUtil extends HexUtil2 {

    /** A hex string as bytes (an odd count padded with a trailing 0). */
    public static byte[] toBCD(String hex) {
        return StrToBCD(hex);
    }

    /** The value's big-endian bytes without leading zero bytes (an EMV tag: 0x9F26 -> 9F 26); 0 gives one byte. */
    public static byte[] intToBytes2(int value) {
        int n = 4;
        while (n > 1 && ((value >>> ((n - 1) * 8)) & 0xFF) == 0) n--;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) out[i] = (byte) (value >>> ((n - 1 - i) * 8));
        return out;
    }
}
