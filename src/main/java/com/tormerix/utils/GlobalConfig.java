/*
 * Process-wide holder of transaction state and terminal settings, reached through getInstance.
 * Plain public fields hold per-transaction values and flags, kept only in memory. The accessor
 * pairs store settings in the private "global_data" SharedPreferences and commit each write at
 * once. init must run on the object before any of these accessors, because prefs and prefsEditor
 * stay null until then.
 */
package com.tormerix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerix.define.TermPreferences;
import com.tormerix.define.TransactionRequest;
import com.pos.sdk.security.PedRsaPinKey;

import java.util.ArrayList;
import java.util.List;

public class GlobalConfig {

	private static GlobalConfig instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	public int status = 0;
	public Context context;
	public long timeoutSeconds = 60;

	public TransactionRequest transInfo;
	public TermPreferences deviceHelper;

	public int countdownSeconds = 60;

	/** The card found by the last search: 257 none, 258 magnetic, 259 chip, 260 contactless. */
	public int cardType;

	/** The label of the app using the SDK. */
	public String merchantId;

	/** The options of the current card search and transaction, as the request set them. */
	public boolean supportQpboc;
	public boolean emvLoadSpec;
	public boolean emvLoadUnspec;
	public int searchCardTimeout;
	public String lastValue = "";

	/**
	 * Private, so getInstance is the only way code outside this class obtains an object.
	 */
	private GlobalConfig() {

	}

	/**
	 * Stores the context, preferences and both helpers on the object it is called on, then clears
	 * the request amount.
	 */
	public void init(Context context) {
		if (instance == null) {
			instance = new GlobalConfig();
		}
		this.context = context;
		prefs = this.context.getSharedPreferences("global_data",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		transInfo = new TransactionRequest(this.context);
		deviceHelper = new TermPreferences(this.context);
		transInfo.setAmt(null);

	}

	/**
	 * Creates the object on first call; later calls return the same one.
	 */
	public static GlobalConfig getInstance() {
		if (instance == null) {
			instance = new GlobalConfig();
		}
		return instance;
	}

	public boolean enabled = true;

	public String serialNo = null;

	public String sessionId = null;

	public String batchNo = null;

	public String cardNumber = null;

	public String authCode = null;

	public String refNo = null;

	public boolean online = false;

	public void setAidInit(boolean flag) {
		prefsEditor.putBoolean("aid_init", flag);
		prefsEditor.commit();
	}

	public void setCapkInit(boolean flag) {
		prefsEditor.putBoolean("capk_init", flag);
		prefsEditor.commit();
	}

	public void setEmvIFD(String val) {
		prefsEditor.putString("emv_ifd", val);
		prefsEditor.commit();
	}

	public String getEmvIFD() {
		return prefs.getString("emv_ifd", "");
	}

	/**
	 * Kept in memory only, unlike the preference-backed settings, so it is lost when the process
	 * ends.
	 */
	private List<String> icDataList = new ArrayList<String>();

	public void addIcData(String data) {
		icDataList.add(data);
	}

	public void clearIcData() {
		icDataList.clear();
	}

	public boolean pinEntered = false;
	
	public boolean cancelled = false;
	
	public void setPinpadMode(int val) {
		prefsEditor.putInt("pinpad_mode", val);
		prefsEditor.commit();
	}
	
	public int getPinpadMode() {
		// Yields 1 when no mode has been stored.
		return prefs.getInt("pinpad_mode", 1);
	}
	
	public void setPinVerifyType(int val) {
		prefsEditor.putInt("pin_verify_type", val);
		prefsEditor.commit();
	}
	
	public int getPinVerifyType() {
		return prefs.getInt("pin_verify_type", 0);
	}
	
	/**
	 * Separate from the stored "rfcount"; none of the methods below reads or writes this field.
	 */
	public int rfCounter = 0;
	
	public void setRfCount(int val) {
		prefsEditor.putInt("rfcount", val);
		prefsEditor.commit();
	}
	
	/**
	 * Reads, adds one and commits; since an unset count reads as 1, the first call stores 2.
	 */
	public void addRfCount() {
		setRfCount(getRfcount() + 1);
	}
	
	public int getRfcount() {
		return prefs.getInt("rfcount", 1);
	}
	
	public void setKeyAreaIndex(String val) {
		prefsEditor.putString("KeyAreaIndex", val);
		prefsEditor.commit();
	}
	
	public String getKeyAreaIndex() {
		// An empty string means no key area index has been stored.
		return prefs.getString("KeyAreaIndex", "");
	}
	
	public PedRsaPinKey pinKey = null;

	public String defaultPrefix = "6CFF000000000000";
	
	public String keySerial = null;
}
