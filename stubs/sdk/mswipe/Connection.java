// Stand-in for the WisePad SDK's gateway socket (a websocket to the acquirer's host). No host is reachable through
// the stand-in: connect() fails with a socket error, the socket never opens, and nothing is sent.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class Connection {
    private final String url;
    private TransferListener eventHandler;

    Connection(String url) {
        this.url = url;
    }

    public void setEventHandler(TransferListener eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void connect() throws BaseRequest {
        throw new BaseRequest(Session.SOCKET_EXCEPTION, "the gateway could not be reached: " + url);
    }

    public boolean isOpen() {
        return false;
    }

    /** Not open: the text is not sent. */
    public void sendText(String text, boolean finalFrame) {
    }

    /** Not open: the data is not sent. */
    public void sendBinary(byte[] data, boolean finalFrame) {
    }

    /** Not open: there is nothing to close. */
    public void close() {
    }
}
