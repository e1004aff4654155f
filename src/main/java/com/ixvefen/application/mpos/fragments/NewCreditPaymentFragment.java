/*
 * Collects one or more payments against the outstanding total of a credit invoice and posts them
 * to the server as a single credit settlement. The invoice arrives as a fragment argument, and
 * onActivityCreated reads it, seeds amountDue and starts a background load of the selectable
 * payment types. Choosing a type opens the amount sheet through startPayment, and Accept runs
 * validatePayment. Most routes (manual entry, a voucher check, or a card or wallet terminal
 * callback) end in setAmountDetails, which lowers amountDue and appends an OrderPayment through
 * addPayment. The fields amountDue, addedPayments, selectedPaymentType, isPartialPayment and
 * changeAmount are shared by these steps and by the remove and undo row actions. submitSettlement
 * sends addedPayments, and taskCompleted applies the reply to local orders, then either resets for
 * a further partial payment or shows the success view.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.ScanActivity;
import com.ixvefen.application.mpos.adapter.PaymentTypeAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.CreditSettlement;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.TypeEntry;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.ixvefen.application.mpos.utils.SpacingItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h.a.a.a.a_2;
import com.rennetix.lib.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to Pay Payment
 */

public class NewCreditPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewCreditPaymentFragment";

    /**
     * flag for partial payment
     */
    public boolean isPartialPayment = false;
    /**
     * String object for holding current country code
     */
    private String countryCode = "IN";
    /**
     * Double object for displaying total amount ,which has to paid by customer
     */
    private double amountDue;
    /**
     * Shows amountDue in currency format. setAmountDetails, the remove-row listener and
     * restorePayment each rewrite it right after they change amountDue, so it tracks what is still
     * to be collected rather than the invoice total.
     */
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    /**
     * The row of payment types, hidden while a payment is being taken
     */
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    /**
     * Text view object for new sale or done functionality
     */
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    /**
     * etLastFourDigit
     */
    @BindView(R.id.et_last_digit)
    EditText etLastFourDigit;
    /**
     * tvInputFirst
     */
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    /**
     * tvInputSecond
     */
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    /**
     * tvInputThird
     */
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    /**
     * etVoucher
     */
    @BindView(R.id.et_voucher_code)
    EditText etVoucher;
    /**
     * etChequeNo
     */
    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;
    /**
     * etTransactionNo
     */
    @BindView(R.id.et_transaction_number)
    EditText etTransactionNo;
    /**
     * etAmount
     */
    @BindView(R.id.et_amount)
    EditText etAmount;
    /**
     * layoutMachineCardPayment
     */
    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;

    /**
     * layoutNormalCardPayment LinearLayout
     */
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;


    /**
     * layoutCardType
     */
    @BindView(R.id.layout_card_type)
    RelativeLayout layoutCardType;
    /**
     * layoutWalletType
     */
    @BindView(R.id.layout_wallet_type)
    RelativeLayout layoutWalletType;
    /**
     * tvSelectedRemarks
     */
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    /**
     * ll_remarks
     */
    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;
    /**
     * ivAddCustomer
     */
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    /**
     * rvPayemntTypes
     */
    @BindView(R.id.rv_payment_type)
    RecyclerView rvPayemntTypes;
    /**
     * rl_order_details
     */
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    /**
     * llBillingUser
     */
    @BindView(R.id.ll_billing_user)
    LinearLayout llBillingUser;
    /**
     * tvBillingUser
     */
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    /**
     * iv_qrcode
     */
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    /**
     * layoutCustomerAction
     */
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    /**
     * tvOrderCreationLabel
     */
    @BindView(R.id.tv_order_creation_label)
    TextView tvOrderCreationLabel;
    /**
     * rlSendOrderReceipt
     */
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    /**
     * rlSuccessOrder
     */
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    /**
     * ivSuccessCross
     */
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    /**
     * iv_cancel_transaction
     */
    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    /**
     * tvProcessing
     */
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    /**
     * tvOrderId
     */
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    /**
     * tvTitle
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * ivPaymentBack
     */
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;
    /**
     * llAddedPaymentype
     */
    @BindView((R.id.ll_added_payment_container))
    LinearLayout llAddedPaymentType;
    /**
     * tvConfirmPaymentButton
     */
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    /**
     * tvAdditionalDetails
     */
    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;
    /**
     * ivAmountViewCross
     */
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;

    /**
     * layoutCardDetails
     */
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;
    /**
     * layoutWalletDetails
     */
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    /**
     * ll_extra_fields
     */
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    /**
     * layoutVoucherCode
     */
    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;
    /**
     * layoutCheque
     */
    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;
    /**
     * tvCardType
     */
    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    /**
     * tvWalletType
     */
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;
    /**
     * tvSelectedPaymentType
     */
    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;
    /**
     * tvAcceptAmount
     */
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    /**
     * llOrderType
     */
    @BindView(R.id.ll_order_type)
    LinearLayout layoutOrderType;
    /**
     * tvChangeAmount
     */
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    /**
     * tvSuccessTotalAmount
     */
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    /**
     * rlUploadImage
     */
    @BindView(R.id.rlUploadImage)
    RelativeLayout uploadImage;
    /**
     * ProgressBar paymentProgressBar
     */
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    /**
     * scPaymentView
     */
    @BindView(R.id.sc_payment_view)
    NestedScrollView scPaymentView;
    /**
     * RelativeLayout rlPaymentProcessSheet
     */
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    /**
     * ivDottedView
     */
    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    /**
     * payment_container
     */
    @BindView(R.id.payment_container)
    ConstraintLayout paymentContainer;
    /**
     * total_amount_label
     */
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;
    /**
     * tvHeaderCustomerName
     */
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    /**
     * OrderPayment object for storing pending payment
     */
    OrderPayment pendingPayment;
    /**
     * snackbar for undo payment
     */
    private Snackbar undoSnackbar;
    /**
     * object for selected payment
     */
    private PaymentTypeInfo selectedPaymentType;


    /**
     * Payments recorded in this session, in the order they were added. Each entry's paymentSubID
     * is the list size plus one at the moment it is added, so the third entry gets 3.
     * submitSettlement sends the whole list as the payment list, and taskCompleted clears it after
     * a valid settlement reply.
     */
    private List<OrderPayment> addedPayments = new ArrayList<>();

    private View rootView;

    /**
     * Kept from onCreateView because rows, the undo snackbar view and the SelectionDialog are all
     * inflated from it after the view has been created.
     */
    private LayoutInflater inflater;

    /**
     * Both type lists are read from GlobalTypeParser once, when the fragment instance is
     * constructed, not when the view is created.
     */
    private List<TypeEntry> cardTypes = GlobalTypeParser.getCardGlobalTypes();

    private List<TypeEntry> walletTypes = GlobalTypeParser.getWalletGlobalTypes();

    /**
     * Set by showTotalAmount from the "CREDIT_INVOICE" argument. It supplies the starting due, the
     * header name, and the customer and account IDs of the settlement; after a reply, orders the
     * server marks PAID are removed from its order list.
     */
    private CreditInvoice creditInvoice;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy; the bound view
     * fields must not be used after that.
     */
    private Unbinder unbinder;

    /**
     * At most one dialog is kept here, because showProgress dismisses the previous one before
     * replacing it.
     */
    ProgressDialog progressDialog;

    /**
     * Suffix for terminal reference IDs. It starts at 2, so with a last order number of 41 the
     * first reference is "42-2". ParseJSON and the 10006 result branch increment it after an
     * approved transaction, so the next reference for the same order differs.
     */
    private int sequenceNumber = 2;

    /**
     * Cash handed back, accumulated by setAmountDetails when a cash amount exceeds the due: due 80
     * and cash 100 adds 20. It is shown on the success view and passed to the receipt print.
     * Removing a cash row moves it into pendingChange and sets it to zero.
     */
    double changeAmount = 0;

    /**
     * Adds the full received cash amount, only in the case where cash exceeds the remaining due.
     */
    double totalCashPaid = 0;

    /**
     * Change held back while a removed cash payment can still be restored.
     */
    private double pendingChange = 0;

    /**
     * Created in onCreateView on the main thread, so its Looper is the main one. setData and
     * setCommand post to it from worker threads so that view updates run on the main thread. Being
     * static, it is shared by every instance, and the latest onCreateView replaces it.
     */
    private static Handler uiHandler;

    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };

    //  region Overriden method ========================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_new_payment2, container, false);
        // Every @BindView field is null until this bind runs, so etAmount and the other views can
        // only be used after this line.
        unbinder = ButterKnife.bind(this, rootView);
        this.inflater = inflater;
        // The watcher caps typed amounts for non-cash types and keeps the Accept label in step
        // with the field; see amountWatcher.
        etAmount.addTextChangedListener(amountWatcher);
        ((CreditInvoiceHistory) getActivity()).setOnBackPressedListener(this);
        // onCreateView runs on the main thread, so this Handler posts to the main thread.
        uiHandler = new Handler();
        // Temporary label; setupListeners, which runs later in onActivityCreated, replaces it with
        // "Done".
        tvNewSale.setText("Back");
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the amounts are filled in. The order of the following
        // steps matters: countryCode must be set before showTotalAmount formats the total,
        // showTotalAmount must set amountDue before setNearestNumber uses it, and
        // updateCustomerName reads the creditInvoice that showTotalAmount loaded.
        setupListeners();
        // Every currency string formatted in this fragment uses this code, except the change line
        // of the success view, which uses QBApp.countryCode.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        showTotalAmount();
        hideExtraViews();
        // The three quick-amount buttons are seeded from the invoice's starting due, and they are
        // recomputed only when a row is removed or restored.
        setNearestNumber(amountDue);
        layoutOrderType.setVisibility(View.GONE);
        updateCustomerName();
        try {
            // The adapter is set later, in PaymentTypeLoader.onPostExecute, so the list stays
            // empty until the background load finishes. Any exception thrown while adding the
            // decoration or starting the task is only logged.
            rvPayemntTypes.addItemDecoration(new SpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.medium), false));
            // The thread-pool executor lets the load run in parallel instead of queuing behind
            // other AsyncTasks on the default serial executor.
            new NewCreditPaymentFragment.PaymentTypeLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    //  endregion Overriden method =====================================================================================

    /**
     * Instantiating credit object received argument fromCreditInvoiceHistory
     */
    private void showTotalAmount() {
        // Without arguments, creditInvoice stays null and amountDue keeps its default of 0;
        // updateCustomerName then shows the add-customer icon instead of a name.
        if (getArguments() != null) {
            creditInvoice = (CreditInvoice) getArguments().getSerializable("CREDIT_INVOICE");
            // From here on, amountDue only falls through setAmountDetails and restorePayment and
            // only rises when a row is removed.
            amountDue = creditInvoice.getTotalAmountDue();
            tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER), countryCode));
        }
    }

    /**
     * Method to hide extra views
     */
    private void hideExtraViews() {
        // Hides controls this screen does not use. updateCustomerName runs afterwards and can make
        // ivAddCustomer visible again when there is no invoice.
        llBillingUser.setVisibility(View.GONE);
        llRemarks.setVisibility(View.GONE);
        ivAddCustomer.setVisibility(View.GONE);
        layoutViewOrderDetails.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
    }


    /**
     * on Select Payment type by Adapter Click
     *
     * @param paymentType
     */
    private void selectPaymentType(PaymentTypeInfo paymentType) {
        // Clears any amount left from the previous type. This fires amountWatcher, whose parse of
        // the empty text throws and is logged, so the Accept label keeps its old text until
        // startPayment fills the field.
        etAmount.setText("");
        // A no-charge entry settles the whole due in one step, so it is refused once a partial
        // payment has been recorded.
        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") && isPartialPayment) {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_charge_partial_error));
            return;
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
            selectedPaymentType = paymentType;
            // The field is set to the full due, for example "250.5", and recorded at once through
            // recordEnteredPayment, skipping both the sheet and validatePayment.
            etAmount.setText(amountDue + "");
            recordEnteredPayment();
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
            // selectedPaymentType is set so that a later setAmountDetails call would record the
            // entry under this type. The amount itself is handled by the activity's loyalty
            // screen.
            selectedPaymentType = paymentType;
            ((CreditInvoiceHistory) getActivity()).showLoyaltyFragment(amountDue);
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            // The manual card form is shown first; updateCardPaymentView then hides it again when
            // a terminal, device model or package from its list applies.
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            updateCardPaymentView();
            startPayment(paymentType);
        } else {
            startPayment(paymentType);
        }
    }

    /**
     * Get payment type to show on screen
     *
     * @return
     */
    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> allPaymentTypes) {

        // Keeps every type whose key, compared case-insensitively, is none of the seven keys
        // listed below. Order is preserved, and an empty input gives an empty list.
        List<PaymentTypeInfo> paymentTypes = new ArrayList<>();
        for (PaymentTypeInfo info : allPaymentTypes) {
            if (!info.getKey().equalsIgnoreCase("PAYMENT_CREDIT") && !info.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")
                    && !info.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") && !info.getKey().equalsIgnoreCase("PAYMENT_ZOMATO")
                    && !info.getKey().equalsIgnoreCase("PAYMENT_SWIGGY") && !info.getKey().equalsIgnoreCase("QB_POCKET")
                    && !info.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                paymentTypes.add(info);
            }
        }
        return paymentTypes;
    }

    /**
     * Set up the different click listeners
     */
    private void setupListeners() {
        // The back icon hands off to the hosting CreditInvoiceHistory's onBackPressed rather than
        // popping the fragment here.
        ivPaymentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreditInvoiceHistory) getActivity()).onBackPressed();
            }
        });
        // The billing user, remarks, add-customer and header-name handlers do nothing;
        // hideExtraViews hides most of these views.
        llBillingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Closes the sheet without recording anything; selectedPaymentType stays as it was until
        // another type is chosen.
        ivAmountViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText("");
                rlPaymentProcessSheet.setVisibility(View.GONE);
            }
        });
        // Accept only validates here; validatePayment decides whether the amount is recorded now,
        // sent for voucher validation, or passed to a terminal.
        tvAcceptAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePayment();
            }
        });
        tvInputFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the button text fires amountWatcher, so for card, wallet, cheque and the
                // other capped types the value is cut to the due. With a due of 730, pressing 1000
                // on a card gives "730.0", while cash keeps 1000 and the extra 270 becomes change.
                etAmount.setText(tvInputFirst.getText());
            }
        });
        tvInputSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText(tvInputSecond.getText());
            }
        });
        tvInputThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText(tvInputThird.getText());
            }
        });
        // This button is made visible only when amountDue reaches zero (in setAmountDetails or
        // restorePayment), so it sends a fully covered settlement.
        tvConfirmPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSettlement();
            }
        });
        // Refreshes the activity's order data before leaving, so the list it returns to reflects
        // the settlement.
        ivSuccessCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreditInvoiceHistory) getActivity()).fetchOrderDetails();
                ((CreditInvoiceHistory) getActivity()).onBackPressed();
            }
        });
        if (tvNewSale != null) {
            tvNewSale.setText("Done");
        }
        // Unlike the success cross, Done also removes the order from the activity's checked-order
        // list.
        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreditInvoiceHistory) getActivity()).fetchOrderDetails();
                ((CreditInvoiceHistory) getActivity()).onBackPressed();
                ((CreditInvoiceHistory) getActivity()).removeOrderFromCheckedOrderList();
            }
        });
        layoutCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false flag asks for the card list; the choice comes back through
                // onCardTypeSelection.
                new SelectionDialog(NewCreditPaymentFragment.this).showCardTypeDialog(getActivity(), inflater, false);
            }
        });
        layoutWalletType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag asks for the wallet list and routes the choice into tvWalletType.
                new SelectionDialog(NewCreditPaymentFragment.this).showCardTypeDialog(getActivity(), inflater, true);
            }
        });
        ivQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), 1001);
            }
        });
        // Only the local controls are reset; no terminal or server call is made here.
        ivCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);
            }
        });
    }

    /**
     * Process the card payment through the configured terminal or as a normal card payment
     */
    private void processCardPayment() {
        // The routes are tried in order. isPinePos wins first. Without a GEIGEA route, the
        // terminal preference and then the device model decide. The last else is reached for the
        // "GalneVex USB" terminal, an installed PAX package, or an installed Sunmi package when the
        // type is system integrated.
        if (StringUtils.isPinePos()) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The reference is the next order number plus the sequence, for example last order 41
            // gives "42-2". The amount is parsed from the raw field text, without the character
            // stripping used by the other routes.
            String referenceID = (AppPreferences.getLastOrderNumber(getActivity()) + 1) + "-" + sequenceNumber;
            double amount = StringUtils.parseDouble(etAmount.getText().toString());
            MakePinelabPayment(referenceID, amount, "4001");
        } else if (!AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB") && !CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME)
                && (!CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) || !selectedPaymentType.getSystemIntegrated())) {
            // Inside this branch the terminal preference is matched case-insensitively, the first
            // match wins, and the device-model check runs only when no preference matched before
            // it.
            if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Payswiff")) {
                layoutNormalCardPayment.setVisibility(View.GONE);
                layoutMachineCardPayment.setVisibility(View.VISIBLE);
                // Everything except digits and dots is dropped before parsing, so "1,250.50"
                // becomes 1250.5.
                double amount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                // The order ID is the current time in milliseconds followed by the sequence in
                // brackets, for example "<millis>(2)".
                String orderId = System.currentTimeMillis() + "(" + sequenceNumber + ")";
                makePaymentWithPaynear(orderId, amount);
            } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Rennetix")) {
                layoutNormalCardPayment.setVisibility(View.GONE);
                layoutMachineCardPayment.setVisibility(View.VISIBLE);
                double amount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                payThroughRennetix(amount);
            } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex")
                    || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                layoutNormalCardPayment.setVisibility(View.GONE);
                layoutMachineCardPayment.setVisibility(View.VISIBLE);
                double amount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                payThroughRennetix(amount);
            } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs")) {
                layoutNormalCardPayment.setVisibility(View.GONE);
                layoutMachineCardPayment.setVisibility(View.VISIBLE);
                // Sends the stripped amount text and the current time as the transaction number.
                // The reply reference opens showPineLabDialog, and the payment is recorded only
                // later, when the dialog's Done status check succeeds.
                startPineLabBilling(etAmount.getText().toString().replaceAll("[^0-9.]", ""), String.valueOf(System.currentTimeMillis()));
            } else {

                // With no terminal route, the card is recorded at once from what the cashier
                // typed: the chosen card type, transaction number and last four digits.
                layoutNormalCardPayment.setVisibility(View.VISIBLE);
                layoutMachineCardPayment.setVisibility(View.GONE);
                String cardType = tvCardType.getText().toString();
                String transactionID = etTransactionNo.getText().toString();
                String lastDegit = etLastFourDigit.getText().toString();
                double amount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                setAmountDetails(amount, "", cardType, transactionID, lastDegit, "", "");
            }
        } else {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The amount is parsed from the raw field text, and the current time in milliseconds
            // becomes the order ID.
            double amount = StringUtils.parseDouble(etAmount.getText().toString());
            initiateGalnevexPayment(System.currentTimeMillis() + "", amount);
        }
    }

    /**
     * Processes the payment using GALNEVEX
     * - Galnevex USB or Sunmi or Pax
     *
     * @param amount double amount
     */
    public void initiateGalnevexPayment(String orderId, double amount) {
        boolean customerReceipt = true;
        // When neither GEIGEA package is installed, the transaction runs through
        // GalneVexPaymentIntegration and its reply comes back to the Handler below. Otherwise the
        // installed app is launched.
        if (!CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) &&
                !CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {


            // The back button and sheet controls are locked only when the host is a
            // BaseSessionActivity; with any other host the sheet stays usable during the
            // transaction.
            if (getActivity() instanceof BaseSessionActivity) {
                ((BaseSessionActivity) getActivity()).disableBackButton();
                tvProcessing.setText("Processing Please Wait ........");
                paymentProgressBar.setVisibility(View.VISIBLE);
                ivCancelTransaction.setVisibility(View.GONE);
                ivAmountViewCross.setEnabled(false);
                tvAcceptAmount.setVisibility(View.GONE);
            }

            // Bound to the main Looper, so handleMessage can touch views whichever thread the
            // integration posts from.
            Handler mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message inputMessage) {
                    Bundle bundle = inputMessage.getData();

                    // "Success" here means a reply was delivered. Approval is then decided by
                    // TransactionStatusMessageEnglish equalling "APPROVED" exactly, case included;
                    // anything else shows the declined description and records nothing.
                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        try {
                            String data = bundle.getString("data");

                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getString("TransactionStatusMessageEnglish").equals("APPROVED")) {
                                CommonUtils.showToast("Payment Successful");
                                // From processCardPayment this branch is reached only with the
                                // "GalneVex USB" terminal preference, so the setAmountDetails call
                                // inside also submits the settlement at once.
                                parseUSBGalnevexJson(jsonObject);
                            } else {
                                tvProcessing.setText(jsonObject.getString("TransactionDeclinedDescriptionEnglish"));
                                CommonUtils.showToast("Payment Failed " + jsonObject.getString("TransactionDeclinedDescriptionEnglish"));
                            }
                        } catch (JSONException e) {
                            // The finally block restores the controls after the error is logged.
                            ErrorHelper.LogD("Exception", e.getMessage());
                        } finally {

                            // Runs after approval, decline or a JSON error alike, giving back the
                            // back button and the Accept control. The cancel icon stays hidden on
                            // this path, unlike the error path below.
                            if (getActivity() instanceof BaseSessionActivity) {
                                ((BaseSessionActivity) getActivity()).enableBackButton();
                                paymentProgressBar.setVisibility(View.GONE);
                                ivCancelTransaction.setVisibility(View.GONE);
                                ivAmountViewCross.setEnabled(true);
                                tvAcceptAmount.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A delivery error shows the cancel icon as well, so the cashier can reset
                        // the progress state through ivCancelTransaction.
                        String error = bundle.getString("Error");
                        CommonUtils.showToast(error);
                        tvProcessing.setText(error);
                        paymentProgressBar.setVisibility(View.GONE);
                        if (getActivity() instanceof BaseSessionActivity) {
                            ((BaseSessionActivity) getActivity()).enableBackButton();
                            ivCancelTransaction.setVisibility(View.VISIBLE);
                            ivAmountViewCross.setEnabled(true);
                            tvAcceptAmount.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

            // The amount is passed in major units as typed, for example 125.5, not converted to
            // minor units.
            GalneVexPaymentIntegration.INSTANCE.startTransaction(getActivity(), amount, true, mHandler);
        } else {
            Intent implicitIntent = new Intent();
            // If both packages are installed, the GEIGEA_SUNMI_APP_PACKAGE_NAME app is preferred.
            // The action is the package name followed by ".PURCHASE".
            if (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
                implicitIntent.setAction(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME + ".PURCHASE"); // Package name of sunmi app
            } else {
                implicitIntent.setAction(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME + ".PURCHASE"); // Package name of pax app
            }
            implicitIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(amount));
            implicitIntent.putExtra("CUSTOMER_RECEIPT_FLAG", customerReceipt);
            implicitIntent.putExtra("HOME_BUTTON_STATUS", true);
            implicitIntent.setType("text/plain");
            // The chooser wraps the implicit intent. Because the activity starts it, the result
            // arrives in the activity's onActivityResult rather than this fragment's;
            // parseGalnevexJson takes that result Intent.
            Intent shareIntent = Intent.createChooser(implicitIntent, null);
            getActivity().startActivityForResult(shareIntent, NewPaymentFragment.PAYMENT_REQUEST_CODE);
        }

    }

    /**
     * Expects the "status" extra to be "Approved" or "Declined", compared with exact case; any
     * other value shows the "reason" extra.
     */
    public void parseGalnevexJson(Intent paymentIntent) {
        if (paymentIntent != null) {
            String status = paymentIntent.getStringExtra("status");
            if (status.equals("Approved")) {
                // Success response
                String result = paymentIntent.getStringExtra("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String rrn = jsonObject.optString("rrn");
                        String card_scheme = jsonObject.optString("card_scheme");
                        String pan = jsonObject.optString("pan");
                        String stan = jsonObject.optString("stan");
                        String entry_mode = jsonObject.optString("entry_mode");
                        String app_version = jsonObject.optString("app_version");
                        String resp_code = jsonObject.optString("resp_code");
                        String acq_id = jsonObject.optString("acq_id");
                        String terminal_id = jsonObject.optString("terminal_id");
                        String amount = jsonObject.optString("amount");
                        String auth_code = jsonObject.optString("auth_code");
                        String res_desc = jsonObject.optString("res_desc");

                        tvProcessing.setText(res_desc);
                        paymentProgressBar.setVisibility(View.GONE);
                        // Of the fields read, pan goes in as the last digits, card_scheme as card
                        // type, rrn as the transaction ID and auth_code as approval code. The
                        // amount comes from etAmount, not from the reply.
                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), pan, card_scheme, "", "", rrn, "", auth_code);
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                }

            } else if (status.equals("Declined")) {
                CommonUtils.showToast(getString(R.string.transaction_declined));
                tvProcessing.setText(getString(R.string.transaction_declined));
                paymentProgressBar.setVisibility(View.GONE);
            } else {
                // Warning text for users
                String reason = paymentIntent.getStringExtra("reason");
                CommonUtils.showToast(reason);
                tvProcessing.setText(reason);
                paymentProgressBar.setVisibility(View.GONE);
            }
        } else {
            CommonUtils.showToast("Payment data is null");
        }
    }

    /**
     * Unlike parseGalnevexJson, this reads the USB reply's own field names and takes the card
     * number from "cardNumber" rather than "pan".
     */
    public void parseUSBGalnevexJson(JSONObject jsonObject) {
        String rrn = jsonObject.optString("rrn");
        String cardSchemeName = jsonObject.optString("cardSchemeName");
        String pan = jsonObject.optString("pan");
        String cardNumber = jsonObject.optString("cardNumber");
        String stan = jsonObject.optString("stan");
        String posEntryMode = jsonObject.optString("posEntryMode");
        String app_version = jsonObject.optString("app_version");
        String transactionStatusCode = jsonObject.optString("TransactionStatusCode");
        String acq_id = jsonObject.optString("acquirerId");
        String terminal_id = jsonObject.optString("terminalId");
        String amount = jsonObject.optString("amount");
        String auth_code = jsonObject.optString("approvalCode");
        String res_desc = jsonObject.optString("TransactionStatusMessageEnglish");

        tvProcessing.setText(res_desc);
        paymentProgressBar.setVisibility(View.GONE);
        // The USB reply gives the amount in minor units, so "12550" is divided by 100 to 125.5.
        // ecrReferenceNumber becomes the reference ID, rrn the transaction ID, and acquirerId the
        // bank code.
        updatePineLabsCardPayments(StringUtils.parseDouble(amount) / 100, cardNumber, cardSchemeName, jsonObject.optString("cardExpiryDate"), jsonObject.optString("ecrReferenceNumber"), rrn, acq_id, auth_code);
    }

    /**
     * Reorders the terminal fields into setAmountDetails's parameters: ecrReferenceNumber as
     * reference ID, rrn as transaction ID, acquirerId as bank code. The expiry argument has no
     * slot there and is not passed on.
     */
    public void updatePineLabsCardPayments(double totalAmount, String lastFourDigits, String cardType, String expiry, String ecrReferenceNumber, String rrn, String acquirerId, String approvalCode) {
        setAmountDetails(totalAmount, ecrReferenceNumber, cardType, rrn, lastFourDigits,
                acquirerId, approvalCode);
    }

    /**
     * Shows progress and locks Accept and the sheet cross. setData unlocks them when it receives a
     * non-null result.
     */
    public void payThroughRennetix(double amount) {
        paymentProgressBar.setVisibility(View.VISIBLE);
        tvAcceptAmount.setEnabled(false);
        ivAmountViewCross.setEnabled(false);
        new RennetixPaymentManager();
    }

    /**
     * A null result clears the status text and progress but leaves Accept and the cross disabled.
     * A non-null result is handled on the main thread through uiHandler.
     */
    public void setData(final ResultData result) {
        if (result == null) {
            tvProcessing.setText("");
            paymentProgressBar.setVisibility(View.GONE);
        } else {
            // The worker thread only posts to uiHandler, so all parsing and view work below runs
            // on the main thread.
            Runnable task = new Runnable() {
                public void run() {
                    uiHandler.post(new Runnable() {
                        public void run() {
                            paymentProgressBar.setVisibility(View.GONE);
                            tvAcceptAmount.setEnabled(true);
                            ivAmountViewCross.setEnabled(true);
                            try {
                                if (result.getResult()) {
                                    tvProcessing.setText("Transaction Successfully Completed");
                                    // On success, the transaction data is JSON: transactionId
                                    // becomes the transaction ID, cardNumber the last digits,
                                    // cardType the brand, and the recorded amount is the
                                    // terminal's "amount" rather than etAmount.
                                    JSONObject jsonObject = new JSONObject(result.getTransactionData());
                                    String invoiceNo = jsonObject.getString("transactionId");
                                    String lastfourDigits = jsonObject.getString("cardNumber");
                                    String cardBrand = jsonObject.getString("cardType");
                                    double amount = jsonObject.getDouble("amount");
                                    tvProcessing.setText("");
                                    setAmountDetails(amount, "", cardBrand, invoiceNo, lastfourDigits, "", "");
                                } else {
                                    // A declined result shows the reason if one is given,
                                    // otherwise the generic declined string.
                                    if (result.getReason() != null) {
                                        tvProcessing.setText(result.getReason());
                                    } else {
                                        tvProcessing.setText(R.string.transaction_declined);
                                    }
                                }
                            } catch (Exception ex) {
                                ErrorHelper.LogD("Exception", ex.getMessage());
                            }
                        }
                    });
                }
            };
            (new Thread(task)).start();
        }
    }

    /**
     * Shows a status message on the UI thread
     *
     * @param eventArg
     */
    public void setCommand(String eventArg) {
        // Copied to a final local so the posted runnable can use it; the text is shown on the main
        // thread through uiHandler.
        final String errorMessage = eventArg;
        Runnable task = new Runnable() {
            public void run() {
                uiHandler.post(new Runnable() {
                    public void run() {
                        tvProcessing.setVisibility(View.VISIBLE);
                        tvProcessing.setText(errorMessage);
                    }
                });
            }
        };
        (new Thread(task)).start();
    }

    /**
     * Responsible for input amount validation and next step for process
     */
    private void validatePayment() {
        // An empty field only marks an error. Otherwise the checks run in order: cheque number,
        // voucher code (with optional server validation), integrated wallet terminal, card route,
        // wallet type, and finally recording.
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

                    // With voucher validation on, nothing is recorded here. taskCompleted records
                    // the voucher amount, capped to the due, when the server accepts it.
                    if (AppPreferences.getEnableVoucherValidation(getActivity())) {
                        validateVoucher();
                        return;
                    }
                }
            }

            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                // An integrated wallet on isPinePos is sent to the terminal and skips the
                // wallet-type check below. The payment is recorded when ParseJSON gets an approved
                // reply.
                if (selectedPaymentType.getSystemIntegrated() && StringUtils.isPinePos()) {
                    String referenceID = (AppPreferences.getLastOrderNumber(getActivity()) + 1) + "-" + sequenceNumber;
                    double amount = StringUtils.parseDouble(etAmount.getText().toString());
                    MakePinelabPayment(referenceID, amount, "5102");
                    return;
                }
            }

            // Cards never reach recordEnteredPayment from here. processCardPayment records a
            // manual card at once, and terminal routes record from their callbacks.
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                processCardPayment();
                return;
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {

                // The wallet type must be chosen for wallets taken by hand; the error is cleared
                // in onCardTypeSelection.
                if (tvWalletType.getText().toString().length() == 0) {
                    tvWalletType.setError("Select Wallet");
                    return;

                }
            }

            recordEnteredPayment();
        } else {
            etAmount.setError(getString(R.string.enter_amount));
        }
    }

    /**
     * Manual amount added by user and parse it
     */
    private void recordEnteredPayment() {
        // Callers reach this with an empty field only through the no-charge and voucher paths, and
        // then nothing is recorded.
        if (etAmount.getText().toString().length() > 0) {
            etAmount.clearFocus();
            // Focus is cleared before hiding the keyboard. hideSoftKeyboard acts on the current
            // focus, so if nothing is focused no keyboard is hidden.
            hideSoftKeyboard();
            String cardType = "";
            String transactionID = "";
            String lastDegit = "";
            // Fills cardType and transactionID per type: cheque numbers and voucher codes are
            // stored as the transaction ID, wallets put their wallet name in cardType, and cash
            // leaves all three empty.
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                cardType = tvCardType.getText().toString();
                transactionID = etTransactionNo.getText().toString();
                lastDegit = etLastFourDigit.getText().toString();

            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                cardType = tvWalletType.getText().toString();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                transactionID = etChequeNo.getText().toString();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                transactionID = etVoucher.getText().toString();
            }

            // The character range keeps ASCII '.' through '9' (dot, slash and digits) plus '0', so
            // "1,200.00" parses as 1200.0.
            double amount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", ""));
            setAmountDetails(amount, "", cardType, transactionID, lastDegit, "", "");
        }
    }

    /**
     * Set payment amount details and check if amount is sufficient for payment
     *
     * @param amountReceived
     * @param cardType
     * @param transactionID
     * @param lastFourDigit
     */
    public void setAmountDetails(double amountReceived, String referenceID, String cardType, String transactionID, String lastFourDigit, String bankCode, String approvalCode) {
        // The label changes on the first recorded payment and is not set back, even when every row
        // is later removed.
        tvTotalAmountLabel.setText("Remaining");
        // Example: due 80, cash 100. totalCashPaid rises by 100 and changeAmount by 20, the
        // recorded amount is cut to 80, and the due becomes 0. A non-cash over-payment is also cut
        // to the due but adds no change.
        if (amountReceived > amountDue) {
            // amount receieve is greater than due
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                totalCashPaid += amountReceived;
                changeAmount += amountReceived - amountDue;
            }

            // Capping keeps the recorded entries summing to the invoice due; getTotalPaid relies
            // on this to send the settled total without the change.
            amountReceived = amountDue;
            isPartialPayment = false;
            amountDue = 0;

            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.INVISIBLE);
            llExtraFields.setVisibility(View.VISIBLE);

        } else if (amountReceived == amountDue) {
            amountDue = 0;
            isPartialPayment = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.INVISIBLE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else if (amountReceived < amountDue) {
            isPartialPayment = true;
            // Example: due 250 and 100 received leaves 150 and marks the payment partial. The
            // payment types stay visible for the next entry, and no-charge is now refused.
            amountDue = StringUtils.roundDouble(amountDue - amountReceived, CommonUtils.ROUNDING_NUMBER);
        }
        etAmount.setText("");
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER), countryCode));
        // The key must be read before addPayment, which sets selectedPaymentType to null.
        String paymentName = selectedPaymentType.getKey();
        addPayment(amountReceived, referenceID, cardType, transactionID, lastFourDigit, bankCode, approvalCode);

        // When either GEIGEA package is installed, every recorded payment, of any type, submits
        // the settlement at once. Otherwise only a card payment on the "GalneVex USB" terminal does,
        // and the rest wait for the confirm button.
        if ((paymentName.equalsIgnoreCase("PAYMENT_CARD") && AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB")) || CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
            submitSettlement();
        }

    }

    /**
     * Adding payment details to list and show on screen
     *
     * @param amount
     * @param cardType
     * @param transactionID
     * @param lastFourDigit
     */
    private void addPayment(double amount, String orderID, String cardType, String transactionID, String lastFourDigit, String bankCode, String approvalCode) {
        OrderPayment orderPayment = new OrderPayment();
        // Account name, type and ID come from the selected payment type's account, so a type
        // without an account fails here.
        orderPayment.setAccountName(selectedPaymentType.getAccount().getAccountName());
        orderPayment.setAccountType(selectedPaymentType.getAccount().getAccountType());
        orderPayment.setAmount(amount);
        orderPayment.setAccountId(selectedPaymentType.getAccount().getAccountID());
        orderPayment.setReferenceID(orderID);
        // Only wallet and card entries get a card type, mapped through CommonUtils; cash, cheque
        // and voucher entries leave it unset.
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            orderPayment.setCardType(CommonUtils.getWalletType(cardType));
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD"))
            orderPayment.setCardType(CommonUtils.getCardTypeString(cardType));
        orderPayment.setTransactionID(transactionID);
        orderPayment.setLastFourDigits(lastFourDigit);
        orderPayment.setPaymentType(selectedPaymentType.getKey());
        orderPayment.setPaymentSubID(addedPayments.size() + 1);
        orderPayment.setAcquiringBankCode(bankCode);
        orderPayment.setApprovalCode(approvalCode);
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            // Only card entries store the terminal preference they were taken on.
            orderPayment.setPaymentTerminal(AppPreferences.getPaymentTerminal(getActivity()));
        }
        addedPayments.add(orderPayment);
        // The type is cleared, so the next entry needs a new selection before Accept works again.
        selectedPaymentType = null;
        refreshAddedPayments();
        // Scrolls up to the rebuilt rows and closes the sheet, so the new entry and the lowered
        // due are visible.
        scPaymentView.fullScroll(View.FOCUS_UP);
        rlPaymentProcessSheet.setVisibility(View.GONE);
    }

    /**
     * Start payment processing on selection of payment category
     *
     * @param selectedPaymentType
     */
    private void startPayment(PaymentTypeInfo selectedPaymentType) {
        // Starting another payment ends the undo chance for a row just removed; that removal
        // becomes final.
        dismissUndoSnackbar();
        this.selectedPaymentType = selectedPaymentType;
        rlPaymentProcessSheet.setVisibility(View.VISIBLE);
        // The Accept label and the field are prefilled with the whole remaining due, so accepting
        // at once pays it off.
        tvAcceptAmount.setText("Accept " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER), countryCode));
        tvSelectedPaymentType.setText(getString(R.string.pay_via) + " " + selectedPaymentType.getPaymentTypeDisplayName());
        etAmount.setText(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER) + "");
        // focusAndShowKeyboard puts the window's soft-input mode on always visible, and
        // hideSoftKeyboard then hides the keyboard that is currently up.
        focusAndShowKeyboard(etAmount);
        hideSoftKeyboard();
        // All detail sections are hidden first, so only the section for the chosen type is shown
        // below.
        hidePaymentDetails();
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutCardDetails.setVisibility(View.VISIBLE);
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            // An integrated wallet on isPinePos is taken by the terminal (see validatePayment), so
            // no wallet details are asked for.
            if (StringUtils.isPinePos() && this.selectedPaymentType.getSystemIntegrated()) {
                tvAdditionalDetails.setVisibility(View.GONE);
                layoutWalletDetails.setVisibility(View.GONE);
            } else {
                tvAdditionalDetails.setVisibility(View.VISIBLE);
                layoutWalletDetails.setVisibility(View.VISIBLE);
            }
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutVoucherCode.setVisibility(View.VISIBLE);
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutCheque.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismiss snackbar if it exist in display
     */
    private void dismissUndoSnackbar() {
        if (undoSnackbar != null && undoSnackbar.isShown()) {
            undoSnackbar.dismiss();
        }
    }

    /**
     * Hide the payment details section
     */
    private void hidePaymentDetails() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
        layoutVoucherCode.setVisibility(View.GONE);
        layoutCheque.setVisibility(View.GONE);
    }

    /**
     * Updating customer name on header
     */
    public void updateCustomerName() {
        // With an invoice, its name is shown in place of the add-customer icon.
        if (creditInvoice != null) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);
            tvHeaderCustomerName.setText(creditInvoice.getName());

        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            ivAddCustomer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * find three nearest values for amount  which customer has to paid
     *
     * @param total_amount
     */
    public void setNearestNumber(double total_amount) {
        //check a number is exists in 100
        int firstValue = (int) (total_amount / 100) * 100;
        int secondValue;
        int thirdValue;
        //if this number is  under 500 then set next value to 1000
        if (firstValue < 500) {
            firstValue = 100;
            secondValue = 500;
            thirdValue = 1000;
        } else {
            // Rounds down to a multiple of 500 and adds two steps of 500. A total of 730 gives
            // 500, 1000 and 1500; 1260 gives 1000, 1500 and 2000. Below 500, for example 420, the
            // fixed 100, 500 and 1000 are used.
            firstValue = (int) (total_amount / 500) * 500;
            secondValue = firstValue + 500;
            thirdValue = secondValue + 500;
        }

        tvInputFirst.setText(firstValue + "");
        tvInputSecond.setText(secondValue + "");
        tvInputThird.setText(thirdValue + "");
    }

    /**
     * Refresh payments after each payment mode added successfully
     */
    private void refreshAddedPayments() {
        // Rows are rebuilt from addedPayments on every call, so the list is the only source of
        // what is shown.
        llAddedPaymentType.removeAllViews();
        if (addedPayments.size() > 0) {
            ivDottedView.setVisibility(View.VISIBLE);
        } else {
            // An empty list puts the screen back to its starting state: not partial, payment types
            // and customer actions shown, and confirm and extra fields hidden.
            ivDottedView.setVisibility(View.GONE);
            isPartialPayment = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.GONE);
        }
        for (OrderPayment orderPayment : addedPayments) {
            // Inflated with no parent, so the row's root layout attributes are not applied;
            // addView gives it the container's default parameters.
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.added_payment_view, null);
            ImageView payment_cross = (ImageView) row.findViewById(R.id.iv_payment_cross);
            TextView tvAddedPaymentType = (TextView) row.findViewById(R.id.tv_added_payment_type);
            TextView tvAddedPaymentAmount = (TextView) row.findViewById(R.id.tv_added_payment_amount);
            llAddedPaymentType.addView(row);
            tvAddedPaymentType.setText(CommonUtils.getPaymentTypeName(orderPayment.getPaymentType()));
            tvAddedPaymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
            payment_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The snackbar is shown first so that pendingPayment holds this entry before
                    // it leaves the list.
                    showUndoSnackbar(orderPayment);
                    if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                        // All accumulated change, not just this row's share, is moved into
                        // pendingChange, so an undo can bring it back.
                        pendingChange = changeAmount;
                        changeAmount = 0;
                    }
                    // Example: with due 0 after a 300 card row, removing it makes the due 300
                    // again and the quick amounts become 100, 500 and 1000.
                    amountDue += orderPayment.getAmount();
                    tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER), countryCode));
                    addedPayments.remove(orderPayment);
                    refreshAddedPayments();
                    setNearestNumber(amountDue);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Views are unbound in onDestroy, not onDestroyView, and any undo snackbar still showing
        // is dismissed, so a removed row can no longer be restored.
        unbinder.unbind();
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hide the softkeyboard from screen
     */
    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly;
            // hideKeyBoard uses flags 0 and the fragment's own view instead.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * set focus to view and show keyboard
     *
     * @param view
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            // The soft-input mode stays on the window after this call; it is not reset here.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * TextWatcher for amount editText which handle the amount change and restriction for amount to be payed as due amount
     */
    TextWatcher amountWatcher = new TextWatcher() {
        // Non-numeric text, including an empty field, throws in parseDouble and is only logged, so
        // the Accept label keeps its last text.
        public void afterTextChanged(Editable s) {
            try {
                double amount = Double.parseDouble(s.toString());
                if (selectedPaymentType != null && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") ||
                        selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") ||
                        selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") ||
                        selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE") ||
                        selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    // Capping applies to card, no-charge, wallet, cheque and credit keys; cash and
                    // voucher may exceed the due. Setting the text re-enters this watcher once,
                    // and on that pass the value equals the due, so it stops. Example: due 120,
                    // typing 150 on a card gives "120.0".
                    if (StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER)) {
                        etAmount.setText(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER) + "");
                    }
                }
                // Reads the field again after any capping, so the label shows the amount that
                // would be accepted.
                tvAcceptAmount.setText("Accept " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(StringUtils.parseDouble(etAmount.getText().toString()), CommonUtils.ROUNDING_NUMBER), countryCode));
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {


        }

    };


    double initialAmount = 0;

    /**
     * Submit payments after all payment details added successfully
     */
    private void submitSettlement() {
        CreditSettlement creditSettlement = new CreditSettlement();
        // The device ID comes from the application-wide DatabaseHelper, while the user fields
        // below use the activity's.
        String deviceID = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        Store storeInfo = StoreDbUtils.getStoreInfo();
        if (storeInfo != null) {
            creditSettlement.setStoreID(storeInfo.getStoreID());
            creditSettlement.setTimezone(storeInfo.getTimezone());
        }
        creditSettlement.setDeviceID(deviceID);
        creditSettlement.setChainID(storeInfo.getChainID());
        creditSettlement.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        // The order IDs come from the activity's list, not from creditInvoice's orders.
        creditSettlement.setOrderIDArray(((CreditInvoiceHistory) getActivity()).getOderIdList());
        // The "total amount due" field carries the sum of recorded entries, which setAmountDetails
        // capped, so cash change is excluded: due 80 and cash 100 sends 80.
        creditSettlement.setTotalAmountDue(getTotalPaid());
        creditSettlement.setCustomerAccountID(creditInvoice.getCustomerAccountID());
        creditSettlement.setPaymentList(addedPayments);
        creditSettlement.setCustomerID(creditInvoice.getCustomerID());
        creditSettlement.setPosDate(CommonUtils.getCurrentDate());
        creditSettlement.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        creditSettlement.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        creditSettlement.setNoCharge(hasNoChargePayment());
        // Taken from tvSelectedRemarks, which is hidden on this screen along with its row.
        String selectedRemarks = tvSelectedRemarks.getText().toString();
        creditSettlement.setOrderRemarks(selectedRemarks);
        String jsonSettlement = GsonFactory.getGson().toJson(creditSettlement);
        HashMap<String, String> url = new HashMap<>();
        // Both maps use the same key, pairing this URL with this body. The reply reaches
        // taskCompleted with the URL, and that URL is how the settlement reply is told apart from
        // a voucher reply.
        url.put("CREDIT PAYMENT", ApiUrls.getCreditSettlementUrl());
        HashMap<String, String> body = new HashMap<>();
        body.put("CREDIT PAYMENT", jsonSettlement);
        PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(), this, "Updating Payment", true);
        postDataAsyncTask.execute(url, body);
    }


    /**
     * show Success view on successful payment
     */

    private void showSuccessView() {
        uploadImage.setVisibility(View.GONE);
        // Shows the invoice's total due as it was received, not the sum of this session's entries.
        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(StringUtils.roundDouble(creditInvoice.getTotalAmountDue(), CommonUtils.ROUNDING_NUMBER), countryCode));
        tvOrderID.setVisibility(View.GONE);
        tvOrderCreationLabel.setText(getString(R.string.payment_compelte));
        // Uses QBApp.countryCode and the unrounded changeAmount, unlike the other amounts on this
        // screen.
        tvChangeAmount.setText(getString(R.string.change_back) + " " + StringUtils.getCurrencyFormate(changeAmount, QBApp.countryCode));
    }

    /**
     * Resume pending payment
     *
     * @param orderPayment
     */
    private void restorePayment(OrderPayment orderPayment) {
        // pendingPayment is the entry showUndoSnackbar stored. It goes back at the end of the
        // list, keeping its original paymentSubID, so row order can differ from before the
        // removal.
        addedPayments.add(pendingPayment);
        if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
            changeAmount = pendingChange;
        }
        refreshAddedPayments();
        // Example: due 300 after removing a 300 card row; undo brings it to 0, which shows the
        // confirm button and hides the payment types.
        amountDue = amountDue - orderPayment.getAmount();
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(amountDue, CommonUtils.ROUNDING_NUMBER), countryCode));
        if (amountDue == 0) {
            isPartialPayment = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.INVISIBLE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPartialPayment = true;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(View.GONE);
        }
        setNearestNumber(amountDue);
    }

    /**
     * Show snackbar with undo action on removal of added payment
     *
     * @param orderPayment
     */
    private void showUndoSnackbar(OrderPayment orderPayment) {
        // Only the latest removal can be undone. Dismissing the earlier snackbar makes that
        // earlier removal final.
        dismissUndoSnackbar();
        pendingPayment = orderPayment;
        // The default message is hidden and a custom view is inserted at index 0 in its place.
        // setDuration(8000) then replaces LENGTH_LONG with 8000 ms.
        undoSnackbar = Snackbar.make(paymentContainer, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) undoSnackbar.getView();
        TextView snackBarMessage = (TextView) snackBarLayout.findViewById(R.id.snackbar_text);
        snackBarMessage.setVisibility(View.INVISIBLE);
        View snackBarView = inflater.inflate(R.layout.custom_payment_snackbar, null);
        View llUndoPayment = snackBarView.findViewById(R.id.ll_undo_payment);
        llUndoPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The undo click restores the captured entry and then closes the snackbar.
                restorePayment(orderPayment);
                undoSnackbar.dismiss();
            }
        });
        TextView tvAmount = (TextView) snackBarView.findViewById(R.id.tv_removed_payment_amount);
        tvAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
        snackBarLayout.setPadding(0, 0, 0, 0);
        snackBarLayout.addView(snackBarView, 0);
        undoSnackbar.setDuration(8000);
        undoSnackbar.show();
    }

    //  region StatusListener overriden method =========================================================================

    /**
     * For handling back button click
     * Hides the payment sheet if it is showing
     */
    @Override
    public boolean onBackClick() {
        // Returns true only when the fragment is attached and the amount sheet is open. Closing
        // the sheet consumes the back press; in every other case the activity handles it.
        if (isAdded() && !isRemoving()) {
            if (rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
                rlPaymentProcessSheet.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> urls) {

    }

    /**
     * Overriden method of onTaskCompletion Interface of PostDataAsyncTask
     */

    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> response, String url) {
        try {
            JSONObject jsonObject;
            // The status code is checked in order: 404, 500, 422, then a valid response; anything
            // else falls to the error branch at the end.
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(response) == 500) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                // A 422 shows the server's message only for a voucher check whose status is
                // "false"; a 422 on the settlement shows nothing.
                if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                    jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("false")) {
                        CommonUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }
                }
            } else if (ErrorHelper.isResponseValid(response)) {
                double loyaltyPoints = 0;
                if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                    jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (!jsonObject.has("status")) {
                        CommonUtils.showToast(getActivity(), getString(R.string.invalid_voucher));
                        return;
                    }
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        double amount = jsonObject.getDouble("amount");
                        // The voucher's value is capped to the remaining due: a 500 voucher on a
                        // due of 320 records 320.0, still under the voucher type that is selected.
                        if (amount > amountDue) {
                            amount = amountDue;
                        }
                        etAmount.setText(amount + "");
                        recordEnteredPayment();
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.invalid_voucher));
                        return;
                    }
                } else {

                    // Loaded up front so that payments inserted from the reply can take their
                    // account fields from the matching payment type.
                    List<PaymentTypeInfo> allPaymentTypes = PaymentTypeDao.getPaymentTypes();
                    jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (jsonObject.has("updateCustomerAccount")) {
                        JSONObject updateCustomerAccount = jsonObject.getJSONObject("updateCustomerAccount");
                        // The account balance returned with the settlement is passed to the
                        // receipt print as loyalty points.
                        loyaltyPoints = updateCustomerAccount.getDouble("balance");
                    }
                    if (jsonObject.has("orderSummaryUpdateArray")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orderSummaryUpdateArray");
                        String orderID;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            orderID = object.getString("orderID");
                            String paymentStatus = object.getString("paymentStatus");
                            String dueAmount = "";
                            if (object.has("amountDue")) {
                                dueAmount = object.getString("amountDue");

                            }
                            // Each order's status and optional remaining due are saved locally
                            // before the invoice list is trimmed.
                            OrderRepository.updatePaymentStatus(paymentStatus, dueAmount, orderID);
                            if (paymentStatus.equalsIgnoreCase("PAID")) {
                                for (Order order : creditInvoice.getmOrders()) {
                                    if (order.getOrderID().equalsIgnoreCase(orderID)) {
                                        creditInvoice.getmOrders().remove(order);
                                        // Stopping right after the removal avoids continuing the
                                        // for-each over a list that was just changed, which would
                                        // throw a concurrent-modification error.
                                        break;
                                    }
                                }
                            }
                        }
                        ((CreditInvoiceHistory) getActivity()).printCreditThroughSunmi(creditInvoice, addedPayments, getTotalPaid(), ((CreditInvoiceHistory) getActivity()).getOderIdList(), changeAmount, loyaltyPoints);
                        ((CreditInvoiceHistory) getActivity()).refreshData();
                    }
                    JSONObject object1 = null;

                    ArrayList<Order> paidOrders = new ArrayList<>();
                    Order newOrder = new Order();
                    if (jsonObject.has("orderPaymentUpdateArray")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orderPaymentUpdateArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object1 = (JSONObject) jsonArray.get(i);
                            String orderID = object1.getString("orderID");
                            String orderPaymentID = object1.getString("paymentSubID");
                            String amount = object1.getString("amount");
                            // getSettledOrder caches each order once per reply, so several update
                            // or insert entries for the same order change one object, and the
                            // final JSON rewrite includes all of them.
                            newOrder = getSettledOrder(paidOrders, orderID);
                            if (newOrder != null) {
                                for (OrderPayment orderPayment : newOrder.getPaymentList()) {
                                    // The reply's paymentSubID text is parsed to a number before
                                    // comparison, and the matching payment's amount is changed
                                    // both in the cached order and in the database.
                                    if (orderPayment.getPaymentSubID().equals(StringUtils.parseInt(orderPaymentID))) {
                                        orderPayment.setAmount(StringUtils.parseDouble(amount));
                                    }
                                }
                                OrderRepository.updatePaymentAfterSettlement(orderID, orderPaymentID, amount);
                            }
                        }
                    }

                    if (jsonObject.has("orderPaymentInsertArray")) {
                        List<String> orderPaymentColums = OrderPayment.getColumsNames();
                        JSONArray jsonArray = jsonObject.getJSONArray("orderPaymentInsertArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object1 = (JSONObject) jsonArray.get(i);
                            String orderID = object1.getString("orderID");
                            String orderTimeLocal = object1.getString("orderTimeLocal");
                            OrderPayment orderPayment = new OrderPayment();
                            for (String key : orderPaymentColums) {
                                // When the column loop reaches "accountName", the account fields
                                // are filled from the type matching the reply's paymentType.
                                // setField then copies every column present in the reply as text,
                                // so reply values for these fields win over the ones just set.
                                if (key.equalsIgnoreCase("accountName")) {
                                    for (PaymentTypeInfo typeInfo : allPaymentTypes) {
                                        if (typeInfo.getKey().equalsIgnoreCase(object1.getString("paymentType"))) {
                                            orderPayment.setAccountId(typeInfo.getAccount().getAccountID());
                                            orderPayment.setAccountName(typeInfo.getAccount().getAccountName());
                                            orderPayment.setAccountType(typeInfo.getAccount().getAccountType());
                                            orderPayment.setPosDate(CommonUtils.getCurrentDate());
                                            break;
                                        }
                                    }
                                }
                                if (object1.has(key))
                                    orderPayment.setField(key, object1.getString(key));
                            }
                            newOrder = getSettledOrder(paidOrders, orderID);
                            if (newOrder != null) {
                                newOrder.getPaymentList().add(orderPayment);

                                // With day-and-batch management on, the open day's POS date and
                                // open batch are used. With shift management on instead, today's
                                // date and the open batch are used. Otherwise the POS date stays
                                // as set above or from the reply.
                                if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
                                    if (StoreDayDb.getOpenDayInfo() != null) {
                                        if (StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                                            orderPayment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                                            StoreBatch openedBatch = BatchStore.getOpenBatchInfo();
                                            if (openedBatch != null) {
                                                orderPayment.setBatchID(openedBatch.getBatchID());
                                            }
                                        }
                                    }
                                } else if (AppPreferences.getShiftManagementSetting()) {
                                    orderPayment.setPosDate(CommonUtils.getCurrentDate());
                                    StoreBatch openedBatch = BatchStore.getOpenBatchInfo();
                                    if (openedBatch != null) {
                                        orderPayment.setBatchID(openedBatch.getBatchID());
                                    }
                                }
                                // Inserted together with the reply's order time and the logged-in
                                // employee's user name.
                                OrderRepository.insertPayment(orderPayment, orderID, orderTimeLocal, EmployeeStore.getLoggedInEmployee().getUserName());
                            }
                        }
                    }
                    // Every order the update or insert loop fetched has its JSON rewritten here.
                    for (Order paidOrder : paidOrders) {
                        String orderJson = GsonFactory.getGson().toJson(paidOrder);
                        OrderRepository.updateOrderJson(orderJson, paidOrder);
                    }
                    // Partial settlement: clearing and refreshing resets isPartialPayment to false
                    // because the list is now empty, so it is set back to true to keep no-charge
                    // blocked while amountDue still holds the remainder.
                    if (isPartialPayment) {
                        addedPayments.clear();
                        refreshAddedPayments();
                        isPartialPayment = true;
                    } else {
                        // A full settlement clears the entries and shows the success sheet instead
                        // of resetting for more payments.
                        addedPayments.clear();
                        rlSuccessOrder.setVisibility(View.VISIBLE);
                        showSuccessView();
                    }
                }
            } else {
                a_2.make(getActivity(), getActivity().getString(R.string.error_in_submit_payment_type), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                ((CreditInvoiceHistory) getActivity()).onBackPressed();
                // An invalid reply shows an error, leaves the screen through the activity's back
                // handling, and resets the partial flag.
                isPartialPayment = false;
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Credit Settlement Exception", ex.getMessage());
        }

    }

