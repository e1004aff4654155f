package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StartupActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.OTPDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the completion listener for SetupQueueBuster and as the answer listener for
 * GlobalDialog, so those callbacks land in taskCompleted and onActionSelected below.
 */
public class MerchantLoginFragment extends Fragment implements View.OnClickListener, SetupQueueBuster.OnTaskCompleted, GlobalDialog.ItemSelectedListener {

    /**
     * Inflated layout; every task callback below finds its progress and form views through this
     * field, and onDestroy sets it to null.
     */
    private View rootView;
    /**
     * The five sign-up/login inputs are bound inside the runnable posted from onCreateView; the
     * new-password pair is bound only when showResetPasswordDialog runs, so the reset validators
     * depend on that dialog having been shown.
     */
    private EditText nameInput, mobileInput, emailInput, passwordInput, confirmPasswordInput, newPasswordInput, confirmNewPasswordInput;
    /**
     * Each layout shows the error message for the matching input; validators set an error on
     * failure and call setErrorEnabled(false) on success to remove it.
     */
    private TextInputLayout nameLayout, mobileLayout, emailLayout, passwordLayout, confirmPasswordLayout, newPasswordLayout, confirmNewPasswordLayout;
    /**
     * Device serial read from AppPreferences and generated once if none is stored; it is sent with
     * login, sign-up and store requests and passed as the third argument to OAuthLoginTask.
     */
    private String serialNumber;
    /**
     * Chooses the layout and the submit path: false shows only name and password and posts to
     * LoginTask; true adds mobile, country, email and confirm password and starts the OTP flow.
     */
    private boolean isSignUpMode = false;
    /**
     * Cached in initViews from getActivity(); used for strings, connectivity checks and
     * preferences, including from OAuthLoginTask's background thread.
     */
    private Activity activity;
    /**
     * progressDialog is created in showProgressDialog and dismissed in taskCompleted, so
     * taskCompleted depends on that order; storeListDialog's buttons are re-enabled by the store
     * tasks on failure; resetPasswordDialog is driven by ResetPasswordTask.
     */
    Dialog progressDialog, storeListDialog, resetPasswordDialog;
    /**
     * Index into the storeIds list given to showStoreListDialog; reset to 0 on each show to match
     * row 0, which is checked by default.
     */
    int selectedStoreIndex = 0;
    /**
     * When true, the store dialog's Done runs AddStoreTask instead of GenerateClientTask; the
     * add-store row toggles it and tapping a store row clears it.
     */
    boolean isAddingNewStore = false;
    /**
     * Supplies the phone code for the OTP request, the sign-up payload and OTP verification.
     */
    CountryCodePicker countryCodePicker;
    /**
     * Shows the country name picked through CountryPicker; sign-up refuses to continue while it
     * has no text.
     */
    private TextView countryTextView;
    /**
     * Set when an OTP request succeeds; addOtp forwards codes to it only once it exists.
     */
    OTPDialog otpDialog;
    /**
     * Recreated on each showForgotPasswordDialog; CheckEmailTask and CheckOtpTask change its views
     * when they finish.
     */
    Dialog forgotPasswordDialog;
    /**
     * Read from the forgot-password dialog's email field when the OTP is verified, and sent as
     * "email" in the reset request.
     */
    String userEmail = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_merchant_login, container, false);
        // Keeps the keyboard closed when the screen opens; focusView later switches it to visible
        // when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before anything that reads the activity field, including the posted runnable
        // below.
        initViews();
        // Runs the database helper's table setup each time the view is created, before any task
        // here reaches DatabaseHelper.
        DatabaseHelper.getsInstance(getActivity()).onCreateTable(getActivity());
        rootView.findViewById(R.id.tv_apk_mode).setVisibility(View.GONE);
        rootView.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
        // Turns the terms line into text with two tappable links; see makeTermsClickable.
        makeTermsClickable((TextView) rootView.findViewById(R.id.cb_terms_condition));

        // A zero-delay post on the main-thread Handler runs after onCreateView returns, so every
        // field bound inside stays null until then; the new-user and back-arrow listeners below
        // use those fields only when tapped, which happens after this runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                nameLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_name);
                mobileLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_mobile);
                emailLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
                passwordLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_password);
                confirmPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_confirm_password);
                countryCodePicker = rootView.findViewById(R.id.phone_code);
                countryTextView = rootView.findViewById(R.id.country_code_picker);
                nameInput = (EditText) rootView.findViewById(R.id.input_name);
                mobileInput = (EditText) rootView.findViewById(R.id.input_mobile);
                emailInput = (EditText) rootView.findViewById(R.id.input_email);
                passwordInput = (EditText) rootView.findViewById(R.id.input_password);
                confirmPasswordInput = (EditText) rootView.findViewById(R.id.input_confirm_password);
                // Each watcher reruns only its own field's validator on every edit, so error
                // messages update as the user types.
                nameInput.addTextChangedListener(new FieldValidationWatcher(nameInput));
                mobileInput.addTextChangedListener(new FieldValidationWatcher(mobileInput));
                emailInput.addTextChangedListener(new FieldValidationWatcher(emailInput));
                passwordInput.addTextChangedListener(new FieldValidationWatcher(passwordInput));
                confirmPasswordInput.addTextChangedListener(new FieldValidationWatcher(confirmPasswordInput));
                // All sign-up fields are first made visible; the login branch below hides the ones
                // login does not need.
                nameLayout.setVisibility(View.VISIBLE);
                mobileLayout.setVisibility(View.VISIBLE);
                countryCodePicker.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.country_selection_layout).setVisibility(View.VISIBLE);
                confirmPasswordLayout.setVisibility(View.VISIBLE);
                // isSignUpMode starts false, so the screen opens in the login layout unless the
                // mode was changed before this runnable ran.
                if (!isSignUpMode) {
                    ((TextView) rootView.findViewById(R.id.tv_queue_buster)).setText(activity.getString(R.string.login_txt));
                    rootView.findViewById(R.id.back_arrow).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.login_button)).setText(activity.getString(R.string.login));
                    ((TextView) rootView.findViewById(R.id.new_user_button)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.forgot_password)).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.logo).setVisibility(View.VISIBLE);
                    // In login mode only the name and password layouts remain visible.
                    nameLayout.setVisibility(View.VISIBLE);
                    mobileLayout.setVisibility(View.GONE);
                    countryCodePicker.setVisibility(View.GONE);
                    rootView.findViewById(R.id.country_selection_layout).setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.tv_or)).setVisibility(View.VISIBLE);
                    confirmPasswordLayout.setVisibility(View.GONE);
                } else {
                    ((TextView) rootView.findViewById(R.id.forgot_password)).setVisibility(View.GONE);
                    rootView.findViewById(R.id.logo).setVisibility(View.GONE);
                }
                rootView.findViewById(R.id.serial_number_tv).setVisibility(View.VISIBLE);
                serialNumber = AppPreferences.getSerialNumber(activity);
                // The serial is generated and saved only when none is stored, then read back, so
                // the same serial is reused on later launches.
                if (serialNumber.isEmpty()) {
                    AppPreferences.saveSerialNumber(activity, QBApp.getInstance().uniqueSerialNumber());
                    serialNumber = AppPreferences.getSerialNumber(activity);
                }
                ((TextView) rootView.findViewById(R.id.serial_number_tv)).setText(getString(R.string.serial_no, serialNumber));
                // The picker sets only the country name; the phone code comes separately from
                // countryCodePicker, so the two can differ.
                countryTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CountryPicker.Builder picker = new CountryPicker.Builder().with(getActivity()).listener(new OnCountryPickerListener() {
                            @Override
                            public void onSelectCountry(Country country) {
                                countryTextView.setText(country.getName());
                            }
                        });
                        // The picker dialog is shown through the fragment's manager; its listener
                        // writes the chosen name into countryTextView.
                        picker.build().showDialog(getFragmentManager());
                    }
                });
            }
        }, 0);
        // Returning from sign-up goes through updateSignUpStatus, which also clears every field
        // and its error.
        rootView.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSignUpStatus();
            }
        });

        // Toggles between the two layouts; in practice only the login-to-sign-up branch runs from
        // this button, because the sign-up branch hides it.
        rootView.findViewById(R.id.new_user_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSignUpMode) {
                    isSignUpMode = true;
                    rootView.findViewById(R.id.logo).setVisibility(View.GONE);
                    rootView.findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.tv_queue_buster)).setText(activity.getString(R.string.create_account));
                    ((TextView) rootView.findViewById(R.id.login_button)).setText(activity.getString(R.string.sign_up));
                    ((EditText) rootView.findViewById(R.id.input_password)).setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    nameLayout.setVisibility(View.VISIBLE);
                    mobileLayout.setVisibility(View.VISIBLE);
                    countryCodePicker.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.country_selection_layout).setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.VISIBLE);
                    confirmPasswordLayout.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.new_user_button)).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.tv_or)).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.new_user_button)).setText(activity.getString(R.string.login));
                    ((EditText) rootView.findViewById(R.id.input_name)).getText().clear();
                    ((EditText) rootView.findViewById(R.id.input_password)).getText().clear();
                    ((EditText) rootView.findViewById(R.id.input_mobile)).getText().clear();
                    ((EditText) rootView.findViewById(R.id.input_email)).getText().clear();
                    ((EditText) rootView.findViewById(R.id.input_confirm_password)).getText().clear();
                    // Clearing the texts above fires each FieldValidationWatcher, which sets
                    // "empty field" errors; disabling the errors afterwards removes them, so this
                    // order must stay after the clears.
                    confirmPasswordLayout.setErrorEnabled(false);
                    nameLayout.setErrorEnabled(false);
                    emailLayout.setErrorEnabled(false);
                    passwordLayout.setErrorEnabled(false);
                    mobileLayout.setErrorEnabled(false);
                } else {
                    ((TextView) rootView.findViewById(R.id.forgot_password)).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.logo).setVisibility(View.VISIBLE);
                    isSignUpMode = false;
                    ((TextView) rootView.findViewById(R.id.new_user_button)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.tv_or)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.tv_queue_buster)).setText(activity.getString(R.string.login_txt));
                    rootView.findViewById(R.id.back_arrow).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.login_button)).setText(activity.getString(R.string.login));
                    nameLayout.setVisibility(View.VISIBLE);
                    mobileLayout.setVisibility(View.GONE);
                    countryCodePicker.setVisibility(View.GONE);
                    rootView.findViewById(R.id.country_selection_layout).setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    confirmPasswordLayout.setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.new_user_button)).setText(activity.getString(R.string.sign_up));
                }
            }
        });
        return rootView;
    }

    /**
     * Registers the fragment as the login button's click listener and caches the activity for the
     * rest of the class.
     */
    private void initViews() {
        rootView.findViewById(R.id.login_button).setOnClickListener(this);
        activity = getActivity();
    }

    /**
     * Only the login button is routed here; the other buttons have their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // When offline, the whole submit is skipped and ErrorHelper.showToast is called
                // with 14.
                if(CommonUtils.isConnectedToInternet(activity)) {
                    if (isSignUpMode) {
                        // The && chain stops at the first failing validator, so only that field
                        // gets its error and focus; the order is name, email, password, mobile,
                        // confirm password.
                        if (validateName() && validateEmail() && validatePassword() && validateMobile() && validateConfirmPassword()) {
                            if (countryTextView.getText().toString().length() == 0) {
                                countryTextView.setError(getString(R.string.choose_country));
                            } else {
                                try {
                                    if (CommonUtils.isConnectedToInternet(getActivity())) {
                                        // The OTP request carries contact details but no password;
                                        // the password is sent only later, in createSignUpJson,
                                        // after the OTP step.
                                        JSONObject object = new JSONObject();
                                        object.put("mobile", mobileInput.getText().toString().trim());
                                        object.put("username", nameInput.getText().toString());
                                        object.put("email", emailInput.getText().toString());
                                        object.put("phoneCode", countryCodePicker.getSelectedCountryCode());
                                        object.put("country", countryTextView.getText().toString());
                                        // Hides the keyboard before the progress view replaces the
                                        // form.
                                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        new OtpRequestTask().execute(object.toString());
                                    } else {
                                        a_2
                                                .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        // Login checks only the name and password, because the other fields are
                        // hidden in this mode.
                        if (validateName() && validatePassword()) {
                            try {
                                // Login payload: username, password and the device serial, which
                                // lets the server tell whether this device already has a client.
                                JSONObject object = new JSONObject();
                                object.put("username", nameInput.getText().toString());
                                object.put("password", passwordInput.getText().toString());
                                object.put("serialNumber", serialNumber);
                                if (CommonUtils.isConnectedToInternet(getActivity())) {
                                    new LoginTask().execute(object.toString());
                                } else {
                                    a_2
                                            .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }else{
                    ErrorHelper.showToast(14);
                }
                break;
        }
    }

    /**
     * Builds the full sign-up payload from the current field values and starts SignUpTask; verify
     * becomes "checkDevice", 1 from submitAfterValidateOtp and 0 when the user confirms the
     * server's -3 prompt in onActionSelected.
     */
    public void createSignUpJson(int verify) {
        try {
            JSONObject object = new JSONObject();
            object.put("username", nameInput.getText().toString());
            object.put("email", emailInput.getText().toString());
            object.put("password", passwordInput.getText().toString());
            object.put("confirmPassword", confirmPasswordInput.getText().toString());
            // The mobile number is trimmed here as in the OTP request, so both requests send the
            // same number.
            object.put("mobile", mobileInput.getText().toString().trim());
            object.put("phoneCode", countryCodePicker.getSelectedCountryCode());
            object.put("serialNumber", serialNumber);
            object.put("checkDevice", verify);
            object.put("country", countryTextView.getText().toString());
            new SignUpTask().execute(object.toString());
        } catch (Exception e) {
            // A JSON error is only logged, and no task starts, so the form stays as it is.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Every AsyncTask callback in this class reaches views through rootView.
        rootView = null;
        super.onDestroy();
    }

    /**
     * Maps the watched view's id to its validator, so a single watcher class serves all five
     * sign-up/login inputs.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Ids not listed here trigger no validation.
            switch (view.getId()) {
                case R.id.input_name:
                    validateName();
                    break;
                case R.id.input_mobile:
                    validateMobile();
                    break;
                case R.id.input_email:
                    validateEmail();
                    break;
                case R.id.input_password:
                    validatePassword();
                    break;
                case R.id.input_confirm_password:
                    validateConfirmPassword();
                    break;
            }
        }
    }

    /**
     * Rejects empty input and any space; the space test uses the untrimmed text, so " bob" passes
     * the empty check but fails on the space.
     */
    private boolean validateName() {
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameLayout.setError(getString(R.string.err_msg_name));
            focusView(nameInput);
            return false;
        } else if (nameInput.getText().toString().contains(" ")) {
            nameLayout.setError(getString(R.string.err_msg_name_space));
            focusView(nameInput);
            return false;
        } else {
            // setErrorEnabled(false) removes both the message and the space reserved for it under
            // the field.
            nameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The number is trimmed before the check, so leading or trailing spaces alone never cause a
     * failure.
     */
    private boolean validateMobile() {
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.isEmpty() || !isPhoneValid(mobile)) {
            mobileLayout.setError(getString(R.string.err_msg_mobile));
            focusView(mobileInput);
            return false;
        } else {
            mobileLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Patterns.PHONE is loose: it accepts digits with spaces, dots or dashes, an optional +code
     * part and a parenthesised area code, and must match the whole string.
     */
    private boolean isPhoneValid(String email) {
        return Patterns.PHONE.matcher(email).matches();
    }

    private boolean validateEmail() {
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty() || !isEmailValid(email)) {
            emailLayout.setError(getString(R.string.err_msg_email));
            focusView(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Emptiness is judged on the trimmed text, but the length limits use the raw length, from 6 to
     * 20 characters inclusive: "abc12" (5) fails as too short and a 21-character value fails as
     * too long.
     */
    private boolean validatePassword() {
        if (passwordInput.getText().toString().trim().isEmpty()) {
            passwordLayout.setError(getString(R.string.err_msg_password));
            focusView(passwordInput);
            return false;
        } else if (passwordInput.length() < 6) {
            passwordLayout.setError(getString(R.string.err_msg_password_length));
            focusView(passwordInput);
            return false;
        } else if (passwordInput.length() > 20) {
            passwordLayout.setError(getString(R.string.err_msg_password_length_max));
            focusView(passwordInput);
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Both values are trimmed before comparing, so "secret1 " matches "secret1"; an empty
     * confirmation fails even when the password is also empty.
     */
    private boolean validateConfirmPassword() {
        String password = passwordInput.getText().toString().trim();
        String confirmPasswor = confirmPasswordInput.getText().toString().trim();
        if (confirmPasswor.isEmpty() || !password.equals(confirmPasswor)) {
            confirmPasswordLayout.setError(getString(R.string.err_msg_confirm_password));
            focusView(confirmPasswordInput);
            return false;
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * The isEmpty test repeats the caller's check, so this helper is safe to call on its own.
     */
    private static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard is switched to always visible only when the field actually took focus, so the
     * user can correct it at once.
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Posts the sign-up payload from createSignUpJson to the sign-up URL and interprets the
     * numeric "signUp" result.
     */
    class SignUpTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            // The form and the spinner swap places for the duration of the request; each handled
            // outcome below decides whether to swap them back.
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.login_progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String json = strings[0];
            // The request runs on AsyncTask's background thread; the returned map is keyed by HTTP
            // status code, and the body is read back with that code.
            HashMap<Integer, String> mapResult = HttpClient.postRequestForMap(ApiUrls.getServerURL() + ApiUrls.getSignUpUrl(),
                    null, ApiUrls.getHeadersForPutRequest(), json);
            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            try {
                // A 404 is reported as no internet, and the form is restored so the user can
                // retry.
                if (ErrorHelper.getStatusCode(mapResult) == 404) {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                } else if (ErrorHelper.getStatusCode(mapResult) == 422) {
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                    JSONObject status = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (status != null && status.has("message")) {
                        a_2
                                .make(getActivity(), status.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }

                } else if (ErrorHelper.isResponseValid(mapResult)) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (jsonObject.has("signUp")) {
                        // signUp 1 means the account was created: ids, client credentials, GCM
                        // user id and licence are stored, the sign-up flag is set, and the OAuth
                        // login starts.
                        if (jsonObject.getInt("signUp") == 1) {
                            if (jsonObject.has("userID")) {
                                QBApp.getInstance().setlastUserID(jsonObject.getInt("userID"));
                            }
                            if (jsonObject.has("clientID")) {
                                ((StartupActivity) getActivity()).setClientID(jsonObject.getString("clientID"));
                            }

                            if (jsonObject.has("clientSecret")) {
                                ((StartupActivity) getActivity()).setClientSecret(jsonObject.getString("clientSecret"));
                            }

                            if (jsonObject.has("gcmUserID")) {
                                int gcmUserID = jsonObject.getInt("gcmUserID");
                                AppPreferences.saveGcmUserID(getActivity(), gcmUserID);
                            }

                            if (jsonObject.has("licenseNumber"))
                            {
                                String licenseNumber = jsonObject.getString("licenseNumber");
                                AppPreferences.saveLicenceNumber(getActivity(),licenseNumber);
                            }
                            AppPreferences.setISSignUpCall(getActivity(),true);
                            // These getString calls, unlike the guarded reads above, throw
                            // JSONException when a key is missing, which sends control to the
                            // catch block below.
                            callLogin(jsonObject.getString("clientID"), jsonObject.getString("clientSecret"));
                        } else {
                            // For example, signUp -3 with message M opens GlobalDialog type 5 with
                            // M plus proceed_txt; the spinner stays until onActionSelected, where
                            // a positive answer resubmits with checkDevice 0.
                            if (jsonObject.getInt("signUp") == -3){
                                if (jsonObject != null && jsonObject.has("message")) {
                                    new GlobalDialog().openDialog(activity, jsonObject.getString("message") + "\n" + activity.getString(R.string.proceed_txt), 5, MerchantLoginFragment.this);
                                }
                            }else{
                                // Any other signUp value shows the server message in an error
                                // dialog and restores the form.
                                if (jsonObject != null && jsonObject.has("message")) {
                                    AlertDialogWindow.showDialog(getActivity(), "Error", jsonObject.getString("message"), R.drawable.ic_error_black_24dp);
                                }
                                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // This runs whatever the signUp value, so a present message is also passed to
                    // a_2.make after the branches above.
                    if (jsonObject.has("message")) {
                        a_2
                                .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } else {
                    // Invalid responses other than 404 and 422 only restore the form, without a
                    // message.
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of the activity to StartupActivity, ends
                // here with a generic error and the form restored.
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    }

    /**
     * GlobalDialog answer: only a positive answer to dialog type 5 resubmits sign-up; any negative
     * answer restores the form whatever the type.
     */
    @Override
    public void onActionSelected(boolean positiveAction, int dialogType) {
        if (positiveAction) {
            if (dialogType == 5) {
                createSignUpJson(0);
            }
        } else {
            rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the login payload and decides between logging in with existing client credentials and
     * asking the user to pick or add a store.
     */
    class LoginTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.login_progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String json = strings[0];
            HashMap<Integer, String> mapResult = HttpClient.postRequestForMap(ApiUrls.getServerURL() + ApiUrls.getLoginAppUrl(),
                    null, ApiUrls.getHeadersForPutRequest(), json);
            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            try {
                if (ErrorHelper.getStatusCode(mapResult) == 404) {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                } else if (ErrorHelper.getStatusCode(mapResult) == 422) {
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                    JSONObject status = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (status != null && status.has("message")) {
                        // On 422 the server message goes to an error dialog; without one, the
                        // generic login error is used.
                        AlertDialogWindow.showDialog(getActivity(), "Error", status.getString("message"), R.drawable.ic_error_black_24dp);
                    } else {
                        a_2
                                .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }

                } else if (ErrorHelper.isResponseValid(mapResult)) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (jsonObject.has("status")) {
                        // isAdmin defaults to true when the key is absent; userID, chainID and
                        // isDeviceRegistered are read with getInt, so a missing key throws and
                        // lands in the catch block.
                        boolean isAdmin = true;
                        if (jsonObject.has("isAdmin")) {
                            isAdmin = jsonObject.getInt("isAdmin") > 0;
                        }
                        int userId = jsonObject.getInt("userID");
                        int chainId = jsonObject.getInt("chainID");
                        if (jsonObject.has("gcmUserID")) {
                            int gcmUserID = jsonObject.getInt("gcmUserID");
                            AppPreferences.saveGcmUserID(getActivity(), gcmUserID);
                        }
                        boolean isDeviceRegistered = jsonObject.getInt("isDeviceRegistered") > 0;
                        // The status is compared as text, ignoring case, so "true" and "TRUE" both
                        // count as success.
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            JSONArray dataArray = jsonObject.getJSONArray("clientInfo");
                            if (dataArray.length() == 0) {
                                // No client registered for this device yet: let the user pick a store
                                JSONArray storArray = jsonObject.getJSONArray("storeList");
                                // The two lists are filled in the same order, so row i of the
                                // dialog maps to storeIds.get(i); for example, tapping the third
                                // row sends the third store's storeID.
                                List<Integer> storeIds = new ArrayList<>();
                                List<String> storeNames = new ArrayList<>();
                                for (int i = 0; i < storArray.length(); i++) {
                                    JSONObject storeObject = (JSONObject) storArray.get(i);
                                    storeIds.add(storeObject.getInt("storeID"));
                                    storeNames.add(storeObject.getString("storeName"));
                                }
                                // The form is restored before the store dialog opens, so
                                // cancelling the dialog leaves a usable login screen.
                                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                                showStoreListDialog(storeIds, storeNames, userId, chainId, isDeviceRegistered, isAdmin);
                            } else {
                                // Each clientInfo entry starts its own callLogin, so two entries
                                // start two OAuthLoginTasks; userID and licence are saved again on
                                // every pass.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    if (jsonObject.has("userID")) {
                                        int userID = jsonObject.getInt("userID");
                                        QBApp.getInstance().setlastUserID(userID);
                                    }
                                    JSONObject dataObject = (JSONObject) dataArray.get(i);
                                    String clientId = dataObject.getString("client_id");
                                    String clientSecret = dataObject.getString("client_secret");
                                    if (jsonObject.has("licenseNumber"))
                                    {
                                        String licenseNumber = jsonObject.getString("licenseNumber");
                                        AppPreferences.saveLicenceNumber(getActivity(),licenseNumber);
                                    }
                                    callLogin(clientId, clientSecret);
                                }
                            }
                        }
                    } else {
                        // A body without "status" shows only its message, in an error dialog.
                        if (jsonObject.has("message")) {
                            AlertDialogWindow.showDialog(getActivity(), "Error", jsonObject.getString("message"), R.drawable.ic_error_black_24dp);
                        }
                    }
                } else {
                    // Logs the validity flag under LOGING_FIRST before showing the login error.
                    ErrorHelper.LogE("LOGING_FIRST", "" + ErrorHelper.isResponseValid(mapResult));
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ErrorHelper.LogE("LOGING_FIRST", "" + e);
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * The list and id arguments are captured by the listeners below, so the Done button always
     * refers to the stores from the login response that opened this dialog.
     */
    public void showStoreListDialog(List<Integer> storeIds, List<String> storeNames, int userID, int chainID, boolean isDeviceRegistered, boolean isAdmin) {
        storeListDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        storeListDialog.setContentView(R.layout.dialog_list_stores);
        storeListDialog.setCanceledOnTouchOutside(false);
        // Each show starts in "pick existing store" mode with row 0 selected.
        isAddingNewStore = false;
        selectedStoreIndex = 0;
        storeListDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        storeListDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Adding a store is offered only when the device is not yet registered and the user is an
        // admin; either condition alone hides the add-store row.
        if (isDeviceRegistered) {
            storeListDialog.findViewById(R.id.add_store_container).setVisibility(View.GONE);
        }
        if (!isAdmin) {
            storeListDialog.findViewById(R.id.add_store_container).setVisibility(View.GONE);
        }
        // Single-choice rows show a radio mark for the checked store.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_single_choice, storeNames);
        ((ListView) storeListDialog.findViewById(R.id.store_list)).setAdapter(adapter);
        ((ListView) storeListDialog.findViewById(R.id.store_list)).clearChoices();
        ((ListView) storeListDialog.findViewById(R.id.store_list)).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        ((ListView) storeListDialog.findViewById(R.id.store_list)).setItemChecked(0, true);
        adapter.notifyDataSetChanged();
        ((ListView) storeListDialog.findViewById(R.id.store_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Tapping a store also leaves add-store mode, so Done then uses
                // GenerateClientTask.
                selectedStoreIndex = position;
                isAddingNewStore = false;
                // "4" and "3" are the unchecked and checked states of the add-store toggle
                ((TextView) storeListDialog.findViewById(R.id.add_new_store_toggle)).setText("4");
            }
        });
        storeListDialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the password field's window token, which belongs to the
                // same activity window.
                hideSoftKeyboard(passwordInput);
                // Both buttons are disabled to block a second submission; the store tasks
                // re-enable them in their failure branches.
                storeListDialog.findViewById(R.id.bt_done).setEnabled(false);
                storeListDialog.findViewById(R.id.bt_cancel).setEnabled(false);
                try {
                    if (!isAddingNewStore) {
                        // With an empty store list this get throws IndexOutOfBoundsException,
                        // which the catch below turns back into enabled buttons.
                        int storeId = storeIds.get(selectedStoreIndex);
                        JSONObject object = new JSONObject();
                        object.put("userID", userID);
                        object.put("storeID", storeId);
                        object.put("serialNumber", serialNumber);
                        // The manufacturer, model and hardware serial are sent with the app
                        // serial, so the server can register the device with the chosen store.
                        object.put("manufacturer", CommonUtils.getDeviceManufacturer());
                        object.put("modelNumber", CommonUtils.getDeviceName());
                        object.put("deviceSerialNumber", CommonUtils.getSerialNumber());
                        new GenerateClientTask().execute(object.toString());
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("userID", userID);
                        object.put("serialNumber", serialNumber);
                        object.put("manufacturer", CommonUtils.getDeviceManufacturer());
                        object.put("modelNumber", CommonUtils.getDeviceName());
                        object.put("deviceSerialNumber", CommonUtils.getSerialNumber());
                        // chainID is passed as a string second argument, which AddStoreTask puts
                        // into the request path.
                        new AddStoreTask().execute(object.toString(), "" + chainID);
                    }
                } catch (Exception e) {
                    // When building the request fails, the buttons are re-enabled so the user can
                    // try again.
                    storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                    storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
        storeListDialog.findViewById(R.id.add_store_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning add-store off moves the list to row 0 without changing
                // selectedStoreIndex, so Done uses the last tapped row.
                if (isAddingNewStore) {
                    isAddingNewStore = false;
                    ((ListView) storeListDialog.findViewById(R.id.store_list)).setSelection(0);
                    adapter.notifyDataSetChanged();
                    ((TextView) storeListDialog.findViewById(R.id.add_new_store_toggle)).setText("4");
                } else {
                    ((ListView) storeListDialog.findViewById(R.id.store_list)).clearChoices();
                    adapter.notifyDataSetChanged();
                    isAddingNewStore = true;
                    ((TextView) storeListDialog.findViewById(R.id.add_new_store_toggle)).setText("3");
                }
            }
        });
        storeListDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cancel controls only dismiss the dialog; the login form was already
                // restored before it opened.
                storeListDialog.dismiss();
            }
        });
        storeListDialog.findViewById(R.id.list_store_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeListDialog.dismiss();
            }
        });
        storeListDialog.show();
    }


    /**
     * Reports the current mode to code outside the fragment.
     */
    public boolean checkSignUpPage() {
        return isSignUpMode;
    }

    /**
     * Full reset to the login layout: it clears every input, removes errors, sets the password IME
     * action back to DONE and hides the sign-up-only fields; it needs the views bound by the
     * posted runnable.
     */
    public void updateSignUpStatus() {
        isSignUpMode = false;
        ((EditText) rootView.findViewById(R.id.input_password)).setImeOptions(EditorInfo.IME_ACTION_DONE);
        ((TextView) rootView.findViewById(R.id.tv_queue_buster)).setText(activity.getString(R.string.login_txt));
        rootView.findViewById(R.id.back_arrow).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.login_button)).setText(activity.getString(R.string.login));
        ((TextView) rootView.findViewById(R.id.new_user_button)).setText(activity.getString(R.string.sign_up));
        ((TextView) rootView.findViewById(R.id.new_user_button)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_or)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.forgot_password)).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.logo).setVisibility(View.VISIBLE);
        ((EditText) rootView.findViewById(R.id.input_name)).getText().clear();
        ((EditText) rootView.findViewById(R.id.input_password)).getText().clear();
        ((EditText) rootView.findViewById(R.id.input_mobile)).getText().clear();
        ((EditText) rootView.findViewById(R.id.input_email)).getText().clear();
        ((EditText) rootView.findViewById(R.id.input_confirm_password)).getText().clear();
        // As in the new-user handler, errors are disabled after the clears, because clearing fires
        // the validators.
        confirmPasswordLayout.setErrorEnabled(false);
        nameLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
        mobileLayout.setErrorEnabled(false);
        nameLayout.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.GONE);
        countryCodePicker.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.country_selection_layout).setVisibility(View.GONE);
        confirmPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the server for client credentials for the chosen existing store, then logs in with
     * them.
     */
    class GenerateClientTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            // Uses the name field's window token to close the keyboard opened by the store dialog.
            hideSoftKeyboard((EditText) rootView.findViewById(R.id.input_name));
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.login_progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String json = strings[0];
            HashMap<Integer, String> mapResult = HttpClient.postRequestForMap(ApiUrls.getServerURL() + ApiUrls.getGenerateClientUrl(),
                    null, ApiUrls.getHeadersForPutRequest(), json);
            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            try {
                if (ErrorHelper.getStatusCode(mapResult) == 404) {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                } else if (ErrorHelper.getStatusCode(mapResult) == 422) {
                    // On 422 the dialog buttons are re-enabled so another store can be chosen.
                    storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                    storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                    JSONObject status = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (status != null && status.has("message")) {
                        a_2
                                .make(getActivity(), status.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    } else {
                        a_2
                                .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }

                } else if (ErrorHelper.isResponseValid(mapResult)) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            // The store dialog closes only on a "true" status; the client id and
                            // secret are required and throw if missing.
                            storeListDialog.dismiss();
                            if (jsonObject.has("userID")) {
                                QBApp.getInstance().setlastUserID(jsonObject.getInt("userID"));
                            }
                            String clientId = jsonObject.getString("clientID");
                            String clientSecret = jsonObject.getString("clientSecret");
                            if (jsonObject.has("licenseNumber")) {
                                String licenseNumber = jsonObject.getString("licenseNumber");
                                AppPreferences.saveLicenceNumber(getActivity(), licenseNumber);
                            }
                            if (jsonObject.has("gcmUserID")) {
                                int gcmUserID = jsonObject.getInt("gcmUserID");
                                AppPreferences.saveGcmUserID(getActivity(), gcmUserID);
                            }
                            callLogin(clientId, clientSecret);
                        } else {
                            // A status other than "true" keeps the dialog open with its buttons
                            // re-enabled.
                            a_2
                                    .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                            storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                            storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                            rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Logged under LOGIN_THIRD; the catch below logs under LOGIN_FOURTH.
                    ErrorHelper.LogE("LOGIN_THIRD", "" + ErrorHelper.isResponseValid(mapResult));
                    storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                    storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ErrorHelper.LogE("LOGIN_FOURTH", "" + e);
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Saves the client credentials and exchanges them for an OAuth token off the main thread, then
     * routes to chain info or to the setup downloads.
     */
    private class OAuthLoginTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rootView.findViewById(R.id.login_progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Argument order is clientId, clientSecret, serial, as passed by callLogin.
            String clientId = strings[0];
            String clientSecret = strings[1];
            String serialNumber = strings[2];
            // The credentials are stored before the token request, so they stay saved even if that
            // request fails.
            AppPreferences.saveClientId(activity, clientId);
            AppPreferences.saveClientSecret(activity, clientSecret);
            boolean status = false;
            try {
                // Any exception during the token request is logged and reported as failure
                // (false).
                status = ApiUrls.getOAuthToken(clientId, clientSecret, serialNumber);
            } catch (Exception e) {
                ErrorHelper.LogE("CLIENT_RESPONSE2", e);
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                AppPreferences.setGcmInserInfoSendStatus(getActivity(), true);
                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                // When the chain's industry is empty, StartupActivity shows the chain info;
                // otherwise the setup download starts, but only while the fragment is still
                // attached to a StartupActivity.
                if (StringUtils.isEmpty(ChainReceiptSync.getChainInfo().getIndustry())) {
                    ((StartupActivity) getActivity()).showChainInfo();
                } else {
                    if (getActivity() != null && getActivity() instanceof StartupActivity) {
                        showProgressDialog();
                    }
                }
            } else {
                // On failure the form controls are made visible again so the user can retry login.
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                rootView.findViewById(R.id.login_button).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.input_name).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.input_password).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.serial_number_tv).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * THREAD_POOL_EXECUTOR lets the token request run in parallel instead of queuing behind other
     * AsyncTasks on the default serial executor; the serialNumber field is read at call time.
     */
    public void callLogin(String clientId, String clientSecret) {
        new OAuthLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clientId, clientSecret, serialNumber);
    }

    /**
     * Called by SetupQueueBuster when setup ends; the sync flag is saved with the result in both
     * cases.
     */
    @Override
    public void taskCompleted(boolean success, String info) {
        // progressDialog exists only if showProgressDialog ran first, which is the only place this
        // fragment is handed to SetupQueueBuster.
        progressDialog.dismiss();

        if (success) {
            AppPreferences.setSyncFlagInPref(QBApp.getInstance(), success);
            ((StartupActivity) getActivity()).showChainInfo();
        } else {
            AppPreferences.setSyncFlagInPref(QBApp.getInstance(), success);
            a_2
                    .make(getActivity(), getActivity().getString(R.string.error_in_login), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            rootView.findViewById(R.id.login_button).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.input_name).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.input_password).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.serial_number_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a non-cancellable dialog with a 0–100 progress bar while SetupQueueBuster works
     * through the setup URLs; the user cannot dismiss it, only taskCompleted does.
     */
    public void showProgressDialog() {
        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        Drawable customDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
        ProgressBar mProgress = (ProgressBar) progressDialog.findViewById(R.id.circularProgressbar);
        // Progress starts at 0 with the secondary track full at 100, so the drawable shows an
        // empty ring over a full background.
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
        mProgress.setProgressDrawable(customDrawable);
        HashMap<String, String> eventSetupMap = new HashMap<>();
        // The setup URLs depend on the chain's industry
        String industry = ChainReceiptSync.getChainInfo().getIndustry();
        LinkedHashMap<String, String> hashMap = null;
        // "FOOD" is matched ignoring case; every other industry gets the retail and grocery URL
        // set. A LinkedHashMap keeps insertion order when iterated.
        if (industry.equalsIgnoreCase("FOOD")) {
            hashMap = ApiUrls.getUrlForFood();
        } else {
            hashMap = ApiUrls.getUrlForRetailAndGrocery();
        }
        // SetupQueueBuster gets this fragment as its listener, along with the progress bar, text
        // and image views it updates.
        new SetupQueueBuster(getActivity(), this, mProgress, (TextView) progressDialog.findViewById(R.id.tv_progress), (ImageView) progressDialog.findViewById(R.id.sliding_images)).execute(hashMap);
        // The dialog is sized through CommonUtils before it is shown.
        progressDialog.getWindow().setAttributes(CommonUtils.getDialogSize(progressDialog, getActivity()));
        progressDialog.show();
    }

    /**
     * Verified-OTP path of sign-up; it passes checkDevice 1, while the -3 confirmation passes 0.
     */
    public void submitAfterValidateOtp() {
        createSignUpJson(1);
    }

    /**
     * The server checks the typed code against the OTP request it sent (verifyLoginOtp); onVerified runs once it
     * agrees.
     */
    public void verifyOtp(String requestID, String otp, final Runnable onVerified) {
        JsonObject object = new JsonObject();
        // The phone number and code are read from the fields again at verification time, so they
        // must still match what the OTP was requested for.
        object.addProperty("phone", mobileInput.getText().toString().trim());
        object.addProperty("phoneCode", countryCodePicker.getSelectedCountryCode());
        object.addProperty("requestID", requestID);
        object.addProperty("otp", otp);
        // Retrofit runs the callback on the main thread, so onVerified can touch views directly.
        ApiServiceFactory2.getClientAPIService().verifyOtp(object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs a 2xx response whose body has a boolean "status" equal to true;
                // any other reply counts as an invalid OTP.
                if (response.isSuccessful() && response.body().has("status") && response.body().get("status").getAsBoolean()) {
                    onVerified.run();
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.invalid_otp));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure shows a generic error; onVerified does not run.
                a_2
                        .make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    /**
     * Requests a fresh OTP with the same contact fields as the first request, except the country
     * name.
     */
    public void generateNewOtp() {
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", mobileInput.getText().toString().trim());
            object.put("phoneCode", countryCodePicker.getSelectedCountryCode());
            object.put("username",nameInput.getText().toString());
            object.put("email",emailInput.getText().toString());
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                new OtpRequestTask().execute(object.toString());
            } else {
                // Offline, only a toast is shown and no request starts.
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the contact details to the OTP URL and, on success, opens OTPDialog with the server's
     * requestID.
     */
    private class OtpRequestTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rootView.findViewById(R.id.login_progress).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.GONE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String json = strings[0];
            try {
                // Any exception is logged and null is returned to onPostExecute.
                return HttpClient.postRequestForMap(ApiUrls.getServerURL() + ApiUrls.getOtpUrl(), null, ApiUrls.getHeadersForPutRequest(), json);
            } catch (Exception e) {
                ErrorHelper.LogE("QBLoginFragment", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> otpResponse) {
            super.onPostExecute(otpResponse);
            // The form is restored before the outcome is examined, so every branch below starts
            // with the form visible.
            rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);

            if (ErrorHelper.getStatusCode(otpResponse) == 404) {
                a_2
                        .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));

                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
            } else if (ErrorHelper.getStatusCode(otpResponse) == 422) {
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error_sending_otp), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));

            } else if (ErrorHelper.isResponseValid(otpResponse)) {
                try {
                    JSONObject jsonObject = ErrorHelper.stringToJson(otpResponse.get(ErrorHelper.getStatusCode(otpResponse)));
                    // "status" is numeric here, and any value above 0 means the OTP was sent.
                    if (jsonObject.getInt("status") > 0) {
                        ((StartupActivity) getActivity()).checkSmsPermission();
                        String requestID = jsonObject.getString("requestID");
                        // requestID goes to OTPDialog; verifyOtp takes a requestID together with
                        // the typed code.
                        otpDialog = new OTPDialog();
                        otpDialog.showDialog(getActivity(), requestID, MerchantLoginFragment.this, null);
                        if (jsonObject.has("message")) {
                            a_2
                                    .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            a_2
                                    .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    // A malformed body or a missing requestID ends with the OTP send error.
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.error_sending_otp), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            } else {
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error_sending_otp), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * A null field is ignored; otherwise its window token is used to close the keyboard.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showForgotPasswordDialog() {
        // A dialog left open is dismissed before a new one replaces it, so only one exists at a
        // time.
        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
            forgotPasswordDialog.dismiss();
        }
        forgotPasswordDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        forgotPasswordDialog.setContentView(R.layout.dialog_forgot_password);
        forgotPasswordDialog.setCanceledOnTouchOutside(false);
        ((TextView) forgotPasswordDialog.findViewById(R.id.email_header_txt)).setText(getString(R.string.forgot_password));
        ((EditText) forgotPasswordDialog.findViewById(R.id.et_email_address)).setVisibility(View.GONE);
        forgotPasswordDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                forgotPasswordDialog.dismiss();
            }
        });
        // The dialog has two stages, chosen by whether the OTP input is visible; CheckEmailTask
        // makes it visible when the username is accepted.
        forgotPasswordDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Once the OTP field is shown the button verifies the OTP, otherwise it requests one
                    if (forgotPasswordDialog.findViewById(R.id.input_otp).getVisibility() == View.VISIBLE) {
                        forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                        forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                        JSONObject object = new JSONObject();
                        object.put("otp", ((EditText) forgotPasswordDialog.findViewById(R.id.et_enter_otp)).getText().toString());
                        // The username is sent again with the OTP so the server can match the code
                        // to that account.
                        object.put("username", ((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString());
                        userEmail = ((EditText) forgotPasswordDialog.findViewById(R.id.et_email_address)).getText().toString();
                        new CheckOtpTask().execute(object.toString());
                    } else {
                        // An empty username only gets an inline error, and no request is sent.
                        if (((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString().length() == 0) {
                            ((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).setError(getString(R.string.enter_username));
                        } else {
                            forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                            forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            JSONObject object = new JSONObject();
                            object.put("username", ((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString());
                            forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            new CheckEmailTask().execute(object.toString());
                        }
                    }
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        });
        forgotPasswordDialog.show();
    }

    /**
     * Sends the username to the check-email URL with the authorised headers from getHeaders;
     * getCheckEmail already holds the full URL, with no server prefix added.
     */
    class CheckEmailTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String jsonString = strings[0];
            HashMap<Integer, String> mapResult = HttpClient.postRequestForMap(ApiUrls.getCheckEmail(),
                    null, ApiUrls.getHeaders(), jsonString);
            // Refresh the OAuth token and retry once on an auth error
            if (ErrorHelper.getStatusCode(mapResult) == 403 || ErrorHelper.getStatusCode(mapResult) == 401) {
                // A second 401 or 403 is returned as it is, with no further retry.
                ApiUrls.setOAuthToken();
                mapResult = HttpClient.postRequestForMap(ApiUrls.getCheckEmail(),
                        null, ApiUrls.getHeaders(), jsonString);
            }
            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            super.onPostExecute(mapResult);
            // The dialog buttons come back on every result, valid or not.
            forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if (ErrorHelper.isResponseValid(mapResult)) {
                try {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    // A true status moves the dialog to its OTP stage: the OTP views appear and
                    // the button becomes "Verify".
                    if (jsonObject.getBoolean("status")) {
                        if (jsonObject.has("message")) {
                            a_2
                                    .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                        forgotPasswordDialog.findViewById(R.id.otp_txt).setVisibility(View.VISIBLE);
                        ((TextView) forgotPasswordDialog.findViewById(R.id.done)).setText("Verify");
                        forgotPasswordDialog.findViewById(R.id.et_enter_otp).setVisibility(View.VISIBLE);
                        forgotPasswordDialog.findViewById(R.id.input_otp).setVisibility(View.VISIBLE);
                    } else {
                        if (jsonObject.has("message")) {
                            a_2
                                    .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                    }
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } else {
                // isAdded guards getString, which needs the fragment to be attached.
                if (isAdded()) {
                    a_2
                            .make(getActivity(), getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        }
    }

    /**
     * Sends the OTP and username to the check-OTP URL; on success it replaces the forgot-password
     * dialog with the reset dialog.
     */
    class CheckOtpTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String jsonString = strings[0];
            HashMap<Integer, String> mapResult = HttpClient.postRequestForMap(ApiUrls.getCheckOtp(),
                    null, ApiUrls.getHeaders(), jsonString);
            // Refresh the OAuth token and retry once on an auth error
            if (ErrorHelper.getStatusCode(mapResult) == 403 || ErrorHelper.getStatusCode(mapResult) == 401) {
                ApiUrls.setOAuthToken();
                mapResult = HttpClient.postRequestForMap(ApiUrls.getCheckOtp(),
                        null, ApiUrls.getHeaders(), jsonString);
            }

            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            super.onPostExecute(mapResult);
            forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if (ErrorHelper.isResponseValid(mapResult)) {
                try {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (jsonObject.getBoolean("status")) {
                        if (jsonObject.has("message")) {
                            a_2
                                    .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                        // The dialog is dismissed on a true status even when no userID follows, in
                        // which case no reset dialog opens.
                        forgotPasswordDialog.dismiss();
                        if (jsonObject.has("userID")) {
                            int userId = jsonObject.getInt("userID");
                            showResetPasswordDialog(userId);
                        }

                    } else {
                        if (jsonObject.has("message")) {
                            AlertDialogWindow.showDialog(getActivity(), getString(R.string.error), jsonObject.getString("message"), R.drawable.ic_error_black_24dp);
                        }
                    }
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } else {
                if (isAdded()) {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        }
    }

    /**
     * Fills the OTP dialog's field with a code; it is ignored until an OTP request has created the
     * dialog.
     */
    public void addOtp(String otp) {
        if (otpDialog != null) {
            otpDialog.setOtpValue(otp);
        }
    }

    /**
     * Reuses the change-password layout with the old-password field and label hidden; userId comes
     * from CheckOtpTask.
     */
    public void showResetPasswordDialog(int userId) {
        resetPasswordDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        resetPasswordDialog.setContentView(R.layout.dialog_change_password);
        resetPasswordDialog.setCanceledOnTouchOutside(false);
        ((TextView) resetPasswordDialog.findViewById(R.id.header_txt)).setText("Reset Password");
        resetPasswordDialog.findViewById(R.id.et_old_password).setVisibility(View.GONE);
        resetPasswordDialog.findViewById(R.id.tv_old_password_label).setVisibility(View.GONE);
        // These fields are bound again on each show, so the reset validators always refer to the
        // latest dialog.
        newPasswordInput = (EditText) resetPasswordDialog.findViewById(R.id.et_new_password);
        confirmNewPasswordInput = (EditText) resetPasswordDialog.findViewById(R.id.et_confirm_password_change);
        newPasswordLayout = (TextInputLayout) resetPasswordDialog.findViewById(R.id.input_new_password);
        confirmNewPasswordLayout = (TextInputLayout) resetPasswordDialog.findViewById(R.id.input_conform_password);
        newPasswordInput.addTextChangedListener(new MerchantLoginFragment.PasswordTextWatcher(newPasswordInput));
        confirmNewPasswordInput.addTextChangedListener(new MerchantLoginFragment.PasswordTextWatcher(confirmNewPasswordInput));
        resetPasswordDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isConnectedToInternet(activity)) {
                    // Both validators run only when connected; && stops at the first failure, so
                    // only that field gets focus.
                    if (validateNewPassword() && validateConfirmNewPassword()) {
                        try {
                            JSONObject object = new JSONObject();
                            // Sends userEmail from the forgot-password dialog together with the
                            // user id and both new-password values.
                            object.put("email", userEmail);
                            object.put("user", userId);
                            object.put("newPassword", newPasswordInput.getText().toString());
                            object.put("confirmPassword", confirmNewPasswordInput.getText().toString());
                            new MerchantLoginFragment.ResetPasswordTask().execute(object.toString());
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }

                    }
                } else {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        });
        resetPasswordDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordDialog.dismiss();
            }
        });
        resetPasswordDialog.show();
    }

    /**
     * Same pattern as FieldValidationWatcher, for the two reset-password inputs.
     */
    private class PasswordTextWatcher implements TextWatcher {
        private View view;

        private PasswordTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_new_password:
                    validateNewPassword();
                    break;
                case R.id.et_confirm_password_change:
                    validateConfirmNewPassword();
                    break;
            }
        }
    }

    /**
     * Same rules as validatePassword: the trimmed text must not be empty, and the raw length must
     * be from 6 to 20 inclusive.
     */
    private boolean validateNewPassword() {
        if (newPasswordInput.getText().toString().trim().isEmpty()) {
            newPasswordLayout.setError(getString(R.string.err_msg_password));
            focusView(newPasswordInput);
            return false;
        } else if (newPasswordInput.getText().toString().length() < 6) {
            newPasswordLayout.setError(getString(R.string.err_msg_password_length));
            focusView(newPasswordInput);
            return false;
        } else if (newPasswordInput.getText().toString().length() > 20) {
            newPasswordLayout.setError(getString(R.string.err_msg_password_length_max));
            focusView(newPasswordInput);
            return false;
        } else {
            newPasswordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Trimmed comparison, as in validateConfirmPassword; an empty confirmation fails.
     */
    private boolean validateConfirmNewPassword() {
        String password = newPasswordInput.getText().toString().trim();
        String confirmPasswor = confirmNewPasswordInput.getText().toString().trim();
        if (confirmPasswor.isEmpty() || !password.equals(confirmPasswor)) {
            confirmNewPasswordLayout.setError(getString(R.string.err_msg_confirm_password));
            focusView(confirmNewPasswordInput);
            return false;
        } else {
            confirmNewPasswordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Posts the new password, retrying once after refreshing the OAuth token, and stores the
     * result through DatabaseHelper on success.
     */
    private class ResetPasswordTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resetPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
            resetPasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String jsonString = strings[0];
            // Starting with an empty map means an exception returns an empty result instead of
            // null.
            HashMap<Integer, String> mapResult = new HashMap<>();
            try {
                mapResult = HttpClient.postRequestForMap(ApiUrls.getResetPasswordUrl(),
                        null, ApiUrls.getHeaders(), jsonString);
                // Refresh the OAuth token and retry once on an auth error
                if (ErrorHelper.getStatusCode(mapResult) == 403 || ErrorHelper.getStatusCode(mapResult) == 401) {
                    ApiUrls.setOAuthToken();
                    mapResult = HttpClient.postRequestForMap(ApiUrls.getResetPasswordUrl(),
                            null, ApiUrls.getHeaders(), jsonString);
                }
            } catch (Exception e) {
                ErrorHelper.LogE("QBLoginFragment", e);
            }

            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            super.onPostExecute(mapResult);
            resetPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            resetPasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            // A 422 gets a generic message, and the dialog stays open for another attempt.
            if (ErrorHelper.getStatusCode(mapResult) == 422) {
                a_2
                        .make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));

            } else if (ErrorHelper.isResponseValid(mapResult)) {
                try {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (jsonObject.getBoolean("status")) {
                        // Only a true status that carries requestID updates the stored password
                        // record (userID, then requestID), shows the success message and closes
                        // the dialog; a true status without requestID leaves the dialog open with
                        // no message.
                        if (jsonObject.has("requestID")) {
                            String requestId = jsonObject.getString("requestID");
                            String userId = jsonObject.getString("userID");
                            DatabaseHelper.getsInstance(getActivity()).updatePasswordWithID(userId, requestId);
                            a_2
                                    .make(getActivity(), getActivity().getString(R.string.password_changed_msg), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                            resetPasswordDialog.dismiss();
                        }
                    } else {
                        // A false status without "message" throws here and ends in the catch,
                        // which shows the generic error.
                        a_2
                                .make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    a_2
                            .make(getActivity(), getString(R.string.error), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            } else {
                a_2
                        .make(getActivity(), getString(R.string.error), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Builds signup_message followed by a tappable terms link, " and", and a tappable " Privacy
     * Policy" link.
     */
    private void makeTermsClickable(TextView tv_terms) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.signup_message));
        SpannableString terms = new SpannableString(getString(R.string.terms_of_services));
        builder.append(terms);
        // The terms span covers exactly the text just appended: if the builder is 40 characters
        // and terms_of_services is 16, the span runs from 24 to 40.
        builder.setSpan(new ClickableSpan() {
            public void onClick(View textView) {
                // Tapping opens the terms page through ACTION_VIEW, which usually means a browser.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/terms?device=1"));
                startActivity(i);
            }
        }, builder.length() - getString(R.string.terms_of_services).length(), builder.length(), 0);
        builder.append(" and");
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 32, builder.length(), 0);
        SpannableString privacy = new SpannableString(" Privacy Policy");
        builder.append(privacy);
        builder.setSpan(new ClickableSpan() {
            public void onClick(View textView) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/privacy?device=1"));
                startActivity(i);
            }
        }, builder.length() - 15, builder.length(), 0);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would not respond.
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());
        tv_terms.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Creates a new store under the user's chain and logs in with the client credentials returned
     * for it.
     */
    class AddStoreTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            ((StartupActivity) getActivity()).showProgress(getString(R.string.creating_store), false);
            rootView.findViewById(R.id.sign_up_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.login_progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String json = strings[0];
            String chainId = strings[1];
            // The URL is built as server + add-store base + chainId + "/addStore"; for example,
            // chainId "7" ends the path with "7/addStore".
            HashMap<Integer, String> mapResult = HttpClient.postRequestForMap(ApiUrls.getServerURL() + ApiUrls.getAddStoreUrl() + chainId + "/addStore",
                    null, ApiUrls.getHeadersForPutRequest(), json);
            return mapResult;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> mapResult) {
            try {
                ((StartupActivity) getActivity()).hideProgress();
                if (ErrorHelper.getStatusCode(mapResult) == 404) {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                } else if (ErrorHelper.getStatusCode(mapResult) == 422) {
                    storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                    storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                    JSONObject status = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    if (status != null && status.has("message")) {
                        a_2
                                .make(getActivity(), status.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    } else {
                        a_2
                                .make(getActivity(), getActivity().getString(R.string.error_in_adding_store), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }

                } else if (ErrorHelper.isResponseValid(mapResult)) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(mapResult.get(ErrorHelper.getStatusCode(mapResult)));
                    // Success needs a "status" of "true"; clientID and clientSecret are then
                    // required and throw if missing.
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("true")) {
                        storeListDialog.dismiss();
                        if (jsonObject.has("userID")) {
                            QBApp.getInstance().setlastUserID(jsonObject.getInt("userID"));
                        }
                        String clientId = jsonObject.getString("clientID");
                        String clientSecret = jsonObject.getString("clientSecret");
                        if (jsonObject.has("licenseNumber")) {
                            String licenseNumber = jsonObject.getString("licenseNumber");
                            AppPreferences.saveLicenceNumber(getActivity(), licenseNumber);
                        }
                        callLogin(clientId, clientSecret);
                    }
                } else {
                    a_2
                            .make(getActivity(), getActivity().getString(R.string.error_in_adding_store), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                    storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                    rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // After an exception the dialog buttons are re-enabled and the login button is
                // shown again.
                storeListDialog.findViewById(R.id.bt_done).setEnabled(true);
                storeListDialog.findViewById(R.id.bt_cancel).setEnabled(true);
                a_2
                        .make(getActivity(), getActivity().getString(R.string.error), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                rootView.findViewById(R.id.login_progress).setVisibility(View.GONE);
                rootView.findViewById(R.id.login_button).setVisibility(View.VISIBLE);
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    }
}
