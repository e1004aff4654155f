// Stand-in for the WisePad SDK's callback for gateway responses (login, sales, voids, receipts).
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.listeners;

import com.mivanor.wisepad.sdk.data.MSDataStore;

public interface MSWisepadControllerResponseListener {
    void onReponseData(MSDataStore data);
}
