// Stand-in for com.evretec.utils.BinaryUtils of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class BinaryUtils {
    /** A string of '0'/'1' characters packed eight bits to a byte, most significant first (padded with 0). */
    public static byte[] byte2String(String bits) {
        byte[] out = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') out[i / 8] |= (byte) (0x80 >> (i % 8));
        }
        return out;
    }
}
