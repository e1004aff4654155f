// Stand-in for the WisePad SDK's callback for the state of the connection to the acquirer's gateway.
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.sdk.network;

public interface MSGatewayConnectionListener {
    void Connecting(String message);

    void Connected(String message);

    void disConnect(String message);
}
