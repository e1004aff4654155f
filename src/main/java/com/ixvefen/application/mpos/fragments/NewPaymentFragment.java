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
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import org.apache.commons.lang.ArrayUtils;
import java.util.stream.Collectors;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.SpacingItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belrivio.DeviceConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.SystemClock;
import com.ixvefen.application.mpos.models.Customer;
import com.google.android.material.snackbar.Snackbar;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;
import com.ixvefen.application.mpos.activities.ScanActivity;
import com.ixvefen.application.mpos.activities.SplitBillFragment;
import com.ixvefen.application.mpos.activities.UploadImageActivity;
import com.ixvefen.application.mpos.adapter.PaymentTypeAdapter;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentHandler;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.integrations.ReplicateOrderDialog;
import com.ixvefen.application.mpos.models.Store;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.FonePayQrManager;
import com.ixvefen.application.mpos.ImarkDynamicQR;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.interfaces.MswipeQrGenration;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.utils.MySquarePay;
import com.google.android.material.textfield.TextInputLayout;
import android.os.Looper;
import androidx.core.widget.NestedScrollView;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentCallback;
import java.util.TreeMap;
import android.content.Context;

import com.ixvefen.application.mpos.utils.QrCodeGenerator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import androidx.appcompat.app.AlertDialog;
import com.ixvefen.application.mpos.models.TNMCBankModel;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import static com.ixvefen.application.mpos.error.StringUtils.parseDouble;
import com.ixvefen.application.EposPayment;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.WorldLinePayment;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.interfaces.TransactionHandler;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixvefen.application.mpos.ServerResponseWrapper;
import com.ixvefen.application.mpos.CardTransactionInfo;
import com.google.gson.Gson;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import android.view.WindowManager.LayoutParams;
import androidx.annotation.NonNull;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.models.CustomerAddress;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ListView;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePePayment;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.OnlineBilling;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.utils.cashbox.CashDrawerOpener;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import java.util.HashMap;
import java.util.Set;
import android.os.Messenger;
import com.rennetix.lib.ResultData;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;
import android.content.ContentValues;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothPaymentTask;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.RestaurantTable;
import android.annotation.SuppressLint;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.models.LocationTracker;
import com.ixvefen.application.mpos.connections.Retrofit.ApiClient;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.views.BusyDialog;

