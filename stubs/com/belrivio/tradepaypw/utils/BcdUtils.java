// Stand-in for the BCD helper of the card terminal vendor's payment demo library
// (com.belrivio.tradepaypw), which no registry serves; called members only.
package com.belrivio.tradepaypw.utils;

public class BcdUtils {

    /** The first len bytes as hex digits, two per byte ({0x12, 0xAB} gives "12AB"); null for no data. */
    public static String bcd2Str(byte[] bytes, int len) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len && i < bytes.length; i++) {
            sb.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0x0F, 16)));
        }
        return sb.toString();
    }
}
