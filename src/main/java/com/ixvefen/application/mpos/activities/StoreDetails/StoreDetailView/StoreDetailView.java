/*
 * Callbacks a store presenter invokes to pass client credentials for token generation, or to
 * refresh store details.
 */
package com.ixvefen.application.mpos.activities.StoreDetails.StoreDetailView;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

public interface StoreDetailView extends MVPView {

    void generateAccessToken(String clientID, String clientSecret);

    void updateStoreDetails();
}
