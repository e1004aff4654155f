/*
 * Runs the sign-in, sign-up and forgot-password screens as the view half of a presenter pair.
 * setUp binds the layout with ButterKnife and attaches a SignInPresenterImpl. Click listeners
 * build Gson JsonObject payloads from the form fields and pass them to the presenter, which
 * answers through the SignInView callbacks (validateUserFields, showOtpDialog,
 * updateForgetPasswordOtpView, resetPassword and others). On marked devices, whose manufacturer
 * and model name contains the fixed marker, sign-in shrinks to a mobile-number form, and a POS ID
 * is requested over a Messenger and saved in AppPreferences. That ID then fills plutusTerminalID
 * and partnerDeviceRefID in later payloads. The flags signUpMode, usernameLoginMode,
 * hideSignUpButton and thirdPartyChainEnabled are shared by listeners and callbacks and pick both
 * the layout and the payload.
 */
package com.ixvefen.application.mpos.activities.SingIn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Registration.NewRegistrationActivity;
import com.ixvefen.application.mpos.activities.SingIn.SignInPresenter.SignInPresenterImpl;
import com.ixvefen.application.mpos.activities.SingIn.SingInView.SignInView;
import com.ixvefen.application.mpos.activities.WebViewActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ListItemClick;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.PineLabClientId;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.h.a.a.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SignInView so the presenter can drive this screen. Every callback touches views bound
 * in setUp, so callbacks are only valid between setUp and onDestroy.
 */
public class SignInFragment extends BaseFragment2 implements SignInView {

    public static String TAG = SignInFragment.class.getSimpleName();
    /**
     * ButterKnife fills the fields below in setUp. They stay null until then and must not be used
     * after onDestroy unbinds them. The sign-in username field doubles as the mobile-number field
     * on marked devices.
     */
    @BindView(R.id.et_username)
    EditText etSignInUsername;

    @BindView(R.id.et_password)
    EditText etSignInPassword;

    @BindView(R.id.et_signup_username)
    EditText etSignUpUsername;

    @BindView(R.id.et_email)
    EditText etSignUpEmail;

    @BindView(R.id.et_phone)
    EditText etSignUpPhone;

    @BindView(R.id.et_sign_up_password)
    EditText etSignUpPassword;

    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    @BindView(R.id.sign_up)
    TextView signUpButton;

    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;

    @BindView(R.id.input_layout_email)
    TextInputLayout inputSignUpEmail;

    @BindView(R.id.input_layout_phone)
    TextInputLayout inputSignUpPhone;

    @BindView(R.id.input_layout_username)
    TextInputLayout inputSignInUserName;

    @BindView(R.id.input_layout_password)
    TextInputLayout inputSignInPassword;

    @BindView(R.id.input_layout_sign_up_username)
    TextInputLayout inputSignUpUserName;

    @BindView(R.id.input_layout_sign_up_password)
    TextInputLayout inputSignUpPassword;

    @BindView(R.id.input_layout_confirm_password)
    TextInputLayout inputConfirmPassword;

    @BindView(R.id.tv_demo)
    TextView tvDemo;

    @BindView(R.id.tv_continue)
    TextView tvContinueLogin;

    @BindView(R.id.tv_sign_up_continue)
    TextView tvContinueSignUp;

