package com.ixvefen.application.mpos.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.ComboProduct;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.google.android.material.snackbar.Snackbar;
import java.util.List;
import org.json.JSONObject;

public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener,
        CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener,
        SelectionDialog.onSelectionListener {
    public static String TAG = "VoidPaymentFragment";
    public boolean isPaymentFinished;
    private double changeBackBalance;
    /**
     * maxRefundAmount is the amount still to refund. It drops with each added refund and becomes 0
     * after a full refund.
     */
    double maxRefundAmount, cashRefundAmount, amountDue, refundAmountLimit;
    Boolean amountConfirmed;
    private Order order;
    private List<OrderPayment> orderPayments;
    List<OrderPayment> existingPayments;
    private LayoutInflater layoutInflater;
    private Unbinder unbinder;
    Snackbar snackbar;
    Chain chain;
    CurrencyChangeCalculator fragmentHelper;
    private OrderPayment selectedPayment;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    @BindView(R.id.ll_added_payment_container)
    LinearLayout llAddedPaymentType;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_issue_credit_note)
    TextView tvIssueCreditNote;
    @BindView(R.id.tv_issue_credit_note2)
    TextView tvIssueCreditNote2;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;

    private String countryCode;

    /**
     * A Handler created without a Looper is bound to the thread that constructs the fragment, so
     * responses are handled on that thread.
     */
    private final Handler responseHandler = new VoidResponseHandler();

    // Adds a refund entry for the selected payment, merging it into an already added one when possible.
    private void addRefundPayment(double amount) {
        // A zero amount is accepted only once nothing is left to refund.
        if (amount == 0.0 && maxRefundAmount != 0.0)
            return;
        etAmount.clearFocus();
        hideSoftKeyboard();

        OrderPayment payment = new OrderPayment();
        payment.setAccountName(selectedPayment.getAccountName());
        payment.setAmount(amount);

        // The calculator is built once, with the chain currency as both base and received currency
        // at factor 1.0. Its payable is the smaller of the selected payment and the remaining
        // refund.
        if (fragmentHelper == null) {
            if (chain == null) {
                chain = ChainReceiptSync.getChainInfo();
            }

            fragmentHelper = new CurrencyChangeCalculator(new CurrencyInfo(
                    chain.getCurrencyCode(), chain.getCurrencyCode(), 1.0, chain.getCurrency(), chain.getCurrency()), Math.min(selectedPayment.getAmount(), maxRefundAmount));
        }

        // Until the amount is confirmed, a cash refund is reset to the base currency with the
        // whole remaining refund payable and no change back.
        if (!amountConfirmed) {
            if (selectedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                fragmentHelper.setReceivedCurrency(fragmentHelper.getBaseCurrency());
                fragmentHelper.setReturnCurrency(fragmentHelper.getBaseCurrency());
                fragmentHelper.setMCurrentPayable(maxRefundAmount);
                fragmentHelper.setMCurrentChangeBack(0.0);

            }
        }

        if (AppPreferences.getEnableCurrencyConversion() && selectedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
            // A received amount that is already set is kept, so a tender entered in another
            // currency is not overwritten by the refund amount.
            if (fragmentHelper.getAmountReceived() == null) {
                fragmentHelper.setAmountReceived(amount);
            }

            payment.setTenderAmount(fragmentHelper.getAmountReceived());
            payment.setChangeAmount(0.0);
            payment.setTenderAmountCurrency(fragmentHelper.getReceivedCurrency().getCurrencyCode());
            payment.setTenderAmountCurrencyCF(fragmentHelper.getReceivedCurrency().getConversionFactor());
            payment.setChangeAmountCurrency(fragmentHelper.getReturnCurrency().getCurrencyCode());
            payment.setChangeAmountCurrencyCF(fragmentHelper.getReturnCurrency().getConversionFactor());

            // Anything the converted received amount exceeds the refund by is kept as the short
            // amount; a shortfall counts as 0. For example, 10.50 received against 10.00 gives
            // 0.50, and 9.80 gives 0.
            double shortDiff = fragmentHelper.calculateCurrencyConversion(fragmentHelper.getAmountReceived(), fragmentHelper.getBaseCurrency(), fragmentHelper.getReceivedCurrency()) - amount;
            payment.setShortAmount(StringUtils.roundDouble(shortDiff > 0 ? shortDiff : 0, CommonUtils.ROUNDING_NUMBER));
        }

        payment.setAccountId(selectedPayment.getAccountId());
        payment.setPaymentSubID(selectedPayment.getPaymentSubID());
        payment.setPaymentType(selectedPayment.getPaymentType());
        payment.setAccountType(selectedPayment.getAccountType());
        payment.setPaymentTerminal(selectedPayment.getPaymentTerminal());
        payment.setCardType(selectedPayment.getCardType());
        payment.setTransactionID(selectedPayment.getTransactionID());
        payment.setTransactionType(selectedPayment.getTransactionType());
        payment.setReferenceID(selectedPayment.getReferenceID());
        payment.setLastFourDigits(selectedPayment.getLastFourDigits());
        payment.setApprovalCode(selectedPayment.getApprovalCode());
        payment.setAcquiringBankCode(selectedPayment.getAcquiringBankCode());
        payment.setCardHolderName(selectedPayment.getCardHolderName());


        // Matching goes through OrderPayment equality. The original payment's remaining amount
        // drops by this refund, and the new entry records that remainder. For example, 50 paid and
        // 20 refunded leaves 30 on both.
        if (existingPayments.contains(payment)) {
            OrderPayment existPayment = existingPayments.get(existingPayments.indexOf(payment));
            payment.setNewAmount(existPayment.getAmount() - payment.getAmount());
            existPayment.setAmount(existPayment.getAmount() - payment.getAmount());
        }

        // Entries are merged only when the tender currency is the same, so amounts in different
        // currencies are never added together. Otherwise the refund becomes a separate entry.
        if (orderPayments.contains(payment)) {
            OrderPayment orderPayment = orderPayments.get(orderPayments.indexOf(payment));
            if (orderPayment.getTenderAmountCurrency().equalsIgnoreCase(payment.getTenderAmountCurrency())) {
                orderPayment.setAmount(orderPayment.getAmount() + payment.getAmount());
                orderPayment.setTenderAmount(orderPayment.getTenderAmount() + payment.getTenderAmount());
                orderPayment.setNewAmount(orderPayment.getNewAmount() + payment.getNewAmount());
            } else {
                orderPayments.add(payment);
            }
        } else {
            orderPayments.add(payment);
        }

        // Any added refund disables the credit note. It is re-enabled only when every refund entry
        // has been removed.
        if (orderPayments.size() > 0) {
            tvIssueCreditNote.setEnabled(false);
        }

        setAmountDetails(amount, "", "", "", "");
    }

    public void setAmountDetails(double amount, String cardNo, String expMonth, String expYear, String cardHolderName) {
        tvTotalAmountLabel.setText(getString(R.string.refund));

        // Compares the rounded values so that floating-point noise cannot stop an exact full
        // refund from matching. A full refund leaves nothing to refund and switches to the confirm
        // view. An amount above the remaining total changes neither the total nor the flags.
        if (StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER) == StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER)) {
            maxRefundAmount = 0;
            isPaymentFinished = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else if (amount < maxRefundAmount) {
            isPaymentFinished = true;
            // For example, 100.00 remaining and 30.25 refunded leaves 69.75.
            maxRefundAmount = StringUtils.roundDouble(maxRefundAmount - amount, CommonUtils.ROUNDING_NUMBER);
        }

        etAmount.setText("");

        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));

        refreshAddedPayments();

        rlPaymentProcessSheet.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        }, 500);
    }

    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    private void hideDetailViews() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
    }

    private void calculateVoidAmounts(List<OrderItem> voidItems) {
        for (OrderItem voidItem : voidItems) {
            if (voidItem.getProductType().equalsIgnoreCase("COMBO")) {
                for (ComboProduct combo : voidItem.getComboProductsList()) {
                    // A combo part's void quantity is the parent's void quantity times both part
                    // quantities. For example, 2 × 1 × 3 = 6.
                    combo.setVoidQuantity(voidItem.getVoidQuantity() * combo.getQuantity() * combo.getItemQuantity());
                }
            }
        }

        // The decimal gross is recomputed from net plus taxes before any rounding below uses it.
        order.setGrossAmountDecimal(order.getNetBill() + order.getTaxes());

        double totalVoidAmount = 0;
        refundAmountLimit = 0;
        if (order.isOrderRounded()) {
            if (Math.round(order.getGrossAmountDecimal()) > order.getGrossBill()) {
                cashRefundAmount = Math.round(order.getGrossBill()) - (StringUtils.roundDouble(order.getGrossAmountDecimal(), CommonUtils.ROUNDING_NUMBER) * -1);
            } else {
                cashRefundAmount = order.getGrossAmountDecimal() - Math.round(order.getGrossBill());
            }
        }

        if (!order.isOpenBill()) {
            boolean completeVoid = checkForCompleteVoid();

            for (OrderItem voidItem : voidItems) {
                double vQuantity = voidItem.getVoidQuantity();

                // Unit price times void quantity. For example, a value of 30 for 3 ordered with 2
                // voided gives 20.
                totalVoidAmount += (voidItem.getProductValue() / voidItem.getQuantityOrdered()) * vQuantity;
            }

            if (order.isOrderRounded()) {
                // For a rounded order the refund is the gross bill minus the rounded amount left
                // after the void. For example, a decimal gross of 100.40, a bill of 100 and 30.20
                // voided leave 70.20, which rounds to 70, so the refund is 30 and the limit is
                // -0.20.
                double refundAmount = order.getGrossAmountDecimal() - totalVoidAmount;

                maxRefundAmount = Math.round(refundAmount);
                refundAmountLimit = maxRefundAmount - refundAmount;

                maxRefundAmount = order.getGrossBill() - maxRefundAmount;
                // Caps the refund at the gross bill, since rounding the remainder down can push it
                // above what was charged.
                if (maxRefundAmount > order.getGrossBill()) {
                    maxRefundAmount = order.getGrossBill();
                }
            } else {
                maxRefundAmount = totalVoidAmount;
            }

            // A complete void also refunds the order's additional charges and their tax, then
            // rounds to a whole number or to ROUNDING_NUMBER decimals to match the order.
            if (completeVoid) {
                maxRefundAmount += order.getAdditionalChargeValue();
                maxRefundAmount += CommonUtils.getOrderLevelTaxAmount(order.getAdditionalChargeList());

                if (order.isOrderRounded()) {
                    maxRefundAmount = Math.round(maxRefundAmount);
                } else {
                    maxRefundAmount = StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER);
                }
            }
        } else {
            // An open bill refunds its whole gross bill, whatever items were selected.
            maxRefundAmount = order.getGrossBill();
        }

        // Both credit note labels are formatted with QBApp.countryCode, while the total uses the
        // fragment's countryCode.
        tvIssueCreditNote.setText(getString(R.string.issue_credit_note) + ": " +
                StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvIssueCreditNote2.setText(getString(R.string.issue_credit_note) + ": " +
                StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
    }

    private void refreshAddedPayments() {
        llAddedPaymentType.removeAllViews();

        if (orderPayments.size() > 0) {
            ivDottedView.setVisibility(View.VISIBLE);
        } else {
            // With no refund entries left, the payment type selection comes back and the confirm
            // controls are hidden.
            ivDottedView.setVisibility(View.GONE);
            isPaymentFinished = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.GONE);
        }

        for (final OrderPayment addedPayment : orderPayments) {
            ViewGroup addedPaymentView = (ViewGroup) layoutInflater.inflate(R.layout.added_payment_view, null);
            ImageView ivPaymentCross = addedPaymentView.findViewById(R.id.iv_payment_cross);
            ivPaymentCross.setVisibility(View.GONE);
            TextView paymentType = addedPaymentView.findViewById(R.id.tv_added_payment_type);
            TextView paymentAmount = addedPaymentView.findViewById(R.id.tv_added_payment_amount);

            llAddedPaymentType.addView(addedPaymentView);

            paymentType.setText(CommonUtils.getPaymentTypeName(addedPayment.getPaymentType()));

            if (AppPreferences.getEnableCurrencyConversion() && addedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                if (addedPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode())) {
                    paymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(addedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                } else {
                    // A tender in a foreign currency shows the amount tendered minus the change
                    // converted into that currency, formatted for that currency's country.
                    String pCode = StringUtils.getCountryCode(addedPayment.getTenderAmountCurrency());
                    double tenderAmount = addedPayment.getTenderAmount() - CommonUtils.calculateCurrencyConversion(addedPayment.getChangeAmount(), addedPayment.getTenderAmountCurrency(), addedPayment.getChangeAmountCurrency());
                    paymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(tenderAmount, CommonUtils.ROUNDING_NUMBER), pCode));
                }
            } else {
                paymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(addedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            }

            ivPaymentCross.setVisibility(View.GONE);

            // Removing an added payment gives its amount back to the refundable total.
            ivPaymentCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maxRefundAmount += addedPayment.getAmount();

                    if (addedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                        if (AppPreferences.getEnableCurrencyConversion()) {
                            if (addedPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode()) && changeBackBalance > 0) {
                                changeBackBalance -= CommonUtils.calculateCurrencyConversion(addedPayment.getTenderAmount(), chain.getCurrencyCode(), addedPayment.getTenderAmountCurrency());
                            }
                        } else {
                            changeBackBalance = 0.0;
                        }
                    }

                    tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));

                    // Gives the refunded amount back to the original payment, undoing the
                    // deduction made when the entry was added.
                    if (existingPayments.contains(addedPayment)) {
                        OrderPayment existPayment = existingPayments.get(existingPayments.indexOf(addedPayment));
                        existPayment.setAmount(existPayment.getAmount() + addedPayment.getAmount());
                    }

                    orderPayments.remove(addedPayment);
                    refreshAddedPayments();
                    tvIssueCreditNote.setEnabled(orderPayments.size() <= 0);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The ButterKnife bindings are released only when the fragment is destroyed.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_IMPLICIT_ONLY leaves a keyboard that was opened explicitly on screen.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    private void requestInputFocus(View view) {
        if (view.requestFocus()) {
            // The keyboard is forced visible only when the view actually took focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Derives PAID, UNPAID or PARTIALLY_PAID from the mix of credit and other refund payments.
    public String getPaymentStatus() {
        // An empty payment list returns an empty status.
        String paymentStatus = "";

        for (OrderPayment orderPayment : orderPayments) {
            // A credit entry turns no status into UNPAID and PAID into PARTIALLY_PAID. A
            // non-credit entry turns no status into PAID and UNPAID into PARTIALLY_PAID. For
            // example, cash then credit gives PARTIALLY_PAID.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase("")) {
                    paymentStatus = "UNPAID";
                } else if (paymentStatus.equalsIgnoreCase("PARTIALLY_PAID") || paymentStatus.equalsIgnoreCase("PAID")) {
                    if (paymentStatus.equalsIgnoreCase("PAID")) {
                        paymentStatus = "PARTIALLY_PAID";
                    }
                } else {
                    paymentStatus = "UNPAID";
                }

                // The amount due comes from the last credit entry seen. It is kept in a field, so
                // it carries over between calls.
                amountDue = orderPayment.getNewAmount();
            } else if (!orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase(""))
                    paymentStatus = "PAID";
                else if (paymentStatus.equalsIgnoreCase("UNPAID")) {
                    paymentStatus = "PARTIALLY_PAID";
                }
            }

            // A credit refund with nothing left due counts as PAID.
            if (paymentStatus.equalsIgnoreCase("UNPAID") && amountDue == 0) {
                paymentStatus = "PAID";
            }
        }

        return paymentStatus;
    }

    // Handles the void transaction response; an approved response creates the refund order.
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String responseString = msg.getData().getString(QBApp.RESPONSE_DATA_KEY);
            try {
                // Malformed or unexpected JSON is only logged and shows the user nothing.
                JSONObject object = new JSONObject(responseString);
                JSONObject res = object.getJSONObject("Response");
                if (res.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {
                    // The toast is skipped when the fragment is no longer attached, since it needs
                    // an activity.
                    if (isAdded())
                        CommonUtils.showToast(getActivity(), res.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
