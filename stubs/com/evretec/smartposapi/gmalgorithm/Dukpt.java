// Stand-in for com.evretec.smartposapi.gmalgorithm.Dukpt of the evretec smart-POS SDK (not served by any registry): DUKPT encryption of the PIN pad; no DUKPT key is loaded, so it answers with an SDKException.
package com.evretec.smartposapi.gmalgorithm;

import com.evretec.exception.PINPADException;
import com.evretec.exception.SDKException;

public class Dukpt {
    private static final Dukpt INSTANCE = new Dukpt();

    public static class EncryptDataResult {
        private final String ciphertext;
        private final String ksn;

        public EncryptDataResult(String ciphertext, String ksn) {
            this.ciphertext = ciphertext;
            this.ksn = ksn;
        }

        public String getCiphertext() {
            return ciphertext;
        }
    }

    public static Dukpt getInstance() {
        return INSTANCE;
    }

    public EncryptDataResult encryptData(byte keyId, byte encryptType, byte algorithmModel, String hexData, byte[] iv)
            throws SDKException, PINPADException {
        throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
    }
}
