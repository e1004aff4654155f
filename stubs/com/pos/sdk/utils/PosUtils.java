// Stand-in for com.pos.sdk.utils.PosUtils of the smart-POS SDK.
package com.pos.sdk.utils;

public class PosUtils {
    public static String bytesToHexString(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
