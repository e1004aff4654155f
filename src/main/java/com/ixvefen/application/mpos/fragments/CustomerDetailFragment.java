/*
 * Shows one customer's profile, balances, loyalty and spending figures, group names and order-ID
 * list in a fragment that either the customer-list screen or the order-history screen can host.
 * The customer comes serialized in the arguments and is bound to the views at once.
 * CustomerSearchTask then looks the customer up again by phone, using the online search when all
 * orders are synced and the local customer store otherwise, and rebinds the views with the result.
 * Tapping an order row starts OrderDetailTask, which fetches and parses that order and passes it
 * to the host activity. The shared state is the `customer` field: the tasks replace it and every
 * binding method reads it, so binding must run after loadCustomerArguments.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are injected by ButterKnife in onCreateView. Which activity hosts the fragment
 * decides whether the edit, add-money and summary rows are visible.
 */
public class CustomerDetailFragment extends Fragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_edit_customer)
    ImageView ivEditCustomer;
    @BindView(R.id.iv_delete_customer)
    ImageView ivDeleteCustomer;
    @BindView(R.id.layout_customer_details)
    LinearLayout layoutCustomerDetails;
    @BindView(R.id.layout_order_history)
    LinearLayout layoutOrderHistory;
    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_balance)
    TextView tvCustomerAmount;
    @BindView(R.id.tv_customer_group)
    TextView tvCustomerGroups;
    @BindView(R.id.tv_redeem_point)
    TextView tvRedeemPoint;
    @BindView(R.id.tv_available_points)
    TextView tvAvailablePoints;
    @BindView(R.id.tv_total_order_amount)
    TextView tvTotalOrderAmount;
    @BindView(R.id.tv_total_orders)
    TextView tvTotalOrders;
    @BindView(R.id.tv_last_order_time)
    TextView tvLastOrderID;
    @BindView(R.id.tv_average_spent)
    TextView tvAverageSpent;
    @BindView(R.id.rl_average_spent)
    RelativeLayout rlAverageSpent;
    @BindView(R.id._rl_total_spent)
    RelativeLayout _rlTotalSpent;
    @BindView(R.id.tv_add_money)
    TextView tvAddMoney;
    @BindView(R.id.tv_total_discount)
    TextView tvTotalDiscount;
    @BindView(R.id.tv_discount_per_order)
    TextView tvDiscountPerOrder;
    @BindView(R.id.rl_loyalty_points)
    RelativeLayout rlLoyaltyPoints;
    @BindView(R.id.rl_customer_balance)
    RelativeLayout rlCustomerBalance;
    @BindView(R.id.rl_total_discount)
    RelativeLayout rlTotalDiscount;
    @BindView(R.id.rl_total_discount_order)
    RelativeLayout rlTotalDiscountOrder;
    /**
     * Handle returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Starts as the argument customer and is replaced by the customer that CustomerSearchTask
     * finds. The binding methods dereference it without checking it, so the arguments must carry
     * one.
     */
    private Customer customer;
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Locale key passed to every currency format call. It defaults to "IN" and is overwritten in
     * onCreateView from the chain's registration country.
     */
    private String countryCode = "IN";
    /**
     * Display prefix built from the customer's country code, e.g. code 44 gives "+44-", or empty
     * when there is no code. The edit and add-money listeners strip it back down before handing
     * the customer on.
     */
    private String phoneCountryPrefix = "";
    private String companyPhoneCountryCode = "";
    boolean customerLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_detail, container, false);
        // Kept for the instanceof checks in both AsyncTasks, which run after the view exists.
        activity = getActivity();
        this.inflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Maps the chain's registration country to the code that StringUtils uses to format
        // currency. ChainReceiptSync.getChainInfo() must already hold chain data here.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyBoard();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The arguments fill `customer`, which the visibility, binding and search
        // steps all read. The search runs asynchronously and rebinds when it finishes.
        loadCustomerArguments();
        updateVisibilityByActivity();
        bindCustomerDetails();
        setClickListeners();
        new CustomerSearchTask().execute(customer.getPhone());
    }

    private void loadCustomerArguments() {
        if (getArguments() != null) {
            // The arguments are expected to hold a Customer under the key "CUSTOMER". The steps
            // that follow dereference it unconditionally.
            customer = (Customer) getArguments().getSerializable("CUSTOMER");
            phoneCountryPrefix = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";
            companyPhoneCountryCode = StringUtils.isEmpty(customer.getCompanyContactPersonPhoneCountryCode()) ? "" : customer.getCompanyContactPersonPhoneCountryCode();
        }
    }

    /**
     * Edit and add-money are hidden unless CustomerListActivity hosts the fragment. The spend,
     * discount, balance and loyalty rows are made visible unless OrderHistoryActivity hosts it;
     * under that host they keep the visibility the layout gives them.
     */
    private void updateVisibilityByActivity() {
        boolean isCustomerListActivity = getActivity() instanceof CustomerListActivity;
        boolean isOrderHistoryActivity = getActivity() instanceof OrderHistoryActivity;

        if (!isCustomerListActivity) {
            ivEditCustomer.setVisibility(View.GONE);
            tvAddMoney.setVisibility(View.GONE);
        }
        
        if (!isOrderHistoryActivity) {
            rlTotalDiscountOrder.setVisibility(View.VISIBLE);
            rlTotalDiscount.setVisibility(View.VISIBLE);
            rlAverageSpent.setVisibility(View.VISIBLE);
            _rlTotalSpent.setVisibility(View.VISIBLE);
            rlCustomerBalance.setVisibility(View.VISIBLE);
            rlLoyaltyPoints.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes every summary field from `customer` and rebuilds the profile, order and group
     * sections. It runs at start and again after each refresh, which is why the profile and order
     * sections clear their containers before adding rows.
     */
    private void bindCustomerDetails() {
        tvCustomerType.setText(customer.getCustomerType());
        tvCustomerName.setText(customer.getFirstName());
        // A non-zero balance is shown with its sign flipped, e.g. a stored -250 displays as 250
        // and 100 as -100. Zero is formatted unchanged.
        if (customer.getBalance() != 0) {
            tvCustomerAmount.setText(StringUtils.getCurrencyFormate(customer.getBalance() * -1, countryCode));
        } else {
            tvCustomerAmount.setText(StringUtils.getCurrencyFormate(customer.getBalance(), countryCode));
        }
        tvAvailablePoints.setText(String.valueOf(customer.getAvailablePoints()));
        tvAverageSpent.setText(StringUtils.getCurrencyFormate(customer.getRevenuePerOrder(), countryCode));
        tvTotalOrderAmount.setText(StringUtils.getCurrencyFormate(customer.getPurchase(), countryCode));
        // The int cast drops any fraction of the order count before it is displayed.
        tvTotalOrders.setText(String.valueOf((int) customer.getOrderCount()));
        tvDiscountPerOrder.setText(StringUtils.getCurrencyFormate(customer.getDiscountPerOrder(), countryCode));
        tvTotalDiscount.setText(StringUtils.getCurrencyFormate(customer.getDiscount(), countryCode));
        // Replaces the raw customer type set at the top of this method with the text that
        // CommonUtils returns for that type.
        tvCustomerType.setText(CommonUtils.getOrderStatusInHindi(getActivity(), customer.getCustomerType()));
        showProfileInfo();
        setCustomerOrders();
        showCustomerGroups();
    }

    /**
     * Inflates one key/value row for each entry of buildProfileInfoMap, in the map's insertion
     * order. The values "Male" and "Female", matched in any letter case, are replaced by localized
     * strings.
     */
    private void showProfileInfo() {
        layoutCustomerDetails.removeAllViews();
        layoutCustomerDetails.removeAllViewsInLayout();
        LinkedHashMap<String, String> profileMap = buildProfileInfoMap();
        for (String key : profileMap.keySet()) {
            ViewGroup profileView = (ViewGroup) inflater.inflate(R.layout.profile_info_view, null);
            TextView tvProfileKey = profileView.findViewById(R.id.tv_profile_key);
            TextView tvProfileValue = profileView.findViewById(R.id.tv_profile_value);
            tvProfileKey.setText(key);
            if (profileMap.get(key).equalsIgnoreCase("Male")) {
                tvProfileValue.setText(getString(R.string.male));
            } else if (profileMap.get(key).equalsIgnoreCase("Female"))
                tvProfileValue.setText(getString(R.string.female));
            else {
                tvProfileValue.setText(profileMap.get(key));
            }
            layoutCustomerDetails.addView(profileView);
        }
    }

    /**
     * The keys are localized labels, and insertion order fixes the display order: mobile, optional
     * PAN, email, address, gender, date of birth, anniversary. Empty fields map to "-" rather than
     * being dropped. PAN is the exception: it appears only when StringUtils.isImark() holds and a
     * PAN exists.
     */
    private LinkedHashMap<String, String> buildProfileInfoMap() {
        LinkedHashMap<String, String> contentMap = new LinkedHashMap<>();
        // Concatenation gives e.g. "+44-12345", or just the bare phone when the prefix is empty.
        contentMap.put(getActivity().getString(R.string.mobile), (phoneCountryPrefix + customer.getPhone()));
        if (StringUtils.isImark() && !StringUtils.isEmpty(customer.getPanNumber()))
            contentMap.put("PAN", customer.getPanNumber());
        if (!StringUtils.isEmpty(customer.getEmail()))
            contentMap.put(getActivity().getString(R.string.email), customer.getEmail());
        else contentMap.put(getActivity().getString(R.string.email), "-");
        String address = "";
        // Only the first address is shown. Its parts are joined with fixed separators and empty
        // parts are skipped. For example, line1 "12 Main St", city "Pune", state "MH" and pin
        // "411001", with no line2 or country, give "12 Main St\nPune, MH-411001". When line1 is
        // empty the text starts with the next separator.
        if (customer != null && customer.getAddressList().size() > 0) {
            CustomerAddress customerAddressToImport = customer.getAddressList().get(0);
            address = !StringUtils.isEmpty(customerAddressToImport.getAddressLine1()) ? address + customerAddressToImport.getAddressLine1() : address;
            address = !StringUtils.isEmpty(customerAddressToImport.getAddressLine2()) ? address + "\n" + customerAddressToImport.getAddressLine2() : address + "";
            address = !StringUtils.isEmpty(customerAddressToImport.getCity()) ? address + "\n" + customerAddressToImport.getCity() : address + "";
            address = !StringUtils.isEmpty(customerAddressToImport.getState()) ? address + ", " + customerAddressToImport.getState() : address + "";
            address = !StringUtils.isEmpty(customerAddressToImport.getCountry()) ? address + ", " + customerAddressToImport.getCountry() : address + "";
            address = !StringUtils.isEmpty(customerAddressToImport.getPinCode()) ? address + "-" + customerAddressToImport.getPinCode() : address + "";
        }
        if (!StringUtils.isEmpty(address))
            contentMap.put(getActivity().getString(R.string.address), address);
        else contentMap.put(getActivity().getString(R.string.address), "-");
        if (!StringUtils.isEmpty(customer.getGender()))
            contentMap.put(getActivity().getString(R.string.gender), customer.getGender());
        else contentMap.put(getActivity().getString(R.string.gender), "-");
        if (!StringUtils.isEmpty(customer.getDOB()))
            contentMap.put(getActivity().getString(R.string.date_of_birth), customer.getDOB());
        else contentMap.put(getActivity().getString(R.string.date_of_birth), "-");
        if (!StringUtils.isEmpty(customer.getAnniversary()))
            contentMap.put(getActivity().getString(R.string.anniversary), customer.getAnniversary());
        else contentMap.put(getActivity().getString(R.string.anniversary), "-");
        return contentMap;
    }


    /**
     * The isAdded() guard covers calls from CustomerSearchTask.onPostExecute, which can finish
     * after the fragment has left its activity. Each call clears the list and adds one numbered
     * row per order ID, e.g. IDs [A7, B9] give "1. A7" and "2. B9".
     */
    public void setCustomerOrders() {
        if (isAdded()) {
            layoutOrderHistory.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the 10 is not scaled by screen density.
            lp.setMargins(0, 10, 0, 10);
            // One clickable row per order ID
            layoutOrderHistory.removeAllViews();
            for (int i = 0; i < customer.getOrders().size(); i++) {
                ViewGroup orderIDView = (ViewGroup) inflater.inflate(R.layout.orderid_view, null);
                orderIDView.setLayoutParams(lp);
                TextView tvOrderSerial = orderIDView.findViewById(R.id.order_no);
                final TextView tvOrderID = orderIDView.findViewById(R.id.tv_order_id);
                LinearLayout orderView = orderIDView.findViewById(R.id.order_view);
                tvOrderSerial.setText((i + 1) + ". ");
                tvOrderID.setText(customer.getOrders().get(i));
                layoutOrderHistory.addView(orderIDView);
                // The click reads the ID back from its own row's TextView, so each row fetches its
                // own order independently of the loop index.
                orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new OrderDetailTask().execute(tvOrderID.getText().toString());
                    }
                });
            }
        }
    }

    private void setClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under OrderHistoryActivity the toolbar is shown again after the back navigation.
                getActivity().onBackPressed();
                if (getActivity() instanceof OrderHistoryActivity)
                    ((OrderHistoryActivity) getActivity()).showToolbar();
            }
        });
        ivEditCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing works only under CustomerListActivity. The country code is rebuilt by
                // removing just the dash from the prefix, so it keeps the plus: "+44-" becomes
                // "+44". The company contact code is copied back only when a prefix exists.
                if (getActivity() instanceof CustomerListActivity) {
                    if (!StringUtils.isEmpty(phoneCountryPrefix)) {
                        customer.setCountryCode(phoneCountryPrefix.replace("-", ""));
                        customer.setCompanyContactPersonPhoneCountryCode(companyPhoneCountryCode);
                    }
                    ((CustomerListActivity) getActivity()).showAddEditFragment(customer, true, "");
                }
            }
        });
        ivDeleteCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialog globalDialog = new GlobalDialog();
                // Opens a GlobalDialog confirmation with the delete-customer message and dialog
                // type 1.
                globalDialog.openDialog(getActivity(), getString(R.string.confirm_delete_customer), 1, new GlobalDialog.ItemSelectedListener() {
                    @Override
                    public void onActionSelected(boolean isSelected, int type) {

                    }
                });
            }
        });
        tvAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes both the dash and the plus, so "+44-" becomes "44" for the add-money
                // screen. The cast assumes CustomerListActivity; updateVisibilityByActivity hides
                // this button under any other host.
                if (!StringUtils.isEmpty(phoneCountryPrefix)) {
                    customer.setCountryCode(phoneCountryPrefix.replace("-", "").replace("+", ""));
                }
                ((CustomerListActivity) getActivity()).showAddMoneyFragment(customer);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Expects onCreateView to have run, since that is where unbinder is assigned.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Looks the customer up again by phone off the main thread. doInBackground returns a string
     * map. It always holds "isOnline". The online path adds "statusCode" and the raw "result". The
     * offline path puts the locally stored customer, serialized to JSON, under "result".
     * onPostExecute turns either form back into `customer` and rebinds. A null output, from an
     * exception or a host other than the two known activities, leaves the shown data as it was.
     */
    class CustomerSearchTask extends AsyncTask<String, Void, HashMap<String, String>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HashMap<String, String> doInBackground(String... strings) {
            try {
                if (activity instanceof CustomerListActivity || activity instanceof OrderHistoryActivity) {
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("mobile", strings[0]);
                    HashMap<String, String> resultMap = new HashMap<>();
                    // The online search is used only when every local order is synced; otherwise
                    // the customer is read from the local store by phone.
                    if (OrderRepository.isAllOrderSync()) {
                        resultMap.put("isOnline", "true");
                        HashMap<Integer, String> result = CustomerDatabase.searchCustomer(jsonRequest.toString());
                        // searchCustomer returns a map keyed by status code, and the first key
                        // found is used. 404 is kept when the map is empty, so result.get then
                        // yields null.
                        int statusCode = 404;
                        for (Integer key : result.keySet()) {
                            statusCode = key;
                            break;
                        }
                        resultMap.put("statusCode", String.valueOf(statusCode));
                        resultMap.put("result", result.get(statusCode));
                    } else {
                        resultMap.put("isOnline", "false");
                        resultMap.put("result", GsonFactory.getGson().toJson(CustomerDatabase.getCustomerByPhone(strings[0])));
                    }
                    return resultMap;
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> output) {
            // "isOnline" is set on both background paths, so any non-null output has it.
            if (output != null && output.get("isOnline").equalsIgnoreCase("true")) {
                HashMap<Integer, String> result = new HashMap<>();
                // Rebuilds the status-keyed map that ErrorHelper.isResponseValid takes, e.g. {200:
                // body}.
                result.put(StringUtils.parseInt(output.get("statusCode")), output.get("result"));
                if (ErrorHelper.isResponseValid(result)) {
                    final JSONObject responseObje = ErrorHelper.stringToJson(output.get("result"));
                    List<Customer> customers = CustomerDatabase.getCustomerInfo(responseObje);
                   // The raw "customers" array is kept because addresses are parsed separately,
                   // with Gson, from its first element.
                   JSONArray jsonArray = responseObje.optJSONArray("customers");
                    if (customers != null && customers.size() > 0) {
                        customer = customers.get(0);
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            Type type = new TypeToken<ArrayList<CustomerAddress>>() {}.getType();
                            // When "address" is missing, String.valueOf(null) gives "null" and
                            // Gson returns null for it. The next line turns that into an empty
                            // list.
                            ArrayList<CustomerAddress> customerAddress = GsonFactory.getGson().fromJson(String.valueOf(jsonObject.optJSONArray("address")), type);
                            if (customerAddress == null) customerAddress = new ArrayList<>();
                            // Each address is tagged with the customer's phone before it is
                            // attached.
                            for(CustomerAddress address:customerAddress){
                                address.setCustomerPhoneNumber(customer.getPhone());
                            }
                            customer.setAddressList(customerAddress);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The first customer's own orders are reassigned, and the count is set to
                        // the list size, e.g. four IDs give a count of 4.
                        customer.setOrders(customers.get(0).getOrders());
                        customer.setOrderCount(customer.getOrders().size());
                        // Views are touched only while the fragment is attached; setCustomerOrders
                        // has its own guard.
                        if(isAdded()) {
                            tvTotalOrders.setText(String.valueOf((int) customer.getOrderCount()));
                            bindCustomerDetails();
                        }
                        setCustomerOrders();
                    } else if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(getContext().getResources().getString(R.string.no_information));
                            }
                        });
                    }
                }
            } else {
                // Offline path: output holds the local customer as JSON, converted back with the
                // same Gson instance. The local variable shadows the field, hence the qualified
                // CustomerDetailFragment.this.
                if(output!=null) {
                    Customer customer = GsonFactory.getGson().fromJson(output.get("result"), Customer.class);
                    CustomerDetailFragment.this.customer = customer;
                    CustomerDetailFragment.this.customer.setOrders(customer.getOrders());
                    CustomerDetailFragment.this.customer.setOrderCount(CustomerDetailFragment.this.customer.getOrders().size());
                    if(isAdded()) {
                        tvTotalOrders.setText(String.valueOf((int) CustomerDetailFragment.this.customer.getOrderCount()));
                        bindCustomerDetails();
                    }
                    setCustomerOrders();
                }
            }
        }
    }

    /**
     * The group IDs are a comma-separated string matched, by exact text, against the locally
     * stored groups. The names come out in group-list order, not ID order. For example, "2,5" with
     * groups 2 "Gold" and 5 "Staff" passes the trimmed "Gold, Staff," to removeLastChar. An empty
     * ID string leaves the text view untouched.
     */
    private void showCustomerGroups() {
        StringBuilder sb = new StringBuilder();
        List<CustomerGroup> customerGroupList = CustomerGroupDatabase.getCustomerGroupList();
        if (!customer.getGroupIDs().isEmpty()) {
            List<String> grupStringIds = Arrays.asList(customer.getGroupIDs().split(","));
            for (CustomerGroup customerGroup : customerGroupList) {
                if (grupStringIds.contains(String.valueOf(customerGroup.getCustomerGroupID()))) {
                    // Each name is followed by ", ". removeLastChar is then applied to the trimmed
                    // joined text.
                    sb.append(customerGroup.getCustomerGroupName() + ", ");
                }
            }
            tvCustomerGroups.setText(CommonUtils.removeLastChar(sb.toString().trim()));
        }
    }

    /**
     * Fetches one order by ID from the server, refreshing the OAuth token and retrying once on a
     * 401 or 403. It parses the body with the local tax, additional-charge and payment-type lists
     * plus the "RuntimeDiscount" discount account. onPreExecute shows progress on the host
     * activity and onPostExecute hides it. A non-null order then goes to the host's
     * setupOrderDetailFragment; null shows an error toast.
     */
    class OrderDetailTask extends AsyncTask<String, Void, Order> {
        @Override
        protected void onPreExecute() {
            if (activity instanceof CustomerListActivity)
                ((CustomerListActivity) getActivity()).showProgress(getString(R.string.fetching_order_details), false);
            else if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) getActivity()).showProgress(getString(R.string.fetching_order_details), false);
            }
        }

        @Override
        protected Order doInBackground(String... strings) {
            HashMap<Integer, String> result = new HashMap<>();
            try {
                JSONObject inputRequest = new JSONObject();
                inputRequest.put("orderID", strings[0]);
                result = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeaders(), inputRequest.toString());
                // Only one retry is made. If the refreshed token still fails, isResponseValid
                // decides and the task returns null.
                if (ErrorHelper.getStatusCode(result) == 403 || ErrorHelper.getStatusCode(result) == 401) {
                    ApiUrls.setOAuthToken();
                    result = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeaders(), inputRequest.toString());
                }
                if (ErrorHelper.isResponseValid(result)) {
                    ErrorHelper.LogD("output", result.toString());
                    List<Tax> taxList = TaxRepository.getTaxList();
                    List<AdditionalCharge> chargeList = TaxRepository.getAdditionalChargesList();
                    List<PaymentTypeInfo> paymentTypeInfoList = PaymentTypeDao.getPaymentTypes();
                    // The body is looked up under the status code key, the same map shape the
                    // customer search uses.
                    final JSONObject responseObje = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    return OrderJsonParser.saveOrderDetails(responseObje, taxList, chargeList, paymentTypeInfoList, AccountDataStore.getDiscountAccount("RuntimeDiscount"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Order order) {
            if (activity instanceof CustomerListActivity)
                ((CustomerListActivity) getActivity()).hideProgress();
            else if (activity instanceof OrderHistoryActivity)
                ((OrderHistoryActivity) getActivity()).hideProgress();
            if (order != null) {
                if (activity instanceof CustomerListActivity)
                    ((CustomerListActivity) getActivity()).setupOrderDetailFragment(order);
                else if (activity instanceof OrderHistoryActivity)
                    ((OrderHistoryActivity) getActivity()).setupOrderDetailFragment(order);
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.error_in_fetching_data));
            }
        }
    }

    /**
     * Does nothing until the fragment is attached and has a view, since the window token comes
     * from getView().
     */
    public void hideKeyBoard() {
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
