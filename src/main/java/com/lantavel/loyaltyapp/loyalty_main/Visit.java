/*
 * Android screen that creates or updates a visit-count loyalty program. onCreate reads the
 * "Update" extra into action, builds the views, and in "VisitUpdate" mode fills the fields from a
 * RewardModel passed in the Intent. One onClick serves every view: it re-reads all inputs,
 * validates them, and builds a pipe-delimited message that sendRequest sends through
 * TcpActionRequest with request code 101 for create or 102 for update. The reply comes back
 * through setResponseCallback, which uses the code to pick a handler. That handler parses the JSON
 * on the UI thread and, on status "0", shows a confirm dialog leading to the next screen.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import com.zalnetor.WebServiceClient;
import com.zalnetor.R;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.selneno.utils.OfflineTxnFileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnClickListener so one onClick handles every clickable view, and responseCallback so
 * TcpActionRequest can return replies through setResponseCallback.
 */
public class Visit extends Activity implements OnClickListener,responseCallback {
	
	RelativeLayout backLayout;
	LinearLayout contentLayout;
	RelativeLayout progressLayout;
	TextView titleView;
	EditText programInput,visitsInput;
	TextView fromDateView,toDateView;
	LinearLayout fromDateLayout,toDateLayout;
	Button submitButton,backButton;
	RelativeLayout cancelLayout;
	
	/**
	 * terminalId and merchantId are read from preferences in onCreate and are spliced into every
	 * request message; serverPort is looked up afresh in each sendRequest call.
	 */
	private String blank="",terminalId,merchantId,serverPort;
	/**
	 * The date-picker branches of onClick overwrite currentYear, currentMonthValue and currentDay
	 * just before opening a dialog. Month values are zero-based Calendar indexes.
	 */
	private int currentDay,currentMonth=0,currentYear,currentMonthValue;
	/**
	 * action holds the "Update" extra. The value "VisitUpdate" switches initViews, the submit path
	 * and the back button into update mode. programCode is copied from reward only when an update
	 * is submitted.
	 */
	String action,programCode,responseProgramCode,defaultDate;
	/**
	 * Written by the two response handlers. The local "message" strings in the send methods shadow
	 * the message field.
	 */
	String status,message,responseJson,fromDateText,toDateText;
	String screenName = "Visit";
	
	DatabaseManager databaseHelper;SQLiteDatabase database;RewardModel reward;
	/**
	 * Set by onClick on every click. todayValue is midnight of the current day, so the date checks
	 * compare whole days.
	 */
	Date fromDateValue, toDateValue, todayValue;

	Calendar calendar = Calendar.getInstance();
	String[] seasons={"Summer","Spring","Winter","Rainy"};
	/**
	 * Matches the text the pickers write. For example, monthOfYear 2 and dayOfMonth 5 become
	 * "05-03-" followed by the year, which this pattern parses back.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	
	float amount;String programName,programDescription,visitsText;
	
	/**
	 * Reads the device clock into the current-date fields. currentMonth gets the same zero-based
	 * month index as currentMonthValue.
	 */
	private void setCurrentDate()
	{
		Calendar calendar=Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonthValue = calendar.get(Calendar.MONTH);
		currentMonth = currentMonthValue;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
       }

	  @Override
		protected void attachBaseContext(Context newBase) {
			super.attachBaseContext(new CalligraphyContextWrapper(newBase));
		}

	      @Override
		protected void onCreate(Bundle savedInstanceState) 
	    {
		super.onCreate(savedInstanceState);

			setContentView(R.layout.add_visit);
			
			cancelLayout=(RelativeLayout)findViewById(R.id.rl_cancel);
			cancelLayout.setOnClickListener(this);
			
      	// The launching Intent must carry extras with an "Update" entry. Otherwise bundle or
      	// action is null, and the later equalsIgnoreCase calls on action throw.
      	Bundle bundle= this.getIntent().getExtras();
		action= bundle.getString("Update");
		
		// Database helper
        databaseHelper=new DatabaseManager(this);
        database=DatabaseManager.getDatabaseInstance();	 
        DatabaseManager.getDatabaseInstance();
        
        // initViews reads action, so action must be assigned before this call.
        initViews();		
        setCurrentDate();		

        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
        
       }
	 
