package com.ixvefen.application.mpos.fragments;

import android.accounts.Account;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener{


    public static String TAG = "NewPaymentFragment";
    private long lastClickTime;

    /**
     * "NONE" means no payment type has been chosen yet.
     */
    private String paymentType = "NONE";
    private double payableAmount;

    private String creditSaleType = "CREDIT SALE";
    private String loyaltyPaymentName = "LOYALTY PAYMENT";
    private String creditNotePaymentType = "CREDIT NOTE PAYMENT";

    public boolean isPaymentInProgress;

    private List<OrderPayment> orderPayments;


    double convertedAmount ;
    double changeAmount ;
    private int callbackCount ;
    LoyaltyConfig loyaltyConfig;
    Account userAccount;
    int billCount ;


    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;

    @BindView(R.id.layout_manual_upi)
    RelativeLayout rlManuaUPIDetails;

    @BindView(R.id.etBranchName)
    EditText etBranchName;
    @BindView(R.id.etBankName)
    EditText etBankName;
    @BindView(R.id.etBankCode)
    EditText etBankCode;
    @BindView(R.id.currencySummary)
    LinearLayout currencySummary;
    @BindView(R.id.mainAmountReceived)
    RelativeLayout mainAmountReceived;
    Bitmap bitmap;
    @BindView(R.id.layoutCurrencySpinner)
    LinearLayout layoutCurrencySpinner;
    private PaymentTypeInfo selectedPaymentType;
    List<PaymentConfig> paymentDetails;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    private Snackbar errorSnackbar;

    private Employee employee;
    double longitude;
    Boolean enableFlag;
    Boolean autoSendFlag;
   Boolean amountConfirmed;

    double deliveryCharge, grossBill;
    String reference;

    /**
     * This task loads the ORDER remarks off the main thread. The first remark is shown only when
     * default remarks are enabled and the list is not empty.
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
        protected void onPostExecute(Void result) {
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(result);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        /**
         * This field must be set before execute(), because onPreExecute dereferences it to reach
         * the activity.
         */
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


    private void selectPaymentMode(PaymentTypeInfo mode) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        setInputButtonVisiblity(true);
        etAmount.setText("");

        // If any configured payment for this mode goes through the PAYPHI aggregator, a customer
        // must be attached first. This check runs before any view state is reset.
        if(paymentDetails.stream().anyMatch(i -> isPayPhiPayment(mode, i)) && (QBApp.getInstance().getCustomerList()== null || QBApp.getInstance().getCustomerList().isEmpty())){
            showAddCustomerSnackbar(false);
            return;
        }

        // A new mode cancels a confirmed amount and brings back the amount-entry layout in place
        // of the currency summary.
        if(amountConfirmed){
            amountConfirmed = false;
            currencySummary.setVisibility(View.GONE);
            mainAmountReceived.setVisibility(View.VISIBLE);
        }

        // Currency conversion applies only to cash, and every other mode hides the currency
        // spinner.
        if (AppPreferences.getEnableCurrencyConversion() && mode.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
            enableFlag = false;
            autoSendFlag=false;
            setupCurrencySpinner();
        } else {
            layoutCurrencySpinner.setVisibility(View.GONE);
        }

        if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
            ((MainActivity) getActivity()).iMinCustomerLcdText("Payment Mode : \n" + mode.getPaymentTypeDisplayName(), 15);
        }
        if (errorSnackbar != null && errorSnackbar.isShown())
            errorSnackbar.dismiss();
        if (mode.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
            // Credit needs the first customer in the list to have a non-empty phone. Otherwise the
            // mode and the credit-sale payment type are stored before the add-customer prompt.
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone().length() > 0) {
                selectPaymentOption(mode);
            } else {
                selectedPaymentType = mode;
                paymentType = creditSaleType;
                showAddCustomerSnackbar(false);
            }
        }  else if (mode.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") && orderPayments.size() > 0) {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_charge_partial_error));
        }
        else if (mode.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
            // No-charge always settles the full payable amount. The ENABLE_NO_CHARGE permission is
            // checked only when MySquare is disabled.
            if(AppPreferences.isEnableMySquare()){
                etAmount.setText(payableAmount+"");
                selectedPaymentType=mode;
                makeMySquarePay();
            }else if (CommonUtils.checkPermissions("ENABLE_NO_CHARGE", employee)) {
                selectedPaymentType = mode;
                etAmount.setText(payableAmount + "");
                collectPaymentDetails();
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
            }
        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_PAYU_SMS_LINK") && QBApp.getInstance().getCustomerList().size() < 1) {
            showAddCustomerSnackbar(false);
        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {

            if (AppPreferences.getLoyaltyModule()) {
                // Only one loyalty payment is allowed per order.
                if (!isLoyaltyPaymentAdded()) {
                    if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone().length() > 0) {
                        selectedPaymentType = mode;
                        if (getActivity() instanceof MainActivity) {
                            // A minimum of 0 means no minimum. With a minimum of 500 and a gross
                            // bill of 400, the minimum-amount message is shown instead of the
                            // loyalty screen.
                            if (loyaltyConfig != null && loyaltyConfig.getMinimumOrderValueToRedeemPoints() != 0 && loyaltyConfig.getMinimumOrderValueToRedeemPoints() > grossBill) {
                                com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + loyaltyConfig.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                            } else {
                                ((MainActivity) getActivity()).showLoyaltyFragment(payableAmount);
                            }
                        }
                    } else {
                        if (loyaltyConfig != null && loyaltyConfig.getMinimumOrderValueToRedeemPoints() != 0 && loyaltyConfig.getMinimumOrderValueToRedeemPoints() > deliveryCharge) {
                            com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + loyaltyConfig.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            selectedPaymentType = mode;
                            paymentType = loyaltyPaymentName;
                            showAddCustomerSnackbar(false);
                        }
                    }
                } else {
                    CommonUtils.showToast(getContext(),"Please Remove Loyalty Payment");
                }
            } else {
                AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required),getString(R.string.supscription_message), R.drawable.ic_info);
            }
        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {

            // Like credit, a credit note needs a customer with a phone. The current partial
            // payments are passed along so the credit-note screen can account for them.
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone().length() > 0) {
                selectedPaymentType = mode;
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showCreditNotePaymentFragment(payableAmount, callbackCount, orderPayments);
                }
            } else {
                selectedPaymentType = mode;
                paymentType = creditNotePaymentType;
                showAddCustomerSnackbar(false);
            }

        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {

            // Wallet details are entered by hand unless the mode is system-integrated and the
            // device is Pine POS or the terminal is ePOS. In that case the user chooses between
            // online and other entry.
            if((!StringUtils.isPinePos()&&!AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS"))||!mode.getSystemIntegrated()){
                layoutWalletDetails.setVisibility(View.VISIBLE);
                selectPaymentOption(mode);
            }else {
                GenericDialog.showWalletTypeDialog(getContext(), new GenericDialog.SingleClick() {
                    @Override
                    public void onClick(boolean isContinued, String msg) {
                        // Online wallet payment uses the card view and hides both the manual
                        // details and the input buttons.
                        if(msg.equalsIgnoreCase("online")){
                            layoutWalletDetails.setVisibility(View.GONE);
                            setInputButtonVisiblity(false);
                            updateCardPaymentView();
                            selectPaymentOption(mode);

                        }else{
                            layoutWalletDetails.setVisibility(View.VISIBLE);
                            selectPaymentOption(mode);
                        }
                    }
                });

            }
        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            updateCardPaymentView();
            setInputButtonVisiblity(false);
            selectPaymentOption(mode);
        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
            // The manual UPI panel needs both the preference and the employee permission. The mode
            // is selected either way.
            if (AppPreferences.getEnableManualUPIDetailCapture() && CommonUtils.checkPermissions("ENABLE_MANUAL_UPI_CAPTURE", employee))
                rlManuaUPIDetails.setVisibility(View.VISIBLE);

            selectPaymentOption(mode);
        } else if (mode.getKey().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
            // When MySquare is disabled, this mode does nothing.
            if(AppPreferences.isEnableMySquare()){
                etAmount.setText(payableAmount+"");
                selectedPaymentType=mode;
                makeMySquarePay();
            }
        }
        else {
            selectPaymentOption(mode);
        }

    }

    /**
     * Both the payment mode and the aggregator name are compared case-insensitively.
     */
    private static boolean isPayPhiPayment(PaymentTypeInfo mode, PaymentConfig i) {
        return i.getPaymentMode().equalsIgnoreCase(mode.getKey()) && i.getPaymentAggregator().equalsIgnoreCase("PAYPHI");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty result array means the request was interrupted rather than answered, so the
            // location permission is requested again.
            if (grantResults.length <= 0) {
                requestLocationPermission();
            }
        }
    }

    /**
     * The check is case-insensitive, and it returns false for an order with no payments.
     */
    public boolean isLoyaltyPaymentAdded() {
        for (OrderPayment orderPayment : orderPayments) {
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                return true;
            }
        }
        return false;

    }

    /**
     * GONE is used rather than INVISIBLE so that the hidden buttons give up their layout space.
     */
    public void setInputButtonVisiblity(boolean visible){
        if(visible){
            tvInputFirst.setVisibility(View.VISIBLE);
            tvInputSecond.setVisibility(View.VISIBLE);
            tvInputThird.setVisibility(View.VISIBLE);
        }else{
            tvInputFirst.setVisibility(View.GONE);
            tvInputSecond.setVisibility(View.GONE);
            tvInputThird.setVisibility(View.GONE);
        }
    }

    private void fetchBankInfo(String ifscCode) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            ((MainActivity) getActivity()).showProgress("Fetching Bank Info . . .", false);
            // The progress indicator is hidden in both the response and the failure callbacks, so
            // every request path clears it.
            ApiServiceFactory2.getBankInfoUsingIfsc().getBankInformationThroughIfscCode(ifscCode).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    try {
                        if (response.isSuccessful() && response.code() == 200 && response.body() != null) {

                            // Each field is filled only when its key is present, so any key that
                            // is absent leaves the earlier text in place.
                            if (response.body().has("BRANCH")) {
                                etBranchName.setText(response.body().get("BRANCH").getAsString());
                            }
                            if (response.body().has("BANK")) {
                                etBankName.setText(response.body().get("BANK").getAsString());
                            }
                            if (response.body().has("BANKCODE")) {
                                etBankCode.setText(response.body().get("BANKCODE").getAsString());
                            }

                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available ");
        }
    }


}
