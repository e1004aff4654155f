// Stand-in for the WisePad SDK's gateway-socket exception: an error kind and a message.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class BaseRequest extends Exception {
    private final Session error;

    public BaseRequest(Session error, String message) {
        super(message);
        this.error = error;
    }

    public Session getError() {
        return error;
    }
}
