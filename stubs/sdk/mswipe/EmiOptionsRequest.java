// Stand-in for the WisePad SDK's EmiOptionsRequest, a request to the acquirer's host. No host can be reached through the
// stand-in: the listener is answered, on the main thread, with a failed BrandData. No registry serves this SDK;
// members are only those the sources call.
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivanor.wisepad.sdk.data.BrandData;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class EmiOptionsRequest {
    private final MSWisepadControllerResponseListener listener;

    public EmiOptionsRequest(Context context, MSWisepadControllerResponseListener listener) {
        this.listener = listener;
    }

    public void requestEmiOptions(String amount) {
        final BrandData response = new BrandData();
        response.setResponseStatus(false);
        response.setResponseFailureReason("the EMI options could not be fetched: the gateway is not reachable");
        new Handler(Looper.getMainLooper()).post(() -> listener.onReponseData(response));
    }
}
