// Stand-in for the WisePad SDK's base exception (unchecked): a message with an error number and an error code.
// No registry serves this SDK; members are only those the sources call or override.
package sdk.mswipe;

import android.util.Log;

public class BaseLogger extends SdkException {
    private final int errorNo;
    private final String errorCode;
    private String details = "";

    public BaseLogger(String message, int errorNo, String errorCode) {
        super(message);
        this.errorNo = errorNo;
        this.errorCode = errorCode;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The details (a stack trace) kept with the error; the sources set them under three names. */
    public void setErrorDetails(String details) {
        this.details = details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setStackTraceText(String details) {
        this.details = details;
    }

    public String getExceptionStackTrace() {
        return details;
    }

    /** Writes the message to the Android log. */
    public void log(String message) {
        Log.w("sdk.mswipe", String.valueOf(message));
    }
}
