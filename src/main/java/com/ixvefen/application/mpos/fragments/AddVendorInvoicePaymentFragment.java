/*
 * Shows one vendor invoice with its payments and lets the user add a payment or edit one in a
 * bottom dialog, sending each change to the server before recording it locally.
 * setSelectedVendorInvoice must run before the view is created, because it supplies the invoice
 * and its stored payment list, which populateDetails and setAdapter read. The dialog's done button
 * checks the amount and calls createJson, which records the action in pendingAction and starts a
 * PostDataAsyncTask with this fragment as callback. taskCompleted then reads pendingAction and
 * selectedPayment. On success it updates the local records, the invoice totals and status, the
 * list and the host activity; on failure it rolls the payment back. Both are shared fields that
 * the next dialog overwrites, so the scheme fits one request at a time.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.VendorInvoiceActivity;
import com.ixvefen.application.mpos.adapter.VendorInvoicePaymentAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.InvoicePayment;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts both as the adapter's click listener, so a tapped row opens the edit dialog, and as the
 * network task's completion callback.
 */
public class AddVendorInvoicePaymentFragment extends Fragment implements VendorInvoicePaymentAdapter.InvoiceClickListener, PostDataAsyncTask.OnTaskCompleted {
    VendorInvoicePaymentAdapter adapter;
    /**
     * Set only through setSelectedVendorInvoice and changed in place by taskCompleted when its
     * totals and status move.
     */
    Invoice2 selectedInvoice;
    Unbinder unbinder;
    /**
     * For an edit this is the tapped row. It is null when the dialog opens for a new payment, and
     * the done handler then replaces it with a freshly built object. taskCompleted acts on
     * whatever it holds.
     */
    InvoicePayment selectedPayment;
    Dialog paymentDialog;
    double previousPaidAmount;
    String previousRemarks;
    String previousPaymentMode;
    @BindView(R.id.invoice_payment_listview)
    RecyclerView invoicePaymentListview;
    /**
     * Built anew for each dialog in setPaymentSpinner; setSelectedInfoSpinner looks positions up
     * in it, so it must exist first.
     */
    ArrayAdapter<String> paymentModeAdapter;
    private View rootView;
    private Activity hostActivity;
    @BindView(R.id.layout_make_payment)
    LinearLayout layoutAddPayment;
    private LayoutInflater layoutInflater;
    @BindView(R.id.tv_amount_paid)
    TextView tvAmountPaid;
    @BindView(R.id.tv_created_date)
    TextView tvCreationDate;
    @BindView(R.id.tv_due_date)
    TextView tvDueDate;
    @BindView(R.id.tv_total_amount)
    TextView tvInvoiceAmount;
    @BindView(R.id.tv_status)
    TextView tvInvoiceStatus;
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_vendor_name)
    TextView tvVendorName;
    private InvoicePayment draftPayment = null;
    boolean paymentsLoaded = false;
    /**
     * Replaced by setSelectedVendorInvoice and handed to the adapter in setAdapter; taskCompleted
     * adds or replaces entries here and then notifies the adapter.
     */
    List<InvoicePayment> paymentList = new ArrayList<>();
    /**
     * Holds "insert" or "update", written by createJson and read by taskCompleted to choose how
     * the reply is handled.
     */
    String pendingAction = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for menu callbacks, but onPrepareOptionsMenu is empty, so the menu is left as
        // it is.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_payment_new, container, false);
        this.hostActivity = getActivity();
        layoutInflater = inflater;
        // Pan mode shifts the window rather than resizing it when the keyboard opens over the
        // dialog fields.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Binding has to come before populateDetails and setAdapter, which both use the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        populateDetails();
        setAdapter();
        layoutAddPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null opens the dialog in new-payment mode.
                showDialogForPayment(null);
            }
        });
        return rootView;
    }

    /**
     * selectedInvoice is dereferenced without a check, so a view created before
     * setSelectedVendorInvoice throws a NullPointerException here.
     */
    private void populateDetails() {
        tvVendorName.setText(selectedInvoice.getVendorName());
        tvCreationDate.setText(selectedInvoice.getInvoiceCreationDate());
        tvDueDate.setText(selectedInvoice.getInvoiceDueDate());
        tvInvoiceAmount.setText(StringUtils.getCurrencyFormate(selectedInvoice.getAmountDue(), QBApp.countryCode));
        tvAmountPaid.setText(StringUtils.getCurrencyFormate(selectedInvoice.getAmountPaid(), QBApp.countryCode));
        tvRemarks.setText(selectedInvoice.getRemarks());
        tvRemainingAmount.setText(getString(R.string.remaining) + " " + StringUtils.getCurrencyFormate(selectedInvoice.getAmountLeft(), QBApp.countryCode));
        tvInvoiceStatus.setText(CommonUtils.getOrderStatusInHindi(getActivity(), selectedInvoice.getInvoiceStatus()));
        // Status text is compared ignoring case: UNPAID is red, PARTIALLY_PAID or "Partially Paid"
        // is orange, and PAID is green. Any other status keeps the layout's default style.
        if (selectedInvoice.getInvoiceStatus().equalsIgnoreCase("UNPAID")) {
            tvInvoiceStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
            tvInvoiceStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_tag_rounded_corners));
        } else if (selectedInvoice.getInvoiceStatus().equalsIgnoreCase("PARTIALLY_PAID") || selectedInvoice.getInvoiceStatus().equalsIgnoreCase("Partially Paid")) {
            tvInvoiceStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_orange));
            tvInvoiceStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow_light_rounded_corners_with_stroke));
        } else if (selectedInvoice.getInvoiceStatus().equalsIgnoreCase("PAID")) {
            tvInvoiceStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.tag_green_outside));
            tvInvoiceStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.light_green_tag_rounded_corners));
        }
        // The add-payment row is hidden once nothing is left to pay, that is, when the amount left
        // is 0 or below.
        layoutAddPayment.setVisibility(selectedInvoice.getAmountLeft() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Must be called before the fragment's view is created. A null invoice leaves the previous
     * paymentList in place.
     */
    public void setSelectedVendorInvoice(Invoice2 vendorInvoice) {
        this.selectedInvoice = vendorInvoice;
        if (selectedInvoice != null) {
            paymentList = VendorRecords.getVendorInvoicePaymentList(selectedInvoice.getID());
        }

    }
    public void setAdapter(){
        adapter = new VendorInvoicePaymentAdapter(hostActivity,paymentList,layoutInflater,this,selectedInvoice.getInvoiceNumber());
        invoicePaymentListview.setAdapter(adapter);
        invoicePaymentListview.setLayoutManager(new LinearLayoutManager(hostActivity));
    }

    @Override
    public void onInvoiceClick(final InvoicePayment payment) {
        showDialogForPayment(payment);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true when the dialog holds anything other than the payment's stored values; a null
     * payment counts as unchanged. Mode and remarks are compared as text ignoring case, and the
     * amount against "" + amount, so a stored 200.0 against a typed "200" counts as a change.
     */
    public boolean checkChangesMade(InvoicePayment payment, Dialog customDialog) {
        if (payment == null) {
            return false;
        } else if (!((Spinner) customDialog.findViewById(R.id.payment_mode_spinner)).getSelectedItem().toString().equalsIgnoreCase
                (StringUtils.checkNull(payment.getPaymentMode()))) {
            return true;
        } else if (!((EditText) customDialog.findViewById(R.id.payment_et_amount)).getText().toString().equalsIgnoreCase(""
                + payment.getAmount())) {
            return true;
        } else {
            if (!((EditText) customDialog.findViewById(R.id.payment_et_remrks)).getText().toString().equalsIgnoreCase(String.valueOf(payment.getRemarks()))) {
                return true;
            } else
                return false;
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in paymentDialog, which taskCompleted
     * dismisses after a successful request. A null payment means a new payment; otherwise the
     * amount, remarks and mode are prefilled from it.
     */
    public void showDialogForPayment(final InvoicePayment payment) {
        selectedPayment = payment;
        // The dialog is anchored at the bottom, full width, with a transparent window background.
        paymentDialog = new Dialog(hostActivity, R.style.AppTheme_Dialog_NoFloating);
        paymentDialog.getWindow().setGravity(Gravity.BOTTOM);
        paymentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View customView = getLayoutInflater().inflate(R.layout.dialog_invoice_payment, null);
        paymentDialog.setContentView(customView);
        ((TextView) paymentDialog.findViewById(R.id.payment_header)).setText(getString(R.string.pay) + " " + StringUtils.getCurrencyFormate(selectedInvoice.getAmountLeft(), QBApp.countryCode));
        // The spinner adapter has to be set before setSelectedInfoSpinner, which looks the stored
        // mode up in paymentModeAdapter.
        setPaymentSpinner(paymentDialog);
        if (selectedPayment != null) {
            ((TextView) paymentDialog.findViewById(R.id.payment_header)).setText(R.string.edit_invoice_payment);
            setSelectedInfoSpinner(selectedPayment, paymentDialog);
            ((TextView) paymentDialog.findViewById(R.id.payment_et_amount)).setText("" + selectedPayment.getAmount());
            ((TextView) paymentDialog.findViewById(R.id.payment_et_remrks)).setText(selectedPayment.getRemarks());
        }
        // Cancel closes without sending, and the edited payment is untouched because its fields
        // are written only in the done handler.
        paymentDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDialog.dismiss();
            }
        });
        paymentDialog.findViewById(R.id.payment_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reset on every tap of done; only an edit that actually changes something
                    // sets it again before sending.
                    previousPaidAmount = 0.0;
                    // Checks run in order, and the first that fails sets an error on the amount
                    // field and leaves the dialog open. They reject empty text, then a value that
                    // parses to 0, then, for a new payment only, an amount above the amount left
                    // rounded with CommonUtils.ROUNDING_NUMBER.
                    if (((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString().length() == 0) {
                        ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_amount));
                        return;
                    } else if (StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) == 0) {
                        ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_valid_amount));
                        return;
                    } else if (selectedPayment == null && StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) > StringUtils.roundDouble(selectedInvoice.getAmountLeft(), CommonUtils.ROUNDING_NUMBER)) {
                        ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.wrong_amount_msg));
                        return;
                    }
                    if (selectedPayment != null) {
                        // An edit may raise the amount by at most what is left. With 300 left and
                        // a stored payment of 200, anything up to 500 is accepted.
                        if (StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString())
                                > (selectedPayment.getAmount() + selectedInvoice.getAmountLeft())) {
                            ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_valid_amount));
                            return;
                        }
                        // Without changes the dialog just closes and no request is sent.
                        if (checkChangesMade(selectedPayment, paymentDialog)) {
                            // The old values are kept before they are overwritten, so taskCompleted
                            // can take the old amount out of the invoice's paid total, or restore
                            // all three if the update fails.
                            previousPaidAmount = selectedPayment.getAmount();
                            previousRemarks = selectedPayment.getRemarks();
                            previousPaymentMode = selectedPayment.getPaymentMode();
                            // The new values are read back from the dialog, with the amount parsed
                            // by the same StringUtils.parseDouble used in the checks.
                            selectedPayment.setAmount(StringUtils.parseDouble(((TextView) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()));
                            selectedPayment.setRemarks(((TextView) paymentDialog.findViewById(R.id.payment_et_remrks)).getText().toString());
                            String mPaymentMode = ((Spinner) paymentDialog.findViewById(R.id.payment_mode_spinner)).getSelectedItem().toString();
                            selectedPayment.setPaymentMode(mPaymentMode);
                            selectedPayment.setUserID(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserID());
                            // The edited object itself is sent; taskCompleted keeps its new values
                            // on success and writes the saved old ones back on failure.
                            createJson(selectedPayment, "update");
                        } else
                            paymentDialog.dismiss();
                    } else {
                        // This limit uses the unrounded amount left, so it can still reject an
                        // amount that the rounded check above let through.
                        if (StringUtils.parseDouble(((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()) > selectedInvoice.getAmountLeft()) {
                            ((EditText) paymentDialog.findViewById(R.id.payment_et_amount)).setError(getString(R.string.enter_valid_amount));
                            return;
                        }
                        // New payments take a locally generated ID that counts downwards
                        int lastPaymentID = AppPreferences.getLastVendorInvoicePaymentID(hostActivity);
                        // With a stored value of 10, this payment takes 10 and 9 is stored for the
                        // next one; a successful insert replaces the ID with the server's.
                        AppPreferences.saveLastVendorInvoicePaymentID(hostActivity, lastPaymentID - 1);
                        selectedPayment = new InvoicePayment();
                        selectedPayment.setInvoicePaymentID(lastPaymentID);
                        selectedPayment.setAmount(StringUtils.parseDouble(((TextView) paymentDialog.findViewById(R.id.payment_et_amount)).getText().toString()));
                        selectedPayment.setRemarks(((TextView) paymentDialog.findViewById(R.id.payment_et_remrks)).getText().toString());
                        String mPaymentMode = ((Spinner) paymentDialog.findViewById(R.id.payment_mode_spinner)).getSelectedItem().toString();
                        selectedPayment.setPaymentMode(mPaymentMode);
                        selectedPayment.setUserID(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserID());
                        // The date set here is overwritten in createJson with
                        // CommonUtils.getCurrentTime.
                        selectedPayment.setInvoicePaymentDate(CommonUtils.getCurrentDate());
                        selectedPayment.setInvoiceID(selectedInvoice.getID());
                        selectedPayment.setUserID(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserID());
                        selectedPayment.setUser(DatabaseHelper.getsInstance(QBApp.getInstance()).getLoggedInUserName());
                        createJson(selectedPayment, "insert");
                    }

                } catch (Exception e) {
                    // Any exception in the handler is only logged, and the dialog stays open.
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
        // On tablet layouts the window attributes come from CommonUtils, which is passed 0.6 as
        // its size argument.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            paymentDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(paymentDialog, getActivity(), 0.6));
        }
        paymentDialog.show();
    }

    /**
     * Records the action for taskCompleted, stamps the payment with the current time and the
     * logged-in user name, serializes it with Gson and posts it. Both maps use the key "AddVendor"
     * to pair the URL with the JSON body. "update" posts to the edit URL and any other action to
     * the add URL.
     */
    public void createJson(InvoicePayment payment, String action) {
        pendingAction = action;
        payment.setInvoicePaymentDate(CommonUtils.getCurrentTime());
        payment.setUser(DatabaseHelper.getsInstance(hostActivity).getLoggedInUserName());
        String paymentListString = GsonFactory.getGson().toJson(payment);
        HashMap<String, String> connectionString = new HashMap<>();
        HashMap<String, String> dataString = new HashMap<>();
        dataString.put("AddVendor", paymentListString);
        if (action.equalsIgnoreCase("update")) {
            connectionString.put("AddVendor", ApiUrls.getEditVendorInvoicePaymentUrl());
            // This fragment is passed as the task's callback, so its reply arrives in
            // taskCompleted.
            new PostDataAsyncTask(getActivity(), this, getString(R.string.updating_payment), true).execute(connectionString, dataString);
        } else {
            connectionString.put("AddVendor", ApiUrls.getAddVendorInvoicePaymentUrl());
            new PostDataAsyncTask(getActivity(), this, getString(R.string.adding_payment), true).execute(connectionString, dataString);
        }
    }

    public void setPaymentSpinner(Dialog dialog) {
        // The mode choices come from the payment_type_array resource, in that order.
        String[] items = getResources().getStringArray(R.array.payment_type_array);
        paymentModeAdapter = new ArrayAdapter<>(hostActivity, R.layout.spinner_item_black, items);
        ((Spinner) dialog.findViewById(R.id.payment_mode_spinner)).setAdapter(paymentModeAdapter);
    }

    public void setSelectedInfoSpinner(InvoicePayment selectedPayment, Dialog dialog) {
        // ArrayAdapter.getPosition matches with equals and returns -1 when the stored mode is not
        // one of the array items, so case and spelling must agree.
        int position = paymentModeAdapter.getPosition(selectedPayment.getPaymentMode());
        ((Spinner) dialog.findViewById(R.id.payment_mode_spinner))
                .setSelection(position);
    }

    @Override
    public void onDestroy() {
        // The ButterKnife binding is released only here, when the fragment is destroyed. unbinder
        // is still null if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();

        super.onDestroy();
    }

    public Invoice2 getSelectedVendorInvoice() {
        return selectedInvoice;
    }

    @Override
    public void taskCompleted(boolean result, HashMap<Integer, String> serverResponse, String failureString) {
        try {
            if (ErrorHelper.isResponseValid(serverResponse)) {
                // For an update a valid response is enough; the response body is not read.
                if (pendingAction.equalsIgnoreCase("update")) {
                    VendorRecords.updateVendorInvoicePayment(selectedPayment);
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.vendor_invoice_payment_updated),
                            getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    // With 500 paid, a payment edited from 200 to 150 and 1000 due, paid becomes
                    // 500 - 200 + 150 = 450 and left becomes 1000 - 450 = 550.
                    double amountPaid = selectedInvoice.getAmountPaid() - previousPaidAmount + selectedPayment.getAmount();
                    selectedInvoice.setAmountPaid(amountPaid);
                    selectedInvoice.setAmountLeft(selectedInvoice.getAmountDue() - amountPaid);
                    // contains and indexOf use InvoicePayment's equals to find the slot, which is
                    // then set to the edited object.
                    if (paymentList.contains(selectedPayment)) {
                        int position = paymentList.indexOf(selectedPayment);
                        paymentList.set(position, selectedPayment);

                    }
                } else {
                    // The response body is the entry keyed by the status code. Only a "true"
                    // status applies the server ID, adds to the paid total, inserts the local
                    // record and lists the payment; any other status shows an error and stops.
                    JSONObject jResponse = ErrorHelper.stringToJson(serverResponse.get(ErrorHelper.getStatusCode(serverResponse)));

                    if (jResponse.has("status") && jResponse.getString("status").equalsIgnoreCase("true")) {
                        // getInt throws when invoicePaymentID is absent. That happens before any
                        // local change, and the exception is only logged below.
                        int newID = jResponse.getInt("invoicePaymentID");
                        selectedPayment.setInvoicePaymentID(newID);
                        // With 450 paid, a new payment of 100 and 1000 due, paid becomes 550 and
                        // left becomes 450.
                        double amountPaid = selectedInvoice.getAmountPaid() + selectedPayment.getAmount();
                        selectedInvoice.setAmountPaid(amountPaid);
                        selectedInvoice.setAmountLeft(selectedInvoice.getAmountDue() - amountPaid);
                        VendorRecords.insertVendorInvoicePayment(selectedPayment);
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.vendor_invoice_payment_saved),
                                getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        paymentList.add(selectedPayment);
                    } else {
                        selectedPayment = null;
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.error_in_sending),
                                getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        return;
                    }
                }
                // Status follows the new totals. Left equal to due is UNPAID, above 0 but not
                // equal to due is PARTIALLY_PAID, and anything else, including a negative amount
                // left, is PAID. With 1000 due: 1000 left gives UNPAID, 450 gives PARTIALLY_PAID
                // and 0 gives PAID.
                if (selectedInvoice.getAmountLeft() == selectedInvoice.getAmountDue()) {
                    selectedInvoice.setInvoiceStatus("UNPAID");
                } else if (selectedInvoice.getAmountLeft() > 0 && selectedInvoice.getAmountLeft() != selectedInvoice.getAmountDue()) {
                    selectedInvoice.setInvoiceStatus("PARTIALLY_PAID");
                } else {
                    selectedInvoice.setInvoiceStatus("PAID");
                }
                // Totals and status are stored locally before the add-payment row, the header
                // amounts and the list are refreshed.
                VendorRecords.updateVendorInvoiceAmount(selectedInvoice);
                layoutAddPayment.setVisibility(selectedInvoice.getAmountLeft() > 0 ? View.VISIBLE : View.GONE);
                tvRemainingAmount.setText(getString(R.string.remaining) + " " + StringUtils.getCurrencyFormate(selectedInvoice.getAmountLeft(), QBApp.countryCode));
                tvAmountPaid.setText("" + StringUtils.getCurrencyFormate(selectedInvoice.getAmountPaid(), QBApp.countryCode));
                adapter.notifyDataSetChanged();
                // The dialog closes before the host is told to refresh. The cast below requires
                // the host to be VendorInvoiceActivity; any other host throws, and the catch only
                // logs it.
                paymentDialog.dismiss();
                ((VendorInvoiceActivity) hostActivity).notifyAdapter();
            } else {
                // On a rejected reply an edit gets its three old values back and a new payment is
                // dropped; the dialog stays open for another try.
                if (pendingAction.equalsIgnoreCase("update")) {
                    selectedPayment.setAmount(previousPaidAmount);
                    selectedPayment.setRemarks(previousRemarks);
                    selectedPayment.setPaymentMode(previousPaymentMode);
                } else {
                    selectedPayment = null;
                }
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.error_in_sending),
                        getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            // Any exception here, including a failed JSON read, is only logged, and nothing
            // further is updated.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean result, HashMap<String, HashMap<Integer, String>> serverResponse, HashMap<String, String> failureMesssages) {

    }
}
