/*
 * Drives one card sale on a paired card reader and reacts to the reader's connection and
 * transaction callbacks. onCreate copies the sale from the Intent extras into SaleData, and the
 * swipe button starts a connection that begins card checking. The reader's callbacks then update
 * the status line, the swipe button, the PIN pad and the back-key rule. Once the card reaches an
 * online process state, showCardDetails runs the EMI six-digit check and hands over to
 * processCardSaleOnline. Every exit path goes through doneWithCreditSale, which starts one
 * FinishTransactionTask that waits briefly and then closes the screen, or later starts the
 * signature screen.
 */
package com.ixvefen.application.mpos;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.Constants;
import com.ixvefen.application.mpos.utils.MSWisepadView;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.device.WisePadTransactionState;

public class CreditSaleActivity extends MSWisepadView {
    Intent resultIntent;
	public SaleData saleData;

	/**
	 * The sale as handed over in the Intent extras (amounts, customer details, extras 1-10), and the
	 * Amex PIN once entered. All values are kept as the text they arrived in.
	 */
	public static class SaleData {
		public String cardFirstSixDigits, baseAmount, saleCashAmount, totalAmount, tipAmount, mobileNo, receiptNo,
				email, notes, pin;
		public String extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9, extra10;
	}

	/**
	 * Set by doneWithCreditSale once the closing task has started, so later exit requests and
	 * onStop start no second task.
	 */
	public boolean transactionDone = false;
	/**
	 * True only while the reader waits for a card. Every connection state change clears it, so
	 * back then closes at once.
	 */
	public boolean ignoreBackDeviceKey = false;
	
	/**
	 * Records why the closing task runs. It decides what that task does when it ends or is
	 * cancelled, and which connection events cancel it early.
	 */
	public enum EMVPPROCESSTASTTYPE {
	    NO_TASK,
        STOP_BLUETOOTH,
	    BACK_BUTTON,
		ONLINE_SUBMIT,
		SHOW_SIGNATURE;
	}

	/**
	 * The one closing task; a running one is cancelled before a new one replaces it.
	 */
	public FinishTransactionTask finishTask = null;
	public EMVPPROCESSTASTTYPE taskType = EMVPPROCESSTASTTYPE.NO_TASK;
	/**
	 * Starts at 0, so the first back press while a card is processed always only warns.
	 */
	private long lastBackPressTime =0;

	public ImageView bluetoothIcon,secondTopbarIcon,cancelIcon;
	public Animation blinkAnimation;
	TextView totalAmountView = null; 
	TextView progressMessageView = null;	

	Button swipeButton = null, connectBluetoothButton = null;

	boolean pinBypassDisabled = false;

	boolean emiSale = false ;
	public boolean preAuthSale =false;
	public boolean saleWithCash = false;
	/**
	 * EMI details are read only when the "emisale" extra is true. getStringExtra gives null for a
	 * missing key, replacing these empty defaults.
	 */
	public String  emiPeriod = "";
	public String  emiBankCode = "";
	public String  emiEmirate = "";
	public String  emiAmount = "";

