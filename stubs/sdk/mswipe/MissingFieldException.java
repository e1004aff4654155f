// Stand-in for the WisePad SDK's MissingFieldException: a message with an error number and an error code.
// No registry serves this SDK.
package sdk.mswipe;

public class MissingFieldException extends BaseLogger {
    public MissingFieldException(String message, int errorNo, String errorCode) {
        super(message, errorNo, errorCode);
    }
}
