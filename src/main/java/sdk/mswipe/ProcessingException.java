/*
 * A checked exception that carries only a message and no cause.
 */
package sdk.mswipe;

public class ProcessingException extends Exception {
    public ProcessingException(final String message) {
        super(message);
    }
}
