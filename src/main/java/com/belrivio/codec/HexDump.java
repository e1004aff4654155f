package com.belrivio.codec;

/** Bytes as their hex digits, for the EMV tags the payment screen logs and sends. */
public class HexDump {

    public static String bcdToString(byte[] b) {
        return ByteStrings.bcdToString(b);
    }
}
