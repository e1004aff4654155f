/*
 * Runs a screen that issues a prepaid card to a customer: it gathers mobile number, first and last
 * name, email and an optional date of birth. On submit it checks the inputs in order, then opens
 * CardPaymentActivity for a result so the card can be read. When that activity returns, the card's
 * ksn and track data are stored in fields. If the device is online, they are joined with the form
 * values and the stored terminal and merchant ids into one pipe-separated message, which is sent
 * through TcpActionRequest. The reply comes back through setResponseCallback. handleResponse then
 * parses it as JSON on the UI thread and shows a success or failure dialog.
 */
package com.evdania;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.repository.model.EnumTransactionList;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own click listener and its own TCP response callback; sendRequest passes
 * this instance in both roles to TcpActionRequest.
 */
public class Prepaid_Issuance extends Activity implements View.OnClickListener,responseCallback{
    RelativeLayout closeKeyboardLayout,backLayout;
    EditText mobileEdit,firstNameEdit,lastNameEdit,emailEdit;
    TextView submitView,dateOfBirthView,titleView,subtitleView;
    RelativeLayout dateOfBirthLayout;
    /**
     * These fields are refilled in onActivityResult, but sendPrepaidRequest builds its message
     * from the views themselves, not from these copies.
     */
    String dateOfBirth="",firstName="",lastName="",email="",mobileNumber="";
    /**
     * Stay null until a card read returns with RESULT_OK, and sendPrepaidRequest is only reached
     * after that assignment.
     */
    String ksn,trackData;
    private int currentYear,currentMonth,currentDay;
    private String terminalId,merchantId;
    String startDate,errorMessage,port="";
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    String response,status,message;
    ImageView dialogCloseImage;///Dialog

