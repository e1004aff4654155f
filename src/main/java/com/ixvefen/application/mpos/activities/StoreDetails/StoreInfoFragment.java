/*
 * Fragment form for viewing and editing one store's details: name, PAN, address, city and state,
 * tax identifiers, phone and email, plus delivery-platform switches. onCreateView reads the bundle
 * country and sets field visibility from the chain's registered country. setUp then attaches a
 * StoreDetailPresenter and fills the form from the locally stored store and chain records. Saving
 * validates the fields, then either sends a new Store through the presenter (inside
 * WelcomeActivity) or writes the edits to the local database and queues them for sync; with
 * nothing changed it leaves the screen or marks setup complete and opens MainActivity. storeInfo
 * is shared state: setStoreInfo loads it, isChangesMade compares against it, and the save paths
 * overwrite it.
 */
package com.ixvefen.application.mpos.activities.StoreDetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.BusinessProfileActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.StoreDetails.StoreDetailView.StoreDetailView;
import com.ixvefen.application.mpos.activities.StoreDetails.StoreListPresenter.StoreDetailPresenter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CityResponse;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.LocaleCurrency;
import com.ixvefen.application.mpos.models.StateInfo;
import com.ixvefen.application.mpos.models.DeliveryPlatformResponse;
import com.ixvefen.application.mpos.models.DeliveryPlatform;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreInfoFragment extends BaseFragment2 implements StoreDetailView {
    /**
     * Created and attached in setUp; the WelcomeActivity save path hands it the new Store.
     */
    StoreDetailPresenter presenter;
    List<LocaleCurrency> countryList;
    /**
     * Inflated layout; setStoreInfo looks some fields up through it during sign-up.
     */
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.et_email)
    EditText etStoreEmail;
    @BindView(R.id.et_pan_number)
    EditText etPanNumber;
    @BindView(R.id.et_address1)
    EditText etAddress1;
    @BindView(R.id.et_address2)
    EditText etEtAddress2;
    @BindView(R.id.et_pincode)
    EditText etPincode;
    @BindView(R.id.et_state)
    EditText etState;
    @BindView(R.id.input_layout_state)
    TextInputLayout inputLayoutState;
    @BindView(R.id.et_tin_number)
    EditText etTinNumber;
    @BindView(R.id.et_cin_number)
    EditText etCinNumber;
    /**
     * Captured in onCreateView; saving checks whether it is a BusinessProfileActivity to decide
     * where to go next.
     */
    private Activity hostActivity;
    /**
     * Kept from onCreateView so delivery-platform rows can be inflated later, after the network
     * reply.
     */
    LayoutInflater inflater;
    @BindView(R.id.et_store_phone)
    EditText etStorePhone;
    @BindView(R.id.input_layout_store_name)
    TextInputLayout inputLayoutStoreName;
    @BindView(R.id.input_layout_pan)
    TextInputLayout inputLayoutPanNumber;
    @BindView(R.id.input_layout_contact)
    TextInputLayout inputLayoutContact;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.tv_city)
    TextViewSemiBold tv_city;
    @BindView(R.id.layout_fssai_number)
    TextInputLayout inputLayoutFssaiNo;
    @BindView(R.id.layout_city)
    LinearLayout layout_city;
    @BindView(R.id.tv_store_done)
    TextView mSaveChangeButton;
    @BindView(R.id.spinner_type)
    Spinner spinnerCustomerType;
    @BindView(R.id.tv_cin_label)
    TextView tvCin;
    @BindView(R.id.tv_tin_label)
    TextView tvTin;
    @BindView(R.id.tv_fssai_label)
    TextView tvFassai;
    @BindView(R.id.tv_type_label)
    TextViewSemiBold tvTypeLabel;
    @BindView(R.id.tv_pan_label)
    TextViewSemiBold tvPanNumberLabel;
    @BindView(R.id.country_label)
    TextView tvCountryLabel;
    @BindView(R.id.layout_tax_number)
    TextInputLayout layout_tax_number;
    @BindView(R.id.textViewStoreTaxNumber)
    TextView textViewStoreTaxNumber;
    @BindView(R.id.ll_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.editTextStoreTaxNumber)
    EditText editTextStoreTaxNumber;
    /**
     * Baseline for isChangesMade, loaded by setStoreInfo from StoreDbUtils. The WelcomeActivity
     * save path replaces it with a fresh Store, and updateStoreDetails clears it.
     */
    private Store storeInfo;
    /**
     * Chain record loaded in setStoreInfo; its registered country fills etCountry and is sent with
     * city searches outside WelcomeActivity.
     */
    Chain chainInfo;
    /**
     * Defaults used until getBundleData replaces country with the login response's country;
     * onSaveButtonClick refuses to save while either is empty.
     */
    String currencyCode = "INR";
    String country = "India";

    @BindView(R.id.et_country)
    EditText etCountry;

    @BindView(R.id.input_layout_country)
    TextInputLayout inputCountry;
    /**
     * Holds the last platform row inflated by addDeliveryPlatformViews; each row's listener keeps
     * its own references to its switch and platform.
     */
    ViewGroup platformView = null;

    /**
     * Receives one inflated row per delivery platform.
     */
    @BindView(R.id.ll_added_platform_container)
    LinearLayout llAddedPlatformContainer;

    @BindView(R.id.sw_store_enable)
    SwitchCompat swStoreEnable;

    @BindView(R.id.rl_store_enable)
    RelativeLayout rlStoreEnable;

    @BindView(R.id.llTaxNumber)
    LinearLayout llTaxNumber;

    @BindView(R.id.llCinGSTDetails)
    LinearLayout llCinGSTDetails;

    boolean isSaving = false;

    @BindView(R.id.et_gst_number)
    EditText etGstNumber;

    @BindView(R.id.layout_input_gst)
    TextInputLayout inputLayoutGST;

    @BindView(R.id.layout_input_cin)
    TextInputLayout inputLayoutCin;

    @BindView(R.id.tv_gst_label)
    TextView tvGST;

    @BindView(R.id.et_fassai_no)
    EditText etFassaiNo;

    @BindView(R.id.layout_input_tin)
    TextInputLayout inputLayoutTin;

    /**
     * Public no-argument constructor so the framework can recreate the fragment from saved state.
     */
    public StoreInfoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_store_info, container, false);
        // Binds the @BindView fields; getBundleData and every visibility change below use them, so
        // binding must come first. unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        this.inflater = inflater;
        getBundleData();
        Chain modifier = ChainReceiptSync.getChainInfo();
        // Any registered country other than India (case ignored) hides the CIN/GST block and shows
        // the free-form tax number; for example a chain registered in Nepal shows
        // editTextStoreTaxNumber. India, or no chain record at all, hides the tax number instead.
        if (modifier != null) {
            if (!modifier.getRegAddCountry().equalsIgnoreCase("India")) {
                llCinGSTDetails.setVisibility(View.GONE);
                textViewStoreTaxNumber.setVisibility(View.VISIBLE);
                layout_tax_number.setVisibility(View.VISIBLE);
                llTaxNumber.setVisibility(View.VISIBLE);
            } else {
                textViewStoreTaxNumber.setVisibility(View.GONE);
                layout_tax_number.setVisibility(View.GONE);
                llTaxNumber.setVisibility(View.GONE);
            }
        } else {
            textViewStoreTaxNumber.setVisibility(View.GONE);
            layout_tax_number.setVisibility(View.GONE);
            llTaxNumber.setVisibility(View.GONE);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // State choices are only prepared once a sync flag is stored in preferences;
        // loadStateAdapter adds further conditions.
        if (AppPreferences.getSyncFlagInPref(QBApp.getInstance())) {
            loadStateAdapter();
        }
        // The store-enable row appears only outside sign-up and when the delivery-platform status
        // preference is on, the same flags setUp checks before fetching the platform list.
        if (!AppPreferences.isSignUpCall(getActivity()) && AppPreferences.getUrbanPiperStatus(getActivity())) {
            rlStoreEnable.setVisibility(View.VISIBLE);
        } else {
            rlStoreEnable.setVisibility(View.GONE);
        }
        setUp(rootView);
        // When StringUtils.isImark() is true the PAN field becomes visible and mandatory, matching
        // validatePanNumber, and the VAT/PAN type spinner appears only inside WelcomeActivity.
        if (StringUtils.isImark()) {
            tvPanNumberLabel.setVisibility(View.VISIBLE);
            tvPanNumberLabel.setMandatory(true);
            inputLayoutPanNumber.setVisibility(View.VISIBLE);
            if (getActivity() instanceof WelcomeActivity) {
                tvTypeLabel.setVisibility(View.VISIBLE);
                spinnerCustomerType.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is installed even when the spinner stays hidden, because setStoreDetails
        // always reads its selected item.
        setupCustomerTypeSpinner();
        showSearchCity();
        return rootView;
    }

    /**
     * Acts only when the arguments carry a serialized LoginResponse under "loginResponse";
     * otherwise country keeps its default. A null response or empty country becomes India. In
     * WelcomeActivity a non-India country, e.g. Nepal, also hides the CIN/GST block.
     */
    public void getBundleData() {
        if (getArguments() != null && getArguments().containsKey("loginResponse")) {
            LoginResponse fetchLead = (LoginResponse) getArguments().getSerializable("loginResponse");
            if (fetchLead != null) {
                country = fetchLead.getCountry();
            } else country = "India";
            if (StringUtils.isEmpty(country)) {
                country = "India";
            }
            if (getActivity() instanceof WelcomeActivity) {
                if (!country.equalsIgnoreCase("India")) {
                    llCinGSTDetails.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The city can only be chosen from search results in the dialog; tv_city itself is not typed
     * into.
     */
    public void showSearchCity() {
        layout_city.setOnClickListener(view -> showCityDialog(view));
    }

    /**
     * Current city dialog, kept so the item listener and the close button can dismiss it; each tap
     * on the city row builds a new one.
     */
    Dialog cityDialog;

    /**
     * Builds a bottom-anchored dialog around a delayed auto-complete field. Each text change
     * queries the city API, and the returned states go into stateList at the same positions as the
     * city names in the adapter, so a picked position yields both city and state.
     */
    private void showCityDialog(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_currency_list, null);
        cityDialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        cityDialog.getWindow().setGravity(Gravity.BOTTOM);
        cityDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        cityDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        cityDialog.setContentView(dialogView);
        cityDialog.show();

        ImageView ivCross = (ImageView) (dialogView.findViewById(R.id.iv_cancel));
        ImageView iv_search_cross = (ImageView) (dialogView.findViewById(R.id.iv_search_cross));
        ((DelayAutoCompleteTextView) dialogView.findViewById(R.id.et_item_search)).setHint(getString(R.string.enter_city));
        DelayAutoCompleteTextView searchCity = (DelayAutoCompleteTextView) (dialogView.findViewById(R.id.et_item_search));
        ProgressBar searchProgressBar = (ProgressBar) (dialogView.findViewById(R.id.search_progressbar));
        ImageView searchCross = (ImageView) (dialogView.findViewById(R.id.iv_search_cross));
        TextViewSemiBold genHeader = (TextViewSemiBold) (dialogView.findViewById(R.id.tv_general_header));
        genHeader.setText(R.string.select_city);

        ivCross.setOnClickListener(view1 -> dismissCityDialog(view1));
        iv_search_cross.setOnClickListener(view12 -> clearCityText(searchCity, view12));
        searchCity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        searchCity.setLoadingIndicator(searchProgressBar, searchCross);
        // Parallel lists: stateList.get(i) is the state of the city at adapter position i. Every
        // reply clears both together to keep the positions aligned.
        List<String> stateList = new ArrayList<>();
        List<String> cityList = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>
                (requireActivity(),
                        R.layout.spinner_item_black, cityList);

        // Get screen size to adjust search dropdown width
        Point size = new Point();
        requireActivity().getWindowManager()
                .getDefaultDisplay()
                .getSize(size);

        searchCity.setDropDownWidth(size.x);
        searchCity.setAdapter(adapter);
        // The state is copied only when stateList has an entry at the position; for example
        // position 2 of three results sets etState to the third state. The city text comes from
        // the adapter item, then the dialog closes.
        searchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stateList.size() > position) {
                    etState.setText(stateList.get(position));
                }
                tv_city.setText(parent.getItemAtPosition(position).toString());
                cityDialog.dismiss();
            }
        });
        searchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the search text; the dialog stays open.
                searchCity.setText("");
            }
        });

        searchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including clearing through the cross buttons, and sends the
                // trimmed text. Outside WelcomeActivity the country comes from chainInfo, which
                // setStoreInfo loads during setUp, and falls back to country when there is none.
                ApiServiceFactory2.getClientAPIService().getCityResponse(new CityResponse.CityRequest(searchCity.getText().toString().trim(), getActivity() instanceof WelcomeActivity || chainInfo == null ? country : chainInfo.getRegAddCountry())).enqueue(new Callback<CityResponse>() {
                    @Override
                    public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                        try {
                            // Earlier results are dropped before the new ones are added, so an
                            // unsuccessful or empty reply leaves the suggestion list empty.
                            stateList.clear();
                            adapter.clear();
                            assert response.body() != null;
                            // Results are added only when the call succeeded, status is true and
                            // at least one city came back; two cities give stateList and the
                            // adapter two entries each, in the same order.
                            if (response.isSuccessful() && Boolean.TRUE.equals(response.body().getStatus()) && !response.body().getCities().isEmpty()) {
                                for (int i = 0; i < response.body().getCities().size(); i++) {
                                    stateList.add(response.body().getCities().get(i).getState());
                                    adapter.add(response.body().getCities().get(i).getCity());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception genException) {
                            // Any exception while reading the reply ends in a generic toast
                            // instead of a crash; the lists stay cleared.
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(Call<CityResponse> call, Throwable t) {
                        // A network failure also clears both lists and shows the throwable's
                        // message.
                        stateList.clear();
                        adapter.clear();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            }
        });
        cityDialog.show();

    }

    private void dismissCityDialog(View view) {
        cityDialog.dismiss();

    }

    private static void clearCityText(DelayAutoCompleteTextView searchCity, View view12) {
        searchCity.setText("");
    }


    @Override
    public void setUp(View view) {
        // Runs once from onCreateView. The presenter is attached before initData so it can report
        // to this view. setListener installs the phone and email watchers before setStoreInfo
        // fills the fields, so filling those fields already runs their validation.
        Activity activity = getActivity();
        presenter = new StoreDetailPresenter(activity, QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData(getArguments());
        setListener();
        setStoreInfo();
        // Platform rows are fetched only outside sign-up, outside WelcomeActivity, and when the
        // delivery-platform status preference is on.
        if (!AppPreferences.isSignUpCall(getActivity()) && !(getActivity() instanceof WelcomeActivity)) {
            if (AppPreferences.getUrbanPiperStatus(getActivity()))
                fetchDeliveryPlatforms();
        }
        // Country is always read-only; it comes from the chain record and is saved from etCountry
        // unless StringUtils.isImark() forces Nepal.
        etCountry.setEnabled(false);
        if (getActivity() instanceof WelcomeActivity) {
            layoutHeader.setVisibility(View.VISIBLE);
            inputCountry.setVisibility(View.GONE);
            tvCountryLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Offers two registration types; with no user choice the spinner shows its first item, VAT,
     * which is what setStoreDetails saves.
     */
    private void setupCustomerTypeSpinner() {
        List<String> dataList = new ArrayList<>();
        dataList.add("VAT");
        dataList.add("PAN");
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item_black, dataList);
        spinnerCustomerType.setAdapter(dataAdapter);
    }


    public void setListener() {
        // Phone and email each get their own watcher, which validates on every edit.
        TextWatcher textWatcher = new PhoneEmailTextWatcher(etStorePhone);
        etStorePhone.addTextChangedListener(textWatcher);
        PhoneEmailTextWatcher validEmail = new PhoneEmailTextWatcher(etStoreEmail);
        etStoreEmail.addTextChangedListener(validEmail);
        mSaveChangeButton.setOnClickListener(view -> onSaveClicked(view));
        // The switch state after the click decides the action: checked sends enable, unchecked
        // sends disable. isSwitchOnly is false, so a failed call flips the switch back and a
        // success stores the flag locally.
        swStoreEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (swStoreEnable.isChecked()) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                    jsonObject.addProperty("action", "enable");
                    manageStorePlatform(jsonObject, true, false);
                } else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                    jsonObject.addProperty("action", "disable");
                    manageStorePlatform(jsonObject, false, false);
                }
            }
        });
    }

    /**
     * A JSONException from the save is logged and swallowed, so the screen stays as it is.
     */
    private void onSaveClicked(View view) {
        try {
            onSaveButtonClick();
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The busy dialog is dismissed on every outcome. Rows are added only when the reply is
     * successful, has status true and lists at least one platform; an HTTP error goes to
     * CommonUtils.handleError with the response and its code, a network failure with code -1.
     */
    private void fetchDeliveryPlatforms() {
        BusyDialog dialog = new BusyDialog(getContext(), "Please wait..");
        dialog.show();
        ApiServiceFactory2.getClientAPIService().storeDeliveryPlatforms().enqueue(new Callback<DeliveryPlatformResponse>() {
            @Override
            public void onResponse(Call<DeliveryPlatformResponse> call, Response<DeliveryPlatformResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DeliveryPlatformResponse response1 = response.body();
                    if (response1.getStatus() && response1.getData() != null && response1.getData().size() > 0) {
                        addDeliveryPlatformViews(response1);
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<DeliveryPlatformResponse> call, Throwable t) {
                dialog.dismiss();
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    /**
     * Adds one row per platform. A platform whose action is "disable" (any case) starts unchecked;
     * any other action value starts checked.
     */
    private void addDeliveryPlatformViews(DeliveryPlatformResponse platformResponse) {
        for (DeliveryPlatform deliveryPlatform : platformResponse.getData()) {
            platformView = (ViewGroup) (inflater.inflate(R.layout.layout_platform_view, null));
            TextView tvName = platformView.findViewById(R.id.tv_platform_name);
            SwitchCompat swPlatformEnable = platformView.findViewById(R.id.sw_platform_enable);
            llAddedPlatformContainer.addView(platformView);
            tvName.setText(deliveryPlatform.getPlatform());
            if (deliveryPlatform.getAction().equalsIgnoreCase("disable")) {
                swPlatformEnable.setChecked(false);
            } else {
                swPlatformEnable.setChecked(true);
            }
            // Each listener captures its own platform and switch. The request names only that
            // platform in a one-item platforms array and passes isSwitchOnly true, so the
            // store-level switch and the local flag are left alone whatever the outcome.
            swPlatformEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (swPlatformEnable.isChecked()) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        jsonObject.addProperty("action", "enable");
                        jsonObject.add("platforms", getArray(deliveryPlatform.getPlatform()));
                        manageStorePlatform(jsonObject, true, true);
                    } else {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        jsonObject.addProperty("action", "disable");
                        jsonObject.add("platforms", getArray(deliveryPlatform.getPlatform()));
                        manageStorePlatform(jsonObject, false, true);
                    }
                }
            });
        }
    }

    /**
     * Wraps one string in a JSON array, e.g. "abc" becomes ["abc"], since the platforms field is
     * sent as a list.
     */
    public JsonArray getArray(String value) {
        JsonArray arr = new JsonArray();
        arr.add(value);
        return arr;
    }

    /**
     * Sends a store-level or per-platform enable/disable request under the chain ID. isEnabled is
     * the value stored locally on success; isSwitchOnly marks per-platform calls, which never
     * touch the store switch or the local flag.
     */
    private void manageStorePlatform(JsonObject jsonObject, boolean isEnabled, boolean isSwitchOnly) {
        BusyDialog dialog = new BusyDialog(getContext(), "Please wait..");
        dialog.show();
        Store store = StoreDbUtils.getStoreInfo();
        // The chain ID comes from the stored store record when one exists, otherwise from the
        // chain ID kept in preferences.
        String chainID = "";
        if (store != null)
            chainID = String.valueOf(store.getChainID());
        else
            chainID = AppPreferences.getChainID(QBApp.getInstance());
        ApiServiceFactory2.getAPIService().manageStorePlatforms("YOUR_API_KEY", chainID, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs HTTP success, a body, top-level status true, a nested response
                // whose status is the string "success", and a message in it. For example
                // {"status":true,"response":{"status":"success","message":"Done"}} toasts Done
                // and, for the store switch, saves the new flag.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        if (response.body().has("response") && response.body().get("response").getAsJsonObject().has("status") && response.body().get("response").getAsJsonObject().get("status").getAsString().equals("success")) {
                            // A success reply without a message neither stores the flag nor
                            // reverts the switch.
                            if (response.body().has("response") && response.body().get("response").getAsJsonObject().has("message")) {
                                String message = response.body().get("response").getAsJsonObject().get("message").getAsString();
                                CommonUtils.showToast(getContext(), message);
                                if (!isSwitchOnly) {
                                    updateValue(isEnabled);
                                }
                            }
                        } else {
                            // Any other reply puts the store switch back to its state before the
                            // click.
                            if (!isSwitchOnly)
                                toggleStoreEnableSwitch();
                        }
                    } else {
                        if (!isSwitchOnly)
                            toggleStoreEnableSwitch();
                    }
                } else {
                    if (!isSwitchOnly)
                        toggleStoreEnableSwitch();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows a generic message and reverts the store switch the same
                // way.
                CommonUtils.showToast(getContext(), getString(R.string.something_went_wrong));
                dialog.dismiss();
                if (!isSwitchOnly)
                    toggleStoreEnableSwitch();
            }
        });

    }

    /**
     * Flips the store switch back. setChecked does not invoke the OnClickListener, so reverting
     * sends no new request.
     */
    private void toggleStoreEnableSwitch() {
        if (swStoreEnable.isChecked())
            swStoreEnable.setChecked(false);
        else
            swStoreEnable.setChecked(true);
    }

    /**
     * Built by loadStateAdapter; stays null when its conditions are not met.
     */
    ArrayAdapter<String> stateAdapter;

    /**
     * Fills the adapter only when the chain is registered in India and the local database has
     * states. Index 0 holds the "Select State" prompt, so state i of the database list sits at
     * position i + 1.
     */
    private void loadStateAdapter() {
        if (chainInfo != null && chainInfo.getRegAddCountry().equalsIgnoreCase("India")) {
            List<StateInfo> stateInfoList = StoreDbUtils.getStateList();
            if (stateInfoList.size() > 0) {
                List<String> items = new ArrayList<>();
                items.add(0, "Select State");
                for (StateInfo info : stateInfoList) {
                    items.add(info.getStateName());
                }
                stateAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_black, items);
            }
        }
    }

    public void onSaveButtonClick() throws JSONException {
        // Validators run in the order name, PAN, phone, email, FSSAI and stop at the first
        // failure, so each click shows one error and focuses one field.
        if (validateStoreName() && validatePanNumber() && validatePhone() && validateEmail() && validateFssaiNo()) {
            // With either value empty the form is not saved and a message asks for the country
            // name.
            if (!StringUtils.isEmpty(currencyCode) && !StringUtils.isEmpty(country)) {
                {
                    if (isChangesMade()) {
                        // Inside WelcomeActivity a fresh Store is filled from the form and sent
                        // through the presenter, then an "event" broadcast carries the store name
                        // to any receiver.
                        if (getActivity() instanceof WelcomeActivity) {
                            storeInfo = new Store();
                            setStoreDetails();
                            presenter.setDataToServer(true, storeInfo);
                            Intent intent = new Intent("event");
                            intent.putExtra("store_name", storeInfo.getStoreName());
                            requireActivity().sendBroadcast(intent);
                        } else {
                            // The local row is written first, then storeInfo takes the form values
                            // and is queued as JSON with action "update" under its store ID. Both
                            // steps read the ID from storeInfo as loaded by setStoreInfo.
                            updateStoreInfo();
                            setStoreDetails();
                            String data = GsonFactory.getGson().toJson(storeInfo);
                            SyncQueueStore.storeOutletInfoUpdate(storeInfo.getStoreID() + "", "update", data);
                            // Flags app-wide changes, then a BusinessProfileActivity host
                            // refreshes its store data and goes back.
                            QBApp.getInstance().setChanges(true);
                            if (hostActivity != null && hostActivity instanceof BusinessProfileActivity) {
                                ((BusinessProfileActivity) hostActivity).updateStoreData();
                                ((BusinessProfileActivity) hostActivity).onBackPressed();
                            }
                        }
                    } else {
                        // Nothing changed: a BusinessProfileActivity host just goes back. Any
                        // other host completes setup by marking the last user logged in, setting
                        // first-time sync, replacing itself with MainActivity, storing the
                        // completion and sign-up flags and copying preferences into the database.
                        if (hostActivity != null && hostActivity instanceof BusinessProfileActivity) {
                            ((BusinessProfileActivity) hostActivity).onBackPressed();
                        } else {
                            updateUserStatus(QBApp.getInstance().getLastUserID());
                            AppPreferences.setIsFirstTimeSync(hostActivity, true);
                            Intent intent = new Intent(hostActivity, MainActivity.class);
                            hostActivity.finish();
                            startActivity(intent);
                            AppPreferences.setCompleteSetupStatus(getActivity(), true);
                            AppPreferences.putSharedPrefInDb(hostActivity);
                            AppPreferences.setISSignUpCall(getActivity(), false);
                        }
                    }

                }

            } else {
                a_2.make(getActivity(), getActivity().getString(R.string.enter_country_name),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * True when storeInfo is null or any compared field differs from the saved value. Comparison
     * ignores case, so "abc store" against "ABC Store" counts as unchanged. Null saved values go
     * through checkNull before comparing. Country and the type spinner are not compared.
     */
    public boolean isChangesMade() {
        if (storeInfo != null) {
            if (!etStoreName.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getStoreName()))) {
                return true;
            }
            if (!etPanNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getPanNumber()))) {
                return true;
            }

            if (!etAddress1.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletAddLine1()))) {
                return true;
            }
            if (!etEtAddress2.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletAddLine2()))) {
                return true;
            }
            if (!etTinNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getTinNumber()))) {
                return true;
            }
            if (!etCinNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getCinNumber()))) {
                return true;
            }
            if (!etGstNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getGstNumber()))) {
                return true;
            }
            if (!etFassaiNo.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletFSSAINo()))) {
                return true;
            }
            if (!editTextStoreTaxNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getStoreTaxNumber()))) {
                return true;
            }
            if (!tv_city.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletAddCity()))) {
                return true;
            }
            if (!etStorePhone.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletPhone()))) {
                return true;
            }
            if (!etStoreEmail.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletEmail()))) {
                return true;
            }
            if (!etPincode.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletAddPincode()))) {
                return true;
            }
            if (!etState.getText().toString().equalsIgnoreCase(StringUtils.checkNull(storeInfo.getOutletAddState()))) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Blank or whitespace-only names fail; a valid name clears the field error.
     */
    private boolean validateStoreName() {
        if (etStoreName.getText().toString().trim().isEmpty()) {
            inputLayoutStoreName.setError(getString(R.string.err_store_name));
            focusAndShowError(etStoreName);
            return false;
        } else {
            inputLayoutStoreName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checked only when StringUtils.isImark() is true; otherwise any PAN passes. The trimmed text
     * must be non-empty and pass CommonUtils.checkValidPanNumber.
     */
    private boolean validatePanNumber() {
        if (StringUtils.isImark()) {
            String emailId = etPanNumber.getText().toString().trim();
            if (emailId.isEmpty() || !CommonUtils.checkValidPanNumber(emailId)) {
                inputLayoutPanNumber.setError(getString(R.string.enter_valid_pan));
                focusAndShowError(etPanNumber);
                return false;
            } else {
                inputLayoutPanNumber.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * When the field takes focus, the window is asked to keep the soft keyboard visible so the
     * value can be corrected at once.
     */
    private void focusAndShowError(View v) {
        if (v.requestFocus()) {
            hostActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Loads the chain and store records and fills the form. During sign-up, name and PAN come from
     * the store while address, city, state, TIN, CIN, phone and email come from the chain
     * registration; otherwise every field comes from the store record. Empty values are skipped,
     * leaving whatever the field already holds.
     */
    public void setStoreInfo() {
        chainInfo = ChainReceiptSync.getChainInfo();
        storeInfo = StoreDbUtils.getStoreInfo();
        if (chainInfo != null && !StringUtils.isEmpty(chainInfo.getRegAddCountry())) {
            etCountry.setText(chainInfo.getRegAddCountry());
        }
        // Without a stored store record the form keeps its layout defaults and storeInfo stays
        // null, so isChangesMade reports a change on the first save.
        if (storeInfo != null) {
            if (AppPreferences.isSignUpCall(getActivity())) {
                if (!StringUtils.isEmpty(storeInfo.getStoreName()))
                    ((EditText) rootView.findViewById(R.id.et_store_name)).setText(storeInfo.getStoreName());
                if (!StringUtils.isEmpty(storeInfo.getPanNumber()))
                    ((EditText) rootView.findViewById(R.id.et_pan_number)).setText(storeInfo.getPanNumber());
                if (chainInfo != null) {
                if (!StringUtils.isEmpty(chainInfo.getRegAddLine1()))
                    ((EditText) rootView.findViewById(R.id.et_address1)).setText(chainInfo.getRegAddLine1());
                if (!StringUtils.isEmpty(chainInfo.getRegAddLine2()))
                    ((EditText) rootView.findViewById(R.id.et_address2)).setText(chainInfo.getRegAddLine2());
                if (!StringUtils.isEmpty(chainInfo.getRegAddPincode()))
                    etPincode.setText(chainInfo.getRegAddPincode());
                if (!StringUtils.isEmpty(chainInfo.getRegAddCity()))
                    tv_city.setText(chainInfo.getRegAddCity());
                if (!StringUtils.isEmpty(chainInfo.getRegAddState()))
                    etState.setText(chainInfo.getRegAddState());
                if (!StringUtils.isEmpty(chainInfo.getTinNumber()))
                    etTinNumber.setText(chainInfo.getTinNumber());
                if (!StringUtils.isEmpty(chainInfo.getCinNumber()))
                    etCinNumber.setText(chainInfo.getCinNumber());
                if (!StringUtils.isEmpty(chainInfo.getBrandPhone()))
                    etStorePhone.setText(chainInfo.getBrandPhone());
                if (!StringUtils.isEmpty(chainInfo.getBrandEmail()))
                    etStoreEmail.setText(chainInfo.getBrandEmail());
                }
            } else {
                if (!StringUtils.isEmpty(storeInfo.getStoreName()))
                    etStoreName.setText(storeInfo.getStoreName());
                if (!StringUtils.isEmpty(storeInfo.getPanNumber()))
                    etPanNumber.setText(storeInfo.getPanNumber());
                if (!StringUtils.isEmpty(storeInfo.getOutletAddLine1()))
                    etAddress1.setText(storeInfo.getOutletAddLine1());
                if (!StringUtils.isEmpty(storeInfo.getOutletAddLine2()))
                    etEtAddress2.setText(storeInfo.getOutletAddLine2());
                if (!StringUtils.isEmpty(storeInfo.getOutletAddPincode()))
                    etPincode.setText(storeInfo.getOutletAddPincode());
                if (!StringUtils.isEmpty(storeInfo.getOutletAddCity()))
                    tv_city.setText(storeInfo.getOutletAddCity());
                if (!StringUtils.isEmpty(storeInfo.getOutletAddState()))
                    etState.setText(storeInfo.getOutletAddState());
                if (!StringUtils.isEmpty(storeInfo.getTinNumber()))
                    etTinNumber.setText(storeInfo.getTinNumber());
                if (!StringUtils.isEmpty(storeInfo.getCinNumber()))
                    etCinNumber.setText(storeInfo.getCinNumber());
                if (!StringUtils.isEmpty(storeInfo.getOutletPhone()))
                    etStorePhone.setText(storeInfo.getOutletPhone());
                if (!StringUtils.isEmpty(storeInfo.getOutletEmail()))
                    etStoreEmail.setText(storeInfo.getOutletEmail());
                if (!StringUtils.isEmpty(storeInfo.getGstNumber())) {
                    etGstNumber.setText(storeInfo.getGstNumber());
                }
                if (!StringUtils.isEmpty(storeInfo.getOutletFSSAINo())) {
                    etFassaiNo.setText(storeInfo.getOutletFSSAINo());
                }
                if (!StringUtils.isEmpty(storeInfo.getStoreTaxNumber())) {
                    editTextStoreTaxNumber.setText(storeInfo.getStoreTaxNumber());
                }
                // The store switch starts checked only when the stored flag is 1; any other value
                // leaves it unchecked.
                if (!StringUtils.isEmpty(storeInfo.getShowStoreOnDeliveryPlatform()) && storeInfo.getShowStoreOnDeliveryPlatform() == 1) {
                    swStoreEnable.setChecked(true);
                } else {
                    swStoreEnable.setChecked(false);
                }

            }
        }

    }

    /**
     * Copies every form field into storeInfo, which must be non-null. The type comes from the
     * spinner, which has its adapter from onCreateView. Country is Nepal when
     * StringUtils.isImark() is true, otherwise the read-only etCountry text.
     */
    public void setStoreDetails() {
        storeInfo.setStoreName(etStoreName.getText().toString());
        storeInfo.setPanNumber(etPanNumber.getText().toString());
        storeInfo.setIRDRegistrationType(spinnerCustomerType.getSelectedItem().toString());
        storeInfo.setOutletAddLine1(etAddress1.getText().toString());
        storeInfo.setOutletAddLine2(etEtAddress2.getText().toString());
        storeInfo.setTinNumber(etTinNumber.getText().toString());
        storeInfo.setCinNumber(etCinNumber.getText().toString());
        storeInfo.setGstNumber(etGstNumber.getText().toString());
        storeInfo.setOutletFSSAINo(etFassaiNo.getText().toString());
        storeInfo.setStoreTaxNumber(editTextStoreTaxNumber.getText().toString());
        storeInfo.setOutletEmail(etStoreEmail.getText().toString());
        storeInfo.setOutletPhone(etStorePhone.getText().toString());
        storeInfo.setOutletAddPincode(etPincode.getText().toString());
        storeInfo.setOutletAddCity(tv_city.getText().toString());
        storeInfo.setOutletAddState(etState.getText().toString());
        if (StringUtils.isImark())
            storeInfo.setOutletAddCountry("Nepal");
        else
            storeInfo.setOutletAddCountry(etCountry.getText().toString());
    }

    /**
     * Writes the form to the listStores row and only the name to the storeList row, both matched
     * by storeInfo's ID. A database failure is logged and swallowed, so the caller still queues
     * the sync entry afterwards.
     */
    public void updateStoreInfo() {
        ContentValues values = new ContentValues();
        values.put("storeName", StringUtils.checkNull(etStoreName.getText().toString()));
        values.put("panNumber", StringUtils.checkNull(etPanNumber.getText().toString()));
        values.put("outletAddLine1", StringUtils.checkNull(etAddress1.getText().toString()));
        values.put("outletAddLine2", StringUtils.checkNull(etEtAddress2.getText().toString()));
        values.put("outletEmail", StringUtils.checkNull(etStoreEmail.getText().toString()));
        values.put("outletPhone", StringUtils.checkNull(etStorePhone.getText().toString()));
        values.put("outletAddPincode", StringUtils.checkNull(etPincode.getText().toString()));
        values.put("outletAddCity", StringUtils.checkNull(tv_city.getText().toString()));
        values.put("outletAddState", StringUtils.checkNull(etState.getText().toString()));
        values.put("tinNumber", etTinNumber.getText().toString());
        values.put("cinNumber", etCinNumber.getText().toString());
        values.put("gstNumber", etGstNumber.getText().toString());
        values.put("outletFSSAINo", etFassaiNo.getText().toString());
        values.put("storeTaxNumber", editTextStoreTaxNumber.getText().toString());
        values.put("outletAddCountry", etCountry.getText().toString());

        ContentValues liteValues = new ContentValues();
        liteValues.put("storeName", StringUtils.checkNull(etStoreName.getText().toString()));
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listStores", values,
                    "storeID = ?", new String[]{storeInfo.getStoreID() + ""});
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("storeList", liteValues,
                    "storeID = ?", new String[]{storeInfo.getStoreID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void updateValue(boolean flag) {
        // Stores the store switch state as 1 or 0 in listStores for the current store; reached
        // only after a successful store-level request.
        ContentValues values = new ContentValues();
        if (flag)
            values.put("showStoreOnDeliveryPlatform", 1);
        else
            values.put("showStoreOnDeliveryPlatform", 0);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listStores", values,
                    "storeID = ?", new String[]{storeInfo.getStoreID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateUserStatus(int userID) {
        // Sets the user row's login status to 1 and lastLogin to the current time; used when setup
        // completes without form changes.
        ContentValues contentValues = new ContentValues();
        contentValues.put("loginStatus", 1);
        contentValues.put("lastLogin", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("users", contentValues,
                    "ID = ?", new String[]{userID + ""});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void generateAccessToken(String token, String refreshToken) {
        // Called through StoreDetailView; only WelcomeActivity reacts, closing this fragment and
        // passing both tokens on. Other hosts ignore it.
        if (getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).closeStoreFragment(token, refreshToken);
        }

    }

    ///////////// VALIDATIONS ////////////
    private class PhoneEmailTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its ID picks which validator runs.
         */
        private View view;

        private PhoneEmailTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs the matching validator on every edit, so an invalid value shows its error and
            // takes focus while typing; other IDs do nothing.
            switch (view.getId()) {
                case R.id.et_store_phone:
                    validatePhone();
                    break;
                case R.id.et_email:
                    validateEmail();
                    break;
            }
        }
    }

    /**
     * An empty phone passes. Otherwise the trimmed text must match Android's PHONE pattern, and
     * then the result comes from CommonUtils.isPhoneNumberValid; this method sets no field error
     * when that returns false.
     */
    private boolean validatePhone() {
        String phone = etStorePhone.getText().toString().trim();
        if (!phone.isEmpty()) {
            if (!isValidPhone(phone)) {
                inputLayoutContact.setError(getString(R.string.err_msg_mobile));
                focusAndShowError(etStorePhone);
                return false;
            } else {
                inputLayoutContact.setErrorEnabled(false);
                return CommonUtils.isPhoneNumberValid(getActivity(), phone);
            }
        }
        return true;
    }

    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    private boolean isValidPhone(String phone) {
        Matcher matcher = android.util.Patterns.PHONE.matcher(phone);
        return matcher.matches();
    }

    /**
     * An empty email passes; a non-empty value must fully match Android's EMAIL_ADDRESS pattern,
     * otherwise the error shows and the field takes focus.
     */
    private boolean validateEmail() {
        String email = etStoreEmail.getText().toString().trim();
        if (!email.isEmpty()) {
            if (!isValidEmail(email)) {
                inputLayoutEmail.setError(getString(R.string.err_msg_email));
                focusAndShowError(etStoreEmail);
                return false;
            } else {
                inputLayoutEmail.setErrorEnabled(false);
            }
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Hands back the fragment's countryList from the worker thread; the activity field must be set
     * before execute.
     */
    class CountryLoadTask extends AsyncTask<String, Void, List<LocaleCurrency>> {
        StoreInfoFragment activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<LocaleCurrency> doInBackground(String... strings) {
            return activity.countryList;
        }

        @Override
        protected void onPostExecute(List<LocaleCurrency> countryList) {
            super.onPostExecute(countryList);
        }
    }

    /**
     * Unbinds the views, then, unless state is already saved, pops the "StoreInfoFragment" back
     * stack entry together with everything above it.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // FragmentManager throws IllegalStateException for popBackStack once state is saved, hence
        // this check.
        if (!getActivity().getSupportFragmentManager().isStateSaved()) {
            getActivity().getSupportFragmentManager().popBackStack("StoreInfoFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.onDestroy();
    }

    /**
     * Clearing storeInfo makes isChangesMade report a change on the next save.
     */
    @Override
    public void updateStoreDetails() {
        storeInfo = null;
    }


    /**
     * Optional field: empty passes and clears the error. Otherwise only the length is checked,
     * e.g. 14 characters pass and 13 fail.
     */
    private boolean validateFssaiNo() {
        String fssaiNo = etFassaiNo.getText().toString().trim();
        if (!fssaiNo.isEmpty()) {
            if (fssaiNo.length() != 14) {
                inputLayoutFssaiNo.setError(getString(R.string.fassai_license_no_should_be_14_digit_long));
                focusAndShowError(etFassaiNo);
                return false;
            } else {
                inputLayoutFssaiNo.setErrorEnabled(false);
                return true;
            }
        }
        inputLayoutFssaiNo.setErrorEnabled(false);
        return true;
    }
}
