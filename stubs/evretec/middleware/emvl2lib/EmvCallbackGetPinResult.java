// Stand-in for evretec.middleware.emvl2lib.EmvCallbackGetPinResult of the EMV L2 middleware: a PIN-entry answer (code and PIN block),
// kept as given.
package evretec.middleware.emvl2lib;

public class EmvCallbackGetPinResult {
    private final int errorCode;
    private final byte[] result;

    public EmvCallbackGetPinResult(int errorCode, byte[] result) {
        this.errorCode = errorCode;
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getResult() {
        return result;
    }
}