    /**
     * No zero padding, and the month is shifted by one because Calendar.MONTH counts from 0; 5
     * March 2010 becomes "5-3-2010".
     */
    public static String getDate(Calendar c) {
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        return day + "-" + month + "-" + year;
    }
    //Stores today's year, month and day
    private void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }
    //Checks whether the response is valid or not
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
    //It is received from card payment flow which contains two parameters i.e ksn and trackdata which are being sent to issue a prepaid card
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed  here it is 1
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ksn = bundle.getString("ksn");
            Log.e("KSN",bundle.getString("ksn"));
            trackData = bundle.getString("track_data");
            dateOfBirth ="";
            // The view still shows its placeholder text "Date Of Birth" when no date was picked,
            // so that case becomes an empty string.
            dateOfBirth = (!dateOfBirthView.getText().toString().equalsIgnoreCase("Date Of Birth"))?dateOfBirthView.getText().toString().trim():"";
            firstName = firstNameEdit.getText().toString().trim();
            lastName = lastNameEdit.getText().toString().trim();
            email = emailEdit.getText().toString().trim();
            mobileNumber = mobileEdit.getText().toString().trim();
            // Offline, only a dialog is shown; ksn and track data stay in their fields, but
            // nothing resends them.
            if(CommonUtils2.isInternetAvailable(Prepaid_Issuance.this) == true){
                sendPrepaidRequest();
            }else{
                OfflineTxnFileUtils.showMessageDialog(Prepaid_Issuance.this,getResources().getString(AppResources.StringIds.noInternetMessage));
            }
        }
    }
   @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in CalligraphyContextWrapper so that library can apply its font
        // handling to the views this activity inflates.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }



    //On clicking various views it perform its task
    @Override
    public void onClick(View view) {
        if(view.getId() == AppResources.ViewIds.backLayout){
            finish();
        }else  if(view.getId() == AppResources.ViewIds.closeKeyboardLayout){
            OfflineTxnFileUtils.hideKeyboard(Prepaid_Issuance.this);
        }else  if(view.getId() == AppResources.ViewIds.submitButton){
            // The mobile number must be at least 10 characters after trimming; there is no upper
            // limit and no digit check here.
            if((mobileEdit.getText().toString().trim().length()<10) || mobileEdit.getText().toString().trim() == null || (mobileEdit.getText().toString().length()<= 0)){
                errorMessage = "Enter mobile number !";
            }else if(firstNameEdit.getText().toString().trim().isEmpty()){
                errorMessage = "Please enter first name!";
            }else if(lastNameEdit.getText().toString().trim().isEmpty()){
                errorMessage = "Please enter last name!";
            }else if(emailEdit.getText().toString().trim().isEmpty()){
                errorMessage = "Please enter email ID !";
            }else if(OfflineTxnFileUtils.isValid(emailEdit.getText().toString().trim())){
                Intent intent = new Intent(this, CardPaymentActivity.class);
                intent.putExtra("CallFrom", EnumTransactionList.PREPAID_ISSUECARD.ordinal());
                intent.putExtra("Type", 7);// To start card payment activity in which user swipe the card and get the KSN and track data
                intent.putExtra("amount","");
                // Request code 1 is the value onActivityResult checks before it reads ksn and
                // track_data.
                startActivityForResult(intent, 1);
                // Returning here skips the error dialog below, which is shown for every branch
                // that only set errorMessage.
                return;
            }else {
                errorMessage = "Enter valid email ID !";
            }
            OfflineTxnFileUtils.showMessageDialog(Prepaid_Issuance.this,errorMessage);/// It will show various Error Messages while validating the views
        }else  if(view.getId() == AppResources.ViewIds.dateOfBirthLayout){
            final Calendar calendar = Calendar.getInstance();

            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH);
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            final DatePickerDialog datePickerDialog =
                    new DatePickerDialog(Prepaid_Issuance.this, AppResources.ThemeIds.dateDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Builds zero-padded dd/MM/yyyy; day 5 with month index 2 in 1990 becomes
                    // "05/03/1990".
                    String day = String.format("%02d", dayOfMonth);
                    month = month + 1;
                    String mnth = String.format("%02d", month);
                    String calendarDate = day + "/" + mnth + "/" + year;
                    dateOfBirthView.setText(calendarDate);
                }
            }, currentYear, currentMonth, currentDay);
            datePickerDialog.setTitle("Please select date of Birth");
            Calendar maxDateCalndr = Calendar.getInstance();
            maxDateCalndr.add(Calendar.YEAR, -18);
            datePickerDialog.getDatePicker().setMaxDate(maxDateCalndr.getTimeInMillis());//It allows user to enter only those dates which are at least 18 years before the current date
            Calendar minDateCalndr = Calendar.getInstance();
            minDateCalndr.add(Calendar.YEAR, -70);//It allows user to enter only those dates which are at most 70 years before the current date, hence a user must be from 18 year to 70 year
            datePickerDialog.getDatePicker().setMinDate(minDateCalndr.getTimeInMillis());
            // Hides the calendar part of the picker, so only its spinner-style fields remain.
            datePickerDialog.getDatePicker().setCalendarViewShown(false);
            datePickerDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout and back button are inside this try. A failure here is rethrown, so the
        // lookups below do not run.
        try {
            setContentView(AppResources.LayoutIds.prepaidIssuance);
            backLayout = (RelativeLayout)findViewById(AppResources.ViewIds.backLayout);
            backLayout.setOnClickListener(this);
        }catch(Exception ex){
            throw new RuntimeException(ex);
        }
        // The field calendar is replaced with the current time in GMT and moved back 5475 days,
        // and getDate then formats that date into startDate.
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.add(Calendar.DATE, -5475);

        startDate = getDate(calendar);
        // Seeds the picker's starting fields, although the date-of-birth click refreshes them from
        // a new Calendar anyway.
        initCurrentDate();
        closeKeyboardLayout = (RelativeLayout)findViewById(AppResources.ViewIds.closeKeyboardLayout);
        closeKeyboardLayout.setOnClickListener(this);
        mobileEdit = (EditText)findViewById(AppResources.ViewIds.mobileEdit);
        firstNameEdit = (EditText)findViewById(AppResources.ViewIds.firstNameEdit);
        lastNameEdit = (EditText)findViewById(AppResources.ViewIds.lastNameEdit);
        emailEdit = (EditText)findViewById(AppResources.ViewIds.emailEdit);
        submitView = (TextView)findViewById(AppResources.ViewIds.submitButton);
        submitView.setOnClickListener(this);
        dateOfBirthLayout = (RelativeLayout)findViewById(AppResources.ViewIds.dateOfBirthLayout);
        dateOfBirthLayout.setOnClickListener(this);
        dateOfBirthView = (TextView)findViewById(AppResources.ViewIds.dateOfBirthText);
        // Both ids are read with a null default; a null id is concatenated into the request as the
        // text "null".
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", Prepaid_Issuance.this, "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", Prepaid_Issuance.this, "MERCHANTID", null);
        Log.e("merchant  id", merchantId+"");
    }
