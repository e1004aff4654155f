/*
 * Lists the callbacks a sign-in presenter can make on its screen, extending the base MVPView
 * contract. Implementations receive plain strings, Gson JsonObject payloads or a LoginResponse and
 * update the UI from them.
 */
package com.ixvefen.application.mpos.activities.SingIn.SingInView;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.google.gson.JsonObject;

public interface SignInView extends MVPView {

    void showOtpDialog(String requestID, String mobile, boolean isNewUser);

    void hideKeyBoard();

    /**
     * Takes a boxed Boolean, so a caller can pass null, unlike the primitive flags elsewhere in
     * this interface.
     */
    void updateLayout(Boolean b);

    void updateVerifyOtpResponse(JsonObject map);

    void resetPassword(JsonObject rawRequest);

    void closeOtpDialog();

    void showConfirmDevice(String deviceId);

    void updateForgetPasswordOtpView(JsonObject rawRequest);

    void openBusinessPage();

    void showStoreDetails(LoginResponse user);

    void validateUserFields(String code, String mobile);

    void setOTPInputError(String otpError);

    void openOtherChainDialog(String number);

    void createOtpJsonNew(boolean isNewCustomerFlow);
}
