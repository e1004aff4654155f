package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.ixvefen.application.mpos.utils.LocaleHelper;

import androidx.core.content.ContextCompat;
import j$.util.Collection$_EL;
import j$.util.stream.Collectors;
import java.util.List;
import java.util.Objects;
import org.apache.commons.lang.ArrayUtils;
import org.json.JSONObject;

public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

    public static String TAG = "VoidPaymentFragment";

    private final Handler responseHandler;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    @BindView(R.id.ll_right_payment_view)
    LinearLayout llRightPaymentOptions;
    @BindView(R.id.ll_left_other_refund_options)
    LinearLayout otherRefundOptions;
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;
    @BindView(R.id.tv_max_refund)
    TextView tvRefundMaxLimit;
    @BindView(R.id.other_refund)
    TextView tvOtherRefund;
    double refundAmountLimit;
    public boolean isPaymentFinished;
    private Order order;
    boolean cashRefundPending;
    List<OrderPayment> existingPayments;
    private OrderPayment selectedPayment;
    private LayoutInflater layoutInflater;
    List<CurrencyInfo> billDetails;
    Chain chain;
    CurrencyChangeCalculator fragmentHelper;
    @BindView(R.id.currencySpinner)
    Spinner currencySpinner;
    @BindView(R.id.layoutCurrencySpinner)
    LinearLayout layoutCurrencySpinner;
    Boolean amountConfirmed;
    Boolean currencySpinnerReady;
    double maxRefundAmount;
    double cashRefundAmount;
    private String countryCode;
    boolean hasCustomer;
    /**
     * Fills existingPayments from the order and, when allowed, draws one tappable tile per payment
     * plus an optional cash settlement tile. existingPayments is appended to and never cleared
     * here.
     */
    private void populatePaymentOptions() {
        try
        {
            List<OrderPayment> paymentList = getOrderPaymentList(order);


            // For an order with a positive store ID from another store, payments are only recorded
            // in existingPayments and no tiles are drawn, so nothing can be tapped.
            if (order.getStoreID() > 0 && order.getStoreID() != StoreDbUtils.getStoreInfo().getStoreID()) {
                for ( int i = 0; i < paymentList.size(); i++) {
                    OrderPayment payment = new OrderPayment(paymentList.get(i));
                    existingPayments.add(payment);

                }
            }
            else if (EmployeeStore.getLoggedInEmployee()!=null && CommonUtils.checkPermissions("DISABLE_REFUND_EXCEPT_CREDIT", EmployeeStore.getLoggedInEmployee())){
                // An employee holding DISABLE_REFUND_EXCEPT_CREDIT gets the same result: payments
                // are recorded but no refund tiles or cash option are added.
                for ( int i = 0; i < paymentList.size(); i++) {
                    OrderPayment payment = new OrderPayment(paymentList.get(i));
                    existingPayments.add(payment);

                }

            }
            else  {

            for ( int i = 0; i < paymentList.size(); i++) {

                OrderPayment payment = new OrderPayment(paymentList.get(i));
                existingPayments.add(payment);
                ViewGroup inflatedViewGroup;
                inflatedViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.payment_options_view, null);
                ImageView iv_payment_type = (ImageView) inflatedViewGroup.findViewById(R.id.iv_payment_type);
                TextView tv_payment_type = (TextView) inflatedViewGroup.findViewById(R.id.tv_payment_type);
                TextView tvReceivedAmount = (TextView) inflatedViewGroup.findViewById(R.id.tv_received_amount);
                tvReceivedAmount.setVisibility(View.VISIBLE);


                // Tiles alternate between columns: even indices go left and odd go right. With 3
                // payments, 0 and 2 are on the left and 1 is on the right.
                if (i % 2 == 0) {
                    llLeftPaymentOptions.addView(inflatedViewGroup);
                } else {
                    llRightPaymentOptions.addView(inflatedViewGroup);
                }
                // These checks have no else, so an unmatched type keeps the layout's default icon.
                // Loyalty reuses the cash icon.
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                }


                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));

                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));

                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));

                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));

                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));

                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));

                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                }


              // A wallet payment shows its card type name when one is set and falls back to the
              // payment type otherwise.
              if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                  if(!StringUtils.isEmpty(payment.getCardType())){
                      tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(), payment.getCardType()));
                  }else{
                      tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(),payment.getPaymentType()));

                  }
                } else{
                    tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(),payment.getPaymentType()));

                }
                tvReceivedAmount.setText(getString(R.string.received)+" "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));


                inflatedViewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hasCustomer = false;
                        // A card payment taken through a terminal other than "None" can be
                        // refunded by card only when shouldRefundViaCard() allows it; otherwise
                        // the refund is refused with a toast.
                        if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD") && !payment.getPaymentTerminal().equalsIgnoreCase("None")
                                && !shouldRefundViaCard()) {
                            CommonUtils.showToast("Partial order can not be refunded via card");
                            return;
                        }
                        startRefund(new OrderPayment(payment));
                    }

                });



            }
            // This is reached only in the branch that draws tiles. The cash settlement option
            // appears when the preference is on and there is either no cash payment or more than
            // one payment. A single card payment shows it, a single cash payment does not, and
            // cash plus card shows it.
            if (AppPreferences.getEnableCashRefundSettlement() && (Collection$_EL.stream(paymentList).noneMatch(VoidPaymentFragment :: isCashPayment2) || paymentList.size() > 1)) {


                // This flag makes startRefund lock a cash refund to the full maxRefundAmount.
                cashRefundPending = true;
                tvOtherRefund.setVisibility(View.VISIBLE);
                tvOtherRefund.setText("Other option (Refund "+StringUtils.getCurrencyFormate(maxRefundAmount,QBApp.countryCode)+" via Cash)");
                ViewGroup inflatedViewGroup;
                inflatedViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.payment_options_view, null);
                ImageView iv_payment_type = (ImageView) inflatedViewGroup.findViewById(R.id.iv_payment_type);
                TextView tv_payment_type = (TextView) inflatedViewGroup.findViewById(R.id.tv_payment_type);

                iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(), "PAYMENT_CASH"));


                otherRefundOptions.addView(inflatedViewGroup);


                inflatedViewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AccountInfo payAccountInfo = GlobalTypeParser.getPaymentAccountItem("CASH");
                        hasCustomer = false;
                        OrderPayment payment = new OrderPayment();
                        // This payment is built here rather than taken from the order, with sub ID
                        // -1 and the whole maxRefundAmount rounded.
                        payment.setPaymentSubID(-1);
                        payment.setAmount(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER));
                        payment.setPaymentType("PAYMENT_CASH");
                        payment.setAccountName(payAccountInfo.getAccountName());
                        payment.setAccountId(payAccountInfo.getAccountID());
                        payment.setAccountType(payAccountInfo.getAccountType());
                        startRefund(payment);
                    }
                });

            }


        }
        }catch (Exception e){
            // Any exception, such as a payment with a null type, stops the loop. Tiles already
            // added stay, and the cash option is not added.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * A method reference used by the stream check for cash payments.
     */
    private static boolean isCashPayment2(OrderPayment payment) {
        return payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH");

    }

    private void loadCurrencyOptions(double amount){
        if (chain == null) {
            chain = ChainReceiptSync.getChainInfo();
        }

        // The chain currency is the base with factor 1.0. The payable is capped at
        // maxRefundAmount: an amount of 120 with a maximum of 80 gives 80.
        fragmentHelper = new CurrencyChangeCalculator(
                new CurrencyInfo(chain.getCurrencyCode(),chain.getCurrencyCode(),Double.valueOf(1.0),chain.getCurrency(),chain.getCurrency()),
                Math.min(amount, maxRefundAmount));

        billDetails = DatabaseHelper.getsInstance(QBApp.getInstance()).getAllCurrencyList();
        // Only currencies whose base code equals the chain currency are kept. If none remain, a
        // toast is shown and the spinner stays hidden.
        billDetails = Collection$_EL.stream(billDetails)
                .filter(currency -> isChainCurrency(currency))
                .collect(Collectors.toList());

        if (!billDetails.isEmpty()) {
            // The base currency goes at index 0 so the spinner position i, currencyNames[i] and
            // billDetails.get(i) all refer to the same currency.
            billDetails.add(0,fragmentHelper.getBaseCurrency());
            Object[] currencyNames = Collection$_EL.stream(billDetails)
                    .map(CurrencyInfo::getCurrencyName)
                    .toArray();

            currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Setting the adapter and selection below fires this callback without user
                    // action, so the first call only arms the flag.
                    if(!currencySpinnerReady){
                        currencySpinnerReady = true;
                        return;
                    }
                    if (!Double.valueOf(Math.min(amount, maxRefundAmount)).equals(fragmentHelper.getMCurrentPayable())) {
                        etAmount.setText(String.valueOf(Math.min(amount, maxRefundAmount)));
                    }
                    // The payable is reset to the capped base amount before any conversion, so
                    // switching currencies repeatedly converts from the base and not from an
                    // earlier converted value.
                    fragmentHelper.setMCurrentPayable(Math.min(amount, maxRefundAmount));

                    CurrencyInfo selectedCurrency = billDetails.get(i);
                    if (selectedCurrency != null) {
                        // Only a non-base currency opens the dialog. Selecting the base currency
                        // just resets the amount and the payable.
                        if (!Objects.equals(selectedCurrency.getCurrencyCode(), fragmentHelper.getBaseCurrency().getCurrencyCode())) {

                            final Dialog dialog = new Dialog(getContext(),R.style.DialogTheme);
                            dialog.setContentView(R.layout.currency_dialog);
                            dialog.setCanceledOnTouchOutside(false);
                            TextView exchangeRateLabel = dialog.findViewById(R.id.exchangeRateLabel);
                            TextView exchangeRate = dialog.findViewById(R.id.exchangeRate);
                            exchangeRateLabel.setText("Exchange Rate (" + fragmentHelper.getBaseCurrency().getCurrencyCode()+ " - " + selectedCurrency.getCurrencyCode() + ")");
                            exchangeRate.setText(String.valueOf(selectedCurrency.getConversionFactor()));
                            // The conversion runs from the currency still stored as received, so
                            // it has to come before setReceivedCurrency below. Swapped, it would
                            // convert the selected currency into itself. The result is rounded to
                            // 2 decimals.
                            fragmentHelper.setMCurrentPayable(StringUtils.roundDouble(fragmentHelper.calculateCurrencyConversion(fragmentHelper.getMCurrentPayable(), selectedCurrency,fragmentHelper.getReceivedCurrency()),2));

                            fragmentHelper.setReceivedCurrency(selectedCurrency);
                            fragmentHelper.setReturnCurrency(selectedCurrency);

                            TextView payableAmountLabel = dialog.findViewById(R.id.payableAmountLabel);
                            TextView payableAmount = dialog.findViewById(R.id.payableAmount);
                            EditText etAmountReceived = dialog.findViewById(R.id.etAmountReceived);
                            TextView submit = dialog.findViewById(R.id.submit);

                            payableAmountLabel.setText("Payable Amount (" +fragmentHelper.getReceivedCurrency().getCurrencyCode()+")");
                            payableAmount.setText(StringUtils.getCurrencyFormate(fragmentHelper.getMCurrentPayable(),fragmentHelper.getReceivedCountryCode()));
                            etAmountReceived.setText(String.valueOf(fragmentHelper.getMCurrentPayable()));

                            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                            int width = metrics.widthPixels;
                            dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog,getContext()));
                            // The dialog is 6/7 of the screen width using integer division: 1080
                            // px gives 925 px.
                            dialog.getWindow().setLayout((6 * width) / 7, dialog.getWindow().getAttributes().height);

                            // Set the OnDismissListener
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Set the Spinner selection to the base currency
                                    currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,fragmentHelper.getBaseCurrency().getCurrencyName()));
                                }
                            });

                            dialog.show();
                            // The field is display only, so submit always uses the prefilled
                            // converted payable.
                            etAmountReceived.setEnabled(false);

                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    amountConfirmed = true;
                                    layoutCurrencySpinner.setVisibility(View.GONE);
                                    // The class is '0' plus the range '.' to '9', so only digits,
                                    // '.' and '/' survive; a minus sign is stripped. For example,
                                    // "1,250.50" becomes "1250.50".
                                    fragmentHelper.setAmountReceived(StringUtils.parseDouble(etAmountReceived.getText().toString().replaceAll("[^0.-9]", "")));

                                    // The refund is added for the capped base amount, not for the
                                    // converted amount shown in the dialog.
                                    addRefundPayment(Math.min(amount, maxRefundAmount));
                                }
                            });
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, currencyNames);
            adapter.setDropDownViewResource(R.layout.spinner_item);

            currencySpinner.setAdapter(adapter);

            // The base currency was inserted first, so this index is 0.
            currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,fragmentHelper.getBaseCurrency().getCurrencyName()));


            layoutCurrencySpinner.setVisibility(View.VISIBLE);
        }
        else {
            CommonUtils.showToast("No Currency Found");
        }
    }

    private boolean isChainCurrency(CurrencyInfo currencyInfo) {
        return currencyInfo.getBaseCurrencyCode().equals(chain.getCurrencyCode());
    }




    /**
     * Shows the refund sheet for one payment. Later amount rules override earlier ones: a single
     * payment prefills maxRefundAmount, a pending cash refund locks it, and a terminal payment
     * locks its own amount.
     */
    private void startRefund(OrderPayment payment) {
        dismissSnackbar();
        selectedPayment = payment;
        tvRefundMaxLimit.setVisibility(View.VISIBLE);

        // English places the payment name after the "available" text, while other languages place
        // it before.
        if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
            tvRefundMaxLimit.setText(getString(R.string.max) + " " + StringUtils.getCurrencyFormate(payment.getAmount().doubleValue(), countryCode) + getString(R.string.availble_to_refund) + CommonUtils.getPaymentNameNew(getActivity(), payment.getPaymentType()));

        } else {
            tvRefundMaxLimit.setText(getString(R.string.max) + " " + StringUtils.getCurrencyFormate(payment.getAmount().doubleValue(), countryCode) + " " + CommonUtils.getPaymentNameNew(getActivity(), payment.getPaymentType()) + getString(R.string.available_to_get_back));

        }
        rlPaymentProcessSheet.setVisibility(View.VISIBLE);
        tvAcceptAmount.setText(getString(R.string.refund));
        tvSelectedPaymentType.setText(getString(R.string.refund_via) + " " + CommonUtils.getPaymentTypeName(payment.getPaymentType()));

        if (existingPayments.size() == 1)
            etAmount.setText("" + StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER));
        etAmount.setHint(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER), countryCode));
        if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && cashRefundPending) {
            etAmount.setText("" + StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER));
            etAmount.setEnabled(false);
        } else {
            etAmount.setEnabled(true);
        }
        // This check runs after the cash lock above, so its else branch sets the final enabled
        // state. A terminal payment (non-empty and not "None") is prefilled with its own amount
        // and locked.
        if (payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && !payment.getPaymentTerminal().equalsIgnoreCase("None")) {
            etAmount.setText("" + StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER));
            etAmount.setEnabled(false);
        } else {
            etAmount.setEnabled(true);
        }
        // Currency choice is offered only for cash when conversion is enabled, and it needs a
        // fresh confirmation each time.
        if(AppPreferences.getEnableCurrencyConversion() && payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")){
            amountConfirmed = false;
            loadCurrencyOptions(payment.getAmount().doubleValue());
        } else{
            layoutCurrencySpinner.setVisibility(View.GONE);
        }


        requestInputFocus(etAmount);
        hideSoftKeyboard();
        hideDetailViews();
    }

    /**
     * Parses the "Response" object from the message bundle. "APPROVED" (any case) builds the
     * refund order list, and other messages are shown as a toast.
     */
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String responseStr = msg.getData().getString(QBApp.RESPONSE_KEY);
            try {
                JSONObject responseObj = new JSONObject(responseStr).getJSONObject("Response");
                if (responseObj.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (isAdded()) {
                        CommonUtils.showToast(getActivity(), responseObj.getString("ResponseMsg"));
                    }
                }

            } catch (Exception e) {
                // Parse failures and missing keys are only logged, and no refund is created.
                ErrorHelper.LogD("Exception",e.getMessage());            }

        }
    }

}
