/*
 * Runs a credit-ledger screen that shows total credit, total debit and net balance above a
 * searchable, sortable list of ledger customers. It also has sheets for picking any stored
 * customer and for creating or editing one. The view is built in onCreateView and configured in
 * onActivityCreated. KhataDataLoadTask then fills it from KhataDao on a thread pool, and the sync
 * button fills it from the server instead. Picking a customer opens an action dialog that records
 * oldPhone, customerId and editingCustomer, then launches a transaction screen with request code
 * 100, and an OK result from that screen triggers a reload. Saving runs validation, an optional
 * phone-number change on the server, then saveCustomer, which updates CustomerDatabase and the
 * ledger tables through shared fields such as selectedCustomer, customerAddress, isEditMode,
 * isLoadingCustomer and isPhoneUpdated.
 */
package com.ixvefen.application.mpos.khata.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ScanQRCodeActivity;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.activity.KhataLedgerActivity;
import com.ixvefen.application.mpos.khata.activity.KhataTransactionActivity;
import com.ixvefen.application.mpos.khata.activity.KhataTransactionHistoryActivity;
import com.ixvefen.application.mpos.khata.adapter.KhataCustomerAdapter;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.StateInfo;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the picker's click callback, PostDataAsyncTask's completion callbacks and
 * SelectionDialog's listener; of these, only onCustomerClick and taskCompleted carry logic.
 */
public class KhataBookFragment extends BaseFragment2 implements  CustomerListAdapter.CustomerItemClickListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener{

    public static String TAG = "KhataBookFragment";

    @BindView(R.id.tv_credit_amount)
    TextView tvCreditAmount;

