/*
 * Lets staff send an appointment's receipt to email addresses, a phone number, or both, from a
 * bottom-anchored dialog. showDialog builds the dialog and calls populateViews, which binds the
 * views, fills in the first customer's contact details and wires the handlers. When send is
 * tapped, onShareClicked checks the fields that the ticked boxes require, then sendShareRequest
 * posts a JSON body to the appointment receipt URL. The response callback either reports an error
 * and leaves the dialog open, or dismisses it and shows the server's message.
 */
package com.ixvefen.application.mpos.activities.Appointment.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppointmentShareDialog {
    Dialog dialog;
    View contentView;
    LayoutInflater inflater;
    Context context;
    Appointment appointment;
    Unbinder unbinder;
    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    ContactsCompletionView etEmail;
    @BindView(R.id.cb_email)
    CheckBox cbEmail;
    @BindView(R.id.cb_sms)
    CheckBox cbSms;
    @BindView(R.id.tv_send_appointment)
    TextView tvShareAppointment;

    public void showDialog(Context context, LayoutInflater inflater, Appointment appointment) {
        this.context = context;
        this.inflater = inflater;
        this.appointment = appointment;

        contentView = this.inflater.inflate(R.layout.dialog_appointment_share, null);

        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);

        // Runs before show, so the prefilled email and phone are visible when the dialog first
        // appears.
        populateViews();

        dialog.show();

        if (this.context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.50d));
        }

        dialog.setOnShowListener(di -> onDialogShown(di));
        // A Dialog holds only one dismiss listener, so this one replaces the listener that
        // populateViews registered earlier.
        dialog.setOnDismissListener(di -> onDialogDismissed(di));
    }

    private void onDialogShown(DialogInterface dialogInterface) {
        dialog.show();
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Casts the stored context, so the dialog must be given an Activity.
        CommonUtils.hideKeyboard((Activity) context);
    }

    private void populateViews() {
        unbinder = ButterKnife.bind(this, contentView);
        headerText.setText(context.getString(R.string.send_appointment));

        List<Person> peopleList = new ArrayList<>();
        prefillCustomerContact(peopleList);

        ivCrossIcon.setOnClickListener(view -> onCloseClicked(view));
        tvShareAppointment.setOnClickListener(view -> onShareClicked(view));
        etEmail.setOnTouchListener((view, motionEvent) -> onEmailTouch(view,motionEvent));
        dialog.setOnDismissListener(dialogInterface -> hideKeyboardOnDismiss(dialogInterface));
    }

    private void onCloseClicked(View v) {
        dismissDialog();
    }

    private void onShareClicked(View v) {
        if (cbEmail.isChecked() && cbSms.isChecked()) {
            if (etEmail.getObjects().isEmpty()) {
                if (etEmail.getText().length() == 0 || isInvalidEmail(etEmail.getText())) {
                    etEmail.setError(context.getString(R.string.enter_email_id));
                } else if (isValidPhone(etPhone)) {
                    sendShareRequest(etEmail, etPhone.getText().toString());
                }
            } else {
                if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(etEmail.getObjects()), context)) {
                    if (isValidPhone(etPhone)) {
                        sendShareRequest(etEmail, etPhone.getText().toString());
                    }
                }
            }
        } else if (cbEmail.isChecked()) {
            if (etEmail.getObjects().isEmpty()) {
                if (etEmail.getText().length() == 0 || isInvalidEmail(etEmail.getText())) {
                    etEmail.setError(context.getString(R.string.enter_email_id));
                } else {
                    sendShareRequest(etEmail, etPhone.getText().toString());
                }
            } else {
                if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(etEmail.getObjects()), context)) {
                    sendShareRequest(etEmail, etPhone.getText().toString());
                }
            }
        } else if (cbSms.isChecked()) {
            if (isValidPhone(etPhone)) {
                sendShareRequest(etEmail, etPhone.getText().toString());
            }
        } else {
            // With neither box ticked, nothing is sent and only a toast appears.
            CommonUtils.showToast(context, context.getString(R.string.enter_values));
        }
    }

    private static boolean onEmailTouch(View v, MotionEvent event) {
        // Stops a scrolling parent from taking the gesture while the email field is touched, and
        // releases it on ACTION_UP; returning false leaves normal touch handling to the view.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    private void hideKeyboardOnDismiss(DialogInterface dialogInterface) {
        // Uses the Activity's focused view, so it does nothing when nothing there has focus.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void prefillCustomerContact(List<Person> peopleList) {
        if (appointment != null) {
            // Takes the first customer in the list, so an appointment must have at least one
            // customer; the phone is filled only when that customer has an email.
            Customer customer = appointment.getCustomers().get(0);
            if (customer.getEmail() != null) {
                etEmail.setText(customer.getEmail());
                etPhone.setText(customer.getPhone());
                peopleList.add(new Person(customer.getEmail()));
            }
        }
    }

    private boolean isInvalidEmail(CharSequence target) {
        // A null value counts as invalid; any other value must match the whole of
        // Patterns.EMAIL_ADDRESS.
        if (null == target) {
            return true;
        }
        return !Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private boolean isValidPhone(EditText t) {
        // Blank input, including whitespace only, shows err_msg_mobile and moves focus to the
        // field; text that fails Patterns.PHONE returns false without an error message.
        if (t.getText().toString().trim().isEmpty()) {
            t.setError(context.getString(R.string.err_msg_mobile));
            focusView(t);
            return false;
        }
        t.setError(null);
        return Patterns.PHONE.matcher(t.getText().toString()).matches();
    }

    private void focusView(final View t) {
        if (t.requestFocus()) {
            ((Activity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void sendShareRequest(ContactsCompletionView emails, String phone) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Chips, when present, take priority over typed text; they pass through
            // removeDublication and buildSemiColonSeparatedString into a single "email" value.
            if (emails.getObjects().isEmpty()) {
                jsonObject.put("email", emails.getText().toString());
            } else {
                jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emails.getObjects())));
            }
            jsonObject.put("mobile", phone);
            jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject.put("appointmentID", appointment.getAppointmentID());

            HashMap<String, String> urls = new HashMap<>();
            // urls and params share the "Appointment" key, which links this URL to its JSON body.
            urls.put("Appointment", ApiUrls.getAppointmentReceiptUrl());

            HashMap<String, String> params = new HashMap<>();
            params.put("Appointment", jsonObject.toString());

            new PostDataAsyncTask(context, new PostDataAsyncTask.OnTaskCompleted() {
                @Override
                public void taskCompleted(boolean status, HashMap<Integer, String> response, String headers) {
                    try {
                        HashMap<Integer, String> responseMap = response;
                        // Status 404 passes no_internet to a_2.make and 422 shows the server's
                        // "message" or something_went_wrong; in both cases the dialog stays open
                        // so the user can try again.
                        if (ErrorHelper.getStatusCode(responseMap) == 404) {
                            a_2.make(context, context.getString(R.string.no_internet), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
                            return;
                        } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                            JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                            String message = jsonObject.has("message") ? jsonObject.getString("message") : context.getResources().getString(R.string.something_went_wrong);
                            CommonUtils.showToast(context, message);
                            return;
                        }
                        // Any other status dismisses the dialog and shows the response's "message"
                        // if it has one; parsing errors are only logged.
                        JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                        if (dialog != null) {
                            dialog.dismiss();
                            if (jsonObject.has("message")) {
                                CommonUtils.showToast(context, jsonObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }

                @Override
                public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> headers) {
                }
            }, context.getString(R.string.sending), true).execute(urls, params);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
