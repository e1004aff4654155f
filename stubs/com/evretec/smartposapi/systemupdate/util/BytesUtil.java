// Stand-in for com.evretec.smartposapi.systemupdate.util.BytesUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.smartposapi.systemupdate.util;

public class BytesUtil {
    /** BCD bytes as their digits. */
    public static String bcd2str(byte[] bcd) {
        if (bcd == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bcd) sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        return sb.toString().toUpperCase();
    }
}
