package com.lantavel.loyaltyapp.loyalty_main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardIssuanceNew extends Activity implements View.OnClickListener, responseCallback {
    RelativeLayout backLayout;
    TextView titleText;
    String callFrom;
    RelativeLayout cancelLayout;
    LinearLayout cardLayout;
    LinearLayout detailsLayout;
    RelativeLayout dateLayout;
    LinearLayout dobLayout;
    LinearLayout programLayout;
    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText mobileField;
    Date todayDate;
    private TextView dobText;
    Dialog programDialog;
    ImageView closeIcon;
    TextView dialogTitle;
    TextView programText;
    TextView messageText;
    ListView programList;
    RewardAdapter rewardAdapter;
    Button submitButton;
    Button nextButton;
    Calendar calendar = Calendar.getInstance();
    /**
     * Both fields are fixed when the activity is created, so todayString keeps that day even if
     * the screen stays open past midnight.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    String todayString = dateFormat.format(calendar.getTime());
    int selectedIndex = 0;
    String nameInput;
    String selectedCode;
    String selectedProgram;
    String numericPattern = "^[0-9]*$";
    private int currentYear;
    private int currentMonth;
    String cardNumber;
    private int currentDay;
    private String dateOfBirth;
    String ksn;
    String trackData;
    private String merchantId;
    private String terminalId;
    String status;
    String message;
    String responseBody;
    String port = "";
    String programCode;
    String visitCount;
    String rewardValue;
    String fromDate;
    String toDate;
    ArrayList<RewardModel> rewards = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the base context before any layout is inflated, or its fonts are
        // not applied.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Returns true if the text parses as either a JSON object or a JSON array. Callers then build
     * a JSONObject, and an array fails there inside their own try.
     */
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

    /**
     * Seeds the picker's start date. The date layout click refreshes these values before each use.
     */
    private void setTodayDate() {
        final Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.cardIssuanceActivity);
        backLayout = findViewById(AppResources.ViewIds.backLayout);
        backLayout.setOnClickListener(this);
        dateOfBirth = "";
        titleText = findViewById(AppResources.ViewIds.titleText);
        // The activity must be started with a CallFrom extra. With any value other than the two
        // handled here, the title stays as in the layout, all input layouts stay visible, and
        // submit goes down the program-link path.
        callFrom = getIntent().getExtras().getString("CallFrom");
        if (callFrom.equalsIgnoreCase("HomeCardIssuance")) {
            titleText.setText("Reward / Issue Card");
            cardNumber = getIntent().getStringExtra("CardNumber");
            ksn = getIntent().getStringExtra("mKsn");
            trackData = getIntent().getStringExtra("mTrackdata");
        }
        if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
            titleText.setText("Reward / Program Linkage");
            ksn = getIntent().getStringExtra("mKsn");
            trackData = getIntent().getStringExtra("mTrackdata");
        }
        rewardAdapter = new RewardAdapter(getApplicationContext(), AppResources.LayoutIds.rewardListItem);
        cancelLayout = findViewById(AppResources.ViewIds.cancelLayout);
        cancelLayout.setOnClickListener(this);
        cardLayout = findViewById(AppResources.ViewIds.cardLayout);
        detailsLayout = findViewById(AppResources.ViewIds.detailsLayout);
        dateLayout = findViewById(AppResources.ViewIds.dateLayout);
        dateLayout.setOnClickListener(this);
        dobLayout = findViewById(AppResources.ViewIds.dobLayout);
        programLayout = findViewById(AppResources.ViewIds.programLayout);
        firstNameField = findViewById(AppResources.ViewIds.firstNameField);
        lastNameField = findViewById(AppResources.ViewIds.lastNameField);
        emailField = findViewById(AppResources.ViewIds.emailField);
        dobText = findViewById(AppResources.ViewIds.dobText);
        mobileField = findViewById(AppResources.ViewIds.mobileField);
        submitButton = findViewById(AppResources.ViewIds.submitButton);
        nextButton = findViewById(AppResources.ViewIds.nextButton);
        nextButton.setOnClickListener(this);
        programText = findViewById(AppResources.ViewIds.programText);
        submitButton.setOnClickListener(this);
        programLayout.setOnClickListener(this);
        setTodayDate();
        // Either id may be null if it was never stored; string concatenation then sends "null".
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", CardIssuanceNew.this, "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", CardIssuanceNew.this, "MERCHANTID", null);
        Log.e("merchant  id","" + merchantId);
        // Program linkage hides the card, details, date and date-of-birth sections, leaving only
        // the program picker.
        if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
            cardLayout.setVisibility(View.GONE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);
        }
        if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
            detailsLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
        }
        if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
            dateLayout.setVisibility(View.GONE);
        } else {
            dateLayout.setVisibility(View.VISIBLE);
        }
        if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
            dobLayout.setVisibility(View.GONE);
        } else {
            dobLayout.setVisibility(View.VISIBLE);
        }
        // The program list is requested only once, at creation. If the device is offline, nothing
        // retries, and the picker stays empty until the activity is reopened.
        if (CommonUtils2.isInternetAvailable(CardIssuanceNew.this)) {
            sendRewardQuery();
        } else {
            OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, getResources().getString(AppResources.StringIds.noInternetMessage));
        }
    }

    private void showRewardList(String responseBody) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is replaced before parsing. A failed, non-JSON or non-zero-status
                // response therefore leaves the program picker empty.
                rewards = new ArrayList<>();
                if (responseBody != null && !responseBody.equalsIgnoreCase("")) {
                    if (isJSONValid(responseBody)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                // On success Msg is an array of programs; on failure it is a plain
                                // message string. If a key is missing, the loop aborts, but the
                                // programs already added stay in the list.
                                JSONArray jsonArray = jsonObject.getJSONArray("Msg");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    RewardModel model = new RewardModel();
                                    model.setProgcode(object.getString("ProgramCode"));
                                    try {
                                        // ProgramDesc arrives URL-encoded, so "Gold%20Club"
                                        // displays as "Gold Club". If decoding throws, the
                                        // description stays unset.
                                        model.setProgdesc(URLDecoder.decode(object.getString("ProgramDesc"), "UTF-8"));
                                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    model.setVisit(object.getString("Visit"));
                                    model.setValue(object.getString("Value"));
                                    model.setFromdate(object.getString("FromDate"));
                                    model.setTodate(object.getString("ToDate"));
                                    model.setProgcode(object.getString("ProgramCode"));
                                    rewards.add(model);
                                }
                                Log.e("Json array list", "" + rewards);
                            } else {
                                OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, jsonObject.getString("Msg"));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * A port lookup that returns empty or throws falls back to 7986.
     */
    private void sendRequest(String message, int position) {
        try {
            port = OfflineTxnFileUtils.funGetPortForRequest(CardIssuanceNew.this);
            if (port.isEmpty()) {
                port = "7986";
            }
        } catch (Exception e) {
            port = "7986";
        }
        try {
            TcpActionRequest tcpActionRequest = new TcpActionRequest(CardIssuanceNew.this, this);
            // The same code goes in both request slots. setResponseCallback switches on 101 for
            // the program list and 102 for the issuance or link result, so callers must pass one
            // of those two values.
            tcpActionRequest.DoAction(port, position, position, message, getResources().getString(AppResources.StringIds.serverAddress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            // Round-trips todayString through dateFormat, which yields today's date at midnight.
            todayDate = dateFormat.parse(todayString);
            Log.e("todays date", "" + todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Names are joined with no separator, so "Ann" and "Lee" become "AnnLee".
        nameInput = firstNameField.getText().toString() + lastNameField.getText().toString();
        int id = view.getId();
        // Both back and next close the screen without submitting.
        if (id == AppResources.ViewIds.backLayout || id == AppResources.ViewIds.nextButton) {
            finish();
        } else if (id == AppResources.ViewIds.cancelLayout) {
            OfflineTxnFileUtils.hideKeyboardDirect(CardIssuanceNew.this);
        } else if (id == AppResources.ViewIds.submitButton) {
            OfflineTxnFileUtils.hideKeyboardDirect(CardIssuanceNew.this);
            String validationMsg = "";
            // The first failing rule sets the message and the rest are skipped. In program-link
            // mode, only the program selection is checked.
            if (programText.getText().toString().equals("")) {
                validationMsg = "Please select program";
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && (firstNameField.getText().toString().trim().equals("") || firstNameField.getText().toString().trim().length() <= 0)) {
                validationMsg = "Please enter first name";
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && (lastNameField.getText().toString().trim().equals("") || lastNameField.getText().toString().trim().length() <= 0)) {
                validationMsg = "Please enter last name";
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && firstNameField.getText().toString().matches(numericPattern) && lastNameField.getText().toString().matches(numericPattern)) {
                validationMsg = "You cann't enter number in name field";
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && firstNameField.getText().toString().matches(".*\\d.*") && lastNameField.getText().toString().matches(".*\\d.*")) {
                validationMsg = "Please donot enter number along with name";
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && mobileField.getText().toString().isEmpty()) {
                validationMsg = "Please enter mobile number";
            } else if ((callFrom.equalsIgnoreCase("HomeCardIssuance") && mobileField.getText().toString().length() == 0) ||
                    (callFrom.equalsIgnoreCase("HomeCardIssuance") && mobileField.getText().toString().length() < 10) ||
                    (callFrom.equalsIgnoreCase("HomeCardIssuance") && mobileField.getText().toString().substring(0, 1).equalsIgnoreCase("0"))
            ) {
                validationMsg = "Please enter valid mobile number";
                OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, validationMsg);
                return;
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && emailField.getText().toString().length() == 0) {
                try {
                    if (CommonUtils2.isInternetAvailable(CardIssuanceNew.this)) {
                        if (callFrom.equalsIgnoreCase("HomeCardIssuance")) {
                            sendIssuance();
                        } else {
                            sendProgramLink();
                        }
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, getResources().getString(AppResources.StringIds.noInternetMessage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (callFrom.equalsIgnoreCase("HomeCardIssuance") && !OfflineTxnFileUtils.isValid(emailField.getText().toString().trim())) {
                validationMsg = "Please enter valid email id";
            } else {
                try {
                    if (CommonUtils2.isInternetAvailable(CardIssuanceNew.this)) {
                        if (callFrom.equalsIgnoreCase("HomeCardIssuance")) {
                            sendIssuance();
                        } else {
                            sendProgramLink();
                        }
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, getResources().getString(AppResources.StringIds.noInternetMessage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shows the message from whichever rule failed; an empty message means a request was
            // sent.
            if (!validationMsg.equals("")) {
                OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, validationMsg);
            }
        } else if (id == AppResources.ViewIds.programLayout) {
            // Each open builds a fresh adapter from the current rewards, so no rows are duplicated
            // between opens.
            programDialog = new Dialog(CardIssuanceNew.this);
            programDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            programDialog.setContentView(AppResources.LayoutIds.programListDialog);
            // Tapping outside does not close the dialog; the close icon or picking a program does.
            programDialog.setCanceledOnTouchOutside(false);
            dialogTitle = programDialog.findViewById(AppResources.ViewIds.dialogTitle);
            dialogTitle.setText("Programs");
            closeIcon = programDialog.findViewById(AppResources.ViewIds.closeIcon);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    programDialog.dismiss();
                }
            });
            programList = programDialog.findViewById(AppResources.ViewIds.programList);
            rewardAdapter = new RewardAdapter(getApplicationContext(), AppResources.LayoutIds.rewardListItem);
            programList.setAdapter(rewardAdapter);
            // This loop also leaves programCode, fromDate, toDate and the other fields holding the
            // last program's values. They are overwritten again when a row is tapped, and
            // sendProgramLink reads them after that.
            for (int i = 0; i < rewards.size(); i++) {
                RewardModel model = rewards.get(i);
                programCode = model.getProgcode();
                visitCount = model.getVisit();
                rewardValue = model.getValue();
                fromDate = model.getFromdate();
                toDate = model.getTodate();
                rewardAdapter.add(model);
            }
            programDialog.show();
        } else if (id == AppResources.ViewIds.dateLayout) {
            // The picker opens on today's date, but the max date set below is 18 years back.
            // DatePicker clamps its start date into the allowed range.
            final Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH);
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    CardIssuanceNew.this, AppResources.StyleIds.datePickerTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // Calendar months are 0-based, hence month + 1. Day 5, month 2, year
                            // 1990 becomes "05-03-1990".
                            String dayString = String.format("%02d", day);
                            String monthString = String.format("%02d", month + 1);
                            // dateOfBirth stays "" until a date is picked. It is not validated, so
                            // issuance can send an empty field between two separators.
                            dateOfBirth = dayString + "-"
                                    + monthString + "-" + year;
                            dobText.setText(dateOfBirth);
                        }
                    }, currentYear, currentMonth, currentDay);
            datePickerDialog.setTitle("Please select date of Birth");
            // Customer must be between 18 and 70 years old
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -18);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.YEAR, -70);
            datePickerDialog.getDatePicker().setMinDate(ca.getTimeInMillis());
            datePickerDialog.getDatePicker().setCalendarViewShown(false);
            datePickerDialog.show();
        }
    }

    @Override
    public void setResponseCallback(String responseBody, Integer requestCode) {
        if (responseBody == null || responseBody.equals("")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), getResources().getString(AppResources.StringIds.noResponseMessage), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // 101: program list, 102: issuance / program link result
            switch (requestCode) {
                case 101:
                    showRewardList(responseBody);
                    break;
                case 102:
                    handleIssuanceResponse(responseBody);
                    break;
            }
        }
    }

    /**
     * On status "0", every way of closing the dialog finishes the activity. On any other status,
     * the dialog only dismisses, so the user can correct the input and submit again.
     */
    private void handleIssuanceResponse(String responseBody) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CardIssuanceNew.this.responseBody = responseBody;
                if (CardIssuanceNew.this.responseBody == null || CardIssuanceNew.this.responseBody.equalsIgnoreCase("")) {
                    if (!CommonUtils2.isInternetAvailable(CardIssuanceNew.this)) {
                        OfflineTxnFileUtils.showMessageDialog(CardIssuanceNew.this, getResources().getString(AppResources.StringIds.noInternetMessage));
                        // Only the on-screen fields are cleared. dateOfBirth and selectedCode keep
                        // their previous values.
                        resetFields();
                    }
                } else {
                    if (isJSONValid(CardIssuanceNew.this.responseBody)) {
                        try {
                            JSONObject jsonObject = new JSONObject(CardIssuanceNew.this.responseBody);
                            // Status is read as a string here but as an int in showRewardList.
                            // Android's getString coerces a numeric 0 to "0", so both forms match.
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("Msg");
                            if (status.equals("0")) {
                                // First and last name are joined with no separator, so "Ann" and
                                // "Lee" are saved as "AnnLee".
                                PrefsHelper.saveCustomerName("MY_PREF", CardIssuanceNew.this, "Cust_name", firstNameField.getText().toString() + lastNameField.getText().toString());
                                try {
                                    final Dialog dialog = new Dialog(CardIssuanceNew.this);
                                    // FEATURE_NO_TITLE must be requested before setContentView.
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(AppResources.LayoutIds.messageDialog);
                                    dialog.setCanceledOnTouchOutside(false);
                                    // The dialog is cancelable, so the back key triggers onCancel
                                    // and finishes the activity. Tapping outside does not close
                                    // it.
                                    dialog.setCancelable(true);
                                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                                    messageText = dialog.findViewById(AppResources.ViewIds.messageText);
                                    if (callFrom.equalsIgnoreCase("HomeCardIssuance")) {
                                        messageText.setText(message);
                                    } else if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
                                        messageText.setText(message);
                                    }
                                    closeIcon = dialog.findViewById(AppResources.ViewIds.closeIcon);
                                    Button okButton = dialog.findViewById(AppResources.ViewIds.okButton);
                                    okButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });

                                    closeIcon.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final Dialog dialog = new Dialog(CardIssuanceNew.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(AppResources.LayoutIds.messageDialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialogTitle = dialog.findViewById(AppResources.ViewIds.dialogTitle);
                                if (callFrom.equalsIgnoreCase("HomeCardIssuance")) {
                                    dialogTitle.setText("Card Issuance");
                                } else if (callFrom.equalsIgnoreCase("HomeProgramLink")) {
                                    dialogTitle.setText("Program Linkage");
                                }
                                messageText = dialog.findViewById(AppResources.ViewIds.messageText);
                                messageText.setText(message);
                                closeIcon = dialog.findViewById(AppResources.ViewIds.closeIcon);
                                Button submit = dialog.findViewById(AppResources.ViewIds.okButton);
                                submit.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                closeIcon.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void resetFields() {
        programText.setText("");
        // Restores the placeholder text rather than emptying the view.
        dobText.setText("Date Of Birth");
        mobileField.setText("");
        emailField.setText("");
        firstNameField.setText("");
        lastNameField.setText("");
    }

    private void sendIssuance() {
        ksn = "00000000003087800048";
        trackData = "C8B686FC89E095AC137199367E2061A9F31D8E35E0F4CD88EA2D1ACD310CA683A80467103D27DE8E92273573474BAC80";
        // The field order here is the request format. Values are not escaped, so a '|' typed into
        // a name or email adds an extra field. Null merchant or terminal ids are sent as the text
        // "null".
        String query = OfflineTxnFileUtils.cardIssuancePrefix + merchantId + "|" + terminalId + "|" + ksn + "|" + trackData + "|" + selectedCode.trim() + "|" + firstNameField.getText().toString().trim() + "|" + lastNameField.getText().toString().trim() + "|" + dateOfBirth + "|" + emailField.getText().toString().trim() + "|" + mobileField.getText().toString().trim() + "|" + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;
        Log.e("Message", "Card issuance request");
        try {
            sendRequest(query, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendProgramLink() {
        ksn = "00000000003087800048";
        trackData = "C8B686FC89E095AC137199367E2061A9F31D8E35E0F4CD88EA2D1ACD310CA683A80467103D27DE8E92273573474BAC80";
        // The date range comes from the program row last tapped in the dialog.
        String programLinkParameters = OfflineTxnFileUtils.programLinkPrefix + merchantId + "|" + terminalId + "|" + ksn + "|" + trackData + "|" + selectedCode.trim() + "|" + fromDate + "|" + toDate + "|" + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;
        Log.e("Message", "Program link request");
        try {
            sendRequest(programLinkParameters, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendRewardQuery() {
        // The reward query carries only terminal identity, version, country and platform. Its
        // response fills the program picker.
        String rewardParameters = OfflineTxnFileUtils.rewardQueryPrefix + merchantId + "|" + terminalId + "|" + WebServiceClient.appVersionTag + "|" + OfflineTxnFileUtils.countryCode + "|"
                + WebServiceClient.platformCode;
        Log.e("Message", rewardParameters);
        try {
            sendRequest(rewardParameters, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter keeps its own items list alongside ArrayAdapter's storage, and getCount and
     * getItem read only that list. add() is the only mutator that keeps the two in step, so clear
     * or remove would leave rows out of sync.
     */
    public class RewardAdapter extends ArrayAdapter {

        public RewardAdapter(Context context, int resouceId) {
            super(context, resouceId);
        }

        List items = new ArrayList();

        @Override
        public void add(Object object) {
            super.add(object);
            items.add(object);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int index) {
            return this.items.get(index);
        }

        @Override
        public View getView(final int position, View currentView, ViewGroup parent) {
            View row = currentView;
            final RewardAdapter.RewardViewHolder rewardViewHolder;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(AppResources.LayoutIds.rewardListItem, parent, false);
                rewardViewHolder = new RewardAdapter.RewardViewHolder();
                rewardViewHolder.descView = row.findViewById(AppResources.ViewIds.programDescText);
                rewardViewHolder.codeView = row.findViewById(AppResources.ViewIds.programCodeText);
                row.setTag(rewardViewHolder);
            } else {
                rewardViewHolder = (RewardAdapter.RewardViewHolder) row.getTag();
            }
            final RewardModel stritems = (RewardModel) this.getItem(position);
            rewardViewHolder.descView.setText(stritems.getProgdesc());
            rewardViewHolder.codeView.setText(stritems.getProgcode());
            // The listener is set again on every bind and captures this position, so a recycled
            // row always selects the program it currently shows. Only a tap on the description
            // selects a program; a tap on the code does nothing.
            rewardViewHolder.descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedProgram = rewardViewHolder.descView.getText().toString();
                    RewardModel model = (RewardModel) items.get(position);
                    programCode = model.getProgcode();
                    visitCount = model.getVisit();
                    rewardValue = model.getValue();
                    fromDate = model.getFromdate();
                    toDate = model.getTodate();
                    programText.setText(selectedProgram);
                    // The code shown in the row is the model's program code, so selectedCode
                    // matches the chosen program. It stays null until a row is tapped. Validation
                    // requires a non-empty programText, which is only set here, so sendIssuance
                    // and sendProgramLink never see it null.
                    selectedCode = rewardViewHolder.codeView.getText().toString();
                    programDialog.dismiss();
                }

            });
            return row;
        }

        public class RewardViewHolder {
            TextView descView;
            TextView codeView;
        }

    }
}
