/*
 * Helpers that convert between hex strings and bytes, wrap a hex payload in a fixed record header
 * and strip that header back off, and reformat date strings. buildTlv and extractTlvValue are
 * counterparts: one prepends the header with a one-byte length, and the other returns what follows
 * the header, right-padded with '0' to at least 32 characters.
 */
package sdk.mswipe;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TlvUtils {
    protected static String bytesToHex(byte[] in) {
        String str = "";
        for (int i = 0; i < in.length; i++) {
            // Each byte is masked to 0..255, and 256 is added to force three hex digits before the
            // first is dropped, so every byte gives two lowercase digits. For example, -1 gives
            // 511, "1ff", then "ff"; 10 gives "10a", then "0a".
            str = str + Integer.toString((in[i] & 255) + 256, 16).substring(1);
        }
        return str;
    }

    // Prefixes the hex payload with a text record header (type 'T', language "en").
    public static String buildTlv(String tlvStr) {
        try {
            // Input that already starts with the header is returned unchanged.
            if (tlvStr.startsWith("D101")) {
                return tlvStr;
            }
            // The length byte is the payload's byte count plus 3. For example, "ABCD" gives 2+3=5,
            // written as "05". A length needing more than one byte returns "".
            String tlvLength = Integer.toHexString((tlvStr.length() / 2) + 3);
            while (tlvLength.length() % 2 != 0) {
                tlvLength = "0" + tlvLength;
            }
            if (tlvLength.length() > 2) {
                return "";
            }
            return "D101" + tlvLength + "5402656E" + tlvStr;
        } catch (Exception e) {
            ErrorLogger.log("com.mivanor.wisepad.sdk", e, true, true);
            return "";
        }
    }

    protected static byte[] hexToBytes(String hex) {
        if (hex == null) {
            hex = "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null input gives an empty array, and an odd trailing character is ignored.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            baos.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return baos.toByteArray();
    }

    public static String extractTlvValue(String tlvString) {
        try {
            String tlvTagLength = tlvString.substring(tlvString.indexOf("D101") + 4, tlvString.indexOf("54", tlvString.indexOf("D101") + 6));
            Integer.parseInt(tlvTagLength, 16);
            String value = tlvString.substring(tlvString.indexOf("02656E") + 6);
            StringBuffer tempBuffer = new StringBuffer(value);
            for (int i = value.length(); i < 32; i++) {
                tempBuffer.append("0");
            }
            return tempBuffer.toString();
        } catch (Exception e) {
            ErrorLogger.log("com.mivanor.wisepad.sdk", e, true, true);
            return "";
        }
    }

    public static String reformatDate(String dateString, String inputDateFormat, String outputDateFormat) {
        try {
            // If parsing fails, the input is kept unchanged. Either way the result is lowercased.
            dateString = new SimpleDateFormat(outputDateFormat, Locale.ENGLISH).format(new SimpleDateFormat(inputDateFormat, Locale.ENGLISH).parse(dateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString.toLowerCase();
    }
}
