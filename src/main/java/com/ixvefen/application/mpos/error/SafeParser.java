package com.ixvefen.application.mpos.error;

/**
 * Parsers for values read from cursors and JSON text: they never throw, and empty or unreadable
 * text gives 0 (false for booleans), with the same rules as StringUtils.
 */
public class SafeParser {

    public static int parseInt(String value) {
        return StringUtils.parseInt(value);
    }

    public static long parseLong(String value) {
        return StringUtils.parseLong(value);
    }

    public static double parseDouble(String value) {
        return StringUtils.parseDouble(value);
    }

    public static boolean parseBoolean(String value) {
        return StringUtils.parseBoolean(value);
    }
}
