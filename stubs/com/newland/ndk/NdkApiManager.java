// Stand-in for the Newland NDK's NdkApiManager: the native security module. The native library is not
// present here, so offline PIN verification answers with an error code.
package com.newland.ndk;

import com.newland.ndk.h.ST_SEC_RSA_KEY;

public class NdkApiManager {
    private static final NdkApiManager INSTANCE = new NdkApiManager();
    private final SecN secN = new SecN();

    public static NdkApiManager getNdkApiManager() {
        return INSTANCE;
    }

    public SecN getSecN() {
        return secN;
    }

    public static class SecN {
        /** -1: no native security module. */
        public int NDK_SecVerifyPIN(byte keyIndex, byte mode, byte encryptedKeyLen, byte[] encryptedKey, byte[] pan,
                                    int pinBlockLen, byte[] pinBlock, ST_SEC_RSA_KEY rsaKey, byte[] out, byte pinType) {
            return -1;
        }
    }
}
