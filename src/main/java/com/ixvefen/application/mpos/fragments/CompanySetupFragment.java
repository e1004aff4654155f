/*
 * Shows a setup form for the company (chain) and its store, fills it from the local database, and
 * saves the edits when the done button is pressed. onCreateView builds the form and calls
 * setChainInfo to load the chain and store records into the fields. The done button checks for a
 * connection and runs the five validators, then takes one of three paths. If chain fields changed,
 * the chain is posted as JSON and taskCompleted writes it locally; if only the store name changed,
 * the store is updated locally and queued for sync; otherwise it just finishes. Each path that
 * completes runs setFinalValues and restarts MainActivity. The chain, store, currencyCode,
 * currencySymbol and country fields hold the shared state, and the currency dialog and
 * CountryLoadTask feed onCurrencySelect.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CurrencyListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;
import com.h.a.a.a.a_2;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's currency-selection callback and the post task's completion callback, so
 * both the currency dialog and the server upload report back into this fragment.
 */
public class CompanySetupFragment extends Fragment implements CurrencyListAdapter.OnCurrencySelectListener, PostDataAsyncTask.OnTaskCompleted {

    private Activity activity;
    private View rootView;
    private TextInputLayout emailLayout, contactLayout, companyNameLayout;
    CurrencyListAdapter currencyAdapter;
    CountryPicker countryPicker;
    Dialog currencyDialog;
    private List<Country> countryList;
    private LayoutInflater layoutInflater;
    /**
     * Shown in the currency label until setChainInfo or a selection replaces it; isChangesMade
     * compares it with the chain's stored currency code.
     */
    private String currencyCode = "INR";
    /**
     * Filled from the stored chain country; while it is empty the done button refuses to submit
     * and asks for a country.
     */
    private String country = "";
    private TextView countryCodeView;
    private TextView doneButton;
    /**
     * Comes from the chain's currencyOnBill or from a picked currency; if neither happens it stays
     * null and is still written to the chain and to QBApp.
     */
    private String currencySymbol;
    /**
     * Loaded in setChainInfo; the done button and taskCompleted change these objects in memory
     * before serializing or storing them.
     */
    private Chain chain;
    private Store store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so CountryLoadTask can pass the same inflater to the currency adapter it builds
        // later.
        layoutInflater = inflater;
        activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.fragment_setup, container, false);

        companyNameLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_company_name);
        contactLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_contact);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
        countryCodeView = (TextView) rootView.findViewById(R.id.country_code_picker);
        // The picker serves as a country lookup: setChainInfo resolves the stored country name
        // through it, and CountryLoadTask reads its full country list.
        countryPicker = new CountryPicker.Builder()
                .with(getActivity())
                .listener(new OnCountryPickerListener() {
                    @Override
                    public void onSelectCountry(Country country) {

                    }
                })
                .build();
        ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
        ((EditText) rootView.findViewById(R.id.et_contact_info)).addTextChangedListener(new CompanySetupFragment.FieldTextWatcher(rootView.findViewById(R.id.et_contact_info)));
        ((EditText) rootView.findViewById(R.id.et_email)).addTextChangedListener(new CompanySetupFragment.FieldTextWatcher(rootView.findViewById(R.id.et_email)));
        doneButton = (TextView) rootView.findViewById(R.id.chain_done);
        // When the host is MainActivity, the button reads Save and the header is hidden.
        if (activity != null && activity instanceof MainActivity) {
            doneButton.setText(getString(R.string.save));
        }

        if (activity != null && activity instanceof MainActivity) {
            rootView.findViewById(R.id.header_txt).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.chain_done)).setText(getString(R.string.save));
        }
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rootView.findViewById(R.id.tv_currency_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCurrencyDialog();
            }
        });
        // Must run after the views and countryPicker exist, because it writes into the fields and
        // looks the country up through the picker.
        setChainInfo();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved or validated without a connection; the user only gets the
                // no-internet message.
                if (CommonUtils.isConnectedToInternet(getActivity())) {
                    // The && chain stops at the first failing validator, so only that field gets
                    // its error and focus; the later fields keep their previous error state.
                    if (validateCompanyName() && validateBrandName() && validateStoreName() && validateContact() && validateEmail()) {
                        if (StringUtils.isEmpty(currencyCode) || StringUtils.isEmpty(country)) {
                            a_2.make(getActivity(), getActivity().getString(R.string.enter_country_name), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            // Chain changes go to the server first, a store-name-only change is
                            // handled locally and queued for sync, and no change just finishes
                            // setup.
                            if (isChangesMade()) {
                                // The stored country is replaced with "India" when it is empty or
                                // contains "Demo Country" before it goes into the chain.
                                if (StringUtils.isEmpty(country) || country.contains("Demo Country")) {
                                    country = "India";
                                }
                                // Every form field is copied into the chain object, including city
                                // and state, even though isChangesMade does not compare those two.
                                chain.setCompanyName(((EditText) rootView.findViewById(R.id.et_company_name)).getText().toString());
                                chain.setBrandName(((EditText) rootView.findViewById(R.id.et_brand_name)).getText().toString());
                                chain.setRegAddLine1(((EditText) rootView.findViewById(R.id.et_address1)).getText().toString());
                                chain.setRegAddLine2(((EditText) rootView.findViewById(R.id.et_address2)).getText().toString());
                                chain.setRegAddCountry(country);
                                chain.setCurrency(currencyCode);
                                chain.setCurrencyCode(currencyCode);
                                chain.setCurrencyOnBill(currencySymbol);
                                chain.setRegAddState(((EditText) rootView.findViewById(R.id.et_state)).getText().toString());
                                chain.setRegAddCity(((EditText) rootView.findViewById(R.id.et_city)).getText().toString());
                                chain.setRegAddPincode(((EditText) rootView.findViewById(R.id.et_pincode)).getText().toString());
                                chain.setBrandEmail(((EditText) rootView.findViewById(R.id.et_email)).getText().toString());
                                chain.setBrandPhone(((EditText) rootView.findViewById(R.id.et_contact_info)).getText().toString());
                                chain.setBasicInfoUpdated(true);
                                // The JSON goes under the same "Setup" key in both maps, so the
                                // post task can pair the URL with its body.
                                String chainJson = GsonFactory.getGson().toJson(chain);
                                HashMap<String, String> postUrl = new HashMap<String, String>();
                                postUrl.put("Setup", ApiUrls.getEditRemarksUrl());
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("Setup", chainJson);
                                // Runs asynchronously; the local chain update, any store update
                                // and the restart happen in taskCompleted only after the server
                                // replies.
                                new PostDataAsyncTask(getActivity(), CompanySetupFragment.this,
                                        getString(R.string.updating_chain_info), true).execute(
                                        postUrl, params);
                            } else if (isStoreChangesMade()) {
                                // For a store-only change, blank GST, CIN and TIN numbers are
                                // taken from the chain before the store is saved.
                                store.setStoreName(((TextView) rootView.findViewById(R.id.et_store_name)).getText().toString());
                                if (StringUtils.isEmpty(store.getGstNumber())) {
                                    store.setGstNumber(chain.getGstNumber());
                                }
                                if (StringUtils.isEmpty(store.getCinNumber())) {
                                    store.setCinNumber(chain.getCinNumber());
                                }
                                if (StringUtils.isEmpty(store.getTinNumber())) {
                                    store.setTinNumber(chain.getTinNumber());
                                }
                                // The local tables are written first, then the serialized store is
                                // queued under its storeID as an "update" for later sync.
                                updateStoreInfo();
                                String storeJson = GsonFactory.getGson().toJson(store);
                                SyncQueueStore.storeOutletInfoUpdate(store.getStoreID()+"", "update", storeJson);
                                // setFinalValues must run before this activity finishes, because
                                // it uses the activity for preferences; MainActivity is then
                                // started fresh.
                                setFinalValues();
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.finish();
                                startActivity(intent);
                            } else {
                                setFinalValues();
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.finish();
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        });
        return rootView;
    }

    /**
     * Marks setup as done. It logs the last user in, sets the first-sync and setup-complete
     * preferences, copies the preferences into the database, clears the sign-up flag, and
     * publishes the currency symbol and a change flag through QBApp.
     */
    public void setFinalValues() {
        updateUserStatus(QBApp.getInstance().getLastUserID());
        AppPreferences.setIsFirstTimeSync(activity, true);
        AppPreferences.setCompleteSetupStatus(getActivity(), true);
        AppPreferences.putSharedPrefInDb(activity);
        AppPreferences.setISSignUpCall(getActivity(),false);
        QBApp.getInstance().setCurrencySymbol(currencySymbol);
        QBApp.getInstance().setChanges(true);

    }

    /**
     * All three name validators work the same way: a trimmed empty value sets the layout error,
     * focuses the field and returns false; anything else clears the error.
     */
    private boolean validateCompanyName() {
        if (((EditText) rootView.findViewById(R.id.et_company_name)).getText().toString().trim().isEmpty()) {
            companyNameLayout.setError(getString(R.string.err_company_name));
            focusView(rootView.findViewById(R.id.et_company_name));
            return false;
        } else {
            companyNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateBrandName() {
        if (((EditText) rootView.findViewById(R.id.et_brand_name)).getText().toString().trim().isEmpty()) {
            ((TextInputLayout) rootView.findViewById(R.id.input_layout_brand_name)).setError(getString(R.string.err_brand_name));
            focusView(rootView.findViewById(R.id.et_brand_name));
            return false;
        } else {
            ((TextInputLayout) rootView.findViewById(R.id.input_layout_brand_name)).setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateStoreName() {
        if (((EditText) rootView.findViewById(R.id.et_store_name)).getText().toString().trim().isEmpty()) {
            ((TextInputLayout) rootView.findViewById(R.id.input_layout_store_name)).setError(getString(R.string.err_store_name));
            focusView(rootView.findViewById(R.id.et_store_name));
            return false;
        } else {
            ((TextInputLayout) rootView.findViewById(R.id.input_layout_store_name)).setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Returns true at the first form field that differs from the stored chain value. The
     * comparison ignores case, and a null stored value is passed through checkNull first. For
     * example, changing "Acme" to "ACME" counts as no change, so the done button skips the upload.
     * Returns false when no chain is loaded.
     */
    public boolean isChangesMade() {
        if (chain != null) {
            if (!((EditText) rootView.findViewById(R.id.et_company_name)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getCompanyName()))) {
                return true;
            } else if (!((EditText) rootView.findViewById(R.id.et_brand_name)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandName()))) {
                return true;
            } else if (!((EditText) rootView.findViewById(R.id.et_address1)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddLine1()))) {
                return true;
            } else if (!((EditText) rootView.findViewById(R.id.et_address2)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddLine2()))) {
                return true;
            } else if (!((EditText) rootView.findViewById(R.id.et_contact_info)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandPhone()))) {
                return true;
            } else if (!((EditText) rootView.findViewById(R.id.et_email)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getBrandEmail()))) {
                return true;
            } else if (!((EditText) rootView.findViewById(R.id.et_pincode)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddPincode()))) {
                return true;
            }else if (!((EditText) rootView.findViewById(R.id.et_pincode)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddPincode()))) {
                return true;
            }else if (!currencyCode.equalsIgnoreCase(StringUtils.checkNull(chain.getCurrencyCode()))) {
                return true;
            } else if (!country.equalsIgnoreCase(StringUtils.checkNull(chain.getRegAddCountry()))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Compares only the store name, ignoring case; with no store loaded it reports no change.
     */
    public boolean isStoreChangesMade() {
        if (store != null) {
            if (!((EditText) rootView.findViewById(R.id.et_store_name)).getText().toString().equalsIgnoreCase(StringUtils.checkNull(store.getStoreName()))) {

                return true;
            }
        }
        return false;
    }


    /**
     * Focus on the passed view.
     */
    private void focusView(View view) {
        // requestFocus returns true only when the view actually takes focus, and only then is the
        // keyboard forced visible.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reads the chain and store from the local database and fills each field only when its stored
     * value is non-empty, so empty values leave the layout defaults in place.
     */
    public void setChainInfo() {
        chain = ChainReceiptSync.getChainInfo();
        store = StoreDbUtils.getStoreInfo();
        if (chain != null) {
            if (!StringUtils.isEmpty(chain.getRegAddCountry())) {
                country = chain.getRegAddCountry();
            }
            // The country label is set even when the stored country is empty or null.
            countryCodeView.setText(chain.getRegAddCountry());
            if (!StringUtils.isEmpty(chain.getCompanyName())) {
                ((EditText) rootView.findViewById(R.id.et_company_name)).setText(chain.getCompanyName());
            }
            if (!StringUtils.isEmpty(chain.getBrandName())) {
                ((EditText) rootView.findViewById(R.id.et_brand_name)).setText(chain.getBrandName());
            }
            if (!StringUtils.isEmpty(chain.getRegAddCountry())) {
                country = chain.getRegAddCountry();
            }
            if (!StringUtils.isEmpty(chain.getCurrencyOnBill())) {
                currencySymbol = chain.getCurrencyOnBill();
            }
            if (!StringUtils.isEmpty(chain.getRegAddLine1())) {
                ((EditText) rootView.findViewById(R.id.et_address1)).setText(chain.getRegAddLine1());
            }
            if (!StringUtils.isEmpty(chain.getRegAddLine2())) {
                ((EditText) rootView.findViewById(R.id.et_address2)).setText(chain.getRegAddLine2());
            }
            if (!StringUtils.isEmpty(chain.getRegAddPincode())) {
                ((EditText) rootView.findViewById(R.id.et_pincode)).setText(chain.getRegAddPincode());
            }
            if (!StringUtils.isEmpty(chain.getRegAddCity())) {
                ((EditText) rootView.findViewById(R.id.et_city)).setText(chain.getRegAddCity());
            }
            if (!StringUtils.isEmpty(chain.getRegAddState())) {
                ((EditText) rootView.findViewById(R.id.et_state)).setText(chain.getRegAddState());
            }
            if (!StringUtils.isEmpty(chain.getBrandPhone())) {
                ((EditText) rootView.findViewById(R.id.et_contact_info)).setText(chain.getBrandPhone());
            }
            if (!StringUtils.isEmpty(chain.getBrandEmail())) {
                ((EditText) rootView.findViewById(R.id.et_email)).setText(chain.getBrandEmail());
            }
            // A stored currency code wins. Otherwise the code is derived from the country: name to
            // picker Country, to its country code, to a Currency. If the name is not found, the
            // "INR" default stays.
            if (!StringUtils.isEmpty(chain.getCurrencyCode())) {
                currencyCode = chain.getCurrencyCode();
                ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
            }else{
                Country storedCountry = countryPicker.getCountryByName(country);
                if (storedCountry != null) {
                    currencyCode = CommonUtils.getCurrencyCode(storedCountry.getCode()).getCurrencyCode();
                }
                ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
            }

        }
        if (store != null) {
            if (!StringUtils.isEmpty(store.getStoreName())) {
                ((EditText) rootView.findViewById(R.id.et_store_name)).setText(store.getStoreName());
            }
        }
    }

    /**
     * Writes the current form values to the listChains row matching the chain's ID. It is called
     * only after the server accepts the upload, and any database exception is logged and ignored.
     */
    public void updateChainInfo() {
        ContentValues cv = new ContentValues();
        cv.put("companyName", ((EditText) rootView.findViewById(R.id.et_company_name)).getText().toString());
        cv.put("brandName", ((EditText) rootView.findViewById(R.id.et_brand_name)).getText().toString());
        cv.put("currencyCode", currencyCode);
        cv.put("currency", currencyCode);
        cv.put("currencyOnBill", currencySymbol);
        cv.put("regAddLine1", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_address1)).getText().toString()));
        cv.put("regAddLine2", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_address2)).getText().toString()));
        cv.put("regAddCity", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_city)).getText().toString()));
        cv.put("regAddState", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_state)).getText().toString()));
        cv.put("regAddCountry", country);
        cv.put("regAddPincode", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_pincode)).getText().toString()));
        cv.put("brandEmail", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_email)).getText().toString()));
        cv.put("brandPhone", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_contact_info)).getText().toString()));
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listChains", cv, "chainID = ?", new String[]{"" + chain.getChainID()});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Updates two tables: listStores gets the name and the three tax numbers, and storeList gets
     * the name alone. Clearing the values in between keeps the second update to storeName only. If
     * the first update throws, the second is skipped.
     */
    public void updateStoreInfo() {
        ContentValues values = new ContentValues();
        values.put("storeName", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_store_name)).getText().toString()));
        values.put("gstNumber", store.getGstNumber());
        values.put("cinNumber", store.getCinNumber());
        values.put("tinNumber", store.getTinNumber());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listStores", values, "storeID = ?", new String[]{"" + store.getStoreID()});
            values.clear();
            values.put("storeName", StringUtils.checkNull(((EditText) rootView.findViewById(R.id.et_store_name)).getText().toString()));
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("storeList", values, "storeID = ?", new String[]{"" + store.getStoreID()});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sets loginStatus to 1 and stamps lastLogin on the users row with this ID; failures are only
     * logged.
     */
    public void updateUserStatus(int userID) {
        ContentValues values = new ContentValues();
        values.put("loginStatus", 1);
        values.put("lastLogin", CommonUtils.getCurrentDateTime());

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("users", values, "ID = ?", new String[] { "" + userID });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Validating contact number
     */
    private boolean validateContact() {
        // Trimmed before checking, so a value of only spaces counts as empty.
        String contact = ((EditText) rootView.findViewById(R.id.et_contact_info)).getText().toString().trim();
        if (contact.isEmpty() || !isValidPhone(contact)) {
            contactLayout.setError(getString(R.string.err_msg_mobile));
            focusView(rootView.findViewById(R.id.et_contact_info));
            return false;
        } else {
            contactLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Patterns.PHONE is loose: besides the optional + and parenthesized prefixes it needs at least
     * three characters of digits, spaces, dots or dashes. A plain "123" already passes and "12"
     * fails.
     */
    private boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Validating email
     */
    private boolean validateEmail() {
        String email = ((EditText) rootView.findViewById(R.id.et_email)).getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getString(R.string.err_msg_email));
            focusView(rootView.findViewById(R.id.et_email));
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Matches Android's Patterns.EMAIL_ADDRESS against the whole trimmed string.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Builds a new dialog on every call and shows it right away; the country list arrives later
     * from CountryLoadTask while the progress bar is visible.
     */
    public void showCurrencyDialog() {
        currencyDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        currencyDialog.setContentView(R.layout.dialog_currency_list);
        currencyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The thread pool executor keeps this load from waiting behind other AsyncTasks on the
        // default serial executor.
        new CountryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TextWatcher filterTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //called after user input
            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                currencyAdapter.getFilter().filter(search);
            }
        };

        currencyDialog.show();
    }

    @Override
    public void onCurrencySelect(Country country) {
        // Gets the currency from the chosen country's code, then sets both the code and the
        // locale-dependent symbol used for bills before closing the dialog.
        Currency currency = CommonUtils.getCurrencyCode(country.getCode());
        currencyCode = currency.getCurrencyCode();
        currencySymbol = currency.getSymbol();
        ((TextView) rootView.findViewById(R.id.tv_currency_select)).setText(currencyCode);
        currencyDialog.dismiss();
    }

    @Override
    public void taskCompleted(boolean from, HashMap<Integer, String> response, String params) {
        try {
            if (ErrorHelper.getStatusCode(response) == 404) {
                AlertDialogWindow.showDialog(getActivity(), getString(R.string.error), getString(R.string.no_internet), R.drawable.ic_error_black_24dp);
            } else if (ErrorHelper.isResponseValid(response)) {
                updateChainInfo();
                // On this path the store object has not been changed yet, so this still compares
                // the form against the stored store name.
                if (isStoreChangesMade()) {
                    store.setStoreName(((TextView) rootView.findViewById(R.id.et_store_name)).getText().toString());
                    if (StringUtils.isEmpty(store.getGstNumber())) {
                        store.setGstNumber(chain.getGstNumber());
                    }
                    if (StringUtils.isEmpty(store.getCinNumber())) {
                        store.setCinNumber(chain.getCinNumber());
                    }
                    if (StringUtils.isEmpty(store.getTinNumber())) {
                        store.setTinNumber(chain.getTinNumber());
                    }
                    updateStoreInfo();
                    String storeJson = GsonFactory.getGson().toJson(store);
                    SyncQueueStore.storeOutletInfoUpdate(store.getStoreID()+"", "update", storeJson);
                }
                setFinalValues();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.finish();
                startActivity(intent);
            }else{
                a_2.make(getActivity(), getActivity().getString(R.string.error_in_updating_cahin), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Only the single-response callback is used, because the fragment posts one request.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean from, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> params) {

    }

    /**
     * Loads the filtered country list in the background and shows it
     * in the currency dialog.
     */
    class CountryLoadTask extends AsyncTask<String, Void, List<Country>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it.
            currencyDialog.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Country> doInBackground(String... params) {
            try {
                // Runs off the main thread. On an exception the field keeps its previous value,
                // which is null on the first load, and that value is returned.
                countryList = CommonUtils.getFilteredCountryList(countryPicker.getAllCountries());
            } catch (IllegalArgumentException e1) {
                ErrorHelper.LogD("Exception", e1.getMessage());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return countryList;
        }

        @Override
        protected void onPostExecute(List<Country> result) {
            super.onPostExecute(result);
            currencyDialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            // The adapter receives the same list that doInBackground stored in the field, and it
            // reports selections back to onCurrencySelect.
            currencyAdapter = new CurrencyListAdapter(activity, countryList,
                    layoutInflater, CompanySetupFragment.this);

            ((ListView) currencyDialog.findViewById(R.id.currency_listview)).setAdapter(currencyAdapter);
        }

    }

    /**
     * Revalidates a field after each edit; it is attached only to the contact and email fields.
     */
    private class FieldTextWatcher implements TextWatcher {
        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watched view's ID picks the validator, so an invalid entry shows its error and
            // requests focus on every keystroke.
            switch (view.getId()) {
                case R.id.et_contact_info:
                    validateContact();
                    break;
                case R.id.et_email:
                    validateEmail();
                    break;

            }
        }
    }
}
