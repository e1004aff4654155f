/*
 * Runs the card-reader sale screen and returns the outcome as an activity result. Sale parameters
 * come from the launching intent, the amount goes to the reader, and the reader's connection and
 * transaction callbacks drive which pane and message are shown. Once the reader reaches an online
 * state, verifyCardBin checks the card and opens the card summary, and onPinEntered submits the
 * sale online with a CardSaleResponseHandler. The isCashSale, isPreauthSale and isEmiSale flags
 * are tested in that order to pick the title, the amount fields and the online call. Every way off
 * the screen goes through performAction, which starts an ExitWaitTask that waits briefly, sets the
 * result and finishes; the exiting flag lets only the first exit through.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.R;
import com.mivanor.wisepad.sdk.customviews.CustomProgressSDKAnimView;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.device.WisePadTransactionState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;
import com.mivanor.wisepad.sdk.view.CardType;

import sdk.mswipe.MessageUtil;

/**
 * Holds the sale fields, view references and exit state for one sale. Device state such as
 * getConnectionState, getTransactionState, cardData and deviceController comes from
 * CardSaleActivity.
 */
public class MSCardSaleActivity extends CardSaleActivity {

	/**
	 * All start as empty strings. ExtrasLoaderTask replaces each missing intent extra with "" as
	 * well, so later string building and stripCharacter do not meet null from these fields.
	 */
	public String amount = "", baseAmount = "", cashAmount = "", mobileNumber = "", receiptPreference = "",
			mailAddress = "", notes = "", extraOne = "", extraTwo = "", extraThree = "",
			extraFour = "", extraFive = "", extraSix = "", extraSeven = "", extraEight = "", extraNine = "",
			extraTen = "", latitude = "", longitude = "",
			screenTitle = "";

	/**
	 * Chooses what ExitWaitTask does when its wait ends. Only BACK_BUTTON, ONLINE_SUBMIT and
	 * STOP_BLUETOOTH finish the activity; any other value only resets exitAction to NO_TASK.
	 */
	public enum ExitAction {
		NO_TASK, STOP_BLUETOOTH, BACK_BUTTON, ONLINE_SUBMIT, SHOW_SIGNATURE
	}

	/**
	 * Passed unchanged as the session key argument of each online sale call in onPinEntered.
	 */
	public String sessionKey = "";
	/**
	 * Read from the "isSignatureRequired" extra. When true, the approval result also carries the
	 * whole response object under "cardSaleResponseData".
	 */
	private boolean signatureRequired = false;

	/**
	 * Set from the "production" extra by ExtrasLoaderTask, false when absent.
	 */
	public boolean productionMode;

	public MSCardSaleActivity() {
		MSWisepadController.GATEWAY_ENVIRONMENT environment = MSWisepadController.GATEWAY_ENVIRONMENT.LABS;
		MSWisepadController.NETWORK_SOURCE source = MSWisepadController.NETWORK_SOURCE.SIM;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call has to stay above the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_sale_activity);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// isCashSale must be set before setupViews, which uses it to choose the title text and the
		// amount to display.
		isCashSale = getIntent().getBooleanExtra("isSaleWithCash", false);
		setupViews();
		isCashSale = getIntent().getBooleanExtra("isSaleWithCash", false);

		isPreauthSale = getIntent().getBooleanExtra("isPreauthSale", false);

		isEmiSale = getIntent().getBooleanExtra("isEmiSale", false);

		// No exit is pending when the screen is created, so connection callbacks do not cancel any
		// task.
		exitAction = ExitAction.NO_TASK;

