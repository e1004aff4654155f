// Stand-in for com.evretec.utils.HexDump of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class HexDump {
    public static String toHexString(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len; i++) sb.append(String.format("%02X", data[i] & 0xFF));
        return sb.toString();
    }
}
