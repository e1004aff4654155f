// Stand-in for com.lordador.util.HexUtil of the contactless kernel library: hex text of a byte range.
package com.lordador.util;

public class HexUtil {
    public static String toHexString(byte[] data, int offset, int len) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len && i < data.length; i++) sb.append(String.format("%02X", data[i] & 0xFF));
        return sb.toString();
    }
}
