// Stand-in for the rennetix EMV reader library's EmvCommand: the base of the reader commands (class, instruction,
// P1, P2 and a hex payload of BER-TLV data), with the encoders the commands use.
package com.rennetix.reader.emv;

public abstract class EmvCommand {
    public enum CommandType {
        ABORT, BATTERY_STATUS, CARD_STATUS, CONTINUE_TRANSCTION, DISPLAY_TEXT, ONLINE_PIN,
        P2PE_GET_ENCRYPTED_DATA, P2PE_STATUS, RESET_DEVICE, SYSTEM_CLOCK
    }

    protected String commandClass;
    protected String instruction;
    protected String p1;
    protected String p2;
    protected String payload;

    public abstract CommandType getCommandType();

    /** BER length of a hex value, as hex: 1 byte below 0x80, else 81 or 82 and the length. */
    protected static String encodeLength(String hexValue) {
        int n = hexValue.length() / 2;
        if (n < 0x80) return String.format("%02X", n);
        if (n < 0x100) return String.format("81%02X", n);
        return String.format("82%04X", n);
    }

    /** Left-pads with '0' up to length. */
    protected static String padLeft(String value, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) sb.append('0');
        return sb.append(value).toString();
    }

    /** The text's characters as hex bytes (ASCII). */
    protected static String encodeText(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.US_ASCII)) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
