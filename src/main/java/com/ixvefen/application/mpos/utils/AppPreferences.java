/*
 * Keeps the app's settings, counters, credentials and feature flags as key/value entries in
 * Android SharedPreferences, through static getter and setter pairs. Most pairs use the private
 * file named by PREFS_NAME, and a few flags live in NEW_PREFS_NAME, the "isSignUp" file or the
 * default preferences. A getter and its setter are linked only by the key text they share, and the
 * getter's second argument is what callers see until that key has been written. Writes go through
 * Editor.apply(), which changes the in-memory map at once and writes to disk later, so a read in
 * the same process right after a save sees the new value. Methods reach the file either through a
 * passed Context or through QBApp.getInstance(); both routes open the same named file.
 * clearAllSharedPref empties only the PREFS_NAME file, putSharedPrefInDb copies it into a database
 * table, and a few helpers parse CSV lists, time windows and spinner positions.
 */
package com.ixvefen.application.mpos.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PineLabClientId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A SharedPreferences based helper class that saves and retrieves the values.
 */
public class AppPreferences
{
    //region Constants
    public static final String PREFS_NAME = "savedValues";
    /**
     * Separate file used only by the app-intro flag pair. clearAllSharedPref clears PREFS_NAME
     * alone, so the intro flag kept here survives that reset.
     */
    public static final String NEW_PREFS_NAME = "newSavedValues";
    public static final String TUTORIAL_PREFS_NAME = "tut_preference";
    /**
     * Each constant's text is the key written on the device. Changing the text of a constant, or
     * of a literal key further down, leaves values already saved under the old text unread, so the
     * getter falls back to its default until the value is saved again.
     */
    public static final String SERIAL_NUMBER = "serial_number";
    public static final String LICENCE_NUMBER = "licenceNumber";
    /**
     * Client id, secret and access token are stored as plain strings with "" as the unset value,
     * so an empty result means either never saved or saved empty.
     */
    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_SECRET = "client_secret";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String GCM_USER_ID = "gcm_user_id";
    public static final String FROM_SIGNUP = "from_signup";
    public static final String FINGER_PRINT = "fingerPrint";
    public static final String STORE_ID = "store_id";
    /**
     * Chain-level online order flag. It is a separate entry from the store-level flag, which uses
     * the literal "qb_online_order_status", so the two can hold different values.
     */
    public static final String PREF_QB_ONLINE_ORDER_STATUS_CHAIN = "qb_online_order_status_chain";
    /**
     * Integer queue counter read and written only through the queue number pair, which reach the
     * file via QBApp.getInstance().
     */
    private static final String QUEUE_NUMBER = "queueNumber";
    public static final String DEVICE_ID = "deviceID";
    /**
     * Holds the selected payment terminal as a string; its getter returns the non-empty sentinel
     * "None" while nothing is saved.
     */
    public static final String PAYMENT_TERMINAL_TYPE = "payment_terminal_type";
    public static final String CHAIN_ID = "chain_id";
    /**
     * Chain and store log ids are stored as longs. updateLogValues copies both into the database
     * table keyed by these same constant texts.
     */
    public static final String CHAIN_LOG_ID = "chain_log_id";
    public static final String STORE_LOG_ID = "store_log_id";
    /**
     * First-sync flag whose getter defaults to true, so a fresh install or a cleared file counts
     * as not yet synced.
     */
    public static final String FIRST_TIME_SYNC = "first_time_sync";
    public static final String PRINTER_TYPE = "printer_type";
    /**
     * Order, no-charge order, invoice and temp order numbers are separate int counters. Each reads
     * 0 until its setter has run.
     */
    public static final String LAST_ORDER_NUMBER = "last_order_number";
    public static final String LAST_NOCHARGE_ORDER_NUMBER = "last_noharge_order_number";
    public static final String LAST_INVOICE_NUMBER = "last_invoice_number";
    public static final String LAST_TEMP_ORDER_NUMBER = "last_temp_order_number";
    /**
     * Int value with a default of 120 on read. The unit is whatever the setter's caller stores.
     */
    public static final String AUTO_LOGOUT_TIME = "auto_logout_time";
    /**
     * Long value with a default of 10 on read when nothing is saved.
     */
    public static final String ORDER_SYNC_TIME = "order_sync_time";
    /**
     * Batch variance flag. It is a different entry from the literal "currencyVariance" used by the
     * currency variance pair.
     */
    public static final String IS_VARIANCE = "isVariance";
    private static final String FORCE_SYNCING = "isForceSyncing";
    /**
     * The force-sync time setter writes the literal "forceSyncTime", which has the same text as
     * this constant, so the getter that uses the constant reads the value back.
     */
    private static final String FORCE_SYNCING_TIME = "forceSyncTime";
    private static final String ENTER_VOUCHER_CODE_ON_RUNTIME_DISCOUNT = "enterVoucherCodeOnRuntimeDiscount";
    /**
     * Boolean read and written by the PO validation pair; false until saved.
     */
    private static final String ENABLE_STOCK_IN_PO_VALIDATION = "enableStockPoValidation";
    /**
     * GST validation and IRN flags are read and written through QBApp.getInstance() and read false
     * until saved.
     */
    private static final String ENABLE_GST_VALIDATION = "enableGSTValidation";
    private static final String ENABLE_IRN = "enableIRN";
    private static final String ENABLE_DIGI_LABELING_WEIGHING_SCALE = "enableDeigiLabelingWeighingScal";

    /**
     * Prefix string with "" as the unset value; the getter never returns null for it unless null
     * was never replaced, since putString with null removes the key.
     */
    public static final String CUSTOM_ORDER_PREFIX = "customOrderPrefix";
    /**
     * Key for the electronics preload flag. Its getter defaults to true, so the option reads as
     * checked until it is saved false.
     */
    private static final String Electronics = "forElectronics";
    /**
     * Key for the grocery preload flag, which also reads true until saved otherwise.
     */
    private static final String Grocery = "forGrocery";

    public static final String ADD_QUANTITY_ON_PRODUCT_CLICK = "add_quantity_on _product_click";
    public static final String AIRTEL_MERCHANT_ID = "airtel_merchant_id";
    /**
     * API path string. Its getter returns a fixed path beginning with "/" while the key is unset,
     * so callers get a usable path on a fresh install.
     */
    private static final String API_PATH = "aapiPath";
    public static final String APNAPAY_ACCESS_TOKEN = "apnapay_access_token";
    public static final String APNAPAY_DEVICE_INFO = "apnapay_device_info";
    public static final String APNAPAY_OUTLET_ID = "apnapay_outlet_id";
    public static final String APNAPAY_REFRESH_ACCESS_TOKEN = "apnapay_refresh_token";
    public static final String APNAPAY_SERIAL_NO = "apnapay_serial_no";
    public static final String APP_INRO = "app_intro";
    /**
     * Batch variance amount is stored as the string form of a double, not as a float, so it must
     * be read with getString and parsed.
     */
    public static final String BATCH_VARIANCE_AMOUNT = "batchVarianceAmount";
    private static final String BLUETOOTH_DEVICE = "bluetooth_device";
    private static final String CAPTURE_GEO_LOCATION = "captureGeoLocationOnOrder";
    private static final String CHECK_LANG = "checkLang";
    public static final String COMPLETE_SETUP_STATUS = "completeSetupStatus";
    private static final String DISABLE_PARTIAL_ORDER_CANCELLATION = "disablePartialOrderCancellation";
    private static final String DISABLE_POS_ID_CHECK = "disablePOSIDCheck";
    /**
     * Merchant id and POS id for the dynamic QR pair are stored as strings under short generic key
     * texts. Any other code that writes "merchant_id" or "posId" in this file would share these
     * entries.
     */
    public static final String DYANAMIC_QR_MERCHANTID = "merchant_id";
    public static final String DYANAMIC_QR_POSID = "posId";
    private static final String EBABLE_UNIQUE_BARCODE = "enableUniqueBarcode";
    private static final String ENABLE_AUTO_DAY_CLOSE = "enableAutomaticDayClose";
    private static final String ENABLE_AUTO_DAY_CLOSE_TIME = "autoDayCloseTime";
    private static final String ENABLE_BRIDGESTONE_INTEGRATION = "bridgeStoneIntegration";
    /**
     * Cash declaration on batch. It is separate from the literal "cashDeclaration" entry used by
     * setCashDeclaration and getCashDeclaration, so the two flags can differ.
     */
    public static final String ENABLE_CASH_DECLARATION = "enableCashDeclarationOnBatch";
    /**
     * Same key text as the literal used by setEnableEcomLocalityOrdering and its getter, so both
     * names refer to one entry.
     */
    private static final String ENABLE_ECOM_LOCALITY = "enableEcomLocalityOrdering";
    /**
     * Same key text as the literal in setEnableEcomReservation and its getter.
     */
    private static final String ENABLE_ECOM_RESERVATION = "enableEcomReservation";
    public static final String ENABLE_GENERAL_SCAN = "enable_general_scan";
    private static final String ENABLE_IEMS_INTEGRATION = "enableIEMSIntegration";
    /**
     * Inventory sync on devices flag, false until saved.
     */
    private static final String ENABLE_INVENTORY_SYNC_ON_DEVICES = "enableInventorySyncOnDevices";
    public static final String ENABLE_KOT_PRINT = "enableKotPrint";
    private static final String ENABLE_LENSKART_INTEGRATION = "enableLenskartIntegration";
    /**
     * Mandatory sync on day open, read false by default. It is a different entry from the literal
     * "syncMandatoryOnDayClose", whose getter defaults to true.
     */
    private static final String ENABLE_MANDATORY_SYNC_ON_DAY_OPEN = "enableMandatorySyncOnDayOpen";
    /**
     * Same text as the literal used by getEnableManualCardPayment and setEnableCardPayment, whose
     * getter defaults to true.
     */
    private static final String ENABLE_MANUAL_CARD_PAYMENT = "enableManualCardPayment";
    /**
     * Same text as the literal used by setMultipleBarccodeScanning and getMultipleBarcodeScanning,
     * so both name one entry.
     */
    private static final String ENABLE_MULTIPLE_SCANNING = "enableMultipleBarcodeScanning";
    /**
     * Same key text as the literal used by the integration pair near the end of the class,
     * isEnableMySquare and setEnableMySuare.
     */
    private static final String ENABLE_MYSQUARE_INTEGRATION = "enableMysquareIntegration";
    public static final String ENABLE_NOCHARGE_FOR_STAFF = "enableNoChargeForStaff";
    /**
     * Same text as the literal used by setEnableOneClickOrdering and getEnableOneClickOrdering.
     */
    private static final String ENABLE_ONE_CLICK_ORDERING = "enableOneClickOrdering";
    /**
     * Despite the flag-like name, this key holds a string: setLoyaltyType stores text under it and
     * getLoyaltyType reads it with getString and a non-empty default.
     */
    public static final String ENABLE_PLADA_LOYALTY = "enablePladaLoyalty";
    public static final String ENABLE_PREVIOUS_DATE_VOID_THROUGH_CREDIT_NOTE = "enablePreviousDateVoidThroughCreditNote";
    public static final String ENABLE_STOCK_ALERT = "enableStockAlert";
    /**
     * Online order sync flag, false until setEnableSyncOnlineOrders stores true.
     */
    private static final String ENABLE_SYNC_ONLINE_ORDER = "syncOnlineOrders";
    /**
     * Same text as the literal used by setUpdatePrintCount and getUpdatePrintCount.
     */
    private static final String ENABLE_UPDATE_PRINT_COUNT = "updatePrintCount";
    public static final String ENABLE_VOUCHER_VALIDATION = "enableVoucherValidation";
    /**
     * The user-name key below is also written and read by the api-key pair further down, so saving
     * through either pair replaces the value seen by the other.
     */
    public static final String EZETAP_MERCHANT_NAME = "ezetap_merchant_name";
    public static final String EZETAP_USER_NAME = "ezetap_user_name";
    public static final String EZETAP_USER_PASSWORD = "ezetap_user_password";
    public static final String EZSWYPE_USER_NAME = "ezswype_user_name";
    public static final String EZSWYPE_USER_PASSWORD = "ezswype_user_password";
    private static final String Easy_Rewardz_Discount_Name = "";
    /**
     * Key used in the default shared preferences, not in PREFS_NAME, so clearAllSharedPref does
     * not reset it and getFirstLoadStatus keeps its stored value.
     */
    private static String FIRST_LOAD_STATUS = "first_load_status";
    public static final String GCM_INSERT_INFO = "gcm_insert_info";
    /**
     * Int receiver id, -1 when never saved.
     */
    private static final String GCM_RECEIVER_USER_ID = "gcm_receiver_id";
    public static final String GCM_TOKEN = "gcm_token";
    /**
     * In-built barcode flag, false until saved.
     */
    public static final String INBUILT_BARCODE_STATE = "inbuiltBarcodeState";
    public static final String INVENTORY_MANAGE = "inventoyManage";
    private static final String IP_ADDRESS = "ipAddress";
    /**
     * Appointment view mode flag; its getter defaults to true, the calendar view.
     */
    public static final String IS_CALENDER_APPOINTMENT_VIEW = "isAppointmentCalenderView";
    public static final String IS_FORCE_UPDATE = "is_force_update";
    private static final String IS_MERCHANT_ONBOARDED = "isMerchantOnboarded";
    /**
     * Despite the name, this key holds a string: setLastOfferSyncDate stores the last offer sync
     * date under it and getLastOfferSyncDate returns "" when unset.
     */
    private static final String Is_OFFER_IMAGE_SYNC = "isOfferImageSync";
    /**
     * Holds every stored notification as one string joined by "|", built up by addNotification.
     */
    private static final String KEY_NOTIFICATIONS = "notifications";
    /**
     * Address id stored as a long, read back as -1L when unset.
     */
    private static final String LAST_ADDRESS_ID = "lastAddressId";
    /**
     * Appointment id. Its getter defaults to 1 rather than -1, unlike most last-id keys in this
     * class.
     */
    public static final String LAST_APPOINTMENT_ID = "appointmentLastId";
    public static final String LAST_BRAND_ID = "last_brand_id";
    public static final String LAST_CATEGORY_ID = "last_category_id";
    public static final String LAST_CHARGE_ID = "last_charge_id";
    public static final String LAST_COLOR_ID = "last_color_id";
    public static final String LAST_DISCOUNT_ID = "last_discount_id";
    /**
     * Group id, stored as int with -1 as the unset value.
     */
    public static final String LAST_GROUP_ID = "groupLastId";
    public static final String LAST_HEART_BEAT_TIME = "last_heart_beat_time";
    public static final String LAST_KHATA_TRANSACTION_ID = "lastKhataTransactionId";
    public static final String LAST_LOGIN_USER_ID = "lastLoginUserID";
    public static final String LAST_MEASUREMENT_ID = "last_measurement_id";
    public static final String LAST_MODIFIER_GROUP_ID = "last_modifier_group_id";
    public static final String LAST_MODIFIER_ID = "last_modifier_id";
    /**
     * Open discount id; its getter returns -999 when unset, a different sentinel from the -1 used
     * by the other id getters.
     */
    public static final String LAST_OPEN_DISCOUNT_ID = "last_opem_discount_id";
    /**
     * Last pending order time, stored as a long with 0 as the unset value; its getter reaches the
     * file through QBApp.getInstance().
     */
    private static final String LAST_PENDING_ORDER_TIME = "last_pending_order";
    /**
     * Prescription id is stored as a long, unlike most ids here, so it must be read with getLong;
     * getInt on this key throws ClassCastException.
     */
    public static final String LAST_PRESCRIPTION_ID = "last_prescription_id";
    public static final String LAST_PRINTER_ID = "last_printer_id";
    public static final String LAST_PRODUCT_GROUP_ID = "last_product_group_id";
    public static final String LAST_PRODUCT_ID = "last_product_id";
    /**
     * Key text "lastRefundOrderNumber". The refund-without-invoice counter uses the different
     * literal "setLastRefundOrderNumber", so the two counters never share a value.
     */
    public static final String LAST_REFUND_ORDER_NUMBER = "lastRefundOrderNumber";
    public static final String LAST_REQUISITION_ID = "last_requisition_id";
    /**
     * Shut-down time kept as a string, "" when unset.
     */
    public static final String LAST_SHUT_DOWN_TIME = "last_shut_down";
    public static final String LAST_SIZE_ID = "last_size_id";
    public static final String LAST_STOCK_LEVEL_SYNC_TIME = "last_stock_level_sync_time";
    public static final String LAST_SUB_CATEGORY_ID = "last_sub_category_id";
    public static final String LAST_TAX_ID = "last_tax_id";
    public static final String LAST_TRANSACTION_ID = "last_transaction_id";
    public static final String LAST_VARIANT_ID = "last_variant_id";
    public static final String LAST_VENDOR_ID = "last_vendor_id";
    public static final String LAST_VENDOR_INVOICE_ID = "last_vendor_invoice_id";
    public static final String LAST_VENDOR_INVOICE_PAYMENT_ID = "last_vendor_invoice_payment_id";
    private static final String MINIMUM_EWAYBILL_AMOUNT = "minimumEwayBillAmount";
    private static final String MOSAMABEE_SCANNER_SETTING = "enableMosamabeeScanner";
    public static final String RENNETIX_USER_NAME = "rennetix_user_name";
    public static final String RENNETIX_USER_PASSWORD = "rennetix_user_password";
    /**
     * MID and TID strings are read and written through the TID and MID pairs near the end of the
     * class.
     */
    private static final String MOSMABEET_MID = "rennetixMID";
    private static final String MOSMABEET_TID = "rennetixTID";
    public static final String MSWIPE_USER_NAME = "mswipe_user_name";
    public static final String MSWIPE_USER_PASSWORD = "mswipe_user_password";
    /**
     * Payment due value stored as a long with 0 as the unset value.
     */
    public static final String PAYMENT_DUE_IN_SEC = "payment_due";
    public static final String PAYNEAR_MERCHANT_KEY = "paynear_merchant_key";
    public static final String PAYNEAR_PARTNER_KEY = "paynear_partner_key";
    private static final String PINE_EXTERNAL_SCANNER_SETTING = "enableExternalFingerprintScanner";
    public static final String PREF_EMAIL_ADD = "email_address";
    /**
     * E-store switch flag, read false until addEStoreSwitchPreference stores true.
     */
    public static final String PREF_EstoreChecked = "estore_switch";
    public static final String ROUND_FINAL_AMOUNT = "round_final_amount";
    private static final String SEND_OTP_CREDIT_NOTE = "sendOtpOnCreditNotePayment";
    public static final String SERVER_URL = "server_url";
    /**
     * Billing-user-on-payment flag; unlike most flags here its getter defaults to true.
     */
    public static final String SHOW_BILLING_USER_ON_PAYMENT = "show_billing_user-on_payment";
    public static final String SHOW_BILLING_USER_ON_PRODUCT = "show_billing_user_on_product";
    public static final String SHOW_DELIVERY_STATUS = "showDeliveryStatus";
    public static final String SHOW_DELIVERY_USER_ON_PROFORMA = "show_delivery_user_in_proforma";
    public static final String SHOW_IMAGES = "show_images";
    public static final String SHOW_OPEN_BILL = "open_bill";
    public static final String SHOW_OPEN_ITEM = "open_item";
    public static final String SHOW_PAYMENT_DUE_DIALOG = "show_payment_dialog";
    public static final String SHOW_PRODUCTS = "show_products";
    public static final String SHOW_PROFORMA_INVOICE = "enable_proforma_invoice";
    /**
     * Source and destination visibility flag, stored under a key text unlike the constant name;
     * false until saved.
     */
    public static final String SHOW_SOURCE_AND_DESTINATION = "enable_inventory_model";
    public static final String SHOW_STOCKLEVEL_FOR_STAFF = "showStockLevelOnAppForStaff";
    public static final String SHOW_VARIABLE_PRICING = "variablePricing";
    public static final String SORT_VALUE = "sortValue";
    /**
     * Int source id. getSourceID checks whether this key exists before falling back to the store
     * id.
     */
    public static final String SOURCE_ID = "source_id";
    /**
     * Source type string, "STORE" when unset.
     */
    public static final String SOURCE_TYPE = "source_type";
    private static final String SUNMI_MEDIA_FORMAT_VIDEO = "sunmiMediaFormatVideo";
    public static final String SYNC_STATUS = "sync_status";
    /**
     * Same key text as the literal used by the tender opening amount pair, which stores the amount
     * as a string.
     */
    public static final String TENDER_OPENING_AMOUNT = "tenderOpeningAmount";
    public static final String TRIAL_DURATION = "trial_duration";
    public static final String TRIAL_DURATION_IN_DAY = "trial_duration_day";
    /**
     * Unique invoice flag, false until saved.
     */
    public static final String UNIQUE_INVOICE_NUMBER = "enable_uniqe_invoice_no";
    private static final String Verify_Customer_On_Order = "verifyCustomerOnOrder";
    /**
     * Zero-quantity flag whose getter defaults to true.
     */
    private static final String ZERO_QUANTITY_REMOVED_STATUS = "showZeroQuantityProducts";
    //endregion