    @BindView(R.id.tv_header_msg)
    TextView tvHeading;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_terms)
    TextView tvTearmsCondition;

    @BindView(R.id.tv_sub_heading)
    TextView tvSubHeading;

    @BindView(R.id.ll_header)
    RelativeLayout layoutHeader;

    @BindView(R.id.phone_code)
    CountryCodePicker mPhoneCodePicker;

    @BindView(R.id.layout_sign_up)
    RelativeLayout layoutSignUp;

    @BindView(R.id.layout_sign_in)
    RelativeLayout layoutSignIn;

    @BindView(R.id.ll_top_header)
    RelativeLayout layoutTopHeader;

    @BindView(R.id.phone_code1)
    CountryCodePicker countryCodePicker1;

    @BindView(R.id.tv_username_label)
    TextView tvUsernameLabel;

    @BindView(R.id.tv_password_label)
    TextView tvPasswordLabel;

    @BindView(R.id.tv_or)
    TextView tvOr;

    @BindView(R.id.tv_login_with_username)
    TextView tvLoginWithUsername;

    @BindView(R.id.tv_serial_no)
    TextView tvSerialNo;

    /**
     * The five sign-up labels are flagged mandatory in onActivityCreated and not in the layout.
     */
    @BindView(R.id.tvSignupPhoneLabel)
    TextViewSemiBold tvSignUpPhoneLabel;
    @BindView(R.id.tvSignupConfirmPassLabel)
    TextViewSemiBold tvSignupConfirmPassLabel;
    @BindView(R.id.tvSignupPassLabel)
    TextViewSemiBold tvSignupPassLabel;
    @BindView(R.id.tv_email_label)
    TextViewSemiBold tvSignupUpEmailLabel;
    @BindView(R.id.tv_signup_name_label)
    TextViewSemiBold tvSignupUsernameLabel;



    /**
     * Rebuilt on every showForgotPasswordDialog call. updateForgetPasswordOtpView and
     * updateVerifyOtpResponse use it without a null check, so they must only run after that dialog
     * has been created.
     */
    Dialog forgotPasswordDialog;
    /**
     * Only one OTP dialog exists at a time: showOtpDialog dismisses any showing instance before
     * building a new one. setOTPInputError expects it to be non-null.
     */
    private Dialog otpDialog;
    private SignInPresenterImpl presenter;
    private View rootView;
    private Unbinder unbinder;
    /**
     * These four are reassigned each time showResetPasswordDialog builds the dialog.
     * validateNewPassword and validateConfirmPassword read them, so they are null before the first
     * reset dialog.
     */
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    /**
     * Read by the resetPassword callback, which expects showResetPasswordDialog to have created
     * it.
     */
    Dialog resetPasswordDialog;
    /**
     * Tap counters for the hidden serial-number features. headingTapCount resets after three taps.
     * serialTapCount is tested with == 3 and is not reset here, so the manual POS ID dialog opens
     * on the third tap only.
     */
    int serialTapCount, headingTapCount;
    /**
     * signUpMode is toggled through updateLayout by the sign-up button. hideSignUpButton becomes
     * true once the user picks username login and then keeps the button hidden in showSignLayout.
     */
    boolean signUpMode, hideSignUpButton;
    /**
     * True after the user leaves the mobile-only form for username and password. It changes what
     * the continue button submits, what the OTP success path does, and whether a failed POS ID
     * lookup shows the sync dialog or the username form. A successful lookup sets it back to
     * false.
     */
    boolean usernameLoginMode;

    /**
     * When true, submitSignUp and submitPaxSignUp add thirdPartyChainID 3 to the payload. A
     * successful POS ID lookup with an ID longer than one character sets it, and so does choosing
     * username login.
     */
    private boolean thirdPartyChainEnabled = false;
    /**
     * Holds the last POS ID read from a lookup reply. The value actually used in payloads is the
     * copy saved in AppPreferences.
     */
    String pineLabClientId = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and runs setUp before touching mPhoneCodePicker or layoutHeader, because
     * those fields are only non-null after binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        setUp(rootView);
        // Each setSoftInputMode call replaces the whole mode, so the window ends with
        // SOFT_INPUT_STATE_HIDDEN and the keyboard stays closed when the form opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Loads the semi-bold asset font for the phone code picker, so the picker's country code
        // text matches the other semi-bold labels.
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        mPhoneCodePicker.setTypeFace(font);
        // Tablet layouts drop the header block.
        if (getResources().getBoolean(R.bool.isTabLayout))
            layoutHeader.setVisibility(View.GONE);

        // On marked devices the POS ID is requested as soon as the view exists. The reply comes
        // back later through the Messenger handler, and its callback stores the outcome in
        // thirdPartyChainEnabled for later sign-up payloads.
        if(CommonUtils.getManufacturerAndModelName().contains("PAX")){
            fetchPineLabsClientID("1004",new ListItemClick<Boolean>() {
                @Override
                public void onItemClick(Boolean data) {
                    thirdPartyChainEnabled = data;
                }
            });
        }

        return rootView;
    }

    /**
     * Runs after onCreateView, so the bound fields are ready for watchers. Each field gets its own
     * ClearErrorWatcher, which is keyed by the field's id.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        etSignInUsername.addTextChangedListener(new ClearErrorWatcher(etSignInUsername));
        etSignInPassword.addTextChangedListener(new ClearErrorWatcher(etSignInPassword));
        etSignUpUsername.addTextChangedListener(new ClearErrorWatcher(etSignUpUsername));
        etSignUpPassword.addTextChangedListener(new ClearErrorWatcher(etSignUpPassword));
        etConfirmPassword.addTextChangedListener(new ClearErrorWatcher(etConfirmPassword));
        etSignUpEmail.addTextChangedListener(new ClearErrorWatcher(etSignUpEmail));
        etSignUpPhone.addTextChangedListener(new ClearErrorWatcher(etSignUpPhone));

        // Sets the mandatory marker on the sign-up labels only. The sign-in labels get none.
        tvSignupConfirmPassLabel.setMandatory(true);
        tvSignupPassLabel.setMandatory(true);
        tvSignupUpEmailLabel.setMandatory(true);
        tvSignupUsernameLabel.setMandatory(true);
        tvSignUpPhoneLabel.setMandatory(true);
    }

    /**
     * Binding must come first: the presenter is created, attached and given the fragment arguments
     * only after it, so any view callback during initData finds its fields bound.
     */
    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);
        presenter = new SignInPresenterImpl<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData(getArguments());
        setUpClickListeners();
        // Builds the terms and privacy links once. Later text changes on tvTearmsCondition would
        // drop the clickable spans.
        setTermsSpannableText(tvTearmsCondition);
        // tvSerialNo starts with the stored serial number and stays hidden until the heading is
        // tapped three times. A POS ID lookup later appends the ID on a second line.
        tvSerialNo.setText(AppPreferences.getSerialNumber(getActivity()));
        // isImark builds default to Nepal (ISO code NP, dialling code 977); all other builds
        // default to India (IN). countryCodePicker1 also gets Nepal as its preferred country.
        if (StringUtils.isImark()) {
            countryCodePicker1.setCountryForNameCode("NP");
            countryCodePicker1.setCountryForPhoneCode(977);
            countryCodePicker1.setCountryPreference("NP");
            countryCodePicker1.setDefaultCountryUsingNameCode("NP");
            mPhoneCodePicker.setDefaultCountryUsingNameCode("NP");
            mPhoneCodePicker.setDefaultCountryUsingNameCode("NP");
        } else {
            countryCodePicker1.setCountryForNameCode("IN");
            countryCodePicker1.setDefaultCountryUsingNameCode("IN");
            mPhoneCodePicker.setDefaultCountryUsingNameCode("IN");
            mPhoneCodePicker.setDefaultCountryUsingNameCode("IN");
        }

    }

    /**
     * Called by the presenter and by the sign-up toggle button. It records the mode first, because
     * showSignLayout and submitSignUpForDevice read signUpMode and the sign-up layout visibility
     * later.
     */
    @Override
    public void updateLayout(Boolean signUp) {
        signUpMode = signUp;
        // On unmarked devices this only swaps between the sign-in and sign-up layouts and their
        // header texts. The mobile-number country picker is never shown there.
        if (!CommonUtils.getManufacturerAndModelName().contains("PAX")) {
            if (signUp) {
                signUpButton.setText(getString(R.string.login));
                tvHeading.setText(getString(R.string.tell_us_about_yourself));
                tvSubHeading.setText(getString(R.string.fill_basic_details_to_get_started));
                layoutSignIn.setVisibility(View.GONE);
                layoutSignUp.setVisibility(View.VISIBLE);
            } else {

                signUpButton.setText(getString(R.string.sign_up));
                tvHeading.setText(getString(R.string.welcome_back_we_missed_you));
                tvSubHeading.setText(getString(R.string.fill_the_credentials_so_that_we_know_who_you_are));
                layoutSignIn.setVisibility(View.VISIBLE);
                layoutSignUp.setVisibility(View.GONE);
            }
            layoutTopHeader.setVisibility(View.GONE);
            countryCodePicker1.setVisibility(View.GONE);
        } else {
            layoutSignIn.setVisibility(View.VISIBLE);
            layoutTopHeader.setVisibility(View.VISIBLE);
            layoutSignUp.setVisibility(View.GONE);
            signUpButton.setVisibility(View.GONE);
            tvPasswordLabel.setVisibility(View.GONE);
            inputSignInPassword.setVisibility(View.GONE);
            tvUsernameLabel.setText(getString(R.string.mobile));
            tvForgotPassword.setVisibility(View.GONE);
            countryCodePicker1.setVisibility(View.VISIBLE);
            etSignInUsername.setImeOptions(EditorInfo.IME_ACTION_DONE);
            tvLoginWithUsername.setVisibility(View.VISIBLE);
            tvOr.setVisibility(View.VISIBLE);
        }
        // The picker only shows the fixed default country and cannot be changed, whichever branch
        // ran.
        countryCodePicker1.setEnabled(false);
        countryCodePicker1.setClickable(false);

        // Once username login was chosen, a later updateLayout call (for example from the
        // presenter) re-applies the username form instead of falling back to the mobile-only form.
        if(usernameLoginMode){
            thirdPartyChainEnabled = true;
            showSignLayout();
        }
    }

    /**
     * Restores the full username and password form and hides the mobile-only controls. This undoes
     * what the marked-device branch of updateLayout changed. hideSignUpButton is checked
     * afterwards, so it wins over the VISIBLE set in the sign-in branch.
     */
    public void showSignLayout(){
        if (signUpMode) {
            signUpButton.setText(getString(R.string.login));
            tvHeading.setText(getString(R.string.tell_us_about_yourself));
            tvSubHeading.setText(getString(R.string.fill_basic_details_to_get_started));
            layoutSignIn.setVisibility(View.GONE);
            layoutSignUp.setVisibility(View.VISIBLE);
        }else{
            signUpButton.setText(getString(R.string.sign_up));
            tvHeading.setText(getString(R.string.welcome_back_we_missed_you));
            tvSubHeading.setText(getString(R.string.fill_the_credentials_so_that_we_know_who_you_are));
            layoutSignIn.setVisibility(View.VISIBLE);
            layoutSignUp.setVisibility(View.GONE);

            tvUsernameLabel.setText(getString(R.string.username));
            tvForgotPassword.setVisibility(View.VISIBLE);
            inputSignInPassword.setVisibility(View.VISIBLE);
            tvUsernameLabel.setVisibility(View.VISIBLE);
            tvPasswordLabel.setVisibility(View.VISIBLE);

            signUpButton.setText(getString(R.string.sign_up));
            signUpButton.setVisibility(View.VISIBLE);
            tvLoginWithUsername.setVisibility(View.GONE);
            tvOr.setVisibility(View.GONE);

        }
        if(hideSignUpButton)
            signUpButton.setVisibility(View.GONE);
        layoutTopHeader.setVisibility(View.GONE);
        countryCodePicker1.setVisibility(View.GONE);
    }

    /**
     * The presenter reports a failed or cleared field by key. Keys not listed are ignored. An
     * empty message only clears the error for SignInUserName; every other key shows whatever text
     * it receives and takes focus.
     */
    @Override
    public void validateUserFields(String key, String msg) {
        switch (key) {
            case "SignInUserName":
                showSignInUserNameError(msg);
                break;

            case "SignInPassword":
                showSignInPasswordError(msg);
                break;

            case "SignUpUserName":
                showSignUpUserNameError(msg);
                break;

            case "SignUpPassword":
                showSignUpPasswordError(msg);
                break;

            case "SignUpPhone":
                showSignUpPhoneError(msg);
                break;

            case "ConfirmPassword":
                showConfirmPasswordError(msg);
                break;

            case "email":
                showSignUpEmailError(msg);
                break;
        }
    }

    /**
     * Moves to the store list only when hosted by WelcomeActivity. In any other host this does
     * nothing.
     */
    @Override
    public void showStoreDetails(LoginResponse loginResponse) {
        if(getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).OpenStoreListFragment(loginResponse);
        }
    }

    /**
     * Closes the OTP dialog before leaving. In NewRegistrationActivity, a chain whose industry is
     * empty goes to industry selection first. The business page opens otherwise, including when
     * there is no chain info at all.
     */
    @Override
    public void openBusinessPage() {
        if (otpDialog != null && otpDialog.isShowing())
            otpDialog.dismiss();
        if (getActivity() instanceof NewRegistrationActivity) {
            if (ChainReceiptSync.getChainInfo() != null && StringUtils.isEmpty(ChainReceiptSync.getChainInfo().getIndustry())) {
                ((NewRegistrationActivity)getActivity()).showIndustrySelection();
            }else {
                ((NewRegistrationActivity) getActivity()).OpenBusinessFragment(false);
            }
        }
    }

    /**
     * Wires every button and tap target. Each listener reads the shared mode flags at click time,
     * so a listener registered once follows later mode changes.
     */
    private void setUpClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof NewRegistrationActivity)
                    ((NewRegistrationActivity)getActivity()).onBackPressed();
            }
        });
        // createOtpJson validates the sign-up form before asking the presenter for an OTP.
        tvContinueSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOtpJson();
            }
        });

        // Switches a marked device from the mobile-only form to username and password. Setting the
        // flags before showSignLayout keeps the sign-up button hidden, and makes updateLayout and
        // fetch failures keep showing this form.
        tvLoginWithUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdPartyChainEnabled = true;
                usernameLoginMode = true;
                etSignInUsername.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                hideSignUpButton = true;
                showSignLayout();
            }
        });

        // In username mode the username and password are submitted. Otherwise marked devices must
        // pass validateSignInPhone and then run the POS ID and user check, while other devices
        // sign in directly.
        tvContinueLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!usernameLoginMode){
                    if(CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                        if(validateSignInPhone()) {
                            submitPineLabsCheck();
                        }
                    }else{
                        submitSignIn();
                    }
                }else {
                    submitSignIn();
                }
            }
        });
        // Flips between sign-in and sign-up by passing the inverse of the current mode back into
        // updateLayout.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLayout(!signUpMode);
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });

        // Three taps on the heading reveal the serial number label, and the count starts again.
        tvHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headingTapCount++;
                if (headingTapCount  == 3) {
                    tvSerialNo.setVisibility(View.VISIBLE);
                    headingTapCount = 0;
                }
            }
        });

        // The third tap on the serial label asks for a POS ID manually. Saving shows it under the
        // serial, stores it, and then runs the same submit path as the continue button.
        tvSerialNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serialTapCount++;
                if(serialTapCount == 3 ) {
                    GenericDialog genericDialog = new GenericDialog();
                    genericDialog.inputPosIdDialog(getActivity(), "POS ID", "POS ID not found, Please Enter Manually ", "Cancel", "Save", new GenericDialog.SingleClick() {
                        @Override
                        public void onClick(boolean status, String previewID) {
                            if(status) {
                                tvSerialNo.setText(String.format("%s\n%s", AppPreferences.getSerialNumber(getActivity()), previewID));
                                AppPreferences.setPineLabClientID(new PineLabClientId(previewID, true));
                                if(CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                                    if(validateSignInPhone()) {
                                        submitPineLabsCheck();
                                    }
                                }else{
                                    submitSignIn();
                                }
                            }
                        }
                    });
                }
            }
        });
    }



    /**
     * Sends the typed credentials with the stored POS ID as plutusTerminalID, even when that ID is
     * empty. The payload is only sent when online; otherwise a toast is shown. Any exception while
     * building it is only logged, so the user sees no response.
     */
    private void submitSignIn() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("username", etSignInUsername.getText().toString());
            jsonObject.addProperty("password", etSignInPassword.getText().toString());
            jsonObject.addProperty("apkName", getString(R.string.app_name));
            jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId());
            // partnerDeviceRefID falls back to the device serial from CommonUtils when no POS ID
            // is stored. With a POS ID stored, both device fields carry the same value.
            if(StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId())) {
                jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
            } else {
                jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
            }
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                presenter.getSignInUserDetails(jsonObject);
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Checks the typed mobile number against the device serial and POS ID. posID is sent as an
     * empty string when none is stored. The presenter's answer decides whether an OTP dialog
     * follows.
     */
    private void submitPineLabsCheck() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("serialNumber", AppPreferences.getSerialNumber(getContext()));
            jsonObject.addProperty("phone", etSignInUsername.getText().toString());
            jsonObject.addProperty("apkName", getString(R.string.app_name));
            jsonObject.addProperty("posID", !StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId()) ? AppPreferences.getPineLabClientID().getClientId() : "");

            if (CommonUtils.isConnectedToInternet(getActivity())) {
                presenter.checkPineLabsUser(jsonObject);
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds the full sign-up payload, then validates username, email, mobile, password and
     * password match in that order. The && chain stops at the first check that returns false, so
     * only one field is reported per attempt and no OTP is requested until all pass.
     */
    public void createOtpJson() {
        try {
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile", etSignUpPhone.getText().toString());
                jsonObject.addProperty("username", etSignUpUsername.getText().toString());
                jsonObject.addProperty("email", etSignUpEmail.getText().toString());
                jsonObject.addProperty("phoneCode", mPhoneCodePicker.getSelectedCountryCode());
                jsonObject.addProperty("country", mPhoneCodePicker.getDefaultCountryName());
                jsonObject.addProperty("password", etSignUpPassword.getText().toString());
                jsonObject.addProperty("confirmPassword", etConfirmPassword.getText().toString());
                jsonObject.addProperty("apkName", getString(R.string.app_name));
                jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId());
                if(StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId())) {
                    jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
                } else {
                    jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
                }

                if (presenter.validateSignUpUserName("SignUpUserName", jsonObject.get("username").getAsString()) &&
                        presenter.validateEmail("email", jsonObject.get("email").getAsString()) &&
                        presenter.validateMobile("SignUpPhone", jsonObject.get("mobile").getAsString()) &&
                        presenter.validateSignUpPassword("SignUpPassword", jsonObject.get("password").getAsString())
                        && presenter.validateConfirmPassword("ConfirmPassword",
                        jsonObject.get("password").getAsString(), jsonObject.get("confirmPassword").getAsString())) {
                    presenter.sendOtpDetails(jsonObject,false);
                }
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Requests an OTP for the mobile-only flow, with no local validation. Mobile and username both
     * come from the sign-in field. The email and password values are read from the sign-up fields,
     * which stay hidden in this mode. isNewUser is passed through to the presenter unchanged.
     */
    @Override
    public void createOtpJsonNew(boolean isNewUser) {
        try {
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile", etSignInUsername.getText().toString());
                jsonObject.addProperty("username", etSignInUsername.getText().toString());
                jsonObject.addProperty("email", etSignUpEmail.getText().toString());
                jsonObject.addProperty("phoneCode", mPhoneCodePicker.getSelectedCountryCode());
                jsonObject.addProperty("country", mPhoneCodePicker.getDefaultCountryName());
                jsonObject.addProperty("password", etSignUpPassword.getText().toString());
                jsonObject.addProperty("confirmPassword", etConfirmPassword.getText().toString());
                jsonObject.addProperty("apkName", getString(R.string.app_name));
                jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId());
                if(StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId())) {
                    jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
                } else {
                    jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
                }

                presenter.sendOtpDetails(jsonObject,isNewUser);
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Chooses the sign-up payload. Marked devices use the full form only while the sign-up layout
     * is visible, and the mobile-only variant otherwise. All other devices always use the full
     * form.
     */
    private void submitSignUpForDevice(int checkDevice){
        if(CommonUtils.getManufacturerAndModelName().contains("PAX")) {
            if(layoutSignUp.getVisibility() == View.VISIBLE)
                submitSignUp(checkDevice);
            else
                submitPaxSignUp(checkDevice);
        }else{
            submitSignUp(checkDevice);
        }
    }

    /**
     * Asks another process for the POS ID. A Message whose what is QBApp.requestCode carries a
     * JSON Header object under QBApp.masterAppRequest, and replyTo points to a Handler created on
     * this thread. The listener receives the resulting thirdPartyChainEnabled value, or false when
     * the sync dialog is shown.
     */
    public void fetchPineLabsClientID(String methodId, ListItemClick<Boolean> listener){
        try {
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject jsonheader = new JSONObject();
            jsonheader.put("ApplicationId", "YOUR_APPLICATION_ID");
            jsonheader.put("UserId", "PosApp");
            jsonheader.put("MethodId", "1004");
            jsonheader.put("VersionNo", "1.0");

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("Header", jsonheader);

            bundle.putString(QBApp.masterAppRequest, jsonobject.toString());
            msg.setData(bundle);
            // The reply arrives asynchronously on the thread that created this Handler. The
            // fragment may be detached by then, but the handler still updates its views.
            msg.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    String message = msg.getData().getString(QBApp.masterAppResponse);
                    try {
                        JSONObject responseJson = new JSONObject(message);
                        CommonUtils.showDebugToast(responseJson.toString());
                        // A reply with Detail must also contain PlutusTerminalId. If that key is
                        // missing, getString throws and the catch takes the same fallback as a
                        // reply without Detail.
                        if(responseJson.has("Detail")){
                            JSONObject detailsJson = responseJson.getJSONObject("Detail");
                            pineLabClientId = detailsJson.getString("PlutusTerminalId");
                            // Shows the serial and POS ID on two lines and saves the ID, so later
                            // payloads use it for plutusTerminalID and partnerDeviceRefID. A
                            // successful lookup also leaves username mode.
                            tvSerialNo.setText(AppPreferences.getSerialNumber(getActivity())+"\n"+pineLabClientId);
                            AppPreferences.setPineLabClientID(new PineLabClientId(pineLabClientId));
                            usernameLoginMode = false;
                            CommonUtils.showDebugToast("" + pineLabClientId);
                            // Only an ID longer than one character turns the flag on. An empty or
                            // one-character ID leaves the flag as it was, and the listener gets
                            // that value.
                            if(pineLabClientId.length() > 1){
                                thirdPartyChainEnabled = true;
                            }
                            listener.onItemClick(thirdPartyChainEnabled);
                        }else {
                            if(!usernameLoginMode) {
                                showSyncDialog(getContext());
                                listener.onItemClick(false);
                            }else{
                                showSignLayout();
                            }
                        }
                        // ResponseMsg is toasted whenever Response is present, including after a
                        // successful Detail branch.
                        if(responseJson.has("Response")){
                            JSONObject responseObject = responseJson.getJSONObject("Response");
                            CommonUtils.showToast(getActivity(), responseObject.getString("ResponseMsg"));
                        }
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                        if(!usernameLoginMode) {
                            showSyncDialog(getContext());
                            listener.onItemClick(false);
                        }else{
                            showSignLayout();
                        }
                    }
                }

            });

            // If sending fails (for example when no server messenger is available), the catch
            // below takes the same fallback as a failed reply.
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showDebugToast("Error: " + e.getMessage());
            if(!usernameLoginMode) {
                showSyncDialog(getContext());
                listener.onItemClick(false);
            }else{
                showSignLayout();
            }
        }

    }

    /**
     * Builds the sign-up payload from the full sign-up form plus checkDevice. The OTP success path
     * passes 1 and the device confirmation dialog passes 0. Unlike createOtpJson this runs no
     * validation, so the form is expected to have been checked before the OTP step.
     */
    private void submitSignUp(int checkDevice) {
        try {
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile", etSignUpPhone.getText().toString());
                jsonObject.addProperty("username", etSignUpUsername.getText().toString());
                jsonObject.addProperty("email", etSignUpEmail.getText().toString());
                jsonObject.addProperty("email", etSignUpEmail.getText().toString());
                jsonObject.addProperty("phoneCode", mPhoneCodePicker.getSelectedCountryCode());
                jsonObject.addProperty("country", mPhoneCodePicker.getDefaultCountryName());
                jsonObject.addProperty("password", etSignUpPassword.getText().toString());
                jsonObject.addProperty("confirmPassword", etConfirmPassword.getText().toString());
                jsonObject.addProperty("checkDevice", checkDevice);
                jsonObject.addProperty("apkName", getString(R.string.app_name));
                jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId());
                if(StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId())) {
                    jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
                } else {
                    jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
                }
                if(thirdPartyChainEnabled)
                    jsonObject.addProperty("thirdPartyChainID", 3);

                presenter.sendSignUpDetails(jsonObject);
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sign-up for the mobile-only form. The typed mobile number is both mobile and username. The
     * email, phone code and country fields a full form would supply are fixed values, and the
     * password is derived by CommonUtils.getCred from the stored POS ID. It also sends the stored
     * serial number.
     */
    private void submitPaxSignUp(int checkDevice) {
        try {
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile", etSignInUsername.getText().toString());
                jsonObject.addProperty("username", etSignInUsername.getText().toString());
                jsonObject.addProperty("email",  "support@posapp.example");
                jsonObject.addProperty("phoneCode", "91");
                jsonObject.addProperty("country", "India");
                jsonObject.addProperty("password", CommonUtils.getCred(AppPreferences.getPineLabClientID().getClientId()));
                jsonObject.addProperty("confirmPassword", CommonUtils.getCred(AppPreferences.getPineLabClientID().getClientId()));
                jsonObject.addProperty("checkDevice", false);
                jsonObject.addProperty("apkName", getString(R.string.app_name));
                jsonObject.addProperty("serialNumber", AppPreferences.getSerialNumber(getContext()));
                jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId());
                if(StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId())) {
                    jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
                } else {
                    jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
                }
                if(thirdPartyChainEnabled)
                    jsonObject.addProperty("thirdPartyChainID", 3);

                presenter.sendSignUpDetails(jsonObject);
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /**
     * An empty message clears the error and drops focus instead of setting an empty error. Any
     * other text sets the error and focuses the field.
     */
    private void showSignInUserNameError(String string) {
        if (string.length() > 0) {
            inputSignInUserName.setError(string);
            requestFieldFocus(etSignInUsername);

        } else {
            inputSignInUserName.setErrorEnabled(false);
            etSignInUsername.clearFocus();
        }
    }

    private void showSignInPasswordError(String string) {
        inputSignInPassword.setError(string);
        requestFieldFocus(etSignInPassword);
    }

    private void showSignUpUserNameError(String string) {
        inputSignUpUserName.setError(string);
        requestFieldFocus(etSignUpUsername);
    }

    private void showSignUpPhoneError(String string) {
        inputSignUpPhone.setError(string);
        requestFieldFocus(etSignUpPhone);
    }

    private void showSignUpEmailError(String string) {
        inputSignUpEmail.setError(string);
        requestFieldFocus(etSignUpEmail);
    }

    private void showSignUpPasswordError(String string) {
        inputSignUpPassword.setError(string);
        requestFieldFocus(etSignUpPassword);
    }

    private void showConfirmPasswordError(String string) {
        inputConfirmPassword.setError(string);
        requestFieldFocus(etConfirmPassword);
    }

    /**
     * The keyboard is forced open only when the field actually took focus. For example, a hidden
     * field refuses focus and the keyboard stays closed.
     */
    private void requestFieldFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Passes each client id and secret pair to the presenter. The OTP success path calls it once
     * per entry in the login response's client info.
     */
    public void generateAccessToken(String clientID, String secreteClientId) {
        presenter.generateAccessToken(clientID, secreteClientId);
    }

    //Set Link for terms condition
    private void setTermsSpannableText(TextView setClick) {
        // Builds one line from the sign-up message, a space, the terms text, " and" and the
        // privacy text, and makes the two link texts clickable. isImark builds open different
        // pages.
        try {
            SpannableStringBuilder ss = new SpannableStringBuilder(getString(R.string.signup_message));
            ss.append(" ");
            ss.append(getString(R.string.terms_of_services));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openWebPage(StringUtils.isImark() ? "https://shopapp.example/terms-of-condition" : "https://posapp.example/termsAndServices");
                }
            };
            // The terms link covers exactly the terms text, counted back from the end of the
            // builder before anything else is appended.
            ss.setSpan(clickableSpan, ss.length() - getString(R.string.terms_of_services).length(), ss.length(), 0);
            // The colour spans start at fixed character offsets and the privacy link covers a
            // fixed count of trailing characters. They line up with the links only while the
            // string resources keep their current lengths. If an offset passes the text length,
            // setSpan throws and the catch leaves the TextView without this text.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue)), 32, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(" " + getString(R.string.and));
            ss.append(" " + getString(R.string.privacy_policy));
            ClickableSpan blueSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    try {
                        openWebPage(StringUtils.isImark() ? "https://shopapp.example/privacy-policy" : "https://posapp.example/privacyPolicy");
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            };
            ss.setSpan(blueSpan, ss.length() - 15, ss.length(), 0);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue)), 52, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would draw but never receive clicks.
            setClick.setMovementMethod(LinkMovementMethod.getInstance());
            setClick.setText(ss, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * WebViewActivity receives the page address under the "URL" extra.
     */
    private void openWebPage(String url) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        Intent in = new Intent(getActivity(), WebViewActivity.class);
        in.putExtras(args);
        getActivity().startActivity(in);
    }

    /**
     * Shows a bottom sheet for entering the OTP. OTPRequestID and phoneNumber are captured for the
     * verify and resend buttons. isNewUser chooses between sign-up and existing-user login once
     * the code is accepted.
     */
    @Override
    public void showOtpDialog(final String OTPRequestID, String phoneNumber, boolean isNewUser) {
        if (otpDialog != null && otpDialog.isShowing())
            otpDialog.dismiss();
        otpDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        otpDialog.getWindow().setGravity(Gravity.BOTTOM);
        otpDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_otp, null);
        otpDialog.setContentView(view);
        // Sets the activity window's keyboard state, not the dialog's, before the OTP sheet
        // appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        otpDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                otpDialog.show();
            }
        });

        // Tablets get a right-side dialog at 0.6 of the height, and the same attributes are set
        // again just before show.
        if (getResources().getBoolean(R.bool.isTabLayout))
            otpDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(otpDialog, getActivity(), 0.6));

        TextView txVerificationMsg = otpDialog.findViewById(R.id.verification_text);
        txVerificationMsg.setText(getString(R.string.an_one_time_password_has_been_sent_to_your_mobile_no) + " " + phoneNumber);
        View verifyOtp = otpDialog.findViewById(R.id.bt_verify_otp);

        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request ID, phone number, selected country code and the typed code to
                // the presenter. The Runnable holds the follow-up for an accepted code; what
                // happens on a rejected code is left to the presenter.
                presenter.validateOTP(OTPRequestID, phoneNumber, mPhoneCodePicker.getSelectedCountryCode(),
                        ((EditText) otpDialog.findViewById(R.id.et_verification_code)).getText().toString(), new Runnable() {
                    @Override
                    public void run() {
                        // The mobile-only flow (marked device, not in username mode) closes the
                        // sheet itself. New users sign up with checkDevice 1. Existing users
                        // continue from the presenter's stored login response: save the GCM user
                        // id and licence, then generate a token for every client info entry, or
                        // open the store list when there is none. Without a stored response this
                        // falls back to full sign-up.
                        if (CommonUtils.getManufacturerAndModelName().contains("PAX") && !usernameLoginMode) {
                            otpDialog.dismiss();
                            if (isNewUser) {
                                submitSignUpForDevice(1);
                            } else {
                                LoginResponse response = presenter.getLoginResponse();
                                if (response != null) {
                                    AppPreferences.saveGcmUserID(getContext(), StringUtils.parseInt(response.getGcmUserID()));
                                    AppPreferences.saveLicenceNumber(getContext(), response.getLicenseNumber());
                                    if (response.getClientInfo() != null && response.getClientInfo().size() > 0) {
                                        for (int i = 0; i < response.getClientInfo().size(); i++) {
                                            QBApp.getInstance().setlastUserID(StringUtils.parseInt(response.getUserID()));
                                            generateAccessToken(response.getClientInfo().get(i).getClient_id(), response.getClientInfo().get(i).getClient_secret());

                                        }
                                    } else {
                                        showStoreDetails(response);
                                    }
                                }else{
                                    submitSignUp(1);
                                }
                            }
                        } else {
                            submitSignUp(1);
                        }
                    }
                });
            }
        });

        // On marked devices with a login response, the code is resent as a new user when isNewUser
        // is positive, or as a new POS ID when only isNewPosID is positive; with neither, nothing
        // is sent. Elsewhere the full sign-up form is validated again and its OTP is resent.
        otpDialog.findViewById(R.id.bt_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.getManufacturerAndModelName().contains("PAX") && presenter.getLoginResponse() != null) {
                    if (presenter.getLoginResponse().getIsNewUser() > 0) {
                        createOtpJsonNew(true);
                    } else if (presenter.getLoginResponse().getIsNewPosID() > 0) {
                        createOtpJsonNew(false);
                    }
                }else{
                    createOtpJson();
                }
            }
        });

        otpDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otpDialog != null && otpDialog.isShowing())
                    otpDialog.dismiss();
            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout))
            otpDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(otpDialog, getActivity(), 0.6));
        otpDialog.show();
    }

    /**
     * Shows the presenter's message on the OTP field. This expects showOtpDialog to have created
     * otpDialog.
     */
    @Override
    public void setOTPInputError(String key) {
        ((EditText) otpDialog.findViewById(R.id.et_verification_code)).setError(key);
        ((EditText) otpDialog.findViewById(R.id.et_verification_code)).requestFocus();
    }

    /**
     * Shows the presenter's message plus a proceed prompt with request code 5. Confirming signs up
     * again through submitSignUpForDevice with checkDevice 0; declining does nothing.
     */
    @Override
    public void showConfirmDevice(String message) {
        GlobalDialog mGlobalDialog = new GlobalDialog();
        mGlobalDialog.openDialog(getActivity(), message + "\n" + getActivity().getString(R.string.proceed_txt), 5, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean status, int requestCode) {
                if (status) {
                    submitSignUpForDevice(0);
                }
            }
        });
    }

    /**
     * Only informs the user. The listener is empty, so either choice just closes the dialog.
     */
    @Override
    public void openOtherChainDialog(String message) {
        GlobalDialog mGlobalDialog = new GlobalDialog();
        mGlobalDialog.openDialog(getContext(), message + "\n" + getActivity().getString(R.string.proceed_txt), 1000, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean status, int requestCode) {

            }
        });
    }

    /**
     * Builds the two-stage forgot-password sheet. The first Done click sends the username for an
     * OTP; once updateForgetPasswordOtpView reveals the OTP inputs, Done sends the OTP together
     * with the username.
     */
    public void showForgotPasswordDialog() {
        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing())
            forgotPasswordDialog.dismiss();

        forgotPasswordDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        forgotPasswordDialog.getWindow().setGravity(Gravity.BOTTOM);
        forgotPasswordDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        forgotPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The second setSoftInputMode call replaces the first, so the sheet resizes rather than
        // pans when the keyboard opens.
        forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_forgot_password, null);
        forgotPasswordDialog.setContentView(view);

        ((EditText) forgotPasswordDialog.findViewById(R.id.et_email_address)).setVisibility(View.GONE);
        forgotPasswordDialog.findViewById(R.id.bt_resend_otp).setVisibility(View.GONE);
        forgotPasswordDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                forgotPasswordDialog.dismiss();
            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout))
            forgotPasswordDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(forgotPasswordDialog, getContext(), 0.5));

        forgotPasswordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                forgotPasswordDialog.show();
            }
        });

        forgotPasswordDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Which stage runs depends only on whether the OTP input is visible.
                // updateForgetPasswordOtpView makes it visible after a successful request.
                if (forgotPasswordDialog.findViewById(R.id.input_otp).getVisibility() == View.VISIBLE)
                    presenter.createVerifyOtpJson(((EditText) forgotPasswordDialog.findViewById(R.id.et_enter_otp)).getText().toString(),
                            ((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString());
                else {

                    // An empty username is stopped here with an inline error, and no request is
                    // made.
                    if (((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString().length() == 0) {
                        ((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).setError(getString(R.string.enter_username));
                        return;
                    }

                    forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    presenter.createForgetPasswordJson(((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString());
                }
            }
        });

        // Replaces the earlier show listener, so only this one stays registered.
        forgotPasswordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                forgotPasswordDialog.show();
            }
        });

        forgotPasswordDialog.show();
        // Tablets are resized to 0.6 after show, overriding the 0.5 applied earlier in this
        // method.
        if (getResources().getBoolean(R.bool.isTabLayout))
            forgotPasswordDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(forgotPasswordDialog, getActivity(), 0.6));
    }

    /**
     * The response must contain status. Success reveals the resend button and the OTP inputs and
     * relabels Done as verify, which switches Done to the OTP stage. Failure toasts message, or a
     * generic error when message is missing.
     */
    @Override
    public void updateForgetPasswordOtpView(JsonObject response) {
        try {
            if (response.get("status").getAsBoolean()) {
                forgotPasswordDialog.findViewById(R.id.bt_resend_otp).setVisibility(View.VISIBLE);
                forgotPasswordDialog.findViewById(R.id.otp_txt).setVisibility(View.VISIBLE);
                ((TextView) forgotPasswordDialog.findViewById(R.id.done)).setText(getString(R.string.verify));
                forgotPasswordDialog.findViewById(R.id.et_enter_otp).setVisibility(View.VISIBLE);
                forgotPasswordDialog.findViewById(R.id.input_otp).setVisibility(View.VISIBLE);
                forgotPasswordDialog.findViewById(R.id.otp_label).setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(getActivity(), response.has("message") ? response.get("message").getAsString() : getString(R.string.something_went_wrong));
            }
        } catch (JsonIOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * On a verified OTP with userID, the username is read from the forgot-password sheet before it
     * is dismissed, and the reset dialog opens for that user. A success without userID only closes
     * the sheet. A failure keeps the sheet open and shows message in an error alert when one is
     * present.
     */
    @Override
    public void updateVerifyOtpResponse(JsonObject response) {
        if (response.get("status").getAsBoolean()) {
            if (response.has("userID")) {
                int userID = response.get("userID").getAsInt();
                showResetPasswordDialog(((EditText) forgotPasswordDialog.findViewById(R.id.et_username)).getText().toString(), userID);
            }
            forgotPasswordDialog.dismiss();
        } else {
            if (response.has("message"))
                AlertDialogWindow.showDialog(getActivity(), getString(R.string.error), response.get("message").getAsString(), R.drawable.ic_error_black_24dp);
        }
    }

    /**
     * Reuses the change-password layout with the old-password row hidden. Both fields get
     * NewPasswordWatcher, so they are validated on every keystroke as well as on save.
     */
    public void showResetPasswordDialog(String username, int userId) {
        resetPasswordDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        resetPasswordDialog.getWindow().setGravity(Gravity.BOTTOM);
        resetPasswordDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        resetPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_change_password, null);
        resetPasswordDialog.setContentView(view);
        resetPasswordDialog.findViewById(R.id.et_old_password).setVisibility(View.GONE);
        resetPasswordDialog.findViewById(R.id.tv_old_password_label).setVisibility(View.GONE);
        newPasswordField = resetPasswordDialog.findViewById(R.id.et_new_password);
        confirmPasswordField = resetPasswordDialog.findViewById(R.id.et_confirm_password_change);
        newPasswordLayout = resetPasswordDialog.findViewById(R.id.input_new_password);
        confirmPasswordLayout = resetPasswordDialog.findViewById(R.id.input_conform_password);
        newPasswordField.addTextChangedListener(new NewPasswordWatcher(newPasswordField));
        confirmPasswordField.addTextChangedListener(new NewPasswordWatcher(confirmPasswordField));
        resetPasswordDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline saves are stopped before validation and only notified. Online saves must
                // pass both validators before the presenter builds the reset request.
                if (!(CommonUtils.isConnectedToInternet(getActivity()))) {
                    a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    if (validateNewPassword() && validateConfirmPassword()) {
                        presenter.createResetPasswordJson(username, userId, newPasswordField.getText().toString(), confirmPasswordField.getText().toString());
                    }
                }
            }
        });
        resetPasswordDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPasswordDialog.dismiss();
            }
        });

        resetPasswordDialog.show();
        if (getResources().getBoolean(R.bool.isTabLayout))
            resetPasswordDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(resetPasswordDialog, getActivity(), 0.6));

    }

    /**
     * Emptiness is checked on trimmed text, but the 6 to 20 length limits apply to the raw text.
     * For example, "abcde" fails as too short, 21 characters fail as too long, and "  abc " passes
     * the length check because its raw length is 6.
     */
    private boolean validateNewPassword() {
        if (newPasswordField.getText().toString().trim().isEmpty()) {
            newPasswordLayout.setError(getString(R.string.err_msg_password));
            requestFieldFocus(newPasswordField);
            return false;
        } else if (newPasswordField.getText().toString().length() < 6) {
            newPasswordLayout.setError(getString(R.string.err_msg_password_length));
            requestFieldFocus(newPasswordField);
            return false;
        } else if(newPasswordField.getText().toString().length() > 20){
            newPasswordLayout.setError(getString(R.string.err_msg_password_length_max));
            requestFieldFocus(newPasswordField);
            return false;
        }else {
            newPasswordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Both values are trimmed before comparison, so "secret1 " matches "secret1". An empty
     * confirmation always fails, even when the new password is empty too.
     */
    private boolean validateConfirmPassword() {
        String password = newPasswordField.getText().toString().trim();
        String confirmPassword = confirmPasswordField.getText().toString().trim();

        if (confirmPassword.isEmpty() || !password.equals(confirmPassword)) {
            confirmPasswordLayout.setError(getString(R.string.err_msg_confirm_password));
            requestFieldFocus(confirmPasswordField);
            return false;
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Hides the progress indicator and restores the buttons whatever the outcome. On success with
     * requestID, the requestID value is stored as the password for the returned userID in the
     * local database and the dialog closes. A success without requestID leaves the dialog open. A
     * failure toasts message, and exceptions from missing keys are only logged.
     */
    @Override
    public void resetPassword(JsonObject response) {
        resetPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
        resetPasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        try {
            if (response.get("status").getAsBoolean()) {
                if (response.has("requestID")) {
                    String pass = response.get("requestID").getAsString();
                    String userId = response.get("userID").getAsString();
                    DatabaseHelper.getsInstance(getActivity()).updatePasswordWithID(userId, pass);
                    a_2.make(getActivity(), getActivity().getString(R.string.password_changed_msg), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    resetPasswordDialog.dismiss();
                }
            } else {
                CommonUtils.showToast(getActivity(), response.get("message").getAsString());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Lets the presenter close the OTP sheet. It is safe to call when no sheet was ever built.
     */
    @Override
    public void closeOtpDialog() {
        if (otpDialog != null && otpDialog.isShowing())
            otpDialog.dismiss();
    }

    /**
     * Skips the call when the fragment is detached or has no view, since the window token comes
     * from getView().
     */
    @Override
    public void hideKeyBoard() {
        if(isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * The trimmed text must be non-empty and pass CommonUtils.checkValidNumber, or an inline error
     * is shown. The untrimmed text must then also match Patterns.PHONE; that last check can return
     * false without showing any error, so the submit simply does not happen.
     */
    private boolean validateSignInPhone() {
        String phone = etSignInUsername.getText().toString().trim();
        if (phone.isEmpty() || !CommonUtils.checkValidNumber(phone)) {
            inputSignInUserName.setError(getString(R.string.err_msg_mobile));
            requestFieldFocus(etSignInUsername);
            return false;
        } else {
            inputSignInUserName.setErrorEnabled(false);
        }

        return Patterns.PHONE
                .matcher(etSignInUsername.getText().toString())
                .matches();
    }

    /**
     * Shown when no POS ID was found. Save stores the entered ID and runs the same submit path as
     * the continue button. The other button sets username mode before asking again, so a second
     * failed lookup shows the username form instead of this dialog; a successful lookup turns
     * username mode off again.
     */
    public void showSyncDialog(Context context){
        GenericDialog mGlobalDialog = new GenericDialog();
        mGlobalDialog.showPosIdDialog(getActivity(), "Error..!!", "POS ID not found, Please check again ", "Check Again", "Save",  new GenericDialog.SingleClick() {
            @Override
            public void onClick(boolean status, String previewID) {
                if(status){
                    AppPreferences.setPineLabClientID(new PineLabClientId(previewID,true));
                    if(CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                        if(validateSignInPhone()) {
                            submitPineLabsCheck();
                        }
                    }else{
                        submitSignIn();
                    }
                }else {
                    if (CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                        usernameLoginMode = true;
                        fetchPineLabsClientID("1004", new ListItemClick<Boolean>() {
                            @Override
                            public void onItemClick(Boolean data) {
                                thirdPartyChainEnabled = data;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Clears a field's error only once its text has been emptied, so an error stays while the user
     * edits a non-empty value. Confirm password has no case here, so its error is left as set.
     */
    private class ClearErrorWatcher implements TextWatcher {
        private View view;

        private ClearErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0) {
                switch (view.getId()) {
                    case R.id.et_username:
                        inputSignInUserName.setError(null);
                        break;
                    case R.id.et_password:
                        inputSignInPassword.setError(null);
                        break;

                    case R.id.et_signup_username:
                        inputSignUpUserName.setError(null);
                        inputSignUpUserName.clearFocus();
                        break;

                    case R.id.et_sign_up_password:
                        inputSignUpPassword.setError(null);
                        inputSignUpPassword.clearFocus();
                        break;

                    case R.id.et_phone:
                        inputSignUpPhone.setError(null);
                        break;

                    case R.id.et_email:
                        inputSignUpEmail.setError(null);
                        break;
                }
            }

        }
    }

    /**
     * Re-runs the matching reset-password validator after every change. Because the validators
     * request focus, a failing field pulls focus and forces the keyboard open while the user
     * types.
     */
    private  class NewPasswordWatcher implements TextWatcher {
        private View view;

        private NewPasswordWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.et_new_password:
                    validateNewPassword();
                    break;
                case R.id.et_confirm_password_change:
                    validateConfirmPassword();
                    break;
            }
        }
    }
}
