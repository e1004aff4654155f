/*
 * Runs an EMI card sale through a series of panels inside one activity: pick a tenure and EMI
 * plan, pick a card prefix (bin), request a token, read the card, submit the sale online, then
 * show a receipt. Layout setup comes first. Intent extras are read after it, and then the reader
 * connection and the EMI-options request are both started. Choices made on one panel are kept in
 * shared fields such as tenure, bankEmiCode, binNumber, tokenNumber, emiAmount and payableAmount,
 * which later requests and the receipt read, so the panels must be passed in order. Each network
 * request shows a LoadingDialog that its response listener dismisses before it acts on the reply.
 * Device callbacks inherited from CardSaleActivity update the status text and PIN indicators, and
 * the cancel, back and post-submit exits go through runTask, whose WaitTask finishes the activity
 * after a short delay or as soon as the reader link drops.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.AppResources.ColorRes;
import com.mivanor.wisepad.sdk.AppResources.ConfigMode;
import com.mivanor.wisepad.sdk.AppResources.DimenRes;
import com.mivanor.wisepad.sdk.AppResources.DrawableRes;
import com.mivanor.wisepad.sdk.AppResources.IdRes;
import com.mivanor.wisepad.sdk.AppResources.LayoutRes;
import com.mivanor.wisepad.sdk.AppResources.StringRes;
import com.mivanor.wisepad.sdk.customviews.CustomProgressSDKAnimView;
import com.mivanor.wisepad.sdk.customviews.LoadingDialog;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import com.mivanor.wisepad.sdk.data.EmiOption;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.EmiTenureDao;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.device.WisePadTransactionState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;
import com.mivanor.wisepad.sdk.view.CardBrand;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import sdk.mswipe.ErrorLogger;
import sdk.mswipe.MessageUtil;
import sdk.mswipe.EmiSaleRequest;
import sdk.mswipe.BrandRequest;
import sdk.mswipe.EmiOptionsRequest;

/**
 * Extends CardSaleActivity, which owns the reader connection, the card and PIN callbacks, and
 * fields such as cardData, deviceController, autoConnect and connectedDeviceName. This class
 * overrides the callbacks it needs to drive the EMI flow and reads those inherited fields
 * directly.
 */
public class MSEMICardSaleActivity extends CardSaleActivity {

	/**
	 * bluetoothIcon is shown only for one reader type in onConnectionStateChanged and spins while
	 * connecting. bluetoothStatusIcon is made visible in initScreenViews and switches between the
	 * connecting and connected images.
	 */
	public ImageView bluetoothIcon;
	public ImageView bluetoothStatusIcon;

	/**
	 * Loaded in initScreenViews and started on bluetoothIcon only in the connecting state. Every
	 * other handled connection state clears it with setAnimation(null).
	 */
	public Animation spinAnimation;

	public String bankName;

	/**
	 * Each show method turns its own panel VISIBLE and sets GONE on the other panels it handles,
	 * so only one step of the flow is on screen at a time.
	 */
	private RelativeLayout tenurePanel;
	private RelativeLayout binPanel;
	private LinearLayout tokenPanel;
	private RelativeLayout cardCheckPanel;
	private RelativeLayout processingPanel;
	private LinearLayout confirmPanel;
	private RelativeLayout receiptPanel;
	LinearLayout tokenResultLayout;
	LinearLayout tokenDetailLayout;
	Button generateTokenButton;
	RelativeLayout tokenResultPanel;
	RelativeLayout tokenInputPanel;

	/**
	 * Holds the LoadingDialog of the latest network request. Each request method replaces it after
	 * starting the request, and each response listener dismisses it and nulls it before reading
	 * the reply.
	 */
	private LoadingDialog progressDialog = null;

	/**
	 * rawAmount and baseAmount are both copied from the amount extra in InitTask. rawAmount, with
	 * commas removed, is sent with the online sale. baseAmount feeds the EMI-options and token
	 * requests, the reader amount and every displayed base-amount text.
	 */
	public String rawAmount = "";
	public String baseAmount = "";
	public String mobileNumber = "";
	public String receiptNumber = "";
	public String emailAddress = "";
	public String notes = "";

	/**
	 * Ten free-form extras, plus latitude and longitude, are copied from intent extras and passed
	 * unchanged to the online sale. A missing extra becomes an empty string rather than null.
	 */
	public String extraOne = "";
	public String extraTwo = "";
	public String extraThree = "";
	public String extraFour = "";
	public String extraFive = "";
	public String extraSix = "";
	public String extraSeven = "";
	public String extraEight = "";
	public String extraNine = "";
	public String extraTen = "";
	public String latitude = "";
	public String longitude = "";

	/**
	 * title2 falls back to "emi sale" when the title extra is missing. InitTask writes it into
	 * titleView, which replaces the fixed title set earlier in initScreenViews.
	 */
	public String title2 = "";
	public TextView titleView = null;
	ImageButton backButton = null;
	public String transactionId = "";

	/**
	 * Read from the isSignatureRequired extra. Its only effect is to decide whether the whole
	 * saleResponse object is attached to the approval result.
	 */
	private boolean signatureRequired = false;
	public boolean productionMode;
	LinearLayout pinEntryLayout = null;
	LinearLayout cardEntryLayout = null;
	TextView promptText = null;
	TextView pinResultText = null;
	ImageView cardImage = null;
	TextView cardHolderNameText = null;
	TextView maskedNumberText = null;
	TextView expiryText = null;
	TextView amountDisplayText = null;
	/**
	 * Counts the PIN digits reported by asterisk events. It is reset to 0 by showMessage, by
	 * PIN-result prompts, and by a zero or non-numeric asterisk event.
	 */
	int pinDigitCount = 0;

	private CustomProgressSDKAnimView animView = null;

	/**
	 * stopTask is the WaitTask that ends the activity, taskState tells its callbacks which result
	 * to write, and taskInProgress stops runTask from starting another. Nothing in this class sets
	 * taskInProgress back to false, so after the first runTask later calls are ignored and onStop
	 * requests no further stop.
	 */
	public WaitTask stopTask = null;
	/**
	 * Set true by the connected callback, and also on the bin proceed click for two device types.
	 * Set false on no paired devices, or when the default adapter exists but is disabled. It
	 * decides whether the bin proceed click requests a token or shows the summary receipt.
	 */
	private boolean bluetoothOn = false;
	public enum TaskState {NO_TASK,STOP_BLUETOOTH,BACK_BUTTON,ONLINE_SUBMIT,SHOW_SIGNATURE,STOP_BLUETOOTH_TOKEN};
	public TaskState taskState = TaskState.NO_TASK;
	public boolean taskInProgress = false;
	/**
	 * backPressPending becomes true in onWaitingForCard, and each connection state handled in
	 * onConnectionStateChanged clears it. While it is true, back must be pressed twice within 2000
	 * ms, and lastBackPress holds the time of the first press.
	 */
	public boolean backPressPending = false;
	private long lastBackPress = 0;
	TextView amountLabel = null;
	TextView statusText = null;
	LinearLayout cancelLayout = null;

	//EMI Parameters
	public String binNumber = "";
	/**
	 * The amount extra formatted to two decimals for display, or the raw text if it does not
	 * parse. It only sizes and fills the amount labels; showReceipt declares a local of the same
	 * name that hides it.
	 */
	String amountValue = "";
	/**
	 * tenure comes from the tenure grid, and bankEmiCode and interestRate come from the chosen EMI
	 * row. bankEmiCode is cleared each time options load, so proceed stays disabled until a row
	 * with a non-empty code is picked. These values feed the brand and token requests, the online
	 * sale and the receipt.
	 */
	public String tenure = "";
	public String bankEmiCode = "";
	public String interestRate = "";
	/**
	 * Null until the online sale replies. onStop reads it to skip the stop request after an
	 * approval, and the receipt OK handler reads it to fill the approval result.
	 */
	public CardSaleResponseData saleResponse = null;

	//tenure grid
	private ArrayList<EmiOption> tenureList = null;
	/**
	 * Options for the selected tenure. The row built for emiList index i gets view id i+401, and
	 * the row click reverses this to find its option.
	 */
	private ArrayList<EmiOption> emiList = null;
	private GridView tenureGrid = null;
	private TenureAdapter tenureAdapter = null;
	private LinearLayout tenureContainer = null;
	private LinearLayout emiContainer = null;
	private LinearLayout emiDetailContainer = null;

	/**
	 * The last highlighted plan row and detail row, kept so the next click can put their default
	 * background and colours back. Both are reset to null when options reload.
	 */
	private View previousDetailView = null;
	private View selectedEmiView = null;
	private TextView baseAmountText = null;
	private ImageButton proceedButton = null;

	/**
	 * Starts at 0 so the first tenure is highlighted, which matches EmiListListener loading the
	 * first tenure's options. TenureAdapter compares each position against it.
	 */
	private int selectedTenureIndex = 0;

	/**
	 * emiAmount and payableAmount are copied from the chosen EMI row, and showReceipt parses both
	 * as doubles, so the receipt needs a row to have been picked first. bankLogoFileName is the
	 * image URI given to ImageLoader on the bin screen.
	 */
	public String emiAmount = "";
	public String payableAmount = "";
	public String bankLogoFileName = "";

	/**
	 * The four PIN indicator images. showIdleState sets them empty, showCardPrompt sets them
	 * active and setPinPrompt sets them done.
	 */
	ImageView iconOne;
	ImageView iconTwo;
	ImageView iconThree;
	ImageView iconFour;

	//bin grid
	public ArrayList<EmiOption> filteredBins = new ArrayList<EmiOption>();
	/**
	 * Filled by whichever token listener replies last. It is sent with the online sale and placed
	 * in the token-screen result.
	 */
	public String tokenNumber = "";

	TextView tokenAmountText = null;
	TextView tokenTitle = null;
	TextView tokenValueOne = null;
	TextView tokenValueTwo = null;

	/**
	 * allBins is the full list from the brand reply. filteredBins is the list that BinAdapter
	 * draws and the grid click indexes, so a clicked position always refers to the filtered list.
	 */
	private ArrayList<EmiOption> allBins = new ArrayList<EmiOption>();
	private BinAdapter binAdapter = null;
	private GridView binGrid = null;
	private TextView binBaseAmountText = null;
	private ImageView bankLogo = null;
	private ImageButton binProceedButton = null;
	private EditText binSearchField = null;
	/**
	 * Starts at 0, so the first row shows a selected radio before any click even though binNumber
	 * is still empty and proceed is disabled. applyFilter sets it to -1.
	 */
	private int selectedBinIndex = 0;

