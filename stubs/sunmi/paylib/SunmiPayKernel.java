// Stand-in for the Sunmi pay SDK's SunmiPayKernel: connects to the Sunmi pay service. That service is
// not installed here, so initPaySDK reports it disconnected and the read-card handle (obfuscated
// name i) stays null.
package sunmi.paylib;

import android.content.Context;

import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

public class SunmiPayKernel {
    private static final SunmiPayKernel INSTANCE = new SunmiPayKernel();
    public ReadCardOptV2 i;

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public void initPaySDK(Context context, ConnectCallback callback) {
        if (callback != null) {
            callback.onDisconnectPaySDK();
        }
    }

    public interface ConnectCallback {
        void onConnectPaySDK();

        void onDisconnectPaySDK();
    }
}
