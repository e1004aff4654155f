// Stand-in for the WisePad SDK's gateway-socket factory: it makes the socket for a URL (see Connection: no host
// is reachable through the stand-in). No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import javax.net.SocketFactory;

public class WebSocketBuilder {
    private SocketFactory socketFactory;
    private int connectTimeout;

    public void setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Connection connect(String url) {
        return new Connection(url);
    }
}