// Payment screen for an order.
/**
 * Payment screen fragment. It listens for back presses, async post results and selection-dialog
 * picks from its host MainActivity.
 *
 * Payment entry screen. It handles back presses from MainActivity, results of PostDataAsyncTask
 * requests and choices made in SelectionDialog.
 *
 * Collects payment for one bill, possibly split over several calls. payableAmount holds the
 * balance still due, and each payment is applied to it by setAmountDetails.
 *
 * Payment entry screen: handles mode selection and records each tender as an OrderPayment for the
 * order.
 *
 * Payment screen state: orderPayments holds the tenders added so far, and payableAmount holds what
 * is still owed. updatePaymentViews derives the visible controls from these two.
 *
 * Payment screen that turns the current cart and its payments into an order, then saves it on the
 * device or sends it online.
 *
 * Payment screen that takes results from several card, UPI and QR terminals. Each success path
 * increments callbackCount and then records the payment with the amount currently in etAmount.
 */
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
    @BindView(R.id.tv_split_option_2)
    TextView tvSplitOption2;
    @BindView(R.id.tv_split_option_3)
    TextView tvSplitOption3;
    @BindView(R.id.tv_split_option_4)
    TextView tvSplitOption4;
    @BindView(R.id.ll_split_options)
    LinearLayout llSplitOptions;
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
    @BindView(R.id.iv_imin)
    ImageView ivImin;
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
    private String billDetail = "";

    private String challanNumber = "";
    double convertedAmount = 0;

    double changeAmount = 0;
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
    String batchNumber="";

    String referenceNumber="";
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

    String textValue;
    Bitmap bitmap;
    Runnable pendingRunnable;
    @BindView(R.id.basePayableAmount)
    TextView basePayableAmount;
    @BindView(R.id.selectedReceivedCurrency)
    TextView selectedReceivedCurrency;
    @BindView(R.id.layoutRemainingAmount)
    LinearLayout layoutRemainingAmount;
    @BindView(R.id.remainingAmountLabel)
    TextView remainingAmountLabel;
    @BindView(R.id.remainingAmount)
    TextView remainingAmount;
    @BindView(R.id.layout_quick_input)
    LinearLayout layoutQuickInput;
    @BindView(R.id.mainAmountReceived)
    RelativeLayout mainAmountReceived;
    @BindView(R.id.exchangeRate)
    TextView newExchangeRate;
    @BindView(R.id.exchangeRateLabel)
    TextView newExchangeRateLabel;
    @BindView(R.id.payableAmount)
    TextView newPayableAmount;
    @BindView(R.id.payableAmountLabel)
    TextView newPayableAmountLabel;
    @BindView(R.id.amountReceivedInCurrency)
    TextView amountReceivedInCurrency;
    @BindView(R.id.currencySummary)
    LinearLayout currencySummary;
    @BindView(R.id.currencySpinner)
    Spinner currencySpinner;
    @BindView(R.id.layoutCurrencySpinner)
    LinearLayout layoutCurrencySpinner;
    boolean isProcessing;
    boolean finishOnExit;
    List<CurrencyInfo> paymentList;

    /**
     * Builds the received-currency spinner and the exchange dialog that opens when a foreign
     * currency is chosen. It needs chain and payableAmount to be set first.
     */
    private void setupCurrencySpinner(){
        // The calculator starts with the chain currency as base, and payableAmount is expressed in
        // it.
        amountDetails = new CurrencyChangeCalculator(new CurrencyInfo(chain.getCurrencyCode(),chain.getCurrencyCode(),1d,chain.getCurrency(),chain.getCurrency()),payableAmount);
        paymentList = DatabaseHelper.getsInstance(QBApp.getInstance()).getAllCurrencyList();
        // Only currencies whose base code equals the chain's currency are offered. If none match,
        // the method returns early and the currency spinner stays hidden.
        paymentList = paymentList.stream().filter(currency -> matchesBaseCurrency(currency)).collect(Collectors.toList());

        if(paymentList.isEmpty()) {
            return;
        }
        // The chain's own currency goes at index 0 so spinner positions line up with paymentList.
        // Its factor is fixed at 1 in the constructor call above.
        paymentList.add(0,amountDetails.getBaseCurrency());
        Object [] currencyNames = paymentList.stream().map(CurrencyInfo::getCurrencyName).toArray();
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first selection callback is swallowed. setSelection on the base entry during
                // setup fires this listener, and that must not open the dialog. enableFlag has to
                // be non-null and false before setup, or the first real user choice is the one
                // that gets lost.
                if(!enableFlag){
                    enableFlag = true;
                    return;
                }
                // The payable amount is reset to the base amount on every selection. This keeps
                // repeated conversions from compounding on an already converted value.
                etAmount.setText(String.valueOf(payableAmount));
                amountDetails.setMCurrentPayable(payableAmount);
                CurrencyInfo selectedCurrency = paymentList.get(i);
                // Only a non-base currency opens the exchange dialog. Reselecting the base entry
                // just resets the amounts above.
                if(selectedCurrency!= null && selectedCurrency.getCurrencyCode() != amountDetails.getBaseCurrency().getCurrencyCode()) {
                    Dialog exchangeRateDialog = new Dialog(getContext(),R.style.DialogTheme);
                    exchangeRateDialog.setContentView(R.layout.currency_dialog);
                    exchangeRateDialog.setCanceledOnTouchOutside(false);
                    TextView newExchangeRateLabel = exchangeRateDialog.findViewById(R.id.exchangeRateLabel);
                    TextView newExchangeRate = exchangeRateDialog.findViewById(R.id.exchangeRate);
                    newExchangeRateLabel.setText("Exchange Rate ("+amountDetails.getBaseCurrency().getCurrencyCode()+" - "+selectedCurrency.getCurrencyCode() + ")");
                    newExchangeRate.setText(String.valueOf(selectedCurrency.getConversionFactor()));
                    // The conversion must run before the received currency is replaced, because
                    // the current received currency is the source of the conversion. The result is
                    // rounded to 2 decimals, e.g. 100.00 at a factor of 0.5 becomes 50.00.
                    amountDetails.setMCurrentPayable(StringUtils.roundDouble(amountDetails.calculateCurrencyConversion(amountDetails.getMCurrentPayable(),selectedCurrency,amountDetails.getReceivedCurrency()),2));
                    amountDetails.setReceivedCurrency(selectedCurrency);
                    amountDetails.setReturnCurrency(selectedCurrency);
                    TextView newPayableAmountLabelDialog = exchangeRateDialog.findViewById(R.id.payableAmountLabel);
                    TextView newPayableAmountDialog = exchangeRateDialog.findViewById(R.id.payableAmount);
                    EditText etAmountReceivedDialog = exchangeRateDialog.findViewById(R.id.etAmountReceived);
                    RelativeLayout remainingAmountLayout = exchangeRateDialog.findViewById(R.id.remainingAmount);
                    TextView currentCurrencyRemainingLabel = exchangeRateDialog.findViewById(R.id.currentCurrencyRemainingLabel);
                    TextView currentCurrencyRemainingAmount = exchangeRateDialog.findViewById(R.id.currentCurrencyRemainingAmount);
                    TextView baseCurrencyRemainingLabel = exchangeRateDialog.findViewById(R.id.baseCurrencyRemainingLabel);
                    TextView baseCurrencyRemainingAmount = exchangeRateDialog.findViewById(R.id.baseCurrencyRemainingAmount);
                    RelativeLayout changeBackLayout = exchangeRateDialog.findViewById(R.id.changeBack);
                    TextView changeBackLabel = exchangeRateDialog.findViewById(R.id.changeBackLabel);
                    TextView changeBackAmount = exchangeRateDialog.findViewById(R.id.changeBackAmount);
                    Spinner changeBackSpinner = exchangeRateDialog.findViewById(R.id.changeBackSpinner);
                    LinearLayout newCurrencyChangeBackLayout = (LinearLayout) exchangeRateDialog.findViewById(R.id.layoutNewCurrencyChangeBack);
                    TextView newCurrencyChangeBackLabel = (TextView) exchangeRateDialog.findViewById(R.id.layoutNewCurrencyChangeBackLabel);
                    TextView newCurrencyChangeBackAmount = (TextView) exchangeRateDialog.findViewById(R.id.layoutNewCurrencyChangeBackAmount);
                    TextView submit = exchangeRateDialog.findViewById(R.id.submit);
                    newPayableAmountLabelDialog.setText("Payable Amount (" + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                    newPayableAmountDialog.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable(),amountDetails.getReceivedCountryCode()));
                    etAmountReceivedDialog.setText(String.valueOf(amountDetails.getMCurrentPayable()));
                    int marginInPixels = getContext().getResources().getDisplayMetrics().widthPixels;
                    exchangeRateDialog.getWindow().setAttributes(CommonUtils.getDialog(exchangeRateDialog, getContext()));
                    // The dialog width is 6/7 of the screen width held in marginInPixels. With
                    // integer division, 1080 px gives 925 px.
                    exchangeRateDialog.getWindow().setLayout(marginInPixels * 6 / 7, exchangeRateDialog.getWindow().getAttributes().height);
                    exchangeRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the dialog, including through submit, puts the main spinner
                            // back on the base currency. That runs the selection listener again
                            // for the base entry, which resets etAmount and the payable amount to
                            // payableAmount.
                            currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,amountDetails.getBaseCurrency().getCurrencyName()));
                        }
                    });
                    exchangeRateDialog.show();

                    String [] currencyLabels = new String[2];
                    currencyLabels[0] = amountDetails.getReceivedCurrency().getCurrencyName();
                    currencyLabels[1] = amountDetails.getBaseCurrency().getCurrencyName();

                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(),R.layout.spinner_item,currencyLabels);
                    changeBackSpinner.setAdapter(arrayAdapter);
                    changeBackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // This is the same one-shot guard as enableFlag. It skips the callback
                            // fired when the adapter is first set on the change-back spinner.
                            if(!autoSendFlag){
                                autoSendFlag = true;
                                return;
                            }
                            CurrencyInfo targetCurrency;
                            // The currency is chosen by matching the label text. Index 0 is the
                            // received currency and index 1 is the base currency.
                            if(amountDetails.getBaseCurrency().getCurrencyName().equalsIgnoreCase(currencyLabels[i]))
                                targetCurrency = amountDetails.getBaseCurrency();
                            else
                                targetCurrency = amountDetails.getReceivedCurrency();

                            // Choosing the currency the change is already in must not convert it
                            // again.
                            if(targetCurrency.getCurrencyCode().equalsIgnoreCase(amountDetails.getReturnCurrency().getCurrencyCode()))
                                return;
                            // The existing change amount is converted from the old return currency
                            // into the newly chosen one, rounded to 2 decimals. The return
                            // currency is updated only after that, since it is the source of the
                            // conversion.
                            amountDetails.setMCurrentChangeBack(StringUtils.roundDouble(amountDetails.calculateCurrencyConversion(amountDetails.getMCurrentChangeBack(),targetCurrency,amountDetails.getReturnCurrency()),2));
                            amountDetails.setReturnCurrency(targetCurrency);
                            // The extra change-back line is shown only when change is returned in
                            // a currency other than the one received.
                            if(targetCurrency.getCurrencyCode().equalsIgnoreCase(amountDetails.getReceivedCurrency().getCurrencyCode()))
                                newCurrencyChangeBackLayout.setVisibility(View.GONE);
                            else
                                newCurrencyChangeBackLayout.setVisibility(View.VISIBLE);
                            newCurrencyChangeBackLabel.setText("Change Back ("+amountDetails.getReturnCurrency().getCurrencyCode()+")");
                            newCurrencyChangeBackAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentChangeBack(),amountDetails.getReturnCountryCode()));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    etAmountReceivedDialog.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int only1Line, int maxCharacterInTweets) {}
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int only1Line, int maxCharacterInTweets) {}
                        @Override
                        public void afterTextChanged(Editable editable) {
                            Double value = 0d;
                            if (!StringUtils.isEmpty(etAmountReceivedDialog.getText().toString()))
                                try {
                                    // The character class keeps only characters from '.' to '9',
                                    // which are digits, '.' and '/'. Currency symbols, grouping
                                    // commas and a minus sign are all dropped before parsing.
                                    value = StringUtils.parseDouble(etAmountReceivedDialog.getText().toString().replaceAll("[^0.-9]", ""));
                                } catch (Exception ex) {
                                    // Clearing the field here triggers this watcher again with
                                    // empty text, so that pass sees value 0. The current pass also
                                    // keeps value at 0.
                                    etAmountReceivedDialog.setText("");
                                    CommonUtils.showToast("Invalid Entry");
                                }
                            // There are three cases, all in the received currency. Overpaying
                            // gives change, e.g. payable 50.00 and received 60 gives change 10.00.
                            // Underpaying shows the remainder in both the received and base
                            // currencies. An exact amount hides both panels, and change is kept at
                            // 0 whenever nothing is owed back.
                            if (value > amountDetails.getMCurrentPayable()) {
                                remainingAmountLayout.setVisibility(View.GONE);
                                amountDetails.setMCurrentChangeBack(value - amountDetails.getMCurrentPayable());
                                changeBackLayout.setVisibility(View.VISIBLE);
                                changeBackLabel.setText("Change Back (" + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                                changeBackAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentChangeBack(), amountDetails.getReceivedCountryCode()));
                                // The change-back spinner is reset to the received currency, and
                                // the return currency is set to match. A later callback for that
                                // entry then returns early instead of converting the change a
                                // second time.
                                changeBackSpinner.setSelection(ArrayUtils.indexOf(currencyLabels,amountDetails.getReceivedCurrency().getCurrencyName()));
                                amountDetails.setReturnCurrency(amountDetails.getReceivedCurrency());
                            } else if (value < amountDetails.getMCurrentPayable()) {
                                changeBackLayout.setVisibility(View.GONE);
                                newCurrencyChangeBackLayout.setVisibility(View.GONE);
                                remainingAmountLayout.setVisibility(View.VISIBLE);
                                currentCurrencyRemainingLabel.setText("Remaining Amount (" + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                                currentCurrencyRemainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable() - value, amountDetails.getReceivedCountryCode()));
                                baseCurrencyRemainingLabel.setText("Remaining Amount (" + amountDetails.getBaseCurrency().getCurrencyCode() + ")");
                                baseCurrencyRemainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.calculateCurrencyConversion(amountDetails.getMCurrentPayable()-value,amountDetails.getBaseCurrency(),amountDetails.getReceivedCurrency()), QBApp.countryCode));
                                amountDetails.setMCurrentChangeBack(0d);
                            } else {
                                changeBackLayout.setVisibility(View.GONE);
                                remainingAmountLayout.setVisibility(View.GONE);
                                newCurrencyChangeBackLayout.setVisibility(View.GONE);
                                amountDetails.setMCurrentChangeBack(0d);
                            }
                        }
                    });
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exchangeRateDialog.dismiss();
                            // Once the amount is confirmed, the currency picker and quick input
                            // are replaced by the read-only summary.
                            layoutCurrencySpinner.setVisibility(View.GONE);
                            layoutQuickInput.setVisibility(View.GONE);
                            amountConfirmed = true;
                            mainAmountReceived.setVisibility(View.GONE);
                            currencySummary.setVisibility(View.VISIBLE);
                            // etAmount was set to payableAmount when the currency was picked, so
                            // this shows the payable amount in the base currency.
                            basePayableAmount.setText(StringUtils.getCurrencyFormate(StringUtils.parseDouble(etAmount.getText().toString()), QBApp.countryCode));
                            selectedReceivedCurrency.setText(amountDetails.getReceivedCurrency().getCurrencyName());
                            newExchangeRateLabel.setText("Exchange Rate ("+amountDetails.getBaseCurrency().getCurrencyCode()+" - " + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                            newExchangeRate.setText(String.valueOf(amountDetails.getReceivedCurrency().getConversionFactor()));
                            newPayableAmountLabel.setText("Payable Amount in " + amountDetails.getReceivedCurrency().getCurrencyCode());
                            // This uses the same stripping as the text watcher. Text the watcher
                            // could not parse would reach parseDouble here again.
                            amountDetails.setAmountReceived(StringUtils.parseDouble(etAmountReceivedDialog.getText().toString().replaceAll("[^0.-9]","")));
                            newPayableAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable(),amountDetails.getReceivedCountryCode()));
                            amountReceivedInCurrency.setText(StringUtils.getCurrencyFormate(amountDetails.getAmountReceived(),amountDetails.getReceivedCountryCode()));
                            tvAcceptAmount.setText("Accept "+StringUtils.getCurrencyFormate(amountDetails.getAmountReceived(),amountDetails.getReceivedCountryCode()));
                            // The summary compares amounts in the received currency. Change is
                            // shown in the return currency picked in the dialog.
                            if (amountDetails.getMCurrentPayable() > amountDetails.getAmountReceived()) {
                                layoutRemainingAmount.setVisibility(View.VISIBLE);
                                remainingAmountLabel.setText("Remaining Amount");
                                remainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable() - amountDetails.getAmountReceived(), amountDetails.getReceivedCountryCode()));
                                remainingAmount.setTextColor(getResources().getColor(R.color.red));
                            } else if (amountDetails.getMCurrentPayable() < amountDetails.getAmountReceived()) {
                                layoutRemainingAmount.setVisibility(View.VISIBLE);
                                remainingAmountLabel.setText("Change Back");
                                remainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentChangeBack(), amountDetails.getReturnCountryCode()));
                                remainingAmount.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                layoutRemainingAmount.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),R.layout.spinner_item,currencyNames);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        currencySpinner.setAdapter(arrayAdapter);
        // This initial selection fires the listener once, and the enableFlag guard absorbs that
        // call.
        currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,amountDetails.getBaseCurrency().getCurrencyName()));
        layoutCurrencySpinner.setVisibility(View.VISIBLE);
    }
    /**
     * This compares codes with equals, so a currency whose base code is null fails here with an
     * exception.
     */
    private boolean matchesBaseCurrency(CurrencyInfo currencyInfo) {
        return currencyInfo.getBaseCurrencyCode().equals(chain.getCurrencyCode());
    }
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
    @BindView(R.id.viewLine2)
    View viewLine2;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.tv_remove_taxes)
    TextView tvRemoveTaxesOnBill;

    private List<OrderItem> orderItems;

    private String loyaltyPaymentName = "LOYALTY PAYMENT";
    DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;
    boolean statusFlag;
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
     * Asks only when fine location is not yet granted. The request goes through the activity, so
     * the result with code 101 comes back to the activity's callback. Exceptions are logged and
     * not rethrown.
     */
    private void requestLocationPermission() {
        try {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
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
    private long lastClickTime;

    /**
     * "NONE" means no payment type has been chosen yet.
     */
    private String paymentType = "NONE";

    private String creditSaleType = "CREDIT SALE";
    private String creditNotePaymentType = "CREDIT NOTE PAYMENT";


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
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    private Snackbar errorSnackbar;
    double longitude = 0.0;

    double deliveryCharge;

    double grossBill;
    String reference;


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
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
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
                    if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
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
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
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
    public static String currentOrderId = null;
    PaymentTypeAdapter paymentTypeAdapter;
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;

    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.etBankIfsc)
    EditText etBankIfsc;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;

    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    @BindView(R.id.layout_card_type)
    RelativeLayout layoutCardType;
    @BindView(R.id.layout_wallet_type)
    RelativeLayout layoutWalletType;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;
    @BindView(R.id.layout_delivery_items)
    RelativeLayout layoutDeliveryItems;
    @BindView(R.id.iv_remove_delivery_items)
    ImageView ivRemoveDeliveryItems;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.iv_edit_delivery_items)
    ImageView ivEditDeliveryItems;

    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.layout_manual_card)
    RelativeLayout rlManuaCardDettails;
    @BindView(R.id.layoutManualUPI)
    LinearLayout layoutUPIManual;

    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;

    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    @BindView(R.id.rl_shareWhatsApp)
    RelativeLayout rlShareWhatsApp;

    int firstQuickAmount;
    int quickAmountSecond;
    int quickAmountThird;
    boolean paymentFlag;
    private long lastConfirmClickTime;
    private long lastAcceptClickTime;
    private double orderTotal;
    private double additionalChargeTotal;

    PhonePeDynamicQrPaymentHandler phonePeIntegration;

    /**
     * Wires every click handler on the payment screen. The handlers read order, orderItems,
     * employee and the bill totals when tapped, not when wired, so those fields must be set before
     * the user can tap.
     */
    private void setupClickListeners() {
        // this is used to hide the whatsUpButton
        rlShareWhatsApp.setVisibility(View.GONE);
        rlUploadImage.setVisibility(View.VISIBLE);
        // Passes the current order's ID to the upload screen, so order must be non-null by the
        // time this is tapped.
        rlUploadImage.setOnClickListener(v -> {
            CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), UploadImageActivity.class).
                    putExtra("orderId",order.getOrderID()));
        });
        rlOrderReplication.setOnClickListener(view -> {
            // Replication is checked against the employee from EmployeeStore, while the manual
            // card and UPI toggles below check the employee field.
            if (CommonUtils.checkPermissions("ENABLE_MULTIPLE_REPLICATION_OF_ORDERS", EmployeeStore.getLoggedInEmployee())) {
                ReplicateOrderDialog dialog;
                dialog = new ReplicateOrderDialog(order, getActivity(), null);
                dialog.displayTirupatiDialog();
            } else {
                CommonUtils.showToast(getActivity().getString(R.string.err_no_permission));
            }
        });

        // Builds a wa.me link whose text is the URL-encoded (UTF-8) order number and payable
        // amount. Any failure is only logged and the user sees nothing.
        rlShareWhatsApp.setOnClickListener(view -> {
            try {
                String orderString = "Thanks for shopping \n" + "Order No : " + order.getOrderID() + "\n" + "Amount : " + order.getPayableAmount();
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://wa.me/0000000000?text=" +
                                URLEncoder.encode(orderString, StandardCharsets.UTF_8.name())));
                // Pins the intent to Chrome. If Chrome is not installed, startActivity throws and
                // the generic catch below swallows it.
                intent.setPackage("com.android.chrome");
                intent.putExtra(
                        "com.android.browser.application_id",
                        "com.android.chrome");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Exception e1) {
                ErrorHelper.LogD("Exception", e1.getMessage());
            }
        });
        etBankIfsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs on every edit, so a bank lookup fires each time the text is
                // exactly 11 characters long. Replacing one character inside a full code triggers
                // another lookup.
                if (s.length() == 11) {
                    //Default IFSC Code Length
                    fetchBankInfo(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textViewPunjabMuncipleBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same customer guard as the e-way bill and delivery items: only the first
                // customer in the list is consulted, and it must have a non-empty phone.
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 &&
                        QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                    // A generated bill only re-shows its stored details and challan number. A new
                    // bill is generated only when the municipal type is "punjab" (any case); other
                    // types do nothing.
                    if (billGenerated) {
                        showBillDialog("Bill Details : " + billDetail + "\n Challan No : " + challanNumber, "Bill Already Generated");
                    } else if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                        generateTaxBill();
                    }
                } else {
                    showAddCustomerSnackbar(false);
                }
            }
        });

        tvEwayBill.setOnClickListener(v -> {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 &&
                    QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                // The threshold must be above zero and the gross bill at or above it. For example,
                // with a threshold of 50000, a gross of 49999.99 shows the toast and 50000 opens
                // the e-way details.
                if (StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount()) > 0 && grossBill >= StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount())) {
                    ((MainActivity) getActivity()).showEwayBillDetails();
                } else {
                    CommonUtils.showToast("E-way amount should be "+AppPreferences.getMinimumEwayBillAmount());
                }
            } else {
                showAddCustomerSnackbar(false);
            }
        });

        // Copies this screen's totals onto the KOT order before handing it to the split bill
        // screen.
        tvSplitBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order kotOrder = ((MainActivity) getActivity()).getmKotOrder();
                Store store = ((MainActivity) getActivity()).getStoreInfo();
                DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
                // This local shadows the field of the same name. Net bill uses this freshly
                // computed value, while the product-level charge value uses the field. For
                // example, netBill 100 with local charges 10 gives a net bill of 110.
                double additionalChargeTotal = CommonUtils.getProductAdditionalChargeAmount(orderItems);
                kotOrder.setChainID(store.getChainID());
                kotOrder.setOrderRounded(AppPreferences.getRoundFinalAmount(getActivity()));
                kotOrder.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
                kotOrder.setNetBill(netBill + additionalChargeTotal);
                kotOrder.setGrossBill(grossBill);
                // These setters are fed as written: gross amount decimal gets deliveryCharge and
                // rounding gets chequeAmount.
                kotOrder.setGrossAmountDecimal(deliveryCharge);
                kotOrder.setTaxes(orderTotal);
                kotOrder.setProductLevelAdditionalChargeValue(NewPaymentFragment.this.additionalChargeTotal);
                kotOrder.setRounding(chequeAmount);
                kotOrder.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
                kotOrder.setTimezone(store.getTimezone());
                kotOrder.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
                ((MainActivity) getActivity()).showSplitBillFragment(new SplitBillFragment(), SplitBillFragment.TAG, 3, kotOrder);
            }
        });
        // Back is handled only when hosted by MainActivity; otherwise the tap does nothing.
        ivPaymentBack.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        llBillingUser.setOnClickListener(v -> showBillingUserDialog());

        layoutOrderType.setOnClickListener(v -> {
            showOrderTypeDialog();
        });
        llRemarks.setOnClickListener(v -> {
            QBApp.getInstance().sendFirebaseEvent("PaymentPage", "add_remark_click", "Add remark button is clicked from the payment page");
            new SelectionDialog(this).showRemarksDialog(getActivity(), layoutInflater, tvSelectedRemarks.getText().toString(), remarkList);
        });

        ivAddCustomer.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                // The customer can be changed only while no payment has been recorded against the
                // order.
                if (orderPayments.size() == 0) {
                    // isProcessing is set before the task starts so the task sees this entry
                    // point's value: false from this icon, true from the header name below.
                    isProcessing = false;
                    new CustomerChangeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        tvRemoveTaxesOnBill.setOnClickListener(v -> {
            removeTaxes();
        });

        // Tapping the header name to change the customer is wired only when customer info is not
        // mandatory for the order.
        if (!AppPreferences.getMandateCustomerInfoInOrder(getContext())) {
            tvHeaderCustomerName.setOnClickListener(v -> {
                if (getActivity() instanceof MainActivity) {
                    if (orderPayments.size() == 0) {
                        // remove easy rewards discount
                        if (AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())) {
                            CommonUtils.showToast(getActivity(), getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()));
                        } else if (CommonUtils.isLoyaltyDiscountAdded(QBApp.getInstance().getCartItems())) {
                            CommonUtils.showToast(getActivity(), getString(R.string.remove_loyalty_discount));
                        } else if (AppPreferences.getEnableEcomReservtion() && hasReservationItem()) {
                            CommonUtils.showToast("You can't edit the customer");
                        } else {
                            isProcessing = true;
                            new CustomerChangeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
        }

        ivAmountViewCross.setOnClickListener(v -> {
            etAmount.setText("");
            rlPaymentProcessSheet.setVisibility(View.GONE);
            Handler handler = new Handler();
            // The keyboard is hidden 500 ms after the sheet is closed, not at once.
            handler.postDelayed(() -> hideKeyBoard(), 500);
        });

        tvAcceptAmount.setOnClickListener(v -> {
            // Ignores taps within 1 s of the last accepted one. elapsedRealtime is not affected by
            // wall-clock changes. A second tap 800 ms after the first is dropped, and the
            // timestamp is not updated for it.
            if (SystemClock.elapsedRealtime() - lastAcceptClickTime < 1000) {
                return;
            }
            lastAcceptClickTime = SystemClock.elapsedRealtime();

            if (CommonUtils.getManufacturerAndModelName().contains("iMin D1") && etAmount.getText().length() > 0) {
                ((MainActivity) getActivity()).iMinCustomerLcd(Double.parseDouble(etAmount.getText().toString()), "Pay :");
            }
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                if (textViewPunjabMuncipleBill.getVisibility() == View.VISIBLE) {
                    textViewPunjabMuncipleBill.setVisibility(View.GONE);
                }
            }
            tvRetrunAmount.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            // An empty amount shows a field error instead of starting the payment.
            if (etAmount.getText().length() > 0) {
                startPayment();
            } else {
                etAmount.setError(getString(R.string.enter_amount));
            }
        });

        // Quick amounts are written as whole-number text, e.g. 500 becomes "500".
        tvInputFirst.setOnClickListener(v -> etAmount.setText("" + firstQuickAmount));
        tvInputSecond.setOnClickListener(v -> etAmount.setText("" + quickAmountSecond));
        tvInputThird.setOnClickListener(v -> etAmount.setText("" + quickAmountThird));

        tvConfirmPaymentButton.setOnClickListener(v -> {

            // The billing user and remark checks run before the debounce. A tap rejected here does
            // not update lastConfirmClickTime and does not disable the button.
            if (AppPreferences.getShowBillingUserOnPayment(getActivity()) &&
                    tvBillingUser.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                CommonUtils.showToast(getActivity(), getString(R.string.select_billing_user));
            } else if (AppPreferences.getMandatoryRemarksOnOrder() &&
                    tvSelectedRemarks.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                CommonUtils.showToast(getActivity(), getString(R.string.please_select_remark));
            } else {
                ErrorHelper.LogD("CREATE_NEW", "" + System.currentTimeMillis());
                if (SystemClock.elapsedRealtime() - lastConfirmClickTime < 1000) {
                    return;
                }
                lastConfirmClickTime = SystemClock.elapsedRealtime();

                // The button is disabled before the order is created, so a second order cannot
                // start from this button once the debounce has passed. Nothing in this method
                // enables it again.
                tvConfirmPaymentButton.setEnabled(false);

                // When e-commerce reservation is on, an order is created only if online billing is
                // also enabled.
                if (AppPreferences.getEnableEcomReservtion()) {
                    if (AppPreferences.getOnlineBilling()) {
                        createOrder();
                    } else {
                        CommonUtils.showToast("Please enable online billing ");
                    }
                } else {
                    createOrder();
                }
            }
        });

        ivSuccessCross.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).removeBarcode();
                ((MainActivity) getActivity()).removePaymentFragment();
            }
        });

        // isAutoSubmit picks the new-sale behaviour. For UP_AGRICULTURE with a verified Aadhaar,
        // the flag is cleared and the whole activity finishes. Otherwise only the back stack is
        // popped, at once.
        if (isAutoSubmit) {
            tvNewSale.setOnClickListener(v -> {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });
        } else {
            tvNewSale.setOnClickListener(v -> {
                onNewSaleButtonClick();
            });
        }

        rlSendOrderReceipt.setOnClickListener(view -> {
            SendInvoiceDialog invoiceDialog = new SendInvoiceDialog();
            invoiceDialog.sendOrderInvoice(getActivity(), layoutInflater, order);
            QBApp.getInstance().sendFirebaseEvent("PaymentPage", "send_invoice_payment", "Send invoice button is clicked from the payment page");
        });

        layoutViewOrderDetails.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                try {
                    // An order with no products is reloaded from the repository using the app-wide
                    // order's ID. Any failure is logged, and the details are still shown for
                    // whatever order holds.
                    if (order.getProductsList().size() == 0) {
                        order = OrderRepository.getOrder(QBApp.getInstance().order.getOrderID());
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            ((MainActivity) getActivity()).showOrderDetails(NewPaymentFragment.this.order, false);
            QBApp.getInstance().sendFirebaseEvent("PaymentPage", "view_order_detail_payment", "Order detail button is clicked from the payment page");
        });

        layoutCardType.setOnClickListener(view -> {
            new SelectionDialog(this).showCardTypeDialog(getActivity(), layoutInflater, false);
        });

        layoutWalletType.setOnClickListener(view -> {
            new SelectionDialog(this).showCardTypeDialog(getActivity(), layoutInflater, true);
        });

        ivQrcode.setOnClickListener(view -> {
            // Scanning is offered only on non-tablet layouts. It is started from the activity, so
            // result code 1001 arrives at the activity, not this fragment.
            if (!getResources().getBoolean(R.bool.isTabLayout))
                getActivity().startActivityForResult(new Intent(getActivity(), ScanActivity.class), 1001);
            else
                CommonUtils.showToast("Camera is not available");
        });

        layoutDeliveryItems.setOnClickListener(view -> {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 &&
                    QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                ((MainActivity) getActivity()).showDeliveryItemFragment(NewPaymentFragment.this.orderItems);
            } else {
                // Remembers the delivery operation as the payment type before asking for a
                // customer.
                paymentType = deliveryOperationType;
                showAddCustomerSnackbar(false);
            }
        });

        ivRemoveDeliveryItems.setOnClickListener(view -> {
            markItemsDelivered();
        });

        ivEditDeliveryItems.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showDeliveryItemFragment(NewPaymentFragment.this.orderItems);
            }
        });

        // Cancelling only restores the progress bar and the amount controls shown here.
        ivCancelTransaction.setOnClickListener(view -> {
            paymentProgressBar.setVisibility(View.GONE);
            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);
        });

        tvPrintKot.setOnClickListener(view -> {
            ((MainActivity) getActivity()).PrintKotDetails(order);
        });

        rlManuaCardDettails.setOnClickListener(view -> {
            // Toggles the manual card form. Opening it needs the ENABLE_MANUAL_CARD_PAYMENT
            // permission and hides the machine card layout. Closing it does not show the machine
            // layout again.
            if (layoutNormalCardPayment.getVisibility() == View.GONE) {
                if (CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)) {
                    layoutMachineCardPayment.setVisibility(View.GONE);
                    layoutNormalCardPayment.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            } else {
                layoutNormalCardPayment.setVisibility(View.GONE);
            }
        });

        rlManuaUPIDetails.setOnClickListener(view -> {
            // Same toggle for manual UPI capture, gated on ENABLE_MANUAL_UPI_CAPTURE.
            if (layoutUPIManual.getVisibility() == View.GONE) {
                if (CommonUtils.checkPermissions("ENABLE_MANUAL_UPI_CAPTURE", employee)) {
                    layoutUPIManual.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            } else {
                layoutUPIManual.setVisibility(View.GONE);
            }
        });

        tvPrintBill.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                // Printing is offered only for a fine-dine order held as the KOT order; otherwise
                // a generic error toast is shown. 33 is the request code handed back to
                // onActionSelected.
                if (((MainActivity) getActivity()).getmKotOrder() != null) {
                    new GenericDialog().showDialog(getActivity(), 33,
                            getString(R.string.print_bill),
                            getString(R.string.print_fine_dine_bill),
                            getString(R.string.no_cancel), getString(R.string.yes_print), new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int requestCode, boolean confirmed) {
                                    if (confirmed) {

                                        Order kotOrder = ((MainActivity) getActivity()).getmKotOrder();
                                        Store store = ((MainActivity) getActivity()).getStoreInfo();
                                        // Same total mapping as the split bill handler, including
                                        // the shadowed additionalChargeTotal.
                                        double additionalChargeTotal = CommonUtils.getProductAdditionalChargeAmount(orderItems);
                                        kotOrder.setChainID(store.getChainID());
                                        kotOrder.setOrderRounded(AppPreferences.getRoundFinalAmount(getActivity()));
                                        kotOrder.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
                                        kotOrder.setNetBill(netBill + additionalChargeTotal);
                                        kotOrder.setGrossBill(grossBill);
                                        kotOrder.setGrossAmountDecimal(deliveryCharge);
                                        kotOrder.setTaxes(orderTotal);
                                        kotOrder.setProductLevelAdditionalChargeValue(NewPaymentFragment.this.additionalChargeTotal);
                                        kotOrder.setRounding(chequeAmount);
                                        kotOrder.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
                                        kotOrder.setTimezone(store.getTimezone());
                                        // Unlike the split bill handler, this also refreshes the
                                        // discount list and copies the applied order-level charges
                                        // into a new list. Later additions to or removals from the
                                        // app-wide list do not change what is printed.
                                        CommonUtils.setNewDiscountList(kotOrder.getProductsList());
                                        kotOrder.setAdditionalChargeList(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));
                                        // The user name here comes from MainActivity's logged-in
                                        // employee, while the split bill handler reads it from
                                        // DatabaseHelper.
                                        kotOrder.setUserName(((MainActivity) getActivity()).getLoggedInEmployee().getUserName());
                                        ((MainActivity) getActivity()).PrintBillForFineDine(((MainActivity) getActivity()).getmKotOrder(), new ArrayList<>());

                                        if (paymentTypeAdapter != null) {
                                            paymentTypeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                } else {
                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                }
            }
        });
        tvShare.setOnClickListener(value -> {
            // Sharing needs both a connection and an order that has been synced. Each failure gets
            // its own toast.
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                boolean isOrderSync = OrderRepository.isOrderSynced(order.getOrderID());
                if (isOrderSync) {
                    sendOrderShareMessage();
                } else {
                    CommonUtils.showToast("order not sync");
                }
            } else
                CommonUtils.showToast(getContext().getResources().getString(R.string.no_internet));

        });

        tvViewInVoice.setOnClickListener(value -> {
            // The invoice can be fetched only for a synced order while online, the same rule as
            // sharing.
            if (CommonUtils.isConnectedToInternet(getContext())) {
                boolean isOrderSync = OrderRepository.isOrderSynced(order.getOrderID());
                if (isOrderSync) {
                    fetchOrderInvoice();
                } else {
                    CommonUtils.showToast(getContext().getResources().getString(R.string.order_not_synced));
                }
            } else {
                CommonUtils.showToast(getContext().getResources().getString(R.string.no_internet_connectionn));
            }

        });


    }
    String label;
    boolean flagPrimary;
    boolean flagSecondary;
    int stateValue;
    private EwayBill ewayBill;
    private EwayBillIRN ewayBillIrn;

    /**
     * Checks whether the cart contains a reservation item.
     */
    private boolean hasReservationItem() {
        for (OrderItem item : QBApp.getInstance().getCartItems()) {
            // Case-insensitive match. The first reservation item found ends the scan, and an empty
            // cart gives false.
            if (item.getProductType().equalsIgnoreCase("reservation")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Generates Tax Bill and shows bill No Challan No.
     */

    private void generateTaxBill() {

        // Offline, nothing is built or sent and only a toast is shown.
        if (CommonUtils.isConnectedToInternet(getActivity())) {

            ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            // Category and subCategory come from the first item only, so orderItems must hold at
            // least one entry here.
            jsonObject.addProperty("category", orderItems.get(0).getCategoryName());
            jsonObject.addProperty("subCategory", orderItems.get(0).getSubCategoryName());
            jsonObject.addProperty("token", AppPreferences.getPMCAccessToken());
            for (int i = 0; i < orderItems.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("productName", orderItems.get(i).getProductName());
                object.addProperty("amount", orderItems.get(i).getProductBasePrice());
                jsonArray.add(object);
            }

            jsonObject.add("items", jsonArray);
            // Tax fields are read only from the first item's attributes, keyed by getLinkedTo().
            // Because addProperty replaces an existing key, a later attribute with the same link
            // overwrites an earlier one.
            if (orderItems.get(0).getAttributes() != null && orderItems.get(0).getAttributes().size() > 0) {
                for (CustomAttributes customAttribute : orderItems.get(0).getAttributes()) {
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute1")) {
                        // The date is pinned to midnight before conversion, so taxPeriodFrom and
                        // taxPeriodTo are whole-day timestamps in millis.
                        jsonObject.addProperty("taxPeriodFrom", CommonUtils.timeInMillis(CommonUtils.changeToOriginalFormat(customAttribute.getAttibuteValue()) + " 00:00:00"));
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute2")) {
                        jsonObject.addProperty("taxPeriodTo", CommonUtils.timeInMillis(CommonUtils.changeToOriginalFormat(customAttribute.getAttibuteValue()) + " 00:00:00"));
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute3")) {
                        jsonObject.addProperty("tax", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute4")) {
                        jsonObject.addProperty("cgstAmount", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute5")) {
                        jsonObject.addProperty("sgstAmount", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute6")) {
                        jsonObject.addProperty("fee", customAttribute.getAttibuteValue());
                    }
                    if (customAttribute.getLinkedTo().equalsIgnoreCase("attribute7")) {
                        jsonObject.addProperty("description", customAttribute.getAttibuteValue());
                    }
                }
            }

            // Requires at least one customer in the list, and only the first one is sent.
            jsonObject.addProperty("firstName", QBApp.getInstance().getCustomerList().get(0).getFirstName());
            jsonObject.addProperty("phone", QBApp.getInstance().getCustomerList().get(0).getPhone());
            // With no saved address, each address field is sent as an empty string. Street is
            // always empty.
            jsonObject.addProperty("addressLine1", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() == 0 ? "" : QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1());
            jsonObject.addProperty("addressLine2", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() == 0 ? "" : QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine2());
            jsonObject.addProperty("street", "");
            jsonObject.addProperty("city", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() == 0 ? "" : QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getCity());
            jsonObject.addProperty("pincode", QBApp.getInstance().getCustomerList().get(0).getAddressList().size() != 0 ? String.valueOf(QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getPinCode()) : "");


            ApiServiceFactory2.getClientAPIService().generatePunjabMuncipleTaxBill(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    // Only an HTTP 200 counts. Any other status code falls through to the generic
                    // toast below.
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            // If a key is missing, billDetail and challanNumber keep whatever they
                            // held before this call.
                            if (response.body().has("billDetail")) {
                                billDetail = response.body().get("billDetail").getAsString();
                            }
                            if (response.body().has("challanNumber")) {
                                challanNumber = response.body().get("challanNumber").getAsString();
                            }
                            // Set only after status is true. This marks that a bill now exists for
                            // this screen.
                            billGenerated = true;
                            showBillDialog("Bill Details : " + billDetail + "\n Challan No : " + challanNumber, "Bill Generated Successfully");
                        } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                            try {
                                if (response.body().has("message")) {
                                    new GenericDialog().showAlertDialog(getActivity(), response.body().get("message").getAsString());
                                    // A message starting with "400" is treated as an expired
                                    // token. Once the user confirms, they are logged out.
                                    if (response.body().get("message").getAsString().startsWith("400")) {
                                        new GenericDialog().showError(getActivity(), "Token Expire", response.body().get("message").getAsString(), "Ok", "", new GenericDialog.SingleClick() {
                                            @Override
                                            public void onClick(boolean b, String value) {
                                                ((MainActivity) getActivity()).logoutUser();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // Errors while reading the message, such as a non-string value,
                                // are logged and not shown.
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    } else {
                        CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    // Transport failures such as timeouts or no route land here. Progress is
                    // hidden first so the screen is not left blocked.
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } else {
            CommonUtils.showToast("No Internet Available .");
        }


    }

    private void showBillDialog(String billDetail, String title) {
        // An informational dialog with a single OK button that takes no action on click.
        new GenericDialog().showDialog(getActivity(), 1, title,
                billDetail, null,
                "OK", new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int position, boolean positiveAction) {

                    }
                });
    }

    /**
     * Clears the data from Eway Bill Object.
     */
    private void clearEwayBillFields() {
        // The IRN preference decides which object is reset, and the other one is left untouched. A
        // null object is skipped.
        if (AppPreferences.getEnableIRN()) {
            if (ewayBillIrn != null) {
                // IRN transport mode and distance are numeric and reset to 0, while every text
                // field becomes an empty string.
                ewayBillIrn.setTransMode(0);
                ewayBillIrn.setDistance(0);
                ewayBillIrn.setTransID("");
                ewayBillIrn.setTransName("");
                ewayBillIrn.setTransDocDate("");
                ewayBillIrn.setTransDocNo("");

                ewayBillIrn.setVehicleNumber("");
                ewayBillIrn.setVehicleType("");
                ewayBillIrn.setShippingAddLine1("");
                ewayBillIrn.setShippingAddLine2("");
                ewayBillIrn.setShippingLocation("");
                ewayBillIrn.setShippingPincode("");
                ewayBillIrn.setShippingState("");
                ewayBillIrn.setDispatchName("");
                ewayBillIrn.setDispatchAddLine1("");
                ewayBillIrn.setDispatchAddLine2("");
                ewayBillIrn.setDispatchLocation("");
                ewayBillIrn.setDispatchPincode("");
                ewayBillIrn.setDispatchState("");
                ewayBillIrn.setRemarks("");
            }
        } else {
            if (ewayBill != null) {
                // In the non-IRN bill, every field including distance is a string, and all of them
                // are reset to empty.
                ewayBill.setTransportMode("");
                ewayBill.setTransporterGSTN("");
                ewayBill.setDistance("");
                ewayBill.setTransporterName("");
                ewayBill.setTransportDocumentDate("");
                ewayBill.setTransporterDocNo("");
                ewayBill.setVehicleNo("");
                ewayBill.setSupplyType("");
                ewayBill.setSubSupplyType("");
                ewayBill.setDocumentType("");
                ewayBill.setDocumentNumber("");
                ewayBill.setSubSupplyDesc("");
                ewayBill.setCustomerAddress1("");
                ewayBill.setCustomerAddress2("");
                ewayBill.setCustomerBusinessName("");
                ewayBill.setCustomerCity("");
                ewayBill.setCustomerPincode("");
                ewayBill.setCustomerGSTN("");
                ewayBill.setCustomerSatate("");
                ewayBill.setSellerAddress1("");
                ewayBill.setSellerAddress2("");
                ewayBill.setSellerCity("");
                ewayBill.setSellerGSTN("");
                ewayBill.setSellerName("");
                ewayBill.setSellerPincode("");
                ewayBill.setSellerState("");
            }
        }
    }


    public boolean isCreditNotePaymentAdded() {
        for (OrderPayment payment : orderPayments) {
            // Case-insensitive match. An empty payment list returns false.
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                return true;
            }
        }
        return false;
    }
    @BindView(R.id.et_upi_transaction_id)
    EditText etUpiTransactionID;
    @BindView(R.id.text_upi_transactionID)
    TextInputLayout textInputUPITransactionID;
    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;
    @BindView(R.id.et_upi)
    EditText etUpi;
    @BindView(R.id.et_voucher_code)
    EditText etVoucher;
    @BindView(R.id.spinner_bankList)
    Spinner spinnerBankList;
    @BindView(R.id.text_upi)
    TextInputLayout textInputUPI;
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;
    double cashAmount;

    String billingUserName;
    double latitude = 0.0;

    /**
     * Validates the fields required by the selected payment key, then routes it to a terminal, QR
     * or aggregator flow. Keys are compared case-insensitively. Any failed check returns before
     * dispatch, and a key with no matching branch ends in collectPaymentDetails().
     */
    private void startPayment() {
        if (selectedPaymentType == null) {
            CommonUtils.showToast("Payment key is Empty");
            return;
        }

        QBApp.getInstance().sendFirebaseEvent("PaymentPage", selectedPaymentType.getKey(), "Clicked on " + selectedPaymentType.getPaymentTypeDisplayName());


        // This first chain only validates. Cheque, DD and voucher inputs must pass here before the
        // dispatch chain starting at PAYMENT_CARD runs.
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {

            if (AppPreferences.getEnablePunjabMunciple()) {
                if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    int bankItem = spinnerBankList.getSelectedItemPosition();
                    // Position 0 of the bank spinner counts as "no bank selected".
                    if (bankItem == 0) {
                        CommonUtils.showToast("Please Select Bank");
                        return;
                    }
                }
            }


            if (etChequeNo.getText().toString().trim().length() == 0) {
                etChequeNo.setError(getString(R.string.enter_cheque));

                return;
            }
            // Cheque numbers are trimmed and must be at least 6 characters; "12345" is rejected.
            if (etChequeNo.getText().toString().trim().length() < 6) {
                etChequeNo.setError(getString(R.string.enter_valid_cheque));
                return;
            }
            if (etDate.getText().toString().trim().length() == 0) {
                CommonUtils.showToast("Please Select Date");
                return;
            }


        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DD")) {

            if (AppPreferences.getEnablePunjabMunciple()) {
                if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    int bankItem = spinnerBankList.getSelectedItemPosition();
                    if (bankItem == 0) {
                        CommonUtils.showToast("Please Select Bank");
                        return;
                    }
                }
            }



            // Under the municipal setting with any type other than tamil_nadu, the IFSC code is
            // mandatory. tamil_nadu takes the bank from the spinner instead.
            if (AppPreferences.getEnablePunjabMunciple() && !AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") && etBankIfsc.getText().toString().trim().length() == 0) {
                etBankIfsc.setError(getString(R.string.enter_ifsc_code));
                return;
            }

            if (!AppPreferences.getEnablePunjabMunciple()) {
                etBankIfsc.setError(getString(R.string.enter_ifsc_code));
            }


            if (etChequeNo.getText().toString().trim().length() == 0) {
                etChequeNo.setError("Enter DD Number");

                return;
            }
            if (etChequeNo.getText().toString().trim().length() < 6) {
                etChequeNo.setError("Enter Valid DD Number");
                return;
            }
            if (!AppPreferences.getEnablePunjabMunciple() && !AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") && etBankName.getText().toString().trim().length() == 0) {
                etBankName.setError(getString(R.string.enter_bank_name));
                return;
            }
            if (etDate.getText().toString().trim().length() == 0) {
                CommonUtils.showToast("Please Select Date");
                return;
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            if (etVoucher.getText().toString().length() == 0) {

                etVoucher.setError(getString(R.string.enter_voucher_code));

                return;
            } else {
                if (AppPreferences.getEnableVoucherValidation(getActivity())) {
                    // The trimmed code is checked against vouchers already applied, so the same
                    // code cannot be added twice.
                    boolean flag = hasVoucherPayment(etVoucher.getText().toString().trim());
                    if(!flag){
                        validateVoucher();
                    }else {
                        CommonUtils.showToast("Voucher already applied");

                    }
                    // With voucher validation on, this branch returns whether or not
                    // validateVoucher() runs, so a voucher never reaches the dispatch below from
                    // here.
                    return;
                }
            }

        }


        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            if (!setManualCardEntryProcess()) {
                startPayment2();
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
            // Manual UPI entry is used only when the layout is visible, the preference is on and
            // the employee holds ENABLE_MANUAL_UPI_CAPTURE. If any one is missing, the integrated
            // flows are tried.
            if (layoutUPIManual.getVisibility() == View.VISIBLE && AppPreferences.getEnableManualUPIDetailCapture() && CommonUtils.checkPermissions("ENABLE_MANUAL_UPI_CAPTURE", employee)) {
                if (etUpiTransactionID.getText().length() == 0) {
                    etUpiTransactionID.setError("Enter UPI TransactionID/RRN no");
                    return;
                }

                if (etUpi.getText().length() == 0) {
                    etUpi.setError("Enter UPI ID.");
                    return;
                }

                String upiTransactionId = etUpiTransactionID.getText().toString();
                String upiId = etUpi.getText().toString();
                setAmountDetails(
                        StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),
                        "",
                        upiId,
                        upiTransactionId,
                        upiId,
                        "",
                        "",
                        "",
                        "",
                        false,
                        false,
                        "",
                        true,
                        "",
                        false);



            } else {
                // A UPI aggregator configured for the store takes precedence over all device-based
                // UPI routing below. This branch always returns, so an aggregator other than
                // PAYPHI or PINE_LAB_BLUETOOTH starts nothing and never falls through to
                // collectPaymentDetails().
                if (paymentDetails.stream().anyMatch(NewPaymentFragment::isUpiPaymentMode)) {
                    // The filter uses the same PAYMENT_UPI test as the anyMatch check above, so
                    // get() always finds an element here. When several configs match, only the
                    // first one's aggregator is used.
                    final PaymentConfig upiPaymentConfig = paymentDetails.stream().filter(NewPaymentFragment::isUpiPaymentModeFor).findFirst().get();
                    textInputUPI.setVisibility(View.GONE);
                    switch (upiPaymentConfig.getPaymentAggregator()) {
                        case "PAYPHI":
                            startWorldLinePayment(upiPaymentConfig);
                            break;
                        case "PINE_LAB_BLUETOOTH":
                            // Every character except digits and '.' is stripped before parsing, so
                            // "₹1,250.50" becomes "1250.50".
                            cashAmount = StringUtils
                                    .parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                            // The reference is the next order id followed by "-" and
                            // callbackCount, so a retry with callbackCount 2 sends "<orderId>-2"
                            // instead of the bare order id.
                            processPineLabPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount,
                                    cashAmount, PineLabBluetoothTransactionTypes.UPI_TRANSACTION);
                            break;
                    }
                    return;
                }

                if ((CommonUtils.getManufacturerAndModelName().contains("PAX") ||
                        CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) && selectedPaymentType.getSystemIntegrated()) {

                    textInputUPI.setVisibility(View.GONE);


                    if (StringUtils.isPinePos()) {
                        // PAX terminals use the current time in milliseconds as the reference, not
                        // the generated order id.
                        MakePinelabUPIPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), false);
                    } else {
                        launchPaytmPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), false);
                    }


                } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && selectedPaymentType.getSystemIntegrated()) {
                    cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                    startEposPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, cashAmount, 2, 5120);
                } else {

                    collectPaymentDetails();
                }
            }
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") && StringUtils.isPinePos() && selectedPaymentType.getSystemIntegrated()) {

            MakePinelabPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), "5106");

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
            if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                CommonUtils.generateNextOrderID(getActivity());
                MSwipePayment.with(getActivity()).setAmount(payableAmount).generateMswipeDyanamicQr(new MswipeQrGenration() {
                    @Override
                    public void displayQrDialog(JsonObject qrDialogs) {
                        showMswipeQr(qrDialogs);
                    }

                    @Override
                    public void checkTransactionStatus(JsonObject JsonObj) {

                    }
                });
            } else if (CommonUtils.getManufacturerAndModelName().contains("PAX") && selectedPaymentType.getSystemIntegrated()) {

                textInputUPI.setVisibility(View.GONE);

                if (StringUtils.isPinePos()) {
                    MakePinelabUPIPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), true);
                } else {
                    MakePinelabUPIPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), true);
                }
            } else {
                collectPaymentDetails();
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
            if (requestStoragePermission(getActivity())) {
                // Only amounts above 0.99 pass, so 0.99 is rejected and 1.00 is accepted. The QR
                // is built only after storage permission is granted.
                if (Double.parseDouble(etAmount.getText().toString()) > 0.99) {
                    new ImarkDynamicQR(getContext(), paymentDialog, Double.parseDouble(etAmount.getText().toString()), new ImarkDynamicQR.imarkDqrStatusCheck() {
                        @Override
                        public void transactionSuccessString(String input, String vpa, String paymentJasonString) {
                            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", vpa, input, "", "", "");

                            showPaymentSuccessDialog(paymentJasonString);

                        }

                        @Override
                        public void createdImarkQr(String orderID) {

                            putPartiallyPaidOrder(orderID, 1001, 0, Double.parseDouble(etAmount.getText().toString()));
                        }


                        @Override
                        public void transactionFailure() {


                        }
                    }, handler2, pendingRunnable);
                    ImarkDynamicQR.createDynamicQrForImark();


                } else {
                    CommonUtils.showToast("Amount should be greater than or equal to 1");
                }
            }


        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {


            if (requestStoragePermission(getActivity())) {
                if (Double.parseDouble(etAmount.getText().toString()) > 0.99) {

                    new FonePayQrManager(getActivity(), paymentDialog);
                    FonePayQrManager.createFonePayDyanamicQr(Double.parseDouble(etAmount.getText().toString()));


                } else {
                    CommonUtils.showToast("Amount should be greater than or equal to 1");
                }
            }


        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_PAYU_SMS_LINK")) {
            generatePaymentLink();
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_STATIC_UPI")) {
            // Static UPI needs a UPI ID in the store info. A blank one only shows a toast.
            if (!StringUtils.isEmpty(((MainActivity) getActivity()).getStoreInfo().getUpiID())) {
                // The amount is appended as a double, so an entry of 150 produces
                // "<upiId>&am=150.0".
                showStaticQr(((MainActivity) getActivity()).getStoreInfo().getUpiID() + "&am=" + StringUtils.parseDouble(etAmount.getText().toString()));
            } else {
                CommonUtils.showToast("UPI payment address can not be blank");
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DQR") && selectedPaymentType.getSystemIntegrated()) {
            if (paymentDetails.stream().anyMatch(NewPaymentFragment::isDqrPaymentMode)) {
                // The anyMatch and filter predicates are identical, so get() cannot come up empty.
                // Only a PHONE_PE aggregator starts a payment; any other value does nothing on
                // this path.
                final PaymentConfig upiPaymentConfig = paymentDetails.stream().filter(NewPaymentFragment::isDqrPaymentModeFor).findFirst().get();
                textInputUPI.setVisibility(View.GONE);
                cashAmount = StringUtils
                        .parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                switch (upiPaymentConfig.getPaymentAggregator()) {
                    case "PHONE_PE":
                        startPhonePePayment(upiPaymentConfig);
                        break;
                }
            } else {
                // Without a configured DQR aggregator, the device decides the QR flow: Pine POS,
                // then tormerix P1000, then a generic dynamic QR.
                if (requestStoragePermission(getActivity())) {
                    if (Double.parseDouble(etAmount.getText().toString()) > 0.99) {
                        if (StringUtils.isPinePos()) {
                            createPineLabsDqr();
                        } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000")) {
                            startBharatQrPayment();
                        } else {
                            generateDynamicQr();
                        }
                    } else {
                        CommonUtils.showToast("Amount should be greater than or equal to 1");
                    }
                }
            }

        } else if (StringUtils.isPinePos() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_EMI") && selectedPaymentType.getSystemIntegrated()) {
            MakePinelabEMIPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), "5101");
        } else if (StringUtils.isPinePos() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") && selectedPaymentType.getSystemIntegrated()) {
            MakePinelabEMIPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), "5002");
        } else if ((selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET"))) {
            // An empty wallet label means no wallet was chosen, so the error is set on it and
            // nothing is started.
            if (tvWalletType.getText().toString().length() == 0) {
                tvWalletType.setError(getString(R.string.select_wallet));
                return;
            }
            // The PAX wallet flow is launched only when the entered amount equals the full payable
            // amount and the device is not a Pine POS. Partial wallet amounts are collected
            // manually.
            if (CommonUtils.getManufacturerAndModelName().contains("PAX") && payableAmount == StringUtils.parseDouble(etAmount.getText().toString()) && !StringUtils.isPinePos()) {
                launchPaytmPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), true);
            } else {
                collectPaymentDetails();
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
            MySquarePay.with(getActivity())
                    .setCardNumber("")
                    .scanNewCard()
                    .setVoidOperation(false)
                    .setPaymentListener(new MySquarePay.PaymentListener() {
                        @Override
                        public void setQueueNumber(int queueNumber) {

                        }

                        @Override
                        public void onCardResponse(CardDetails cardDetails) {
                            handleMySquareCardResponse(cardDetails);
                        }

                        @Override
                        public void onUpdateCard(boolean isSuccess, double response) {

                        }
                    });

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_ABPL") && AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("ePOS")) {
            cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            startEposPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, cashAmount, -1, 5127);
        } else {
            collectPaymentDetails();
        }
    }


    /**
     * This and isUpiPaymentModeFor apply the same test, so an anyMatch with one and a filter with
     * the other always agree.
     */
    private static boolean isUpiPaymentMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }
    private static boolean isUpiPaymentModeFor(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }

    /**
     * Pairs with isDqrPaymentModeFor; both accept PAYMENT_DQR case-insensitively.
     */
    private static boolean isDqrPaymentMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR");
    }

    private static boolean isDqrPaymentModeFor(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR");
    }
    public boolean isProcessingPayment;
    String paymentReference;


    /**
     * Starts a dynamic QR payment for the entered amount. The handler drives the QR display, the
     * status checks and the final callbacks.
     */
    private void startPhonePePayment(PaymentConfig paymentConfig) {

        setProgressVisible(true);


        // The amount is read once here. Editing the field later does not change the QR amount or
        // the amount recorded on completion.
        Double amount =StringUtils.parseDouble(etAmount.getText().toString());


        // The single-element array lets the anonymous callbacks store the cancel-confirmation
        // dialog, which a captured local cannot be reassigned to.
        final Dialog[] dialog1 = {null};
        // The handler is built on the calling thread's Looper, so this must run on a thread that
        // has one.
        phonePeIntegration = new PhonePeDynamicQrPaymentHandler(Looper.myLooper(), getContext(), paymentConfig, amount, new PhonePeDynamicQrPaymentCallback() {
            @Override
            public void exit() {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

                setProgressVisible(false);
            }

            @Override
            public void success() {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

            }

            @Override
            public void completed(String paymentUID, String txnUID) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

                setProgressVisible(false);

                // On completion the handler's payment and transaction UIDs go into the reference
                // slots of the card-payment update, together with the amount captured at start.
                updatePineLabsCardPayments(amount, "", "", "", paymentUID, txnUID, "", "", "");


            }

            @Override
            public void showQr(Bitmap bitmap) {

                setProgressVisible(false);

                // Only one dynamic QR dialog is kept. A new QR replaces any dialog still showing.
                if(dialog !=null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PaymentDialogs paymentDialogs = new PaymentDialogs();

                dialog =paymentDialogs.showDynamicQrDialog(getContext(), bitmap, amount+"", new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialog) {

                        phonePeIntegration.checkStatus();

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                         // Cancel only opens a confirmation. The returned dialog is kept so that
                         // exit, success, completed and error can close it.
                         dialog1[0] = phonePeIntegration.showCancelConfirmationDialog();

                    }
                });

            }

            @Override
            public void error(String errorMessage) {


                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

                setProgressVisible(false);

                CommonUtils.showToast(errorMessage);

            }


        });

    }

    /**
     * Shows the QR for qrData and checks its status every 5 seconds until the dialog is cancelled.
     */
    private void showMswipeQr(final JsonObject qrData) {
        // Both keys are required. Without either one, no QR is shown and no polling starts.
        if (qrData.has("qrstring") && qrData.has("qrid")) {
            new PaymentDisplayHelper(getActivity(), "", "");
            bitmap = PaymentDisplayHelper.generateQrCodeForViewDisplay(qrData.get("qrstring").getAsString(), etAmount.getText().toString());
            if (paymentDialog == null) {
                paymentDialog = new PaymentDialogs();
            }
            // Checks the QR transaction status again every 5 seconds until cancelled
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reposting before the check keeps the 5-second chain going whatever the check
                    // returns. Only removeCallbacks(pendingRunnable) ends it.
                    backgroundHandler.postDelayed(pendingRunnable, 5000);
                    checkMswipeStatus(qrData.get("qrid").getAsString(), false);
                }
            };
            // The first automatic status check runs 5 seconds after the QR is generated.
            backgroundHandler.postDelayed(pendingRunnable, 5000);
            // If a QR dialog is already showing, no second one opens, but polling is still
            // scheduled.
            if (!paymentDialog.isQrDialogShowing()) {
                paymentDialog.showQrDialogForMswipe(getActivity(), bitmap, etAmount.getText().toString(), new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialog) {
                        checkMswipeStatus(qrData.get("qrid").getAsString(), false);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Removing the queued runnable stops the repeating status checks before
                        // the dialog closes.
                        backgroundHandler.removeCallbacks(pendingRunnable);
                        paymentDialog.qrDialogDismiss();
                    }
                });
            }
        }
    }

    /**
     * isTransActionWarning is true only when a toast should report a non-approved status. The
     * automatic polls and the Done button both pass false.
     */
    private void checkMswipeStatus(String qrId, boolean isTransActionWarning) {
        MSwipePayment.with(getActivity()).setAmount(payableAmount).mswipeBqrTransactionStatusCheck(new MswipeQrGenration() {
            @Override
            public void displayQrDialog(JsonObject qrData) {
            }

            @Override
            public void checkTransactionStatus(JsonObject transactionStatusData) {
                // A payment counts as approved only when status is "1" and Tx_Status is
                // "approved", both compared ignoring case.
                if (transactionStatusData.has("status") && transactionStatusData.get("status").getAsString().equalsIgnoreCase("1") && transactionStatusData.has("Tx_Status") &&
                        transactionStatusData.get("Tx_Status").getAsString().equalsIgnoreCase("approved")) {
                    // An approved response without both mqR_Id and rrN_No records nothing.
                    if (transactionStatusData.has("mqR_Id") && transactionStatusData.has("rrN_No")) {
                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", transactionStatusData.get("mqR_Id").getAsString(), transactionStatusData.get("rrN_No").getAsString(), "", "", "");
                        showPaymentSuccessDialog(etAmount.getText().toString());
                    }
                } else {
                    if (isTransActionWarning && transactionStatusData.has("rsp_desc")) {
                        CommonUtils.showToast(transactionStatusData.get("rsp_desc").getAsString());
                    }
                }
            }
        }, qrId, isTransActionWarning);
    }

    /**
     * Creates a payment link for the entered amount, records the order as partially paid, and
     * polls the link status until it is captured or cancelled.
     */
    private void generatePaymentLink() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                ((MainActivity) getActivity()).showProgress("Generating SMS Link\nPlease wait . . .", false);
                // The invoice number is "C", the chain ID, "-QB", then characters 5 to 8 of the
                // millisecond clock. For example, chain 12 at millis 1234567890123 gives
                // "C12-QB6789". These four digits change every 10 seconds and repeat about every
                // 27.8 hours.
                String invoiceNumber = "C" + AppPreferences.getChainID(getActivity()) + "-QB" + String.valueOf(System.currentTimeMillis()).substring(5, 9);
                JsonObject jsonObject = new JsonObject();
                // A blank or non-numeric amount throws here. The catch below logs it and no
                // request is sent.
                jsonObject.addProperty("amount", Double.parseDouble(etAmount.getText().toString()));
                jsonObject.addProperty("invoiceNumber", invoiceNumber);
                jsonObject.addProperty("productDescription", "Payment Link");
                // This reads the first customer; an empty list throws and ends up in the same
                // catch.
                jsonObject.addProperty("customerId", QBApp.getInstance().getCustomerList().get(0).getCustomerID());
                jsonObject.addProperty("customerEmail", QBApp.getInstance().getCustomerList().get(0).getEmail());
                jsonObject.addProperty("customerMobile", QBApp.getInstance().getCustomerList().get(0).getPhone());
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                ApiServiceFactory2.getClientAPIService().genratePluralPaymentLink(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ((MainActivity) getActivity()).hideProgress();
                        // Only an exact 200 is handled as success; other 2xx codes show the
                        // generic error.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                                String paymentLinkId = "";
                                if (response.body().has("paymentLinkID")) {
                                    paymentLinkId = response.body().get("paymentLinkID").getAsString();
                                }
                                callbackCount++;
                                putPartiallyPaidOrder(invoiceNumber, 2001, 0, Double.parseDouble(etAmount.getText().toString()));
                                // Polls the payment-link status until it is captured or cancelled
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // This flag is set on every poll tick, not once when
                                        // polling starts.
                                        isPaymentLocked = true;
                                        // The poll delay in milliseconds is billCount, so the
                                        // interval follows that field's value at each tick.
                                        handler2.postDelayed(pendingRunnable, billCount);
                                        checkPaymentStatus(invoiceNumber, false);
                                    }
                                };
                                handler2.postDelayed(pendingRunnable, billCount);
                                if (paymentDialog == null) {
                                    paymentDialog = new PaymentDialogs();
                                }
                                if (!paymentDialog.isShowing()) {
                                    // Copied into a local because the anonymous cancel callback
                                    // can only capture an effectively final value.
                                    String paymentLinkIdForCancel = paymentLinkId;
                                    paymentDialog.showStatusDialogForPineLabs(getContext(), String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), invoiceNumber, new GenericDialog.DialogClick() {
                                        @Override
                                        public void onDone(Dialog dialog) {
                                            checkPaymentStatus(invoiceNumber, true);
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            paymentDialog.showTransActionWarningDialog(getActivity(), new GenericDialog.DialogClick() {
                                                @Override
                                                public void onDone(Dialog dialog) {
                                                    // Confirming closes both dialogs before the cancel
                                                    // request. Polling stops only if that request later
                                                    // succeeds.
                                                    paymentDialog.dismiss();
                                                    dialog.dismiss();
                                                    cancelPaymentLink(paymentLinkIdForCancel);
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                if (response.body().has("message")) {
                                    try {
                                        // When message is a plain string, getAsJsonObject throws.
                                        // The catch then shows the exception text instead.
                                        if (response.body().get("message").getAsJsonObject().has("error_message")) {
                                            CommonUtils.showToast(response.body().get("message").getAsJsonObject().get("error_message").getAsString());
                                        }
                                    } catch (Exception e) {
                                        CommonUtils.showToast(e.getMessage());
                                    }
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((MainActivity) getActivity()).hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * showProgress is true for the user's Done press and false for background polls, which stay
     * silent apart from errors.
     */
    private void checkPaymentStatus(String invoiceNumber, boolean showProgress) {
        try {
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                if (showProgress) {
                    ((MainActivity) getActivity()).showProgress("Fetching Details \nPlease wait . . .", false);
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("invoiceNumber", invoiceNumber);
                ApiServiceFactory2.getClientAPIService().checkPaymentStatusForPluralIntegration(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (showProgress) {
                            ((MainActivity) getActivity()).hideProgress();
                        }
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                // Only "captured", ignoring case, completes the payment. Any other
                                // status leaves polling running.
                                if (response.body().has("paymentStatus") && response.body().get("paymentStatus").getAsString().equalsIgnoreCase("captured")) {
                                    if (response.body().has("pluralOrderID") && response.body().has("pluralPaymentID")) {
                                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), response.body().get("pluralOrderID").getAsString(), "", "", invoiceNumber, response.body().get("pluralPaymentID").getAsString(), "", "", "");
                                        if (paymentDialog != null && paymentDialog.isShowing()) {
                                            paymentDialog.dismiss();
                                            // The poll is removed together with the status dialog,
                                            // so a captured payment is recorded once by this path.
                                            handler2.removeCallbacks(pendingRunnable);
                                        }
                                    }
                                }
                            } else {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (showProgress) {
                            ((MainActivity) getActivity()).hideProgress();
                        }
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } else {
                CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Cancels the payment link server-side. Polling stops only on a success response.
     */
    private void cancelPaymentLink(String paymentLinkId) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
            jsonObject.addProperty("paymentLinkID", paymentLinkId);
            ApiServiceFactory2.getClientAPIService().cancelPluralPayment(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            if (response.body().has("message")) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            }
                            // handler2 is static and may not be assigned, so it is checked before
                            // removing the poll.
                            if (handler2 != null) {
                                handler2.removeCallbacks(pendingRunnable);
                            }
                        } else {
                            if (response.body().has("message")) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            }
                        }
                    } else {
                        CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Requires order and chain to be set before it is called.
     */
    private void fetchOrderInvoice() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderID", order.getOrderID());
        jsonObject.addProperty("chainID", chain.getChainID());
        QBApp.loginManagerInstance().getOrderInvoice(getContext(), jsonObject);
    }

    /**
     * Builds the QR request parameters in a sorted map, signs them, and sends them with the
     * signature. It needs an internet connection.
     */
    private void createPineLabsDqr() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            // A TreeMap iterates keys in String order, so the signature is computed over the
            // parameters sorted by name, whatever order they are put in.
            TreeMap<String, Object> input = new TreeMap<>();
            try {
                // The amount is converted to paise, and rounding matters. For example, 199.99 *
                // 100 is 19998.999999999996, which rounds to 19999; a plain (int) cast would give
                // 19998. Above 2147483647 paise the long-to-int cast wraps.
                input.put("AmountPaise", (int) Math.round(Double.parseDouble(etAmount.getText().toString()) * 100));
                input.put("ClientID", AppPreferences.getClientIdForPineLabsDqr());
                // Without a customer, email and mobile are sent as empty strings rather than left
                // out.
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    input.put("CustomerEmail", QBApp.getInstance().getCustomerList().get(0).getEmail());
                    input.put("CustomerMobile", QBApp.getInstance().getCustomerList().get(0).getPhone());
                } else {
                    input.put("CustomerEmail", "");
                    input.put("CustomerMobile", "");
                }
                // The invoice number, link mode, callback URL and QR type are fixed values sent
                // with every request.
                input.put("InvoiceNumber", "IN016072001");
                input.put("LinkMode", "1");
                input.put("MerchantCallbackURL", "test");
                input.put("MerchantID", AppPreferences.getMerchantIdForPineLabsDqr());
                input.put("QRType", "UPI");
                input.put("StoreID", AppPreferences.getStoreIdForPineLabsDqr());
                // The signature must be computed only after every parameter is in the map;
                // anything added afterwards is not covered by it.
                String signKey = signPineLabsParams(input);
                requestPineLabsQr(input, signKey);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connnection");
        }
    }

    private void requestPineLabsQr(Map<String, Object> params, String securityToken) {
        JsonObject data = new JsonObject();
        ((MainActivity) getActivity()).showProgress("Generating QR . . .", false);
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                data.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            data.addProperty("SecurityToken", securityToken);

            ApiServiceFactory2.getPineLabDyanamicQr().createQrFroPineLabsDevice( data).enqueue( new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    if ((response.isSuccessful() && response.code() == 200) || response.code()==201) {
                        try {
                            if(response.body().has("ResponseCode") && response.body().get("ResponseCode").getAsInt()==0) {
                                if (response.body().has("QRString")) {
                                    String PLTxnRefID = null;
                                    if (response.body().has("PLTxnRefID")) {
                                        PLTxnRefID = response.body().get("PLTxnRefID").getAsString();
                                    }
                                    Bitmap bitmap = QrCodeGenerator.generateQRcode(response.body().get("QRString").getAsString());
                                    TreeMap<String, Object> statusParams = new TreeMap<>();
                                    statusParams.put("ClientID", 2006011);
                                    statusParams.put("MerchantID", 181763);
                                    statusParams.put("PLTxnRefID", PLTxnRefID);
                                    statusParams.put("StoreID", 1003480);

                                    String signature = signPineLabsParams(statusParams);

                                    handler2.postDelayed(pendingRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            isPaymentLocked = true;
                                            handler2.postDelayed(pendingRunnable, billCount);
                                            checkPineLabsStatus(statusParams, signature, false);
                                        }
                                    }, billCount);
                                    if (paymentDialog == null) {
                                        paymentDialog = new PaymentDialogs();
                                    }
                                    if (!paymentDialog.isQrDialogShowing()) {
                                        paymentDialog.showQrDialog(getContext(), bitmap, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.DialogClick() {
                                            @Override
                                            public void onDone(Dialog dialog) {
                                                try {
                                                    checkPineLabsStatus(statusParams, signature, true);
                                                } catch (Exception e) {
                                                    ErrorHelper.LogD("Exception", e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                callbackCount++;
                                                paymentDialog.qrDialogDismiss();
                                                handler2.removeCallbacks(pendingRunnable);

                                            }
                                        });
                                    }
                                }
                            }else{
                                if(response.body().has("ResponseMessage")) {
                                    CommonUtils.showToast(response.body().get("ResponseMessage").getAsString());

                                }
                            }

                        }catch (Exception e){
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    private void checkPineLabsStatus(Map<String, Object> params, String securityToken, boolean showProgress) {
        if(showProgress) {
            ((MainActivity) getActivity()).showProgress("Getting Status\nPlease wait . . .", false);
        }
        JsonObject data = new JsonObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                data.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            data.addProperty("SecurityToken", securityToken);

            ApiServiceFactory2.getPineLabDyanamicQr().getTransactionStatusofPinLabDevice( data).enqueue( new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if(showProgress) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    if ((response.isSuccessful() && response.code() == 200) || response.code()==201) {
                        if(response.body().has("ResponseMessage") && response.body().get("ResponseMessage").getAsString().equalsIgnoreCase("success")){
                            if(response.body().has("PLTxnRefID")&&response.body().has("InvoiceNumber")){


                                paymentDialog.qrDialogDismiss();
                                handler2.removeCallbacks(pendingRunnable);

                                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", response.body().get("PLTxnRefID").getAsString(), response.body().get("InvoiceNumber").getAsString(),"","","");
                                showPaymentSuccessDialog(etAmount.getText().toString());

                            }

                        }else{
                            if(showProgress) {
                                CommonUtils.showToast(response.body().get("ResponseMessage").getAsString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(showProgress) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    CommonUtils.showToast(t.getMessage());
                }
            });

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    // HMAC-SHA256 over the concatenated sorted key/value pairs, as lowercase hex
    private String signPineLabsParams(TreeMap<String, Object> params) throws InvalidKeyException, NoSuchAlgorithmException {

        StringBuilder dataBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            dataBuilder.append(entry.getKey()+entry.getValue());
        }

        Charset asciiCs = Charset.forName("US-ASCII");
        Mac sha256Mac = Mac.getInstance ("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(asciiCs.encode(AppPreferences.getPineLabsDqrSecretKey()).array(),"HmacSHA256");
        sha256Mac.init(secret_key);
        String hash = "";
        for (byte b : sha256Mac.doFinal(asciiCs.encode(dataBuilder.toString()).array())) {
            hash += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
        }
        return hash;
    }

    private boolean requestStoragePermission(final Context context) {


        Dexter.withActivity((Activity) context)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            isNetworkAvailable = true;
                        } else {
                            isNetworkAvailable = false;
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();


        return isNetworkAvailable;

    }

    private void generateDynamicQr() {
        ((MainActivity) getActivity()).showProgress("Generating QR . . .", false);

        JsonObject data = new JsonObject();
        currentOrderId = CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount;
        try {
            data.addProperty("orderId", "" + currentOrderId);
            data.addProperty("amount", String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())));
            data.addProperty("businessType", "UPI_QR_CODE");
            data.addProperty("posId", "POS_"+ DatabaseHelper.getsInstance(getActivity()).getDeviceID());

            ApiServiceFactory2.getClientAPIService().createPaytmDQR(AppPreferences.getChainID(getActivity()),data).enqueue( new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    if ((response.isSuccessful() && response.code() == 200) || response.code()==201) {
                        if (response != null && response.body().has("status")&&response.body().get("status").getAsBoolean()&&response.body().has("response")&&response.body().getAsJsonObject("response")!=null) {
                            if(response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo")&&response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo")!=null){ if(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultStatus")&&response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultStatus").getAsString().equals("SUCCESS")){
                                if(response.body().getAsJsonObject("response").getAsJsonObject("body").has("qrData")) {
                                    PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(getActivity(), "", "generateQr");
                                    bitmap = paymentDisplayHelper.generateQrCodeForViewDisplay(response.body().getAsJsonObject("response").getAsJsonObject("body").get("qrData").getAsString(), String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())));
                                    if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", "", response.body().getAsJsonObject("response").getAsJsonObject("body").get("qrData").getAsString(),"","","");
                                        return;
                                    }
                                    if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
                                        ((MainActivity) getActivity()).iMinDisplayQR(bitmap);
                                    }
                                    callbackCount++;
                                    putPartiallyPaidOrder(currentOrderId, 1001, 0, Double.parseDouble(etAmount.getText().toString()));

                                    String signature = null;
                                    if (response.body().get("response").getAsJsonObject().has("head")) {
                                        signature = response.body().getAsJsonObject("response").getAsJsonObject("head").get("signature").getAsString();
                                    }
                                    PaymentDisplayHelper.displayDynamicTxnQr(getActivity(), chain.getThirdPartyPaymentUsername(), etAmount.getText().toString(), response.body().getAsJsonObject("response").getAsJsonObject("body").get("qrData").getAsString());
                                    String finalSignature = signature;
                                    handler2.postDelayed(pendingRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            isPaymentLocked = true;
                                            handler2.postDelayed(pendingRunnable, billCount);
                                            checkTransactionStatus(currentOrderId, finalSignature, false);
                                        }
                                    }, billCount);

                                    if (paymentDialog == null) {
                                        paymentDialog = new PaymentDialogs();
                                    }

                                    if (PaymentDisplayHelper.isPortOpen(getContext())) {
                                        if (!paymentDialog.isShowing()) {

                                            paymentDialog.show(getContext(), String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.DialogClick() {
                                                @Override
                                                public void onDone(Dialog dialog) {

                                                    checkTransactionStatus(currentOrderId, finalSignature, true);

                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {

                                                    dialog.dismiss();
                                                }
                                            });

                                        }
                                    } else {
                                        if (!paymentDialog.isQrDialogShowing()) {
                                            paymentDialog.showQrDialog(getContext(), bitmap, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.DialogClick() {
                                                @Override
                                                public void onDone(Dialog dialog) {

                                                    checkTransactionStatus(currentOrderId, finalSignature, true);
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {

                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }
                            }else{
                                if(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg")!=null){
                                    CommonUtils.showToast(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString());
                                }

                            }
                            }else {
                                CommonUtils.showToast(getActivity(), "Something went wrong !!");
                            }
                        }
                    }else {
                        CommonUtils.showToast(getActivity(), "Something went wrong !!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    CommonUtils.showToast(getActivity(), t.getMessage());

                }
            });

        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    private void showStaticQr(String notificationData) {
        PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(getActivity(), "", "generateQr");
        bitmap = paymentDisplayHelper.generateQrCodeForViewDisplay(notificationData, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())));
        PaymentDialogs qrDialog = new PaymentDialogs();
        if (!qrDialog.isQrDialogShowing()) {

            qrDialog.showStaticQrDialog(getContext(), bitmap, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.staticDialogClick() {
                @Override
                public void onDone(Dialog dialog, String value) {

                    dialog.dismiss();


                    updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", "", value,"","","");


                }

                @Override
                public void onCancel(Dialog dialog) {

                    qrDialog.dismiss();
                }
            });
        }
    }

        @BindView(R.id.ll_card_details)
        LinearLayout layoutCardDetails;
        @BindView(R.id.tv_manualDetails)
        TextView tvManualDetails;
        private List<TNMCBankModel.BankItem> bankList;
        private List<String> bankNames;

        public void checkTransactionStatus(String orderId, String returnUrl, boolean showProgres) {
            // Progress is shown only on request, and hidden later under the same flag.
            if (showProgres) {
                ((MainActivity) getActivity()).showProgress("Checking Transaction Status . . .", false);
            }

            JsonObject paytmRequestPayLoad = new JsonObject();
            com.google.gson.JsonObject payloads = new com.google.gson.JsonObject();
            payloads.addProperty("orderId", orderId);


            Call<JsonObject> payResponse = ApiServiceFactory2.getClientAPIService().checkPaytmTransactionStatus(AppPreferences.getChainID(getActivity()), payloads);
            payResponse.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (showProgres) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    if (response.isSuccessful() && response != null) {

                        // Each level down to resultInfo is checked before resultStatus or
                        // resultMsg is read.
                        if (response.body().getAsJsonObject("response").has("body") && response.body().getAsJsonObject("response").getAsJsonObject("body") != null
                                && response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo") != null) {
                            if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultStatus")
                                    && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultStatus").getAsString().equals("TXN_SUCCESS")) {
                                // Ids missing from the body become "" rather than failing the
                                // success path.
                                String txnId = response.body().getAsJsonObject("response").getAsJsonObject("body").has("txnId") ? response.body().getAsJsonObject("response").getAsJsonObject("body").get("txnId").getAsString() : "";
                                String bankTxnid = response.body().getAsJsonObject("response").getAsJsonObject("body").has("bankTxnId") ? response.body().getAsJsonObject("response").getAsJsonObject("body").get("bankTxnId").getAsString() : "";
                                String orderId2 = response.body().getAsJsonObject("response").getAsJsonObject("body").has("orderId") ? response.body().getAsJsonObject("response").getAsJsonObject("body").get("orderId").getAsString() : "";
                                paymentDialog.dismiss();
                                if (PaymentDisplayHelper.isPortOpen(getActivity())) {
                                    paymentDialog.dismiss();
                                } else {
                                    paymentDialog.qrDialogDismiss();

                                }
                                // Removes pendingRunnable from the shared handler so it does not
                                // run again after the payment has succeeded.
                                handler2.removeCallbacks(pendingRunnable);
                                // Unlocks payments so a new one can be started.
                                isPaymentLocked = false;
                                new PaymentDisplayHelper(getActivity(), "", "completed");
                                PaymentDisplayHelper.showSuccessScreen(getActivity(), chain.getThirdPartyPaymentUsername(), etAmount.getText().toString(), orderId);
                                // The recorded payment uses the orderId echoed in the response
                                // body, while the success screen above uses the orderId passed in.
                                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", orderId2, txnId, bankTxnid, "", "");
                                showPaymentSuccessDialog(etAmount.getText().toString());
                            } else if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg")) {
                                // A failure message is only shown when the check was started with
                                // a progress indicator; otherwise a non-success result is silent.
                                if (showProgres) {
                                    CommonUtils.showToast(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString());
                                }

                            }
                        }

                    } else {
                        // Unlike resultMsg, this toast is shown even when showProgres is false.
                        CommonUtils.showToast("Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (showProgres) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    CommonUtils.showToast(t.getMessage());

                }
            });

        }

        void showPaymentSuccessDialog(String amountValue) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(R.layout.paytm_payment_success);
            // Not cancelable, so only the OK button closes the dialog.
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Views from setView are only available once the dialog has been shown, so these
            // lookups must stay after show().
            TextView btnOK = alertDialog.findViewById(R.id.btn_ok);
            TextView tvSuccessMsg = alertDialog.findViewById(R.id.textView_SuccessMessage);
            tvSuccessMsg.setText("Your transaction of  " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(amountValue), QBApp.countryCode) + " is successful");

            if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
                ((MainActivity) getActivity()).iMinCustomerLcdText("Payment Sucessfull",25);
            }


            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            // On tablet layouts the dialog is resized to 0.70 of the screen.
            if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                alertDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(alertDialog, getActivity(), 0.70));

            }

        }

        public void updateCardPaymentView() {


            // True when the device, the configured terminal, an installed payment app or a
            // configured payment mode handles card payments itself. paymentDetails must be
            // non-null whenever selectedPaymentType is set.
            if (StringUtils.isPinePos() || CommonUtils.getManufacturerAndModelName().contains("tormerix") ||
                    CommonUtils.isPoyntTerminal() || CommonUtils.getManufacturerAndModelName().contains("newland N910") ||
                    CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                    CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                    CommonUtils.getManufacturerAndModelName().contains("MF9") ||
                    AppPreferences.getPaymentTerminal(getActivity()).contains("Rennetix") ||
                    AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap") || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs") || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS")
                    || isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME)
                    || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) ||
                    AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB") ||
                    CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") ||
                    CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus") || (selectedPaymentType != null && paymentDetails.stream().anyMatch(paymentConfig -> isSelectedPaymentMode(paymentConfig))) || (selectedPaymentType != null && selectedPaymentType.getSystemIntegrated() && (CommonUtils.getManufacturerAndModelName().contains("PAX") ||
                    CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")))) {

                // Manual card entry needs both the app setting and the employee's permission.
                if (AppPreferences.getEnableManualCardPayment() && CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)) {
                    tvManualDetails.setVisibility(View.VISIBLE);

                    rlManuaCardDettails.setVisibility(View.VISIBLE);
                    layoutCardDetails.setVisibility(View.VISIBLE);


                }

                // Both card layouts are hidden here and never shown again by this method.
                layoutNormalCardPayment.setVisibility(View.GONE);
                layoutMachineCardPayment.setVisibility(View.GONE);

            }
        }

        private boolean isSelectedPaymentMode(PaymentConfig paymentConfig) {
            // Compared ignoring case; getPaymentMode() must not return null.
            return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
        }

        private static boolean isCardPaymentMode2(PaymentConfig paymentConfig) {
            return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_CARD");
        }


        private void collectPaymentDetails() {
            // With an empty amount nothing is collected or passed on.
            if (etAmount.getText().toString().length() > 0) {

                etAmount.clearFocus();

                // Every field starts empty, so fields that do not apply to the chosen payment type
                // are passed on as "".
                String bankCode = "", date = "", headerString = "", voucherCode = "", walletType = "", chequeNo = "", bankNum = "", ifscCode = "";

                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    walletType = CommonUtils.getGlobalEnumValues(getActivity(), tvWalletType.getText().toString());
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    chequeNo = etChequeNo.getText().toString();
                    // In the Tamil Nadu municipal setup the bank comes from the spinner; otherwise
                    // it is typed into the bank name, code, IFSC and branch fields.
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                        headerString = spinnerBankList.getSelectedItem().toString();
                        // The spinner list has one more entry than bankList, so the position is
                        // shifted down by one; with "Select" style entry at 0 and bankList.get(2)
                        // shown at position 3. Picking position 0 gives index -1 and throws, so a
                        // real bank must be selected before this runs.
                        bankNum = String.valueOf(bankList.get(bankNames.indexOf(spinnerBankList.getSelectedItem()) - 1).getBankID());
                    } else {
                        ifscCode = etBankIfsc.getText().toString();
                        headerString = etBankName.getText().toString();
                        bankCode = etBankCode.getText().toString();
                        // For cheque and DD payments the branch name travels in the voucherCode
                        // slot.
                        voucherCode = etBranchName.getText().toString();
                    }

                    date = etDate.getText().toString();
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DD")) {
                    chequeNo = etChequeNo.getText().toString();
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                        headerString = spinnerBankList.getSelectedItem().toString();
                        // Same one-position shift between bankNames and bankList as for cheques.
                        bankNum = String.valueOf(bankList.get(bankNames.indexOf(spinnerBankList.getSelectedItem()) - 1).getBankID());
                    } else {
                        ifscCode = etBankIfsc.getText().toString();
                        headerString = etBankName.getText().toString();
                        bankCode = etBankCode.getText().toString();
                        voucherCode = etBranchName.getText().toString();
                    }

                    date = etDate.getText().toString();
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {

                    // For vouchers the code travels in the chequeNo slot.
                    chequeNo = etVoucher.getText().toString();
                }


                // amountConfirmed is a boxed Boolean, so it must be set before this runs; unboxing
                // null throws a NullPointerException. Once confirmed, the amount comes from
                // amountDetails rather than the text field.
                if (amountConfirmed) {

                    setAmountDetails(amountDetails.getAmountReceived(), ifscCode, walletType, chequeNo, bankNum, headerString, date, bankCode, voucherCode, false, false, "", false, "", false);
                }
                else {
                    // The class [^0.-9] keeps '0' and the range '.' to '9', which is '.', '/' and
                    // all digits; so "Rs 1,250.50" becomes "1250.50", and a minus sign is dropped
                    // too.
                    setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), ifscCode, walletType, chequeNo, bankNum, headerString, date, bankCode, voucherCode, false, false, "", false, "", false);
                }
            }
        }
    @BindView(R.id.et_transaction_number)
    EditText etTransactionNo;
    @BindView(R.id.et_last_digit)
    EditText etLastFourDigit;
    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    private String eWayBillNumber;
    private boolean awaitingInvoice;

    private void startPayment2() {

        if(paymentDetails.stream().anyMatch(NewPaymentFragment::isCardPaymentMode2)){
            // get() throws NoSuchElementException if no config has payment mode PAYMENT_CARD.
            PaymentConfig  paymentConfig = paymentDetails.stream().filter(NewPaymentFragment::isCardPaymentMode).findFirst().get();
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The first matching branch wins, so a configured PAYMENT_CARD aggregator overrides
            // every device-model check and terminal preference below it.
            switch (paymentConfig.getPaymentAggregator()){
                case "PINE_LAB_BLUETOOTH":
                    processPineLabPayment(""+System.currentTimeMillis(), parseDouble(etAmount.getText().toString()), PineLabBluetoothTransactionTypes.CARD_TRANSACTION);
                    break;
                case "PAYPHI":
                   startWorldLinePayment(paymentConfig);
                    break;
            }

        } else if( CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")
        ) {
            if(!setManualCardEntryProcess()) {
                if (StringUtils.isPinePos())
                    MakePinelabPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, parseDouble(etAmount.getText().toString()),
                            "4001");
                else
                    makePaytmEdcPayment("" + System.currentTimeMillis(), parseDouble(etAmount.getText().toString()),
                        "4001");
            }
        } else if ( ((CommonUtils.getManufacturerAndModelName().contains("tormerix P1000") && selectedPaymentType.getSystemIntegrated())) ||
               isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || (isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) && selectedPaymentType.getSystemIntegrated())

        ){

            // The Galnevex apps are tested first, so on a P1000 that also has a Galnevex app
            // installed, Galnevex handles the payment.
            if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME)|| (isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) && selectedPaymentType.getSystemIntegrated()) ) {
                initiateGalnevexPayment(""+System.currentTimeMillis(),parseDouble(etAmount.getText().toString()));
            }else if( (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000") && selectedPaymentType.getSystemIntegrated())){

                if(!setManualCardEntryProcess()) {
                    MakeBaseBinP1000Payment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, parseDouble(etAmount.getText().toString()));

                }
            }

        } else if(CommonUtils.getManufacturerAndModelName().contains("tormerix") && selectedPaymentType.getSystemIntegrated()){

            if(!setManualCardEntryProcess())
                launchPrinterPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, parseDouble(etAmount.getText().toString()));

        }
        else if ((CommonUtils.getManufacturerAndModelName().contains("newland N910")) && selectedPaymentType.getSystemIntegrated()) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // Anything other than digits and dots is stripped before parsing, so "Rs 1,250.00"
            // becomes "1250.00".
            makePaymentWithPaynear("" + System.currentTimeMillis(), parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        }
        else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                CommonUtils.getManufacturerAndModelName().contains("MF9")
        ) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), false);
        }
        else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Rennetix")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),false);
        }else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            startPineLabCloudPayment(etAmount.getText().toString().replaceAll("[^0-9.]", ""), CommonUtils.generateNextOrderID(getContext()));
        }else if(AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The amount is stored before the Bluetooth check, so it is set whether the payment
            // starts now or Bluetooth is requested first.
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            if(EzetapPayment.isBluetoothEnable())startEzetapPayment(cashAmount);
            else EzetapPayment.enableBluetooth(this, 111);
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS")) {
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            startEposPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, cashAmount, 1, 5561);
        } else if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X")||
                CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")
        ) {
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            CommonUtils.generateNextOrderID(getActivity());

            if(!setManualCardEntryProcess()) {
                MSwipePayment.with(getActivity())
                        .setAmount(cashAmount)
                        .processCardPayment();
            }
        }else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            initiateGalnevexPayment(""+System.currentTimeMillis(),parseDouble(etAmount.getText().toString()));
        } else {
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            layoutMachineCardPayment.setVisibility(View.GONE);
            if (AppPreferences.isEnableMySquare()) {
                // With MySquare enabled, the trace number must be exactly 6 characters and the
                // last-digits field at least 4. Only the first failing field gets an error, and
                // nothing is recorded until all checks pass.
                if (etTransactionNo.getText().length() == 0) {
                    etTransactionNo.setError("Enter 6 digit trace No.");
                } else if (etTransactionNo.getText().length() < 6) {
                    etTransactionNo.setError("Length should be 6 digit long");
                } else if (etTransactionNo.getText().length() > 6) {
                    etTransactionNo.setError("Length should be 6 digit long");
                } else if (etLastFourDigit.getText().length() == 0) {
                    etLastFourDigit.setError("Enter Last 4 Digit");
                } else if (etLastFourDigit.getText().length() < 4) {
                    etLastFourDigit.setError("Card no should be 4 digit long");
                } else {
                    String cardType = CommonUtils.getGlobalEnumValues(getActivity(), tvCardType.getText().toString());
                    String transactionNo = etTransactionNo.getText().toString();
                    String lastFourDigit = etLastFourDigit.getText().toString();
                    setAmountDetails(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), "", cardType, transactionNo, lastFourDigit, "", "", "", "", false, false, "", false, "",false);
                }
            }else {
                String cardType = CommonUtils.getGlobalEnumValues(getActivity(), tvCardType.getText().toString());
                String transactionNo = etTransactionNo.getText().toString();
                String lastFourDigit = etLastFourDigit.getText().toString();
                setAmountDetails(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),"",cardType,transactionNo,lastFourDigit,"","","","",false,false,"",false,"",false);

            }
        }

    }

    private static boolean isCardPaymentMode(PaymentConfig paymentConfig) {
        // The match ignores case, so "payment_card" also counts.
        return  paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_CARD");
    }

    private void startWorldLinePayment(PaymentConfig paymentConfig) {
        try {
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            String billingRefNo=CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount;
            String invoiceNo = ""+System.currentTimeMillis();
            // The first customer's phone is used, or an empty string when there is no customer
            // list.
            String customerNumber = QBApp.getInstance().getCustomerList()!= null && QBApp.getInstance().getCustomerList().size() >0 ? QBApp.getInstance().getCustomerList().get(0).getPhone():"";
            WorldLinePayment.with(getActivity(),
                    String.valueOf(cashAmount),
                    billingRefNo.replace("-", "") + invoiceNo.substring(invoiceNo.length() / 2),
                    customerNumber,
                    selectedPaymentType.getKey(), billingRefNo.replace("-", ""),
                    new WorldLinePayment.WorldLIneInterface() {

                        @Override
                        public void CheckStatusForWorldLine(double transactionAmount, String cardTransactionNo, String invoiceNo, String bankRefNumber, String transactionType, String modeOfPayment, String terminalID, String transactionStatus, boolean paymentCompleteStatus) {
                            // After a completed payment, selectedPaymentType becomes the
                            // PAYMENT_UPI mode if the list has one; otherwise it keeps its earlier
                            // value. The update below runs whether or not the payment completed.
                            if (paymentCompleteStatus) {
                                for (PaymentTypeInfo paymentType : paymentModes) {
                                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                                        selectedPaymentType = paymentType;
                                        break;
                                    }
                                }
                            }
                            updatePineLabsCardPayments(transactionAmount, cardTransactionNo, invoiceNo, bankRefNumber, transactionType, modeOfPayment, terminalID, transactionStatus, "");
                        }

                        @Override
                        public void CreateInvoiceSuccess(Handler handler, Runnable pendingRunnable) {
                            // The handler and runnable are kept so later code can post or cancel
                            // the pending status step; handler2 is static and is shared by every
                            // instance of this fragment.
                            handler2 = handler;
                            NewPaymentFragment.this.pendingRunnable = pendingRunnable;
                            // The partial order is stored under the same invoice number sent to
                            // WorldLine, so the two records share one reference.
                            putPartiallyPaidOrder(billingRefNo.replace("-", "") + invoiceNo.substring(invoiceNo.length() / 2), 84450, 0, cashAmount);
                        }

                        @Override
                        public void failureStatus() {

                        }
                    },paymentConfig).createInvoiceOrder();

        }catch (Exception exception ){
            exception.printStackTrace();
        }
    }

    /**
     * Returns true when the manual card form was visible and allowed. It then either marks the
     * missing transaction number or records the payment with the manual flag set, and callers skip
     * launching the terminal. Otherwise it switches to the machine layout and returns false.
     */
    public boolean setManualCardEntryProcess() {

        // The manual form is processed only while the normal card layout is visible. The first
        // call hides that layout, so it returns false and the terminal starts.
        if(layoutNormalCardPayment.getVisibility() == View.VISIBLE &&
                AppPreferences.getEnableManualCardPayment() &&
                CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)
        ){

            if (etTransactionNo.getText().length() == 0) {
                etTransactionNo.setError("Enter Transaction/Invoice No.");
            }
            else {
                String cardType = CommonUtils.getGlobalEnumValues(getActivity(), tvCardType.getText().toString());
                String transactionNo = etTransactionNo.getText().toString();
                String lastFourDigit = etLastFourDigit.getText().toString();
                setAmountDetails(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), "", cardType, transactionNo, lastFourDigit, "", "", "", "", false, false, "", true,"",false);
            }

            return true;
        }else if(AppPreferences.getEnableManualCardPayment() && CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)){

            tvManualDetails.setVisibility(View.VISIBLE);
            rlManuaCardDettails.setVisibility(View.VISIBLE);
        }
        layoutNormalCardPayment.setVisibility(View.GONE);
        layoutMachineCardPayment.setVisibility(View.VISIBLE);
        rlManuaCardDettails.setVisibility(View.GONE);
        return false;
    }

    private void startBharatQrPayment() {

        // The amount text is passed as entered, without stripping non-numeric characters.
        TransactionHandler transactionHandler = new TransactionHandler(getActivity());
        transactionHandler.bharatQRTransation(etAmount.getText().toString(), true);
    }

    public void MakeBaseBinP1000Payment(String billingRefNo, double amount) {


        TransactionHandler transactionHandler = new TransactionHandler(getActivity());
        transactionHandler.sale(String.valueOf(amount),"0","", true);
    }

    private void startEposPayment(String billingRefNumber, double amount, int bankCode, int transactionType) {

        EposPayment eposPayment = new EposPayment.EposPaymentBuilder()
                .setApplicationID(ChainReceiptSync.getChainInfo().getPineLabsApiKey())
                .setUserID("Queuebuster")
                .setTransactionType(transactionType)
                .setBillingRefNo(billingRefNumber)
                .setBankCode(bankCode)
                .setPaymentAmount(amount).create();
        eposPayment.setListener(new EposPayment.Listener() {
            @Override
            public void onResponse(String s, int code, String message) {
                if (code == 100) {
                    // --- here, we need to parse the response
                    if (awaitingInvoice) {
                        putPartiallyPaidOrder(billingRefNumber, transactionType, bankCode, amount);
                        try {
                            String data = new JSONObject(s).getJSONObject("Detail").getString("InvoiceNumber");
                            eWayBillNumber = data;
                        } catch (JSONException je) {
                            ErrorHelper.LogD("Exception", je.getMessage());
                        }
                        awaitingInvoice = false;
                    }
                    // The dialog is created on first use and shown only if it is not already
                    // showing, so repeated responses reuse one dialog. Done asks the terminal for
                    // status again, and Cancel only closes the dialog.
                    if (paymentDialog == null)
                        paymentDialog = new PaymentDialogs();
                    if (!paymentDialog.isShowing())
                        paymentDialog.show(getContext(), String.valueOf(amount), "", new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                eposPayment.checkStatus();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                } // waiting for terminal result
                else if (code == 0) {
                    // This is the final result, so the waiting dialog is closed before the
                    // response is parsed.
                    if (paymentDialog != null && paymentDialog.isShowing())
                        paymentDialog.dismiss();
                    ParseJSON(s);

                } // this means the result for transaction
                else
                    CommonUtils.showToast(message);
                // Every response is logged, whatever its code.
                ErrorHelper.LogD(TAG, s);
            }

            @Override
            public void onError(String s, int i) {
                CommonUtils.showToast(s);
            }
        });
        eposPayment.initiate();
    }

    /**
     * Showing is posted to the UI thread, while hiding runs on the calling thread. Both casts need
     * the host activity to be MainActivity.
     */
    private void setProgressVisible(boolean show) {
        if (show)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).showProgress("Please Wait..", false);
                }
            });
        else
            ((MainActivity) getActivity()).hideProgress();
    }

    /**
     * The billing is uploaded first, and the card payment starts only from the upload response,
     * using the original amount string. callbackCount is sent as the sequence number.
     */
    private void startPineLabCloudPayment(String amount, String billingRefNo) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(message -> CommonUtils.showToast(message))
                .setLoader(state -> setProgressVisible(state))
                .createBilling()
                .setUserName(employee.getUserName())
                .setTransactionNumber(billingRefNo)
                .setSequenceNumber(String.valueOf(callbackCount))
                .setAmount(amount)
                .setMerchantID(PineLabCloudPayment.MERCHANT_ID)
                .setSecurityToken(PineLabCloudPayment.SECURITY_TOKEN)
                .setMerchantStorePosCode(PineLabCloudPayment.STORE_POST_CODE)
                .uploadBilledTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String response) {
                        startPineLabsCardPayment(response, amount);
                    }
                });

    }

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;

    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;
    @BindView(R.id.sc_payment_view)
    NestedScrollView scPaymentView;

    /**
     * Asks the payment service whether the transaction has finished. A payment is recorded only
     * when the response has ResponseMessage and ResponseCode is 0. For any other code the message
     * is shown and the dialog stays open, so Done or Cancel can be pressed again.
     */
    private void checkPineLabsPaymentStatus(String transactionId, Dialog dialog, double parsedAmount) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(errorId -> CommonUtils.showToast(errorId))
                .setLoader(e -> setProgressVisible(e))
                .statusBuilder()
                .setUserName(employee.getUserName())
                .setPlutusTransactionReferenceID(transactionId)
                .getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {

                        if (response.has("ResponseMessage")) {
                            int responseCode = response.get("ResponseCode").getAsInt();
                            String ResponseMessage = response.get("ResponseMessage").getAsString();
                            String cardNumber, cardType, expiryDate, callbackCountStr, acquirerId, approvedCode;
                            callbackCountStr = "";
                            cardNumber = "";
                            cardType = "";
                            expiryDate = "";
                            acquirerId = "";
                            approvedCode = "";

                            if (responseCode == 0) {
                                JsonArray transactionData = response.get("TransactionData").getAsJsonArray();
                                if (transactionData != null) {
                                    // The count is captured before the increment below. With
                                    // callbackCount at 0, this payment is reported as "0" and the
                                    // next one as "1".
                                    callbackCountStr = String.valueOf(callbackCount);
                                    // Tags are matched without regard to case. If a tag appears
                                    // more than once, the last value wins. Tags that are missing
                                    // leave their field as "". Every entry must have Tag and Value
                                    // members.
                                    for (int i1 = 0; i1 < transactionData.size(); i1++) {
                                        JsonObject dataAsJsonObject = transactionData.get(i1).getAsJsonObject();
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Card Number")) {
                                            cardNumber = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Card Type")) {
                                            cardType = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Expiry Date")) {
                                            expiryDate = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Acquirer Id")) {
                                            acquirerId = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("ApprovalCode")) {
                                            approvedCode = dataAsJsonObject.get("Value").getAsString();
                                        }
                                    }
                                    callbackCount++;
                                    updatePineLabsCardPayments(parsedAmount, cardNumber, cardType, expiryDate, callbackCountStr, transactionId, acquirerId, approvedCode, "");
                                    // The dialog is closed only after the payment has been
                                    // applied. The keyboard is hidden 500 ms later through a
                                    // Handler on this thread, which is after dismiss() has
                                    // returned.
                                    dialog.dismiss();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideKeyBoard();
                                        }
                                    }, 500);
                                }
                            } else {
                                CommonUtils.showToast(ResponseMessage);
                            }
                        }
                    }
                });
    }
    /**
     * Shows whatever text the service returns and then closes the dialog, whatever the outcome.
     */
    private void cancelPineLabsPayment(String transactionId, String cartAmounts, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(errorId -> CommonUtils.showToast(errorId))
                .setLoader(e -> setProgressVisible(e))
                .cancelBuilder()
                .setAmount(cartAmounts)
                .setPlutusTransactionReferenceID(transactionId)
                .cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String response) {
                        CommonUtils.showToast(response);
                        dialog.dismiss();
                    }
                });
    }

    private void startPineLabsCardPayment(String transactionId, String cartAmount) {
        // The order is stored as partially paid under this transaction id before the dialog opens.
        // The amount string is parsed here and for the status check, but cancel receives the raw
        // string.
        putPartiallyPaidOrder(transactionId, true, StringUtils.parseDouble(cartAmount), "", "");

        GenericDialog.showPineLabCloudPaymentDialog(getContext(), cartAmount, transactionId, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabsPaymentStatus(transactionId, dialog, StringUtils.parseDouble(cartAmount));
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabsPayment(transactionId, cartAmount, dialog);
            }
        });
    }

    /**
     * The reference is the next order id plus "-" plus callbackCount, for example "<id>-0" for the
     * first card payment. Device progress messages are shown in tvProcessing.
     */
    private void startEzetapPayment(double parsedAmount) {
        EzetapPayment.with(getActivity()).setAppKey(AppPreferences.getEzeTapApiKey(QBApp.getInstance())).setLoginInfo(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "LOGIN").setPayment(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "SALE", parsedAmount, CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount).setPaymentListener(new EzetapPayment.PaymentListener() {
            @Override
            public void onDeviceResponse(String code, String message) {
                tvProcessing.setText(message);
            }

            @Override
            public void onFinalPaymentResonse(String data) {
                handleEzetapFinalResponse(data);
            }

            @Override
            public void onTransactionFailed(String msg, String detailedMsg) {

            }

        }).connect();
    }

    /**
     * Turns the final device JSON into a recorded payment. The amount is re-read from etAmount
     * when the response arrives, so that field must still hold the amount that was charged. The
     * external ref number goes in the callback-count slot and txnId goes in the transaction-id
     * slot.
     */
    private void handleEzetapFinalResponse(String data) {
        try {
            ServerResponseWrapper wrapper = new Gson().fromJson(data, ServerResponseWrapper.class);

            if (wrapper != null) {
                CardTransactionInfo cardTransactionInfo = wrapper.getServerResp();
                callbackCount++;

                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);

                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()),
                        cardTransactionInfo.getCardLastFourDigit(), cardTransactionInfo.getCardType(), "",
                        cardTransactionInfo.getExternalRefNumber(), cardTransactionInfo.getTxnId(), "", "", "");
            }
        } catch (Exception e) {

        }
    }

    public void checkCardPaymentMode() {
        layoutCardDetails.setVisibility(View.VISIBLE);
            if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("None")) {
                layoutNormalCardPayment.setVisibility(View.VISIBLE);
                layoutMachineCardPayment.setVisibility(View.GONE);

            } else {
                layoutNormalCardPayment.setVisibility(View.VISIBLE);
                layoutMachineCardPayment.setVisibility(View.GONE);

            }
    }

    /**
     * Applies one payment of amount against payableAmount. There are three cases. Over: the
     * balance is closed and any cash excess becomes change. Equal: either the balance is closed
     * for confirmation, or the order is created and the method returns early. Under: the balance
     * is reduced and the payment is recorded.
     */
    public void setAmountDetails(double amount, String transactionId, String cardNumber, String cardType, String expDate,
                           String AquireAndCode, String approvalCode, String sRefCode, String paymentMode, boolean indirect, boolean is_easy_cash, String upi_id, boolean forceFlag, String extraInfoValues, boolean amountConfirmedOverride) {

        tvTotalAmountLabel.setText(getString(R.string.remaining));

        double remainingReceivedBack = 0.0;

            // Currency conversion applies only to cash, and amountConfirmedOverride skips it.
            if (AppPreferences.getEnableCurrencyConversion() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")  && !amountConfirmedOverride) {

                // When the amount is not yet confirmed, the calculator is reset to the base
                // currency for both received and return, the current payable is set to
                // payableAmount, and change back is set to 0.
                if (!amountConfirmed) {

                    amountDetails.setReceivedCurrency(amountDetails.getBaseCurrency());
                    amountDetails.setReturnCurrency(amountDetails.getBaseCurrency());
                    amountDetails.setMCurrentPayable(payableAmount);
                    amountDetails.setMCurrentChangeBack(0);
                }

                // The part paid above the payable amount is converted into the received currency
                if (amount > amountDetails.getMCurrentPayable()) {

                    if (amountDetails.getAmountReceived() == null)
                        amountDetails.setAmountReceived(amount);

                    // This only happens when the received currency differs from the chain's
                    // currency. The excess is converted, and amount is capped at the payable.
                    // Example: payable 100, amount 120 gives 20 converted, and amount becomes 100.
                    if (!amountDetails.getReceivedCurrency().getCurrencyCode().equalsIgnoreCase(chain.getCurrencyCode())) {

                        double changeConverted = amount - amountDetails.getMCurrentPayable();
                        convertedAmount += amountDetails.calculateCurrencyConversion(changeConverted, amountDetails.getBaseCurrency(), amountDetails.getReceivedCurrency());
                        amount = amountDetails.getMCurrentPayable();
                    }
                }

                // Converts any excess entered in the received currency back to base. Example at 1
                // base = 2 received: payable 100 is 200 received. Entering 250 leaves 50 received,
                // which is 25 base, so amount becomes 125.
                if (amount == amountDetails.getMCurrentPayable()) {
                    double amountCurrencyConverted = amountDetails.calculateCurrencyConversion(amount, amountDetails.getBaseCurrency(), amountDetails.getReceivedCurrency());

                    remainingReceivedBack = StringUtils.parseDouble(etAmount.getText().toString()) - amountCurrencyConverted;

                    double amountBaseConverted = amountDetails.calculateCurrencyConversion(remainingReceivedBack, amountDetails.getReceivedCurrency(), amountDetails.getBaseCurrency());

                    amount += amountBaseConverted;

                    if (amountDetails.getAmountReceived() == null)
                        amountDetails.setAmountReceived(amountDetails.getMCurrentPayable());

                }

               // From here on, amount is in the received currency and rounded. In the example, 125
               // base becomes 250.
               amount = StringUtils.roundDouble(amountDetails.calculateCurrencyConversion(amount, amountDetails.getBaseCurrency(), amountDetails.getReceivedCurrency()), CommonUtils.ROUNDING_NUMBER);
            }

            // Overpayment. For cash, the excess is added to the change totals before amount is
            // capped. Example: payable 100, amount 130, changeAmount 0 gives changeAmount 130 and
            // 30 added to convertedAmount. For other payment types no change is kept.
            if (amount > payableAmount) {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {

                    changeAmount += amount;
                    convertedAmount += (changeAmount - payableAmount);

                    if (AppPreferences.getEnableCurrencyConversion()) {
                        if (amountDetails.getAmountReceived() == null)
                            amountDetails.setAmountReceived(changeAmount);
                        amountDetails.setMCurrentChangeBack(amountDetails.getMCurrentChangeBack() + (changeAmount - payableAmount));
                    }
                }

                isPaymentInProgress = false;
                // amount is capped at the balance due, so the payment recorded below never exceeds
                // it.
                amount = payableAmount;
                payableAmount = 0;
                layoutPaymentTypes.setVisibility(View.GONE);
                tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                tvPrintBill.setVisibility(View.GONE);
                layoutCustomerAction.setVisibility(View.GONE);
                tvEwayBill.setVisibility(View.GONE);
                llExtraFields.setVisibility(View.VISIBLE);
            } else if (amount == payableAmount) {
               // Exact payment. When no listed device, terminal, QR/UPI mode or configured mode
               // applies, the balance is closed and the confirm button is shown instead of
               // creating the order here.
               if (!AppPreferences.isEnableMySquare() && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("PAX"))
                       && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro"))
               && !isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) && !isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("tormerix")) && !CommonUtils.isPoyntTerminal() && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("newland N910")) && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("Vertex")) &&

                        !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR") && !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") && !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR") && !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("MF9")) && !AppPreferences.getPaymentTerminal(getActivity()).contains("Rennetix") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X")) && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("SPP") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && !(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB") &&
                        (selectedPaymentType == null || !paymentDetails.stream().anyMatch(ci -> isSelectedMode(ci)))) {

                    payableAmount = 0;
                    isPaymentInProgress = false;
                    layoutPaymentTypes.setVisibility(View.GONE);
                    tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                    tvPrintBill.setVisibility(View.GONE);
                    layoutCustomerAction.setVisibility(View.GONE);
                    tvEwayBill.setVisibility(View.GONE);
                    llExtraFields.setVisibility(View.VISIBLE);
                } else if (AppPreferences.getShowBillingUserOnPayment(getActivity()) && tvBillingUser.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.select_billing_user));
                    payableAmount = 0;
                    isPaymentInProgress = false;
                    layoutPaymentTypes.setVisibility(View.GONE);
                    tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                    tvPrintBill.setVisibility(View.GONE);
                    layoutCustomerAction.setVisibility(View.INVISIBLE);
                    tvEwayBill.setVisibility(View.GONE);
                   llExtraFields.setVisibility(View.VISIBLE);

                } else {
                    // Same as the billing-user check: the payment is still recorded below even
                    // though a remark is required.
                    if (AppPreferences.getMandatoryRemarksOnOrder() && tvSelectedRemarks.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.please_select_remark));
                        payableAmount = 0;
                        isPaymentInProgress = false;
                        layoutPaymentTypes.setVisibility(View.GONE);
                        tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                        tvPrintBill.setVisibility(View.GONE);
                        layoutCustomerAction.setVisibility(View.GONE);
                        tvEwayBill.setVisibility(View.GONE);
                      llExtraFields.setVisibility(View.VISIBLE);

                    } else {
                        // Shows the amount that was due before payableAmount is cleared on the
                        // next line.
                        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                        payableAmount = 0;
                        etAmount.setText("");
                        etAmount.setError(null);
                        tvCardType.setText("");
                        tvWalletType.setText("");
                        isPaymentInProgress = false;
                        layoutPaymentTypes.setVisibility(View.GONE);
                        tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                        tvPrintBill.setVisibility(View.GONE);
                        layoutCustomerAction.setVisibility(View.GONE);
                        tvEwayBill.setVisibility(View.GONE);
                     llExtraFields.setVisibility(View.VISIBLE);

                        if (AppPreferences.getEnableCurrencyConversion() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") && amountDetails.getAmountReceived() == null)
                            amountDetails.setAmountReceived(amount);

                        // Records the payment with forceFlag false and with amountConfirmed as it
                        // was before the reset below.
                        recordPayment(amount, transactionId, cardNumber, cardType, expDate, AquireAndCode, approvalCode, sRefCode, paymentMode, indirect, is_easy_cash, upi_id, this.amountConfirmed, remainingReceivedBack, false, extraInfoValues);

                        if (amountConfirmed)
                            amountConfirmed = false;



                        // Clears the partially paid record and disables confirm before
                        // createOrder. This guards against a second tap while the order is being
                        // created.
                        putPartiallyPaidOrder("", false, 0.0, "", "");
                        tvConfirmPaymentButton.setEnabled(false);

                        createOrder();

                        // Returns early so the common steps below do not record this payment a
                        // second time.
                        return;


                    }

                }
            } else if (amount < payableAmount) {

                if (AppPreferences.getEnableCurrencyConversion() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") && amountDetails.getAmountReceived() == null)
                    amountDetails.setAmountReceived(amount);

                // Underpayment keeps the payment in progress. Example: payable 100 and amount 40
                // leave 60 due.
                isPaymentInProgress = true;
                payableAmount = StringUtils.roundDouble(payableAmount - amount, CommonUtils.ROUNDING_NUMBER);

            }
            // These common steps run for every case except an order that has been created.
            etAmount.setText("");
            etAmount.setError(null);
            tvTotalAmount.setText(
                    StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)
            );
            tvCardType.setText("");
            tvWalletType.setText("");

            // Passes forceFlag from the caller, and amountConfirmed before it is reset.
            recordPayment(amount, transactionId, cardNumber, cardType, expDate, AquireAndCode, approvalCode, sRefCode, paymentMode, indirect, is_easy_cash, upi_id, this.amountConfirmed, remainingReceivedBack, forceFlag, extraInfoValues);

            if (amountConfirmed) {
                amountConfirmed = false;
                currencySummary.setVisibility(View.GONE);
                mainAmountReceived.setVisibility(View.VISIBLE);
            }

            // Called after every payment that reaches this point, with an empty id, false, and
            // 0.0.
            putPartiallyPaidOrder("", false, 0.0, "", "");
    }

    @BindView(R.id.input_layout_BankCode)
    TextInputLayout input_layout_BankCode;


    @BindView(R.id.input_layout_BranchName)
    TextInputLayout input_layout_BranchName;


    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;


    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;


    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;


    @BindView(R.id.ll_BankList)
    LinearLayout llBankList;


    @BindView(R.id.textInput_bankIfsc)
    TextInputLayout textInputBankIfsc;


    @BindView(R.id.textView_BankName)
    TextView textViewBankName;


    @BindView(R.id.textViewChequeNumber)
    TextView textViewChequeNumber;


    @BindView(R.id.textView_BankCode)
    TextView textView_BankCode;


    @BindView(R.id.textView_BankIfsc)
    TextView textView_BankIfsc;


    @BindView(R.id.textView_BranchName)
    TextView textView_BranchName;


    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;


    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;


    /**
     * selectedPaymentType must be non-null. The key is compared case-insensitively.
     */
    private boolean isSelectedMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }

    /**
     * Uses the last payment in the list, not the largest sub ID. Sub IDs 1, 2, 3 give 4, an empty
     * list gives 1, and an order of 1, 5, 2 gives 3.
     */
    public int setPaymentSubID() {
        int subId = 1;
        for (OrderPayment orderPayment : this.orderPayments) {
            subId = orderPayment.getPaymentSubID() + 1;
        }
        return subId;
    }

    /**
     * Builds one OrderPayment from the terminal or manual result for the selected mode and appends
     * it. It then clears the selection and closes the payment sheet.
     */
    private void recordPayment(double amount, String response, String cardType, String txnId, String cardNumber, String nameOnCard, String expirationDate, String rrn, String authCode, boolean signatureFlag, boolean receiptRequired, String autoOrderInvoiceNo, Boolean tipRequest, double tipAmount, boolean isSurChargePresent, String bankRrr) {
        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setAccountName(this.selectedPaymentType.getAccount().getAccountName());
        orderPayment.setAccountType(this.selectedPaymentType.getAccount().getAccountType());
        orderPayment.setAmount(amount);
        orderPayment.setAccountId(this.selectedPaymentType.getAccount().getAccountID());
        orderPayment.setReferenceID(response);
        orderPayment.setUniqueReferenceID(autoOrderInvoiceNo);
        orderPayment.setManualEntry(isSurChargePresent);
        // Wallet and card responses are mapped to type strings. Other modes leave the card type
        // unset.
        if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            orderPayment.setCardType(CommonUtils.getWalletType(cardType));
        } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            orderPayment.setCardType(CommonUtils.getCardTypeString(cardType));
            // A card type that cannot be mapped is stored as CARD_OTHER, never as an empty value.
            if (StringUtils.isEmpty(orderPayment.getCardType())) {
                orderPayment.setCardType("CARD_OTHER");
            }
        }
        // Tender and change details are recorded only for cash with currency conversion enabled
        // and a calculator present. Other modes leave them at their defaults.
        if (AppPreferences.getEnableCurrencyConversion() && this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") && this.amountDetails != null) {
            orderPayment.setTenderAmount(this.amountDetails.getAmountReceived());
            orderPayment.setChangeAmount(this.amountDetails.getMCurrentChangeBack());
            orderPayment.setTenderAmountCurrency(this.amountDetails.getReceivedCurrency().getCurrencyCode());
            orderPayment.setTenderAmountCurrencyCF(this.amountDetails.getReceivedCurrency().getConversionFactor());
            orderPayment.setChangeAmountCurrency(this.amountDetails.getReturnCurrency().getCurrencyCode());
            orderPayment.setChangeAmountCurrencyCF(this.amountDetails.getReturnCurrency().getConversionFactor());
            // This clamps zero, negative and NaN values to 0.0 before rounding, because !(NaN > 0)
            // is true. For example, -3.5 is stored as 0.0.
            if (!(tipAmount > 0.0d)) {
                tipAmount = 0.0d;
            }
            orderPayment.setShortAmount(StringUtils.roundDouble(tipAmount, CommonUtils.ROUNDING_NUMBER));
        }
        orderPayment.setTransactionID(txnId);
        orderPayment.setAcquiringBankCode(rrn);
        orderPayment.setApprovalCode(authCode);
        orderPayment.setLastFourDigits(cardNumber);
        orderPayment.setPaymentType(this.selectedPaymentType.getKey());
        // The sub ID is computed before this payment is added to orderPayments, so it is the last
        // recorded sub ID plus one.
        orderPayment.setPaymentSubID(setPaymentSubID());
        orderPayment.setCardHolderName(nameOnCard);
        orderPayment.setExpDate(expirationDate);
        String str = this.couponCode;
        // The coupon code goes into the party name field, and a null code is stored as "".
        orderPayment.setPartyName(str == null ? "" : str);
        orderPayment.setBatchNo(this.batchNumber);
        orderPayment.setRoc(this.eWayBillNumber);
        orderPayment.setPinVerified(signatureFlag);
        orderPayment.setSignatureRequired(receiptRequired);
        orderPayment.setBankRRN(bankRrr);
        if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
            // With day and batch management on, the POS date comes only from the open day. If
            // there is no open day or it has no date, posDate is left unset rather than falling
            // back to today.
            if (!(StoreDayDb.getOpenDayInfo() == null || StoreDayDb.getOpenDayInfo().getPosDate() == null)) {
                orderPayment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            }
        } else {
            orderPayment.setPosDate(CommonUtils.getCurrentDate());
        }
        // A configured aggregator for this mode wins; otherwise the terminal follows the device and settings
        if (this.paymentDetails.stream().anyMatch(paymentConfig -> hasSelectedMode(paymentConfig))) {
            // findFirst() picks the earliest matching config when several share a mode. get() is
            // reached only after anyMatch found one.
            orderPayment.setPaymentTerminal(paymentDetails.stream().filter(paymentConfig -> matchesSelectedMode(paymentConfig)).findFirst().get().getPaymentAggregator());
        } else {
            if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                if (StringUtils.isPinePos()) {
                    orderPayment.setPaymentTerminal("PINELABS");
                } else if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
                    orderPayment.setPaymentTerminal("GALNEVEX");
                } else if ((CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) && !StringUtils.isPinePos()) {
                    orderPayment.setPaymentTerminal("PAYTM");
                } else if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                    orderPayment.setPaymentTerminal("mswipe");
                } else if (AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("PineLabs")) {
                    orderPayment.setPaymentTerminal("PINELABS-CLOUD");
                } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("WatchData");
                } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                    orderPayment.setPaymentTerminal("Payswiff");
                } else if (CommonUtils.isPoyntTerminal()) {
                    orderPayment.setPaymentTerminal("POYNT");
                } else {
                    // This is the fallback when no device or setting rule above matches: the
                    // terminal configured in preferences.
                    orderPayment.setPaymentTerminal(AppPreferences.getPaymentTerminal(getActivity()));
                }
            } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                if (AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("ePOS")) {
                    orderPayment.setPaymentTerminal("EPOS_UPI");
                }
            } else if (!this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_ABPL")) {
                    if (AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("ePOS")) {
                        orderPayment.setPaymentTerminal("EPOS_AIRTEL_MONEY");
                    }
                } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
                    if (StringUtils.isPinePos()) {
                        orderPayment.setPaymentTerminal("PINELAB_DQR");
                    } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000")) {
                        orderPayment.setPaymentTerminal("ONGO_DQR");
                    } else {
                        orderPayment.setPaymentTerminal("PAYTM_DQR");
                    }
                }
            }
            // These Pine POS rules run after the key-based chain above, so whatever terminal that
            // chain set is overwritten when one of them matches.
            if (StringUtils.isPinePos()) {
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS_UPI");
                }
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS_UPI");
                }
                // Operator precedence matters here: && binds tighter than ||. PAYMENT_EMI
                // qualifies whether or not it is system integrated, while PAYMENT_BRAND_EMI needs
                // getSystemIntegrated() to be true.
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_EMI") || this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS_EMI");
                }
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS");
                }
                // The integrated Pine Labs wallet terminal is used only when the manual wallet
                // details panel is hidden.
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && this.selectedPaymentType.getSystemIntegrated().booleanValue() && this.layoutWalletDetails.getVisibility() == View.GONE) {
                    orderPayment.setPaymentTerminal("PINELABS_WALLET");
                }
            } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && this.layoutWalletDetails.getVisibility() == View.GONE) {
                orderPayment.setPaymentTerminal("EPOS_WALLET");
            }
        }
        if (this.paymentDetails.stream().anyMatch(paymentConfig -> isMatchingMode(paymentConfig))) {
            // get() cannot throw here because anyMatch has just found a config with the same mode.
            // The first match in list order supplies the aggregator.
            orderPayment.setPaymentTerminal(paymentDetails.stream().filter(paymentConfig -> isCurrentMode(paymentConfig)).findFirst().get().getPaymentAggregator());
        }
        if (this.selectedPaymentType.getKey().equals("PAYMENT_NO_CHARGE")) {
            // NO_CHARGE remarks replace the current remark list. They are loaded on the calling
            // thread, unlike the ORDER remarks in RemarkLoadTask.
            this.remarkList = com.ixvefen.application.mpos.database.RemarkStore.getRemarkList("NO_CHARGE");
        }
        this.orderPayments.add(orderPayment);
        // This must stay after every use of selectedPaymentType above. The mode-matching helpers
        // dereference it and would throw once it is null.
        this.selectedPaymentType = null;
        updatePaymentViews();
        this.rlPaymentProcessSheet.setVisibility(View.GONE);
        // The keyboard is hidden after a 500 ms delay, once the payment sheet has been set to
        // GONE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        }, 500L);
    }
    private boolean hasSelectedMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    private boolean matchesSelectedMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    private boolean isMatchingMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    private boolean isCurrentMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    /**
     * Opens the payment sheet for the chosen mode, prefilled with the payable amount, and shows
     * only the detail fields that mode needs.
     */
    private void selectPaymentOption(PaymentTypeInfo paymentTypeInfo) {
        // This reads the wallet layout's visibility as it is before any layout is changed below.
        // It is true only for an integrated wallet whose details panel is already hidden.
        boolean isSystemIntegrated = paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET") && this.layoutWalletDetails.getVisibility() == View.GONE && paymentTypeInfo.getSystemIntegrated().booleanValue();
        // The amount field is prefilled with the full payable amount, rounded to ROUNDING_NUMBER
        // places, so accepting it unchanged settles the balance.
        this.etAmount.setText("" + StringUtils.roundDouble(Double.valueOf(this.payableAmount), CommonUtils.ROUNDING_NUMBER));
        dismissSnackbars();
        this.selectedPaymentType = paymentTypeInfo;
        this.rlPaymentProcessSheet.setVisibility(View.VISIBLE);
        TextView textView = this.tvAcceptAmount;
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.accept));
        sb.append(" ");
        sb.append(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(this.payableAmount), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        textView.setText(sb.toString());
        TextView textView2 = this.tvSelectedPaymentType;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getString(R.string.pay_via));
        sb2.append(" ");
        sb2.append(CommonUtils.getPaymentNameNew(getActivity(), paymentTypeInfo.getPaymentTypeDisplayName()));
        textView2.setText(sb2.toString());
        this.etAmount.setHint(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(this.payableAmount), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        focusViewAndShowKeyboard(this.etAmount);
        hideSoftKeyboard();
        hideDetailLayouts();
        // The UPI input shows only for PAYMENT_UPI and is hidden for every other mode.
        this.textInputUPI.setVisibility(paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_UPI") ? View.VISIBLE : View.GONE);
        if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            checkCardPaymentMode();
            updateCardPaymentView();
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            // For an integrated wallet with the panel already hidden, no manual details are
            // requested.
            if (!isSystemIntegrated) {
                this.tvAdditionalDetails.setVisibility(View.VISIBLE);
                this.layoutWalletDetails.setVisibility(View.VISIBLE);
            }
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            this.tvAdditionalDetails.setVisibility(View.VISIBLE);
            this.layoutVoucherCode.setVisibility(View.VISIBLE);
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            // In tamil_nadu mode the free-text bank fields are replaced by a bank list spinner,
            // and loadBankList() fills it.
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                this.textViewBankName.setVisibility(View.GONE);
                this.input_layout_name.setVisibility(View.GONE);
                this.textInputBankIfsc.setVisibility(View.GONE);
                this.textView_BankIfsc.setVisibility(View.GONE);
                this.textView_BranchName.setVisibility(View.GONE);
                this.input_layout_BranchName.setVisibility(View.GONE);
                this.textView_BankCode.setVisibility(View.GONE);
                this.input_layout_BankCode.setVisibility(View.GONE);
                this.etBankName.setVisibility(View.GONE);
                this.llBankList.setVisibility(View.VISIBLE);
                this.spinnerBankList.setVisibility(View.VISIBLE);
                loadBankList();
            } else {
                this.textViewBankName.setVisibility(View.VISIBLE);
                this.input_layout_name.setVisibility(View.VISIBLE);
                this.etBankName.setVisibility(View.VISIBLE);
                this.textInputBankIfsc.setVisibility(View.VISIBLE);
                this.textView_BankIfsc.setVisibility(View.VISIBLE);
                this.textView_BranchName.setVisibility(View.VISIBLE);
                this.input_layout_BranchName.setVisibility(View.VISIBLE);
                this.textView_BankCode.setVisibility(View.VISIBLE);
                this.input_layout_BankCode.setVisibility(View.VISIBLE);
                this.llBankList.setVisibility(View.GONE);
                this.tvAdditionalDetails.setVisibility(View.VISIBLE);
                this.layoutCheque.setVisibility(View.VISIBLE);
            }
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_DD")) {
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                this.textViewBankName.setVisibility(View.GONE);
                this.input_layout_name.setVisibility(View.GONE);
                this.textInputBankIfsc.setVisibility(View.GONE);
                this.textView_BankIfsc.setVisibility(View.GONE);
                this.textView_BranchName.setVisibility(View.GONE);
                this.input_layout_BranchName.setVisibility(View.GONE);
                this.textView_BankCode.setVisibility(View.GONE);
                this.input_layout_BankCode.setVisibility(View.GONE);
                // DD reuses the cheque layout and relabels the number field, so both branches set
                // the DD label and hint.
                this.textViewChequeNumber.setText("DD Number");
                this.etChequeNo.setHint("Enter DD Number");
                this.etBankName.setVisibility(View.GONE);
                this.llBankList.setVisibility(View.VISIBLE);
                this.spinnerBankList.setVisibility(View.VISIBLE);
                loadBankList();
            } else {
                this.textViewBankName.setVisibility(View.VISIBLE);
                this.input_layout_name.setVisibility(View.VISIBLE);
                this.etBankName.setVisibility(View.VISIBLE);
                this.textInputBankIfsc.setVisibility(View.VISIBLE);
                this.textView_BankIfsc.setVisibility(View.VISIBLE);
                this.textView_BranchName.setVisibility(View.VISIBLE);
                this.input_layout_BranchName.setVisibility(View.VISIBLE);
                this.textView_BankCode.setVisibility(View.VISIBLE);
                this.input_layout_BankCode.setVisibility(View.VISIBLE);
                this.textViewChequeNumber.setText("DD Number");
                this.etChequeNo.setHint("Enter DD Number");
                this.llBankList.setVisibility(View.GONE);
                this.tvAdditionalDetails.setVisibility(View.VISIBLE);
                this.layoutCheque.setVisibility(View.VISIBLE);
            }
        }
        // This runs last, after all layout changes, using the same payable amount that was
        // prefilled above.
        setNearestNumber(this.payableAmount);
    }
    private String deliveryOperationType = "DELIVERY OPERATION";
    Snackbar snackbar;
    double chequeAmount;
    String remarkText;

    /**
     * Both snackbars are dismissed only if they exist and are currently shown.
     */
    private void dismissSnackbars() {
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();

        if (errorSnackbar != null && errorSnackbar.isShown())
            errorSnackbar.dismiss();
    }

    private void loadBankList() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
            // bankList is emptied before the call, so it stays empty when the response is
            // unsuccessful or has a false status.
            bankList = new ArrayList<>();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
            requestParams.addProperty("token", AppPreferences.getTMCAccessToken());

            Call<TNMCBankModel> getBankCall = ApiServiceFactory2.getClientAPIService()
                    .generateBankListForTNMC(AppPreferences.getChainID(getActivity()), requestParams);
            getBankCall.enqueue(new Callback<TNMCBankModel>() {
                @Override
                public void onResponse(Call<TNMCBankModel> call, Response<TNMCBankModel> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    // The cheque layout and the bank spinner are shown only after a successful
                    // response with a true status. Otherwise the current views stay as they are.
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body() != null && response.body().getStatus()) {
                            bankList = response.body().getData();
                            textViewBankName.setVisibility(View.GONE);
                            input_layout_name.setVisibility(View.GONE);
                            etBankName.setVisibility(View.GONE);
                            tvAdditionalDetails.setVisibility(View.VISIBLE);
                            layoutCheque.setVisibility(View.VISIBLE);
                            bankNames = new ArrayList<>();
                            // The placeholder sits at spinner position 0, so spinner position i
                            // maps to bankList entry i - 1.
                            bankNames.add("Select Bank");
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                bankNames.add(response.body().getData().get(i).getBankName());
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, bankNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinnerBankList.setAdapter(dataAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TNMCBankModel> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    public void recalculateOnCustomerChange() {
        // Totals are recomputed only before any payment has been added, so amounts already split
        // across payments are not changed.
        if (orderPayments.size() == 0) {
            recalculateAmount(false);
        }
    }

    public void recalculateAmount(boolean isAdditionalCustomerSelection) {
        // This runs from callbacks, so it stops once the fragment is detached, because
        // getActivity() is used below.
        if (!isAdded() || isRemoving()) {
            return;
        }
        orderTotal = 0;
        additionalChargeTotal = 0;
        double customerDiscounts = 0;
        deliveryCharge = 0d;
        netBill = 0d;
        chequeAmount = 0;
        grossBill = 0d;
        if (orderItems != null) {
            for (OrderItem item : orderItems) {
                // Each line is rounded to CommonUtils.ROUNDING_NUMBER before it is summed, so
                // netBill can differ from rounding the sum once.
                netBill = netBill + StringUtils.roundDouble(CommonUtils.getProductBasePriceWithModifier(item) * item.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);
                for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                    additionalChargeTotal = additionalChargeTotal + charge.getChargePrice();
                }
                for (Tax tax : item.getOrderTaxList()) {
                    orderTotal = orderTotal + tax.getTaxValue();
                }
                for (Discount discount : item.getAppliedDiscount()) {
                    // Discounts with id -1 are left out of customerDiscounts and are not
                    // subtracted from netBill.
                    if (discount.getDiscountId() != -1) {
                        customerDiscounts = customerDiscounts + discount.getDiscountPrice();
                    }
                }
            }
        }
        netBill = netBill - customerDiscounts;
        // The order-level additional charge goes into netBill, while item-level charges stay in
        // additionalChargeTotal.
        netBill += CommonUtils.getOrderLevelAdditionalCharge();
        orderTotal += CommonUtils.getOrderLevelTaxAmount();
        // deliveryCharge holds the unrounded total of net, tax and item charges. Example: net
        // 1000, tax 180, charges 54.56 gives 1234.56.
        deliveryCharge = netBill + orderTotal + additionalChargeTotal;
        // Rounding to a whole amount applies only when the preference is on and the order is
        // either not online or comes from "QB_POCKET". Example: 1234.56 becomes grossBill 1235
        // with chequeAmount 0.44, and 1234.40 becomes 1234 with chequeAmount -0.40.
        if (AppPreferences.getRoundFinalAmount(getActivity()) && (!((MainActivity) getActivity()).isOnLineOrder() || ((MainActivity) getActivity()).getOrderSource().equals("QB_POCKET"))) {
            grossBill = Math.round(deliveryCharge);
            chequeAmount = grossBill - deliveryCharge;
        } else {
            grossBill = deliveryCharge;
        }
        // With isAdditionalCustomerSelection set, the totals are recomputed but the shown amount,
        // quick amounts and payableAmount keep their old values.
        if (!isAdditionalCustomerSelection) {
            if (tvTotalAmount != null) {
                tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            }
            setNearestNumber(grossBill);
            payableAmount = grossBill;
        }
        // This request goes out only on a "pax e700" device and only while customerRequestSent is
        // false. It carries the unrounded deliveryCharge, not grossBill.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("pax e700") && !customerRequestSent) {
            JsonObject extraParams = new JsonObject();
            extraParams.addProperty("amountToBePaid", deliveryCharge);
            ((MainActivity) getActivity()).requestToCustomer(extraParams, "8003", false, false);
        }

    }

    /**
     * This expects orderItems to be non-null and deliveryCharge to be already computed. Each gold
     * item is rounded up to the next multiple of 100.
     */
    public void calculateRounding() {
        double goldItemRounding = 0;
        for (OrderItem item : orderItems) {
            if (item.isGoldItem()) {
                if (item.getQuantityOrdered() > 1) {
                    // When the quantity is above 1, the rounding is added once per unit from the
                    // per-unit value. Example: value 250 and quantity 2 give 125 per unit, so 75
                    // is added twice, 150 in all.
                    for (int i = (int) item.getQuantityOrdered(); i > 0; i--) {

                        double productValue = Math.round(item.getProductValue()) / item.getQuantityOrdered();
                        if (Math.round(productValue) % 100 != 0) {
                            goldItemRounding = goldItemRounding + (100 - productValue % 100);
                        }
                    }
                } else {
                    // For a single gold item, a value of 1234.4 rounds to 1234, so 66 is added.
                    if (Math.round(item.getProductValue()) % 100 != 0) {
                        goldItemRounding = goldItemRounding + (100.0 - Math.round(item.getProductValue()) % 100);
                    }

                }
                // grossBill is rebuilt after every gold item from the rounding gathered so far, so
                // the last gold item sets the final value.
                grossBill = goldItemRounding + Math.round(deliveryCharge);
            }
            if (goldItemRounding > 0) {
                chequeAmount = goldItemRounding;
            }
        }

    }

    private void hideDetailLayouts() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
        layoutVoucherCode.setVisibility(View.GONE);
        layoutCheque.setVisibility(View.GONE);
    }

    public void calculateOpenBillValues(OpenBill openBillItem) {
        setOpenBillValues();
        deliveryCharge = 0d;
        netBill = 0d;
        chequeAmount = 0;
        grossBill = 0d;
        // For price-inclusive bills, the amount is split back into a taxable part, and the tax is
        // worked out again on that part.
        if (openBillItem.getPriceInclusive()) {
            double taxRate = 0d;
            netBill = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(openBillItem.getAmount(), (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
            taxRate = OrderTaxCalculator.calculateOpenBillTaxAmount(netBill, (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
            deliveryCharge = netBill + taxRate;
        } else {
            netBill = openBillItem.getAmount();
            double taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount(netBill, (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
            deliveryCharge = netBill + taxAmount;
        }
        for (Tax item : openBillItem.getOpenBillTaxes()) {
            orderTotal = orderTotal + item.getTaxValue();
        }
        double customerDiscounts = 0;
        netBill = netBill - customerDiscounts;
        // Open bills are always rounded to a whole amount, whatever the round-final-amount
        // preference says.
        grossBill = Math.round(deliveryCharge);
        chequeAmount = grossBill - deliveryCharge;


        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        setNearestNumber(grossBill);
        payableAmount = grossBill;
    }

    public void updateCustomerName(boolean isCardBin) {
        if ((QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0)) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);
            // When the first name is empty, the customer is shown by phone number instead.
            if (StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getFirstName())) {
                tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getPhone());
            } else {
                tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
            }
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
                tvHeaderCustomerName.setEnabled(false);
            }
        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") ||
                    AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Uppcl"))) {
                ivAddCustomer.setVisibility(View.GONE);
            } else {
                ivAddCustomer.setVisibility(View.VISIBLE);
            }
            if (AppPreferences.getEnableGSTValidation()) {
                tvEwayBill.setVisibility(View.VISIBLE);
            }
        }
        // This path returns early, so a pending paymentType is kept and not reset to "NONE".
        if (AppPreferences.isEnableMySquare() && isCardBin) {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp.getInstance().getCustomerList().get(0).getAddressList().size() > 0 && !StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1())) {
                tvOrderType.setText(getString(R.string.home_delivery));
            } else {
                CommonUtils.showToast("Please add address for home delivery orders");
            }
            return;
        } else {
            // These are reference comparisons, so paymentType matches only when it was assigned
            // from these very fields, not from an equal string built elsewhere.
            if (paymentType == creditSaleType) {
                selectPaymentOption(selectedPaymentType);
            } else if (paymentType == loyaltyPaymentName) {
                if (getActivity() instanceof MainActivity) {
                    if (AppPreferences.getEasyRewardSetting()) {
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                            if (QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).showEasyRewardzFragment(payableAmount, netBill, TAG);
                                }
                            }
                        }
                    } else {
                        // A minimum of 0 means no minimum. The check uses grossBill, while the
                        // loyalty screen receives payableAmount.
                        if (loyaltyConfig != null && loyaltyConfig.getMinimumOrderValueToRedeemPoints() != 0 && loyaltyConfig.getMinimumOrderValueToRedeemPoints() > grossBill) {
                            com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + loyaltyConfig.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            ((MainActivity) getActivity()).showLoyaltyFragment(payableAmount);
                        }
                    }
                }
            } else if (paymentType == creditNotePaymentType) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showCreditNotePaymentFragment(payableAmount, callbackCount, orderPayments);
                }
            } else if (paymentType == deliveryOperationType) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showDeliveryItemFragment(orderItems);
                }
            }
        }

        // Resetting the pending type makes the selected payment action run only once per customer
        // update.
        paymentType = "NONE";
    }

    public void setNearestNumber(double payable) {

        // Below 500 the quick amounts are fixed at 100, 200 and 500. For example, 499.99 gives
        // 400, which stays below 500.
        int firstInput = (int) (payable / 100);
        int quickValue = firstInput * 100;
        if (quickValue < 500) {
            firstQuickAmount = 100;
            quickAmountSecond = 200;
            quickAmountThird = 500;
        } else {
            // From 500 up, the first quick amount is the payable truncated to a multiple of 500,
            // and the next two step by 500. Example: 1234 gives 1000, 1500 and 2000.
            int secondInput = (int) (payable / 500);
            quickValue = secondInput * 500;
            firstQuickAmount = quickValue;
            quickAmountSecond = firstQuickAmount + 500;
            quickAmountThird = quickAmountSecond + 500;
        }
        // The values are always computed, but the views are updated only while the fragment is
        // attached.
        if (!(isRemoving() || !isAdded())) {
            if (layoutQuickInput != null) {
                layoutQuickInput.setVisibility(View.VISIBLE);
            }

            tvInputFirst.setText(StringUtils.getCurrencyFormate(firstQuickAmount, QBApp.countryCode));
            tvInputSecond.setText(StringUtils.getCurrencyFormate(quickAmountSecond, QBApp.countryCode));
            tvInputThird.setText(StringUtils.getCurrencyFormate(quickAmountThird, QBApp.countryCode));
        }
    }
    @BindView(R.id.ll_added_payment_container)
    LinearLayout llAddedPaymentType;
    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;




    String transactionRef;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the return amount on every resume. A failure here, such as an unbound view, is
            // only logged, so setWeightForPaymentPage still runs.
            tvRetrunAmount.setVisibility(View.GONE);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        ((MainActivity) getActivity()).setWeightForPaymentPage(true);
    }

    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        // Nothing has focus, so there is no window token to hide the keyboard from. The call is a
        // no-op in that case.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


    private void focusViewAndShowKeyboard(final View view) {
        // The soft input mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    private void updatePaymentViews() {
        tvRemoveTaxesOnBill.setVisibility(View.GONE);
        // The tender rows are rebuilt from scratch on each call, so calling this repeatedly never
        // duplicates rows.
        llAddedPaymentType.removeAllViews();
        if (orderPayments.size() > 0)
            ivDottedView.setVisibility(View.VISIBLE);
        else
            ivDottedView.setVisibility(View.GONE);
        // Zero means fully paid: the payment types give way to the confirm button.
        if (payableAmount == 0) {
            isPaymentInProgress = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPaymentInProgress = true;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            if (((MainActivity) getActivity()).isFineDine() && !((MainActivity) getActivity()).isOnLineOrder())
                tvPrintBill.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvEwayBill.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.VISIBLE);
        }

        for (OrderPayment orderPayment : orderPayments) {
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.added_payment_view, null);
            ImageView iv_payment_cross = view.findViewById(R.id.iv_payment_cross);
            TextView tv_added_payment_type = view.findViewById(R.id.tv_added_payment_type);
            TextView tv_added_payment_amount = view.findViewById(R.id.tv_added_payment_amount);
            llAddedPaymentType.addView(view);
            tv_added_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(), orderPayment.getPaymentType()));
            // For cash tendered in a currency other than the chain's, the row shows tender minus
            // change in the tender currency. For example, a tender of 50 with change converting to
            // 10 shows 40, formatted with that currency's country code.
            if (AppPreferences.getEnableCurrencyConversion() && orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && !StringUtils.isEmpty(orderPayment.getTenderAmountCurrency())) {
                if (orderPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode())) {
                    tv_added_payment_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((orderPayment.getAmount()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                } else {
                    String countryCode = StringUtils.getCountryCode(orderPayment.getTenderAmountCurrency());
                    tv_added_payment_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(((orderPayment.getTenderAmount()) - CommonUtils.calculateCurrencyConversion(orderPayment.getChangeAmount(), orderPayment.getTenderAmountCurrency(), orderPayment.getChangeAmountCurrency())), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
            } else {
                tv_added_payment_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((orderPayment.getAmount()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            }
            // The cross lets a tender be removed. These checks run in sequence and each can
            // overwrite the one before. Later rules therefore win: the online-order rule overrides
            // the type rules, voucher validation re-shows the voucher cross, and the bank discount
            // and UrbanPiper checks hide it last.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD") && !orderPayment.getPaymentTerminal().equalsIgnoreCase("None")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_DQR")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_UPI") && paymentDetails.stream().anyMatch(s -> isUpiPayment(s))) {
                iv_payment_cross.setVisibility(View.GONE);
            }
            if (((MainActivity) getActivity()).isOnLineOrder()) {
                String onlinePaymentName = CommonUtils.getPaymentNameNew(getActivity(), orderPayment.getPaymentType());
                if (onlinePaymentName.equalsIgnoreCase(getString(R.string.cash))) {
                    iv_payment_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_payment_cross.setVisibility(View.GONE);
                }
            }
            if (AppPreferences.getEnableVoucherValidation(getContext())) {
                if (orderPayment.getPaymentType().equals("PAYMENT_VOUCHER")) {
                    iv_payment_cross.setVisibility(View.VISIBLE);
                }
            }
            if (orderPayment.getPaymentType().equals("PAYMENT_BANKDISCOUNT")) {
                iv_payment_cross.setVisibility(View.GONE);
            }
            if (AppPreferences.getUrbanPiperStatus(getActivity())) {
                iv_payment_cross.setVisibility(View.GONE);
            }
            iv_payment_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button is disabled while a removal is pending. removePayment
                    // re-enables it once the totals are recomputed.
                    tvConfirmPaymentButton.setEnabled(false);

                    if (AppPreferences.getEnableGSTValidation())
                        tvEwayBill.setVisibility(View.VISIBLE);
                    // With voucher validation on, the voucher is unblocked only after the user
                    // confirms the dialog.
                    if (orderPayment.getPaymentType().equals("PAYMENT_VOUCHER") && AppPreferences.getEnableVoucherValidation(getActivity())) {
                        new GlobalDialog().openDialog(getContext(), getString(R.string.delete_this_voucher), 1, new GlobalDialog.ItemSelectedListener() {
                            @Override
                            public void onActionSelected(boolean action, int num) {
                                if (action) {
                                    unblockVoucherApi(orderPayment);
                                }
                            }
                        });
                    } else {
                        // Loyalty points already redeemed with EasyRewardz must be released on the
                        // server before the tender is dropped. Without a customer or redeemed
                        // points, the tender is removed locally.
                        if (orderPayment.getPaymentType().equals("PAYMENT_LOYALTY")) {
                            if (AppPreferences.getEasyRewardSetting()) {
                                if (QBApp.getInstance().getCustomerList().size() > 0) {
                                    if (QBApp.getInstance().getCustomerList().get(0).getEasyRewardzPointRedeemed() > 0) {
                                        redeemLoyaltyPoints(orderPayment);
                                    } else {
                                        removePayment(orderPayment);
                                    }
                                } else {
                                    removePayment(orderPayment);
                                }
                            } else {
                                removePayment(orderPayment);
                            }
                        } else {
                            removePayment(orderPayment);
                        }
                    }
                }
            });
        }
    }

    /**
     * Matches the payment mode case-insensitively. It is used to tell whether UPI is configured
     * for this store.
     */
    private static boolean isUpiPayment(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }


    /**
     * Puts the removed tender's amount back on payableAmount and recomputes cash change and
     * conversion totals. The payment leaves orderPayments before updatePaymentViews runs, so its
     * row disappears. setNearestNumber gets the updated balance.
     */
    private void removePayment(OrderPayment orderPayment) {

        OrderRepository.deletePartialOrder();
        showRemovedPaymentSnackbar(orderPayment);
        payableAmount += (orderPayment.getAmount());
        if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
            if (AppPreferences.getEnableCurrencyConversion() && !StringUtils.isEmpty(orderPayment.getTenderAmountCurrency())) {
                if (orderPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode())) {
                    // Change is reduced only while positive, and only for cash in the chain's
                    // currency.
                    if (changeAmount > 0)
                        changeAmount -= CommonUtils.calculateCurrencyConversion(orderPayment.getTenderAmount(), chain.getCurrencyCode(), orderPayment.getTenderAmountCurrency());
                }
                convertedAmount -= CommonUtils.calculateCurrencyConversion(orderPayment.getChangeAmount(), chain.getCurrencyCode(), orderPayment.getChangeAmountCurrency());
            } else {
                // Without currency conversion, removing any cash tender clears both change and
                // converted totals.
                this.changeAmount = 0;
                convertedAmount = 0;
            }
        }
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((payableAmount), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        orderPayments.remove(orderPayment);
        updatePaymentViews();
        setNearestNumber(payableAmount);
        tvConfirmPaymentButton.setEnabled(true);

    }

    private void redeemLoyaltyPoints(OrderPayment orderPayment) {

        // The phone stays empty when no customer is attached. The request is still built with it.
        String phone = "";
        if (QBApp.getInstance().getCustomerList().size() > 0)
            phone = QBApp.getInstance().getCustomerList().get(0).getPhone();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileNo", phone);
        jsonObject.addProperty("storeID", (AppPreferences.getStoreID(requireContext())));
        jsonObject.addProperty("transactionCode", (QBApp.getInstance().getEasyRewardzTransactionCode()));
        jsonObject.addProperty("transactionDate", (QBApp.getInstance().getEasyRewardzTransactionDate()));
        jsonObject.addProperty("countryCode", ("91"));

        // Offline, nothing is sent and the tender stays in place.
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);
            ApiServiceFactory2.getClientAPIService().releaseRedemptionPoints(AppPreferences.getChainID(requireContext()), jsonObject).enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    if (response.code() == 200 || response.code() == 201) {
                        // The tender is removed only after the server confirms the release.
                        // Redeemed points are reset to 0, so a later removal takes the local path
                        // instead of calling the server again.
                        if (response.body().getStatus()) {
                            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()){
                                QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
                            }
                            removePayment(orderPayment);
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {
                        // For non-2xx replies, a message in the body is preferred, then a message
                        // field in the error body JSON, then the generic text.
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                // A parse failure or a missing message field falls back to the
                                // generic error toast.
                                JSONObject json = new JSONObject(response.errorBody().string());
                                if (json.has("message")) {
                                    CommonUtils.showToast((String) json.get("message"));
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
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    // Network failure: the progress indicator is hidden and the tender stays.
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }

    }

    @Override
    public void onDestroy() {
        // On the PAX E700 the request is sent only when the order has items.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            if (orderItems.size() > 0) {
                JsonObject jsonObject = new JsonObject();
                QBApp.getInstance().requestToCustomer(jsonObject, "8007", false, false);
            }
        }
        // The views are unbound and the pending callback is dropped before the activity layout is
        // reset.
        if (unbinder != null)
            unbinder.unbind();
        ((MainActivity) getActivity()).unlockDrawer();
        if (handler2 != null)
            handler2.removeCallbacks(pendingRunnable);
        ((MainActivity) getActivity()).setWeightForPaymentPage(false);
        super.onDestroy();
    }


    /**
     * Views are only read while the fragment is attached. Otherwise the method reports false.
     */
    public boolean isAmountEnterViewShowing() {
        if (isAdded())
            return rlPaymentProcessSheet.getVisibility() == View.VISIBLE;
        else return false;
    }

    public boolean isSuccessOrderShowing() {
        return rlSuccessOrder.getVisibility() == View.VISIBLE;
    }

    public void hideBottomSheet() {
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700"))
            ((MainActivity) getActivity()).requestToCustomer(new JsonObject(), "8006", false, false);
        rlPaymentProcessSheet.setVisibility(View.GONE);
        // The keyboard is hidden 500 ms after the sheet is gone rather than in the same frame.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        }, 500);
    }
    private double taxes;
    private double additionalChangeAmount;
    private Employee mEmployee;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;
    private List<OrderPayment> orderPaymentList;
    Boolean isCashPresent;
    double amountDue;


    // Builds the order from the cart and payments, then saves it locally or sends it online.
    private void createOrder() {
        ErrorHelper.LogD("CREATE_NEW_ORDER", System.currentTimeMillis() + "");
        mEmployee = EmployeeStore.getLoggedInEmployee();
        orderPaymentList = orderPayments;
        // Each guard re-enables the confirm button so the user can retry after the toast.
        if (mEmployee == null) {
            CommonUtils.showToast(getContext(), "No Logged In user found");
            tvConfirmPaymentButton.setEnabled(true);
            return;
        }
        if (orderItems.size() == 0) {
            CommonUtils.showToast(getContext(), getString(R.string.unable_to_process_order));
            tvConfirmPaymentButton.setEnabled(true);
            return;
        }
        if (orderPaymentList.size() == 0) {
            CommonUtils.showToast(getContext(), getString(R.string.unable_to_process_order));
            tvConfirmPaymentButton.setEnabled(true);
            return;
        }
        if (!AppPreferences.getEnableKotPrint(getActivity())) {
            tvPrintKot.setVisibility(View.GONE);
        } else {
            tvPrintKot.setVisibility(View.VISIBLE);
        }
        getPaymentStatus();
        double productAdditionalCharge = CommonUtils.getProductAdditionalChargeAmount(orderItems);
        tvChangeAmount.setText(getString(R.string.change_back)
                + StringUtils.getCurrencyFormate(StringUtils.roundDouble(convertedAmount,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance())
                .getDeviceID();

        Store info = ((MainActivity) getActivity()).getStoreInfo();
        Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();
        // Online orders never offer a bill print from this screen.
        if (((MainActivity) getActivity()).isOnLineOrder()) {
            tvPrintBill.setVisibility(View.GONE);
        }
        // A fresh Order is built unless this is a fine-dine bill that is not online. In that case
        // the existing order (from the KOT flow) is kept and only no-charge fields are
        // overwritten.
        if (!((MainActivity) getActivity()).isFineDine() || ((MainActivity) getActivity()).isOnLineOrder()) {
            String invoiceNumber;
            String tmcRecieptNumber = "", pbmTransactionNumber = "";
            // The TMC receipt and PBM transaction numbers survive the replacement of the order, so
            // they are read before it is recreated.
            if (order != null) {
                tmcRecieptNumber = order.getTMCReceiptNumber();
                pbmTransactionNumber = order.getPBMTransactionNumber();

            }
            order = new Order();
            order.setTMCReceiptNumber(tmcRecieptNumber);
            order.setPBMTransactionNumber(pbmTransactionNumber);
            // The next invoice is the last saved number plus one. For example, last 41 gives "42",
            // or deviceId + "-42" when unique invoices are on.
            String invoice = String.valueOf(AppPreferences
                    .getLastInvoiceNumber(getActivity()));
            if (AppPreferences.getEnableUniqueInvoice(getActivity())) {
                invoiceNumber = deviceId + "-" + (StringUtils.parseInt(invoice) + 1);
            } else {
                invoiceNumber = (StringUtils.parseInt(invoice) + 1) + "";
            }
            // No-charge orders always get invoice "0" and their own ID generator, and they never
            // advance the stored invoice counter.
            if (CommonUtils.isNoChargePayment(orderPaymentList, orderItems)) {
                order.setInvoiceNumber(String.valueOf(0));
                order.setOrderID(CommonUtils.generateNoChargeOrderID(getActivity(), info, deviceId));
                order.setIsNoCharge(true);
            } else {
                // The counter is persisted only when the order will be saved locally. This matches
                // the final branch, where MySquare, online billing and IRN take other paths.
                if (!AppPreferences.isEnableMySquare() && !AppPreferences.getOnlineBilling()
                        && !AppPreferences.getEnableIRN()) {
                    AppPreferences.saveLastInvoiceNumber(getActivity(),
                            AppPreferences.getLastInvoiceNumber(getActivity()) + 1);
                }
                order.setInvoiceNumber(String.valueOf(invoiceNumber));
                order.setOrderID(CommonUtils.generateOrderID(getActivity(), deviceId,
                        CommonUtils.isIndustryFineDine(((MainActivity) getActivity()).getChainInfo())));
            }
            //orderCreationTime saved here
            order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            order.setSamvat(CommonUtils.getNepalDate());
            order.setbillDetailForPunjabMunciple(billDetail);
            order.setchallanNumberForPunjabMunciple(challanNumber);
            order.setTMCAcesstoken(AppPreferences.getTMCAccessToken());
            order.setPMCAcesstoken(AppPreferences.getPMCAccessToken());
        } else {
            if (CommonUtils.isNoChargePayment(orderPaymentList, orderItems)) {
                order.setInvoiceNumber(String.valueOf(0));
                order.setOrderID(CommonUtils.generateNoChargeOrderID(getActivity(), info, deviceId));
                order.setIsNoCharge(true);
            }
        }

        if (chainInfo != null && order != null) {
            order.setCurrency(chainInfo.getCurrencyCode());
        }
        setLoyaltyPoints();
        order.setChainID(info.getChainID());
        //billTime saved here
        order.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        // With day/batch management, the POS date comes from the open day and is left unset if no
        // day is open. Without an open batch, the batch ID is an empty string.
        if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
            //set pos date from opened day id
            if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                order.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            }
            if (BatchStore.getOpenBatchInfo() != null && BatchStore.getOpenBatchInfo().getBatchID() != null) {
                order.setBatchID(BatchStore.getOpenBatchInfo().getBatchID());
            } else {
                order.setBatchID("");
            }
        } else {
            if (AppPreferences.getShiftManagementSetting()) {
                order.setPosDate(CommonUtils.getCurrentDate());
                if (BatchStore.getOpenBatchInfo() != null && BatchStore.getOpenBatchInfo().getBatchID() != null) {
                    order.setBatchID(BatchStore.getOpenBatchInfo().getBatchID());
                } else {
                    order.setBatchID("");
                }
            } else {
                order.setPosDate(CommonUtils.getCurrentDate());
                order.setBatchID("");
            }
        }

        // For UPPCL, the batch ID becomes the employee's photo location, overriding the day/batch
        // value above.
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            order.setBatchID(mEmployee.getPhotoLocation());
        }
        order.setOrderRounded(AppPreferences.getRoundFinalAmount(getActivity()));
        // The billing user name replaces the employee's user name only when the preference is on
        // and a name was entered.
        order.setBillingUsername(AppPreferences.getShowBillingUserOnPayment(getActivity()) && !StringUtils.isEmpty(billingUserName) ? billingUserName : mEmployee.getUserName());
        order.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
        order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        order.setSamvat(CommonUtils.getNepalDate());
        order.setDeviceID(deviceId);
        CommonUtils.getOrderLevelAdditionalCharge();
        // Net bill includes product-level additional charges on top of netBill.
        order.setNetBill(netBill + productAdditionalCharge);
        order.setAdditionalChargeList(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));

        order.setGrossBill(grossBill);
        order.setGrossAmountDecimal(deliveryCharge);
        order.setTaxes(taxes);
        order.setAdditionalChargeValue(CommonUtils.getOrderLevelAdditionalCharge());
        order.setProductLevelAdditionalChargeValue(additionalChangeAmount);
        order.setRounding(chequeAmount);
        order.setCashTendered(changeAmount);
        order.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
        // At least two entries are needed: index 0 is the current assessment number and index 1 is
        // the old one.
        if (((MainActivity) getActivity()).getAssesmentList() != null && ((MainActivity) getActivity()).getAssesmentList().size() > 1) {
            order.setAssessmentNumber(((MainActivity) getActivity()).getAssesmentList().get(0));
            order.setOldAssessmentNumber(((MainActivity) getActivity()).getAssesmentList().get(1));
        }

        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getTmcData())) {
            order.setTmcData(((MainActivity) getActivity()).getTmcData());
        }
        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getRadiusInfo())) {
            order.setRadiusInfo(((MainActivity) getActivity()).getRadiusInfo());
        }

        // Change is recorded only when changeAmount is positive, and the stored value is
        // convertedAmount.
        if (changeAmount > 0) {
            order.setChangeAmount(convertedAmount);
        }

        // This runs after the batch ID is final, so every payment carries the same batch ID and
        // user as the order.
        CommonUtils.setBatchIDInPayment(orderPaymentList, order.getBatchID(), mEmployee.getUserName());
        order.setPaymentList(new ArrayList<>(orderPaymentList));
        // The "none selected" placeholder text is stored as empty remarks.
        order.setOrderRemarks(tvSelectedRemarks.getText().toString().equalsIgnoreCase(getString(R.string.none_selected)) ? "" : tvSelectedRemarks.getText().toString());
        order.setTimezone(info.getTimezone());
        order.setNumReceiptPrints(1);
        order.setStatus("ORST_DELIVERED");
        String status = getPaymentStatus();
        order.setPaymentStatus(status);
        order.setAmountDue(amountDue);
        // An empty selected counter maps to counter 0 with no name.
        if (AppPreferences.getSelectedCounterId().equalsIgnoreCase("")) {
            order.setCounterID(0);
            order.setCounterName("");
        } else {
            order.setCounterID(StringUtils.parseInt(AppPreferences.getSelectedCounterId()));
            order.setCounterName(AppPreferences.getSelectedCounterName());
        }
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            // The UPPCL attribute list must hold at least six entries, in this fixed order.
            order.setConsumerNumber(((MainActivity) getActivity()).pendingIds.get(0));
            order.setUPPCLBillID(((MainActivity) getActivity()).pendingIds.get(1));
            order.setConnectionType(((MainActivity) getActivity()).pendingIds.get(2));
            order.setUppclDiscom(((MainActivity) getActivity()).pendingIds.get(3));
            order.setUppclDivisionName(((MainActivity) getActivity()).pendingIds.get(4));
            order.setUppclConsumnerName(((MainActivity) getActivity()).pendingIds.get(5));
            order.setBatchID(mEmployee.getPhotoLocation());
        }
        if (((MainActivity) getActivity()).isOnLineOrder()) {
            order.setOnlineOrder(true);
            // The pending online-order count is decremented but never goes below zero.
            if (AppPreferences.getQbOnlineOrderStatus(getActivity()) && AppPreferences.getQbOrderCount() > 0) {
                AppPreferences.setQbOrderCount(AppPreferences.getQbOrderCount() - 1);
            }
            if (((MainActivity) getActivity()).getOrderSource() != null && !StringUtils.isEmpty(((MainActivity) getActivity()).getOrderSource())) {
                order.setOrderSource(((MainActivity) getActivity()).getOrderSource());
            }
        } else {
            order.setOnlineOrder(false);
        }
        if (((MainActivity) getActivity()).isQuickBill()) {
            order.setQuickBill(true);
        } else {
            order.setQuickBill(false);
        }
        order.setDeliveryStatus("ORST_DELIVERED");
        // new ArrayList copies only the list, so changes setSubID makes to the items are visible
        // in finalItems too.
        List<OrderItem> finalItems = getFinalOrderItemList();
        setSubID(new ArrayList<>(finalItems));
        CommonUtils.setNewDiscountList(finalItems);
        order.setProductsList(new ArrayList<>(finalItems));
        order.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        order.setSamvat(CommonUtils.getNepalDate());
        order.setCustomerList(new ArrayList<>(QBApp.getInstance().getCustomerList()));
        // Payable excludes voucher payments. For example, gross 500 with a 120 voucher gives 380.
        order.setPayableAmount(grossBill-CommonUtils.getVoucherPayment(orderPaymentList));
        //setting order type
        if (CommonUtils.isIndustryFineDine(chainInfo) && ((MainActivity) getActivity()).getmKotOrder() != null && !((MainActivity) getActivity()).isOnLineOrder()) {
            order.setOrderType(((MainActivity) getActivity()).getmKotOrder().getOrderType());
        } else if (((MainActivity) getActivity()).isOnLineOrder()) {
            // This assumes an online order has at least one customer. A non-empty first address
            // line marks it as home delivery.
            if (QBApp.getInstance().getCustomerList().get(0).getAddressList().size() > 0 && !QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1().equals("")) {
                order.setOrderType("Home Delivery");
            } else {
                order.setOrderType("ONLINE_ORDER");
            }

        } else if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", mEmployee)) {
            order.setOrderType("AUDIT_BILL");
        } else {
            order.setOrderType(CommonUtils.getGlobalEnumValues(getActivity(), tvOrderType.getText().toString()));
        }
        // The spa appointment is marked COMPLETED here, before the order is saved or sent.
        if (CommonUtils.isIndustrySpa()) {
            if (QBApp.getInstance().getAppointment() != null && !StringUtils.isEmpty(QBApp.getInstance().getAppointment().getAppointmentID())) {
                order.setAppointmentID(QBApp.getInstance().getAppointment().getAppointmentID());
            }
            if (!StringUtils.isEmpty(order.getAppointmentID())) {
                AppointmentStore.updateAppointmentStatus(order.getAppointmentID(), "COMPLETED", null);
            }
        }
        // For TATA_MEMORIAL, the first item's KOT remarks replace the order remarks set above and
        // are then cleared on that item.
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL")) {
            order.setOrderRemarks(orderItems.get(0).getKotRemarks());
            orderItems.get(0).setKotRemarks("");
        }
        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getLastProformaID())) {
            order.setPINumber(((MainActivity) getActivity()).getLastProformaID());
        }
        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getDeliveryPlatform())) {
            order.setDeliveryPlatform(((MainActivity) getActivity()).getDeliveryPlatform());
        }

        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getExternalOrderID())) {
            order.setExternalOrderID(((MainActivity) getActivity()).getExternalOrderID());
        }
        if (((MainActivity) getActivity()).getFixedPriceValues() != null) {
            order.setIsOpenBill(true);
            order.setOpenBill(((MainActivity) getActivity()).getFixedPriceValues());
        }
        //set loyalty id
        LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
        if (crmInfo != null) {
            order.setLoyaltyID(crmInfo.getLoyaltyID());
        }
        // An IRN e-way bill takes precedence, and only one kind is attached to the order.
        if (ewayBillIrn != null) {
            ewayBillIrn.setUserID(mEmployee.getID());
            ArrayList<EwayBillIRN> ewayBILLS = new ArrayList<>();
            ewayBILLS.add(ewayBillIrn);
            order.setEwayBill(ewayBILLS);
        } else if (ewayBill != null) {
            setItemListInEwayBill();
            ewayBill.setUserID(mEmployee.getID());
            ArrayList<EwayBill> ewayBILLS = new ArrayList<>();
            ewayBILLS.add(ewayBill);
            order.setEwayBills(ewayBILLS);
        }
        // The list is read as CA number, due date, amount and consumer name. A short list or
        // non-numeric amount is caught and logged, and fields set before the failure stay on the
        // order.
        List<String> s = ((MainActivity) getActivity()).getBsesAttributeList();
        if (s != null) {
            try {
                if (!s.isEmpty()) {
                    order.setCANumber(s.get(0));
                    order.setDueDate(s.get(1));
                    order.setNetAmount(Double.parseDouble(s.get(2)));
                    order.setConsumerName(s.get(3));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        // The AUM list is handled the same way. The outstanding amount uses Double.parseDouble, so
        // a bad value there stops the net amount from being set.
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
            List<String> aurangabadAttributeList = ((MainActivity) getActivity()).getAurangabadAttributeList();
            if (aurangabadAttributeList != null) {
                try {
                    if (!aurangabadAttributeList.isEmpty()) {
                        order.setCANumber(aurangabadAttributeList.get(0));
                        order.setBillNumber(aurangabadAttributeList.get(1));
                        order.setOutstandingAmount(Double.parseDouble(aurangabadAttributeList.get(2)));
                        order.setNetAmount(StringUtils.parseDouble(aurangabadAttributeList.get(3)));
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
        // The OTP is copied onto the order first, then all Easy Rewardz session values are cleared
        // so the next bill starts empty. This happens before the order is saved or sent.
        if (AppPreferences.getEasyRewardSetting()) {
            order.setEasyRewardzOtp(QBApp.getInstance().easyRewardzOtp);

            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
                QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
            }
            QBApp.getInstance().setEasyRewardzTransactionCode("");
            QBApp.getInstance().setEasyRewardzTransactionDate("");
            QBApp.getInstance().setEasyRewardzCouponCode("");
            QBApp.getInstance().setEasyRewardzCouponRequestId("");
            QBApp.getInstance().setEasyRewardzOTP("");
            QBApp.getInstance().setEasyRewardzCouponBillDate("");
            QBApp.getInstance().setEasyRewardzCouponOrderId("");

        }
        order.setLatitude(latitude);
        order.setLongitude(longitude);
        // Final dispatch: MySquare updates card details, online billing or IRN sends the order
        // online, and otherwise it is saved locally.
        if (AppPreferences.isEnableMySquare()) {

            updateMySquareCardDetails();

        } else {

            if (AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN()) {
                sendOnlineOrder();
            } else {
                setOrder();

            }
        }
    }
    PhonePePayment phonePePayment;
    OrderPayment currentPayment;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    String referenceText;

    public void sendOnlineOrder()
    {
        // On success the order is finalised through setOrder.
        OnlineBilling.with(getActivity()).setOrder(order).setOrderSuccessListener(new OnlineBilling.OrderSuccessListener() {
            @Override
            public void onOrderSuccess(Order order) {
                setOrder();
            }

            @Override
            public void onOrderFailure() {
                // On failure the confirm button is re-enabled so the order can be sent again. The
                // null check covers a view that is not bound.
                if (tvConfirmPaymentButton!=null)
                tvConfirmPaymentButton.setEnabled(true);
            }
        }).sendOrderToServer();
    }

    public void updateMySquareCardDetails() {

        // Only the first payment is checked, so the payment list must hold at least one entry. If
        // that payment is MySquare, the card is updated first and the queue step runs only after a
        // successful update. Otherwise the queue step runs directly when MySquare is enabled, or
        // setOrder runs directly when it is not.
        if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE"))
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cardNumber",order.getPaymentList().get(0).getLastFourDigits());
            // The phone number is added only when a customer is attached, and the first customer
            // in the list is used.
            if (order.getCustomerList() != null && order.getCustomerList().size() > 0)
                jsonObject.addProperty("mysquareCustomerPhone",order.getCustomerList().get(0).getPhone());
            jsonObject.addProperty("transactionType","ORDER");
            jsonObject.addProperty("transactionAmount",order.getGrossBill()); // order Amount
            jsonObject.addProperty("transactionUser",order.getUserName());
            jsonObject.addProperty("transactionID",order.getOrderID());
            jsonObject.addProperty("transactionTime", CommonUtils.getCurrentDate()); // Transaction Time
            jsonObject.addProperty("chainID",((MainActivity)getActivity()).getChainInfo().getChainID());
            jsonObject.addProperty("storeID",((MainActivity)getActivity()).getStoreInfo().getStoreID());
            MySquarePay.with(getActivity()).setCardNumber("").updateCardInfo(jsonObject).setPaymentListener(new MySquarePay.PaymentListener() {
                @Override
                public void onUpdateCard(boolean success, double newCardAmount) {
                    if (success)
                    {
                        order.setCardBalance(newCardAmount);
                        if (AppPreferences.isEnableMySquare()) {
                            // Resets queueNumber before fetching a new one. setOrder writes
                            // queueNumber into the order when MySquare is enabled, and the reset
                            // keeps a value from an earlier order from being reused.
                            queueNumber = 0;
                            getQueueNumber();
                        }
                    }
                }

                @Override
                public void onCardResponse(CardDetails cardDetails) {

                }

                @Override
                public void setQueueNumber(int queueNumber) {

                }
            });
        }
        else {
            if (AppPreferences.isEnableMySquare()) {
                queueNumber = 0;
                getQueueNumber();
            }
            else {
                setOrder();
            }
        }
    }

    public void setOrder() {
        ApiLogger.INSTANCE.printData("Order Created", GsonFactory.getGson().toJson(order));
        boolean isFineDine = ((MainActivity) getActivity()).isFineDine();
        if(isFineDine)
        {
            String deviceID = DatabaseHelper.getsInstance(getActivity()).getDeviceID();
            updateFinedineValues(deviceID);
        }
        else order.setNumReceiptPrints(0);
        if (AppPreferences.isEnableMySquare()) {
            order.setQueueNumber(queueNumber+"");
        }
        if ((AppPreferences.isEnableMySquare() || AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN()) && !((MainActivity) getActivity()).isFineDine()) {
            // Invoice and order counters each advance by one, for example last invoice 41 becomes
            // 42. This happens only for MySquare, online billing or IRN, and never for fine-dine.
            AppPreferences.saveLastInvoiceNumber(getActivity(), AppPreferences.getLastInvoiceNumber(getActivity()) + 1);
            AppPreferences.saveLastOrderNumber(getActivity(), AppPreferences.getLastOrderNumber(getActivity()) + 1);
        }
        if (StringUtils.isPinePos()) {
            order.setPineLabsClientID(AppPreferences.getPineLabClientID().getClientId());
        }

        // Reads the in-progress order ID before setLastInProgressOrderID() is called on the next
        // line, so that the stored draft of this order is the one deleted.
        OrderRepository.deleteOrder(((MainActivity) getActivity()).getLastInProgressOrderID());
        ((MainActivity) getActivity()).setLastInProgressOrderID();
        ((MainActivity) getActivity()).submitPrescriptionDetails(QBApp.getInstance().getPrescriptionList(), order);
        // With online billing or IRN the order goes through submitOrderOnline; otherwise it goes
        // through submitNewOrderDetails.
        if (AppPreferences.getOnlineBilling()||AppPreferences.getEnableIRN())
        {
            ((MainActivity)getActivity()).submitOrderOnline(order);
        }
        else {
            ((MainActivity) getActivity()).submitNewOrderDetails(order);
        }


        // Removes the table-status row keyed by this order's ID once the order has been submitted.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ", new String[]{order.getOrderID() + ""});
        // Fine-dine online orders reset their print count and are printed at once unless automatic
        // printing is disabled.
        if(((MainActivity) getActivity()).isFineDine()&&((MainActivity) getActivity()).isOnLineOrder())
        {
            order.setNumReceiptPrints(0);
            if (!AppPreferences.getDisableAutomaticPrint(getActivity()))
            ((MainActivity) getActivity()).PrintOrderDetails(order, true);
        }
        isPaymentInProgress = false;
        MainActivity.selectedIndex = fragmentType;


        // Shared cart and customer state is cleared after submission so the next order starts
        // empty.
        QBApp.getInstance().setCustomerList(new ArrayList<>());
        QBApp.getInstance().clearAdditionalChargeList();
        QBApp.getInstance().clearAdditionalChargeLTaxist();
        QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
        QBApp.getInstance().setOpenBill(null);
        QBApp.getInstance().setProformaInvoice(null);
        ((MainActivity) getContext()).setOnlineOrder();
        ((MainActivity) getContext()).setOrderSource(null);
        ((MainActivity) getContext()).setQuickBill(false);
        ((MainActivity) getContext()).setLastProformaID();
        ((MainActivity) getContext()).setDeliveryPlatform();
        ((MainActivity) getContext()).setExternalOrderID();
        QBApp.getInstance().setLoyaltyDiscountAdded(false);
        QBApp.getInstance().setAppointment(null);
        OrderRepository.deletePartialOrder();
        if(((MainActivity)getActivity()).getSplitFragment()!=null)
        ((MainActivity)getActivity()).getSplitFragment().onResume();
        if(((MainActivity) getActivity()).isFineDine())
        {
            ((MainActivity) getActivity()).refreshOnGoingOrder();
            ((MainActivity) getActivity()).getBookTableFragment().fetchAndRefreshTables();
        }
        ((MainActivity) getActivity()).clearCartValues();
        ((MainActivity) getActivity()).removeBarcode();
        ((MainActivity) getActivity()).removeFixedPriceFragment();
        rlSuccessOrder.setVisibility(View.VISIBLE);
        if(AppPreferences.getEnablePunjabMunciple()&&AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu"))
            fetchReceiptDetails(false,true);
        showSuccessView();
        // orderPayments is cleared only after showSuccessView. That view reads the order's own
        // payment list, not this one.
        orderPayments.clear();
        rlSuccessOrder.setVisibility(View.VISIBLE);
        SunmiSecondScreenManager.with(getActivity()).clearScreen();

    }

    /**
     * Derives one status from every entry in orderPayments. A credit entry makes it UNPAID, or
     * turns PAID into PARTIALLY_PAID. Any other type makes it PAID, or turns UNPAID into
     * PARTIALLY_PAID. For example, [CASH, CREDIT] gives PAID and then PARTIALLY_PAID, while
     * [CREDIT, CREDIT] stays UNPAID. An empty list returns "".
     */
    public String getPaymentStatus() {
        String paymentStatus = "";
        for (OrderPayment payment : orderPayments) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase("") || (!paymentStatus.equalsIgnoreCase("PARTIALLY_PAID") && !paymentStatus.equalsIgnoreCase("PAID"))) {
                    paymentStatus = "UNPAID";
                } else if (paymentStatus.equalsIgnoreCase("PAID")) {
                    paymentStatus = "PARTIALLY_PAID";
                }
                // amountDue is overwritten, not summed, so it ends as the amount of the last
                // credit entry in the list.
                amountDue = payment.getAmount();
            } else {
                if (!payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    if (paymentStatus.equalsIgnoreCase("")) {
                        paymentStatus = "PAID";
                    } else if (paymentStatus.equalsIgnoreCase("UNPAID")) {
                        paymentStatus = "PARTIALLY_PAID";
                    }
                }
            }
        }
        return paymentStatus;
    }


    private void showSuccessView() {
        // The total is rounded to ROUNDING_NUMBER and then formatted for the current country code.
        tvSuccessTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvOrderID.setText("#" + order.getOrderID());
        // Open the cash drawer for fine-dine orders paid with cash
        if(getActivity() instanceof MainActivity)
        {
            if(((MainActivity)getActivity()).isFineDine())
            {
                // The cash drawer opens only for fine-dine orders that include at least one cash
                // payment.
                if(order.getPaymentList().stream()
                        .anyMatch(payment ->isCashPayment(payment)))
                {
                    new CashDrawerOpener(getContext()).openCashBox();
                }

            }

        }
        if(AppPreferences.getEnablePunjabMunciple()&&AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu"))
            textViewViewReceiptDetails.setVisibility(View.VISIBLE);


        // Matches the device model name exactly, ignoring case. The payable amount is sent through
        // requestToCustomer, and customerRequestSent is set before the send.
        if(CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("paymentSuccessAmount",order.getPayableAmount());
            customerRequestSent = true;
            QBApp.getInstance().requestToCustomer(jsonObject,"8004",false,false);
        }

    }

    private static boolean isCashPayment(OrderPayment payment) {

        return payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH");
    }

    /**
     * Deducts the payment from payableAmount and switches the screen between "pick another payment
     * type" and "confirm". For example, 500 payable and a 200 payment leaves 300, so the payment
     * types stay visible.
     */
    private void applyPayment(OrderPayment payment) {
        orderPayments.add(currentPayment);
        updatePaymentViews();
        payableAmount -= payment.getAmount();
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));

        // Only an exact zero remainder hides the payment types and shows the confirm button. Any
        // other value keeps the payment-entry layout.
        if (payableAmount == 0) {
            isPaymentInProgress = true;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            tvPrintBill.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPaymentInProgress = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            // The print-bill option appears only for fine-dine orders that are not online orders.
            if (((MainActivity) getActivity()).isFineDine()&&!((MainActivity) getActivity()).isOnLineOrder()) {
                tvPrintBill.setVisibility(View.VISIBLE);
            }
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvEwayBill.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(AppPreferences.isEnableMySquare()?View.VISIBLE:View.VISIBLE);
        }
        setNearestNumber(payableAmount);
    }


    private void showBillingUserDialog() {
        final View dialogView = layoutInflater.inflate(R.layout.product_sort_filter, null);
        final Dialog filterDialog = new Dialog(requireContext(), R.style.AppTheme_Dialog_NoFloating);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.setContentView(dialogView);
        filterDialog.show();
        TextView title = dialogView.findViewById(R.id.filter_header);
        ListView listView = dialogView.findViewById(R.id.sorting_list);
        title.setText(getString(R.string.select_billing_user));
        List<Employee> users = EmployeeStore.getEmployeeList();
        final List<String> userNames = CommonUtils.getEmployeeNamesAll(users);
        List<String> displayNames = CommonUtils.getEmployeeNames(users);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.default_list_item, displayNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // displayNames and userNames are both built from the same employee list, so the
                // same position must refer to the same employee in each. The shown name and the
                // stored billingUserName rely on that.
                tvBillingUser.setText(displayNames.get(position));
                billingUserName = userNames.get(position);
                filterDialog.dismiss();
                hideKeyBoard();
            }
        });

        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the soft keyboard on every dismiss, including ones that happen without a
                // selection.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });

        if(getResources().getBoolean(R.bool.isTabLayout))
            filterDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(filterDialog,getActivity(),0.6));
    }

    @BindView(R.id.payment_container)
    ConstraintLayout paymentContainer;
    private String paynearDeviceAddress;
    String pendingReference;

    @Override
    public boolean onBackClick() {
        // Consumes the back press only while the payment process sheet is showing, and hides the
        // sheet. The isAdded and isRemoving checks keep the bound views from being touched after
        // the fragment is detached.
        if (isAdded() && !isRemoving() && rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
            rlPaymentProcessSheet.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Builds a bottom dialog listing the order types allowed by the current settings. A tap sets
     * the order type, closes the dialog and hides the keyboard.
     */
    private void showOrderTypeDialog() {
        final View sortView = layoutInflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(sortView);
        dialog.show();
        TextView filterHeader = (TextView) sortView.findViewById(R.id.filter_header);
        ListView sortingList = (ListView) sortView.findViewById(R.id.sorting_list);

        filterHeader.setText(getString(R.string.select_order_type));
        final List<String> orderTypes = new ArrayList<>();
        // Audit replaces every other order type when stock audit is on and the employee holds
        // ENABLE_AUDIT_BILL. MySquare offers no third party option, food industry adds it, and all
        // other industries leave out dine in.
        if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", employee)) {
            orderTypes.add("Audit");
        } else {
            if (AppPreferences.isEnableMySquare()) {
                orderTypes.add(getString(R.string.dine_in));
                orderTypes.add(getString(R.string.takeaway));
                orderTypes.add(getString(R.string.home_delivery));
            } else if (CommonUtils.isIndustryFood()) {
                orderTypes.add(getString(R.string.dine_in));
                orderTypes.add(getString(R.string.takeaway));
                orderTypes.add(getString(R.string.home_delivery));
                orderTypes.add(getString(R.string.third_party));
            } else {
                orderTypes.add(getString(R.string.takeaway));
                orderTypes.add(getString(R.string.home_delivery));
                orderTypes.add(getString(R.string.third_party));
            }
        }
        sortingList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.default_list_item, orderTypes));
        sortingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // With MySquare, home delivery is set only when the first selected customer has a
                // non-empty first address line. Otherwise the customer screen opens, and the order
                // type text stays as it was.
                if (AppPreferences.isEnableMySquare()) {
                    if (orderTypes.get(position).equalsIgnoreCase(getString(R.string.home_delivery))) {
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp
                                .getInstance().getCustomerList().get(0).getAddressList().size() > 0 && !StringUtils.isEmpty
                                (QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1())) {
                            tvOrderType.setText(orderTypes.get(position));
                        } else {
                            // isProcessing becomes true only when a customer already exists, and
                            // it is passed to the customer screen.
                            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                                isProcessing = true;
                            }
                            ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(isProcessing, false, null,
                                    null, true);
                        }
                        dialog.dismiss();
                        hideKeyBoard();
                    } else {
                        tvOrderType.setText(orderTypes.get(position));
                        dialog.dismiss();
                        hideKeyBoard();
                    }
                } else {
                    tvOrderType.setText(orderTypes.get(position));
                    dialog.dismiss();
                    hideKeyBoard();
                }
            }
        });

        // Hides the soft keyboard from whichever view holds focus when the dialog closes, however
        // it was closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // On tablet layouts the dialog is resized to the right side with a 0.6 factor.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
    }

    /**
     * Shows the removed payment amount in a custom layout, and keeps the payment in
     * currentPayment. The default snackbar text is hidden and the custom view is inserted at index
     * 0.
     */
    private void showRemovedPaymentSnackbar(final OrderPayment payment) {
        dismissSnackbars();
        this.currentPayment = payment;
        this.errorSnackbar = Snackbar.make(paymentContainer, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) errorSnackbar.getView();
        TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);
        View snackView = layoutInflater.inflate(R.layout.custom_payment_snackbar, null);
        // The undo row is hidden in this snackbar.
        snackView.findViewById(R.id.ll_undo_payment).setVisibility(View.GONE);
        snackView.findViewById(R.id.ll_undo_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppPreferences.getEnableGSTValidation()) {
                    tvEwayBill.setVisibility(View.GONE);
                }
                applyPayment(payment);
                errorSnackbar.dismiss();
            }
        });
        TextView tex2 = (TextView) snackView.findViewById(R.id.tv_removed_payment_amount);
        tex2.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER),
                QBApp.countryCode));
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.addView(snackView, 0);
        // This overrides LENGTH_LONG, so the snackbar stays for 8 seconds.
        errorSnackbar.setDuration(8000);
        errorSnackbar.show();
    }

    /**
     * Reuses the payment snackbar layout, relabelled as an add customer action with the amount
     * hidden, and shows it for 3 seconds.
     */
    private void showAddCustomerSnackbar(final boolean forHomeDelivery) {
        dismissSnackbars();
        this.snackbar = Snackbar.make(paymentContainer, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);
        View snackView = layoutInflater.inflate(R.layout.custom_payment_snackbar, null);
        TextView txtRemovdPayment = (TextView) snackView.findViewById(R.id.removed_label);
        txtRemovdPayment.setText(getString(R.string.add_customer));
        TextView tvUndo = (TextView) snackView.findViewById(R.id.tv_undo);
        tvUndo.setText(getString(R.string.add_customer));
        ImageView ivUndo = (ImageView) snackView.findViewById(R.id.iv_undo);
        ivUndo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_user_plus));
        TextView tex2 = (TextView) snackView.findViewById(R.id.tv_removed_payment_amount);
        tex2.setVisibility(View.GONE);

        snackView.findViewById(R.id.ll_undo_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSnackbars();
                // For MySquare home delivery this opens the customer screen directly. In every
                // other case the customer change check runs on the thread pool.
                if (AppPreferences.isEnableMySquare() && forHomeDelivery) {
                    if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                        isProcessing = true;
                    }
                    ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(isProcessing, false, null,
                            null, true);
                } else {
                    new CustomerChangeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        snackbarLayout.setPadding(0, 0, 0, 0);

        snackbarLayout.addView(snackView, 0);
        snackbar.setDuration(3000);
        snackbar.show();
    }

    /**
     * remarkList must already be loaded. A selected remark is added to it only once, by equals.
     * The order remark is updated only when an order exists.
     */
    @Override
    public void onRemarksSelection(Remark remark) {
        if (!remarkList.contains(remark)) {
            remarkList.add(remark);
        }
        tvSelectedRemarks.setText(remark.getRemark());
        if (order != null) {
            order.setOrderRemarks(remark.getRemark());
        }
    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isWallet) {
        if (!isWallet) {
            tvCardType.setText(cardType);
        } else {
            tvWalletType.setError(null);
            tvWalletType.setText(cardType);
        }
    }

    public void setVoucherCode(String voucherCode) {
        etVoucher.setText(voucherCode);
    }

    /**
     * Sends the typed voucher code for server validation, and the reply comes back through
     * taskCompleted. The amount sent is grossBill, the whole bill, while the applied value is
     * later capped to payableAmount. The order ID is the next one to be generated, not a saved
     * order. The phone is sent only when a customer is selected. Any exception is only logged, and
     * no request is sent.
     */
    private void validateVoucher() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeID", ((MainActivity) getActivity()).getStoreInfo().getStoreID());
            jsonObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
            jsonObject.put("voucherCode", etVoucher.getText().toString());
            jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());
            jsonObject.put("orderID", CommonUtils.generateNextOrderID(getActivity()));
            jsonObject.put("amount", grossBill);
            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
                jsonObject.put("phone", QBApp.getInstance().getCustomerList().get(0).getPhone());
            }

            // Both maps use the key "Order" so the task can match this URL with this body.
            HashMap<String, String> urlMap = new HashMap<>();
            urlMap.put("Order", ApiUrls.getVoucherValidateUrl());

            HashMap<String, String> postParamsMap = new HashMap<>();
            postParamsMap.put("Order", jsonObject.toString());

            new PostDataAsyncTask(getActivity(), this, getString(R.string.validating_voucher),
                    true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlMap, postParamsMap);
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Handles the voucher validation reply. A 404 is shown as a lost connection and a 500 as a
     * general error. A 422 from the voucher URL carries a body whose "status" of "false" comes
     * with a "message" that is shown as is. Any other reply goes to the success branch, which acts
     * only on a valid response from the voucher URL.
     */
    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> responseMap, String requestUrl) {
        try {
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 500) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }
            if (ErrorHelper.getStatusCode(responseMap) == 422) {
                if (requestUrl.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                            CommonUtils.showToast(getActivity(), jsonObject.getString("message"));
                        }
                    }
                }
            } else {
                if (ErrorHelper.isResponseValid(responseMap)) {
                    if (requestUrl.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                        JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                        if (jsonObject.has("status")) {
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                CommonUtils.showToast("Voucher applied successfully");
                                double voucherAmount = jsonObject.getDouble("amount");
                                // The voucher never pays more than is still payable. For example,
                                // a voucher worth 500 against 320 payable enters 320.
                                if (voucherAmount > payableAmount) {
                                    voucherAmount = payableAmount;
                                }
                                // The amount field must be filled before collectPaymentDetails
                                // runs, because that step reads it. The voucher field is cleared
                                // only afterwards. Double concatenation writes the value with a
                                // decimal part, for example "320.0".
                                etAmount.setText(voucherAmount + "");
                                collectPaymentDetails();
                                etVoucher.getText().clear();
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

    /**
     * Starts a Rennetix card or cash transaction only after fine location is granted. If the
     * permission is denied, nothing starts and the controls stay enabled.
     */
    public void payThroughRennetix(final double amount, final boolean isCash) {
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new
                 MultiplePermissionsListener() {
             @Override
             public void onPermissionsChecked(MultiplePermissionsReport report) {
                 if (report.areAllPermissionsGranted()) {
                     // The accept and cross controls are disabled while the transaction runs, so a
                     // second one cannot be started from this screen.
                     paymentProgressBar.setVisibility(View.VISIBLE);
                     tvAcceptAmount.setEnabled(false);
                     ivAmountViewCross.setEnabled(false);
                     RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
                     tvProcessing.setText(R.string.transaction);
                     // Phone and email stay empty when no customer is selected.
                     String phoneNo = "";
                     String emailId = "";
                     if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                         phoneNo = QBApp.getInstance().getCustomerList().get(0).getPhone();
                         emailId = QBApp.getInstance().getCustomerList().get(0).getEmail();
                     }
                     if (isCash) {
                         rennetixPaymentManager.startCashTransaction(getActivity(), (FrameLayout) rootView.findViewById(R.id
                                         .frameContainer),
                                 CommonUtils.generateNextOrderID(getActivity()), AppPreferences.getRennetixUserName
                                         (getActivity()), amount, emailId, phoneNo);
                     } else {
                         rennetixPaymentManager.startProcess(getActivity(), (FrameLayout) rootView.findViewById(R.id
                                         .frameContainer),
                                 CommonUtils.generateNextOrderID(getActivity()), AppPreferences.getRennetixUserName
                                         (getActivity()), amount, emailId, phoneNo);
                     }
                 }
             }

             @Override
             public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken
                     token) {
                 // Continues the permission request without showing a rationale.
                 token.continuePermissionRequest();
             }
         })
                .

                        check();
    }

    /**
     * Newland N910 terminals record a payment entry of type 1 with no Bluetooth step. The model
     * match is case-sensitive. Other devices need a bonded Bluetooth device whose name starts with
     * "Paynear" or "MPOS", and only then is a type 2 entry added.
     */
    public void makePaymentWithPaynear(String referenceNo, double cardAmount) {
        {

            //check device is newland or other
            if (!CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    CommonUtils.showToastLong(getActivity(), "Bluetooth is not supported in this device");
                } else {
                    // This asks to turn Bluetooth on even when it is already on. The search below
                    // runs at once, without waiting for the result of request code 1, and looks
                    // only at devices that are already paired.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
                if (bluetoothAdapter != null) {
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    // Pick the first paired card reader
                    for (BluetoothDevice device : pairedDevices) {
                        String deviceName = device.getName();
                        if (deviceName.startsWith("Paynear") || deviceName.startsWith("MPOS")) {
                            paynearDeviceAddress = device.getAddress();
                            // MAC address
                            break;
                        }
                    }
                    if (paynearDeviceAddress != null && paynearDeviceAddress.length() > 0) {
                        addPaymentEntry(2, referenceNo, cardAmount);
                    }
                }
            } else {
                addPaymentEntry(1, referenceNo, cardAmount);
            }

        }
    }
    public static int PAYMENT_REQUEST_CODE = 7001;

    String referenceNo;

    @BindView(R.id.tv_delivery_item_label)
    TextView tvDeliveryItemsLabel;

    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;


    public void setData(ResultData result) {
            setProgressVisible(false);

        // A null result means nothing completed. The controls are re-enabled and the retry count
        // is cleared.
        if (result == null) {
            tvProcessing.setText("");
            paymentProgressBar.setVisibility(View.GONE);
            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);
            retryCount = 0;
        } else {
            //handle transaction completion
            if(result.getResult()) {
                // transType decides the flow. BHARAT_QR shows a QR code and starts polling,
                // UPI_COLLECT shows a collect dialog, and the status types finish or retry. Any
                // other type goes to the general completion path.
                try {
                    JSONObject json = new JSONObject(result.getTransactionData());
                    String transactionType = json.getString("transType");
                    if(transactionType.equals("BHARAT_QR"))
                    {
                        String transactionId = result.getTransactionId();
                        String time = CommonUtils.getCurrentDate();
                        // The order is recorded as partially paid before the QR is shown, so a
                        // reference exists while the payment is still pending.
                        putPartiallyPaidOrder(transactionId,false,cashAmount,"", json.getString("message"));
                        Bitmap img = CommonUtils.StringToBitMap(json.getString("message"));
                        // poll the QR status every 10 seconds
                        handler2.postDelayed(pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The runnable re-posts itself before checking, so the QR
                                        // status is polled every 10 s until
                                        // removeCallbacks(pendingRunnable) stops it, either on
                                        // cancel or on a successful status.
                                        handler2.postDelayed(pendingRunnable,10000);
                                        RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                        qbManager.checkQrStatus(getActivity(),transactionId, String.valueOf(cashAmount), time);
                                    }
                                }, 10000);
                        cancelDialog = GenericDialog.qrDialog(getContext(), img, new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                setProgressVisible(true);
                                confirmDialog = dialog;
                                RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                qbManager.checkQrStatus(getActivity(),transactionId, String.valueOf(cashAmount),time);


                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                // Stops the 10 s polling. Without this the status check keeps
                                // running after the QR dialog is closed.
                                handler2.removeCallbacks(pendingRunnable);
                                layoutMachineCardPayment.setVisibility(View.GONE);
                                layoutCardDetails.setVisibility(View.GONE);
                                tvAcceptAmount.setEnabled(true);
                            }
                        });
                        // Returns early so the general completion path below does not treat the QR
                        // request itself as a finished payment.
                        return;
                    }
                    else if(transactionType.equals("UPI_COLLECT"))
                    {
                        String transactionId  = json.getString("transactionId");
                        // The order is recorded with the entered UPI id before the collect dialog
                        // opens.
                        putPartiallyPaidOrder(transactionId,false,cashAmount,etUpi.getText().toString(),"");
                        GenericDialog.upiDialog(getContext(), etUpi.getText().toString(), String.valueOf(cashAmount), new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                setProgressVisible(true);
                                confirmDialog = dialog;

                                RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                qbManager.checkUpiStatus(getActivity(),transactionId);


                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });


                        return;
                    }
                    else if(transactionType.equals("UPI_TXN_STATUS") || transactionType.equals("BHARAT_QR_CHECK_STATUS"))
                    {

                        // Every status response counts as a try, whether or not it reports
                        // success.
                        retryCount++;
                        tvAcceptAmount.setEnabled(true);
                        json.getString("message");

                        if(json.getString("result").equalsIgnoreCase("success")) {


                            if(confirmDialog!=null)
                                confirmDialog.dismiss();
                            if(cancelDialog!=null)
                                cancelDialog.dismiss();

                            handler2.removeCallbacks(pendingRunnable);

                            if(transactionType.equals("BHARAT_QR_CHECK_STATUS"))
                            {

                                handler2.removeCallbacks(pendingRunnable);
                                // The receipt is requested only when the status response includes
                                // transactionID, and the accept button stays disabled while it
                                // loads.
                                if(json.has("transactionID")) {
                                    String transactionId = json.getString("transactionID");
                                    tvAcceptAmount.setEnabled(false);
                                    RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                    qbManager.getReceiptData(getActivity(), transactionId);
                                }
                            }else if(transactionType.equals("UPI_TXN_STATUS")) {

                                String transactionId = json.getString("transactionId");

                                setAmountDetails(cashAmount, "", transactionType, transactionId, "", "", "","","",false,false,"",false,"",
                                        false
                                        );
                            }


                        }
                        // The check is for exactly 3, so only the third status response updates
                        // the cancel dialog's button. retryCount is reset only by a null result or
                        // a successful completion further down.
                        if(retryCount ==3)
                        {
                            if(cancelDialog!=null)
                                GenericDialog.updateButtonStatus(cancelDialog);
                        }
                        return;
                    }

                }catch (JSONException e)
                {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }




            }
            // The new thread only posts a task. The view updates inside it run on
            // backgroundHandler's looper, not on this thread.
            Runnable background = new Runnable() {

                public void run() {

                    backgroundHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            paymentProgressBar.setVisibility(View.GONE);
                            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);

                            if (result.getResult()) {
                                retryCount=0;
                                tvProcessing.setText("Transaction Successfully Completed");

                                try {
                                    JSONObject json = new JSONObject(result.getTransactionData());
                                    String transactionType = json.getString("transType");
                                    // Status responses are normally handled above. This return
                                    // also keeps them out of setAmountDetails if they reach this
                                    // path after a parse error.
                                    if(transactionType.equalsIgnoreCase("BHARAT_QR_CHECK_STATUS") || transactionType.equalsIgnoreCase("UPI_TXN_STATUS") )
                                        return;

                                    // Any missing key falls back to "", false or 0, so a partial
                                    // response still reaches setAmountDetails.
                                    String refNo = json.has("transactionId") ? json.getString("transactionId") : "";
                                    String armn       = json.has("retrievalReferenceNumber") ? json.getString("retrievalReferenceNumber") :"";
                                    String appCode = json.has("cardNumber") ? json.getString("cardNumber") :"";

                                    String cardtype = json.has("cardType") ? json.getString("cardType") :"";
                                    String retNo      = json.has("approvalCode") ? json.getString("approvalCode") :"";
                                    String payMethod   = json.has("transactionMode") ? json.getString("transactionMode") : "";
                                    String bankName    = json.has("acquirerName") ? json.getString("acquirerName") :"";

                                    boolean signatureRequired = json.has("isSignatureRequired") ? json.getBoolean("isSignatureRequired") : false;
                                    boolean isPinVerified = json.has("isPinVerified") ? json.getBoolean("isPinVerified") : false;
                                    double paymentAmount = json.has("amount") ? json.getDouble("amount") : 0;
                                    String tgTransactionId = json.has("tgTransactionID") ? json.getString("tgTransactionID") :"";

                                    // The merchant and terminal ids are saved whenever the
                                    // response includes them, and they overwrite earlier values.
                                    if(json.has("merchantId"))
                                        AppPreferences.setRennetixMID(json.getString("merchantId"));
                                    if(json.has("terminalId"))
                                        AppPreferences.setRennetixTID(json.getString("terminalId"));


                                    // If amount is missing or 0, the amount typed in etAmount is
                                    // used instead.
                                    if(paymentAmount==0)
                                        paymentAmount = StringUtils.parseDouble(etAmount.getText().toString());

                                    tvProcessing.setText("");
                                    setAmountDetails(paymentAmount, armn, cardtype, refNo, appCode, payMethod, "", bankName, retNo, isPinVerified, signatureRequired, tgTransactionId, false,"",
                                            false
                                            );



                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception",e.getMessage());
                                }
                            } else {
                                // A failed result also counts toward retryCount and updates the
                                // cancel dialog's button.
                                retryCount++;
                                if(cancelDialog!=null)
                                    GenericDialog.updateButtonStatus(cancelDialog);

                                if (result.getReason() != null) {
                                    tvProcessing.setText(result.getReason());
                                    CommonUtils.showToast(result.getReason());
                                } else {
                                    CommonUtils.showToast(result.getReason());
                                    tvProcessing.setText(R.string.transaction_declined);
                                }

                            }
                        }
                    });

                }
            };
            new Thread(background).start();
        }

    }

    /**
     * The message is shown through the same posting pattern as setData, via backgroundHandler.
     */
    public void setCommand(String message) {

        Runnable background = new Runnable() {

            public void run() {

                backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvProcessing.setVisibility(View.VISIBLE);
                        tvProcessing.setText(message);
                    }
                });

            }
        };
        new Thread(background).start();
    }

    /**
     * getActivity() and getView() are null once the fragment is detached, so nothing is done
     * unless both are available.
     */
    public void hideKeyBoard() {
        if (isAdded() && getView()!=null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    public void updatePineLabsCardPayments(double cashAmount,String refNo,String cardType,String orderNumber,String armn,String appCode,String payMethod,String bankName,String tgTransactionId)
    {
        setAmountDetails(cashAmount,armn, cardType, appCode, refNo,  "", orderNumber, payMethod, bankName,false,false,"",false,tgTransactionId,false);
    }

    public void MakePinelabPayment(String orderNumber, double cashAmount, String transactionType) {

        try {
            // When the BSES municipal type is enabled, the first BSES attribute replaces the order
            // number as the billing reference, so that list must not be empty.
            if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) {
                orderNumber = ((MainActivity)getActivity()).getBsesAttributeList().get(0);
            }
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            requestdata.put("TransactionType",transactionType);
            requestdata.put("BillingRefNo",orderNumber); //Order Number
            // The amount is sent multiplied by 100 as a whole number. For example, 125.50 is sent
            // as 12550.
            requestdata.put("PaymentAmount",Math.round(cashAmount * 100));
            parent.put("Detail",requestdata);

            ApiLogger apiLogger = ApiLogger.INSTANCE;

            apiLogger.printData("Pine Lab Payment Request", parent.toString());
            data.putString(QBApp.masterAppRequest, parent.toString());
            msg.setData(data);
            // The accept button is disabled before sending. The reply is delivered to the
            // PineLabResponseHandler set as replyTo.
            tvAcceptAmount.setEnabled(false);


            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;

            // Any exception, including a failed send, is only logged.
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public void MakePinelabUPIPayment(String orderNumber, double cashAmount, boolean isBharatQR) {
        String billingRefNo = orderNumber;
        try {
            if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) {
                billingRefNo = ((MainActivity)getActivity()).getBsesAttributeList().get(0);
            }
            // The billing reference actually sent is kept in pendingReference.
            pendingReference = billingRefNo;
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            // isBharatQR selects type "5123", otherwise "5120".
            requestdata.put("TransactionType",isBharatQR ?"5123" : "5120");
            requestdata.put("BillingRefNo",billingRefNo); //Order Number
            requestdata.put("PaymentAmount",Math.round(cashAmount * 100));
            parent.put("Detail",requestdata);
            // The order is recorded as partially paid, tagged "BQR" or "UPI", before the request
            // is sent.
            putPartiallyPaidOrder(billingRefNo,true,cashAmount,isBharatQR ? "BQR" : "UPI","");
            data.putString(QBApp.masterAppRequest, parent.toString());
            msg.setData(data);
            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;



            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }



    /**
     * Unlike the card and UPI requests, the order number is sent unchanged here, with no BSES
     * override.
     */
    public void MakePinelabEMIPayment(String orderNumber, double cashAmount, String transactionType) {

        try {
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            requestdata.put("TransactionType",transactionType);
            requestdata.put("BillingRefNo",orderNumber); //Order Number
            requestdata.put("PaymentAmount",Math.round(cashAmount * 100));
            parent.put("Detail",requestdata);

            data.putString(QBApp.masterAppRequest, parent.toString());
            msg.setData(data);
            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;

            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    public void PinelabPaymentStatus(String orderNumber, double cashAmount) {

        try {
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            // This request always uses the fixed type "5122" with the given reference and amount.
            requestdata.put("TransactionType","5122");
            requestdata.put("BillingRefNo",orderNumber); //Order Number
            requestdata.put("PaymentAmount",Math.round(cashAmount * 100));
            parent.put("Detail",requestdata);

            data.putString(QBApp.masterAppRequest, parent.toString());
            msg.setData(data);
            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;

            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void setDeliveryDetails(List<OrderItem> orderItemList,String deliveryDate)
    {
        // Only the first customer and that customer's first address are used. If either is
        // missing, the views stay unchanged. orderItemList must be non-null.
        if(QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            Customer customer = QBApp.getInstance().getCustomerList().get(0);
            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                CustomerAddress address = customer.getAddressList().get(0);
                tvDeliveryAddress.setText(formatAddress(address));
                tvDeliveryItemsLabel.setText("Delivering " + orderItemList.size() + " Items on " + deliveryDate);
                ivEditDeliveryItems.setVisibility(View.VISIBLE);
                ivRemoveDeliveryItems.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Non-empty parts are joined with ", " and the pin code is added with "-". For example, "12
     * Main St", "", "Pune", "MH", "India", "411001" gives "12 Main St, Pune, MH, India-411001". A
     * null address gives "".
     */
    private String formatAddress(CustomerAddress address)
    {
        String addressString = "";
        if(address != null)
        {
            if(!StringUtils.isEmpty(address.getAddressLine1()))
                addressString +=  address.getAddressLine1();
            if(!StringUtils.isEmpty(address.getAddressLine2()))
                addressString += ", " + address.getAddressLine2();
            if(!StringUtils.isEmpty(address.getCity()))
                addressString +=  ", " + address.getCity();
            if(!StringUtils.isEmpty(address.getState()))
                addressString +=  ", " + address.getState();

            if(!StringUtils.isEmpty(address.getCountry()))
                addressString +=  ", " + address.getCountry();
            if(!StringUtils.isEmpty(address.getPinCode()))
                addressString +=  "-" + address.getPinCode();
        }
        return addressString;
    }

    /**
     * Every item is marked ORST_DELIVERED with delivery quantity 0.0. orderItems must be set
     * before this is called.
     */
    private void markItemsDelivered()
    {
        for(OrderItem orderItem : orderItems)
        {
            orderItem.setStatus("ORST_DELIVERED");
            orderItem.setDeliveryQuantity(0.0);
        }
    }

    public void removeCustomerName()
    {
        tvHeaderCustomerName.setVisibility(View.GONE);
        // The add-customer icon is hidden only for the Delhi and Uppcl municipal types. In every
        // other case it is shown.
        if(AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi")
                || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Uppcl")))
        {
            ivAddCustomer.setVisibility(View.GONE);
        }
        else
            ivAddCustomer.setVisibility(View.VISIBLE);
        // The e-way bill view is only ever shown here, never hidden.
        if(AppPreferences.getEnableGSTValidation())
        {

            tvEwayBill.setVisibility(View.VISIBLE);
        }
        tvHeaderCustomerName.setText("");
    }
    String pineLabsRoc;

    /**
     * Missing keys stay empty strings. The stan goes in the reference slot and the date in the
     * expiry slot. Malformed JSON is only logged and nothing is recorded.
     */
    public void successOnGoDeviceResponse(String successOnGoData) {
        try
        {
            JSONObject json = new JSONObject(successOnGoData);
            String cardType = "";
            String cardNumber = "";
            String stan = "";
            String txnDate = "";
            if (json.has("cardtype")) {
                cardType = json.getString("cardtype");
            }
            if (json.has("cardno")) {
                cardNumber = json.getString("cardno");
            }
            if (json.has("stan")) {
                stan = json.getString("stan");
            }

            if (json.has("date")) {
                txnDate = json.getString("date");
            }
            callbackCount++;
            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), cardNumber,
                    cardType, txnDate, "", stan, "", "", "");
        }
        catch (Exception ex){
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
 /**
  * Uses entries 1 and 2 of the list and ignores entry 0.
  */
 public void BharatQrOnGoSuccessResponse(List<String> successOnGoData) {
         try
        {
            // The counter is bumped before the list is read. A list with fewer than three entries
            // then throws after counting, and the exception is only logged.
            callbackCount++;
            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()),"", "",
                    "", successOnGoData.get(1).toString(), successOnGoData.get(2).toString(), "", "", "");

        }
        catch (Exception ex){
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Re-enables the accept button first, so it is usable again even if parsing fails.
     */
    public void ParseJSON(String response) {
        try {
            tvAcceptAmount.setEnabled(true);
            JSONObject json = new JSONObject(response);
            JSONObject responseJson = json.getJSONObject("Response");
            if (responseJson.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                JSONObject detail = json.getJSONObject("Detail");
                if (detail.has("CouponCode") && !StringUtils.isEmpty(detail.getString("CouponCode"))) {
                    // split() takes a regex and a bare "|" means alternation, so the pipe is
                    // wrapped in a character class to split on the literal character.
                    List<String> couponParts = Arrays.asList(detail.getString("CouponCode").split("[|]"));
                    // Coupon type 101 carries a bank discount followed by the remaining card amount, both in paise
                    if (couponParts != null && couponParts.size() > 0 && couponParts.get(0).equalsIgnoreCase("101")) {
                        // The code takes the discount from part 3 and the card amount from part 2.
                        // For example, "101|x|45000|5000" gives a discount of 50.0 and a card
                        // amount of 450.0. With fewer than four parts this throws, and the outer
                        // catch drops the whole response.
                        double discountAmount = StringUtils.parseDouble(couponParts.get(3)) / 100.0;
                        StringUtils.parseDouble(etAmount.getText().toString());
                        // The discount is recorded as soon as its type is found. If several types
                        // share a key, it is added once per match, and the last card match wins.
                        Iterator<PaymentTypeInfo> iterator = ((MainActivity) getActivity()).getStorePaymentTypes().iterator();
                        PaymentTypeInfo cardPaymentType = null;
                        while (iterator.hasNext()) {
                            PaymentTypeInfo paymentType = iterator.next();
                            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BANKDISCOUNT")) {
                                selectedPaymentType = paymentType;
                                setAmountDetails(discountAmount, "", "", "", "", "", "", "", "", false, false, "", false, "", false);
                            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                                cardPaymentType = paymentType;
                            }
                        }
                        // This overwrites the entered amount with the remaining card amount, so
                        // the update below records only the card share. For example, 45000 becomes
                        // "450.0".
                        etAmount.setText("" + StringUtils.parseDouble(couponParts.get(2)) / 100.0);
                        selectedPaymentType = cardPaymentType;
                    }
                }
                String cardNumber = detail.has("CardNumber") ? detail.getString("CardNumber") : "";
                String cardType = detail.has("CardType") ? detail.getString("CardType") : "";
                String expiryDate = detail.has("ExpiryDate") ? detail.getString("ExpiryDate") : "";
                String invoiceNumber = detail.has("InvoiceNumber") ? detail.getString("InvoiceNumber") : "";
                String billingRefNo = detail.has("BillingRefNo") ? detail.getString("BillingRefNo") : "";
                String acquiringBankCode = detail.has("AcquiringBankCode") ? detail.getString("AcquiringBankCode") : "";
                String approvalCode = detail.has("ApprovalCode") ? detail.getString("ApprovalCode") : "";
                if (detail.has("CouponCode")) {
                    couponCode = detail.getString("CouponCode");
                }
                if (detail.has("BatchNumber")) {
                    batchNumber = detail.getString("BatchNumber");
                }
                if (detail.has("PineLabsRoc")) {
                    pineLabsRoc = detail.getString("PineLabsRoc");
                }
                int transactionType = detail.has("TransactionType") ? detail.getInt("TransactionType") : 0;
                String transactionLogId = detail.has("PlutusTransactionLogID") ? detail.getString("PlutusTransactionLogID") : "";
                String retrievalReferenceNumber = detail.has("RetrievalReferenceNumber")
                        ? detail.getString("RetrievalReferenceNumber") : "";
                String upiReference;
                // For UPI and QR with an RRN, the amount is replaced by AmountProcessed, given in
                // paise. For example, "12000" becomes 120.0. Every other case uses the invoice
                // number as its reference.
                if (!StringUtils.isEmpty(retrievalReferenceNumber)
                        && (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")
                        || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR"))) {
                    if (detail.has("AmountProcessed")) {
                        double processedAmount = StringUtils.parseDouble(detail.getString("AmountProcessed")) / 100.0;
                        etAmount.setText("" + processedAmount);
                    }
                    upiReference = retrievalReferenceNumber;
                } else {
                    retrievalReferenceNumber = invoiceNumber;
                    upiReference = "";
                }
                // Transaction type 4507 is referenced by its Plutus log id
                String referenceNumber = transactionType != 4507 ? retrievalReferenceNumber : transactionLogId;
                // The reference is the Plutus log id for card payments, the RRN for UPI or QR, and
                // otherwise empty.
                String transactionReference = detail.has("PlutusTransactionLogID")
                        && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")
                        ? detail.getString("PlutusTransactionLogID") : upiReference;
                callbackCount++;
                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), cardNumber, cardType,
                        expiryDate, billingRefNo, referenceNumber, acquiringBankCode, approvalCode, transactionReference);
                GenericDialog.closePineLabTimeOutDialog();
                // Runs on the looper of the calling thread, so this must be called from a thread
                // that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyBoard();
                    }
                }, 500L);
            } else {
                // The value is unused, but this throws when ResponseCode is missing or not
                // numeric, which skips the dialog and the toast.
                responseJson.getInt("ResponseCode");
                // Keeps only digits and dots. For example, "1,250.50" becomes 1250.5. It is stored
                // in a field because the dialog callback reads it later.
                cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                // Shown only when no such dialog is already open, so repeated pending responses do
                // not stack dialogs.
                if (responseJson.getString("ResponseMsg").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")
                        && !GenericDialog.isPineTimeOutDialogShowing()) {
                    GenericDialog.pineLabTimeOutDialog(getContext(), String.valueOf(cashAmount),
                            new GenericDialog.DialogClick() {
                        @Override
                        public void onDone(Dialog dialog) {
                            // Queries the status with the reference kept from when the payment
                            // started.
                            PinelabPaymentStatus(pendingReference, cashAmount);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // Cancelling discards the stored partial order for this payment.
                            OrderRepository.deletePartialOrder();
                            dialog.dismiss();
                        }
                    }, selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") ? "Bharat QR Payment" : "UPI Payment",
                            responseJson.getString("ResponseMsg") + "\n Trans ID: " + pendingReference);
                }
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then.
                if (isAdded()) {
                    CommonUtils.showToast(getActivity(), responseJson.getString("ResponseMsg"));
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * Both buttons are disabled before launching so the payment cannot be started twice. The
     * result comes back to the activity, not this fragment, under request code 8001. The 1001
     * inside the bundle is a separate value read by the receiving app.
     */
    private void launchPrinterPayment(String transactionId, double amount) {
        tvAcceptAmount.setEnabled(false);
        ivAmountViewCross.setEnabled(false);
        try {
            JSONObject payload = new JSONObject();
            JSONObject bill = new JSONObject();
            JSONObject data = new JSONObject();
            payload.put("bill", bill);
            // String.valueOf(double) always keeps a decimal, so 250 is sent as "250.0".
            data.put("payable_amount",String.valueOf(amount));
            payload.put("data", data);

            Bundle innerBundle = new Bundle();
            innerBundle.putInt("requestCode", 1001);
            innerBundle.putString("action", "PAY");


            innerBundle.putString("payload", payload.toString());

            Intent call = new Intent();
            call.setAction("com.ipayprint.IminPrinterActivity");//Activity Action
            call.putExtra("data", innerBundle);
            call.setType("text/plain");

            PackageManager packageManager = getActivity().getPackageManager();
            if (packageManager != null) {
                getActivity().startActivityForResult(call, 8001);
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * The ROC number goes in the billing-reference slot and batchreturnval in the reference slot.
     */
    public void updateEzetap(boolean success, String batchnumber, String rocnumber, String batchreturnval) {
        if (success) {
            callbackCount++;
            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()),"", "",
                    "", rocnumber, batchreturnval, "", "", "");
        } else {
            CommonUtils.showToast(getActivity(), "Transaction cancelled");
        }
    }

    /**
     * Only RESULT_OK with data is read. The amount comes from the cashAmount field, not from
     * etAmount. Failures are shown in tvProcessing and nothing is recorded.
     */
    public void handleMswipeData(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {

            Bundle responseBundle = data.getExtras();

            CardSaleResponseData cardSaleResponseData = (CardSaleResponseData) responseBundle.getSerializable("CARD_DATA");

            if (cardSaleResponseData != null) {

                if (cardSaleResponseData.getResponseStatus()) {
                    String rrno = cardSaleResponseData.getRRNO();
                    // The auth code is passed in the batch-number position.
                    String batchno = cardSaleResponseData.getAuthCode();
                    setAmountDetails(cashAmount, batchno, "", rrno, cardSaleResponseData.getLast4Digits(),
                            cardSaleResponseData.getCardHolderName(), cardSaleResponseData.getExpiryDate()
                            , "", "", false, false, "", false, "", false);
                } else {
                    CommonUtils.showToast(cardSaleResponseData.getResponseFailureReason());
                    tvProcessing.setText("Error: " + cardSaleResponseData.getResponseFailureReason());

                }
            } else {
                tvProcessing.setText("Error: " + "Unable to Process th transaction");

            }
        } else {
            tvProcessing.setText("Error: " + "Unable to Process th transaction");

        }
    }

    /**
     * Online orders are never persisted here. Any earlier partial order is deleted first, so at
     * most one is stored. An exception after the delete leaves none stored.
     */
    public void putPartiallyPaidOrder(String transactionId, boolean  pielabCloud, double pinelabAmount,String userName,String status) {
        try {
            if (((MainActivity) getActivity()).isOnLineOrder()) {
                return;
            }
            OrderRepository.deletePartialOrder();
            Order order = new Order();
            order.setProductsList(orderItems);
            order.setPaymentList(orderPayments);
            order.setCustomerList(QBApp.getInstance().getCustomerList());
            order.setOpenBill(QBApp.getInstance().getOpenBill());
            order.setPINumber(((MainActivity) getActivity()).getLastProformaID());
            order.setOnlineOrder(((MainActivity) getActivity()).isOnLineOrder());
            if (pielabCloud) {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
                    // Needs at least six consumer-detail entries, in this fixed order.
                    order.setConsumerNumber(((MainActivity) getActivity()).pendingIds.get(0));
                    order.setUPPCLBillID(((MainActivity) getActivity()).pendingIds.get(1));
                    order.setConnectionType(((MainActivity) getActivity()).pendingIds.get(2));
                    order.setUppclDiscom(((MainActivity) getActivity()).pendingIds.get(3));
                    order.setUppclDivisionName(((MainActivity) getActivity()).pendingIds.get(4));
                    order.setUppclConsumnerName(((MainActivity) getActivity()).pendingIds.get(5));
                    order.setBatchID(employee.getPhotoLocation());
                }
                order.setPineLabTransactionID(transactionId);
                order.setPielabCloud(pielabCloud);
                order.setPinelabAmount(pinelabAmount);
            }
            // Requires a selected payment type. Without one this throws and nothing is stored.
            order.setPaymentTerminal(selectedPaymentType.getKey());
            order.setPineLabTransactionID(transactionId);
            order.setPinelabAmount(pinelabAmount);
            order.setUserName(userName);
            order.setStatus(status);
            order.setOrderCreationTimeLocal(CommonUtils.getCurrentDate());
            order.setSamvat(CommonUtils.getNepalDate());
            OrderRepository.storePartialOrder(GsonFactory.getGson().toJson(order));
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Variant for EPOS terminals. It does not skip online orders, and it falls back to the stored
     * terminal preference when no type is selected.
     */
    public void putPartiallyPaidOrder(String transactionId, int eposTxnType, int eposBankCode, double pinelabAmount) {
        try {
            OrderRepository.deletePartialOrder();
            Order order = new Order();
            order.setProductsList(orderItems);
            order.setPaymentList(orderPayments);
            order.setCustomerList(QBApp.getInstance().getCustomerList());
            order.setOpenBill(QBApp.getInstance().getOpenBill());
            order.setPaymentTerminal(selectedPaymentType != null ? selectedPaymentType.getKey() : AppPreferences.getPaymentTerminal(QBApp.getInstance()));
            order.setPineLabTransactionID(transactionId);
            order.setPinelabAmount(pinelabAmount);
            order.setEposTxnType(eposTxnType);
            order.setEposBankCode(eposBankCode);
            OrderRepository.storePartialOrder(GsonFactory.getGson().toJson(order));
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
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

                                                showPaymentSuccessDialog(status);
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
    @BindView(R.id.layout_upi_processing)
    RelativeLayout layoutUpiProcessing;
    @BindView(R.id.upi_processing_text)
    TextView upiProcessingText;
    @BindView(R.id.upi_circular_progress)
    ProgressBar upiProgressBar;
    String strResult;

    /**
     * The key match ignores case and the first match wins. If no type matches or the lookup
     * throws, selectedPaymentType keeps its previous value.
     */
    public void getSelectedAccountType(String clickedKey) {
        try {
            List<PaymentTypeInfo> types = PaymentTypeDao.getAllPaymentTypes();
            for (PaymentTypeInfo info : types) {
                if (info.getKey().equalsIgnoreCase(clickedKey)) {
                    selectedPaymentType = info;
                    break;
                }
            }
        } catch (Exception ignored) {
            ErrorHelper.LogD("Exception", ignored.getMessage());
        }
    }

    /**
     * This numbers items 1..n in list order; for example, three items get sub IDs 1, 2 and 3. The
     * order's billing user is copied onto each item unless the per-product billing user setting is
     * on.
     */
    public void setSubID(List<OrderItem> items) {
        int counter = 1;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setOrderSubID(counter);
            if (!AppPreferences.getShowBillingUserOnProduct(getActivity()))
                items.get(i).setBillingUsername(order.getBillingUsername());
            counter++;
        }
    }

    /**
     * This scans a new card; only the card response is acted on, by handleMySquareCardResponse.
     */
    public void makeMySquarePay() {
        MySquarePay.with(getActivity()).setCardNumber("")
                .scanNewCard().setVoidOperation(false)
                .setPaymentListener(new MySquarePay.PaymentListener() {
                    @Override
                    public void onCardResponse(CardDetails cardDetails) {
                        handleMySquareCardResponse(cardDetails);
                    }

                    @Override
                    public void onUpdateCard(boolean update, double newValue) {

                    }

                    @Override
                    public void setQueueNumber(int queueNumber) {

                    }
                });
    }

    public void handleMySquareCardResponse(CardDetails details) {
        // If no payment type has been selected, the card response is ignored without any message.
        if (selectedPaymentType != null) {
            if (details.getCardType().equalsIgnoreCase("1")) {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_MYSQUARE") && etAmount != null) {
                    // The regex keeps only characters from '.' to '9' (digits, '.' and '/'),
                    // dropping currency symbols and separators before parsing. The card is
                    // accepted only if its balance covers the entered amount.
                    if (details.getCardValue() >= StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", ""))) {
                        setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), details.getCardString(), "", "", details.getCardNumber(), "", "", "", "", false, false, "", false, "", false);
                    } else {
                        // The shortfall shown is measured against payableAmount. For example,
                        // payable 500 and balance 320 shows "Insufficient Balance: 180.0".
                        String msg = "Total Payable Amount: " + payableAmount + "\n" + "Card Balance: " + details.getCardValue() + "\n Insufficient Balance: " + (payableAmount - details.getCardValue());
                        AlertDialogWindow.showAppAlertDialog(getActivity(), "Insufficient balance", msg, R.drawable.ic_info);
                    }
                } else {
                    CommonUtils.showToast("This is not a no charge card");
                }
            } else if (details.getCardType().equalsIgnoreCase("2")) {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    if (etAmount != null)
                        setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), details.getCardString(), "", "", details.getCardNumber(), "", "", "", "", true, true, "", false, "", false);
                    else
                        CommonUtils.showToast("This is not a no charge card");
                } else
                    CommonUtils.showToast("This is not a no charge card");

            }
        }
    }

    /**
     * The queue number arrives later through the setQueueNumber callback, which stores it and
     * calls setOrder. The value returned here is whatever the field held when this method was
     * called: the number from an earlier callback, or 0 if none has come yet.
     */
    public int getQueueNumber(){
        MySquarePay.with(getActivity()).getQueueNumber().setPaymentListener(new MySquarePay.PaymentListener() {
            @Override
            public void onCardResponse(CardDetails cardDetails) {

            }

            @Override
            public void onUpdateCard(boolean update, double newValue) {

            }

            @Override
            public void setQueueNumber(int queueNumber) {
                NewPaymentFragment.this.queueNumber = queueNumber;
                setOrder();
            }
        });
        return queueNumber;
    }


    public boolean isQuickBill() {
        return finishOnExit;
    }

    /**
     * This returns the names of short items as "Tea, Milk, " with a trailing separator, or an
     * empty string when none are short. Only items with both inventory management and low-stock
     * alerts enabled are checked.
     */
    public String checkInventoryData() {
        StringBuilder foundItemsWithLowQuantity = new StringBuilder();
        for (OrderItem item : orderItems) {
            Product prod = DatabaseHelper.getStockLevel(item.getProductID(), item.getVariantID());
            if (item.getInventoryManaged() && item.isEnableLowStockAlertProduct()) {
                if (item.getQuantityOrdered() > prod.getInventoryAmount()) {
                    foundItemsWithLowQuantity.append(item.getProductName() + ", ");
                }
            }
        }
        return foundItemsWithLowQuantity.toString();
    }

    /**
     * This frees the order's table before billing: it unmerges any merged tables, deletes the
     * order's currentTableStatus rows, and for a split table moves the order onto the parent. Any
     * failure in the table steps is logged and skipped, and invoice numbering still runs.
     */
    public void updateFinedineValues(String invoiceWatermark) {

        try {
            ContentValues values = new ContentValues();
            values.put("currentTableStatus", "");
            RestaurantTable table = TableRepository.fetchTableDetails(order.getTableID());

            // Each merged table is reset on its own row, then the parent's mergedTableIds is
            // cleared.
            if (!StringUtils.isEmpty(table.getMergedTableIds())) {
                List<String> mergedTables = Arrays.asList(table.getMergedTableIds().split(","));
                for (String tableID : mergedTables) {
                    ContentValues v = new ContentValues();
                    v.put("isMerged", 0);
                    v.put("mergeParentTableID", "");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", v, "tableID = ? ", new String[]{tableID});
                }
                ContentValues mergedvals = new ContentValues();
                mergedvals.put("mergedTableIds", "");
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", mergedvals, "tableID = ? ", new String[]{String.valueOf(table.getTableID())});
            }

            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ", new String[]{order.getTempOrderID() + ""});

            if (table.isTableSplit()) {

                //split table free notify parent table that we are removing one split table Id
                // remove the split table ID from currentTablestatus
                RestaurantTable parentTable = TableRepository.fetchTableDetails(table.getSplitParentTableID());
                // The order is re-pointed at the parent table, with the split table kept as its
                // sub-table, before the split table's row is deleted.
                order.setTableID(parentTable.getTableID());
                order.setTableName(parentTable.getTableName());
                order.setSplitTableID(table.getTableID());
                order.setSplitTableName(table.getTableName());

                DatabaseHelper.getsInstance(QBApp.getInstance()).delete("chain_table", "tableID = ? ", new String[]{table.getTableID() + ""});

                // This removes the freed split table from the parent's list. For example,
                // "12,13,14" minus 13 gives "12,14": empty entries are skipped and removeLastChar
                // drops the trailing comma.
                String[] splitTables = parentTable.getSplitTableIDs().split(",");
                int indx = -1;
                for (int i = 0; i < splitTables.length; i++) {
                    if (splitTables[i].equalsIgnoreCase(String.valueOf(table.getTableID()))) {
                        indx = i;
                    }
                }
                // If the ID appears more than once, only the last occurrence is blanked.
                if (indx != -1)
                    splitTables[indx] = "";

                StringBuilder buffer = new StringBuilder();
                for (String split : splitTables) {
                    if (!StringUtils.isEmpty(split)) {
                        buffer.append(split).append(",");
                    }
                }
                String finalResult = CommonUtils.removeLastChar(buffer.toString());
                ContentValues contentValues = new ContentValues();
                contentValues.put("splitTableIDs", finalResult);
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", contentValues, "tableID = ? ", new String[]{parentTable.getTableID() + ""});
                } catch (Exception ignored) {
                    ErrorHelper.LogD("Exception", ignored.getMessage());
                }
            }
        } catch (Exception ignored) {
            ErrorHelper.LogD("Exception", ignored.getMessage());
        }
        // The print time is stamped and the receipt count reset only on the first bill print.
        if (!order.getBillPrinted()) {
            order.setBillPrintTimeLocal(CommonUtils.getCurrentDateTime());
            order.setBillPrinted(true);
            order.setNumReceiptPrints(0);
        }

        // set the new invoice in the order object
        String invNumber;
        // A number is assigned only when the order has none or has "0", so reprinting a bill keeps
        // its invoice number. For example, last 41 with unique invoices on and watermark "A" gives
        // "A-42", and 42 is saved as the new last number.
        if (StringUtils.isEmpty(order.getInvoiceNumber()) || order.getInvoiceNumber().equalsIgnoreCase("0")) {
            String i = String.valueOf(AppPreferences.getLastInvoiceNumber(getActivity()));

            if (AppPreferences.getEnableUniqueInvoice(getActivity())) {
                invNumber = invoiceWatermark + "-" + (StringUtils.parseInt(i) + 1);
            } else
                invNumber = String.valueOf(StringUtils.parseInt(i) + 1);
            order.setInvoiceNumber(invNumber);

            // The counter is advanced by one whether or not the watermark was used.
            AppPreferences.saveLastInvoiceNumber(getContext(), AppPreferences.getLastInvoiceNumber(getContext()) + 1);
        }

        // set the gross bill to Order object
        order.setGrossBill(grossBill);
    }

    /**
     * Nothing changes unless the user confirms. On "yes", each item loses its taxes, and its
     * additional charge is recalculated before its taxable amount. Then the screen amount and the
     * cart totals are refreshed.
     */
    public void removeTaxes() {
        GenericDialog d = new GenericDialog();
        d.showDialog(getActivity(), 33, getString(R.string.remove_taxes), getString(R.string.remove_tax_msg), getString(R.string.no_cancel),
                getString(R.string.yes), new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int actionID, boolean clicked) {
                        if (clicked) {
                            for (OrderItem item : orderItems) {
                                item.setTaxIDs("");
                                item.setOrderTaxList(new ArrayList<>());
                                OrderTaxCalculator.calculateItemAdditionalChargeAmount(item);
                                OrderTaxCalculator.calculateItemTaxableAmount(item, QBApp.getInstance().getmTaxInfoList());
                            }
                            recalculateAmount(false);
                            ((MainActivity) getActivity()).recalculateCartValues();
                        }
                    }
                });
    }

    /**
     * The IRN e-way bill and the normal e-way bill are kept in separate fields. Either setter
     * marks the bill as edited and relabels the button.
     */
    public void setEwayBill(EwayBillIRN ewayBill) {
        this.ewayBillIrn = ewayBill;
        tvEwayBill.setText("Edit Eway-Bill ");
        ewayBillEdited = true;
    }

    public void setEwayBillNormal(EwayBill ewayBill) {
        this.ewayBill = ewayBill;
        tvEwayBill.setText("Edit Eway-Bill ");
        ewayBillEdited = true;
    }

    /**
     * This replaces the e-way bill's item list with one entry per current order item. ewayBill
     * must already have been set through setEwayBillNormal.
     */
    public void setItemListInEwayBill() {
        List<EwayBill.EwayBillItem> list = new ArrayList<>();

        for (OrderItem item : orderItems) {
            EwayBill.EwayBillItem ewbItem = new EwayBill.EwayBillItem();
            ewbItem.sethSNOrSACCode(item.getHSNOrSACCode());
            ewbItem.setMrp(item.getMRP());
            ewbItem.setBarcode(item.getBarcode());
            ewbItem.setBatchID(item.getBatchID());
            ewbItem.setCostPrice(item.getCostPrice());
            ewbItem.setUnit(item.getSoldInValue());
            ewbItem.setProductActualPrice(item.getProductActualPrice());
            ewbItem.setProductName(item.getProductName());
            ewbItem.setSku(item.getSku());
            ewbItem.setTaxableAmount(item.getTaxableValue());
            ewbItem.setTaxes(item.getOrderTaxList());
            ewbItem.setTimezone(item.getTimezone());
            ewbItem.setQuantity(item.getQuantityOrdered());
            list.add(ewbItem);
        }

        ewayBill.setItemList(list);
    }

    /**
     * This drives a PineLab Bluetooth payment. While the terminal is busy it locks the back
     * button, hides the cancel and accept controls, and shows the UPI or card progress view
     * depending on the transaction type.
     */
    private void processPineLabPayment(String orderAmount, double amount, PineLabBluetoothTransactionTypes type) {
        if (getActivity() instanceof BaseSessionActivity) {
            ((BaseSessionActivity) getActivity()).disableBackButton();
            if (type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                tvInputFirst.setVisibility(View.GONE);
                tvInputSecond.setVisibility(View.GONE);
                tvInputThird.setVisibility(View.GONE);
                layoutUpiProcessing.setVisibility(View.VISIBLE);
                upiProcessingText.setText("Processing Please Wait ........");
                upiProgressBar.setVisibility(View.VISIBLE);
            } else {
                tvProcessing.setText("Processing Please Wait ........");
                paymentProgressBar.setVisibility(View.VISIBLE);
            }
            ivCancelTransaction.setVisibility(View.GONE);
            ivAmountViewCross.setEnabled(false);
            tvAcceptAmount.setVisibility(View.GONE);
        }

        // This is a one-element array so the anonymous handler and dialog listener can flip the
        // flag. Once the cashier cancels the timeout dialog, later "check status" replies no
        // longer reopen it and show "No Status Found!" instead.
        final boolean[] timeOut = {false};

        // The handler is bound to the main looper so the payment task's results can update views
        // directly. It is kept in a field so the timeout dialog can reuse it for status checks.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                Bundle bundle = msg.getData();
                String status = bundle.getString("Status");
                if (status.equalsIgnoreCase("Success")) {
                    try {
                        String response = bundle.getString("data");
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("strHostResponse").equals("APPROVED")) {
                            CommonUtils.showToast(jsonObject.getString("strRemark"));
                            parseBluetoothPineLabsJson(jsonObject, amount);

                        } else if (jsonObject.getString("strHostResponse").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")) {
                            //TIMEOUT;
                            if (!timeOut[0] && !GenericDialog.isPineTimeOutDialogShowing() && type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                                // This branch applies only to UPI. The dialog is offered only
                                // while it is not already showing and has not been cancelled, so
                                // repeated pending replies do not stack dialogs.
                                GenericDialog.pineLabTimeOutDialog(getContext(), String.valueOf(amount), new GenericDialog.DialogClick() {
                                    @Override
                                    public void onDone(Dialog dialog) {
                                        if (handler != null) {
                                            // The status check passes this same handler, so its
                                            // reply comes back through handleMessage and follows
                                            // the same branches.
                                            new PineLabBluetoothPaymentTask(PineLabBluetoothTransactionTypes.CHECK_UPI_STATUS, orderAmount, amount, handler, null, null);
                                        }
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        timeOut[0] = true;
                                        dialog.dismiss();
                                    }
                                }, "UPI Payment", jsonObject.getString("strHostResponse") + "\n Trans ID: " + orderAmount);

                            } else {
                                tvProcessing.setText("No Status Found!");
                                CommonUtils.showToastLong("No Status Found!");
                            }

                        } else if (StringUtils.isEmpty(jsonObject.getString("strHostResponse")) &&
                                StringUtils.isEmpty(jsonObject.getString("strRemark"))) {
                            tvProcessing.setText("No Status Found!");
                            CommonUtils.showToast("No Status Found!");
                        } else {
                            tvProcessing.setText(jsonObject.getString("strRemark"));
                            CommonUtils.showToast("Payment Failed " + jsonObject.getString("strRemark"));
                            GenericDialog.closePineLabTimeOutDialog();
                        }
                    } catch (JSONException e) {
                        // A malformed or incomplete gateway reply is logged, and the finally block
                        // restores the UI.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } finally {
                        // This runs for every "Success" reply, including approved and
                        // still-pending ones, so the back button and amount controls are always
                        // unlocked again. It also runs after a JSONException is logged.
                        if (getActivity() instanceof BaseSessionActivity) {
                            ((BaseSessionActivity) getActivity()).enableBackButton();
                            if (type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                                tvInputFirst.setVisibility(View.VISIBLE);
                                tvInputSecond.setVisibility(View.VISIBLE);
                                tvInputThird.setVisibility(View.VISIBLE);
                                layoutUpiProcessing.setVisibility(View.GONE);
                                upiProgressBar.setVisibility(View.GONE);
                            } else paymentProgressBar.setVisibility(View.GONE);
                            ivCancelTransaction.setVisibility(View.VISIBLE);
                            ivAmountViewCross.setEnabled(true);
                            tvAcceptAmount.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // For UPI the input views are restored even outside a BaseSessionActivity. The
                    // back button and accept controls are re-enabled only inside one, which
                    // matches where they were disabled.
                    CommonUtils.showToast(bundle.getString("Error"));
                    if (type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                        tvInputFirst.setVisibility(View.VISIBLE);
                        tvInputSecond.setVisibility(View.VISIBLE);
                        tvInputThird.setVisibility(View.VISIBLE);
                        layoutUpiProcessing.setVisibility(View.GONE);
                        upiProgressBar.setVisibility(View.GONE);
                    } else {
                        tvProcessing.setText(bundle.getString("Error"));
                        paymentProgressBar.setVisibility(View.GONE);
                    }
                    if (getActivity() instanceof BaseSessionActivity) {
                        ((BaseSessionActivity) getActivity()).enableBackButton();
                        ivCancelTransaction.setVisibility(View.VISIBLE);
                        ivAmountViewCross.setEnabled(true);
                        tvAcceptAmount.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // A payment task is started only for a positive amount.
        if (amount > 0.0) {
            new PineLabBluetoothPaymentTask(type, orderAmount, amount, handler, null, null);
        }
    }

    Runnable runInBackground;

    boolean paymentInitiated;

    public void initiateGalnevexPayment(String orderId, double dueAmount) {

        // A Galnevex terminal app on the device takes the purchase; otherwise the USB integration is used
        if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {

            Intent sendIntent = new Intent();
            sendIntent.setAction((isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) ? GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME : GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) + ".PURCHASE");
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(dueAmount));
            sendIntent.putExtra("CUSTOMER_RECEIPT_FLAG", true);
            sendIntent.putExtra("HOME_BUTTON_STATUS", true);
            sendIntent.setType("text/plain");
            Intent chooserIntent = Intent.createChooser(sendIntent, null);
            getActivity().startActivityForResult(chooserIntent, PAYMENT_REQUEST_CODE);
        } else {
            if (getActivity() instanceof BaseSessionActivity) {
                ((BaseSessionActivity) getActivity()).disableBackButton();
                tvProcessing.setText("Processing Please Wait ........");
                paymentProgressBar.setVisibility(View.VISIBLE);
                ivCancelTransaction.setVisibility(View.GONE);
                ivAmountViewCross.setEnabled(false);
                tvAcceptAmount.setVisibility(View.GONE);
            }

            @SuppressLint("HandlerLeak") Handler cardResponseCallback = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();

                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(bundle.getString("data"));
                            if (jsonObject.getString("TransactionStatusMessageEnglish").equals("APPROVED")) {
                                CommonUtils.showToast("Payment Successful");//checking payment status here sucess or not
                                parseUSBGalnevexJson(jsonObject);

                            } else {
                                tvProcessing.setText(jsonObject.getString("TransactionDeclinedDescriptionEnglish"));
                                CommonUtils.showToast("Payment Failed " + jsonObject.getString("TransactionDeclinedDescriptionEnglish"));//else showing payment faild and status like dieclined
                            }
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }finally {
                            if (getActivity() instanceof BaseSessionActivity) {
                                ((BaseSessionActivity) getActivity()).enableBackButton();
                                paymentProgressBar.setVisibility(View.GONE);
                                ivCancelTransaction.setVisibility(View.VISIBLE);
                                ivAmountViewCross.setEnabled(true);
                                tvAcceptAmount.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        CommonUtils.showToast(bundle.getString("Error"));
                        tvProcessing.setText(bundle.getString("Error"));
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
            GalneVexPaymentIntegration.INSTANCE.startTransaction(getActivity(), dueAmount, true, cardResponseCallback);
        }
    }

    private boolean isPackageInstalled(String sunmiOrPaxPackageName) {
        try {
            getActivity().getPackageManager().getPackageInfo(sunmiOrPaxPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void parseGalnevexJson(Intent data) {
        if (data != null) {
            String status = data.getStringExtra("status");
            if (status.equals("Approved")) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String txnId = jsonObject.optString("rrn"); // Transaction number
                        String cardScheme = jsonObject.optString("card_scheme"); // Card scheme
                        String cardNo = jsonObject.optString("pan"); // Masked PAN number
                        String systemTraceNo = jsonObject.optString("stan");
                        String systemTraceEntryMode = jsonObject.optString("entry_mode");
                        String appVersion = jsonObject.optString("app_version");
                        String resCode = jsonObject.optString("resp_code");
                        String acqId = jsonObject.optString("acq_id");
                        String terminalId = jsonObject.optString("terminal_id");
                        String amount = jsonObject.optString("amount");
                        String authCodeApproveCode = jsonObject.optString("auth_code");
                        String resDesc = jsonObject.optString("res_desc");
                        tvProcessing.setText(resDesc);
                        paymentProgressBar.setVisibility(View.GONE);
                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), cardNo, cardScheme, "", "", txnId, "", authCodeApproveCode, "");
                    } catch (Exception exception) {
                        ErrorHelper.LogD("Exception", exception.getMessage());
                    }
                }
            } else if (status.equals("Declined")) {
                CommonUtils.showToast(getString(R.string.transaction_declined));
                tvProcessing.setText(getString(R.string.transaction_declined));
                paymentProgressBar.setVisibility(View.GONE);
            } else {
                String reason = data.getStringExtra("reason");
                CommonUtils.showToast(reason);
                tvProcessing.setText(reason);
                paymentProgressBar.setVisibility(View.GONE);
            }
        } else {
            CommonUtils.showToast("Payment data is null");
        }
    }

    public void parseUSBGalnevexJson(JSONObject jsonObject) {
        String txnId = jsonObject.optString("rrn"); // Transaction number
        String cardScheme = jsonObject.optString("cardSchemeName"); // Card scheme
        String maskPan = jsonObject.optString("pan"); // Masked PAN number
        String cardNo = jsonObject.optString("cardNumber");
        String systemTraceNo = jsonObject.optString("stan");
        String systemTraceEntryMode = jsonObject.optString("posEntryMode");
        String appVersion = jsonObject.optString("app_version");
        String resCode = jsonObject.optString("TransactionStatusCode");
        String acqId = jsonObject.optString("acquirerId");
        String terminalId = jsonObject.optString("terminalId");
        String amount = jsonObject.optString("amount");
        String authCodeApproveCode = jsonObject.optString("approvalCode");
        String statusMessage = jsonObject.optString("TransactionStatusMessageEnglish");
        String expiryDate = jsonObject.optString("cardExpiryDate");
        String refNo = jsonObject.optString("ecrReferenceNumber");


        tvProcessing.setText(statusMessage);
        paymentProgressBar.setVisibility(View.GONE);
        // the terminal reports the amount in minor units
        updatePineLabsCardPayments(StringUtils.parseDouble(amount) / 100, cardNo, cardScheme, expiryDate, refNo, txnId, acqId, authCodeApproveCode, "");
    }


    public void parseBluetoothPineLabsJson(JSONObject object, double amount) {
        String acqId = object.optString("strEDCROC");//edc roc no
        String appScheme = object.optString("strCardType");//edc app scheme name
        String cardNo = object.optString("strCardNumber");
        String resCode = object.optString("strAcquiringBankCode");//edc bank number
        String authCodeApproveCode = object.optString("strApprovalCode");
        String resDesc = object.optString("strRemark");
        String expiryDate = object.optString("strExpirationDate");
        String txnId = object.optString("strTrackingID");
        tvProcessing.setText(resDesc);
        paymentProgressBar.setVisibility(View.GONE);
        updatePineLabsCardPayments(amount, cardNo, appScheme, expiryDate, txnId, acqId, resCode, authCodeApproveCode, "");
    }


    public void onNewSaleButtonClick() {
        if (AppPreferences.getDqrEnable()) {
            if (PaymentDisplayHelper.isPortOpen(getActivity())) {
                PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(getActivity(), "", "initial");
                paymentDisplayHelper.showHomeScreen(getActivity(), chain.getThirdPartyPaymentUsername());
            }
        }

        if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
            ((MainActivity) getActivity()).iMinClearScreen();
        }

        if (AppPreferences.getEnableGSTValidation())
            clearEwayBillFields();

        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            if (customerRequestSent) {
                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
            }
        }

        if (getActivity() instanceof MainActivity) {

            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE")) {
                if (QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                    return;
                }
            }

            if (getResources().getBoolean(R.bool.isTabLayout) && isTabMode) {
                getActivity().finish();
            } else if (((MainActivity) getActivity()).isQuickBillFragmentAdded()) {
                QBApp.getInstance().clearCart();
                getActivity().finish();
                return;
            }


            if (CommonUtils.isIndustrySpa() || ((MainActivity) getActivity()).isFineDine()) {
                ((MainActivity) getActivity()).removeAllFragment(null);
            } else {
                if (finishOnExit) {
                    getActivity().finish();
                } else {
                    ((MainActivity) getActivity()).removeOrderDetailsFragment();
                    ((MainActivity) getActivity()).removeBarcode();
                    ((MainActivity) getActivity()).removePaymentFragment();
                }
            }

        }
        QBApp.getInstance().getProductBundleHashMap().clear();//clearing product
        //clearing product Bundle from quick bill
    }


    public void setPaymentAdapter() {
        List<PaymentTypeInfo> storePaymentTypes = ((MainActivity) getActivity()).getStorePaymentTypes();
        paymentModes = getPaymentTypes(storePaymentTypes);
        paymentTypeAdapter = new PaymentTypeAdapter(getContext(), paymentModes, getLayoutInflater(), order, new PaymentTypeAdapter.OnPaymentTypeClick() {
            @Override
            public void paymentClick(PaymentTypeInfo paymentTypeInfo) {

                if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") && ((MainActivity) getActivity()).getAssesmentList() != null && ((MainActivity) getActivity()).getAssesmentList().size() > 0
                        && ((MainActivity) getActivity()).getAssesmentList().get(2).equalsIgnoreCase("yes")) {
                    if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                        selectPaymentMode(paymentTypeInfo);
                    } else
                        CommonUtils.showToast("Only CASH payment mode allow for this transaction");
                } else {
                    if (AppPreferences.getCaptureGeoLocation()) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                        } else {
                            ((MainActivity) getActivity()).locationTracker = new LocationTracker(getActivity());
                            if (((MainActivity) getActivity()).locationTracker.canGetLocation()) {
                                latitude = 0.0;
                                longitude = 0.0;
                                latitude = ((MainActivity) getActivity()).locationTracker.getLatitude();
                                longitude = ((MainActivity) getActivity()).locationTracker.getLongitude();
                                tvManualDetails.setVisibility(View.GONE);
                                rlManuaCardDettails.setVisibility(View.GONE);
                                etAmount.setText("");
                                latitude = ((MainActivity) getActivity()).locationTracker.getLatitude();
                                longitude = ((MainActivity) getActivity()).locationTracker.getLongitude();
                                selectPaymentMode(paymentTypeInfo);
                                ErrorHelper.LogD("lat_long", latitude + "and" + longitude);
                            } else {
                                ((MainActivity) getActivity()).locationTracker.showSettingsAlert();
                            }
                        }
                    } else {
                        if (!AppPreferences.getEnableDlfIntegration() && AppPreferences.getEnableGSTValidation() && StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount()) > 0 && payableAmount > StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount()) && !ewayBillEdited) {
                            CommonUtils.showToast("Please Generate E-way Bill");
                            ((MainActivity) getActivity()).showEwayBillDetails();
                        } else {
                            tvManualDetails.setVisibility(View.GONE);
                            rlManuaCardDettails.setVisibility(View.GONE);
                            rlManuaUPIDetails.setVisibility(View.GONE);
                            etAmount.setText("");
                            selectPaymentMode(paymentTypeInfo);
                        }
                    }


                }


            }
        });
        rvPayemntTypes.setAdapter(paymentTypeAdapter);
    }

    public void makePaytmEdcPayment(String orderId, double dueAmount, String mobileNumber) {
        if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
            initiateGalnevexPayment(orderId, dueAmount);
        } else {
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.paytm.pos");


                if (launchIntent != null) {
                    String appPackageName = "com.ixvefen.application.mpos";

                    String deeplink = "paytmedc://paymentV2?callbackAction=com.paytm.pos.payment.CALL_BACK_RESULT&stackClear=false&callbackPkg=" + appPackageName + "&callbackDl=sampledeeplink://payment&amount=" + (int) Math.round(dueAmount * 100);
                    deeplink += "&orderId=" + orderId;
                    deeplink += "&requestPayMode=CARD";
                    ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + deeplink);
                    ApiLogger.INSTANCE.printData("Paytm Card Payment Request", deeplink);
                    launchIntent.putExtra("deeplink", deeplink);
                    getActivity().startActivity(launchIntent);
                }
            } catch (Exception exception) {
                CommonUtils.showToastLong(getActivity(), "No application can handle this request. Please install a webbrowser");
                ErrorHelper.LogD("Exception", exception.getMessage());
            }

        }
    }


    public void parsePaytmJson(String deeplink) {
        String cardNo = "";
        String paymentUPI = "";
        String status = "";
        String bankCode = "";
        String txnId = "";

        try {
            Uri data = Uri.parse(deeplink);
            switch (data.getHost()) {
                case "payment":
                    String amount = data.getQueryParameter("amount");
                    paymentUPI = data.getQueryParameter("orderId");
                    status = data.getQueryParameter("status");
                    txnId = data.getQueryParameter("txnId");
                    bankCode = data.getQueryParameter("cardScheme");
                    bankCode = (bankCode == null ? "QR" : bankCode);

                    cardNo = data.getQueryParameter("cardNo");
                    break;
            }
            callbackCount++;
            if (status.equalsIgnoreCase("SUCCESS")) {
                setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString()), paymentUPI, bankCode, txnId, cardNo, "", "", "", "", false, false, "", false, "", false);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    String lastReference;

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
                    subWalletInfo = "FOOD:" + (int) Math.round(walletAmount * 100);
                } else if (orderPayment.getCardType().equalsIgnoreCase("Gift Wallet")) {
                    walletAmount = orderPayment.getAmount();
                    subWalletInfo = "GIFT:" + (int) Math.round(walletAmount * 100);
                }
            }
        }
        // With the pay-complete option, a wallet split or a non-integrated system means payment
        // details are collected here instead of handing off to the payment app.
        if (showPayCompleteOption && (!StringUtils.isEmpty(subWalletInfo) || !selectedPaymentType.getSystemIntegrated())) {
            collectPaymentDetails();
            return;
        } else {
            try {
                String paytmPackageName = "com.paytm.pos";
                Intent launchIntent = this.getActivity().getPackageManager().getLaunchIntentForPackage(paytmPackageName);

                // A null intent means the package is not installed; nothing is launched and no
                // message is shown.
                if (launchIntent != null) {

                    // Amounts go in the smallest currency unit, rounded to the nearest unit, and
                    // include the wallet part. For example, amount 120.00 with a 30.00 food wallet
                    // gives amount=15000 and subWalletInfo=FOOD:3000.
                    String requestUrl = "paytmedc://paymentV2?callbackAction=com.paytm.pos.payment.CALL_BACK_RESULT&stackClear=false&callbackPkg=com.ixvefen.application.mpos&callbackDl=sampledeeplink://payment"
                            + "&amount=" + ((int) Math.round((amount * 100) + (walletAmount * 100)));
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
                // The response text is read from the message bundle under QBApp.masterAppResponse. Parse errors
                // are logged and do not stop the rest of the handler.
                String response = msg.getData().getString(QBApp.masterAppResponse);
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
                order.getCustomerList().get(0).getPhone() : "9999999999");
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
