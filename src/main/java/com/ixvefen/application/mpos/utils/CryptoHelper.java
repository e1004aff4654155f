package com.ixvefen.application.mpos.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lower-case hex, and the password form the server stores for employees.
 */
public class CryptoHelper {

    private static String hex(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }

    /** MD5 of the text as 32 hex characters (day and batch ids, the device id). */
    public static String hashMD5(String text) {
        return hex(GlobalEnum.METHOD_NAME_HASH, text);
    }

    public String generateMD5(String text) {
        return hex("MD5", text);
    }

    public String generateSHA1(String text) {
        return hex("SHA-1", text);
    }

    /**
     * The stored form of an employee password. The server keeps passwords (the "password",
     * "finalPassword" and "requestID" values the app writes to the users table) in the same
     * chained digest it uses for one-time codes: SHA-1(SHA-1(MD5(SHA-1(MD5(text))))), so a typed
     * password matches when its digest equals the stored value.
     */
    public String encryptPassword(String password) {
        return generateSHA1(generateSHA1(generateMD5(generateSHA1(generateMD5(password)))));
    }
}
