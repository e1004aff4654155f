// Stand-in for com.evretec.smartposapi.remoteauth.ServerClient of the evretec smart-POS SDK: the client of the outside
// licence server. The licence check stays in force: this server refuses every request, with no licence data.
package com.evretec.smartposapi.remoteauth;

public class ServerClient {
    public static final String CODE_REFUSED = "A1";
    private static final ServerClient INSTANCE = new ServerClient();

    public interface ResponseCallback {
        void onServerResponse(ServerResponse response);
    }

    public static ServerClient getInstance() {
        return INSTANCE;
    }

    public void send(AuthRequest request, ResponseCallback callback) {
        if (callback != null) callback.onServerResponse(new ServerResponse(CODE_REFUSED, "licence refused", null));
    }
}
