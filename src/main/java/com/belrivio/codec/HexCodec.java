/*
 * Converts bytes to uppercase hexadecimal through a sixteen-character lookup table, for a whole
 * array, a slice, or the bytes of a string.
 */
package com.belrivio.codec;

public class HexCodec {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static void appendHexByte(byte b, StringBuffer buffer) {
        // Masking before the shift keeps the sign out: byte -1 gives index 15 both times, so the
        // result is "FF".
        char msb = HEX_DIGITS[(b & 0x00F0) >> 4];
        char lsb = HEX_DIGITS[b & 0x000F];
        buffer.append(msb);
        buffer.append(lsb);
    }

    public static String bufferToHex(byte[] buffer) {
        return bufferToHex(buffer, 0, buffer.length);
    }

    public static String bufferToHex(byte[] buffer, int start_offset, int length) {
        StringBuffer hex = new StringBuffer(length * 2);
        int end_offset = start_offset + length;
        for (int i = start_offset; i < end_offset; i++) {
            appendHexByte(buffer[i], hex);
        }
        return hex.toString();
    }

    public static String stringToHex(String dataString) {
        // getBytes uses the platform default charset, so the output for non-ASCII text depends on
        // it.
        byte[] byteArray = dataString.getBytes();
        String result = bufferToHex(byteArray);
        return result;
    }

}
