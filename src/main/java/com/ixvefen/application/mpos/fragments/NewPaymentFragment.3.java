package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.SpacingItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belrivio.DeviceConfig;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";

    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.etDate)
    TextView etDate;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.ll_billing_user)
    LinearLayout llBillingUser;
    @BindView(R.id.rv_payment_type)
    RecyclerView rvPayemntTypes;
    @BindView(R.id.rl_orderReplication)
    RelativeLayout rlOrderReplication;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    @BindView(R.id.tv_split_bill)
    TextView tvSplitBill;
    @BindView(R.id.viewLine2)
    View viewLine2;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.tv_remove_taxes)
    TextView tvRemoveTaxesOnBill;
    @BindView(R.id.tv_return_amount)
    TextView tvRetrunAmount;

    private LayoutInflater layoutInflater;

    private List<OrderItem> orderItems;

    private double payableAmount;

    private PaymentTypeInfo selectedPaymentType;

    private Order order;

    private String loyaltyPaymentName = "LOYALTY PAYMENT";

    private boolean isAutoSubmit;
    private int fragmentType;
    double convertedAmount;
    double changeAmount;
    LoyaltyConfig loyaltyConfig;
    DatePickerDialog datePickerDialog;
    Account userAccount;
    int billCount;
    List<PaymentConfig> paymentDetails;
    ProgressDialog progressDialog;
    Runnable runnable;
    boolean statusFlag;
    boolean finishOnExit;
    String selectedValue;

    /**
     * The tax bill is generated only when the municipal flag is on, the type is "punjab" (any
     * case), a customer list exists and its first customer has a non-empty phone. The second check
     * is separate and hides the add-customer icon for the other three municipal types.
     */
    public void checkForPunjabBill() {
        if (AppPreferences.getEnablePunjabMunciple()
                && QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0
                && QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0 &&
                (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab"))) {
            generateTaxBill();
        }
        if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES"))) {
            ivAddCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * Remarks load off the main thread. onPostExecute runs on the UI thread, so it can set the
     * view. The first remark becomes the default only when the preference is on and the list is
     * not empty.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // An empty or null list leaves the remark text unchanged.
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }

            super.onPostExecute(aVoid);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {



            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

        }
    }

    /**
     * Asks only when fine location is not yet granted. The request goes through the activity, so
     * the result with code 101 comes back to the activity's callback. Exceptions are logged and
     * not rethrown.
     */
    private void requestLocationPermission() {
        try {
            if (androidx.core.content.a_2.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    /**
     * isAPIRequest shows the receipt details in a dialog. Otherwise the order is enriched from the
     * response and printed again. Offline, no request is sent and only a toast appears.
     */
    private void fetchReceiptDetails(boolean isAPIRequest, boolean isUpdateDetails) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                if (isAPIRequest)
                    ((MainActivity) getActivity()).showProgress("Fetching Details . . .", false);
                if (isUpdateDetails)
                    ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("serviceRequestNo", order.getTMCReceiptNumber());
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                jsonObject.addProperty("token", AppPreferences.getTMCAccessToken());
                jsonObject.addProperty("tmcData", order.getTmcData());
                ApiServiceFactory2.getClientAPIService().getTamilNaduRecieptDetails(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (isAPIRequest)
                            ((MainActivity) getActivity()).hideProgress();
                        if (isUpdateDetails)
                            ((MainActivity) getActivity()).hideProgress();
                        if (isUpdateDetails)
                            ((MainActivity) getActivity()).hideProgress();
                        // isSuccessful() already means 2xx. The extra check narrows this to
                        // exactly 200, so any other 2xx code falls through to the generic error
                        // toast.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (isAPIRequest)
                                    new GenericDialog().showTamilNaduRecieptDetails(getActivity(), response.body(), layoutInflater);
                                else {
                                    // This branch is the update path, taken when isAPIRequest is
                                    // false. It changes the shared order object in place.
                                    if (order != null && getActivity() instanceof MainActivity) {
                                        if (response.body().get("data").getAsJsonObject().has("Payment_Summary")) {
                                            // Only the first element of Payment_Summary is read.
                                            // The order fields are updated, saved and reprinted
                                            // only when that key is present. Payment_Details is
                                            // optional.
                                            JsonObject paymentJson = response.body().get("data").getAsJsonObject().get("Payment_Summary").getAsJsonArray().get(0).getAsJsonObject();
                                            if (response.body().get("data").getAsJsonObject().has("Payment_Details")) {
                                                JsonArray paymentDetails = response.body().get("data").getAsJsonObject().get("Payment_Details").getAsJsonArray();
                                                order.setTmcPaymentDetails(paymentDetails.toString());
                                            }
                                            if (paymentJson.has("ReceiptNumber"))
                                                order.setServiceRequest(paymentJson.get("ReceiptNumber").getAsString());
                                            if (paymentJson.has("WardName"))
                                                order.setWardNumber(paymentJson.get("WardName").getAsString());
                                            if (paymentJson.has("ApplicantName"))
                                                order.setApplicantName(paymentJson.get("ApplicantName").getAsString());
                                            // The JSON is serialized before the print count is
                                            // reset to 0. The stored copy therefore keeps the
                                            // earlier count, while the order object passed to
                                            // updateOrderJson and printOrder carries 0.
                                            String orderJson = GsonFactory.getGson().toJson(order);
                                            try {
                                                order.setNumReceiptPrints(0);
                                                OrderRepository.updateOrderJson(orderJson, order);
                                                ((MainActivity) getActivity()).printOrder(order, false);
                                            } catch (Exception ex) {
                                                ErrorHelper.LogD("Exception", ex.getMessage());
                                            }
                                        }
                                    }
                                }
                            } else if (response.body().has("status") && !response.body().get("status").getAsBoolean() && response.body().has("message")) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (isAPIRequest)
                            ((MainActivity) getActivity()).hideProgress();
                        if (isUpdateDetails)
                            ((MainActivity) getActivity()).hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connection Available");
        }

    }

    private void showDatePicker() {
        String initialDate = CommonUtils.getFormattedDate("dd-mm-yyyy");
        datePickerDialog = new DatePickerDialog(getActivity(), initialDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int year, int month, int day) {
                datePickerDialog.dismiss();
                String selectedDate = CommonUtils.getNewReadableDate(year, month, day);
                etDate.setText(selectedDate);
                // Delayed 500 ms so the keyboard is hidden after the picker has been dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                }, 500);

            }
        });
        datePickerDialog.show();
    }

    /**
     * isAdded guards the delayed call, which can run after the fragment has been detached. Any
     * exception is swallowed on purpose so that a missing view cannot crash the caller.
     */
    private void hideKeyboard() {
        try {
            if (isAdded()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        finishOnExit = ((MainActivity) getActivity()).isQuickBill();
        // Matched by substring on the manufacturer and model name. Only that device initialises
        // the pinpad services.
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000")) {
            ServiceManager.getInstence().init(getActivity());
            DeviceConfig.getInstance().init(getActivity());
            DeviceConfig.getInstance().setPinpadVersion(4);
        }
        if (AppPreferences.getAllowMultipleReplicationOfOrders()) {
            rlOrderReplication.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
        }
        // Signed decimal entry is allowed only when final amounts are not rounded. Otherwise the
        // input type from the layout is kept.
        if (!AppPreferences.getRoundFinalAmount(getContext()))
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Without arguments, isAutoSubmit stays false and fragmentType stays 0. Both are read
        // before the click listeners are attached.
        if (getArguments() != null) {
            isAutoSubmit = getArguments().getBoolean("isForSplitPayment");
            fragmentType = getArguments().getInt("type");
        }
        setupClickListeners();

        try {
            // Two columns by default and three on tablets with DLF integration. The spacing
            // decoration must use the same span count as the grid.
            int spanCount = 2;
            if (AppPreferences.getEnableDlfIntegration() && getResources().getBoolean(R.bool.isTabLayout)) {
                spanCount = 3;
            }
            rvPayemntTypes.setLayoutManager(new GridLayoutManager(requireContext(), spanCount, GridLayoutManager.VERTICAL, false));
            rvPayemntTypes.addItemDecoration(
                    new SpacingItemDecoration(spanCount, getResources().getDimensionPixelSize(R.dimen.medium), false));
            // Adapter setup runs inside the try, so a failure is logged and the rest of the setup
            // still runs.
            setPaymentAdapter();
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        updateBillingUserVisibility();
        checkManageDayAndBatch();
        if (CommonUtils.isIndustrySpa() && QBApp.getInstance().getAppointment() != null) {
            tvNewSale.setText(getString(R.string.new_appointment));
        }else{
            tvNewSale.setText(getString(R.string.new_sale));
        }
        boolean partialOrderExists = false;
        if (((MainActivity) getActivity()).isFineDine() && !((MainActivity) getActivity()).isOnLineOrder()) {
            tvPrintBill.setVisibility(View.VISIBLE);
        }
        // For a fine-dine split payment, this replaces the new sale or appointment label set above
        // with "Done".
        if (isAutoSubmit && ((MainActivity) getActivity()).isFineDine()) {
            tvNewSale.setText("Done");
            tvSplitBill.setVisibility(View.GONE);
        }
        // Partial payments are loaded before the amount is recalculated. refreshRemainingAmount
        // and updatePaymentViews run only after the totals and the customer name are set.
        if (((MainActivity) getActivity()).isPartialOrderExists()) {
            partialOrderExists = true;
            setPartialOrderValues();
        }
        // A fixed-price sale takes its totals from the activity and skips both the recalculation
        // and the proforma payments.
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).isFixedPriceSaleShowing()) {
                calculateOpenBillValues(((MainActivity) getActivity()).getFixedPriceValues());
            } else {
                recalculateAmount(false);
                if (((MainActivity) getActivity()).isOnLineOrder()) {
                    applyPiPayments();
                }
            }
        }
        updateCustomerName(false);
        if (partialOrderExists) {
            refreshRemainingAmount();
            updatePaymentViews();
        }

        tvRetrunAmount.setVisibility(View.GONE);
        ((MainActivity) getActivity()).lockDrawer();
        // When items are low in stock, the warning is shown and the page goes back one second
        // later. The sale cannot continue from here.
        if (AppPreferences.getEnableInventorySyncOnDevice() && AppPreferences.getEnableStockAlert(getActivity())) {
            String lowStockItems = checkInventoryData();
            if (!StringUtils.isEmpty(lowStockItems)) {
                AlertDialogWindow.showDialog(getContext(),
                        getContext().getString(R.string.low_quantity_header),
                        getContext().getString(R.string.low_quantity_message_without_quantity)
                                + "\n" + CommonUtils.removeLastChar(lowStockItems.toString()), R.drawable.ic_info);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).onBackPressed();
                    }
                }, 1000);
            }
        }
        tvRemoveTaxesOnBill.setVisibility(AppPreferences.getRemoveTaxesOnBill() ? View.VISIBLE : View.GONE);
    }

    /**
     * A day that is not open takes priority and opens the dialog. The batch view opens only when
     * the day is already open, batch opening is enabled and no batch is open. After the dialog
     * succeeds, the batch view also depends on shouldOpenBatch.
     */
    public void checkManageDayAndBatch() {
        if (AppPreferences.getManageDayAndBatchStatus(getActivity()) && !StoreDayDb.dayAlreadyOpen()) {
            new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean openBatch) {
                    if (AppPreferences.shouldOpenBatch()) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openBatchView(false);
                        }
                    }
                }

                // When sync is mandatory, cancelling shows the dialog again. The page is still
                // closed right after, so both happen.
                @Override
                public void onCancelListener() {
                    if (AppPreferences.getIsMandatorySync()) {
                        checkManageDayAndBatch();
                    }
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).closeNewPaymentPage();
                    }
                }

                @Override
                public void openCashDeclarationPage(boolean isOpeningBalance, String remarks, StoreBatch storeBatch) {


                }
            }).showDayOpenDialog(requireActivity());
        } else if (AppPreferences.shouldOpenBatch() && AppPreferences.getManageDayAndBatchStatus(getActivity()) && StoreDayDb.dayAlreadyOpen() && !BatchStore.batchAlreadyOpen()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openBatchView(false);
            }
        }
    }

    private void applyPiPayments() {
        try {
            PaymentTypeInfo paymentType = null;
            List<PaymentTypeInfo> paymentTypeList = PaymentTypeDao.getPaymentTypes();
            List<ProformaInvoiceRecord> list = ((MainActivity) getActivity()).getPiPaymentList();
            if (list.size() > 0) {
                for (int i = 0; i < paymentTypeList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        // Keys match ignoring case. For every match, the selected type and the
                        // amount field are overwritten before setAmountDetails reads the field
                        // back. Each matching record becomes its own entry, flagged true as a
                        // proforma payment.
                        if (paymentTypeList.get(i).getKey().equalsIgnoreCase(list.get(j).getPaymentType())) {
                            paymentType = paymentTypeList.get(i);
                            selectedPaymentType = paymentTypeList.get(i);
                            etAmount.setText(String.valueOf(list.get(j).getAmount()));
                            setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), "", "",
                                    list.get(j).getTransactionID(), "", "", list.get(j).getExpDate(), ""
                                    , "", false, false, "", false, "", true);
                        }
                    }
                }
                // Runs after the loop, so paymentType is the last payment type, in PaymentTypeDao
                // order, that matched any record. If nothing matched, selectedPaymentType becomes
                // null here. The rest of payableAmount then goes in as one entry whose last flag
                // is false.
                if (!StringUtils.isEmpty(((MainActivity) getActivity()).getExternalOrderID()) && payableAmount > 0.0) {
                    selectedPaymentType = paymentType;
                    etAmount.setText(String.valueOf(payableAmount));
                    setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), "", "",
                            "", "", "", "", ""
                            , "", false, false, "", false, "", false);
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * Stores the caller's Order object itself. fetchReceiptDetails later changes its fields in
     * place.
     */
    public void setFineDineOrder(Order order) {
        this.order = order;
    }

    private void updateBillingUserVisibility() {
        if (AppPreferences.getShowBillingUserOnPayment(getActivity())) {
            llBillingUser.setVisibility(View.VISIBLE);
        } else {
            llBillingUser.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list itself, without copying it.
     */
    public void setCartItemList(List<OrderItem> items) {
        orderItems = items;
    }

    // Drops pocket and bank discount types, keeps loyalty only in payment mode and puts MySquare first
    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> typeList) {

        List<PaymentTypeInfo> updatedTypes = new ArrayList<>();

        for (PaymentTypeInfo typeInfo : typeList) {
            if (typeInfo.getKey().equalsIgnoreCase("PAYMENT_POCKET")) {

            } else if (typeInfo.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                // A null loyalty config drops the loyalty type. The mode is compared ignoring
                // case.
                if (loyaltyConfig != null && loyaltyConfig.getLoyaltyMode().equalsIgnoreCase("payment"))
                    updatedTypes.add(typeInfo);
            } else if (typeInfo.getKey().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                // Inserted at index 0, so if several such keys occur, the last one ends up first.
                updatedTypes.add(0, typeInfo);
            } else if (typeInfo.getKey().equalsIgnoreCase("PAYMENT_BANKDISCOUNT")) {

            } else {
                updatedTypes.add(typeInfo);
            }
        }

        return updatedTypes;
    }
}
