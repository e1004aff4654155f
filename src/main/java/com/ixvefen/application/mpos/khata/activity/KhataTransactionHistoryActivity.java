/*
 * Everything is keyed by the phone string from the intent. loadAccount reads the customer, the
 * khata account and its transactions from local storage under that phone, then redraws the header,
 * balance and list. Child screens all use REQUEST_TRANSACTION, and onActivityResult reloads and
 * passes RESULT_OK upward only when a child reports a change. Saving the edit form can change the
 * phone, so phone is reassigned before the reload. Closing the account queues one server delete
 * per transaction, zeroes the account row and finishes.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.adapter.KhataHistoryAdapter;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One khata customer's account, opened from KhataBookFragment with the customer's "phone": the
 * balance and every transaction, newest first. From here credit is given or a payment accepted
 * (KhataTransactionActivity, "credit" / "debit"), a transaction opened (KhataEditDeleteActivity), a
 * payment reminder sent, the customer's details edited in the form below the history, or the
 * account closed. RESULT_OK tells KhataBookFragment to reload whenever something changed.
 */
public class KhataTransactionHistoryActivity extends BaseSessionActivity {

    @BindView(R.id.iv_back_history)
    ImageView ivBack;
    @BindView(R.id.iv_edit_khata)
    ImageView ivEditKhata;
    @BindView(R.id.iv_delete_khata)
    ImageView ivDeleteKhata;
    @BindView(R.id.lable_customer_name)
    TextView lableCustomerName;
    @BindView(R.id.tv_available_balance)
    TextView tvAvailableBalance;
    @BindView(R.id.tv_give_credit)
    TextView tvGiveCredit;
    @BindView(R.id.ll_give_credit)
    LinearLayout llGiveCredit;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_accept_payment)
    LinearLayout tvAcceptPayment;
    @BindView(R.id.ll_payment)
    LinearLayout llPayment;
    @BindView(R.id.ll_remind)
    LinearLayout llRemind;
    @BindView(R.id.rv_transactionn_history)
    RecyclerView rvTransactionnHistory;
    /**
     * The customer edit form is laid over the history. It is hidden at start, after a save and
     * when its back icon is tapped.
     */
    @BindView(R.id.layout_add_new_customer)
    CoordinatorLayout layoutAddNewCustomer;
    @BindView(R.id.state_list)
    Spinner spinnerStateLst;
    @BindView(R.id.iv_back)
    ImageView ivCustomerBack;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.eg_gender)
    RadioGroup rgGender;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.et_customer_name)
    EditText etCustomerName;
    @BindView(R.id.et_customer_phone)
    EditText etCustomerPhone;
    @BindView(R.id.et_customer_email)
    EditText etCustomerEmail;
    @BindView(R.id.et_customer_notes)
    EditText etCustomerNotes;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_anniversary)
    RelativeLayout rlAnniversary;
    @BindView(R.id.ll_shipping_address)
    LinearLayout llShippingAddress;
    @BindView(R.id.ll_company_shipping_address)
    LinearLayout llCompanyAddress;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_anniversary)
    TextView tvAnniversary;
    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_layout_phone)
    TextInputLayout inputLayoutPhone;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.iv_save)
    TextView ivSaveCustomer;
    /**
     * The company section stays hidden. Only the individual fields are filled and read by this
     * screen.
     */
    @BindView(R.id.ll_company)
    LinearLayout companyLayout;
    @BindView(R.id.ll_individual)
    LinearLayout individualLayout;
    @BindView(R.id.input_layout_company_name)
    TextInputLayout inputLayoutCompanyName;
    @BindView(R.id.input_layout_company_email)
    TextInputLayout inputLayoutCompanyEmail;
    @BindView(R.id.input_layout_company_phone)
    TextInputLayout inputLayoutCompanyPhone;
    @BindView(R.id.input_layout_company_gst)
    TextInputLayout inputLayoutCompanyGst;
    @BindView(R.id.input_layout_company_person)
    TextInputLayout inputLayoutCompanyPerson;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_email)
    EditText etCompanyEmail;
    @BindView(R.id.et_company_phone)
    EditText etCompanyPhone;
    @BindView(R.id.et_company_gst)
    EditText etCompanyGst;
    @BindView(R.id.et_company_person)
    EditText etCompanyPersonName;
    @BindView(R.id.et_company_person_phone)
    EditText etCompanyPersonPhone;
    @BindView(R.id.iv_address_cross)
    ImageView ivAddressCross;
    @BindView(R.id.iv_address_save)
    ImageView ivAddressSave;
    @BindView(R.id.et_address_line1)
    EditText etAddressLine1;
    @BindView(R.id.et_address_line2)
    EditText etAddressLine2;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_zip_code)
    EditText etZipcode;
    @BindView(R.id.et_state)
    EditText etState;
    @BindView(R.id.et_country)
    EditText etCountry;
    @BindView(R.id.iv_plus_customer_address)
    ImageView ivPlusCustomerAdd;
    @BindView(R.id.rl_customer_add_details)
    RelativeLayout rlCustomerAddressDetails;
    @BindView(R.id.iv_customer_add_edit)
    ImageView ivCustomerAddressEdit;
    @BindView(R.id.tv_shipping_address_label)
    TextView tvAddShippingLabel;
    @BindView(R.id.tv_customer_address_details)
    TextView tvCustomerDetails;
    @BindView(R.id.iv_company_add_plus)
    ImageView ivPlusCompanyAdd;
    @BindView(R.id.rl_company_add_details)
    RelativeLayout rlCompanyAddressDetails;
    @BindView(R.id.iv_company_add_edit)
    ImageView ivCompanyAddEdit;
    @BindView(R.id.input_layout_company_person_phone)
    TextInputLayout inputLayoutCompanyPersonPhone;
    @BindView(R.id.tv_company_add_label)
    TextView tvCompanyAddLabel;
    @BindView(R.id.tv_company_address_details)
    TextView tvCompanyAddDetails;
    @BindView(R.id.spinner_type)
    Spinner spinnerCustomerType;
    @BindView(R.id.layout_customer_group)
    LinearLayout layoutCustomerGroups;
    @BindView(R.id.layout_added_groups)
    FlowLayout layoutAddedGroups;
    @BindView(R.id.phone_code)
    CountryCodePicker mPhoneCodePicker;
    @BindView(R.id.phone_code_company)
    CountryCodePicker mCompannyPhoneCodePicker;
    @BindView(R.id.qr_code_label)
    TextView tvQrCodeLabel;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.input_layout_qrcode)
    TextInputLayout inputQrCode;
    @BindView(R.id.et_qr_code)
    EditText etQrCode;
    @BindView(R.id.state_list_new)
    Spinner spinnerStateList;

    /**
     * The same request code serves new transactions and opened ones, so every child result goes
     * through one reload path.
     */
    private static final int REQUEST_TRANSACTION = 100;

    /**
     * This list object is handed to historyAdapter once. loadAccount clears and refills it rather
     * than replacing it.
     */
    private final ArrayList<KhataTransactions> transactions = new ArrayList<>();
    private KhataHistoryAdapter historyAdapter;
    /**
     * Key for every storage lookup, the reminder and the account close. It is replaced by the new
     * number after the customer's phone is edited.
     */
    private String phone = "";
    /**
     * Either field may be null when no row matches phone. openTransaction and showEditForm return
     * early without a customer, and sendReminder returns early without an account.
     */
    private Customer customer;
    private CustomerAccount account;
    /**
     * Country code used to format currency. onCreate replaces the default with the one for the
     * chain's registered country.
     */
    private String currencyCode = "IN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khata_transaction_history);
        ButterKnife.bind(this);
        phone = StringUtils.checkNull(getIntent().getStringExtra("phone"));
        currencyCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());

        // Tapping a row opens the edit/delete screen with the loaded customer, that transaction
        // and its type as selectedOption, under the shared request code.
        historyAdapter = new KhataHistoryAdapter(transactions, this, (transaction, position) ->
                startActivityForResult(new Intent(this, KhataEditDeleteActivity.class)
                        .putExtra("selectedCustomer", (Serializable) customer)
                        .putExtra("selectedOption", transaction.getTransactionType())
                        .putExtra("Transaction", (Serializable) transaction), REQUEST_TRANSACTION));
        rvTransactionnHistory.setLayoutManager(new LinearLayoutManager(this));
        rvTransactionnHistory.setAdapter(historyAdapter);
        // The form and its company part both start hidden. showEditForm later reveals only the
        // form.
        layoutAddNewCustomer.setVisibility(View.GONE);
        companyLayout.setVisibility(View.GONE);

        ivBack.setOnClickListener(v -> finish());
        // credit and debit choose which entry KhataTransactionActivity makes. Both return through
        // onActivityResult.
        llGiveCredit.setOnClickListener(v -> openTransaction("credit"));
        tvAcceptPayment.setOnClickListener(v -> openTransaction("debit"));
        llRemind.setOnClickListener(v -> sendReminder());
        ivEditKhata.setOnClickListener(v -> showEditForm());
        ivCustomerBack.setOnClickListener(v -> layoutAddNewCustomer.setVisibility(View.GONE));
        ivSaveCustomer.setOnClickListener(v -> saveCustomer());
        ivDeleteKhata.setOnClickListener(v -> confirmDelete());
        // Runs after the adapter is attached, so the first notifyDataSetChanged has a list to
        // draw.
        loadAccount();
    }

    private void loadAccount() {
        customer = CustomerDatabase.getCustomerByPhone(phone);
        account = KhataDao.getKhataCustomer(phone);
        // The header name falls back from the khata account to the customer's first name, and then
        // to the raw phone number.
        String name = account != null ? account.getCustomerName() : customer != null ? customer.getFirstName() : phone;
        lableCustomerName.setText(name);
        // A missing account shows a zero balance formatted in the chain's currency.
        double balance = account != null ? account.getAvailabeBalace() : 0;
        tvAvailableBalance.setText(StringUtils.getCurrencyFormate(balance, currencyCode));
        transactions.clear();
        transactions.addAll(KhataDao.getTransactionByPhone(phone));
        historyAdapter.notifyDataSetChanged();
        // An empty history swaps the list for the no-data message, and the reverse when rows
        // exist.
        tvNoData.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
        rvTransactionnHistory.setVisibility(transactions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openTransaction(String option) {
        if (customer == null) {
            CommonUtils.showToast(this, getString(R.string.something_went_wrong));
            return;
        }
        // QBApp's customer list is set to just this customer while the child screen is open.
        // onActivityResult resets it to an empty list.
        List<Customer> customers = new ArrayList<>();
        customers.add(customer);
        QBApp.getInstance().setCustomerList(customers);
        startActivityForResult(new Intent(this, KhataTransactionActivity.class)
                .putExtra("selectedCustomer", (Serializable) customer)
                .putExtra("selectedOption", option), REQUEST_TRANSACTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRANSACTION) {
            // Cleared for every result, including a cancel, so the single-customer list does not
            // outlive the child screen.
            QBApp.getInstance().setCustomerList(new ArrayList<>());
            // Only RESULT_OK reloads and marks this screen's own result. A cancelled child leaves
            // the screen and its result as they were.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                loadAccount();
            }
        }
    }

    /** Asks the server to text the customer the amount still owed. */
    private void sendReminder() {
        // Nothing is sent without an account or with a zero balance. The amount is the absolute
        // balance, so balances of -500 and 500 both send 500.
        if (account == null || account.getAvailabeBalace() == 0) {
            return;
        }
        JsonObject request = new JsonObject();
        // The store name is looked up from the account's store ID, not from the current
        // preferences.
        request.addProperty("storeName", StoreDbUtils.getStoreName(account.getStoreID()));
        request.addProperty("customerName", account.getCustomerName());
        request.addProperty("phone", phone);
        request.addProperty("customerID", account.getCustomerID());
        request.addProperty("storeID", account.getStoreID());
        request.addProperty("amount", Math.abs(account.getAvailabeBalace()));
        ApiServiceFactory2.getClientAPIService().sendPaymentReminnder(AppPreferences.getChainID(this), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs an HTTP success, a body and a true status. Anything else,
                // including a false status, goes to handleError, and network failures do too.
                if (response.isSuccessful() && response.body() != null && response.body().has("status")
                        && response.body().get("status").getAsBoolean()) {
                    CommonUtils.showToast("Reminder sent");
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    private void showEditForm() {
        if (customer == null) {
            return;
        }
        // Only the individual fields are filled. Any gender other than Female, in any letter case,
        // checks Male.
        etCustomerName.setText(customer.getFirstName());
        etCustomerPhone.setText(customer.getPhone());
        etCustomerEmail.setText(customer.getEmail());
        etCustomerNotes.setText(customer.getNotes());
        if ("Female".equalsIgnoreCase(customer.getGender())) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }
        layoutAddNewCustomer.setVisibility(View.VISIBLE);
    }

    private void saveCustomer() {
        String name = etCustomerName.getText().toString().trim();
        String newPhone = etCustomerPhone.getText().toString().trim();
        String email = etCustomerEmail.getText().toString().trim();
        // Checks run in order (name, phone, email) and stop at the first error. An empty email
        // passes, and a non-empty one must be valid.
        if (name.isEmpty()) {
            inputLayoutName.setError(getString(R.string.enter_name));
            return;
        }
        if (newPhone.isEmpty()) {
            // The phone error reuses the field's own hint text.
            inputLayoutPhone.setError(etCustomerPhone.getHint());
            return;
        }
        if (!email.isEmpty() && !CommonUtils.isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.enter_valid_email));
            return;
        }
        // The old phone is kept before customer is changed, so the stored rows can still be found
        // under it.
        String oldPhone = customer.getPhone();
        customer.setFirstName(name);
        customer.setPhone(newPhone);
        customer.setEmail(email);
        customer.setNotes(etCustomerNotes.getText().toString());
        customer.setGender(rbFemale.isChecked() ? "Female" : "Male");
        // The customer row is updated first. The khata rows are then refreshed under the same
        // phone, or moved from oldPhone to newPhone when it changed. An exception is only logged,
        // and the form still closes and reloads.
        try {
            CustomerDatabase.updateCustomer(customer, oldPhone);
            if (oldPhone.equals(newPhone)) {
                KhataDao.updateKhataCustomerInfo(name, newPhone, email, customer.getCustomerType());
                KhataDao.updateKhataTransactionInfo(name, newPhone);
            } else {
                KhataDao.updateKhataCustomerInfoUpdated(name, oldPhone, newPhone);
                KhataDao.updateKhataTransactionInfoUpdated(name, oldPhone, newPhone);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // Switched before loadAccount so the reload finds the rows under the new number. setResult
        // tells KhataBookFragment to reload as well.
        phone = newPhone;
        layoutAddNewCustomer.setVisibility(View.GONE);
        setResult(RESULT_OK);
        loadAccount();
    }

    /** Closes the account: each transaction is queued for deletion on the server and removed here. */
    private void confirmDelete() {
        new GenericDialog().showDialog(this, -1, getString(R.string.confirm) + "?", getString(R.string.delete_transaction_msg),
                getString(R.string.no), getString(R.string.yes), new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int tag, boolean isDone) {
                        // Walks a copy of the list. Each transaction is turned into JSON and
                        // queued as a customerLedger delete keyed by the current time in
                        // milliseconds, then deleted locally by its ID.
                        for (KhataTransactions transaction : new ArrayList<>(transactions)) {
                            SyncQueueStore.setKhataleder(System.currentTimeMillis() + "", "customerLedger", "delete",
                                    GsonFactory.getGson().toJson(transaction));
                            KhataDao.deleteKhataTransaction(transaction.getTransactionID());
                        }
                        try {
                            // The account row is kept but its amounts are set to zero, and the
                            // name becomes empty when there is no account. A failure here is only
                            // logged, and the screen still returns RESULT_OK and finishes.
                            KhataDao.updateKhataCustomer(account != null ? account.getCustomerName() : "", phone, 0, 0, 0);
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
