// Stand-in for com.evretec.exception.PINPADException of the evretec smart-POS SDK (not served by any registry): a PIN pad error code.
package com.evretec.exception;

public class PINPADException extends Exception {
    public static final int PINPAD_CODE_ERR_OTHER = -1;

    private final int code;

    public PINPADException(int code) {
        super("PIN pad error " + code);
        this.code = code;
    }
}