	 private void initViews()
	 {
		backLayout=(RelativeLayout)findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		progressLayout=(RelativeLayout)findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.GONE);
		
		contentLayout=(LinearLayout)findViewById(R.id.ll_content);
		contentLayout.setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(R.id.tv_titleText);
		titleView.setText("Create Visit Program");
		
		// The calendar is set to GMT and moved back by the day count. getDate then formats it
		// without zero padding, for example day 7 of month index 0 gives "7-1-" plus the year. The
		// picker text, by contrast, is padded.
		calendar=Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		// 5475 days is roughly fifteen years back
		calendar.add(Calendar.DATE,-5475);
		defaultDate=getDate(calendar);

		visitsInput=(EditText)findViewById(R.id.et_visits);
		
		fromDateView = (TextView) findViewById(R.id.tv_validityFrom);
		toDateView = (TextView) findViewById(R.id.tv_validityTo);
		programInput=(EditText)findViewById(R.id.et_program);
		
		submitButton=(Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		
		backButton=(Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		fromDateLayout=(LinearLayout)findViewById(R.id.ll_dateFrom);
		fromDateLayout.setOnClickListener(this);
		
		toDateLayout=(LinearLayout)findViewById(R.id.ll_dateTo);
		toDateLayout.setOnClickListener(this);
		
	   	// Update mode needs a serializable "RewardModel" extra. Its dates are shown as stored, and
	   	// onClick later parses them with the dd-MM-yyyy pattern.
	   	if(action.equalsIgnoreCase("VisitUpdate"))
		{
			titleView.setText("Update Visit Program");
			reward = (RewardModel) getIntent().getSerializableExtra("RewardModel");

			programInput.setText(reward.getProgdesc());
			visitsInput.setText(reward.getVisit());
			fromDateView.setText(reward.getFromdate());
			toDateView.setText(reward.getTodate());
			
					 }
	 	}
	
	/**
	 * Calendar months are zero-based, so one is added. Day and month are not padded.
	 */
	public static String getDate(Calendar cal)
	{
		return cal.get(Calendar.DAY_OF_MONTH) + "-"+(cal.get(Calendar.MONTH)+1) +"-"+cal.get(Calendar.YEAR);
	}

	/**
	 * This returns true if the text parses as either an object or an array. An array reply then
	 * fails at new JSONObject in the handlers, and that exception is caught and reported to the user.
	 */
	public boolean isJSONValid(String test) 
	{

		try 
		{
			new JSONObject(test);
		} 
		catch (JSONException ex) 
		{
			try 
			{
				new JSONArray(test);
			} catch (JSONException ex1) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The message is the create prefix followed by
	 * merchant|terminal|name|visits|from|to|platform|version. Visits are sent as typed. Code 101
	 * makes setResponseCallback route the reply to handleCreateResponse.
	 */
	private void sendCreateRequest() {
		String message =OfflineTxnFileUtils.VISIT_CREATE_PREFIX + merchantId+"|" + terminalId + "|"+programName.trim() + "|" + visitsText + "|"+ fromDateText.trim() + "|" + toDateText.trim() +"|" + WebServiceClient.platformCode + "|"+ WebServiceClient.appVersionTag  ;

		Log.e("Message",message);
		try
		{
			sendRequest(message, 101);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The reply is stored in responseJson and handled inside runOnUiThread, so the dialogs and
	 * views are touched only on the UI thread, whatever thread delivered the callback.
	 */
	private void handleCreateResponse(String msg)
	{
		responseJson=msg;
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				if(responseJson!=null && !responseJson.equalsIgnoreCase(""))
				{
					if(isJSONValid(responseJson))
					{
						try
						{
							JSONObject jsonObject = new JSONObject(responseJson);
							// A missing "status" or "Msg" key throws JSONException, and then the
							// failure message is shown. ProgramCode is optional since it is not
							// displayed.
							status = jsonObject.getString("status");
							message = jsonObject.getString("Msg");
							responseProgramCode = jsonObject.optString("ProgramCode");
															
							// Status "0" means success. It opens a confirm dialog that outside
							// touches cannot dismiss, and its OK button opens ProgramType and
							// finishes this screen. Any other status shows the server's Msg text
							// in a message dialog.
							if(status.equals("0"))
							{                                    
							
								final Dialog dialog = new Dialog(Visit.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.confirm_dialog);
								dialog.setCanceledOnTouchOutside(false);
							
								TextView msgTV = (TextView) dialog.findViewById(R.id.tv_message);
								msgTV.setText(message);
							
								Button OK= (Button) dialog.findViewById(R.id.btn_ok); 
							
								OK.setOnClickListener(new OnClickListener() 
								{
									public void onClick(View v) 
								{
									dialog.dismiss();
									Intent next=new Intent(Visit.this,ProgramType.class);
									startActivity(next);
									finish();
									}
								});
							dialog.show();
							}
						else
						{
							if (status.equalsIgnoreCase("1")) {
								OfflineTxnFileUtils.showMessageDialog(Visit.this, message);
							} else
								OfflineTxnFileUtils.showMessageDialog(Visit.this, message);							}

						}
						catch(JSONException e) {e.printStackTrace();
							OfflineTxnFileUtils.showMessageDialog(Visit.this, getResources().getString(R.string.response_fail));}
					}
				}
				else
				{
					finish();
				}
			}
		});
	}
	
	private void sendUpdateRequest() {
		// Unlike create, this message adds programCode after the terminal ID and amount before the
		// platform code. Integer.parseInt turns the visit text into a plain number, so "007" is
		// sent as "7". amount is a float reset to 0 in onClick, so it prints as "0.0".
		String message = OfflineTxnFileUtils.VISIT_UPDATE_PREFIX + merchantId + "|" + terminalId + "|" + programCode + "|"+ programName.trim() + "|" + Integer.parseInt(visitsText) + "|"+ fromDateText.trim() + "|" + toDateText.trim() +
				"|"+ amount +"|" + WebServiceClient.platformCode + "|"+ WebServiceClient.appVersionTag  ;
		Log.e("Message",message);
		try
		{
			sendRequest(message, 102);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows handleCreateResponse, except that it does not read ProgramCode, and success leads to
	 * ProgramEditDelete.
	 */
	private void handleUpdateResponse(String msg)
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				responseJson=msg;
				if(responseJson!=null && !responseJson.equalsIgnoreCase(""))
				{
					if(isJSONValid(responseJson))
					{
						try
						{
							JSONObject jsonObject = new JSONObject(responseJson);
							status = jsonObject.getString("status");
							message = jsonObject.getString("Msg");                     

							if(status.equals("0"))
							{                                    
						
								final Dialog dialog = new Dialog(Visit.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.confirm_dialog);
								dialog.setCanceledOnTouchOutside(false);
																
								TextView msgTV = (TextView) dialog.findViewById(R.id.tv_message);
								msgTV.setText(message);
														
								Button OK= (Button) dialog.findViewById(R.id.btn_ok); 
																
								OK.setOnClickListener(new OnClickListener() 
								{
									public void onClick(View v) 
									{
										dialog.dismiss();
										Intent next=new Intent(Visit.this,ProgramEditDelete.class);
										startActivity(next);
										finish();
									}
								});
																
								dialog.show();
							}
							else
							{
								OfflineTxnFileUtils.showMessageDialog(Visit.this, message);
							}
							
						}
						catch(JSONException e) {e.printStackTrace();
							OfflineTxnFileUtils.showMessageDialog(Visit.this, getResources().getString(R.string.response_fail));}
					}
				}
				else
				{
					finish();
				}
			}
		});
	}
	