//  endregion StatusListener overriden method ======================================================================

    /**
     * Return Total Paid
     *
     * @return
     */
    private double getTotalPaid() {
        // Sums the recorded, already capped amounts; an empty list gives 0.
        double totalAmount = 0;
        for (OrderPayment orderPayment : addedPayments) {
            totalAmount = totalAmount + orderPayment.getAmount();
        }
        return totalAmount;
    }

    /**
     * Returns the order already fetched for this reply, or fetches it and keeps it in the list
     */
    private Order getSettledOrder(List<Order> orders, String orderID) throws Exception {
        // The lookup ignores case. An order the repository cannot find is not cached, so a later
        // entry for the same order reaches the repository again.
        for (Order order : orders) {
            if (order.getOrderID().equalsIgnoreCase(orderID)) {
                return order;
            }
        }
        Order order = OrderRepository.getOrder(orderID);
        if (order != null) {
            orders.add(order);
        }
        return order;
    }

    /**
     * boolean function to check payment is there or not
     *
     * @return
     */
    private boolean hasNoChargePayment() {
        boolean hasNoCharge = false;
        for (OrderPayment orderPayment : addedPayments) {
            // An exact, case-sensitive key match, unlike the case-insensitive checks used
            // elsewhere.
            if (orderPayment.getPaymentType().equals("PAYMENT_NO_CHARGE")) {
                hasNoCharge = true;
            }
        }
        return hasNoCharge;
    }

    @Override
    public void onTaxSelection(List<Tax> tax) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isWallet) {

        if (!isWallet) {
            tvCardType.setText(cardType);
        } else {
            // Choosing a wallet also clears the error that validatePayment set for a missing
            // wallet type.
            tvWalletType.setText(cardType);
            tvWalletType.setError(null);
        }
    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroup) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String employeeName) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> selectedModifiers) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    /**
     * Function to set voucher code
     *
     * @param code voucher code
     */
    public void setVoucherCode(String code) {
        // Only fills the field; the code is checked on Accept through validatePayment.
        etVoucher.setText(code);
    }

    /**
     * Validate voucher
     */
    private void validateVoucher() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload uses a freshly generated next order ID and the invoice's full total due,
            // not the remaining amountDue.
            jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
            jsonObject.put("voucherCode", etVoucher.getText().toString());
            jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());
            String orderID = CommonUtils.generateNextOrderID(getActivity());
            jsonObject.put("orderID", orderID);
            jsonObject.put("amount", creditInvoice.getTotalAmountDue());

            HashMap<String, String> url = new HashMap<>();
            // Keyed "Order" in both maps; taskCompleted recognises this reply by comparing its URL
            // with getVoucherValidateUrl.
            url.put("Order", ApiUrls.getVoucherValidateUrl());
            HashMap<String, String> body = new HashMap<>();
            body.put("Order", jsonObject.toString());
            PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(), this, getString(R.string.validating_voucher), true);
            postDataAsyncTask.execute(url, body);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public void makePaymentWithPaynear(String orderID, double totalAmount) {

    }


