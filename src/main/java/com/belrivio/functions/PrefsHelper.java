/*
 * Thin static wrappers over Android SharedPreferences: each get method reads a String from a
 * caller-named file with a fallback, and each save method writes one value through an Editor.
 * Callers pass the file name and key on every call, except to saveIsChipError, which fixes both.
 * The getters share one body and the String savers differ only in ending with apply() or commit(),
 * so a method's name does not limit which entry it reaches. Within one process the same file name
 * yields the same shared instance, so a saved value is at once visible to any getter given that
 * file and key.
 */
package com.belrivio.functions;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	/**
	 * Default file name. It is public and not final, so other code can reassign it, but the
	 * methods below never read this field because their parameter of the same name shadows it.
	 */
	public static String PREFERENCE_NAME = "PREFERENCE";
	/**
	 * Copied once when the class initialises, so reassigning PREFERENCE_NAME later leaves this at
	 * "PREFERENCE".
	 */
	public static String PREFERENCE_FILE = PREFERENCE_NAME;

	/**
	 * Key names for callers to pass as the key argument. None of the methods here reads these
	 * fields, and being non-final they can be reassigned at run time.
	 */
	public static String ORDERID_AMOUNT_KEY = "ORDERID_AMOUNT";
	public static String ORDER_ID_ADDITIONAL_DATA_KEY = "ORDER_ID_ADDITIONALDATA";
	public static String PREF_KEY = "PREF";
	public static String SPLIT_COUNT_KEY = "SPLIT_COUNT";
	public static String TOTAL_DIVIDED_AMOUNT_KEY = "TOTAL_DIVIDED_AMOUNT";
	public static String SPLIT_AMOUNT_KEY = "SPLIT_AMOUNT";
	public static String INPUT_AMOUNT_KEY = "INPUT_AMOUNT";
	public static String TIP_AMOUNT_KEY = "TIP_AMOUNT";
	public static String DIVIDED_TIP_AMOUNT_KEY = "DIVIDED_TIP_AMOUNT";
	public static String DIVIDED_INPUT_AMOUNT_KEY = "DIVIDED_INPUT_AMOUNT";
	public static String IS_SPLIT_TRANSACTION_KEY = "IS_SPLIT_TRANSACTION";
	public static String MENU_PARAMETERS_KEY = "MENU_PARAMETERS";
	public static String MCC_CODE_KEY = "MCC_CODE";

	public static String LOGIN_SPLIT_KEY = "LOGIN_SPLIT";
	public static String LOAD_CONFIG_KEY = "LOAD_CONFIG";
	public static String TOPUP_OTP_KEY = "TOPUP_OTP";
	public static String WITHDRAW_OTP_KEY = "WITHDRAW_OTP";

	public static String IS_KEY_LOADED_KEY = "IS_KEY_LOADED";
	/**
	 * Both of these constants hold the same string, so they address one stored entry: a write
	 * through either key replaces what was written through the other.
	 */
	public static String IS_KEY_LOADED_STATUS_KEY = "IS_KEY_LOADED";

	/**
	 * Used only by saveIsChipError. It is private, so reassigning the public PREFERENCE_NAME does
	 * not change where that flag is written.
	 */
	private static String DEFAULT_PREFERENCE_NAME = "PREFERENCE";

	/**
	 * Returns the stored String for key in the file named by the parameter, or defaultData when
	 * the key is absent. If defaultData is null, a missing key yields null. If the entry holds a
	 * non-String value, such as the boolean saved by saveIsParamLoaded, getString throws
	 * ClassCastException. Every getter below repeats this body exactly.
	 */
	public static String getAdditionalData(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		// MODE_PRIVATE is a static constant reached through the instance; it keeps the file
		// private to the calling app.
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getAdditionalDataValue(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getAdditionalLabel(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	/**
	 * Same lookup as getAdditionalData; nothing here restricts it to any particular key.
	 */
	public static String getAuth(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getCardType(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getCity(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	/**
	 * Same lookup; given "PREFERENCE" and "IS_CHIP_ERROR" it reads the flag written by
	 * saveIsChipError.
	 */
	public static String getData(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getEMISALEEmailID(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getEMISALEMobileNumber(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getLocation(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getMerchantID(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getMerchantName(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	/**
	 * Same lookup as the other getters. For example, getOrderIdValue(PREFERENCE_NAME, ctx,
	 * ORDERID_AMOUNT_KEY, "") yields "" until some saver has stored that key in that file.
	 */
	public static String getOrderIdValue(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getPortNo(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	/**
	 * Same lookup; it sees what saveReversalTags wrote only when both calls use the same file name
	 * and key.
	 */
	public static String getReversalTags(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getReversalTagsValue(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getSENo(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getState(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getStringData(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	/**
	 * Reads what saveTID or saveTerminalID stored, provided the same file name and key are passed.
	 */
	public static String getTerminalID(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}
	public static String getTipAdjustment(String PREFERENCE_NAME, Context context, String key, String defaultData) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		return preferences.getString(key, defaultData);
	}

	/**
	 * Stores value under key. apply() updates the in-memory map at once and writes to disk in the
	 * background, reporting no failure to the caller. Passing null as value removes the key, after
	 * which getters return their default.
	 */
	public static void saveAdditionalDataValue(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	public static void saveAuth(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	/**
	 * Same write, but it ends in commit(), which blocks the calling thread until the file is
	 * written. Its boolean success result is dropped here, so the caller never learns of a failed
	 * write.
	 */
	public static void saveCity(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveCustomerName(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveData(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	public static void saveDiscountforNayara(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Writes the IS_CHIP_ERROR entry of the "PREFERENCE" file whatever PREFERENCE_NAME currently
	 * holds, saving with apply(); readers must pass that file name and key explicitly.
	 */
	public static void saveIsChipError(Context context, String value) {
		SharedPreferences preferences = context.getSharedPreferences(DEFAULT_PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("IS_CHIP_ERROR", value);
		editor.apply();
	}
	/**
	 * Stores a boolean, not a String. Reading the same key through any getter in this class then
	 * throws ClassCastException; it can only be read back with SharedPreferences.getBoolean.
	 */
	public static void saveIsParamLoaded(String PREFERENCE_NAME, Context context, String key, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, b);
		editor.commit();
	}
	public static void saveLocation(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveMerchantID(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveMerchantName(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Commits synchronously, while saveReversalData below applies asynchronously. Only the commit
	 * variants return after the disk write has finished.
	 */
	public static void saveReversal(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveReversalData(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	public static void saveReversalTagValue(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveReversalTags(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * apply() again: the value is readable through the getters immediately, but the disk write may
	 * still be pending if the process ends.
	 */
	public static void saveSENo(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	public static void saveStan(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	public static void saveState(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveStringData(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	/**
	 * Same body as saveTerminalID: both write a String with commit(), so either one writes the
	 * entry named by the key passed.
	 */
	public static void saveTID(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveTerminalID(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Like the other commit savers, this holds the calling thread for the disk write; on the main
	 * thread that I/O delay falls on the UI.
	 */
	public static void saveVoidTags(String PREFERENCE_NAME, Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}


}
