/*
 * Shows one ledger entry passed in through the intent and lets the user share a payment reminder,
 * edit a credit entry, or delete the entry. Intent extras fill the transaction, customer and
 * option fields, which feed the views and are then read by the share, edit and delete paths.
 * Deleting either removes the entry locally right away (queue a serialized copy, delete the row,
 * reverse the customer's totals, return RESULT_OK) or, for card payments on terminal devices,
 * first sends a request to a bound terminal service and runs those same steps only when its reply
 * approves. Reminders go out through a WhatsApp link, server SMS and email endpoints, or the
 * device's email app. Editing opens another screen with request code 100, and a successful edit
 * also closes this one with RESULT_OK.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.adapter.AttachmentAdapterForHistory;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in the fields below; transaction and customer are replaced from the intent in
 * onCreate and then read by the share, edit and delete paths and by the terminal reply handler.
 */
public class KhataEditDeleteActivity extends BaseSessionActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.et_transaction_amount)
    TextView etTransactionAmount;

    @BindView(R.id.tv_transaction_type)
    TextView tvTransactionType;

    @BindView(R.id.tv_transaction_time)
    TextView tvTransactionTime;

    @BindView(R.id.et_transaction_remarks)
    TextView etTransactionRemarks;

    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.iv_transaction_image)
    ImageView ivTransactionImage;

    @BindView(R.id.rv_attachment)
    RecyclerView rvAttachment;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;

    /**
     * Replaced by the intent's "Transaction" extra when present; deletion, sharing and both
     * reminder requests all read this field, so it must hold the entry being shown.
     */
    KhataTransactions transaction = new KhataTransactions();

    /**
     * Progress dialog for whichever reminder request is in flight; each request stores a new one
     * here before enqueueing, and its callback hides it on response or failure.
     */
    BusyDialog progressDialog34;

    AttachmentAdapterForHistory attachmentAdapter;
    /**
     * Filled by loadAttachments, which clears it first; the attachment adapter is given this same
     * list.
     */
    ArrayList<Uri> attachmentUris = new ArrayList<>();

    /**
     * Passed to the currency formatter for the amount view; the reminder text builds its own
     * amount string separately.
     */
    String currency = "IN";
    boolean hasChanges = false;
    Customer customer = new Customer();
    /**
     * Not used on this screen except to pass it on unchanged to the edit screen.
     */
    String selectedOption = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khata_edit_delete);

        ButterKnife.bind(this);

        // Loads customer, option and transaction from the intent. This must run before
        // showTransactionDetails, or the fields show the empty default transaction.
        loadTransaction();
        showTransactionDetails();
        setClickListeners();
    }

    /**
     * Fills the amount, time and remarks views from the loaded transaction; the type label, icon
     * and edit button visibility are set earlier in loadTransaction.
     */
    private void showTransactionDetails() {
        etTransactionAmount.setText(StringUtils.getCurrencyFormate(transaction.getTransactionAmount(), currency));
        tvTransactionTime.setText(transaction.getTransactionTimeLocal());
        etTransactionRemarks.setText(transaction.getTransactionRemarks());
    }

    private void loadTransaction() {
        // Each extra is optional; a missing one leaves the field's default value in place.
        if (getIntent().hasExtra("selectedCustomer")) {
            customer = (Customer) getIntent().getSerializableExtra("selectedCustomer");
        }

        if (getIntent().hasExtra("selectedOption")) {
            selectedOption = getIntent().getStringExtra("selectedOption");
        }

        if (getIntent().hasExtra("Transaction")) {
            transaction = (KhataTransactions) getIntent().getSerializableExtra("Transaction");
        }

        // Only credit entries can be edited. Any other activity value is shown as a payment, hides
        // the edit action and uses the other arrow icon.
        if (transaction.getTransactionActivity().equalsIgnoreCase("CREDIT")) {
            tvEdit.setVisibility(View.VISIBLE);
            tvTransactionType.setText(getString(R.string.credit_amount));
            ivTransactionImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.give_arrow_small));
        } else {
            tvEdit.setVisibility(View.GONE);
            tvTransactionType.setText(getString(R.string.payment_amount));
            ivTransactionImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.get_arrow_small));
        }

        // This first load decides which of the two views to show.
        loadAttachments();

        // The list is tried when either stored files exist or the transaction carries an image
        // location. setupAttachmentList then decides again from the files alone, so an image
        // location with no stored files still ends on the empty message.
        if (attachmentUris.size() <= 0 && transaction.getImageLocation().length() <= 0) {
            emptyMsgLayout.setVisibility(View.VISIBLE);
            rvAttachment.setVisibility(View.GONE);

        } else {
            emptyMsgLayout.setVisibility(View.GONE);
            rvAttachment.setVisibility(View.VISIBLE);
            setupAttachmentList();
        }
    }

    /**
     * Reloads the files and, when any exist, builds a two-column grid whose adapter gets the list
     * and the transaction ID; otherwise it shows the empty message.
     */
    private void setupAttachmentList() {
        loadAttachments();

        if (attachmentUris.size() > 0) {
            emptyMsgLayout.setVisibility(View.GONE);
            rvAttachment.setVisibility(View.VISIBLE);

            attachmentAdapter = new AttachmentAdapterForHistory(
                    KhataEditDeleteActivity.this,
                    attachmentUris,
                    transaction.getTransactionID(),
                    new AttachmentAdapterForHistory.onClick() {
                        // Deleting from the grid triggers no action in this screen.
                        @Override
                        public void onDelteImage(Uri uri, int pos) {
                        }
                    }
            );

            GridLayoutManager gridLayoutManager = new GridLayoutManager(KhataEditDeleteActivity.this, 2);
            rvAttachment.setLayoutManager(gridLayoutManager);
            rvAttachment.setAdapter(attachmentAdapter);
        } else {
            emptyMsgLayout.setVisibility(View.VISIBLE);
            rvAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with the files stored for this transaction ID. Clearing first keeps
     * repeated calls from duplicating entries, and if the lookup throws, the exception is logged
     * and the list stays empty.
     */
    private void loadAttachments() {
        attachmentUris.clear();
        try {
            attachmentUris.addAll(Arrays.asList(ImageStorageManager.getInstance().getAllKhataImagesForRespectiveTransactionId(transaction.getTransactionID())));
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel to the caller before closing, the same result the back icon gives.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the edit screen started in onEditClick. When that edit succeeds,
        // this screen also closes with RESULT_OK, handing the success to its own caller; a
        // cancelled edit leaves this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void setClickListeners() {
        ivShare.setOnClickListener(this::onShareClick);
        ivBack.setOnClickListener(this::onBackClick);
        tvDelete.setOnClickListener(this::onDeleteClick);
        tvEdit.setOnClickListener(this::onEditClick);
    }

    private void onShareClick(View view) {
        // A reminder is offered only for a credit entry with a positive amount; everything else
        // gets the no-dues toast. Example: a credit of 500 builds the message, while a payment of
        // 500 or a credit of 0 does not.
        if (transaction.getTransactionAmount() > 0 && transaction.getTransactionActivity().equalsIgnoreCase("CREDIT")) {
            // The amount is turned to text, any minus sign is removed and the result is parsed
            // back, so the message shows the magnitude only.
            String message = "Hi " + customer.getFirstName() + ", this is a payment reminder from " + StoreDbUtils.getStoreName(transaction.getStoreID()) + ".\n\nBalance due: ₹" + StringUtils.parseDouble(String.valueOf(transaction.getTransactionAmount()).replace("-", "")) + "\n\nRequest you to make the payment at the earliest.";
            // Terminal devices get the send dialog without the WhatsApp option.
            if (StringUtils.isPinePos()) {
                showSendOptionsDialog(transaction.getPhone(), message, true);
            } else {
                showSendOptionsDialog(transaction.getPhone(), message, false);
            }
        } else {
            CommonUtils.showToast(getString(R.string.no_pending_dues));
        }
    }

    private void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onDeleteClick(View view) {
        // The confirmation uses the No and Yes strings. The deletion runs in onActionSelected, and
        // onCancel leaves the entry untouched.
        GenericDialog g = new GenericDialog();
        g.showDialog(KhataEditDeleteActivity.this, -1, getString(R.string.confirm) + "?", getString(R.string.delete_transaction_msg), getString(R.string.no), getString(R.string.yes),
                new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int tag, boolean isDone) {
                        KhataTransactions transaction1 = transaction;
                        // card payments on a Pine Labs terminal are voided there first
                        if (transaction1 != null && StringUtils.isPinePos() && transaction1.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                            // On this path nothing is deleted yet: the local delete runs in the
                            // reply handler below, and only if the terminal approves the request.
                            MakePinelabssVoid(transaction1.getReferenceId(), transaction1.getPaymentTransactionID(), transaction1.getTransactionAmount());
                        } else {
                            // The entry is serialized before its row is removed and queued with
                            // the current time as key under the customerLedger delete action. Next
                            // the local row is deleted and the customer's totals are reversed, and
                            // only then does the screen return RESULT_OK.
                            String transactionData = GsonFactory.getGson().toJson(transaction);
                            SyncQueueStore.setKhataleder(System.currentTimeMillis() + "", "customerLedger", "delete", transactionData);
                            KhataDao.deleteKhataTransaction(transaction.getTransactionID());
                            updateKhataTransaction(transaction);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Puts this customer alone in the app-wide customer list, then opens the edit screen in edit
     * mode with the same customer, option and transaction. The result comes back to
     * onActivityResult under code 100.
     */
    private void onEditClick(View view) {
        List<Customer> customerList = new ArrayList<>();
        customerList.add(customer);
        QBApp.getInstance().setCustomerList(customerList);
        Intent figerprintIntent = new Intent(KhataEditDeleteActivity.this, EditTransactionActivity.class);
        figerprintIntent.putExtra("selectedCustomer", (Serializable) customer);
        figerprintIntent.putExtra("selectedOption", selectedOption);
        figerprintIntent.putExtra("isEditMode", true);
        figerprintIntent.putExtra("Transaction", (Serializable) transaction);
        startActivityForResult(figerprintIntent, 100);
    }

    /**
     * Builds a full-width, untitled dialog offering WhatsApp, SMS and email; each choice dismisses
     * the dialog after starting its action.
     */
    private void showSendOptionsDialog(String num, String msg, boolean isPinePos) {
        final Dialog sendDialog = new Dialog(KhataEditDeleteActivity.this);
        sendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendDialog.setContentView(R.layout.dialog_send_via);
        sendDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendDialog.setCancelable(true);
        WindowManager.LayoutParams lp = sendDialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        sendDialog.getWindow().setAttributes(lp);
        TextView tvWhatsapp = sendDialog.findViewById(R.id.tv_whatsapp);
        TextView tvSms = sendDialog.findViewById(R.id.tv_sms);
        TextView tvMail = sendDialog.findViewById(R.id.tv_mail);
        TextView tvSend = sendDialog.findViewById(R.id.tv_send);


        // WhatsApp is hidden on terminal devices and shown elsewhere.
        if (isPinePos) {
            tvWhatsapp.setVisibility(View.GONE);
        } else {
            tvWhatsapp.setVisibility(View.VISIBLE);
        }


        tvWhatsapp.setOnClickListener(v -> {
            openWhatsApp(msg, num);
            sendDialog.dismiss();
        });
        // SMS goes through the server reminder request on both device types; the prepared message
        // text is not used here.
        tvSms.setOnClickListener(v -> {
            if (isPinePos) {
                sendMessageReminderForPax();
            } else {
                sendMessageReminderForPax();
            }
            sendDialog.dismiss();
        });
        // With a stored email, terminal devices ask the server to send the reminder while others
        // open an email app with the prepared text. Without one, terminal devices prompt for an
        // address and others show an error toast.
        tvMail.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(customer.getEmail())) {
                if (isPinePos)
                    sendEmailReminderForPax(customer.getEmail());
                else
                    sendEmailIntent(customer.getEmail(), msg);

            } else {
                if (isPinePos) {
                    showEmailDialog(msg, isPinePos);
                } else {
                    CommonUtils.showToast(getString(R.string.no_email_error));
                }
            }
            sendDialog.dismiss();
        });
        sendDialog.show();
    }

    /**
     * Prompts for an address and sends only once it is non-empty and passes the format check. On
     * either error the dialog stays open so the user can correct it, and the address is trimmed
     * before sending.
     */
    private void showEmailDialog(String msg, boolean isPinepos) {
        final Dialog sendDialog = new Dialog(KhataEditDeleteActivity.this);
        sendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendDialog.setContentView(R.layout.dialog_email);
        sendDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendDialog.setCancelable(true);
        WindowManager.LayoutParams lp = sendDialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        sendDialog.getWindow().setAttributes(lp);
        TextView emailDialogHeader = sendDialog.findViewById(R.id.email_header_txt);
        EditText emailAddress = sendDialog.findViewById(R.id.et_email_address);
        TextView btnSend = sendDialog.findViewById(R.id.bt_send);
        emailDialogHeader.setText(getString(R.string.send_email));
        btnSend.setOnClickListener(v -> {
            if (StringUtils.isEmpty(emailAddress.getText().toString())) {
                CommonUtils.showToast(getString(R.string.enter_email_id));
            } else if (!CommonUtils.isValidEmail(emailAddress.getText().toString())) {
                CommonUtils.showToast(getString(R.string.enter_valid_email));
            } else {
                sendEmailReminderForPax(emailAddress.getText().toString().trim());
                sendDialog.dismiss();
            }
        });
        sendDialog.show();
    }

    /**
     * Opens a chooser for apps that handle ACTION_SEND with plain text, prefilling the recipient,
     * subject and message. If no app can handle it, a toast reports the missing email client.
     */
    private void sendEmailIntent(String emailID, String msg) {
        ErrorHelper.LogD("Send email", "");
        String[] TO = {emailID};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Payment Reminder");
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
            ErrorHelper.LogD("Finish sending email..", "");
        } catch (ActivityNotFoundException ex) {
            CommonUtils.showToast(KhataEditDeleteActivity.this, getString(R.string.email_client_error));
        }
    }

    /**
     * Asks the server to send an SMS reminder for this customer, with the stored chain ID passed
     * to the endpoint. The amount is sent without its sign.
     */
    public void sendMessageReminderForPax() {
        JsonObject innerObject = new JsonObject();
        innerObject.addProperty("storeName", StoreDbUtils.getStoreName(transaction.getStoreID()));
        innerObject.addProperty("customerName", customer.getFirstName() + " " + customer.getLastName());
        innerObject.addProperty("phone", transaction.getPhone());
        innerObject.addProperty("customerID", customer.getCustomerID());
        innerObject.addProperty("storeID", transaction.getStoreID());
        innerObject.addProperty("amount", StringUtils.parseDouble(String.valueOf(transaction.getTransactionAmount()).replace("-", "")));
        progressDialog34 = CommonUtils.showProgressDialog(KhataEditDeleteActivity.this, "Sending");
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().sendPaymentReminnder(AppPreferences.getChainID(KhataEditDeleteActivity.this), innerObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                CommonUtils.hideProgressDialog(KhataEditDeleteActivity.this, progressDialog34);
                // A toast appears only when the body has a true status. A 422 shows the server's
                // message or a generic fallback, and other codes only close the progress dialog.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast("Reminder sent");
                    }
                } else if (response.code() == 422) {
                    try {
                        // The error body is read once as text and parsed as JSON; read or parse
                        // failures are logged and nothing is shown.
                        String text = response.errorBody().string();
                        JSONObject errorBodyJObj = new JSONObject(text.trim());
                        String errorBodyJObjMessage = errorBodyJObj.has("message") ? errorBodyJObj.getString("message") : getString(R.string.something_went_wrong);
                        CommonUtils.showToast(KhataEditDeleteActivity.this, errorBodyJObjMessage);
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(KhataEditDeleteActivity.this, progressDialog34);
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    /**
     * Same request shape as the SMS reminder, but it carries the email address instead of the
     * phone and calls a separate endpoint.
     */
    public void sendEmailReminderForPax(String email) {
        JsonObject innerObject = new JsonObject();
        innerObject.addProperty("storeName", StoreDbUtils.getStoreName(transaction.getStoreID()));
        innerObject.addProperty("email", email);
        innerObject.addProperty("customerName", customer.getFirstName() + " " + customer.getLastName());
        innerObject.addProperty("customerID", customer.getCustomerID());
        innerObject.addProperty("storeID", transaction.getStoreID());
        innerObject.addProperty("amount", StringUtils.parseDouble(String.valueOf(transaction.getTransactionAmount()).replace("-", "")));
        progressDialog34 = CommonUtils.showProgressDialog(KhataEditDeleteActivity.this, "Sending");
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().sendEmailPaymentReminder(AppPreferences.getChainID(KhataEditDeleteActivity.this), innerObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                CommonUtils.hideProgressDialog(KhataEditDeleteActivity.this, progressDialog34);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast("Reminder sent");
                    }
                } else if (response.code() == 422) {
                    try {
                        String text = response.errorBody().string();
                        JSONObject errorBodyJObj = new JSONObject(text.trim());
                        String errorBodyJObjMessage = errorBodyJObj.has("message") ? errorBodyJObj.getString("message") : getString(R.string.something_went_wrong);
                        // On a 422 the server's message is shown only on terminal devices.
                        if (StringUtils.isPinePos()) {
                            CommonUtils.showToast(KhataEditDeleteActivity.this, errorBodyJObjMessage);
                        }
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(KhataEditDeleteActivity.this, progressDialog34);
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    /**
     * A 10-digit number gets 91 prepended, a number starting with +91 loses only the plus, and
     * anything else passes unchanged. So a 10-digit input becomes 12 digits starting with 91.
     */
    private void openWhatsApp(String message, String phoneNumber) {
        String mobileNumber;
        if (phoneNumber.length() == 10)
            mobileNumber = "91" + phoneNumber;
        else
            mobileNumber = phoneNumber.startsWith("+91") ? phoneNumber.substring(1, phoneNumber.length()) : phoneNumber;
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_VIEW);
            // The message is URL-encoded so spaces, newlines and the currency sign survive in the
            // query string. The link is opened with ACTION_VIEW, and any failure is shown as a
            // toast.
            String url = "https://api.whatsapp.com/send?phone=" + mobileNumber + "&text=" + Uri.encode(message);
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);

        } catch (Exception e) {
            CommonUtils.showToast(e.getMessage());
        }
    }


    /**
     * Reverses this entry's effect on the customer's stored totals, with pending defined as credit
     * minus debit. Example: credit 1000, debit 400; deleting a credit of 300 gives credit 700,
     * debit 400, pending 300, while deleting a debit of 100 gives credit 1000, debit 300, pending
     * 700. A customer not found by phone is left alone.
     */
    public void updateKhataTransaction(KhataTransactions transaction) {
        CustomerAccount customerAccount = KhataDao.getKhataCustomer(String.valueOf(transaction.getPhone()));
        boolean customerExist = KhataDao.isKhataCustomerist(transaction.getPhone());
        if (customerExist) {
            double CUST_AMOUNT_DEBIT_SUM;
            double CUST_AMOUNT_CREDIT_SUM;
            double CUST_PENDING_AMT;
            // Any activity other than DEBIT is treated as credit.
            if (transaction.getTransactionActivity().equalsIgnoreCase("DEBIT")) { //DEBIT
                CUST_AMOUNT_DEBIT_SUM = customerAccount.getAmountDebit() - transaction.getTransactionAmount();
                CUST_AMOUNT_CREDIT_SUM = customerAccount.getAmmountCredit();
                CUST_PENDING_AMT = CUST_AMOUNT_CREDIT_SUM - CUST_AMOUNT_DEBIT_SUM;
            } else {
                CUST_AMOUNT_DEBIT_SUM = customerAccount.getAmountDebit();
                CUST_AMOUNT_CREDIT_SUM = customerAccount.getAmmountCredit() - transaction.getTransactionAmount(); //CREDIT
                CUST_PENDING_AMT = CUST_AMOUNT_CREDIT_SUM - CUST_AMOUNT_DEBIT_SUM;
            }
            // A failed update is only logged; by then the transaction row has already been
            // deleted.
            try {
                KhataDao.updateKhataCustomer(
                        customerAccount.getCustomerName(),
                        customerAccount.getPhone(),
                        CUST_AMOUNT_CREDIT_SUM,
                        CUST_AMOUNT_DEBIT_SUM,
                        CUST_PENDING_AMT);

            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }


    /**
     * Sends a JSON request to the bound terminal service through the app's shared messenger, with
     * a new reply handler set as replyTo. Any exception while building or sending is logged and
     * the entry stays in the ledger.
     */
    public void MakePinelabssVoid(String BillingRefNo, String InvoiceNumber, double Amount) {
        try {
            // QBApp.requestCode is the message code the bound service expects. The JSON request
            // travels in the bundle under QBApp.masterAppRequest.
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject();
            JSONObject header = new JSONObject();
            // The application ID comes from the chain info; the other header values and the detail
            // transaction type are fixed strings.
            header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());

            header.put("UserId", "StoreDesk");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            jsonObject.put("Header", header);
            JSONObject detail = new JSONObject();
            detail.put("TransactionType", "4006");
            detail.put("BillingRefNo", BillingRefNo);
            detail.put("InvoiceNo", InvoiceNumber);
            // The terminal takes the amount in the smallest currency unit, so 250.75 becomes
            // 25075. The value is sent as a whole number.
            double amt = Amount * 100;
            detail.put("PaymentAmount", Math.round(amt));
            jsonObject.put("Detail", detail);
            bundle.putString(QBApp.masterAppRequest, jsonObject.toString());
            msg.setData(bundle);
            // replyTo routes the service's answer to the handler below, which finishes the
            // deletion.
            msg.replyTo = new Messenger(new PineLabsResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it, so
     * replies are handled there. An APPROVED response runs the same delete steps as the direct
     * path; any other response message is shown as a toast and the entry is kept.
     */
    private class PineLabsResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The JSON reply is read from the bundle under the response key. A missing or
            // malformed reply lands in the catch and is only logged, so nothing is deleted.
            String response = msg.getData().getString(QBApp.masterAppResponse);
            try {
                JSONObject mainResponsejsonObject = new JSONObject(response);
                JSONObject newjsonObject = mainResponsejsonObject.getJSONObject("Response");
                if (newjsonObject.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    String transactionData = GsonFactory.getGson().toJson(transaction);
                    SyncQueueStore.setKhataleder(System.currentTimeMillis() + "", "customerLedger", "delete", transactionData);
                    KhataDao.deleteKhataTransaction(transaction.getTransactionID());
                    updateKhataTransaction(transaction);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showToast(getApplicationContext(), newjsonObject.getString("ResponseMsg"));
                }
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

}