    public static void saveCheckLan(Context context, String value)
    {
        // Stores the language check value as a string; getCheckLang keeps returning "0" until this
        // runs.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(CHECK_LANG, value);
        editor.apply();
    }

    /**
     * A never-saved value and a saved "0" look the same to callers, because "0" is the default.
     */
    public static String getCheckLang(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(CHECK_LANG, "0");
    }

    /**
     * Serial number string; "" means not saved or saved empty.
     */
    public static String getSerialNumber(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(SERIAL_NUMBER, "");
    }
public static void saveSerialNumber(Context context, String value)
{
    // Passing null removes the key, since Editor.putString with a null value acts as remove, so
    // getSerialNumber then returns "".
    SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = savedValues.edit();
    editor.putString(SERIAL_NUMBER, value);
    editor.apply();
}
    /**
     * Finds the first spinner position whose item text equals myString, ignoring case, scanning
     * from 0 to getCount()-1. It returns 0 both when position 0 matches and when nothing matches,
     * so callers cannot tell a miss from a hit on the first item. Example: items "Cash", "Card",
     * "Cheque" with "card" give 1, and "Wallet" gives 0. A null item makes toString throw
     * NullPointerException, and a null myString never matches because equalsIgnoreCase(null) is
     * false.
     */
    public static int getIndex(Spinner spinner, String myString){

    int index = 0;

    for (int i=0;i<spinner.getCount();i++){
        if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
            index = i;
            // Stopping at the first match means that with duplicate labels the lower position is
            // returned.
            break;
        }
    }
    return index;
}


    /**
     * Licence number string with "" as the unset value.
     */
    public static String getLicenceNumber(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(LICENCE_NUMBER, "");
    }

    public static void saveLicenceNumber(Context context, String value)
    {
        // A null value removes the licence number entry, so the getter returns "" afterwards.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(LICENCE_NUMBER, value);
        editor.apply();
    }

    /**
     * Licence status uses the literal key "LICENCE_STATUS", an entry separate from LICENCE_NUMBER.
     */
    public static String getLicenceStatus(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("LICENCE_STATUS", "");
    }

    public static void setLicenceStatus(Context context, String value)
    {
        // The literal here must stay the same as in getLicenceStatus, or the pair stops seeing
        // each other's value.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("LICENCE_STATUS", value);
        editor.apply();
    }

    /**
     * Client id as stored by saveClientId; "" when unset.
     */
    public static String getClientID(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(CLIENT_ID, "");
    }

    public static void saveClientId(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(CLIENT_ID, value);
        editor.apply();
    }

    /**
     * Client secret string with "" as the unset value.
     */
    public static String getClientSecret(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(CLIENT_SECRET, "");
    }

    public static void saveClientSecret(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(CLIENT_SECRET, value);
        editor.apply();
    }

    /**
     * Access token string. Callers check for "" to see whether a token has been saved.
     */
    public static String getAccessToken(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(ACCESS_TOKEN, "");
    }

    public static void saveAccessToken(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(ACCESS_TOKEN, value);
        editor.apply();
    }

    /**
     * Store id kept as text. getSourceID falls back to it and parses it as an integer.
     */
    public static String getStoreID(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(STORE_ID, "");
    }

    public static void saveStoreID(Context context, String value)
    {
        // Saving null removes the store id, and getStoreID then returns "".
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(STORE_ID, value);
        editor.apply();
    }

    /**
     * Opens PREFS_NAME through QBApp.getInstance(), the same named file that saveChainID writes
     * through its context, so the pair stays in step.
     */
    public static String getChainID(Context context)
    {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(CHAIN_ID, "");
    }

    public static void saveChainID(Context context, String value)
    {
        // A null chain id is ignored and the previously saved id stays. Most other string savers
        // here would instead remove the key on null.
        if (value != null) {
            SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = savedValues.edit();
            editor.putString(CHAIN_ID, value);
            editor.apply();
        }
    }

    /**
     * Sync status flag, false until setSyncFlagInPref stores true; clearAllSharedPref puts it back
     * to false.
     */
    public static boolean getSyncFlagInPref(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SYNC_STATUS, false);
    }

    public static void setSyncFlagInPref(Context context, boolean isSynced)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SYNC_STATUS, isSynced);
        editor.apply();
    }

    /**
     * This flag lives in PREFS_NAME and is not the same as the "isSignUp" file read by
     * getIsFromSignUp. Setting one does not change the other, and only this one is wiped by
     * clearAllSharedPref.
     */
    public static boolean isSignUpCall(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(FROM_SIGNUP, false);
    }

    public static void setISSignUpCall(Context context, boolean isSignUp)
    {
        // Written with apply, so a check of isSignUpCall right after this call in the same process
        // already sees the new value.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FROM_SIGNUP, isSignUp);
        editor.apply();
    }

    /**
     * Retrieves the last saved device id (NOT TO BE CONFUSED WITH the mobile device id).
     *
     * @param context
     * @return
     */
    public static String getDeviceID(Context context)
    {
        // With a null context the id is read through QBApp.getInstance(). This null check is not
        // found in most other getters here, which call methods on the context directly and throw
        // NullPointerException on null.
        Context instance = context;
        if (instance == null)
            instance = QBApp.getInstance();

        SharedPreferences savedValues = instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(DEVICE_ID, "");
    }

    public static void saveDeviceID(Context context, String value)
    {
        // Overwrites the stored device id; a null value removes the key and getDeviceID returns
        // "".
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(DEVICE_ID, value);
        editor.apply();
    }

    /**
     * Order number counter stored as an int; 0 until the first save and again after
     * clearAllSharedPref.
     */
    public static int getLastOrderNumber(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_ORDER_NUMBER, 0);
    }

    public static void saveLastOrderNumber(Context context, int value)
    {
        // Stores the value as given; nothing here checks that it is larger than the number already
        // saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_ORDER_NUMBER, value);
        editor.apply();
    }

    /**
     * Refund-without-invoice counter under the literal "LastOrderNumberRefundWithoutInvoice",
     * independent of LAST_ORDER_NUMBER.
     */
    public static int getLastSWIRefundWithoutInvoice(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt("LastOrderNumberRefundWithoutInvoice", 0);
    }

    public static void saveSWIRefundWithoutInvoice(Context context, int value)
    {
        // The literal here must match the one in getLastSWIRefundWithoutInvoice for the pair to
        // work.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("LastOrderNumberRefundWithoutInvoice", value);
        editor.apply();
    }


    /**
     * Uses the literal key "setLastRefundOrderNumber", which differs from
     * LAST_REFUND_ORDER_NUMBER, so this counter and getLastRefundOrderNumber never share a value.
     */
    public static int getLastRWIWithOutInvoice(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt("setLastRefundOrderNumber", 0);
    }

    public static void setLastRWIWithOutInvoice(Context context, int value)
    {
        // Writes the same literal that getLastRWIWithOutInvoice reads; 0 is returned until this
        // runs.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("setLastRefundOrderNumber", value);
        editor.apply();
    }


    /**
     * Invoice counter under the literal "setSWIInvoiceNo"; 0 until the matching setter runs.
     */
    public static int getLastSWIInvoiceNoInvoiceNo(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt("setSWIInvoiceNo", 0);
    }

    public static void setLastSWIInvoiceNoWithOutInvoice(Context context, int value)
    {
        // The setter and getter of this counter have different names but share the
        // "setSWIInvoiceNo" literal.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("setSWIInvoiceNo", value);
        editor.apply();
    }

    /**
     * No-charge order counter, 0 until saved.
     */
    public static int getLastNoChargeOrderNumber(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_NOCHARGE_ORDER_NUMBER, 0);
    }

    public static void saveLastNoChargeOrderNumber(Context context, int value)
    {
        // Replaces the counter; callers that want the next number must read, add one and save.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_NOCHARGE_ORDER_NUMBER, value);
        editor.apply();
    }

    /**
     * Invoice number counter, 0 until saved.
     */
    public static int getLastInvoiceNumber(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_INVOICE_NUMBER, 0);
    }

    public static void saveLastInvoiceNumber(Context context, int value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_INVOICE_NUMBER, value);
        editor.apply();
    }

    /**
     * Temp order number counter, 0 until saved.
     */
    public static int getLastTempOrderNumber(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_TEMP_ORDER_NUMBER, 0);
    }

    public static void saveLastTempOrderNumber(Context context, int value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_TEMP_ORDER_NUMBER, value);
        editor.apply();
    }

    /**
     * Retrieves the locally stored chain log ID.
     *
     * @param context
     * @return
     */
    public static long getChainLogID(Context context)
    {
        // Stored with putLong, so getLong is needed; reading this key with getInt throws
        // ClassCastException.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(CHAIN_LOG_ID, 0);
    }

    public static void saveChainLogID(Context context, long value)
    {
        // updateLogValues reads this value to refresh the matching database row, so save the id
        // before calling it.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(CHAIN_LOG_ID, value);
        editor.apply();
    }

    /**
     * Retrieves the locally stored store log ID.
     *
     * @param context
     * @return
     */
    public static long getStoreLogId(Context context)
    {
        // Store log id as a long, 0 until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(STORE_LOG_ID, 0);
    }

    public static void saveStoreLogID(Context context, long value)
    {
        // Like saveChainLogID, this must run before updateLogValues for the table to get the new
        // id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(STORE_LOG_ID, value);
        editor.apply();
    }

    /**
     * 120 is returned until a value is saved; the unit is whatever the setter's caller stores.
     */
    public static int getSessionAutoLogoutTime(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(AUTO_LOGOUT_TIME, 120);
    }

    public static void saveSessionAutoLogoutTime(Context context, int value)
    {
        // Stored as an int, so values beyond Integer range cannot be kept here.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(AUTO_LOGOUT_TIME, value);
        editor.apply();
    }

    public static long getOrderSyncTime(Context context)
    {
        // Returns 10 until saveOrderSyncTime runs; stored as a long.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(ORDER_SYNC_TIME, 10);
    }

    public static void saveOrderSyncTime(Context context, long value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(ORDER_SYNC_TIME, value);
        editor.apply();
    }

    /**
     * Retrieves the saved printer type.
     *
     * @param context
     * @return
     */
    public static String getPrinterType(Context context)
    {
        // The default is a fixed non-empty printer name, so callers never get "" here unless ""
        // was saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(PRINTER_TYPE, "The Magic Box");
    }

    /**
     * Saves the printer type.
     *
     * @param context
     * @param printerType
     */
    public static void savePrinterType(Context context, String printerType)
    {
        // Saving null removes the entry, and the getter returns its non-empty default again.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(PRINTER_TYPE, printerType);
        editor.apply();
    }

    public static void savePaymentTerminal(Context context, String paymentTerminal)
    {
        // A null terminal name removes the entry, and getPaymentTerminal returns "None" again.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(PAYMENT_TERMINAL_TYPE, paymentTerminal);
        editor.apply();
    }

    /**
     * "None" serves as the unset sentinel, so callers compare against it rather than against "".
     */
    public static String getPaymentTerminal(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(PAYMENT_TERMINAL_TYPE, "None");
    }

    /**
     * Saves whether the grocery preload items are checked.
     *
     * @param context
     */
    public static void saveCheckedPreloaditems(Context context, Boolean preloadItems)
    {
        // putBoolean takes a primitive, so the Boolean argument is unboxed; passing null throws
        // NullPointerException.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(Grocery, preloadItems);
        editor.apply();
    }

    /**
     * Reads true until the grocery flag is saved, so preload items count as checked on a fresh
     * install.
     */
    public static Boolean getCheckedPreloadItems(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(Grocery, true);
    }

    /**
     * Saves whether the electronics preload items are checked.
     *
     * @param context
     */
    public static void saveCheckedPreloadElectronic(Context context, Boolean preloadItems)
    {
        // As with the grocery saver, a null Boolean throws NullPointerException on unboxing.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(Electronics, preloadItems);
        editor.apply();
    }

    public static Boolean getCheckedpreloadItemsElectronics(Context context)
    {
        // Electronics preload flag, true until saved false.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(Electronics, true);
    }

    public static void setSplashState(Context context, Boolean state)
    {
        // Uses the literal "firstrun"; a null Boolean throws NullPointerException when unboxed for
        // putBoolean.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstrun", state);
        editor.apply();
    }

    public static Boolean getSplashState(Context context)
    {
        // Returns false until setSplashState stores true, and again after clearAllSharedPref.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean("firstrun", false);
    }

    /**
     * Returns -1 if the last category id from the SharedPreferences is null.
     *
     * @param context
     * @return
     */
    public static int getLastCategoryID(Context context)
    {
        // Stored as int; if a caller saves -1 itself, it reads back the same sentinel as an unset
        // key.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_CATEGORY_ID, -1);
    }

    public static void saveLastCategoryID(Context context, int value)
    {
        // Overwrites the last category id; clearAllSharedPref resets the getter to -1.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_CATEGORY_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last Sub category id from the SharedPreferences is found NULL , else the last sub category id.
     *
     * @param context
     * @return
     */
    public static int getLastSubCategoryID(Context context)
    {
        // Sub-category counterpart of getLastCategoryID, kept under its own key.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_SUB_CATEGORY_ID, -1);
    }

    public static void saveLastSubCategoryID(Context context, int value)
    {
        // Replaces the stored sub-category id without comparing it to the old value.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_SUB_CATEGORY_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last modifier group id from the SharedPreferences is found NULL , else the last modifier group id.
     *
     * @param context
     * @return
     */
    public static int getLastModifierGroupID(Context context)
    {
        // Modifier group id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_MODIFIER_GROUP_ID, -1);
    }

    public static void saveLastModifierGroupID(Context context, int value)
    {
        // Replaces the stored modifier group id; nothing here keeps earlier values.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_MODIFIER_GROUP_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last modifier id from the SharedPreferences is found NULL , else the last modifier id.
     *
     * @param context
     * @return
     */
    public static int getLastModifierID(Context context)
    {
        // Modifier id stored as an int under its own key.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_MODIFIER_ID, -1);
    }

    public static void saveLastModifierID(Context context, int value)
    {
        // Replaces the stored modifier id; -1 comes back only when the key is absent.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_MODIFIER_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last brand id from the SharedPreferences is found NULL , else the last brand id.
     *
     * @param context
     * @return
     */
    public static int getLastBrandID(Context context)
    {
        // Brand id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_BRAND_ID, -1);
    }

    public static void saveLastBrandID(Context context, int value)
    {
        // Replaces the stored brand id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_BRAND_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last vendor id from the SharedPreferences is found NULL, else the vendor id.
     *
     * @param context
     * @return
     */
    public static int getLastVendorID(Context context)
    {
        // Vendor id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_VENDOR_ID, -1);
    }

    public static void saveLastVendorID(Context context, int value)
    {
        // Replaces the stored vendor id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_VENDOR_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last vendor invoice id from the SharedPreferences is found NULL, else the vendor invoice id.
     *
     * @param context
     * @return
     */
    public static int getLastVendorInvoiceID(Context context)
    {
        // Vendor invoice id stored as an int, separate from the vendor invoice payment id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_VENDOR_INVOICE_ID, -1);
    }

    public static void saveLastVendorInvoiceID(Context context, int value)
    {
        // Replaces the stored vendor invoice id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_VENDOR_INVOICE_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last vendor invoice payment id from the SharedPreferences is found NULL, else the vendor invoice payment id.
     *
     * @param context
     * @return
     */
    public static int getLastVendorInvoicePaymentID(Context context)
    {
        // Vendor invoice payment id, separate from the vendor invoice id above.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_VENDOR_INVOICE_PAYMENT_ID, -1);
    }

    public static void saveLastVendorInvoicePaymentID(Context context, int value)
    {
        // Replaces the stored vendor invoice payment id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_VENDOR_INVOICE_PAYMENT_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last product id from the SharedPreferences is found NULL , else the last product id.
     *
     * @param context
     * @return
     */
    public static int getLastProductID(Context context)
    {
        // Product id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_PRODUCT_ID, -1);
    }

    public static void saveLastProductID(Context context, int value)
    {
        // Replaces the stored product id; clearAllSharedPref sends the getter back to -1.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_PRODUCT_ID, value);
        editor.apply();
    }

    /**
     * Saves the last appointment id into Shared Preference.
     *
     * @param context
     * @param value
     */
    public static void saveLastAppointmentId(Context context, int value)
    {
        // getLastAppointmentId reads this key with a default of 1, not -1.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_APPOINTMENT_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last variatn id from the SharedPreferences is found NULL , else the last variant id.
     *
     * @param context
     * @return
     */
    public static int getLastVariantID(Context context)
    {
        // Variant id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_VARIANT_ID, -1);
    }

    public static void saveLastVariantID(Context context, int value)
    {
        // Replaces the stored variant id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_VARIANT_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last tax id from the SharedPreferences is found NULL , else the last tax id.
     *
     * @param context
     * @return
     */
    public static int getLastTaxID(Context context)
    {
        // Tax id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_TAX_ID, -1);
    }

    public static void saveLastTaxID(Context context, int value)
    {
        // Replaces the stored tax id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_TAX_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last charge id from the SharedPreferences is found NULL , else the last charge id.
     *
     * @param context
     * @return
     */
    public static int getLastChargeID(Context context)
    {
        // Charge id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_CHARGE_ID, -1);
    }

    public static void saveLastChargeID(Context context, int value)
    {
        // Replaces the stored charge id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_CHARGE_ID, value);
        editor.apply();
    }

    /**
     * Return -1 if the last discount id from the SharedPreferences is found NULL , else the last discount id.
     *
     * @param context
     * @return
     */
    public static int getLastDiscountID(Context context)
    {
        // Discount id, separate from the open discount id, which uses -999 as its unset value.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_DISCOUNT_ID, -1);
    }

    public static void saveLastDiscountID(Context context, int value)
    {
        // Replaces the stored discount id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_DISCOUNT_ID, value);
        editor.apply();
    }

    /**
     * getter and setter method used to save the last open discount id in shared preference
     * @param context
     * @return
     */
    public static int getLastOpenDiscountID(Context context)
    {
        // -999 is the unset value here, unlike the -1 used by the other id getters, so a check for
        // -1 would not detect a missing open discount id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_OPEN_DISCOUNT_ID, -999);
    }

    public static void saveLastOpenDiscountID(Context context, int value)
    {
        // Saving -999 makes the entry indistinguishable from unset for callers.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_OPEN_DISCOUNT_ID, value);
        editor.apply();
    }

    /**
     * Returns true until setIsFirstTimeSync stores false, so an empty or cleared file counts as
     * never synced.
     */
    public static Boolean getIsFirstSync(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(FIRST_TIME_SYNC, true);
    }

    public static void setIsFirstTimeSync(Context context, boolean isFirstSycn)
    {
        // Written with apply, so a following getIsFirstSync in the same process sees the new flag.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(FIRST_TIME_SYNC, isFirstSycn);
        editor.apply();
    }

    public static Boolean getShowImages(Context context)
    {
        // A null context gives false instead of throwing, so this flag reads as off when no
        // context is available.
        return context != null && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_IMAGES, false);

    }

    public static void setShowImages(Context context, boolean flag)
    {
        // Unlike getShowImages, this setter calls the context directly and throws
        // NullPointerException on null.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_IMAGES, flag);
        editor.apply();
    }

    public static Boolean getShowBillingUserOnPayment(Context context)
    {
        // Defaults to true, so the billing user is shown on payment until the flag is saved false.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(SHOW_BILLING_USER_ON_PAYMENT, true);
    }

    public static void setShowBillingUserOnPayment(Context context, boolean flag)
    {
        // Stored under a key whose text mixes "-" and "_"; the getter must use the same constant.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_BILLING_USER_ON_PAYMENT, flag);
        editor.apply();
    }

    public static Boolean getShowBillingUserOnProduct(Context context)
    {
        // Billing user on the product screen, false until saved.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(SHOW_BILLING_USER_ON_PRODUCT, false);
    }

    public static void setShowBillingUserOnProduct(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_BILLING_USER_ON_PRODUCT, flag);
        editor.apply();
    }

    public static Boolean getShowDeliveryUserOnProforma(Context context)
    {
        // Delivery user on proforma, false until saved.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(SHOW_DELIVERY_USER_ON_PROFORMA, false);
    }

    public static void setShowDeliveryUserOnProforma(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_DELIVERY_USER_ON_PROFORMA, flag);
        editor.apply();
    }

    public static Boolean getEnableProformaInvoice(Context context)
    {
        // Proforma invoice flag, false until saved.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(SHOW_PROFORMA_INVOICE, false);
    }

    public static void setEnableProformaInvoice(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_PROFORMA_INVOICE, flag);
        editor.apply();
    }

    public static Boolean getAllowVariablePrice(Context context)
    {

        // Reads the "variablePricing" entry. The saveVariablePricing pair further down uses a
        // different key, so the two flags are independent.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_VARIABLE_PRICING, false);
    }

    public static void setAllowVariablePricing(Context context, boolean enable)
    {
        // Writes the same key as getAllowVariablePrice.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_VARIABLE_PRICING, enable);
        editor.apply();
    }

    public static Boolean getInventoryManagement(Context context)
    {

        // Inventory management flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(INVENTORY_MANAGE, false);
    }

    public static void setInventoryManagement(Context context, boolean enable)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(INVENTORY_MANAGE, enable);
        editor.apply();
    }

    public static Boolean isVariance(Context context)
    {
        // Batch variance flag under IS_VARIANCE, separate from the currency variance entry.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(IS_VARIANCE, false);
    }

    public static void setVariance(Context context, boolean enable)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(IS_VARIANCE, enable);
        editor.apply();
    }

    public static Boolean isCurrencyVariance(Context context){
        // Currency variance flag under the literal "currencyVariance"; false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("currencyVariance",false);
    }
    public static void setCurrencyVariance(Context context, boolean isAllowed)
    {
        // Writes the same literal that isCurrencyVariance reads.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("currencyVariance", isAllowed);
        editor.apply();
    }
    public static String currencyVarianceBatchId(Context context){
        // Batch id for currency variance, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("currencyVarianceBatchId", "");
    }
    public static void setCurrencyVarianceBatchId(Context context, String currencyVarianceBatchId)
    {
        // A null id removes the entry, and currencyVarianceBatchId returns "" afterwards.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("currencyVarianceBatchId", currencyVarianceBatchId);
        editor.apply();
    }

    public static String getTenderOpeningAmount(Context context){
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The literal has the same text as TENDER_OPENING_AMOUNT. The value is a string, "0" when
        // unset, that callers parse as a double.
        return savedValues.getString("tenderOpeningAmount", "0");
    }
    public static void setTenderOpeningAmount(Context context, double amount)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The double is saved in its Java string form: 150.5 becomes "150.5", 100 becomes "100.0"
        // and 12345678.0 becomes "1.2345678E7", so readers must parse with Double.parseDouble
        // rather than as an integer.
        editor.putString("tenderOpeningAmount", String.valueOf(amount));
        editor.apply();
    }

    public static String getBatchVarianceAmount(Context context){
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the amount text, "0" when unset; reading it with getFloat would throw
        // ClassCastException because it is stored as a string.
        return savedValues.getString(BATCH_VARIANCE_AMOUNT, "0");
    }
    public static void setBatchVarianceAmount(Context context, double amount)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Uses String.valueOf(double), with the same formatting as the tender amount: 0.25 becomes
        // "0.25" and 10000000.0 becomes "1.0E7".
        editor.putString(BATCH_VARIANCE_AMOUNT, String.valueOf(amount));
        editor.apply();
    }

    /*-------------Cash Declaration on Batch------------*/
    public static Boolean isCashDeclarationEnabled(Context context){
        // Cash declaration on batch, false until saved; a different entry from the
        // "cashDeclaration" flag used by getCashDeclaration.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_CASH_DECLARATION,false);
    }

    public static void setCashDeclarationEnabled(Context context, boolean isEnabled)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Writes the ENABLE_CASH_DECLARATION key read by isCashDeclarationEnabled.
        editor.putBoolean(ENABLE_CASH_DECLARATION, isEnabled);
        editor.apply();
    }
    /*--------------------End---------------------------*/

    /*------------Day Close Sync--------------------*/
    public static Boolean isSyncMandatoryOnDayCloseEnabled(Context context){
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so sync counts as mandatory on day close until it is saved false. It
        // is separate from the day-open mandatory sync flag, which defaults to false.
        return savedValues.getBoolean("syncMandatoryOnDayClose",true);
    }

    public static void setSyncMandatoryOnDayCloseEnabled(Context context, boolean isEnabled)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Writes the same literal that isSyncMandatoryOnDayCloseEnabled reads.
        editor.putBoolean("syncMandatoryOnDayClose", isEnabled);
        editor.apply();
    }
    /*---------------------------End---------------*/

    public static Boolean getAllowOpenItem(Context context)
    {
        // Open item flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_OPEN_ITEM, false);
    }
    public static void setAllowOpenItem(Context context, boolean isAllowed)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_OPEN_ITEM, isAllowed);
        editor.apply();
    }
    public static Boolean getAllowOpenBill(Context context)
    {
        // Open bill flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_OPEN_BILL, false);
    }
    public static void setAllowOpenBill(Context context, boolean isAllowed)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_OPEN_BILL, isAllowed);
        editor.apply();
    }
    public static Boolean getShowProductsOnHome(Context context)
    {
        // Products-on-home flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_PRODUCTS, false);
    }
    public static void setShowProductOnHome(Context context, boolean isAllowed)
    {
        // Writes the key read by getShowProductsOnHome even though the setter's name is singular.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_PRODUCTS, isAllowed);
        editor.apply();
    }

    /**
     * Checks whether the end time plus one day lies after the current time
     * and before the start time plus one day.
     *
     * @param curTime
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean timeLiesWithinBounds(String curTime, String startTime, String endTime)
    {
        // Stays false when any of the three texts fails to parse, because the catch block only
        // logs.
        boolean flag = false;
        try
        {
            // A new formatter is made on each call with Locale.ENGLISH and the pattern "yyyy-MM-dd
            // HH:mm:ss". SimpleDateFormat is lenient by default, so an out-of-range field such as
            // hour 25 rolls over into the next day instead of failing.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date2 = df.parse(curTime);
            // Calendar.getInstance uses the default time zone, and all three times are parsed in
            // that zone, so the comparisons are consistent with each other.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date2);

            Calendar currentPlus30min = Calendar.getInstance();
            currentPlus30min.setTime(df.parse(startTime));
            // Start and end both move forward one calendar day with Calendar.DATE, which keeps the
            // wall-clock time across a daylight-saving change.
            currentPlus30min.add(Calendar.DATE, 1);

            Calendar currentEndTime30min = Calendar.getInstance();
            currentEndTime30min.setTime(df.parse(endTime));
            currentEndTime30min.add(Calendar.DATE, 1);
            // Despite the variable names, no minutes are added; this is the end time plus one day.
            Date afterAddingTenMinutes = currentEndTime30min.getTime();

            // Example: start 22:00 and end 06:00 on the same day. End plus one day is 06:00 the
            // next day, before start plus one day at 22:00 the next day, so a current time of
            // 23:00 on the first day gives true and 07:00 the next day gives false. When the end
            // is not earlier than the start, the second test fails for every current time, because
            // the before test is strict.
            if (afterAddingTenMinutes.after(cal.getTime()) && afterAddingTenMinutes.before(currentPlus30min.getTime()))
                flag = true;

        } catch (ParseException e)
        {
            // A ParseException is logged and not rethrown, so callers only see false.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return flag;
    }

    public static List<Integer> convertCSVToListInt(String csvString)
    {
        // Every "[" and "]" is removed wherever it appears, not just at the ends, so "[1],[2]" is
        // read as "1,2". A null argument throws NullPointerException at the first contains call.
        if (csvString.contains("["))
            csvString = csvString.replace("[", "");
        if (csvString.contains("]"))
            csvString = csvString.replace("]", "");
        // String.split drops trailing empty pieces, so "1,2," gives [1, 2]. An empty middle piece,
        // as in "1,,2", leaves an empty string that Integer.parseInt rejects with
        // NumberFormatException. An empty input and "[]" give an empty list.
        if (csvString.trim().isEmpty())
            return new ArrayList<>();
        // split(",") gives the pieces in order, and the ArrayList copy is iterated below.
        List<String> items = new ArrayList<>(Arrays.asList(csvString.split(",")));
        List<Integer> items_int = new ArrayList<>();
        for (String str : items)
        {
            // Each piece is trimmed before parsing, so "[4, 5 ,6]" becomes "4", "5", "6" and
            // yields [4, 5, 6]. A piece such as "x" or "1.5" throws NumberFormatException, and no
            // list is returned.
            items_int.add(Integer.parseInt(str.trim()));
        }
        // Returns a new ArrayList that the caller may change freely.
        return items_int;
    }

    /**
     * Returns the selected source id, defaulting to the store id.
     */
    public static int getSourceID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The store id is parsed only when no source id has been saved. An empty or non-numeric
        // store id then throws NumberFormatException. Example: with store id "12" and nothing
        // saved, the result is 12. With store id "" and nothing saved, the call throws.
        if (preferences.contains(SOURCE_ID))
            return preferences.getInt(SOURCE_ID, 0);
        return Integer.valueOf(getStoreID(context));
    }

    public static void saveSourceID(Context context, int sourceID)
    {
        // Once saved, getSourceID returns this value and no longer looks at the store id;
        // clearAllSharedPref brings the fallback back.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SOURCE_ID, sourceID);
        editor.apply();
    }

    /**
     * Returns the selected source type, defaulting to STORE.
     */
    public static String getSourceType(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "STORE" is returned until saveSourceType runs. The type and the id are saved by separate
        // calls, so a caller that changes both must call both setters.
        return preferences.getString(SOURCE_TYPE, "STORE");
    }

    public static void saveSourceType(Context context, String sourceType)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SOURCE_TYPE, sourceType);
        editor.apply();
    }

    public static int getLastMeasurementUnitID(Context context)
    {
        // Measurement unit id stored as an int.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_MEASUREMENT_ID, -1);
    }

    public static void saveMeasurementUnitID(Context context, int lastMeasurementId)
    {
        // The getter and setter of this pair have different names but share LAST_MEASUREMENT_ID.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_MEASUREMENT_ID, lastMeasurementId);
        editor.apply();
    }

    public static long getLastPrescriptionID(Context context)
    {
        // Prescription id read as a long, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(LAST_PRESCRIPTION_ID, -1);
    }

    public static void setLastPrescriptionID(Context context, long lastPrescriptionID)
    {
        // Stored with putLong, so this key must not be read with getInt.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(LAST_PRESCRIPTION_ID, lastPrescriptionID);
        editor.apply();
    }

    public static int getGcmUserID(Context context)
    {
        // Int id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(GCM_USER_ID, -1);
    }

    public static void saveGcmUserID(Context context, int gcmUserID)
    {
        // Overwrites the id read by getGcmUserID.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(GCM_USER_ID, gcmUserID);
        editor.apply();
    }

    public static int getFingerPrint(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The value is kept as a string and parsed here. A missing key gives null and therefore
        // -1; a non-numeric or empty stored text makes Integer.parseInt throw
        // NumberFormatException.
        String fingerPrint = savedValues.getString(FINGER_PRINT, null);
        // Example: a stored "42" returns 42, and a stored "" throws rather than returning -1.
        return fingerPrint == null ? -1 : Integer.parseInt(fingerPrint);
    }

    public static void saveFingerPrint(Context context, String Id)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Passing null removes the entry, so getFingerPrint returns -1 afterwards.
        editor.putString(FINGER_PRINT, Id);
        editor.apply();
    }

    public static int getReceiverID(Context context)
    {
        // Receiver id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(GCM_RECEIVER_USER_ID, -1);
    }

    public static void saveReceiver(Context context, int receiverId)
    {
        // Writes the key read by getReceiverID.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(GCM_RECEIVER_USER_ID, receiverId);
        editor.apply();
    }

    public static void addNotification(Context context, String notification)
    {
        String notifications = getNotifications(context);
        // A null here means the key was never written. After removeNotifications the stored value
        // is an empty string instead, which also starts a fresh list.
        if (notifications != null && !notifications.isEmpty())
        {
            // Entries are joined with "|": adding "a" and then "b" leaves "a|b". An entry that
            // itself contains "|" reads back as two pieces when the list is split on that
            // character.
            notifications += "|" + notification;
        } else
        {
            notifications = notification;
        }
        // The combined text replaces the old value in one putString.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(KEY_NOTIFICATIONS, notifications);
        editor.apply();
    }

    public static void removeNotifications(Context context)
    {

        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Callers of getNotifications must handle both results: null before the first add, and ""
        // after a clear.
        editor.putString(KEY_NOTIFICATIONS, "");
        editor.apply();
    }

    public static String getNotifications(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike most string getters here, the default is null, so callers must check for null
        // before using the text.
        return savedValues.getString(KEY_NOTIFICATIONS, null);
    }


    public static String getRennetixUserName(Context context)
    {
        // User name string for this terminal pair, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(RENNETIX_USER_NAME, "");
    }

    public static void saveRennetixUserName(Context context, String value)
    {
        // A null value removes the entry.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(RENNETIX_USER_NAME, value);
        editor.apply();
    }

    public static String getRennetixUserPassword(Context context)
    {
        // Password string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(RENNETIX_USER_PASSWORD, "");
    }

    public static void saveRennetixUserPassword(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(RENNETIX_USER_PASSWORD, value);
        editor.apply();
    }

    public static void saveEzetapUserName(Context context, String value)
    {
        // Writes the user-name key that the api-key pair further down also reads and writes.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(EZETAP_USER_NAME, value);
        editor.apply();
    }

    public static String getEzetapUserName(Context context)
    {
        // Reads the key shared with the api-key pair further down, so saving either value replaces
        // the other. The non-empty default shows only while the key is unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(EZETAP_USER_NAME, "9000000000");
    }

    public static void saveEzetapMerchantName(Context context, String value)
    {
        // Merchant name string; null removes the entry.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(EZETAP_MERCHANT_NAME, value);
        editor.apply();
    }

    public static String getEzetapMerchantName(Context context)
    {
        // A non-empty default is returned while nothing is saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(EZETAP_MERCHANT_NAME, "SAMPLE_MERCHANT");
    }

    public static String getEzeswypeUsername(Context context)
    {
        // User name for this terminal pair, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(EZSWYPE_USER_NAME, "");
    }

    public static void saveEzeswypeUsername(Context context, String mUserName)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(EZSWYPE_USER_NAME, mUserName);
        editor.apply();
    }

    public static String getEzeswypePassword(Context context)
    {
        // Password string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(EZSWYPE_USER_PASSWORD, "");
    }

    public static void saveEzeswypePassword(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(EZSWYPE_USER_PASSWORD, value);
        editor.apply();
    }

    /***
     *save Merchant Id For dynamic Qr
     * @param context
     * @param value
     */
    public static void saveDyanamicMerchantId(Context context, String value)

    {
        // Writes the short key "merchant_id"; any other pair using the same text would share the
        // value.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(DYANAMIC_QR_MERCHANTID, value);
        editor.apply();
    }

    public static String getDyanamicQrMerchantid(Context context)
    {
        // Dynamic QR merchant id, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(DYANAMIC_QR_MERCHANTID, "");
    }

    public static void saveDyanamicPosId(Context context, String value)
    {
        // Writes the "posId" key read by getDyanamicQrPosid.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(DYANAMIC_QR_POSID, value);
        editor.apply();
    }

    public static String getDyanamicQrPosid(Context context)
    {
        // Dynamic QR POS id, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(DYANAMIC_QR_POSID, "");
    }

    public static String getEzeTapApiKey(Context context)
    {
        // Shares its key with the user-name pair above. While the key is unset this returns "",
        // but that getter returns its own non-empty default.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(EZETAP_USER_NAME, "");
    }

    public static void saveEzetapApiKey(Context context, String mUserName)
    {
        // Saving here also changes what the user-name getter above returns, since both use one
        // key.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(EZETAP_USER_NAME, mUserName);
        editor.apply();
    }

    public static String getEzeTapUsername(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(EZETAP_USER_PASSWORD, "");
    }

    public static void saveEzeTapUsername(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(EZETAP_USER_PASSWORD, value);
        editor.apply();
    }

    public static String getmSwipeUsername(Context context)
    {
        // User name string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(MSWIPE_USER_NAME, "");
    }

    public static void savemSwipeUsername(Context context, String mUserName)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(MSWIPE_USER_NAME, mUserName);
        editor.apply();
    }

    public static String getmSwipePassword(Context context)
    {
        // Password string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(MSWIPE_USER_PASSWORD, "");
    }

    public static void savemSwipePassword(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(MSWIPE_USER_PASSWORD, value);
        editor.apply();
    }

    public static String getPaynearMerchantKey(Context context)
    {
        // Merchant key string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(PAYNEAR_MERCHANT_KEY, "");
    }

    public static void savePaynearMerchantKey(Context context, String mUserName)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(PAYNEAR_MERCHANT_KEY, mUserName);
        editor.apply();
    }

    public static String getPaynearPartnerKey(Context context)
    {
        // Partner key string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(PAYNEAR_PARTNER_KEY, "");
    }

    public static void savePaynearPartnerKey(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(PAYNEAR_PARTNER_KEY, value);
        editor.apply();
    }

    public static Long getPaymentDueInSec(Context context)
    {
        // getLong returns a primitive that is boxed into Long, so the result is never null; 0
        // means unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(PAYMENT_DUE_IN_SEC, 0);
    }

    public static void savePaymentDueInSec(Context context, long dueInSecond)
    {
        // Stored as a long; callers that pass seconds get seconds back.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(PAYMENT_DUE_IN_SEC, dueInSecond);
        editor.apply();
    }

    public static Long getTrialDuration(Context context)
    {
        // Trial duration as a boxed long, 0 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(TRIAL_DURATION, 0);
    }

    public static void saveTrialDuration(Context context, long dueInSecond)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(TRIAL_DURATION, dueInSecond);
        editor.apply();
    }

    public static int getTrialDurationInDays(Context context)
    {
        // Trial duration in days as an int, separate from the long duration above.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(TRIAL_DURATION_IN_DAY, 0);
    }

    public static void saveTrialDurationInDays(Context context, int dueInSecond)
    {
        // Stores the int under TRIAL_DURATION_IN_DAY, not under the long trial duration key.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(TRIAL_DURATION_IN_DAY, dueInSecond);
        editor.apply();
    }

    public static Long getLastHeatBeatTime(Context context)
    {
        // Last heartbeat time, 0 when never saved, which callers can treat as no heartbeat yet.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(LAST_HEART_BEAT_TIME, 0);
    }

    public static void saveLastHeartBeatTime(Context context, long lastHeatbeat)
    {
        // Stored as a long, so the value is written unchanged.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(LAST_HEART_BEAT_TIME, lastHeatbeat);
        editor.apply();
    }

    public static Long getLastStockLevelSync(Context context)
    {
        // Last stock level sync time, 0 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(LAST_STOCK_LEVEL_SYNC_TIME, 0);
    }

    public static void saveLastStockLevel(Context context, long lastHeatbeat)
    {
        // The setter's name differs from the getter's, but both use LAST_STOCK_LEVEL_SYNC_TIME.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(LAST_STOCK_LEVEL_SYNC_TIME, lastHeatbeat);
        editor.apply();
    }

    public static Long getLastPendingOrderTime()
    {
        // Takes no context; the file is opened through QBApp.getInstance().
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getLong(LAST_PENDING_ORDER_TIME, 0);
    }

    public static void saveLastPendingOrderTime(Context context, long lastHeatbeat)
    {
        // Saved through the caller's context into the same PREFS_NAME file that
        // getLastPendingOrderTime reads.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putLong(LAST_PENDING_ORDER_TIME, lastHeatbeat);
        editor.apply();
    }

    public static void clearAllSharedPref(Context context)
    {
        // Clears only the PREFS_NAME file. The app-intro flag, the "isSignUp" flag and the
        // first-load flag in the default preferences keep their values.
        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // clear runs before any puts in the same editor, so the file is empty once apply takes
        // effect, and every getter returns its default.
        edit.clear();
        edit.apply();
    }

    /**
     * Copies all saved preferences into the shared preference table of the database.
     *
     * @param context
     */
    public static void putSharedPrefInDb(Context context)
    {
        // getAll returns a copy of every entry in PREFS_NAME only; entries kept in other files are
        // not copied.
        Map<String, ?> sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> mapEntry : sharedPref.entrySet())
        {
            ContentValues shared = new ContentValues();
            // Each row gets a "key" and a "value" column. The value is flattened with toString, so
            // true becomes "true" and an int 12 becomes "12", and the original type is lost.
            shared.put("key", mapEntry.getKey());
            shared.put("value", mapEntry.getValue().toString());

            try
            {
                // The insert is inside the loop's own try, so a failing entry is passed over and
                // the rest are still inserted.
                DatabaseHelper.getsInstance(context).insert("sharedPref", shared);
            } catch (Exception e)
            {

            }
        }
    }

    /**
     * Writes the current chain and store log ids back into the "sharedPref" table rows whose key
     * column matches, using update rather than insert.
     */
    public static void updateLogValues(Context context)
    {
        ContentValues chainLog = new ContentValues();
        chainLog.put("key", AppPreferences.CHAIN_LOG_ID);
        // ContentValues keeps the long as a number here, while putSharedPrefInDb stores every
        // value as text.
        chainLog.put("value", AppPreferences.getChainLogID(context));

        ContentValues storeLog = new ContentValues();
        storeLog.put("key", AppPreferences.STORE_LOG_ID);
        storeLog.put("value", AppPreferences.getStoreLogId(context));

        try
        {
            // Each update has its own try block, so a failure in the first does not skip the
            // second. A failure is logged; the caller is not told of it.
            DatabaseHelper.getsInstance(context).update("sharedPref", chainLog, "key" + " = ? ", new String[]{AppPreferences.CHAIN_LOG_ID});
        } catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        try
        {
            DatabaseHelper.getsInstance(context).update("sharedPref", storeLog, "key" + " = ? ", new String[]{AppPreferences.STORE_LOG_ID});
        } catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static boolean getShowPaymentDiaog(Context context)
    {
        // Payment dialog flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_PAYMENT_DUE_DIALOG, false);
    }

    public static void setShowPaymentDialog(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_PAYMENT_DUE_DIALOG, status);
        editor.apply();
    }

    public static String getShutDownTime(Context context)
    {
        // Shut-down time as text, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(LAST_SHUT_DOWN_TIME, "");
    }

    public static void setShutDownTime(Context context, String status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(LAST_SHUT_DOWN_TIME, status);
        editor.apply();
    }

    public static boolean getForceUpdate(Context context)
    {
        // Force update flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(IS_FORCE_UPDATE, false);
    }

    public static void setForceUpdate(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(IS_FORCE_UPDATE, status);
        editor.apply();
    }

    public static boolean getRoundFinalAmount(Context context)
    {
        // Reads through QBApp.getInstance(), the same file setRoundFinalAmount writes through its
        // context. The default true means amounts are rounded until the flag is saved false.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ROUND_FINAL_AMOUNT, true);
    }

    public static void setRoundFinalAmount(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ROUND_FINAL_AMOUNT, status);
        editor.apply();
    }

    public static boolean getShowStockLevelOnApp(Context context)
    {
        // Stock level for staff flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_STOCKLEVEL_FOR_STAFF, false);
    }

    public static void setShowStockLevelOnApp(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_STOCKLEVEL_FOR_STAFF, status);
        editor.apply();
    }

    public static boolean getEnableNoChargeForStaff(Context context)
    {
        // No-charge-for-staff flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_NOCHARGE_FOR_STAFF, false);
    }

    public static void setEnableNoChargeForStaff(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_NOCHARGE_FOR_STAFF, status);
        editor.apply();
    }

    public static boolean getGenralScanStatus(Context context)
    {
        // General scan flag under the constant "enable_general_scan", false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_GENERAL_SCAN, false);
    }

    public static void setGeneralScanStatus(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_GENERAL_SCAN, status);
        editor.apply();
    }

    public static int getLastTransactionID(Context context)
    {
        // Transaction id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_TRANSACTION_ID, -1);
    }

    public static void saveLastTransactionID(Context context, int id)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_TRANSACTION_ID, id);
        editor.apply();
    }

    public static int getLastRequisitionID(Context context)
    {
        // Requisition id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_REQUISITION_ID, -1);
    }

    public static void saveLastRequisitionID(Context context, int id)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_REQUISITION_ID, id);
        editor.apply();
    }

    public static String getAirtelMerchantID(Context context)
    {
        // Merchant id string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(AIRTEL_MERCHANT_ID, "");
    }

    public static void saveAirtelMerchantID(Context context, String merchant)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(AIRTEL_MERCHANT_ID, merchant);
        editor.apply();
    }

    public static boolean getCompleteSetupStatus(Context context)
    {
        // Defaults to true, so setup counts as complete until the flag is saved false.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(COMPLETE_SETUP_STATUS, true);
    }

    public static void setCompleteSetupStatus(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(COMPLETE_SETUP_STATUS, flag);
        editor.apply();
    }

    public static boolean getAppIntroStatus(Context context)
    {
        // Read from NEW_PREFS_NAME, so clearAllSharedPref does not reset it.
        SharedPreferences savedValues = context.getSharedPreferences(NEW_PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(APP_INRO, false);
    }

    public static void setAppIntroStatus(Context context, boolean flag)
    {
        // Written to NEW_PREFS_NAME; writing the same key into PREFS_NAME would not change what
        // getAppIntroStatus returns.
        SharedPreferences savedValues = context.getSharedPreferences(NEW_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(APP_INRO, flag);
        editor.apply();
    }

    public static boolean getGcmInsertInfoSendStatus(Context context)
    {
        // Insert-info flag, false until setGcmInserInfoSendStatus stores true.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(GCM_INSERT_INFO, false);
    }

    public static void setGcmInserInfoSendStatus(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(GCM_INSERT_INFO, flag);
        editor.apply();
    }

    public static String getGcmToken(Context context)
    {
        // Token string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(GCM_TOKEN, "");
    }

    public static void setGcmToken(Context context, String token)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(GCM_TOKEN, token);
        editor.apply();
    }

    public static boolean getAddQuantityProductOnClick(Context context)
    {
        // Add-quantity-on-click flag, false until saved; the key text contains a space, which the
        // setter must match.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ADD_QUANTITY_ON_PRODUCT_CLICK, false);
    }

    public static void setAddQuantityProductOnClick(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ADD_QUANTITY_ON_PRODUCT_CLICK, flag);
        editor.apply();
    }

    public static boolean getEnableStockAlert(Context context)
    {
        // Stock alert flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_STOCK_ALERT, false);
    }

    public static void setEnableStockAlert(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_STOCK_ALERT, flag);
        editor.apply();
    }

    public static boolean getEnableVoucherValidation(Context context)
    {
        // Voucher validation flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_VOUCHER_VALIDATION, false);
    }

    public static void setEnableVoucherValidation(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_VOUCHER_VALIDATION, flag);
        editor.apply();
    }

    public static String getLoyaltyType(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Holds text under a key named like a flag, with a non-empty default returned until
        // setLoyaltyType runs.
        return savedValues.getString(ENABLE_PLADA_LOYALTY, "SampleBrand");
    }

    public static void setLoyaltyType(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(ENABLE_PLADA_LOYALTY, value);
        editor.apply();
    }

    public static String getCustomOrderPrefix(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Order prefix string, "" when unset.
        return savedValues.getString(CUSTOM_ORDER_PREFIX, "");
    }

    public static void setCustomOrderPrefix(Context context, String value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(CUSTOM_ORDER_PREFIX, value);
        editor.apply();
    }

    public static boolean getEnableKotPrint(Context context)
    {
        // KOT print flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_KOT_PRINT, false);
    }

    public static void setEnableKotPrint(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_KOT_PRINT, flag);
        editor.apply();
    }

    public static boolean getShowDeliveryStatus(Context context)
    {
        // Defaults to true, so delivery status is shown until saved false.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_DELIVERY_STATUS, true);
    }

    public static void setShowDeliveryStatus(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_DELIVERY_STATUS, flag);
        editor.apply();
    }

    public static int getSortValue(Context context)
    {
        // Sort value as an int, 0 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(SORT_VALUE, 0);
    }

    public static void setSorValue(Context context, int value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The setter is spelled setSorValue but writes the same SORT_VALUE key.
        editor.putInt(SORT_VALUE, value);
        editor.apply();
    }

    public static int getLastGroupId(Context context)
    {
        // Group id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_GROUP_ID, -1);
    }

    /**
     * Saves the last group id into Shared Preference.
     *
     * @param context
     * @param value
     */
    public static void setLastGroupId(Context context, int value)
    {
        // Replaces the stored group id.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_GROUP_ID, value);
        editor.apply();
    }

    /**
     * returns the last appointment id from Shared Preference.
     *
     * @param context
     */
    public static int getLastAppointmentId(Context context)
    {
        // 1 is returned when unset, so a caller cannot tell a saved 1 from no value.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_APPOINTMENT_ID, 1);
    }

    public static void setAppointmentViewMode(Context context, Boolean isCalenderView)
    {
        // A null Boolean throws NullPointerException when it is unboxed for putBoolean.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_CALENDER_APPOINTMENT_VIEW, isCalenderView);
        editor.apply();
    }

    public static Boolean getAppointmentViewMode(Context context)
    {
        // Defaults to true, the calendar view.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_CALENDER_APPOINTMENT_VIEW, true);
    }

    public static int getLastColorID(Context context)
    {
        // Color id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_COLOR_ID, -1);
    }

    public static void saveLastColorID(Context context, int value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_COLOR_ID, value);
        editor.apply();
    }

    public static int getLastSizeID(Context context)
    {
        // Size id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_SIZE_ID, -1);
    }

    public static void saveLastSizeID(Context context, int value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_SIZE_ID, value);
        editor.apply();
    }

    public static Boolean getInbuildBarcodeState(Context context)
    {
        // In-built barcode flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(INBUILT_BARCODE_STATE, false);
    }

    public static void saveInBuiltBarcodeState(Context context, Boolean status)
    {
        // A null Boolean status throws NullPointerException on unboxing.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(INBUILT_BARCODE_STATE, status);
        editor.apply();
    }

    public static Boolean getZeroQuantityShow(Context context)
    {
        // Defaults to true until saveZeroQuantityShow stores false.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ZERO_QUANTITY_REMOVED_STATUS, true);
    }

    public static void saveZeroQuantityShow(Context context, Boolean status)
    {
        // A null Boolean status throws NullPointerException on unboxing.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ZERO_QUANTITY_REMOVED_STATUS, status);
        editor.apply();
    }

    public static Boolean getSunmiMediaFormatVideo(Context context)
    {
        // Chained read with no null check on the context, unlike getShowImages.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SUNMI_MEDIA_FORMAT_VIDEO, false);
    }

    public static void setSunmiMediaFormatVideo(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SUNMI_MEDIA_FORMAT_VIDEO, flag);
        editor.apply();
    }

    public static int getLastPrinterID(Context context)
    {
        // Printer id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_PRINTER_ID, -1);
    }

    public static void savelastPrinterID(Context context, int lastRWC)
    {
        // The parameter name does not affect the key; the value goes under LAST_PRINTER_ID.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_PRINTER_ID, lastRWC);
        editor.apply();
    }

    public static Boolean getEnablePoValidation(Context context)
    {
        // PO validation flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_STOCK_IN_PO_VALIDATION, false);
    }

    public static void setEnablePoValidation(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_STOCK_IN_PO_VALIDATION, flag);
        editor.apply();
    }

    public static Boolean getEnableUniqueBarcode(Context context)
    {
        // Unique barcode flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(EBABLE_UNIQUE_BARCODE, false);
    }

    public static void setEnableUniqueBarcode(Context context, boolean flag)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(EBABLE_UNIQUE_BARCODE, flag);
        editor.apply();
    }

    public static int getLastProductGroupId(Context context)
    {
        // Product group id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_PRODUCT_GROUP_ID, -1);
    }

    public static void saveLastProductGroupId(Context context, int value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_PRODUCT_GROUP_ID, value);
        editor.apply();
    }

    public static Boolean isShowSourceAndDestination(Context context)
    {
        // Source and destination flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SHOW_SOURCE_AND_DESTINATION, false);
    }

    public static void saveSourceDestinationVisible(Context context, Boolean show)
    {
        // A null Boolean show throws NullPointerException on unboxing.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(SHOW_SOURCE_AND_DESTINATION, show);
        editor.apply();
    }

    public static String getApnaPayAccessToken(Context context)
    {
        // Access token, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(APNAPAY_ACCESS_TOKEN, "");
    }

    public static void setApnaPayAccessToken(Context context, String accessToken)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(APNAPAY_ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    public static String getApnaPayRefreshToken(Context context)
    {
        // Refresh token, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(APNAPAY_REFRESH_ACCESS_TOKEN, "");
    }

    public static void setApnaPayRefreshToken(Context context, String accessToken)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(APNAPAY_REFRESH_ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    public static String getApnaPayDeviceInfo(Context context)
    {
        // Device info string, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(APNAPAY_DEVICE_INFO, "");
    }

    public static void setApnaPayDeviceInfo(Context context, String accessToken)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(APNAPAY_DEVICE_INFO, accessToken);
        editor.apply();
    }

    public static String getApnaOutletID(Context context)
    {
        // Outlet id, "" when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(APNAPAY_OUTLET_ID, "");
    }

    public static void setApnaPayOutletID(Context context, String accessToken)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(APNAPAY_OUTLET_ID, accessToken);
        editor.apply();
    }

    public static String getApnaSerialNopay(Context context)
    {
        // Serial number for this payment pair, separate from SERIAL_NUMBER.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(APNAPAY_SERIAL_NO, "");
    }

    public static void setApnapaySerialNo(Context context, String accessToken)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(APNAPAY_SERIAL_NO, accessToken);
        editor.apply();
    }

    public static boolean getEnableUniqueInvoice(Context context)
    {
        // Unique invoice flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(UNIQUE_INVOICE_NUMBER, false);
    }

    public static void setEnableUniqueInvoice(Context context, boolean value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(UNIQUE_INVOICE_NUMBER, value);
        editor.apply();
    }

    public static boolean getEnablePreviousDateVoidThroughCreditNote(Context context)
    {
        // Previous-date void flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_PREVIOUS_DATE_VOID_THROUGH_CREDIT_NOTE, false);
    }

    public static void setEnablePreviousDateVoidThroughCreditNote(Context context, boolean value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_PREVIOUS_DATE_VOID_THROUGH_CREDIT_NOTE, value);
        editor.apply();
    }

    public static int getLastRefundOrderNumber(Context context)
    {
        // Refund order counter under "lastRefundOrderNumber", 0 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_REFUND_ORDER_NUMBER, 0);
    }

    public static void setLastRefundOrderNumber(Context context, int lastRefundOrderNumber)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_REFUND_ORDER_NUMBER, lastRefundOrderNumber);
        editor.apply();
    }

    public static int getLastKhataTransactionId(Context context)
    {
        // Khata transaction id, 0 when unset rather than -1.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_KHATA_TRANSACTION_ID, 0);
    }

    public static void setLastKhataTransactionId(Context context, int lastKhataTransaction)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_KHATA_TRANSACTION_ID, lastKhataTransaction);
        editor.apply();
    }

    public static int getLastLoginUserID(Context context)
    {
        // Last login user id, -1 when unset.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getInt(LAST_LOGIN_USER_ID, -1);
    }

    public static void setLastLoginUserID(Context context, int lastLoginUserID)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt(LAST_LOGIN_USER_ID, lastLoginUserID);
        editor.apply();
    }

    public static Boolean getManageDayAndBatchStatus(Context context)
    {
        // Day-and-batch management flag under a literal key, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("manage_store_day_and_batch", false);
    }

    public static void saveManageDayAndBatchStatus(Context context, Boolean status)
    {
        // A null Boolean status throws NullPointerException on unboxing.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("manage_store_day_and_batch", status);
        editor.apply();
    }

    public static int getLastTableId(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key text is the literal "LAST_TABLE_ID", not a constant.
        return savedValues.getInt("LAST_TABLE_ID", -1);
    }

    public static void setLastTableID(Context context, int lastTableId)
    {
        // Writes the same "LAST_TABLE_ID" literal that getLastTableId reads.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("LAST_TABLE_ID", lastTableId);
        editor.apply();
    }

    /**
     * Saves the first load flag in the default shared preferences.
     *
     * @param status
     */
    public static void saveFirstLoadStatus(boolean status, Context context)
    {
        // Writes to the default preferences file, not to PREFS_NAME, so this flag outlives
        // clearAllSharedPref.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FIRST_LOAD_STATUS, status).apply();
    }

    /**
     * Returns the first load flag from the default shared preferences.
     *
     * @return
     */
    public static boolean getFirstLoadStatus(Context context)
    {
        // Defaults to true, so a first load is assumed until saveFirstLoadStatus stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_LOAD_STATUS, true);
    }

    public static void saveUrbanPiperStatus(Context context, boolean status)
    {
        // Store-level flag under a literal key, read back by getUrbanPiperStatus.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("urban_piper_status", status);
        editor.apply();
    }

    public static void saveQbOnlineOrderStatus(Context context, boolean status)
    {
        // Store-level online order flag, separate from the chain-level
        // PREF_QB_ONLINE_ORDER_STATUS_CHAIN entry.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("qb_online_order_status", status);
        editor.apply();
    }

    public static void saveReservationStatus(Context context, boolean status)
    {
        // Reservation flag read back by getReservationStatus.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("reservation_status", status);
        editor.apply();
    }

    public static void saveHideStockLevel(Context context, boolean status)
    {
        // Hide stock level flag read by getHideStockLevel.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("hideStockLevel", status);
        editor.apply();
    }

    public static void disableAutomaticPrint(Context context, boolean status)
    {
        // Writes the literal read by getDisableAutomaticPrint; false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("disableAutomaticPrint", status);
        editor.apply();
    }

    public static boolean getDisableAutomaticPrint(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("disableAutomaticPrint", false);
    }

    public static void setDisableDefaultPrint(Context context, boolean value)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The key text is "disableDifaultPrinter" as written, and getDisableDefaultPrinter uses
        // the same text.
        editor.putBoolean("disableDifaultPrinter", value);
        editor.apply();
    }

    public static boolean getDisableDefaultPrinter(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("disableDifaultPrinter", false);
    }

    public static void mandateCustomerInfoInOrder(Context context, boolean status)
    {
        // Both halves of this pair open the file through QBApp.getInstance().
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("mandateCustomerInfoInOrder", status);
        editor.apply();
    }

    public static boolean getMandateCustomerInfoInOrder(Context context)
    {
        // Mandatory customer info flag, false until saved.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("mandateCustomerInfoInOrder", false);
    }

    public static boolean getUrbanPiperStatus(Context context)
    {
        // Reads the literal written by saveUrbanPiperStatus, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("urban_piper_status", false);
    }

    public static boolean getQbOnlineOrderStatus(Context context)
    {
        // Store-level online order status; the chain-level flag is read by
        // getQbOnlineOrderStatusForChain.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("qb_online_order_status", false);
    }

    public static void saveQbOnlineOrderStatusForChain(Context context, boolean status)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(PREF_QB_ONLINE_ORDER_STATUS_CHAIN, status);
        editor.apply();
    }

    public static boolean getQbOnlineOrderStatusForChain(Context context)
    {
        // Chain-level flag under PREF_QB_ONLINE_ORDER_STATUS_CHAIN, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(PREF_QB_ONLINE_ORDER_STATUS_CHAIN, false);
    }

    public static boolean getReservationStatus(Context context)
    {
        // Reservation flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("reservation_status", false);
    }

    public static boolean getHideStockLevel(Context context)
    {
        // Hide stock level flag, false until saved.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("hideStockLevel", false);
    }

    public static void saveCustomerQrCapture(Context context, boolean status)
    {
        // QR capture flag read by getCustomerQrCapture.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("customer_qr_capture", status);
        editor.apply();
    }

    public static boolean getCustomerQrCapture(Context context)
    {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("customer_qr_capture", false);
    }
    public static void setEnableAttendance(boolean value){
        // Attendance flag under "pref_atttendance" as spelled; isAttendanceEnable reads the same
        // text.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("pref_atttendance", value);
        editor.apply();
    }
    public static boolean isAttendanceEnable(){
        // False until setEnableAttendance stores true.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return savedValues.getBoolean("pref_atttendance",false);
    }
    public static void setEnableStockAudit(boolean value){
        // Stock audit flag read by isEnableStockAudit, false until saved.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("pref_stock_audit", value);
        editor.apply();
    }
    public static boolean isEnableStockAudit(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return savedValues.getBoolean("pref_stock_audit",false);
    }
    public static void setExcessGRN(boolean value){
        // Excess GRN flag read by isExcessGRN, false until saved.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("pref_excess_GRN", value);
        editor.apply();
    }
    public static boolean isExcessGRN(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return savedValues.getBoolean("pref_excess_GRN",false);
    }

    /**
     * The object is turned into JSON text with Gson and stored as a string, so the getter must
     * parse it back.
     */
    public static void setPineLabClientID(PineLabClientId value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("pinelabsclientid", new Gson().toJson(value));
        editor.apply();
    }
    public static PineLabClientId getPineLabClientID(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The "" default means an unsaved value goes through the empty branch below.
        String p = savedValues.getString("pinelabsclientid", "");
        final Gson gson = new Gson();
        PineLabClientId pineLabClientId ;
        try{
            // An empty stored text, as reported by StringUtils.isEmpty, is wrapped by the String
            // constructor instead of being parsed.
            if(StringUtils.isEmpty(p)){
                pineLabClientId = new PineLabClientId(p);
            }else{
                // Normal path: the JSON written by the setter above is deserialised into a
                // PineLabClientId.
                pineLabClientId=gson.fromJson(p, PineLabClientId.class);
            }
        }catch (JsonSyntaxException exception) {
            // Text that Gson rejects with JsonSyntaxException is wrapped raw, so a non-JSON value
            // still gives an object instead of an exception.
            pineLabClientId=new PineLabClientId(p);
        }

        return pineLabClientId;
    }


    public static void setEstoreUrl(String value){
        // Stored under the literal "estore_ur" as spelled; getEStoreUrl reads the same text.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("estore_ur", value);
        editor.apply();
    }
    public static String getEStoreUrl(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when unset, not "", so callers must check for null.
        return savedValues.getString("estore_ur", null);
    }

    public static void setOrderExpireDuration(String value){
        // Order expiry duration kept as text.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("order_expire_duration", value);
        editor.apply();
    }
    public static String getOrderExpireDuration(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Null when unset; callers parse the text themselves.
        return savedValues.getString("order_expire_duration", null);
    }

    public static void setCatalogeModule(boolean isCatlogeModule) {
        // Module flags from here on are read and written through QBApp.getInstance() and need no
        // Context.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("catalogueModule", isCatlogeModule);
        editor.apply();
    }

    public static Boolean getCatalogeModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the catalogue module counts as enabled until saved false.
        return savedValues.getBoolean("catalogueModule", true);
    }

    public static void setInventoryModule(boolean isInventoryModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("inventoryModule", isInventoryModule);
        editor.apply();
    }

    public static Boolean getInventoryModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Inventory module, enabled by default.
        return savedValues.getBoolean("inventoryModule", true);
    }

    public static void setBillingModule(boolean isbillingModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("billingModule", isbillingModule);
        editor.apply();
    }

    public static Boolean getBillingModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Billing module, enabled by default.
        return savedValues.getBoolean("billingModule", true);
    }

    public static void setPurchaseModule(boolean ispurchaseModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("purchaseModule", ispurchaseModule);
        editor.apply();
    }

    public static Boolean getPurchaseModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Purchase module, enabled by default.
        return savedValues.getBoolean("purchaseModule", true);
    }

    public static void setReportModule(boolean isReportModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("reportModule", isReportModule);
        editor.apply();
    }

    public static Boolean getReportModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Report module, enabled by default.
        return savedValues.getBoolean("reportModule", true);
    }

    public static void setCRMModule(boolean isCrmModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("crmModule", isCrmModule);
        editor.apply();
    }

    public static Boolean getCRMModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // CRM module, enabled by default.
        return savedValues.getBoolean("crmModule", true);
    }

    public static void setLoyaltyModule(boolean isLoyaltyModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("loyaltyModule", isLoyaltyModule);
        editor.apply();
    }

    public static Boolean getLoyaltyModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Loyalty module, enabled by default.
        return savedValues.getBoolean("loyaltyModule", true);
    }

    public static void setSettingModule(boolean isSettingModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("settingsModule", isSettingModule);
        editor.apply();
    }

    public static Boolean getSettingModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Settings module under the literal "settingsModule", enabled by default.
        return savedValues.getBoolean("settingsModule", true);
    }

    public static void setecomModule(boolean isEcomModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("ecomModule", isEcomModule);
        editor.apply();
    }

    public static Boolean geteComModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike the module flags above, the e-commerce module defaults to false.
        return savedValues.getBoolean("ecomModule", false);
    }
    public static void setEnableAccount(boolean isAccountModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Accounting flag under "enableAccounting", separate from the "enableAccountingModdule"
        // entry of the next pair.
        editor.putBoolean("enableAccounting", isAccountModule);
        editor.apply();
    }

    public static Boolean getEnableAccount() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until setEnableAccount stores true.
        return savedValues.getBoolean("enableAccounting", false);
    }
    public static void setEnableAccountModule(boolean isAccountModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Key text "enableAccountingModdule" as spelled; the getter must use the same text.
        editor.putBoolean("enableAccountingModdule", isAccountModule);
        editor.apply();
    }

    public static Boolean getEnableAccountModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableAccountingModdule", false);
    }
    public static void setEnablePineLabsAcceptPaymentModule(boolean isPineLabsAcceptPaymentModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Writes "acceptPayments", the same key used by getAcceptPaymentsModule and
        // setAcceptPaymentsModule further down, so saving through either pair changes both.
        editor.putBoolean("acceptPayments", isPineLabsAcceptPaymentModule);
        editor.apply();
    }

    public static Boolean getEnablePineLabsAcceptPaymentModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // While "acceptPayments" is unset this returns false, but getAcceptPaymentsModule returns
        // true. After either setter runs, both getters return the saved value.
        return savedValues.getBoolean("acceptPayments", false);
    }

    public static Boolean getQuickBillModule() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Quick bill module, enabled by default.
        return savedValues.getBoolean("quickBill", true);
    }

    public static void setQuickBillModule(boolean isQuickMenuModule) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("quickBill", isQuickMenuModule);
        editor.apply();
    }
    public static void setCashDeclaration(boolean isCashDeclaration) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // "cashDeclaration" entry, separate from the ENABLE_CASH_DECLARATION flag used by
        // isCashDeclarationEnabled.
        editor.putBoolean("cashDeclaration", isCashDeclaration);
        editor.apply();
    }

    public static Boolean getCashDeclaration() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until setCashDeclaration stores true.
        return savedValues.getBoolean("cashDeclaration", false);
    }

    public static void setMultipleBarccodeScanning(boolean isBarccodeScanning) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The literal has the same text as ENABLE_MULTIPLE_SCANNING, so this pair uses that entry.
        editor.putBoolean("enableMultipleBarcodeScanning", isBarccodeScanning);
        editor.apply();
    }

    public static Boolean getMultipleBarcodeScanning() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableMultipleBarcodeScanning", false);
    }
    public static void setEnableOneClickOrdering(boolean isOneClickOrdering) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Same entry as ENABLE_ONE_CLICK_ORDERING; the delay for it is kept separately under
        // "oneClickTimeDelay".
        editor.putBoolean("enableOneClickOrdering", isOneClickOrdering);
        editor.apply();
    }

    public static Boolean getEnableOneClickOrdering() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableOneClickOrdering", false);
    }
    public static void setEnableEcomLocalityOrdering(boolean isEcomLocalityOrdering) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Same text as ENABLE_ECOM_LOCALITY.
        editor.putBoolean("enableEcomLocalityOrdering", isEcomLocalityOrdering);
        editor.apply();
    }

    public static Boolean getEnableEcomLocalittyOrdering() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableEcomLocalityOrdering", false);
    }
    public static void setEnableEcomReservation(boolean isEcomReservation) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Same text as ENABLE_ECOM_RESERVATION.
        editor.putBoolean("enableEcomReservation", isEcomReservation);
        editor.apply();
    }

    public static Boolean getEnableEcomReservtion() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableEcomReservation", false);
    }
    public static void setUpdatePrintCount(boolean updatePrintCount) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Same text as ENABLE_UPDATE_PRINT_COUNT.
        editor.putBoolean("updatePrintCount", updatePrintCount);
        editor.apply();
    }

    public static Boolean getUpdatePrintCount() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("updatePrintCount", false);
    }

    public static int getQbOrderCount() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Order count, 0 when unset.
        return savedValues.getInt("QbOrderCount", 0);
    }
    public static void setQbOrderCount(int count) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("QbOrderCount", count);
        editor.apply();
    }
    public static int getLastCount() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Separate counter under "LastCount", 0 when unset.
        return savedValues.getInt("LastCount", 0);
    }
    public static void setLastCount(int count) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("LastCount", count);
        editor.apply();
    }
    public static int getLastKhataImageIndex(Context context) {

        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Khata image index, 0 when unset; this pair uses the caller's context.
        return savedValues.getInt("LastImageKhataIndex", 0);
    }
    public static void setLastKhataImageIndex(Context context, int index) {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("LastImageKhataIndex", index);
        editor.apply();
    }
    public static boolean isPlayNotificationSound() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so notification sound plays until saved false.
        return savedValues.getBoolean("notificationSound", true);
    }
    public static void setPlayNotificationSound(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("notificationSound", value);
        editor.apply();
    }

    public static boolean isEnableMySquare() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Literal with the same text as ENABLE_MYSQUARE_INTEGRATION; false until saved.
        return savedValues.getBoolean("enableMysquareIntegration", false);
    }

    public static void setEnableMySuare(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("enableMysquareIntegration", value);
        editor.apply();
    }

    public static boolean getEnableManualCardPayment() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Literal with the same text as ENABLE_MANUAL_CARD_PAYMENT; defaults to true.
        return savedValues.getBoolean("enableManualCardPayment", true);
    }

    public static void setEnableCardPayment(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The setter's name differs from the getter's, but both use "enableManualCardPayment".
        editor.putBoolean("enableManualCardPayment", value);
        editor.apply();
    }

    public static boolean getEnableGalneVexUSBPayment() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // USB payment flag under "galneVexUSB", true until saved false.
        return savedValues.getBoolean("galneVexUSB", true);
    }

    public static void setEnableGalneVexUSBPayment(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("galneVexUSB", value);
        editor.apply();
    }

    public static String getLastOrderData() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Last order data as text, "" when unset.
        return savedValues.getString("LastOrderData", "");
    }

    public static void setLastOrderData(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("LastOrderData", value);
        editor.apply();
    }
    public static int getTimeoutDuration() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Timeout duration, 60 when unset.
        return savedValues.getInt("timeoutDuration", 60);
    }

    public static void setTimeoutDuration(int value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("timeoutDuration", value);
        editor.apply();
    }
    public static String getIPAddress() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // IP address string under IP_ADDRESS, "" when unset.
        return savedValues.getString(IP_ADDRESS, "");
    }

    public static void setIPAddress(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(IP_ADDRESS, value);
        editor.apply();
    }

    public static String getAPIPath() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to a fixed path while nothing is saved, so callers build a URL from it
        // without a null check.
        return savedValues.getString(API_PATH, "/examplepos/api");
    }

    public static void setAPIPath(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Saving null removes the entry and brings the default path back.
        editor.putString(API_PATH, value);
        editor.apply();
    }

    public static boolean getCalculateQuantity() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Quantity calculation flag, false until saved.
        return savedValues.getBoolean("calculateQuantity", false);
    }

    public static void setCalculateQuantity(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("calculateQuantity", value);
        editor.apply();
    }
    public static boolean getDisablePosIDCheck() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // POS id check is enabled unless this flag has been saved true.
        return savedValues.getBoolean(DISABLE_POS_ID_CHECK, false);
    }

    public static void setDisablePosIDCheck(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(DISABLE_POS_ID_CHECK, value);
        editor.apply();
    }

    public static void setDisablePartialOrderCancellatioon(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(DISABLE_PARTIAL_ORDER_CANCELLATION, value);
        editor.apply();
    }

    public static Boolean getDisablePartialOrderCancellatioon() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Partial order cancellation is allowed until this flag is saved true.
        return savedValues.getBoolean(DISABLE_PARTIAL_ORDER_CANCELLATION, false);
    }

    public static void setQueueNumber(int valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Queue number stored as an int; callers must read, change and save it themselves.
        editor.putInt(QUEUE_NUMBER, valu);
        editor.apply();
    }

    public static int getQueueNumber() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 when no queue number has been saved.
        return savedValues.getInt(QUEUE_NUMBER, 0);
    }

    public static void setEnableAutoDayClose(boolean valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Auto day close flag; its time is stored separately as text.
        editor.putBoolean(ENABLE_AUTO_DAY_CLOSE, valu);
        editor.apply();
    }

    public static Boolean getEnableAutoDayClose() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until setEnableAutoDayClose stores true.
        return savedValues.getBoolean(ENABLE_AUTO_DAY_CLOSE, false);
    }

    public static void setEnableAutoDayCloseTime(String valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Auto day close time as text, with no format check here.
        editor.putString(ENABLE_AUTO_DAY_CLOSE_TIME, valu);
        editor.apply();
    }

    public static String getEnableAutoDayCloseTime() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no time is saved.
        return savedValues.getString(ENABLE_AUTO_DAY_CLOSE_TIME, "");
    }

    public static void setIsMandatorySync(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Day-open mandatory sync, separate from the day-close flag that defaults to true.
        editor.putBoolean(ENABLE_MANDATORY_SYNC_ON_DAY_OPEN, value);
        editor.apply();
    }

    public static boolean getIsMandatorySync() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_MANDATORY_SYNC_ON_DAY_OPEN, false);
    }

    public static void setSendOtpOnCreditNotePayment(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // OTP-on-credit-note-payment flag, separate from the "sendOTPOnCreditNoteRedemption" entry
        // further down.
        editor.putBoolean(SEND_OTP_CREDIT_NOTE, value);
        editor.apply();
    }

    public static boolean getSendOtpOnCreditNotePayment() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(SEND_OTP_CREDIT_NOTE, false);
    }

    public static void setIsMandatorySyncCompleted(boolean valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Completion flag for the mandatory sync, separate from the flag that turns the sync on.
        editor.putBoolean("isMandatorySyncCompleted", valu);
        editor.apply();
    }

    public static boolean getIsMandatorySyncCompleted() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("isMandatorySyncCompleted", false);
    }

    public static void setShouldOpenBatch(boolean valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Stored under "optionalBatchOpen"; shouldOpenBatch reads the same literal.
        editor.putBoolean("optionalBatchOpen", valu);
        editor.apply();
    }

    public static boolean shouldOpenBatch() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a batch is opened until the flag is saved false.
        return savedValues.getBoolean("optionalBatchOpen", true);
    }

    public static void setIsAlarmSet(boolean valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Alarm flag, false until saved.
        editor.putBoolean("isAlarmSet", valu);
        editor.apply();
    }

    public static boolean getIsAlarmSet() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("isAlarmSet", false);
    }

    public static void setIsSyncRuning(boolean valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Sync-running flag under "isSyncRuning" as spelled; written with apply, so a read in the
        // same process sees it at once.
        editor.putBoolean("isSyncRuning", valu);
        editor.apply();
    }

    public static boolean getIsSyncRuning() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("isSyncRuning", false);
    }

    public static void setAutoLogoutDateTime(String valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Auto logout date and time as text, with no format check here.
        editor.putString("autoLogoutDateTime", valu);
        editor.apply();
    }

    public static String getAutoLogoutDateTime() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("autoLogoutDateTime", "");
    }

    public static void setReferenceId(String valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Reference id text, "" when unset.
        editor.putString("referenceid", valu);
        editor.apply();
    }

    public static String getReferenceId() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("referenceid", "");
    }

    public static void setSessionToken(String valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Session token text, "" when unset.
        editor.putString("sessiontoken", valu);
        editor.apply();
    }

    public static String getSessionToken() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("sessiontoken", "");
    }

    public static void setPackageId(int valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Package id as an int.
        editor.putInt("packageId", valu);
        editor.apply();
    }

    public static int getPackageId() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1 when no package id is saved.
        return savedValues.getInt("packageId", -1);
    }

    public static void setInventorySyncOnDevices(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Writes ENABLE_INVENTORY_SYNC_ON_DEVICES, read by getEnableInventorySyncOnDevice.
        editor.putBoolean(ENABLE_INVENTORY_SYNC_ON_DEVICES, value);
        editor.apply();
    }

    public static boolean getEnableInventorySyncOnDevice() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_INVENTORY_SYNC_ON_DEVICES, false);
    }

    public static void setEnableSyncOnlineOrders(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Writes ENABLE_SYNC_ONLINE_ORDER, whose text is "syncOnlineOrders".
        editor.putBoolean(ENABLE_SYNC_ONLINE_ORDER, value);
        editor.apply();
    }

    public static boolean getEnableSyncOnlineOrders() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_SYNC_ONLINE_ORDER, false);
    }

    public static void setChainProductCount(int count) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Chain product count as an int.
        editor.putInt("chainProductCount", count);
        editor.apply();
    }

    public static int getChainProductCount() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 when the count was never saved.
        return savedValues.getInt("chainProductCount", 0);
    }

    public static void setEnableIEMSIntegration(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Integration flag, false until saved.
        editor.putBoolean(ENABLE_IEMS_INTEGRATION, value);
        editor.apply();
    }

    public static boolean getEnableIEMSIntegration() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_IEMS_INTEGRATION, false);
    }

    public static Boolean getAcceptPaymentsModule() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Shares "acceptPayments" with the pair above that defaults to false; while unset, this
        // one returns true.
        return savedValues.getBoolean("acceptPayments", true);
    }

    public static void setAcceptPaymentsModule(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Saving here also changes what getEnablePineLabsAcceptPaymentModule returns.
        editor.putBoolean("acceptPayments", value);
        editor.apply();
    }

    public static Boolean getSettleBatchModule() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Settle batch module, enabled by default.
        return savedValues.getBoolean("settleBatch", true);
    }

    public static void setSettleBatchModule(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("settleBatch", value);
        editor.apply();
    }

    public static void setEnableBridgeStoneIntegration(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Integration flag read by getEnableBridgeStoneIntegration further down.
        editor.putBoolean(ENABLE_BRIDGESTONE_INTEGRATION, value);
        editor.apply();
    }

    public static boolean getIsFromSignUp() {
        // Uses its own file named "isSignUp", not PREFS_NAME, so clearAllSharedPref leaves it
        // alone and it is independent of isSignUpCall.
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences("isSignUp", Context.MODE_PRIVATE);
        return savedValues.getBoolean("isSignUp", false);
    }

    public static void setIsFromSignUp(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences("isSignUp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Written to the "isSignUp" file only.
        editor.putBoolean("isSignUp", value);
        editor.apply();
    }

    public static boolean getEnableBridgeStoneIntegration() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until the setter above stores true.
        return savedValues.getBoolean(ENABLE_BRIDGESTONE_INTEGRATION, false);
    }

    public static void setIsMerchantOnboarded(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Onboarding flag, false until saved.
        editor.putBoolean(IS_MERCHANT_ONBOARDED, value);
        editor.apply();
    }

    public static boolean getIsMerchantOnboarded() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(IS_MERCHANT_ONBOARDED, false);
    }

    public static void setLastOfferSyncDate(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Stores the date text under Is_OFFER_IMAGE_SYNC even though the key name reads like a
        // flag.
        editor.putString(Is_OFFER_IMAGE_SYNC, value);
        editor.apply();
    }

    public static String getLastOfferSyncDate() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no date is saved; callers must handle that before parsing.
        return savedValues.getString(Is_OFFER_IMAGE_SYNC, "");
    }

    public static void setEnableDigiLabelingWeighingScale(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Weighing scale flag, false until saved.
        editor.putBoolean(ENABLE_DIGI_LABELING_WEIGHING_SCALE, value);
        editor.apply();
    }

    public static boolean getEnableDigiLabelingWeighingScale() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(ENABLE_DIGI_LABELING_WEIGHING_SCALE, false);
    }

    public static void setEmailFromTrueCaller(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Email text, "" when unset.
        editor.putString("truecaller_email", value);
        editor.apply();
    }

    public static String getEmailFromTrueCaller() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("truecaller_email", "");
    }

    public static void addEStoreSwitchPreference(boolean value, Context context) {
        // Takes the value first and the context second, the reverse of most setters here.
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(PREF_EstoreChecked, value);
        editor.apply();
    }

    public static boolean getEStoreSwitchPreference(Context context) {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until the switch is saved true.
        return savedValues.getBoolean(PREF_EstoreChecked, false);
    }

    public static void setEnableGSTValidation(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // GST validation flag read by getEnableGSTValidation further down.
        editor.putBoolean(ENABLE_GST_VALIDATION, value);
        editor.apply();
    }

    public static boolean getEnableLenskartIntegration() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Integration flag, false until saved.
        return savedValues.getBoolean(ENABLE_LENSKART_INTEGRATION, false);
    }

    public static void setEnableLenskartIntegration(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_LENSKART_INTEGRATION, value);
        editor.apply();
    }

    public static boolean getEnableGSTValidation() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until setEnableGSTValidation stores true.
        return savedValues.getBoolean(ENABLE_GST_VALIDATION, false);
    }

    public static void setEnableIRN(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENABLE_IRN, value);
        editor.apply();
    }

    public static boolean getEnableIRN() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until setEnableIRN stores true.
        return savedValues.getBoolean(ENABLE_IRN, false);
    }

    public static void setExpenseManagement(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Expense management flag read by getExpenseManagement.
        editor.putBoolean("enableExpenseManagement", value);
        editor.apply();
    }

    public static boolean getExpenseManagement() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableExpenseManagement", false);
    }

    public static void setMinimumEwayBillAmount(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Amount kept as text, not parsed here.
        editor.putString(MINIMUM_EWAYBILL_AMOUNT, value);
        editor.apply();
    }

    public static String getMinimumEwayBillAmount() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when unset, so callers must handle an empty text before parsing it as a number.
        return savedValues.getString(MINIMUM_EWAYBILL_AMOUNT, "");
    }

    public static void setDisableBillingInClosureHours(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Closure-hours billing flag, false until saved.
        editor.putBoolean("disableBillingInClosureHours", value);
        editor.apply();
    }

    public static boolean getDisableBillingInClosureHours() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("disableBillingInClosureHours", false);
    }

    public static void setLastSyncDate(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Last sync date as text.
        editor.putString("LastSyncDate", value);
        editor.apply();
    }

    public static String getLastSyncDate() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no sync date is saved.
        return savedValues.getString("LastSyncDate", "");
    }

    public static void setRennetixTID(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // TID text under MOSMABEET_TID.
        editor.putString(MOSMABEET_TID, value);
        editor.apply();
    }

    public static String getRennetixTID() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when unset.
        return savedValues.getString(MOSMABEET_TID, "");
    }

    public static void setRennetixMID(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // MID text under MOSMABEET_MID.
        editor.putString(MOSMABEET_MID, value);
        editor.apply();
    }

    public static String getRennetixMID() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when unset.
        return savedValues.getString(MOSMABEET_MID, "");
    }

    public static Boolean getOnlineBilling() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Online-only billing flag, false until saved.
        return savedValues.getBoolean("enableOnlineBillingOnly", false);
    }

    public static void setOnlineBilling(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("enableOnlineBillingOnly", value);
        editor.apply();
    }

    public static String getIRDRegistrationType() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Registration type text; "VAT" is returned until a type is saved.
        return savedValues.getString("IRDRegistrationType", "VAT");
    }

    public static void setIRDRegistrationType(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("IRDRegistrationType", value);
        editor.apply();
    }

    public static Boolean getRemoveTaxesOnBill() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Remove-taxes flag, false until saved.
        return savedValues.getBoolean("removeTaxesOnBill", false);
    }

    public static void setRemoveTaxesOnBill(Boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The Boolean parameter is unboxed for putBoolean, so passing null throws
        // NullPointerException.
        editor.putBoolean("removeTaxesOnBill", value);
        editor.apply();
    }

    public static Boolean getDqrEnable() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Dynamic QR flag under "dqr", false until saved.
        return savedValues.getBoolean("dqr", false);
    }

    public static void setDqrEnable(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("dqr", value);
        editor.apply();
    }

    public static Boolean getEnterVoucherCodeOnRuntimeDiscount() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until the setter below stores true.
        return savedValues.getBoolean(ENTER_VOUCHER_CODE_ON_RUNTIME_DISCOUNT, false);
    }

    public static void setEnterVoucherCodeOnRuntimeDiscount(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(ENTER_VOUCHER_CODE_ON_RUNTIME_DISCOUNT, value);
        editor.apply();
    }

    public static Boolean getVerifyCustomerOnOrder() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Customer verification flag, false until saved.
        return savedValues.getBoolean(Verify_Customer_On_Order, false);
    }

    public static void setVerifyCustomerOnOrder(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(Verify_Customer_On_Order, value);
        editor.apply();
    }

    public static Boolean getApplyDiscountOnMrp() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Discount-on-MRP flag, false until saved.
        return savedValues.getBoolean("applyDiscountOnMrp", false);
    }

    public static void setApplyDiscountOnMrp(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("applyDiscountOnMrp", value);
        editor.apply();
    }

    public static Boolean getEnableDlfIntegration() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Integration flag, false until saved.
        return savedValues.getBoolean("enableDLFIntegration", false);
    }

    public static void setEnableDlfIntegration(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("enableDLFIntegration", value);
        editor.apply();
    }

    public static String getPineLabsCloudMerchantPOSCode() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Shares "merchantStorePOSCode" with the client id pair near the end. While unset this
        // returns "VAT" but that getter returns "", and saving through either pair changes both.
        return savedValues.getString("merchantStorePOSCode", "VAT");
    }

    public static void setPineLabsCloudMerchantPOSCode(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Also replaces the value returned by the client id getter near the end, since both use
        // one key.
        editor.putString("merchantStorePOSCode", value);
        editor.apply();
    }

    public static String getFonePayMerchantCode() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Merchant code stored under the literal "setFonePayMerchantCode".
        return savedValues.getString("setFonePayMerchantCode", "");
    }

    public static void setFonePayMerchantCode(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("setFonePayMerchantCode", value);
        editor.apply();
    }

    public static String getFonePayUsername() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // User name text, "" when unset.
        return savedValues.getString("FonePayUsername", "");
    }

    public static void setFonePayUsername(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("FonePayUsername", value);
        editor.apply();
    }

    public static String getFonePayPassword() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Password text, "" when unset.
        return savedValues.getString("FonePayPassword", "");
    }

    public static void setFonePayPassword(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("FonePayPassword", value);
        editor.apply();
    }

    public static String getFonePaySecretKey() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Secret key text, "" when unset.
        return savedValues.getString("fonePaySecretKey", "");
    }

    public static void setFonePaySecretKey(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("fonePaySecretKey", value);
        editor.apply();
    }

    public static String getKhaltiUsername() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // User name text, "" when unset.
        return savedValues.getString("khaltiUsername", "");
    }

    public static void setKhaltiUsername(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("khaltiUsername", value);
        editor.apply();
    }

    public static String getKhaltiPassword() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Password text, "" when unset.
        return savedValues.getString("khaltiPassword", "");
    }

    public static void setKhaltiPassword(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("khaltiPassword", value);
        editor.apply();
    }

    public static String getKhaltiSignSecret() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Signing secret text, "" when unset.
        return savedValues.getString("khaltiSignSecret", "");
    }

    public static void setKhaltiSignSecret(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("khaltiSignSecret", value);
        editor.apply();
    }

    public static boolean getIsAppKilled() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // App-killed flag, false until saved; written with apply, so it reaches disk some time
        // after the call returns.
        return savedValues.getBoolean("isAppKilled", false);
    }

    public static void setIsAppKilled(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("isAppKilled", value);
        editor.apply();
    }

    public static void setEnablePunjabMunciple(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Stored under "enableMunicipalIntegration", a key text unlike the method name.
        editor.putBoolean("enableMunicipalIntegration", value);
        editor.apply();
    }

    public static boolean getEnablePunjabMunciple() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until the setter above stores true.
        return savedValues.getBoolean("enableMunicipalIntegration", false);
    }

    public static String getEnableMuncipleType() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Municipal type text, "" when unset.
        return savedValues.getString("municipalType", "");
    }

    public static void setEnableMuncipleType(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("municipalType", value);
        editor.apply();
    }

    public static boolean getMosamabeeScannerSetting() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Scanner flag, false until saved.
        return savedValues.getBoolean(MOSAMABEE_SCANNER_SETTING, false);
    }

    public static void setMosamabeeScannerSetting(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean(MOSAMABEE_SCANNER_SETTING, value);
        editor.apply();
    }

    public static String getTMCAccessToken() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Access token text, "" when unset.
        return savedValues.getString("TMCAccessToken", "");
    }

    public static void setTMCAccessToken(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("TMCAccessToken", value);
        editor.apply();
    }

    public static String getPMCAccessToken() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Access token text for the second municipal pair, "" when unset.
        return savedValues.getString("PMCAccessToken", "");
    }

    public static void setPMCAccessToken(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("PMCAccessToken", value);
        editor.apply();
    }

    public static String setDisbaleSubCategoryOnBilling(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString("disbaleSubCategoryOnBilling", "");
    }

    public static void getDisbaleSubCategoryOnBilling(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("disbaleSubCategoryOnBilling", value);
        editor.apply();
    }

    public static boolean getSubCategoryVisibleSetting() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Sub-category visibility flag under "subcategory", false until saved.
        return savedValues.getBoolean("subcategory", false);
    }

    public static void setSubCategoryVisibleSetting(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putBoolean("subcategory", value);
        editor.apply();
    }

    public static void setCaptureGeoLocation(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Geo location flag under CAPTURE_GEO_LOCATION.
        editor.putBoolean(CAPTURE_GEO_LOCATION, value);
        editor.apply();
    }

    public static boolean getCaptureGeoLocation() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until the setter stores true.
        return savedValues.getBoolean(CAPTURE_GEO_LOCATION, false);
    }

    public static String getPaymentPayUSmsLinkToken() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // SMS link token text, "" when unset.
        return savedValues.getString("PaymentPayUSmsLinkToken", "");
    }

    public static void setPaymentPayUSmsLinkToken(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("PaymentPayUSmsLinkToken", value);
        editor.apply();
    }

    public static String getAuthorizationTokenForSmsPayment() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Authorization token text, "" when unset.
        return savedValues.getString("AuthorizationTokenForSmsPayment", "");
    }

    public static void setAuthorizationTokenForSmsPayment(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("AuthorizationTokenForSmsPayment", value);
        editor.apply();
    }

    public static void setSkipCardDetails(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Skip-card-details flag read by getSkipCardDetails.
        editor.putBoolean("skipCardDetails", value);
        editor.apply();
    }

    public static boolean getSkipCardDetails() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("skipCardDetails", false);
    }

    public static void setMswipeAccessToken(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Token stored under the literal "setMswipeAccessToken".
        editor.putString("setMswipeAccessToken", value);
        editor.apply();
    }

    public static String getMswipeAccessToken() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no token is saved.
        return savedValues.getString("setMswipeAccessToken", "");
    }

    public static void setBsesModule(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Module flag under "bses", false until saved.
        editor.putBoolean("bses", value);
        editor.apply();
    }

    public static boolean getBsesModule() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("bses", false);
    }

    public static void saveVariablePricing(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // "saveVariablePricing" entry, independent of the "variablePricing" entry used by
        // getAllowVariablePrice.
        editor.putBoolean("saveVariablePricing", value);
        editor.apply();
    }

    public static boolean getSaveVariablePricing() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until saveVariablePricing stores true.
        return savedValues.getBoolean("saveVariablePricing", false);
    }

    public static void setDefaultRemarksOnOrder(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Default remark flag under "setDefaultRemarkOnOrder".
        editor.putBoolean("setDefaultRemarkOnOrder", value);
        editor.apply();
    }

    public static boolean getDefaultRemarksOnOrder() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("setDefaultRemarkOnOrder", false);
    }

    public static void setMandatoryRemarksOnOrder(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Mandatory remark flag under "mandateRemarkOnOrder", separate from the default remark
        // flag.
        editor.putBoolean("mandateRemarkOnOrder", value);
        editor.apply();
    }

    public static boolean getMandatoryRemarksOnOrder() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("mandateRemarkOnOrder", false);
    }

    public static void setEnableManualUPIDetailCapture(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Manual detail capture flag, false until saved.
        editor.putBoolean("enableManualUPIDetailCapture", value);
        editor.apply();
    }

    public static boolean getEnableManualUPIDetailCapture() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableManualUPIDetailCapture", false);
    }

    public static int getClearLocalStorageIn() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 8 until a value is saved; the unit is whatever the setter's caller stores.
        return savedValues.getInt("clearLocalStorageIn", 8);
    }

    public static void setClearLocalStorageIn(int value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("clearLocalStorageIn", value);
        editor.apply();
    }

    public static String getCANumber() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // CA number text, "" when unset.
        return savedValues.getString("CANumber", "");
    }

    public static void setCANumber(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("CANumber", value);
        editor.apply();
    }

    public static String getDueDate() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Due date text, not parsed here.
        return savedValues.getString("dueDate", "");
    }

    public static void setDueDate(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("dueDate", value);
        editor.apply();
    }

    public static String getNetAmount() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Net amount kept as text; callers parse it.
        return savedValues.getString("netAmount", "");
    }

    public static void setNetAmount(String value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("netAmount", value);
        editor.apply();
    }

    public static void setSettigSyncOnAppUpdate(boolean valu) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Settings-sync-on-update flag under "settingSyncOnAppUpdate".
        editor.putBoolean("settingSyncOnAppUpdate", valu);
        editor.apply();
    }

    public static boolean getSettigSyncOnAppUpdate() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a settings sync on app update is expected until saved false.
        return savedValues.getBoolean("settingSyncOnAppUpdate", true);
    }

    public static int getOneClickOrdertTimeDelay(Context context) {

        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 10000 until a delay is saved; this pair uses the caller's context, unlike the
        // one-click ordering flag.
        return savedValues.getInt("oneClickTimeDelay", 10000);
    }

    public static void setOneClickOrdertTimeDelay(Context context,int value) {
        SharedPreferences savedValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("oneClickTimeDelay", value);
        editor.apply();
    }

    public static void setForceSync(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Force sync flag under FORCE_SYNCING, false until saved.
        editor.putBoolean(FORCE_SYNCING, value);
        editor.apply();
    }
    public static boolean getForceSync(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean(FORCE_SYNCING, false);
    }


    public static String getForceSyncingTime()
    {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" until setForceSyncingTime stores a time.
        return savedValues.getString(FORCE_SYNCING_TIME, "");
    }

    public static void setForceSyncingTime(String time)
    {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The literal "forceSyncTime" has the same text as FORCE_SYNCING_TIME, so
        // getForceSyncingTime reads this value.
        editor.putString("forceSyncTime", time);
        editor.apply();
    }

    public static String getClientIdForPineLabsDqr(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Shares "merchantStorePOSCode" with the POS code pair further up; here the unset value is
        // "" rather than "VAT".
        return savedValues.getString("merchantStorePOSCode", "");
    }
    public static void setClientIdForPineLabsDqr(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Saving here also replaces the POS code read by the pair further up.
        editor.putString("merchantStorePOSCode", value);
        editor.apply();
    }

    public static String getMerchantIdForPineLabsDqr(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Merchant id text under "pineLabsMerchantID", "" when unset.
        return savedValues.getString("pineLabsMerchantID", "");
    }
    public static void setMerchantIdForPineLabsDqr(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("pineLabsMerchantID", value);
        editor.apply();
    }
    public static String getStoreIdForPineLabsDqr(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Store GUID text, "" when unset.
        return savedValues.getString("StoreGUID", "");
    }
    public static void setStoreIdForPineLabsDqr(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("StoreGUID", value);
        editor.apply();
    }

    public static String getPineLabsDqrSecretKey(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Key text stored under "pineLabsApiKey", "" when unset.
        return savedValues.getString("pineLabsApiKey", "");
    }
    public static void setPineLabsDqrSecretKey(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString("pineLabsApiKey", value);
        editor.apply();
    }
    public static void setAllowMultipleReplicationOfOrders(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Multiple replication flag, false until saved.
        editor.putBoolean("allowMultipleReplicationOfOrders", value);
        editor.apply();
    }
    public static boolean getAllowMultipleReplicationOfOrders(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("allowMultipleReplicationOfOrders", false);
    }
    public static int getOrderReplicationMaxLimit() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Stored under the literal "getOrderReplicationMaxLimit"; 0 when unset.
        return savedValues.getInt("getOrderReplicationMaxLimit", 0);
    }
    public static void setOrderReplicationMaxLimit(int count) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Writes the same literal that the getter reads.
        editor.putInt("getOrderReplicationMaxLimit", count);
        editor.apply();
    }
    public static void setHideCustomerInfo(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Hide customer info flag, false until saved.
        editor.putBoolean("hideCustomerInfo", value);
        editor.apply();
    }
    public static boolean getHideCustomerInfo(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("hideCustomerInfo", false);
    }
    public static void setMaxOrderValue(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Maximum order value kept as text; callers parse it.
        editor.putString("maxOrderValue", value);
        editor.apply();
    }
    public static String getMaxOrderValue(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default is a fixed numeric string, returned until a value is saved.
        return savedValues.getString("maxOrderValue", "10000000");
    }
    public static void setEnableCounterManagement(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Counter management flag, false until saved.
        editor.putBoolean("enableCounterManagement", value);
        editor.apply();
    }
    public static boolean getEnableCounterManagement(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableCounterManagement", false);
    }
    public static void setSelectedCounterName(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Counter name under "counterValue"; the id is kept separately under "counterId", so a
        // caller that switches counters must save both.
        editor.putString("counterValue",value);
        editor.apply();
    }
    public static String getSelectedCounterName(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no counter name is saved.
        return savedValues.getString("counterValue", "");
    }
    public static void setSelectedCounterId(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Counter id kept as text, not as an int.
        editor.putString("counterId",value);
        editor.apply();
    }
    public static String getSelectedCounterId(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no counter id is saved.
        return savedValues.getString("counterId", "");
    }
    public static void setShiftManagementSetting(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Shift management flag, false until saved.
        editor.putBoolean("shiftManagementSetting", value);
        editor.apply();
    }
    public static boolean getShiftManagementSetting(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("shiftManagementSetting", false);
    }
    public static int getMaxLineItemPerOrder() {

        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 when no limit is saved.
        return savedValues.getInt("maxLineItemPerOrder", 0);
    }
    public static void setMaxLineItemPerOrder(int count) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putInt("maxLineItemPerOrder", count);
        editor.apply();
    }
    public static void saveComboSuggestionOnScan(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Combo suggestion flag under "enableComboSuggestionOnScan".
        editor.putBoolean("enableComboSuggestionOnScan", value);
        editor.apply();
    }
    public static boolean getComboSuggestionOnScan() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until saveComboSuggestionOnScan stores true.
        return savedValues.getBoolean("enableComboSuggestionOnScan", false);
    }
    public static void setDisableProductOrderComboDiscount(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Combo discount disable flag, false until saved.
        editor.putBoolean("disableProductOrderComboDiscount", value);
        editor.apply();
    }
    public static boolean getDisableProductOrderComboDiscount() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("disableProductOrderComboDiscount", false);
    }
    public static void setEnableBulkCategoryBilling(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Bulk category billing flag, false until saved.
        editor.putBoolean("enableBulkCategoryBilling", value);
        editor.apply();
    }
    public static boolean getEnableBulkCategoryBilling() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableBulkCategoryBilling", false);
    }
    public static void setEnableRMSIntegration(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Integration flag, false until saved.
        editor.putBoolean("enableRMSIntegration", value);
        editor.apply();
    }
    public static boolean getEnableRMSIntegration() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableRMSIntegration", false);
    }
    public static void disableRemovalOfAutoAppliedDiscounts(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Auto-applied discount removal flag; the setter's name has no "set" prefix but writes the
        // key the getter reads.
        editor.putBoolean("disableRemovalOfAutoAppliedDiscounts", value);
        editor.apply();
    }
    public static boolean getDisableRemovalOfAutoAppliedDiscounts() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("disableRemovalOfAutoAppliedDiscounts", false);
    }
    public static void enableCashRefundSettlement(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Cash refund settlement flag, false until saved.
        editor.putBoolean("enableCashRefundSettlement", value);
        editor.apply();
    }
    public static boolean getEnableCashRefundSettlement() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableCashRefundSettlement", false);
    }
    public static void enableCurrencyConversion(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Currency conversion flag, false until saved.
        editor.putBoolean("enableCurrencyConversion", value);
        editor.apply();
    }
    public static boolean getEnableCurrencyConversion() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableCurrencyConversion", false);
    }
    public static void enableMultiCurrencyDeclaration(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Multi-currency declaration flag written here.
        editor.putBoolean("enableMultiCurrencyDeclaration", value);
        editor.apply();
    }
    public static boolean getEnableMultiCurrencyDeclaration() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, unlike most flags near it, so multi-currency declaration counts as on
        // until saved false.
        return savedValues.getBoolean("enableMultiCurrencyDeclaration", true);
    }

    public static void sendOTPOnCreditNoteRedemption(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Credit note redemption OTP flag, separate from the SEND_OTP_CREDIT_NOTE payment flag.
        editor.putBoolean("sendOTPOnCreditNoteRedemption", value);
        editor.apply();
    }
    public static boolean getSendOTPOnCreditNoteRedemption() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("sendOTPOnCreditNoteRedemption", false);
    }
    public static void setLastOrderPosition(int value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Order position under "lastOrderPos".
        editor.putInt("lastOrderPos", value);
        editor.apply();
    }
    public static int getLastOrderPosition(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1 when no position is saved.
        return savedValues.getInt("lastOrderPos", -1);
    }
    public static void setLastAddressId(long value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Stored with putLong, so getLastAddressId must read it with getLong.
        editor.putLong(LAST_ADDRESS_ID, value);
        editor.apply();
    }
    public static long getLastAddressId(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1L when no address id is saved.
        return savedValues.getLong(LAST_ADDRESS_ID, -1L);
    }
    public static void setEnableOrderReturnWithoutInvoice(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Return-without-invoice flag under "OrderReturnWithoutInvoice".
        editor.putBoolean("OrderReturnWithoutInvoice", value);
        editor.apply();
    }
    public static boolean getEnableOrderReturnWithoutInvoice() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("OrderReturnWithoutInvoice", false);
    }

    public static void setEnableChannelManagement(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Channel management flag, false until saved.
        editor.putBoolean("enableChannelManagement", value);
        editor.apply();
    }
    public static boolean getEnableChannelManagement() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableChannelManagement", false);
    }
    public static void setPartialRedemptionOfCreditNote(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Partial credit note redemption flag, false until saved.
        editor.putBoolean("enablePartialRedemptionOfCreditNote", value);
        editor.apply();
    }
    public static boolean getPartialRedemptionOfCreditNote() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enablePartialRedemptionOfCreditNote", false);
    }

    public static void setCrossStoreCreditNoteRedemption(boolean value) {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Cross-store credit note redemption flag, false until saved.
        editor.putBoolean("enableCrossStoreCreditNoteRedemption", value);
        editor.apply();
    }
    public static boolean getCrossStoreCreditNoteRedemption() {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableCrossStoreCreditNoteRedemption", false);
    }
    public static void setMobiquestIntegrationSetting(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Integration flag, false until saved.
        editor.putBoolean("mobiquestIntegrationSetting", value);
        editor.apply();
    }
    public static boolean getMobiquestIntegrationSetting(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("mobiquestIntegrationSetting", false);
    }
    public static void setSearchCustomerOnline(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Stored under "addCustomerOnline", a key text unlike the method name.
        editor.putBoolean("addCustomerOnline", value);
        editor.apply();
    }
    public static boolean getSearchCustomerOnline(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until setSearchCustomerOnline stores true.
        return savedValues.getBoolean("addCustomerOnline", false);
    }
    public static void setDeviceSettlementEnabled(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Device settlement flag; the time is stored separately as text.
        editor.putBoolean("isDeviceSettlementEnabled", value);
        editor.apply();
    }
    public static boolean getDeviceSettlementEnabled(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("isDeviceSettlementEnabled", false);
    }
    public static void setDeviceSettlementTime(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Settlement time text, with no format check here.
        editor.putString("deviceSettlementTime", value);
        editor.apply();
    }
    public static String getDeviceSettlementTime(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no settlement time is saved.
        return savedValues.getString("deviceSettlementTime", "");
    }
    public static void setLastDeviceSettlementTime(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Last settlement time, kept apart from the scheduled time above.
        editor.putString("lastDeviceSettlementTime", value);
        editor.apply();
    }
    public static String getLastDeviceSettlementTime(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // "" when no settlement has been recorded.
        return savedValues.getString("lastDeviceSettlementTime", "");
    }
    public static void setEasyRewardSetting(boolean value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // Rewards flag under "enableEasyRewardz", false until saved.
        editor.putBoolean("enableEasyRewardz", value);
        editor.apply();
    }
    public static boolean getEasyRewardSetting(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getBoolean("enableEasyRewardz", false);
    }


    public static void setEasyRewardzDiscountName(String value){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        editor.putString(Easy_Rewardz_Discount_Name, value);
        editor.apply();
    }
    public static String getEasyRewardzDiscountName(){
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return savedValues.getString(Easy_Rewardz_Discount_Name, "");
    }

    public static boolean getExternalFingerScannerSetting()
    {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // External scanner flag, false until the setter below stores true.
        return savedValues.getBoolean(PINE_EXTERNAL_SCANNER_SETTING, false);

    }
    public static void setExternalFingerScannerSetting(boolean startOrder)
    {
        SharedPreferences savedValues = QBApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedValues.edit();
        // The parameter name does not affect the key; the value goes under
        // PINE_EXTERNAL_SCANNER_SETTING.
        editor.putBoolean(PINE_EXTERNAL_SCANNER_SETTING, startOrder);
        editor.apply();

    }

}
