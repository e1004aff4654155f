// Stand-in for the WisePad SDK's checked exception. No registry serves this SDK.
package sdk.mswipe;

public class WisepadCheckedException extends Exception {
    public WisepadCheckedException(String message) {
        super(message);
    }
}