////If internet is available then it execute sent the request to TCP layer
    private void sendPrepaidRequest(){
        // The placeholder check matches the one in onActivityResult, so a date that was never
        // picked is sent as an empty field.
        String strDateOfBirth = (dateOfBirthView.getText().toString().equalsIgnoreCase("Date Of Birth"))?"":dateOfBirthView.getText().toString().trim();
        // The message is the prefix followed directly by 11 pipe-separated fields: terminal id,
        // merchant id, mobile, first name, last name, email, birth date, ksn, track data, an empty
        // field and the app version tag.
        String message_string = OfflineTxnFileUtils.prepaidIssuancePrefix+ terminalId + "|"
                + merchantId + "|"
                + mobileEdit.getText().toString().trim()+ "|"
                + firstNameEdit.getText().toString().trim()+ "|"
                + lastNameEdit.getText().toString().trim() + "|"
                + emailEdit.getText().toString().trim()+ "|"
                + strDateOfBirth + "|"
                + ksn + "|"
                + trackData + "|"
                + "" + "|"
                + WebServiceClient.appVersionTag;
        // A failure here is only printed, and the user sees nothing.
        try {
            sendRequest(message_string);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
///Send the request to function with different parameter to TCP layer
    private void sendRequest(String message){
        try {
            // An empty port, or any exception from the lookup, falls back to the fixed port
            // "7986".
            port = OfflineTxnFileUtils.funGetPortForRequest(this);
            if(port.isEmpty())
                port = "7986";
        } catch (Exception e) {
            port = "7986";
        }
        try{
            TcpActionRequest actionRequest = new TcpActionRequest(Prepaid_Issuance.this,Prepaid_Issuance.this);
            // The ids passed as 101 match the only requestId that setResponseCallback acts on.
            actionRequest.DoAction(port, 101, 101, message,getResources().getString(AppResources.StringIds.serverAddress));
        }catch (Exception ex){
            ex.printStackTrace();;
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
    ///To get the response from TCP layer
    @Override
    public void setResponseCallback(final String response, Integer requestId)
    {
        // A non-empty response with any requestId other than 101 is dropped without feedback.
        if (response != null && !response.equals("")) {
            if (requestId == 101) {
                handleResponse(response);
            }
        }
        else {
            // The toast is posted with runOnUiThread so it runs on the main thread, whichever
            // thread delivers the callback.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), getResources().getString(AppResources.StringIds.noResponseMessage), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
///If response received from TCP then different-2 responses, want to handle
    private void handleResponse(final String res) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                response = res;
                if (response != null && !response.equalsIgnoreCase("")) {
                    // Text that is not JSON falls through with nothing shown. A JSON array passes
                    // this check, but new JSONObject then throws and the exception is only
                    // printed.
                    Boolean jsonVAlid = isJSONValid(response);
                    if (jsonVAlid) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws when "status" or "Msg" is missing; the catch below
                            // only prints it, so no dialog appears.
                            status = obj.getString("status");
                            message = obj.getString("Msg");
                            // status 0 means success, any other value means failed
                            if (status.equals("0")) {
                                // The success path passes an empty message because
                                // showSuccessOrFail uses its own fixed text for success.
                                showSuccessOrFail("","success");
                            } else {
                                showSuccessOrFail(message,"fail");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    ///Dialog will inflate and show appropriate message on the basis of response
    public void showSuccessOrFail(final String message,String type){
        // A new dialog is built on every call; the title, subtitle and status-title views are
        // hidden, so only the status line and the buttons show.
        final Dialog dialog = new Dialog(Prepaid_Issuance.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.statusDialog);
        dialog.setCanceledOnTouchOutside(false);
        titleView = (TextView)dialog.findViewById(AppResources.ViewIds.dialogTitle);
        titleView.setVisibility(View.GONE);
        subtitleView = (TextView)dialog.findViewById(AppResources.ViewIds.dialogSubtitle);
        subtitleView.setVisibility(View.GONE);
        TextView statusTitleView = (TextView)dialog.findViewById(AppResources.ViewIds.dialogStatusTitle);
        TextView statusView = (TextView)dialog.findViewById(AppResources.ViewIds.dialogStatus);
        statusTitleView.setVisibility(View.GONE);
        if(type.equalsIgnoreCase("success")){
            statusView.setText("Card issued successfully!");
        }else{
            statusView.setText(message);
        }
        dialogCloseImage = (ImageView) dialog.findViewById(AppResources.ViewIds.dialogCloseImage);
        Button okBtn = (Button) dialog.findViewById(AppResources.ViewIds.dialogOkButton);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK dismisses the dialog and also closes this screen.
                dialog.dismiss();
                finish();
            }
        });
        dialogCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog, so the filled form stays open.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
