package com.ixvefen.application.mpos.fragments;

import android.accounts.Account;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import java.util.ArrayList;
import java.util.List;

// Payment screen for an order.
public class NewPaymentFragment extends DialogFragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.textView_ViewReceiptDetails)
    TextView textViewViewReceiptDetails;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.tv_return_amount)
    TextView tvRetrunAmount;
    @BindView(R.id.tv_split_bill)
    TextView tvSplitBill;
    @BindView(R.id.tv_view_invoice)
    TextView tvViewInVoice;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_creation_label)
    TextView tvOrderCreated;
    @BindView(R.id.ll_order_type)
    LinearLayout layoutOrderType;
    @BindView(R.id.textView_punjabMuncipleBill)
    TextView textViewPunjabMuncipleBill;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    @BindView(R.id.etDate)
    TextView etDate;
    @BindView(R.id.rlUploadImage)
    RelativeLayout rlUploadImage;
    public static String TAG = NewPaymentFragment.class.getSimpleName();
    static Handler handler2;
    private static Handler backgroundHandler;
    Runnable runnable;
    List<PaymentTypeInfo> paymentModes = new ArrayList<>();
    private Order order;
    private boolean isAutoSubmit = false;
    private int fragmentType = -1;
    public boolean isPaymentInProgress = false;
    private int paymentCount = 0;
    private List<OrderPayment> orderPayments = new ArrayList<>();
    private PaymentTypeInfo selectedPaymentType;
    private Chain chain;
    private List<Remark> remarkList = new ArrayList<>();
    private Employee employee;
    private String billDetail = "", challanNumber = "";
    double convertedAmount = 0, changeAmount = 0;
    private Unbinder unbinder;
    private View rootView;
    private LayoutInflater layoutInflater;
    Handler handler;
    private final String orderNumber = "com.paytm.pos.payment.CALL_BACK_RESULT";
    private int callbackCount = 1;
    private double payableAmount = 0;
    LoyaltyConfig loyaltyConfig = LoyaltyInfoDao.getCrmInfo();
    Account userAccount = null;
    private String couponCode = "";
    boolean isNetworkAvailable = false;
    int queueNumber = 0;
    boolean isPaymentLocked = false;
    int billCount = 10000;
    public boolean ewayBillEdited = false;
    boolean isTabMode;
    private boolean billGenerated = false;
    private boolean customerRequestSent = false;
    List<PaymentConfig> paymentDetails = new ArrayList<>();
    Boolean enableFlag = false;
    CurrencyChangeCalculator amountDetails;
    Boolean autoSendFlag = false;
    Boolean amountConfirmed = false;
    private int retryCount = 0;
    Dialog dialog = null;
    PaymentDialogs paymentDialog = null;
    String batchNumber="",referenceNumber="";
    private String extraText = "";
    private boolean isFirstTime = true;
    double totalAmount = 0.0;
    double paidAmount = 0.0;
    double balanceAmount = 0.0;
    double roundOffAmount = 0.0;
    double tipAmount = 0.0;
    double taxAmount = 0.0;
    public NewPaymentFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_payment2, container, false);
        // Views must be bound before any of the view fields below are touched.
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        tvShare.setVisibility(View.GONE);
        // The host activity is cast to MainActivity without a check, so this fragment must be
        // shown inside MainActivity.
        chain = ((MainActivity) getActivity()).getChainInfo();
        hideKeyboard();
        employee = ((MainActivity) getActivity()).getLoggedInEmployee();
        QBApp.getInstance().sendFirebaseEvent("Payment Page", "payment_landing", "Landed on payemnt page");
        etAmount.addTextChangedListener(amountWatcher);
        // Remarks load on the thread pool, so the load does not wait behind other serial
        // AsyncTasks.
        new RemarkLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setOnBackPressedListener(this);
        handler2 = new Handler();
        backgroundHandler = new Handler();
        // A fragment that already has an order opens straight into the success view.
        if (order != null) {

            showSuccessView();
        }

        // The order type label is set by several rules in sequence, and a later rule overwrites an
        // earlier one. The order is audit, then home delivery, then dine-in, then the fine-dine
        // order type.
        if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", employee)) {
            tvOrderType.setText("Audit");
        }

        // Home delivery applies only to an online order whose first customer has a non-empty first
        // address line. In that case the order type can no longer be changed.
        if ((((MainActivity) getActivity()).isOnLineOrder()) && QBApp.getInstance().getCustomerList().size() > 0
                && QBApp.getInstance().getCustomerList().get(0).getAddressList().size() > 0
                && QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1() != null
                && !QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1().equals("")) {

            tvOrderType.setText(getString(R.string.home_delivery));
            layoutOrderType.setEnabled(false);
        } else {
            layoutOrderType.setEnabled(true);
        }

        // With MySquare enabled, the amount cannot be typed in by hand.
        if (AppPreferences.isEnableMySquare()) {
            tvOrderType.setText(getString(R.string.dine_in));

            etAmount.setEnabled(false);

        }

        if (((MainActivity) getActivity()).isFineDine()) {
            if(order!=null)
            tvOrderType.setText(order.getOrderType());
        }
       tvSplitBill.setVisibility(View.GONE);
        isTabMode = (((MainActivity) getActivity()).isQuickBill());
        if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab"))) {
            textViewPunjabMuncipleBill.setVisibility(View.VISIBLE);
            textViewPunjabMuncipleBill.setText(getActivity().getResources().getString(R.string.punjab_munciple_bill_generate));

        } else {
            textViewPunjabMuncipleBill.setVisibility(View.GONE);

        }
        if (AppPreferences.getEnableGSTValidation()) {
            tvEwayBill.setVisibility(View.VISIBLE);
        } else {
            tvEwayBill.setVisibility(View.GONE);
        }
        // ewayBillEdited is read only here, so it must be set before the view is created for the
        // label to say Edit.
        if (ewayBillEdited) {
            tvEwayBill.setText("Edit Eway-Bill ");
        } else {
            tvEwayBill.setText("Generate Eway-Bill ");
        }
        // The date field takes no keyboard input or focus. A tap can only open the date picker.
        etDate.setFocusable(false);
        etDate.setFocusableInTouchMode(false);
        etDate.setClickable(false);
        etDate.setCursorVisible(false);
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // Punjab municipal billing hides the order type row and relabels the header as a success
        // message.
        if (AppPreferences.getEnablePunjabMunciple())
        {
            layoutOrderType.setVisibility(View.GONE);
            tvOrderCreated.setText("Payment Success");
        }
        // The receipt details view may be missing from the inflated layout, hence the null check.
        if(textViewViewReceiptDetails != null){
            textViewViewReceiptDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchReceiptDetails(true,false);
                }
            });
        }
        if(AppPreferences.getCaptureGeoLocation())
        {
            requestLocationPermission();
        }
            rlUploadImage.setVisibility(View.VISIBLE);
            checkForPunjabBill();
            tvViewInVoice.setVisibility(View.VISIBLE);
            paymentDetails.addAll(PaymentConfig.Companion.getAllPaymentConfigs());
        return rootView;
    }

    /**
     * fragment must be assigned before execute, because onPreExecute reads its activity to show
     * progress.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    double netBill = 0.0;

    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. The list is only read back in onPostExecute, on the main
            // thread.
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            // When default remarks are enabled, the first stored order remark is preselected. An
            // empty or null list leaves the selection untouched.
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(results);
        }
    }


    private final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Rejects characters listed in forbiddenChars as they are typed into an amount field.
     */
    private InputFilter amountFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text is matched as a substring of forbiddenChars. A single
            // forbidden character typed on its own is therefore dropped by returning "". Returning
            // null keeps the input unchanged.
            if (source != null && forbiddenChars.contains(source + ""))
                return "";
            return null;
        }
    };
    // Caps non-cash payments at the payable amount and shows the change to return for cash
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
                // Non-digit characters such as currency symbols are stripped before parsing. Text
                // that leaves nothing parsable makes parseDouble throw, and the catch block
                // handles it.
                double enteredAmount = Double.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", ""));
                // Card, wallet, cheque, credit, UPI, Sodexo, no-charge and the QR payment types
                // cannot take more than the payable amount, so a larger entry is cut back to it.
                // Both sides are rounded to CommonUtils.ROUNDING_NUMBER first, so a sub-rounding
                // excess is not treated as an overpayment.
                if ((selectedPaymentType != null && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DQR") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR") || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) && StringUtils.roundDouble(enteredAmount, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER)) {
                    // setText fires afterTextChanged again. On that second pass the text equals
                    // the payable amount, so the cap does not trigger a second time and the loop
                    // ends.
                    etAmount.setText("" + StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER));
                }
                tvAcceptAmount.setText(getString(R.string.accept) + " " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(etAmount.getText().toString()),QBApp.countryCode));
                etAmount.setError(null);

                // Only cash may exceed the payable amount. The excess is the change to return, for
                // example 500 entered against 420 payable gives 80 back.
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                    if (enteredAmount > payableAmount) {
                        // The change line is made visible only while the amount is unconfirmed.
                        // After confirmation its visibility is left as it was.
                        if(!amountConfirmed)
                            tvRetrunAmount.setVisibility(View.VISIBLE);
                        double amount =  enteredAmount - payableAmount;
                        // With currency conversion on and the amount confirmed, the change is
                        // converted between the received and return currencies when their codes
                        // differ. It is then formatted with the return country code instead of
                        // QBApp.countryCode.
                        if (AppPreferences.getEnableCurrencyConversion() && amountConfirmed) {
                            if (!amountDetails.getReceivedCurrency().getCurrencyCode().equalsIgnoreCase(amountDetails.getReturnCurrency().getCurrencyCode())) {
                                amount = amountDetails.calculateCurrencyConversion(amount, amountDetails.getReturnCurrency(), amountDetails.getReceivedCurrency());
                            }
                           tvRetrunAmount.setText("Change Back: "+StringUtils.getCurrencyFormate(amount,amountDetails.getReturnCountryCode()));
                        }
                        else
                         tvRetrunAmount.setText("Change Back: " + StringUtils.getCurrencyFormate(enteredAmount - payableAmount,QBApp.countryCode));
                    } else {
                        tvRetrunAmount.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any parse or lookup failure still refreshes the accept label, using
                // StringUtils.parseDouble on the raw text, so the label keeps following the field.
                tvAcceptAmount.setText(getString(R.string.accept) + StringUtils.getCurrencyFormate(StringUtils.parseDouble(etAmount.getText().toString()),QBApp.countryCode));
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    };

    private Dialog confirmDialog = null;
    private Dialog cancelDialog = null;
    // Characters rejected by amountFilter
    private String forbiddenChars = "~#^|$%&*!)(?:,+;-{}'.[]";
    private String billNumber ="com.pax.edc";
}
