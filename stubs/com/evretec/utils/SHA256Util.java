// Stand-in for com.evretec.utils.SHA256Util of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class SHA256Util {
    /** Lower-case hex SHA-256 of the bytes. */
    public static String getSHA256StrJava(byte[] data) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
