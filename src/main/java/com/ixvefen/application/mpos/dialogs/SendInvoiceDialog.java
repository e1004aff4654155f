/*
 * Shows a bottom-anchored dialog for sending an order receipt or a proforma invoice by email, SMS
 * or WhatsApp, then posts the requests and reports how each one went. A caller enters through
 * sendOrderInvoice or sendProformaInvoice, which store the activity, inflater and target in fields
 * before building the dialog; prefillContacts then fills in the first customer's email and phone.
 * On the send click the checked boxes decide what is validated. sendInvoice builds two maps keyed
 * "Send Email" and "Send Sms" and runs PostDataAsyncTask with this object as the listener.
 * taskCompletedWithMultipleResponse reads the responses back under the same keys and hands them to
 * handlers that show toasts and dismiss the dialog on success.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SendInvoiceDialog implements PostDataAsyncTask.OnTaskCompleted {
    /**
     * Shared state set by the two entry methods and read by the listeners and callbacks; in
     * sendInvoice a null order selects the proforma path, which then reads proformaInvoice.
     */
    private Activity activity;
    private Order order;
    private ProformaInvoice proformaInvoice;
    private Dialog dialog;
    private LayoutInflater inflater;


    /**
     * Stores the order target and builds the dialog at once, so the inflater and activity must be
     * usable when this is called.
     */
    public void sendOrderInvoice(Activity activity, LayoutInflater inflater, Order order) {
        this.activity = activity;
        this.order = order;
        this.inflater = inflater;
        showSendInvoiceDialog();
    }

    public void sendProformaInvoice(Activity activity, LayoutInflater inflater, ProformaInvoice proformaInvoice) {
        this.activity = activity;
        this.proformaInvoice = proformaInvoice;
        this.inflater = inflater;
        showSendInvoiceDialog();
    }


    public void showSendInvoiceDialog() {
        final View dialogView = inflater.inflate(R.layout.dialog_send_invoice, null);
        dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        // Anchors the window at the bottom at full width with a transparent window background, so
        // only the inflated layout's own background is drawn.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.show();
        final CheckBox cb_email = (CheckBox) dialogView.findViewById(R.id.cb_email);
        final CheckBox cb_SMS = (CheckBox) dialogView.findViewById(R.id.cb_sms);
        final CheckBox cb_Whatsapp = (CheckBox) dialogView.findViewById(R.id.cb_whatsapp);

        final ContactsCompletionView emailView = (ContactsCompletionView) dialogView.findViewById(R.id.et_email);
        emailView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        emailView.allowCollapse(false);

        List<Person> people = new ArrayList<>();
        // Saved email addresses from preferences become Person suggestions for the token field.
        List<Person> arraylist = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(activity));

        ArrayAdapter<Person> emailAdapter = new ArrayAdapter<Person>(activity, R.layout.spinner_item, arraylist);
        // Runs before setAdapter, so the customer email it appends to arraylist is already in the
        // list given to the adapter.
        prefillContacts(emailView, arraylist);
        emailView.setAdapter(emailAdapter);


        // if proforma invoice dialog show then hide sms option
        dialogView.findViewById(R.id.layout_sms).setVisibility(proformaInvoice != null ? View.GONE : View.VISIBLE);

        final EditText et_smsText = (EditText) dialogView.findViewById(R.id.et_SMS);
        final Typeface tfLight = Typeface.createFromAsset(activity.getResources().getAssets(), CommonUtils.SemiBold);
        cb_email.setTypeface(tfLight);
        cb_SMS.setTypeface(tfLight);
        cb_Whatsapp.setTypeface(tfLight);
        if (proformaInvoice != null) {
            // Prefill may have checked SMS for a proforma customer with a phone; it is unchecked
            // here because the SMS row is hidden in proforma mode.
            cb_SMS.setChecked(false);
        }
        // These calls read the checkbox states after prefill, so a prefilled email or phone leaves
        // its field enabled; the listeners below keep this in step with later toggles.
        CommonUtils.disableView(!cb_email.isChecked(), emailView);
        CommonUtils.disableView(!cb_Whatsapp.isChecked() && !cb_SMS.isChecked(), et_smsText);

        cb_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonUtils.disableView(!isChecked, emailView);
            }
        });
        cb_SMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // SMS and WhatsApp share one phone field, so it stays disabled only while both
                // boxes are unchecked.
                CommonUtils.disableView(!cb_Whatsapp.isChecked() && !cb_SMS.isChecked(), et_smsText);
            }
        });
        cb_Whatsapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonUtils.disableView(!cb_Whatsapp.isChecked() && !cb_SMS.isChecked(), et_smsText);
            }
        });
        dialogView.findViewById(R.id.iv_send_invoice_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_send_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch is taken only when all three boxes are checked. Email checked with
                // just one of SMS or WhatsApp falls to the next branch, which also validates the
                // phone when tokens are present.
                if (cb_email.isChecked() && cb_SMS.isChecked() && cb_Whatsapp.isChecked()) {
                    if (emailView.getObjects().isEmpty()) {
                        // With no tokens, the raw typed text must fully match the email pattern,
                        // or the field shows an error and nothing is sent.
                        if (emailView.getText().length() == 0 || !isValidEmail(emailView.getText())) {
                            emailView.setError(activity.getString(R.string.enter_email_id));
                        } else if (validatePhone(et_smsText)) {
                            sendInvoice(emailView, et_smsText.getText().toString(), cb_email, cb_SMS, cb_Whatsapp);
                        }
                    } else {
                        if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), activity) && validatePhone(et_smsText)) {
                            sendInvoice(emailView, et_smsText.getText().toString(), cb_email, cb_SMS, cb_Whatsapp);
                        }
                    }
                } else if (cb_email.isChecked()) {
                    if (emailView.getObjects().isEmpty()) {
                        if (emailView.getText().length() == 0 || !isValidEmail(emailView.getText())) {
                            emailView.setError(activity.getString(R.string.enter_email_id));
                        } else {
                            // With no tokens, the phone is passed as an empty string, so
                            // sendInvoice adds no SMS request even if SMS or WhatsApp is checked.
                            sendInvoice(emailView, "", cb_email, cb_SMS, cb_Whatsapp);
                        }
                    } else {
                        // With tokens, every deduplicated address is checked, and the phone is
                        // validated only when SMS or WhatsApp is also checked.
                        if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), activity) && (!(cb_SMS.isChecked() || cb_Whatsapp.isChecked()) || validatePhone(et_smsText))) {
                            sendInvoice(emailView, et_smsText.getText().toString(), cb_email, cb_SMS, cb_Whatsapp);
                        }
                    }
                } else if (cb_SMS.isChecked()) {
                    if (validatePhone(et_smsText)) {
                        sendInvoice(emailView, et_smsText.getText().toString(), cb_email, cb_SMS, cb_Whatsapp);

                    }
                } else if (cb_Whatsapp.isChecked()) {
                    if (validatePhone(et_smsText)) {
                        sendInvoice(emailView, et_smsText.getText().toString(), cb_email, cb_SMS, cb_Whatsapp);

                    }
                } else {
                    // No channel is checked, so a toast asks for input and the dialog stays open.
                    Toast.makeText(activity, activity.getString(R.string.enter_values), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.show();

            }
        });
        emailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops a scrolling parent from taking the gesture while a finger is on the email
                // field, and releases it on ACTION_UP. Masking the action drops the pointer-index
                // bits so that a multi-touch up event still compares correctly. Returning false
                // lets the field handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the soft keyboard from whatever view has focus in the activity, since
                // focusView may have forced it visible.
                final View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            }
        });


        // Resizes the window only on layouts where the isTabLayout resource is true; this runs
        // after show and after the listeners are attached.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }
    }


    private void prefillContacts(ContactsCompletionView emailView, List<Person> arraylist) {
        // Only the first customer of the order, or else of the proforma invoice, is used; if there
        // is an order with customers, the proforma branch is never checked.
        if (order != null && order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            if (order.getCustomerList().get(0).getEmail() != null) {
                emailView.setText(order.getCustomerList().get(0).getEmail());
                arraylist.add(new Person(order.getCustomerList().get(0).getEmail()));
                ((CheckBox) dialog.findViewById(R.id.cb_email)).setChecked(true);
            }
            if (!StringUtils.isEmpty(order.getCustomerList().get(0).getPhone())) {
                ((EditText) dialog.findViewById(R.id.et_SMS)).setText(order.getCustomerList().get(0).getPhone());
                ((CheckBox) dialog.findViewById(R.id.cb_sms)).setChecked(true);
            }
        } else if (proformaInvoice != null && proformaInvoice.getCustomers() != null && proformaInvoice.getCustomers().size() > 0) {
            if (proformaInvoice.getCustomers().get(0).getEmail() != null) {
                emailView.setText(proformaInvoice.getCustomers().get(0).getEmail());
                arraylist.add(new Person(proformaInvoice.getCustomers().get(0).getEmail()));
                ((CheckBox) dialog.findViewById(R.id.cb_email)).setChecked(true);
            }
            if (!StringUtils.isEmpty(proformaInvoice.getCustomers().get(0).getPhone())) {
                ((EditText) dialog.findViewById(R.id.et_SMS)).setText(proformaInvoice.getCustomers().get(0).getPhone());
                ((CheckBox) dialog.findViewById(R.id.cb_sms)).setChecked(true);
            }
        }
    }

    /**
     * Whitespace-only input, or a number rejected by checkValidNumber, sets the error and focuses
     * the field. Otherwise the error is cleared and the result is the Patterns.PHONE match on the
     * trimmed text.
     */
    private boolean validatePhone(EditText editText) {
        String phone = editText.getText().toString().trim();
        // trim means an input such as three spaces counts as empty and takes the error branch.
        if (!phone.isEmpty() && CommonUtils.checkValidNumber(phone)) {
            editText.setError(null);
            return Patterns.PHONE.matcher(phone).matches();
        } else {
            editText.setError(activity.getString(R.string.err_msg_mobile));
            focusView(editText);
            return false;
        }
    }


    /**
     * Each channel becomes one entry in both maps under the same key, "Send Email" or "Send Sms";
     * the response callback looks results up by these keys. A channel is included only when its
     * box is checked and it has input, so one call can post zero, one or two requests.
     */
    private void sendInvoice(ContactsCompletionView emailView, String sms, CheckBox cb_email, CheckBox cb_SMS, CheckBox cb_Whatsapp) {
        try {
            HashMap<String, String> mapUrl = new HashMap<String, String>();
            HashMap<String, String> bodyParams = new HashMap<String, String>();
            if (order == null) {
                JSONObject emailJsonparams = new JSONObject();
                // Tokens are deduplicated and joined by buildSemiColonSeparatedString; with no
                // tokens, the typed text is sent exactly as entered.
                emailJsonparams.put("email", emailView.getObjects().isEmpty() ? (emailView.getText().toString()) : CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                emailJsonparams.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());

                JSONObject smsJsonParams = new JSONObject();
                smsJsonParams.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
                smsJsonParams.put("phone", sms.trim());

                // Tokens or typed text trigger the email request only when cb_email is checked.
                if ((!emailView.getObjects().isEmpty() || emailView.getText().toString().length() > 0) && cb_email.isChecked()) {
                    mapUrl.put("Send Email", ApiUrls.getStockUrlPath() + "/sendPI");
                    bodyParams.put("Send Email", emailJsonparams.toString());
                }
                // The proforma path looks at the SMS and WhatsApp boxes, and the WhatsApp state is not sent.
                if (sms.length() > 0 && (cb_SMS.isChecked() || cb_Whatsapp.isChecked())) {
                    mapUrl.put("Send Sms", ApiUrls.getStockUrlPath() + "/sendOrderMessage");
                    bodyParams.put("Send Sms", smsJsonParams.toString());
                }

            } else {
                JSONObject emailJsonparams = new JSONObject();
                // Same email rule as the proforma path, but keyed by orderID and posted to
                // sendReceipt.
                emailJsonparams.put("email", emailView.getObjects().isEmpty() ? (emailView.getText().toString()) : CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                emailJsonparams.put("orderID", order.getOrderID());

                JSONObject smsJsonParams = new JSONObject();
                smsJsonParams.put("orderID", order.getOrderID());
                smsJsonParams.put("phone", sms.trim());
                // The order message body carries both channel flags, so one request covers SMS and
                // WhatsApp together; appShare is always 0 here.
                smsJsonParams.put("appShare", 0);
                smsJsonParams.put("sendOnSMS", cb_SMS.isChecked());
                smsJsonParams.put("sendOnWA", cb_Whatsapp.isChecked());

                if ((!emailView.getObjects().isEmpty() || emailView.getText().length() > 0) && cb_email.isChecked()) {
                    mapUrl.put("Send Email", ApiUrls.getStockUrlPath() + "/sendReceipt");
                    bodyParams.put("Send Email", emailJsonparams.toString());
                }
                if (sms.length() > 0 && (cb_SMS.isChecked() || cb_Whatsapp.isChecked())) {
                    mapUrl.put("Send Sms", ApiUrls.getStockUrlPath() + "/sendOrderMessage");
                    bodyParams.put("Send Sms", smsJsonParams.toString());
                }
            }
            // this is the completion listener, so results arrive through the callbacks below; the
            // sending string is passed to the task.
            PostDataAsyncTask postTask = new PostDataAsyncTask(activity, this, activity.getString(R.string.sending), true);
            postTask.execute(mapUrl, bodyParams);
        } catch (Exception e) {
            // A JSON or task failure is only logged; the dialog stays open and no toast is shown.
            ErrorHelper.LogD("Exception", e.getMessage());
        }


    }


    /*
     * Focuses View for caught error
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void taskCompletedWithMultipleResponse(boolean result, HashMap<String, HashMap<Integer, String>> hashMultipleResponse, HashMap<String, String> params) {

        try {

            // A 404 on the email response stops all handling, so an SMS result from the same batch
            // is not reported.
            if (hashMultipleResponse.containsKey("Send Email")) {
                if (ErrorHelper.getStatusCode(hashMultipleResponse.get("Send Email")) == 404) {
                    com.h.a.a.a.a_2.make(activity, activity.getString(R.string.no_internet),
                            activity.getResources().getColor(R.color.colorPrimary), activity.getResources().getColor(R.color.colorPrimary));


                    return;
                }
            }

            HashMap<Integer, String> mapHttpResult = hashMultipleResponse.get("Send Email");
            HashMap<Integer, String> mapHttpResult2 = hashMultipleResponse.get("Send Sms");

            // An absent or empty response map for a channel is skipped; each handler runs only for
            // a channel that has a result.
            if (mapHttpResult != null && mapHttpResult.size() > 0) {
                handleEmailResponse(mapHttpResult);
            }
            if (mapHttpResult2 != null && mapHttpResult2.size() > 0) {
                handleSmsResponse(mapHttpResult2);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void handleEmailResponse(HashMap<Integer, String> mapHttpResult) throws Exception {
        // The response map is keyed by status code, so the 422 body is read back with that same
        // code as the key.
        if (ErrorHelper.getStatusCode(mapHttpResult) == 422) {
            JSONObject jsonObject = ErrorHelper.stringToJson(mapHttpResult.get(ErrorHelper.getStatusCode(mapHttpResult)));
            // A 422 body with a message shows the server's text; otherwise a generic error is
            // shown, and the dialog stays open for another try.
            if (jsonObject != null && jsonObject.has("message")) {
                CommonUtils.showToast(activity, jsonObject.getString("message"));
            } else {
                CommonUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        } else if (ErrorHelper.isResponseValid(mapHttpResult)) {
            // Dismisses only on a valid response; when both channels were sent, either handler may
            // dismiss.
            dialog.dismiss();
            CommonUtils.showToast(activity, activity.getString(R.string.email_sent_msg));
        } else {
            CommonUtils.showToast(activity, activity.getString(R.string.email_sent_error));
        }
    }

    private void handleSmsResponse(HashMap<Integer, String> mapHttpResult) throws Exception {
        if (ErrorHelper.getStatusCode(mapHttpResult) == 422) {
            JSONObject jsonObject = ErrorHelper.stringToJson(mapHttpResult.get(ErrorHelper.getStatusCode(mapHttpResult)));
            // On a 422, messageWA takes priority over message, so a WhatsApp-specific server error
            // is shown first.
            if (jsonObject != null && jsonObject.has("messageWA")) {
                Toast.makeText(activity, jsonObject.getString("messageWA"), Toast.LENGTH_SHORT).show();
            } else if (jsonObject != null && jsonObject.has("message")) {
                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        } else if (ErrorHelper.isResponseValid(mapHttpResult)) {
            dialog.dismiss();
            // The toast is chosen from the checkbox states at the time of the response: both
            // checked, then SMS only, then WhatsApp only.
            if (((CheckBox) dialog.findViewById(R.id.cb_sms)).isChecked() && ((CheckBox) dialog.findViewById(R.id.cb_whatsapp)).isChecked()) {
                CommonUtils.showToast(activity.getString(R.string.sms_whatsapp_sent));
            } else if (((CheckBox) dialog.findViewById(R.id.cb_sms)).isChecked())
                Toast.makeText(activity, R.string.sms_sent_msg, Toast.LENGTH_SHORT).show();
            else if (((CheckBox) dialog.findViewById(R.id.cb_whatsapp)).isChecked()) {
                CommonUtils.showToast(activity.getResources().getString(R.string.sent_whatsapp_message));
            }
        } else {
            // The error text is the SMS one whenever SMS is checked, even if WhatsApp was also
            // checked; otherwise it is the WhatsApp one.
            Toast.makeText(activity, ((CheckBox) dialog.findViewById(R.id.cb_sms)).isChecked() ? activity.getString(R.string.sms_sent_error) : activity.getResources().getString(R.string.whatsapp_msg_erro), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This class reacts only in taskCompletedWithMultipleResponse; this callback does nothing.
     */
    @Override
    public void taskCompleted(boolean result, HashMap<Integer, String> hashResponse,
                              String params) {

    }

    /**
     * Null gives false; otherwise the whole sequence must match the platform email pattern, not
     * just part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
