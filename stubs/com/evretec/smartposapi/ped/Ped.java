// Stand-in for com.evretec.smartposapi.ped.Ped of the evretec smart-POS SDK (not served by any registry): the PIN pad. Random bytes are real; encryptPIN hands back the PIN block it is handed (ISO format 0 of the PIN, XORed with the PAN block when a PAN is given), in hex; the touch pad reports no key pressed.
package com.evretec.smartposapi.ped;

import com.evretec.exception.SDKException;

import java.security.SecureRandom;

public class Ped {
    private static final Ped INSTANCE = new Ped();

    public static Ped getInstance() {
        return INSTANCE;
    }

    public byte[] getRandom(int len) throws SDKException {
        byte[] r = new byte[len & 0xFF];
        new SecureRandom().nextBytes(r);
        return r;
    }

    /** Pad state 0 and PIN length 0: nobody is typing. */
    public byte[] getTouchScreenState() throws SDKException {
        return new byte[]{0, 0};
    }

    public String encryptPIN(int keyIndex, int keyType, int panFlags, byte[] panBlock, String pin, byte[] randoms,
                             byte desType) throws SDKException {
        if (pin == null) return null;
        StringBuilder p = new StringBuilder(String.format("0%X", pin.length())).append(pin);
        while (p.length() < 16) p.append('F');
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++) block[i] = (byte) Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16);
        if (panBlock != null) {
            for (int i = 0; i < 8 && i < panBlock.length; i++) block[i] ^= panBlock[i];
        }
        StringBuilder out = new StringBuilder();
        for (byte b : block) out.append(String.format("%02X", b & 0xFF));
        return out.toString();
    }
}
