// Stand-in for the WisePad SDK's RequestSender, which sends the first (OTP) step of a void to the acquirer's
// host. No host is reachable through the stand-in: the listener is answered with a failed OTPResponseData.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.content.Context;

import com.mivanor.wisepad.sdk.data.OTPResponseData;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class RequestSender {
    private final MSWisepadControllerResponseListener listener;

    public RequestSender(Context context, MSWisepadControllerResponseListener listener) {
        this.listener = listener;
    }

    public void send(String sessionKey, String message) {
        OTPResponseData response = new OTPResponseData();
        response.setResponseStatus(false);
        response.setResponseFailureReason("the gateway could not be reached");
        new Thread(() -> listener.onReponseData(response)).start();
    }
}
