// Stand-in for the WisePad SDK's EmiSaleRequest, a request to the acquirer's host. No host can be reached through the
// stand-in: the listener is answered, on the main thread, with a failed ValueHolder. No registry serves this SDK;
// members are only those the sources call.
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivanor.wisepad.sdk.data.ValueHolder;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class EmiSaleRequest {
    private final MSWisepadControllerResponseListener listener;

    public EmiSaleRequest(Context context, MSWisepadControllerResponseListener listener) {
        this.listener = listener;
    }

    public void requestToken(String amount, String tipAmount, String bankEmiCode, String binNumber, String tenure) {
        final ValueHolder response = new ValueHolder();
        response.setResponseStatus(false);
        response.setResponseFailureReason("the EMI token could not be generated: the gateway is not reachable");
        new Handler(Looper.getMainLooper()).post(() -> listener.onReponseData(response));
    }
}
