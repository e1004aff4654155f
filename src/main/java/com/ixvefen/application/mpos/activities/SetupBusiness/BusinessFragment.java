/*
 * Collects a business's company, store, email, country, PAN and customer-type details on a
 * registration screen and sends them for update. setUp binds the views, creates a
 * BusinessProfilePresenter and attaches it to this fragment, then fills the customer-type spinner.
 * setBusinessData and showNextPage are the BusinessView callbacks that prefill the fields and move
 * to the next screen. Pressing continue validates the fields, and when they pass,
 * submitBusinessData shows a busy dialog and hands everything to presenter.checkDataForUpdate.
 * setUp and the country picker both write countryCode and currencySymbol, and submitBusinessData
 * reads them, so the latest of the two wins.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessPresenter.BusinessProfilePresenter;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessProfileView.BusinessView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * BusinessFragment collects the client's business information entered during registration.
 */
public class BusinessFragment extends BaseFragment2 implements BusinessView, Presenter.loginPresenter {

    public static String TAG = "SignInFragment";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.input_layout_company_name)
    TextInputLayout inputLayoutCpmpanyName;
    @BindView(R.id.input_layout_store_name)
    TextInputLayout inputLayoutStoreName;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_selected_country)
    TextView tvCountry;
    @BindView(R.id.layout_country)
    RelativeLayout layoutCountrySelection;
    @BindView(R.id.tv_pan_label)
    TextViewSemiBold tvPanLabel;
    @BindView(R.id.tv_country_label)
    TextViewSemiBold tvCountryLabel;
    @BindView(R.id.input_layout_pan)
    TextInputLayout inputLayoutPan;
    @BindView(R.id.et_pan_number)
    EditText etPanNumber;
    @BindView(R.id.tv_email_label)
    TextViewSemiBold tvEmailLabel;
    @BindView(R.id.tv_company_label)
    TextViewSemiBold tvCompanyLabel;
    @BindView(R.id.tv_store_label)
    TextViewSemiBold tvStoreLabel;
    @BindView(R.id.spinner_type)
    Spinner spinnerCustomerType;
    @BindView(R.id.tv_type_label)
    TextViewSemiBold tvTypeLabel;
    /**
     * Set from the "selectedIndustryID" and "selectedIndustryName" arguments in onCreateView, and
     * left as "" when that id key is absent.
     */
    String selectedIndustryId = "", selectedIndustryName = "";
    /**
     * countryCode is sent as the currency code. It keeps this value until a country is picked,
     * except in the Nepal build, where setUp sets Nepal's. currencySymbol is replaced in setUp.
     */
    String countryCode = "INR";
    String currencySymbol = "INR";
    /**
     * Holds the binding returned by ButterKnife.bind in setUp; calling unbind on it sets every
     * bound view field back to null.
     */
    private Unbinder unbinder;
    /**
     * Created in setUp with the hosting activity and attached to this fragment, so its view
     * callbacks land here; it receives the submitted data.
     */
    private BusinessProfilePresenter presenter;
    /**
     * A new dialog is built on each submit and passed to checkDataForUpdate along with the data.
     */
    private BusyDialog progressDialog;
    private LayoutInflater layoutInflater;
    private View rootView;

    /**
     * This override and the next two only call the superclass.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Inflates the layout, binds and sets up the views, then prefills the email and reads the
     * industry arguments; setUp has to run first because the bound fields are null until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_business, container, false);
        this.layoutInflater = inflater;
        // Views must be bound before the email field can be prefilled
        setUp(rootView);
        // Any exception while reading the stored email or setting it is logged and swallowed, so
        // view creation still returns the root view.
        try {
            // Prefills only a non-null, non-empty stored email; otherwise the field keeps whatever
            // the layout gives it.
            if (AppPreferences.getEmailFromTrueCaller() != null && !AppPreferences.getEmailFromTrueCaller().equals("")) {
                if (AppPreferences.getEmailFromTrueCaller() != null) {
                    etEmail.setText(AppPreferences.getEmailFromTrueCaller());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        if (getArguments() != null && getArguments().containsKey("selectedIndustryID")) {
            selectedIndustryId = getArguments().getString("selectedIndustryID");
            selectedIndustryName = getArguments().getString("selectedIndustryName");
        }
        return rootView;
    }

    /**
     * The order matters: views are bound before anything touches them, and the presenter is
     * attached before initData so its calls have a view to reach.
     */
    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);
        presenter = new BusinessProfilePresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData();
        // The PAN and customer-type fields are made visible only when StringUtils.isImark() is
        // true; otherwise they keep their layout visibility.
        if(StringUtils.isImark()) {
            tvPanLabel.setVisibility(View.VISIBLE);
            inputLayoutPan.setVisibility(View.VISIBLE);
            tvTypeLabel.setVisibility(View.VISIBLE);
            spinnerCustomerType.setVisibility(View.VISIBLE);
        }
        setupCustomerTypeSpinner();
        // In the isImark branch, the country label is set and countryCode becomes Nepal's ISO 4217
        // code "NPR".
        if (StringUtils.isImark()) {
            tvCountry.setText(R.string.nepal);
            currencySymbol = Currency.getInstance(new Locale("", "NP")).getSymbol();
            countryCode = Currency.getInstance(new Locale("", "NP")).getCurrencyCode();
        } else {
            // Only the symbol changes here, taken from India's currency as rendered in the default
            // locale; countryCode keeps its initial "INR".
            currencySymbol = Currency.getInstance(new Locale("", "IN")).getSymbol();

        }
        setupClickListeners();
    }

    /**
     * Two fixed entries, so with no user choice the selected item, and the value sent on submit,
     * is "VAT".
     */
    private void setupCustomerTypeSpinner() {
        List<String> custType = new ArrayList<>();
        custType.add("VAT");
        custType.add("PAN");
        spinnerCustomerType.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, custType));
    }

    /**
     * A null chain or store leaves its fields untouched; the mandatory markers are set in every
     * case, with the email marked mandatory only when CommonUtils.isPineLabDevice() is true.
     */
    @Override
    public void setBusinessData(Chain registeredChain, Store registeredStore) {
        if(registeredChain!=null) {
            etCompanyName.setText(registeredChain.getCompanyName());
            tvCountry.setText(registeredChain.getRegAddCountry());
        }
        if(registeredStore!=null){
            etStoreName.setText(registeredStore.getStoreName());
            etPanNumber.setText(registeredStore.getPanNumber());
        }
        tvStoreLabel.setMandatory(true);
        tvCompanyLabel.setMandatory(true);
        if(CommonUtils.isPineLabDevice()) {
            tvEmailLabel.setMandatory(true);
        }else {
            tvEmailLabel.setMandatory(false);
        }
        tvPanLabel.setMandatory(true);
        tvCountryLabel.setMandatory(true);
    }

    /**
     * Does nothing unless the host activity is a WelcomeActivity.
     */
    @Override
    public void showNextPage() {
        if (getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).OpenProgressFragment(true);
        }    }

    /**
     * This method is used to handle click events
     */
    private void setupClickListeners() {
        // Validation depends on the device check: on one path both store name and a valid email
        // are required, and on the other only the store name is.
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isPineLabDevice()){
                    // Despite its name, this holds the trimmed email text.
                    String storenameValue = etEmail.getText().toString().trim();
                    // The branches are checked in order, and all of them except the last only set
                    // errors. For example, store "" with email "x" reaches the third branch and
                    // flags both fields; store "Shop" with email "" reaches the fourth; store
                    // "Shop" with email "x" reaches the fifth.
                    if (etStoreName.getText().toString().trim().length() == 0 && storenameValue.length() == 0) {
                        etStoreName.setError(getString(R.string.please_enter_business_name));
                        etEmail.setError(getString(R.string.enter_email_id));
                    } else if(etStoreName.getText().toString().trim().length() == 0 && isValidEmail(storenameValue)){
                        etStoreName.setError(getString(R.string.please_enter_business_name));
                    } else if (etStoreName.getText().toString().trim().length() == 0 && !isValidEmail(storenameValue)) {
                        etStoreName.setError(getString(R.string.please_enter_business_name));
                        etEmail.setError(getString(R.string.enter_valid_email));
                    }else if (storenameValue.length() == 0 && etStoreName.getText().toString().trim().length() > 0) {
                        etEmail.setError(getString(R.string.enter_email_id));
                    } else if (!isValidEmail(storenameValue) && etStoreName.getText().toString().trim().length() > 0) {
                        etEmail.setError(getString(R.string.enter_valid_email));
                    } else {
                        submitBusinessData();
                    }

                }else {
                    // Here the email is not validated, and any earlier email error is cleared
                    // before submitting.
                    if (etStoreName.getText().toString().trim().length() == 0) {
                        etStoreName.setError(getString(R.string.please_enter_business_name));
                    } else {
                        etEmail.setError(null);
                        submitBusinessData();
                    }
                }
            }
        });

        // Back is forwarded to the activity's own back handling only inside a WelcomeActivity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof WelcomeActivity) {
                    ((WelcomeActivity) getActivity()).onBackPressed();
                }
            }
        });

        // Opens the country picker; a pick overwrites countryCode with the picker's code and shows
        // the country name.
        layoutCountrySelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CountryPicker picker = new CountryPicker.Builder().with(getActivity())
                        .listener(new OnCountryPickerListener() {
                            @Override
                            public void onSelectCountry(Country country) {
                                countryCode = country.getCode();
                                tvCountry.setText(country.getName());
                                try {
                                    // If Currency.getInstance rejects the region, for example one
                                    // with no currency, the symbol falls back to "INR".
                                    currencySymbol = Currency.getInstance(new Locale("", countryCode)).getSymbol();
                                } catch (Exception ex) {
                                    currencySymbol = "INR";
                                }
                            }
                        }).build();
                picker.showDialog(getFragmentManager());
            }
        });
    }

    /**
     * Shows a progress dialog and sends the business details for update
     */
    private void submitBusinessData() {
        // The dialog is shown before the call and is passed along with the data.
        progressDialog = new BusyDialog(getContext(), getString(R.string.updating));
        progressDialog.show();
        // The company name is sent as typed, or the store name when it is left empty. The store
        // name text is also sent as the store and brand names. Email is sent trimmed, or ""
        // when empty. The industry is the "selectedIndustry" value that IndustrySelectionFragment
        // puts; opened without arguments, the chain keeps the industry it has.
        String industry = getArguments() != null ? getArguments().getString("selectedIndustry")
                : ChainReceiptSync.getChainInfo().getIndustry();
        // The company falls back to the store name, the user id is the last logged-in id, the PAN
        // is sent untrimmed, and the customer type is the spinner's current item. Several other
        // arguments are fixed as "" and one as 0.
        presenter.checkDataForUpdate(etCompanyName.getText().toString().trim().length() > 0 ?
                        etCompanyName.getText().toString().trim() : etStoreName.getText().toString().trim(),
                etStoreName.getText().toString().trim(), tvCountry.getText().toString().trim(),
                etEmail.getText().toString().length() > 0 ?
                        etEmail.getText().toString().trim() : "",
                AppPreferences.getLastLoginUserID(getContext()), etStoreName.getText().toString().trim(),
                "",countryCode, "", "", "",
                industry,
                industry, "", "", 0, currencySymbol,etPanNumber.getText().toString(),spinnerCustomerType.getSelectedItem().toString(),progressDialog);
    }

    /**
     * Null or empty input is false; otherwise the whole string must match the platform's
     * EMAIL_ADDRESS pattern, so "name@" fails.
     */
    private static boolean isValidEmail(String storeEmailId) {
        return !TextUtils.isEmpty(storeEmailId) && Patterns.EMAIL_ADDRESS.matcher(storeEmailId).matches();
    }

    /**
     * This and the following loginPresenter callbacks have empty bodies, so calling them has no
     * effect here.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void LoginServerCall(LoginResponse response) {

    }

    @Override
    public void updateForgetPasswordOtpView(JsonObject response) {
    }

    @Override
    public void updateVerifyOtpResponse(JsonObject response) {
    }

    @Override
    public void resetPassword(JsonObject response) {
    }

    @Override
    public void showStoreList(LoginResponse response) {

    }

    @Override
    public void generateAccessToken(String username, String password) {

    }

    @Override
    public void openBusinessPage() {

    }
}
