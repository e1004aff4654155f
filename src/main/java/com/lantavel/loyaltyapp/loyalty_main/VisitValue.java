/*
 * A form for creating or updating a visit-and-value loyalty program and sending it to a server
 * over TCP. onCreate reads the "Update" extra into updateMode, then initViews wires the inputs
 * and, in update mode, fills them from a RewardModel extra. Each click copies the form text into
 * shared fields; on submit the input is validated, then createProgram or updateProgram builds a
 * pipe-separated message and sends it with request id 101 or 102. setResponseCallback routes the
 * reply by that id to a handler, which parses the JSON status and shows either a success dialog
 * that returns to ProgramEditDelete or the server's message.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavel.loyaltyapp.database2.DatabaseManager;
import com.belrivio.functions.NetworkUtils;
import com.belrivio.functions.PreferenceUtils;
import com.zalnetor.AppResources;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.EditTextAlwaysLast;
import com.selneno.utils.Utils;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One OnClickListener serves every clickable view and dispatches by view id; as responseCallback
 * it receives the TCP replies. DefaultLocale is suppressed for the String.format calls that pad
 * the picker's day and month.
 */
@SuppressLint("DefaultLocale")
public class VisitValue extends Activity
		implements OnClickListener, responseCallback {
	TextView startDateText, endDateText;
	Button submitButton, cancelButton;
	EditText visitCountInput, programNameInput;
	EditTextAlwaysLast valueInput;
	LinearLayout startDateLayout, headerTitleLayout, endDateLayout;
	RelativeLayout headerLayout;
	TextView headerTitle;
	RelativeLayout mainLayout;
	/**
	 * updateMode equal to "VisitValueUpdate" (any case) selects the update path everywhere; any
	 * other value means create.
	 */
	String updateMode, programCode, status;
	/**
	 * Parsed on each click for the submit checks; todayDate is today at midnight.
	 */
	Date startDateValue, endDateValue, todayDate;
	/**
	 * Uses the same dd-MM-yyyy form that the date pickers write into the date text views, so their
	 * text can be parsed back.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	String response;//json string
	String responseMessage;//json message
	String tag="VisitValue";
	String programName;//program name
	String endDate;//end Date
	String startDate;//start Date
	String purchaseValue;//purchase value
	String visitCount;//visit count
	/**
	 * Counted once in initViews from the program name text at that moment; programNameWatcher
	 * compares it with 1.
	 */
	int spaceCount;
	String programNameText;
	DatabaseManager databaseManager;
	SQLiteDatabase database;
	/**
	 * Both patterns are compiled in initViews with the locale's decimal separator and used by the
	 * amount watcher.
	 */
	Pattern amountPattern;
	Pattern leadingZeroPattern;
	RelativeLayout backLayout;
	/**
	 * year, month and day are reset to today each time a date picker opens and give its starting
	 * date.
	 */
	private int year;
	private int month;
	private int initialMonth =0;
	private int day;
	private String terminalId;
	private String merchantId;
	private RewardModel rewardModel;
	/**
	 * Re-read on each send; empty or failing lookups fall back to a fixed port.
	 */
	private String port = "";
	/**
	 * After every edit of the program name, warns when more than one space was counted, which
	 * means more than two words.
	 */
	private final TextWatcher programNameWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence c, int i1, int i2, int i3) {
		}

		public void beforeTextChanged(CharSequence c, int i1, int i2, int i3) {
		}

		public void afterTextChanged(Editable s) {
			if (spaceCount > 1) {
				Utils.showMessageDialog(VisitValue.this,
						"Please enter two words only");
			}
		}
	};

	/**init current date*/
	private void initCurrentDate() {
		// Called from onCreate after initViews; the picker handlers later overwrite year, month
		// and day with their own values.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		initialMonth = c.get(Calendar.MONTH);
		month = initialMonth;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**Program create response*/
	@SuppressLint("SetTextI18n")
	private void handleCreateResponse(String message) {
		// The runnable reads the shared response field when it runs on the UI thread, not the
		// argument captured at call time.
		response =message;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty or null reply shows a retry toast and closes the screen; a reply that
				// is not valid JSON shows nothing.
				if (null != response && !response.equalsIgnoreCase("")) {
					if (isJSONValid(response)) {
						JSONObject jsonobj;
						try {
							jsonobj = new JSONObject(response);
							// getString throws JSONException when "status" or "Msg" is missing,
							// which lands in the catch below.
							status = jsonobj.getString("status");
							responseMessage = jsonobj.getString("Msg");
							// Status "0" means success; any other status shows the server's "Msg"
							// text instead.
							if (status.equals("0")) {
								final Dialog dialog = new Dialog(VisitValue.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(AppResources.layout.activity_user_update);
								// Outside touches cannot close the dialog, so leaving it goes
								// through the OK button's navigation.
								dialog.setCanceledOnTouchOutside(false);
								TextView mask = dialog.findViewById(AppResources.id.dialog_message_text);
								mask.setText("Value Program Updated");
								Button dialogButton = dialog
										.findViewById(AppResources.id.dialog_ok_button);
								dialogButton
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												// OK closes the dialog, opens ProgramEditDelete and
												// finishes this screen so back does not return to
												// the form.
												Intent couponintent = new Intent(
														VisitValue.this,
														ProgramEditDelete.class);
												startActivity(couponintent);
												finish();
											}
										});
								dialog.show();
							} else {
								Utils.showMessageDialog(VisitValue.this,
										responseMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showMessageDialog(VisitValue.this, getResources().getString(AppResources.StringIds.invalidResponseMessage));
						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please try again", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
	/**sends the request, falling back to the default port when none is configured*/
	private void sendRequest(String mesg,int reqestId) {
		try {
			// Any exception from the port lookup also falls back to the same default, so a send is
			// always tried.
			port=Utils.funGetPortForRequest(this);
			if(port.isEmpty()){
				port="7986";
			}
		} catch (Exception e) {
			try {
				port="7986";
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			// The activity is passed both as context and as callback; callers use 101 for create
			// and 102 for update, the ids setResponseCallback switches on.
			TcpActionRequest tcprequest=new TcpActionRequest(this, VisitValue.this);
			tcprequest.DoAction(port, reqestId, reqestId,mesg, getResources().getString(AppResources.string.tcp_server_address));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**layout init*/
	@SuppressLint("SetTextI18n")
	private void initViews() {
		// Tapping the background hides the keyboard via onClick.
		mainLayout = findViewById(AppResources.id.main_layout);
		mainLayout.setOnClickListener(this);
		headerLayout=findViewById(AppResources.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		headerTitleLayout=(LinearLayout)findViewById(AppResources.id.header_title_layout);
		headerTitleLayout.setVisibility(View.VISIBLE);
		headerTitle=(TextView)findViewById(AppResources.id.header_title);
		headerTitle.setText("Create Visit & Value \nProgram");	
		visitCountInput =(EditText)findViewById(AppResources.id.visit_count_input);
		valueInput =(EditTextAlwaysLast)findViewById(AppResources.id.value_amount_input);
		// The separator comes from the current locale, so it may be '.' or ',' and is built into
		// both patterns and the formatted amount.
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(getResources().getConfiguration().locale);
		final char decimalSeparator = decimalFormatSymbols .getDecimalSeparator();
		// A valid amount is 1 to 7 digits, the separator, then exactly 2 digits;
		// leadingZeroPattern matches the same shape when it starts with one or more zeros followed
		// by at least one further digit.
		amountPattern = Pattern.compile("^(\\d{1,7}["+decimalSeparator+"]\\d{2}){1}$");
		leadingZeroPattern=Pattern.compile("^([0]+\\d{1,6}["+decimalSeparator+"]\\d{2})$");
		// An empty amount starts as zero with two decimals, such as "0.00".
		if(valueInput.getText().toString().equals("")) {
			valueInput.setText("0"+decimalSeparator+"00");
		}
		// keeps the amount as digits with two decimals and the cursor at the end
		valueInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
				// Reformats as a fixed-point number in cents. Typing "5" after "0.00" gives
				// "0.005", which fails the pattern; digits "0005" lose leading zeros down to "005"
				// and become "0.05". Deleting from "0.05" gives "0.0", digits "00" are padded to
				// "000" and become "0.00".
				if(!s.toString().matches(amountPattern.toString()) || s.toString().matches(leadingZeroPattern.toString())) {
					String digits = s.toString().replaceAll("[^\\d]", "");
					StringBuilder builder = new StringBuilder(digits);
					while ((builder.length() > 3) && (builder.charAt(0) == '0')) {
				         builder.deleteCharAt(0);
					}
					while(builder.length() < 3) {
						builder.insert(0, '0');
					}
					builder.insert(builder.length() - 2, decimalSeparator);
					// setText fires this watcher again; the new text now matches and has no extra
					// leading zero, so the second pass only moves the cursor.
					valueInput.setText(builder.toString());
				}
				// Keeps the cursor at the end, so new digits always enter from the right.
				valueInput.setSelection(valueInput.getText().length());
			}
		});
		startDateText = (TextView)findViewById(AppResources.id.start_date_text);
		this.endDateText = (TextView)findViewById(AppResources.id.end_date_text);
		programNameInput= (EditText)findViewById(AppResources.id.program_name_input);
		this.submitButton = (Button)findViewById(AppResources.id.submit_button);
		this.submitButton.setOnClickListener(this);
		this.cancelButton = (Button)findViewById(AppResources.id.cancel_button);
		this.cancelButton.setOnClickListener(this);
		startDateLayout = (LinearLayout)findViewById(AppResources.id.start_date_layout);
		startDateLayout.setOnClickListener(this);
		endDateLayout = (LinearLayout)findViewById(AppResources.id.end_date_layout);
		endDateLayout.setOnClickListener(this);
		programNameText = programNameInput.getText().toString();
		// Spaces are counted as the length lost by removing them, e.g. "Gold Club Plus" gives 2.
		spaceCount = programNameText.length() - programNameText.replace(" ", "").length();
		programNameInput.addTextChangedListener(programNameWatcher);
		// In update mode the form is filled from the serialized RewardModel extra, which must be
		// present.
		if(updateMode.equalsIgnoreCase("VisitValueUpdate")) {//Update program type condition
			headerTitle.setText("Update VisitValue Program");
			rewardModel=(RewardModel) getIntent().getSerializableExtra("RewardModel");
			programNameInput.setText(rewardModel.getProgdesc());
			visitCountInput.setText(rewardModel.getVisit());
			// The stored value is expected to contain a '.' followed by decimals; a single decimal
			// is padded, e.g. "12.5" splits into "12" and "5" and becomes "12.50".
			String num=rewardModel.getValue();
			String[]arrstring=num.split("\\.");
			if(arrstring[1].length()==1) {
				num =num+"0";
			}
			// Goes through the amount watcher, so with a ',' separator "12.50" is rewritten to
			// "12,50".
			valueInput.setText(num);
			startDateText.setText(rewardModel.getFromdate());
			endDateText.setText(rewardModel.getTodate());
		}
	}

	/**Program update response*/
	@SuppressLint("SetTextI18n")
	private void handleUpdateResponse(String message) {
		// Same flow as handleCreateResponse, except the field is set inside the runnable and an
		// empty reply closes the screen without a toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				response =message;
				if (null != response && !response.equalsIgnoreCase("")) {
					if (isJSONValid(response)) {
						JSONObject jsonobj;
						try {
							jsonobj = new JSONObject(response);
							status = jsonobj.getString("status");
							responseMessage = jsonobj.getString("Msg");
							if (status.equals("0")) {
								final Dialog dialog = new Dialog(VisitValue.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(AppResources.layout.activity_user_update);
								dialog.setCanceledOnTouchOutside(false);
								TextView mask = dialog
										.findViewById(AppResources.id.dialog_message_text);
								mask.setText("Visit and Value \nProgram Updated");
								Button dialogButton = dialog
										.findViewById(AppResources.id.dialog_ok_button);
								dialogButton
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												Intent couponintent = new Intent(
														VisitValue.this,
														ProgramEditDelete.class);
												startActivity(couponintent);
												finish();
											}
										});
								dialog.show();
							} else {
								Utils.showMessageDialog(VisitValue.this,
										responseMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showMessageDialog(VisitValue.this, getResources().getString(AppResources.StringIds.invalidResponseMessage));
						}
					}
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Reads the fields that onClick filled just before; visits and value are sent exactly as
	 * typed.
	 */
	private void createProgram() {
		//header + merchantID|terminalID|programName|visits|startDate|endDate|value|userMobile|userPass
		String dataToServer=Utils.PROGRAM_CREATE_HEADER+merchantId+"|"+terminalId+"|"+ programName.trim() + "|" +visitCount+"|" + startDate.trim() + "|" + endDate.trim()+"|" + purchaseValue+"|" +WebServiceClient.userMobile+"|"+WebServiceClient.userPass;
		// the trailing password field is left out of the log
		Log.e("Message",dataToServer.substring(0, dataToServer.lastIndexOf('|')));
		try {
			sendRequest(dataToServer,101);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * programCode must already be set by onClick. Visits go through Integer.parseInt and the value
	 * through Double.parseDouble, so "007" and "12.50" are sent as 7 and 12.5.
	 */
	private void updateProgram() {
		//header + merchantID|terminalID|programCode|programName|visits|startDate|endDate|value|userMobile|userPass
		String dataToServer=Utils.PROGRAM_UPDATE_HEADER+merchantId+"|"+terminalId+"|"+ programCode + "|" +programName.trim()+"|"+Integer.parseInt(visitCount) + "|" + startDate.trim() + "|" + endDate.trim()+"|" +Double.parseDouble(purchaseValue) +"|" +WebServiceClient.userMobile+"|"+WebServiceClient.userPass;
		// the trailing password field is left out of the log
		Log.e("Message",dataToServer.substring(0, dataToServer.lastIndexOf('|')));
		try {
			sendRequest(dataToServer,102);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context for the Calligraphy library so its fonts apply to this activity's
		// views.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	/**
	 * Accepts either a JSON object or a JSON array; the handlers then build a JSONObject, so an
	 * array passes here but fails in their try block.
	 */
	public boolean isJSONValid(String jsontest) {
		try {
			new JSONObject(jsontest);
		} catch (JSONException ex) {
			try {
				new JSONArray(jsontest);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * super.onBackPressed closes the activity; ProgramType is then started as the screen to return
	 * to.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this, ProgramType.class);
		startActivity(i);
		finish();
	}

	public void onClick(View view) {
		// Every click copies the form text into the shared fields, including clicks that only open
		// a picker or cancel.
		visitCount = visitCountInput.getText().toString();
		purchaseValue = valueInput.getText().toString();
		startDate = startDateText.getText().toString();
		endDate = endDateText.getText().toString();
		programName = programNameInput.getText().toString();
		// Empty date text fails to parse here and leaves the previous values; the empty-date
		// checks on submit return before the comparisons read them.
		try {
			startDateValue = dateFormat.parse(startDateText.getText().toString());
			endDateValue = dateFormat.parse(endDateText.getText().toString());
			// Formatting then parsing drops the time of day, so a start date of today is not
			// treated as before today.
			todayDate = dateFormat.parse(dateFormat.format(new Date()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		int id = view.getId();
		if (id == AppResources.id.main_layout) {
			Utils.hideKeyboardDirect(VisitValue.this);
		} else if (id == AppResources.id.submit_button) {
			// Checks run in order and only the first failure is shown: name, visits, amount,
			// dates, then date ranges.
			if(programNameInput.getText().toString().equals("")){
				Utils.showMessageDialog(VisitValue.this,
						"Please enter program name");
			}else {
				if (visitCountInput.getText().toString().trim() == null || visitCountInput.getText().toString().trim().length() <= 0) {
					Utils.showMessageDialog(VisitValue.this,
							"Please enter number of visits");
				} else if (visitCountInput.getText().toString().trim().equalsIgnoreCase("0")) {
					Utils.showMessageDialog(VisitValue.this,
							"Please enter valid visits number");
				} else if (valueInput.getText().toString().equals("0.00")) {
					Utils.showMessageDialog(VisitValue.this,
							"Please enter amount");
				} else if ((valueInput.getText().toString().trim() == null || valueInput.getText().toString().equals("") || valueInput.getText().toString().trim().length() <= 0)) {
					Utils.showMessageDialog(VisitValue.this,
							"Please enter value");
				} else if (startDateText.getText().toString().equals("")) {
					Utils.showMessageDialog(VisitValue.this,
							"Please select start date");
					return;
				} else if (endDateText.getText().toString().equals("")) {
					Utils.showMessageDialog(VisitValue.this,
							"Please select end date");
					return;
				} else if (endDateValue.before(this.todayDate) || startDateValue.before(this.todayDate)) {
					Utils.showMessageDialog(VisitValue.this,
							"Please select valid Start and End date");
				} else if (startDateValue.after(endDateValue)) {
					Utils.showMessageDialog(VisitValue.this,
							"Start Date cannot be greater than End Date");
				} else {
					try {
						// The DatabaseManager created here is not kept; only its SQLException is
						// handled.
						new DatabaseManager(
								this.getApplication());
						// The update path takes the program code from the RewardModel that opened
						// this screen.
						if (updateMode.equalsIgnoreCase("VisitValueUpdate")) {
							programCode = rewardModel.getProgcode();
							if (NetworkUtils.isInternetAvailable(this)) {
								updateProgram();
							} else {
								String requestResult = getResources()
										.getString(AppResources.string.no_internet_message);
								Utils.showMessageDialog(VisitValue.this, requestResult);
							}
						} else {
							if (NetworkUtils.isInternetAvailable(this)) {
								createProgram();
							} else {
								String requestResult = getResources()
										.getString(AppResources.string.no_internet_message);
								Utils.showMessageDialog(VisitValue.this, requestResult);
							}
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (id == AppResources.id.cancel_button) {
			// Cancel returns to the program list in update mode and to the program type chooser
			// otherwise.
			if (updateMode.equalsIgnoreCase("VisitValueUpdate")) {
				Intent i = new Intent(this, ProgramEditDelete.class);
				startActivity(i);
			} else {
				Intent i = new Intent(this, ProgramType.class);
				startActivity(i);
			}
			finish();
		} else if (id == AppResources.id.end_date_layout) {
			Utils.hideKeyboardDirect(VisitValue.this);
			// The picker opens on today's date.
			Calendar cl2 = Calendar.getInstance();
			year = cl2.get(Calendar.YEAR);
			month = cl2.get(Calendar.MONTH);
			day = cl2.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog endDatePicker = new DatePickerDialog(this, AppResources.style.date_picker_theme,
					new OnDateSetListener() {

						public void onDateSet(DatePicker picker,
											  int selectedYear, int selectedMonth, int selectedDay) {
							// Values are padded to two digits and the zero-based month is shifted,
							// so day 5 of month index 2 becomes "05-03-" followed by the year.
							String dd = String.format("%02d", selectedDay);
							String mm = String.format("%02d", selectedMonth + 1);
							endDateText.setText(dd + "-" + mm + "-"
									+ selectedYear);
						}

					}, year, month, day);
			endDatePicker.setTitle("Please select end date");
			final Calendar c3 = Calendar.getInstance();
			c3.add(Calendar.YEAR, 1);
			long maxDate = c3.getTimeInMillis();
			// The selectable range runs from now to one year ahead.
			endDatePicker.getDatePicker().setMaxDate(maxDate);
			Calendar mincal = Calendar.getInstance();
			long minDate = mincal.getTimeInMillis();
			endDatePicker.getDatePicker().setMinDate(minDate);
			// Shows only the spinner, without the calendar view.
			endDatePicker.getDatePicker().setCalendarViewShown(false);
			endDatePicker.show();
		} else if (id == AppResources.id.start_date_layout) {
			Utils.hideKeyboardDirect(VisitValue.this);
			// Same setup as the end date picker, but writes into startDateText.
			Calendar cl1 = Calendar.getInstance();
			year = cl1.get(Calendar.YEAR);
			month = cl1.get(Calendar.MONTH);
			day = cl1.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog startDatePicker = new DatePickerDialog(this, AppResources.style.date_picker_theme, new OnDateSetListener() {

				public void onDateSet(DatePicker picker,
									  int selectedYear, int selectedMonth, int selectedDay) {
					String dd = String.format("%02d", selectedDay);
					String mm = String.format("%02d", selectedMonth + 1);
					startDateText.setText(dd + "-"+mm + "-"
							+ selectedYear);
				}
			}, year, month, day);
			startDatePicker.setTitle("Please select start date");
			final Calendar c2 = Calendar.getInstance();
			c2.add(Calendar.YEAR, 1);
			long maxDate2 = c2.getTimeInMillis();
			startDatePicker.getDatePicker().setMaxDate(maxDate2);
			Calendar mincal2 = Calendar.getInstance();
			long minDate2 = mincal2.getTimeInMillis();
			startDatePicker.getDatePicker().setMinDate(minDate2);
			startDatePicker.getDatePicker().setCalendarViewShown(false);
			startDatePicker.show();
		} else if (id == AppResources.id.back_layout) {
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads updateMode to choose between create and update.
		updateMode = getIntent().getExtras().getString("Update");
		// Creates the database manager and keeps the shared database instance.
		databaseManager = new DatabaseManager(this);
		database = DatabaseManager.getDatabaseInstance();
		new DatabaseManager(this);
		DatabaseManager.getDatabaseInstance();
		setContentView(AppResources.layout.activity_create_loyalty_one);
		backLayout = findViewById(AppResources.id.back_layout);
		backLayout.setOnClickListener(this);
		// initViews needs the content view set on the previous line, because it looks up the views
		// in it.
		initViews();
		initCurrentDate();
		if (updateMode.equalsIgnoreCase("VisitValueUpdate")) {
			// Sets rewardModel again after initViews has already read it from the same extra.
			rewardModel = (RewardModel) getIntent().getSerializableExtra("RewardModel");
		}
		/**fetch terminal and merchant id from preference */
		terminalId = PreferenceUtils.getTerminalID("PREFERENCE", this, "TERMINALID", null);
		// Both ids come from preferences with a null default and are only read when a request is
		// built.
		merchantId = PreferenceUtils.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
	}
	@Override
	public void setResponseCallback(String message, Integer actionID) {
		if (null != message && !message.equals("")) {
			switch (actionID) {
				case 101:
					handleCreateResponse(message);
					break;
				case 102:
					handleUpdateResponse(message);
					break;
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									AppResources.string.no_response_message),
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