    @BindView(R.id.tv_debit_amount)
    TextView tvDebitAmount;
    @BindView(R.id.tv_net_balance)
    TextView tvNetBalance;
    @BindView(R.id.tv_balance_status)
    TextView tvBalanceStatus;
    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.tv_add_customer)
    TextView tvAddCustomer;

    /**
     * Position 0 is Individual and 1 is Company; save, phone update and validation all branch on
     * getSelectedItemPosition() == 0.
     */
    @BindView(R.id.spinner_type)
    Spinner spinnerCustomerType;
    @BindView(R.id.tv_empty_msg)
    TextView tvEmptyMsg;

    @BindView(R.id.iv_sync)
    ImageView ivSync;

    @BindView(R.id.et_customer_name)
    EditText etCustomerName;
    @BindView(R.id.et_customer_phone)
    EditText etCustomerPhone;
    @BindView(R.id.et_customer_email)
    EditText etCustomerEmail;
    @BindView(R.id.et_customer_notes)
    EditText etCustomerNotes;
    @BindView(R.id.et_qr_code)
    EditText etQrCode;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.eg_gender)
    RadioGroup rgGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_anniversary)
    TextView tvAnniversary;
    @BindView(R.id.input_layout_phone)
    TextInputLayout inputLayoutPhone;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_layout_qrcode)
    TextInputLayout inputQrCode;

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

    @BindView(R.id.input_layout_company_name)
    TextInputLayout inputLayoutCompanyName;
    @BindView(R.id.input_layout_company_email)
    TextInputLayout inputLayoutCompanyEmail;
    @BindView(R.id.input_layout_company_phone)
    TextInputLayout inputLayoutCompanyPhone;
    @BindView(R.id.input_layout_company_person)
    TextInputLayout inputLayoutCompanyPerson;
    @BindView(R.id.input_layout_company_gst)
    TextInputLayout inputLayoutCompanyGst;
    @BindView(R.id.input_layout_company_person_phone)
    TextInputLayout inputLayoutCompanyPersonPhone;

    @BindView(R.id.phone_code)
    CountryCodePicker mPhoneCodePicker;
    @BindView(R.id.phone_code_company)
    CountryCodePicker mCompannyPhoneCodePicker;

    @BindView(R.id.customerListview)
    RecyclerView customerListview;
    @BindView(R.id.iv_add_new_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.iv_save)
    TextView ivSaveCustomer;
    @BindView(R.id.iv_back)
    ImageView ivAddCustomerBack;
    @BindView(R.id.iv_close_sheet)
    ImageView ivCloseSheet;
    @BindView(R.id.layout_add_new_customer)
    CoordinatorLayout layoutAddNewCustomer;
    @BindView(R.id.layout_customer_search)
    LinearLayout layoutCustomerSearch;
    @BindView(R.id.khataCustomerListview)
    RecyclerView khataCustomerListview;

    @BindView(R.id.tv_view_details)
    TextView tvViewDetails;
    @BindView(R.id.cv_header)
    CardView cvHeader;

    @BindView(R.id.layout_added_groups)
    FlowLayout layoutAddedGroups;

    @BindView(R.id.rl_anniversary)
    RelativeLayout rlAnniversary;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.ll_company_shipping_address)
    LinearLayout llCompanyAddress;
    @BindView(R.id.ll_shipping_address)
    LinearLayout llShippingAddress;
    @BindView(R.id.tv_shipping_address_label)
    TextView tvAddShippingLabel;
    @BindView(R.id.tv_company_add_label)
    TextView tvCompanyAddLabel;

    @BindView(R.id.rl_customer_add_details)
    RelativeLayout rlCustomerAddressDetails;
    @BindView(R.id.iv_customer_add_edit)
    ImageView ivCustomerAddressEdit;
    @BindView(R.id.tv_customer_address_details)
    TextView tvCustomerDetails;

    @BindView(R.id.iv_company_add_edit)
    ImageView ivCompanyAddEdit;
    @BindView(R.id.iv_company_add_plus)
    ImageView ivPlusCompanyAdd;
    @BindView(R.id.iv_plus_customer_address)
    ImageView ivPlusCustomerAdd;
    @BindView(R.id.rl_company_add_details)
    RelativeLayout rlCompanyAddressDetails;
    @BindView(R.id.tv_company_address_details)
    TextView tvCompanyAddDetails;

    @BindView(R.id.et_address_line1)
    EditText etAddressLine1;
    @BindView(R.id.et_address_line2)
    EditText etAddressLine2;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_zip_code)
    EditText etZipcode;
    @BindView(R.id.et_state)
    EditText etState;
    @BindView(R.id.et_country)
    EditText etCountry;

    @BindView(R.id.ll_individual)
    LinearLayout individualLayout;
    @BindView(R.id.ll_company)
    LinearLayout companyLayout;

    @BindView(R.id.state_list)
    Spinner spinnerStateLst;

    @BindView(R.id.rl_new_address)
    RelativeLayout rlNewAddress;
    @BindView(R.id.iv_address_cross)
    ImageView ivAddressCross;
    @BindView(R.id.iv_address_save)
    ImageView ivAddressSave;

    @BindView(R.id.lable_customer)
    TextView lableCustomer;

    @BindView(R.id.searchlayout)
    RelativeLayout searchlayout;

    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_search_cross)
    ImageView ivClearSearch;


    @BindView(R.id.loader)
    ProgressBar loader;


    Unbinder unbinder;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Recreated on every customer click by showCustomerActionDialog.
     */
    Dialog customerActionDialog;
    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMessage;
    @BindView(R.id.et_search_customer_name)
    EditText etSearch;

    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.qr_code_label)
    TextView tvQrCodeLabel;

    /**
     * The state spinner filled by setupStateSpinner and read by saveAddressFields and
     * populateAddress for chains registered in India.
     */
    @BindView(R.id.state_list_new)
    Spinner spinnerStateList;
    @BindView(R.id.iv_sort)
    ImageView ivSort;

    @BindView(R.id.iv_close_sort_sheet)
    ImageView ivCloseSortSheet;

    private View rootView;
    private LayoutInflater layoutInflater;
    private CustomerListAdapter customerListAdapter;
    private KhataCustomerAdapter khataCustomerAdapter;
    /**
     * The customer passed in the arguments, or the one built by the last successful save;
     * saveCustomer compares this reference before and after the save methods to tell whether
     * validation passed.
     */
    Customer selectedCustomer;
    private Dialog sortDialog;
    /**
     * Every stored customer shown in the picker sheet; CustomerLoadTask refills it on a worker
     * thread, and updateCustomerInfo prepends or replaces entries in it.
     */
    List<Customer> customerList = new ArrayList<>();

    /**
     * Ledger customers behind khataCustomerAdapter, replaced by KhataDataLoadTask and rebuilt by
     * loadKhataLedgerBalance; its size decides whether the empty layout shows.
     */
    ArrayList<CustomerAccount> khataCustomers = new ArrayList<>();

    /**
     * Read only from the IS_EDIT_MODE argument; when it is true, saves call
     * CustomerDatabase.updateCustomer instead of insertCustomer, and updateCustomerInfo prepends.
     */
    boolean isEditMode;
    /**
     * The customer chosen in the action dialog; after a server phone update, its phone is set to
     * the new number so the picker list shows it.
     */
    Customer editingCustomer;

    @BindView(R.id.layout_customer_group)
    LinearLayout layoutCustomerGroups;
    @BindView(R.id.et_item_search)
    EditText etKhataCustomerSearch;

    /**
     * Becomes "debit" or "credit" once an option in the action dialog is tapped, and is passed to
     * KhataTransactionActivity as the selectedOption extra.
     */
    String selectedOption = "";
    /**
     * ID of the customer opened in the action dialog, sent as customerID in the phone-update
     * request.
     */
    private int customerId;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamburger;

    /**
     * Region code handed to StringUtils.getCurrencyFormate for every amount; onActivityCreated
     * replaces it from the chain's registered country, so "IN" holds only until then.
     */
    String countryCode = "IN";
    boolean isInitialLoad = true;
    /**
     * The chip value chosen in the sort sheet, stored as returned by
     * CommonUtils.getGlobalEnumValues; it survives between openings of the sheet and takes effect
     * only on Apply.
     */
    String filterType = "All";
    /**
     * Set by populateForm so the spinner's next selection callback clears it instead of wiping the
     * form that was just filled; while it is true, Save skips the phone checks and calls
     * saveCustomer directly.
     */
    boolean isLoadingCustomer = false;
    /**
     * -1 means no sort has been chosen; otherwise it holds one of the codes listed in
     * showSortDialog, kept across openings of the sheet.
     */
    int sortOption = -1;
    @BindView(R.id.rb_credit_customer)
    RadioButton rb_credit_customer;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    /**
     * Runs after onCreateView and onViewCreated, so bound views exist here; the type spinner gets
     * its adapter before populateFromArguments because populateForm selects a spinner position.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ErrorHelper.LogD( "KHATA_LOAD2", System.currentTimeMillis() + "" );
        // ChainReceiptSync's chain info must be available here; its registered country becomes the
        // currency region for the balance amounts.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        // Tablet layouts hide the drawer button.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (ivHamburger != null) {
                ivHamburger.setVisibility(View.GONE);
            }
        }
        setupCustomerTypeSpinner();

        populateFromArguments();

        ErrorHelper.LogD( "KHATA_LOAD2", System.currentTimeMillis() + "" );
        applyTypeface();
        setupClickListeners();

        etKhataCustomerSearch.setHint(getString(R.string.search_name_number));


        // Live validation is attached only to the individual name, phone and email fields; company
        // fields are checked only on save.
        etCustomerName.addTextChangedListener(new FieldValidationWatcher(etCustomerName));
        etCustomerPhone.addTextChangedListener(new FieldValidationWatcher(etCustomerPhone));
        etCustomerEmail.addTextChangedListener(new FieldValidationWatcher(etCustomerEmail));
        // With QR capture on, the QR field appears, and its value is saved as the customer's phone
        // (see saveIndividualCustomer).
        if (AppPreferences.getCustomerQrCapture(getContext())) {
            tvQrCodeLabel.setVisibility(View.VISIBLE);
            inputQrCode.setVisibility(View.VISIBLE);
        }

        etKhataCustomerSearch.clearFocus();
        // The host must be MainActivity; chainInfo stays null until this point, and while it is
        // null the phone validators skip the ten-digit rule for India.
        chainInfo = ((MainActivity) getActivity()).getChainInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Opens the screen with the soft keyboard hidden; resetSoftInputMode changes the mode
        // again after dialogs, results and loads.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_khata_book, container, false);

        layoutInflater = inflater;
        // Binding has to happen before setupStateSpinner and the typeface calls, because both
        // touch bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // The state list is built here, and again whenever the new-customer or edit form opens.
        setupStateSpinner();
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        mPhoneCodePicker.setTypeFace(typeface);
        mCompannyPhoneCodePicker.setTypeFace(typeface);
        return rootView;

    }

    /**
     * The search watchers are attached first, then the ledger load starts.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ErrorHelper.LogD( "KHATA_LOAD0", System.currentTimeMillis() + "" );
        ErrorHelper.LogD( "KHATA_LOAD1", System.currentTimeMillis() + "" );
        setupCustomerSearch();
        setupKhataSearch();
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the load in parallel with other
        // AsyncTasks instead of queueing it behind them on the default serial executor.
        new KhataDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        CommonUtils.hideKeyboard(getActivity());
    }

    @Override
    public void setUp(View view) {

    }


    private void applyTypeface() {
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        rbFemale.setTypeface(typeface);
        rbMale.setTypeface(typeface);
    }
    /**
     * The arguments decide the header text; in edit mode they also fill the form and the group
     * chips from the serialized CUSTOMER. Without arguments nothing changes.
     */
    private void populateFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isEditMode = args.getBoolean("IS_EDIT_MODE");
            if (isEditMode) {
                tvHeader.setText(getString(R.string.edit_customer));
            } else {
                tvHeader.setText(getString(R.string.create_new_customer));
            }
            selectedCustomer = (Customer) args.getSerializable("CUSTOMER");
            if (isEditMode) {
                populateForm(selectedCustomer);
                loadCustomerGroups(selectedCustomer);
            }
        }
    }
    /**
     * Wires every button on the screen; the views tested for null are ones that some layouts may
     * not contain.
     */
    private void setupClickListeners() {

        ivSync.setOnClickListener(this::onSyncClick);

        if (cvHeader != null){
            cvHeader.setOnClickListener(this::onCardHeaderClick);
        }

        if (tvViewDetails != null){
            tvViewDetails.setOnClickListener(this::onViewDetailsClick);
        }

        ivSearchCross.setOnClickListener(this::onSearchCrossClick);
        ivClearSearch.setOnClickListener(this::onClearSearchClick);

        if (ivHamburger  != null) {
            ivHamburger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).openDrawer();
                    }
                }
            });
        }

        // Opens the customer picker sheet and reloads all stored customers into it; on tablets the
        // empty-state layout is hidden so it does not show beside the sheet.
        tvAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutCustomerSearch.setVisibility(View.VISIBLE);
                if(getResources().getBoolean(R.bool.isTabLayout)){
                    emptyLayout.setVisibility(View.GONE);
                }
                fetchCustomer();
            }
        });
        // Closing the picker on a tablet brings the empty message back only when the ledger list
        // has no customers.
        ivCloseSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutCustomerSearch.setVisibility(View.GONE);
                if(getResources().getBoolean(R.bool.isTabLayout)){
                    if(khataCustomers.size() <= 0){
                        tvEmptyMsg.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Starts a blank new-customer form. An empty oldPhone means Save will not offer a phone
        // change, and isPhoneUpdated set to false lets saveCustomer insert the record.
        ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCustomerForm();
                setupStateSpinner(); // an India chain's country and state list, which the clearing emptied
                layoutAddNewCustomer.setVisibility(View.VISIBLE);
                isPhoneUpdated = false;
                tvHeader.setText(getActivity().getResources().getString(R.string.create_new_customer));
                oldPhone ="" ;
            }
        });
        ivAddCustomerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutAddNewCustomer.setVisibility(View.GONE);
            }
        });

        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });


        // Closes the sort dialog that showSortDialog built.
        if (ivCloseSortSheet != null) {
            ivCloseSortSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortDialog.dismiss();
                }
            });
        }

        // The shipping-address row and the company-address row both toggle the same panel,
        // rlNewAddress, so one customerAddress serves both customer types.
        llShippingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlNewAddress.getVisibility() != View.VISIBLE) {
                    rlNewAddress.setVisibility(View.VISIBLE);

                } else {
                    rlNewAddress.setVisibility(View.GONE);
                }

            }
        });

        llCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlNewAddress.getVisibility() != View.VISIBLE) {
                    rlNewAddress.setVisibility(View.VISIBLE);

                } else {
                    rlNewAddress.setVisibility(View.GONE);
                }

            }
        });
        ivAddressCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNewAddress.setVisibility(View.GONE);
            }
        });
        // Hides the panel and copies its fields into customerAddress; nothing is written to
        // storage until the customer is saved.
        ivAddressSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNewAddress.setVisibility(View.GONE);
                saveAddressFields();
            }
        });

        rlAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnniversaryPicker();
            }
        });
        rlBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        // Toggles the address panel and refills its fields from customerAddress, overwriting any
        // unsaved edits in them.
        ivCustomerAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlNewAddress.getVisibility() != View.VISIBLE) {
                    rlNewAddress.setVisibility(View.VISIBLE);
                } else {
                    rlNewAddress.setVisibility(View.GONE);
                }
                populateAddress();
            }
        });
        layoutCustomerGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Save chooses between a phone-number change, a plain save and an overwrite of an existing
        // number. Individuals (spinner position 0) are checked on the personal phone, companies on
        // the company phone. Example: the action dialog set oldPhone to 9876543210 and the user
        // typed 9123456780, so a confirmation leads to updateCustomerPhoneNumber2. With oldPhone
        // empty and an unknown number, saveCustomer runs at once. With a number already in
        // CustomerDatabase, the user confirms before saveCustomer.
        ivSaveCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLoadingCustomer){
                    if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                        if (validatePhone()) {
                            // oldPhone is non-empty only after a customer was opened from the
                            // action dialog, so this branch means an existing customer's number
                            // was edited.
                            if (!oldPhone.equalsIgnoreCase(etCustomerPhone.getText().toString()) && !oldPhone.equalsIgnoreCase("")) {
                                GenericDialog genericDialog = new GenericDialog();
                                genericDialog.showDialog(getActivity(), 0, "Alert!!",
                                        " Do you want to update Phone number - " + etCustomerPhone.getText().toString().trim() + " ?", getString(R.string.no), getString(R.string.yes),
                                        new GenericDialog.OnActionButtonClick() {
                                            @Override
                                            public void onActionSelected(int buttonId, boolean isPositive) {
                                                if (isPositive) {
                                                    updateCustomerPhoneNumber2();
                                                }
                                            }
                                        });

                            } else if (!CustomerDatabase.isCustomerExist(etCustomerPhone.getText().toString().trim())) {
                                saveCustomer();
                            } else {
                                GenericDialog genericDialog = new GenericDialog();
                                genericDialog.showDialog(getActivity(), 0, "Alert!!",
                                        "Phone number(" + etCustomerPhone.getText().toString().trim() + ") is already exist. Do you want to update?", getString(R.string.no), getString(R.string.yes),
                                        new GenericDialog.OnActionButtonClick() {
                                            @Override
                                            public void onActionSelected(int buttonId, boolean isPositive) {
                                                if (isPositive) {
                                                    saveCustomer();
                                                }
                                            }
                                        });
                            }
                        }
                    } else {
                        // Company customers follow the same three-way decision, using the company
                        // phone field.
                        if (validateCompanyPhone()) {
                           if (!oldPhone.equalsIgnoreCase(etCompanyPhone.getText().toString()) && !oldPhone.equalsIgnoreCase("")) {
                                GenericDialog genericDialog = new GenericDialog();
                                genericDialog.showDialog(getActivity(), 0, "Alert!!",
                                        " Do you want to update Phone number - " + etCompanyPhone.getText().toString().trim() + " ?", getString(R.string.no), getString(R.string.yes),
                                        new GenericDialog.OnActionButtonClick() {
                                            @Override
                                            public void onActionSelected(int buttonId, boolean isPositive) {
                                                if (isPositive) {
                                                    updateCustomerPhoneNumber2();
                                                }
                                            }
                                        });

                            } else if (!CustomerDatabase.isCustomerExist(etCompanyPhone.getText().toString().trim())) {
                                saveCustomer();
                            } else {
                                GenericDialog genericDialog = new GenericDialog();
                                genericDialog.showDialog(getActivity(), 0, "Alert!!",
                                        "Phone number(" + etCompanyPhone.getText().toString().trim() + ") is already exist. Do you want to update?", getString(R.string.no), getString(R.string.yes),
                                        new GenericDialog.OnActionButtonClick() {
                                            @Override
                                            public void onActionSelected(int buttonId, boolean isPositive) {
                                                if (isPositive) {
                                                    saveCustomer();
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }else{
                    // While isLoadingCustomer is still set, the form was just filled from a stored
                    // customer and is saved without the phone checks.
                    saveCustomer();
                }
                // The confirmation dialogs return at once, so this refresh runs before the user
                // answers them.
                if (customerListAdapter != null) {
                    customerListAdapter.notifyDataSetChanged();
                }
            }

        });


        // Picking a type clears oldPhone and the whole form; the first callback after populateForm
        // instead only clears isLoadingCustomer.
        spinnerCustomerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(isLoadingCustomer){
                    isLoadingCustomer = false;
                }else {
                    if (position == 0) {
                        oldPhone = "";
                        switchCustomerType(true);
                    } else {
                        oldPhone = "";
                        switchCustomerType(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etQrCode.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the end drawable opens the QR scanner
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                    // right-hand icon. Example: with the field's right edge at 600 and a 48-pixel
                    // icon, a release at raw x 552 or beyond counts as a tap on the icon and
                    // consumes the event.
                    if (event.getRawX() >= (etQrCode.getRight() - etQrCode.getCompoundDrawables()[2].getBounds().width())) {
                        // Camera permission is requested first; the scan result comes back in
                        // onActivityResult with request code 7.
                        checkPermission();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sync fetches ledger balances from the server rather than reloading the local tables.
     */
    private void onSyncClick(View view){
        loadKhataLedgerBalance();
    }

    private void onCardHeaderClick(View view){
        startActivity(new Intent(getActivity(), KhataLedgerActivity.class));
    }

    private void onViewDetailsClick(View view) {
        startActivity(new Intent(getActivity(), KhataLedgerActivity.class));
    }

    /**
     * Clearing the text also fires the search watcher, which filters with the empty string again.
     */
    private void onSearchCrossClick(View view) {
        filterCustomers("");
        etSearch.setText("");
    }

    private void onClearSearchClick(View view) {
        filterKhataCustomers("");
        etKhataCustomerSearch.setText("");
    }



    /**
     * Becomes true once the server accepts a phone change; saveCustomer then skips insertCustomer
     * for a customer that is not in edit mode. Only the new-customer button sets it back to false.
     */
    private boolean isPhoneUpdated = false;

    /**
     * Sends the new phone to the server together with customerId and the oldPhone recorded by the
     * action dialog. Success, or a failure message containing "Invalid customer", counts as done:
     * editingCustomer gets the new number, the local record is moved from the old number two
     * seconds later, and saveCustomer stores the form. Any other failure only shows a message, and
     * with no connection nothing is sent.
     */
    private void updateCustomerPhoneNumber2() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                ((MainActivity) getActivity()).showProgress("Updating Details . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("customerID", customerId);
                // The new number comes from whichever field matches the selected customer type.
                if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                    jsonObject.addProperty("phone", etCustomerPhone.getText().toString());
                } else {
                    jsonObject.addProperty("phone", etCompanyPhone.getText().toString());
                }
                jsonObject.addProperty("oldCustomerPhone", oldPhone);

                ApiServiceFactory2.getClientAPIService().updateCustomerPhoneNumber(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                        ((MainActivity) getActivity()).hideProgress();
                        // Only a 200 response is examined; any other code shows the generic error.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                    isPhoneUpdated = true;

                                    if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                                        editingCustomer.setPhone(etCustomerPhone.getText().toString());
                                    } else {
                                        editingCustomer.setPhone(etCompanyPhone.getText().toString());
                                    }

                                    if (customerListAdapter != null) {
                                        customerListAdapter.notifyDataSetChanged();
                                    }


                                    // The runnable reads selectedCustomer when it fires two
                                    // seconds later, which is after saveCustomer below has run and
                                    // may have replaced it. The old phone is captured beforehand.
                                    final String previousPhone = oldPhone;
                                    // Retrofit delivers this callback on Android's main thread, so
                                    // the Handler posts the delayed database update to that
                                    // thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomerDatabase.updateCustomer(selectedCustomer, previousPhone);
                                        }
                                    }, 2000);
                                    // This runs before the delayed update; with isPhoneUpdated now
                                    // true, a save outside edit mode does not insert a second
                                    // record.
                                    saveCustomer();

                                }
                            } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    // A server that does not know the customer is treated like
                                    // success, so a customer kept only on this device still gets
                                    // the new number locally.
                                    if (response.body().get("message").getAsString().contains("Invalid customer")) {
                                        isPhoneUpdated = true;
                                        if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                                            editingCustomer.setPhone(etCustomerPhone.getText().toString());
                                        } else {
                                            editingCustomer.setPhone(etCompanyPhone.getText().toString());
                                        }

                                        if (customerListAdapter != null) {
                                            customerListAdapter.notifyDataSetChanged();
                                        }

                                        final String previousPhone = oldPhone;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CustomerDatabase.updateCustomer(selectedCustomer, previousPhone);
                                            }
                                        }, 2000);
                                        saveCustomer();

                                    } else {
                                        // Other failure messages are shown, and nothing is saved.
                                        CommonUtils.showToast(response.body().get("message").getAsString());
                                    }
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((MainActivity) getActivity()).hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Written by KhataDataLoadTask on its worker thread and read in its onPostExecute, where
     * netBalance is made positive for display.
     */
    double totalDebit = 0.0, totalCredit = 0.0, netBalance = 0.0;

    /**
     * Builds a fresh bottom dialog on each call and stores it in sortDialog. The filter chips and
     * radio buttons are pre-set from filterType and sortOption. Clicks change those fields
     * directly, and only Apply passes them to khataCustomerAdapter.
     */
    private void showSortDialog() {
        sortDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        sortDialog.getWindow().setGravity(Gravity.BOTTOM);
        sortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.khata_customer_filter);
        // The dialog is not cancelable, so it closes only through the close icon or Apply.
        sortDialog.setCancelable(false);
        WindowManager.LayoutParams lp = sortDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sortDialog.getWindow().setAttributes(lp);

        final RadioButton rb_lowToHigh = sortDialog.findViewById(R.id.rb_low_to_high);
        final RadioButton rb_highToLow = sortDialog.findViewById(R.id.rb_high_to_low);
        final RadioButton rb_creditCustomer = sortDialog.findViewById(R.id.rb_credit_customer);
        final RadioButton rb_paymentCustomer = sortDialog.findViewById(R.id.rb_payment_customer);
        final TextView tv_applySorting = sortDialog.findViewById(R.id.tv_apply_sorting);
        ImageView iv_closeSort = sortDialog.findViewById(R.id.iv_close_sort_sheet);

        FlowLayout layout = sortDialog.findViewById(R.id.layout_filter_type);

        List<String> filterTypeList = new ArrayList<>();
        filterTypeList.add(getString(R.string.all));
        filterTypeList.add(getString(R.string.total_active_credit));
        filterTypeList.add(getString(R.string.total_active_debit));
        filterTypeList.add(getString(R.string.settled));
        for (String type : filterTypeList) {
            // Each chip is a filter_payment_type_view inflated without a parent; setFilterOnClick
            // later relies on its root being a LinearLayout whose first child is the label.
            ViewGroup viewSelectMode = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_payment_type_view, null);
            // Inside this loop the name filterType means this local TextView and hides the String
            // field; after the loop it refers to the field again.
            TextView filterType = viewSelectMode.findViewById(R.id.tv_filter_payment_type);
            layout.addView(viewSelectMode);

            filterType.setText(type);

            // The chip whose value maps to All starts highlighted; the chain after the loop then
            // moves the highlight to the stored filter.
            if(CommonUtils.getGlobalEnumValues(getActivity(), filterType.getText().toString()).equalsIgnoreCase("All")){
                filterType.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                filterType.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow_rounded_button));
            }

            filterType.setOnClickListener((v)->{
                setFilterOnClick(layout, CommonUtils.getGlobalEnumValues(getActivity(), filterType.getText().toString()));
            });
        }

        // Re-applies the stored filter by comparing it with each localized label.
        if(filterType.equalsIgnoreCase(getString(R.string.all))){
            setFilterOnClick(layout, CommonUtils.getGlobalEnumValues(getActivity(), getString(R.string.all)));
        }else if(filterType.equalsIgnoreCase(getString(R.string.total_active_credit))){
            setFilterOnClick(layout, CommonUtils.getGlobalEnumValues(getActivity(), getString(R.string.total_active_credit)));
        }else if(filterType.equalsIgnoreCase(getString(R.string.total_active_debit))){
            setFilterOnClick(layout, CommonUtils.getGlobalEnumValues(getActivity(), getString(R.string.total_active_debit)));
        }else if(filterType.equalsIgnoreCase(getString(R.string.settled))){
            setFilterOnClick(layout, CommonUtils.getGlobalEnumValues(getActivity(), getString(R.string.settled)));
        }


        // Sort options: 1 low to high, 2 high to low, 4 credit customers, 5 payment customers
        switch (sortOption){
            case 2:
                rb_highToLow.setChecked(true);
                break;
            case 1:
                rb_lowToHigh.setChecked(true);
                break;
            case 4:
                // Only the credit-customer button is null-checked, so the dialog layout may leave
                // it out.
                if(rb_creditCustomer != null){
                    rb_creditCustomer.setChecked(true);
                }
                break;
            case 5:
                rb_paymentCustomer.setChecked(true);
                break;
        }


        // Each radio click stores its code at once, so the choice is kept even if the dialog
        // closes without Apply.
        rb_lowToHigh.setOnClickListener((v) -> {
            sortOption = 1;
        });

        rb_highToLow.setOnClickListener((v) -> {
            sortOption = 2;
        });

        if(rb_creditCustomer != null){
            rb_creditCustomer.setOnClickListener((v) -> {
                sortOption = 4;
            });
        }

        rb_paymentCustomer.setOnClickListener((v) -> {
            sortOption = 5;
        });

        iv_closeSort.setOnClickListener((v) -> {
            sortDialog.dismiss();
        });

        // Apply filters by the stored type, passed through CommonUtils.KhataHindiTransalation,
        // then sorts when a sort code was chosen. khataCustomerAdapter must already exist, which
        // setupKhataAdapter ensures after the first load.
        tv_applySorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                khataCustomerAdapter.filterCustomer(CommonUtils.KhataHindiTransalation(getActivity(), filterType));
                if(sortOption != -1){
                    khataCustomerAdapter.sortList(sortOption);
                }
                sortDialog.dismiss();
            }
        });

        sortDialog.show();
    }

    /**
     * Public switch between two states: the empty layout with a no-transactions message, or the
     * ledger list. In the list state, the start message is set while the empty layout is hidden.
     */
    public void showNoData(boolean status) {
        if (status) {
            emptyLayout.setVisibility(View.VISIBLE);
            tvEmptyMsg.setText(R.string.no_transaction_founnd);
            khataCustomerListview.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            tvEmptyMsg.setText(getString(R.string.start_your_khata_account_by_adding_n_your_customers));
            khataCustomerListview.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Walks every chip and highlights each one whose label maps through getGlobalEnumValues to
     * filterType, storing that value in the field; all other chips get the plain style. If no chip
     * matches, the field keeps its old value.
     */
    public void setFilterOnClick(FlowLayout flow, String filterType) {
        for (int i = 0; i < flow.getChildCount(); i++) {

            LinearLayout viewSelectMode = (LinearLayout) flow.getChildAt(i);
            TextView filterTypeText = (TextView) viewSelectMode.getChildAt(0);

            if (filterTypeText != null) {
                if(CommonUtils.getGlobalEnumValues(getActivity(), filterTypeText.getText().toString()).equalsIgnoreCase(filterType)) {
                    filterTypeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    filterTypeText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow_rounded_button));
                    this.filterType = filterType;
                }else {
                    filterTypeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color2));
                    filterTypeText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.white_rounded_corner_with_stroke));
                }
            }
        }
    }


    /**
     * Asks for the camera through Dexter. A grant opens the scanner with request code 7, and a
     * permanent denial offers the app settings. When a rationale is due, the request simply
     * continues; an ordinary denial does nothing.
     */
    public void checkPermission() {
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                startActivityForResult(new Intent(getActivity(), ScanQRCodeActivity.class), 7);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    openSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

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
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Started through the activity rather than the fragment, so request code 101 is delivered to
     * the activity's onActivityResult.
     */
    public void showsettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        getActivity().startActivityForResult(intent, 101);
    }

    /**
     * Kept in a field so the done callback can dismiss the dialog it belongs to.
     */
    DatePickerDialog datePickerDialog;

    /**
     * The current label text, converted by getFormattedDate, is passed so the picker can open on
     * that date; the chosen date is written back in readable form.
     */
    private void showBirthdayPicker() {
        String curDate = CommonUtils.getFormattedDate(tvBirthday.getText().toString());
        datePickerDialog = new DatePickerDialog(getActivity(), getString(R.string.date_of_birth) + curDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int year, int month, int day) {
                datePickerDialog.dismiss();
                resetSoftInputMode();
                String selectedDate = CommonUtils.getNewReadableDate(year, month, day);
                tvBirthday.setText(selectedDate);
            }
        });
        datePickerDialog.show();
    }

    private void showAnniversaryPicker() {
        String curDate = CommonUtils.getFormattedDate(tvAnniversary.getText().toString());
        datePickerDialog = new DatePickerDialog(getActivity(), getString(R.string.anniversary), curDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int year, int month, int day) {
                datePickerDialog.dismiss();
                resetSoftInputMode();
                String selectedDate = CommonUtils.getNewReadableDate(year, month, day);
                tvAnniversary.setText(selectedDate);

            }
        });
        datePickerDialog.show();
    }

    /**
     * Clears only the text fields, and only while the fragment is attached; gender, group chips,
     * the type spinner and customerAddress keep their values.
     */
    private void clearCustomerForm() {
        if (isAdded()) {
            etCustomerName.setText("");
            etQrCode.setText("");
            etCustomerPhone.setText("");
            etCustomerEmail.setText("");
            etCustomerNotes.setText("");
            tvBirthday.setText("");
            tvAnniversary.setText("");
            etCompanyName.setText("");
            etCompanyEmail.setText("");
            etCompanyPhone.setText("");
            etCompanyGst.setText("");
            etCompanyPersonName.setText("");
            etCompanyPersonPhone.setText("");
            etAddressLine1.setText("");
            etAddressLine2.setText("");
            etCity.setText("");
            etZipcode.setText("");
            etState.setText("");
            etCountry.setText("");
        }
    }

    /**
     * Creates an empty address on first use and copies the panel's fields into it. For a chain
     * registered in India the state comes from the state spinner; otherwise it comes from the
     * state text field.
     */
    private void saveAddressFields() {
        if (customerAddress == null) {
            customerAddress = CustomerAddress.Companion.empty();
        }
        customerAddress.setAddressLine1(etAddressLine1.getText().toString());
        customerAddress.setAddressLine2(etAddressLine2.getText().toString());
        customerAddress.setCity(etCity.getText().toString());
        customerAddress.setPinCode(etZipcode.getText().toString());
        customerAddress.setState(etState.getText().toString());
        customerAddress.setCountry(etCountry.getText().toString());
        if (ChainReceiptSync.getChainInfo() != null && !StringUtils.isEmpty(ChainReceiptSync.getChainInfo().getRegAddCountry()) && ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
            customerAddress.setState(spinnerStateList.getSelectedItem().toString());
        } else {
            customerAddress.setState(etState.getText().toString());
        }
    }

    /**
     * Set from MainActivity at the end of onActivityCreated.
     */
    Chain chainInfo;

    /**
     * Rejects an empty number or one that fails CommonUtils.checkValidNumber. Then, for a chain in
     * India, it rejects anything other than 10 characters, and after that anything under 7.
     * Example, if checkValidNumber accepts them: 98765 fails in every country, while 987654321
     * passes the 7 check but fails for India. Each failure shows the mobile error and focuses the
     * field.
     */
    private boolean validatePhone() {
        String phone = etCustomerPhone.getText().toString().trim();
        if (phone.isEmpty() || !CommonUtils.checkValidNumber(phone)) {
            inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
            focusField(etCustomerPhone);
            return false;
        } else {
            if (chainInfo != null) {
                if (chainInfo.getRegAddCountry().equalsIgnoreCase("India")) {
                    if (phone.length() != 10) {
                        inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
                        focusField(etCustomerPhone);
                        return false;
                    }
                }
            }
            if (phone.length() < 7) {
                inputLayoutPhone.setError(getString(R.string.err_msg_mobile));
                focusField(etCustomerPhone);
                return false;
            }
        }

        inputLayoutPhone.setErrorEnabled(false);

        // The error is already cleared here; the result comes from Android's Patterns.PHONE on the
        // untrimmed text.
        return Patterns.PHONE.matcher(etCustomerPhone.getText().toString()).matches();
    }

    /**
     * An empty email is allowed; only non-empty text must pass CommonUtils.isValidEmail.
     */
    private boolean validateEmail() {
        String email = etCustomerEmail.getText().toString().trim();
        if (!email.isEmpty() && !CommonUtils.isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            focusField(etCustomerEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Blank or whitespace-only names fail.
     */
    private boolean validateName() {
        if (etCustomerName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_customer_name));
            focusField(etCustomerName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Blank or whitespace-only company names fail.
     */
    private boolean validateCompanyName() {
        if (etCompanyName.getText().toString().trim().isEmpty()) {
            inputLayoutCompanyName.setError(getString(R.string.err_msg_company_name));
            focusField(etCompanyName);
            return false;
        } else {
            inputLayoutCompanyName.setErrorEnabled(false);
        }
        return true;

    }

    /**
     * The company email is optional, in the same way as the personal one.
     */
    private boolean validateCompanyEmail() {
        String email = etCompanyEmail.getText().toString().trim();

        if (!StringUtils.isEmpty(email) && !CommonUtils.isValidEmail(email)) {
            inputLayoutCompanyEmail.setError(getString(R.string.err_msg_email));
            focusField(etCompanyEmail);
            return false;
        } else {
            inputLayoutCompanyEmail.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Applies the same length rules as validatePhone to the company phone field.
     */
    private boolean validateCompanyPhone() {
        String phone = etCompanyPhone.getText().toString().trim();
        if (phone.isEmpty() || !CommonUtils.checkValidNumber(phone)) {
            inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
            focusField(etCompanyPhone);
            return false;
        } else {
            if (chainInfo != null) {
                if (chainInfo.getRegAddCountry().equalsIgnoreCase("India")) {
                    if (phone.length() != 10) {
                        inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
                        focusField(etCompanyPhone);
                        return false;
                    }
                }
            }
            if (phone.length() < 7) {
                inputLayoutCompanyPhone.setError(getString(R.string.err_msg_mobile));
                focusField(etCompanyPhone);
                return false;
            }
        }
        inputLayoutCompanyPhone.setErrorEnabled(false);
        return Patterns.PHONE.matcher(etCompanyPhone.getText().toString()).matches();
    }

    /**
     * Shows the keyboard only when the field actually took focus.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /*
     * Reset keyboard input mode
     * */
    private void resetSoftInputMode() {
        // Called after a date is picked, after any activity result and around ledger loads,
        // replacing the hidden-keyboard mode set in onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The single address edited through the address panel; populateForm loads a stored customer's
     * first address into it, and both save methods attach it.
     */
    CustomerAddress customerAddress;

    /**
     * Fills both the individual and the company fields from one customer, so whichever layout the
     * type selects is ready. Null input is ignored.
     */
    private void populateForm(Customer customer) {
        if (customer != null) {
            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                this.customerAddress = customer.getAddressList().get(0);
            }
            etCustomerName.setText(customer.getFirstName());
            etCustomerPhone.setText(customer.getPhone());
            // With QR capture on, the stored phone holds the QR code and customerPhone holds the
            // typed number, matching how saveIndividualCustomer stores them.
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
            // Any gender other than Male, in any letter case, selects Female.
            if (customer.getGender().equalsIgnoreCase("Male")) {
                rbMale.setChecked(true);
            } else {
                rbFemale.setChecked(true);
            }
            if (!StringUtils.isEmpty(customer.getDOB())) {
                tvBirthday.setText(customer.getDOB());
            }
            if (!StringUtils.isEmpty(customer.getAnniversary())) {
                tvAnniversary.setText(customer.getAnniversary());
            }

            // The type match ignores case, so the INDIVIDUAL value written by
            // saveIndividualCustomer selects position 0; anything else shows the company layout.
            if (customer.getCustomerType().equalsIgnoreCase("Individual")) {
                spinnerCustomerType.setSelection(0);
            } else {
                spinnerCustomerType.setSelection(1);
                companyLayout.setVisibility(View.VISIBLE);
                individualLayout.setVisibility(View.GONE);
            }
            // Set after setSelection; the spinner listener reads it on its next callback and
            // clears it instead of resetting the form that was just filled.
            isLoadingCustomer = true;
            populateAddress();
        }
    }

    /**
     * Shows the chosen layout, focuses its first field and clears both sets of fields. Birthday
     * and anniversary go back to the none-selected label, which the save methods turn into empty
     * strings.
     */
    private void switchCustomerType(boolean isIndividual) {
        if (isIndividual) {
            companyLayout.setVisibility(View.GONE);
            individualLayout.setVisibility(View.VISIBLE);
            focusField(etCustomerName);
        } else {
            focusField(etCompanyName);
            companyLayout.setVisibility(View.VISIBLE);
            individualLayout.setVisibility(View.GONE);
        }

        etCustomerName.setText("");
        etCustomerPhone.setText("");
        etCustomerEmail.setText("");
        etCustomerNotes.setText("");
        rbMale.setChecked(true);
        tvBirthday.setText(getString(R.string.none_selected));
        tvAnniversary.setText(getString(R.string.none_selected));
        inputLayoutName.setError(null);
        inputLayoutEmail.setError(null);
        inputLayoutPhone.setError(null);
        etCompanyName.setText("");
        etCompanyEmail.setText("");
        etCompanyPhone.setText("");
        etCompanyPersonName.setText("");
        etCompanyPersonPhone.setText("");
        etCompanyGst.setText("");
    }

    /**
     * For an India chain, the country is fixed to India and the state spinner moves to the stored
     * state's index through AppPreferences.getIndex. Elsewhere, state and country come from the
     * address. With no address, the add icon for the customer address is made visible.
     */
    private void populateAddress() {
        if (customerAddress != null) {
            etAddressLine1.setText(customerAddress.getAddressLine1());
            etAddressLine2.setText(customerAddress.getAddressLine2());

            etCity.setText(customerAddress.getCity());
            if (ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
                etCountry.setText("India");
                spinnerStateList.setSelection(AppPreferences.getIndex(spinnerStateList, customerAddress.getState()));
                etState.setText(customerAddress.getState());
            } else {
                etState.setText(customerAddress.getState());
                etCountry.setText(customerAddress.getCountry());
            }
            etZipcode.setText(customerAddress.getPinCode());

        } else {
            ivPlusCustomerAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the address panel first, then runs the save method for the selected type. Those
     * methods replace selectedCustomer only when validation passes, so an unchanged reference
     * means the form was rejected and nothing is written. Otherwise edit mode updates the stored
     * record by its own phone, and a new customer is inserted unless its phone was just changed on
     * the server.
     */
    private void saveCustomer() {
        saveAddressFields();
        try {
            Customer previousCustomer = selectedCustomer;
            if (spinnerCustomerType.getSelectedItemPosition() == 0) {
                saveIndividualCustomer();
            } else {
                saveCompanyCustomer();
            }
            if (selectedCustomer == previousCustomer) {
                return;
            }
            // isEditMode comes only from the fragment arguments; editing from the action dialog
            // leaves it as it was.
            if (isEditMode) {
                //update customer
                CustomerDatabase.updateCustomer(selectedCustomer, selectedCustomer.getPhone());

            } else {
                if (!isPhoneUpdated) {
                    CustomerDatabase.insertCustomer(selectedCustomer);
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


    }

    /**
     * Phone of the customer opened in the action dialog; empty means no existing customer is being
     * edited. A successful save, a type switch and the new-customer button each clear it.
     */
    private String oldPhone = "";

    /**
     * Validation stops at the first failing check, so only that field shows an error and nothing
     * else happens. On success, a new Customer is built from the form and added to the picker
     * list. Any ledger rows for the number are then renamed or moved from oldPhone before the
     * ledger reloads.
     */
    private void saveIndividualCustomer() {
        if (validateName() && validatePhone() && validateEmail() && validateQrCode()) {

            Customer customer = new Customer();
            customer.setFirstName(etCustomerName.getText().toString().trim());
            customer.setCustomerType("INDIVIDUAL");
            customer.setNotes(etCustomerNotes.getText().toString());
            customer.setGender(getGenderValue());
            customer.setEmail(etCustomerEmail.getText().toString());
            customer.setGroupIDs(getSelectedGroupIds());
            if (customerAddress != null) {
                List<CustomerAddress> addresses = new ArrayList<>();
                addresses.add(customerAddress);
                customer.setAddressList(addresses);
            }
            // The none-selected label means no date; any other text is converted with
            // getFormattedDate.
            if (tvBirthday.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.none_selected))) {
                customer.setDOB("");
            } else {
                customer.setDOB(CommonUtils.getFormattedDate(tvBirthday.getText().toString()));
            }
            if (tvAnniversary.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.none_selected))) {
                customer.setAnniversary("");
            } else {
                customer.setAnniversary(CommonUtils.getFormattedDate(tvAnniversary.getText().toString()));
            }
            customer.setPhone(etCustomerPhone.getText().toString());
            customer.setCustomerPhone(etCustomerPhone.getText().toString());

            // With QR capture on, phone is overwritten by the scanned code while customerPhone
            // keeps the typed number.
            if (AppPreferences.getCustomerQrCapture(getContext())) {
                customer.setPhone(etQrCode.getText().toString());
            }

            List<Customer> indivCustomerList = new ArrayList<>();
            indivCustomerList.add(customer);

            // Replacing selectedCustomer is what tells saveCustomer that validation passed.
            selectedCustomer = customer;

            updateCustomerInfo(customer);

            if (KhataDao.isKhataCustomerist(customer.getPhone())) {
                try {
                    KhataDao.updateKhataCustomerInfo(etCustomerName.getText().toString().trim(), etCustomerPhone.getText().toString(), etCustomerEmail.getText().toString(), "INDIVIDUAL");
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }

            // Transactions may be stored under the new number or the old one. Example: editing
            // oldPhone 9876543210 to 9123456780 moves both the transaction rows and the
            // ledger-customer rows from the old number to the new one, with the new name. With
            // oldPhone empty, the rows are only renamed under the current number.
            if (KhataDao.isKhataTransactionExist(customer.getPhone()) || KhataDao.isKhataTransactionExist(oldPhone)) {
                try {
                    if(oldPhone.equalsIgnoreCase("")) {
                        KhataDao.updateKhataTransactionInfo(etCustomerName.getText().toString().trim(), etCustomerPhone.getText().toString());
                    }else{
                        KhataDao.updateKhataTransactionInfoUpdated(etCustomerName.getText().toString().trim(), oldPhone, etCustomerPhone.getText().toString());
                        KhataDao.updateKhataCustomerInfoUpdated(etCustomerName.getText().toString().trim(), oldPhone, etCustomerPhone.getText().toString());
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

            // Reloads the ledger list only if some ledger data could have changed.
            if (KhataDao.isKhataCustomerist(customer.getPhone()) || KhataDao.isKhataTransactionExist(customer.getPhone()) || KhataDao.isKhataTransactionExist(oldPhone)) {
                new KhataDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            isInitialLoad = false;
            layoutAddNewCustomer.setVisibility(View.GONE);
            // Clearing oldPhone ends the edit, so the next save is not treated as a phone change.
            oldPhone = "";

        }

    }


    /**
     * Follows the same flow as saveIndividualCustomer for a company, but without the QR rule and
     * without moving ledger rows from an old number. The address list is always set, and is empty
     * when no address was entered. When the host is MainActivity, it also publishes the saved
     * company as QBApp's customer list.
     */
    private void saveCompanyCustomer() {

        if (validateCompanyName() && validateCompanyPhone() && validateCompanyEmail()) {
            Customer customer = new Customer();
            customer.setFirstName(etCompanyName.getText().toString().trim());
            customer.setPhone(etCompanyPhone.getText().toString());
            customer.setCustomerPhone(etCompanyPhone.getText().toString());
            customer.setCompanyContactPersonName(etCompanyPersonName.getText().toString());
            customer.setCompanyContactPersonPhone(etCompanyPersonPhone.getText().toString());
            customer.setGstNumber(etCompanyGst.getText().toString());
            customer.setEmail(etCompanyEmail.getText().toString());
            customer.setGroupIDs(getSelectedGroupIds());
            customer.setCustomerType("COMPANY");
            List<CustomerAddress> addresses = new ArrayList<>();
            if (customerAddress != null) {
                addresses.add(customerAddress);
                customer.setAddressList(addresses);
            } else {
                customer.setAddressList(addresses);
            }

            List<Customer> compCustomers = new ArrayList<>();
            compCustomers.add(customer);

            selectedCustomer = customer;

            updateCustomerInfo(customer);

            if (KhataDao.isKhataCustomerist(selectedCustomer.getPhone())) {
                try {
                    KhataDao.updateKhataCustomerInfo(etCompanyName.getText().toString().trim(), etCompanyPhone.getText().toString(), etCompanyEmail.getText().toString(), "COMPANY");
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }

            if (KhataDao.isKhataTransactionExist(selectedCustomer.getPhone())) {
                try {
                    KhataDao.updateKhataTransactionInfo(etCompanyName.getText().toString().trim(), etCompanyPhone.getText().toString());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }

            if (KhataDao.isKhataCustomerist(selectedCustomer.getPhone()) || KhataDao.isKhataTransactionExist(selectedCustomer.getPhone())) {
                new KhataDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            isInitialLoad = false;
            layoutAddNewCustomer.setVisibility(View.GONE);
            oldPhone = "";
            if(getActivity() instanceof MainActivity){
                QBApp.getInstance().setCustomerList(compCustomers);
            }
        }

    }


    /**
     * Any state other than the female button being checked, including none checked, yields Male.
     */
    private String getGenderValue() {
        return rgGender.getCheckedRadioButtonId() == R.id.rb_female ? "Female" : "Male";
    }

    /**
     * Result handler for PostDataAsyncTask. A 404 is reported as no internet, a 422 shows the
     * server message when there is one, and any other invalid response shows a generic error. On
     * success the customer is stored locally and takes its customerID from custArray when the
     * response has one. The picker list is then refreshed and the form hidden.
     */
    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> responseList, String response_for) {
        try {
            if (ErrorHelper.getStatusCode(responseList) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseList) == 422) {
                JSONObject json = ErrorHelper.stringToJson(responseList.get(ErrorHelper.getStatusCode(responseList)));
                if (json.has("message")) {
                    CommonUtils.showToast(getActivity(), json.getString("message"));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                }

            } else if (!ErrorHelper.isResponseValid(responseList)) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.customer_update_msg));
                if (isEditMode) {
                    //update customer
                    CustomerDatabase.updateCustomer(selectedCustomer, selectedCustomer.getPhone());
                } else {
                    CustomerDatabase.insertCustomer(selectedCustomer);
                }
                JSONObject jsonObjectCustomer = ErrorHelper.stringToJson(responseList.get(ErrorHelper.getStatusCode(responseList)));
                if (jsonObjectCustomer.has("custArray")) {
                    if (jsonObjectCustomer.getJSONObject("custArray").has("customerID")) {
                        selectedCustomer.setCustomerID(jsonObjectCustomer.getJSONObject("custArray").getInt("customerID"));
                    }
                }
                updateCustomerInfo(selectedCustomer);
                layoutAddNewCustomer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> responseList, HashMap<String, String> tag) {

    }

    /**
     * This and the other selection callbacks satisfy SelectionDialog.onSelectionListener and do
     * nothing on this screen.
     */
    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> groups) {

    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String employeeName) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean authorizeAndCapture) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit unit) {

    }

    @Override
    public void onTaxSelection(List<Tax> selectedTaxList) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> groups) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }


    /**
     * A customer that is being loaded, is in edit mode or is new (oldPhone empty) is added at the
     * top of the picker list. Otherwise the entry with the same customerID is replaced in place,
     * so ID 42 at index 3 stays at index 3. Either way the adapter receives the list and the empty
     * message hides. The search text is also cleared, which re-filters with an empty query.
     */
    public void updateCustomerInfo(Customer customer) {

        if(isLoadingCustomer || isEditMode || oldPhone.equalsIgnoreCase("")){
            customerList.add(0, customer);
            if (customerListAdapter != null) {
                customerListAdapter.updateOriginalList(customerList);
            } else {
                setCustomerAdapter();
                customerListAdapter.updateOriginalList(customerList);
            }
        }else{
            for(int i = 0; i < customerList.size(); i++){
                if(customer.getCustomerID() == customerList.get(i).getCustomerID()){
                    customerList.set(i, customer);
                    customerListAdapter.updateOriginalList(customerList);
                    if (customerListAdapter != null) {
                        customerListAdapter.updateOriginalList(customerList);
                    } else {
                        setCustomerAdapter();
                        customerListAdapter.updateOriginalList(customerList);
                    }
                    break;
                }
            }
        }

        layoutEmptyMessage.setVisibility(View.GONE);
        customerListview.setVisibility(View.VISIBLE);
        etSearch.setText("");
    }

    /**
     * Groups shown as chips and saved through getSelectedGroupIds; the chips are kept in the same
     * order as this list.
     */
    List<CustomerGroup> selectedGroups = new ArrayList<>();

    /**
     * Rebuilds the chip row from the list, which becomes selectedGroups. A chip's cross removes
     * the group and the view at that group's index. This works because chips are added in list
     * order and both are always removed together.
     */
    private void showSelectedGroups(List<CustomerGroup> groups) {
        selectedGroups = groups;
        if (groups.size() > 0) {
            layoutAddedGroups.setVisibility(View.VISIBLE);
        } else {
            layoutAddedGroups.setVisibility(View.GONE);
        }
        layoutAddedGroups.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);

        for (final CustomerGroup group : groups) {
            ViewGroup groupView = (ViewGroup) layoutInflater.inflate(R.layout.layout_customer_groups, null);
            groupView.setLayoutParams(layoutParams);
            TextView tvGroupName = (TextView) groupView.findViewById(R.id.tv_group_name);
            TextView tvCross = (TextView) groupView.findViewById(R.id.tv_cross);
            tvGroupName.setText(group.getCustomerGroupName());
            layoutAddedGroups.addView(groupView);

            tvCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedGroups.contains(group)) {
                        int index = selectedGroups.indexOf(group);
                        selectedGroups.remove(group);
                        layoutAddedGroups.removeViewAt(index);
                    }
                }
            });
        }
    }

    /**
     * Joins the IDs with commas and drops the trailing one: groups 3 and 7 give "3,7,", which is
     * returned as "3,7".
     */
    private String getSelectedGroupIds() {
        StringBuilder sb = new StringBuilder();
        for (CustomerGroup group : selectedGroups) {
            sb.append(group.getCustomerGroupID() + ",");
        }
        return CommonUtils.removeLastChar(sb.toString());
    }

    /**
     * Matches the stored comma list against every known group as text, so "3,7" selects the groups
     * with IDs 3 and 7. The chips are redrawn only when at least one group matches.
     */
    private void loadCustomerGroups(Customer customer) {
        List<CustomerGroup> customerGroups = CustomerGroupDatabase.getCustomerGroupList();
        selectedGroups.clear();
        if (!customer.getGroupIDs().isEmpty()) {
            List<String> selectedGroupIds = Arrays.asList(customer.getGroupIDs().split(","));
            for (CustomerGroup group : customerGroups) {
                if (selectedGroupIds.contains(String.valueOf(group.getCustomerGroupID()))) {
                    selectedGroups.add(group);
                }
            }
            if (selectedGroups.size() > 0) {
                showSelectedGroups(selectedGroups);
            }
        }
    }

    /**
     * Enforced only when QR capture is on; then the QR field must not be blank.
     */
    private boolean validateQrCode() {
        if (AppPreferences.getCustomerQrCapture(getContext())) {
            if (etQrCode.getText().toString().trim().isEmpty()) {
                inputQrCode.setError(getString(R.string.enter_qr_code));
                focusField(etQrCode);
                return false;
            } else {
                inputQrCode.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Every result resets the keyboard mode and clears QBApp's customer list before the request
     * code is checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        resetSoftInputMode();

        QBApp.getInstance().setCustomerList(new ArrayList<>());

        // 7: QR scan result, 100: khata transaction screens
        if (requestCode == 7 && data != null) {
            // The scanned code arrives in the VoucherCode extra; the result code is not checked,
            // only that data came back.
            String voucherString = data.getExtras().getString("VoucherCode");
            etQrCode.setText(voucherString);
        } else if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            // Half a second after a transaction screen returns OK, the ledger reloads from the
            // local tables.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    new KhataDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }, 500);
        }
    }

    /**
     * Reloads the ledger customers and totals from KhataDao off the main thread, then redraws the
     * summary, the list and the empty state. Each run replaces the list and all three totals.
     */
    class KhataDataLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(String... strings) {


            try {
                InputMethodManager imm = (InputMethodManager) KhataBookFragment.this.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(KhataBookFragment.this.getView().getWindowToken(), 0);
                khataCustomers.clear();
                // The cast needs KhataDao to return an ArrayList; any exception here is only
                // logged, leaving the list empty and the totals at zero.
                khataCustomers = (ArrayList<CustomerAccount>) KhataDao.getkhataCustomerList();
                totalDebit = 0.0;
                totalCredit = 0.0;
                netBalance = 0.0;

                totalDebit = KhataDao.getTotalDebit();
                totalCredit = KhataDao.getTotalCredit();
                netBalance = KhataDao.getNetBalance();


            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        /**
         * Back on the main thread, this toggles the list, the search bar and the empty layout,
         * then formats the totals with countryCode. On tablets the empty layout stays hidden while
         * the customer picker is open.
         */
        @Override
        protected void onPostExecute(Void unused) {
            loader.setVisibility(View.GONE);
            resetSoftInputMode();
            tvEmptyMsg.setText(getString(R.string.start_your_khata_account_by_adding_n_your_customers));

            if (khataCustomers.size() > 0) {
                khataCustomerListview.setVisibility(View.VISIBLE);
                searchlayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                searchlayout.setVisibility(View.GONE);
                if (getContext().getResources().getBoolean(R.bool.isTabLayout)) {
                    if (layoutCustomerSearch.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                khataCustomerListview.setVisibility(View.GONE);
            }

            tvCreditAmount.setText(StringUtils.getCurrencyFormate(totalCredit, countryCode));
            tvDebitAmount.setText(StringUtils.getCurrencyFormate(totalDebit, countryCode));

            // The sign picks the status: zero is settled and shown in black, a negative balance is
            // advance in green, and a positive one is total credit in red.
            if(netBalance == 0){
                tvNetBalance.setTextColor(getResources().getColor(R.color.black));
                tvBalanceStatus.setText("(" + getString(R.string.settled) + ")");
            }else if(netBalance < 0){
                tvNetBalance.setTextColor(getResources().getColor(R.color.green_new));
                tvBalanceStatus.setText("(" + getString(R.string.advance) + ")");
            }else{
                tvNetBalance.setTextColor(getResources().getColor(R.color.red));
                tvBalanceStatus.setText("(" + getString(R.string.total_credit) + ")");
            }

            // The amount is shown without its sign, so -250.0 is marked advance and displayed as
            // 250; the field keeps the positive value afterwards.
            if(netBalance < 0){
                netBalance = netBalance * -1;
            }

            tvNetBalance.setText(StringUtils.getCurrencyFormate(netBalance, countryCode));

            setupKhataAdapter();
            // A zero balance hides the status label set above.
            if (netBalance == 0) {
                tvBalanceStatus.setVisibility(View.GONE);
            } else {
                tvBalanceStatus.setVisibility(View.VISIBLE);
            }
            resetSoftInputMode();
        }
    }

    /**
     * Loads stored customers into customerList for the picker sheet; the map it returns is always
     * empty.
     */
    class CustomerLoadTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            HashMap<Integer, String> responseList = new HashMap<>();


            try {
                customerList.clear();
                // Fetched from DatabaseHelper with the arguments 0 and 3000; the list is cleared
                // first, so opening the picker again does not add duplicates.
                customerList.addAll(DatabaseHelper.getsInstance(KhataBookFragment.this.getActivity()).getCompleteCustomerListWithLimit(0, 3000));
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return responseList;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> stringStringHashMap) {
            progressBar.setVisibility(View.GONE);
            // The label uses the singular word for exactly one customer and the plural word
            // otherwise.
            if (customerList != null && customerList.size() > 0) {
                if (customerList.size() == 1) {
                    lableCustomer.setText(getString(R.string.customer) + "(" + customerList.size() + ")");
                } else {
                    lableCustomer.setText(getString(R.string.customers) + "(" + customerList.size() + ")");
                }

                setCustomerAdapter();
                layoutEmptyMessage.setVisibility(View.GONE);
                customerListview.setVisibility(View.VISIBLE);

            } else {
                tvEmptyMsg.setVisibility(View.VISIBLE);
                tvEmptyMsg.setText(R.string.start_your_khata_account_by_adding_n_your_customers);
                layoutEmptyMessage.setVisibility(View.VISIBLE);
                customerListview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Position 0 is Individual and 1 is Company; every branch on getSelectedItemPosition() relies
     * on this order.
     */
    private void setupCustomerTypeSpinner() {
        List<String> customerList = new ArrayList<>();
        customerList.add(getString(R.string.individual));
        customerList.add(getString(R.string.company));
        spinnerCustomerType.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, customerList));
    }

    /**
     * Applies only to chains registered in India. It swaps the state text field for the spinner,
     * fixes the country text and lists the states from StoreDbUtils behind a Select State entry.
     * Because of that entry, spinner positions are one higher than list positions.
     */
    private void setupStateSpinner() {
        if (ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
            spinnerStateList.setVisibility(View.VISIBLE);
            etState.setVisibility(View.GONE);
            etCountry.setText(ChainReceiptSync.getChainInfo().getRegAddCountry());
            List<StateInfo> stateMobilesList = StoreDbUtils.getStateList();
            List<String> stateNameList = new ArrayList<String>();
            stateNameList.add(0, "Select State");
            for (StateInfo model : stateMobilesList) {
                stateNameList.add(model.getStateName());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_black, stateNameList);
            spinnerStateList.setAdapter(arrayAdapter);
        }
    }

    /**
     * Reports whether the address panel, the customer form or the customer picker is showing.
     */
    public boolean isBottomSheetOpen(){
        if(rlNewAddress.getVisibility() == View.VISIBLE){
            return true;
        }else if(layoutAddNewCustomer.getVisibility() == View.VISIBLE){
            return true;
        }else if(layoutCustomerSearch.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Closes only the top open panel on each call, checking in order the address panel, the
     * customer form and the picker. It then shows the empty layout whenever the ledger list is
     * hidden.
     */
    public void closeBottomSheet(){
        if(rlNewAddress.getVisibility() == View.VISIBLE){
            rlNewAddress.setVisibility(View.GONE);
        }else if(layoutAddNewCustomer.getVisibility() == View.VISIBLE){
            layoutAddNewCustomer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            tvEmptyMsg.setVisibility(View.GONE);
        }else if(layoutCustomerSearch.getVisibility() == View.VISIBLE){
            layoutCustomerSearch.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        if (khataCustomerListview.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the chain's ledger balances from the server and stores them through
     * KhataDao.saveAllKhataCustomer. It shows the credit and debit totals and rebuilds the list
     * from the data array, leaving the net balance line as it was. Errors go to
     * CommonUtils.handleError.
     */
    private void loadKhataLedgerBalance() {
        loader.setVisibility(View.VISIBLE);
        ApiServiceFactory2.getClientAPIService().customerLedgerBalanceApp(AppPreferences.getChainID(getActivity())).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loader.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        KhataDao.saveAllKhataCustomer(response.body());

                        tvCreditAmount.setText(StringUtils.getCurrencyFormate(response.body().get("totalCredit").getAsDouble(), countryCode));
                        tvDebitAmount.setText(StringUtils.getCurrencyFormate(response.body().get("totalDebit").getAsDouble(), countryCode));
                        JsonArray khataCustomerArray = response.body().getAsJsonArray("data");
                        khataCustomers.clear();
                        // Each array element is mapped to a CustomerAccount with Gson.
                        for (int i = 0; i < khataCustomerArray.size(); i++) {
                            Gson gson = new Gson();
                            CustomerAccount customer = gson.fromJson(khataCustomerArray.get(i), CustomerAccount.class);
                            khataCustomers.add(customer);
                        }

                        if (khataCustomers.size() > 0) {
                            khataCustomerListview.setVisibility(View.VISIBLE);
                            searchlayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            searchlayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            khataCustomerListview.setVisibility(View.GONE);
                        }

                        setupKhataAdapter();
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loader.setVisibility(View.GONE);
                CommonUtils.handleError(t, -1, true);
            }
        });
    }


    /**
     * Builds a new adapter over khataCustomers. A row click opens that customer's transaction
     * history with request code 100, so an OK return reloads the ledger.
     */
    private void setupKhataAdapter() {
        khataCustomerAdapter = new KhataCustomerAdapter(khataCustomers, getActivity(), new KhataCustomerAdapter.onKhataCustomerClick() {
            @Override
            public void onClick(String phone) {

                startActivityForResult(new Intent(getActivity(), KhataTransactionHistoryActivity.class).putExtra("phone", phone),
                        100);

            }
        });
        LinearLayoutManager khataAdapter = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        khataCustomerListview.setLayoutManager(khataAdapter);
        khataCustomerListview.setAdapter(khataCustomerAdapter);
    }


    /**
     * Runs CustomerLoadTask on the thread pool, in parallel with other tasks.
     */
    public void fetchCustomer() {
        new CustomerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The header is set to the edit text, so opening the form from the dialog reads as an edit.
     */
    @Override
    public void onCustomerClick(Customer customer) {
        tvHeader.setText(getActivity().getString(R.string.edit_customer));
        showCustomerActionDialog(customer);
    }


    /**
     * Offers debit, credit or edit for one customer. Opening the dialog records oldPhone,
     * customerId and editingCustomer, which later decide whether Save offers a phone-number
     * change.
     */
    private void showCustomerActionDialog(Customer customer) {
        customerActionDialog = new Dialog(getActivity());
        customerActionDialog.setCancelable(true);
        customerActionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customerActionDialog.setContentView(R.layout.dialog_debit_credit);
        customerActionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = customerActionDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        customerActionDialog.getWindow().setAttributes(lp);

        final TextView tvName = customerActionDialog.findViewById(R.id.tv_customer_name);
        final TextView tvProceed = customerActionDialog.findViewById(R.id.tv_proceed);
        final TextView tvPhone = customerActionDialog.findViewById(R.id.tv_customer_phone);
        final LinearLayout llCredit = customerActionDialog.findViewById(R.id.ll_give);
        final LinearLayout llDebit = customerActionDialog.findViewById(R.id.ll_get);
        final ImageView ivEdit = customerActionDialog.findViewById(R.id.iv_edit_customer);

        tvName.setText(customer.getFirstName());
        tvPhone.setText(customer.getPhone());
        oldPhone = customer.getPhone();
        customerId = customer.getCustomerID();
        editingCustomer = customer;
        // Choosing debit publishes the customer as QBApp's customer list and opens
        // KhataTransactionActivity with the customer and the option. Request code 100 makes the
        // ledger reload on an OK return.
        llDebit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llDebit.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_border_filled));
                llCredit.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_border_bg));
                selectedOption = "debit";

                List<Customer> customerList = new ArrayList<>();
                customerList.add(customer);
                QBApp.getInstance().setCustomerList(customerList);
                startActivityForResult(new Intent(getActivity(), KhataTransactionActivity.class).putExtra("selectedCustomer", (Serializable) customer).putExtra("selectedOption", selectedOption),
                        100);
                customerActionDialog.dismiss();
                layoutCustomerSearch.setVisibility(View.GONE);

            }
        });

        // Works the same way as debit, with the credit option.
        llCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llCredit.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_border_filled));
                llDebit.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_border_bg));
                selectedOption = "credit";

                List<Customer> customerList = new ArrayList<>();
                customerList.add(customer);
                QBApp.getInstance().setCustomerList(customerList);

                startActivityForResult(new Intent(getActivity(), KhataTransactionActivity.class).putExtra("selectedCustomer", (Serializable) customer).putExtra("selectedOption", selectedOption),
                        100);
                customerActionDialog.dismiss();
                layoutCustomerSearch.setVisibility(View.GONE);

            }
        });

        tvProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedOption keeps its last value across dialogs, and Proceed starts the
                // transaction screen only when some option has been chosen.
                if (!StringUtils.isEmpty(selectedOption)) {
                    startActivityForResult(new Intent(getActivity(), KhataTransactionActivity.class).putExtra("selectedCustomer", (Serializable) customer).putExtra("selectedOption", selectedOption),
                            100);
                    customerActionDialog.dismiss();
                    layoutCustomerSearch.setVisibility(View.GONE);
                } else {
                    CommonUtils.showToast(getString(R.string.please_select_one_option));
                }
            }
        });
        // Tablets size the dialog through CommonUtils.getDialogSizeWithHeightInRight with 0.6.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            customerActionDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(customerActionDialog, getActivity(), 0.6));
        }

        // Rebuilds both spinners before filling the form, so populateForm selects positions in
        // fresh adapters; then it loads the group chips and shows the form.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupCustomerTypeSpinner();
                setupStateSpinner();
                populateForm(customer);
                loadCustomerGroups(customer);
                layoutAddNewCustomer.setVisibility(View.VISIBLE);
                customerActionDialog.dismiss();
            }
        });

        customerActionDialog.show();
    }


    /**
     * Replaces the layoutInflater field with the activity's inflater, which showSelectedGroups
     * also uses, and hands customerList to a new adapter.
     */
    public void setCustomerAdapter() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        customerListAdapter = new CustomerListAdapter(getActivity(), customerList, layoutInflater, this);
        customerListview.setAdapter(customerListAdapter);
        customerListview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Filters the picker list after every change to the search text.
     */
    private void setupCustomerSearch() {
        etSearch.setHint(getString(R.string.searchby_name_emailid));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filterCustomers(text);
            }
        });
    }

    private void setupKhataSearch() {
        // onActivityCreated runs after onViewCreated and sets its own hint on this field,
        // replacing this one.
        etKhataCustomerSearch.setHint(getString(R.string.searchby_name_emailid));
        etKhataCustomerSearch.clearFocus();
        etKhataCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filterKhataCustomers(text);
            }
        });
    }

    /**
     * The clear icon shows only while there is text; the adapter's Filter does the matching, which
     * Android runs on a worker thread before publishing the results.
     */
    private void filterKhataCustomers(String text) {
        if (text.length() > 0) {
            ivClearSearch.setVisibility(View.VISIBLE);
        } else {
            ivClearSearch.setVisibility(View.GONE);
        }

        if (khataCustomerAdapter != null) {
            khataCustomerAdapter.getFilter().filter(text);
        }
    }

    /**
     * Works the same way for the customer picker list and its clear icon.
     */
    private void filterCustomers(String text) {
        if (text.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        if (customerListAdapter != null) {
            customerListAdapter.getFilter().filter(text);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings; bound views must not be touched after this.
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Live validation for one form field. Emptying the field clears its error, and any other text
     * runs the matching validator, which may also move focus to the field.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Empty text only removes the error, so an emptied required field shows no error until
            // Save.
            if (text.length() == 0) {
                switch (view.getId()) {
                    case R.id.et_customer_email:
                        inputLayoutEmail.setError(null);
                        break;
                    case R.id.et_customer_name:
                        inputLayoutName.setError(null);
                        break;
                    case R.id.et_customer_phone:
                        inputLayoutPhone.setError(null);
                        break;
                }
                return;
            }
            switch (view.getId()) {
                case R.id.et_customer_email:
                    validateEmail();
                    break;
                case R.id.et_customer_name:
                    validateName();
                    break;

                case R.id.et_customer_phone:
                    validatePhone();
                    break;

                case R.id.et_qr_code:
                    validateQrCode();
                    break;

            }
        }
    }

}
