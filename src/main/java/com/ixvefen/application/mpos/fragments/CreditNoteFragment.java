/*
 * Lets the cashier pick one of the current customer's credit notes and apply it as payment against
 * the amount due. The arguments supply the amount, the payment sub ID and the payments already
 * added, and the customer is the first entry of QBApp's customer list. SearchCustomerTask looks
 * that customer up by phone, refreshes its ID and balance, then builds the adapter from the
 * returned credit notes, leaving out notes already added. The action button either passes a capped
 * amount straight to MainActivity.makeCreditNotePayment or, when OTP redemption is on, requests an
 * OTP, shows a dialog and validates the code. taskCompleted routes each server reply by its URL.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CreditNoteAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives PostDataAsyncTask results for both the OTP request and the OTP validation through
 * taskCompleted.
 */
public class CreditNoteFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted {

    private View rootView;
    private Activity activity;
    Dialog otpDialog;
    private LayoutInflater layoutInflater;
    /**
     * Holds the customer's balance as returned by the lookup. It is reset to 0.0 when the lookup
     * fails or finds no customer.
     */
    double availableBalance = 0;
    Customer customer;
    /**
     * Amount due for this payment, read from the AMOUNT argument. It caps both the redeemed amount
     * and the amount typed into etAmount.
     */
    double amount;
    int paymentSubId;
    /**
     * Payments already on the order. A credit note whose ID matches the transaction ID of a
     * PAYMENT_CREDIT_NOTE payment here is hidden from the list. The ADDED_PAYMENT_LIST argument
     * replaces this list.
     */
    List<OrderPayment> addedPayments = new ArrayList<>();
    /**
     * Used for currency formatting until onActivityCreated derives the code from the chain's
     * registered country.
     */
    String countryCode = "IN";
    /**
     * Stays null until the customer lookup returns credit notes, so the action button does nothing
     * before then.
     */
    CreditNoteAdapter adapter;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_balance)
    TextView tvAvailableBalance;
    @BindView(R.id.tv_send_otp)
    TextView tvSendOtp;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_no_credit)
    TextView tvNoCreditNote;
    @BindView(R.id.creditNotes_label)
    TextView tvCreditNoteLabel;

    /**
     * Released in onDestroy, which nulls every bound view field.
     */
    Unbinder binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_credit_note, container, false);
        // Binding must come before tvSendOtp's text is set below, since that field is null until
        // bound.
        binding = ButterKnife.bind(this, rootView);
        activity = getActivity();
        layoutInflater = inflater;

        // The button label follows the same preference that later decides, on click, between
        // sending an OTP and paying directly.
        if (AppPreferences.getSendOTPOnCreditNoteRedemption()) {
            tvSendOtp.setText("Send OTP");
        } else {
            tvSendOtp.setText("Next");
        }
        return rootView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The country code is set before initFromArguments so that the total amount is formatted
        // with it.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        initFromArguments();
        setupListeners();
    }

    private void initFromArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            amount = bundle.getDouble("AMOUNT");
            paymentSubId = bundle.getInt("PAYMENT_SUB_ID");
            // Needs the shared customer list to hold at least one customer, or get(0) throws
            // before any view is filled.
            customer = QBApp.getInstance().getCustomerList().get(0);
            tvTotalAmount.setText(StringUtils.getCurrencyFormate(amount, countryCode));
            tvCustomerName.setText(customer.getFirstName() + "\n" + customer.getPhone());
            // Must be set before fetchCustomerByPhone, whose result filters credit notes against
            // this list.
            addedPayments = bundle.getParcelableArrayList("ADDED_PAYMENT_LIST");
            fetchCustomerByPhone();
        }
    }

    private void fetchCustomerByPhone() {
        try {
            // Runs on the thread pool rather than the serial executor, with the phone number as
            // the only search key.
            new SearchCustomerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, customer.getPhone());
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        tvSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null adapter means the credit notes have not loaded yet, so the click is
                // ignored.
                if (adapter != null) {
                    // -1 means no credit note is selected.
                    if (adapter.getSelectedID() == -1) {
                        CommonUtils.showToast(getActivity(), activity.getString(R.string.select_credit_note));
                        return;
                    } else if ((adapter.getcreditNoteType().equals("ORDER") && adapter.getSelectedAmount() > amount) && (!AppPreferences.getPartialRedemptionOfCreditNote())) {
                        CommonUtils.showToast(getActivity(), activity.getString(R.string.credit_note_warning));
                        return;
                    }

                    if (AppPreferences.getSendOTPOnCreditNoteRedemption()) {
                        sendOtp(getString(R.string.sending_otp), adapter.getSelectedAmount());
                    } else {
                        // The redeemed amount is the smaller of the note and the amount due. A 500
                        // note with 300 due gives 300, and a 200 note gives 200. The full note
                        // amount is passed as the third argument.
                        double sendAmount =  adapter.getSelectedAmount() > amount ? amount : adapter.getSelectedAmount();
                        ((MainActivity) getActivity()).makeCreditNotePayment(sendAmount, adapter.getSelectedID() + "", adapter.getSelectedAmount());
                    }
                }
            }

        });

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Entered amount is capped at the amount due
                if (StringUtils.parseDouble(editable.toString()) > amount) {
                    // Setting the text fires this watcher again, but the new value equals amount,
                    // so it stops there. For example, 450 typed against 300 due becomes "300.0".
                    etAmount.setText(amount + "");
                }

            }
        });
    }

    /**
     * Requests an OTP for the selected note, and the reply arrives in taskCompleted. amt is sent
     * as the amount only for ORDER notes. Other notes send the smaller of the amount due and the
     * note amount.
     */
    private void sendOtp(String msg, double amt) {
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", customer.getPhone());
            params.put("email", customer.getEmail());
            params.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            if (!adapter.getcreditNoteType().equalsIgnoreCase("ORDER")) {
                params.put("amount", amount > adapter.getSelectedAmount() ? adapter.getSelectedAmount() : amount);
            } else {
                params.put("amount", amt);
            }

            // PostDataAsyncTask takes two maps keyed by the same tag, here "Credit", which pair
            // each URL with its JSON body.
            HashMap<String, String> urlsMap = new HashMap<>();
            urlsMap.put("Credit", ApiUrls.getRedeemCreditNoteOtpUrl());

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("Credit", params.toString());

            new PostDataAsyncTask(getActivity(), this, msg, true).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, urlsMap, paramsMap);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        // binding is null if onCreateView never ran.
        if (binding != null) {
            binding.unbind();
        }
        ((MainActivity) getActivity()).showOrHideToolbar(true);
        super.onDestroy();
    }

    /**
     * Builds four parallel lists, one entry per credit note at the same index, from
     * creditNoteList, skipping notes already added as payments. It then installs a new adapter and
     * switches between the list and the empty-state views. Throws JSONException if any expected
     * key is missing from a note.
     */
    private void populateCreditNotes(JSONObject jsonObject) throws JSONException {
        List<Double> amountList = new ArrayList<>();
        List<Integer> creditIdList = new ArrayList<>();
        List<String> creditDateList = new ArrayList<>();
        List<String> creditNoteTypes = new ArrayList<>();

        JSONArray jsonArray = jsonObject.getJSONArray("creditNoteList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            boolean isCreditNoteAdded = isAlreadyAddedPayment(object.getInt("creditNoteID"));
            if (!isCreditNoteAdded) {
                creditIdList.add(object.getInt("creditNoteID"));
                amountList.add(object.getDouble("amount"));
                creditDateList.add(object.getString("creditPaymentTimeLocal"));
                creditNoteTypes.add(object.getString("creditNoteType"));
            }
        }
        // A new adapter and layout manager are created on each call, so any earlier selection does
        // not carry over.
        AppLinearLayoutManager appLinearLayoutManager = new AppLinearLayoutManager(getActivity(), AppLinearLayoutManager.VERTICAL, false);
        adapter = new CreditNoteAdapter(getActivity(), creditIdList, amountList, creditDateList, creditNoteTypes, layoutInflater, countryCode, addedPayments);
        ((RecyclerView) rootView.findViewById(R.id.credit_note_list)).setAdapter(adapter);
        ((RecyclerView) rootView.findViewById(R.id.credit_note_list)).setLayoutManager(appLinearLayoutManager);

        // When every note is filtered out, the empty message shows in place of the list and its
        // label.
        if (creditIdList.size() > 0) {
            ((RecyclerView) rootView.findViewById(R.id.credit_note_list)).setVisibility(View.VISIBLE);
            tvNoCreditNote.setVisibility(View.GONE);
            tvCreditNoteLabel.setVisibility(View.VISIBLE);
        } else {
            ((RecyclerView) rootView.findViewById(R.id.credit_note_list)).setVisibility(View.GONE);
            tvNoCreditNote.setVisibility(View.VISIBLE);
            tvCreditNoteLabel.setVisibility(View.GONE);
        }

    }

    private void showBalance(Customer customer) {
        // The displayed balance is the stored balance with its sign flipped, so a stored -250
        // shows as 250. The unflipped value is kept in availableBalance.
        tvAvailableBalance.setText(StringUtils.getCurrencyFormate(customer.getBalance() * -1, countryCode));
        availableBalance = customer.getBalance();
    }

    /**
     * Looks the customer up by phone in the background, then refreshes the balance and credit
     * notes on the main thread.
     */
    class SearchCustomerTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).showProgress(getString(R.string.fetching), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            JSONObject object = new JSONObject();
            try {
                // If put fails, an empty object is still passed to searchCustomer.
                object.put("mobile", params[0]);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return CustomerDatabase.searchCustomer(object.toString());
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> s) {
            try {

                ((MainActivity) getActivity()).hideProgress();
                // A 404 is treated as no connectivity, and the balance is shown as 0.0.
                if (ErrorHelper.getStatusCode(s) == 404) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
                    tvAvailableBalance.setText("0.0");
                    availableBalance = 0.0;
                } else if (ErrorHelper.isResponseValid(s)) {
                    // The response body is stored in the map under its own status code.
                    JSONObject jsonObject = ErrorHelper.stringToJson(s.get(ErrorHelper.getStatusCode(s)));

                    List<Customer> customers = CustomerDatabase.getCustomerInfo(jsonObject);
                    if (customers != null && customers.size() > 0) {
                        Customer custData = customers.get(0);
                        // Only the ID and balance are copied onto the existing customer, so the
                        // name and phone from the shared list are kept. The shared list is then
                        // replaced with just this customer.
                        customer.setCustomerID(custData.getCustomerID());
                        customer.setBalance(custData.getBalance());
                        List<Customer> customerList = new ArrayList<>();
                        customerList.add(customer);
                        QBApp.getInstance().setCustomerList(customerList);
                        showBalance(customer);
                        // Credit notes are read from the first customer object in the same
                        // response.
                        JSONArray jsonArray = jsonObject.getJSONArray("customers");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            populateCreditNotes(jsonArray.getJSONObject(0));
                        }

                    } else {
                        tvAvailableBalance.setText("0.0");
                        availableBalance = 0.0;
                    }
                } else {
                    tvAvailableBalance.setText("0.0");
                    availableBalance = 0.0;
                }


            } catch (Exception e) {
                // Any exception is only logged, and views updated before it keep their new values.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Handles replies to both the OTP request and the OTP validation. A 422 shows the server's
     * message when it has one. Any other valid reply closes an open OTP dialog and is routed by
     * URL.
     */
    @Override
    public void taskCompleted(boolean b, HashMap<Integer, String> resultsMap, String url) {
        try {
            if (ErrorHelper.getStatusCode(resultsMap) == 404) {
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.no_internet),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(resultsMap) == 422) {
                JSONObject jsonObject = ErrorHelper.stringToJson(resultsMap.get(ErrorHelper.getStatusCode(resultsMap)));
                String message = getString(R.string.something_went_wrong);
                if (jsonObject != null && jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                CommonUtils.showToast(getActivity(), message);

            } else {
                if (ErrorHelper.isResponseValid(resultsMap)) {
                    if (otpDialog != null && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }

                    // Validation succeeds only when the reply has status true. The payment then
                    // uses the same capped amount as the path without an OTP.
                    if (url.equalsIgnoreCase(ApiUrls.getCreditNoteValidationUrl())) {
                        JSONObject jsonObject = ErrorHelper.stringToJson(resultsMap.get(ErrorHelper.getStatusCode(resultsMap)));
                        if (jsonObject.has("status")
                                && jsonObject.getBoolean("status")) {
                            double sendAmount =  (adapter.getSelectedAmount() > amount ? amount : adapter.getSelectedAmount());
                            ((MainActivity) getActivity()).makeCreditNotePayment(sendAmount, adapter.getSelectedID() + "", adapter.getSelectedAmount());
                        } else {
                            String message = getString(R.string.something_went_wrong);
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                            CommonUtils.showToast(getActivity(), message);
                        }
                    } else if (url.equalsIgnoreCase(ApiUrls.getCreditNoteOtpUrl())) {
                        // A reply to the OTP request opens the dialog with the server's message as
                        // the prompt. getString throws if message is absent, and that exception is
                        // only logged.
                        JSONObject jsonObject = ErrorHelper.stringToJson(resultsMap.get(ErrorHelper.getStatusCode(resultsMap)));
                        showOtpDialog(jsonObject.getString("message"));
                    }

                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Not used here, because each request carries a single URL.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String, HashMap<Integer, String>> hashMapHashMap, HashMap<String, String> urlMap) {

    }

    /**
     * Replaces any showing OTP dialog with a new full-width dialog anchored at the bottom. Verify
     * posts the code, Resend requests a new OTP for the selected note, and the cross closes the
     * dialog.
     */
    private void showOtpDialog(String verificationMessage) {
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
        // Inflated without a parent because the view becomes the dialog's content view.
        final View customDialogView = layoutInflater.inflate(R.layout.dialog_otp, null);
        otpDialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        otpDialog.getWindow().setGravity(Gravity.BOTTOM);
        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        otpDialog.setContentView(customDialogView);

        otpDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                otpDialog.show();
            }
        });


        otpDialog.show();
        final EditText otpEditText = (EditText) customDialogView.findViewById(R.id.et_verification_code);
        ((TextView) customDialogView.findViewById(R.id.verification_text)).setText(verificationMessage);
        View verifyButton = customDialogView.findViewById(R.id.bt_verify_otp);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code only marks the field with an error, and no request is sent.
                if (otpEditText.getText().length() == 0) {
                    otpEditText.setError(getString(R.string.enter_otp));
                } else {

                    // The entered code is sent to the server for validation
                    validateOtp(otpEditText.getText().toString());
                }
            }
        });

        // Resend reuses sendOtp, whose reply is handled again in taskCompleted.
        otpDialog.findViewById(R.id.bt_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOtp(getString(R.string.resend_otp), adapter.getSelectedAmount());
            }
        });

        otpDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
            }
        });

        // Hides the keyboard however the dialog closes, including a dismissal from taskCompleted.
        otpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyBoard();
            }
        });

    }

    /**
     * Posts the entered OTP together with order, store, customer and selected-note details, and
     * taskCompleted handles the reply under the validation URL. Unlike sendOtp, this runs on the
     * default serial executor.
     */
    private void validateOtp(String otp) {
        try {
            // Re-read because SearchCustomerTask may have replaced the shared list with a customer
            // that carries the looked-up ID.
            customer = QBApp.getInstance().getCustomerList().get(0);
            JSONObject params = new JSONObject();
            Store storeInfo = StoreDbUtils.getStoreInfo();
            // Each validation request generates a fresh order ID.
            params.put("orderID", CommonUtils.generateNextOrderID(getActivity()));
            params.put("paymentSubID", paymentSubId);
            // Non-ORDER notes send the smaller of the amount due and the note amount. ORDER notes
            // send the typed amount as a string.
            if (!adapter.getcreditNoteType().equalsIgnoreCase("ORDER")) {
                params.put("amount", amount > adapter.getSelectedAmount() ? adapter.getSelectedAmount() : amount);
            } else {
                params.put("amount", etAmount.getText().toString());
            }
            params.put("phoneCode", "91");
            params.put("mobile", customer.getPhone());
            params.put("storeID", storeInfo.getStoreID());
            params.put("timezone", storeInfo.getTimezone());
            params.put("orderTimeLocal", CommonUtils.getCurrentDateTime());
            params.put("otp", otp);
            params.put("customerID", customer.getCustomerID());
            params.put("creditNoteID", adapter.getSelectedID());

            HashMap<String, String> urlsMap = new HashMap<>();
            urlsMap.put("Credit", ApiUrls.getCreditNoteValidationUrl());

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("Credit", params.toString());

            new PostDataAsyncTask(getActivity(), this, getString(R.string.validating_otp), true).execute(urlsMap, paramsMap);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public void hideKeyBoard() {
        // Skips the call when the fragment is detached or its view is gone, for example when the
        // dialog is dismissed late.
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Matches the note against PAYMENT_CREDIT_NOTE payments whose transaction ID equals the note
     * ID as text, ignoring case, so note 42 matches transaction "42". Each call scans every added
     * payment.
     */
    public boolean isAlreadyAddedPayment(int creditID) {

        for (OrderPayment payment : addedPayments) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                if (payment.getTransactionID().equalsIgnoreCase(String.valueOf(creditID))) {
                    return true;
                }
            }
        }

        return false;
    }
}
