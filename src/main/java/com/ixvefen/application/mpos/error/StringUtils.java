package com.ixvefen.application.mpos.error;

import android.os.Parcel;

import com.ixvefen.application.mpos.BuildConfig;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Null-safe text helpers: emptiness checks, lenient number and boolean parsing, rounding and the
 * amount formats used on screens and receipts, and the build/device checks read all over the app.
 */
public class StringUtils {

    /** Package of the Pine Labs master app that QBApp binds to on a Pine Labs POS. */
    private static final String PINE_LABS_MASTER_APP = "com.pinelabs.masterapp";

    /**
     * True for null, blank text and the text "null" (values copied from JSON or cursors often
     * arrive as the literal "null").
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
    }

    /**
     * A hash that agrees with equalsIgnoreCase: the same text in any letter case hashes alike, and
     * null hashes to 0.
     */
    public static int hashCodeIgnoreCase(String value) {
        int hash = 0;
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
            }
        }
        return hash;
    }

    /** A number counts as empty when it is missing or zero. */
    public static boolean isEmpty(Double value) {
        return value == null || value == 0;
    }

    public static boolean isEmpty(double value) {
        return value == 0;
    }

    public static boolean isEmpty(int value) {
        return value == 0;
    }

    /** Returns "" for an empty value (see isEmpty), else the value unchanged. */
    public static String checkNull(String value) {
        return isEmpty(value) ? "" : value;
    }

    /** Text equality that treats null as equal only to null. */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Parses a decimal number; empty or unreadable text gives 0. */
    public static double parseDouble(String value) {
        if (isEmpty(value))
            return 0;
        try {
            return Double.parseDouble(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a whole number; "5.0" gives 5, empty or unreadable text gives 0. */
    public static int parseInt(String value) {
        if (isEmpty(value))
            return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(value);
        }
    }

    /** Same as parseInt: anything that is not a number reads as 0. */
    public static int parseIntWithzeroReturn(String value) {
        return parseInt(value);
    }

    public static long parseLong(String value) {
        if (isEmpty(value))
            return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(value);
        }
    }

    /** "true" (any case) and "1" are true; everything else is false. */
    public static boolean parseBoolean(String value) {
        if (isEmpty(value))
            return false;
        String v = value.trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    /** Booleans stored as text columns: "1", "true" or "yes" are true. */
    public static boolean stringToBoolean(String value) {
        return parseBoolean(value) || (value != null && value.trim().equalsIgnoreCase("yes"));
    }

    /** Reads a boolean that writeToParcel wrote as an int (1 for true). */
    public static boolean intToBoolean(Parcel in) {
        return in.readInt() == 1;
    }

    /** Rounds half up to the given number of decimal places. */
    public static double roundDouble(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return 0;
        if (places < 0)
            places = 0;
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundDouble(Double value, int places) {
        return roundDouble(value == null ? 0 : value.doubleValue(), places);
    }

    /** An amount with two decimals for display and receipts, e.g. 12.5 gives "12.50". */
    public static String displayDouble(double value) {
        return String.format(Locale.ENGLISH, "%.2f", roundDouble(value, 2));
    }

    public static String displayDouble(Double value) {
        return displayDouble(value == null ? 0 : value.doubleValue());
    }

    /**
     * An amount in the app's currency for the given country: the country's grouping, two
     * decimals and the chain's bill currency symbol (or the country's own when none is set).
     */
    public static String getCurrencyFormate(double amount, String countryCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(localeFor(countryCode));
        if (format instanceof DecimalFormat) {
            String symbol = QBApp.getInstance() != null ? QBApp.getInstance().getCurrencySymbol() : null;
            if (!isEmpty(symbol)) {
                DecimalFormatSymbols symbols = ((DecimalFormat) format).getDecimalFormatSymbols();
                symbols.setCurrencySymbol(symbol);
                ((DecimalFormat) format).setDecimalFormatSymbols(symbols);
            }
        }
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    public static String getCurrencyFormate(Double amount, String countryCode) {
        return getCurrencyFormate(amount == null ? 0 : amount.doubleValue(), countryCode);
    }

    /** A count with the country's digit grouping, e.g. 1234 gives "1,234". */
    public static String getIntNUmberFormat(int value, String countryCode) {
        return NumberFormat.getIntegerInstance(localeFor(countryCode)).format(value);
    }

    private static Locale localeFor(String countryCode) {
        return new Locale("en", isEmpty(countryCode) ? QBApp.countryCode : countryCode);
    }

    /**
     * The country of a currency code, from the map QBApp builds at start. Until the map exists,
     * or for a code it does not hold, the app's current country is returned.
     */
    public static String getCountryCode(String currencyCode) {
        QBApp app = QBApp.getInstance();
        HashMap<String, String> mapping = app != null ? app.getCurrencyCountryMapping() : null;
        if (mapping != null && currencyCode != null && !isEmpty(mapping.get(currencyCode)))
            return mapping.get(currencyCode);
        return QBApp.countryCode;
    }

    /** Centres text in a receipt line of the given width; longer text is returned unchanged. */
    public static String center(String text, int width) {
        text = checkNull(text);
        if (text.length() >= width)
            return text;
        int left = (width - text.length()) / 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < left; i++)
            sb.append(' ');
        sb.append(text);
        while (sb.length() < width)
            sb.append(' ');
        return sb.toString();
    }

    /** Pads on the left with the pad text until the given length is reached. */
    public static String leftPad(String text, int size, String pad) {
        text = text == null ? "" : text;
        if (pad == null || pad.isEmpty())
            pad = " ";
        StringBuilder sb = new StringBuilder();
        while (sb.length() + text.length() < size)
            sb.append(pad);
        if (sb.length() + text.length() > size && sb.length() > 0)
            sb.setLength(Math.max(0, size - text.length()));
        return sb.append(text).toString();
    }

    /** Stores an int array in one text column as "1,2,3". */
    public static String IntArrayToString(int[] values) {
        if (values == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0)
                sb.append(',');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** Reads back what IntArrayToString wrote; empty text gives an empty array. */
    public static int[] stringIntSplitter(String value) {
        if (isEmpty(value))
            return new int[0];
        String[] parts = value.replace("[", "").replace("]", "").split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            result[i] = parseInt(parts[i]);
        return result;
    }

    /**
     * A Pine Labs POS runs the Pine Labs master app, which QBApp binds to for payments and
     * terminal ids. A device without it is a plain Android device.
     */
    public static boolean isPinePos() {
        return CommonUtils.isPackageInstalled(PINE_LABS_MASTER_APP);
    }

    /** The iMark build (Nepal: PAN/VAT, IRD) is a flavour of the app. */
    public static boolean isImark() {
        return BuildConfig.FLAVOR.toLowerCase(Locale.ENGLISH).contains("imark");
    }

    /** The SmartME build (terminal batch settlement, card verification lines) is a flavour. */
    public static boolean isSmartME() {
        return BuildConfig.FLAVOR.toLowerCase(Locale.ENGLISH).contains("smartme");
    }
}