	/**
	 * Counts masked PIN digits shown; reset when the reader reports zero, a PIN result or an
	 * error.
	 */
	int pinDigitCount =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.creditsale_screen);
		taskType = EMVPPROCESSTASTTYPE.NO_TASK;			
		saleData = new SaleData();
		emiSale = getIntent().getBooleanExtra("emisale", false);
		preAuthSale = getIntent().getBooleanExtra("preauthsale", false);
		saleWithCash = getIntent().getBooleanExtra("salewithcash",false);
		try{

			// EMI takes precedence over sale-with-cash when both flags are set. A cash sale reads
			// no base amount, and only an EMI sale reads the expected card prefix.
			if(emiSale){
				// emi detail
				emiEmirate = getIntent().getStringExtra("emirate");
				emiAmount = getIntent().getStringExtra("emiamount");
				emiPeriod = getIntent().getStringExtra("emiperiod");
				emiBankCode = getIntent().getStringExtra("emibankcode");
				saleData.cardFirstSixDigits = getIntent().getStringExtra("cardfirstsixdigit");
				saleData.baseAmount = getIntent().getStringExtra("baseamount");
			}else if(saleWithCash){
				saleData.saleCashAmount = getIntent().getStringExtra("salecashamount");
			}else{
				saleData.baseAmount = getIntent().getStringExtra("baseamount");
			}
			// Total, tip, contact details and the ten extras are read for every sale kind.
			saleData.totalAmount = getIntent().getStringExtra("totalamount");
			saleData.tipAmount =getIntent().getStringExtra("tipamount");
			saleData.mobileNo =getIntent().getStringExtra("mobileno");
			saleData.receiptNo =getIntent().getStringExtra("receiptno");
			saleData.email =getIntent().getStringExtra("email");
			saleData.notes =getIntent().getStringExtra("notes");

			saleData.extra1 = getIntent().getStringExtra("extra1");
			saleData.extra2 = getIntent().getStringExtra("extra2");
			saleData.extra3 = getIntent().getStringExtra("extra3");
			saleData.extra4 = getIntent().getStringExtra("extra4");
			saleData.extra5 = getIntent().getStringExtra("extra5");
			saleData.extra6 = getIntent().getStringExtra("extra6");
			saleData.extra7 = getIntent().getStringExtra("extra7");
			saleData.extra8 = getIntent().getStringExtra("extra8");
			saleData.extra9 = getIntent().getStringExtra("extra9");
			saleData.extra10 = getIntent().getStringExtra("extra10");
		}catch(Exception e){

		}
		
		
		initViews();		
	}	
	
	
	@Override	
	protected void onStop() {
		// Leaving the screen mid-sale ends it the same way as cancel; super.onStop runs in both
		// branches.
		if(!transactionDone){
			doneWithCreditSale(EMVPPROCESSTASTTYPE.STOP_BLUETOOTH);
			super.onStop();
		}
		else{
			super.onStop();
		}
	}
	
	private void initViews() {

		bluetoothIcon   =(ImageView)findViewById(R.id.topbar_IMG_position1);
		secondTopbarIcon =(ImageView)findViewById(R.id.topbar_IMG_position2);			
		cancelIcon =(ImageView)findViewById(R.id.topbar_LNR_topbar_cancel);
		// Cancel is refused while the reader is still connecting, the same rule the back key
		// follows.
		cancelIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getWisePadConnectionState() == WisePadConnection.WisePadConnection_CONNECTING ){
					CommonUtils.showToast(CreditSaleActivity.this, "please wait connection in process");
				}
				else{
					doneWithCreditSale(EMVPPROCESSTASTTYPE.STOP_BLUETOOTH);
				}
			}
		});
		cancelIcon.setVisibility(View.VISIBLE);

		totalAmountView =  (TextView)findViewById(R.id.creditsale_totalamountview_LBL_totalamount);
		// Chooses the text size from the raw amount text length: "1234.50" has 7 characters and
		// gets 40sp, "99.00" gets 30sp.
		if(saleData.totalAmount.toString().length() >= 7){
			totalAmountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);//sp
		} else {
			totalAmountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		}

		// The raw text is parsed to a number and formatted for the country code held in QBApp.
		totalAmountView.setText(StringUtils.getCurrencyFormate(StringUtils.parseDouble(saleData.totalAmount),QBApp.countryCode));
	
		connectBluetoothButton =(Button)findViewById(R.id.creditsale_swiperview_BTN_connect_bluetooth);	
		// Hidden until the first connection state callback, which shows it only for the WISEPAD
		// device type.
		connectBluetoothButton.setVisibility(View.GONE);
		progressMessageView =(TextView)findViewById(R.id.creditsale_swiperview_EDT_swipe_progmsg);	
		swipeButton = (Button) findViewById(R.id.creditsale_swiperview_BTN_swipe);

		secondTopbarIcon.setVisibility(View.GONE);

		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.ms_alpha_anim);
		
		swipeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showStatus(getString(R.string.connecting));
				// Connects and, once connected, starts card checking automatically; the Bluetooth
				// button below only connects.
				processDeviceConnetionWithAutoInitiation(AutoInitiationDevice.CHECKCARD);
			}
		});
		
		connectBluetoothButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showStatus(getString(R.string.connecting));
				initiateWisepadConnection();
			}
		});
		
		
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. While connecting it only warns; while a card is being waited
        // for it needs a double press. Example: a press at t=10000 ms stores that time, and a
        // second at t=11500 passes 10000+2000 > 11500 and ends the sale. A second press at t=12500
        // only warns again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(getWisePadConnectionState() == WisePadConnection.WisePadConnection_CONNECTING ){
				CommonUtils.showToastLong(CreditSaleActivity.this, "please wait connection in process");
			}else{
				
			
            
            if(isIgnoreBackDevicekeyOnCardProcess()){            	            	
            	// a second back press within two seconds terminates the transaction
            	if(lastBackPressTime + 2000 > System.currentTimeMillis()){
            		doneWithCreditSale(EMVPPROCESSTASTTYPE.STOP_BLUETOOTH);
            	}
            	else {            		
            		CommonUtils.showToast(this, getResources().getString(R.string.processing_card_in_progress_press_back_key_twice_in_succession_to_terminate_the_transaction));
            		lastBackPressTime = System.currentTimeMillis();
            	}
            }
            else{            	
            	doneWithCreditSale(EMVPPROCESSTASTTYPE.STOP_BLUETOOTH);
            }
			}
            return true;
        }else
        	return super.onKeyDown(keyCode, event);
    }

	public boolean isIgnoreBackDevicekeyOnCardProcess(){
		return this.ignoreBackDeviceKey;
	}

	public void setIgnoreBackDevicekeyOnCardProcess(boolean ignoreBackDk){
		this.ignoreBackDeviceKey  = ignoreBackDk;
	}	
	
	@Override
	public void setWisePadConnectionStateResult(WisePadConnection state) {

		// The Bluetooth button and icon are shown only when the device type is WISEPAD.
		if(MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPAD){
			connectBluetoothButton.setVisibility(View.VISIBLE);
			bluetoothIcon.setVisibility(View.VISIBLE);
		}
		else{
			connectBluetoothButton.setVisibility(View.GONE);
			bluetoothIcon.setVisibility(View.GONE);
		}

		if (state == WisePadConnection.WisePadConnection_CONNECTING) {

				showStatus(getString(R.string.connecting_device));
				bluetoothIcon.startAnimation(blinkAnimation);
				bluetoothIcon.setImageResource(R.drawable.bluetooth);	
				
				setIgnoreBackDevicekeyOnCardProcess(false);
			} 
			else if (state == WisePadConnection.WisePadConnection_NOT_CONNECTED) {				
				// A dropped connection cancels a closing task started by back or online submit.
				// Its onCancelled then finishes the screen without waiting out the delay.
				if(taskType == EMVPPROCESSTASTTYPE.BACK_BUTTON || taskType == EMVPPROCESSTASTTYPE.ONLINE_SUBMIT)
				{
					if(finishTask != null && finishTask.getStatus() != AsyncTask.Status.FINISHED){
						finishTask.cancel(true);					
					}
				}
				// No card can be started without a connection, so the swipe button is disabled.
				swipeButton.setEnabled(false);
				swipeButton.setBackgroundResource(R.drawable.blue_rounded_button);
				
				setIgnoreBackDevicekeyOnCardProcess(false);
			} 
			else if (state == WisePadConnection.WisePadConnection_CONNECTED) {
				// The button stays disabled here; the Ready transaction state enables it.
				swipeButton.setEnabled(false);
				swipeButton.setBackgroundResource(R.drawable.blue_rounded_button);
				showStatus(getString(R.string.device_connected));
				setIgnoreBackDevicekeyOnCardProcess(false);
				bluetoothIcon.setAnimation(null);
				bluetoothIcon.setImageResource(R.drawable.bluetooth);
				} 
			else if (state == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND) {
				showStatus(getString(R.string.device_not_found));
				if(taskType == EMVPPROCESSTASTTYPE.BACK_BUTTON || taskType == EMVPPROCESSTASTTYPE.ONLINE_SUBMIT)
				{
					if(finishTask != null && finishTask.getStatus() != AsyncTask.Status.FINISHED){
						finishTask.cancel(true);					
					}
				}
				
				bluetoothIcon.setAnimation(null);
				bluetoothIcon.setImageResource(R.drawable.bluetooth);
				
				setIgnoreBackDevicekeyOnCardProcess(false);
			} else if (state == WisePadConnection.WisePadConnection_DIS_CONNECTED) {
				
				showStatus(getString(R.string.device_disconnected));
				// Unlike the two cases above, a disconnect also cancels a STOP_BLUETOOTH closing
				// task.
				if(taskType == EMVPPROCESSTASTTYPE.BACK_BUTTON || taskType == EMVPPROCESSTASTTYPE.ONLINE_SUBMIT
						|| taskType == EMVPPROCESSTASTTYPE.STOP_BLUETOOTH)
				{
					if(finishTask != null && finishTask.getStatus() != AsyncTask.Status.FINISHED){
						finishTask.cancel(true);					
					}
				}		
				bluetoothIcon.setAnimation(null);
				bluetoothIcon.setImageResource(R.drawable.bluetooth);
				setIgnoreBackDevicekeyOnCardProcess(false);
			} else if (state == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND) {
				if(taskType == EMVPPROCESSTASTTYPE.BACK_BUTTON || taskType == EMVPPROCESSTASTTYPE.ONLINE_SUBMIT
						|| taskType == EMVPPROCESSTASTTYPE.STOP_BLUETOOTH)
				{
					if(finishTask != null && finishTask.getStatus() != AsyncTask.Status.FINISHED){
						finishTask.cancel(true);
					}
				}
					bluetoothIcon.setAnimation(null);
					bluetoothIcon.setImageResource(R.drawable.bluetooth);

					setIgnoreBackDevicekeyOnCardProcess(false);
					// With no paired reader the sale cannot go on, so the dialog's OK button ends
					// it.
					Dialog dialog = AlertDialogWindow.showDialog(CreditSaleActivity.this,mCardSaleDlgTitle,getResources().getString(R.string.no_paired_wisePad_found_please_pair_the_wisePad_from_your_phones_bluetooth_settings_and_try_again),Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO,getString(R.string.ok),"");
					Button okBtn = (Button)dialog.findViewById(R.id.customdlg_BTN_yes);
					okBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							doneWithCreditSale(EMVPPROCESSTASTTYPE.STOP_BLUETOOTH);
						}
					});
					dialog.show();
			} else if (state == WisePadConnection.WisePadConnection_DEVICE_DETECTED) {
				showStatus(getString(R.string.device_detected));	
			} else if (state == WisePadConnection.WisePadConnection_FAIL_TO_START_BT) {
				showStatus(getString(R.string.fail_to_start_bluetooth_v2));	
			} else if (state == WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED) {
				showStatus(getString(R.string.creditsaleswiperfragment_enable_bluetooth));	
			}
			else if(state == WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND)
            {
                // Several paired readers: a task from the base class handles the choice.
                new MSWisepadView.PairedDevicesDialogTask().execute();
            }
      }

	
	@Override
	public void setWisePadStateInfo(String info) {
		
		// Maps the reader's current transaction state to the status text and the swipe button. The
		// button is enabled only on Ready and CancelCheckCard and disabled while waiting for a
		// card.
		if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_WaitingForCard)
		{
			pinBypassDisabled = false;
			showStatus(info);
			swipeButton.setEnabled(false);
			swipeButton.setBackgroundResource(R.drawable.ic_navigate_next_white);
		}
		else if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Request)
		{
			pinBypassDisabled = false;
			// A bypass message is shown as sent; any other info in this state becomes the
			// enter-PIN prompt.
			if(info.equalsIgnoreCase(getString(R.string.bypass))){
				showStatus(info);	
			}
			else{
				showStatus(getString(R.string.creditsale_swiperview_lable_enter_pin));		
			}
			showPinpad();			
		}
		 else if (getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
			 pinBypassDisabled = false;
			 pinDigitCount=0;
			 showStatus(info);	
		}
		else if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_ICC_SetAmount)
		{
			showStatus(info);
		}
		else if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_CheckCard) 
		{
			pinBypassDisabled = false;
			showStatus(info);
		}
		else if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_CancelCheckCard) 
		{
			swipeButton.setEnabled(true);
			swipeButton.setBackgroundResource(R.drawable.ic_navigate_next_white);
			showStatus(info);
		}
		else if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_Ready) 
		{
			swipeButton.setEnabled(true);
			swipeButton.setBackgroundResource(R.drawable.ic_navigate_next_white);
			showStatus(info);
		}
		else if (getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Asterisk) {
			// The info text is used only as zero or non-zero. Text that does not parse counts as 0
			// and resets the count, and any other value adds one digit. Three non-zero events show
			// "* * *". A seventh still shows six stars, but the count keeps rising.
			progressMessageView.setVisibility(View.VISIBLE);
			int i=0;
			try {
				i = Integer.parseInt(info);
			}catch (Exception e){

			}
			if (i == 0){
				pinDigitCount = 0;
			}else {
				pinDigitCount++;
			}
			if(pinDigitCount ==0){
				showStatus(getString(R.string.creditsale_swiperview_lable_enter_pin));
			}else{
				// one masked character per entered digit, at most six
				String maskedPin = "";
				int digit= 1;
				String space = "";
				while(digit <= pinDigitCount && digit <=6){
					maskedPin = maskedPin + space+"*";
					space = " ";
					digit++;
				}
				showStatus(maskedPin);
			}
		}
		else{
			progressMessageView.setVisibility(View.VISIBLE);
			showStatus(info);
		}
	
	}
	
	@Override
	public void setWisePadStateErrorInfo(String errorMsg) {
		// Any reader error resets the PIN count and re-enables the swipe button so the user can
		// retry.
		pinDigitCount =0;		
		swipeButton.setEnabled(true);
		swipeButton.setBackgroundResource(R.drawable.ic_navigate_next_white);
				
		if (getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
			 pinBypassDisabled = false;
			 showStatus(errorMsg);
		}else if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_Ready){
			// In Ready, a device-busy message is prefixed with the status label, giving "<status
			// label>: <busy text>".
			if(errorMsg.equalsIgnoreCase(getString(R.string.device_busy))){
				showStatus(getString(R.string.creditsaleswiperfragment_status)+": "+errorMsg);
			}else{
				showStatus(errorMsg);
			}	
		}else{
			showStatus(errorMsg);
		}		
		
	}

	@Override
	public void setWisepadAmount() {
		if(mMSWisepadDeviceController != null){
			// Sends the total as entered, as a goods transaction; nothing is sent without a
			// controller.
			mMSWisepadDeviceController.setAmount(saleData.totalAmount, MSWisepadDeviceControllerResponseListener.TransactionType.GOODS);
		}
	}

	@Override
	public void setWisepadWaitingForCardResult() {
		// Called when the reader starts waiting for a card; it turns on the double-press back
		// rule.
		setIgnoreBackDevicekeyOnCardProcess(true);
	}	
	
	private void showStatus(String status){
		String s = status;
		// While this flag is set, every status update shows the bypass-disabled message in place
		// of the text passed in.
		if(pinBypassDisabled){
			s = getString(R.string.creditsale_swiperview_pin_bypass_disabled);
		}
		progressMessageView.setText(s);
	}
	
	@Override
	public void showAmexPinEntry() {		
		final Dialog pindlg = AlertDialogWindow.showDialogPin(CreditSaleActivity.this,mCardSaleDlgTitle,getString(R.string.creditsale_amexcardpinentryview_enter_pin_of_amex),"ok","cancel","");
		final EditText pinBox = (EditText)pindlg.findViewById(R.id.custompindlg_TXT_pin);
		Button okButton = (Button)pindlg.findViewById(R.id.custompindlg_BTN_accept);
		Button bypassButton = (Button)pindlg.findViewById(R.id.custompindlg_BTN_bypass);
		
		// Bypass only closes the dialog; no PIN is stored and showCardDetails is not called.
		bypassButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pindlg.dismiss();				
			}
		});
		
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {						
				// Exactly four characters after trimming are required; "123" or "12345" bring up
				// an error dialog that returns focus to the PIN box.
				if(pinBox.getText().toString().trim().length() != 4)
				{
					String butnText = getResources().getString(R.string.invalid_pin_input_should_be_4_digits_in_length);					
					final Dialog tipsAlert = AlertDialogWindow.showDialog(CreditSaleActivity.this,mCardSaleDlgTitle,butnText,Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
					Button okButton = (Button)tipsAlert.findViewById(R.id.customdlg_BTN_yes);							
					okButton.setOnClickListener(new OnClickListener() {							
						@Override
						public void onClick(View v) {
							tipsAlert.dismiss();							
							pinBox.requestFocus();
						}
					});
					tipsAlert.show();
				}
				else {
					pindlg.dismiss();
					// The PIN is stored before showCardDetails, so the online step can read it
					// from saleData.
					saleData.pin = pinBox.getText().toString().trim();						
					showCardDetails();
				}
			}
		});
		
		pindlg.show();
	}
	
	@Override
	public void showCardDetails() {	
		// Acts only in the chip or swipe online process states; in any other state this does
		// nothing.
		if(getWisePadTranscationState() == WisePadTransactionState.WisePadTransactionState_ICC_Online_Process || getWisePadTranscationState() ==  WisePadTransactionState.WisePadTransactionState_MAG_Online_Process)
		{		
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CreditSaleActivity.this);
			Editor editor = preferences.edit();	
			// Saves the reader identifier in default preferences under this key.
			editor.putString("mswipeLastConnectedDeviceClassName", mBlueToothMcId).commit(); 
			int cardLength = mCardData.getCreditCardNo().length();
			String prefix2Digits = "";
			if(cardLength >= 2){
				prefix2Digits = mCardData.getCreditCardNo().substring(0, 2);
			}else{
				prefix2Digits = mCardData.getCreditCardNo();
			}

			// EMI only: the card's first six digits must equal the expected prefix, ignoring case;
			// cards shorter than six digits skip the check.
			if(emiSale && cardLength >= 6){
				String crdNo = mCardData.getCreditCardNo().substring(0, 6);
				if(!this.saleData.cardFirstSixDigits.equalsIgnoreCase(crdNo)){
					Dialog alert = AlertDialogWindow.showDialog(CreditSaleActivity.this,"", "invalid card, card first six digits not matched.",Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
					Button ok = (Button)alert.findViewById(R.id.customdlg_BTN_yes);							
					ok.setOnClickListener(new OnClickListener() {							
						@Override
						public void onClick(View v) {
							alert.dismiss();
							// After a mismatch, a chip card's online process is cancelled, while
							// other cards go back to card checking.
							if(mCardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD)
							{
								requestCancelOnlineProcess();				
							} 
							else
							{
								requestCheckCard();
							}								
						}
					});			
					alert.show();
					// A mismatched card never reaches processCardSaleOnline.
					return;				
				}				
			}
			processCardSaleOnline();				
		}
	}



	public void processCardSaleOnline(){

	}

	
	/**
	 * The parameter shadows the field, hence this.taskType below. Runs only once per screen,
	 * because transactionDone stays true afterward.
	 */
	public void doneWithCreditSale(EMVPPROCESSTASTTYPE taskType)
	{
		if(!transactionDone)
		{
			// Cancelling a running task triggers its onCancelled, which can finish the screen with
			// the old task type before the new one is stored.
			if(finishTask != null && finishTask.getStatus() != AsyncTask.Status.FINISHED){
				finishTask.cancel(true);
			}
			this.taskType = taskType;
			finishTask = new FinishTransactionTask();
			finishTask.execute();
			transactionDone = true;			
		}
	}

	public void showPinpad() {  
		
		if(mMSWisepadDeviceController != null){
			mMSWisepadDeviceController.showPinPad(MSWisepadDeviceController.Orientation.POTRAIT,CreditSaleActivity.this);
		}
	}
	
	/**
	 * Runs the delay before the screen closes. onPostExecute handles normal completion and
	 * onCancelled an early cancel, with the same task-type dispatch. ONLINE_SUBMIT only resets the
	 * type in both paths.
	 */
	class FinishTransactionTask extends AsyncTask<Void, Integer, Void> {
		
		@Override
		protected void onCancelled() {						
			
			if(taskType == EMVPPROCESSTASTTYPE.BACK_BUTTON)
			{
				CreditSaleActivity.this.finish();
			} 
			else if(taskType == EMVPPROCESSTASTTYPE.ONLINE_SUBMIT)
			{
				
			}
			else if(taskType == EMVPPROCESSTASTTYPE.STOP_BLUETOOTH)
			{
				CreditSaleActivity.this.finish();
			}
			else if(taskType == EMVPPROCESSTASTTYPE.SHOW_SIGNATURE)
			{					
				CreditSaleActivity.this.finish();
				// The signature case starts resultIntent after finishing; a null resultIntent is
				// not checked here.
				startActivity(resultIntent);
			}
			taskType = EMVPPROCESSTASTTYPE.NO_TASK;	
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
	// waits a short while before the screen is closed
	int count = 0;
	int sleepTime = 500;
	// Delay is loopCount × 500 ms: 2000 ms by default, 1000 ms for STOP_BLUETOOTH, and none when
	// no paired reader exists.
	int loopCount= 4;
	if(taskType == EMVPPROCESSTASTTYPE.STOP_BLUETOOTH){
		loopCount = 2;
	}

	if(getWisePadConnectionState() == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND)

	{
		loopCount =0;
	}

	// Checks for cancellation every 500 ms, so a cancel ends the wait within one sleep.
	while ((!isCancelled()) && count < loopCount) {
		try {
			Thread.sleep(sleepTime);
		} catch (Exception e) {
		}
		count++;
	}
	return null;
}

@Override
protected void onPostExecute(Void result) {
	
	if(taskType == EMVPPROCESSTASTTYPE.BACK_BUTTON)
	{
		CreditSaleActivity.this.finish();
	} 
	else if(taskType == EMVPPROCESSTASTTYPE.ONLINE_SUBMIT)
	{		
	}
	else if(taskType == EMVPPROCESSTASTTYPE.STOP_BLUETOOTH)
	{
		CreditSaleActivity.this.finish();
	}
	else if(taskType == EMVPPROCESSTASTTYPE.SHOW_SIGNATURE)
	{					
		CreditSaleActivity.this.finish();
		startActivity(resultIntent);
	}
	taskType = EMVPPROCESSTASTTYPE.NO_TASK;
}

}

	

}
