// Stand-in for the terminal SDK's errors.SdkNotInitializedException (private module, not served):
// thrown when an SDK entry point is used before the SDK's initialize() call.
package errors;

public class SdkNotInitializedException extends RuntimeException {
    public SdkNotInitializedException(String message) {
        super(message);
    }
}
