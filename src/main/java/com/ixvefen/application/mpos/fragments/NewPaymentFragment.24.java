package com.ixvefen.application.mpos.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiClient;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements
        MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";
    ProgressDialog progressDialog;


    double longitude;

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    List<CurrencyInfo> paymentList;

    double changeAmount;
    Bitmap bitmap;

    LoyaltyConfig loyaltyConfig;

    int billCount;

    String lastReference;

    List<PaymentTypeInfo> paymentModes;
    private double payableAmount;
    private PaymentTypeInfo selectedPaymentType;
    private Order order;
    private List<OrderPayment> orderPayments;
    private List<Remark> remarkList;
    double netBill;

    private List<OrderItem> orderItems;
    boolean isProcessing;

    /**
     * Starts an external payment app by deep link for the given amount, or falls back to
     * collectPaymentDetails() without launching anything. When several wallet payments exist, the
     * last food or gift wallet entry wins both the amount and the sub-wallet tag.
     */
    private void launchPaytmPayment(String refID, double amount, boolean showPayCompleteOption) {
        String subWalletInfo = "";
        // Holds the amount of the last wallet payment found (food or gift)
        double walletAmount = 0;
        for (OrderPayment orderPayment : orderPayments) {
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                if (orderPayment.getCardType().equalsIgnoreCase("Food Wallet")) {
                    walletAmount = orderPayment.getAmount();
                    subWalletInfo = "FOOD:" + (int) (walletAmount * 100);
                } else if (orderPayment.getCardType().equalsIgnoreCase("Gift Wallet")) {
                    walletAmount = orderPayment.getAmount();
                    subWalletInfo = "GIFT:" + (int) (walletAmount * 100);
                }
            }
        }
        // With the pay-complete option, a wallet split or a non-integrated system means payment
        // details are collected here instead of handing off to the payment app.
        if (showPayCompleteOption && (!StringUtils.isEmpty(subWalletInfo) || !CurrencyChangeCalculator.getSystemIntegrated())) {
            collectPaymentDetails();
            return;
        } else {
            try {
                String paytmPackageName = "com.paytm.pos";
                Intent launchIntent = this.getActivity().getPackageManager().getLaunchIntentForPackage(paytmPackageName);

                // A null intent means the package is not installed; nothing is launched and no
                // message is shown.
                if (launchIntent != null) {

                    // Amounts go in the smallest currency unit, truncated by the int cast, and
                    // include the wallet part. For example, amount 120.00 with a 30.00 food wallet
                    // gives amount=15000 and subWalletInfo=FOOD:3000.
                    String requestUrl = "paytmedc://paymentV2?callbackAction=com.paytm.pos.payment.CALL_BACK_RESULT&stackClear=false&callbackPkg=com.ixvefen.application.mpos&callbackDl=sampledeeplink://payment"
                            + "&amount=" + ((int) ((amount * 100) + (walletAmount * 100)));
                    requestUrl += "&orderId=" + refID;
                    requestUrl += "&requestPayMode=QR";
                    if (!StringUtils.isEmpty(subWalletInfo)) {
                        requestUrl += "&subWalletInfo=" + subWalletInfo;
                    }

                    ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + requestUrl);
                    ApiLogger.INSTANCE.printData("Paytm UPI Payment Request", requestUrl);
                    launchIntent.putExtra("deeplink", requestUrl);
                    this.getActivity().startActivity(launchIntent);
                }

            } catch (Exception e) {
                CommonUtils.showToastLong(this.getActivity(), "No application can handle this request." + " Please install a webbrowser");
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Expands each BUNDLE item into its child items from the app's bundle map; other items pass
     * through unchanged. Every bundle's sub ID must have a map entry, because addAll(null) throws
     * NullPointerException.
     */
    public List<OrderItem> getFinalOrderItemList() {
        List<OrderItem> finalOrderItemList = new ArrayList<>();
        for (OrderItem orderItem : orderItems) {

            // Case-sensitive match, so "bundle" in another case is kept as a normal item.
            if (orderItem.getProductType().equals("BUNDLE")) {
                //Add The bundle child products to the order items list;
                finalOrderItemList.addAll(QBApp.getInstance().getProductBundleHashMap().get(orderItem.getBundleSubID()));
            } else {
                //Add the normal product;
                finalOrderItemList.add(orderItem);
            }
        }
        return finalOrderItemList;
    }


    /**
     * Decides off the main thread whether the customer may be changed, then either opens the
     * customer screen or explains why not.
     */
    private class CustomerChangeCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded() && !isRemoving()) {
                progressDialog = new ProgressDialog(getContext(), 5);
                progressDialog.setCanceledOnTouchOutside(false);

                progressDialog.setMessage(getString(R.string.please_wait));
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isApplied = false;
            for (OrderItem orderItem : orderItems) {
                // A membership ID of -1 means no membership; any other value on any item blocks
                // the change.
                if (orderItem.getMembershipTracker().getMembershipID() != -1) {
                    isApplied = true;
                    break;
                }
            }

            return isApplied;
        }

        @Override
        protected void onPostExecute(Boolean isMembershipApplied) {
            // The task can finish after the fragment is detached, so the UI is only touched while
            // it is still added.
            if (isAdded() && !isRemoving()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Every blocking case shows the same message: membership applied, an appointment,
                // a credit-note payment or an online order. Only when none holds is the customer
                // screen opened.
                if (isMembershipApplied) {
                    CommonUtils.showToast(getString(R.string.cant_change_customer));
                } else if (QBApp.getInstance().getAppointment() != null) {
                    CommonUtils.showToast(getString(R.string.cant_change_customer));
                } else if (isCreditNotePaymentAdded()) {
                    CommonUtils.showToast(getString(R.string.cant_change_customer));
                } else if (((MainActivity) getActivity()).isOnLineOrder()) {
                    CommonUtils.showToast(getString(R.string.cant_change_customer));
                } else {
                    QBApp.getInstance().sendFirebaseEvent("PaymentPage", "add_customer_click_payment", "Clicked on add customer icon from payment page");
                    ((MainActivity) getActivity()).showCustomerFragment(isProcessing);
                }
            }
        }
    }

    private class PineLabResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // The response text is read from the message bundle under QBApp.W. Parse errors
                // are logged and do not stop the rest of the handler.
                String response = msg.getData().getString(QBApp.W);
                ApiLogger.INSTANCE.printData("Pine Lab Payment Response", response);
                ParseJSON(response);
                if(CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("Pax e700")){
                    JsonObject successData = new JsonObject();
                    successData.addProperty("success", "yes");
                    ((MainActivity) getActivity()).requestToCustomer(successData, "8000", false, false);
                }
            }
            catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            if(CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("Pax e700")){
                JsonObject successData = new JsonObject();
                successData.addProperty("success", "yes");
                QBApp.getInstance().requestToCustomer(successData, "8000", false, false);
            }
        }
    }

    /**
     * Loads ORDER remarks in the background and shows the first one when default remarks are
     * enabled. An empty or null list leaves the label unchanged.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null) {
                if (remarkList.size() > 0) {
                    tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                }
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    /**
     * Releases a voucher on the server, keyed by the payment's transaction ID. The local payment
     * is only removed after a 200 or 201 reply.
     */
    public void unblockVoucherApi(OrderPayment orderPayment) {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("voucherCode", orderPayment.getTransactionID());

        if (CommonUtils.isConnectedToInternet(getContext())) {
            BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getResources().getString(R.string.sending));
            busyDialog.show();
            ApiClient.getClientAPIService().unblockVoucher(AppPreferences.getChainID(getContext()), requestObject).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    busyDialog.dismiss();
                    if (response.code() == 200 || response.code() == 201) {
                        if (!StringUtils.isEmpty(response.body().getMessage())) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                        // The voucher's value returns to the amount due. For example, 200.00 due
                        // with a 50.00 voucher becomes 250.00.
                        payableAmount = payableAmount + orderPayment.getAmount();
                        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                        orderPayments.remove(orderPayment);
                        updatePaymentViews();
                        setNearestNumber(payableAmount);
                        tvConfirmPaymentButton.setEnabled(true);
                    } else {
                        // Message priority: a body message with status false, then a "message"
                        // field in the error body, then a generic message.
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                if (error.has("message")) {
                                    CommonUtils.showToast((String) error.get("message"));
                                }
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    busyDialog.dismiss();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Asks the server for a share text for this order and opens the share chooser with it.
     */
    private void sendOrderShareMessage() {
        final BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getResources().getString(R.string.sending));
        busyDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("orderID", order.getOrderID());
        // With no customer on the order, the fixed number 9999999999 is sent as the phone.
        object.addProperty("phone", order.getCustomerList().size() > 0 ?
                ((Customer) order.getCustomerList().get(0)).getPhone() : "9999999999");
        object.addProperty("appShare", 1);

        ApiClient.getClientAPIService().sendShareOrderMessage(AppPreferences.getChainID(getActivity()), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    busyDialog.dismiss();
                    shareMessage(response.body());
                } else {
                    if (busyDialog != null && busyDialog.isShowing()) {
                        busyDialog.dismiss();
                    }
                    ErrorHelper.LogD("Api fail", response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (busyDialog != null && busyDialog.isShowing()) {
                    busyDialog.dismiss();
                }
                ErrorHelper.LogD("onFailure", t.getMessage());
            }
        });
    }


    /**
     * The response must carry a "message" field. If no activity can take the chooser, the
     * exception is only logged.
     */
    private void shareMessage(JsonObject item) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.get("message").getAsString());
        // Puts the chooser in a new task when it is started from a non-activity context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
        } catch (Exception e) {
            ErrorHelper.LogD("error", e.getMessage());
        }
    }

    /**
     * Returns true when a voucher payment with this barcode is already on the order. The type
     * match ignores case; the barcode match is exact.
     */
    private boolean hasVoucherPayment(String barcode) {
        boolean hasVoucherPayment = false;
        for (OrderPayment orderPayment : orderPayments) {
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER") && orderPayment.getTransactionID().equals(barcode)) {
                hasVoucherPayment = true;
                break;
            }
        }
        return hasVoucherPayment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Selection callbacks from SelectionDialog that this screen does not use; they are empty so
     * the listener interface is met.
     */
    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupList) {

    }

    @Override
    public void onBrandSelection(Brand selectedBrand) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String employeeNAME) {

    }

    @Override
    public void onTaxSelection(List<Tax> item) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroup) {

    }

    @Override
    public void onCategorySelection(int categoryID, String categoryNAME) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit data) {

    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> responses, HashMap<String, String> jsonKeys) {

    }

    public void parseWatchDataResponse(int requestCode, Intent data) {

    }

    private void addPaymentEntry(int paymentTypeId, String referenceNumber, double amount){
    }

}
