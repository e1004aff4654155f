// Stand-in for com.evretec.utils.HexUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class HexUtil {
    /** Hex text to bytes (BCD packing of the digits). */
    public static byte[] toBCD(String hex) {
        return BCDDecode.str2Bcd(hex);
    }
}
