package sdk.mswipe;

/**
 * Unchecked exception thrown by the SDK.
 */
public class SdkException extends RuntimeException {

    /**
     * Constructs the <code>SdkException</code> with a detail message.
     *
     * @param message the detail message.
     */
    public SdkException(String message) {
        // Unchecked, so callers need not declare it; this constructor keeps no cause.
        super(message);
    }
}
