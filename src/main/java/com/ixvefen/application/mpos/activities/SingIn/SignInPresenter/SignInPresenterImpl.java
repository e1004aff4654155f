/*
 * Presenter for a sign-in and sign-up screen. It validates the form JSON the view hands in,
 * reporting each field's error text back through validateUserFields, then adds device fields and
 * posts the request with Retrofit. Server replies come back on callbacks that either drive the
 * view (OTP dialog, store details, reset screens) or store tokens and ids and start
 * GenerateAccessTokenTask, which opens the business page once an OAuth token is obtained. initData
 * must run before any submit method, because it fills the serialNumber field that requests and
 * token tasks copy. loginResponse is written by the checkPineLabsUser reply and read later by
 * sendOtpDetails to pick an OTP endpoint. Most callbacks share one error pattern: for a 422 they
 * read "message" from the error body, and isPinePos() decides between an alert dialog and a toast.
 */
package com.ixvefen.application.mpos.activities.SingIn.SignInPresenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.SingIn.SingInView.SignInView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.SignUpResponse;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds state shared between the view's calls and the asynchronous Retrofit and AsyncTask
 * callbacks that finish them later on the main thread.
 */
public class SignInPresenterImpl<V extends SignInView> extends BaseMvpPresenter<V> implements SingInMvpPresenter<V> {
    /**
     * Kept alongside the base presenter's getContext(); the alert dialogs and the table creation
     * in initData take this reference.
     */
    Context context;
    /**
     * Null until initData runs; after that it holds the persisted device serial that sign-in,
     * sign-up and token requests send.
     */
    String serialNumber;
    /**
     * Boxed flag that defaults to false, so with no "is_sign_up" extra the screen opens in its
     * sign-in layout.
     */
    Boolean isSignUp = false;
    /**
     * Set only by handlePineLabsLoginResponse, including to null, and read through
     * getLoginResponse when sendOtpDetails chooses an endpoint.
     */
    LoginResponse loginResponse;


    /**
     * The same context goes to the base presenter and into the local field; callbacks cast
     * getContext() to Activity, so this must be an Activity.
     */
    public SignInPresenterImpl(Context context, StorageHolder mStorageHolder) {
        super(context, mStorageHolder);
        this.context = context;
    }

    /**
     * The steps run in a fixed order: ensure the tables exist, set the layout from the extras,
     * then load or create the serial number.
     */
    @Override
    public void initData(Bundle extras) {
        // make sure the database tables exist
        DatabaseHelper.getsInstance(getContext()).onCreateTable(context);
        // A null bundle or a missing key leaves isSignUp at false rather than failing.
        if (extras != null) {
            if (extras.containsKey("is_sign_up")) {
                isSignUp = extras.getBoolean("is_sign_up");
            }
        }
        // The layout is switched before the serial is read, so the view is set up even if serial
        // loading throws.
        getMvpView().updateLayout(isSignUp);

        // isEmpty is called on the stored value directly, so getSerialNumber is relied on to
        // return an empty string, not null, when nothing is saved.
        serialNumber = AppPreferences.getSerialNumber(getContext());
        // A serial is generated only the first time. It is saved and then read back, so the field
        // always matches what is persisted and later launches reuse it.
        if (serialNumber.isEmpty()) {
            AppPreferences.saveSerialNumber(getContext(), QBApp.getInstance().uniqueSerialNumber());
            serialNumber = AppPreferences.getSerialNumber(getContext());
        }
    }

