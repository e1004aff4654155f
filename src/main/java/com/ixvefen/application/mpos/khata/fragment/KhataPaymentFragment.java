/*
 * Settles one ledger (khata) transaction, passed in the fragment arguments under "KHATA_PAYMENT",
 * by recording a single payment against its amount and then saving it. onActivityCreated reads the
 * transaction into pendingAmount and customer, and a background task loads the payment types into
 * a grid. Picking a type opens an input sheet or goes straight to recording; accepting runs
 * validation, a server voucher check, a card-terminal flow or a plain submit, and each successful
 * path ends in setAmountDetails and recordPayment, which keep one pendingPayment. The confirm
 * button copies that payment into the transaction, queues it and its images for sync, stores it
 * locally and hands it to the host, which several handlers cast to KhataTransactionActivity or
 * else EditTransactionActivity.
 */
package com.ixvefen.application.mpos.khata.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.CardTransactionInfo;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.ServerResponseWrapper;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.ScanActivity;
import com.ixvefen.application.mpos.adapter.PaymentTypeAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.activity.EditTransactionActivity;
import com.ixvefen.application.mpos.khata.activity.KhataTransactionActivity;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.ixvefen.application.mpos.utils.SpacingItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the base fragment, it implements the back-press hook that CreditInvoiceHistory calls,
 * the completion callback for the voucher-validation PostDataAsyncTask, and the SelectionDialog
 * callbacks. Of the selection callbacks defined here, onCardTypeSelection is the one with a body.
 */
