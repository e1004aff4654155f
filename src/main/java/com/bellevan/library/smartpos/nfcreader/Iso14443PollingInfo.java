/*
 * Holds the raw ISO 14443 polling responses of one card as seven byte arrays and turns them into
 * readable text: toString writes a fixed heading, then one NAME:HEX line per non-null array, using
 * bytesToHex for the digits.
 */
package com.bellevan.library.smartpos.nfcreader;

public class Iso14443PollingInfo {
    private byte[] atqa;
    private byte[] atqb;
    private byte[] ats;
    private byte[] attribResp;
    private byte[] pupi;
    private byte[] uid;
    private byte[] sak;

    private static String bytesToHex(byte[] bytes) {
        String result = "";
        int i = 0;
        while(i < bytes.length){
            // Masking with 0xFF turns a signed byte into 0..255 first, so -1 becomes "ff" rather
            // than "ffffffff".
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values get a leading zero, so 0x0A gives "0A" and every byte takes
            // exactly two characters; an empty array gives an empty string.
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            result += hexString.toUpperCase();
            i++;
        }
        return result;
    }

    @Override
    public String toString(){
        // Each null field is left out of the text.
        String pollingInfo = "ISO14443_PollingInfo:\n";
        if (atqa != null) {
            pollingInfo += "ATQA:" + bytesToHex(atqa) + "\n";
        }
        if (atqb != null) {
            pollingInfo += "ATQB:" + bytesToHex(atqb) + "\n";
        }
        if (ats != null) {
            pollingInfo += "ATS:" + bytesToHex(ats) + "\n";
        }
        if (attribResp != null) {
            pollingInfo += "ATTRIBResp:" + bytesToHex(attribResp) + "\n";
        }
        if (pupi != null) {
            pollingInfo += "PUPI:" + bytesToHex(pupi) + "\n";
        }
        if (uid != null) {
            pollingInfo += "UID:" + bytesToHex(uid) + "\n";
        }
        if (sak != null) {
            pollingInfo += "SAK:" + bytesToHex(sak) + "\n";
        }
        return pollingInfo;
    }
}
