package com.lantavel.loyaltyapp.loyalty_utils;

/** Hex text to bytes, as the pin pad's DUKPT calls take their input. */
public class HexUtils {

    /** "1F0A" gives {0x1F, 0x0A}; upper- and lower-case digits are read alike. */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len - 1; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
