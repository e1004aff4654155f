/*
 * Turns bytes into upper-case hexadecimal text, two digits per byte with an optional space between
 * bytes. The one- and two-argument toHexString forms pass the whole array to the four-argument
 * one, and trimF strips trailing 'F' characters from such text.
 */
package com.tormerix.utils;

public class ByteHexUtil {
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] SPACES = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};

    /**
     * Writes the high nibble first, then the low one. The sign extension of b >> 4 is dropped by
     * the mask in toHexChar, so (byte)0xA5 shifts to -6, which masks to 10, and then 5 follows,
     * giving "A5".
     */
    private static void appendHex(StringBuffer stringBuffer, byte b) {
        stringBuffer.append(toHexChar(b >> 4));
        stringBuffer.append(toHexChar(b));
    }

    /**
     * Only the low four bits of i count, so 26 and 10 both give 'A'.
     */
    public static char toHexChar(int i) {
        return HEX_CHARS[i & 15];
    }

    public static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return toHexString(bArr, 0, bArr.length, true);
    }

    /**
     * end is an exclusive end index, not a length, and withSpaces puts a space between bytes:
     * {0x1F,0x02} with withSpaces true gives "1F 02".
     */
    public static String toHexString(byte[] bArr, int i, int end, boolean withSpaces) {
        if (bArr == null) {
            return null;
        }
        if (bArr.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        // One byte is always written, even when i is not below end.
        byte b = bArr[i];
        while (true) {
            appendHex(stringBuffer, b);
            i++;
            if (i >= end) {
                return stringBuffer.toString();
            }
            if (withSpaces) {
                stringBuffer.append(' ');
            }
            b = bArr[i];
        }
    }

    public static String toHexString(byte[] bArr, boolean z) {
        if (bArr == null) {
            return null;
        }
        return toHexString(bArr, 0, bArr.length, z);
    }

    /**
     * "12FF" becomes "12", and a string made only of 'F' becomes "".
     */
    public static String trimF(String str) {
        int length = str.length();
        while (length > 0 && str.charAt(length - 1) == 'F') {
            length--;
        }
        return str.substring(0, length);
    }
}
