// Stand-in for com.pos.sdk.utils.TlvUtils of the smart-POS SDK: builds a one-byte-value TLV (tag, length 1, value).
package com.pos.sdk.utils;

public class TlvUtils {
    public static byte[] encode(int tag, byte value) {
        return buildTlv(tag, value);
    }

    public static byte[] buildTlv(int tag, byte value) {
        if (tag > 0xFF) return new byte[]{(byte) (tag >> 8), (byte) tag, 1, value};
        return new byte[]{(byte) tag, 1, value};
    }
}
