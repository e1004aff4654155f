// Stand-in for the WisePad SDK's ServerException: a message with an error number and an error code.
// No registry serves this SDK.
package sdk.mswipe;

public class ServerException extends BaseLogger {
    public ServerException(String message, int errorNo, String errorCode) {
        super(message, errorNo, errorCode);
    }
}
