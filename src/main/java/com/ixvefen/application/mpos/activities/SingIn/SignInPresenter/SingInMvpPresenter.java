/*
 * Declares the presenter contract for the sign-in screen, typed to a view bounded by SignInView
 * and inheriting the base MVPPresenter operations. Its calls fall into three groups: void actions
 * that take a Gson JsonObject or plain strings, boolean checks that take a selected country code
 * or operator, and initData, which takes the launching Bundle.
 */
package com.ixvefen.application.mpos.activities.SingIn.SignInPresenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.SingIn.SingInView.SignInView;
import com.google.gson.JsonObject;

/**
 * Package-private, so only types in this package can name it.
 */
interface SingInMvpPresenter <V extends SignInView> extends MVPPresenter<V> {

    void getSignInUserDetails(JsonObject rawRequest);

    void sendSignUpDetails(JsonObject rawRequest);

    void sendOtpDetails(JsonObject rawRequest, boolean isNewUser);

    boolean validateSignUpUserName(String userName, String selectedCountryCode);

    boolean validateConfirmPassword(String password, String confirmPassword, String selectedCountryCode);

    boolean validateSignUpPassword(String password, String selectedCountryCode);

    boolean validateSignInUserName(String number, String selectedCountryCode);

    boolean validateSignInPassword(String password, String selectedCountryCode);

    void sendOtp();

    void resendOtp();

    /**
     * The only operation here that accepts a Runnable callback alongside its inputs.
     */
    void validateOTP(String requestID, String phone, String phoneCode, String otp, Runnable onVerified);

    void createVerifyOtpJson(String email, String otp);

    void createForgetPasswordJson(String email);

    void createResetPasswordJson(String email, int otp, String password, String c_password);

    void generateAccessToken(String mAuthId, String mAuthHash);

    boolean validateEmail(String email, String selectedCountryCode);

    boolean validateMobile(String number, String marketOperator);

    void initData(Bundle extras);
}
