/*
 * Screen contract for the store list. It fills the list from the login response and continues with
 * the credentials that registration returns.
 */
package com.ixvefen.application.mpos.activities.StoreList.StoreListView;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.LoginResponse;

public interface StoreListView extends MVPView {
    void setAdapter(LoginResponse loginResponse);

    void generateAccessToken(String clientID, String clientSecret);

}
