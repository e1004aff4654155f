/*
 * Lets a cashier redeem a customer's loyalty balance, or with the integration setting on a coupon
 * code, against the bill total passed in the arguments. With the setting off, the customer is
 * looked up through PostDataAsyncTask and answered in taskCompleted; the per-point rate comes from
 * crmInfo, and an optional OTP is fetched from the server and compared locally. With it on,
 * Retrofit calls load the balance and point value, and then validate, send an OTP and redeem with
 * the typed passcode. Every path ends in makeLoyaltyDiscount or makeLoyaltyPayment on the host
 * activity. The customer, balance, point value, mode flag, coupon code and OTP are fields shared
 * across these asynchronous steps, and the customer must be set before any request is built.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CouponResponse;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerInfoResponse;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.RedeemMloyaltyPointsResponse;
import com.ixvefen.application.mpos.models.SendVerificationResponse;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.RadioButton;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnTaskCompleted so the results of the customer lookup and the non-integration OTP
 * request, both sent through PostDataAsyncTask, come back to taskCompleted.
 */
public class RedeemLoyaltyFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted {

    private View rootView;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroy releases it.
     */
    Unbinder unbinder;
    /**
     * The points to redeem; calculateAmount, the cap in the text watcher and every redemption
     * request body read this field directly.
     */
    @BindView(R.id.et_points)
    EditText etPoints;
    /**
     * Shows the currency amount for the typed points, recomputed after each edit.
     */
    @BindView(R.id.tv_loyalty_calculated_amount)
    TextView tvCalculatedAmount;
    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMessage;
    @BindView(R.id.tv_empty_msg)
    TextView tvEmptyMsg;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_points_conversion_rate)
    TextView tvConversionRate;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_points)
    TextView tvTotalPoints;
    /**
     * Starts hidden and is shown only when the integration setting is on, letting the user switch
     * between points and coupon redemption.
     */
    @BindView(R.id.rg_discount_type)
    RadioGroup rgDiscountType;
    @BindView(R.id.rb_points)
    RadioButton rbPoints;
    @BindView(R.id.rb_coupon_code)
    RadioButton rbCouponCode;
    @BindView(R.id.ll_points)
    LinearLayout llPoints;
    @BindView(R.id.layout_main_loyalty)
    LinearLayout layoutMainView;


    /**
     * The customer's available balance, 0 until a lookup succeeds; typed points above it are cut
     * back to its integer part.
     */
    double loyaltyPoints = 0;
    /**
     * Read once when the fragment instance is created; it supplies the per-point rate, maximum per
     * order, OTP requirement and loyalty mode on the non-integration path, and a null value there
     * blocks redemption in onRedeemClick.
     */
    private LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    /**
     * Bill total from the "Total_Amount" argument; a calculated amount above it is rejected, and
     * it is sent as bill_amount with coupon requests.
     */
    double billAmount = 0;
    /**
     * Source of the phone number in every request and of the displayed name; it comes from
     * CREDIT_DETAILS or from the app's customer list.
     */
    Customer customer;
    /**
     * OTP returned by the redeem OTP endpoint; the OTP dialog compares the typed code with it,
     * ignoring case, on the non-integration path.
     */
    private String otpCode;
    private Activity activity;
    private boolean mobiquestEnabled;
    /**
     * "IN" until onCreateView replaces it with the code derived from the chain's registered
     * country; it is used for currency formatting and placed before the phone in the OTP message.
     */
    private String countryCode = "IN";

    /**
     * True while the points radio button is selected; the OTP dialog's resend and proceed buttons
     * use it to choose between the points requests and the coupon requests.
     */
    private boolean useLoyaltyPoints = true;
    /**
     * Trimmed text from the coupon dialog, sent as coupon_code in both coupon steps.
     */
    private String couponCode;
    /**
     * Currency value of one point from the loyalty info response; calculateAmount uses it instead
     * of the crmInfo rate when the integration setting is on.
     */
    private double pointValue = 0;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the inputs
     * come from arguments instead.
     */
    public RedeemLoyaltyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before readArguments and the fetches, because the network callbacks
        // later write to these bound views.
        rootView = inflater.inflate(R.layout.fragment_redeem_loyalty, container, false);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        readArguments();

        // The second call replaces this mode, so ADJUST_RESIZE is the one in effect for the
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //To resize the view when keyboard opens
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // For a MainActivity host the first customer in the app's list replaces any customer built
        // from arguments, so that list must hold at least one entry here.
        if (getActivity() instanceof MainActivity) {
            customer = QBApp.getInstance().getCustomerList().get(0);
        }

        // Chooses the data path: with the setting on, the radio group is shown and points come
        // from the Retrofit service; with it off, the lookup goes through PostDataAsyncTask and
        // ends in taskCompleted.
        mobiquestEnabled = AppPreferences.getMobiquestIntegrationSetting();
        if (mobiquestEnabled) {
            setupDiscountTypeListeners();
            fetchLoyaltyInfo();
        } else {
            fetchCustomerByMobile();
        }

        countryCode =
                CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        setupClickListeners();
        return rootView;
    }

    /**
     * Bundle.getDouble gives 0.0 when "Total_Amount" is missing. When CREDIT_DETAILS is present, a
     * customer is built from the invoice's phone and name.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            billAmount = bundle.getDouble("Total_Amount");
            if (bundle.containsKey("CREDIT_DETAILS")) {
                CreditInvoice item = bundle.getParcelable("CREDIT_DETAILS");
                customer = new Customer(item.getCustomerPhone(), item.getName());
            }
        }
    }

    /**
     * Both listeners act only on selection, not on deselection. Picking points refetches the
     * balance, and picking coupon opens the code dialog; cancelling that dialog re-selects points,
     * which fetches again.
     */
    private void setupDiscountTypeListeners() {
        rgDiscountType.setVisibility(View.VISIBLE);
        rbPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    useLoyaltyPoints = true;
                    fetchLoyaltyInfo();
                }
            }
        });

        rbCouponCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    useLoyaltyPoints = false;
                    checkCouponAvailability();
                }
            }
        });
    }

    /**
     * Back is forwarded to onBackPressed of the two known host types and does nothing in any other
     * host. Done runs the same validation as the keyboard's done action.
     */
    private void setupClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).onBackPressed();
                }
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRedeemClick();
            }
        });
    }

    /**
     * Both maps use the same key "Customer" for the URL and the JSON body. Any exception while
     * building the request, including a missing customer, is only logged, and then no lookup is
     * sent.
     */
    private void fetchCustomerByMobile() {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", customer.getPhone());
            HashMap<String, String> uri = new HashMap<String, String>();
            uri.put("Customer", ApiUrls.getAllCustomersURL());
            HashMap<String, String> postBody = new HashMap<>();
            postBody.put("Customer", params.toString());
            PostDataAsyncTask asyncTask = new PostDataAsyncTask(getActivity(), this,
                    getString(R.string.fetching), true);
            asyncTask.execute(uri, postBody);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Checks in order: a 404 status is shown as no internet, a 422 shows the server's "message" or
     * a generic text, and a valid response is routed by endpoint. Any parsing failure, such as a
     * missing "OTP" key, is only logged.
     */
    @Override
    public void taskCompleted(boolean status,
                              HashMap<Integer, String> responseArray, String endpoint) {
        try {
            if (ErrorHelper.getStatusCode(responseArray) == HttpURLConnection.HTTP_NOT_FOUND) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseArray) == 422) {
                JSONObject object = ErrorHelper.stringToJson(
                        responseArray.get(ErrorHelper.getStatusCode(responseArray)));
                CommonUtils.showToast(getActivity(), object.has("message")
                        ? object.getString("message") : getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(responseArray)) {
                // Only the redeem OTP request and the customer lookup come through this callback,
                // so any endpoint other than the OTP URL is handled as the lookup.
                if (endpoint.equalsIgnoreCase(ApiUrls.getRedeemOtpUrl())) {
                    JSONObject response = ErrorHelper.stringToJson(
                            responseArray.get(ErrorHelper.getStatusCode(responseArray)));
                    otpCode = response.getString("OTP");
                    showOtpDialog();
                } else {
                    JSONObject responseObject =
                            ErrorHelper.stringToJson(responseArray.get(
                                    ErrorHelper.getStatusCode(responseArray)));
                    handleCustomerInfo(responseObject);
                }

            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Takes the balance from the first parsed customer. On a null or empty list, loyaltyPoints
     * keeps its previous value, but the views are refreshed either way.
     */
    private void handleCustomerInfo(JSONObject response) {
        List<Customer> mCustomerArray = CustomerDatabase.getCustomerInfo(response);
        if (mCustomerArray != null) {
            if (mCustomerArray.size() > 0) {
                loyaltyPoints = mCustomerArray.get(0).getAvailablePoints();
            }
        }

        refreshViews();
    }

    /**
     * Runs after each successful lookup. It enables the points field, attaches the input
     * listeners, and fills the name, rate label, bill total and balance.
     */
    private void refreshViews() {
        etPoints.setEnabled(true);
        setupPointsInput();


        tvCustomerName.setText(customer.getFirstName());
        // The rate label is rounded to three decimals, using pointValue with the integration
        // setting on and the crmInfo redeem amount otherwise; without crmInfo the label is left
        // unchanged.
        if (mobiquestEnabled) {
            tvConversionRate.setText("(" + getString(R.string.one_points)
                    + StringUtils.roundDouble(pointValue, 3) + ")");
        } else {
            if (crmInfo != null) {
                tvConversionRate.setText("(" + getString(R.string.one_points)
                        + StringUtils.roundDouble(crmInfo.getRedeemAmount(), 3) + ")");
            }
        }
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(billAmount, countryCode));
        // The double is concatenated directly, so a balance of 150 shows as "150.0".
        tvTotalPoints.setText(loyaltyPoints + "");
    }

    /**
     * After every edit the amount label is recomputed. Points above the balance are replaced by
     * the balance's integer part: with a balance of 150.7, typing 200 becomes "150". That setText
     * fires afterTextChanged again with 150, which is within the balance, so it does not repeat.
     */
    private void setupPointsInput() {
        etPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double points = StringUtils.parseDouble(s.toString());
                    // calculateAmount reads the field text again rather than the parsed points,
                    // and its rate lookup depends on the mode flag.
                    tvCalculatedAmount.setText("= " + StringUtils.getCurrencyFormate(
                            StringUtils.roundDouble(calculateAmount(), CommonUtils.ROUNDING_NUMBER),
                            countryCode));

                    if (points > loyaltyPoints) {
                        etPoints.setText((int) loyaltyPoints + "");
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

        // The keyboard's done action clicks tvDone, so both go through onRedeemClick.
        etPoints.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    tvDone.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * First coupon step: type "1" with an empty passcode and showResponse false, so success only
     * opens the OTP dialog.
     */
    private void requestCouponOtp() {
        redeemCoupon("1", "", false, null);
    }

    /**
     * Rejects input in order: empty points, missing crmInfo on the non-integration path, or an
     * amount above the bill. For example, 500 points at 0.25 gives 125, which exceeds a bill of
     * 100 and shows the error with the bill total. The integration path then asks the server to
     * validate; the other path applies the per-order limit and the OTP requirement, or applies the
     * redemption at once.
     */
    private void onRedeemClick() {
        if (etPoints.getText().length() == 0) {
            etPoints.setError("Enter Points");
        } else if (!mobiquestEnabled && crmInfo == null) {
            CommonUtils.showToast(getString(R.string.something_went_wrong));
        } else if (calculateAmount() > billAmount) {
            etPoints.setError(getActivity().getString(R.string.redeem_error_msg) + " " + billAmount);
        } else {
            if (mobiquestEnabled) {
                validateLoyaltyPoints();
            } else {
                // A maximum of 0 means no per-order limit. With a maximum of 300, entering 400
                // sets the error and sends nothing.
                if (crmInfo.getMaximumPointsRedeemedPerOrder() != 0
                        && StringUtils.parseInt(etPoints.getText().toString()) > crmInfo.getMaximumPointsRedeemedPerOrder()) {
                    etPoints.setError(getActivity().getString(R.string.loyalty_maximum_points_error) + " " +
                            crmInfo.getMaximumPointsRedeemedPerOrder() + " Points");
                } else if (crmInfo.isSendOtpToRedeemPoints()) {
                    sendOtpToCustomer();
                } else {
                    // Hides the keyboard before the host activity takes over.
                    if (getActivity() != null) {
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    // In "Discount" mode the host gets the points, amount, an empty discount type,
                    // the integer balance and the remaining balance, for example 1000 − 200 = 800.
                    // Other modes pass the points and amount as a payment. A CreditInvoiceHistory
                    // host gets only the amount.
                    if (getActivity() instanceof MainActivity) {
                        if (crmInfo.getLoyaltyMode().equalsIgnoreCase("Discount")) {
                            ((MainActivity) getActivity()).makeLoyaltyDiscount(StringUtils.parseInt(etPoints.getText().toString()), calculateAmount(), "", (int) loyaltyPoints, loyaltyPoints - StringUtils.parseInt(etPoints.getText().toString()));
                        } else
                            ((MainActivity) getActivity()).makeLoyaltyPayment(StringUtils.parseInt(etPoints.getText().toString()), calculateAmount());
                    } else if (getActivity() instanceof CreditInvoiceHistory) {
                        ((CreditInvoiceHistory) getActivity()).makeLoyaltyPayment(calculateAmount());
                    }
                }
            }
        }
    }

    /**
     * Multiplies the typed points by the per-point value. For example, 40 points at 0.5 give 20.0.
     * Empty text counts as 0 points, so the label shows zero.
     */
    public double calculateAmount() {
        Integer points = StringUtils.parseInt(etPoints.getText().toString());
        if (etPoints.getText().toString().length() == 0) {
            points = 0;
        }

        // The rate comes from crmInfo when the integration setting is off and from pointValue when
        // it is on.
        double amount = !mobiquestEnabled ? crmInfo.getRedeemAmount() : pointValue;
        return points * amount;
    }

    /**
     * Non-integration OTP request sending the phone, store ID and points. The response reaches
     * taskCompleted, where the OTP URL branch stores otpCode and opens the dialog.
     */
    public void sendOtpToCustomer() {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", customer.getPhone());
            params.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            params.put("redeemPoints", etPoints.getText().toString());

            HashMap<String, String> uri = new HashMap<String, String>();
            uri.put("Redeem", ApiUrls.getRedeemOtpUrl());
            HashMap<String, String> postBody = new HashMap<>();
            postBody.put("Redeem", params.toString());
            PostDataAsyncTask asyncTask = new PostDataAsyncTask(getActivity(), this,
                    getString(R.string.sending_otp), true);
            asyncTask.execute(uri, postBody);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Full-screen, bottom-aligned dialog used by both paths, and an outside touch does not close
     * it. Its buttons branch on mobiquestEnabled and useLoyaltyPoints.
     */
    private void showOtpDialog() {
        View myView = this.getLayoutInflater().inflate(R.layout.dialog_loyalty_otp, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(myView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView tvMessage = myView.findViewById(R.id.tv_otp_dialog_message);
        tvMessage.setText(getString(R.string.otp_msg) + " " + countryCode + customer.getPhone());

        // Resend repeats whichever request led to this dialog: points validation, coupon step "1",
        // or the local OTP request. The current dialog is dismissed because a successful reply
        // opens a new one.
        myView.findViewById(R.id.tv_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mobiquestEnabled) {
                    if (useLoyaltyPoints) {
                        validateLoyaltyPoints();
                    } else {
                        redeemCoupon("1", "", false, null);
                    }
                } else {
                    sendOtpToCustomer();
                }
                dialog.dismiss();
            }
        });

        // With the integration setting on, the typed code goes to the server (redeemWithPasscode
        // for points, coupon step "2" for coupons), and the dialog stays open until a successful
        // reply dismisses it. Otherwise the code must equal otpCode, ignoring case, and then the
        // same host calls as in onRedeemClick run.
        myView.findViewById(R.id.tv_otp_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((EditText) myView.findViewById(R.id.et_otp)).getText().length() == 0) {
                    ((EditText) myView.findViewById(R.id.et_otp)).setError("Enter OTP");
                } else {
                    if (mobiquestEnabled) {
                        if (useLoyaltyPoints) {
                            redeemWithPasscode(((EditText) myView.findViewById(R.id.et_otp)).getText().toString(), dialog);
                        } else {
                            redeemCoupon("2", ((EditText) myView.findViewById(R.id.et_otp)).getText().toString(), true, dialog);
                        }
                    } else if (!((EditText) myView.findViewById(R.id.et_otp)).getText().toString().equalsIgnoreCase(otpCode)) {
                        ((EditText) myView.findViewById(R.id.et_otp)).setError("Enter Valid OTP");
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            if (crmInfo.getLoyaltyMode().equalsIgnoreCase("Discount")) {
                                ((MainActivity) getActivity()).makeLoyaltyDiscount(StringUtils.parseInt(etPoints.getText().toString()), calculateAmount(), "", (int) loyaltyPoints, loyaltyPoints - StringUtils.parseInt(etPoints.getText().toString()));
                            } else
                                ((MainActivity) getActivity()).makeLoyaltyPayment(StringUtils.parseInt(etPoints.getText().toString()), calculateAmount());
                        } else if (getActivity() instanceof CreditInvoiceHistory) {
                            ((CreditInvoiceHistory) getActivity()).makeLoyaltyPayment(calculateAmount());
                        }
                        dialog.dismiss();
                    }
                }
            }
        });

        myView.findViewById(R.id.iv_otp_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The keyboard is hidden on dismiss only while the fragment is still attached, because
        // getActivity() can be null after it detaches.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (RedeemLoyaltyFragment.this.isAdded()) {
                    View view = RedeemLoyaltyFragment.this.getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) RedeemLoyaltyFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
        // On tablet layouts the dialog is resized by CommonUtils with a 0.6 factor.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
    }

    /**
     * Requires connectivity and a BaseSessionActivity host for the progress indicator. On a 200 or
     * 201 with status true, the balance and per-point value come from the first customer detail.
     * Error text comes from the body message, then the error body's "message", then a generic
     * string. refreshViews runs after any HTTP response but not after a transport failure.
     */
    private void fetchLoyaltyInfo() {
        JsonObject body = new JsonObject();
        body.addProperty("customer_mobile", customer.getPhone());
        body.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            final BaseSessionActivity activity = (BaseSessionActivity) requireActivity();
            activity.showProgress("", false);
            ApiServiceFactory2.getClientAPIService().getCustomerLoyaltyInfo(AppPreferences.getChainID(requireContext()) ,body).enqueue(new Callback<CustomerInfoResponse>() {
                @Override
                public void onResponse(Call<CustomerInfoResponse> call, Response<CustomerInfoResponse> response) {
                    activity.hideProgress();
                    // Progress is hidden first, so it does not stay visible if the fragment has
                    // detached before the reply; after that, a detached fragment stops here
                    // without touching views.
                    if (!isAdded()) return;

                    if ((response.code() == 200) || (response.code() == 201)) {
                        if (response.body().getStatus()) {
                            if (response.body().getData().getCustomerDetails() != null && !response.body().getData().getCustomerDetails().isEmpty()) {
                                loyaltyPoints = response.body().getData().getCustomerDetails().get(0).getLoyalityPoints();
                                pointValue = response.body().getData().getCustomerDetails().get(0).getPointPerValue();
                            }
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    CommonUtils.showToast((String)jsonObject.get("message"));
                                }
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }

                    refreshViews();
                }

                @Override
                public void onFailure(Call<CustomerInfoResponse> call, Throwable t) {
                    activity.hideProgress();
                    if (!isAdded()) return;
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Sends the typed points with store_code "online" for server validation. Success only shows
     * the server message and opens the OTP dialog, and no amount is applied here.
     */
    private void validateLoyaltyPoints() {
        JsonObject body = new JsonObject();
        body.addProperty("customer_mobile", customer.getPhone());
        body.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        body.addProperty("customer_points", etPoints.getText().toString());
        body.addProperty("store_code", "online");
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            final BaseSessionActivity activity = (BaseSessionActivity) requireActivity();
            activity.showProgress("", false);
            ApiServiceFactory2.getClientAPIService().getCustomerLoyaltyValidation(AppPreferences.getChainID(requireContext()), body).enqueue(new Callback<SendVerificationResponse>() {
                @Override
                public void onResponse(Call<SendVerificationResponse> call, Response<SendVerificationResponse> response) {
                    activity.hideProgress();
                    if (!isAdded()) return;

                    if ((response.code() == 200) || (response.code() == 201)) {
                        if (response.body().getStatus()) {
                            CommonUtils.showToast(response.body().getMessage());
                            showOtpDialog();
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    CommonUtils.showToast((String)jsonObject.get("message"));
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
                public void onFailure(Call<SendVerificationResponse> call, Throwable t) {
                    activity.hideProgress();
                    if (!isAdded()) return;
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Final points step, using the next order ID as ref_bill_no. On success the reference number
     * and type "MLoyaltyPoints" are saved on the app singleton, a MainActivity host gets the
     * discount with the server's balance points as the remainder, and the OTP dialog closes. Any
     * failure leaves the dialog open for another try.
     */
    private void redeemWithPasscode(String passcode, Dialog dialog) {
        JsonObject body = new JsonObject();
        body.addProperty("customer_mobile", customer.getPhone());
        body.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        body.addProperty("customer_points", etPoints.getText().toString());
        body.addProperty("store_code", AppPreferences.getStoreID(requireContext()));
        body.addProperty("passcode", passcode);
        body.addProperty("ref_bill_no", CommonUtils.generateNextOrderID(requireContext()));
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            final BaseSessionActivity activity = (BaseSessionActivity) requireActivity();
            activity.showProgress("", false);
            ApiServiceFactory2.getClientAPIService().redeemLoyaltyPoints(AppPreferences.getChainID(requireContext()), body).enqueue(new Callback<RedeemMloyaltyPointsResponse>() {
                @Override
                public void onResponse(Call<RedeemMloyaltyPointsResponse> call, Response<RedeemMloyaltyPointsResponse> response) {
                    activity.hideProgress();
                    if (!isAdded()) return;

                    if ((response.code() == 200) || (response.code() == 201)) {
                        if (response.body().getSuccess()) {
                            QBApp.getInstance().setLastMLoyalRefID(response.body().getData().getReferenceNo());
                            QBApp.getInstance().setLastMLoyalRefType("MLoyaltyPoints");
                            if (getActivity() instanceof MainActivity)
                                ((MainActivity) getActivity()).makeLoyaltyDiscount(StringUtils.parseInt(etPoints.getText().toString()), calculateAmount(), "", (int) loyaltyPoints, response.body().getData().getBalancePoints());

                            dialog.dismiss();
                        } else if (!response.body().getSuccess() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {
                        if (response.body() != null && !response.body().getSuccess() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    CommonUtils.showToast((String)jsonObject.get("message"));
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
                public void onFailure(Call<RedeemMloyaltyPointsResponse> call, Throwable t) {
                    activity.hideProgress();
                    if (!isAdded()) return;
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Both coupon steps use this method. Type "1" with showResponse false opens the OTP dialog on
     * success, and dialog may be null then. Type "2" with the passcode and showResponse true
     * records the reference, applies the coupon value as a discount with zero points, and
     * dismisses the given dialog.
     */
    private void redeemCoupon(String type, String passcode, boolean showResponse, Dialog dialog) {
        JsonObject body = new JsonObject();
        body.addProperty("customer_mobile", customer.getPhone());
        body.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        body.addProperty("orderID", CommonUtils.generateNextOrderID(requireContext()));
        body.addProperty("coupon_code", couponCode);
        body.addProperty("store_code", AppPreferences.getStoreID(requireContext()));
        body.addProperty("type", type);
        body.addProperty("passcode", passcode);
        body.addProperty("bill_amount", billAmount);

        if (CommonUtils.isConnectedToInternet(requireContext())) {
            final BaseSessionActivity activity = (BaseSessionActivity) requireActivity();
            activity.showProgress("", false);
            ApiServiceFactory2.getClientAPIService().redeemMLoyalCouponCode(AppPreferences.getChainID(requireContext()), body).enqueue(new Callback<CouponResponse>() {
                @Override
                public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                    activity.hideProgress();
                    if (!isAdded()) return;

                    if ((response.code() == 200) || (response.code() == 201)) {
                        if (response.body().getStatus()) {
                            if (!showResponse) {
                                CommonUtils.showToast(response.body().getMessage());
                                showOtpDialog();
                            } else {
                                QBApp.getInstance().setLastMLoyalRefID(response.body().getData().getReferenceNo());
                                QBApp.getInstance().setLastMLoyalRefType("MLoyaltyCoupon");
                                // The value type is compared ignoring case, so "percent" or
                                // "Percent" becomes "PERCENTAGE"; any other type is passed as an
                                // empty string.
                                String discountType = response.body().getData().getValueType().equalsIgnoreCase("Percent") ? "PERCENTAGE" : "";
                                if (getActivity() instanceof MainActivity)
                                    ((MainActivity) getActivity()).makeLoyaltyDiscount(0, response.body().getData().getCouponValue(), discountType, 0, 0);
                                dialog.dismiss();
                            }
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    CommonUtils.showToast((String)jsonObject.get("message"));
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
                public void onFailure(Call<CouponResponse> call, Throwable t) {
                    activity.hideProgress();
                    if (!isAdded()) return;
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Reuses the voucher layout with coupon texts and hides its scan icon. Closing it re-selects
     * points, which sets useLoyaltyPoints back to true and refetches the balance.
     */
    private void checkCouponAvailability() {
        View myView = this.getLayoutInflater().inflate(R.layout.dialog_voucher, null);
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(myView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView title = myView.findViewById(R.id.tv_title);
        TextView fieldTitle = myView.findViewById(R.id.tv_field_title);
        TextView ivSubmit = myView.findViewById(R.id.tv_apply_voucher);
        title.setText(getString(R.string.apply_coupon));
        fieldTitle.setText(getString(R.string.enter_coupon_code));
        ivSubmit.setText(getString(R.string.apply_coupon_code));

        final EditText providerCode = myView.findViewById(R.id.editText_voucherCode);
        myView.findViewById(R.id.iv_scan_voucher).setVisibility(View.GONE);
        myView.findViewById(R.id.iv_voucher_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                rbPoints.setChecked(true);
            }
        });
        myView.findViewById(R.id.tv_apply_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs on the untrimmed text, so whitespace-only input passes and
                // is sent as an empty code after trimming. The dialog closes right after step one
                // is requested, whatever the reply.
                if (providerCode.getText().toString().isEmpty()) {
                    CommonUtils.showToast("Please enter coupon code");
                } else {
                    couponCode = providerCode.getText().toString().trim();
                    requestCouponOtp();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> responseArray, HashMap<String, String> params) {

    }
}
