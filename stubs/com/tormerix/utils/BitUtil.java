// Stand-in for the tormerix terminal SDK's utils.BitUtil: the bits of a byte array as text, for logs.
package com.tormerix.utils;

public class BitUtil {

    /** Each byte as eight binary digits, bytes separated by spaces. */
    public static String binary(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(' ');
            String bits = Integer.toBinaryString(data[i] & 0xFF);
            sb.append("00000000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }
}
