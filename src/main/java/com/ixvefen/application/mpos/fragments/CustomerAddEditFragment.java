/*
 * Drives a form that creates or edits one customer, either an individual or a company as chosen by
 * a spinner, along with its billing and shipping addresses and its customer groups. Arguments
 * choose the mode: edit mode fills the form from a passed Customer, and create mode prefills the
 * phone. Saving runs the validators, then either a local duplicate check or a server phone update,
 * then an optional EasyRewardz lookup, and finally posts JSON through PostDataAsyncTask.
 * taskCompleted copies server IDs back and writes CustomerDatabase. Address state lives in fields
 * that the form, the chooser list and the summary views all share.
 */
package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.IncomingHandlerMpos;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ScanQRCodeActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.StateInfo;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.CheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives pushed customer data through sendData, back presses through onBackClick, the result of
 * the customer post through taskCompleted, and group picks through onCustomerGroupSelection. The
 * other SelectionDialog callbacks are empty.
 */
public class CustomerAddEditFragment extends Fragment implements IncomingHandlerMpos.sendCustomerDataToMerchant, CustomerListActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    private View rootView;

    /**
     * Hidden together with the GST input when StringUtils.isImark() is true.
     */
    @BindView(R.id.textView_gst)
    TextView textView_gst;

    /**
     * Cached in onCreateView. focusView, the date pickers and the date checks in
     * saveIndividualCustomer use it, so it must be set before any of them runs.
     */
    private Activity activity;
    /**
     * Kept so group chips can be inflated later, and so SelectionDialog can be given the same
     * inflater.
     */
    private LayoutInflater layoutInflater;

    // Individual customer fields
    @BindView(R.id.et_customer_name)
    EditText etCustomerName;
    @BindView(R.id.et_customer_phone)
    EditText etCustomerPhone;
    @BindView(R.id.et_individual_customer_pan)
    EditText etCustomerpan;
    @BindView(R.id.et_customer_email)
    EditText etCustomerEmail;
    @BindView(R.id.et_customer_notes)
    EditText etCustomerNotes;
    @BindView(R.id.eg_gender)
    RadioGroup rgGender;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_anniversary)
    TextView tvAnniversary;
    @BindView(R.id.spinner_type)
    Spinner spinnerCustomerType;
    // Company customer fields
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_email)
    EditText etCompanyEmail;
    @BindView(R.id.et_company_phone)
    EditText etCompanyPhone;
    @BindView(R.id.et_company_person)
    EditText etCompanyPersonName;
    @BindView(R.id.et_company_person_phone)
    EditText etCompanyPersonPhone;
    @BindView(R.id.et_company_gst)
    EditText etCompanyGst;
    @BindView(R.id.et_company_pan)
    EditText etCompanyPan;

    //Address fields
    @BindView(R.id.et_address_line1)
    EditText etAddressLine1;
    @BindView(R.id.et_address_line2)
    EditText etAddressLine2;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_zip_code)
    EditText etZipcode;
    @BindView(R.id.state_list)
    Spinner spinnerStateList;
    @BindView(R.id.et_state)
    EditText etState;
    @BindView(R.id.et_country)
    EditText etCountry;
    @BindView(R.id.etName)
    EditText addressCustomerName;
    @BindView(R.id.etEmail)
    EditText addressEmail;
    @BindView(R.id.etPhoneNumber)
    EditText addressPhoneNumber;
    /**
     * When the QR capture preference is on, this field is required by validateQrCode. Its text is
     * then sent as the customer's phone, while the typed phone goes into customerPhone.
     */
    @BindView(R.id.et_qr_code)
    EditText etQrCode;

    @BindView(R.id.qr_code_label)
    TextView tvQrCodeLabel;

    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;

    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;

    @BindView(R.id.input_layout_phone)
    TextInputLayout inputLayoutPhone;

    @BindView(R.id.input_layout_company_name)
    TextInputLayout inputLayoutCompanyName;

    @BindView(R.id.input_layout_company_email)
    TextInputLayout inputLayoutCompanyEmail;

    @BindView(R.id.input_layout_company_phone)
    TextInputLayout inputLayoutCompanyPhone;

    @BindView(R.id.input_layout_company_gst)
    TextInputLayout inputLayoutCompanyGst;

    @BindView(R.id.input_layout_company_person_phone)
    TextInputLayout inputLayoutCompanyPersonPhone;
    @BindView(R.id.input_layout_company_person)
    TextInputLayout inputLayoutCompanyPerson;
    @BindView(R.id.input_layout_qrcode)
    TextInputLayout inputQrCode;
    @BindView(R.id.input_layout_aadhaar_number)
    TextInputLayout inputLayoutAadhaarNumber;

    /**
     * Four country pickers are bound: one each for the individual phone, the address phone, the
     * company phone and the contact person phone. Each one's selected code is saved with its
     * matching number.
     */
    @BindView(R.id.spinner_CountryCode)
    CountryCodePicker spinnerCountryCode;
    @BindView(R.id.spinnerAddressPhoneNumber)
    CountryCodePicker spinnerAddressPhoneNumber;
    @BindView(R.id.spinnerCountryCodeForCompanyPhone)
    CountryCodePicker spinnerCountryCodeForCompanyPhone;
    @BindView(R.id.spinnerCountryCodeForCompanyPersonPhone)
    CountryCodePicker spinnerCountryCodeForCompanyPersonPhone;

    /**
     * Set from ChainReceiptSync in onActivityCreated and null before that. Its registered country
     * switches the India rules for phone, Aadhaar and state handling.
     */
    Chain chain;

    //Button
    @BindView(R.id.iv_save)
    TextView ivSaveCustomer;

    /**
     * Holds the address entry form. Several handlers treat its visibility as the form-open state,
     * and onBackClick closes it first.
     */
    @BindView(R.id.rl_new_address)
    RelativeLayout rlNewAddress;
    @BindView(R.id.iv_address_save)
    ImageView ivAddressSave;

    @BindView(R.id.layout_add_shipping_address_individual)
    LinearLayout layoutAddShippingAddressIndividual;
    @BindView(R.id.layout_add_shipping_address_company)
    LinearLayout layoutAddShippingAddressCompany;
    @BindView(R.id.iv_address_cross)
    ImageView ivAddressCross;
    @BindView(R.id.rl_anniversary)
    RelativeLayout rlAnniversary;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.layout_customer_group)
    LinearLayout layoutCustomerGroups;
    /**
     * Holds one inflated chip per selected group. Chip positions match selectedGroups indices, and
     * the remove handler in showSelectedGroups relies on that.
     */
    @BindView(R.id.layout_added_groups)
    FlowLayout layoutAddedGroups;
    @BindView(R.id.customer_header)
    TextView tvHeader;
    @BindView(R.id.rg_customer_type)
    RadioGroup rgCustomerType;
    @BindView(R.id.customer_back)
    ImageView ivBack;

    @BindView(R.id.tv_aadhaar_number)
    TextView tvAadhaarNumber;

    @BindView(R.id.et_customer_aadhaar)
    EditText etAadhaarNumber;
    /**
     * Filled with building, number and pin code from a successful GST lookup.
     */
    CustomerAddress gstAddress;
    @BindView(R.id.tv_header_individual_pan)
    TextView tvIndividualPan;
    @BindView(R.id.textinput_layout_individual_pan)
    TextInputLayout tvInputInvidualPan;
    @BindView(R.id.textinput_layout_company_pan)
    TextInputLayout tvInputCompanyPan;
    @BindView(R.id.tv_header_company_pan)
    TextView tvCompanyPan;

    /**
     * Starts true, so posting proceeds until a GST lookup reports a false status. postCustomer
     * reads it only when GST validation is enabled.
     */
    private boolean gstStatus = true;


    /**
     * Posts the typed GST number to the chain's GST endpoint. On a true status it copies the trade
     * name into the company name and builds gstAddress from the reply, then redraws the address
     * views. Otherwise it shows the server message or a generic error. It runs from the GST text
     * watcher and from postCustomer when gstStatus is false.
     */
    private void fetchGstDetails() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("GSTNNumber", etCompanyGst.getText().toString());
            Call<JsonObject> getCall = ApiServiceFactory2.getClientAPIService().getGstDetails(AppPreferences.getChainID(getActivity()), jsonObject);
            getCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Both 200 and 201 count as success. Any other code only shows the generic
                    // error toast and leaves gstStatus unchanged.
                    if (response.code() == 200 || response.code() == 201) {
                        // The body is read without a null check, so a 200 or 201 reply is expected
                        // to carry a JSON body with a boolean status.
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            gstStatus = response.body().get("status").getAsBoolean();
                            if (response.body().has("data")) {
                                JsonObject data = response.body().get("data").getAsJsonObject();
                                if (data.has("TradeName")) {
                                    // An empty TradeName leaves whatever company name the user
                                    // already typed.
                                    if (!response.body().get("data").getAsJsonObject().get("TradeName").getAsString().equalsIgnoreCase("")) {
                                        etCompanyName.setText(response.body().get("data").getAsJsonObject().get("TradeName").getAsString());
                                    }
                                    // A new empty address is built on each successful lookup, so
                                    // the values from an earlier lookup are replaced rather than
                                    // merged.
                                    gstAddress = CustomerAddress.Companion.empty();
                                    gstAddress.setAddressLine1(response.body().get("data").getAsJsonObject().get("AddrBnm").getAsString());
                                    gstAddress.setAddressLine2(response.body().get("data").getAsJsonObject().get("AddrBno").getAsString());
                                    gstAddress.setPinCode(response.body().get("data").getAsJsonObject().get("AddrPncd").getAsString());
                                    refreshAddressViews();
                                }
                            }
                        } else {
                            if (response.body().has("message") && response.body().get("message") != null) {
                                // A false status here makes the next postCustomer call re-run this
                                // lookup instead of posting.
                                gstStatus = response.body().get("status").getAsBoolean();
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            }
                        }
                    } else {
                        CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or parse failures show the throwable's message and leave gstStatus
                    // as it was.
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    // Individual customer views
    @BindView(R.id.ll_individual)
    LinearLayout individualLayout;
    @BindView(R.id.ll_company)
    LinearLayout companyLayout;

    @BindView(R.id.tv_header)
    TextView chooseAddressHeader;

    // Address picker
    @BindView(R.id.iv_back)
    ImageView chooseAddressBackButton;
    @BindView(R.id.tv_add_customer)
    TextView chooseAddressNewAddressButton;
    @BindView(R.id.rv_customer_list)
    RecyclerView chooseAddressRecyclerView;
    @BindView(R.id.search_view)
    View chooseAddressSearchView;
    @BindView(R.id.chooseAddress)
    LinearLayout layoutChooseAddress;

    // Shipping address
    @BindView(R.id.layout_saved_address_individual)
    LinearLayout layoutSavedAddressIndividual;
    @BindView(R.id.layout_saved_address_company)
    LinearLayout layoutSavedAddressCompany;
    @BindView(R.id.tv_shipping_address_individual)
    TextView tvShippingAddressIndividual;
    @BindView(R.id.tv_shipping_address_company)
    TextView tvShippingAddressCompany;
    @BindView(R.id.iv_shipping_address_edit_individual)
    ImageView ivShippingAddressEditIndividual;
    @BindView(R.id.iv_shipping_address_edit_company)
    ImageView ivShippingAddressEditCompany;

    // Billing address
    @BindView(R.id.tv_customer_billing_individual)
    TextView tvBillingAddressIndividual;
    @BindView(R.id.tv_customer_billing_company)
    TextView tvBillingAddressCompany;
    @BindView(R.id.iv_billing_address_edit_individual)
    ImageView ivBillingAddressEditIndividual;
    @BindView(R.id.iv_billing_address_edit_company)
    ImageView ivBillingAddressEditCompany;
    @BindView(R.id.cb_company_to_person_phone)
    CheckBox cbCompanyToPerson;


    /**
     * Static, so it is shared by every instance. setupCountryCodes writes it, and only when
     * arguments are present.
     */
    public static boolean isEditModeGlobal;
    /**
     * One-shot guard that swallows the next spinner selection callback. populateFields sets it so
     * that the callback for the restored type does not run onCustomerTypeChanged and wipe the
     * fields just filled.
     */
    boolean suppressTypeSelection = false;
    /**
     * Taken from the IS_EDIT_MODE argument. It stays false when the fragment has no arguments.
     */
    boolean isEditMode;
    /**
     * In edit mode this is the passed CUSTOMER object. The save methods create a new one only when
     * it is null, and taskCompleted writes the server IDs into it.
     */
    Customer customer;
    boolean isDirty = false;
    /**
     * The phone shown when the customer was loaded, and empty in create mode. The save handler
     * compares against it to decide whether a phone update is needed, and
     * CustomerDatabase.updateCustomer receives it to find the existing row.
     */
    String originalPhone = "";

    private Unbinder unbinder;
    /**
     * Held in a field so the pick callback can dismiss the same dialog it belongs to.
     */
    DatePickerDialog datePicker;

    // Value sent as "registerCustomerOnEasyRewardz"; empty until decided
    private String easyRewardzFlag = "";

    /**
     * The addresses the loaded customer came with. They are filled only in populateFields and seed
     * the defaults and the chooser.
     */
    List<CustomerAddress> savedAddresses = new ArrayList<>();
    /**
     * Loaded addresses with duplicate localIds removed, plus every address saved from the form in
     * this session. saveAddress replaces entries that share a localId.
     */
    List<CustomerAddress> allAddresses = new ArrayList<>();
    /**
     * The current billing and shipping choices that are sent with the customer. The address list
     * is only set when both are non-null.
     */
    CustomerAddress billingAddress = null;
    CustomerAddress shippingAddress = null;
    /**
     * Non-null only while the chooser list is open. Every path that closes the chooser clears it.
     */
    private CustomerAddressAdapter addressAdapter = null;
    /**
     * Replaced wholesale by showSelectedGroups. getGroupIds turns it into the comma-separated IDs
     * that are saved.
     */
    List<CustomerGroup> selectedGroups = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_edit_customer, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        // Views must be bound before setupStateList, which sets an adapter on a bound spinner.
        unbinder = ButterKnife.bind(this, rootView);

        // Registering with CustomerListActivity lets onBackClick close the address form or the
        // chooser before the activity handles back.
        if (getActivity() instanceof CustomerListActivity) {
            ((CustomerListActivity) getActivity()).setOnBackPressedListener(this);
        }

        /* Set up the spinner which selects the state for address */
        setupStateList();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters. The type spinner gets its adapter before setupCountryCodes, because that
        // step can call populateFields, which calls setSelection and reads the selected position.
        // The selection listener is attached afterwards in setupClickListeners.
        setupCustomerTypeSpinner();
        updateTypeViews();
        setupCountryCodes();
        applyTypeface();
        setupClickListeners();
        // The address form starts hidden. It opens only from the add-address layouts, the chooser
        // or an address edit.
        rlNewAddress.setVisibility(View.GONE);

        tvIndividualPan.setVisibility(View.VISIBLE);
        tvInputInvidualPan.setVisibility(View.VISIBLE);
        tvCompanyPan.setVisibility(View.VISIBLE);
        tvInputCompanyPan.setVisibility(View.VISIBLE);

        // When StringUtils.isImark() is true, GST entry is hidden and both PAN fields take numbers
        // only. Otherwise they take capitalised text.
        if (StringUtils.isImark()) {
            etCompanyGst.setVisibility(View.GONE);
            textView_gst.setVisibility(View.GONE);
            inputLayoutCompanyGst.setVisibility(View.GONE);
            etCustomerpan.setInputType(InputType.TYPE_CLASS_NUMBER);
            etCompanyPan.setInputType(InputType.TYPE_CLASS_NUMBER);
            etCustomerpan.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etCompanyPan.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            etCustomerpan.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            etCompanyPan.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            etCustomerpan.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            etCompanyPan.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

            // setFilters replaces any existing filters. AllCaps upper-cases each typed letter, so
            // PAN values are stored in capitals.
            etCustomerpan.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            etCompanyPan.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }

        // Assigned only here, after setupCountryCodes has already run. The validators guard
        // against it being null, but onCustomerTypeChanged and the save methods do not.
        chain = ChainReceiptSync.getChainInfo();

        // Re-validates these fields on every edit through FieldValidationWatcher. Clearing a field
        // removes its error instead.
        etCustomerName.addTextChangedListener(new FieldValidationWatcher(etCustomerName));
        etCustomerpan.addTextChangedListener(new FieldValidationWatcher(etCustomerpan));
        etCompanyPan.addTextChangedListener(new FieldValidationWatcher(etCompanyPan));
        etCustomerEmail.addTextChangedListener(new FieldValidationWatcher(etCustomerEmail));
        etAadhaarNumber.addTextChangedListener(new FieldValidationWatcher(etAadhaarNumber));

        // Starts the GST lookup as the typed value grows past 14 characters, when GST validation
        // is enabled.
        etCompanyGst.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing the 15th character triggers a lookup. Each further change
                // while the length stays at 15 or more triggers another one.
                if (s.length() > 14) {
                    if (AppPreferences.getEnableGSTValidation()) {
                        if (!StringUtils.isEmpty(etCompanyGst.getText().toString())) {
                            fetchGstDetails();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The QR field and its label are visible only when the QR capture preference is on. They
        // stay in whatever state the layout gives them otherwise.
        if (AppPreferences.getCustomerQrCapture(getContext())) {
            tvQrCodeLabel.setVisibility(View.VISIBLE);
            inputQrCode.setVisibility(View.VISIBLE);
        }

        // Aadhaar entry is shown only for chains registered in India, compared case-insensitively.
        // onCustomerTypeChanged repeats this check for individuals.
        if (chain.getRegAddCountry().equalsIgnoreCase("india")) {
            tvAadhaarNumber.setVisibility(View.VISIBLE);
            inputLayoutAadhaarNumber.setVisibility(View.VISIBLE);
        } else {
            tvAadhaarNumber.setVisibility(View.GONE);
            inputLayoutAadhaarNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Only India chains get the state spinner. Index 0 is the "Select State" placeholder, which
     * saveAddress turns into an empty state and the form's save rejects. Other chains keep
     * free-text state entry, and their spinner has no adapter.
     */
    private void setupStateList() {
        // A local lookup is needed because the chain field is not assigned until
        // onActivityCreated, which runs after this call.
        Chain chain = ChainReceiptSync.getChainInfo();
        if (chain.getRegAddCountry().equalsIgnoreCase("India")) {
            // The state spinner and text field are found inside rlNewAddress because the address
            // form lives in that container.
            rlNewAddress.findViewById(R.id.state_list).setVisibility(View.VISIBLE);
            rlNewAddress.findViewById(R.id.et_state).setVisibility(View.GONE);
            ((EditText) rlNewAddress.findViewById(R.id.et_country)).setText("India");

            List<StateInfo> stateNameList = StoreDbUtils.getStateList();
            List<String> stateList = new ArrayList<>();
            stateList.add(0, "Select State");
            for (StateInfo stateInfo : stateNameList) {
                stateList.add(stateInfo.getStateName());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_black, stateList);
            spinnerStateList.setAdapter(dataAdapter);
        }
    }

    /**
     * Loads the semi-bold font from the asset path in CommonUtils.SemiBold and applies it to both
     * gender radio buttons.
     */
    private void applyTypeface() {
        final String semiBold = CommonUtils.SemiBold;
        final Typeface font = Typeface.createFromAsset(getResources().getAssets(), semiBold);

        rbFemale.setTypeface(font);
        rbMale.setTypeface(font);
    }

    /**
     * Presets the country pickers from QBApp.countryCode, then reads the arguments. In create mode
     * the passed phone goes into both phone fields. In edit mode the form and the groups are
     * loaded from CUSTOMER, so that argument must be present whenever IS_EDIT_MODE is true, since
     * loadCustomerGroups dereferences it.
     */
    private void setupCountryCodes() {
        spinnerCountryCode.setDefaultCountryUsingNameCode(QBApp.countryCode);
        // StringUtils.parseInt turns the picker's default code text into the number that
        // setCountryForPhoneCode expects.
        spinnerCountryCode.setCountryForPhoneCode(StringUtils.parseInt(spinnerCountryCode.getDefaultCountryCode()));
        spinnerCountryCodeForCompanyPhone.setDefaultCountryUsingNameCode(QBApp.countryCode);
        spinnerCountryCodeForCompanyPhone.setCountryForPhoneCode(StringUtils.parseInt(spinnerCountryCodeForCompanyPhone.getDefaultCountryCode()));
        spinnerCountryCodeForCompanyPersonPhone.setDefaultCountryUsingNameCode(QBApp.countryCode);
        spinnerCountryCodeForCompanyPersonPhone.setCountryForPhoneCode(StringUtils.parseInt(spinnerCountryCodeForCompanyPhone.getDefaultCountryCode()));

        Bundle arguments = getArguments();
        if (arguments != null) {
            isEditMode = arguments.getBoolean("IS_EDIT_MODE");
            isEditModeGlobal = isEditMode;
            if (isEditMode) {
                tvHeader.setText(getString(R.string.edit_customer));
                etCustomerPhone.setEnabled(true);
                etCompanyPhone.setEnabled(true);
            } else {
                tvHeader.setText(getString(R.string.create_new_customer));
                etCustomerPhone.setEnabled(true);
                etCompanyPhone.setEnabled(true);

                etCustomerPhone.setText(arguments.getString("phone"));
                etCompanyPhone.setText(arguments.getString("phone"));

            }

            // CUSTOMER is read in create mode too. If one is passed there, saving fills and posts
            // that object instead of a new one.
            customer = (Customer) arguments.getSerializable("CUSTOMER");
            if (isEditMode) {
                etCompanyPhone.setEnabled(true);
                etCustomerPhone.setEnabled(true);

                populateFields(customer);
                loadCustomerGroups(customer);
            }
        }
    }

    /**
     * Position 0 is individual and position 1 is company. Every branch in this class tests only
     * whether the position is 0.
     */
    private void setupCustomerTypeSpinner() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.individual));
        list.add(getString(R.string.company));
        spinnerCustomerType.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinner_item, list));
    }

    /**
     * The spinner is the type selector in use. The radio group stays hidden.
     */
    private void updateTypeViews() {
        spinnerCustomerType.setVisibility(View.VISIBLE);
        rgCustomerType.setVisibility(View.GONE);
    }

    private void setupClickListeners() {
        // Back is forwarded to whichever known host activity this is attached to. Any other host
        // ignores the tap.
        ivBack.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onBackPressed();
            } else if (getActivity() instanceof CustomerListActivity) {
                ((CustomerListActivity) getActivity()).onBackPressed();
            }
        });

        // The address form opens only once a valid phone and a name exist, because fillAddressForm
        // copies those into the address contact fields.
        layoutAddShippingAddressIndividual.setOnClickListener(v -> {
            String phoneNumber = etCustomerPhone.getText().toString();
            if (phoneNumber.isEmpty() || !CommonUtils.checkValidNumber(phoneNumber)) {
                inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
                focusView(etCustomerPhone);
            } else if (etCustomerName.getText().toString().isEmpty()) {
                inputLayoutName.setError(getString(R.string.err_msg_name));
                focusView(etCustomerName);
            } else {
                // The form is reset with fillAddressForm(null) whether this tap opens or closes
                // it.
                if (rlNewAddress.getVisibility() == View.VISIBLE) {
                    rlNewAddress.setVisibility(View.GONE);
                } else {
                    rlNewAddress.setVisibility(View.VISIBLE);
                }
                fillAddressForm(null);
            }
        });

        layoutAddShippingAddressCompany.setOnClickListener(v -> {
            String companyPhone = etCompanyPhone.getText().toString();
            if (companyPhone.isEmpty() || !CommonUtils.checkValidNumber(companyPhone)) {
                inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
                focusView(etCompanyPhone);
            } else if (etCompanyName.getText().toString().isEmpty()) {
                inputLayoutCompanyName.setError(getString(R.string.err_msg_company_name));
                focusView(etCompanyName);
            } else {
                if (rlNewAddress.getVisibility() == View.VISIBLE) {
                    rlNewAddress.setVisibility(View.GONE);
                } else {
                    rlNewAddress.setVisibility(View.VISIBLE);
                }

                fillAddressForm(null);
            }
        });

        // Closes the form without saving. Whatever was typed stays until the next fillAddressForm
        // call.
        ivAddressCross.setOnClickListener(view -> rlNewAddress.setVisibility(View.GONE));

        rlAnniversary.setOnClickListener(view -> showAnniversaryPicker());
        rlBirthday.setOnClickListener(view -> showBirthdayPicker());

        // The dialog starts from the current selectedGroups, and its result comes back through
        // onCustomerGroupSelection.
        layoutCustomerGroups.setOnClickListener(v -> new SelectionDialog(CustomerAddEditFragment.this).showCustomerGroup(getActivity(), layoutInflater, selectedGroups));

        // In create mode a valid phone is checked against the local database, and an existing
        // number needs confirmation before saving. In edit mode a changed phone needs confirmation
        // and goes through updateCustomerPhone, which saves afterwards. An unchanged phone saves
        // directly.
        ivSaveCustomer.setOnClickListener(v -> {
            if (!isEditMode){
                if(spinnerCustomerType.getSelectedItemPosition() == 0) {
                    if (validatePhone()) {
                        // The duplicate check uses the trimmed number and only the local
                        // CustomerDatabase. Declining the dialog leaves the form as it is.
                        boolean exist = CustomerDatabase.isCustomerExist(etCustomerPhone.getText().toString().trim());
                        if (!exist) {
                            saveCustomer();
                        } else {
                            GenericDialog genericDialog = new GenericDialog();
                            genericDialog.showDialog(getActivity(), 0, "Alert!!", "Phone number(" + etCustomerPhone.getText().toString().trim() + ") is already exist. Do you want to update?", getString(R.string.no), getString(R.string.yes), (actionId, isPositive) -> {
                                if (isPositive) {
                                    saveCustomer();
                                }
                            });
                        }
                    }
                } else {
                    if (validateCompanyPhone()) {
                        boolean exist = CustomerDatabase.isCustomerExist(etCompanyPhone.getText().toString().trim());
                        if (!exist) {
                            saveCustomer();
                        } else {
                            GenericDialog genericDialog = new GenericDialog();
                            genericDialog.showDialog(getActivity(), 0, "Alert!!", "Phone number(" + etCompanyPhone.getText().toString().trim() + ") is already exist. Do you want to update?", getString(R.string.no), getString(R.string.yes), (actionId, isPositive) -> {
                                if (isPositive) {
                                    saveCustomer();
                                }
                            });
                        }
                    }
                }
            }else if (isEditMode){
                if(spinnerCustomerType.getSelectedItemPosition() == 0) {
                    if (validatePhone()) {
                        // Compares the untrimmed text case-insensitively. For example, "9876543210
                        // " with a trailing space differs from an original "9876543210" and asks
                        // for a phone update.
                        if (!etCustomerPhone.getText().toString().equalsIgnoreCase(originalPhone)) {
                            GenericDialog genericDialog = new GenericDialog();
                            genericDialog.showDialog(getActivity(), 0, "Alert!!", " Do you want to update Phone number - " + etCustomerPhone.getText().toString().trim() + " ?", getString(R.string.no), getString(R.string.yes), (actionId, isPositive) -> {
                                if (isPositive) {
                                    updateCustomerPhone();
                                }
                            });
                        } else {
                            saveCustomer();
                        }
                    }
                } else {
                    if (validateCompanyPhone()) {
                        if (!etCompanyPhone.getText().toString().equalsIgnoreCase(originalPhone)) {
                            GenericDialog genericDialog = new GenericDialog();
                            genericDialog.showDialog(getActivity(), 0, "Alert!!", " Do you want to update Phone number - " + etCompanyPhone.getText().toString().trim() + " ?", getString(R.string.no), getString(R.string.yes), (actionId, isPositive) -> {
                                if (isPositive) {
                                    updateCustomerPhone();
                                }
                            });
                        } else {
                            saveCustomer();
                        }
                    }
                }
            }
        });
        spinnerCustomerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Consumes the flag on the first callback after populateFields, so that
                // programmatic selection keeps the populated fields. Later user changes clear the
                // form through onCustomerTypeChanged.
                if (suppressTypeSelection) {
                    suppressTypeSelection = false;
                    return;
                }
                if (position == 0) {
                    onCustomerTypeChanged(true);
                } else {
                    onCustomerTypeChanged(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Treats a finger lift over the right compound drawable of the QR field as a request to
        // scan. The field must have a right drawable, because its bounds are read without a null
        // check.
        etQrCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right entry in Android's left, top, right, bottom order of
                // getCompoundDrawables.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with the view's right edge at 900 and a drawable 60 wide,
                    // xValue is 840, and a raw touch at 850 opens the scanner. Returning true
                    // consumes that touch.
                    int xValue = etQrCode.getRight() - etQrCode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width();
                    float xRawValue = event.getRawX();
                    if (xRawValue >= xValue) {
                        checkPermission();
                        return true;
                    }
                }
                return false;
            }
        });

        // Checking copies the company phone once, so later edits to the company phone are not
        // mirrored. Unchecking empties the contact person phone.
        cbCompanyToPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etCompanyPersonPhone.setText(etCompanyPhone.getText().toString());
                } else {
                    etCompanyPersonPhone.setText("");
                }
            }
        });

    }

    /**
     * Sends the new phone for the existing customerID to the server. Only a reply with status 200,
     * a true status and a message updates the customer's phone and continues to saveCustomer. The
     * host is cast to CustomerListActivity for the progress indicator, so this path needs that
     * host.
     */
    private void updateCustomerPhone() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                ((CustomerListActivity) getActivity()).showProgress("Updating Details . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("customerID", customer.getCustomerID());
                if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                    jsonObject.addProperty("phone", etCustomerPhone.getText().toString());
                } else {
                    jsonObject.addProperty("phone", etCompanyPhone.getText().toString());
                }
                Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().updateCustomerPhoneNumber(AppPreferences
                        .getChainID(getActivity()), jsonObject);

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ((CustomerListActivity) getActivity()).hideProgress();
                        // Unlike the GST lookup, only 200 counts here. A 201 falls into the
                        // generic error toast.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                // A true status without a message ends the flow silently: the
                                // phone on the customer object is not changed and nothing is
                                // saved.
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                    if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                                        customer.setPhone(etCustomerPhone.getText().toString());
                                    } else {
                                        customer.setPhone(etCompanyPhone.getText().toString());
                                    }
                                    saveCustomer();
                                }
                            } else {
                                if (response.body().has("status") && !response.body().get("status").getAsBoolean() && response.body().has("message")){
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((CustomerListActivity) getActivity()).hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception ex) {
                // Failures while building or sending the request, such as the host cast, are only
                // logged. The progress shown before the failure is not hidden here.
                ErrorHelper.LogD("Exception", ex.getMessage());
            }

        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Requests the camera permission through Dexter. When granted, it opens ScanQRCodeActivity
     * with request code 7, whose result onActivityResult reads. A permanent denial offers the
     * settings screen, and an ordinary denial does nothing.
     */
    public void checkPermission() {
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.CAMERA).
                withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                        startActivityForResult(intent, 7);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openSettingsDialog();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request instead of showing a custom rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Offers two choices. Go to settings opens the app details screen, and cancel just closes the
     * dialog.
     */
    public void openSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.permission_required));
        builder.setMessage(getString(R.string.permission_required_message));
        builder.setPositiveButton(getString(R.string.go_to_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                showsettings();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens this package's system details screen. It is started from the activity with code 101,
     * so any result goes to the activity rather than to this fragment.
     */
    public void showsettings() {
        Intent showsettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        showsettingsIntent.setData(uri);
        getActivity().startActivityForResult(showsettingsIntent, 101);
    }

    /**
     * Converts the shown birthday with CommonUtils.getFormattedDate to seed the picker. On a pick
     * it dismisses the dialog, restores the soft input mode and shows the date in readable form,
     * which saveIndividualCustomer converts back.
     */
    private void showBirthdayPicker() {
        String currentTime = CommonUtils.getFormattedDate(tvBirthday.getText().toString());
        datePicker = new DatePickerDialog(activity, getString(R.string.date_of_birth) + currentTime, (year1, month, date) -> {
            datePicker.dismiss();
            resetSoftInputMode();
            tvBirthday.setText(CommonUtils.getNewReadableDate(year1, month, date));
        });
        datePicker.show();
    }

    /**
     * Same flow as the birthday picker, writing to the anniversary text.
     */
    private void showAnniversaryPicker() {
        String currentTime = CommonUtils.getFormattedDate(tvAnniversary.getText().toString());
        datePicker = new DatePickerDialog(activity, getString(R.string.anniversary), currentTime, (year1, month, date) -> {
            datePicker.dismiss();
            resetSoftInputMode();
            tvAnniversary.setText(CommonUtils.getNewReadableDate(year1, month, date));
        });
        datePicker.show();
    }

    /**
     * Copies the form into the given address, or into a new empty one when it is null. A null type
     * makes the address both billing and shipping. A role type replaces that role, and it also
     * refreshes the other role when that one came from the same localId. The address then replaces
     * any entry in allAddresses with the same localId.
     */
    private void saveAddress(@Nullable CustomerAddress address, @Nullable GlobalEnum.CustomerAddressType type) {
        if (address == null) {
            address = CustomerAddress.Companion.empty();
        }

        // Before the customer exists on the server the customer ID is 0. taskCompleted fills in
        // the real ID after the post succeeds.
        address.setCustomerId(customer != null ? customer.getCustomerID() : 0);
        address.setAddressLine1(etAddressLine1.getText().toString());
        address.setAddressLine2(etAddressLine2.getText().toString());
        address.setCity(etCity.getText().toString());
        address.setPinCode(etZipcode.getText().toString());

        Chain chain = getChainInfo2();
        // The India check here tolerates a null chain or an empty country, unlike the check in
        // fillAddressForm.
        if (chain != null && !StringUtils.isEmpty(chain.getRegAddCountry()) && chain.getRegAddCountry().equalsIgnoreCase("India")) {
            address.setState(spinnerStateList.getSelectedItem().toString());
        } else {
            address.setState(etState.getText().toString());
        }

        // Turns the India placeholder into an empty state, so the placeholder text is never
        // stored.
        if (address.getState().equals("Select State")) {
            address.setState("");
        }

        address.setCountry(etCountry.getText().toString());
        address.setName(addressCustomerName.getText().toString());
        address.setEmail(addressEmail.getText().toString());
        address.setPhoneNumber(addressPhoneNumber.getText().toString());
        address.setCountryCode(spinnerAddressPhoneNumber.getSelectedCountryCode());

        if (spinnerCustomerType.getSelectedItemPosition() == 0) {
            address.setCustomerPhoneNumber(etCustomerPhone.getText().toString());
        } else {
            address.setCustomerPhoneNumber(etCompanyPhone.getText().toString());
        }

        // The first address saved before any chooser exists becomes both roles. Each role is set
        // from its own clone() so each can carry its own address type.
        if (type == null) {
            billingAddress = address.clone();
            billingAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);

            shippingAddress = address.clone();
            shippingAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
        } else {
            switch (type) {
                case SHIPPING:
                    shippingAddress = address.clone();
                    shippingAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
                    if (billingAddress != null) {
                        // For example, when billing and shipping both came from localId 5 and
                        // shipping is edited, billing is also rebuilt from the edited address, so
                        // the two roles stay the same.
                        if (billingAddress.getLocalId() == address.getLocalId()) {
                            billingAddress = address.clone();
                            billingAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);
                        }
                    }
                    break;
                case BILLING:
                    billingAddress = address.clone();
                    billingAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);
                    if (shippingAddress != null) {
                        if (shippingAddress.getLocalId() == address.getLocalId()) {
                            shippingAddress = address.clone();
                            shippingAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        CustomerAddress finalAddress = address;
        // Removing by localId first makes re-saving an edited address replace its old entry
        // instead of adding a second one.
        allAddresses.removeIf(savedAddress -> savedAddress.getLocalId() == finalAddress.getLocalId());
        allAddresses.add(address);
        refreshAddressViews();
    }

    /**
     * Shows either the saved-address summary or the add-address prompt for the current type. The
     * edit icons read shippingAddress and billingAddress when tapped, not when the listener is
     * set.
     */
    private void refreshAddressViews() {
        int customerType = spinnerCustomerType.getSelectedItemPosition();

        // The individual case falls through, so the company views are refreshed as well
        switch (customerType) {
            case 0: {
                // The summary appears when there are loaded addresses or when both roles are set.
                // For example, with no loaded addresses and only billing set, the add prompt
                // stays.
                if (!savedAddresses.isEmpty() || (billingAddress != null && shippingAddress != null)) {
                    layoutSavedAddressIndividual.setVisibility(View.VISIBLE);
                    layoutAddShippingAddressIndividual.setVisibility(View.GONE);

                    // This cannot hit an empty savedAddresses with a null role: when
                    // savedAddresses is empty, the condition above requires both roles to be
                    // non-null, so nothing is filled.
                    ensureDefaultAddresses();

                    tvShippingAddressIndividual.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2));
                    tvShippingAddressIndividual.setText(formatAddress(shippingAddress));
                    ivShippingAddressEditIndividual.setOnClickListener(view -> showAddressChooser(shippingAddress, GlobalEnum.CustomerAddressType.SHIPPING));

                    tvBillingAddressIndividual.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2));
                    tvBillingAddressIndividual.setText(formatAddress(billingAddress));
                    ivBillingAddressEditIndividual.setOnClickListener(view -> showAddressChooser(billingAddress, GlobalEnum.CustomerAddressType.BILLING));
                } else {
                    layoutSavedAddressIndividual.setVisibility(View.GONE);
                    layoutAddShippingAddressIndividual.setVisibility(View.VISIBLE);
                }
            }
            case 1: {
                if (!savedAddresses.isEmpty() || (billingAddress != null && shippingAddress != null)) {
                    layoutSavedAddressCompany.setVisibility(View.VISIBLE);
                    layoutAddShippingAddressCompany.setVisibility(View.GONE);

                    ensureDefaultAddresses();

                    tvShippingAddressCompany.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2));
                    tvShippingAddressCompany.setText(formatAddress(shippingAddress));
                    ivShippingAddressEditCompany.setOnClickListener(view -> showAddressChooser(shippingAddress, GlobalEnum.CustomerAddressType.SHIPPING));

                    tvBillingAddressCompany.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2));
                    tvBillingAddressCompany.setText(formatAddress(billingAddress));
                    ivBillingAddressEditCompany.setOnClickListener(view -> showAddressChooser(billingAddress, GlobalEnum.CustomerAddressType.BILLING));
                } else {
                    layoutSavedAddressCompany.setVisibility(View.GONE);
                    layoutAddShippingAddressCompany.setVisibility(View.VISIBLE);
                }

                break;
            }
        }
    }

    /**
     * Opens only when some address exists, and lists the loaded and session addresses together,
     * filtered by CommonUtils.distinctByKey on getId. Picking an entry sets the role, and the
     * adapter's other callback opens the form on the address this chooser was opened for. The
     * new-address button opens an empty form.
     */
    private void showAddressChooser(CustomerAddress address, GlobalEnum.CustomerAddressType customerAddressType) {
        if (!savedAddresses.isEmpty() || !allAddresses.isEmpty()) {
            layoutChooseAddress.setVisibility(View.VISIBLE);

            String label = (customerAddressType == GlobalEnum.CustomerAddressType.BILLING) ? "Billing" : "Shipping";
            // The exact text "Choose Billing Address" is compared later when the form is saved, to
            // decide which role the saved address fills. Changing this wording changes that
            // choice.
            chooseAddressHeader.setText(String.format("Choose %s Address", label));
            chooseAddressSearchView.setVisibility(View.GONE);
            chooseAddressRecyclerView.setVisibility(View.VISIBLE);

            // savedAddresses are added before allAddresses, so they come first when distinctByKey
            // filters by ID.
            List<CustomerAddress> addresses = new ArrayList<>();
            addresses.addAll(savedAddresses);
            addresses.addAll(allAddresses);

            addressAdapter = new CustomerAddressAdapter(
                    addresses.stream().filter(CommonUtils.distinctByKey(CustomerAddress::getId)).collect(Collectors.toList()),
                    (address1) -> onAddressChosen(customerAddressType, address1),
                    (address1) -> toggleNewAddressForm(address, address1)
            );

            // A new adapter and layout manager are set each time the chooser opens, so the list
            // reflects the current addresses.
            chooseAddressRecyclerView.setAdapter(addressAdapter);
            chooseAddressRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            chooseAddressNewAddressButton.setOnClickListener(view -> {
                if (rlNewAddress.getVisibility() == View.VISIBLE) {
                    rlNewAddress.setVisibility(View.GONE);
                } else {
                    rlNewAddress.setVisibility(View.VISIBLE);
                }

                fillAddressForm(null);
            });

            // Closing the chooser keeps the current roles unchanged.
            chooseAddressBackButton.setOnClickListener(view -> {
                layoutChooseAddress.setVisibility(View.GONE);
                addressAdapter = null;
            });
        }
    }

    // Called when an address is picked from the chooser list
    private Unit onAddressChosen(GlobalEnum.CustomerAddressType type, CustomerAddress address) {
        // Closes both the form and the chooser before changing the role, so no save from the form
        // can be tied to this chooser afterwards.
        rlNewAddress.setVisibility(View.GONE);
        layoutChooseAddress.setVisibility(View.GONE);
        addressAdapter = null;

        // The chosen entry is cloned before it is marked primary and typed, so the role can carry
        // its own type and primary flag.
        CustomerAddress chosenAddress = address.clone();
        chosenAddress.setPrimaryAddress(true);
        chosenAddress.setAddressType(type);
        if (type == GlobalEnum.CustomerAddressType.BILLING) {
            billingAddress = chosenAddress;
        } else {
            shippingAddress = chosenAddress;
        }

        refreshAddressViews();
        return null;
    }

    // Toggles the address form and fills it with the address the chooser was opened for
    private Unit toggleNewAddressForm(CustomerAddress address, CustomerAddress clickedAddress) {
        // Opens or closes the form, and fills it with the role's current address either way. The
        // next form save then updates that object.
        if (rlNewAddress.getVisibility() == View.VISIBLE) {
            rlNewAddress.setVisibility(View.GONE);
        } else {
            rlNewAddress.setVisibility(View.VISIBLE);
        }

        fillAddressForm(address);
        return null;
    }

    private String formatAddress(CustomerAddress address) {
        StringBuilder format = new StringBuilder();

        if (!StringUtils.isEmpty(address.getAddressLine1())) {
            format.append(String.format("%s, ", address.getAddressLine1()));
        }

        if (!StringUtils.isEmpty(address.getAddressLine2())) {
            format.append(String.format("%s\n", address.getAddressLine2()));
        }

        if (!StringUtils.isEmpty(address.getCity())) {
            format.append(String.format("%s, ", address.getCity()));
        }

        if (!StringUtils.isEmpty(address.getState())) {
            format.append(String.format("%s, ", address.getState()));
        }

        if (!StringUtils.isEmpty(address.getPinCode())) {
            format.append(String.format("%s, ", address.getPinCode()));
        }

        if (!StringUtils.isEmpty(address.getCountry())) {
            format.append(String.format("%s\n", address.getCountry()));
        }

        if (!StringUtils.isEmpty(address.getName())) {
            format.append(String.format("%s, ", address.getName()));
        }

        if (!StringUtils.isEmpty(address.getPhoneNumber())) {
            format.append(String.format("%s\n", address.getPhoneNumber()));
        }

        if (!StringUtils.isEmpty(address.getEmail())) {
            format.append(String.format("%s\n", address.getEmail()));
        }

        return format.toString();
    }


    /**
     * Fills each missing role from the first loaded address flagged as primary, or else from the
     * first loaded address. Both roles can end up from the same entry. savedAddresses must not be
     * empty when a role is null, because get() is called on the first element.
     */
    private void ensureDefaultAddresses() {
        if (shippingAddress == null) {
            Optional<CustomerAddress> defaultShippingAddress = savedAddresses.stream().filter(CustomerAddress::isPrimaryAddress).findFirst();
            if (defaultShippingAddress.isPresent()) {
                shippingAddress = defaultShippingAddress.get().clone();
                shippingAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
            } else {
                shippingAddress = savedAddresses.stream().findFirst().get().clone();
                shippingAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
            }
        }

        if (billingAddress == null) {
            Optional<CustomerAddress> defaultBillingAddress = savedAddresses.stream().filter(CustomerAddress::isPrimaryAddress).findFirst();
            if (defaultBillingAddress.isPresent()) {
                billingAddress = defaultBillingAddress.get().clone();
                billingAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);
            } else {
                billingAddress = savedAddresses.stream().findFirst().get().clone();
                billingAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);
            }
        }
    }


    @Override
    public void onDestroy() {
        // After unbind the bound view fields are cleared, which is why onBackClick checks
        // rlNewAddress for null.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onBackClick() {
        // Closes the form before the chooser, one layer per back press. Returning false lets the
        // activity handle the back press itself.
        if (rlNewAddress != null) {
            if (rlNewAddress.getVisibility() == View.VISIBLE) {
                rlNewAddress.setVisibility(View.GONE);
                return true;
            } else if (layoutChooseAddress.getVisibility() == View.VISIBLE) {
                layoutChooseAddress.setVisibility(View.GONE);
                addressAdapter = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> groups) {
        // The dialog's list becomes selectedGroups, and the chips are rebuilt from it.
        showSelectedGroups(groups);
    }

    @Override
    public void sendData(String data) {
        // Expects a JSON string with customerName, customerPhone and customerEmail. A missing key
        // throws after the earlier fields were already set, and the exception is only logged.
        try {
            JSONObject jsonData = new JSONObject(data);
            etCustomerName.setText(jsonData.get("customerName").toString());
            etCustomerPhone.setText(jsonData.get("customerPhone").toString());
            etCustomerEmail.setText(jsonData.get("customerEmail").toString());
        } catch (Exception epx) {
            ErrorHelper.LogD("Exception", epx.getMessage());
        }
    }

    /**
     * Validating phone number.
     * In India the number must match ^[6-9]{1}\d{9}$, elsewhere it must be 7 to 20 characters long.
     */
    private boolean validatePhone() {
        // The trimmed number must pass CommonUtils.checkValidNumber. A true result from
        // validateMobileNumber for the selected country code is treated as an error, and the
        // country rule from the comment above follows. When a check passes, the result comes from
        // Patterns.PHONE on the untrimmed field text.
        String phone = this.etCustomerPhone.getText().toString().trim();
        if (phone.isEmpty() || !CommonUtils.checkValidNumber(phone)) {
            this.inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
            focusView(this.etCustomerPhone);
            return false;
        } else {
            if (CommonUtils.validateMobileNumber(spinnerCountryCode.getSelectedCountryCode(), "^[6-9]{1}\\d{9}$", phone)) {
                this.inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
                focusView(this.etCustomerPhone);
                return false;
            } else if (this.chain != null && this.chain.getRegAddCountry().equalsIgnoreCase("India")) {
                // For example, "9876543210" passes and "5876543210" fails, because the first digit
                // must be 6 to 9 and exactly nine digits must follow.
                if (!CommonUtils.isPatterMatchingSuccess("^[6-9]{1}\\d{9}$", phone)) {
                    this.inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
                    focusView(this.etCustomerPhone);
                    return false;
                } else {
                    this.inputLayoutPhone.setErrorEnabled(false);
                    return Patterns.PHONE.matcher(etCustomerPhone.getText().toString()).matches();
                }
            } else if (phone.length() >= 7 && phone.length() <= 20) {
                this.inputLayoutPhone.setErrorEnabled(false);
            } else {
                this.inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
                focusView(this.etCustomerPhone);
                return false;
            }
        }

        return Patterns.PHONE.matcher(etCustomerPhone.getText().toString()).matches();
    }

    /**
     * Validating Email address
     */
    private boolean validateEmail() {
        // An empty email is accepted. Only a non-empty value goes through
        // CommonUtils.isValidEmail.
        String email = this.etCustomerEmail.getText().toString().trim();

        if (!email.isEmpty() && !CommonUtils.isValidEmail(email)) {
            this.inputLayoutEmail.setError(getString(R.string.err_msg_email));
            focusView(this.etCustomerEmail);
            return false;
        } else {
            this.inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating customer name
     */
    private boolean validateCustomerName() {
        // A name made only of spaces counts as empty and fails.
        if (this.etCustomerName.getText().toString().trim().isEmpty()) {
            this.inputLayoutName.setError(getString(R.string.err_msg_customer_name));
            focusView(this.etCustomerName);
            return false;
        } else {
            this.inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating | Company Name
     */
    private boolean validateCompanyName() {
        // A company name is required, and a value made only of spaces fails.
        if (this.etCompanyName.getText().toString().trim().isEmpty()) {
            this.inputLayoutCompanyName.setError(getString(R.string.err_msg_company_name));
            focusView(this.etCompanyName);
            return false;
        } else {
            this.inputLayoutCompanyName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validating Email address
     */
    private boolean validateCompanyEmail() {
        String email = this.etCompanyEmail.getText().toString().trim();

        // Like the individual email, an empty company email is accepted.
        if (!StringUtils.isEmpty(email) && !CommonUtils.isValidEmail(email)) {
            this.inputLayoutCompanyEmail.setError(getString(R.string.err_msg_email));
            focusView(this.etCompanyEmail);
            return false;
        } else {
            this.inputLayoutCompanyEmail.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating company phone number; it must be at least 7 characters long.
     */
    private boolean validateCompanyPhone() {
        // There is no India-specific pattern here. Apart from checkValidNumber and the
        // validateMobileNumber check, a trimmed number of 6 characters such as "123456" fails, and
        // one of 7 or more moves on to Patterns.PHONE.
        String phone = this.etCompanyPhone.getText().toString().trim();
        if (phone.isEmpty() || !CommonUtils.checkValidNumber(phone)) {
            this.inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
            focusView(this.etCompanyPhone);
            return false;
        } else if (CommonUtils.validateMobileNumber(spinnerCountryCodeForCompanyPhone.getSelectedCountryCode(), "^[6-9]{1}\\d{9}$", phone)) {
            this.inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
            focusView(this.etCompanyPhone);
            return false;
        } else if (phone.length() < 7) {
            this.inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
            focusView(this.etCompanyPhone);
            return false;
        } else {
            this.inputLayoutCompanyPhone.setErrorEnabled(false);
        }

        return Patterns.PHONE.matcher(etCompanyPhone.getText().toString()).matches();
    }

    /**
     * Validating company contact person phone number.
     * In India the number must match ^[6-9]{1}\d{9}$, elsewhere it must be at least 7 characters long.
     */
    private boolean validateCompanyPersonPhone() {
        // An empty contact person phone fails, so every company save needs a contact number.
        String phone = this.etCompanyPersonPhone.getText().toString().trim();
        if (phone.isEmpty() || !CommonUtils.checkValidNumber(phone)) {
            this.inputLayoutCompanyPersonPhone.setError(getString(R.string.err_msg_mobile));
            focusView(this.etCompanyPersonPhone);
            return false;
        } else if (this.chain != null && this.chain.getRegAddCountry().equalsIgnoreCase("India")) {
            if (!CommonUtils.isPatterMatchingSuccess("^[6-9]{1}\\d{9}$", phone)) {
                this.inputLayoutCompanyPersonPhone.setError(getString(R.string.err_msg_mobile));
                focusView(this.etCompanyPersonPhone);
                return false;
            } else {
                this.inputLayoutCompanyPersonPhone.setErrorEnabled(false);
                return Patterns.PHONE.matcher(etCompanyPersonPhone.getText().toString()).matches();
            }
        } else if (phone.length() < 7) {
            this.inputLayoutCompanyPersonPhone.setError(getString(R.string.err_msg_mobile));
            focusView(this.etCompanyPersonPhone);
            return false;
        } else {
            this.inputLayoutCompanyPersonPhone.setErrorEnabled(false);
        }

        return Patterns.PHONE.matcher(etCompanyPersonPhone.getText().toString()).matches();
    }


    /**
     * Requesting focus on the proper view if validator fails
     */
    private void focusView(View view) {
        // Focus is moved to the failing field, and when it takes focus the keyboard is forced to
        // stay visible.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs after a date pick to replace the always-visible keyboard mode that focusView may have
     * set. Each call sets the window's whole mode, so the second call decides the final value.
     */
    private void resetSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Fills the form from a customer and ignores null. It loads the addresses and picks the first
     * billing and the first shipping entry as the roles, then sets the text fields, gender, dates,
     * type and country codes. It marks the next spinner callback to be skipped, clears the address
     * form and redraws the address views.
     */
    private void populateFields(Customer customer) {
        if (customer != null) {
            savedAddresses.clear();
            savedAddresses.addAll(customer.getAddressList());

            if (!customer.getAddressList().isEmpty()) {
                allAddresses.clear();
                // Collectors.toMap with a keep-first merge drops later addresses that share a
                // localId. The order of values() comes from the map, not from the original list.
                allAddresses.addAll(customer.getAddressList().stream().collect(Collectors.toMap(CustomerAddress::getLocalId, address -> address, (address, address2) -> address)).values());

                // The roles point at the list entries themselves, not at clones, so a later edit
                // of a role object also changes its list entry.
                billingAddress = allAddresses.stream().anyMatch(address -> address.getAddressType() == GlobalEnum.CustomerAddressType.BILLING) ?
                        allAddresses.stream().filter(address -> address.getAddressType() == GlobalEnum.CustomerAddressType.BILLING).findFirst().get() : null;

                shippingAddress = allAddresses.stream().anyMatch(address -> address.getAddressType() == GlobalEnum.CustomerAddressType.SHIPPING) ?
                        allAddresses.stream().filter(address -> address.getAddressType() == GlobalEnum.CustomerAddressType.SHIPPING).findFirst().get() : null;
            }

            etCustomerName.setText(customer.getFirstName());
            etCustomerPhone.setText(customer.getPhone());
            // With QR capture on, the stored phone is shown as the QR code and customerPhone is
            // shown as the phone, mirroring how the save methods split them.
            if (AppPreferences.getCustomerQrCapture(getContext())) {
                etQrCode.setText(customer.getPhone());
                etCustomerPhone.setText(customer.getCustomerPhone());
            }
            etCustomerEmail.setText(customer.getEmail());
            etCustomerNotes.setText(customer.getNotes());
            etCompanyName.setText(customer.getFirstName());
            etCompanyEmail.setText(customer.getEmail());
            etCompanyPhone.setText(customer.getPhone());
            etCompanyPersonName.setText(customer.getCompanyContactPersonName());
            etCompanyPersonPhone.setText(customer.getCompanyContactPersonPhone());
            etCompanyGst.setText(customer.getGstNumber());
            etCustomerpan.setText(customer.getPanNumber());
            etCompanyPan.setText(customer.getPanNumber());

            // This runs before setSelection below, so it uses the spinner's position at call time,
            // which is 0 on the first load.
            if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                originalPhone = etCustomerPhone.getText().toString();
            } else {
                originalPhone = etCompanyPhone.getText().toString();
            }

            // Any gender other than "Male", compared case-insensitively, checks the female button.
            if (customer.getGender().equalsIgnoreCase("Male")) {
                rbMale.setChecked(true);
            } else {
                rbFemale.setChecked(true);
            }

            // An empty date or "0000-00-00" is shown as none selected. The save methods turn that
            // back into an empty string.
            if (!StringUtils.isEmpty(customer.getDOB()) && !customer.getDOB().equalsIgnoreCase("0000-00-00")) {
                tvBirthday.setText(CommonUtils.changeDateFormat(customer.getDOB()));
            } else {
                tvBirthday.setText(getString(R.string.none_selected));
            }

            if (!StringUtils.isEmpty(customer.getAnniversary()) && !customer.getAnniversary().equalsIgnoreCase("0000-00-00")) {
                tvAnniversary.setText(CommonUtils.changeDateFormat(customer.getAnniversary()));
            } else {
                tvAnniversary.setText(getString(R.string.none_selected));
            }

            // Any type other than "Individual" is treated as a company. The layouts are switched
            // here directly, because the selection callback that would normally do it is
            // suppressed.
            if (customer.getCustomerType().equalsIgnoreCase("Individual")) {
                spinnerCustomerType.setSelection(0);
                spinnerCountryCode.setCountryForPhoneCode(StringUtils.parseInt(customer.getCountryCode()));
            } else {
                spinnerCustomerType.setSelection(1);
                companyLayout.setVisibility(View.VISIBLE);
                individualLayout.setVisibility(View.GONE);
                spinnerCountryCodeForCompanyPhone.setCountryForPhoneCode(StringUtils.parseInt(customer.getCountryCode()));
                spinnerCountryCodeForCompanyPersonPhone.setCountryForPhoneCode(StringUtils.parseInt(customer.getCompanyContactPersonPhoneCountryCode()));
            }
            etAadhaarNumber.setText(customer.getCustomerAadhaarNumber());
            // Set after setSelection so that the callback delivered for this selection finds the
            // flag and returns early.
            suppressTypeSelection = true;
            fillAddressForm(null);

            refreshAddressViews();
        }
    }

    /**
     * Switches the visible layout and focus to the new type, then clears the name, email, notes,
     * dates, errors and company fields of both types. PAN, Aadhaar, QR and the create-mode phone
     * are kept, and edit mode resets both phone fields to the customer's stored phone.
     */
    private void onCustomerTypeChanged(boolean isIndividual) {
        if (isIndividual) {
            companyLayout.setVisibility(View.GONE);
            individualLayout.setVisibility(View.VISIBLE);
            focusView(etCustomerName);
            // Aadhaar is shown only for individuals of India chains. This uses the chain field
            // without a null check, so it must run after onActivityCreated.
            if (chain.getRegAddCountry().equalsIgnoreCase("india")) {
                tvAadhaarNumber.setVisibility(View.VISIBLE);
                inputLayoutAadhaarNumber.setVisibility(View.VISIBLE);
            } else {
                tvAadhaarNumber.setVisibility(View.GONE);
                inputLayoutAadhaarNumber.setVisibility(View.GONE);
            }

        } else {
            focusView(etCompanyName);
            companyLayout.setVisibility(View.VISIBLE);
            individualLayout.setVisibility(View.GONE);
            tvAadhaarNumber.setVisibility(View.GONE);
            inputLayoutAadhaarNumber.setVisibility(View.GONE);
        }

        etCustomerName.setText("");
        etCustomerEmail.setText("");
        etCustomerNotes.setText("");
        rbMale.setChecked(true);
        tvBirthday.setText(getString(R.string.none_selected));
        tvAnniversary.setText(getString(R.string.none_selected));
        inputLayoutName.setError(null);
        inputLayoutEmail.setError(null);
        inputLayoutPhone.setError(null);

        if (isEditMode) {

            // In edit mode customer must be non-null here, since its phone is read directly.
            etCompanyPhone.setText(customer.getPhone());
            etCustomerPhone.setText(customer.getPhone());
        }

        etCompanyName.setText("");
        etCompanyEmail.setText("");
        etCompanyPersonName.setText("");
        etCompanyPersonPhone.setText("");
        etCompanyGst.setText("");
    }

    /**
     * Loads the given address into the form, or resets the form when null, and in both cases
     * installs a save listener that captures that address. Saving then updates the captured
     * object, or builds a new one for null. Empty names and phones fall back to the customer's own
     * name and phone for the current type.
     */
    private void fillAddressForm(CustomerAddress address) {
        if (address != null) {
            etAddressLine1.setText(address.getAddressLine1());
            etAddressLine2.setText(address.getAddressLine2());
            etCity.setText(address.getCity());
            // getChainInfo2() is used without a null check here, unlike in saveAddress.
            if (getChainInfo2().getRegAddCountry().equalsIgnoreCase("India")) {
                etState.setText(address.getState());
                // AppPreferences.getIndex finds the spinner position of the stored state name, so
                // the state spinner matches the address.
                spinnerStateList.setSelection(AppPreferences.getIndex(spinnerStateList, address.getState()));
            } else {
                etState.setText(address.getState());
            }
            etZipcode.setText(address.getPinCode());
            etCountry.setText(address.getCountry());

            if ((address.getName() != null) && (!address.getName().isEmpty())) {
                addressCustomerName.setText(address.getName());
            } else {
                if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                    addressCustomerName.setText(etCustomerName.getText().toString());
                } else {
                    addressCustomerName.setText(etCompanyName.getText().toString());
                }
            }

            // A stored phone must be non-null here. An empty phone takes the customer's number and
            // leaves the address country picker as it was.
            if (address.getPhoneNumber().isEmpty()) {
                if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                    addressPhoneNumber.setText(etCustomerPhone.getText().toString());
                } else {
                    addressPhoneNumber.setText(etCompanyPhone.getText().toString());
                }
            } else {
                addressPhoneNumber.setText(address.getPhoneNumber());
                spinnerAddressPhoneNumber.setCountryForPhoneCode(StringUtils.parseInt(address.getCountryCode()));
            }
            addressEmail.setText(address.getEmail());
        } else {
            etAddressLine1.setText("");
            etAddressLine2.setText("");
            etCity.setText("");
            etState.setText("");
            spinnerStateList.setSelection(AppPreferences.getIndex(spinnerStateList, "Select State"));
            etZipcode.setText("");
            // The reset form always proposes "India" as the country, whatever the chain's country
            // is.
            etCountry.setText("India");
            if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                addressCustomerName.setText(etCustomerName.getText().toString());
            } else {
                addressCustomerName.setText(etCompanyName.getText().toString());
            }

            if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                addressPhoneNumber.setText(etCustomerPhone.getText().toString());
                // The address phone code follows the picker for the current type's main phone.
                spinnerAddressPhoneNumber.setCountryForPhoneCode(StringUtils.parseInt(spinnerCountryCode.getSelectedCountryCode()));
            } else {
                addressPhoneNumber.setText(etCompanyPhone.getText().toString());
                spinnerAddressPhoneNumber.setCountryForPhoneCode(StringUtils.parseInt(spinnerCountryCodeForCompanyPhone.getSelectedCountryCode()));
            }

            addressEmail.setText("");
        }

        ivAddressSave.setOnClickListener(view -> {
            // Checks run in this order and stop at the first failure. The state check rejects
            // position 0, the placeholder. For a spinner without an adapter, as set up for
            // non-India chains, the position is AdapterView.INVALID_POSITION (-1), so this check
            // does not block.
            if (etAddressLine1.getText().toString().isEmpty()) {
                etAddressLine1.setError("Please enter address line1");
            } else if (etCountry.getText().toString().isEmpty()) {
                etCountry.setError("Please select Country");
            } else if (spinnerStateList.getSelectedItemPosition() == 0) {
                CommonUtils.showToast("Please select State");
            } else if (etZipcode.getText().toString().isEmpty()) {
                etZipcode.setError("Please enter PinCode");
            } else if (etCity.getText().toString().isEmpty()) {
                etCity.setError("Please enter city");
            } else {
                rlNewAddress.setVisibility(View.GONE);
                addressAdapter = null;

                GlobalEnum.CustomerAddressType type = null;
                // When the chooser is open its header decides the role. For example, a chooser
                // opened from the billing edit icon reads "Choose Billing Address" and gives
                // BILLING. With the chooser closed the type stays null, and saveAddress assigns
                // both roles.
                if (layoutChooseAddress.getVisibility() == View.VISIBLE) {
                    type = Objects.equals(chooseAddressHeader.getText(), "Choose Billing Address") ? GlobalEnum.CustomerAddressType.BILLING : GlobalEnum.CustomerAddressType.SHIPPING;
                }

                layoutChooseAddress.setVisibility(View.GONE);
                saveAddress(address, type);
            }
        });
    }

    /**
     * A MainActivity host supplies its own chain info. Other hosts use the synced chain.
     */
    private Chain getChainInfo2() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getChainInfo();
        } else {
            return ChainReceiptSync.getChainInfo();
        }
    }

    /**
     * Writes the current type's phone into both address roles before saving, so the addresses
     * carry the number being saved. Exceptions from the type-specific save are only logged.
     */
    private void saveCustomer() {
        String phone;

        if (spinnerCustomerType.getSelectedItemPosition() == 0) {
            phone = etCustomerPhone.getText().toString();
        } else {
            phone = etCompanyPhone.getText().toString();
        }

        if (billingAddress != null) {
            billingAddress.setCustomerPhoneNumber(phone);
        }

        if (shippingAddress != null) {
            shippingAddress.setCustomerPhoneNumber(phone);
        }

        try {
            if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                saveIndividualCustomer();
            } else {
                saveCompanyCustomer();
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    private void saveIndividualCustomer() {
        // The && chain stops at the first failing validator, so only that field shows an error and
        // takes focus. Aadhaar is checked only for India chains.
        if (validateCustomerName() && validatePhone() && validateEmail() && validateQrCode() && validateIndividualPan()
                && (!chain.getRegAddCountry().equalsIgnoreCase("india") || validateAadhaar())) {
            if (customer == null) {
                customer = new Customer();
            }

            customer.setFirstName(etCustomerName.getText().toString());
            customer.setCustomerType("Individual");
            customer.setNotes(etCustomerNotes.getText().toString());
            customer.setGender(getSelectedGender());
            customer.setEmail(etCustomerEmail.getText().toString());
            customer.setGroupIDs(getGroupIds());
            customer.setPanNumber(etCustomerpan.getText().toString());
            customer.setCustomerAadhaarNumber(etAadhaarNumber.getText().toString());

            if (isEditMode) {
                customer.setCustomerPhone(etCustomerPhone.getText().toString());
            }

            // The address list is replaced only when both roles exist, with shipping first.
            // postCustomer sends that first entry as the single "address".
            if (billingAddress != null && shippingAddress != null) {
                customer.setAddressList(Arrays.asList(shippingAddress, billingAddress));
            }

            // The none-selected text or "0000-00-00" becomes an empty date. Any other text is
            // converted with CommonUtils.getFormattedDate.
            if (tvBirthday.getText().toString().equalsIgnoreCase(activity.getString(R.string.none_selected)) || tvBirthday.getText().toString().equalsIgnoreCase("0000-00-00")) {
                customer.setDOB("");
            } else {
                customer.setDOB(CommonUtils.getFormattedDate(tvBirthday.getText().toString()));
            }
            if (tvAnniversary.getText().toString().equalsIgnoreCase(activity.getString(R.string.none_selected)) || tvAnniversary.getText().toString().equalsIgnoreCase("0000-00-00")) {
                customer.setAnniversary("");
            } else {
                customer.setAnniversary(CommonUtils.getFormattedDate(tvAnniversary.getText().toString()));
            }
            customer.setPhone(etCustomerPhone.getText().toString());
            customer.setCountryCode(spinnerCountryCode.getSelectedCountryCode());
            customer.setCustomerPhone(etCustomerPhone.getText().toString());
            // With QR capture on, the stored phone becomes the scanned or typed QR code, while
            // customerPhone keeps the typed number.
            if (AppPreferences.getCustomerQrCapture(getContext())) {
                customer.setPhone(etQrCode.getText().toString());
            }

            try {
                submitCustomer(customer);
                // The local Khata update runs as soon as submitCustomer returns, which is before
                // the asynchronous post or the EasyRewardz check has a result.
                KhataDao.updateKhataTransactionInfo(etCustomerName.getText().toString().trim(), etCustomerPhone.getText().toString());
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

    private void saveCompanyCustomer() {
        // With GST validation on, the GST value must be longer than 14 characters. With it off, it
        // may be empty or longer than 14. For example, "27ABC" fails in both cases, and an empty
        // value passes only when validation is off.
        if (validateCompanyName() && validateCompanyPhone() && validateCompanyPersonPhone() && validateCompanyEmail() && validateCompanyPan()
                && (AppPreferences.getEnableGSTValidation()
                ? etCompanyGst.getText().toString().length() > 14
                : etCompanyGst.getText().toString().length() <= 0 || etCompanyGst.getText().toString().length() > 14)) {
            if (customer == null) {
                customer = new Customer();
            }

            customer.setFirstName(etCompanyName.getText().toString());
            customer.setPhone(etCompanyPhone.getText().toString());
            customer.setCustomerPhone(etCompanyPhone.getText().toString());
            customer.setCompanyContactPersonName(etCompanyPersonName.getText().toString());
            customer.setCompanyContactPersonPhone(etCompanyPersonPhone.getText().toString());
            // GST is stored in upper case, and as empty when StringUtils.isImark() is true.
            customer.setGstNumber(StringUtils.isImark() ? "" : etCompanyGst.getText().toString().toUpperCase());
            customer.setEmail(etCompanyEmail.getText().toString());
            customer.setPanNumber(etCompanyPan.getText().toString());
            customer.setGroupIDs(getGroupIds());
            customer.setCustomerType("Company");
            customer.setCountryCode(spinnerCountryCodeForCompanyPhone.getSelectedCountryCode());
            customer.setCompanyContactPersonPhoneCountryCode(spinnerCountryCodeForCompanyPersonPhone.getSelectedCountryCode());
            if (AppPreferences.getCustomerQrCapture(getContext())) {
                customer.setPhone(etQrCode.getText().toString());
            }

            if (billingAddress != null && shippingAddress != null) {
                customer.setAddressList(Arrays.asList(shippingAddress, billingAddress));
            }

            try {
                submitCustomer(customer);
                KhataDao.updateKhataTransactionInfo(etCompanyName.getText().toString().trim(), etCompanyPhone.getText().toString());
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        } else if (etCompanyGst.getText().toString().length() <= 14) {
            etCompanyGst.setError("Invalid GST Number");
        }
    }

    private String getSelectedGender() {
        // Only a checked female button gives "Female". Anything else, including no selection,
        // gives "Male".
        return rgGender.getCheckedRadioButtonId() == R.id.rb_female ? "Female" : "Male";
    }

    private void submitCustomer(Customer customer) throws Exception {
        // The EasyRewardz check runs only while easyRewardzFlag is still empty. Once postCustomer
        // or the dialog sets it, later saves from this fragment post directly.
        if (AppPreferences.getEasyRewardSetting() && easyRewardzFlag.isEmpty()) {
            checkEasyRewardzRegistration(customer);
            return;
        }

        postCustomer(customer);
    }

    /**
     * Serialises the customer with Gson and adds the address list, its first entry as "address",
     * and the EasyRewardz flag, with "0" when no choice was made. "Customer" is the shared key
     * between the URL map and the data map for PostDataAsyncTask. With GST validation on and
     * gstStatus false, this call re-runs the GST lookup instead of posting.
     */
    private void postCustomer(Customer customer) throws JSONException {
        JSONObject jsonObjectData;
        if (easyRewardzFlag.isEmpty()) {
            easyRewardzFlag = "0";
        }

        String objJson = GsonFactory.getGson().toJson(customer);
        jsonObjectData = new JSONObject(objJson);
        if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
            JSONArray jsonObject = new JSONArray(GsonFactory.getGson().toJson(customer.getAddressList()));
            JSONObject jsonObjectAddress = new JSONObject(GsonFactory.getGson().toJson(customer.getAddressList().get(0)));
            jsonObjectData.put("addressList", jsonObject);
            jsonObjectData.put("address", jsonObjectAddress);
        }

        jsonObjectData.put("registerCustomerOnEasyRewardz", easyRewardzFlag);
        HashMap<String, String> dataMap = new HashMap<>();
        HashMap<String, String> urlPrams = new HashMap<>();
        // The progress title depends on edit mode. The same create URL is used for both creating
        // and updating.
        String title = isEditMode ? getString(R.string.updating_customer) : getString(R.string.adding_customer);
        dataMap.put("Customer", jsonObjectData.toString());
        urlPrams.put("Customer", ApiUrls.getCreateCustomerUrl());

        if (AppPreferences.getEnableGSTValidation()) {
            if (gstStatus) {
                new PostDataAsyncTask(getActivity(), this, title, true).execute(urlPrams, dataMap);
            } else {
                fetchGstDetails();
            }
        } else {
            new PostDataAsyncTask(getActivity(), this, title, true).execute(urlPrams, dataMap);
        }
    }

    /**
     * Asks the server whether the customer's phone is already known to EasyRewardz, sending
     * country code "91" for every customer. A true status posts with flag "0". A false status asks
     * the user, and both answers post, with "1" for yes and "0" for no. Error replies show the
     * body's or the error body's message.
     */
    private void checkEasyRewardzRegistration(Customer customer) {
        JsonObject jsonObject = new JsonObject();
        // customer.getPhone() may hold the QR code when QR capture is on, so that value is what
        // gets checked.
        jsonObject.addProperty("easyId", customer.getPhone());
        jsonObject.addProperty("countryCode", "91");
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            BusyDialog progressDialog = CommonUtils.showProgressDialog(requireActivity(), "");
            Call<GenericResponse> emailCall = ApiServiceFactory2.getClientAPIService().checkValidCustomer(AppPreferences.getChainID(requireContext()), jsonObject);
            emailCall.enqueue(new Callback<GenericResponse>() {

                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    CommonUtils.hideProgressDialog(progressDialog);
                    if (response.code() == 200 || response.code() == 201) {
                        if (response.body().getStatus()) {
                            try {
                                postCustomer(customer);
                            } catch (JSONException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        } else if (!response.body().getStatus()) {
                            GenericDialog genericDialog = new GenericDialog();
                            genericDialog.showDialog(requireContext(), 0, getString(R.string.easy_rewardz_registration_heading), getString(R.string.easy_rewardz_registration_message), getString(R.string.no_cancel), getString(R.string.yes), (actionId, isPositive) -> {
                                if (isPositive) {
                                    easyRewardzFlag = "1";
                                    try {
                                        postCustomer(customer);
                                    } catch (JSONException e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                } else {
                                    easyRewardzFlag = "0";
                                    try {
                                        postCustomer(customer);
                                    } catch (JSONException e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                            });
                        }
                    } else {
                        if (response.body() != null && !response.body().getStatus() && (response.body().getMessage() != null && !response.body().getMessage().isEmpty())) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    CommonUtils.showToast(jsonObject.getString("message"));
                                }
                            } catch (Exception ex) {
                                ErrorHelper.LogD("Exception", ex.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    // A network failure only hides the progress dialog. No message is shown and
                    // nothing is posted.
                    CommonUtils.hideProgressDialog(progressDialog);
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Handles the result of the customer post. A 404 shows no internet, and a 422 shows the server
     * message. A valid response shows success; under CustomerListActivity it also copies the
     * server customer ID and address IDs into the customer and hands it to the activity. The
     * customer is then written to the local database, and any exception is only logged.
     */
    @Override
    public void taskCompleted(boolean isFrom, HashMap<Integer, String> result, String tag) {
        try {
            if (ErrorHelper.getStatusCode(result) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(result) == 422) {
                JSONObject jsonObject = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                if (jsonObject.has("message")) {
                    CommonUtils.showToast(getActivity(), jsonObject.getString("message"));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(result)) {
                CommonUtils.showToast(getActivity(), getString(R.string.customer_update_msg));
                if (activity instanceof CustomerListActivity) {
                    JSONObject libObj = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    if (libObj.has("custArray")) {
                        if (libObj.getJSONObject("custArray").has("customerID")) {
                            // The server's customerID is copied onto every address of the
                            // customer, replacing the 0 that saveAddress may have set.
                            customer.setCustomerID(libObj.getJSONObject("custArray").getInt("customerID"));

                            for (CustomerAddress address : customer.getAddressList()) {
                                address.setCustomerId(customer.getCustomerID());
                            }
                        }
                    }

                    if (libObj.has("address")) {
                        JSONArray jsonArray = libObj.getJSONArray("address");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            try {
                                int localId = jsonObject.getInt("appAddressID");
                                int id = jsonObject.getInt("ID");

                                // Maps local to server IDs. For example, an entry
                                // {"appAddressID":3,"ID":120} sets id 120 on the address whose
                                // localId is 3. An entry missing either key is skipped.
                                customer.getAddressList().stream().filter(address -> address.getLocalId() == localId).forEach(address -> address.setId(id));
                            } catch (JSONException e) {
                            }
                        }
                    }

                    ((CustomerListActivity) getActivity()).updateCustomerInfo(customer);
                }

                if (isEditMode) {
                    // The update passes originalPhone, so the stored row is found by the phone it
                    // had before any phone change in this session.
                    CustomerDatabase.updateCustomer(customer, originalPhone);
                } else {
                    CustomerDatabase.insertCustomer(customer);
                }
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String, HashMap<Integer, String>> hashMapHashMap, HashMap<String, String> mAdditionalInfo) {

    }

    /**
     * Validates one watched field after each edit, keyed on the view ID it was created with.
     * Emptying a field clears its error for the name, email, phone and both PAN fields.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View view;

        private FieldValidationWatcher(View view) {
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

            // An empty value clears the error instead of validating, so optional fields stop
            // showing errors once emptied. For example, a bad email cleared to "" loses its
            // message.
            if (editable.toString().length() == 0) {
                switch (view.getId()) {
                    case R.id.et_customer_name:
                        inputLayoutName.setError(null);
                        break;
                    case R.id.et_customer_email:
                        inputLayoutEmail.setError(null);
                        break;
                    case R.id.et_customer_phone:
                        inputLayoutPhone.setError(null);
                        break;
                    case R.id.et_individual_customer_pan:
                        tvInputInvidualPan.setError(null);
                        break;
                    case R.id.et_company_pan:
                        tvInputCompanyPan.setError(null);
                        break;
                    default:
                        break;
                }
            } else {
                switch (view.getId()) {
                    case R.id.et_customer_name:
                        validateCustomerName();
                        break;
                    case R.id.et_customer_email:
                        validateEmail();
                        break;
                    case R.id.et_customer_phone:
                        validatePhone();
                        break;
                    case R.id.et_individual_customer_pan:
                        validateIndividualPan();
                        break;
                    case R.id.et_company_pan:
                        validateCompanyPan();
                        break;
                    case R.id.et_customer_aadhaar:
                        validateAadhaar();
                        break;
                    case R.id.et_qr_code:
                        validateQrCode();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroups) {

    }

    @Override
    public void onTaxSelection(List<Tax> taxes) {

    }

    @Override
    public void onCategorySelection(int categoryId, String categoryName) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isExist) {
    }

    @Override
    public void onEmployeeSelection(int employeeId, String employeeName) {
    }

    private void showSelectedGroups(List<CustomerGroup> selectedGroups) {
        // The passed list becomes the field itself, so later chip removals change the list that
        // getGroupIds reads.
        this.selectedGroups = selectedGroups;
        if (selectedGroups.size() > 0) {
            layoutAddedGroups.setVisibility(View.VISIBLE);
        } else {
            layoutAddedGroups.setVisibility(View.GONE);
        }

        layoutAddedGroups.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Chips are given a 10 pixel left margin and wrap their content inside the FlowLayout.
        layoutParams.setMargins(10, 0, 0, 0);
        for (final CustomerGroup group : selectedGroups) {
            @SuppressLint("InflateParams") ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.layout_customer_groups, null);
            view.setLayoutParams(layoutParams);
            TextView tvTax = view.findViewById(R.id.tv_group_name);
            TextView tvCross = view.findViewById(R.id.tv_cross);
            tvTax.setText(group.getCustomerGroupName());
            layoutAddedGroups.addView(view);
            // Chip order matches list order, so the list index is also the chip index. For
            // example, removing B from [A, B, C] removes list index 1 and chip 1, leaving [A, C].
            tvCross.setOnClickListener(v -> {
                if (CustomerAddEditFragment.this.selectedGroups.contains(group)) {
                    int index = CustomerAddEditFragment.this.selectedGroups.indexOf(group);
                    CustomerAddEditFragment.this.selectedGroups.remove(group);
                    layoutAddedGroups.removeViewAt(index);
                }
            });
        }
    }

    private String getGroupIds() {
        // Joins group IDs with commas and drops the trailing comma through
        // CommonUtils.removeLastChar. For example, IDs 3 and 7 give "3,7," and then "3,7".
        StringBuilder groupIds = new StringBuilder();
        for (CustomerGroup group : selectedGroups) {
            groupIds.append(group.getCustomerGroupID()).append(",");
        }
        return CommonUtils.removeLastChar(groupIds.toString());
    }

    /**
     * Rebuilds selectedGroups from the locally stored groups whose IDs appear in the customer's
     * comma list. For example, "3,7" selects groups 3 and 7. IDs with no local group are dropped,
     * and chips are drawn only when at least one group matched.
     */
    private void loadCustomerGroups(Customer customer) {
        List<CustomerGroup> allGroups = CustomerGroupDatabase.getCustomerGroupList();
        selectedGroups.clear();

        if (!customer.getGroupIDs().isEmpty()) {
            List<String> groupIds = Arrays.asList(customer.getGroupIDs().split(","));
            for (CustomerGroup group : allGroups) {
                if (groupIds.contains(String.valueOf(group.getCustomerGroupID()))) {
                    selectedGroups.add(group);
                }
            }

            if (selectedGroups.size() > 0) {
                showSelectedGroups(selectedGroups);
            }
        }
    }

    private boolean validateIndividualPan() {
        String pan = this.etCustomerpan.getText().toString().trim();

        // PAN is optional. A non-empty value must pass CommonUtils.checkValidPanNumber.
        if (!pan.isEmpty() && !CommonUtils.checkValidPanNumber(pan)) {
            this.tvInputInvidualPan.setError(getString(R.string.enter_valid_pan));
            focusView(this.etCustomerpan);
            return false;
        } else {
            this.tvInputInvidualPan.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCompanyPan() {
        String pan = this.etCompanyPan.getText().toString().trim();

        // Same rule as the individual PAN, applied to the company field and its layout.
        if (!pan.isEmpty() && !CommonUtils.checkValidPanNumber(pan)) {
            this.tvInputCompanyPan.setError(getString(R.string.enter_valid_pan));
            focusView(this.etCompanyPan);
            return false;
        } else {
            this.tvInputCompanyPan.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateQrCode() {
        // The QR value is required only when capture is on. Otherwise this check always passes.
        if (AppPreferences.getCustomerQrCapture(getContext())) {
            if (etQrCode.getText().toString().trim().isEmpty()) {
                inputQrCode.setError(getString(R.string.enter_qr_code));
                focusView(etQrCode);
                return false;
            } else {
                inputQrCode.setErrorEnabled(false);
            }
        }
        return true;
    }

    private boolean validateAadhaar() {
        String aadhaar = this.etAadhaarNumber.getText().toString().trim();
        // Aadhaar is optional. A non-empty value must pass CommonUtils.checkValidAadhaarNumber.
        if (!aadhaar.isEmpty() && !CommonUtils.checkValidAadhaarNumber(aadhaar)) {
            this.inputLayoutAadhaarNumber.setError(getString(R.string.aadhar_number_error));
            focusView(this.etAadhaarNumber);
            return false;
        } else {
            this.inputLayoutAadhaarNumber.setError(null);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 matches the scanner started in checkPermission. Any result code with data
        // is accepted, and the VoucherCode extra fills the QR field.
        if (requestCode == 7 && data != null) {
            String loyaltyNumber1 = data.getExtras().getString("VoucherCode");
            etQrCode.setText(loyaltyNumber1);
        }
    }
}