		// The task does nothing in the background, so its onPostExecute runs on the main thread
		// after onCreate returns, and only then are the extras loaded and the reader connected.
		new ExtrasLoaderTask().execute();
	}

	public TextView titleView = null;
	ImageButton actionButton = null;

	/**
	 * Copies the intent extras into the fields, sets the title, sends the amount to the reader and
	 * starts the device connection. All of the work is in onPostExecute, so it can touch views
	 * directly.
	 */
	class ExtrasLoaderTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			extraThree = getIntent().getStringExtra("extra3") == null ? "" : getIntent().getStringExtra("extra3");

			// Picks the amount fields by sale type. A cash sale fills cashAmount and baseAmount
			// from "cashAmount". An EMI sale also reads the card prefix, interest rate, total,
			// period and bank code. Any other sale fills amount and baseAmount from "amount".
			if(isCashSale) {
				cashAmount = getIntent().getStringExtra("cashAmount") == null ? "" : getIntent().getStringExtra("cashAmount");
				baseAmount = getIntent().getStringExtra("cashAmount") == null ? "" : getIntent().getStringExtra("cashAmount");
			}
			else if(isEmiSale) {
				// verifyCardBin compares the card's first six digits against this value.
				cardFirstSix = getIntent().getStringExtra("cardFirstSixDigit") == null ? "" : getIntent().getStringExtra("cardFirstSixDigit");
				interestRate = getIntent().getStringExtra("emirate") == null ? "" : getIntent().getStringExtra("emirate");
				String amountP = getIntent().getStringExtra("emiamount") == null ? "" : getIntent().getStringExtra("emiamount");
				// showReceipt divides this total by emiPeriod to get the per-instalment amount.
				emiTotalAmount = amountP;
				emiPeriod = getIntent().getStringExtra("emiperiod") == null ? "" : getIntent().getStringExtra("emiperiod");
				emiBankCode = getIntent().getStringExtra("emibankcode") == null ? "" : getIntent().getStringExtra("emibankcode");
				amount = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");
				baseAmount = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");
			}
			else {
				amount = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");
				baseAmount = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");
			}

			mobileNumber = getIntent().getStringExtra("mobileNumber") == null ? "" : getIntent().getStringExtra("mobileNumber");
			// The extra key is read as "reciept", spelled that way, so a caller must use that
			// exact key.
			receiptPreference = getIntent().getStringExtra("reciept") == null ? "" : getIntent().getStringExtra("reciept");
			mailAddress = getIntent().getStringExtra("mailId") == null ? "" : getIntent().getStringExtra("mailId");
			notes = getIntent().getStringExtra("notes") == null ? "" : getIntent().getStringExtra("notes");
			extraOne = getIntent().getStringExtra("extra1") == null ? "" : getIntent().getStringExtra("extra1");
			extraTwo = getIntent().getStringExtra("extra2") == null ? "" : getIntent().getStringExtra("extra2");
			extraThree = getIntent().getStringExtra("extra3") == null ? "" : getIntent().getStringExtra("extra3");
			extraFour = getIntent().getStringExtra("extra4") == null ? "" : getIntent().getStringExtra("extra4");
			extraFive = getIntent().getStringExtra("extra5") == null ? "" : getIntent().getStringExtra("extra5");
			extraSix = getIntent().getStringExtra("extra6") == null ? "" : getIntent().getStringExtra("extra6");
			extraSeven = getIntent().getStringExtra("extra7") == null ? "" : getIntent().getStringExtra("extra7");
			extraEight = getIntent().getStringExtra("extra8") == null ? "" : getIntent().getStringExtra("extra8");
			extraNine = getIntent().getStringExtra("extra9") == null ? "" : getIntent().getStringExtra("extra9");
			extraTen = getIntent().getStringExtra("extra10") == null ? "" : getIntent().getStringExtra("extra10");

			latitude = getIntent().getStringExtra("latitude") == null ? "" : getIntent().getStringExtra("latitude");
			longitude = getIntent().getStringExtra("longitude") == null ? "" : getIntent().getStringExtra("longitude");

			// Replaces any title written by setupViews. The default is "card sale" when no "title"
			// extra is given.
			screenTitle = getIntent().getStringExtra("title") == null ? "card sale" : getIntent().getStringExtra("title");

			productionMode = getIntent().getBooleanExtra("production", false);

			titleView = (TextView) findViewById(R.id.tv_activity_title);
			titleView.setText(screenTitle);

			// baseAmount has just been filled from the intent, so this is the point at which the
			// real amount reaches the reader.
			onAmountRequired();

			// The flag is set before connectDevice is called, so that call sees it as true.
			autoConnect = true;
			connectDevice();

		}
	}

	/**
	 * Chooses the amount to show from the intent by sale type, formats it to two decimals, binds
	 * the views and the submit button, then hands over to setupCheckCardViews.
	 */
	private void setupViews() {

		String cashamount = "";
		if (isCashSale) {
			if (getIntent().getStringExtra("cashAmount") == null) {
				cashamount = "";
			} else {
				cashamount = getIntent().getStringExtra("cashAmount");
			}
			// Only cash, preauth and EMI sales overwrite the title here. A plain sale keeps the
			// layout's title until ExtrasLoaderTask sets it.
			TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
			tvTitle.setText("cash at pos");
		} else if (isPreauthSale) {
			TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
			tvTitle.setText("preauth sale");
			if (getIntent().getStringExtra("amount") != null) {
				cashamount = getIntent().getStringExtra("amount");
			} else {
				cashamount = "";
			}
		} else if (isEmiSale) {
			TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
			tvTitle.setText("emi sale");
			if (getIntent().getStringExtra("amount") != null) {
				cashamount = getIntent().getStringExtra("amount");
			} else {
				cashamount = "";
			}
		} else {
			if (getIntent().getStringExtra("amount") != null) {
				cashamount = getIntent().getStringExtra("amount");
			} else {
				cashamount = "";
			}
		}

		signatureRequired = getIntent().getBooleanExtra("isSignatureRequired", false);


		// If parsing fails, for example on an empty or non-numeric extra, the catch keeps the raw
		// text. For example, "1500" formats to "1500.00".
		formattedAmount = "" + cashamount;
		try {
			formattedAmount =  String.format("%.2f",Double.parseDouble(""+cashamount));
		} catch (Exception e) {
			formattedAmount = "" + cashamount;
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.top_tool_bar);
		layout.setBackgroundColor(getResources().getColor(R.color.sdk_base_color));

		connectingAnimation = AnimationUtils.loadAnimation(this, R.anim.progress);

		amountTextView = (TextView) findViewById(R.id.tv_amount);

		// "1500.00" has seven characters and gets 40sp, while "99.50" has five and gets 60sp, so
		// large amounts still fit on one line.
		if (formattedAmount.length() >= 7) {
			amountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		} else {
			amountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
		}

		amountTextView.setText(formattedAmount);

		deviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
		connectionIcon = (ImageView) findViewById(R.id.iv_connection_icon);

		deviceIcon.setVisibility(View.GONE);
		connectionIcon.setVisibility(View.VISIBLE);

		// Tapping the connection status area does not pick a device. showPairedDevicePicker starts
		// a STOP_BLUETOOTH exit, which needs a second tap while PIN entry is active.
		tapToPayLayout = (LinearLayout) findViewById(R.id.ll_connection_status);
		tapToPayLayout.setVisibility(View.VISIBLE);
		tapToPayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPairedDevicePicker();
			}
		});

		messageView = (TextView) findViewById(R.id.tv_message);
		actionButton = ((ImageButton) findViewById(R.id.btn_submit_button));

		// Re-announces the wait message and starts a card check through the CardSaleAction
		// overload of performAction, not the ExitAction one.
		actionButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showMessage2(getString(R.string.transaction_wait_message));
				startCheckCard();
			}
		});

		// Four panes are used: card entry, processing (the card summary), alternate and receipt.
		// Each switch below shows one of them and hides the other three.
		cardEntryLayout = (RelativeLayout) findViewById(R.id.ll_card_entry);
		processingLayout = (RelativeLayout) findViewById(R.id.rl_alternate_layout);
		alternateLayout = (LinearLayout) findViewById(R.id.ll_card_process);
		receiptLayout = (RelativeLayout) findViewById(R.id.rl_receipt_layout);
		// messageView is bound just above. showMessage2 dereferences it, so this call cannot move
		// earlier.
		showMessage2(getString(R.string.transaction_wait_message));
		setupCheckCardViews();

	}

	/**
	 * Shows the card entry pane, binds the prompt and PIN views, and sets the first state from
	 * what the reader reports now. When not connected, the message comes from
	 * handleConnectionState. When already in an ICC or MAG online process, the card is verified at
	 * once. Otherwise the submit button is disabled.
	 */
	private void setupCheckCardViews() {

		processingLayout.setVisibility(View.GONE);
		alternateLayout.setVisibility(View.GONE);
		receiptLayout.setVisibility(View.GONE);
		cardEntryLayout.setVisibility(View.VISIBLE);

		pinPadLayout = (LinearLayout) findViewById(R.id.ll_pin_entry);
		cardPromptLayout = (LinearLayout) findViewById(R.id.ll_card_prompts);
		statusText = (TextView) findViewById(R.id.tv_prompts);
		footerText = (TextView) findViewById(R.id.tv_message);
		statusIcon = (ImageView) findViewById(R.id.iv_prompt);
		statusIconOne = (ImageView) findViewById(R.id.iv_pin_one);
		statusIconTwo = (ImageView) findViewById(R.id.iv_pin_two);
		statusIconThree = (ImageView) findViewById(R.id.iv_pin_three);
		statusIconFour = (ImageView) findViewById(R.id.iv_pin_four);
		messageView = (TextView) findViewById(R.id.tv_message);
		LinearLayout navigationBar = (LinearLayout) findViewById(R.id.navigation_bar);
		 actionButton = ((ImageButton)
		 findViewById(R.id.btn_submit_button));
		 // Each setOnClickListener replaces the previous one on the same button. Every listener
		 // here shows the wait message and starts a card check.
		 actionButton.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {
		 showMessage2(getString(R.string.transaction_wait_message));
		 startCheckCard();
		 }
		 });

		if (getConnectionState() != WisePadConnection.WisePadConnection_CONNECTED) {
			handleConnectionState(getConnectionState());
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_ICC_Online_Process
				|| getTransactionState() == WisePadTransactionState.WisePadTransactionState_MAG_Online_Process) {
			verifyCardBin();
		} else {
			actionButton.setEnabled(false);
			actionButton.setBackgroundResource(R.drawable.sdk_transparent_round);
		}

		if (autoConnect) {
			showMessage2(getString(R.string.transaction_wait_message));
		}

		actionButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showMessage2(getString(R.string.transaction_wait_message));
				startCheckCard();
			}
		});

	}

	/**
	 * Entry point for starting a card check, used by the submit button listeners.
	 */
	public void startCheckCard() {
		performAction(CardSaleAction.CHECKCARD);
	}

	/**
	 * Switches to the processing pane, shows the card logo, holder name, masked number and amount,
	 * and then starts the online submission.
	 */
	private void showCardSummary() {
		processingLayout.setVisibility(View.VISIBLE);
		alternateLayout.setVisibility(View.GONE);
		receiptLayout.setVisibility(View.GONE);

		cardEntryLayout.setVisibility(View.GONE);
		progressAnimView = (CustomProgressSDKAnimView) findViewById(R.id.custom_progress_view);

		amountView = (TextView) findViewById(R.id.tv_card_amount);

		cardHolderView = (TextView) findViewById(R.id.tv_card_holder_name);
		cardNumberView = (TextView) findViewById(R.id.tv_card_numbers);
		expiryView = (TextView) findViewById(R.id.tv_expiry);

		// Card types not matched below leave the logo image as the layout defines it.
		CardType cardType = MessageUtil.getCardType(cardData.getCreditCardNo(), cardData.getFirst4Digits());

		if (cardType == CardType.EXPRESS) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_amex_logo);
		} else if (cardType == CardType.VISA) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_visa_logo);
		}
		
		else if (cardType == CardType.MASTER) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_master_logo);
		}
		
		else if (cardType == CardType.DINERS) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_diners_logo);
		}
		else if (cardType == CardType.DISCOVER) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_discover_logo);
		}
		else if (cardType == CardType.JCB) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_jcb_logo);
		}
		else if (cardType == CardType.MAESTRO) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_maestro_logo);
		}
		else if (cardType == CardType.RUPAY) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_rupay_logo);
		}
		else if (cardType == CardType.UNKNOWN) {
			((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.sdk_unknown_logo);
		}

		if (formattedAmount.length() >= 7) {
			amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		} else {
			amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
		}
		amountView.setText(formattedAmount);

		// Both branches show the same thing: the lower-cased holder name, the expiry masked as
		// "xx/xx", and only the last four digits after "**** ".
		if (cardData
				.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.MAG_CARD) {
			String expdate = cardData.getExpiryDate();
			cardHolderView.setText(cardData.getCardHolderName().toLowerCase());
			expiryView.setText("xx/xx");
			cardNumberView.setText("**** " + cardData.getLast4Digits());

		} else {
			cardHolderView.setText(cardData.getCardHolderName().toLowerCase());
			expiryView.setText("xx/xx");
			cardNumberView.setText("**** " + cardData.getLast4Digits());
		}

		// Posting the submission 100 ms later lets this method return and the summary pane draw
		// before onPinEntered starts the progress view and the online call.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				onPinEntered();
			}
		}, 100);

	}

	/**
	 * The null checks allow this to run before the views are bound. It leaves the footer message
	 * visible and hides the card prompt and PIN pad panes.
	 */
	private void disableSubmitButton() {
		if (actionButton != null) {
			actionButton.setEnabled(false);
			actionButton.setBackgroundResource(R.drawable.sdk_transparent_round);
		}

		if (messageView != null) {
			messageView.setVisibility(View.VISIBLE);
		}
		if (cardPromptLayout != null) {
			cardPromptLayout.setVisibility(View.GONE);
		}
		if (pinPadLayout != null) {
			pinPadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-enables the submit button with its active background so the user can start another card
	 * check. Pane visibility is set the same way as in disableSubmitButton.
	 */
	private void enableSubmitButton() {
		if (actionButton != null) {
			actionButton.setEnabled(true);
			actionButton.setBackgroundResource(R.drawable.sdk_glass_button_bluesky);
		}

		if (messageView != null) {
			messageView.setVisibility(View.VISIBLE);
		}
		if (cardPromptLayout != null) {
			cardPromptLayout.setVisibility(View.GONE);
		}
		if (pinPadLayout != null) {
			pinPadLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Receives the online sale response. Only a CardSaleResponseData is handled. An approved EMI
	 * sale opens the receipt pane for confirmation. Any other approved sale unbinds the device
	 * service and finishes with approval after 5 seconds. A declined sale finishes at once with a
	 * cancelled result.
	 */
	class CardSaleResponseHandler implements MSWisepadControllerResponseListener {

		@Override
		public void onReponseData(MSDataStore msDataStore) {

			if (msDataStore instanceof CardSaleResponseData) {
				// The response is stored before anything else, because onStop reads its status to
				// decide whether leaving the screen should cancel.
				cardSaleResponse = ((CardSaleResponseData) msDataStore);

				if (cardSaleResponse.getResponseStatus()) {
					if(isEmiSale) {
						showReceipt();
					} else {
						unbindDeviceService();
						Handler hanlder = new Handler();
						hanlder.postDelayed(new Runnable() {
							@Override
							public void run() {
								finishWithApproval();
							}
						}, 5000);
					}
				} else {

					// The failure reason goes under both "statusMessage" and "errMsg", and "errNo"
					// carries the value returned by getFO39Tag.
					Intent i = new Intent();
					i.putExtra("status", false);
					i.putExtra("statusMessage", cardSaleResponse.getResponseFailureReason());
					i.putExtra("errMsg", cardSaleResponse.getResponseFailureReason());
					i.putExtra("errNo", cardSaleResponse.getFO39Tag());
					setResult(RESULT_CANCELED, i);

					// An ONLINE_SUBMIT exit only calls finish, so the result set just above is the
					// one the caller receives.
					performAction(ExitAction.ONLINE_SUBMIT);
				}

			}
		}

		/**
		 * Returns RESULT_OK with the reference number, authorisation code, TVR, TSI and receipt
		 * text from the stored response, then finishes through an ONLINE_SUBMIT exit.
		 */
		private void finishWithApproval() {
			Intent i = new Intent();
			i.putExtra("status", true);
			i.putExtra("statusMessage", "transaction approved");
			i.putExtra("RRNo", cardSaleResponse.getRRNO());
			i.putExtra("AuthCode", cardSaleResponse.getAuthCode());
			i.putExtra("TVR", cardSaleResponse.getTVR());
			i.putExtra("TSI", cardSaleResponse.getTSI());
			i.putExtra("receiptDetail", cardSaleResponse.getStrReceiptData());
			if (signatureRequired) {
				// putExtra compiles for this object only because CardSaleResponseData is
				// Serializable or Parcelable, so the full response travels back to the caller.
				i.putExtra("cardSaleResponseData", cardSaleResponse);
			}

			setResult(RESULT_OK, i);

			performAction(ExitAction.ONLINE_SUBMIT);
		}

	}

	LinearLayout pinPadLayout = null;
	LinearLayout cardPromptLayout = null;

	TextView statusText = null;
	TextView footerText = null;
	ImageView statusIcon = null;
	ImageView statusIconOne;
	ImageView statusIconTwo;
	ImageView statusIconThree;
	ImageView statusIconFour;
	public ImageView deviceIcon;
	public ImageView connectionIcon;

	public Animation connectingAnimation;

	/**
	 * The pane containers are bound in setupViews and switched by showCardSummary, showReceipt,
	 * verifyCardBin and setupCheckCardViews.
	 */
	private RelativeLayout cardEntryLayout = null;
	private RelativeLayout processingLayout = null;
	private LinearLayout alternateLayout = null;
	private RelativeLayout receiptLayout = null;

	@Override
	public void onAmountRequired() {
		if (deviceController != null && baseAmount != null) {
			if (isCashSale){
				deviceController.setAmount(baseAmount, MSWisepadDeviceControllerResponseListener.TransactionType.CASH);
			} else {
				deviceController.setAmount(baseAmount, MSWisepadDeviceControllerResponseListener.TransactionType.GOODS);
			}
		}
	}

	@Override
	public void onWaitingForCard() {
		setPinEntryActive(true);
	}

	@Override
	public void onOnlineProcessRequested() {

		if ((getTransactionState() == WisePadTransactionState.WisePadTransactionState_ICC_Online_Process
				|| getTransactionState() == WisePadTransactionState.WisePadTransactionState_MAG_Online_Process)
				&& cardEntryLayout.getVisibility() == View.VISIBLE) {
			verifyCardBin();
		}
	}

	@Override
	public void onPinEntered() {

		progressAnimView.startProgress();

		if (isCashSale) {
			// The shared controller is built from the gateway environment and network source
			// stored in AppPreferences. The reference id and session token come from there too.
			MSWisepadController wc = MSWisepadController.getSharedMSWisepadController(this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			wc.processSaleWithCashOnline(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(),
					stripCharacter(amount, ','), "0.00", "+91"+mobileNumber, receiptPreference, mailAddress,
					notes, false, false, sessionKey,
					stripCharacter(cashAmount, ','), extraOne,
					extraTwo, extraThree, extraFour, extraFive, extraSix, extraSeven, extraEight, extraNine, extraTen,
					latitude, longitude,
					new CardSaleResponseHandler());
		}else if (isPreauthSale) {
			MSWisepadController wc = MSWisepadController.getSharedMSWisepadController(this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			// Unlike the other three calls, the preauth call passes "" in the mail address
			// position.
			wc.processPreauthSaleOnline(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(),
					stripCharacter(amount, ','), "0.00", "+91"+mobileNumber, receiptPreference, "",
					notes, false, false, sessionKey,
					extraOne, extraTwo, extraThree, extraFour,
					extraFive, extraSix, extraSeven, extraEight, extraNine, extraTen, latitude, longitude,
					new CardSaleResponseHandler());
		} else if (isEmiSale) {
			MSWisepadController wc = MSWisepadController.getSharedMSWisepadController(this,AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			wc.processEMISaleOnline(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(),
					stripCharacter(amount, ','), "0.00", "+91"+mobileNumber, receiptPreference, mailAddress,
					notes, false, false, sessionKey, emiPeriod, emiBankCode,
					extraOne, extraTwo, extraThree, extraFour, extraFive, extraSix,
					extraSeven, extraEight, extraNine, extraTen, latitude, longitude,
					new CardSaleResponseHandler());
		} else {
			MSWisepadController wc = MSWisepadController.getSharedMSWisepadController(this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			wc.processCardSaleOnline(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(),
					stripCharacter(amount, ','), "0.00", "+91"+mobileNumber, receiptPreference, mailAddress,
					notes, false, false, sessionKey,
					0.0, 0.0, extraOne, extraTwo, extraThree, extraFour,
					extraFive, extraSix, extraSeven, extraEight, extraNine, extraTen, latitude, longitude,
					new CardSaleResponseHandler());
		}
	}

	/**
	 * Starts a STOP_BLUETOOTH exit. While PIN entry is active, the first tap only shows a toast
	 * and records the time, and a tap within 2000 ms of it exits. It shares lastBackPressTime with
	 * the back key, so a tap followed by a back press also counts as two presses.
	 */
	public void showPairedDevicePicker() {

		if (isPinEntryActive()) {
			if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
				performAction(ExitAction.STOP_BLUETOOTH);
			} else {
				Toast.makeText(this, MSCardSaleActivity.this.getResources().getString(R.string.info_press_back_again),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}

		} else {
			performAction(ExitAction.STOP_BLUETOOTH);
		}
	}

	/**
	 * Starting at 0 makes the first press always show the toast, because 0 + 2000 is far below the
	 * current time.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPinEntryActive()) {
				if (lastBackPressTime + 2000 > System.currentTimeMillis()) {

					performAction(ExitAction.STOP_BLUETOOTH);
				} else {
					Toast.makeText(this,
							MSCardSaleActivity.this.getResources().getString(R.string.info_press_back_again),
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				}

			} else {

				performAction(ExitAction.STOP_BLUETOOTH);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// Leaving the screen with no exit in progress starts a STOP_BLUETOOTH exit, so the
		// activity finishes with a cancelled result once it is no longer visible. An approved
		// sale is left to its own approved exit. super.onStop runs on both paths.
		if (!exiting && !(cardSaleResponse != null && cardSaleResponse.getResponseStatus())) {
			performAction(ExitAction.STOP_BLUETOOTH);
			super.onStop();
		} else {
			super.onStop();
		}
	}

	TextView amountTextView = null;
	TextView messageView = null;

	LinearLayout tapToPayLayout = null;

	boolean isCashSale = false;

	boolean isPreauthSale = false;

	boolean isEmiSale = false;

	/**
	 * True from onWaitingForCard until the next connection state change clears it.
	 */
	public boolean isPinEntryActive() {
		return pinEntryActive;
	}

	public String cardFirstSix = "";

	/**
	 * Used for approved EMI sales. Builds the receipt pane text from the response and its
	 * ReceiptData, shows that pane, and keeps the confirm button disabled until the check box is
	 * ticked. Confirming returns the same approval extras as finishWithApproval.
	 */
	public void showReceipt() {

		final boolean isChip;

		receiptLayout.setVisibility(View.VISIBLE);

		processingLayout.setVisibility(View.GONE);

		cardEntryLayout.setVisibility(View.GONE);

		alternateLayout.setVisibility(View.GONE);

		// Only an ICC_CARD result counts as chip. Every other scheme result is formatted as a
		// swipe below.
		if (cardSaleResponse.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {
			isChip = true;
		} else {
			isChip = false;
		}

		// receipt is either this new object or the non-null one from the response, so it is never
		// null and each receipt != null test below takes its first branch.
		ReceiptData receipt = new ReceiptData();
		if (cardSaleResponse.getReceiptData() != null)
			receipt = cardSaleResponse.getReceiptData();

		String amount = cardSaleResponse.getTrxAmount();
		String AuthCode = cardSaleResponse.getAuthCode();
		String RRNO = cardSaleResponse.getRRNO();
		String date = cardSaleResponse.getDate();
		String expdate = cardSaleResponse.getExpiryDate();
		String emxpdate = cardSaleResponse.getEmvCardExpdate();
		String aid = cardSaleResponse.getAppIdentifier();
		String cardName = cardSaleResponse.getApplicationName();
		String cardIssuer = receipt.cardTypeName;
		String TVR = cardSaleResponse.getTVR();
		if (TVR == null)
			TVR = "";
		String TSI = cardSaleResponse.getTSI();
		if (TSI == null)
			TSI = "";
		if (emxpdate == null)
			emxpdate = "";
		String standId = "TXN ID: " + cardSaleResponse.getStandId();

		String dte = "";

		StringBuilder dtsb = new StringBuilder();

		String header = receipt != null ? receipt.merchantName + "\n" + Html.fromHtml(receipt.merchantAddress) : "";
		String issuerText = receipt != null ? "CARD ISSUER: " + receipt.cardIssuer : "";
		String lhs = receipt != null ? receipt.leftHeader : "";
		String invoiceNo = receipt != null ? "EMI TXN ID: " + receipt.billNo : "";
		if (receipt != null) {
			// The date text is split at commas. The first piece is shown as Date and the second,
			// trimmed, as Time.
			java.lang.String[] dtarray = date.split(",");
			dte += ("Date: " + dtarray[0] + "\n"
					+ "Time: " + dtarray[1].trim()
					+ "\nMID: " + receipt.mid + "\nTID: " + receipt.tid
					+ "\nBatch No.: " + receipt.batchNo + "\nInvoice No.: "
					+ receipt.invoiceNo + "\nBill No.:"
					+ receipt.billNo);

			// With six or more first digits, the first four and the next two are joined by a
			// space. That space is removed later, when CARD NUM is built.
			if (receipt.cardFirstDigits.length() >= 6) {
				dtsb.append(receipt.cardFirstDigits.substring(0, 4) + " " + receipt.cardFirstDigits.substring(4, 6));
			}

			// Everything in cardNo from index 8 onward is appended after the first digits. A
			// cardNo of exactly eight characters adds nothing.
			if (receipt.cardNo.length() >= 8) {

				dtsb.append(receipt.cardNo.substring(8, receipt.cardNo.length()));
			}
		}

		String tenureText = "TENURE: " + emiPeriod + " Months";
		String interestRateText = "INTEREST RATE(P.A): " + interestRate + "%";
		String totalAmount = "TOTAL PAYABLE AMT(Incl. Interest): " + WisepadSdkState.currencyCode + " " + emiTotalAmount;
		// The total divided by the period, to two decimals: "12000" over "12" gives "1000.00". An
		// empty or non-numeric value throws NumberFormatException, and a period of "0" gives a
		// division by zero, which formats as "Infinity".
		String emiAmount = "EMI AMT: " + WisepadSdkState.currencyCode + " " +
				String.format("%.2f", Double.parseDouble(emiTotalAmount) / Double.parseDouble(emiPeriod));


		String approvalText, cardNumText, expiryText, baseAmountText, cardTypeText, tvrTsiText = "";

		if (isChip) {
			emxpdate = emxpdate.trim();

			// the chip expiry date is reordered before display
			if (emxpdate.length() == 5) {
				// With five characters such as "AB/CD", this gives "CD/AB". The four-character
				// case turns "ABCD" into "CD/AB".
				emxpdate = emxpdate.substring(3, 5) + "/" + emxpdate.substring(0, 2);
			} else if (emxpdate.length() == 4) {
				emxpdate = emxpdate.substring(2, 4) + "/" + emxpdate.substring(0, 2);
			}
			approvalText = "APPR CD: " + AuthCode;
			cardNumText = "CARD NUM: " + dtsb.toString().replaceAll("\\s", "");
			expiryText = "EXP DT: " + emxpdate;
			baseAmountText = "BASE AMT: " + WisepadSdkState.currencyCode + " " + amount;
			cardTypeText = cardIssuer + "-Chip";
			tvrTsiText = "TVR: " + TVR + " TSI: " + TSI;

		} else {

			approvalText = "APPR CD: " + AuthCode;
			cardNumText = "CARD NUM: " + dtsb.toString().replaceAll("\\s", "");
			// A swipe expiry such as "ABCD" is shown as "AB/CD". A value shorter than three
			// characters is shown unchanged.
			expiryText = "EXP DT: " + (expdate.length() >= 3 ? (expdate.substring(0, 2) + "/" + expdate.substring(2)) : expdate);
			baseAmountText = "BASE AMT: " + WisepadSdkState.currencyCode + " " + amount;
			cardTypeText = cardIssuer + "-Swipe";

		}

		TextView tvhlh = (TextView) findViewById(R.id.tv_header_left_hs);
		tvhlh.setText(lhs);


		TextView tvh = (TextView) findViewById(R.id.tv_header);
		tvh.setText(header.trim());

		TextView tvi = (TextView) findViewById(R.id.tv_date_time);
		tvi.setText(dte);

		TextView tvm = (TextView) findViewById(R.id.tv_mid_tid);
		// The card number, entry mode, expiry, card type, transaction id, approval code, RRNO and,
		// for chip cards only, TVR and TSI go into one block, one item per line.
		tvm.setText(cardNumText + " " + (isChip ? "Chip" : "Swipe") + "\n"
				+ expiryText + "\nCARD TYPE: " + cardTypeText + "\n" + standId + "\n" + approvalText
				+ "\nRRNO: " + RRNO + "\n" + tvrTsiText);

		TextView ft = (TextView) findViewById(R.id.tv_footer);
		ft.setText("" + invoiceNo
				+ "\n" + tenureText
				+ "\n" + issuerText
				+ "\n" + baseAmountText
				+ "\n" + interestRateText
				+ "\n" + emiAmount
				+ "\n" + totalAmount
		);

		TextView tvhra = (TextView) findViewById(R.id.tv_header_right_amt);
		tvhra.setText("BASE AMT. :" + WisepadSdkState.currencyCode + " " + amount
				+ "\n" + totalAmount);

		// Starts disabled, so the approval cannot be returned until the check box listener below
		// enables it.
		final ImageButton submitButton = (ImageButton) findViewById(R.id.btn_receipt_button);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("status", true);
				i.putExtra("statusMessage", "transaction approved");
				i.putExtra("RRNo", cardSaleResponse.getRRNO());
				i.putExtra("AuthCode", cardSaleResponse.getAuthCode());
				i.putExtra("TVR", cardSaleResponse.getTVR());
				i.putExtra("TSI", cardSaleResponse.getTSI());
				i.putExtra("receiptDetail", cardSaleResponse.getStrReceiptData());
				if (signatureRequired) {
					i.putExtra("cardSaleResponseData", cardSaleResponse);
				}

				setResult(RESULT_OK, i);

				performAction(ExitAction.ONLINE_SUBMIT);
			}
		});
		CheckBox cb = ((CheckBox) findViewById(R.id.cb_receipt));
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			}
		});

		// the receipt can only be submitted once the check box is ticked
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				submitButton.setEnabled(isChecked);
			}

		});

	}

	/**
	 * Shared by setupViews and showCardSummary, so the entry pane and the summary pane show the
	 * same formatted text.
	 */
	String formattedAmount = "";

	public String emiPeriod = "";
	public String emiBankCode = "";

	public String interestRate = "";
	public String emiTotalAmount = "";

	/**
	 * Null until the first online response arrives. onStop treats an approved response as a reason
	 * not to cancel.
	 */
	public CardSaleResponseData cardSaleResponse = null;

	/**
	 * Saves the connected device name to the default shared preferences, then checks the card
	 * before showing its summary. commit writes synchronously on the calling thread. The prefix
	 * check applies only to EMI sales whose card number has at least six characters, so shorter
	 * numbers and other sale types go straight to the summary.
	 */
	public void verifyCardBin() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("mswipeLastConnectedDeviceClassName", connectedDeviceName).commit();

		int ccNolen = cardData.getCreditCardNo().length();

		String cardPan1 = null;

		String cardPan = null;

		if (ccNolen >= 2) {
			cardPan = cardData.getCreditCardNo().substring(0, 2);
		} else {
			cardPan = cardData.getCreditCardNo();
		}

		// an EMI sale has to be made with the card whose first six digits were passed in
		if (isEmiSale && ccNolen >= 6) {

			cardPan1 = cardData.getCreditCardNo().substring(0, 6);

			// The comparison ignores case. On a mismatch, the dialog's OK cancels the process for
			// a chip card or restarts the card check for any other card, and returns to the card
			// entry pane.
			if (!cardFirstSix.equalsIgnoreCase(cardPan1)) {
				final Dialog dialog = MessageUtil.createDialog(MSCardSaleActivity.this, "", "invalid card",
						MessageUtil.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);

				RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.rt_custom_dlg_yes);

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (cardData
								.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {
							cancelProcess();
						} else {
							startCardCheck();
						}
						processingLayout.setVisibility(View.GONE);

						alternateLayout.setVisibility(View.GONE);

						receiptLayout.setVisibility(View.GONE);
						cardEntryLayout.setVisibility(View.VISIBLE);
					}
				});
				dialog.show();
				return;
			}
		}

		showCardSummary();
	}

	/**
	 * Reached from handleConnectionState when more than one paired device is found.
	 */
	public void loadPairedDevices() {
		DevicePickerTask devicePickerTask = new DevicePickerTask();
		devicePickerTask.execute();
	}

	/**
	 * Shown when no paired device exists. OK starts a STOP_BLUETOOTH exit, and ExitWaitTask skips
	 * its wait entirely in this connection state.
	 */
	public void showNoPairedDevicesDialog() {

		final Dialog dlg = MessageUtil.createButtonDialog(MSCardSaleActivity.this, title,
				getResources().getString(R.string.no_paired_devices_message),
				MessageUtil.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO, getString(R.string.ok), "");

		Button dlgOkButton = (Button) dlg.findViewById(R.id.bt_return_dlg_ok);
		dlgOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				performAction(ExitAction.STOP_BLUETOOTH);
			}
		});

		dlg.show();
	}

	/**
	 * Asks the reader to show its PIN pad in portrait orientation. Nothing happens while
	 * deviceController is null.
	 */
	public void promptPinPad() {
		if (deviceController != null) {
			deviceController.showPinPad(MSWisepadDeviceController.Orientation.POTRAIT, this);
		}
	}

	/**
	 * Returns the four PIN dots to their common image, the prompt icon to unpressed, and the text
	 * to the initializing message before a new PIN entry.
	 */
	private void resetCardPrompt() {

		statusIcon.setPressed(false);
		statusText.setText(getString(R.string.serial_initializing));
		statusIconOne.setImageResource(R.drawable.sdk_pin_common);
		statusIconTwo.setImageResource(R.drawable.sdk_pin_common);
		statusIconThree.setImageResource(R.drawable.sdk_pin_common);
		statusIconFour.setImageResource(R.drawable.sdk_pin_common);

	}

	/**
	 * Shows the final PIN outcome with all four dots black and the prompt icon pressed.
	 */
	private void showPinResult(String string) {

		statusIcon.setPressed(true);
		statusText.setText(string);
		statusIconOne.setImageResource(R.drawable.sdk_pin_black);
		statusIconTwo.setImageResource(R.drawable.sdk_pin_black);
		statusIconThree.setImageResource(R.drawable.sdk_pin_black);
		statusIconFour.setImageResource(R.drawable.sdk_pin_black);

	}

	/**
	 * With display true, shows the message with blue dots. With false, hides the PIN pad and shows
	 * the footer text instead.
	 */
	private void showPinMessage(boolean display, String string) {

		if (display) {
			statusIcon.setPressed(true);
			statusText.setText(string);
			statusIconOne.setImageResource(R.drawable.sdk_pin_blue);
			statusIconTwo.setImageResource(R.drawable.sdk_pin_blue);
			statusIconThree.setImageResource(R.drawable.sdk_pin_blue);
			statusIconFour.setImageResource(R.drawable.sdk_pin_blue);

		} else {
			pinPadLayout.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies every character except c, so ("1,234.50", ',') returns "1234.50". An empty string
	 * returns "", and null throws NullPointerException at orig.length().
	 */
	public String stripCharacter(String orig, char c) {

		String ret = "";
		for (int i = 0; i < orig.length(); i++) {
			if (orig.charAt(i) != c) {

				ret += orig.charAt(i);
			}
		}
		return ret;
	}

	public void showMessage2(String s) {

		// messageView must already be bound by setupViews or setupCheckCardViews, or this throws
		// NullPointerException.
		messageView.setText(s);

	}

	/**
	 * Maps a connection state to a footer message. A connected reader disables submit while the
	 * reader waits for a start key. A disconnected one re-enables it so a new check can start.
	 * Multiple paired devices load the device list, no paired devices show the dialog, and
	 * unlisted states change nothing.
	 */
	public void handleConnectionState(WisePadConnection wisePadConnection) {
		if (wisePadConnection == WisePadConnection.WisePadConnection_CONNECTED) {
			disableSubmitButton();

			showMessage2(getString(R.string.btns_connected_startkey_message));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_CONNECTING) {
			showMessage2(getString(R.string.serial_connecting));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_DEVICE_DETECTED) {
			showMessage2(getString(R.string.bt_detected));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND) {
			showMessage2(getString(R.string.device_notfound_message));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_DIS_CONNECTED) {
			enableSubmitButton();
			showMessage2(getString(R.string.bt_disconnected));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_FAIL_TO_START_BT) {

			showMessage2(getString(R.string.error_enable_bluetooth_failed));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED) {
			showMessage2(getString(R.string.error_bluetooth_disabled));
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND) {
			loadPairedDevices();
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND) {
			showNoPairedDevicesDialog();
		}
	}

	@Override
	public void onConnectionStateChanged(WisePadConnection wisePadConnection) {

		if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPAD) {
			deviceIcon.setVisibility(View.VISIBLE);

		} else {
			deviceIcon.setVisibility(View.GONE);
		}
		if (wisePadConnection == WisePadConnection.WisePadConnection_CONNECTING) {

			// The connecting animation runs only while connecting. Both the connected and the
			// lost-connection branches clear it.
			deviceIcon.startAnimation(connectingAnimation);
			deviceIcon.setImageResource(R.drawable.sdk_wisepad_grey);
			connectionIcon.setAnimation(null);


			connectionIcon.setImageResource(R.drawable.sdk_not_paired_device_icon);

			setPinEntryActive(false);

		} else if (wisePadConnection == WisePadConnection.WisePadConnection_NOT_CONNECTED) {

			// Only BACK_BUTTON and ONLINE_SUBMIT cut the wait short here and for DEVICE_NOTFOUND.
			// The disconnected and no-paired-devices branches also include STOP_BLUETOOTH.
			if (exitAction == ExitAction.BACK_BUTTON || exitAction == ExitAction.ONLINE_SUBMIT) {
				if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
					currentTask.cancel(true);
				}
			}
			setPinEntryActive(false);
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_CONNECTED) {
			deviceIcon.setAnimation(null);
			deviceIcon.setImageResource(R.drawable.sdk_wisepad_green);
			connectionIcon.setAnimation(null);
			connectionIcon.setImageResource(R.drawable.sdk_paired_device_icon);
			setPinEntryActive(false);
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND) {
			if (exitAction == ExitAction.BACK_BUTTON || exitAction == ExitAction.ONLINE_SUBMIT) {
				if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
					currentTask.cancel(true);
				}
			}
			deviceIcon.setAnimation(null);
			deviceIcon.setImageResource(R.drawable.sdk_wisepad_grey);
			setPinEntryActive(false);
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_DIS_CONNECTED) {

			if (exitAction == ExitAction.BACK_BUTTON || exitAction == ExitAction.ONLINE_SUBMIT
					|| exitAction == ExitAction.STOP_BLUETOOTH) {
				if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
					currentTask.cancel(true);
				}
			}
			deviceIcon.setAnimation(null);
			deviceIcon.setImageResource(R.drawable.sdk_wisepad_grey);
			setPinEntryActive(false);
		} else if (wisePadConnection == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND) {

			if (exitAction == ExitAction.BACK_BUTTON || exitAction == ExitAction.ONLINE_SUBMIT
					|| exitAction == ExitAction.STOP_BLUETOOTH) {
				if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
					currentTask.cancel(true);
				}
			}
			deviceIcon.setAnimation(null);
			deviceIcon.setImageResource(R.drawable.sdk_wisepad_grey);
			setPinEntryActive(false);
		}

	}

	@Override
	public void showPrompt(String s) {

		if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_WaitingForCard) {
			// The generic swipe-or-insert prompt stays in the footer. A swipe-detected prompt is
			// ignored, and any other prompt opens the card prompt pane and disables submit.
			if (s.equalsIgnoreCase(getString(R.string.idtech_prompt_proceed_swipe_insert))
					|| s.equalsIgnoreCase(getString(R.string.prompt_proceed_swipe_insert))) {
				messageView.setVisibility(View.VISIBLE);
				cardPromptLayout.setVisibility(View.GONE);
				pinPadLayout.setVisibility(View.GONE);
				showMessage2(s);

			} else if (s.equalsIgnoreCase(getString(R.string.idtech_prompt_swipe_detected))) {

			} else {

				if (!s.equalsIgnoreCase(getString(R.string.idtech_prompt_swipe_detected))) {
					showMessage2(s);
					messageView.setVisibility(View.GONE);
					cardPromptLayout.setVisibility(View.VISIBLE);

					// The secure token block is shown only while the reader waits for a swipe,
					// insert or tap.
					if (deviceController
							.getCheckCardProcess() == MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT_OR_TAP) {
						LinearLayout tcBlock = (LinearLayout) findViewById(R.id.ll_secure_token_block);
						View tcText = findViewById(R.id.tv_prompt_tc);
						tcBlock.setVisibility(View.VISIBLE);
						tcText.setVisibility(View.VISIBLE);
					} else {
						LinearLayout tcBlock = (LinearLayout) findViewById(R.id.ll_secure_token_block);
						View tcText = findViewById(R.id.tv_prompt_tc);
						tcBlock.setVisibility(View.GONE);
						tcText.setVisibility(View.GONE);
					}
					actionButton.setEnabled(false);
					actionButton.setBackgroundResource(R.drawable.sdk_transparent_round);

				}
			}
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Request) {
			pinPadLayout.setVisibility(View.VISIBLE);
			cardPromptLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			// When the PIN try limit has been exceeded, that text goes to the footer and the dots
			// are not reset. The reader is asked for its PIN pad in both cases.
			if (s.equalsIgnoreCase(getString(R.string.prompt_pin_try_limit_exceeded))) {

				showMessage2(s);

			}else {

				resetCardPrompt();
			}
			promptPinPad();
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
			cardPromptLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			pinPadLayout.setVisibility(View.VISIBLE);
			// Resetting the count means the next asterisk prompt starts a new PIN from zero.
			pinLength = 0;

			if (s.equalsIgnoreCase(getString(R.string.prompt_pin_try_limit_exceeded))) {
				showPinResult(s);
			} else {
				showPinMessage(true, s);
			}

		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_ICC_SetAmount) {
			messageView.setVisibility(View.VISIBLE);
			cardPromptLayout.setVisibility(View.GONE);
			pinPadLayout.setVisibility(View.GONE);
			showMessage2(s);
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_CheckCard) {
			messageView.setVisibility(View.VISIBLE);
			cardPromptLayout.setVisibility(View.GONE);
			pinPadLayout.setVisibility(View.GONE);
			showMessage2(s);


		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_CancelCheckCard) {
			enableSubmitButton();
			showMessage2(s);
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Ready) {
			enableSubmitButton();
			showMessage2(s);
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Asterisk) {
			messageView.setVisibility(View.VISIBLE);

			// Each prompt carries a number. "0", or text that does not parse, resets the count,
			// and any other value adds one. Three prompts of "1" give pinLength 3 and the text "*
			// * *". From the seventh digit on, the display stays at six stars.
			int pinlenint = 0;
			try {
				pinlenint = Integer.parseInt(s);
			} catch (Exception ee) {

			}
			if (pinlenint == 0) {
				pinLength = 0;
			} else {
				pinLength++;
			}

			if (pinLength == 0) {
				showMessage2(getString(R.string.serial_initializing));
			} else {
				// one masked character per entered digit, at most six
				String maskedPin = "";
				String separator = "";
				for (int c = 1; c <= pinLength && c <= 6; c++) {
					maskedPin = maskedPin + separator + "*";
					separator = " ";
				}

				showMessage2(maskedPin);

			}

		} else {
			messageView.setVisibility(View.VISIBLE);
			cardPromptLayout.setVisibility(View.GONE);
			pinPadLayout.setVisibility(View.GONE);
			showMessage2(s);

		}

	}

	@Override
	public void showMessage(String s) {
		pinLength = 0;
		enableSubmitButton();
		if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
			showMessage2(s);
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Ready) {
			if (s.equalsIgnoreCase(getString(R.string.device_not_found))) {

				showMessage2(getString(R.string.prompt_connection_status) + ": " + s);
			} else {
				showMessage2(s);
			}
		} else {
			showMessage2(s);

		}
	}

	/**
	 * The number of PIN digits reported so far through asterisk prompts, used only to build the
	 * masked text.
	 */
	int pinLength = 0;

	private CustomProgressSDKAnimView progressAnimView = null;

	TextView cardHolderView = null;
	TextView cardNumberView = null;
	TextView expiryView = null;
	TextView amountView = null;

	/**
	 * Starts the only exit path. The first call sets exitAction, starts an ExitWaitTask and sets
	 * exiting. Every later call is ignored, so the first exit action chosen decides the result,
	 * for example when back is pressed during the delay after approval.
	 */
	public void performAction(ExitAction exitAction) {

		if (!exiting) {
			if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
				currentTask.cancel(true);
			}

			this.exitAction = exitAction;

			currentTask = new ExitWaitTask();
			currentTask.execute();
			exiting = true;
		}
	}

	/**
	 * The exit task in flight. Connection callbacks cancel it to finish early.
	 */
	public ExitWaitTask currentTask = null;
	public ExitAction exitAction = ExitAction.NO_TASK;

	/**
	 * Set only in performAction. It blocks further exits and stops onStop from starting another
	 * one.
	 */
	public boolean exiting = false;

	public boolean pinEntryActive = false;

	/**
	 * Called with true when the reader waits for a card, and with false on every listed connection
	 * state change.
	 */
	public void setPinEntryActive(boolean active) {
		pinEntryActive = active;
	}

	/**
	 * Waits briefly and then ends the screen. BACK_BUTTON and STOP_BLUETOOTH set RESULT_CANCELED
	 * with "transaction cancelled" and errNo 0 before finishing. ONLINE_SUBMIT finishes with the
	 * result already set. onCancelled does the same as onPostExecute, so cancelling only makes the
	 * exit happen sooner.
	 */
	class ExitWaitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onCancelled() {

			if (exitAction == ExitAction.BACK_BUTTON) {
				Intent i = new Intent();
				i.putExtra("status", false);
				i.putExtra("statusMessage", "transaction cancelled");
				i.putExtra("errNo", 0);
				setResult(RESULT_CANCELED, i);
				finish();
			} else if (exitAction == ExitAction.ONLINE_SUBMIT) {
				finish();
			} else if (exitAction == ExitAction.STOP_BLUETOOTH) {
				Intent i = new Intent();
				i.putExtra("status", false);
				i.putExtra("statusMessage", "transaction cancelled");
				i.putExtra("errNo", 0);
				setResult(RESULT_CANCELED, i);
				finish();
			}

			exitAction = ExitAction.NO_TASK;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (exitAction == ExitAction.BACK_BUTTON) {
				Intent i = new Intent();
				i.putExtra("status", false);
				i.putExtra("statusMessage", "transaction cancelled");
				i.putExtra("errNo", 0);
				setResult(RESULT_CANCELED, i);
				finish();
			} else if (exitAction == ExitAction.ONLINE_SUBMIT) {
				finish();
			} else if (exitAction == ExitAction.STOP_BLUETOOTH) {
				Intent i = new Intent();
				i.putExtra("status", false);
				i.putExtra("statusMessage", "transaction cancelled");
				i.putExtra("errNo", 0);
				setResult(RESULT_CANCELED, i);
				finish();
			}
			exitAction = ExitAction.NO_TASK;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// STOP_BLUETOOTH waits 1000 ms, two 500 ms steps, and every other action waits 2000
			// ms, four steps. When no paired devices were found, there is no wait at all.
			int totalTime = exitAction == ExitAction.STOP_BLUETOOTH ? (1000) : 2000;

			if (getConnectionState() == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND) {
				totalTime = 0;
			}
			// waits in 500 ms steps until the time is up or the task is cancelled
			for (int timer = 0; !isCancelled() & timer < totalTime; timer += 500) {
				try {
					// cancel(true) interrupts this sleep. The exception is swallowed, and the loop
					// condition then sees isCancelled and stops.
					Thread.sleep(500);
				} catch (Exception e) {

				}
			}

			return null;
		}
	}



}