public class KhataPaymentFragment extends BaseFragment2 implements CreditInvoiceHistory.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String logTag = "KhataPaymentFragment";
    /**
     * Set to true by applyPayment when the balance reaches exactly zero. setAmountDetails and
     * refreshAddedPayments set it back to false, and selectPaymentType reads it to refuse a
     * no-charge payment.
     */
    public boolean fullyPaid = false;
    /**
     * Created by showProgress and dismissed by hideProgress. toggleProgress drives it as the
     * loader for the cloud terminal calls.
     */
    ProgressDialog progressDialog;
    /**
     * Empty until PaymentTypeLoadTask replaces it on a background thread with the filtered list
     * from the database. The adapter is built from it afterwards in onPostExecute.
     */
    List<PaymentTypeInfo> paymentTypes = new ArrayList<>();
    /**
     * The one payment recorded so far. recordPayment replaces it on each call, the cross on its
     * row clears it, and saveKhataTransaction dereferences it, so it must be set before either
     * confirm path reaches that method.
     */
    OrderPayment pendingPayment;
    /**
     * Dismissed by dismissSnackbar when a payment type is opened, and by PaymentApplyClickListener
     * after that listener applies its payment.
     */
    Snackbar snackbar;
    /**
     * Built in loadKhataTransaction from the transaction's customer fields. updateCustomerName
     * uses it only as a null check to decide which header view to show.
     */
    Customer customer;
    /**
     * The parcelable read from the arguments. It supplies the amount and customer, and
     * saveKhataTransaction fills its payment fields before serialising and storing it.
     */
    KhataTransactions khataTransaction;
    @BindView(R.id.rv_payment_type)
    RecyclerView rvPayemntTypes;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;
    @BindView(R.id.payment_container)
    ConstraintLayout paymentContainer;
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.sc_payment_view)
    NestedScrollView scPaymentView;
    @BindView(R.id.ll_billing_user)
    LinearLayout llBillingUser;
    @BindView(R.id.ll_order_type)
    LinearLayout layoutOrderType;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.tv_order_creation_label)
    TextView tvOrderCreationLabel;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.ll_added_payment_container)
    LinearLayout llAddedPaymentType;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    @BindView(R.id.et_transaction_number)
    EditText etTransactionNo;
    @BindView(R.id.et_last_digit)
    EditText etLastFourDigit;
    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;
    @BindView(R.id.layout_card_type)
    RelativeLayout layoutCardType;
    @BindView(R.id.layout_wallet_type)
    RelativeLayout layoutWalletType;
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;
    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;
    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;
    @BindView(R.id.et_voucher_code)
    EditText etVoucher;
    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;
    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    /**
     * Static, so every instance of this fragment shares it. Each onCreateView replaces it with a
     * new Handler.
     */
    private static Handler handler;
    private View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    /**
     * The balance still owed. It starts as the transaction amount, drops to 0 when
     * setAmountDetails sees a full payment, returns to the paid amount when that payment's row is
     * removed, and is reduced by applyPayment.
     */
    private double pendingAmount;
    /**
     * The type currently being paid with. recordPayment reads its account and then sets it to
     * null, so validateAndPay and submitPaymentDetails need a fresh selection after each recorded
     * payment.
     */
    private PaymentTypeInfo selectedPaymentType;

    /**
     * Used to format every currency string. Until onActivityCreated replaces it with the code
     * derived from the chain's registered country, it holds "IN".
     */
    private String countryCode = "IN";
    /**
     * The elapsedRealtime of the last confirm tap that was accepted. It drives the 1300 ms
     * debounce in the confirm listener.
     */
    private long lastConfirmClickTime = 0;

    /**
     * Builds the grid adapter over the current paymentTypes list and routes each tap to
     * selectPaymentType. It is called from PaymentTypeLoadTask.onPostExecute, after the list has
     * been loaded.
     */
    public void setPaymentAdapter() {
        PaymentTypeAdapter adapter = new PaymentTypeAdapter(getContext(), paymentTypes, getLayoutInflater(), null, new PaymentTypeAdapter.OnPaymentTypeClick() {
            @Override
            public void paymentClick(PaymentTypeInfo paymentTypeInfo) {
                selectPaymentType(paymentTypeInfo);
            }
        });
        rvPayemntTypes.setAdapter(adapter);
    }

    /**
     * Caps the typed amount at the balance for card, no-charge, wallet, cheque and credit
     * payments. For example, with 320 pending and card selected, typing 400 rewrites the field to
     * the rounded balance.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                String amountValue = editable.toString();
                // Empty or non-numeric text, such as after setText(""), throws here and is caught
                // below, leaving the field as it is.
                double enteredAmount = Double.parseDouble(amountValue);
                if (selectedPaymentType != null) {
                    if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {

                        // Both sides are rounded the same way, so an amount that differs from the
                        // balance only beyond the rounding precision is not capped.
                        if (StringUtils.roundDouble(enteredAmount, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER)) {
                            // This setText runs afterTextChanged again. On that pass the two
                            // rounded values are equal, so the watcher does not loop.
                            etAmount.setText("" + StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    };
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Holds the card amount across the Bluetooth-enable round trip. onActivityResult with request
     * 111 and handleEzetapResponse both read it instead of the amount field.
     */
    double pendingCardAmount = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_new_payment2, container, false);
        // Binding must happen before any @BindView field is touched. The Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        this.layoutInflater = layoutInflater;

        // The watcher is attached once per view creation, before any prefill, so every later
        // setText on the amount field goes through it.
        etAmount.addTextChangedListener(amountWatcher);
        // Each view creation replaces the shared static handler with one on the current thread.
        handler = new Handler();

        return rootView;
    }

    @Override
    public void setUp(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setClickListeners();
        // countryCode must be set before loadKhataTransaction, because that method formats the
        // total with it.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        // This sets pendingAmount and customer, which setNearestNumber and updateCustomerName read
        // below.
        loadKhataTransaction();
        hideOptionalViews();
        setNearestNumber(pendingAmount);
        tvNewSale.setText(getString(R.string.done));
        // The amount can't be typed. It comes from the balance prefill, the voucher response or a
        // preset button, and the preset buttons are hidden just below.
        etAmount.setEnabled(false);
        tvInputFirst.setVisibility(View.GONE);
        tvInputSecond.setVisibility(View.GONE);
        tvInputThird.setVisibility(View.GONE);
        layoutOrderType.setVisibility(View.GONE);

        updateCustomerName(customer);

        try {
            // Two-column spacing for the payment type grid. The load runs on the thread-pool
            // executor, so it does not wait behind other AsyncTasks queued on the serial executor.
            rvPayemntTypes.addItemDecoration(new SpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.medium), false));
            new PaymentTypeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * When the fragment has no arguments, khataTransaction and customer stay null and
     * pendingAmount stays 0. When it has arguments, a "KHATA_PAYMENT" parcelable is required,
     * because its fields are read directly.
     */
    private void loadKhataTransaction() {
        if (getArguments() != null) {
            khataTransaction = getArguments().getParcelable("KHATA_PAYMENT");
            pendingAmount = khataTransaction.getTransactionAmount();
            customer = new Customer();
            customer.setCustomerID(khataTransaction.getCustomerID());
            customer.setCustomerAccountName(khataTransaction.getAccountName());
            customer.setCustomerPhone(khataTransaction.getPhone());
            customer.setFirstName(khataTransaction.getCustomerName());
            tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        }
    }

    private void hideOptionalViews() {
        llBillingUser.setVisibility(View.GONE);
        llRemarks.setVisibility(View.GONE);
        ivAddCustomer.setVisibility(View.GONE);
        layoutViewOrderDetails.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
    }

    private void selectPaymentType(PaymentTypeInfo paymentTypeInfo) {
        // Clearing the field first makes the watcher's parse fail and be caught, so the cap is not
        // applied with the old type still selected.
        etAmount.setText("");
        // A no-charge payment is refused once applyPayment has marked the balance as fully paid.
        if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") && fullyPaid) {
            CommonUtils.showToast(getActivity(), getString(R.string.no_charge_partial_error));
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
            selectedPaymentType = paymentTypeInfo;
            // The unrounded balance is written as the amount, and submitPaymentDetails then
            // records it without opening the input sheet.
            etAmount.setText("" + pendingAmount);
            submitPaymentDetails();
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
            selectedPaymentType = paymentTypeInfo;
            ((CreditInvoiceHistory) getActivity()).showLoyaltyFragment(pendingAmount);
        } else {
            if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                // The manual card inputs are shown first. startCardPayment later hides them on
                // devices or terminals that take the card directly.
                layoutNormalCardPayment.setVisibility(View.VISIBLE);
                showPaymentInputs(paymentTypeInfo);
            } else {
                showPaymentInputs(paymentTypeInfo);
            }
        }
    }

    /**
     * Returns a new list in the original order without the credit, credit-note, no-charge, loyalty
     * and pocket types, compared case-insensitively. For example, PAYMENT_CARD, PAYMENT_CREDIT,
     * PAYMENT_WALLET gives PAYMENT_CARD, PAYMENT_WALLET. The parameter hides the field of the same
     * name.
     */
    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> paymentTypes) {
        List<PaymentTypeInfo> pTypes = new ArrayList<>();
        for (PaymentTypeInfo p : paymentTypes) {
            if (p.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                continue;
            } else if (p.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                continue;
            } else if (p.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                continue;
            } else if (p.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                continue;
            } else if (p.getKey().equalsIgnoreCase("PAYMENT_POCKET")) {
                continue;
            }

            pTypes.add(p);
        }

        return pTypes;
    }


    private void setClickListeners() {
        ivPaymentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow delegates to the host's own back handling, using whichever of the
                // two host types is attached.
                if (getActivity() instanceof KhataTransactionActivity) {
                    ((KhataTransactionActivity) getActivity()).onBackPressed();
                } else {
                    ((EditTransactionActivity) getActivity()).onBackPressed();
                }
            }
        });
        llBillingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        llRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        ivAmountViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet also clears the amount, and selectedPaymentType stays as it
                // was.
                etAmount.setText("");
                rlPaymentProcessSheet.setVisibility(View.GONE);
            }
        });
        tvAcceptAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndPay();
            }
        });
        // Each preset button copies its own label, from setNearestNumber, into the amount field,
        // where the watcher caps it.
        tvInputFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputFirst.getText());
            }
        });
        tvInputSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputSecond.getText());
            }
        });
        tvInputThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputThird.getText());
            }
        });
        tvConfirmPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: with a tap accepted at 5000 ms, a tap at 5900 ms is ignored because
                // 900 < 1300, and a tap at 6400 ms is accepted. elapsedRealtime is used so that
                // wall-clock changes do not affect the interval.
                if ((SystemClock.elapsedRealtime() - lastConfirmClickTime < 1300)) {
                    return;
                }
                lastConfirmClickTime = SystemClock.elapsedRealtime();

                // saveKhataTransaction reads pendingPayment. The button becomes visible when
                // setAmountDetails records a full payment or applyPayment brings the balance to
                // zero.
                saveKhataTransaction();

            }
        });
        ivSuccessCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        tvNewSale.setText(getString(R.string.back));
        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Done" closes the host activity through its finishActivity method.
                if (getActivity() instanceof KhataTransactionActivity) {
                    ((KhataTransactionActivity) getActivity()).finishActivity();

                } else {

                    ((EditTransactionActivity) getActivity()).finishActivity();
                }
            }
        });

        layoutCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last argument chooses the list. false asks for a card type and true for a
                // wallet type, and the choice comes back through onCardTypeSelection.
                new SelectionDialog(KhataPaymentFragment.this).showCardTypeDialog(getActivity(), layoutInflater, false);
            }
        });

        layoutWalletType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectionDialog(KhataPaymentFragment.this).showCardTypeDialog(getActivity(), layoutInflater, true);
            }
        });

        ivQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the scanner with request 1001. onActivityResult acts only on request 111,
                // so this result is only logged there.
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), 1001);
            }
        });

        ivCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This undoes the progress state and disabled controls that payThroughRennetix
                // sets.
                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);
            }
        });

    }

    /**
     * Branches are tried in order and the first match wins. A Pine POS or a "tormerix" model takes
     * precedence over the terminal chosen in preferences. The Payswiff and Rennetix preferences
     * are checked before the Vertex, SPP and MF9 model checks, and those run before the Ezetap and
     * PineLabs preferences.
     */
    private void startCardPayment() {
        if (StringUtils.isPinePos()) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            int lastOrder = AppPreferences.getLastOrderNumber(getActivity());
            // The reference is evaluated left to right: with a last order number of 41, 41 + 1
            // gives 42, which then becomes "42-1". Here the amount text is parsed without
            // stripping other characters.
            MakePinelabPayment(lastOrder + 1 + "-" + 1, StringUtils.parseDouble(etAmount.getText().toString()), "4001");
        } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {// checking for the device model
            layoutNormalCardPayment.setVisibility(View.GONE);// on tormerix devices show the machine card payment layout instead of the normal one
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            String orderID = CommonUtils.generateNextOrderID(getActivity()) + "-" + 1;// the order id gets a "-1" suffix
            startPaynearPayment(orderID, StringUtils.parseDouble(etAmount.getText().toString()));

        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Payswiff")) { // Payswiff card terminal selected
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE); //card payment layout made visible for the Payswiff integrated terminal

            int lastOrder = AppPreferences.getLastOrderNumber(getActivity());
            // With a last order number of 41 this gives "42(1)".
            String orderID = lastOrder + 1 + "(1)";//order id constructed
            // The regex keeps only digits and dots, so "1,250.50" is parsed as 1250.50.
            makePaymentWithPaynear(orderID, StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""))); //passing the order# and payment amount
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Rennetix")) {// Rennetix card terminal selected
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));

        } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex")) { // Vertex, SPP and MF9 devices pay through Rennetix
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        } else if (CommonUtils.getManufacturerAndModelName().contains("SPP")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        } else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The amount is saved in a field so that the payment can resume after the Bluetooth
            // request returns through onActivityResult.
            pendingCardAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            if (EzetapPayment.isBluetoothEnable()) {
                startEzetapPayment(pendingCardAmount);
            } else {
                // Request code 111 is the one onActivityResult matches to start the payment once
                // Bluetooth has been handled.
                EzetapPayment.enableBluetooth(this, 111);
            }
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // This path uses the current time in milliseconds as the order reference instead of
            // the order counter.
            String orderID = String.valueOf(System.currentTimeMillis());
            startPineLabBilling(etAmount.getText().toString().replaceAll("[^0-9.]", ""), orderID);
        } else {
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            layoutMachineCardPayment.setVisibility(View.GONE);
            String cardType = tvCardType.getText().toString();
            String txnNo = etTransactionNo.getText().toString();
            String lastFourDigits = etLastFourDigit.getText().toString();
            // Arguments are positional, and the parameter names of setAmountDetails differ from
            // what is passed. The card type text goes in the expDate slot, which recordPayment
            // converts with getCardTypeString, and the transaction number goes in the cardNo slot,
            // which is stored as the transaction ID.
            setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), "", cardType, txnNo, lastFourDigits, "", "");
        }
    }

    /**
     * Configures the reader from the stored API key and username, uses the current time as the
     * reference, and connects. Device status messages update the processing text, the final
     * response goes to handleEzetapResponse, and the failure callback takes no action.
     */
    private void startEzetapPayment(double amount) {
        EzetapPayment.with(getActivity()).setAppKey(AppPreferences.getEzeTapApiKey(QBApp.getInstance())).setLoginInfo(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "LOGIN").setPayment(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "SALE", amount, String.valueOf(System.currentTimeMillis())).setPaymentListener(new EzetapPayment.PaymentListener() {
            @Override
            public void onTransactionFailed(String error, String message) {

            }

            @Override
            public void onDeviceResponse(String data, String message) {
                tvProcessing.setText(message);
            }

            @Override
            public void onFinalPaymentResonse(String data) {
                handleEzetapResponse(data);
            }
        }).connect();
    }

    /**
     * Parses the reader's final JSON with Gson and records the payment using pendingCardAmount
     * together with the card type, transaction ID and last four digits from the server response.
     * Any exception is caught with no action, so the progress ring and disabled controls stay as
     * they were.
     */
    private void handleEzetapResponse(String data) {
        try {

            Gson gson = new Gson();
            ServerResponseWrapper responseWrapper = gson.fromJson(data, ServerResponseWrapper.class);
            if (responseWrapper != null) {
                CardTransactionInfo transactionInfo = responseWrapper.getServerResp();

                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);
                setAmountDetails(pendingCardAmount, "", transactionInfo.getCardType(), String.valueOf(transactionInfo.getTxnId()), transactionInfo.getCardLastFourDigit(), "", "");
            }

        } catch (Exception e) {

        }
    }

    /**
     * Shows the progress ring and disables the accept and cross controls. The cancel icon's
     * listener is what turns them back on.
     */
    public void payThroughRennetix(double amount) {
        paymentProgressBar.setVisibility(View.VISIBLE);
        tvAcceptAmount.setEnabled(false);
        ivAmountViewCross.setEnabled(false);
        RennetixPaymentManager paymentManager = new RennetixPaymentManager();

    }

    /**
     * Requires a non-empty amount and a selected type, which is dereferenced without a check.
     * Cheque and voucher entries must have their code filled in. When server voucher validation is
     * on, this method returns early and the payment is recorded later in taskCompleted.
     */
    private void validateAndPay() {
        if (etAmount.getText().length() > 0) {
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                if (etChequeNo.getText().toString().length() == 0) {
                    etChequeNo.setError("Enter Cheque No");
                    return;
                }
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                if (etVoucher.getText().toString().length() == 0) {
                    etVoucher.setError("Enter Voucher Code");
                    return;
                } else {
                    // With validation off, the voucher falls through and is recorded with the
                    // amount already in the field.
                    if (AppPreferences.getEnableVoucherValidation(getActivity())) {
                        validateVoucher();
                        return;
                    }
                }
            }

            // On a POS where isPinePos is true, an integrated wallet is charged on the terminal.
            // Its result arrives through ServerResponseHandler and ParseJSON, not through
            // submitPaymentDetails.
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && selectedPaymentType.getSystemIntegrated() && StringUtils.isPinePos()) {//To check if pos machine selected
                int lastOrder = AppPreferences.getLastOrderNumber(getActivity());
                MakePinelabPayment(lastOrder + 1 + "-" + 1, StringUtils.parseDouble(etAmount.getText().toString()), "5102");
            }else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                startCardPayment();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && tvWalletType.getText().toString().length() == 0) {
                tvWalletType.setError("Select Wallet");
            } else {
                submitPaymentDetails();
            }


        } else {
            etAmount.setError(getString(R.string.enter_amount));
        }
    }

    /**
     * Collects the type-specific details and records the payment. The wallet type travels in the
     * same expDate slot as the card type, and the cheque number or voucher code in the cardNo
     * slot, which becomes the transaction ID. An empty amount field records nothing.
     */
    private void submitPaymentDetails() {
        if (etAmount.getText().toString().length() > 0) {
            // Focus is cleared and the keyboard hidden before the sheet is closed by
            // recordPayment.
            etAmount.clearFocus();
            hideSoftKeyboard();

            String cardType = "";
            String txnNo = "";
            String lastFourDigits = "";
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                cardType = tvCardType.getText().toString();
                txnNo = etTransactionNo.getText().toString();
                lastFourDigits = etLastFourDigit.getText().toString();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                cardType = tvWalletType.getText().toString();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                txnNo = etChequeNo.getText().toString();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                txnNo = etVoucher.getText().toString();
            }

            setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), "", cardType, txnNo, lastFourDigits, "", "");
        }
    }

    /**
     * Each call ends in recordPayment, which replaces pendingPayment. For example, with 750
     * pending, paying 750 sets the balance to 0 and shows the confirm button, while paying 500
     * records 500 and leaves 750 displayed.
     */
    public void setAmountDetails(double amount, String cardType, String expDate, String cardNo, String lastDigit, String acquiringBankCode, String approvalCode) {
        tvTotalAmountLabel.setText("Remaining");
        // Only a payment equal to the whole balance zeroes pendingAmount and reveals the confirm
        // button. A smaller amount is still recorded but leaves the balance unchanged. The amount
        // field is prefilled with the rounded balance, so both sides are compared at that
        // rounding.
        if (StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER) == StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER)) {
            pendingAmount = 0;
            fullyPaid = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        }

        // The field is cleared before the balance is shown. The watcher's parse fails on empty
        // text and is caught.
        etAmount.setText("");
        // The displayed balance is refreshed whether or not it changed.
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        recordPayment(amount, cardType, expDate, cardNo, lastDigit, acquiringBankCode, approvalCode);

    }

    /**
     * Builds the payment from the selected type's account. The cardType parameter becomes the
     * reference ID, expDate is converted to a wallet or card type name for those two keys, cardNo
     * becomes the transaction ID and lastDigit the last four digits. The sub ID is fixed at 1.
     */
    private void recordPayment(double amount, String cardType, String expDate, String cardNo, String lastDigit, String acquiringBankCode, String approvalCode) {

        OrderPayment payment = new OrderPayment();
        payment.setAccountName(selectedPaymentType.getAccount().getAccountName());
        payment.setAccountType(selectedPaymentType.getAccount().getAccountType());
        payment.setAmount(amount);
        payment.setAccountId(selectedPaymentType.getAccount().getAccountID());
        payment.setReferenceID(cardType);
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            payment.setCardType(CommonUtils.getWalletType(expDate));
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            payment.setCardType(CommonUtils.getCardTypeString(expDate));
        }

        payment.setTransactionID(cardNo);
        payment.setLastFourDigits(lastDigit);
        payment.setPaymentType(selectedPaymentType.getKey());
        payment.setPaymentSubID(1);

        payment.setAcquiringBankCode(acquiringBankCode);
        payment.setApprovalCode(approvalCode);
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            // Only card payments store which terminal preference was in effect.
            payment.setPaymentTerminal(AppPreferences.getPaymentTerminal(getActivity()));
        }
        // Setting the payment before clearing the selection and refreshing lets
        // refreshAddedPayments draw its row. Clearing the selection means the next payment needs a
        // new type tap.
        pendingPayment = payment;
        selectedPaymentType = null;
        refreshAddedPayments();
        scPaymentView.fullScroll(View.FOCUS_UP);
        // The input sheet is closed after each recorded payment, and the view scrolls to the top
        // where the added payment row appears.
        rlPaymentProcessSheet.setVisibility(View.GONE);

    }

    /**
     * Selects the type, sets the accept label and prefills the amount with the rounded balance,
     * then shows the sheet with the detail section for card, wallet, voucher or cheque. Any other
     * type skips the sheet and goes to the confirmation dialog.
     */
    private void showPaymentInputs(PaymentTypeInfo paymentTypeInfo) {

        dismissSnackbar();
        selectedPaymentType = paymentTypeInfo;
        tvAcceptAmount.setText(getString(R.string.accept) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        tvSelectedPaymentType.setText(getString(R.string.pay_via) + " " + CommonUtils.getPaymentNameNew(getActivity(), paymentTypeInfo.getPaymentTypeDisplayName()));
        etAmount.setText("" + StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER));
        // The keyboard is hidden right after focusing, because the amount field is disabled in
        // onActivityCreated.
        focusAmountField(etAmount);
        hideSoftKeyboard();
        // All detail sections are reset first, so that only the one for the chosen type becomes
        // visible below.
        hideDetailViews();
        if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            rlPaymentProcessSheet.setVisibility(View.VISIBLE);
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutCardDetails.setVisibility(View.VISIBLE);
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            rlPaymentProcessSheet.setVisibility(View.VISIBLE);
            // An integrated wallet on this POS gets its details from the terminal, so the manual
            // wallet inputs stay hidden.
            if (StringUtils.isPinePos() && selectedPaymentType.getSystemIntegrated())  //if it pos machine payment
            {
                tvAdditionalDetails.setVisibility(View.GONE);
                layoutWalletDetails.setVisibility(View.GONE);
            } else {
                tvAdditionalDetails.setVisibility(View.VISIBLE);
                layoutWalletDetails.setVisibility(View.VISIBLE);
            }
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            rlPaymentProcessSheet.setVisibility(View.VISIBLE);
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutVoucherCode.setVisibility(View.VISIBLE);
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            rlPaymentProcessSheet.setVisibility(View.VISIBLE);
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutCheque.setVisibility(View.VISIBLE);
        }

        // These four types wait for the Accept button in the sheet. The rest are confirmed through
        // a dialog.
        if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CHEQUE") || paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET") || paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_VOUCHER") || paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {

        } else {
            showPaymentConfirmDialog();
        }
    }

    /**
     * Builds the confirmation text in English, or otherwise as a fixed Hindi sentence that formats
     * the amount with QBApp.countryCode instead of the fragment's code. Both use the full pending
     * amount.
     */
    public void showPaymentConfirmDialog() {

        String confirmationString;
        if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
            confirmationString = getString(R.string.confirmation_message) + " " + StringUtils.getCurrencyFormate(pendingAmount, countryCode) + " " + getString(R.string.via) + " " + CommonUtils.getPaymentNameNew(getActivity(), selectedPaymentType.getPaymentTypeDisplayName()) + " ? ";
        } else {
            confirmationString = "क्या आप सुनिश्चित हैं कि आप " + CommonUtils.getPaymentNameNew(getActivity(), selectedPaymentType.getPaymentTypeDisplayName()) + " के माध्यम से " + StringUtils.getCurrencyFormate(pendingAmount, QBApp.countryCode) + " का भुगतान करना चाहते हैं ?";
        }

        new GenericDialog().showDialog(getContext(), 0, getString(R.string.confirm_payment), confirmationString, getString(R.string.no_cancel), getString(R.string.confirm), new GenericDialog.OnActionButtonClick() {
            @Override
            public void onActionSelected(int actionID, boolean noCancelButton) {
                // The order matters. For the types that reach this dialog, validateAndPay ends in
                // submitPaymentDetails, which sets pendingPayment synchronously, and
                // saveKhataTransaction reads that payment next.
                if (noCancelButton) {
                    validateAndPay();
                    saveKhataTransaction();
                }
            }
        });
    }

    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Hides every type-specific input group along with the "additional details" label.
     */
    private void hideDetailViews() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
        layoutVoucherCode.setVisibility(View.GONE);
        layoutCheque.setVisibility(View.GONE);
    }

    /**
     * With a customer, the header shows the first name of the transaction's first customer-list
     * entry, not a field of the customer argument. An empty or null list leaves the header text
     * unchanged. Without a customer, the add-customer icon is shown.
     */
    public void updateCustomerName(Customer customer) {
        if (customer != null) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);
            if (khataTransaction.getCustomerList() != null && !khataTransaction.getCustomerList().isEmpty()) {
                tvHeaderCustomerName.setText(khataTransaction.getCustomerList().get(0).getFirstName());
            }

        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            ivAddCustomer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the three preset buttons. 320 is floored to 300, which is below 500, so the buttons
     * read 100, 500 and 1000. 1240 floors by 500 to 1000, giving 1000, 1500 and 2000. The int
     * casts truncate toward zero.
     */
    public void setNearestNumber(double number) {

        int firstNumber = 0;
        int secondNumber;
        int thirdNumber;
        int numberRounded = (int) (number / 100) * 100;
        if (numberRounded < 500) {
            firstNumber = 100;
            secondNumber = 500;
            thirdNumber = 1000;
        } else {
            int roundNumber500 = (int) (number / 500) * 500;
            firstNumber = roundNumber500;
            secondNumber = firstNumber + 500;
            thirdNumber = secondNumber + 500;
        }

        tvInputFirst.setText("" + firstNumber);
        tvInputSecond.setText("" + secondNumber);
        tvInputThird.setText("" + thirdNumber);

    }

    /**
     * Rebuilds the added-payments area, which holds at most one row because there is a single
     * pendingPayment. With no payment it restores the type grid and customer actions and hides the
     * confirm button.
     */
    private void refreshAddedPayments() {
        llAddedPaymentType.removeAllViews();
        if (pendingPayment != null) {
            ivDottedView.setVisibility(View.VISIBLE);
        } else {
            ivDottedView.setVisibility(View.GONE);
            fullyPaid = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.GONE);
        }
        if (pendingPayment != null) {
            // The row is inflated without a parent, so its layout params come from addView into
            // the container.
            ViewGroup view1 = (ViewGroup) layoutInflater.inflate(R.layout.added_payment_view, null);
            ImageView ivcross = view1.findViewById(R.id.iv_payment_cross);
            TextView tvPaymentType = view1.findViewById(R.id.tv_added_payment_type);
            TextView tvPaymentAmount = view1.findViewById(R.id.tv_added_payment_amount);
            llAddedPaymentType.addView(view1);

            tvPaymentType.setText(CommonUtils.getPaymentTypeName(pendingPayment.getPaymentType()));
            tvPaymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(pendingPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
            ivcross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The amount is added back before pendingPayment is cleared, because it is
                    // read from that object. Only a payment that zeroed the balance is added
                    // back: a balance of 0 after a full 750 payment returns to 750.
                    if (pendingAmount == 0) {
                        pendingAmount = pendingAmount + pendingPayment.getAmount();
                    }
                    // After the balance is restored, the payment is cleared and the view is
                    // rebuilt, which brings back the type grid. The preset amounts are then
                    // recomputed from the new balance.
                    tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
                    pendingPayment = null;
                    refreshAddedPayments();
                    setNearestNumber(pendingAmount);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Bound views must not be used after this. Unbinding happens in onDestroy, not in
        // onDestroyView.
        unbinder.unbind();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses whichever view in the activity has focus, and does nothing when none does.
     * HIDE_IMPLICIT_ONLY leaves a keyboard that the user opened explicitly on screen.
     */
    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Requests focus and, when the request is granted, asks the window to keep the soft keyboard
     * visible.
     */
    private void focusAmountField(View v) {
        if (v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Copies the recorded payment onto the transaction, serialises it and queues a customer ledger
     * insert keyed by the current time. It then has the host save the images and queues one image
     * insert per image, stores the transaction locally and hands it to the host before showing the
     * success view. A null pendingPayment throws at the first line.
     */
    private void saveKhataTransaction() {


        khataTransaction.setPaymentType(pendingPayment.getPaymentType());
        khataTransaction.setAccountID(pendingPayment.getAccountId());
        khataTransaction.setAccountName(pendingPayment.getAccountName());
        khataTransaction.setAccountType(pendingPayment.getAccountType());
        khataTransaction.setReferenceId(pendingPayment.getReferenceID());
        khataTransaction.setExpDate(pendingPayment.getExpDate());
        khataTransaction.setCardType(pendingPayment.getCardType());
        khataTransaction.setCardHolderName(pendingPayment.getCardHolderName());
        khataTransaction.setPaymentTransactionID(pendingPayment.getTransactionID());
        khataTransaction.setLastFourDigits(pendingPayment.getLastFourDigits());
        Gson gson = GsonFactory.getGson();
        // Serialisation happens after the payment fields are copied, so the queued JSON includes
        // the payment.
        String pay2Json = gson.toJson(khataTransaction);

        SyncQueueStore.setKhataleder("" + System.currentTimeMillis(), "customerLedger", "insert", pay2Json);
        // The app-wide customer list is replaced with an empty one after the ledger entry is
        // queued.
        QBApp.getInstance().setCustomerList(new ArrayList<>());
        if (getActivity() instanceof KhataTransactionActivity) {
            ((KhataTransactionActivity) getActivity()).saveImageToStorage(khataTransaction.getTransactionID());
            for (int i = 0; i < ((KhataTransactionActivity) getActivity()).getImageList().size(); i++) {
                SyncQueueStore.setKhataImages("" + System.currentTimeMillis(), "customerLedgerImage", "insert",
                        ((KhataTransactionActivity) getActivity()).getTransactionImageJson(i));
            }
        } else {
            ((EditTransactionActivity) getActivity()).saveImageToStorage(khataTransaction.getTransactionID());
            for (int i = 0; i < ((EditTransactionActivity) getActivity()).getImageList().size(); i++) {

                SyncQueueStore.setKhataImages("" + System.currentTimeMillis(), "customerLedgerImage", "insert",
                        ((EditTransactionActivity) getActivity()).getTransactionImageJson(i));

            }
        }
        try {
            // hideProgress is reached only when the local store succeeds. A failure is logged, and
            // the host is still updated afterwards.
            KhataDao.storeKhataTransactionInfo(khataTransaction);
            hideProgress();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        if (getActivity() instanceof KhataTransactionActivity) {
            ((KhataTransactionActivity) getActivity()).updateKhataTransaction(khataTransaction);
        } else {
            ((EditTransactionActivity) getActivity()).updateKhataTransaction(khataTransaction);
        }
        // The success panel is shown after the host has been given the updated transaction.
        rlSuccessOrder.setVisibility(View.VISIBLE);
        showSuccessSummary();
    }

    /**
     * Reads the first customer-list entry without a size check, and the payment type that
     * saveKhataTransaction copied onto the transaction.
     */
    private void showSuccessSummary() {
        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(StringUtils.roundDouble(khataTransaction.getTransactionAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
        tvOrderID.setText(getString(R.string.customer) + ": " + khataTransaction.getCustomerList().get(0).getFirstName());
        tvOrderCreationLabel.setText(getString(R.string.payment_compelte));
        if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
            tvChangeAmount.setText(getString(R.string.via) + " " + CommonUtils.getPaymentTypeName(khataTransaction.getPaymentType()));
        } else {
            tvChangeAmount.setText(CommonUtils.getPaymentTypeName(khataTransaction.getPaymentType()) + " के माध्यम से");
        }
    }

    @Override
    public boolean onBackClick() {

        // While the input sheet is open, back closes it and returns true to consume the press.
        // Otherwise false lets the host handle back.
        if (isAdded() && !isRemoving() && rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
            rlPaymentProcessSheet.setVisibility(View.GONE);
            return true;
        } else {

            return false;
        }
    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCategorySelection(int id, String itemName) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroup) {

    }

    @Override
    public void onEmployeeSelection(int empID, String name) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupIDs) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onTaxSelection(List<Tax> taxList) {

    }


    @Override
    public void onCardTypeSelection(String cardType, boolean isWallet) {
        // The flag tells which dialog produced the choice. A wallet choice also clears the error
        // that validateAndPay set on the wallet field.
        if (!isWallet) {
            tvCardType.setText(cardType);
        } else {
            tvWalletType.setText(cardType);
            tvWalletType.setError(null);
        }
    }

    /**
     * Subtracts the payment from the balance and switches between the paid and unpaid layouts. 750
     * minus 750 gives 0 and sets fullyPaid, while 750 minus 300 leaves 450 with the type grid
     * shown. The zero test is exact, so a tiny floating-point remainder counts as unpaid.
     */
    void applyPayment(OrderPayment payment) {
        // The refresh runs first. The visibility set after the subtraction below then overrides
        // whatever the refresh chose.
        refreshAddedPayments();
        pendingAmount = pendingAmount - payment.getAmount();
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(pendingAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        if (pendingAmount == 0) {
            fullyPaid = true;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            fullyPaid = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(View.GONE);
        }
        // The preset amounts follow the new balance.
        setNearestNumber(pendingAmount);

    }

    /**
     * Posts the store, device, voucher code, user, next order ID and current balance to the
     * voucher URL. The URL map and the body map share the key "Order" so the task pairs them, and
     * the reply comes back through taskCompleted.
     */
    private void validateVoucher() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
            jsonObject.put("voucherCode", etVoucher.getText().toString());
            jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());
            jsonObject.put("orderID", CommonUtils.generateNextOrderID(getActivity()));
            jsonObject.put("amount", pendingAmount);

            HashMap<String, String> httpGetUrlMap = new HashMap<>();
            httpGetUrlMap.put("Order", ApiUrls.getVoucherValidateUrl());

            HashMap<String, String> httpBodyMap = new HashMap<>();
            httpBodyMap.put("Order", jsonObject.toString());

            new PostDataAsyncTask(getActivity(), this, getString(R.string.validating_voucher), true).execute(httpGetUrlMap, httpBodyMap);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Sends a JSON request, with a header and a detail part, to the payment master app through the
     * app's messenger, and sets a reply Messenger so the answer reaches ServerResponseHandler. Any
     * failure while building or sending is logged.
     */
    public void MakePinelabPayment(String invoice, double amnt, String TransactionType) {


        try {
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            Chain c = ChainReceiptSync.getChainInfo();
            JSONObject Header = new JSONObject();
            Header.put("ApplicationId", c.getPineLabsApiKey());
            Header.put("UserId", "Queuebuster");
            Header.put("MethodId", "1001");
            Header.put("VersionNo", "1.0");

            JSONObject Detail = new JSONObject();
            Detail.put("TransactionType", TransactionType);
            Detail.put("BillingRefNo", invoice);
            // The amount is sent scaled by 100 as a whole number, e.g. 250.75 becomes 25075.
            Detail.put("PaymentAmount", Math.round(amnt * 100));

            JSONObject FinalObj = new JSONObject();
            FinalObj.put("Header", Header);
            FinalObj.put("Detail", Detail);

            bundle.putString(QBApp.masterAppRequest, FinalObj.toString());
            msg.setData(bundle);
            // The handler is created on the calling thread, which is the main thread here, so
            // ParseJSON runs where the views can be updated.
            msg.replyTo = new Messenger(new ServerResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Takes the master app's reply string from the bundle under the shared response key and passes
     * it to ParseJSON.
     */
    private class ServerResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String response = bundle.getString(QBApp.masterAppResponse);

            ParseJSON(response);
        }
    }

    /**
     * 404 and 500 statuses only show a toast. A 422 from the voucher URL shows the server's
     * message when its status is "false". A valid voucher reply with status "true" fills the
     * amount and records the payment, and any other voucher reply shows the invalid-voucher toast.
     */
    @Override
    public void taskCompleted(boolean connectionError, HashMap<Integer, String> responseMap, String url) {
        try {

            if (ErrorHelper.getStatusCode(responseMap) == HttpURLConnection.HTTP_NOT_FOUND) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 500) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }

            if (ErrorHelper.getStatusCode(responseMap) == 422) {
                if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                    // The response body is stored in the map under its own status code, so the
                    // code is looked up again to fetch it.
                    JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("false")) {
                            CommonUtils.showToast(getActivity(), jsonObject.getString("message"));
                        }
                    }
                }

            } else {
                if (ErrorHelper.isResponseValid(responseMap)) {

                    if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                        JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                        if (jsonObject.has("status")) {
                            String status = jsonObject.getString("status");
                            if (status.equalsIgnoreCase("true")) {
                                double voucherAmount = jsonObject.getDouble("amount");

                                // A voucher worth more than the balance is capped: a 500 voucher
                                // against 320 pending fills in 320. The amount field is filled
                                // and the voucher payment is then recorded.
                                if (voucherAmount > pendingAmount) {
                                    voucherAmount = pendingAmount;
                                }
                                etAmount.setText("" + voucherAmount);
                                // At this point the voucher type is still selected, so the voucher
                                // code is picked up as the transaction ID.
                                submitPaymentDetails();
                            } else {
                                CommonUtils.showToast(getString(R.string.invalid_voucher));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.invalid_voucher));
                        }

                    }

                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean connectionError, HashMap<String, HashMap<Integer, String>> entityMultipleResponse, HashMap<String, String> urlEntityMapping) {

    }

    /**
     * An approved reply records the payment using the amount field and whichever Detail fields are
     * present, each defaulting to "". CardType lands in the reference slot, ExpiryDate in the slot
     * converted to a card type, BillingRefNo as the transaction ID and InvoiceNumber as the last
     * digits. Any other ResponseMsg is shown as a toast while the fragment is attached.
     */
    public void ParseJSON(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject response = root.getJSONObject("Response");
            if (response.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                JSONObject details = root.getJSONObject("Detail");
                String CardNumber = "";
                if (details.has("CardNumber"))
                    CardNumber = details.getString("CardNumber");

                String CardType = "";
                if (details.has("CardType"))
                    CardType = details.getString("CardType");

                String ExpiryDate = "";
                if (details.has("ExpiryDate"))
                    ExpiryDate = details.getString("ExpiryDate");

                String InvoiceNumber = "";
                if (details.has("InvoiceNumber"))
                    InvoiceNumber = details.getString("InvoiceNumber");

                String BillingRefNo = "";
                if (details.has("BillingRefNo"))
                    BillingRefNo = details.getString("BillingRefNo");

                String AcquiringBankCode = "";
                if (details.has("AcquiringBankCode"))
                    AcquiringBankCode = details.getString("AcquiringBankCode");

                String ApprovalCode = "";
                if (details.has("ApprovalCode"))
                    ApprovalCode = details.getString("ApprovalCode");

                setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString()), CardType, ExpiryDate, BillingRefNo, InvoiceNumber, AcquiringBankCode, ApprovalCode);

                // The keyboard is hidden half a second later; hideKeyBoard checks that the
                // fragment is still attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyBoard();
                    }
                }, 500);

            } else {
                if (isAdded()) {
                    CommonUtils.showToast(getActivity(), response.getString("ResponseMsg"));
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Uses the fragment's root window token, so it works without a focused view, but only while
     * attached with a view.
     */
    public void hideKeyBoard() {
        if (isAdded()) {
            if (getView() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Request 111 resumes the reader payment with the saved amount, whatever resultCode the
     * Bluetooth prompt returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ErrorHelper.LogD(logTag, "Received onActivityResult (" + requestCode + ")");
        if (requestCode == 111) {
            startEzetapPayment(pendingCardAmount);
        }
    }



    /**
     * Dismisses the dialog; the object stays referenced until showProgress replaces it.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates a new dialog on every call and replaces the stored reference, so hideProgress only
     * reaches the newest one.
     */
    public void showProgress(final String message, boolean cancelable) {
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Matches the loader callback shape the cloud payment helper expects, mapping true to a
     * non-cancelable "Please Wait.." dialog.
     */
    private void toggleProgress(boolean isVisible) {
        if (isVisible) {
            showProgress("Please Wait..", false);
        } else {
            hideProgress();
        }


    }

    /**
     * Uploads a bill with the logged-in user, the order reference, sequence "1", the amount string
     * and the helper's merchant constants. The reference returned on success opens the status
     * dialog. Errors are shown as toasts, and the loader uses toggleProgress.
     */
    private void startPineLabBilling(String amount, String orderID) {

        PineLabCloudPayment.getInstance().withErrorListener(CommonUtils::showToast).setLoader(this::toggleProgress).createBilling().setUserName(EmployeeStore.getLoggedInEmployee().getUserName()).setTransactionNumber(orderID).setSequenceNumber(String.valueOf(1)).setAmount(amount).setMerchantID(PineLabCloudPayment.MERCHANT_ID).setSecurityToken(PineLabCloudPayment.SECURITY_TOKEN).setMerchantStorePosCode(PineLabCloudPayment.STORE_POST_CODE)
                .uploadBilledTransaction(new PineLabCloudPayment.ApiResponse<String>() {
            @Override
            public void onResponse(String response) {
                showPineLabDialog(response, amount);
            }
        });
    }

    /**
     * Queries the status for the reference. Code 0 walks the TransactionData tag/value pairs to
     * pick out the card type, acquirer and approval code, then records the payment, closes the
     * dialog and hides the keyboard. Any other code shows the response message.
     */
    private void checkPineLabStatus(String plutusRef, Dialog dialog) {

        PineLabCloudPayment.getInstance().withErrorListener(CommonUtils::showToast).setLoader(this::toggleProgress).statusBuilder().setUserName(EmployeeStore.getLoggedInEmployee().getUserName()).setPlutusTransactionReferenceID(plutusRef)
                .getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject.has("ResponseMessage")) {
                    int responseCode = jsonObject.get("ResponseCode").getAsInt();
                    String responseMessage = jsonObject.get("ResponseMessage").getAsString();
                    if (responseCode == 0) {
                        JsonArray detailsArray = jsonObject.get("TransactionData").getAsJsonArray();
                        if (detailsArray != null) {
                            // The fixed sequence "1" matches the one sent when billing and is
                            // passed in the reference slot.
                            String sequenceNo = String.valueOf(1);
                            String cardType = "";
                            String acquireBankCode = "";
                            String approvalCode = "";
                            for (int i = 0; i < detailsArray.size(); i++) {
                                JsonObject object = detailsArray.get(i).getAsJsonObject();
                                if (object.get("Tag").getAsString().equalsIgnoreCase("Card Number")) {
                                    String cardNumber = object.get("Value").getAsString();
                                }

                                if (object.get("Tag").getAsString().equalsIgnoreCase("Card Type")) {
                                    cardType = object.get("Value").getAsString();
                                }

                                if (object.get("Tag").getAsString().equalsIgnoreCase("Expiry Date")) {
                                    String expiryDate = object.get("Value").getAsString();
                                }

                                if (object.get("Tag").getAsString().equalsIgnoreCase("Acquirer Id")) {
                                    acquireBankCode = object.get("Value").getAsString();
                                }

                                if (object.get("Tag").getAsString().equalsIgnoreCase("ApprovalCode")) {
                                    approvalCode = object.get("Value").getAsString();
                                }


                            }
                            paymentProgressBar.setVisibility(View.GONE);
                            tvAcceptAmount.setEnabled(true);
                            ivAmountViewCross.setEnabled(true);
                            // The cloud reference becomes the transaction ID, and the card type
                            // goes through the slot that recordPayment converts.
                            setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), sequenceNo, cardType, plutusRef, "", acquireBankCode, approvalCode);
                            dialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyBoard();
                                }
                            }, 500);
                        }
                    } else {
                        CommonUtils.showToast(responseMessage);
                    }
                }

            }
        });
    }

    /**
     * Cancels the billed transaction by reference and amount, shows the server's reply and closes
     * the dialog.
     */
    private void cancelPineLabTransaction(String plutusRef, String amount, Dialog dialog) {
        PineLabCloudPayment.getInstance().withErrorListener(CommonUtils::showToast).setLoader(this::toggleProgress).cancelBuilder().setAmount(amount).setPlutusTransactionReferenceID(plutusRef).cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
            @Override
            public void onResponse(String s) {
                CommonUtils.showToast(s);
                dialog.dismiss();
            }


        });
    }

    /**
     * The dialog's Done button checks the status and its Cancel button cancels the transaction,
     * both with the same reference.
     */
    private void showPineLabDialog(String plutusRef, String amount) {

        GenericDialog.showPineLabCloudPaymentDialog(getContext(), amount, plutusRef, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabStatus(plutusRef, dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabTransaction(plutusRef, amount, dialog);
            }
        });
    }

    private void startPaynearPayment(String orderId, double paymentAmount)
    {}

    public void makePaymentWithPaynear(String orderID, double amount){

    }

    /**
     * Reads the payment types off the main thread and filters them through getPaymentTypes.
     * onPostExecute then builds the adapter on the main thread. If loading throws, the field keeps
     * its earlier list and the adapter is built from that.
     */
    public class PaymentTypeLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                paymentTypes = getPaymentTypes(PaymentTypeDao.getPaymentTypes());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            setPaymentAdapter();
        }


    }


}
