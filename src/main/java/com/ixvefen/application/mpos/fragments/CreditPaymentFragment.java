/*
 * Settles an outstanding credit invoice by taking one or more payments against its total due and
 * posting each payment to a settlement endpoint. The invoice arrives in the fragment arguments,
 * and onActivityCreated builds the payment-type toggles, quick-amount buttons and card and wallet
 * spinners, then wires the proceed button. Each accepted payment passes through setPaymentInfo,
 * which caps it at the amount due, appends an OrderPayment through addPayment and calls
 * submitCreditPayment. SubmitPaymentTask then posts the settlement, writes the returned order and
 * payment changes to the local repository, and either clears the pending list for another partial
 * payment or shows the summary. The partialPayment and paymentComplete flags are public static, so
 * they outlast any one instance, and selectedPaymentType is cleared after each payment, so a type
 * must be chosen again before the next one.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.CreditSettlement;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.TypeEntry;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CompletePaymentAnimation;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.views.CustomRemarksView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditPaymentFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted {
    /**
     * Static, so both flags keep their values across fragment instances. onCreateView resets only
     * paymentComplete, while a partialPayment still set when the view is created makes
     * onActivityCreated run updateRemainingAmountView. setPaymentInfo sets both flags, and a
     * failed submission clears partialPayment.
     */
    public static boolean partialPayment, paymentComplete;
    private final String roundingTag = "ROUNDING";
    /**
     * Root of the inflated layout. Every view lookup in this class goes through it, and
     * ProcessingTextUpdate reads it as well.
     */
    View rootView;
    @BindView(R.id.et_remarks)
    CustomRemarksView mEtRemarks;
    @BindView(R.id.et_voucher)
    EditText mEtVoucher;
    @BindView(R.id.voucher_layout)
    RelativeLayout mVoucherLayout;
    @BindView(R.id.tv_validation)
    TextView mVoucherValidation;
    /**
     * Filled when the spinners are populated and null before that; the lookup methods return a
     * fallback while they are null.
     */
    List<TypeEntry> cardTypes, walletTypes;
    private LayoutInflater inflater;
    private List<PaymentTypeInfo> paymentTypes = new ArrayList<>();
    /**
     * Amount still owed on the invoice in currency units. It starts from the invoice's total due
     * and is reduced by each partial payment in setPaymentInfo, so the quick-amount buttons and
     * the cap in the amount watcher work from what remains.
     */
    private double amountDue = 0.00;
    /**
     * Payments collected since the last successful partial submission. addPayment appends one,
     * submitCreditPayment sends the whole list, and a successful partial settlement clears it, so
     * a later submission carries only newer payments.
     */
    private List<OrderPayment> orderPayments = new ArrayList<>();
    /**
     * amountPaid accumulates each entered amount before setPaymentInfo caps it. changeAmount
     * accumulates the overpayment on cash-like and cheque payments, e.g. 500 tendered against 450
     * due adds 50, and is shown on the summary and passed on for printing.
     */
    private double amountPaid = 0.00, changeAmount = 0.00;
    /**
     * Type the next payment is recorded under. Cash is preselected when the toggles are built, a
     * tap replaces it, and addPayment sets it back to null, so after each payment the proceed
     * button refuses until another type is tapped.
     */
    private PaymentTypeInfo selectedPaymentType;
    /**
     * Suffix of the card order reference built for the Bluetooth reader path. It starts at 2 and
     * rises by one after each successful card result with request code 10006, so with last order
     * number 41 the references read 42(2), then 42(3).
     */
    private int transactionCounter = 2;
    /**
     * Address of the first matching paired reader found by makePaymentWithPaynear. It is only ever
     * assigned, so an address found on an earlier call stays in place on later calls.
     */
    private String paynearDeviceAddress;
    private boolean paynearConnecting;
    /**
     * Icon and label of every toggle built in setPaymentTypes, kept so updatePreviousToggleView
     * can reset all toggles to the unselected colors before one is highlighted.
     */
    List<View> paymentTypeIcons = new ArrayList<>();
    List<TextView> paymentTypeLabels = new ArrayList<>();
    /**
     * Runs after each edit of the amount field. It enables proceed only for a parsed value above
     * zero, and for card, no-charge and party types it caps the text at the rounded amount due.
     * Setting the capped text fires the watcher again, but the value then equals the due amount,
     * so nothing more changes. Example: with 250.5 due, a typed 300 becomes 250.5.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            try {
                // Empty text or a lone decimal point fails to parse; the exception is logged and
                // the proceed button keeps its previous enabled state.
                double value = Double.parseDouble(s.toString());
                if (value > 0) rootView.findViewById(R.id.bt_proceed_payment).setEnabled(true);
                else rootView.findViewById(R.id.bt_proceed_payment).setEnabled(false);
                if (selectedPaymentType != null && (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_PARTY"))) {
                    // Both sides are rounded with the same precision, so a value equal to the due
                    // amount after rounding is not treated as larger.
                    if (StringUtils.roundDouble(value, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER))
                        ((EditText) rootView.findViewById(R.id.et_amount)).setText(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER) + "");
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Static handler created on the main thread in onCreateView and replaced by each new view.
     * ProcessingTextUpdate posts through it to change the processing text from other threads.
     */
    static Handler uiHandler;

    public CreditPaymentFragment() {
    }

    Unbinder unbinder;
    /**
     * Invoice being settled, taken from the arguments. Its order list shrinks as SubmitPaymentTask
     * reports orders as paid.
     */
    CreditInvoice creditInvoice;
    /**
     * Set true only on the no-charge path and false by the cash, cheque, card-entry and wallet
     * paths. submitCreditPayment writes it to the settlement only when it is true.
     */
    private boolean noCharge;
    private String remarks;
    /**
     * Set by addPayment to the amount of the most recent payment alone. It is sent as the
     * settlement total and shown as the paid total in the summary.
     */
    private double totalAmountDue;
    /**
     * Account balance read from the updateCustomerAccount object of the settlement reply and
     * passed on for printing.
     */
    private double customerBalance;
    /**
     * Last raw reply of SendReceiptTask, keyed by HTTP status code, as the ErrorHelper calls in
     * this class read it.
     */
    HashMap<Integer, String> receiptResponse;
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onPrepareOptionsMenu hide the host's calendar and search items while this screen
        // shows.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_payment, container, false);
        this.inflater = inflater;
        paymentComplete = false;
        // Each call builds an id-keyed map from the repository list inside the call and returns at
        // once on a null list.
        setTaxes(TaxRepository.getTaxList());
        setAdditionalCharge(TaxRepository.getAdditionalChargesList());
        // Billing user, share and SMS controls of the payment layout are hidden here; the email
        // control is hidden later in setListener.
        rootView.findViewById(R.id.billing_user_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.share_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.send_sms_button).setVisibility(View.GONE);
        // Binding has to happen here, before onActivityCreated, because setPaymentTypes and
        // showAmountLayout use the bound remark, voucher and validation views.
        unbinder = ButterKnife.bind(this, rootView);
        // An empty listener makes the layout clickable, so taps on its background are consumed
        // there instead of reaching views behind the fragment.
        rootView.findViewById(R.id.payment_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        QBApp.getInstance().addLogEvent("1", "Page", "PAYMENT PAGE");

        // Created here on the main thread, so runnables posted to it run on the UI thread's
        // looper.
        uiHandler = new Handler();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings so bound views are not held after the view is gone.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The invoice comes in the arguments, as CreditInvoiceHistory hands it to the settlement
        // screen, and its total due is the amount to pay.
        if (getArguments() != null) {
            creditInvoice = (CreditInvoice) getArguments().getSerializable("CREDIT_INVOICE");
            // Without arguments, amountDue stays 0.00.
            amountDue = creditInvoice.getTotalAmountDue();
        }
        ((TextView) rootView.findViewById(R.id.tv_amount_to_pay)).setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER));
        setNearestNumber(amountDue);
        // setPaymentTypes runs before showAmountLayout, so the preselected cash type is already in
        // selectedPaymentType when showAmountLayout writes its display name. The spinners are
        // filled afterwards, and filling them loads cardTypes and walletTypes for the description
        // lookups.
        setPaymentTypes();
        setButtonClick();
        showAmountLayout();
        setGlobalCardTypeList();
        setGlobalWalletTypeList();
        // With partialPayment still set, the view opens on the remaining-amount state instead of
        // the entry panel.
        if (partialPayment) updateRemainingAmountView();
        setListener();
    }

    public void setListener() {
        // The email and redeem-point controls start hidden, but the email click handler is still
        // attached, so making that control visible opens sendReceiptDialog.
        rootView.findViewById(R.id.send_email).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_redeem_point).setVisibility(View.GONE);
        rootView.findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReceiptDialog();
            }
        });
    }

    public void setPaymentTypes() {
        try {
            // If loading throws, the previous list, empty at first, is kept and no toggles are
            // built.
            paymentTypes = PaymentTypeDao.getPaymentTypes();
        } catch (Exception e) {
        }
        LinearLayout paymentOptions = (LinearLayout) rootView.findViewById(R.id.payment_options);
        for (int i = 0; i < paymentTypes.size(); i++) {
            // No-charge types are left out of the option row built here.
            if (!paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                PaymentTypeInfo paymentType = paymentTypes.get(i);
                // Each toggle is inflated without a parent and added to the row further down. Its
                // icon and label are appended to the shared lists whether or not it is shown.
                ViewGroup toggleView = (ViewGroup) inflater.inflate(R.layout.payment_options_view, null);
                TextView toggleImage = (TextView) toggleView.findViewById(R.id.iv_payment_type);
                TextView toggleText = (TextView) toggleView.findViewById(R.id.tv_payment_type);
                paymentTypeIcons.add(toggleImage);
                paymentTypeLabels.add(toggleText);
                // The cash type is preselected and highlighted when built, with the card and
                // voucher panels hidden. If several types carry the cash key, the last one built
                // wins.
                if (paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                    toggleImage.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(getString(R.string.cash));
                    toggleImage.setText("A");
                    toggleImage.setTextColor(getActivity().getResources().getColor(R.color.heading_color));
                    toggleText.setTextColor(getActivity().getResources().getColor(R.color.heading_color));
                    selectedPaymentType = paymentType;
                    rootView.findViewById(R.id.ll_card_details).setVisibility(View.GONE);
                    mVoucherLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.payment_details_layout).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_left));
                    rootView.findViewById(R.id.layout3).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.bt_proceed_payment).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.complete_payment_view).setVisibility(View.GONE);
                }
                if (paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                    toggleImage.setText("7");
                }
                if (paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    toggleImage.setText("9");
                }
                if (paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    toggleImage.setText("$");
                }
                if (paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    toggleImage.setText("W");
                }
                toggleText.setText(paymentTypes.get(i).getPaymentTypeDisplayName());
                // A credit-type entry still gets its view, its listener and its list entries, but
                // it is not added to the visible row.
                if (!paymentTypes.get(i).getKey().equalsIgnoreCase("PAYMENT_CREDIT"))
                    paymentOptions.addView(toggleView);
                // On tap, the shared panels and the amount field are reset, every toggle is
                // un-highlighted, this one is highlighted and made the selected type, and then the
                // panel its key needs is shown. Clearing the amount keeps a figure typed for the
                // previous type from carrying over.
                toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootView.findViewById(R.id.layout2).setVisibility(View.VISIBLE);
                        // The ENABLE_NO_CHARGE check runs only for a tap on the no-charge type. If
                        // that permission record exists and the logged-in user lacks it, no
                        // selection happens at all. If there is no record, selection goes ahead.
                        Permission permission = PermissionDao.getPermission("ENABLE_NO_CHARGE");
                        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") && permission != null && !PermissionDao.isPermissionsForUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID(), permission.getPermissionID())) {
                            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.no_charge_permission_denied), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            mVoucherLayout.setVisibility(View.GONE);
                            rootView.findViewById(R.id.qb_card_details).setVisibility(View.GONE);
                            ((EditText) rootView.findViewById(R.id.et_amount)).setText("");
                            rootView.findViewById(R.id.payment_details_layout).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_left));
                            rootView.findViewById(R.id.layout3).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.bt_proceed_payment).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.complete_payment_view).setVisibility(View.GONE);
                            rootView.findViewById(R.id.ll_wallet_details).setVisibility(View.GONE);
                            ((TextView) rootView.findViewById(R.id.processing_text)).setText("");
                            updatePreviousToggleView(paymentTypeIcons, paymentTypeLabels);
                            toggleImage.setBackground(getResources().getDrawable(R.drawable.circle_red));
                            toggleImage.setTextColor(getActivity().getResources().getColor(R.color.heading_color));
                            toggleText.setTextColor(getActivity().getResources().getColor(R.color.heading_color));
                            selectedPaymentType = paymentType;
                            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                                ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(getString(R.string.cash));
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mVoucherLayout.setVisibility(View.GONE);
                            }
                            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                                rootView.findViewById(R.id.ll_card_details).setVisibility(View.VISIBLE);
                                // With the terminal preference "None", card details are typed by
                                // hand into qb_card_details and makeQbLiteCardpayment reads them;
                                // any configured terminal hides those fields.
                                if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("None"))
                                    rootView.findViewById(R.id.qb_card_details).setVisibility(View.VISIBLE);
                                else rootView.findViewById(R.id.qb_card_details).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(getString(R.string.card));
                                toggleImage.setText("7");
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mVoucherLayout.setVisibility(View.GONE);
                            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(getString(R.string.voucher));
                                rootView.findViewById(R.id.ll_card_details).setVisibility(View.GONE);
                                toggleImage.setText("9");
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mEtVoucher.setHint(R.string.enter_voucher_code);
                                // With voucher validation on, the amount panel is hidden and the
                                // voucher amount comes from the server through the validate button
                                // and taskCompleted instead of typed input.
                                if (AppPreferences.getEnableVoucherValidation(getActivity())) {
                                    rootView.findViewById(R.id.layout2).setVisibility(View.GONE);
                                    mVoucherValidation.setVisibility(View.VISIBLE);
                                } else mVoucherValidation.setVisibility(View.GONE);
                                mVoucherLayout.setVisibility(View.VISIBLE);
                            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mVoucherLayout.setVisibility(View.VISIBLE);
                                mEtVoucher.setHint(R.string.enter_cheque);
                                rootView.findViewById(R.id.ll_card_details).setVisibility(View.GONE);
                                mEtRemarks.setVisibility(View.VISIBLE);
                                toggleImage.setText("9");
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mVoucherValidation.setVisibility(View.GONE);
                            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                                ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(getString(R.string.no_charge));
                                rootView.findViewById(R.id.ll_card_details).setVisibility(View.GONE);
                                toggleImage.setText("$");
                                mEtRemarks.setRemarksSpinnerValue("NO_CHARGE");
                                mVoucherLayout.setVisibility(View.GONE);
                            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                                rootView.findViewById(R.id.ll_wallet_details).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.qb_card_details).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(getString(R.string.wallet));
                                toggleImage.setText("W");
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mVoucherLayout.setVisibility(View.GONE);
                            } else {
                                rootView.findViewById(R.id.ll_card_details).setVisibility(View.GONE);
                                mEtRemarks.setRemarksSpinnerValue("ORDER");
                                mVoucherLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * All icons get the same background with white text, and all labels get the normal text color.
     * Callers then recolor the chosen toggle; setPaymentInfo calls it without highlighting
     * anything, which matches the cleared selection.
     */
    public void updatePreviousToggleView(List<View> paymentTypeIcons, List<TextView> paymentTypeLabels) {
        for (View view : paymentTypeIcons) {
            view.setBackground(getResources().getDrawable(R.drawable.circle_red));
            ((TextView) view).setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        for (View label : paymentTypeLabels) {
            ((TextView) label).setTextColor(getActivity().getResources().getColor(R.color.text_color));
        }
    }

    public void setTaxes(List<Tax> taxlist) {
        if (taxlist == null) return;
        HashMap<Integer, Tax> taxHashMap = new HashMap<Integer, Tax>();
        for (Tax item : taxlist) {
            taxHashMap.put(item.getTaxID(), item);
        }
    }

    /**
     * Same pattern as setTaxes: an id-keyed map built inside the call, and an immediate return on
     * a null list.
     */
    public void setAdditionalCharge(List<AdditionalCharge> additionalChargeList) {
        if (additionalChargeList == null) return;
        HashMap<Integer, AdditionalCharge> additionalChargeHashMap = new HashMap<Integer, AdditionalCharge>();
        for (AdditionalCharge item : additionalChargeList) {
            additionalChargeHashMap.put(item.getAdditionalChargeID(), item);
        }
    }

    /**
     * Also attaches amountWatcher and the two click handlers. It is called once from
     * onActivityCreated; a second call would add a second text watcher.
     */
    public void showAmountLayout() {
        ((TextView) rootView.findViewById(R.id.tv_amount_to_pay)).setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER));
        if (selectedPaymentType != null)
            ((TextView) rootView.findViewById(R.id.tv_selected_payment_type)).setText(selectedPaymentType.getPaymentTypeDisplayName());
        ((EditText) rootView.findViewById(R.id.et_amount)).addTextChangedListener(amountWatcher);
        // Voucher validation needs a connection and a non-empty code. It then posts store, device,
        // code, user and the next order ID to the voucher-validate URL, and the reply comes back
        // in taskCompleted, which recognises it by that URL.
        mVoucherValidation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!CommonUtils.isConnectedToInternet(getActivity())) {
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else if (mEtVoucher.getText().toString().length() == 0) {
                    mEtVoucher.setError(getString(R.string.enter_voucher_code));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                        jsonObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
                        jsonObject.put("voucherCode", mEtVoucher.getText().toString());
                        jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());
                        jsonObject.put("orderID", CommonUtils.generateNextOrderID(getActivity()));
                        HashMap<String, String> methodUrlHashMap = new HashMap<String, String>();
                        methodUrlHashMap.put("Credit", ApiUrls.getVoucherValidateUrl());
                        HashMap<String, String> bodyHashMap = new HashMap<String, String>();
                        bodyHashMap.put("Credit", jsonObject.toString());
                        // The shared key "Credit" pairs the URL map with the body map for
                        // PostDataAsyncTask.
                        new PostDataAsyncTask(getActivity(), CreditPaymentFragment.this, getString(R.string.validating_voucher), true).execute(methodUrlHashMap, bodyHashMap);

                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }

            }

        });
        // Proceed requires a selected type and a non-empty amount, then branches on the type key.
        // Each branch either records the payment through makePayment or setPaymentInfo, or hands
        // off to a card terminal path.
        rootView.findViewById(R.id.bt_proceed_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaymentType == null) {
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.select_payment_method), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    return;
                }

                if (((EditText) rootView.findViewById(R.id.et_amount)).getText().toString().length() == 0) {
                    ((EditText) rootView.findViewById(R.id.et_amount)).setError(getString(R.string.enter_amount));
                    return;
                }
                double enteredAmount = Double.parseDouble(((EditText) rootView.findViewById(R.id.et_amount)).getText().toString());
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    // No charge is accepted only as one full payment: no partial payment made so
                    // far, an amount exactly equal to the due amount, and a remark chosen. Any
                    // other amount does nothing.
                    if (!partialPayment && enteredAmount == amountDue) {
                        String remarks = mEtRemarks.getSelectedRemarks();
                        if (remarks.length() == 0)
                            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.enter_remarks));
                        else {
                            noCharge = true;
                            CreditPaymentFragment.this.remarks = remarks;
                            makePayment(enteredAmount);
                        }
                    }
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    if (mEtVoucher.getText().toString().length() == 0)
                        mEtVoucher.setError(getString(R.string.enter_voucher_code));
                    else makePayment(enteredAmount);
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                    rootView.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.processing_text)).setText(R.string.transaction);
                    // Card payments are routed by the terminal preference. Payswiff goes through a
                    // paired Bluetooth reader; Rennetix and Ezetap only show progress here. Any
                    // other value records a manually entered card payment.
                    if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Payswiff")) {
                        // The reference is the next order number followed by the counter in
                        // brackets, e.g. last order 41 and counter 2 give 42(2).
                        int lastOrderNumber = AppPreferences.getLastOrderNumber(getActivity()) + 1;
                        makePaymentWithPaynear(lastOrderNumber + "(" + transactionCounter + ")", enteredAmount);
                    } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Rennetix"))
                        makingPaymentByRennetix(enteredAmount);
                    else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap"))
                        ((TextView) rootView.findViewById(R.id.processing_text)).setVisibility(View.VISIBLE);
                    else makeQbLiteCardpayment(enteredAmount);
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    if (((Spinner) rootView.findViewById(R.id.wallet_type_spinner)).getSelectedItem() != null) {
                        String walletType = ((Spinner) rootView.findViewById(R.id.wallet_type_spinner)).getSelectedItem().toString();
                        noCharge = false;
                        // Wallet payments add to amountPaid here and pass the wallet's global type
                        // value, looked up from the spinner description, in the card type slot.
                        amountPaid += enteredAmount;
                        setPaymentInfo(enteredAmount, "", "", "", "", getWalletType(walletType));
                    } else
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.select_wallet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    if (mEtVoucher.getText().toString().length() == 0)
                        mEtVoucher.setError(getActivity().getResources().getString(R.string.enter_cheque));
                    else {
                        remarks = mEtRemarks.getSelectedRemarks();
                        noCharge = false;
                        // Cheque overpayment is counted as change, e.g. 1000 against 950 due adds
                        // 50; setPaymentInfo then records only the 950 due.
                        if (enteredAmount > amountDue) changeAmount += (enteredAmount - amountDue);
                        makePayment(enteredAmount);
                    }
                } else {
                    // Every other type, cash included, follows the same change rule as cheques but
                    // needs no reference.
                    noCharge = false;
                    if (enteredAmount > amountDue) changeAmount += (enteredAmount - amountDue);
                    makePayment(enteredAmount);
                }
            }
        });
    }

    /**
     * Puts the screen into its waiting state, with the progress indicator visible, the proceed
     * button hidden and the processing text visible.
     */
    public void makingPaymentByRennetix(double enterAmount) {
        rootView.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bt_proceed_payment).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.processing_text)).setVisibility(View.VISIBLE);
        RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
    }

    /**
     * Manual card entry needs a card type chosen. It takes the approval code and last four digits
     * as typed and maps the card description to its global value.
     */
    public void makeQbLiteCardpayment(double enteredAmount) {
        if (((Spinner) rootView.findViewById(R.id.card_type_spinner)).getSelectedItem() != null) {
            String cardType = ((Spinner) rootView.findViewById(R.id.card_type_spinner)).getSelectedItem().toString();
            String approvalCode = ((EditText) rootView.findViewById(R.id.et_transaction_number)).getText().toString();
            String last4Digit = ((EditText) rootView.findViewById(R.id.et_card_number_tv)).getText().toString();
            noCharge = false;
            amountPaid += enteredAmount;
            setPaymentInfo(enteredAmount, "", "", last4Digit, approvalCode, getCardType(cardType));
        } else
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.select_card_type), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Adds to amountPaid, then records the payment with no reference, card or transaction data.
     */
    public void makePayment(double enteredAmount) {
        amountPaid += enteredAmount;
        setPaymentInfo(enteredAmount, "", "", "", "", "");
    }

    /**
     * Fades from the details layout to the completion view; both animation targets are the
     * completion view.
     */
    private void showCompletePaymentAnimation() {
        CompletePaymentAnimation fadeInAnim = new CompletePaymentAnimation(rootView.findViewById(R.id.complete_payment_view), rootView.findViewById(R.id.complete_payment_view));
        rootView.findViewById(R.id.payment_details_layout).startAnimation(fadeInAnim);
    }

    /**
     * Every accepted payment goes through here. It clears the amount field, switches to the
     * completion view and un-highlights every toggle, then records and submits. An amount above
     * the due amount is recorded as the due amount and an exact amount as it is, while a smaller
     * one reduces amountDue: with 500 due and 200 entered, 300 remains and partialPayment is set.
     * Each branch submits at once.
     */
    public void setPaymentInfo(double enteredAmount, String refrenceNumber, String logogram, String last4Digits, String transactionNumber, String cardType) {
        // Remarks are read here, before addPayment clears the selection, and submitCreditPayment
        // sends them.
        remarks = mEtRemarks.getSelectedRemarks();
        ((EditText) rootView.findViewById(R.id.et_amount)).setText("");
        rootView.findViewById(R.id.bt_proceed_payment).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout3).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.complete_payment_view).setVisibility(View.VISIBLE);
        showCompletePaymentAnimation();
        updatePreviousToggleView(paymentTypeIcons, paymentTypeLabels);
        if (enteredAmount > amountDue) {
            paymentComplete = true;
            partialPayment = false;
            addPayment(amountDue, refrenceNumber, last4Digits, transactionNumber, cardType);
            submitCreditPayment();
        } else if (enteredAmount == amountDue) {
            paymentComplete = true;
            partialPayment = false;
            addPayment(enteredAmount, refrenceNumber, last4Digits, transactionNumber, cardType);
            submitCreditPayment();
        } else if (enteredAmount < amountDue) {
            partialPayment = true;
            // Rounded with the shared precision so the remaining due carries no floating-point
            // residue into later comparisons and displays.
            amountDue = StringUtils.roundDouble(amountDue - enteredAmount, CommonUtils.ROUNDING_NUMBER);
            ((TextView) rootView.findViewById(R.id.tv_amount_to_pay)).setText(QBApp.getInstance().getCurrencySymbol() + " " + amountDue);
            addPayment(enteredAmount, refrenceNumber, last4Digits, transactionNumber, cardType);
            submitCreditPayment();
        }
        ((TextView) rootView.findViewById(R.id.tv_remaining_amount)).setText(QBApp.getInstance().getCurrencySymbol() + " " + amountDue);
        // The quick-amount buttons are recomputed from what is still due.
        setNearestNumber(this.amountDue);
    }

    /**
     * Shows the completion view, subtracts the sum of the amounts in orderPayments from amountDue,
     * and refreshes both amount labels and the quick-amount buttons from the result.
     */
    public void updateRemainingAmountView() {
        ((EditText) rootView.findViewById(R.id.et_amount)).setText("");
        rootView.findViewById(R.id.bt_proceed_payment).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout3).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.complete_payment_view).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.complete_payment_view).setVisibility(View.VISIBLE);
        showCompletePaymentAnimation();
        double paidAmount = 0;
        for (OrderPayment payment : orderPayments) {
            paidAmount = paidAmount + payment.getAmount();
        }
        amountDue = (amountDue - paidAmount);
        ((TextView) rootView.findViewById(R.id.tv_amount_to_pay)).setText(QBApp.getInstance().getCurrencySymbol() + " " + amountDue);
        ((TextView) rootView.findViewById(R.id.tv_remaining_amount)).setText(QBApp.getInstance().getCurrencySymbol() + " " + amountDue);
        setNearestNumber(this.amountDue);
    }

    /**
     * Builds one OrderPayment from the selected type's account plus the given details. Sub IDs
     * count from 1 within the pending list, so after a partial submission clears the list the next
     * payment again gets 1. Voucher and cheque entries take the voucher field text as transaction
     * ID, replacing the value passed in, and then the field is cleared and the selection reset.
     */
    private void addPayment(final double paidAmount, String refrenceNumber, String last4Digits, String transactionNumber, String cardType) {
        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setAccountName(selectedPaymentType.getAccount().getAccountName());
        orderPayment.setAmount(paidAmount);
        // Overwritten with this payment's amount; submitCreditPayment sends it as the settlement
        // total.
        totalAmountDue = paidAmount;
        orderPayment.setAccountId(selectedPaymentType.getAccount().getAccountID());
        orderPayment.setAccountType(selectedPaymentType.getAccount().getAccountType());
        orderPayment.setReferenceID(refrenceNumber);
        orderPayment.setCardType(cardType);
        orderPayment.setTransactionID(transactionNumber);
        orderPayment.setLastFourDigits(last4Digits);
        orderPayment.setPaymentType(selectedPaymentType.getKey());
        orderPayment.setPaymentSubID(orderPayments.size() + 1);
        // With day management on, the open store day's POS date is used and left unset if no day
        // is open; otherwise today's date is used.
        if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
            if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null)
                orderPayment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
        } else
            orderPayment.setPosDate(CommonUtils.getCurrentDate());
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD"))
            orderPayment.setPaymentTerminal(AppPreferences.getPaymentTerminal(getActivity()));
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE"))
            orderPayment.setTransactionID(mEtVoucher.getText().toString());
        mEtVoucher.setText("");
        orderPayments.add(orderPayment);
        selectedPaymentType = null;
    }

    /**
     * The adapter lists card descriptions. Building it also refreshes cardTypes, which the
     * description-to-value lookups read.
     */
    public void setGlobalCardTypeList() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, getGlobalCardTypeNameList());
        ((Spinner) rootView.findViewById(R.id.card_type_spinner)).setAdapter(dataAdapter);
    }

    public void setGlobalWalletTypeList() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, getGlobalWalletTypeNameList());
        ((Spinner) rootView.findViewById(R.id.wallet_type_spinner)).setAdapter(dataAdapter);
    }

    /**
     * Reloads cardTypes and returns their descriptions in the same order, so spinner positions
     * line up with list indexes.
     */
    public ArrayList<String> getGlobalCardTypeNameList() {
        cardTypes = GlobalTypeParser.getCardGlobalTypes();
        ArrayList<String> cardNameList = new ArrayList<String>();
        for (TypeEntry card : cardTypes) {
            cardNameList.add(card.getDescription());
        }
        return cardNameList;
    }

    /**
     * Same as the card list: walletTypes is reloaded and its descriptions are returned in order.
     */
    public ArrayList<String> getGlobalWalletTypeNameList() {
        walletTypes = GlobalTypeParser.getWalletGlobalTypes();
        ArrayList<String> walletNameList = new ArrayList<String>();
        for (TypeEntry wallet : walletTypes) {
            walletNameList.add(wallet.getDescription());
        }
        return walletNameList;
    }

    /**
     * Maps a spinner description back to its global type value, ignoring case. The first match
     * wins, and no list or no match gives an empty string.
     */
    public String getCardType(String description) {
        if (cardTypes == null) return "";
        for (TypeEntry card : cardTypes) {
            if (card.getDescription().equalsIgnoreCase(description)) return card.getGlobalTypeValue();
        }
        return "";
    }

    public String getWalletType(String description) {
        if (walletTypes == null) return "";
        for (TypeEntry wallet : walletTypes) {
            if (wallet.getDescription().equalsIgnoreCase(description))
                return wallet.getGlobalTypeValue();
        }
        return "";
    }

    /**
     * Quick amounts for the three keypad buttons. Below 500 due, by whole hundreds, they are 100,
     * 500 and 1000. From 500 upwards the first is the due amount rounded down to a multiple of 500
     * and the next two add 500 each, e.g. 320 gives 100, 500 and 1000, and 1234 gives 1000, 1500
     * and 2000. The int casts drop fractions.
     */
    public void setNearestNumber(double amountDue) {
        int a = (int) (amountDue / 100);
        int firstPriceToBeSet = 100 * a;
        int secondPriceToBeSet = 500;
        int thirdPriceToBeSet = 1000;
        if (firstPriceToBeSet < 500) firstPriceToBeSet = 100;
        else {
            a = (int) (amountDue / 500);
            firstPriceToBeSet = 500 * a;
            secondPriceToBeSet = firstPriceToBeSet + 500;
            thirdPriceToBeSet = secondPriceToBeSet + 500;
        }
        ((TextView) rootView.findViewById(R.id.tv_input_first)).setText("" + firstPriceToBeSet);
        ((TextView) rootView.findViewById(R.id.tv_input_second)).setText("" + secondPriceToBeSet);
        ((TextView) rootView.findViewById(R.id.tv_input_third)).setText("" + thirdPriceToBeSet);
    }

    /**
     * Holds the text copied into the amount field. keypadActive marks that it holds a button
     * value, and the next tap clears it first.
     */
    private StringBuilder keypadInput = new StringBuilder();
    private boolean keypadActive = false;

    /**
     * Each tap replaces the buffer with the tapped button's label, so a tap enters that exact
     * amount instead of appending digits.
     */
    private void handleKeypadInput(int parentId) {
        if (keypadActive) {
            keypadActive = false;
            keypadInput.setLength(0);
        }
        switch (parentId) {

            case R.id.tv_input_first:
                keypadActive = true;
                try {
                    keypadInput.setLength(0);
                    keypadInput.append(((TextView) rootView.findViewById(R.id.tv_input_first)).getText().toString());
                } catch (NumberFormatException nfe) {
                    ErrorHelper.LogD("Exception", nfe.getMessage());
                    keypadInput.append(((TextView) rootView.findViewById(R.id.tv_input_first)).getText().toString());
                }
                break;
            case R.id.tv_input_second:
                keypadActive = true;
                try {

                    keypadInput.setLength(0);
                    keypadInput.append(((TextView) rootView.findViewById(R.id.tv_input_second)).getText().toString());
                } catch (NumberFormatException nfe) {
                    ErrorHelper.LogD("Exception", nfe.getMessage());
                    keypadInput.append(((TextView) rootView.findViewById(R.id.tv_input_second)).getText().toString());
                }
                break;
            case R.id.tv_input_third:
                keypadActive = true;
                try {

                    keypadInput.setLength(0);
                    keypadInput.append(((TextView) rootView.findViewById(R.id.tv_input_third)).getText().toString());
                } catch (NumberFormatException nfe) {
                    ErrorHelper.LogD("Exception", nfe.getMessage());
                    keypadInput.append(((TextView) rootView.findViewById(R.id.tv_input_third)).getText().toString());
                }
                break;


        }
    }

    /**
     * One listener serves the three quick-amount buttons: it writes the buffer into the amount
     * field and moves the cursor to its end. Setting the text fires amountWatcher, so the cap and
     * the proceed enabling apply to taps too.
     */
    public void setButtonClick() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                handleKeypadInput(id);
                ((EditText) rootView.findViewById(R.id.et_amount)).setText(keypadInput.toString());
                if (keypadInput != null)
                    ((EditText) rootView.findViewById(R.id.et_amount)).setSelection(keypadInput.length());
            }
        };

        rootView.findViewById(R.id.tv_input_first).setOnClickListener(listener);
        rootView.findViewById(R.id.tv_input_second).setOnClickListener(listener);
        rootView.findViewById(R.id.tv_input_third).setOnClickListener(listener);

    }

    /**
     * Fills one summary row with the amount and a line for the payment type. Card and wallet rows
     * also show the name resolved from the stored global value, and unlisted types show the
     * account name.
     */
    private void fillPaymentView(View paymentView, OrderPayment payment) {
        TextView amountView = (TextView) paymentView.findViewById(R.id.paid_amount_received);
        TextView paidAccountTypeView = (TextView) paymentView.findViewById(R.id.paid_account_type);
        TextView paidCardTypeView = (TextView) paymentView.findViewById(R.id.paid_card_type);
        amountView.setText(QBApp.getInstance().getCurrencySymbol() + " " + payment.getAmount());
        if (payment.getPaymentType().equals("PAYMENT_CASH")) paidAccountTypeView.setText(R.string.payment_by_cash);
        else if (payment.getPaymentType().equals("PAYMENT_CARD")) {
            paidCardTypeView.setVisibility(View.VISIBLE);
            paidCardTypeView.setText(": " + getCardName(payment.getCardType()));
            paidAccountTypeView.setText(R.string.payment_by_card);
        } else if (payment.getPaymentType().equals("PAYMENT_WALLET")) {
            paidCardTypeView.setVisibility(View.VISIBLE);
            paidCardTypeView.setText(": " + getWalletName(payment.getCardType()));
            paidAccountTypeView.setText(R.string.payment_by_wallet);
        } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER"))
            paidAccountTypeView.setText(R.string.payment_by_voucher);
        else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE"))
            paidAccountTypeView.setText(R.string.payment_by_nocharge);
        else
            paidAccountTypeView.setText(getString(R.string.payment_by) + payment.getAccountName());
    }

    /**
     * Reverse lookup from global value to description. With no list or no match, the value itself
     * is returned, so the summary still shows something.
     */
    public String getCardName(String globalCardTypeValue) {
        if (cardTypes == null) return globalCardTypeValue;
        for (TypeEntry card : cardTypes) {
            if (card.getGlobalTypeValue().equalsIgnoreCase(globalCardTypeValue))
                return card.getDescription();
        }
        return globalCardTypeValue;
    }

    public String getWalletName(String globalCardTypeValue) {
        if (walletTypes == null) return globalCardTypeValue;
        for (TypeEntry wallet : walletTypes) {
            if (wallet.getGlobalTypeValue().equalsIgnoreCase(globalCardTypeValue))
                return wallet.getDescription();
        }
        return globalCardTypeValue;
    }

    Dialog receiptDialog;

    /**
     * Builds the receipt dialog with an email field that suggests stored addresses. Sending needs
     * either chosen contacts or typed text that matches the email pattern.
     */
    public void sendReceiptDialog() {
        receiptDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        receiptDialog.setContentView(R.layout.dialog_report_email);
        receiptDialog.setCanceledOnTouchOutside(true);
        ((TextView) receiptDialog.findViewById(R.id.tv_report_header)).setText(getString(R.string.send_receipt));
        ContactsCompletionView emailView = (ContactsCompletionView) receiptDialog.findViewById(R.id.et_email_address);

        List filteredPersons = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(getActivity()));

        ArrayAdapter adapterUserName = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, filteredPersons);
        emailView.setAdapter(adapterUserName);
        receiptDialog.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The error shows only when there are no tokens and the typed text is empty or not
                // an email address.
                if (emailView.getObjects().isEmpty() && (emailView.getText().length() == 0 || !isValidEmail(emailView.getText()))) {
                    emailView.setError(getString(R.string.enter_email_id));
                } else {
                    // Tokens are deduplicated before validation and then joined with semicolons;
                    // with no tokens, the raw typed text is sent.
                    if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), getActivity())) {
                        try {
                            // The buttons stay hidden and the progress indicator shows until
                            // SendReceiptTask's onPostExecute restores them.
                            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            JSONObject sendReport = new JSONObject();
                            if (!emailView.getObjects().isEmpty())
                                sendReport.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                            else sendReport.put("email", emailView.getText().toString());
                            new SendReceiptTask().execute(sendReport.toString());
                        } catch (Exception e) {
                        }
                    } else emailView.setError(getString(R.string.err_msg_email));
                }
            }
        });
        receiptDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiptDialog.dismiss();
            }
        });
        receiptDialog.show();
    }

    /**
     * Null gives false; otherwise the platform email pattern must match the whole text.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Posts the email body to the receipt endpoint off the main thread. On 401 or 403 it refreshes
     * the OAuth token and retries once, and the result updates the dialog back on the main thread.
     */
    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            String requestBody = strings[0];
            String url = ApiUrls.getStockUrlPath() + "/sendReceipt";
            receiptResponse = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), requestBody);
            if (ErrorHelper.getStatusCode(receiptResponse) == 403 || ErrorHelper.getStatusCode(receiptResponse) == 401) {
                ApiUrls.setOAuthToken();
                receiptResponse = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), requestBody);
            }
            return receiptResponse;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> stringStringHashMap) {
            super.onPostExecute(stringStringHashMap);
            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            // Success closes the dialog, while failure leaves it open with the buttons restored so
            // the send can be retried. Messages are skipped once the fragment is detached.
            if (ErrorHelper.isResponseValid(stringStringHashMap)) {
                receiptDialog.dismiss();
                if (isAdded())
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.receipt_sent), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            } else {
                if (isAdded())
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.receipt_failed), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items are looked up in the host's menu and hidden on this screen.
        MenuItem calender = menu.findItem(R.id.action_calender);
        MenuItem search = menu.findItem(R.id.action_search);
        calender.setVisible(false);
        search.setVisible(false);
    }

    /**
     * Builds the settlement from store, device, invoice and user data plus the pending payments,
     * serialises it with the shared Gson instance and posts it through SubmitPaymentTask.
     * setPaymentInfo calls it once per payment, so each partial payment is its own request.
     */
    public void submitCreditPayment() {
        CreditSettlement creditSettlement = new CreditSettlement();
        DatabaseHelper dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        String deviceID = dbHelper.getDeviceID();
        Store storeInfo = StoreDbUtils.getStoreInfo();
        // Store ID and timezone are set only when store info exists.
        if (storeInfo != null) {
            creditSettlement.setStoreID(storeInfo.getStoreID());
            creditSettlement.setTimezone(storeInfo.getTimezone());
        }
        creditSettlement.setDeviceID(deviceID);
        creditSettlement.setChainID(storeInfo.getChainID());
        creditSettlement.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        creditSettlement.setOrderIDArray(getOderIdList());
        creditSettlement.setTotalAmountDue(totalAmountDue);
        creditSettlement.setCustomerAccountID(creditInvoice.getCustomerAccountID());
        creditSettlement.setPaymentList(orderPayments);
        creditSettlement.setCustomerID(creditInvoice.getCustomerID());
        // The settlement's POS date is always today's date, whatever open-day date addPayment put
        // on each payment.
        creditSettlement.setPosDate(CommonUtils.getCurrentDate());
        creditSettlement.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        creditSettlement.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        if (noCharge) creditSettlement.setNoCharge(noCharge);
        creditSettlement.setOrderRemarks(remarks);
        String requestBody = GsonFactory.getGson().toJson(creditSettlement);
        new SubmitPaymentTask().execute(requestBody);
    }

    /**
     * IDs of the orders currently in the invoice. SubmitPaymentTask removes paid orders from that
     * list, so later calls return only orders still open.
     */
    public List<String> getOderIdList() {
        List<String> orderIds = new ArrayList<String>();
        for (Order order : creditInvoice.getmOrders()) {
            orderIds.add(order.getOrderID());
        }
        return orderIds;
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> hashMapHashMap, HashMap<String, String> failedSettlementType) {
    }

    /**
     * Handles the voucher validation reply from PostDataAsyncTask. 404 and 500 show generic
     * messages, and a 422 from the validate URL shows the server's message when status is "false".
     * A valid reply with status "true" records the voucher as a payment of its amount capped at
     * what is due, with the voucher code as reference: 800 against 500 due records 500 and
     * completes the settlement.
     */
    @Override
    public void taskCompleted(boolean status, HashMap<Integer, String> hashMap, String url) {
        try {
            if (ErrorHelper.getStatusCode(hashMap) == 404)
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            if (ErrorHelper.getStatusCode(hashMap) == 500)
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            if (ErrorHelper.getStatusCode(hashMap) == 422 && url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                JSONObject errorObject = ErrorHelper.stringToJson(hashMap.get(ErrorHelper.getStatusCode(hashMap)));
                if (errorObject.has("status") && errorObject.getString("status").equalsIgnoreCase("false")) {
                    CommonUtils.showToast(getActivity(), errorObject.getString("message"));
                }
            }
            if (ErrorHelper.isResponseValid(hashMap) && url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                JSONObject jsonObject = ErrorHelper.stringToJson(hashMap.get(ErrorHelper.getStatusCode(hashMap)));
                if (jsonObject.has("status")) {
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        double paidAmount = jsonObject.getDouble("amount");
                        setPaymentInfo((paidAmount > amountDue ? amountDue : paidAmount), mEtVoucher.getText().toString(), "", "", "", "");
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.invalid_voucher));
                    }
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.invalid_voucher));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Reads terminal results passed as a JSON "response" extra, chosen by request code. Results
     * that arrive while the fragment is detached are ignored, and parse or missing-key errors are
     * swallowed, leaving the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isAdded()) {
            if (requestCode == 10001) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("response"));
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            double paidupam = Double.parseDouble(((EditText) rootView.findViewById(R.id.et_amount)).getText().toString());
                        } else if (jsonObject.getJSONObject("error") != null) {
                            ((TextView) rootView.findViewById(R.id.processing_text)).setText(getString(R.string.transaction_declined));
                        }
                    }
                } catch (Exception e) {
                }
            } else if (requestCode == 10006) {
                try {
                    // For 10006, an "error" object shows its message and stops. On "Success" the
                    // counter advances and the payment is recorded from the result's amount,
                    // transaction ID, card brand and masked card number; "fail" shows the message.
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("response"));
                    if (jsonObject.has("error")) {
                        try {
                            JSONObject err = jsonObject.getJSONObject("error");
                            if (err != null) {
                                ((TextView) rootView.findViewById(R.id.processing_text)).setText(err.getString("message"));
                                return;
                            }
                        } catch (JSONException je) {
                        }
                    }
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("Success")) {
                            transactionCounter++;
                            // A missing key in result, txn or cardDetails throws, and the catch
                            // below leaves the payment unrecorded.
                            JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                            JSONObject txnJsonObject = resultJsonObject.getJSONObject("txn");
                            double amount = txnJsonObject.getDouble("amount");
                            String approvalCode = txnJsonObject.getString("txnId");
                            JSONObject carddetailJsonObject = resultJsonObject.getJSONObject("cardDetails");
                            String cardType = carddetailJsonObject.getString("cardBrand");
                            String last4Digit = carddetailJsonObject.getString("maskedCardNo");
                            setPaymentInfo(amount, "", "", last4Digit, approvalCode, cardType);
                            ((TextView) rootView.findViewById(R.id.processing_text)).setText(getString(R.string.transaction_complete));
                        } else if (status.equalsIgnoreCase("fail")) {
                            ((TextView) rootView.findViewById(R.id.processing_text)).setText(jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                }
            } else if (requestCode == 10002) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("response"));
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            double paidupam = Double.parseDouble(((EditText) rootView.findViewById(R.id.et_amount)).getText().toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * When a Bluetooth adapter exists, asks the system to enable it with request code 1, then
     * takes the first bonded device whose name starts with either prefix and shows progress.
     * Without an adapter, or without a matching device, only a message is shown.
     */
    public void makePaymentWithPaynear(String orderId, double enteredAmount) {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

        if (bt == null) {
            CommonUtils.showToastLong(getActivity(), getString(R.string.bluetooth_not_supported));
        } else {
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetooth, 1);
        }

        if (bt != null) {
            Set<BluetoothDevice> pairedDevices = bt.getBondedDevices();
            Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
            while (iterator.hasNext()) {
                BluetoothDevice device = iterator.next();

                String name = device.getName();
                if (name.startsWith("Paynear") || name.startsWith("MPOS")) {
                    paynearDeviceAddress = device.getAddress();
                    break;
                }
            }
            if (paynearDeviceAddress != null && paynearDeviceAddress.length() > 0) {
                paynearConnecting = true;
                try {
                    rootView.findViewById(R.id.processing_text).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
                } catch (RuntimeException re) {
                    ErrorHelper.LogD("Exception", re.getMessage());
                }
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.no_payment_device));
            }

        }
    }

    /**
     * Final summary after a full settlement: the change, the last payment amount as total, and one
     * row per pending payment. Done clears paymentComplete and asks the host activity to clear the
     * payment.
     */
    public void setPaymentView() {
        paymentComplete = true;
        rootView.findViewById(R.id.successful_payment_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_change_amount)).setText(getString(R.string.change_amount) + " : " + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(changeAmount, CommonUtils.ROUNDING_NUMBER));
        ((TextView) rootView.findViewById(R.id.tv_paid_amount)).setText(getString(R.string.total_amount) + ": " + QBApp.getInstance().getCurrencySymbol() + " " + totalAmountDue);
        LinearLayout orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_payment_types);
        ((TextView) rootView.findViewById(R.id.tv_order_orderID)).setVisibility(View.GONE);

        for (OrderPayment orderPayment : orderPayments) {
            ViewGroup paymentView = (ViewGroup) inflater.inflate(R.layout.order_payment_type_view, null);
            orderLayout.addView(paymentView);
            fillPaymentView(paymentView, orderPayment);
        }
        ((TextView) rootView.findViewById(R.id.payment_back_button)).setText(getString(R.string.done));
        rootView.findViewById(R.id.payment_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentComplete = false;
                ((CreditInvoiceHistory) getActivity()).clearPayment();
            }
        });
    }

    /**
     * The host activity must be CreditInvoiceHistory, since the progress calls and casts here
     * assume it. The task posts the settlement JSON, refreshes the token and retries once on 401
     * or 403, and turns any exception into a null result.
     */
    class SubmitPaymentTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            ((CreditInvoiceHistory) getActivity()).showProgress(getString(R.string.submit_payments), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... jsonString) {
            HashMap<Integer, String> responseHashMap = new HashMap<Integer, String>();
            try {
                String urlPath = ApiUrls.getCreditSettlementUrl();
                responseHashMap = HttpClient.postRequestForMap(urlPath, null, ApiUrls.getHeaders(), jsonString[0]);
                if (ErrorHelper.getStatusCode(responseHashMap) == 403 || ErrorHelper.getStatusCode(responseHashMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseHashMap = HttpClient.postRequestForMap(urlPath, null, ApiUrls.getHeaders(), jsonString[0]);
                }
            } catch (Exception e) {
                responseHashMap = null;
            }
            return responseHashMap;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> hashMap) {
            ((CreditInvoiceHistory) getActivity()).hideProgress();
            try {
                // On success, the server's changes are applied in order: customer balance,
                // per-order payment status with paid orders leaving the invoice, the print call,
                // payment amount updates, inserted payments, and finally a JSON write-back of each
                // touched order.
                if (ErrorHelper.isResponseValid(hashMap)) {
                    List<PaymentTypeInfo> paymentTypes = PaymentTypeDao.getPaymentTypes();
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.payment_success), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    JSONObject responseJsonObject = ErrorHelper.stringToJson(hashMap.get(ErrorHelper.getStatusCode(hashMap)));
                    if (responseJsonObject.has("updateCustomerAccount")) {
                        JSONObject updateCustomerAccountJsonObject = responseJsonObject.getJSONObject("updateCustomerAccount");
                        customerBalance = updateCustomerAccountJsonObject.getDouble("balance");
                    }
                    if (responseJsonObject.has("orderSummaryUpdateArray")) {
                        JSONArray orderSummaryUpdateArray = responseJsonObject.getJSONArray("orderSummaryUpdateArray");
                        for (int i = 0; i < orderSummaryUpdateArray.length(); i++) {
                            final JSONObject orderSummaryJsonObject = orderSummaryUpdateArray.getJSONObject(i);
                            final String orderId = orderSummaryJsonObject.getString("orderID");
                            final String paymentStatus = orderSummaryJsonObject.getString("paymentStatus");
                            // A local string taken from the reply, separate from the amountDue
                            // field; an order without it is updated with an empty string.
                            String amountDue = "";
                            if (orderSummaryJsonObject.has("amountDue"))
                                amountDue = orderSummaryJsonObject.getString("amountDue");
                            OrderRepository.updatePaymentStatus(paymentStatus, amountDue, orderId);
                            if (paymentStatus.equalsIgnoreCase("PAID")) {
                                for (Order order : creditInvoice.getmOrders()) {
                                    if (order.getOrderID().equalsIgnoreCase(orderId)) {
                                        // The loop breaks right after removing, so the list is not
                                        // iterated again after it has changed.
                                        creditInvoice.getmOrders().remove(order);
                                        break;
                                    }
                                }
                            }
                        }

                        ((CreditInvoiceHistory) getActivity()).printCreditThroughSunmi(creditInvoice, orderPayments, totalAmountDue, getOderIdList(), changeAmount,customerBalance);
                    }
                    // Every order touched by orderPaymentUpdateArray or orderPaymentInsertArray is
                    // kept in settledOrders by id. Inserted payments are added to their own order,
                    // and each order's JSON is written back at the end.
                    List<String> columnName = new ArrayList<String>();
                    Order order;
                    HashMap<String, Order> settledOrders = new HashMap<String, Order>();
                    if (responseJsonObject.has("orderPaymentUpdateArray")) {
                        JSONArray orderPaymentUpdateArray = responseJsonObject.getJSONArray("orderPaymentUpdateArray");
                        for (int i = 0; i < orderPaymentUpdateArray.length(); i++) {
                            final JSONObject orderPayment = (JSONObject) orderPaymentUpdateArray.get(i);
                            final String orderId = orderPayment.getString("orderID");
                            final String subPaymentID = orderPayment.getString("paymentSubID");
                            final String amount = orderPayment.getString("amount");
                            // Each order is loaded once; later entries for the same ID reuse the
                            // copy in settledOrders, so all changes land in one object.
                            order = settledOrders.containsKey(orderId) ? settledOrders.get(orderId) : OrderRepository.getOrder(orderId);
                            settledOrders.put(orderId, order);
                            for (OrderPayment orderPayment1 : order.getPaymentList()) {
                                // Stored sub IDs are compared against the reply's value parsed as
                                // an integer.
                                if (orderPayment1.getPaymentSubID().equals(StringUtils.parseInt(subPaymentID))) {
                                    orderPayment1.setAmount(StringUtils.parseDouble(amount));
                                }
                            }
                            OrderRepository.updatePaymentAfterSettlement(orderId, subPaymentID, amount);
                        }
                    }
                    if (responseJsonObject.has("orderPaymentInsertArray")) {
                        // Inserts copy every OrderPayment column present in the reply by name
                        // through setField. When the accountName column comes up, the account
                        // fields are first filled from the payment type whose key matches the
                        // reply's paymentType.
                        columnName = OrderPayment.getColumsNames();
                        JSONArray orderPaymentInsertArray = responseJsonObject.getJSONArray("orderPaymentInsertArray");
                        for (int i = 0; i < orderPaymentInsertArray.length(); i++) {
                            final JSONObject orderPayment = (JSONObject) orderPaymentInsertArray.get(i);
                            final String orderId = orderPayment.getString("orderID");
                            final String orderTimeLocal = orderPayment.getString("orderTimeLocal");
                            order = settledOrders.containsKey(orderId) ? settledOrders.get(orderId) : OrderRepository.getOrder(orderId);
                            // Unlike updates, a missing order is tolerated here: the payment is
                            // still inserted, but no order JSON is rewritten for it.
                            if (order != null) settledOrders.put(orderId, order);
                            OrderPayment orderPayment1 = new OrderPayment();
                            for (String name : columnName) {
                                if (name.equalsIgnoreCase("accountName")) {
                                    // Uses the list loaded at the start of onPostExecute, which
                                    // shadows the field of the same name.
                                    for (PaymentTypeInfo pti : paymentTypes) {
                                        final String key = pti.getKey();
                                        if (key.equalsIgnoreCase(orderPayment.getString("paymentType"))) {
                                            orderPayment1.setAccountId(pti.getAccount().getAccountID());
                                            orderPayment1.setAccountName(pti.getAccount().getAccountName());
                                            orderPayment1.setAccountType(pti.getAccount().getAccountType());
                                            orderPayment1.setPosDate(CommonUtils.getCurrentDate());
                                            break;
                                        }

                                    }
                                }
                                if (orderPayment.has(name)) orderPayment1.setField(name, orderPayment.getString(name));
                            }
                            if (order != null) order.getPaymentList().add(orderPayment1);
                            // The inserting user's name comes from the logged-in employee.
                            OrderRepository.insertPayment(orderPayment1, orderId, orderTimeLocal, EmployeeStore.getLoggedInEmployee().getUserName());
                        }
                    }
                    // Each order is serialised whole after all updates and inserts, giving one
                    // write per order.
                    for (Order settledOrder : settledOrders.values()) {
                        String jsonString = GsonFactory.getGson().toJson(settledOrder);
                        OrderRepository.updateOrderJson(jsonString, settledOrder);
                    }
                    // After a partial settlement the pending list is emptied, so the next
                    // submission carries only new payments; after a full one the summary is shown.
                    if (partialPayment) {
                        orderPayments.clear();
                    } else setPaymentView();
                } else {
                    // On failure the host hides this fragment and partialPayment is cleared, so
                    // the next opening starts a fresh settlement.
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.error_in_submit_payment_type), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    ((CreditInvoiceHistory) getActivity()).hideCreditPaymentFragment();
                    partialPayment = false;
                }
            } catch (Exception e) {
                // Errors while applying the reply, such as missing JSON keys, are logged, and
                // changes applied before the error remain.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
