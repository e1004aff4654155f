/*
 * Lets the user find, view, edit and attach a customer for the current order or screen, and hands
 * the chosen customer to whichever activity hosts the fragment. Customers come either from the
 * local database (LoadCustomersTask fills the list, and the auto-complete field searches locally)
 * or from a lookup by phone (FetchCustomerTask) when the online-search preference is on. Attaching
 * a customer from the bottom-sheet profile dialog runs addCustomerToOrderData, then an optional
 * GST lookup (fetchGstDetails), then routeSelectedCustomer, then an optional rewards check
 * (checkEasyRewards), and ends in saveSelectedCustomer. The type of the host activity decides
 * which back-press, navigation and save calls are made. Shared fields such as profileDialogView,
 * isFetchRequested, lastClickTime and easyRewardsFlag tie these asynchronous paths together.
 */
package com.ixvefen.application.mpos.fragments;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.activities.ScanQRCodeActivity;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter2;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers as the back-press listener of several host activities and as the customer-list click
 * target. It also receives PostDataAsyncTask completions from postCustomerUpdate, and implements
 * SelectionDialog.onSelectionListener only with empty callbacks.
 */
public class NewCustomerDetailsFragment extends Fragment implements CustomerListActivity.OnBackPressListener, MainActivity.OnBackPressListener,
        OrderHistoryActivity.OnBackPressListener,
        CustomerListAdapter.CustomerItemClickListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    /**
     * Debounce window in milliseconds: DebouncedSearchTask waits this long before it checks
     * whether its query still equals currentQuery.
     */
    public final int searchDelayMs = 500;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    boolean searchEnabled = true;
    /**
     * Only one ProgressDialog is tracked. showProgress dismisses the previous one before it
     * creates a new one, and hideProgress dismisses whichever is current.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_no_data_label)
    TextView tvNoDataLabel;
    @BindView(R.id.rl_not_found)
    RelativeLayout rlNotFound;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.progressbar)
    ProgressBar searchProgressBar;
    @BindView(R.id.iv_remove_customer)
    ImageView ivRemoveAddedCustomer;
    @BindView(R.id.iv_edit_customer)
    ImageView ivEditAddedCustomer;
    @BindView(R.id.tv_add_customer)
    TextView tvAddCustomer;
    @BindView(R.id.rv_customer_list)
    RecyclerView rvCustomerList;
    @BindView(R.id.et_customer_search)
    EditText etCustomerSearchOnline;
    @BindView(R.id.iv_search_customer)
    ImageView ivSearchCustomer;
    @BindView(R.id.iv_search_qr_code)
    ImageView ivSearchQrCode;
    @BindView(R.id.tv_added_customer_name)
    TextView tvAddedCustomerName;
    @BindView(R.id.tv_mobile_no)
    TextView tvAddedCustomerMobile;
    @BindView(R.id.tv_added_customer_label)
    TextView tvAddCustomerLabel;
    @BindView(R.id.tv_edit_address)
    TextView tvEditAddress;
    @BindView(R.id.rl_added_customer_view)
    RelativeLayout rlAddedCustomerView;
    @BindView(R.id.ll_search_empty_view)
    LinearLayout llSearchEmptyView;
    @BindView(R.id.tv_online_search)
    TextView tvOnlineSearch;
    @BindView(R.id.customer_search_listview)
    ListView rvCustomerSearch;
    @BindView(R.id.et_item_search)
    DelayAutoCompleteTextView etCustomerSearch;
    @BindView(R.id.search_view)
    LinearLayout llSearchView;
    @BindView(R.id.rl_search_online)
    RelativeLayout rlSearchOnline;
    private Activity activity;
    private View rootView;
    private LayoutInflater layoutInflater;
    private List<Customer3> itemList = new ArrayList<>();
    /**
     * Backs customerAdapter. In offline mode LoadCustomersTask appends the locally stored
     * customers. In online mode FetchCustomerTask appends lookup results, and the search button
     * clears the list first so that each search replaces the previous results. updateEmptyView
     * reads whether the list is empty.
     */
    List<Customer> customerList = new ArrayList<>();
    /**
     * Written by setQrcode and by SearchCustomersTask. SearchCustomersTask clears and refills it
     * from its background thread.
     */
    List<Customer> searchResults = new ArrayList<>();
    CustomerListAdapter customerAdapter;
    CustomerListAdapter2 searchAdapter;
    /**
     * Read from the IS_EDIT_MODE argument and false when the key is absent. When true,
     * readArguments shows the attached-customer card and onCustomerArgumentLoaded opens the edit
     * page straight away.
     */
    boolean isEditMode;
    private ArrayList<DebouncedSearchTask> debounceTasks = new ArrayList<>();
    private final int maxSearchResults = 2;
    private int retryCount = 0;
    private boolean isBusy = false;
    boolean isQrScanPending;
    /**
     * Passed to the host through updateCustomerDetails when saving. When true, the profile dialog
     * refuses to attach a customer whose first address has no first line.
     */
    boolean isHomeDelivery;
    boolean isBottomSheetNeeded;
    /**
     * Non-null only while the profile dialog is open. FetchCustomerTask uses it to choose between
     * writing the balance into the open dialog and showing the dropdown or the add-customer page.
     * The close button, remove button, order-history row and dismiss listener all reset it to
     * null.
     */
    private View profileDialogView;
    private Customer argumentCustomer;
    private String customerPhoneArg;
    private String otpCode;
    /**
     * The value DebouncedSearchTask compares its own query against once its delay has passed.
     */
    private String currentQuery;
    /**
     * The most recently shown OTP dialog. verfiyCustomerMobile dismisses it before showing a new
     * one when a resend asked for that with isDisplayDialog.
     */
    private Dialog otpDialog;
    Chain chainInfo;
    /**
     * Read from preferences in onActivityCreated. It chooses between the online layout, which
     * looks customers up with FetchCustomerTask, and the local list with the auto-complete search.
     */
    private boolean isOnlineSearch;
    /**
     * Set by the profile dialog's fetch buttons just before FetchCustomerTask starts. While it is
     * true, the result is not appended to customerList and is kept in fetchedCustomer instead.
     * onPostExecute always resets it at the end.
     */
    private boolean isFetchRequested;
    /**
     * The customer that taskCompleted saves once the rewards registration request returns with
     * easyRewardsFlag equal to "1".
     */
    Customer currentCustomer;
    private boolean isProcessing = false;
    /**
     * The customer being edited, or whose billing address is being edited.
     * showCustomerProfileDialog has a parameter with the same name that shadows this field inside
     * the dialog code.
     */
    Customer selectedCustomer;
    String lastPhone = "";
    private static String sharedTag;
    /**
     * Empty until the user answers the rewards registration prompt, then "1" to register or "0" to
     * decline. routeSelectedCustomer runs the check only while the value is empty, so after one
     * answer every later attach in this fragment instance skips the check.
     */
    private String easyRewardsFlag = "";
    private Customer fetchedCustomer;
    /**
     * Sent to the edit page in the bundle from the profile dialog. Edits started from the dialog
     * or from the attached-customer card set it to false first.
     */
    boolean isEditFirstTime = true;
    /**
     * One timestamp shared by the list click, the auto-complete click and both fetch buttons. A
     * tap on any of them within the window blocks the others too. The window is 1000 ms, or 1500
     * ms for the auto-complete.
     */
    private long lastClickTime = 0;
    /**
     * Rebuilt by loadCustomerGroups from the comma-separated group IDs of the customer being
     * edited.
     */
    List<CustomerGroup> customerGroups = new ArrayList<>();

    public NewCustomerDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind below, because every @BindView field
        // is looked up inside rootView.
        rootView = inflater.inflate(R.layout.fragment_new_customer_details, container, false);
        hideKeyBoard();
        ErrorHelper.LogD("CUSTOMER_OPEN0", System.currentTimeMillis() + "");
        // Binding fills all @BindView fields. Nothing may touch them before this line. The
        // returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        layoutInflater = inflater;
        // Registers this fragment for back presses with the three host types that expose
        // setOnBackPressedListener. Other hosts get no registration.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setOnBackPressedListener(this);
        } else if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).setOnBackPressedListener(this);
        } else if (getActivity() instanceof AdvanceSearchActivity) {
            ((AdvanceSearchActivity) getActivity()).setOnBackPressedListener(this);
        }
        ErrorHelper.LogD("CUSTOMER_OPEN1", System.currentTimeMillis() + "");
        // The keyboard is hidden using the freshly inflated root view's window token, and focus is
        // cleared from the search field so that the keyboard does not pop up when the screen
        // opens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        CommonUtils.hideKeyboard(getActivity());
        CommonUtils.clearEditTextFocus(etCustomerSearch);
        // Caches the chain info. It comes from MainActivity when that is the host and from
        // ChainReceiptSync otherwise.
        chainInfo = getChainInfo();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The online-search preference must be read before the branches below, which pick the
        // layout and the data source from it.
        isOnlineSearch = AppPreferences.getSearchCustomerOnline();
        // readArguments can already navigate to the edit page and show the attached-customer card,
        // so it runs before the click listeners exist.
        readArguments();
        setupClickListeners();

        // When the hide-customer-info preference is on, no adapter, list or search is set up. Only
        // the empty label is updated.
        if (!AppPreferences.getHideCustomerInfo()) {
            setupCustomerList();
            if (isOnlineSearch) {
                rlSearchOnline.setVisibility(View.VISIBLE);

            } else {
                llSearchView.setVisibility(View.VISIBLE);
                // Loads the local customer list on the thread pool so that database reads stay off
                // the main thread. The task touches the adapter only in onPostExecute.
                new LoadCustomersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                setupSearchAutoComplete();
            }

        } else {
            updateEmptyView();
        }


        etCustomerSearch.setHint(getString(R.string.searchby_name_emailid));
        // The QR scan button stays hidden unless the customer-QR-capture preference is on.
        if (AppPreferences.getCustomerQrCapture(getContext())) {
            ivSearchQrCode.setVisibility(View.VISIBLE);
        }
        CommonUtils.hideKeyboard(getActivity());
        CommonUtils.clearEditTextFocus(etCustomerSearch);
    }


    /**
     * Copies the optional flags and phone from the arguments. getBoolean returns false for
     * IS_EDIT_MODE when that key is missing. A "customer" Serializable triggers
     * onCustomerArgumentLoaded, which records the customer and, in edit mode, opens the edit page.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isEditMode = arguments.getBoolean("IS_EDIT_MODE");
            if (arguments.containsKey("IS_HOME_DELIVERY")) {
                isHomeDelivery = arguments.getBoolean("IS_HOME_DELIVERY");
            }
            if (arguments.containsKey("Is_BottomSheetNeeded")) {
                isBottomSheetNeeded = arguments.getBoolean("Is_BottomSheetNeeded");
            }
            if (arguments.containsKey("customerPhone")) {
                customerPhoneArg = arguments.getString("customerPhone");
            }
            if (arguments.containsKey("customer")) {
                argumentCustomer = (Customer) arguments.getSerializable("customer");
                onCustomerArgumentLoaded(arguments, argumentCustomer);
            }
        }
        // In edit mode the attached-customer card is shown, whether or not arguments were
        // supplied.
        if (isEditMode) {
            isEditFirstTime = true;
            showAddedCustomerCard();
        }
    }

    /**
     * The "no data" label appears only when both of these hold: the attached-customer card is
     * hidden and customerList is empty.
     */
    private void updateEmptyView() {
        if (rlAddedCustomerView.getVisibility() == View.GONE && customerList.isEmpty()) tvNoDataLabel.setVisibility(View.VISIBLE);
        else tvNoDataLabel.setVisibility(View.GONE);
    }

    /**
     * MainActivity supplies its own chain info. Any other host falls back to ChainReceiptSync.
     */
    public Chain getChainInfo() {
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).getChainInfo() : ChainReceiptSync.getChainInfo();
    }

    /**
     * Same fallback as getChainInfo: MainActivity's store, otherwise the store read through
     * StoreDbUtils. The result can be null, which isApplyIGST checks for.
     */
    public Store getStoreInfo() {
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).getStoreInfo() : StoreDbUtils.getStoreInfo();
    }

    /**
     * The customer shown on the card depends on the host. MainActivity and
     * RefundWithoutInvoiceActivity use the first entry of the app-wide customer list. Other hosts
     * use a Parcelable stored under "CUSTOMER" in the arguments, which is a different key from the
     * lowercase "customer" Serializable read in readArguments.
     */
    private void showAddedCustomerCard() {
        Customer cardCustomer = null;
        if (getActivity() instanceof MainActivity) {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                cardCustomer = QBApp.getInstance().getCustomerList().get(0);
            }
        } else if (getActivity() instanceof RefundWithoutInvoiceActivity) {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                cardCustomer = QBApp.getInstance().getCustomerList().get(0);
            }
        } else {
            if (getArguments().containsKey("CUSTOMER")) {
                cardCustomer = getArguments().getParcelable("CUSTOMER");
            }
        }
        if (cardCustomer != null) {
            // Prefixes the phone only when a country code exists. For example, code "65" and phone
            // "81234567" display as "+65-81234567", and an empty code displays just "81234567".
            String customerCountryCode = StringUtils.isEmpty(cardCustomer.getCountryCode()) ? "" : "+" + cardCustomer.getCountryCode() + "-";
            // getCustomerType must not be null here. The company label shows for the type
            // "COMPANY" in any letter case.
            if (cardCustomer.getCustomerType().equalsIgnoreCase("COMPANY")) {
                tvAddCustomerLabel.setVisibility(View.VISIBLE);
            }
            rlAddedCustomerView.setVisibility(View.VISIBLE);
            // The edit-address link appears only when GST validation is enabled and the customer
            // is a company.
            if (AppPreferences.getEnableGSTValidation() && cardCustomer.getCustomerType().equalsIgnoreCase("COMPANY")) {
                tvEditAddress.setVisibility(View.VISIBLE);
            }
            tvAddedCustomerName.setText(cardCustomer.getFirstName());
            tvAddedCustomerMobile.setText(customerCountryCode + cardCustomer.getPhone());
            updateEmptyView();
        }
    }

    /**
     * Adds the title to the caller's bundle, so the bundle passed in is changed. Most hosts attach
     * a CustomerDetailsFragment under the tag "AddEditCustomerDetailsFragment".
     * RefundWithoutInvoiceActivity instead receives the bundle through addNewCustomer. For any
     * other host nothing is opened.
     */
    public void showNewCustomerPage(Bundle bundle, String title) {
        CustomerDetailsFragment newCustomerDetailsFragment = new CustomerDetailsFragment();
        bundle.putString("title", title);
        newCustomerDetailsFragment.setArguments(bundle);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).attachFragmentToActivity(newCustomerDetailsFragment, "AddEditCustomerDetailsFragment", true);
        } else if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).attachFragmentToActivity(newCustomerDetailsFragment, "AddEditCustomerDetailsFragment", true);
        } else if (getActivity() instanceof CustomerListActivity) {
            ((CustomerListActivity) getActivity()).attachFragmentToActivity(newCustomerDetailsFragment, "AddEditCustomerDetailsFragment", true);
        } else if (getActivity() instanceof AdvanceSearchActivity) {
            ((AdvanceSearchActivity) getActivity()).attachFragmentToActivity(newCustomerDetailsFragment, "AddEditCustomerDetailsFragment", true);
        } else if (getActivity() instanceof RefundWithoutInvoiceActivity) {
            ((RefundWithoutInvoiceActivity) getActivity()).addNewCustomer(bundle);
        }
    }

    /**
     * Records the argument customer as both current and selected and loads its groups. The bundle
     * passed in is the fragment's arguments, and in edit mode it is forwarded unchanged to the
     * edit page.
     */
    private void onCustomerArgumentLoaded(Bundle savedInstanceState, Customer data) {
        currentCustomer = data;
        isEditFirstTime = true;
        selectedCustomer = data;
        loadCustomerGroups(data);
        if (isEditMode) {
            showNewCustomerPage(savedInstanceState, getString(R.string.edit_customer));
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> multipleUrlResponse, HashMap<String, String> request) {

    }

    /**
     * Receives the result of the PostDataAsyncTask started by postCustomerUpdate. When the user
     * chose to register for rewards (flag "1"), the customer is saved without inspecting the
     * status code. Otherwise the status code selects the message: 404 shows "no internet", 422
     * shows the server's "message", and a valid response to the redeem-OTP URL stores its "OTP"
     * value.
     */
    @Override
    public void taskCompleted(boolean status, HashMap<Integer, String> result, String url) {
        try {
            if (!easyRewardsFlag.isEmpty() && easyRewardsFlag.equals("1")) {
                saveSelectedCustomer(currentCustomer);
            } else {
                if (ErrorHelper.getStatusCode(result) == 404) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
                } else if (ErrorHelper.getStatusCode(result) == 422) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    // A 422 body without a "message" key falls back to the generic error string.
                    String errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : getString(R.string.something_went_wrong);
                    CommonUtils.showToast(getActivity(), errorMessage);
                } else if (ErrorHelper.isResponseValid(result)) {
                    if (url.equalsIgnoreCase(ApiUrls.getRedeemOtpUrl())) {
                        JSONObject response = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                        otpCode = response.getString("OTP");
                    } else {
                        JSONObject json = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    }
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));

                }
            }
        } catch (Exception e) {
            // JSON errors and any other exceptions in this callback are only logged, and the user
            // sees nothing.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The list is given 88% of the screen height using integer arithmetic. For example, 1920 px
     * gives 1920 * 88 / 100 = 1689 px, with the remainder dropped.
     */
    private void setupCustomerList() {
        customerAdapter = new CustomerListAdapter(getActivity(), customerList, layoutInflater, this);
        rvCustomerList.setAdapter(customerAdapter);
        rvCustomerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels * 88 / 100;
        rvCustomerList.getLayoutParams().height = height;
    }

    /**
     * Every click handler is attached here, and onActivityCreated calls this once after
     * readArguments.
     */
    private void setupClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow delegates to the host's onBackPressed, checked for each supported
                // host type in turn.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    ((AdvanceSearchActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof RefundWithoutInvoiceActivity) {
                    ((RefundWithoutInvoiceActivity) getActivity()).onBackPressed();
                }
            }
        });

        if (tvAddCustomer != null) {
            tvAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends an analytics event through sendFirebaseEvent before opening the add
                    // page.
                    QBApp.getInstance().sendFirebaseEvent("NewCustomerDetailFragment", "new_customer_click", "Add new customer button is clicked");
                    // On one specific manufacturer-and-model string, the host is also notified
                    // through notifyCustomerAdded.
                    if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("Pax e700"))
                        notifyCustomerAdded();
                    Bundle bundle = new Bundle();
                    // Pre-fills the add page's phone. In online mode the raw text of the online
                    // field is used. In offline mode the search text is used only when it is
                    // digits alone, so "98765" is copied while "98 765" or "Ann" is not.
                    if (isOnlineSearch) {
                        bundle.putString("customerPhone", etCustomerSearchOnline.getText().toString());
                    } else {
                        if (etCustomerSearch.getText().toString().matches("[0-9]+")) {
                            bundle.putString("customerPhone", etCustomerSearch.getText().toString());
                        }
                    }
                    llSearchEmptyView.setVisibility(View.GONE);

                    showNewCustomerPage(bundle, getString(R.string.add_customer));

                }
            });
        }

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with length 0, which also hides the
                // empty-search view.
                etCustomerSearch.setText("");
            }
        });

        ivRemoveAddedCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detaches the customer from the app-wide list and from MainActivity, then hides
                // the card so that updateEmptyView can show the "no data" label.
                clearSelectedCustomer();
                rlAddedCustomerView.setVisibility(View.GONE);
                tvAddCustomerLabel.setVisibility(View.GONE);
                updateEmptyView();
            }
        });


        // This is the code for edit address
        tvEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a non-empty app-wide customer list whose first customer has a BILLING
                // address, because findFirst().get() throws NoSuchElementException when no address
                // matches.
                selectedCustomer = QBApp.getInstance().getCustomerList().get(0);
                GenericDialog.editBillingAddressDialog(getContext(), getChainInfo(), selectedCustomer.getAddressList().stream().filter(address -> address.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING)).findFirst().get(), new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialogs) {
                        // Edits the BILLING address object in place with the five dialog fields,
                        // then rebuilds the list as exactly [SHIPPING, BILLING]. Any other
                        // addresses are dropped, and a SHIPPING address must exist for the get()
                        // call.
                        CustomerAddress address = selectedCustomer.getAddressList().stream().filter(a -> a.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING)).findFirst().get();
                        address.setAddressLine2(((EditText) dialogs.findViewById(R.id.et_address_line2)).getText().toString());
                        address.setCity(((EditText) dialogs.findViewById(R.id.et_city)).getText().toString());
                        address.setName(((EditText) dialogs.findViewById(R.id.etName)).getText().toString());
                        address.setPhoneNumber(((EditText) dialogs.findViewById(R.id.etPhoneNumber)).getText().toString());
                        address.setEmail(((EditText) dialogs.findViewById(R.id.etEmail)).getText().toString());
                        List<CustomerAddress> addressList = new ArrayList<>();
                        addressList.add(selectedCustomer.getAddressList().stream().filter(a -> a.getAddressType().equals(GlobalEnum.CustomerAddressType.SHIPPING)).findFirst().get());
                        addressList.add(address);
                        selectedCustomer.setAddressList(addressList);
                        dialogs.dismiss();
                        // Re-routes the edited customer, so the rewards check and the save run
                        // again with the new billing details.
                        routeSelectedCustomer(selectedCustomer);
                    }

                    @Override
                    public void onCancel(Dialog dialogs) {
                        dialogs.dismiss();
                    }
                });
            }
        });

        // This is the code for edit customer just below the addedd customer
        ivEditAddedCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer being edited comes from the same host-specific source that
                // showAddedCustomerCard uses, so the card and the edit page show the same
                // customer.
                if (getActivity() instanceof MainActivity) {
                    isEditFirstTime = false;
                    selectedCustomer = QBApp.getInstance().getCustomerList().get(0);
                    loadCustomerGroups(QBApp.getInstance().getCustomerList().get(0));

                } else if (getActivity() instanceof RefundWithoutInvoiceActivity) {
                    isEditFirstTime = false;
                    selectedCustomer = QBApp.getInstance().getCustomerList().get(0);
                    loadCustomerGroups(QBApp.getInstance().getCustomerList().get(0));

                } else {
                    selectedCustomer = getArguments().getParcelable("CUSTOMER");
                    loadCustomerGroups(getArguments().getParcelable("CUSTOMER"));
                }
                // On the same specific device model, the customer's name, phone and email are
                // pushed to MainActivity. getEmail must not be null for the length check.
                if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("Pax e700")) {
                    JsonObject body = new JsonObject();
                    body.addProperty("customerName", selectedCustomer.getFirstName());
                    body.addProperty("customerPhone", selectedCustomer.getCustomerPhone());
                    body.addProperty("customerEmail", selectedCustomer.getEmail().length() > 0 ? selectedCustomer.getEmail() : "");
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).requestToCustomer(body, "8008", false, false);
                    }
                }

                // Reuses the fragment's own arguments when present, so the keys added below are
                // written into them. Otherwise a fresh bundle is built carrying the current flags
                // and phone.
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putBoolean("IS_EDIT_MODE", isEditMode);
                    bundle.putBoolean("IS_HOME_DELIVERY", isHomeDelivery);
                    bundle.putBoolean("Is_BottomSheetNeeded", isBottomSheetNeeded);
                    bundle.putString("customerPhone", customerPhoneArg);
                }
                // argumentCustomer is null unless the arguments carried a "customer" value.
                bundle.putSerializable("customer", argumentCustomer);
                bundle.putSerializable("selectedCustomer", selectedCustomer);
                bundle.putString("title", getString(R.string.edit_customer));
                showNewCustomerPage(bundle, getString(R.string.edit_customer));

            }
        });

        // Registering a listener makes the view clickable, so taps on this overlay are consumed
        // instead of reaching the views behind it.
        llSearchEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Same as above: the card itself swallows taps, and only its edit and remove icons act.
        rlAddedCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        ivSearchQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks a scan as pending, because setQrcode only searches while this flag is
                // true.
                isQrScanPending = true;
                checkPermission();
            }
        });


        tvOnlineSearch.setOnClickListener(view -> {
            // An offline-mode fallback that looks up an exact phone. It requires non-blank,
            // digits-only text. The regex is checked on the untrimmed text, so "123 " with a
            // trailing space is rejected with the phone-number error.
            if (!StringUtils.isEmpty(etCustomerSearch.getText().toString().trim())) {
                if (etCustomerSearch.getText().toString().matches("[0-9]+")) {
                    new FetchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, etCustomerSearch.getText().toString().trim());
                } else
                    CommonUtils.showToast(getString(R.string.error_phone_number));
            } else {
                CommonUtils.showToast(getString(R.string.error_phone_number));
            }
        });

        ivSearchCustomer.setOnClickListener(view -> {
            if (!StringUtils.isEmpty(etCustomerSearchOnline.getText().toString().trim())) {
                // Clears earlier results before the lookup, because FetchCustomerTask appends to
                // customerList. The online field is only checked for blankness, not for digits.
                customerList.clear();
                new FetchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, etCustomerSearchOnline.getText().toString().trim());
            } else {
                CommonUtils.showToast(getString(R.string.error_phone_number));
            }
        });
    }

    /**
     * Tells MainActivity that a customer is being added. Any other host is not told.
     */
    private void notifyCustomerAdded() {
        JsonObject body = new JsonObject();
        body.addProperty("add_customer", "Customer Added");
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).requestToCustomer(body, "8008", false, false);
        }
    }

    /**
     * Asks for the camera permission through Dexter. When it is granted, the scanner is started
     * from the activity with request code 1001, so the result returns to the activity's
     * onActivityResult and not to this fragment.
     */
    public void checkPermission() {
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        getActivity().startActivityForResult(new Intent(getActivity(), ScanQRCodeActivity.class), 1001);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial that is not permanent does nothing, and the user can tap the QR
                        // button again to be asked again.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing any rationale UI.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    // navigating user to app settings
    public void openSettingsDialog() {
        // A two-button alert: the positive button closes it and opens the system settings page for
        // this app, and the negative button only closes it.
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

    //navigating user to app settings
    public void showsettings() {
        // Builds an app-details settings intent for this package's URI and starts it from the
        // activity with request code 101.
        Intent intent = new Intent(
                ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                getActivity().getPackageName(), null);
        intent.setData(uri);
        getActivity().startActivityForResult(intent, 101);
    }

    @Override
    public void onDestroy() {
        // The ButterKnife bindings are released here, in onDestroy, after which the bound views
        // must not be used.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onCustomerClick(Customer customer) {
        // A customer without a phone is never opened. The user is told to update the profile
        // instead.
        if (!StringUtils.isEmpty(customer.getPhone())) {

            // Ignores a second tap within 1000 ms. For example, taps at 5000 ms and 5600 ms are
            // 600 ms apart, so the second one returns early.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Passing null as the selected customer makes the dialog show the full details and the
            // add button.
            showCustomerProfileDialog(null, customer);
        }else{
            CommonUtils.showToast("Phone number can't be empty. Please update your profile");
        }
    }

    /**
     * Decides whether IGST applies. The tax type "SEZ" always gives true. Otherwise the result is
     * false when the store or its state is missing, the customer has no addresses, the GST number
     * is empty, or no BILLING address exists. When all are present, the result is true only if the
     * billing state differs from the store state, ignoring case. For example, store "Karnataka"
     * with billing "Kerala" gives true, and with billing "karnataka" gives false.
     */
    public boolean isApplyIGST(Customer customer) {
        boolean applyIgst = true;
        if (customer.getTaxType().equals("SEZ")) {
            applyIgst = true;
        } else {
            Store store = getStoreInfo();
            // getTaxType and getGstNumber must not be null. The null checks cover only the store
            // and the address list.
            if (store == null || StringUtils.isEmpty(store.getOutletAddState()) || customer.getAddressList() == null || customer.getAddressList().size() <= 0 || customer.getGstNumber().length() <= 0 || !customer.getAddressList().stream().anyMatch(address -> address.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING))) {
                applyIgst = false;
            } else {
                CustomerAddress address = customer.getAddressList().stream().filter(a -> a.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING)).findFirst().get();
                if (address.getState().length() <= 0 || address.getState().equalsIgnoreCase(store.getOutletAddState())) {
                    applyIgst = false;
                } else {
                    applyIgst = true;
                }
            }
        }
        return applyIgst;
    }

    private void clearSelectedCustomer() {
        // Clears the app-wide customer list, and in MainActivity also removes the customer details
        // it shows.
        QBApp.getInstance().clearCustomerList();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeCustomerDetails();
        }
    }

    private void setupSearchAutoComplete() {
        // Sets up the offline auto-complete search. The typeface is loaded from assets on every
        // call.
        Typeface typefaceMedium = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etCustomerSearch.setTypeface(typefaceMedium);
        // Suggestions start after 8 typed characters when getEnableDlfIntegration is on, otherwise
        // after 2.
        etCustomerSearch.setThreshold(AppPreferences.getEnableDlfIntegration() ? 8 : 2);

        CustomerListAdapter2 adapter = new CustomerListAdapter2(getActivity(), new CustomerListAdapter2.CustomerItemClickListener() {
            @Override
            public void onCustomerClick(Customer customer) {
                llSearchEmptyView.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(customer.getPhone())) {
                    // This path uses a 1500 ms window instead of 1000 ms, but it shares
                    // lastClickTime with the other buttons.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    showCustomerProfileDialog(null, customer);
                } else {
                    CommonUtils.showToast("Phone number can't be empty. Please update your profile");
                }
            }

            @Override
            public void onCustomerNotFound() {
                // The isAdded and isRemoving checks skip view changes once the fragment is
                // detached or is being removed.
                if (isAdded() && !isRemoving()) {
                    llSearchEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCustomerData() {
                if (isAdded() && !isRemoving()) {
                    llSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });

        etCustomerSearch.setAdapter(adapter);
        // The auto-complete view is given the progress bar and the cross icon to use as its
        // loading indicator.
        etCustomerSearch.setLoadingIndicator(searchProgressBar, ivSearchCross);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // On tablets the dropdown is a third of the screen width. For example, 1200 px gives a
        // width of 400 px. On phones it spans the full width.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            etCustomerSearch.setDropDownWidth(size.x / 3);
        } else {
            etCustomerSearch.setDropDownWidth(size.x);
        }
        etCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty field hides the "not found" view. Typing more text leaves it to
                // the adapter's callbacks.
                if (editable.length() == 0) {
                    llSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Runs the rewards membership check only when the preference is on, no answer has been
     * recorded yet and the host is MainActivity. Every other case saves the customer at once.
     */
    private void routeSelectedCustomer(Customer customer) {
        if (AppPreferences.getEasyRewardSetting() && easyRewardsFlag.isEmpty() && this.activity instanceof MainActivity) {
            checkEasyRewards(customer);
        } else {
            saveSelectedCustomer(customer);
        }
    }

    /**
     * Always hands over a new single-element list. MainActivity receives it through the app-wide
     * list and then updateCustomerDetails. OrderHistoryActivity and AdvanceSearchActivity keep
     * their own copy and then go back. RefundWithoutInvoiceActivity uses the app-wide list and
     * then goes back. The parameter shadows the field of the same name.
     */
    private void saveSelectedCustomer(Customer selectedCustomer) {
        List<Customer> customerList = new ArrayList<>();

        customerList.add(selectedCustomer);
        if (getActivity() instanceof MainActivity) {
            // The MainActivity cast uses the activity captured in onCreateView rather than calling
            // getActivity again.
            QBApp.getInstance().setCustomerList(customerList);
            ((MainActivity) this.activity).updateCustomerDetails(isHomeDelivery, false);
        } else if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).setCustomerList(customerList);
            ((OrderHistoryActivity) getActivity()).onBackPressed();
        } else if (getActivity() instanceof AdvanceSearchActivity) {
            ((AdvanceSearchActivity) getActivity()).setCustomerList(customerList);
            ((AdvanceSearchActivity) getActivity()).onBackPressed();
        } else if (getActivity() instanceof RefundWithoutInvoiceActivity) {
            QBApp.getInstance().setCustomerList(customerList);
            ((RefundWithoutInvoiceActivity) getActivity()).onBackPressed();
        }
    }

    private void checkEasyRewards(Customer selectedCustomer) {
        JsonObject body = new JsonObject();
        // The phone is sent as easyId, together with a fixed countryCode string.
        body.addProperty("easyId", selectedCustomer.getPhone());
        body.addProperty("countryCode", "91");
        // Without a connection only a toast is shown, and the customer is not saved.
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            BusyDialog busyDialog = CommonUtils.showProgressDialog(requireActivity(), "");
            ApiServiceFactory2.getClientAPIService().checkValidCustomer(AppPreferences.getChainID(requireContext()), body).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    CommonUtils.hideProgressDialog(busyDialog);
                    // On 200 or 201, a true status saves the customer. A false status asks whether
                    // to register, and the answer is stored in easyRewardsFlag so that it is not
                    // asked again for this fragment.
                    if (response.code() == 200 || response.code() == 201) {
                        if (response.body().getStatus()) {
                            saveSelectedCustomer(selectedCustomer);
                        } else if (!response.body().getStatus()) {
                            new GenericDialog().showDialog(requireContext(), 0, getString(R.string.easy_rewardz_registration_heading), getString(R.string.easy_rewardz_registration_message), getString(R.string.no_cancel), getString(R.string.yes), new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int selectedButton, boolean isSingleButton) {
                                    // When the callback reports isSingleButton, the flag becomes
                                    // "1" and the customer is posted for registration.
                                    // taskCompleted then saves currentCustomer. Any other answer
                                    // sets "0" and saves immediately.
                                    if (isSingleButton) {
                                        try {
                                            easyRewardsFlag = "1";
                                            postCustomerUpdate(selectedCustomer);
                                        } catch (JSONException e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                        }
                                    } else {
                                        easyRewardsFlag = "0";
                                        saveSelectedCustomer(selectedCustomer);
                                    }
                                }
                            });
                        }
                    } else if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                        CommonUtils.showToast(response.body().getMessage());
                    } else if (response.errorBody() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("message")) {
                                CommonUtils.showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    } else {
                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    CommonUtils.hideProgressDialog(busyDialog);
                    // getString needs an attached fragment, so the failure toast is skipped once
                    // the fragment is detached.
                    if (isAdded())
                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    private void postCustomerUpdate(Customer customer) throws JSONException {
        // Serializes the customer with Gson and then replaces "addressList" with the serialized
        // list. It also adds "address", holding only the first entry, when at least one address
        // exists.
        String jsonBody = GsonFactory.getGson().toJson(customer);
        JSONObject jsonObject = new JSONObject(jsonBody);
        if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
            JSONArray jsonArray = new JSONArray(GsonFactory.getGson().toJson(customer.getAddressList()));
            JSONObject jsonAddressObject = new JSONObject(GsonFactory.getGson().toJson(customer.getAddressList().get(0)));
            jsonObject.put("addressList", jsonArray);
            jsonObject.put("address", jsonAddressObject);
        }
        // The registration flag ("1" on this path) goes out with the customer payload.
        jsonObject.put("registerCustomerOnEasyRewardz", easyRewardsFlag);

        HashMap<String, String> str_items = new HashMap<>();
        HashMap<String, String> url = new HashMap<>();
        String loadingMessage = getString(R.string.updating_customer);

        // PostDataAsyncTask takes parallel maps keyed by "Customer": one holds the body and the
        // other the create-customer URL. Its result returns to taskCompleted on this fragment.
        str_items.put("Customer", jsonObject.toString());
        url.put("Customer", ApiUrls.getCreateCustomerUrl());
        // Stored so that taskCompleted knows which customer to save once the post finishes.
        currentCustomer = customer;
        new PostDataAsyncTask(getActivity(), this, loadingMessage, true).execute(url, str_items);
    }

    private void showCustomerProfileDialog(Customer selectedCustomer, Customer customer) {
        // Records the phone that was opened.
        lastPhone = customer.getPhone();
        // Looks the phone up in the local database. When a local record exists with a non-empty
        // customerPhone, it replaces the passed customer for the rest of the dialog.
        Customer customerA = CustomerDatabase.getCustomerByPhone(customer.getPhone());
        if (customerA != null) {
            if (customerA.getCustomerPhone().isEmpty()) {
                customer = customer;
            } else {
                customer = customerA;
            }
        }
        // A bottom-anchored, full-width dialog with a transparent background that does not close
        // on an outside touch.
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        profileDialogView = getLayoutInflater().inflate(R.layout.dialog_customer_profile, null);
        dialog.setContentView(profileDialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        ImageView ivCross = profileDialogView.findViewById(R.id.iv_back);
        TextView tvCustomerValue = profileDialogView.findViewById(R.id.tv_profile_customer_name);
        TextView tvCustomerData = profileDialogView.findViewById(R.id.tv_profile_customer_data);
        TextView tvAddCustomer = profileDialogView.findViewById(R.id.tv_add_customer_to_order);
        TextView tvFetchCustomerInfo = profileDialogView.findViewById(R.id.tv_fetch_customer_info);
        TextView tvRemoveCustomer = profileDialogView.findViewById(R.id.tv_remove_customer_to_order);
        RelativeLayout rlEditLayoutProfile = profileDialogView.findViewById(R.id.rl_edit_profile);
        RelativeLayout rlOrderHistoryLayout = profileDialogView.findViewById(R.id.rl_order_history);
        TextView tv_fetchcreditbalance = profileDialogView.findViewById(R.id.textViewFetchCreditBalance);
        // Shows the balance negated. For example, a stored balance of -250.0 displays as 250.0 in
        // the currency of QBApp.countryCode. A missing balance displays as 0.0.
        if (!StringUtils.isEmpty(customer.getBalance())) {
            TextView tvCurrentBalance = profileDialogView.findViewById(R.id.tv_customer_balance_dialog);
            tvCurrentBalance.setText(StringUtils.getCurrencyFormate(customer.getBalance() * -1, QBApp.countryCode));
        } else {
            TextView tvCurrentBalance = profileDialogView.findViewById(R.id.tv_customer_balance_dialog);
            tvCurrentBalance.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode));
        }

        // The order-history row is hidden in OrderHistoryActivity and AdvanceSearchActivity. Its
        // click handler below acts only in MainActivity anyway.
        if (getActivity() instanceof OrderHistoryActivity) {
            rlOrderHistoryLayout.setVisibility(View.GONE);
        }

        if (getActivity() instanceof AdvanceSearchActivity) {
            rlOrderHistoryLayout.setVisibility(View.GONE);
        }

        // In MainActivity the add button's label follows the screen behind: "add to order" for the
        // order details fragment, or "add to appointment" when an appointment is being added.
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).isOrderDetailsFragment()) {
                tvAddCustomer.setText(getString(R.string.add_to_order));
            } else if (((MainActivity) getActivity()).isAddAppointmentAdded()) {
                tvAddCustomer.setText(getString(R.string.add_to_appointment));
            }
        }


        // Every call in this class passes null as the selected customer, so the full-details
        // branch is the one that runs from here. The other branch shows a short summary, hides the
        // add button and shows the remove button.
        if (selectedCustomer == null) {
            String customerCountryCode = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";

            // Set customer name
            tvCustomerValue.setText(customer.getFirstName());

            // Initialize customer details
            StringBuilder customerDetailsBuilder = new StringBuilder();

            // Append customer type and phone
            customerDetailsBuilder
                    .append(customer.getCustomerType()).append("\n")
                    .append(customerCountryCode).append(customer.getPhone());

            // Append email if available
            if (!StringUtils.isEmpty(customer.getEmail())) {
                customerDetailsBuilder.append("\n").append(customer.getEmail());
            }

            // Handle address information
            if (customer.getAddressList() != null && !customer.getAddressList().isEmpty() && !StringUtils.isEmpty(customer.getAddressList().get(0).getAddressLine1())) {
                Optional<CustomerAddress> shippingAddress = customer.getAddressList().stream().filter(address -> address.getAddressType().equals(GlobalEnum.CustomerAddressType.SHIPPING)).findFirst();
                Optional<CustomerAddress> billingAddress = customer.getAddressList().stream().filter(address -> address.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING)).findFirst();

                // Display the appropriate address depending on customer type and GST presence
                if (AppPreferences.getEnableIRN() && (customer.getCustomerType().equalsIgnoreCase("Company") && !StringUtils.isEmpty(customer.getGstNumber()))) {
                    if (shippingAddress.isPresent()) {
                        customerDetailsBuilder.append("\nShipping Address: ").append(formatAddress(shippingAddress.get()));
                    }
                    if (billingAddress.isPresent()) {
                        customerDetailsBuilder.append("\nBilling Address: ").append(formatAddress(billingAddress.get()));
                    } else {
                        customerDetailsBuilder.append("\n").append(getString(R.string.billing_address_same_gst_address));
                    }
                } else {
                    // Show the only available address
                    if (shippingAddress.isPresent()) {
                        customerDetailsBuilder.append("\nAddress: ").append(formatAddress(shippingAddress.get()));
                    } else {
                        customerDetailsBuilder.append("\nAddress: ").append(formatAddress(billingAddress.get()));
                    }
                }
            }


            // Set customer details text
            tvCustomerData.setText(customerDetailsBuilder.toString());

            // Set visibility of UI elements

            tvAddCustomer.setVisibility(View.VISIBLE);
        } else {
            String customerCountryCode = StringUtils.isEmpty(selectedCustomer.getCountryCode()) ? "" : "+" + selectedCustomer.getCountryCode() + "-";
            tvCustomerValue.setText(selectedCustomer.getFirstName());
            String _customerData = "";
            _customerData += selectedCustomer.getCustomerType() + "\n";
            _customerData += customerCountryCode + selectedCustomer.getPhone();

            if (!StringUtils.isEmpty(selectedCustomer.getEmail()))
                _customerData += "\n" + selectedCustomer.getEmail();

            tvCustomerData.setText(_customerData);
            tvAddCustomer.setVisibility(View.GONE);
            tvRemoveCustomer.setVisibility(View.VISIBLE);
        }

        tv_fetchcreditbalance.setEnabled(true);
        tv_fetchcreditbalance.setClickable(true);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                profileDialogView = null;

            }
        });
        // The anonymous listeners below can capture only effectively final locals, and `customer`
        // is reassigned above, so this final copy is what they use.
        Customer customer1 = customer;
        tv_fetchcreditbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the 1000 ms guard with the other taps.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (customer1 != null) {
                        // The flag makes FetchCustomerTask write the balance into the open dialog
                        // and keep the result in fetchedCustomer, instead of appending it to the
                        // list.
                        isFetchRequested = true;
                        new FetchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, customer1.getPhone());
                    } else if (selectedCustomer != null) {
                        isFetchRequested = true;
                        new FetchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedCustomer.getPhone());
                    } else
                        CommonUtils.showToast("No Customer Found !!");
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());

                }
            }
        });

        tvFetchCustomerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (customer1 != null) {
                        isFetchRequested = true;
                        new FetchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, customer1.getPhone());
                    } else if (selectedCustomer != null) {
                        isFetchRequested = true;
                        new FetchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedCustomer.getPhone());
                    } else
                        CommonUtils.showToast("No Customer Found !!");
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

        rlEditLayoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An edit from the dialog marks itself as not the first edit, records the customer
                // as selected and loads its groups before the edit page opens.
                isEditFirstTime = false;
                NewCustomerDetailsFragment.this.selectedCustomer = customer1;
                loadCustomerGroups(customer1);
                QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_edit_click", "Clicked on customer edit option");
                // Reuses the fragment's arguments when present, as the card's edit icon does. The
                // profile customer is put under both "customer" and "selectedCustomer".
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putBoolean("IS_EDIT_MODE", isEditMode);
                    bundle.putBoolean("IS_HOME_DELIVERY", isHomeDelivery);
                    bundle.putBoolean("Is_BottomSheetNeeded", isBottomSheetNeeded);
                    bundle.putString("customerPhone", customerPhoneArg);
                }
                bundle.putSerializable("customer", customer1);
                bundle.putSerializable("selectedCustomer", customer1);
                bundle.putBoolean("isEditFirstTime", isEditFirstTime);
                showNewCustomerPage(bundle, getString(R.string.edit_customer));
                // The dialog is dismissed after navigation starts, and its dismiss listener clears
                // profileDialogView.
                dialog.dismiss();
            }
        });

        rlOrderHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    dialog.dismiss();
                    profileDialogView = null;
                    ((MainActivity) getActivity()).showCustomerOrderFragment(selectedCustomer == null ? customer1 : selectedCustomer);
                }
            }
        });

        tvAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order. First, with the IRN preference on and a company with a
                // GST number, a missing first address line is rejected. Next, an empty pin code is
                // rejected. Finally, home delivery needs a first address line. For example, a
                // home-delivery order whose first address has an empty first line stops with the
                // "Address required" toast.
                if (AppPreferences.getEnableIRN() && customer1.getCustomerType().equalsIgnoreCase("company") && customer1.getGstNumber().length() > 0 && (customer1.getAddressList() == null || customer1.getAddressList().size() == 0 || StringUtils.isEmpty(customer1.getAddressList().get(0).getAddressLine1()))) {
                    CommonUtils.showToast(getString(R.string.please_add_customer_address));
                } else if (AppPreferences.getEnableIRN() && customer1.getCustomerType().equalsIgnoreCase("company") && customer1.getGstNumber().length() > 0 && !customer1.getAddressList().isEmpty() && StringUtils.isEmpty(customer1.getAddressList().get(0).getPinCode())) {
                    CommonUtils.showToast(getString(R.string.please_select_valid_customer_address));
                } else {
                    if (isHomeDelivery && (customer1.getAddressList() == null || customer1.getAddressList().size() == 0 || StringUtils.isEmpty(customer1.getAddressList().get(0).getAddressLine1()))) {
                        CommonUtils.showToast("Address required for home delivery orders");
                    } else {
                        // With the verify preference on, the customer is attached only after the
                        // OTP flow succeeds. Otherwise it is attached at once.
                        if (AppPreferences.getVerifyCustomerOnOrder()) {
                            verfiyCustomerMobile(dialog, customer1, true, "", customer1.getCustomerType(), false);
                        } else {
                            addCustomerToOrderData(dialog, customer1, true, customer1.getCustomerType());
                        }
                        QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_added", "customer " + customer1.getFirstName() + "is added to the order");

                    }
                }
            }
        });

        tvRemoveCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing through clearSelectedCustomer also removes the details from
                // MainActivity. The card is hidden, but updateEmptyView is not called on this
                // path.
                clearSelectedCustomer();
                QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_removed", "customer is removed from the order");
                rlAddedCustomerView.setVisibility(View.GONE);
                tvAddCustomerLabel.setVisibility(View.GONE);
                dialog.dismiss();
                profileDialogView = null;

                hideKeyboardQuietly();
            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            // On tablets the dialog is resized with a 0.6 factor through
            // getDialogSizeWithHeightInRight.
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field here covers every way the dialog closes. Later
                // FetchCustomerTask results then go to the dropdown or the add page rather than to
                // a closed view.
                profileDialogView = null;
                if (isAdded() && getActivity() != null) {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

    }

    /**
     * Runs the attach steps only when isModifiedAddress is true. It closes the dialog, computes
     * the IGST flag on the original addresses, normalizes the address list, and then either
     * validates the GST number online or routes the customer directly.
     */
    public void addCustomerToOrderData(Dialog dialog, Customer customer, boolean isModifiedAddress, String customerType) {
        if (isModifiedAddress) {
            if (dialog != null)
                dialog.dismiss();
            // IGST is computed before the address list is rewritten below. fetchGstDetails
            // computes it again after it adds the billing address.
            customer.setApplyIGST(isApplyIGST(customer));

            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                // With the IRN preference on and a company with a GST number, the first address
                // becomes the primary SHIPPING address and a clone becomes the BILLING address.
                // Any other customer keeps only its first address.
                if (AppPreferences.getEnableIRN() && customer.getCustomerType().equalsIgnoreCase("company") && customer.getGstNumber().length() > 0) {
                    CustomerAddress customerAddress = customer.getAddressList().get(0);
                    customerAddress.setPrimaryAddress(true);
                    List<CustomerAddress> addressList = new ArrayList<>();

                    // Add the SHIPPING address
                    customerAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
                    addressList.add(customerAddress);

                    // Add a copy of the same address with BILLING type
                    CustomerAddress billingAddress = customerAddress.clone();
                    billingAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);
                    addressList.add(billingAddress);

                    customer.setAddressList(addressList);
                } else {
                    List<CustomerAddress> addressList = new ArrayList<>(Collections.singletonList(customer.getAddressList().get(0)));
                    customer.setAddressList(addressList);
                }
            }

            // With GST validation on and a company with a GST number, the addresses are replaced
            // by the first address stored for this phone, as SHIPPING, or by an empty list. The
            // GST lookup then adds the billing address and routes the customer.
            if (AppPreferences.getEnableGSTValidation() && !StringUtils.isEmpty(customer.getGstNumber()) && customer.getCustomerType().equalsIgnoreCase("Company")) {
                List<CustomerAddress> addressList = CustomerAddress.Companion.getAddress(customer.getPhone());
                if (addressList.size() > 0) {
                    CustomerAddress address = addressList.get(0);
                    address.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
                    customer.setAddressList(new ArrayList<>(Collections.singleton(address)));
                } else {
                    customer.setAddressList(new ArrayList<>());
                }
                fetchGstDetails(customer, customer.getGstNumber());
            } else {
                routeSelectedCustomer(customer);
            }

        }

        // Post a runnable to hide the keyboard quietly after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboardQuietly();
            }
        }, 50);
    }

    private void fetchGstDetails(Customer customer, String gstNumber) {
        // Without a connection the customer is not routed. The profile dialog is shown again so
        // the user can retry.
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            // The progress dialog here can be cancelled, unlike the fetch and verify progress
            // dialogs.
            showProgress(getString(R.string.fetching_gst_details), true);
            JsonObject body = new JsonObject();
            body.addProperty("GSTNNumber", gstNumber);

            ApiServiceFactory2.getClientAPIService().getGstDetails(AppPreferences.getChainID(getActivity()), body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.code() == 200 || response.code() == 201) {
                        JsonObject jsonResponse = response.body();
                        // A true status with a "data" object containing "TradeName" builds an
                        // address from the returned address fields and sets the country to
                        // "India".
                        if (jsonResponse != null && jsonResponse.has("status") && jsonResponse.get("status").getAsBoolean()) {
                            CommonUtils.showToast(getString(R.string.gst_details_added));
                            if (jsonResponse.has("data")) {
                                if (jsonResponse.get("data").getAsJsonObject().has("TradeName")) {
                                    CustomerAddress address = CustomerAddress.Companion.empty();
                                    address.setAddressLine1(jsonResponse.get("data").getAsJsonObject().get("AddrBnm").getAsString() + " " + jsonResponse.get("data").getAsJsonObject().get("AddrBno").getAsString());
                                    address.setAddressLine2(jsonResponse.get("data").getAsJsonObject().get("AddrSt").getAsString());
                                    address.setPinCode(jsonResponse.get("data").getAsJsonObject().get("AddrPncd").getAsString());
                                    address.setCity(jsonResponse.get("data").getAsJsonObject().get("AddrLoc").getAsString());
                                    address.setState(jsonResponse.get("data").getAsJsonObject().get("state").getAsString());
                                    address.setCountry("India");
                                    // A SHIPPING clone is added only when the list is empty, and a
                                    // BILLING clone is always appended. For example, a stored
                                    // SHIPPING address gives [stored SHIPPING, GST BILLING], and
                                    // no stored address gives [GST SHIPPING, GST BILLING].
                                    List<CustomerAddress> list = new ArrayList<>(customer.getAddressList());
                                    if (list.size() < 1) {
                                        CustomerAddress customerAddress = address.clone();
                                        customerAddress.setAddressType(GlobalEnum.CustomerAddressType.SHIPPING);
                                        list.add(customerAddress);
                                    }
                                    CustomerAddress customerAddress = address.clone();
                                    customerAddress.setAddressType(GlobalEnum.CustomerAddressType.BILLING);
                                    list.add(customerAddress);
                                    customer.setAddressList(list);
                                    // The tax type comes from "TxpType", so IGST is recomputed. A
                                    // value of "SEZ" now yields true.
                                    customer.setTaxType(jsonResponse.get("data").getAsJsonObject().get("TxpType").getAsString());
                                    customer.setApplyIGST(isApplyIGST(customer));

                                    routeSelectedCustomer(customer);
                                }
                            } else {
                                if (response.body() != null && response.body().has("message")) {
                                    if (response.body().get("message") != null)
                                        CommonUtils.showToast(response.body().get("message").toString());
                                }
                            }

                        } else {
                            // A false status shows the server's message when it is non-empty,
                            // otherwise the generic error.
                            if (jsonResponse != null && jsonResponse.has("message") && !StringUtils.isEmpty(jsonResponse.get("message").getAsString())) {
                                CommonUtils.showToast(jsonResponse.get("message").getAsString());
                            } else {
                                CommonUtils.showToast(getActivity().getString(R.string.something_went_wrong));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a transport failure the exception's message is shown as the toast.
                    hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available");
            showCustomerProfileDialog(null, customer);
        }
    }

    /**
     * Builds the OTP entry dialog around the server's OTP value. Resend requests a fresh OTP.
     * Proceed hashes the typed code and compares it with that value, and attaches the customer
     * when they match.
     */
    private void showOtpDialog(String otpCode, Customer customer, boolean isModifiedAddress, String customerType, String customerPhone) {
        View otpView = getLayoutInflater().inflate(R.layout.dialog_loyalty_otp, null);
        otpDialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        otpDialog.getWindow().setGravity(Gravity.BOTTOM);
        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        otpDialog.setContentView(otpView);
        otpDialog.show();
        otpDialog.setCanceledOnTouchOutside(false);
        TextView tv_otp_message = otpView.findViewById(R.id.tv_otp_dialog_message);
        String _message = "Enter the 4 digit One Time Password (OTP) received on the \ncustomer's registered phone number";
        tv_otp_message.setText(_message);
        TextView tvResendOtp = otpView.findViewById(R.id.tv_resend_otp);

        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend passes true as isDisplayDialog, so verfiyCustomerMobile closes this
                // dialog before it shows the new one. The phone and type come from the customer
                // when isModifiedAddress is true, otherwise from the values passed in.
                sendOtpToCustomer(otpDialog, customer, isModifiedAddress, isModifiedAddress ? customer.getPhone() : customerPhone, isModifiedAddress ? customer.getCustomerType() : customerType, true);
            }
        });

        TextView tvProceed = otpView.findViewById(R.id.tv_otp_proceed);
        tvProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty entry only sets an error on the field and does not check anything.
                    if (((EditText) otpView.findViewById(R.id.et_otp)).getText().length() == 0) {
                        ((EditText) otpView.findViewById(R.id.et_otp)).setError("Enter OTP");
                    } else {
                        CryptoHelper calculateHMAC = new CryptoHelper();
                        // The typed code is hashed with MD5, then SHA1, MD5, SHA1 and SHA1,
                        // innermost first. The result is compared with the server's value ignoring
                        // case.
                        String key = calculateHMAC.generateSHA1(calculateHMAC.generateSHA1(calculateHMAC.generateMD5(calculateHMAC.generateSHA1(calculateHMAC.generateMD5(((EditText) otpView.findViewById(R.id.et_otp)).getText().toString())))));
                        if (!key.equalsIgnoreCase(otpCode)) {
                            ((EditText) otpView.findViewById(R.id.et_otp)).setError("Enter Valid OTP");
                        } else if (key.equalsIgnoreCase(otpCode)) {
                            otpDialog.dismiss();
                            // A match attaches the customer with the same isModifiedAddress and
                            // type that started the verification.
                            addCustomerToOrderData(otpDialog, customer, isModifiedAddress, customerType);
                        }
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

        ImageView ivCross = otpView.findViewById(R.id.iv_otp_cross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
            }
        });

        // After the dialog closes, the keyboard is hidden for whatever view holds focus, but only
        // while the fragment is attached.
        otpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isAdded()) {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        // Tablets get the same 0.6 sizing as the profile dialog.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            otpDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(otpDialog, getActivity(), 0.6));
        }
    }

    /**
     * Wraps verfiyCustomerMobile so that any exception is logged instead of reaching the resend
     * click.
     */
    public void sendOtpToCustomer(Dialog dialog, Customer customer, boolean isModifiedAddress, String customerPhone, String customerType, boolean isDisplayDialog) {
        try {
            verfiyCustomerMobile(dialog, customer, isModifiedAddress, customerPhone, customerType, isDisplayDialog);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Keeps the local groups whose ID appears in the customer's comma-separated groupIDs. For
     * example, "3,7" against groups 3, 5 and 7 keeps 3 and 7. The match is exact string
     * comparison, so "3, 7" with a space does not match 7. A null customer leaves the previous
     * list untouched, and getGroupIDs must not be null.
     */
    private void loadCustomerGroups(Customer customer) {
        if (customer != null) {
            List<CustomerGroup> customerGroupList = CustomerGroupDatabase.getCustomerGroupList();
            customerGroups.clear();
            if (!customer.getGroupIDs().isEmpty()) {
                List<String> groupList = Arrays.asList(customer.getGroupIDs().split(","));
                for (CustomerGroup customerGroup : customerGroupList) {
                    if (groupList.contains(String.valueOf(customerGroup.getCustomerGroupID()))) {
                        customerGroups.add(customerGroup);
                    }
                }
            }
        }
    }

    private void hideKeyboardQuietly() {
        // Any exception, such as a missing view, is swallowed so that hiding the keyboard never
        // interrupts the caller.
        try {
            if (isAdded()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideKeyBoard() {
        // Acts only while the fragment is attached and has a view.
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) ((getActivity() != null) ? getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) : null);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Searches the local database with the scanned text and opens the profile of the first match.
     * No match, or no pending scan, does nothing.
     */
    public void setQrcode(String qrcode) {
        if (isQrScanPending) {
            searchResults.clear();
            searchResults.addAll(DatabaseHelper.getsInstance(getActivity()).getSearchCustomerList(qrcode));
            if (searchResults != null && searchResults.size() > 0) {
                showCustomerProfileDialog(null, searchResults.get(0));
            }
        }
    }

    /**
     * Sends the phone and store ID to the OTP verification endpoint and opens the OTP dialog with
     * the returned "otp". The request is sent only when the verify-on-order preference is on. The
     * progress dialog is shown only in MainActivity.
     */
    public void verfiyCustomerMobile(Dialog dialog, Customer customer, boolean isModifiedAddress, String customerPhone, String customerType, boolean isDisplayDialog) {
        JsonObject body = new JsonObject();
        if (getActivity() instanceof MainActivity) {
            showProgress("Verifying Customer...", false);
        }
        if (AppPreferences.getVerifyCustomerOnOrder()) {
            try {
                // The phone comes from the customer when isModifiedAddress is true, otherwise from
                // customerPhone.
                body.addProperty("phone", (isModifiedAddress) ? customer.getPhone() : customerPhone);
                // If the store info cannot be read, the exception is logged and the request goes
                // out without a storeID.
                body.addProperty("storeID", getStoreInfo().getStoreID());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            ApiServiceFactory2.getClientAPIService().CustomerOtpVerifictaion(AppPreferences.getChainID(getContext()), body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && (response.code() == 200) || (response.code() == 201)) {
                        if (getActivity() instanceof MainActivity) {
                            hideProgress();
                        }
                        // The OTP dialog opens only when the body has a true "status" and an
                        // "otp". The dialog that started the flow is dismissed first, and on a
                        // resend the earlier OTP dialog is dismissed too.
                        if (response.body() != null && response.body().has("status") && response.body().get("status").getAsBoolean() && response.body().has("otp") && response.body().get("otp") != null) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (isDisplayDialog && otpDialog.isShowing()) {
                                otpDialog.dismiss();
                            }

                            showOtpDialog(response.body().get("otp").getAsString(), customer, isModifiedAddress, customerType, customerPhone);
                        } else {
                            // A reply without an OTP shows the server's non-null "message", or the
                            // generic error.
                            if (response.body() != null && response.body().has("message") && !response.body().get("message").isJsonNull()) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            } else {
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        }
                    } else {
                        // Other status codes are passed to CommonUtils.handleError with the
                        // response and its code.
                        CommonUtils.handleError(response, response.code(), true);
                        hideProgress();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (getActivity() instanceof MainActivity) {
                        hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Looks up a customer by phone in the background. The outcome then depends on
     * profileDialogView, isOnlineSearch and isFetchRequested: it either writes the balance into
     * the open dialog, adds the customer to the list and the dropdown, or opens the add page when
     * the customer does not exist.
     */
    class FetchCustomerTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.fetching), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The phone is wrapped as {"mobile": phone} for CustomerDatabase.searchCustomer,
                // which returns a status-code-to-body map.
                jsonObject.put("mobile", strings[0]);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return CustomerDatabase.searchCustomer(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            try {
                hideProgress();
                // A 404 is shown as "no internet", and the balance in the open dialog is reset to
                // 0.0.
                if (ErrorHelper.getStatusCode(result) == 404) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
                    if (profileDialogView != null) {
                        TextView tvCustomerBalance = (TextView) profileDialogView.findViewById(R.id.tv_customer_balance_dialog);
                        tvCustomerBalance.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode));
                    }
                } else if (ErrorHelper.isResponseValid(result)) {
                    JSONObject json = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    List<Customer> customer = CustomerDatabase.getCustomerInfo(json);
                    if (customer == null || customer.size() <= 0) {
                        if (profileDialogView != null) {
                            TextView tvCustomerBalance = (TextView) profileDialogView.findViewById(R.id.tv_customer_balance_dialog);
                            tvCustomerBalance.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode));
                        }
                        // With no dialog open, a customer that is not found leads to the add page,
                        // pre-filled with the text of whichever search field the mode uses.
                        if (profileDialogView == null) {
                            CommonUtils.showToast(getString(R.string.customer_not_exist));
                            Bundle bundle = new Bundle();
                            if (isOnlineSearch) {
                                bundle.putString("customerPhone", etCustomerSearchOnline.getText().toString());
                            } else {
                                bundle.putString("customerPhone", etCustomerSearch.getText().toString());
                            }
                            showNewCustomerPage(bundle, getString(R.string.add_customer));
                        }
                        if (isOnlineSearch) {
                            updateEmptyView();
                        }
                    } else {
                        final Customer customerObject = customer.get(0);
                        // Results are appended to the list only for online searches that did not
                        // come from a dialog fetch button.
                        if (isOnlineSearch && !isFetchRequested) {
                            customerList.addAll(customer);
                            customerAdapter.notifyDataSetChanged();
                        }

                        // With no dialog open, the results also go into the auto-complete's
                        // adapter, and its dropdown is shown.
                        if (profileDialogView == null) {
                            CustomerListAdapter2 adapter = (CustomerListAdapter2) etCustomerSearch.getAdapter();
                            adapter.setResultList(customer);
                            etCustomerSearch.showDropDown();
                        }
                        if (profileDialogView != null) {
                            TextView tvCustomerBalance = (TextView) profileDialogView.findViewById(R.id.tv_customer_balance_dialog);
                            // The dialog shows the balance negated, in the same way as
                            // showCustomerProfileDialog. A zero balance displays as 0.0.
                            if (customerObject.getBalance() != 0) {
                                tvCustomerBalance.setText(StringUtils.getCurrencyFormate(customerObject.getBalance() * -1, QBApp.countryCode));
                            } else {
                                tvCustomerBalance.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode));
                            }
                        }
                        if (isFetchRequested) {
                            fetchedCustomer = customerObject;
                        }
                    }
                } else {
                    if (profileDialogView != null) {
                        TextView tvCustomerBalance = (TextView) profileDialogView.findViewById(R.id.tv_customer_balance_dialog);
                        tvCustomerBalance.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode));
                    }
                    if (isOnlineSearch) {
                        updateEmptyView();
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // These two resets run on every outcome, including after an exception.
            isFetchRequested = false;
            llSearchEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the local customer list with arguments 0 and 400 into its own list on the background
     * thread. Only onPostExecute touches customerList and the adapter, on the main thread.
     */
    private class LoadCustomersTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        private final List<Customer> loadedCustomers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... voids) {
            HashMap<Integer, String> result = new HashMap<>();
            try {
                loadedCustomers.addAll(DatabaseHelper.getsInstance(getActivity()).getCompleteCustomerListWithLimit(0, 400));
                return result;
            } catch (Exception e) {
                ErrorHelper.LogE("CustomerDetailsFragment", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            super.onPostExecute(result);
            // The loaded customers are appended even if the fragment has been detached. The
            // adapter and the label are updated only while it is attached.
            customerList.addAll(loadedCustomers);
            if (isAdded()) {
                if (customerAdapter != null)
                    customerAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onBrandSelection(Brand key) {

    }

    @Override
    public void onCategorySelection(int key, String value) {

    }

    @Override
    public void onTaxSelection(List<Tax> selectedTaxGroup) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measureUnit) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroup) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> selectedCustomerGroup) {

    }

    @Override
    public void onCardTypeSelection(String key, boolean selected) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onEmployeeSelection(int key, String name) {

    }

    public void showProgress(String message, boolean isCancellable) {
        // Any previous dialog is closed first, so only one progress dialog is shown and tracked at
        // a time. requireContext throws if the fragment is detached.
        hideProgress();
        progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(isCancellable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Joins the non-empty parts in order. The address lines get a bare comma, while city, state
     * and pin code get a comma and a space. For example, "12 Main Rd", "Pune", "411001" and
     * "India" give "12 Main Rd,Pune, 411001, India".
     */
    private String formatAddress(CustomerAddress address) {
        StringBuilder addressBuilder = new StringBuilder();

        if (!StringUtils.isEmpty(address.getAddressLine1())) {
            addressBuilder.append(address.getAddressLine1() + ",");
        }

        if (!StringUtils.isEmpty(address.getAddressLine2())) {
            addressBuilder.append(address.getAddressLine2() + ",");
        }

        if (!StringUtils.isEmpty(address.getCity())) {
            addressBuilder.append(address.getCity() + ", ");
        }

        if (!StringUtils.isEmpty(address.getState())) {
            addressBuilder.append(address.getState() + ", ");
        }

        if (!StringUtils.isEmpty(address.getPinCode())) {
            addressBuilder.append(address.getPinCode() + ", ");
        }

        if (!StringUtils.isEmpty(address.getCountry())) {
            addressBuilder.append(address.getCountry());
        }

        return addressBuilder.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment hides the keyboard so that it does not stay over the next screen.
        hideKeyBoard();
    }

    public void hideProgress() {
        // Does nothing when no progress dialog exists or it has already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Debounces a local search. The creator must set fragment and query before execute. After
     * searchDelayMs the task checks whether query still equals the fragment's currentQuery, and
     * only then starts SearchCustomersTask.
     */
    private class DebouncedSearchTask extends AsyncTask<Void, Void, Boolean> {

        NewCustomerDetailsFragment fragment;
        String query;
        int startTime;

        @Override
        protected void onPreExecute() {

            // Both the start time and the later readings are cut to int in the same way, so their
            // difference stays correct for short spans like this 500 ms window.
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Busy-waits until the debounce delay has passed, then checks whether the query is still current
            while (((int) System.currentTimeMillis() - startTime) < searchDelayMs) ;
            // For example, query "an" started at time t, with currentQuery changed to "ann" at t +
            // 300 ms, returns false after the delay, and no search runs for "an".
            return query.equals(fragment.currentQuery);
        }

        @Override
        protected void onPostExecute(Boolean isCurrent) {

            // A current query shorter than 2 characters does not start a search.
            if (isCurrent && query.length() >= 2) {
                fragment.new SearchCustomersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    }

    /**
     * Refills searchResults from the local database on a background thread. On the main thread it
     * then refreshes searchAdapter, if one exists, and shows the result list when the adapter has
     * rows.
     */
    private class SearchCustomersTask extends AsyncTask<String, Void, Void> {
        private String query;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {


            query = strings[0];
            searchResults.clear();
            // The first argument is the query. The database call runs on the background thread,
            // while the adapter is refreshed only in onPostExecute.
            searchResults.addAll(DatabaseHelper.getsInstance(getActivity()).getSearchCustomerList(query));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
                if (searchAdapter.getCount() > 0 && rvCustomerSearch != null) {
                    rvCustomerSearch.setVisibility(View.VISIBLE);

                }
            }
        }
    }

}
