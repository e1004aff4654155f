// Stand-in for the tormerix terminal SDK's utils.DesHelper: triple DES in ECB mode without padding, computed with
// the platform's cipher.
package com.tormerix.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesHelper {
    public static final int DECRYPT = 1;

    /**
     * data and key as hex (key of 16 or 24 bytes; a 16-byte key is used as K1 K2 K1); mode DECRYPT (1) or encrypt (any other).
     * The result as upper-case hex.
     */
    public static String DES_3_ECB(String data, String key, int mode) throws Exception {
        byte[] k = HexUtil2.StrToBCD(key);
        if (k.length == 16) {
            byte[] k3 = new byte[24];
            System.arraycopy(k, 0, k3, 0, 16);
            System.arraycopy(k, 0, k3, 16, 8);
            k = k3;
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode == DECRYPT ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        byte[] out = cipher.doFinal(HexUtil2.StrToBCD(data));
        return HexUtil2.toHexString(out);
    }
}
