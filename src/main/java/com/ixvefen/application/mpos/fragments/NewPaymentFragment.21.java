package com.ixvefen.application.mpos.fragments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.ixvefen.application.EposPayment;
import com.ixvefen.application.mpos.ImarkDynamicQR;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.WorldLinePayment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPaymentFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = "NewPaymentFragment";


    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.et_amount)
    EditText etAmount;

    /**
     * This is static and shared by every instance. The Done handlers at 331 and 337 read it when
     * pressed, not when their dialog was built.
     */
    public static String currentOrderId;
    private List<OrderItem> orderItems;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    private PaymentTypeInfo selectedPaymentType;
    /**
     * Set while part of the order is unpaid or a restored transaction awaits its result;
     * refreshRemainingAmount clears it when the payments match payableAmount.
     */
    public boolean isPaymentInProgress;
    private double payableAmount;
    double convertedAmount;
    private List<OrderPayment> orderPayments;
    /**
     * This counter is appended to the references built at 242 and 483, so the reference sent
     * changes as the count rises.
     */
    private int callbackCount;
    LoyaltyConfig loyaltyConfig;

    List<PaymentConfig> paymentDetails;
    Dialog dialog;

    PaymentDialogs paymentDialog;
    ProgressDialog progressDialog;
    List<PaymentTypeInfo> paymentModes;
    static Handler handler2;
    Runnable pendingRunnable;
    String remarkText;
    Bitmap bitmap;
    boolean isProcessing;


    /**
     * Reads ORDER remarks off the main thread; the view is written only in onPostExecute, which
     * runs on the UI thread.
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

            // The first remark is filled in only when the default-remarks preference is on and the
            // list is non-empty; a null or empty list leaves the field untouched.
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0)
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());

            super.onPostExecute(aVoid);
        }
    }


    /**
     * The fragment field must be set before execute, because onPreExecute dereferences it to reach
     * MainActivity.
     */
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
     * Rebuilds the screen from the order left in progress, if there is one. It refills cart,
     * customer and open-bill state, marks a payment as in progress, then resumes whichever pending
     * check matches the stored transaction type or terminal. The checks are independent ifs, so
     * more than one can run for one order. Any exception is only logged, which leaves the state
     * partly restored.
     */
    public void setPartialOrderValues() {
        try {
            Order inProgressOrder = OrderRepository.getInProgressOrder();

            if (inProgressOrder != null) {
                // The list is cleared and refilled in place, so every holder of this same list
                // object sees the restored items.
                orderItems.clear();
                orderItems.addAll(inProgressOrder.getProductsList());
                QBApp.getInstance().setCartItems(orderItems);
                QBApp.getInstance().setCustomerList(inProgressOrder.getCustomerList());

                QBApp.getInstance().setOpenBill(inProgressOrder.getOpenBill());
                ((MainActivity) getActivity()).setLastProformaID(inProgressOrder.getPINumber());
                ((MainActivity) getActivity()).setDeliveryPlatform(inProgressOrder.getDeliveryPlatform());
                ((MainActivity) getActivity()).setExternalOrderID(inProgressOrder.getExternalOrderID());
                ((MainActivity) getActivity()).setOnlineOrder(inProgressOrder.getOnlineOrder());

                isPaymentInProgress = true;
                // A user name of "UPI" or "BQR" resumes through a time-out dialog that re-polls
                // status. Any other name resumes the card payment with the stored transaction ID
                // and amount.
                if (inProgressOrder.isPielabCloud()) {
                    if (inProgressOrder.getUserName().equalsIgnoreCase("UPI") || inProgressOrder.getUserName().equalsIgnoreCase("BQR")) {
                        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {

                            // This list is positional, and indexes 0 and 5 both hold the consumer
                            // number. Reordering the adds changes what setUppclValues finds at
                            // each index.
                            List<String> listValue = new ArrayList<>();
                            listValue.add(0, inProgressOrder.getConsumerNumber());
                            listValue.add(1, inProgressOrder.getUPPCLBillID());
                            listValue.add(2, inProgressOrder.getConnectionType());
                            listValue.add(3, inProgressOrder.getUppclDiscom());
                            listValue.add(4, inProgressOrder.getUppclDivisionName());
                            listValue.add(5, inProgressOrder.getConsumerNumber());

                            ((MainActivity) getActivity()).setUppclValues(listValue);
                        }
                        // The dialog title below reads selectedPaymentType.getKey() when the call
                        // is made; a null selectedPaymentType there throws into the outer catch.
                        getSelectedAccountType(inProgressOrder.getUserName().equalsIgnoreCase("UPI") ? "PAYMENT_UPI" : "PAYMENT_BHARATQR");
                        // This prevents a second time-out dialog from opening while one from an
                        // earlier restore is still showing.
                        if (!GenericDialog.isPineTimeOutDialogShowing())
                            GenericDialog.pineLabTimeOutDialog(getContext(), String.valueOf(inProgressOrder.getPinelabAmount()), new GenericDialog.DialogClick() {
                                @Override
                                public void onDone(Dialog dialog) {
                                    PinelabPaymentStatus(inProgressOrder.getPineLabTransactionID(), inProgressOrder.getPinelabAmount());
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    // Cancelling deletes the stored partial order, so this
                                    // transaction is not offered again on the next restore.
                                    OrderRepository.deletePartialOrder();
                                    dialog.dismiss();
                                }
                            }, selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") ? "Bharat QR Payment" : "UPI Payment", "Trans ID: " + inProgressOrder.getPineLabTransactionID());
                    } else {
                        getSelectedAccountType("PAYMENT_CARD");
                        startPineLabsCardPayment(inProgressOrder.getPineLabTransactionID(), String.valueOf(inProgressOrder.getPinelabAmount()));
                    }
                }

                if (inProgressOrder.getEposTxnType() == 2001) {
                    etAmount.setText("" + inProgressOrder.getPinelabAmount());
                    getSelectedAccountType("PAYMENT_PAYU_SMS_LINK");
                    // A dialog is built only when none exists. A repeated restore does not stack a
                    // second one, and a dialog opened by an earlier branch also blocks this one.
                    if (paymentDialog == null) {
                        currentOrderId = inProgressOrder.getPineLabTransactionID();

                        paymentDialog = new PaymentDialogs();
                        paymentDialog.show(getActivity(), String.valueOf(inProgressOrder.getPinelabAmount()), "PENDING", new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                if (CommonUtils.isConnectedToInternet(getActivity()))
                                    checkPaymentStatus(inProgressOrder.getPineLabTransactionID(), true);
                                else
                                    CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));

                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                // This type is resumed only when some configuration's aggregator equals PAYPHI,
                // ignoring case; with no configurations nothing is resumed.
                if (inProgressOrder.getEposTxnType() == 84450) {
                    if (paymentDetails != null && paymentDetails.size() > 0) {
                        Optional<PaymentConfig> paymentOp = paymentDetails.stream().filter(config -> {
                            return (config.getPaymentAggregator().equalsIgnoreCase("PAYPHI"));
                        }).findAny();
                        if (paymentOp.isPresent()) {
                            PaymentConfig paymentConfig = paymentOp.get();
                            etAmount.setText("" + inProgressOrder.getPinelabAmount());
                            // The first recorded payment's type is used; with no payments, the
                            // terminal name is passed instead.
                            if (inProgressOrder.getPaymentList() != null && inProgressOrder.getPaymentList().size() > 0) {
                                getSelectedAccountType(inProgressOrder.getPaymentList().get(0).getPaymentType());
                            } else {
                                getSelectedAccountType(inProgressOrder.getPaymentTerminal());

                            }

                            if (paymentDialog == null) {
                                String transactionId = inProgressOrder.getPineLabTransactionID();
                                // The ID is the next generated ID plus "-" and callbackCount, and
                                // every dash is stripped before it is sent below. For example "A1"
                                // with count 3 becomes "A1-3" and is sent as "A13".
                                String orderId = CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount;
                                paymentDialog = new PaymentDialogs();
                                paymentDialog.checkPaymentStatusForWorldLine(getActivity(), inProgressOrder.getPinelabAmount(), "", transactionId, new GenericDialog.DialogClick() {
                                    @Override
                                    public void onDone(Dialog dialog) {
                                        // Done does something only when the order has a customer,
                                        // because the first customer's phone number is sent with
                                        // the check.
                                        if (inProgressOrder.getCustomerList() != null && inProgressOrder.getCustomerList().size() > 0) {
                                            WorldLinePayment.with(getActivity(), String.valueOf(inProgressOrder.getPinelabAmount()), transactionId, inProgressOrder.getCustomerList().get(0).getPhone(), selectedPaymentType.getKey(), orderId.replace("-", ""), new WorldLinePayment.WorldLIneInterface() {
                                                @Override
                                                public void CheckStatusForWorldLine(double amount, String txnID, String cardBrand, String maskedCardNo, String authRefNum, String paymentMode, String date, String wltTransactionID, boolean isTrue) {

                                                    // isTrue selects PAYMENT_UPI and false selects
                                                    // PAYMENT_CARD. If paymentModes has no match,
                                                    // selectedPaymentType keeps its earlier value.
                                                    for (PaymentTypeInfo type : paymentModes) {
                                                        if (isTrue) {
                                                            if (type.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                                                                selectedPaymentType = type;
                                                                break;
                                                            }
                                                        } else {
                                                            if (type.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                                                                selectedPaymentType = type;
                                                                break;
                                                            }
                                                        }

                                                    }
                                                    paymentDialog.dismiss();
                                                    updatePineLabsCardPayments(amount, txnID, cardBrand, maskedCardNo, authRefNum, paymentMode, date, wltTransactionID, "");
                                                }

                                                @Override
                                                public void CreateInvoiceSuccess(Handler handler, Runnable pendingRunnable) {

                                                }

                                                @Override
                                                public void failureStatus() {

                                                }
                                            }, paymentConfig).checkWorldLinePaymentStatus(true);

                                        }
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }
                if (inProgressOrder.getEposTxnType() == 1001) {
                    etAmount.setText("" + inProgressOrder.getPinelabAmount());

                    if (inProgressOrder.getPaymentList() != null && inProgressOrder.getPaymentList().size() > 0) {
                        getSelectedAccountType(inProgressOrder.getPaymentList().get(0).getPaymentType());
                    } else {
                        getSelectedAccountType(inProgressOrder.getPaymentTerminal());

                    }
                    if (paymentDialog == null) {
                        currentOrderId = inProgressOrder.getPineLabTransactionID();

                        paymentDialog = new PaymentDialogs();
                        paymentDialog.show(getActivity(), String.valueOf(inProgressOrder.getPinelabAmount()), "PENDING", new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                if (StringUtils.isImark()) {
                                    if (CommonUtils.isConnectedToInternet(getActivity())) {
                                        // Double.parseDouble throws on an empty or non-numeric
                                        // field; the field was filled from the stored amount at
                                        // 294.
                                        new ImarkDynamicQR(getContext(), paymentDialog, Double.parseDouble(etAmount.getText().toString()), new ImarkDynamicQR.imarkDqrStatusCheck() {
                                            @Override
                                            public void createdImarkQr(String res) {
                                            }

                                            @Override
                                            public void transactionSuccessString(String res, String log, String status) {



                                                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", log, res, "", "", "");

                                                generatePdfBill(status);
                                            }

                                            @Override
                                            public void transactionFailure() {

                                            }
                                        }, handler2, pendingRunnable);
                                        ImarkDynamicQR.TransactionStatusLookUpCallForImark(currentOrderId, true);

                                    } else
                                        CommonUtils.showToast("No Internet Connection");

                                } else {
                                    checkTransactionStatus(currentOrderId, "", true);
                                }

                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                // getPaymentTerminal() must be non-null here, or the exception ends the restore
                // before orderPayments is assigned.
                if (inProgressOrder.getPaymentTerminal().equalsIgnoreCase("ePOS")) {
                    startEposPayment(inProgressOrder);
                }
                if (inProgressOrder.getPaymentTerminal().equalsIgnoreCase("PAYMENT_UPI")) {
                    getSelectedAccountType("PAYMENT_UPI");
                }

                if (inProgressOrder.getPaymentTerminal().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                    getSelectedAccountType("PAYMENT_BHARATQR");
                }

                // This is assigned last, so an exception in any earlier step leaves orderPayments
                // at its previous value.
                orderPayments = inProgressOrder.getPaymentList();

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Applies the same aggregator test as the inline filter in setPartialOrderValues.
     */
    private static boolean isPayphiProvider(PaymentConfig config) {
        return config.getPaymentAggregator().equalsIgnoreCase("PAYPHI");
    }

    /**
     * Builds an EposPayment from the stored order and shows a status dialog whose Done calls
     * checkStatus. Status 0 dismisses the dialog and passes the response to ParseJSON. Any other
     * status or error only shows a toast and leaves the dialog open.
     */
    private void startEposPayment(Order inProgressOrder) {

        EposPayment eposPayment = new EposPayment.EposPaymentBuilder()
                .setApplicationID(ChainReceiptSync.getChainInfo().getPineLabsApiKey())
                .setUserID("SampleStore")
                .setTransactionType(inProgressOrder.getEposTxnType())
                .setBankCode(inProgressOrder.getEposBankCode())
                .setPaymentAmount(inProgressOrder.getPinelabAmount())
                .setBillingRefNo(inProgressOrder.getPineLabTransactionID())
                .create();

        paymentDialog = new PaymentDialogs();
        paymentDialog.show(getContext(), String.valueOf(inProgressOrder.getPinelabAmount()), "", new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                eposPayment.checkStatus();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

        eposPayment.setListener(new EposPayment.Listener() {
            @Override
            public void onResponse(String response, int status, String responseText) {
                if (status == 0) {
                    if (paymentDialog != null && paymentDialog.isShowing())
                        paymentDialog.dismiss();

                    ParseJSON(response);
                } else
                    CommonUtils.showToast(responseText);
            }

            @Override
            public void onError(String code, int errorType) {
                CommonUtils.showToast(code);
            }
        });


    }


    /**
     * Sums the recorded payments. If they equal payableAmount, it switches to the confirm view and
     * zeroes the remainder. If they are less, payableAmount becomes the difference rounded with
     * CommonUtils.ROUNDING_NUMBER, e.g. 500 payable with 200 paid leaves 300. A larger sum changes
     * nothing.
     */
    private void refreshRemainingAmount() {
        double totalAmount = 0;
        for (OrderPayment payment : orderPayments) {
            totalAmount += payment.getAmount();
        }
        if (totalAmount == payableAmount) {
            payableAmount = 0;
            isPaymentInProgress = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            tvPrintBill.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else if (totalAmount < payableAmount) {
            isPaymentInProgress = true;
            payableAmount = StringUtils.roundDouble(payableAmount - totalAmount, CommonUtils.ROUNDING_NUMBER);

            tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        }
    }


    /**
     * Zeroes every item's sales, product, discount, charge and taxable values and each nested
     * charge, tax and discount amount. The items and their lists stay in place.
     */
    public void setOpenBillValues() {
        for (OrderItem item : orderItems) {
            item.setItemsSales(0.0);
            item.setProductValue(0.0);
            item.setDiscountValues(0.0);
            item.setAdditionalChargeValue(0.0);
            item.setTaxableValue(0.0);
            for (AdditionalCharge addCharge : item.getOrderAdditionalChargeList()) {
                addCharge.setChargePrice(0.0);
            }
            for (Tax tax : item.getOrderTaxList()) {
                tax.setTaxValue(0.0);
            }
            for (Discount discount : item.getDiscounts()) {
                discount.setDiscountPrice(0.0);
            }

        }
    }

    /**
     * orderPayments must be set before this is called, since size() is read directly.
     */
    public Boolean isPaymentModeAdded() {
        return orderPayments.size() > 0 ? true : false;
    }

    /**
     * Handles results only while the fragment is still attached; codes other than 10001, 10006 and
     * 10002 just hide the progress bar. On success, 10001 and 10002 call doSaleTxn with the last
     * order number plus one, then callbackCount in parentheses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isAdded()) {

            paymentProgressBar.setVisibility(View.GONE);
            JSONObject jsonObject;
            switch (requestCode) {
                case 10001:
                    try {
                        // A null intent or missing "response" extra throws here, and the catch
                        // shows declined and re-enables tvAcceptAmount.
                        jsonObject = new JSONObject(data.getStringExtra("response"));
                        paymentProgressBar.setVisibility(View.GONE);
                        if (jsonObject.has("status")) {
                            String response = jsonObject.getString("status");
                            if (response.equalsIgnoreCase("Success")) {
                                paymentProgressBar.setVisibility(View.GONE);
                                double etAmountParseDouble = Double.parseDouble(etAmount.getText().toString());
                                ((MainActivity) getActivity()).doSaleTxn(AppPreferences.getLastOrderNumber(getActivity()) + 1 + "(" + callbackCount + ")", etAmountParseDouble);
                            } else {
                                // A non-success status must carry an "error" object; getJSONObject
                                // throws without it, and the catch shows the declined message.
                                JSONObject error = jsonObject.getJSONObject("error");
                                if (error != null) {
                                    if (error.has("message")) {
                                        tvProcessing.setText(error.getString("message"));
                                    } else
                                        tvProcessing.setText(getString(R.string.transaction_declined));
                                    paymentProgressBar.setVisibility(View.GONE);
                                    tvAcceptAmount.setEnabled(true);

                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        tvProcessing.setText(getString(R.string.transaction_declined));
                        paymentProgressBar.setVisibility(View.GONE);
                        tvAcceptAmount.setEnabled(true);

                    }
                    break;
                case 10006:
                    try {
                        paymentProgressBar.setVisibility(View.GONE);
                        jsonObject = new JSONObject(data.getStringExtra("response"));
                        // The error object is checked before status, so a response carrying both
                        // stops here without recording a payment.
                        if (jsonObject.has("error")) {
                            try {
                                JSONObject error = jsonObject.getJSONObject("error");
                                if (error != null) {
                                    tvProcessing.setText(error.getString("message"));
                                    tvAcceptAmount.setEnabled(true);
                                    paymentProgressBar.setVisibility(View.GONE);
                                    return;
                                }
                            } catch (JSONException e) {

                            }
                        }
                        if (jsonObject.has("status")) {
                            String response = jsonObject.getString("status");
                            if (response.equalsIgnoreCase("Success")) {
                                // The amount passed on is read from etAmount; the transaction ID,
                                // card brand and masked number come from the result object.
                                callbackCount++;
                                // A missing result, txn or cardDetails object throws and is shown
                                // as declined by the catch.
                                JSONObject responseObj = jsonObject.getJSONObject("result");
                                JSONObject txnObject = responseObj.getJSONObject("txn");
                                double amount = txnObject.getDouble("amount");
                                String txnId = txnObject.getString("txnId");

                                JSONObject cardObject = responseObj.getJSONObject("cardDetails");
                                String cardBrand = cardObject.getString("cardBrand");
                                String maskedNumber = cardObject.getString("maskedCardNo");

                                callbackCount++;
                                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), maskedNumber, cardBrand, "", "", txnId, "", "", "");
                                tvProcessing.setText(getString(R.string.transaction_completed));

                            } else if (response.equalsIgnoreCase("fail")) {
                                paymentProgressBar.setVisibility(View.GONE);
                                tvAcceptAmount.setEnabled(true);
                                // If "message" is absent this throws, and the catch replaces the
                                // text with the declined message.
                                tvProcessing.setText(jsonObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        tvProcessing.setText(getString(R.string.transaction_declined));
                        paymentProgressBar.setVisibility(View.GONE);
                        tvAcceptAmount.setEnabled(true);
                    }

                    break;
                case 10002:
                    try {
                        jsonObject = new JSONObject(data.getStringExtra("response"));
                        if (jsonObject.has("status")) {
                            String response = jsonObject.getString("status");
                            if (response.equalsIgnoreCase("Success")) {
                                // In this branch every failure is swallowed without any change to
                                // the screen.
                                double etAmountParseDouble = Double.parseDouble(etAmount.getText().toString());
                                ((MainActivity) getActivity()).doSaleTxn(AppPreferences.getLastOrderNumber(getActivity()) + 1 + "(" + callbackCount + ")", etAmountParseDouble);
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        }

    }

    /**
     * Runs only in "Payment" loyalty mode. Each PAYMENT_LOYALTY payment's transaction ID is parsed
     * as a point count and summed onto the first customer, e.g. IDs "100" and "50" give 150. With
     * no customer nothing is stored.
     */
    public void setLoyaltyPoints() {
        if (loyaltyConfig != null && loyaltyConfig.getLoyaltyMode().equalsIgnoreCase("Payment")) {
            int loyaltyPoints = 0;
            for (OrderPayment payment : orderPayments) {
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    loyaltyPoints += StringUtils.parseInt(payment.getTransactionID());
                }
            }
            List<Customer> customerList = QBApp.getInstance().getCustomerList();
            if (customerList != null && customerList.size() > 0)
                customerList.get(0).setLoyaltyPointsRedeemed(loyaltyPoints);

        }
    }
}
