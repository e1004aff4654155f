// Stand-in for the WisePad SDK's ValidationException: a message with an error number and an error code.
// No registry serves this SDK.
package sdk.mswipe;

public class ValidationException extends BaseLogger {
    public ValidationException(String message, int errorNo, String errorCode) {
        super(message, errorNo, errorCode);
    }
}