	/**
	 * Shows the card-check panel after a token is issued and binds its views. It then picks the
	 * next step from the reader state: when not connected, the state goes to
	 * handleConnectionState; when an online-process state has already been reached, validation
	 * starts at once; in any other state the check-card button is disabled until a later callback
	 * enables it.
	 */
	private void showCardCheckView()
	{
		tenurePanel.setVisibility(View.GONE);
		binPanel.setVisibility(View.GONE);
		processingPanel.setVisibility(View.GONE);
		confirmPanel.setVisibility(View.GONE);
		receiptPanel.setVisibility(View.GONE);
		cardCheckPanel.setVisibility(View.VISIBLE);

		pinEntryLayout = (LinearLayout)findViewById(IdRes.pin_entry_layout);
		cardEntryLayout = (LinearLayout)findViewById(IdRes.card_entry_layout);
		promptText = (TextView)findViewById(IdRes.pin_prompt_text);
		pinResultText = (TextView)findViewById(IdRes.status_text);
		cardImage = (ImageView)findViewById(IdRes.card_image);

		iconOne = (ImageView) findViewById(IdRes.pin_icon_one);
		iconTwo = (ImageView) findViewById(IdRes.pin_icon_two);
		iconThree = (ImageView) findViewById(IdRes.pin_icon_three);
		iconFour = (ImageView) findViewById(IdRes.pin_icon_four);

		statusText = (TextView)findViewById(IdRes.status_text);
		LinearLayout cancelLayout = (LinearLayout)findViewById(IdRes.card_check_cancel_layout);

		backButton = (ImageButton) findViewById(IdRes.check_card_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setStatusText(getString(StringRes.check_card_prompt));
				startCheckCard();
			}
		});


		if (getConnectionState() != WisePadConnection.WisePadConnection_CONNECTED)
		{
			handleConnectionState(getConnectionState());
		}
		else {
			// onOnlineProcessRequested does nothing while this panel is hidden, so a reader that
			// reached the online state earlier is picked up here when the panel appears.
			if ((getTransactionState() == WisePadTransactionState.WisePadTransactionState_ICC_Online_Process) || (getTransactionState() == WisePadTransactionState.WisePadTransactionState_MAG_Online_Process)) {
				validateCardAndProceed();
			} else {
				backButton.setEnabled(false);
				backButton.setBackgroundResource(DrawableRes.button_disabled_bg);
			}
		}

		// InitTask sets autoConnect to true before this panel can appear, so the check-card prompt
		// is written here.
		if(autoConnect == true)
		{
			setStatusText(getString(StringRes.check_card_prompt));
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setStatusText(getString(StringRes.check_card_prompt));
				startCheckCard();
			}
		});



	}

	/**
	 * Releases the pressed card image and empties all four PIN dots. showPrompt uses it when a
	 * PIN-entry request arrives with a status other than the standard PIN text.
	 */
	private void showIdleState()
	{
		cardImage.setPressed(false);
		promptText.setText(getString(StringRes.pin_entry_prompt));

		iconOne.setImageResource(DrawableRes.pin_dot_empty);
		iconTwo.setImageResource(DrawableRes.pin_dot_empty);
		iconThree.setImageResource(DrawableRes.pin_dot_empty);
		iconFour.setImageResource(DrawableRes.pin_dot_empty);
	}

	/**
	 * Shows the tenure panel and binds its grid, plan columns and proceed button. It is called
	 * from initScreenViews before any data exists, and again when the brand request fails. The
	 * grid adapter is set only by EmiListListener, and proceed leads on to the bin screen.
	 */
	private void showTenureScreen()
	{
		tenurePanel.setVisibility(View.VISIBLE);
		binPanel.setVisibility(View.GONE);
		processingPanel.setVisibility(View.GONE);
		confirmPanel.setVisibility(View.GONE);
		receiptPanel.setVisibility(View.GONE);
		cardCheckPanel.setVisibility(View.GONE);


		tenureGrid = (GridView)findViewById(IdRes.tenure_grid);
		tenureContainer = (LinearLayout)findViewById(IdRes.tenure_container);
		emiContainer = (LinearLayout)findViewById(IdRes.emi_container);
		emiDetailContainer = (LinearLayout)findViewById(IdRes.emi_detail_container);
		baseAmountText = (TextView)findViewById(IdRes.base_amount_text);
		// On the first call from initScreenViews, baseAmount is still empty because InitTask fills
		// it later. InitTask rewrites this text once the amount is known.
		baseAmountText.setText("base amount inr "+MessageUtil.formatAmount(baseAmount));
		proceedButton = (ImageButton)findViewById(IdRes.tenure_proceed_button);
		// Proceed stays disabled until an EMI row with a non-empty bank code is clicked in the
		// rebuilt list.
		proceedButton.setEnabled(false);


		tenureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The options for the clicked tenure are read again from the local EmiTenureDao on
				// each click. An empty result leaves the previous tenure, list and highlight
				// unchanged and only shows a message.
				EmiTenureDao emiTenureDao = new EmiTenureDao(MSEMICardSaleActivity.this);

				ArrayList<EmiOption> emiOptions = emiTenureDao.getEmiOptionsByTenure(tenureList.get(position).getTenure());

				if(emiOptions.size() > 0)
				{
					selectedTenureIndex = position;
					emiList = emiOptions;

					// Picking a new tenure rebuilds the plan rows and drops the old highlight, so
					// proceed is disabled. bankEmiCode keeps its previous value until a new row is
					// clicked.
					proceedButton.setEnabled(false);
					tenure = tenureList.get(position).getTenure();
					tenureAdapter.notifyDataSetChanged();
					showPairedDevicePicker();
				}
				else
				{
					MessageUtil.showMessageDialog(MSEMICardSaleActivity.this, "","no data found");
				}
			}
		});
		proceedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBinScreen();
			}
		});
	}

	/**
	 * requestWindowFeature has to run before setContentView, as Android requires. initScreenViews
	 * binds the views that InitTask's onPostExecute later writes to, so it must run before
	 * InitTask is started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutRes.activity_emi_card_sale);
		this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		initScreenViews();

		taskState = TaskState.NO_TASK;
		// InitTask's doInBackground does nothing, so its only effect is to run onPostExecute on a
		// later main-thread turn, after onCreate has returned.
		new InitTask().execute(new Void[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(isBackConfirmRequired() == true)
			{
				// Example: a press at time t writes t and shows the toast. A second press at
				// t+1500 passes, because t+2000 is later than t+1500, and requests the stop. A
				// second press at t+2500 fails the check, shows the toast again and opens a new
				// window.
				if (lastBackPress + 2000 > System.currentTimeMillis()) {
					runTask(TaskState.STOP_BLUETOOTH);
				} else {
					Toast.makeText(this, getResources().getString(StringRes.press_back_again), Toast.LENGTH_SHORT).show();
					lastBackPress = System.currentTimeMillis();
				}
			}
			else
			{
				runTask(TaskState.STOP_BLUETOOTH);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// A pending WaitTask already owns the exit, and an approved sale waits for OK on its
		// receipt, so a stop is requested only when neither applies. super.onStop() is still
		// called on both paths, as the framework requires.
		if(taskInProgress == false && !(saleResponse != null && saleResponse.getResponseStatus()))
		{
			runTask(TaskState.STOP_BLUETOOTH);
			super.onStop();
		}
		else
		{
			super.onStop();
		}

	}

	/**
	 * Shows the bin panel, loads the chosen bank logo, and wires the search field, grid and
	 * proceed button. It ends with fetchBrands, which fills the grid. On proceed, a chosen bin
	 * either starts the token request when the reader link counts as on, or shows the summary
	 * receipt without card data.
	 */
	private void showBinScreen()
	{
		tenurePanel.setVisibility(View.GONE);
		binPanel.setVisibility(View.VISIBLE);
		processingPanel.setVisibility(View.GONE);
		confirmPanel.setVisibility(View.GONE);
		receiptPanel.setVisibility(View.GONE);
		cardCheckPanel.setVisibility(View.GONE);


		ImageLoader imageLoader = ImageLoader.getInstance();
		// init is called on the ImageLoader singleton with default configuration each time this
		// screen opens. The options show the placeholder while loading, for an empty URI and on
		// failure, and cache both in memory and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(DrawableRes.image_placeholder)
		.showImageForEmptyUri(DrawableRes.image_placeholder)
		.showImageOnFail(DrawableRes.image_placeholder)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		binGrid = (GridView)findViewById(IdRes.bin_grid);
		binBaseAmountText = (TextView)findViewById(IdRes.bin_base_amount_text);
		binBaseAmountText.setText("base amount inr "+MessageUtil.formatAmount(baseAmount));
		bankLogo = (ImageView)findViewById(IdRes.bank_logo);
		imageLoader.displayImage(bankLogoFileName, bankLogo, options);

		binProceedButton = (ImageButton)findViewById(IdRes.bin_proceed_button);
		binProceedButton.setEnabled(false);

		binSearchField = (EditText) findViewById(IdRes.bin_search_field);
		binSearchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// binAdapter stays null until the brand reply arrives, so typing before then does
				// nothing. Later typing still filters from the full allBins list, so no text is
				// lost.
				String searchText = binSearchField.getText().toString();
				if(binAdapter != null)
				{
					binAdapter.applyFilter(true, searchText);
				}
			}
		});


		binGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes filteredBins, the same list the adapter draws. binNumber
				// therefore matches the row the user sees, and proceed becomes enabled.
				binNumber = filteredBins.get(position).getBinNo();
				selectedBinIndex = position;
				binProceedButton.setEnabled(true);
				binAdapter.notifyDataSetChanged();
			}
		});
		binProceedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With binNumber still empty, for example when no row has been clicked, the click
				// does nothing.
				if(binNumber.length() != 0)
				{
					// For these two device types the link is treated as always available. Any
					// other type keeps the bluetoothOn value from the connection callbacks, which
					// checkBluetoothState can only lower to false.
					if(MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO)
					{
						bluetoothOn = true;
					}
					else if(MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS)
					{
						bluetoothOn = true;
					}
					else
					{
						checkBluetoothState();
					}

					if(bluetoothOn == true)
					{
						submitSaleForBin();
					}
					else
					{
						// getCurrentFocus can return null, and any exception here is ignored so
						// that the receipt is still shown.
						try
						{
							Context context = MSEMICardSaleActivity.this;
							InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (inputManager != null) {
							    inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						catch (Exception e)
						{

						}
						// The unapproved receipt shows only the plan figures. Its OK button leads
						// to the token screen, where a token can be generated without a card read
						// in this activity.
						showReceipt(false);
					}
				}
			}
		});

		fetchBrands();
	}

	/**
	 * Requests the card prefixes for the selected bankEmiCode, and BrandListListener handles the
	 * reply. If building the request throws, a message looked up from the error code is shown and
	 * no dialog stays open.
	 */
	private void fetchBrands() {
		try {
			BrandRequest brandRequest = new BrandRequest(this,new BrandListListener());
			brandRequest.requestBrandList(bankEmiCode);
			progressDialog = null;
			progressDialog = new LoadingDialog(this, "brand emi");
			progressDialog.show();

		} catch (Exception e) {
			MessageUtil.showMessageDialog(this, "",MessageUtil.getErrorMessage(this, 20004));
			e.printStackTrace();
		}
	}

	/**
	 * Receives the card-prefix reply for the bin grid. It dismisses the loading dialog, then
	 * either fills the grid or shows the failure reason.
	 */
	class BrandListListener implements MSWisepadControllerResponseListener{
		@Override
		public void onReponseData(MSDataStore data)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			com.mivanor.wisepad.sdk.data.BrandData brandData = (com.mivanor.wisepad.sdk.data.BrandData) data;
			// On success with a non-empty list, the prefixes are appended to filteredBins and a
			// new adapter is set, so the grid draws them. An empty list leaves the grid with no
			// adapter.
			if (brandData.getResponseStatus())
			{
				allBins = brandData.getmBrandList();

				if(allBins.size() > 0)
				{

						filteredBins.addAll(allBins);
						binAdapter = new BinAdapter(MSEMICardSaleActivity.this);
						binGrid.setAdapter(binAdapter);
				}
			}
			else
			{
				//show alert
				Dialog dialog = MessageUtil.createDialog(MSEMICardSaleActivity.this, "",brandData.getResponseFailureReason(),MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
				RelativeLayout okLayout = (RelativeLayout)dialog.findViewById(IdRes.dialog_ok_layout);
				okLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();

						// Closing the failure dialog returns to the tenure screen, so a different
						// plan, and with it a different bankEmiCode, can be chosen.
						showTenureScreen();
					}
				});
				dialog.show();
			}
		}
	}





	/**
	 * Draws filteredBins and reads selectedBinIndex straight from the activity instead of keeping
	 * its own copy. getItem returns null and getItemId returns 0, so callers work with positions
	 * only.
	 */
	public class BinAdapter extends BaseAdapter
	{
		Context context;

		public BinAdapter(Context context)
		{
			this.context = context;
		}


		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		private String filterText;




		@Override
		public int getCount() {
			return filteredBins.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so the text and radio background are set on every call.
			// Because the radio is set in both branches, a reused row never keeps an old
			// selection.
			if(convertView==null)
			{

				convertView = LayoutInflater.from(context).inflate(LayoutRes.bin_grid_item, null);
			}

			EmiOption myData = filteredBins.get(position);
			TextView binText = (TextView)convertView.findViewById(IdRes.bin_number_text);
			binText.setText(myData.getBinNo());

			ImageView radioImage = (ImageView)convertView.findViewById(IdRes.bin_radio_image);

			if (selectedBinIndex == position)
			{
				radioImage.setBackgroundResource(DrawableRes.radio_selected);
			}
			else
			{
				radioImage.setBackgroundResource(DrawableRes.radio_unselected);
			}

			return convertView;
		}

		/**
		 * Lowercases the filter, rebuilds filteredBins and then sets the selection to -1, because
		 * positions shift after filtering. Example: with allBins holding 457123, 512345 and
		 * 457999, the filter "457" keeps the first and third, now at positions 0 and 1.
		 */
		public void applyFilter(boolean reset,String filterText) {
			this.filterText = filterText.toLowerCase();
			refreshBinList();
			selectedBinIndex = -1;
		}

		private void refreshBinList() {

			filteredBins.clear();
			// An empty filter restores the full list. Otherwise contains matches anywhere in the
			// prefix, not only at its start, so "23" also matches 457123.
			if (filterText.length() == 0)
			{
				filteredBins.addAll(allBins);

			} else {
				for (int i = 0; i < allBins.size(); i++)
				{
					EmiOption emiOption = allBins.get(i);
					if (emiOption.getBinNo().toLowerCase().contains(filterText)){
						filteredBins.add(emiOption);
					}

				}
			}

			notifyDataSetChanged();
		}



	}

	/**
	 * Turns baseAmount into a 12-character digit string by dropping commas and the decimal point,
	 * then padding zeros on the left. For example, "1,500.00" becomes "150000" and then
	 * "000000150000". A value of 12 or more digits gets a zero or negative pad count and is sent
	 * as it is.
	 */
	private void submitSaleForBin() {
		try {
			String base_amount = MessageUtil.removeChar(baseAmount, ',');
			base_amount = MessageUtil.removeChar(base_amount,'.');
			String strRemaining = "0";
			int numberOfZeros = 12 - base_amount.length();

			for(int i=0;i<numberOfZeros;i++)
			{
				base_amount = strRemaining + base_amount;
			}
			// The token request carries the padded amount, a fixed "00", bankEmiCode, binNumber
			// and tenure. TokenGenerateListener handles the reply and moves on to the card check.
			EmiSaleRequest emiRequest = new EmiSaleRequest(this,new TokenGenerateListener());
			emiRequest.requestToken(base_amount,"00",bankEmiCode,binNumber,tenure);
			progressDialog = null;
			progressDialog = new LoadingDialog(this, "");
			progressDialog.show();

		} catch (Exception e) {

			// If building the request throws, an OK-only dialog is shown and the user stays on the
			// bin screen.
			final Dialog dialog = MessageUtil.createDialog(this, "",MessageUtil.getErrorMessage(this, 20004),MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
			RelativeLayout okLayout = (RelativeLayout)dialog.findViewById(IdRes.dialog_ok_layout);
			okLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}


	/**
	 * Runs after the card prefix matches the chosen bin. It shows the processing panel with the
	 * card brand image, the amount and masked card details, then schedules onPinEntered 100 ms
	 * later. The brand comes from MessageUtil.getCardBrand; a brand not listed in the chain leaves
	 * the image unchanged.
	 */
	private void showCardDetails()
	{
		processingPanel.setVisibility(View.VISIBLE);
		confirmPanel.setVisibility(View.GONE);
		receiptPanel.setVisibility(View.GONE);
		cardCheckPanel.setVisibility(View.GONE);

		animView = (CustomProgressSDKAnimView)findViewById(IdRes.progress_anim_view);
		amountDisplayText = (TextView)findViewById(IdRes.card_amount_text);
		cardHolderNameText = (TextView)findViewById(IdRes.card_holder_name_text);
		maskedNumberText = (TextView)findViewById(IdRes.card_number_text);
		expiryText = (TextView)findViewById(IdRes.card_expiry_text);

		CardBrand bType = MessageUtil.getCardBrand(cardData.getCreditCardNo(),cardData.getFirst4Digits());
		if(bType == CardBrand.EXPRESS)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_amex);
		}
		else if(bType == CardBrand.VISA)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_visa);
		}
		else if(bType == CardBrand.MASTER)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_master);
		}
		else if(bType == CardBrand.DINERS)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_diners);
		}
		else if(bType == CardBrand.DISCOVER)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_discover);
		}
		else if(bType == CardBrand.JCB)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_jcb);
		}
		else if(bType == CardBrand.MAESTRO)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_maestro);
		}
		else if(bType == CardBrand.RUPAY)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_rupay);
		}
		else if(bType == CardBrand.UNKNOWN)
		{
			((ImageView)findViewById(IdRes.card_brand_image)).setImageResource(DrawableRes.card_unknown);
		}

		// Uses the same size rule as initScreenViews: "1500.00" has 7 characters and gets 40sp,
		// while "999.00" has 6 and gets 60sp.
		if(amountValue.length() >= 7)
		{
			amountDisplayText.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
		}
		else
		{
			amountDisplayText.setTextSize(TypedValue.COMPLEX_UNIT_SP,60);
		}

		amountDisplayText.setText(amountValue);

		// Both branches set the same text: the expiry is always masked as "xx/xx", and the number
		// shows only the last four digits.
		if(cardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.MAG_CARD) {
			cardData.getExpiryDate();

			cardHolderNameText.setText(cardData.getCardHolderName().toLowerCase());
			expiryText.setText("xx/" + "xx");
			maskedNumberText.setText("**** " + cardData.getLast4Digits());
		}
		else
		{
			cardHolderNameText.setText(cardData.getCardHolderName().toLowerCase());
			expiryText.setText("xx/"+ "xx");
			maskedNumberText.setText("**** "+ cardData.getLast4Digits());
		}



		// Posting with a delay lets onPinEntered start on a later main-thread turn, after the
		// panel changes above have been applied.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				onPinEntered();
			}
		};

		handler.postDelayed(runnable, 100);
	}


	/**
	 * Pads the amount the same way as submitSaleForBin, but reads it from the trimmed token amount
	 * text. For example, " 2,000.00 " becomes "200000" and then "000000200000". The reply goes to
	 * TokenDisplayListener, which displays the token instead of starting a card read.
	 */
	private void requestToken() {
		try {
			String base_amount = tokenAmountText.getText().toString();
			base_amount = base_amount.trim();
			base_amount = MessageUtil.removeChar(base_amount, ',');
			base_amount = MessageUtil.removeChar(base_amount,'.');
			String strRemaining = "0";
			int numberOfZeros = 12 - base_amount.length();

			for(int i=0;i<numberOfZeros;i++)
			{
				base_amount = strRemaining + base_amount;
			}


			EmiSaleRequest emiRequest = new EmiSaleRequest(this,new TokenDisplayListener());
			emiRequest.requestToken(base_amount,"00",bankEmiCode,binNumber,tenure);
			progressDialog = null;
			progressDialog = new LoadingDialog(this, "");
			progressDialog.show();

		} catch (Exception e) {

			MessageUtil.showMessageDialog(this, "",MessageUtil.getErrorMessage(this, 20004));
			e.printStackTrace();
		}
	}

	/**
	 * Disables the check-card button and shows only the status line. It is used on the connected
	 * state. cardEntryLayout and pinEntryLayout are bound only by showCardCheckView, so they may
	 * still be null here.
	 */
	private void showBusyState()
	{
		if ((backButton != null)) {
			backButton.setEnabled(false);
			backButton.setBackgroundResource(DrawableRes.button_disabled_bg);
		}

		if(statusText != null)
		{
			statusText.setVisibility(View.VISIBLE);
		}
		if(cardEntryLayout != null)
		{
			cardEntryLayout.setVisibility(View.GONE);
		}
		if(pinEntryLayout != null)
		{
			pinEntryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as showBusyState, except that it enables the check-card button. It is used on
	 * disconnect, on cancel-check and ready prompts, and in showMessage.
	 */
	private void showIdleStateButtons()
	{
		if (backButton != null) {
			backButton.setEnabled(true);
			backButton.setBackgroundResource(DrawableRes.button_enabled_bg);
		}

		if(statusText != null)
		{
			statusText.setVisibility(View.VISIBLE);
		}
		if(cardEntryLayout != null)
		{
			cardEntryLayout.setVisibility(View.GONE);
		}
		if(pinEntryLayout != null)
		{
			pinEntryLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Marks the card image pressed, writes the prompt and turns all four dots active. showPrompt
	 * uses it for a PIN-result status that equals the standard PIN text.
	 */
	private void showCardPrompt(String s)
	{
		cardImage.setPressed(true);
		promptText.setText(s);

		iconOne.setImageResource(DrawableRes.pin_dot_active);
		iconTwo.setImageResource(DrawableRes.pin_dot_active);
		iconThree.setImageResource(DrawableRes.pin_dot_active);
		iconFour.setImageResource(DrawableRes.pin_dot_active);
	}

	/**
	 * Draws the tenure list it was given and highlights the row at selectedTenureIndex. Each cell
	 * reads "<tenure> months".
	 */
	public class TenureAdapter extends BaseAdapter
	{
		ArrayList<EmiOption> tenureItems;
		Context context;

		public TenureAdapter(Context context,ArrayList<EmiOption> items)
		{
			this.tenureItems = items;
			this.context = context;
		}


		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return tenureItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView==null)
			{
				convertView = LayoutInflater.from(context).inflate(LayoutRes.tenure_grid_item, null);
			}

			EmiOption myData = tenureItems.get(position);

			RelativeLayout tenureLayout = (RelativeLayout)convertView.findViewById(IdRes.tenure_item_layout);

			if(selectedTenureIndex == position)
			{
				tenureLayout.setBackground(getResources().getDrawable(DrawableRes.item_selected_bg));
			}
			else
			{
				tenureLayout.setBackground(getResources().getDrawable(DrawableRes.item_unselected_bg));
			}

			TextView tenureValue = (TextView)convertView.findViewById(IdRes.tenure_item_text);

			tenureValue.setText(myData.getTenure() + " months");

			return convertView;
		}

	}


	/**
	 * The reply is cast to BrandData, and only its status is read. The tenures and options are
	 * then read from EmiTenureDao rather than from the reply object. On failure, the activity ends
	 * with RESULT_CANCELED and the reason under both statusMessage and errMsg.
	 */
	class EmiListListener implements MSWisepadControllerResponseListener{
		@Override
		public void onReponseData(MSDataStore data)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			com.mivanor.wisepad.sdk.data.BrandData brandData = (com.mivanor.wisepad.sdk.data.BrandData) data;
			if (brandData.getResponseStatus())
			{
				tenureContainer.setVisibility(View.VISIBLE);
				EmiTenureDao emiTenureDao = new EmiTenureDao(MSEMICardSaleActivity.this);

				// An empty tenure list leaves the grid without an adapter and the plan columns
				// unbuilt, so nothing can be picked.
				tenureList = emiTenureDao.getDistinctTenures();

				if(tenureList.size() > 0)
				{
					tenureAdapter = new TenureAdapter(MSEMICardSaleActivity.this, tenureList);
					tenureGrid.setAdapter(tenureAdapter);
					emiList = emiTenureDao.getEmiOptionsByTenure(tenureList.get(0).getTenure());
					// bankEmiCode is cleared so that proceed needs a fresh row choice. The first
					// tenure is preselected to match the default selectedTenureIndex of 0.
					bankEmiCode = "";

					proceedButton.setEnabled(false);

					previousDetailView = null;
					selectedEmiView = null;
					tenure = tenureList.get(0).getTenure();

					showPairedDevicePicker();
				}
			}
			else
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", brandData.getResponseFailureReason());
				resultIntent.putExtra("errMsg", brandData.getResponseFailureReason());
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			}
		}
	}

	/**
	 * Called once, from InitTask. Only commas are removed from baseAmount, so the decimal point is
	 * kept, unlike in the token requests: "1,500.00" is sent as "1500.00".
	 */
	private void fetchEmiOptions()
	{
		try {
			EmiOptionsRequest emiReq = new EmiOptionsRequest(this,new EmiListListener());
			emiReq.requestEmiOptions(MessageUtil.removeChar(baseAmount, ','));
			progressDialog = null;
			progressDialog = new LoadingDialog(this, "emi");
			progressDialog.show();

		} catch (Exception e) {

				MessageUtil.showMessageDialog(this, "",MessageUtil.getErrorMessage(this, 20004));
				e.printStackTrace();

		}
	}


	/**
	 * Reads every intent extra in onPostExecute, turning missing strings into empty text; the
	 * title defaults to "emi sale" and the production flag to false. It then sets the reader
	 * amount, sets the inherited autoConnect and swipeEnabled flags, and starts both the reader
	 * connection and the EMI-options request.
	 */
	class InitTask extends AsyncTask<Void, Integer, Void>{
		@Override
		protected Void doInBackground(Void... params) {

			return null;

		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			extraThree = getIntent().getStringExtra("extra3") == null ? "" : getIntent().getStringExtra("extra3");

			rawAmount = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");
			baseAmount = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");
			mobileNumber = getIntent().getStringExtra("mobileNumber") == null ? "" : getIntent().getStringExtra("mobileNumber");
			receiptNumber = getIntent().getStringExtra("reciept") == null ? "" : getIntent().getStringExtra("reciept");
			emailAddress = getIntent().getStringExtra("mailId") == null ? "" : getIntent().getStringExtra("mailId");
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

			title2 = getIntent().getStringExtra("title") == null ? "emi sale" : getIntent().getStringExtra("title");
			productionMode = getIntent().getBooleanExtra("production",false);

			titleView = (TextView)findViewById(IdRes.title_text);
			titleView.setText(title2);

			onAmountRequired();
			autoConnect = true;
			swipeEnabled = false;
			// baseAmountText was bound by showTenureScreen during initScreenViews, while
			// baseAmount was still empty, so it is rewritten now.
			if(baseAmountText != null)
			{
				baseAmountText.setText("base amount inr "+MessageUtil.formatAmount(baseAmount));
			}
			connectDevice();
			fetchEmiOptions();

		}
	}



	/**
	 * On success, the token is stored as both tokenNumber and receiptNumber, so the online sale
	 * sends the token as its receipt number. After 1000 ms it shows the card-check panel and
	 * starts the card check. On failure it shows only an OK dialog, and the bin screen stays up.
	 */
	class TokenGenerateListener implements MSWisepadControllerResponseListener{
		@Override
		public void onReponseData(MSDataStore data)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			com.mivanor.wisepad.sdk.data.ValueHolder vh = (com.mivanor.wisepad.sdk.data.ValueHolder) data;
			if (vh.getResponseStatus())
			{
				Toast.makeText(MSEMICardSaleActivity.this, "token generated successfully\n"+vh.getValue(), Toast.LENGTH_LONG).show();
				tokenNumber = vh.getValue();
				receiptNumber = vh.getValue();
				final Handler handler = new Handler();
				final Runnable runnable = new Runnable() {
					public void run() {
						showCardCheckView();
						startCheckCard();
					}
				};

				handler.postDelayed(runnable, 1000);

			}
			else
			{
				final Dialog dialog = MessageUtil.createDialog(MSEMICardSaleActivity.this, "",vh.getResponseFailureReason(),MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
				RelativeLayout okLayout = (RelativeLayout)dialog.findViewById(IdRes.dialog_ok_layout);
				okLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Fills both token text views, reveals the result and detail layouts, and disables the
	 * generate button, so this screen issues one token. A failure shows an OK-only dialog and
	 * leaves the button active.
	 */
	class TokenDisplayListener implements MSWisepadControllerResponseListener{
		@Override
		public void onReponseData(MSDataStore data)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			com.mivanor.wisepad.sdk.data.ValueHolder vh = (com.mivanor.wisepad.sdk.data.ValueHolder) data;
			if (vh.getResponseStatus())
			{

				tokenNumber = vh.getValue();
				tokenValueOne.setText(vh.getValue());
				tokenValueTwo.setText(vh.getValue());

				tokenResultLayout.setVisibility(View.VISIBLE);
				generateTokenButton.setBackgroundResource(DrawableRes.item_unselected_bg);
				generateTokenButton.setEnabled(false);


				tokenDetailLayout.setVisibility(View.VISIBLE);
				tokenTitle.setVisibility(View.VISIBLE);

			}
			else
			{
				final Dialog dialog = MessageUtil.createDialog(MSEMICardSaleActivity.this, "",vh.getResponseFailureReason(),MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
				RelativeLayout okLayout = (RelativeLayout)dialog.findViewById(IdRes.dialog_ok_layout);
				okLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Ignores any reply that is not a CardSaleResponseData. On approval it marks the response as
	 * having no PIN, needing a signature and with pinVerified set to "false", so the response
	 * attached to the approval result carries these values. On decline it writes RESULT_CANCELED
	 * with the reason and FO39Tag as errNo, and then ONLINE_SUBMIT finishes the activity.
	 */
	class CardSaleResponseListener implements MSWisepadControllerResponseListener{
		@Override
		public void onReponseData(MSDataStore data)
		{
			if(data instanceof CardSaleResponseData)
			{
				saleResponse = (CardSaleResponseData)data;
				if (saleResponse.getResponseStatus())
				{
					saleResponse.setPin(false);
					saleResponse.setSignatureRequired(true);
					saleResponse.getReceiptData().pinVerified = "false";
					showReceipt(true);
				}
				else
				{
					Intent resultIntent = new Intent();
					resultIntent.putExtra("status", false);
					resultIntent.putExtra("statusMessage", saleResponse.getResponseFailureReason());
					resultIntent.putExtra("errMsg",saleResponse.getResponseFailureReason());
					resultIntent.putExtra("errNo",saleResponse.getFO39Tag());
					setResult(Activity.RESULT_CANCELED, resultIntent);
					runTask(TaskState.ONLINE_SUBMIT);
				}

			}
		}
	}

	/**
	 * Sleeps in 500 ms steps: 4 steps (2 s) by default, 2 steps (1 s) for STOP_BLUETOOTH, and none
	 * when no paired devices are found. onPostExecute and onCancelled run the same switch, so the
	 * result is the same whether the timer runs out or a connection callback cancels it early.
	 */
	class WaitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			int maxCount = 4;
			if(taskState == TaskState.STOP_BLUETOOTH)
			{
				maxCount = 2;
			}
			if(getConnectionState() == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND)
			{
				maxCount = 0;
			}


			int count = 0;
			// cancel(true) interrupts the sleep. The exception is swallowed, and the isCancelled
			// check then ends the loop.
			while ((isCancelled() == false) && (count < maxCount))
			{
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				count++;
			}
		    return null;
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after a cancel. BACK_BUTTON and
		 * STOP_BLUETOOTH write a cancelled result, while ONLINE_SUBMIT and STOP_BLUETOOTH_TOKEN
		 * keep the result set before runTask was called.
		 */
		@Override
		protected void onCancelled() {
			if(taskState == TaskState.BACK_BUTTON)
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", "transaction cancelled");
				resultIntent.putExtra("errNo",0);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			}
			else if(taskState == TaskState.ONLINE_SUBMIT)
			{
				finish();
			}
			else if(taskState == TaskState.STOP_BLUETOOTH_TOKEN)
			{
				finish();
			}
			else if(taskState == TaskState.STOP_BLUETOOTH)
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", "transaction cancelled");
				resultIntent.putExtra("errNo",0);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			}

			// The state goes back to NO_TASK after the finish call. taskInProgress is left as it
			// is.
			taskState = TaskState.NO_TASK;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(taskState == TaskState.BACK_BUTTON)
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", "transaction cancelled");
				resultIntent.putExtra("errNo",0);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			}
			else if(taskState == TaskState.ONLINE_SUBMIT)
			{
				finish();
			}
			else if(taskState == TaskState.STOP_BLUETOOTH_TOKEN)
			{
				finish();
			}
			else if(taskState == TaskState.STOP_BLUETOOTH)
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", "transaction cancelled");
				resultIntent.putExtra("errNo",0);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			}

			taskState = TaskState.NO_TASK;
		}
	}


	/**
	 * Reads the amount and the signature flag, formats the display amount, binds the header,
	 * labels and icons, and wires cancel to handleBackPress. The panels must be bound before
	 * showTenureScreen, because it sets their visibility.
	 */
	private void initScreenViews() {
		TextView titleTextView = (TextView)findViewById(IdRes.title_text);

		titleTextView.setText("emi sale");

		String amount  = getIntent().getStringExtra("amount") == null ? "" : getIntent().getStringExtra("amount");

		signatureRequired  = getIntent().getBooleanExtra("isSignatureRequired",false);


		amountValue = "" + amount;
		try {
			// "1500" becomes "1500.00" and "12.5" becomes "12.50". Text that does not parse, such
			// as "abc", falls into the catch and is kept as it is.
			amountValue = String.format("%.2f", Double.parseDouble(amountValue));

		}
		catch (Exception e)
		{
			amountValue = "" + amount;
		}

		RelativeLayout bkgLayout = (RelativeLayout)findViewById(IdRes.header_layout);
		bkgLayout.setBackgroundColor(getResources().getColor(ColorRes.header_background));

		spinAnimation = AnimationUtils.loadAnimation(this, ConfigMode.connecting_spin);

		amountLabel = (TextView) findViewById(IdRes.amount_text);
		if(amountValue.length() >= 7)
		{
			amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
		}
		else
		{
			amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,60);
		}
		amountLabel.setText(amountValue);

		bluetoothIcon = (ImageView) findViewById(IdRes.bluetooth_icon);
		bluetoothStatusIcon = (ImageView) findViewById(IdRes.bluetooth_status_icon);
		bluetoothIcon.setVisibility(View.GONE);
		bluetoothStatusIcon.setVisibility(View.VISIBLE);

		cancelLayout = (LinearLayout)findViewById(IdRes.cancel_layout);
		cancelLayout.setVisibility(View.VISIBLE);
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBackPress();
			}
		});


		statusText = (TextView)findViewById(IdRes.status_text);
		backButton = (ImageButton) findViewById(IdRes.check_card_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setStatusText(getString(StringRes.check_card_prompt));
				startCheckCard();
			}
		});

		tenurePanel = (RelativeLayout)findViewById(IdRes.tenure_panel);
		binPanel = (RelativeLayout)findViewById(IdRes.bin_panel);
		cardCheckPanel = (RelativeLayout)findViewById(IdRes.card_check_panel);
		processingPanel = (RelativeLayout)findViewById(IdRes.processing_panel);
		confirmPanel = (LinearLayout)findViewById(IdRes.confirm_panel);
		tokenPanel = (LinearLayout)findViewById(IdRes.token_panel);
		receiptPanel = (RelativeLayout)findViewById(IdRes.receipt_panel);

		setStatusText(getString(StringRes.check_card_prompt));

		showTenureScreen();
	}

	/**
	 * Called by showCardDetails through its delayed post and by the superclass. It starts the
	 * progress animation and sends the EMI token sale through the shared controller, using the
	 * reference ID and session token from AppPreferences. The amount is rawAmount without commas,
	 * with "0.00" as the second amount, the mobile number prefixed with "+91", and the token
	 * number. The reply goes to CardSaleResponseListener.
	 */
	@Override
	public void onPinEntered()
	{
		animView.showProgress();
		MSWisepadController.getSharedMSWisepadController(MSEMICardSaleActivity.this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(),null).processEMITokenSaleOnline(AppPreferences.getReferenceId(),AppPreferences.getSessionToken(), removeChar(rawAmount,','),  "0.00","+91"+mobileNumber,receiptNumber,emailAddress,notes,false,false,transactionId,tenure,bankEmiCode,extraOne,extraTwo,extraThree,extraFour,extraFive,extraSix,extraSeven,extraEight,extraNine,extraTen,tokenNumber,latitude,longitude,new CardSaleResponseListener());
	}

	/**
	 * Hands baseAmount to the reader as a GOODS transaction. This is skipped while the controller
	 * is null.
	 */
	@Override
	public void onAmountRequired()
	{
		if(deviceController != null && baseAmount != null) {
			deviceController.setAmount(baseAmount, MSWisepadDeviceControllerResponseListener.TransactionType.GOODS);
		}
	}

	/**
	 * From this point until the next handled connection state, back needs a confirming second
	 * press.
	 */
	@Override
	public void onWaitingForCard()
	{
		setBackPressPending(true);
	}

	/**
	 * Acts only while the card-check panel is visible. If the reader reaches the online state
	 * earlier, showCardCheckView checks that state itself when the panel opens.
	 */
	@Override
	public void onOnlineProcessRequested()
	{
		if((getTransactionState()  == WisePadTransactionState.WisePadTransactionState_ICC_Online_Process) || (getTransactionState() == WisePadTransactionState.WisePadTransactionState_MAG_Online_Process)) {

			if(cardCheckPanel.getVisibility() == View.VISIBLE) {
				validateCardAndProceed();
			}
		}
	}

	/**
	 * Builds the plan rows, not a device list. It fills two matching columns from emiList: plan
	 * rows in emiContainer and figure rows in emiDetailContainer, each with a header at child 0.
	 * The row for emiList index i is child i+1 in both, and its click handler finds both children
	 * from that index.
	 */
	public void showPairedDevicePicker()
	{
		emiContainer.removeAllViews();
		emiDetailContainer.removeAllViews();
		int id = 0;

		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		LinearLayout headerLayout = (LinearLayout) inflater.inflate(LayoutRes.emi_list_header, null);
		emiContainer.addView(headerLayout, 0, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout detailHeaderLayout = (LinearLayout) inflater.inflate(LayoutRes.emi_detail_header, null);
		emiDetailContainer.addView(detailHeaderLayout, 0, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(DrawableRes.image_placeholder)
		.showImageForEmptyUri(DrawableRes.image_placeholder)
		.showImageOnFail(DrawableRes.image_placeholder)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		for(int i=0;i<emiList.size();i++)
		{
			EmiOption orderElement = emiList.get(i);
			LinearLayout mainLayout = (LinearLayout) inflater.inflate(LayoutRes.emi_list_item, null);
			// view ids start at 401; child 0 of each container holds the header
			mainLayout.setId(id + 1 + 400);

			ImageView logo = (ImageView)mainLayout.findViewById(IdRes.emi_bank_logo);
			// The bank logo is loaded only when a file name is present; otherwise the layout's own
			// image stays.
			if(orderElement.getItem_file_name() != null && orderElement.getItem_file_name().length() > 0 && imageLoader != null)
			{
			imageLoader.displayImage(orderElement.getItem_file_name(), logo, options);
			}

			this.emiContainer.addView(mainLayout, id+1, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout detailLayout = (LinearLayout) inflater.inflate(LayoutRes.emi_detail_item, null);
			TextView txtEmiAmount = (TextView)detailLayout.findViewById(IdRes.emi_amount_text);
			TextView txtBankEmiRate = (TextView)detailLayout.findViewById(IdRes.emi_rate_text);
			TextView txtCashBackRate = (TextView)detailLayout.findViewById(IdRes.cash_back_rate_text);
			TextView txtCashBackAmt = (TextView)detailLayout.findViewById(IdRes.cash_back_amount_text);
			TextView txtPayableAmt = (TextView)detailLayout.findViewById(IdRes.payable_amount_text);

			// Each figure goes through MessageUtil.formatValue, and the two rate values get a "%"
			// suffix.
			txtEmiAmount.setText(MessageUtil.formatValue(orderElement.getEmI_Amt()));
			txtBankEmiRate.setText(MessageUtil.formatValue(orderElement.getEmI_Rate()) + "%");
			txtCashBackRate.setText(MessageUtil.formatValue(orderElement.getCash_Back_Rate()) + "%");
			txtCashBackAmt.setText(MessageUtil.formatValue(orderElement.getCash_Back_Amt()));
			txtPayableAmt.setText(MessageUtil.formatValue(orderElement.getPayable_amt()));


			mainLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: the third row has id 403, so extraEmiIndx is 3. Its option is
					// emiList index 2, and its views are child 3 of each container.
					int extraEmiIndx = mainLayout.getId() - 400;
					EmiOption anotherEmi = emiList.get(extraEmiIndx - 1);

					// A base amount below the plan minimum ends the activity with RESULT_CANCELED
					// and a message. For example, "1,500.00" parses to 1500.0, and against a
					// minimum of "3000" the activity finishes.
					Double minAmount = Double.parseDouble(anotherEmi.getMinAmount());
					Double total = Double.parseDouble(MessageUtil.removeChar(baseAmount, ','));
					if(total < minAmount)
					{
						String emiErrMessage = "emi amount should not less than "+MessageUtil.formatValue(""+anotherEmi.getMinAmount());
						Intent resultIntent = new Intent();
						resultIntent.putExtra("status", false);
						resultIntent.putExtra("statusMessage", emiErrMessage);
						resultIntent.putExtra("errMsg",emiErrMessage);
						setResult(Activity.RESULT_CANCELED, resultIntent);
						finish();
					}
					else
					{
						// Stores the plan's logo, bank code, bank name, rate, EMI amount and
						// payable amount for the bin screen and the receipt. Proceed is enabled
						// only when the bank code is non-empty.
						bankLogoFileName = anotherEmi.getItem_file_name();
						bankEmiCode = anotherEmi.getBank_EMI_Code();
						emiAmount = anotherEmi.getEmI_Amt();
						payableAmount = anotherEmi.getPayable_amt();

						bankLogoFileName = anotherEmi.getItem_file_name();
						bankEmiCode = anotherEmi.getBank_EMI_Code();
						bankName = anotherEmi.getBank_Name();
						interestRate = anotherEmi.getEmI_Rate();
						emiAmount = anotherEmi.getEmI_Amt();
						payableAmount = anotherEmi.getPayable_amt();

						if(bankEmiCode.length() > 0)
						{
							proceedButton.setEnabled(true);
						}
						else
						{
							proceedButton.setEnabled(false);
						}
					}
					// Moves the highlight: the previous row's background and detail colours go
					// back to their defaults, and the chosen row and its detail row get the
					// selected ones.
					if(selectedEmiView != null)
					{
						View emiBkgLayout = selectedEmiView.findViewById(IdRes.emi_item_background);
						emiBkgLayout.setBackground(getResources().getDrawable(DrawableRes.emi_item_unselected_bg));
					}

					int selectedIndx = extraEmiIndx;
					View emiRootView = emiContainer.getChildAt(selectedIndx);

					View emiLayout = emiRootView.findViewById(IdRes.emi_item_background);
					emiLayout.setBackground(getResources().getDrawable(DrawableRes.item_selected_bg));

					selectedEmiView = emiRootView;

					if(previousDetailView != null)
					{
						TextView detailTxtEmiAmount = (TextView)previousDetailView.findViewById(IdRes.emi_amount_text);
						TextView detailTxtBankEmiRate = (TextView)previousDetailView.findViewById(IdRes.emi_rate_text);
						TextView detailTxtCashBackRate = (TextView)previousDetailView.findViewById(IdRes.cash_back_rate_text);
						TextView detailTxtCashBackAmt = (TextView)previousDetailView.findViewById(IdRes.cash_back_amount_text);
						TextView detailTxtPayableAmt = (TextView)previousDetailView.findViewById(IdRes.payable_amount_text);

						detailTxtEmiAmount.setTextColor(getResources().getColor(ColorRes.text_default));
						detailTxtBankEmiRate.setTextColor(getResources().getColor(ColorRes.text_default));
						detailTxtCashBackRate.setTextColor(getResources().getColor(ColorRes.text_default));
						detailTxtCashBackAmt.setTextColor(getResources().getColor(ColorRes.text_default));
						detailTxtPayableAmt.setTextColor(getResources().getColor(ColorRes.text_default));
					}

					View detailView = emiDetailContainer.getChildAt(selectedIndx);

					TextView detailTxtEmiAmount = (TextView)detailView.findViewById(IdRes.emi_amount_text);
					TextView detailTxtBankEmiRate = (TextView)detailView.findViewById(IdRes.emi_rate_text);
					TextView detailTxtCashBackRate = (TextView)detailView.findViewById(IdRes.cash_back_rate_text);
					TextView detailTxtCashBackAmt = (TextView)detailView.findViewById(IdRes.cash_back_amount_text);
					TextView detailTxtPayableAmt = (TextView)detailView.findViewById(IdRes.payable_amount_text);

					detailTxtEmiAmount.setTextColor(getResources().getColor(ColorRes.text_selected));
					detailTxtBankEmiRate.setTextColor(getResources().getColor(ColorRes.text_selected));
					detailTxtCashBackRate.setTextColor(getResources().getColor(ColorRes.text_selected));
					detailTxtCashBackAmt.setTextColor(getResources().getColor(ColorRes.text_selected));
					detailTxtPayableAmt.setTextColor(getResources().getColor(ColorRes.text_selected));

					previousDetailView = detailView;
				}

				});

			emiDetailContainer.addView(detailLayout, id+1, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			id++;
		}
	}

	/**
	 * Applies the same double-press rule as onKeyDown, for the on-screen cancel control.
	 */
	public void handleBackPress()
	{
		if(isBackConfirmRequired() == true)
		{
			if (lastBackPress + 2000 > System.currentTimeMillis()) {
				runTask(TaskState.STOP_BLUETOOTH);
			} else {
				Toast.makeText(this, getResources().getString(StringRes.press_back_again), Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			}
		}
		else
		{
			runTask(TaskState.STOP_BLUETOOTH);
		}
	}

	/**
	 * Can only set bluetoothOn to false. A null default adapter leaves it unchanged, and any
	 * exception is logged through ErrorLogger.
	 */
	public void checkBluetoothState()
	{
		try
		{
			BluetoothAdapter bTAdapter = BluetoothAdapter.getDefaultAdapter();
			if(bTAdapter != null)
			{
				if(!bTAdapter.isEnabled())
				{
					bluetoothOn = false;
				}
			}
		}
		catch(Exception ex)
		{
		ErrorLogger.log("com.mivanor.wisepad.sdk",ex,true,true);
		}
	}

	/**
	 * Asks the superclass to run its CHECKCARD action.
	 */
	public void startCheckCard()
	{
		performAction(CardSaleActivity.CardSaleAction.CHECKCARD);
	}

	/**
	 * Returns backPressPending, which decides whether back needs a confirming second press.
	 */
	public boolean isBackConfirmRequired()
	{
		return backPressPending;
	}


	/**
	 * Reached from the OK button of the unapproved summary. It shows baseAmount without commas,
	 * parsed and formatted to two decimals and then passed to formatAmount: "1,500" becomes
	 * "1500", then "1500.00". The proceedButton field is reassigned here to the token screen's
	 * proceed button.
	 */
	public void showTokenScreen()
	{
		cardCheckPanel.setVisibility(View.GONE);
		receiptPanel.setVisibility(View.GONE);

		processingPanel.setVisibility(View.GONE);
		confirmPanel.setVisibility(View.GONE);
		tokenPanel.setVisibility(View.VISIBLE);

		tokenAmountText = (TextView)findViewById(IdRes.token_amount_text);
		tokenAmountText.setText(MessageUtil.formatAmount(String.format("%.2f", Double.parseDouble(MessageUtil.removeChar(baseAmount, ',')))));

		tokenResultLayout = (LinearLayout)findViewById(IdRes.token_result_layout);
		tokenDetailLayout = (LinearLayout)findViewById(IdRes.token_detail_layout);
		proceedButton = (ImageButton)findViewById(IdRes.token_proceed_button);
		tokenTitle = (TextView) findViewById(IdRes.token_title_text);
		tokenValueOne = (TextView) findViewById(IdRes.token_value_one_text);
		tokenValueTwo = (TextView) findViewById(IdRes.token_value_two_text);

		tokenInputPanel = (RelativeLayout)findViewById(IdRes.token_input_panel);
		tokenResultPanel = (RelativeLayout)findViewById(IdRes.token_result_panel);

		tokenInputPanel.setVisibility(View.VISIBLE);
		tokenResultPanel.setVisibility(View.GONE);

		generateTokenButton = (Button)findViewById(IdRes.generate_token_button);
		generateTokenButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				requestToken();
			}
		});

		tokenAmountText.addTextChangedListener(new TextWatcher() {

			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {

			  }

			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count,
					  int after) {

			  }

			  @Override
			  public void afterTextChanged(Editable s) {
				  // Text of 7 or more characters gets the long-amount size and shorter text gets
				  // the short size; empty text keeps its current size.
				  if(tokenAmountText.getText().toString().length() > 0)
					{
						if(tokenAmountText.getText().toString().length() >= 7)
						{
							tokenAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(DimenRes.amount_text_size_long));
						}
						else
						{
							tokenAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(DimenRes.amount_text_size_short));
						}
					}

			  }

		  });


		proceedButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// The status is false even after a token is issued, so a caller tells the cases
				// apart by the tokenNumber extra, which is empty if no token was generated. The
				// STOP_BLUETOOTH_TOKEN wait finishes the activity and keeps this result.
				String tokenMessage = "enter the token number "+tokenNumber+" in your wisepad G2/G2+ to complete the emi sale transaction";
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", tokenMessage);
				resultIntent.putExtra("tokenNumber",tokenNumber);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				runTask(TaskState.STOP_BLUETOOTH_TOKEN);
			}
		});

		ImageButton backLayout = (ImageButton)findViewById(IdRes.token_back_button);
		backLayout.setOnClickListener(new android.view.View.OnClickListener() {

		    public void onClick(View v) {
		    	String tokenMessage = "enter the token number "+tokenNumber+" in your wisepad G2/G2+ to complete the emi sale transaction";
				Intent resultIntent = new Intent();
				resultIntent.putExtra("status", false);
				resultIntent.putExtra("statusMessage", tokenMessage);
				resultIntent.putExtra("tokenNumber",tokenNumber);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				runTask(TaskState.STOP_BLUETOOTH_TOKEN);
		    }
		});
	}

	/**
	 * Saves the connected device name in default shared preferences, then compares the first six
	 * card digits with the chosen bin, ignoring case. Example: with bin 457123, a card starting
	 * 4571239 matches and goes to showCardDetails, while one starting 5123 gets the "invalid card"
	 * dialog. A number shorter than six digits skips the dialog and goes straight to cancel or
	 * re-check.
	 */
	public void validateCardAndProceed()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("mswipeLastConnectedDeviceClassName", connectedDeviceName).commit();

		if(cardData.getCreditCardNo().length() >= 6)
		{
			String maskedCardNo = cardData.getCreditCardNo().substring(0,6);
			if(binNumber.equalsIgnoreCase(maskedCardNo) == false)
			{
				final Dialog dialog = MessageUtil.createDialog(MSEMICardSaleActivity.this, "","invalid card",MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
				RelativeLayout okLayout = (RelativeLayout)dialog.findViewById(IdRes.dialog_ok_layout);
				okLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
						// After the dialog closes, a chip card cancels the process, any other card
						// restarts the check through the superclass, and the bin panel is shown
						// again.
						if(cardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {
							cancelProcess();
						}
						else
						{
							startCardCheck();
						}

						processingPanel.setVisibility(View.GONE);
						confirmPanel.setVisibility(View.GONE);

						receiptPanel.setVisibility(View.GONE);
						cardCheckPanel.setVisibility(View.GONE);
						binPanel.setVisibility(View.VISIBLE);
					}
				});
				dialog.show();
			}
			else
			{
				showCardDetails();
			}

		}
		else
		{

			if(cardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {
				cancelProcess();

			}
			else
			{
				startCardCheck();
			}

		}
	}

	/**
	 * Runs the superclass's DevicePickerTask. It is used when several paired readers are found.
	 */
	public void showPairedDevicePicker2()
	{
		DevicePickerTask picker = new CardSaleActivity.DevicePickerTask();
		picker.execute();
	}

	/**
	 * The confirm button starts STOP_BLUETOOTH. In the no-paired-devices state, WaitTask runs zero
	 * sleep steps and finishes the activity right away.
	 */
	public void showNoPairedDevices()
	{
		final Dialog dialog = MessageUtil.createButtonDialog(MSEMICardSaleActivity.this, title,getResources().getString(StringRes.no_paired_devices_message),MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO,getString(StringRes.no_paired_devices_button),"");
		Button confirmButton = (Button)dialog.findViewById(IdRes.dialog_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				runTask(TaskState.STOP_BLUETOOTH);
			}
		});
		dialog.show();
	}

	/**
	 * Shows the reader's PIN pad in portrait. Nothing happens while the controller is null.
	 */
	public void showPinPad()
	{
		if(deviceController != null) {
			deviceController.showPinPad(MSWisepadDeviceController.Orientation.POTRAIT, this);
		}
	}

	/**
	 * statusText is bound in initScreenViews, which runs before any caller, and showCardCheckView
	 * binds it again.
	 */
	public void setStatusText(String status)
	{
		statusText.setText(status);
	}

	/**
	 * Maps each connection state to a status string. Connected also switches to the busy state,
	 * disconnected re-enables the check button, several paired devices opens the picker, and none
	 * found opens the exit dialog. States not listed change nothing.
	 */
	public void handleConnectionState(WisePadConnection status)
	{
		if(status == WisePadConnection.WisePadConnection_CONNECTED) {
			showBusyState();
			setStatusText(getString(StringRes.device_connected));
		}
		else if(status == WisePadConnection.WisePadConnection_CONNECTING)
		{
			setStatusText(getString(StringRes.device_connecting));
		}
		else if(status == WisePadConnection.WisePadConnection_DEVICE_DETECTED)
		{
			setStatusText(getString(StringRes.device_detected));
		}
		else if(status == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND)
		{
			setStatusText(getString(StringRes.device_not_found));
		}
		else if(status == WisePadConnection.WisePadConnection_DIS_CONNECTED)
		{
			showIdleStateButtons();
			setStatusText(getString(StringRes.device_disconnected));
		}
		else if(status == WisePadConnection.WisePadConnection_FAIL_TO_START_BT)
		{
			setStatusText(getString(StringRes.bluetooth_start_failed));
		}
		else if(status == WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED)
		{
			setStatusText(getString(StringRes.bluetooth_disabled));
		}
		else if(status == WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND)
		{
			showPairedDevicePicker2();
		}
		else if(status == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND)
		{
			showNoPairedDevices();
		}
	}

	/**
	 * Shows the receipt panel in one of two forms. An approved sale gets a full card receipt built
	 * from saleResponse and its ReceiptData. Otherwise only the base amount and plan figures are
	 * shown, and the swipe layout is hidden. OK is enabled only while the terms box is checked,
	 * and it either returns the approval result or opens the token screen.
	 */
	public void showReceipt(final boolean approved)
	{

		binPanel.setVisibility(View.GONE);
		receiptPanel.setVisibility(View.VISIBLE);
		processingPanel.setVisibility(View.GONE);
		cardCheckPanel.setVisibility(View.GONE);
		confirmPanel.setVisibility(View.GONE);

		String interestRateValue = "INTEREST RATE(P.A): "+interestRate+"%";
		// Both amounts come from the chosen plan row and are parsed as doubles. For example,
		// payableAmount "1545.5" is shown as "1545.50" after the currency code.
		String payableAmountValue = "TOTAL PAYABLE AMT(Incl. Interest): "+ WisepadSdkState.currencyCode+" "+String.format("%.2f", Double.parseDouble(payableAmount));
		String emiAmountValue = "EMI AMT: "+ WisepadSdkState.currencyCode+" "+String.format("%.2f", Double.parseDouble(emiAmount));

		TextView retailDetailText = (TextView)findViewById(IdRes.receipt_detail_text);

		if(approved == true)
		{
			boolean chipPresent = false;
			if(saleResponse.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD)
			{
				chipPresent = true;
			}
			ReceiptData mRData = new ReceiptData();

			if(saleResponse.getReceiptData() != null)
			{
				mRData = saleResponse.getReceiptData();
			}

			String trx = saleResponse.getTrxAmount();
			String authCd = saleResponse.getAuthCode();
			String rrNo = saleResponse.getRRNO();
			String date = saleResponse.getDate();
			String cardExpDt = saleResponse.getExpiryDate();
			String emvExpDate = saleResponse.getEmvCardExpdate();
			saleResponse.getAppIdentifier();
			saleResponse.getApplicationName();
			String cardBrand = mRData.cardType;

			String tvrValue = saleResponse.getTVR();
			String tvrTsiDetail = "";
			if(tvrValue == null)
			{
				tvrValue = "";
			}
			String tsiValue = saleResponse.getTSI();
			if(tsiValue == null)
			{
				tsiValue = "";
			}

			if(emvExpDate == null)
			{
				emvExpDate = "";
			}

			String transactionId = "TXN ID: "+saleResponse.getStandId();
			StringBuilder sb = new StringBuilder();
			String cardIssuer = "";

			String merchantName = "";
			String payCardName = "";

			String mTxnNo = "";


			String dateValue = "";


			if(mRData != null)
			{
				merchantName = mRData.merchantName+"\n"+Html.fromHtml(mRData.merchantAddress);

				cardIssuer = "CARD ISSUER: "+mRData.cardIssuer;
				payCardName = mRData.cardHolderName;
				mTxnNo = "EMI TXN ID: "+mRData.billNumber;

				// The date string is split on its first comma into a date part and a time part. A
				// value shaped "D, T" shows "Date: D" and "Time: T", with the time trimmed.
				String[] parts = date.split(",");
				String dtOne = parts[0];

				dateValue = "Date: "+dtOne+"\nTime: "+parts[1].trim()+"\nMID: "+mRData.merchantId+"\nTID: "+mRData.terminalId+"\nBatch No.: "+mRData.batchNumber+"\nInvoice No.: "+mRData.invoiceNumber+"\nBill No.:"+mRData.billNumber;

				// Shows the first six digits as 4+space+2, then adds the masked number from index
				// 8 onward, and the spaces are removed later. Example: first digits "457123" and
				// masked "457123XXXXXX9876" give "4571 23XXXX9876", which becomes
				// "457123XXXX9876".
				if(mRData.cardFirstDigits.length() >= 6)
				{
					sb.append(mRData.cardFirstDigits.substring(0, 4)+" "+ mRData.cardFirstDigits.substring(4,6));
				}
				if(mRData.maskedCardNumber.length() >= 8)
				{
					sb.append(mRData.maskedCardNumber.substring(8,mRData.maskedCardNumber.length()));
				}

			}

			String apprCdValue = "";
			String cardNumValue = "";
			String amountValue = "";
			String expValue = "";
			String typeValue = "";

			if(chipPresent == true)
			{
				//create chip details
				String expDateChip = emvExpDate.trim();
				// A five-character chip expiry "ab/cd" becomes "cd/ab", and a four-character
				// "abcd" also becomes "cd/ab". Any other length is shown as it is.
				if(expDateChip.length() == 5)
				{
					expDateChip = expDateChip.substring(3,5)+"/"+expDateChip.substring(0,2);
				}
				else if(expDateChip.length() == 4)
				{
					expDateChip = expDateChip.substring(2,4)+"/"+expDateChip.substring(0,2);
				}
				apprCdValue = "APPR CD: "+authCd;
				cardNumValue = "CARD NUM: "+sb.toString().replaceAll("\\s","");
				expValue = "EXP DT: " + expDateChip;
				amountValue = "BASE AMT: "+ WisepadSdkState.currencyCode+" "+trx;
				typeValue = cardBrand+"-Chip";

				tvrTsiDetail = "TVR: " + tvrValue + " TSI: " + tsiValue;

			}
			else
			{
				//create swipe detail
				apprCdValue = "APPR CD: "+authCd;
				cardNumValue = "CARD NUM: "+sb.toString().replaceAll("\\s","");
				String expDate = "";
				// A swiped expiry gets a slash after its first two characters, so "abcd" becomes
				// "ab/cd". Values shorter than three characters are shown as they are.
				if(cardExpDt.length() >= 3)
				{
					expDate =cardExpDt.substring(0, 2) + "/" + cardExpDt.substring(2);
				}
				else
				{
					expDate = cardExpDt;
				}
				expValue = "EXP DT: " + expDate;
				amountValue = "BASE AMT: "+ WisepadSdkState.currencyCode+" "+trx;
				typeValue = cardBrand+"-Swipe";
			}


			TextView holderNameText = (TextView)findViewById(IdRes.receipt_card_holder_text);
			holderNameText.setText(payCardName);
			TextView merchantNameText = (TextView)findViewById(IdRes.receipt_merchant_text);
			merchantNameText.setText(merchantName.trim());
			TextView dateText = (TextView)findViewById(IdRes.receipt_date_text);
			dateText.setText(dateValue);
			TextView appIdText = (TextView)findViewById(IdRes.receipt_card_detail_text);
			String cardEntryMode = "Swipe";
			if(chipPresent == true)
			{
				cardEntryMode = "Chip";
			}
			// tvrTsiDetail stays empty for swiped cards, so for them the last line of this block
			// is blank.
			appIdText.setText(cardNumValue+" "+cardEntryMode+"\n"+expValue+"\n"+"CARD TYPE: "+typeValue+"\n"+transactionId+"\n"+apprCdValue+"\n"+"RRNO: "+rrNo+"\n"+tvrTsiDetail);

			//emi paramters

			String tenureValue = "TENURE: " + tenure + " Months";

			retailDetailText.setText(
                    			mTxnNo+"\n"+
                    			tenureValue+"\n"+
                    			cardIssuer+"\n"+
                    			amountValue+"\n"+
                    			interestRateValue+"\n"+
                    			emiAmountValue+"\n"+
                    			payableAmountValue);

			TextView amountDetailText = (TextView)findViewById(IdRes.receipt_amount_text);
			amountDetailText.setText(
					"BASE AMT. :"+ WisepadSdkState.currencyCode+" "+trx+"\n"+
					payableAmountValue);


		}
		else
		{
			LinearLayout swipeLineOne = (LinearLayout)findViewById(IdRes.receipt_swipe_layout);
			swipeLineOne.setVisibility(View.GONE);

			String baseAmountValue = "BASE AMT: "+ WisepadSdkState.currencyCode+" "+MessageUtil.formatAmount(baseAmount);
			retailDetailText.setText(
					baseAmountValue+"\n"+
					interestRateValue+"\n"+
					emiAmountValue+"\n"+
					payableAmountValue);
		}

		ImageButton okLayout = (ImageButton)findViewById(IdRes.receipt_ok_button);
		// Starts disabled. The final checkbox listener ties its enabled state to the terms box, so
		// the receipt cannot be closed until the box is ticked.
		okLayout.setEnabled(false);

		okLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The approval result carries RRNo, AuthCode, TVR, TSI and the receipt string,
				// plus the whole response when a signature is required. ONLINE_SUBMIT then
				// finishes the activity.
				if(approved == true)
				{
					Intent resultIntent = new Intent();
					resultIntent.putExtra("status", true);
					resultIntent.putExtra("statusMessage", "transaction approved");
					resultIntent.putExtra("RRNo",saleResponse.getRRNO());
					resultIntent.putExtra("AuthCode",saleResponse.getAuthCode());
					resultIntent.putExtra("TVR",saleResponse.getTVR());
					resultIntent.putExtra("TSI",saleResponse.getTSI());
					resultIntent.putExtra("receiptDetail",saleResponse.getStrReceiptData());
					if(signatureRequired == true) {
						resultIntent.putExtra("cardSaleResponseData", saleResponse);
					}
					setResult(Activity.RESULT_OK, resultIntent);
					runTask(TaskState.ONLINE_SUBMIT);
				}
				else
				{
					showTokenScreen();
				}
			}
		});

		CheckBox termsCheckBox = (CheckBox)findViewById(IdRes.terms_check_box);
		termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}}
		);
		termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				okLayout.setEnabled(isChecked);

			}
		});


	}

	/**
	 * Routes each reader prompt by transaction state. The standard waiting-for-card texts show the
	 * status line. Other waiting prompts, except card-ignored, show the card-entry layout, with
	 * its options row only while the reader waits for swipe, insert or tap, and disable the check
	 * button. PIN requests show the PIN layout and pad, and asterisk events count digits.
	 */
	@Override
	public void showPrompt(String status)
	{
		if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_WaitingForCard) {
			if (status.equalsIgnoreCase(getString(StringRes.waiting_card_status)) == true || status.equalsIgnoreCase(getString(StringRes.waiting_card_alt_status))) {
				statusText.setVisibility(View.VISIBLE);
				cardEntryLayout.setVisibility(View.GONE);
				pinEntryLayout.setVisibility(View.GONE);
				setStatusText(status);
			} else if (status.equalsIgnoreCase(getString(StringRes.card_ignored_status)) == false) {
				setStatusText(status);
				statusText.setVisibility(View.GONE);
				cardEntryLayout.setVisibility(View.VISIBLE);
				if(deviceController.getCheckCardProcess()== MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT_OR_TAP)
				{
					((LinearLayout)findViewById(IdRes.card_options_layout)).setVisibility(View.VISIBLE);
					findViewById(IdRes.card_options_divider).setVisibility(View.VISIBLE);
				}
				else
				{

					((LinearLayout)findViewById(IdRes.card_options_layout)).setVisibility(View.GONE);
					findViewById(IdRes.card_options_divider).setVisibility(View.GONE);
				}
				backButton.setEnabled(false);
				backButton.setBackgroundResource(DrawableRes.button_disabled_bg);
			}
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Request) {
			pinEntryLayout.setVisibility(View.VISIBLE);
			cardEntryLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			if (status.equalsIgnoreCase(getString(StringRes.pin_entry_status))) {
				setStatusText(status);
			} else {
				showIdleState();
			}
			showPinPad();
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
			cardEntryLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			pinEntryLayout.setVisibility(View.VISIBLE);
			pinDigitCount = 0;
			if (status.equalsIgnoreCase(getString(StringRes.pin_entry_status))) {
				showCardPrompt(status);
			} else {
				setPinPrompt(true, status);
			}
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_ICC_SetAmount) {
			statusText.setVisibility(View.VISIBLE);
			cardEntryLayout.setVisibility(View.GONE);
			pinEntryLayout.setVisibility(View.GONE);
			setStatusText(status);
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_CheckCard) {
			statusText.setVisibility(View.VISIBLE);
			cardEntryLayout.setVisibility(View.GONE);
			pinEntryLayout.setVisibility(View.GONE);
			setStatusText(status);
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_CancelCheckCard) {
			showIdleStateButtons();
			setStatusText(status);
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Ready) {
			showIdleStateButtons();
			setStatusText(status);
		}
		else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Asterisk) {
			statusText.setVisibility(View.VISIBLE);
			// Example: three asterisk events of "1" raise the count to 3 and show "* * *". A "0"
			// or non-numeric status resets the count and shows the PIN prompt. The display stops
			// at six stars while the count keeps rising.
			int digit = 0;
			try {
				digit = Integer.parseInt(status);
			} catch (Exception ex) {
			}
			if (digit == 0) {
				pinDigitCount = 0;
			} else {
				pinDigitCount++;
			}
			String pinText = "";
			if (pinDigitCount == 0) {
				setStatusText(getString(StringRes.pin_entry_prompt));
			} else {
				int i = 1;
				String space = "";
				while((i <= pinDigitCount) && (i <= 6))
				{
					pinText = pinText + space + "*";
					space = " ";
					i++;
				}
				setStatusText(pinText);
			}
		}
		else {
			statusText.setVisibility(View.VISIBLE);
			cardEntryLayout.setVisibility(View.GONE);
			pinEntryLayout.setVisibility(View.GONE);
			setStatusText(status);
		}
	}

	/**
	 * With visible true, it marks the card pressed and turns all four dots done. With false, it
	 * hides the PIN layout and shows the result text.
	 */
	private void setPinPrompt(boolean visible,String status)
	{
		if(visible)
		{
			cardImage.setPressed(true);
			promptText.setText(status);

			iconOne.setImageResource(DrawableRes.pin_dot_done);
			iconTwo.setImageResource(DrawableRes.pin_dot_done);
			iconThree.setImageResource(DrawableRes.pin_dot_done);
			iconFour.setImageResource(DrawableRes.pin_dot_done);
		}
		else
		{
			pinEntryLayout.setVisibility(View.GONE);
			pinResultText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates the link icons and can end a pending WaitTask early. When the link is lost or the
	 * reader is not found during a BACK_BUTTON or ONLINE_SUBMIT wait, and also during
	 * STOP_BLUETOOTH for disconnect or no paired devices, the unfinished task is cancelled so that
	 * onCancelled finishes the activity at once. Each handled state clears backPressPending.
	 */
	@Override
	public void onConnectionStateChanged(WisePadConnection connectionState)
	{
		// The spinning link icon is shown only for the one device type checked here.
		if(MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPAD)
		{
			bluetoothIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			bluetoothIcon.setVisibility(View.GONE);
		}
		if(connectionState == WisePadConnection.WisePadConnection_CONNECTING)
		{
			bluetoothIcon.startAnimation(spinAnimation);
			bluetoothIcon.setImageResource(DrawableRes.bluetooth_disconnected_icon);
			bluetoothStatusIcon.setAnimation(null);
			bluetoothStatusIcon.setImageResource(DrawableRes.status_connecting_icon);
			setBackPressPending(false);
		}
		else if(connectionState == WisePadConnection.WisePadConnection_NOT_CONNECTED)
		{
			if(taskState == TaskState.BACK_BUTTON || taskState == TaskState.ONLINE_SUBMIT)
			{
				if(stopTask != null)
				{
					if(stopTask.getStatus() != AsyncTask.Status.FINISHED)
					{
						stopTask.cancel(true);
					}
				}
			}
			setBackPressPending(false);
		}
		else if(connectionState == WisePadConnection.WisePadConnection_CONNECTED)
		{
			bluetoothOn = true;

			bluetoothIcon.setAnimation(null);
			bluetoothIcon.setImageResource(DrawableRes.bluetooth_connected_icon);
			bluetoothStatusIcon.setAnimation(null);
			bluetoothStatusIcon.setImageResource(DrawableRes.status_connected_icon);
			setBackPressPending(false);
		}
		else if(connectionState == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND)
		{
			if(taskState == TaskState.BACK_BUTTON || taskState == TaskState.ONLINE_SUBMIT)
			{
				if(stopTask != null)
				{
					if(stopTask.getStatus() != AsyncTask.Status.FINISHED)
					{
						stopTask.cancel(true);
					}
				}
			}
			bluetoothIcon.setAnimation(null);
			bluetoothIcon.setImageResource(DrawableRes.bluetooth_disconnected_icon);
			setBackPressPending(false);
		}
		else if(connectionState == WisePadConnection.WisePadConnection_DIS_CONNECTED)
		{
			if(taskState == TaskState.BACK_BUTTON || taskState == TaskState.ONLINE_SUBMIT || taskState == TaskState.STOP_BLUETOOTH)
			{
				if(stopTask != null)
				{
					if(stopTask.getStatus() != AsyncTask.Status.FINISHED)
					{
						stopTask.cancel(true);
					}
				}
			}
			bluetoothIcon.setAnimation(null);
			bluetoothIcon.setImageResource(DrawableRes.bluetooth_disconnected_icon);
			setBackPressPending(false);
		}
		else if(connectionState == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND)
		{
			bluetoothOn = false;

			if(taskState == TaskState.BACK_BUTTON || taskState == TaskState.ONLINE_SUBMIT || taskState == TaskState.STOP_BLUETOOTH)
			{
				if(stopTask != null)
				{
					if(stopTask.getStatus() != AsyncTask.Status.FINISHED)
					{
						stopTask.cancel(true);
					}
				}
			}
			bluetoothIcon.setAnimation(null);
			bluetoothIcon.setImageResource(DrawableRes.bluetooth_disconnected_icon);
			setBackPressPending(false);
		}
	}

	public void setBackPressPending(boolean flag)
	{
		backPressPending = flag;
	}

	/**
	 * Resets the PIN count and re-enables the check button before showing the text. In the ready
	 * state, the standard ready text gets the ready prefix.
	 */
	@Override
	public void showMessage(String status)
	{
		pinDigitCount=0;
		showIdleStateButtons();
		if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
			setStatusText(status);
		} else if (getTransactionState() == WisePadTransactionState.WisePadTransactionState_Ready) {
			if (status.equalsIgnoreCase(getString(StringRes.ready_status)) == true) {
				status = getString(StringRes.ready_status_prefix) + ": " + status;
				setStatusText(status);
			} else {
				setStatusText(status);
			}
		}
		else {
			setStatusText(status);
		}
	}
	/**
	 * Writes the action into taskState for WaitTask's callbacks, then starts the task. Because
	 * taskInProgress stays true afterwards, the first requested exit decides which result-writing
	 * branch runs, and later requests, such as a second back press, have no effect.
	 */
	public void runTask(TaskState actionName)
	{
		if(taskInProgress == false)
		{
			if(stopTask != null)
			{
				if(stopTask.getStatus() != AsyncTask.Status.FINISHED)
				{
					stopTask.cancel(true);
				}
			}
			taskState = actionName;
			stopTask = new WaitTask();
			stopTask.execute();
			taskInProgress = true;
		}
	}

	/**
	 * Copies s without any occurrence of c. For example, "1,23,456.00" with ',' becomes
	 * "123456.00". onPinEntered uses it on rawAmount.
	 */
	public String removeChar(String s, char c)
	{
		String r = "";
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != c)
			r += s.charAt(i);
		}
		return r;
	}
}
