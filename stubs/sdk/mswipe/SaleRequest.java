// Stand-in for the WisePad SDK's SaleRequest, which re-sends a sale payload to the acquirer's host to settle an
// interrupted, incomplete or auto-reversed sale. No host is reachable through the stand-in: the listener is
// answered with a failed response of the kind the sale's state waits for (AutoReversalResponseData for an auto
// reversal, InvoiceTrxData otherwise). No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.content.Context;

import com.mivanor.wisepad.sdk.data.AutoReversalResponseData;
import com.mivanor.wisepad.sdk.data.InvoiceTrxData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class SaleRequest {
    private final MSWisepadControllerResponseListener listener;
    private final Enum<?> saleState;

    public SaleRequest(Context context, MSWisepadControllerResponseListener listener, Enum<?> saleState) {
        this.listener = listener;
        this.saleState = saleState;
    }

    public void send(String payload) {
        MSDataStore response = "AUTO_REVERSAL_TRX".equals(saleState.name())
                ? new AutoReversalResponseData() : new InvoiceTrxData();
        response.setResponseStatus(false);
        response.setResponseFailureReason("the gateway could not be reached");
        new Thread(() -> listener.onReponseData(response)).start();
    }
}
