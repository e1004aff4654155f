package sdk.mswipe;

/**
 * Subtype of SdkException that carries only a message string.
 */
public class InvalidInputException extends SdkException {

    /**
     * @param msg the String representation of the message
     */
    public InvalidInputException(final String msg) {
        super(msg);
    }
}