//  region Asyntask =================================================================================================

    /**
     * AsyncTask to Load Payment Types
     */
    public class PaymentTypeLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Runs off the main thread and only assigns the field; the adapter that reads it
                // is built in onPostExecute on the main thread.
                paymentTypes = getPaymentTypes(PaymentTypeDao.getPaymentTypes());
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Every call builds a new adapter over the current paymentTypes.
            setPaymentAdapter();
        }
    }

//  endregion Asyntask ==============================================================================================

    public void MakePinelabPayment(String referenceID, double amount, String transactionType) {

        try {

            // Uses QBApp.requestCode as the message code. The request JSON goes in the bundle
            // under QBApp.masterAppRequest.
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle b = new Bundle();


            Chain chainInfo = ChainReceiptSync.getChainInfo();
            JSONObject Header = new JSONObject();

            // The header's application ID is the chain's API key; the method and version values
            // are fixed.
            Header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            Header.put("UserId", "RetailDesk");
            Header.put("MethodId", "1001");
            Header.put("VersionNo", "1.0");

            JSONObject parent = new JSONObject();

            parent.put("Header", Header);

            // Sent in hundredths as a whole number, so 125.50 becomes 12550.
            long convertedAmount = Math.round(amount * 100);

            JSONObject Detail = new JSONObject();
            Detail.put("TransactionType", transactionType);
            Detail.put("BillingRefNo", referenceID);
            Detail.put("PaymentAmount", convertedAmount);
            parent.put("Detail", Detail);


            b.putString(QBApp.masterAppRequest, parent.toString());
            msg.setData(b);
            // The reply Messenger wraps a ServerReplyHandler created on the calling thread's
            // Looper, so replies reach ParseJSON on the main thread when this is called from it.
            // Sending errors are only logged.
            msg.replyTo = new Messenger(new NewCreditPaymentFragment.ServerReplyHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);


        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public void ParseJSON(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject response = jsonObject.getJSONObject("Response");

            String message = response.getString("ResponseMsg");

            // Approval is "Response.ResponseMsg" equal to "APPROVED", ignoring case. Every detail
            // field is optional and defaults to an empty string.
            if (message.equalsIgnoreCase("APPROVED")) {

                String cardType = "";

                String InvoiceNo = "";

                String lastFourDigits = "";
                JSONObject detailES = jsonObject.getJSONObject("Detail");

                if (detailES.has("CardNumber")) {

                    lastFourDigits = detailES.getString("CardNumber");

                }
                String acquiringBankCode = "";
                String approvalCode = "";

                if (detailES.has("CardType")) {

                    cardType = detailES.getString("CardType");
                }

                if (detailES.has("InvoiceNumber")) {

                    InvoiceNo = detailES.getString("InvoiceNumber");
                }
                String ecrReferenceNo = "";
                if (detailES.has("BillingRefNo")) {

                    ecrReferenceNo = detailES.getString("BillingRefNo");
                }
                if (detailES.has("AcquiringBankCode")) {

                    acquiringBankCode = detailES.getString("AcquiringBankCode");
                }
                if (detailES.has("ApprovalCode")) {

                    approvalCode = detailES.getString("ApprovalCode");
                }

                // The sequence is advanced before recording, so the next reference for this order
                // gets a new suffix.
                sequenceNumber++;
                double amount = StringUtils.parseDouble(etAmount.getText().toString());
                // The amount comes from etAmount. BillingRefNo becomes the reference ID,
                // InvoiceNumber the transaction ID, and CardNumber the last digits.
                setAmountDetails(amount, ecrReferenceNo, cardType, InvoiceNo, lastFourDigits, acquiringBankCode, approvalCode);
                // The keyboard is hidden after a 500 ms delay rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyBoard();
                    }
                }, 500);

            } else {
                // A decline shows the response message only while the fragment is attached.
                if (isAdded()) {
                    CommonUtils.showToast(getActivity(), response.getString("ResponseMsg"));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public void hideKeyBoard() {
        if (isAdded()) {
            if (getView() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the fragment view's window token, so it works even when no view has focus.
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }

    }

    public boolean isPaymentMethodAdded() {
        // True once any entry has been recorded and not yet cleared by a settlement reply or by
        // removing every row.
        return addedPayments.size() > 0;
    }

    public void parseWatchDataResponse(int requestCode, Intent intent) {

    }

    private class ServerReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Takes the reply JSON from the bundle under QBApp.masterAppResponse and hands it to
            // ParseJSON.
            String data = bundle.getString(QBApp.masterAppResponse);
            ParseJSON(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (isAdded()) {
            // Progress is hidden for every request code while the fragment is attached.
            paymentProgressBar.setVisibility(View.GONE);

            if (requestCode == 10001) {
                try {

                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("response"));
                    paymentProgressBar.setVisibility(View.GONE);
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            paymentProgressBar.setVisibility(View.GONE);
                            // On "Success", the typed amount is passed to the activity's doSaleTxn
                            // with a time-based ID; nothing is recorded here.
                            double totalAmount = Double.parseDouble(etAmount.getText().toString());
                            ((CreditInvoiceHistory) getActivity()).doSaleTxn(System.currentTimeMillis() + "", totalAmount);
                        } else if (jsonObject.getJSONObject("error") != null) {
                            tvProcessing.setText(getString(R.string.transaction_declined));
                            paymentProgressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                }

            } else if (requestCode == 10002) {

                try {
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("response"));
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("Success")) {
                        double totalAmount = Double.parseDouble(etAmount.getText().toString());
                        ((CreditInvoiceHistory) getActivity()).doSaleTxn(System.currentTimeMillis() + "", totalAmount);
                    }
                } catch (Exception ex) {
                }
            } else if (requestCode == 10006) {

                try {
                    paymentProgressBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("response"));
                    // An "error" object in the reply shows its message and stops before the status
                    // is read.
                    if (jsonObject.has("error")) {
                        try {
                            JSONObject errorObject = jsonObject.getJSONObject("error");
                            if (errorObject != null) {
                                tvProcessing.setText(errorObject.getString("message"));
                                return;
                            }
                        } catch (JSONException ex) {
                        }
                    }
                    if (jsonObject.has("status")) {
                        String s = jsonObject.getString("status");
                        if (s.equalsIgnoreCase("Success")) {

                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            JSONObject txnObject = resultObject.getJSONObject("txn");
                            JSONObject referenceObject = resultObject.getJSONObject("references");
                            String txnInvoiceID = referenceObject.getString("reference1");
                            double amount = txnObject.getDouble("amount");
                            String txnID = txnObject.getString("txnId");


                            JSONObject cardDetails = resultObject.getJSONObject("cardDetails");
                            String cardType = cardDetails.getString("cardBrand");
                            String cardLast4Digits = cardDetails.getString("maskedCardNo");

                            sequenceNumber++;
                            // The amount is taken from etAmount, not from the transaction's
                            // amount. reference1 becomes the reference ID, txnId the transaction
                            // ID, and maskedCardNo the last digits.
                            setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString())
                                    , txnInvoiceID, cardType, txnID, cardLast4Digits, "", "");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyBoard();
                                }
                            }, 500);

                            tvProcessing.setText(getString(R.string.transaction_completed));
                        } else if (s.equalsIgnoreCase("fail")) {
                            // A "fail" status shows the server's message and records nothing.
                            String message = jsonObject.getString("message");
                            tvProcessing.setText(message);

                        }
                    }
                } catch (Exception ex) {
                }
            }
        }

    }


    /**
     * Filled by PaymentTypeLoader from getPaymentTypes, then shown by setPaymentAdapter.
     */
    List<PaymentTypeInfo> paymentTypes = new ArrayList<>();

    public void setPaymentAdapter() {
        PaymentTypeAdapter paymentTypeAdapter = new PaymentTypeAdapter(getContext(), paymentTypes, getLayoutInflater(), null, new PaymentTypeAdapter.OnPaymentTypeClick() {
            @Override
            public void paymentClick(PaymentTypeInfo paymentTypeInfo) {
                // Adapter taps go straight to selectPaymentType.
                selectPaymentType(paymentTypeInfo);
            }
        });
        rvPayemntTypes.setAdapter(paymentTypeAdapter);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void showProgress(String message, boolean isOutsideTouch) {
        // A dialog still showing from an earlier call is dismissed before a new one is built.
        hideProgress();
        // Cancelable follows isOutsideTouch; setLoading passes false, so its dialog cannot be
        // dismissed by the user.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(isOutsideTouch);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            // Used as the loader callback of the cloud-payment builders, so their requests show
            // and hide this dialog.
            showProgress("Please Wait..", false);
        } else {
            hideProgress();
        }
    }

    private void startPineLabBilling(String amount, String transactionNo) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(isLoading -> setLoading(isLoading))
                .createBilling()
                .setUserName(EmployeeStore.getLoggedInEmployee().getUserName())
                .setTransactionNumber(transactionNo)
                .setSequenceNumber(String.valueOf(sequenceNumber))
                .setAmount(amount)
                .setMerchantID(PineLabCloudPayment.MERCHANT_ID)
                .setSecurityToken(PineLabCloudPayment.SECURITY_TOKEN)
                .setMerchantStorePosCode(PineLabCloudPayment.STORE_POST_CODE)
                .uploadBilledTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response string is used as the transaction reference for the status
                        // and cancel calls that follow.
                        showPineLabDialog(response, amount);

                    }
                });

    }

    private void checkPineLabStatus(String plutusTxnReferenceId, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(isLoading -> setLoading(isLoading))
                .statusBuilder()
                .setUserName(EmployeeStore.getLoggedInEmployee().getUserName())
                .setPlutusTransactionReferenceID(plutusTxnReferenceId)
                .getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // Replies without "ResponseMessage" are ignored. ResponseCode 0 means
                        // success; any other code shows the message and leaves the dialog open, so
                        // Done or Cancel can be tried again.
                        if (response.has("ResponseMessage")) {
                            int responseCode = response.get("ResponseCode").getAsInt();
                            String responseMessage = response.get("ResponseMessage").getAsString();
                            if (responseCode == 0) {
                                //success
                                JsonArray jsonArray = response.get("TransactionData").getAsJsonArray();
                                if (jsonArray != null) {
                                    String cardType = "";
                                    String cardNumber = "";
                                    String expiryDate = "";
                                    String remarks = "";
                                    String approvalCode = "";
                                    // This local shadows the field, which is why the field is read
                                    // through NewCreditPaymentFragment.this.
                                    String sequenceNumber = String.valueOf(NewCreditPaymentFragment.this.sequenceNumber);
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonObject rec = jsonArray.get(i).getAsJsonObject();
                                        // TransactionData is a list of Tag/Value pairs. The tags
                                        // are matched ignoring case, and a later pair with the
                                        // same tag overwrites an earlier one.
                                        String tag = rec.get("Tag").getAsString();
                                        if (tag.equalsIgnoreCase("Card Number")) {
                                            cardNumber = rec.get("Value").getAsString();
                                        }

                                        if (tag.equalsIgnoreCase("Card Type")) {
                                            cardType = rec.get("Value").getAsString();
                                        }

                                        if (tag.equalsIgnoreCase("Expiry Date")) {
                                            expiryDate = rec.get("Value").getAsString();
                                        }

                                        if (tag.equalsIgnoreCase("Acquirer Id")) {
                                            remarks = rec.get("Value").getAsString();
                                        }

                                        if (tag.equalsIgnoreCase("ApprovalCode")) {
                                            approvalCode = rec.get("Value").getAsString();
                                        }
                                    }
                                    paymentProgressBar.setVisibility(View.GONE);
                                    tvAcceptAmount.setEnabled(true);
                                    ivAmountViewCross.setEnabled(true);
                                    // Records the stripped field amount, the sequence as reference
                                    // ID and the transaction reference as transaction ID.
                                    // "Acquirer Id" goes into the bank-code slot; the card number
                                    // and expiry are collected but not passed on.
                                    setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), sequenceNumber, cardType, plutusTxnReferenceId, "", remarks, approvalCode);
                                    dialog.dismiss();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideKeyBoard();
                                        }
                                    }, 500);
                                }
                            } else {
                                //failed
                                CommonUtils.showToast(responseMessage);
                            }
                        }
                    }
                });
    }

    private void cancelPineLabTransaction(String plutusTxnReferenceId, String amount, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(isLoading -> setLoading(isLoading))
                .cancelBuilder()
                .setAmount(amount)
                .setPlutusTransactionReferenceID(plutusTxnReferenceId)
                .cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cancelling only shows the reply and closes the dialog; no entry is
                        // recorded and the sheet stays open.
                        CommonUtils.showToast(response);
                        dialog.dismiss();
                    }
                });

    }

    private void showPineLabDialog(String plutusTxnReferenceId, String amount) {
        // Done checks the transaction status and Cancel cancels it, both with the same reference
        // and amount.
        GenericDialog.showPineLabCloudPaymentDialog(getContext(), amount, plutusTxnReferenceId, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabStatus(plutusTxnReferenceId, dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabTransaction(plutusTxnReferenceId, amount, dialog);
            }
        });
    }

    public void updateCardPaymentView() {
        // For any listed device model, terminal preference or installed package, both card layouts
        // are hidden. Otherwise the manual card form that selectPaymentType made visible stays
        // shown.
        if (StringUtils.isPinePos() || (CommonUtils.getManufacturerAndModelName().contains("tormerix"))
                || CommonUtils.isPoyntTerminal() || (CommonUtils.getManufacturerAndModelName().contains("newland N910"))
                || (CommonUtils.getManufacturerAndModelName().contains("Vertex")) || CommonUtils.getManufacturerAndModelName().contains("SPP")
                || CommonUtils.getManufacturerAndModelName().contains("MF9") || AppPreferences.getPaymentTerminal(getActivity()).contains("Rennetix")
                || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap")
                || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs")
                || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS")
                || CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)
                || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.GONE);
        }
    }

}
