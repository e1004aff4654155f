package com.lantavel.loyaltyapp.loyalty_utils;

/** Fixed-width text fields. */
public class PadUtils {

    /** The text followed by the pad character up to length; longer text is returned as it is. */
    public static String padRight(String text, int length, char pad) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.append(pad);
        }
        return sb.toString();
    }
}
