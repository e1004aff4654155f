// Stand-in for the Newland N-series SDK's InnerUtils: hex and integer/byte conversions.
package com.newland.sdk.mtype.util;

import com.newland.sdk.utils.ISOUtils;

public class InnerUtils {

    public static String hexString(byte[] data) {
        return ISOUtils.hexString(data);
    }

    public static byte[] hex2byte(String hex) {
        return ISOUtils.hex2byte(hex);
    }

    /** The low len bytes of value, most significant first when bigEndian. */
    public static byte[] intToBytes(int value, int len, boolean bigEndian) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            byte b = (byte) (value >> (8 * i));
            out[bigEndian ? len - 1 - i : i] = b;
        }
        return out;
    }

    /** The unsigned value of len bytes of data from offset, most significant first when bigEndian. */
    public static int bytesToInt(byte[] data, int offset, int len, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            int b = data[offset + (bigEndian ? i : len - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }
}