	private void sendRequest(String data, int requestCode)
	{
		try {
			// The port comes from OfflineTxnFileUtils. If the lookup returns an empty string or
			// throws, "7986" is used instead.
			serverPort = OfflineTxnFileUtils.funGetPortForRequest(this);
			if (serverPort.isEmpty())
				serverPort = "7986";
		} catch (Exception e) {

			try {
				serverPort = "7986";
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return;
			}	}
try
		{
			// The request code is passed twice, and the URL comes from a string resource. The
			// reply is expected back through setResponseCallback with this same code.
			new TcpActionRequest(this, this).DoAction(serverPort, requestCode, requestCode, data, getResources().getString(R.string.tcp_requesturl));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void setResponseCallback(String response, Integer requestCode) 
	{
		// A null or empty reply shows the response_fail toast on the UI thread. Codes 101 and 102
		// go to their handlers. Any other code falls out of the switch and is ignored.
		if(response!=null && !response.equals(""))
		{
			switch(requestCode)
			{
			case 101:
				handleCreateResponse(response);
				break;
			case 102:
				handleUpdateResponse(response);
				break;
            }
		}
		else
		{
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.response_fail), Toast.LENGTH_LONG).show();
				}
			});	
		}
		
	}

	@Override
	public void onBackPressed() 
	{		
		// The system back key always returns to ProgramType, even in update mode, whereas btn_back
		// picks the screen by action.
		Intent intent = new Intent(Visit.this, ProgramType.class);
		startActivity(intent);		
		finish();
	}

	public void onClick(View v) 
	{
		// Every click on any view re-reads all inputs and re-parses both dates, so validation
		// always sees the current values. If a parse fails, the stack trace is printed and the
		// previous Date values stay.
		programDescription =programInput.getText().toString();
		visitsText = visitsInput.getText().toString();
		fromDateText=fromDateView.getText().toString();
		toDateText=toDateView.getText().toString();

		programName = programInput.getText().toString();
		amount = 0;
		try {

			fromDateValue =  dateFormat.parse(fromDateView.getText().toString());
			toDateValue =  dateFormat.parse(toDateView.getText().toString());
			// This Date is midnight of the current day, taken afresh on each click.
			todayValue = dateFormat.parse(dateFormat.format(new Date()));
			Log.e("todays date", ""+todayValue);
			Log.e("fromdate", ""+fromDateValue);
			Log.e("todate", ""+toDateValue);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}


		int id = v.getId();
		if (id == R.id.rl_back)
		{
			OfflineTxnFileUtils.hideKeyboardDirect(Visit.this);
		}
		else if (id == R.id.btn_submit)
		{
			OfflineTxnFileUtils.hideKeyboardDirect(Visit.this);
		     	// The checks run in order, and only the first failure is shown. The zero check
		     	// compares text, so "0" is rejected while "00" gets past it.
		     	if(programInput.getText().toString().equals(""))
		     	{
		     		OfflineTxnFileUtils.showMessageDialog(Visit.this,"Please enter program name");
		     	}
		     	else if(visitsInput.getText().toString().trim() == null || visitsInput.getText().toString().trim().length()<=0)
		     	{
		     		OfflineTxnFileUtils.showMessageDialog(Visit.this,"Please enter number of visits");
		     	}
			else if(visitsInput.getText().toString().trim().equalsIgnoreCase("0"))
			{
				OfflineTxnFileUtils.showMessageDialog(Visit.this,"Please enter valid visits number");
			}
		     	else if(fromDateView.getText().toString().equalsIgnoreCase("") || fromDateView.getText().toString().isEmpty())
					{
						OfflineTxnFileUtils.showMessageDialog(Visit.this,"Please select start date");
					}
			else if(toDateView.getText().toString().equalsIgnoreCase("") || toDateView.getText().toString().isEmpty())
			{
				OfflineTxnFileUtils.showMessageDialog(Visit.this,"Please select end date");
			}
				else if(toDateValue.before(todayValue) || fromDateValue.before(todayValue))
				{
					OfflineTxnFileUtils.showMessageDialog(Visit.this,"Please select valid start and end date");
				}
				else if(fromDateValue.after(toDateValue))
				{
					OfflineTxnFileUtils.showMessageDialog(Visit.this,"Start date cannot be greater than end date");
				}

		     	else
		     	{
		     		try
		     		{

		     		// In update mode programCode is taken from reward just before sending. Both
		     		// modes check connectivity first and show the no_internet text when offline.
		     		if(action.equalsIgnoreCase("VisitUpdate"))
					{
						programCode=reward.getProgcode();
						
						if(CommonUtils2.isInternetAvailable(Visit.this))
			     		{
							sendUpdateRequest();
			     		}
			     		else
			     		{
			     			OfflineTxnFileUtils.showMessageDialog(Visit.this,getResources().getString(R.string.no_internet));
			 			}
					}
					else
			     		{

			     			if(CommonUtils2.isInternetAvailable(Visit.this))
			     			{
								sendCreateRequest();
			     			}
			     			else
			     			{
			     				OfflineTxnFileUtils.showMessageDialog(Visit.this,getResources().getString(R.string.no_internet));
			 				}
			     		}
		     		}
		     		catch (SQLException e){e.printStackTrace();}
	     			
		     	}
		}
		else if (id == R.id.btn_back)
		{
			OfflineTxnFileUtils.hideKeyboard(this);
			Intent intent;
			// btn_back returns to ProgramEditDelete in update mode and to ProgramType otherwise.
			// rl_cancel only finishes.
			if(action.equalsIgnoreCase("VisitUpdate"))

			{ intent = new Intent(Visit.this,ProgramEditDelete.class);}
			else
				intent = new Intent(Visit.this,ProgramType.class);
			startActivity(intent);
		    finish();
		}
		else if (id == R.id.rl_cancel)
		{
	    	finish();
		}
		else if (id == R.id.ll_dateFrom)
		{
			DatePickerDialog fromDialog;
			OfflineTxnFileUtils.hideKeyboardDirect(Visit.this);
			// The picker opens on today. The minimum date is now and the maximum is one year
			// ahead, so only dates in that range can be chosen. "%02d" pads day and month so that
			// dateFormat parses the text.
			final Calendar fromc = Calendar.getInstance();
			currentYear = fromc.get(Calendar.YEAR);
			currentMonthValue = fromc.get(Calendar.MONTH);
			currentDay = fromc.get(Calendar.DAY_OF_MONTH);
			
			fromDialog = new DatePickerDialog(Visit.this,R.style.datepicker,new DatePickerDialog.OnDateSetListener() 
			{
				
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
				{
						String day = String.format("%02d", dayOfMonth);
						String month = String.format("%02d", monthOfYear+1);
						fromDateView.setText(day + "-" + month + "-" + year);
				}
			},currentYear, currentMonthValue, currentDay);
			
			fromDialog.setTitle("Please select start date");
			Calendar c1 = Calendar.getInstance();
			c1.add(Calendar.YEAR, 1);
			fromDialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
			Calendar c2 = Calendar.getInstance();
			fromDialog.getDatePicker().setMinDate(c2.getTimeInMillis());
			fromDialog.getDatePicker().setCalendarViewShown(false);
			fromDialog.show();
		}
		else if (id == R.id.ll_dateTo)
		{
			// Same bounds as the start picker. The two pickers are not linked to each other, so
			// start-before-end is checked only on submit.
			DatePickerDialog toDialog;
			OfflineTxnFileUtils.hideKeyboardDirect(Visit.this);
			final Calendar toc = Calendar.getInstance();
			currentYear = toc.get(Calendar.YEAR);
			currentMonthValue = toc.get(Calendar.MONTH);
			currentDay = toc.get(Calendar.DAY_OF_MONTH);
			
			toDialog = new DatePickerDialog(Visit.this,R.style.datepicker,new DatePickerDialog.OnDateSetListener() 
			{
				
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
				{
					String day = String.format("%02d", dayOfMonth);
					String month = String.format("%02d", monthOfYear+1);
					toDateView.setText(day + "-" + month + "-" + year);					
				}
			},currentYear, currentMonthValue, currentDay);
					toDialog.setTitle("Please select end date");
			Calendar c1 = Calendar.getInstance();
			c1.add(Calendar.YEAR, 1);
			toDialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
			Calendar c2 = Calendar.getInstance();
			toDialog.getDatePicker().setMinDate(c2.getTimeInMillis());
			toDialog.getDatePicker().setCalendarViewShown(false);
			toDialog.show();
		}
	}
}