    /**
     * Expects "username" and "password" keys. A missing key makes Gson's get return null, and the
     * resulting exception is only logged by the catch below.
     */
    @Override
    public void getSignInUserDetails(JsonObject jsonObject) {
        try {
            // && short-circuits, so the password is checked, and its error cleared or set, only
            // after the username passes.
            if (validateSignInUserName("SignInUserName", jsonObject.get("username").getAsString()) &&
                    validateSignInPassword("SignInPassword", jsonObject.get("password").getAsString())) {
                // The device fields are added to the caller's own JsonObject, so the same object
                // is changed before loginTask sends it.
                jsonObject.addProperty("serialNumber", serialNumber);
                jsonObject.addProperty("manufacturer", CommonUtils.getDeviceManufacturer());
                jsonObject.addProperty("modelNumber", CommonUtils.getDeviceName());
                loginTask(jsonObject);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * isResend is not used here; it is passed to the OTP callback and on to showOtpDialog.
     */
    @Override
    public void sendOtpDetails(JsonObject jsonObject, boolean isResend) {
        try {
            // Outside isPinePos the five checks run in order and stop at the first failure. For
            // example, with a bad email the mobile and password errors are left as they were.
            if (!StringUtils.isPinePos()) {
                if (validateSignUpUserName("SignUpUserName", jsonObject.get("username").getAsString()) &&
                        validateEmail("email", jsonObject.get("email").getAsString()) &&
                        validateMobile("SignUpPhone", jsonObject.get("mobile").getAsString()) &&
                        validateSignUpPassword("SignUpPassword", jsonObject.get("password").getAsString()) &&
                        validateConfirmPassword("ConfirmPassword", jsonObject.get("password").getAsString(), jsonObject.get("confirmPassword").getAsString())) {
                    // Both password keys are stripped from the caller's object after validation,
                    // so the OTP request carries only the remaining form fields. The callback
                    // later reads "mobile" back from this same object.
                    jsonObject.remove("confirmPassword");
                    jsonObject.remove("password");
                    sendOtp(jsonObject, isResend);
                }
            } else {
                // The isPinePos branch does no local validation. Only an existing user (isNewUser
                // 0) on a new POS id (isNewPosID 1) goes to sendOtpForPineLabs. Every other case
                // uses sendOtp, including a null loginResponse when checkPineLabsUser has not yet
                // succeeded.
                if (getLoginResponse() != null && getLoginResponse().getIsNewUser() == 0 && getLoginResponse().getIsNewPosID() == 1) {
                    sendOtpForPineLabs(jsonObject, isResend);
                } else {
                    sendOtp(jsonObject, isResend);
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Shares the five-field validation with sendSignUpDetails's OTP counterpart, but keeps the
     * password keys and sends them to signUpTask.
     */
    @Override
    public void sendSignUpDetails(JsonObject jsonObject) {
        try {
            // In the non-isPinePos branch all three device fields are added after validation. A
            // failed check sends nothing and leaves the error shown on the view.
            if (!StringUtils.isPinePos()) {
                if (validateSignUpUserName("SignUpUserName", jsonObject.get("username").getAsString()) &&
                        validateEmail("email", jsonObject.get("email").getAsString()) &&
                        validateMobile("SignUpPhone", jsonObject.get("mobile").getAsString()) &&
                        validateSignUpPassword("SignUpPassword", jsonObject.get("password").getAsString()) &&
                        validateConfirmPassword("ConfirmPassword", jsonObject.get("password").getAsString(), jsonObject.get("confirmPassword").getAsString())) {
                    jsonObject.addProperty("serialNumber", serialNumber);
                    jsonObject.addProperty("manufacturer", CommonUtils.getDeviceManufacturer());
                    jsonObject.addProperty("modelNumber", CommonUtils.getDeviceName());
                    signUpTask(jsonObject);
                }
            } else {
                // The isPinePos branch skips validation and adds only manufacturer and
                // serialNumber; no modelNumber is sent.
                jsonObject.addProperty("manufacturer", CommonUtils.getDeviceManufacturer());
                jsonObject.addProperty("serialNumber", serialNumber);
                signUpTask(jsonObject);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    @Override
    public void generateAccessToken(String clientID, String clientSecret) {
        GenerateAccessTokenTask generateAccessTokenTask = new GenerateAccessTokenTask();
        // The array order (id, secret, serial) must match the indexes read in doInBackground; the
        // serial comes from the field set in initData.
        generateAccessTokenTask.execute(new String[]{clientID, clientSecret, serialNumber});
    }

    /**
     * The checks run on the raw name. For example, "  " is caught as empty after trimming, "ab c"
     * or "abc " fails for containing a space, and "abc" clears the error by passing "".
     */
    @Override
    public boolean validateSignInUserName(String field, String name) {
        // Each branch reports to the view, including the empty string on success, so a previous
        // error for this field is cleared as soon as it passes.
        if (name.trim().isEmpty()) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_name));
            return false;
        } else if (name.contains(" ")) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_name_space));
            return false;
        } else {
            getMvpView().validateUserFields(field, "");
            return true;
        }
    }

    /**
     * Applies the same rules as the sign-in check, but reports under the sign-up field name given
     * by the caller.
     */
    @Override
    public boolean validateSignUpUserName(String field, String name) {
        if (name.trim().isEmpty()) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_name));
            return false;
        } else if (name.contains(" ")) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_name_space));
            return false;
        } else {
            getMvpView().validateUserFields(field, "");
            return true;
        }
    }

    /**
     * Length is measured on the untrimmed string and must be 6 to 20 inclusive. For example,
     * "12345" is too short, a 21-character value is too long, and " abcde" passes because its
     * leading space counts.
     */
    @Override
    public boolean validateSignInPassword(String field, String password) {
        // Whitespace-only input is reported as empty rather than as too short, even when it is six
        // or more characters long.
        if (password.trim().isEmpty()) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_password));
            return false;
        } else if (password.length() < 6) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_password_length));
            return false;
        } else if (password.length() > 20) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_password_length_max));
            return false;
        } else {
            getMvpView().validateUserFields(field, "");
            return true;
        }
    }

    /**
     * Applies the same 6–20 rule as validateSignInPassword, for the sign-up password field.
     */
    @Override
    public boolean validateSignUpPassword(String field, String password) {
        if (password.trim().isEmpty()) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_password));
            return false;
        } else if (password.length() < 6) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_password_length));
            return false;
        } else if (password.length() > 20) {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_password_length_max));
            return false;
        } else {
            getMvpView().validateUserFields(field, "");
            return true;
        }
    }

    /**
     * The match is exact and case-sensitive. An empty confirmation always fails, even when the
     * password is also empty.
     */
    @Override
    public boolean validateConfirmPassword(String field, String password, String confirmPassword) {
        // For example, "Secret1" and "secret1" differ, so the confirm-password error is shown.
        if (!confirmPassword.isEmpty() && password.equals(confirmPassword)) {
            getMvpView().validateUserFields(field, "");
            return true;
        } else {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_confirm_password));
            return false;
        }
    }

    /**
     * Passes only when Android's EMAIL_ADDRESS pattern matches the whole string; the emptiness
     * test is repeated inside isValidEmail.
     */
    @Override
    public boolean validateEmail(String field, String email) {
        if (!email.isEmpty() && isValidEmail(email)) {
            getMvpView().validateUserFields(field, "");
            return true;
        } else {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_email));
            return false;
        }
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so a null target returns false instead of
     * reaching the matcher.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A value must first match Android's PHONE pattern, and then be 6 to 13 characters long. The
     * length counts every character, including a leading + or separators the pattern accepts.
     */
    @Override
    public boolean validateMobile(String field, String phone) {
        if (!phone.isEmpty() && isValidPhone(phone)) {
            // For example, "+911234567890" is 13 characters and passes the length check, while a
            // matching 14-character number gets the invalid_phone_number message instead.
            if (phone.length() >= 6 && phone.length() <= 13) {
                getMvpView().validateUserFields(field, "");
                // The error is cleared before returning the PHONE match again; that match already
                // succeeded above, so this branch returns true.
                return android.util.Patterns.PHONE.matcher(phone).matches();
            } else {
                getMvpView().validateUserFields(field, getContext().getString(R.string.invalid_phone_number));
                return false;
            }
        } else {
            getMvpView().validateUserFields(field, getContext().getString(R.string.err_msg_mobile));
            return false;
        }
    }

    /**
     * matches() requires the entire string to fit the pattern, not just a part of it.
     */
    private boolean isValidPhone(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();

    }

    @Override
    public void sendOtp() {

    }

    /**
     * Shows a busy dialog, then enqueues the call; Retrofit on Android runs the callback on the
     * main thread. Every path in onResponse and onFailure dismisses the dialog.
     */
    public void sendOtp(JsonObject requestObj, boolean isResend) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.sending_otp));
        Call<JsonObject> call = apiService.sendOTP(requestObj);
        // Four outcomes are handled. A 2xx reply with status above 0 opens the OTP dialog; a 2xx
        // reply with status 0 or below shows the server message; a 422 shows the error-body
        // message; any other code only closes the busy dialog.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   retrofit2.Response<JsonObject> response) {
                JSONObject jObjError;
                if (response.isSuccessful()) {
                    if (response.body().get("status").getAsInt() > 0) {
                        // The request must still hold "mobile". The isPinePos path sends the
                        // caller's object unvalidated, so a missing key throws here.
                        getMvpView().showOtpDialog(response.body().get("requestID").getAsString(), requestObj.get("mobile").getAsString(), isResend);
                    } else {
                        // isPinePos() chooses a blocking alert dialog; otherwise the same text
                        // appears as a toast.
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, response.body().get("message").getAsString());
                        } else
                            CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                } else if (response.code() == 422) {
                    try {
                        // string() reads the error body through once. The "message" key is
                        // optional and falls back to something_went_wrong; unreadable or non-JSON
                        // bodies are only logged.
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                // Closing happens after the branches, with getContext() cast to Activity, so the
                // context must be an Activity.
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);
            }

            // Runs on network or conversion failures, not on HTTP error codes; the dialog is
            // hidden without the Activity argument here.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Handles responses the same way as sendOtp and differs only in the endpoint called;
     * sendOtpDetails picks it for an existing user on a new POS id.
     */
    public void sendOtpForPineLabs(JsonObject requestObj, boolean isResend) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.sending_otp));
        // Takes the same request object as sendOtp, including the "mobile" key the success path
        // reads back.
        Call<JsonObject> call = apiService.sendOTPPineLabs(requestObj);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   retrofit2.Response<JsonObject> response) {
                JSONObject jObjError;
                if (response.isSuccessful()) {
                    if (response.body().get("status").getAsInt() > 0) {
                        getMvpView().showOtpDialog(response.body().get("requestID").getAsString(), requestObj.get("mobile").getAsString(), isResend);
                    } else {
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, response.body().get("message").getAsString());
                        } else
                            CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                } else if (response.code() == 422) {
                    try {
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void resendOtp() {

    }

    /**
     * On any 2xx reply the OTP dialog closes before handleSignUpResponse looks at the signUp code.
     * So it closes even when that code reports a failure.
     */
    public void signUpTask(JsonObject requestObj) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.signing_up));
        Call<SignUpResponse> call = apiService.signUpTask(requestObj);
        call.enqueue(new retrofit2.Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call,
                                   retrofit2.Response<SignUpResponse> response) {
                JSONObject jObjError;
                // The body is passed to handleSignUpResponse without a null check.
                if (response.isSuccessful()) {
                    getMvpView().closeOtpDialog();
                    handleSignUpResponse(response.body());
                } else if (response.code() == 422) {
                    try {
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {
                    // Unlike the 422 branch, other HTTP codes always show the generic toast, with
                    // no isPinePos dialog choice.
                    CommonUtils.showToast(context.getString(R.string.something_went_wrong));
                }
                // The busy dialog closes after handleSignUpResponse may already have started a
                // GenerateAccessTokenTask, which shows its own dialog.
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);

            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Follows signUpTask's pattern. Any 2xx body, even null, goes to handleLoginResponse, which
     * ignores null.
     */
    public void loginTask(JsonObject requestObj) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.logging_in));
        Call<LoginResponse> call = apiService.loginTask(requestObj);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call,
                                   retrofit2.Response<LoginResponse> response) {
                JSONObject jObjError;

                // No status field is checked; a 2xx reply alone counts as a successful login.
                if (response.isSuccessful()) {
                    handleLoginResponse(response.body());
                } else if (response.code() == 422) {
                    try {
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {
                    // Codes other than 2xx and 422 get the generic toast from the one-argument
                    // showToast.
                    CommonUtils.showToast(context.getString(R.string.something_went_wrong));
                }
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Persists tokens and ids from a successful login. It then starts one token task per client
     * entry, or lets the view show store details when there are none.
     */
    private void handleLoginResponse(LoginResponse loginResponse) {
        // A null body does nothing here; the calling callback still dismisses the busy dialog.
        if (loginResponse != null) {
            // The TMC token is stored whenever it is non-null, even if empty, while the PMC token
            // below must also be non-empty to be saved.
            if (loginResponse.getTMCAccessToken() != null) {
                AppPreferences.setTMCAccessToken(loginResponse.getTMCAccessToken());
            }
            if (loginResponse.getPMCAccessToken() != null && !loginResponse.getPMCAccessToken().equalsIgnoreCase("")) {
                AppPreferences.setPMCAccessToken(loginResponse.getPMCAccessToken());
            }
            // The gcm user id arrives as text and is turned into an int by StringUtils.parseInt
            // before saving.
            AppPreferences.saveGcmUserID(getContext(), StringUtils.parseInt(loginResponse.getGcmUserID()));
            AppPreferences.saveLicenceNumber(getContext(), loginResponse.getLicenseNumber());
            // A null or empty client list falls through to showStoreDetails instead of starting
            // any token task.
            if (loginResponse.getClientInfo() != null && loginResponse.getClientInfo().size() > 0) {
                for (int i = 0; i < loginResponse.getClientInfo().size(); i++) {
                    // The same user id is set on every pass. With two entries two tasks are
                    // started, and each saves its own client id and secret in doInBackground.
                    QBApp.getInstance().setlastUserID(StringUtils.parseInt(loginResponse.getUserID()));
                    generateAccessToken(loginResponse.getClientInfo().get(i).getClient_id(), loginResponse.getClientInfo().get(i).getClient_secret());
                }
            } else {
                // Gives the whole login response to the view when no client credentials came back.
                getMvpView().showStoreDetails(loginResponse);
            }
        }
    }

    /**
     * The server checks the typed code against the OTP request it sent (verifyLoginOtp); onVerified runs once it
     * agrees.
     */
    @Override
    public void validateOTP(String requestID, String phone, String phoneCode, String otp, Runnable onVerified) {
        // An empty code shows the enter_otp error on the input and sends no request.
        if (StringUtils.isEmpty(otp)) {
            getMvpView().setOTPInputError(getContext().getString(R.string.enter_otp));
            return;
        }
        // The body carries the phone, its code, the server's requestID from sendOtp and the typed
        // code.
        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("phone", phone);
        requestObj.addProperty("phoneCode", phoneCode);
        requestObj.addProperty("requestID", requestID);
        requestObj.addProperty("otp", otp);
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.verifying));
        ApiServiceFactory2.getClientAPIService().verifyOtp(requestObj).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // The dialog is hidden before the result is read, so onVerified runs with no busy
                // dialog showing.
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);
                // Success needs a 2xx reply whose body has "status" reading as true. With Gson a
                // JSON true or the string "true" qualifies, while a numeric 1 reads as false.
                // Every other reply sets invalid_otp on the input.
                if (response.isSuccessful() && response.body().has("status") && response.body().get("status").getAsBoolean()) {
                    onVerified.run();
                } else {
                    getMvpView().setOTPInputError(getContext().getString(R.string.invalid_otp));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }


    /**
     * signUp is parsed to an int and compared per branch. 1 stores the new account's ids and
     * credentials and starts token generation; -3 asks the view to confirm the device; any other
     * value shows the server message.
     */
    private void handleSignUpResponse(SignUpResponse signUpResponse) {
        // The body is used without a null check; a null here throws inside the Retrofit callback.
        if (StringUtils.parseInt(signUpResponse.getSignUp()) == 1) {
            QBApp.getInstance().setlastUserID(StringUtils.parseInt(signUpResponse.getUserID()));
            AppPreferences.saveClientId(getContext(), signUpResponse.getClientID());
            AppPreferences.saveClientSecret(getContext(), signUpResponse.getClientSecret());
            AppPreferences.saveGcmUserID(getContext(), StringUtils.parseInt(signUpResponse.getGcmUserID()));
            AppPreferences.saveLicenceNumber(getContext(), signUpResponse.getLicenseNumber());
            // The flag is set before the token task starts, so it stays set even if the token
            // request later fails.
            AppPreferences.setISSignUpCall(getContext(), true);
            generateAccessToken(signUpResponse.getClientID(), signUpResponse.getClientSecret());
        } else if (StringUtils.parseInt(signUpResponse.getSignUp()) == -3) {
            // the account is bound to another device; ask the user to confirm this one
            getMvpView().showConfirmDevice(signUpResponse.getMessage());
        } else {
            // An empty or missing server message falls back to something_went_wrong, so the user
            // always sees some text.
            CommonUtils.showToast(getContext(), StringUtils.isEmpty(signUpResponse.getMessage()) ?
                    getContext().getString(R.string.something_went_wrong) : signUpResponse.getMessage());
        }

    }


    /**
     * The given address is sent under the "username" key, not "email".
     */
    @Override
    public void createForgetPasswordJson(String emailId) {
        try {
            JsonObject jsonObject = new JsonObject();
            // Building the object cannot realistically fail; the catch only logs whatever
            // sendForgetPasswordOtp throws synchronously.
            jsonObject.addProperty("username", emailId);
            sendForgetPasswordOtp(jsonObject);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Calls the checkEmail endpoint. A 2xx reply with a boolean status of true hands the whole
     * body to updateForgetPasswordOtpView.
     */
    public void sendForgetPasswordOtp(JsonObject requestObj) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.sending_otp));
        // The same busy text as the sign-up OTP flow is shown here.
        Call<JsonObject> call = apiService.checkEmail(requestObj);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // status is read as a boolean here, while sendOtp reads it as an int above 0.
                    if (response.body().get("status").getAsBoolean()) {
                        getMvpView().updateForgetPasswordOtpView(response.body());
                    } else {
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, response.body().get("message").getAsString());
                        } else
                            CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                } else {
                    // Non-2xx replies go to CommonUtils.handleError with the code. In the
                    // isPinePos branch its returned text fills a dialog; otherwise it is called
                    // with true and its return value is not used.
                    if (StringUtils.isPinePos()) {
                        new GenericDialog().showAlertDialog(context, CommonUtils.handleError(response, response.code(), false));
                    } else
                        CommonUtils.handleError(response, response.code(), true);
                }
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * The generated code and the address go out under "otp" and "username", the same key used when
     * the reset OTP was requested.
     */
    @Override
    public void createVerifyOtpJson(String generatedOtp, String emailId) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("otp", generatedOtp);
            jsonObject.addProperty("username", emailId);
            verifyForgetPasswordOtp(jsonObject);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());

        }
    }

    /**
     * A 2xx reply with status true passes the body to updateVerifyOtpResponse. A 422 shows the
     * error-body message; other HTTP codes show nothing beyond closing the dialog.
     */
    public void verifyForgetPasswordOtp(JsonObject requestObj) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.verifying));
        Call<JsonObject> call = apiService.checkOtp(requestObj);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   retrofit2.Response<JsonObject> response) {
                JSONObject jObjError;
                if (response.isSuccessful()) {
                    if (response.body().get("status").getAsBoolean()) {
                        getMvpView().updateVerifyOtpResponse(response.body());
                    } else {
                        // A false status is always shown as a toast here, even when isPinePos() is
                        // true.
                        CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                } else if (response.code() == 422) {
                    try {
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, jObjError.has("message") ?
                                    jObjError.getString("message") :
                                    getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") :
                                    getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * No local checks run; both password values go to the server as given, and userId is sent
     * under "user".
     */
    @Override
    public void createResetPasswordJson(String email, int userId, String password, String confirmPassword) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", email);
            jsonObject.addProperty("user", userId);
            // The server receives newPassword and confirmPassword separately, so any match check
            // happens on its side.
            jsonObject.addProperty("newPassword", password);
            jsonObject.addProperty("confirmPassword", confirmPassword);
            resetPassword(jsonObject);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * A 2xx reply with status true hands the body to the view's resetPassword. Handling otherwise
     * mirrors verifyForgetPasswordOtp.
     */
    public void resetPassword(JsonObject requestObj) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.resetting_password));
        Call<JsonObject> call = apiService.resetPasswordUrl(requestObj);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   retrofit2.Response<JsonObject> response) {
                JSONObject jObjError;

                if (response.isSuccessful()) {
                    // A 2xx body without "status" makes get return null and throws inside the
                    // callback before the dialog is dismissed.
                    if (response.body().get("status").getAsBoolean()) {
                        getMvpView().resetPassword(response.body());
                    } else {
                        CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                } else if (response.code() == 422) {
                    try {
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(context, jObjError.has("message") ?
                                    jObjError.getString("message") :
                                    getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") :
                                    getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }


    /**
     * Uses the login busy text. A 2xx body goes to handlePineLabsLoginResponse, which keeps it for
     * later OTP routing.
     */
    public void checkPineLabsUser(JsonObject jsonObject) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog pd = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.logging_in));
        // The body is the caller's object, sent as is; nothing is validated or added here.
        Call<LoginResponse> call = apiService.checkPinelabLogin(jsonObject);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                JSONObject jObjError;

                if (response.isSuccessful()) {
                    // Other HTTP codes besides 422 show no message; only the busy dialog is
                    // closed.
                    handlePineLabsLoginResponse(response.body());
                } else if (response.code() == 422) {
                    try {
                        String responseString = response.errorBody().string();
                        jObjError = new JSONObject(responseString.trim());
                        if (StringUtils.isPinePos()) {
                            new GenericDialog().showAlertDialog(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                        } else
                            CommonUtils.showToast(getContext(), jObjError.has("message") ?
                                    jObjError.getString("message") : getContext().getString(R.string.something_went_wrong));
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                CommonUtils.hideProgressDialog((Activity) getContext(), pd);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                CommonUtils.hideProgressDialog(pd);
                if (StringUtils.isPinePos()) {
                    new GenericDialog().showAlertDialog(context, getContext().getString(R.string.something_went_wrong));
                } else
                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });
    }


    // Stores the client credentials and fetches an OAuth token off the main thread.
    private class GenerateAccessTokenTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Created on the main thread in onPreExecute and dismissed in onPostExecute, so it spans
         * the whole background request.
         */
        BusyDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An empty message gives a dialog with no text while the token is fetched.
            pd = CommonUtils.showProgressDialog(getContext(), "");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Indexes follow the array built in generateAccessToken: client id, client secret,
            // then serial number.
            String clientId = params[0];
            String clientSecret = params[1];
            String serialNumber = params[2];
            // Credentials are saved before the token request, so they remain stored even when the
            // request fails.
            AppPreferences.saveClientId(getContext(), clientId);
            AppPreferences.saveClientSecret(getContext(), clientSecret);
            try {
                // The token request runs synchronously on the background thread; any exception is
                // logged and reported as false.
                return ApiUrls.getOAuthToken(clientId, clientSecret, serialNumber);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            CommonUtils.hideProgressDialog((Activity) getContext(), pd);
            // True marks the gcm info status as sent and opens the business page; false shows the
            // generic toast and leaves the user on this screen.
            if (result) {
                AppPreferences.setGcmInserInfoSendStatus(getContext(), true);
                getMvpView().openBusinessPage();
            } else {
                CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        }
    }

    /**
     * Stores the response for sendOtpDetails, then decides from isNewUser and isNewPosID. For
     * example, isNewUser 0 with isNewPosID 1 asks the view for OTP data with false; later
     * sendOtpDetails sees that pair and routes to sendOtpForPineLabs.
     */
    private void handlePineLabsLoginResponse(LoginResponse loginResponse) {
        // The field is assigned before the null check, so a null body clears any earlier response.
        this.loginResponse = loginResponse;
        if (loginResponse != null) {
            // The order matters. A new user whose POS id is not new gets the mismatch alert; a new
            // user with any other POS value gets createOtpJsonNew(true); values of 0 or below
            // count as not new.
            if (loginResponse.getIsNewUser() > 0 && loginResponse.getIsNewPosID() == 0) {
                new GenericDialog().showAlertDialog(context, "Mobile number and POS ID mismatch");
            } else if (loginResponse.getIsNewUser() > 0) {
                getMvpView().createOtpJsonNew(true);
            } else if (loginResponse.getIsNewPosID() > 0) {
                getMvpView().createOtpJsonNew(false);
            } else {
                // Only when neither flag is above 0 are the ids saved and tokens requested as in
                // handleLoginResponse; this path stores no TMC or PMC token.
                AppPreferences.saveGcmUserID(getContext(), StringUtils.parseInt(loginResponse.getGcmUserID()));
                AppPreferences.saveLicenceNumber(getContext(), loginResponse.getLicenseNumber());
                if (loginResponse.getClientInfo() != null && loginResponse.getClientInfo().size() > 0) {
                    for (int i = 0; i < loginResponse.getClientInfo().size(); i++) {
                        QBApp.getInstance().setlastUserID(StringUtils.parseInt(loginResponse.getUserID()));
                        generateAccessToken(loginResponse.getClientInfo().get(i).getClient_id(), loginResponse.getClientInfo().get(i).getClient_secret());
                    }
                } else {
                    getMvpView().showStoreDetails(loginResponse);
                }
            }
        }
    }

    /**
     * Returns null until checkPineLabsUser has a successful reply, and sendOtpDetails then falls
     * back to sendOtp.
     */
    public LoginResponse getLoginResponse() {
        return loginResponse;
    }
}
