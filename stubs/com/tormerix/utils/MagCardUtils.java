// Stand-in for the tormerix terminal SDK's utils.MagCardUtils: reads the card number, expiry and service code out
// of track 2 data (ASCII: PAN, separator '=' or 'D', YYMM, service code, ...), and masks card numbers.
package com.tormerix.utils;

public class MagCardUtils {

    private static int separator(String track) {
        for (int i = 0; i < track.length(); i++) {
            char c = track.charAt(i);
            if (c == '=' || c == 'D' || c == 'd') return i;
        }
        return -1;
    }

    private static String ascii(byte[] track2, int len) {
        return new String(track2, 0, Math.min(len, track2.length), java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The digits before the separator (a leading ';' start sentinel dropped); null when there is no separator. */
    public static String GetCardNumber(byte[] track2, int len) {
        String t = ascii(track2, len);
        int sep = separator(t);
        if (sep < 0) return null;
        return t.substring(t.startsWith(";") ? 1 : 0, sep);
    }

    /** The four YYMM digits after the separator, or null. */
    public static String getMagCardExtDate(byte[] track2) {
        String t = ascii(track2, track2.length);
        int sep = separator(t);
        return sep >= 0 && t.length() >= sep + 5 ? t.substring(sep + 1, sep + 5) : null;
    }

    /** The three service-code digits after the expiry, or null. */
    public static String getMagCardServerCode(byte[] track2) {
        String t = ascii(track2, track2.length);
        int sep = separator(t);
        return sep >= 0 && t.length() >= sep + 8 ? t.substring(sep + 5, sep + 8) : null;
    }

    /** With mask, all but the first six and last four digits become '*'; null stays null. */
    public static String formatCardNum(String cardNo, boolean mask) {
        if (cardNo == null || !mask || cardNo.length() <= 10) return cardNo;
        StringBuilder sb = new StringBuilder(cardNo.substring(0, 6));
        for (int i = 6; i < cardNo.length() - 4; i++) sb.append('*');
        return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
