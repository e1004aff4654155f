// Stand-in for the WisePad SDK's view of its link to the terminal's security (HSM) service: connected exactly when the
// system has a "com.pos.service.security" service registered, which no host here does.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.os.ServiceManager;

public class ConnectionState {
    private static final ConnectionState INSTANCE = new ConnectionState();

    public static ConnectionState getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return ServiceManager.getService("com.pos.service.security") != null;
    }
}
