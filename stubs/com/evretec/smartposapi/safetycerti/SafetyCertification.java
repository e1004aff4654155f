// Stand-in for com.evretec.smartposapi.safetycerti.SafetyCertification of the evretec smart-POS SDK (not served by any registry): the certificate and key store of the secure processor. It holds no key or certificate under any alias, so each call answers with an SDKException.
package com.evretec.smartposapi.safetycerti;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.terminal.AccessResult;
import com.evretec.smartposapi.terminal.OperationResult;
import com.evretec.smartposapi.terminal.PbpvKeyPair;

public class SafetyCertification {
    private static final SafetyCertification INSTANCE = new SafetyCertification();

    public static SafetyCertification getInstance() {
        return INSTANCE;
    }

    public PbpvKeyPair getKeyPair(byte keyType, byte[] alias) throws SDKException {
        throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
    }

    public AccessResult certificateAccess(byte mode, byte[] alias, byte[] data) throws SDKException {
        throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
    }

    public OperationResult privateKeyOperation(byte keyType, byte mode, byte[] alias, byte[] data) throws SDKException {
        throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
    }
}
