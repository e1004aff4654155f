/*
 * Builds the REST endpoint URLs and request headers the app sends to its backend, and runs the
 * client-credentials login that fills in the IDs those URLs need. Most URL getters join a fixed
 * server base from serverpath and getServerURL with a merchant path. That path carries a chain,
 * store or device ID read from AppPreferences on every call, so a URL built before login differs
 * from one built after the IDs are saved. getOAuthToken fetches a token, then the store and chain
 * IDs, then store, device and chain data, and each later step depends on what the earlier ones
 * saved. The map builders group URLs into label-to-URL batches, most of them insertion-ordered,
 * for callers to iterate.
 */
package com.ixvefen.application.mpos.connections;

import android.content.pm.PackageInfo;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DeviceListDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own. Shared values live in
 * AppPreferences, in the store record read through StoreDbUtils and in the database helper, so the
 * result of each getter depends on what those hold at call time.
 */
public class ApiUrls {
	
	/**
	 * The result has no trailing slash, so every suffix added to it starts with "/". For example,
	 * getTokenURL gives serverpath() + "API/public/oauth/token".
	 */
	public static String getServerURL() {
		return serverpath() + "API/public";
	}

	/**
	 * The base ends with "/", which is why getServerURL adds "API/public" without a leading slash.
	 * The APK links in getDownloadUpdateUrl are literal strings and would not follow a change made
	 * here.
	 */
	public static String serverpath() {
		return "https://api.pos-backend.example/";
	}

	/**
	 * Returns only a relative path, as do the next three getters. None of them includes the server
	 * base, so a caller has to join the result to getServerURL or another base itself.
	 */
	public static String getAddStoreUrl() {
		return "/v1/merchant/";
	}

	public static String getGenerateClientUrl() {
		return "/v1/oauth/newClient";
	}

	public static String getLoginAppUrl() {
		return "/v1/merchant/loginApp";
	}

	public static String getSignUpUrl() {
		return "/v1/merchant/signUp";
	}

	public static String getOtpUrl() {
		return "/v1/merchant/sendOtp";
	}

	/**
	 * The token endpoint sits directly under API/public, outside /v1/merchant. getOAuthToken and
	 * getTokenWithAction post to it with no headers, because no bearer token exists yet.
	 */
	public static String getTokenURL() {
		return getServerURL() + "/oauth/token";
	}

	/**
	 * Needs no stored ID to build, unlike the chain- and store-scoped getters further down, so its
	 * value does not change with login state.
	 */
	public static String getAppUpdateUrl() {
		return getServerURL() + "/v1/merchant/checkAppUpdate";
	}

	/**
	 * Picks one of two fixed APK locations by StringUtils.isImark(). True gives the partner
	 * release path and false gives the debug path. Neither is built from serverpath.
	 */
	public static String getDownloadUpdateUrl() {
		if (StringUtils.isImark()) {
			return "https://api.pos-backend.example/apk/restrictEntry/partner/RETAILPARTNER/release/app-release.apk";
		} else {
			return "https://api.pos-backend.example/apk/restrictEntry/debug/app-debug.apk";
		}
	}

	/**
	 * The device registration and update URLs, like the other merchant URLs without an ID, come
	 * out the same before and after login.
	 */
	public static String getGcmUpdateUrl() {
		return getServerURL() + "/v1/merchant/gcmUpdate";
	}

	public static String getGcmInsertUrl() {
		return getServerURL() + "/v1/merchant/deviceRegn";
	}

    /**
     * Spelled out from serverpath instead of getServerURL, but it resolves to the same
     * getServerURL() + "/v1/merchant/heartbeat" form. The pending counts getter below works the
     * same way.
     */
    public static String getPathGetHeartBeatUrl() {
        return serverpath() + "API/public/v1/merchant/heartbeat";
    }

	public static String getPathPendingPIPath() {
		return serverpath() + "API/public/v1/merchant/pendingPICounts";
	}

	/**
	 * The licence number is read from preferences on every call and placed between "/v1/merchant/"
	 * and "/getLicenseInfo". If AppPreferences returns null, Java string concatenation writes the
	 * text "null" into the path.
	 */
	public static String getLicenceInfoUrl() {
		return getServerURL() + "/v1/merchant/"
				+ AppPreferences.getLicenceNumber(QBApp.getInstance())
				+ "/getLicenseInfo";
	}

	/**
	 * A single-entry map from a text label to the licence URL, in the same label-to-URL shape the
	 * batch builders further down return.
	 */
	public static HashMap<String,String> getLicenseInfoUrlMap(){
		HashMap<String,String> listString = new HashMap<>();
		listString.put("Fetching Licence Info",getLicenceInfoUrl());
		return listString;
	}

	public static String getSendMessageUrl() {
		return getServerURL() + "/v1/merchant/sendChatMessage";
	}

	/**
	 * Anything built on getStockUrlPath already contains the server base, so, unlike the relative
	 * chain and store paths, it must not be prefixed with getServerURL again.
	 */
	public static String getAddMeasurementUnitUrl(){
		return getStockUrlPath() + "/addUnit";
	}
	public static String getEditMeasurementUnitUrl(){
		return getStockUrlPath() + "/editUnit";
	}

	public static String getAddUserUrl(){
		return getStockUrlPath() + "/addUser";
	}

	public static String getRedeemOtpUrl() {
		return getStockUrlPath() + "/sendRedeemOtp";
	}

	public static String getResetUserUrl() {
		return getStockUrlPath() + "/resetPasswordApp";
	}

	public static String getUpdateNumberOtp(){
		return getStockUrlPath() + "/setNewNumberOtpApp";
	}
	/**
	 * Password update and reset build on getServerURL with no ID. The reset-user and new-number
	 * OTP URLs above carry a chain ID through getStockUrlPath instead.
	 */
	public static String getUpdatePasswordUrl() {
		return getServerURL() + "/v1/merchant/updatePassword";
	}

	public static String getResetPasswordUrl() {
		return getServerURL() + "/v1/merchant/forgotPasswordUpdate";
	}

	public static String getEditUserUrl(){
		return getStockUrlPath() + "/editUser";
	}

	public static String getLoyaltyUpdateUrl(){
		return getStockUrlPath() + "/editLoyaltySettings";
	}

	public static String getStoreInfoUpdateUrl(){
		return getStockUrlPath() + "/editStoreInfo";
	}

    public static String getChainInfoUpdateUrl(){
        return getStockUrlPath() + "/editChainInfo";
    }

	public static String getEditRoleUrl(){
		return getStockUrlPath() + "/editRole";
	}

	/**
	 * The email and OTP checks need no stored ID, so these URLs can be built before login has
	 * saved any.
	 */
	public static String getCheckEmail() {
		return getServerURL() + "/v1/merchant/checkEmail";
	}

	public static String getCheckOtp() {
		return getServerURL() + "/v1/merchant/checkOtp";

	}

	/**
	 * A relative merchant path with no ID. getDeviceStartSessionUrl and getDeviceEndSessionUrl add
	 * it to getServerURL.
	 */
	public static String getPath() {
		return "/v1/merchant";
	}

	/**
	 * The store ID is read from preferences on every call, so every store-scoped URL changes as
	 * soon as getOAuthToken saves a new store ID. Callers prefix the result with getServerURL.
	 */
	public static String getStoreIdPath() {
		return "/v1/merchant/" + AppPreferences.getStoreID(QBApp.getInstance());
	}

	/**
	 * Takes the chain ID from the stored Store record when StoreDbUtils returns one, and falls
	 * back to the preferences value only when it returns null. The two sources can disagree, for
	 * instance after getOAuthToken has saved a new chain ID but before store info reaches the
	 * database. Example: a stored store with chain ID 42 gives getServerURL() + "/v1/merchant/42",
	 * and getAddUserUrl then adds "/addUser".
	 */
	public static String getStockUrlPath() {
		Store store = StoreDbUtils.getStoreInfo();
		if (store != null) {
			return getServerURL() + "/v1/merchant/" + store.getChainID();
		} else {
			return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance());
		}
	}

	/**
	 * Pairs getServerURL with the preferences-based getChainIDPath, so it ignores the stored Store
	 * record that getStockUrlPath would prefer.
	 */
	public static String getPathInventoryLevel() {
		return getServerURL() + getChainIDPath() + "/inventoryLevel";
	}

	/**
	 * A relative path that always uses the preferences chain ID and never the stored Store record,
	 * unlike getStockUrlPath. Callers prefix it with getServerURL.
	 */
	public static String getChainIDPath() {
		return "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance());
	}

	/**
	 * The same chain ID under /v2/ instead of /v1/. In this class only getIndustryListUrl uses it.
	 */
	public static String getChainIDPathforIndustry() {
		return "/v2/merchant/" + AppPreferences.getChainID(QBApp.getInstance());
	}

	/**
	 * The same preferences chain ID under the /v1/iems/ prefix. It feeds getIEMSManageCatalog.
	 */
	public static String getItemsChainIDPath() {
		return "/v1/iems/" + AppPreferences.getChainID(QBApp.getInstance());
	}

	/**
	 * The merchant base with no ID. getOAuthToken posts client credentials here to learn the store
	 * and chain IDs.
	 */
	public static String getMerchantURL() {
		return getServerURL() + "/v1/merchant";
	}

	/**
	 * Example: with store ID 7 in preferences this gives getServerURL() +
	 * "/v1/merchant/7/lastorder". The other getStoreIdPath getters follow the same pattern with
	 * their own suffix.
	 */
	public static String getLastOrderURL() {
		return getServerURL() + getStoreIdPath() + "/lastorder";
	}

	public static String getLastAppointmentURL(){
		return getServerURL() + getStoreIdPath() + "/lastAppointment";
	}

	/**
	 * Built on getStockUrlPath, so it may carry the stored record's chain ID, while the
	 * appointment reads and writes further down use the preferences chain ID inline.
	 */
	public static String getAppointmentReceiptUrl() {
		return  getStockUrlPath() + "/sendAppointmentAcknowledgement";
	}

	public static String getLastBatchURL() {
		return getServerURL() + getStoreIdPath() + "/lastBatch";
	}

	public static String getMaxlogIDUrl() {
		return getServerURL() + getStoreIdPath() + "/getMaxLogID";
	}

	public static String getAllCustomersURL() {
		return getServerURL() + getStoreIdPath() + "/customers";
	}

	/**
	 * Customer list, count and address URLs are chain-scoped, while getAllCustomersURL above is
	 * scoped by the store ID.
	 */
	public static String getAllCustomerInfoURL() {
		return getServerURL() + getChainIDPath() + "/customerInfoApp";
	}

	public static String getAllCustomerAddressUrl() {
		return getServerURL() + getChainIDPath() + "/fetchCustomerAddress";
	}

	public static String getStoreProductCountURL() {
		return getServerURL() + getStoreIdPath() + "/productCount";
	}

	public static String getCustomersCount() {
		return getServerURL() + getChainIDPath() + "/customerCount";
	}

	public static String getAllStoreUrl() {
		return getServerURL() + getChainIDPath() + "/getStoreListApp";
	}

	public static String getStoreLocality() {
		return getServerURL() + getChainIDPath() + "/getStoreLocalityMappingApp";
	}

	public static String getUpdatePriceUrl() {
		return getServerURL() + getChainIDPath() + "/updateStorePricesApp";
	}

	/**
	 * Chooses the endpoint by the isEnableMySquare preference at call time. Both variants sit
	 * under the same chain path and differ only in the last segment.
	 */
	public static String getVoucherValidateUrl() {
		if (AppPreferences.isEnableMySquare()) {
			return getServerURL() + getChainIDPath() + "/validateMysquareVoucher";
		} else {
			return getServerURL() + getChainIDPath() + "/validateVoucher";
		}
	}

	public static String getReceiptSettingUrl() {
		return getServerURL() + getChainIDPath() + "/getPrintReceiptSettingsInfoApp";
	}

	public static String getUpdateReceiptSettingUrl() {
		return getServerURL() + getChainIDPath() + "/updatePrintReceiptSettingsApp";
	}

	/**
	 * Store-scoped product read. The getStoreProductCountURL count and this URL are paired at the
	 * head of getCounterSelectionData and getProductsUrl.
	 */
	public static String getStoreProductsURL() {
		return getServerURL() + getStoreIdPath() + "/productsTest";
	}

	public static String getProductsBatchVariantURL() {
		return getServerURL() + getChainIDPath() + "/getProductsBatchVariants";
	}

	public static String getAddCustomerLedger(){
		return getServerURL() + getChainIDPath() + "/addCustomerLedger";
	}

	public static String deleteCustomerLedgerTransaction(){
		return getServerURL() + getChainIDPath() + "/deleteCustomerLedger";
	}
	public static String updateCustomerLedgerTransaction(){
		return getServerURL() + getChainIDPath() + "/updateCustomerLedger";
	}
	public static String getCustomerLedgerImages() {
		return getServerURL() + getChainIDPath() + "/createCustomerLedgerImages";
	}

	public static String DeleteCustomerLedgerImages() {
		return getServerURL() + getChainIDPath() + "/removeCustomerLedgerImages";
	}

	/**
	 * Store-scoped, whereas product writes such as getAddProductUrl go through getStockUrlPath
	 * with the chain ID.
	 */
	public static String getStoreProductUpdateURL() {
		return getServerURL() + getStoreIdPath() + "/productUpdates";
	}

	/**
	 * Appears in a sync batch only when the getEnableBridgeStoneIntegration preference is on, in
	 * getUpdateUrl and getMasterDataSync.
	 */
	public static String getBridgeStoneCatalog() {
		return getServerURL() + getChainIDPath() + "/importBridgestoneCatalouge";
	}

	/**
	 * The image and ledger-image reads below use getStockUrlPath and so may take the stored
	 * record's chain ID. The ledger image create and remove URLs above use the preferences chain
	 * ID.
	 */
	public static String getStoreProductsImageURL() {
		return getStockUrlPath() + "/productImagesUrl";
	}

	public static String getCustomerLedgerImagesUrl() {
		return getStockUrlPath() + "/getCustomerLedgerImages";
	}

	public static String getOldOrderUrl() {
		return getServerURL() + getStoreIdPath() + "/oldOrderDetail";
	}

	public static String getMeasurementUnitUrl() {
		return getStockUrlPath() + "/getUnits";
	}

	public static String getRemoveEntityUrl() {
		return getStockUrlPath() + "/removeEntity";
	}

	public static String getGlobalRemarksUrl() {
		return getStockUrlPath() + "/getRemarksApp";
	}

	public static String getEditRemarksUrl() {
		return getStockUrlPath() + "/updateRemarkApp";
	}

	public static String getStoreCategory() {
		return getServerURL() + getStoreIdPath() + "/categories";
	}

	/**
	 * App settings are read here and written through getUpdateAppSettingUrl, and both use the same
	 * chain path.
	 */
	public static String getAppSettingUrl() {
		return getServerURL() + getChainIDPath() + "/getAppSettings";
	}

	public static String getUpdateSyncStatusURL() {
		return getServerURL() + getChainIDPath() + "/syncStatus";
	}

	public static String getPathPrescriptionUrl() {
		return getServerURL() + getChainIDPath() + "/prescription";
	}

	public static String getPathPrescriptionsUrl() {
		return getServerURL() + getChainIDPath() + "/prescriptions";
	}

	public static String getChainInfo() {
		return getServerURL() + getChainIDPath() + "/getChainInfo";
	}

	/**
	 * Store-scoped. getOAuthToken requests it right after saving the store ID, and this getter
	 * reads that saved ID.
	 */
	public static String getStoreInfoURL() {
		return getServerURL() + getStoreIdPath() + "/getStoreInfo";
	}

	public static String getStoreBrand() {
		return getServerURL() + getStoreIdPath() + "/brands";
	}

	public static String getOrderDetails() {
		return getServerURL() + getStoreIdPath() + "/orderDetail";

	}

	/**
	 * Builds the same prefix as getServerURL() + getChainIDPath() inline. The getters from here to
	 * getMultiCurrencyValidationUrl follow this pattern, except those marked as using the store
	 * ID.
	 */
	public static String getComboBoxListUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/combos";
	}

	public static String getCreateComboUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/createCombo";
	}

	public static String getEditComboUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/updateCombo";
	}

	public static String getComboDeleteUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/deleteCombo";
	}

	/**
	 * Built from the preferences chain ID, while getAddModifierUrl and getEditModifierUrl use
	 * getStockUrlPath. When the stored Store record and preferences disagree, delete and create or
	 * update can target different chains.
	 */
	public static String getDeleteModifierAPI() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/deleteModifier";
	}


	public static String getTreatmentTypeUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/treatmentTypes";
	}

	public static String getMembershipUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/memberships";
	}

	public static String getProductBundlesUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/fetchProductBundlesApp";
	}

	public static String getCounter() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/fetchStoreCounters";
	}

	public static String getCurrencyConversion() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/getCurrencyConversionsApp";
	}

	public static String getPurchasedMembershipUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/activeMembershipPurchaseDetail";
	}

	/**
	 * Uses the store ID, not the chain ID, although it shares the inline /v1/merchant/ pattern of
	 * its neighbours.
	 */
	public static String getReservationData() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getStoreID(QBApp.getInstance()) + "/fetchStoreReservations";
	}

	public static String getReservationChannel() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/fetchChannels";
	}

	public static String getReservationChannelPricing() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/fetchReservationChannelPricing";
	}

	public static String getServiceUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/services";
	}

	/**
	 * Also scoped by the store ID, while the matching assignTaxes write below is chain-scoped.
	 */
	public static String getNoneStoreTaxes() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getStoreID(QBApp.getInstance()) + "/nonStoreChargeList";
	}

	public static String assignTaxes(){
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/updateStoreChargeMapping";
	}

	public static String getStoreCashManagementUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/storeCashManagement";
	}

	public static String getMultiCurrencyValidationUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/tenderCurrencyValidation";
	}

	/**
	 * Session start and end URLs carry no ID in the path, so their value does not depend on login
	 * state.
	 */
	public static String getDeviceStartSessionUrl() {
		return getServerURL() + getPath() + "/startSession";
	}

	public static String getDeviceEndSessionUrl() {
		return getServerURL() + getPath() + "/endSession";
	}

	/**
	 * Appears in sync batches only when getEnableIEMSIntegration is on.
	 * getCompleteDataSyncUrlForDayOpen files it under the label IEMSSYNC.
	 */
	public static String getIEMSManageCatalog() {
		return getServerURL() + getItemsChainIDPath() + "/manageCatalogue";
	}

	/**
	 * Category and subcategory writes use getStockUrlPath, while the category read
	 * getStoreCategory is store-scoped.
	 */
	public static String getAddCategoryUrl() {
		return getStockUrlPath() + "/addCategory";
	}

	public static String getEditCategoryUrl() {
		return getStockUrlPath() + "/editCategory";
	}

	public static String getAddSubCategoryUrl() {
		return getStockUrlPath() + "/addSubCategory";
	}

	public static String getEditSubCategoryUrl() {
		return getStockUrlPath() + "/editSubCategory";
	}

	/**
	 * A single-entry map with the remarks read URL, which itself comes from getStockUrlPath.
	 */
	public static HashMap<String, String> getRemarksUrl() {
		HashMap<String, String> listString = new HashMap<>();
		listString.put("Remarks Data", getGlobalRemarksUrl());
		return listString;
	}

	public static String getAddModifierGroupUrl() {
		return getStockUrlPath() + "/createModifierGroup";
	}

	public static String getEditModifierGroupUrl() {
		return getStockUrlPath() + "/updateModifierGroup";
	}

	public static String getAddModifierUrl() {
		return getStockUrlPath() + "/createModifier";
	}

	public static String getEditModifierUrl() {
		return getStockUrlPath() + "/updateModifier";
	}

	/**
	 * Uses the preferences chain ID inline, while the modifier group create and update URLs above
	 * come from getStockUrlPath.
	 */
	public static String getDeleteModifierGroupAPI() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/deleteModifierGroup";
	}

	public static String getAddBrandUrl() {
		return getStockUrlPath() + "/addBrand";
	}

	public static String getEditBrandUrl() {
		return getStockUrlPath() + "/editBrand";
	}

	public static String getAddProductUrl() {

		return getStockUrlPath() + "/addProducts";
	}

	public static String getEditProductUrl() {
		return getStockUrlPath() + "/editProduct";
	}

	public static String getAddMembershipUrl() {
		return getStockUrlPath() + "/createMembership";
	}

	public static String getEditMembershipUrl() {
		return getStockUrlPath() + "/updateMembership";
	}

	public static String getAssignProductUrl() {
		return getStockUrlPath() + "/addCatalogue";
	}

	public static String getRemoveStoreProductUrl() {
		return getStockUrlPath() + "/removeCatalogueProdApp";
	}

	/**
	 * Batch detail and batch-with-products reads are chain-scoped, and several sync batches below
	 * pair them under separate labels.
	 */
	public static String getBatchDetailUrl() {
		return getServerURL() + getChainIDPath() + "/getBatchesApp";
	}

	public static String getBatchWithProductsUrl() {
		return getServerURL() + getChainIDPath() + "/getBatchesWithProducts";
	}


	/**
	 * The store-scoped reads from here to getGlobalTypeValuesURL depend on the store ID that
	 * getOAuthToken saves. Before login they carry whatever AppPreferences returns.
	 */
	public static String getStoreEmployeeURL() {
		return getServerURL() + getStoreIdPath() + "/employees";
	}

	public static String getStoreAccountURL() {
		return getServerURL() + getStoreIdPath() + "/accounts";
	}

	public static String getStoreDiscountURL() {
		return getServerURL() + getStoreIdPath() + "/discounts";
	}

	public static String getStorechargesURL() {
		return getServerURL() + getStoreIdPath() + "/chargeList";
	}

	public static String getPladaDetails(){
		return getServerURL() + getChainIDPath() + "/getPladaDetails";
	}

	/**
	 * Returns the same URL as getStorechargesURL, so the Taxes and TaxAndCharges batch entries
	 * fetch the same endpoint.
	 */
	public static String getStoreTaxURL() {
		return getServerURL() + getStoreIdPath() + "/chargeList";
	}


	public static String getStoreEmpPermissionURL() {
		return getServerURL() + getStoreIdPath() + "/permissions";
	}

	public static String getUpdatePermissionUrl() {
		return getServerURL() + getChainIDPath() + "/updatePermission";
	}

	/**
	 * Appends mAndroidID exactly as given, with no encoding, so the value must already be safe in
	 * a path. For example, "abc" gives getServerURL() + "/v1/merchant/<storeID>/sync/abc".
	 */
	public static String getSyncPathForSerialNoURL(String mAndroidID) {
		return getServerURL() + getStoreIdPath() + "/sync/" + mAndroidID;
	}

	public static String getEmployeeRolesURL() {
		return getServerURL() + getStoreIdPath() + "/getRoles";
	}

	/**
	 * The serialNumber argument is appended without encoding. getOAuthToken calls this with its
	 * own serialNumber argument, after the store ID has been saved.
	 */
	public static String getDeviceIdURL(String serialNumber) {
		return getServerURL() + getStoreIdPath() + "/devices/" + serialNumber;
	}

	public static String getPaymentTypesURL() {
		return getServerURL() + getStoreIdPath() + "/payments";
	}

	public static String getDeviceResetURL() {
		String mSerialNumber = AppPreferences.getSerialNumber(QBApp.getInstance());
		return getServerURL() + getStoreIdPath() + "/resetDevice";
	}

	public static String getGlobalTypeURL() {
		return getServerURL() + getStoreIdPath() + "/global";
	}

	public static String getGlobalTypeValuesURL() {
		return getServerURL() + getStoreIdPath() + "/globaltypes";
	}


	/**
	 * A chain-scoped read. Most of the batch builders below include it under the label Gift
	 * Vouchers.
	 */
	public static String getGiftVouchersUrl() {
		return getServerURL() + getChainIDPath() + "/fetchGiftVoucher";
	}

	/**
	 * Scoped by the device ID in preferences, not by the chain or store, so it changes only when
	 * that ID changes.
	 */
	public static String getPaymentConfigUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getDeviceID(QBApp.getInstance()) + "/getPaymentDeviceConfig";
	}

	/**
	 * Day open, close and revert share the "/day/" segment under the store path. The past-days
	 * read uses "/lastDay" instead.
	 */
	public static String getDayOpenURL() {
		return getServerURL() + getStoreIdPath() + "/day/open";
	}

	public static String getDayCloseURL() {
		return getServerURL() + getStoreIdPath() + "/day/close";
	}

	public static String getPastDaysURL() {
		return getServerURL() + getStoreIdPath() + "/lastDay";
	}

	public static String getDayRevertURL() {
		return getServerURL() + getStoreIdPath() + "/day/revert";
	}

	/**
	 * Batch open is here and the matching close is getBatchClose further down. Both are
	 * store-scoped.
	 */
	public static String getBatchOpenURL() {
		return getServerURL() + getStoreIdPath() + "/batch/open";
	}

	public static String getKotVoidDetailsURL() {
		return getServerURL() + getStoreIdPath() + "/kotVoidDetail";
	}

	public static String getVendorsURL() {
		return getServerURL() + getChainIDPath() + "/getVendors";
	}

	public static String getWarehousesURL() {
		return getServerURL() + getChainIDPath() + "/getWarehouses";
	}
    
    public static String getVendorsInvoicesURL() {
        return getServerURL() + getChainIDPath() + "/getVendorInvoices";
    }

	public static String getVendorInvoicePaymentUrl() {
		return getStockUrlPath() + "/getAllVendorInvoicePayments";
	}

	/**
	 * Holds two entries in a HashMap, so the order in which callers see them is unspecified.
	 */
	public static HashMap<String, String> getVendorInvoiceUrl() {
		HashMap<String, String> listString = new HashMap<>();
		listString.put("Vendor invoice",getVendorsInvoicesURL());
		listString.put("Vendor payment",getVendorInvoicePaymentUrl());
		return listString;
	}

	public static String getAddVendorUrl() {
		return getStockUrlPath() + "/addVendor";
	}

	public static String getEditVendorUrl() {
		return getStockUrlPath() + "/editVendor";
	}

	public static String getAddVendorInvoiceUrl() {
		return getStockUrlPath() + "/addVendorInvoice";
	}

	public static String getEditVendorInvoiceUrl() {
		return getStockUrlPath() + "/editVendorInvoice";
	}

	public static String getAddVendorInvoicePaymentUrl() {
		return getStockUrlPath() + "/addVendorInvoicePayment";
	}

	public static String getEditVendorInvoicePaymentUrl() {
		return getStockUrlPath() + "/editVendorInvoicePayment";
	}

	/**
	 * Printer read, create, update and delete all use the preferences chain path.
	 */
	public static String getPrinterUrl() {
		return getServerURL() + getChainIDPath() + "/getPrinters";
	}

	public static String getAddPrinterUrl() {
		return getServerURL() + getChainIDPath() + "/createPrinter";
	}

	public static String getAdvancePaymentURl() {
		return getServerURL() + getChainIDPath() + "/postAdvancePayment";
	}

	public static String getUpdatePrinterUrl() {
		return getServerURL() + getChainIDPath() + "/updatePrinter";
	}

	public static String getRemovePrinterurl() {
		return getServerURL() + getChainIDPath() + "/deletePrinter";
	}

	/**
	 * Creates a customer under the preferences chain path, the same prefix the customer ledger
	 * endpoints above use.
	 */
	public static String getCreateCustomerUrl() {
		return getServerURL() + getChainIDPath() + "/createSingleCustomerApp";
	}

	/**
	 * Returns the same URL as getCreditNoteOtpUrl below.
	 */
	public static String getRedeemCreditNoteOtpUrl() {
		return getStockUrlPath() + "/sendCreditNoteOTP";
	}

	public static String getCreditNoteValidationUrl() {
		return getStockUrlPath() + "/validateCreditNoteOtp";
	}

	public static String getCreditNoteOtpUrl() {
		return getStockUrlPath() + "/sendCreditNoteOTP";
	}

	public static String getCreditNoteAcknoweledgeUrl() {
		return getStockUrlPath() + "/sendCreditNoteAcknowledgement";
	}

	public static String getPrintCountUpdateUrl() {
		return getServerURL() + getStoreIdPath() + "/order/update";
	}

	/**
	 * Under /v2/ with no chain or store ID, so the value does not depend on login state.
	 */
	public static String getLanguageListUrl() {
		return getServerURL() + "/v2/merchant/fetchLanguages";
	}

	public static String getAllAttributesUrl() {
		return getServerURL() + getChainIDPath() + "/attributes";
	}

	public static String getStateListUrl() {
		return getServerURL() + getChainIDPath() + "/stateList";
	}

	/**
	 * The purchase order group down to getUpdatePurchaseOrderUrl builds the chain prefix inline
	 * from preferences, without getStockUrlPath.
	 */
	public static String getCreatePurchaseOrderUrl() {
		return getServerURL() + "/v1/merchant/"
				+ AppPreferences.getChainID(QBApp.getInstance())+ "/purchaseOrder";
	}

	public static String getPurchaseOrderUrl(){
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/oldPurchaseOrderDetail";
	}

	public static String getPurchaseCreditSettlement(){
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/purchaseCreditSettlement";
	}

	public static String getPOSendReceiptUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/sendPOReceipt";
	}

	public static String getPODetailUrl() {
		return getServerURL() + "/v1/merchant/"+ AppPreferences.getChainID(QBApp.getInstance()) + "/purchaseOrderDetail";
	}

	public static String getStockTransactionUrl() {
		return getServerURL() + "/v1/merchant/"+ AppPreferences.getChainID(QBApp.getInstance()) + "/getTransactionDetailsApp";
	}

	public static String getUpdatePurchaseOrderUrl() {
		return getServerURL() + "/v1/merchant/"+ AppPreferences.getChainID(QBApp.getInstance()) + "/updatePurchaseOrder";
	}
	/**
	 * Appointment list, create, update, delete and patch all use the preferences chain ID inline.
	 */
	public static String  getAppointmentUrl(){
		return getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/appointments";
	}

	public static String getCreateAppointmentUrl(){
		return  getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/createAppointment";
	}

	public static String getUpdateAppointmentUrl(){
		return  getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/updateAppointment";
	}

	public static String getDeleteAppointmentUrl(){
		return  getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/deleteAppointment";
	}

	public static String getPatchAppointmentUrl(){
		return getServerURL() + "/v1/merchant/" +AppPreferences.getChainID(QBApp.getInstance())+"/patchAppointment";
	}

	// RestAPI URls for Table layout
	public static String getAddTableUrl() {
		return getStockUrlPath() + "/createTableApp";
	}

	public static String getEditTableUrl() {
		return getStockUrlPath() + "/updateTableApp";
	}

	public static String getDeleteTableUrl() {
		return getStockUrlPath() + "/deleteTableApp";
	}

	public static String getAddFloorUrl() {
		return getStockUrlPath() + "/createFloorApp";
	}

	public static String getEditFloorUrl() {
		return getStockUrlPath() + "/updateFloorApp";
	}

	/**
	 * Scoped by the store ID. Several batches include it as Currency Validation.
	 */
	public static String getCurrencyValidationUrl() {
		return getServerURL() + "/v1/merchant/" + AppPreferences.getStoreID(QBApp.getInstance()) + "/getCurrencyValidation";
	}

	public static String getDeleteFloorUrl() {
		return getStockUrlPath() + "/deleteFloorApp";
	}

	public static String getAddRoomUrl() {
		return getStockUrlPath() + "/createRoomApp";
	}

	public static String getEditRoomUrl() {
		return getStockUrlPath() + "/updateRoomApp";
	}

	public static String getDeleteRoomUrl() {
		return getStockUrlPath() + "/deleteRoomApp";
	}

	/**
	 * Read through getStockUrlPath, like the table, floor and room writes above. Only
	 * getCompleteDataSyncUrlForFood puts it into a sync batch.
	 */
	public static String getAllTableInfoURL() {
		return getStockUrlPath() + "/getTableLayout";
	}

	/**
	 * A Runnable wrapper for handing getTokenWithAction to another thread or executor. The three
	 * fields carry its arguments.
	 */
	public static class TokenTask implements Runnable {
		/**
		 * No constructor sets these fields, so code that creates the task has to assign them
		 * before run is called. Unset fields are passed on as null.
		 */
		String clientId;
		String clientSecret;
		String serialNumber;

		@Override
		public void run() {
			// Exceptions from the token request are caught and logged as warnings under the tag
			// ServerURL, so the thread running the task never sees them.
			try {
				if (getTokenWithAction(clientId, clientSecret, serialNumber)) {
					ErrorHelper.showToast(13);
				}
			} catch (Exception e) {
				ErrorHelper.LogW("ServerURL", e);
			}
		}
	}

	/**
	 * Builds the full header set for authenticated calls from values read at call time: the bearer
	 * token, store and chain IDs, device make and model, app version, device ID, serial,
	 * fingerprint, app name, a checkStore flag and the selected counter. Any exception stops the
	 * filling and is swallowed, and the caller gets whatever was already added.
	 */
	public static HashMap<String, String> getHeaders() {
		final HashMap<String, String> headers = new HashMap<String, String>();

		try {
			// The token and package info are fetched before the first put, so a failure in either
			// returns an empty map rather than a partial one.
			String authorisation_token = AppPreferences.getAccessToken(QBApp.getInstance());
			PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(QBApp.getInstance().getPackageName(), 0);
			// The token is concatenated as read. If none is stored, an Authorization header is
			// still sent, holding "Bearer " followed by what AppPreferences returned.
			headers.put("Authorization", "Bearer " + authorisation_token);
			headers.put("storeID", "" + AppPreferences.getStoreID(QBApp.getInstance()));
			headers.put("chainID", "" + AppPreferences.getChainID(QBApp.getInstance()));
			headers.put("storeID", "" + AppPreferences.getStoreID(QBApp.getInstance()));
			headers.put("manufacturer", "" + CommonUtils.getDeviceManufacturer());
			headers.put("modelNumber", "" + CommonUtils.getDeviceName());
			headers.put("apkVersion", "" + pInfo.versionName);
			// The device ID comes from the database helper, not from preferences, so it reflects
			// what the local database holds when this runs.
			headers.put("deviceID", "" + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
			headers.put("serialNumber", "" + AppPreferences.getSerialNumber(QBApp.getInstance()));
			headers.put("fingerPrint", "" + AppPreferences.getFingerPrint(QBApp.getInstance()));
			headers.put("apkName", QBApp.getInstance().getString(R.string.app_name));
			headers.put("checkStore", " 1");
			headers.put("counterID", AppPreferences.getSelectedCounterId());
			// Adds a header whose name and whose value are both the stored licence number.
			headers.put(AppPreferences.getLicenceNumber(QBApp.getInstance()), AppPreferences.getLicenceNumber(QBApp.getInstance()));
		} catch (Exception e) {
		}
		return headers;
	}

	/**
	 * Sends the same fields as getHeaders except apkName, counterID and the licence header, and
	 * adds Content-Type application/json. An exception still leaves a partial or empty map.
	 */
	public static HashMap<String, String> getHeadersWithContentType() {
		final HashMap<String, String> headers = new HashMap<String, String>();
		try {
			String authorisation_token = AppPreferences.getAccessToken(QBApp.getInstance());
			PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(QBApp.getInstance().getPackageName(), 0);
			headers.put("Authorization", "Bearer " + authorisation_token);
			headers.put("storeID", "" + AppPreferences.getStoreID(QBApp.getInstance()));
			headers.put("chainID", "" + AppPreferences.getChainID(QBApp.getInstance()));
			headers.put("manufacturer", "" + CommonUtils.getDeviceManufacturer());
			headers.put("modelNumber", "" + CommonUtils.getDeviceName());
			headers.put("apkVersion", "" + pInfo.versionName);
			headers.put("deviceID", "" + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
			headers.put("serialNumber", "" + AppPreferences.getSerialNumber(QBApp.getInstance()));
			headers.put("fingerPrint", "" + AppPreferences.getFingerPrint(QBApp.getInstance()));
			headers.put("checkStore", "1");
			headers.put("Content-Type", "application/json");
		} catch (Exception e) {
		}
		return headers;
	}

	/**
	 * A minimal JSON header set: token, Content-Type and store ID. Unlike the other builders it
	 * has no try block, so an exception from AppPreferences reaches the caller.
	 */
	public static HashMap<String, String> getHeadersForPutRequest() {
		String authorisation_token = AppPreferences.getAccessToken(QBApp.getInstance());
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + authorisation_token);
		headers.put("Content-Type", "application/json");
		headers.put("storeID", "" + AppPreferences.getStoreID(QBApp.getInstance()));
		return headers;
	}

	/**
	 * Carries the same field set as getHeadersWithContentType and differs only in the text of the
	 * checkStore value.
	 */
	public static HashMap<String, String> getHeadersForAppointment() {
		final HashMap<String, String> headers = new HashMap<String, String>();
		try {
			String authorisation_token = AppPreferences.getAccessToken(QBApp.getInstance());
			PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(QBApp.getInstance().getPackageName(), 0);
			headers.put("Authorization", "Bearer " + authorisation_token);
			headers.put("storeID", "" + AppPreferences.getStoreID(QBApp.getInstance()));
			headers.put("chainID", "" + AppPreferences.getChainID(QBApp.getInstance()));
			headers.put("manufacturer", "" + CommonUtils.getDeviceManufacturer());
			headers.put("modelNumber", "" + CommonUtils.getDeviceName());
			headers.put("apkVersion", "" + pInfo.versionName);
			headers.put("deviceID", "" + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
			headers.put("serialNumber", "" + AppPreferences.getSerialNumber(QBApp.getInstance()));
			headers.put("fingerPrint", "" + AppPreferences.getFingerPrint(QBApp.getInstance()));
			headers.put("checkStore", " 1");
			headers.put("Content-Type", "application/json");
		} catch (Exception e) {
		}
		return headers;
	}

	/**
	 * Runs the login chain and returns true only if each network step gets a valid response. The
	 * steps are, in order: a token POST, a merchant POST that yields the store and chain IDs, then
	 * GETs for store info, this device and chain info. Each step reads state the one before it
	 * saved, so reordering them breaks the chain. Being static synchronized, it locks on the
	 * class, so it never overlaps getTokenWithAction. Exceptions thrown outside the inner catch
	 * reach the caller.
	 */
	public static synchronized boolean getOAuthToken(String clientId,
													 String clientSecret, String serialNumber) throws Exception {
		// An initial capacity of 1 is only a sizing hint. The list grows to hold the ten form
		// fields added below.
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("grant_type","client_credentials"));
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("client_secret", clientSecret));
		params.add(new BasicNameValuePair("serialNumber", serialNumber));
		params.add(new BasicNameValuePair("manufacturer", CommonUtils.getDeviceManufacturer()));
		params.add(new BasicNameValuePair("modelNumber", CommonUtils.getDeviceName()));
		params.add(new BasicNameValuePair("os", "Android"));
		params.add(new BasicNameValuePair("osVersion", "" + CommonUtils.getOsVersion()));
		params.add(new BasicNameValuePair("deviceSerialNumber", CommonUtils.getSerialNumber()));
		// Sends the stored getPineLabClientID value when it is non-empty and an empty string
		// otherwise, so the field is always present in the form.
		params.add(new BasicNameValuePair("plutusTerminalID",!StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId()) ? AppPreferences.getPineLabClientID().getClientId() : ""));

		// Posts with null headers because no token exists yet. The result map is keyed by an
		// integer status, and ErrorHelper.getStatusCode picks which entry's body gets parsed.
		HashMap<Integer,String> resultMap = HttpClient.postRequestForMap(getTokenURL(), params, null, null);
		if (ErrorHelper.isResponseValid(resultMap)) {
			JSONObject jsonObject = ErrorHelper.stringToJson(resultMap.get(ErrorHelper.getStatusCode(resultMap)));
			ErrorHelper.LogD("RESULT_RESPONSE2",jsonObject+"");
			// A valid response without access_token fails the whole login. fingerPrint is optional
			// and is saved only when present, so otherwise the fingerprint already stored is kept.
			if (jsonObject.has("access_token")) {
				AppPreferences.saveAccessToken(QBApp.getInstance(),
						jsonObject.getString("access_token"));
				ErrorHelper.LogI("ServerURL", "Token Generated");
				if (jsonObject.has("fingerPrint")) {
					AppPreferences.saveFingerPrint(QBApp.getInstance(), jsonObject.getString("fingerPrint"));
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		// Reuses the same list, cleared so that the merchant request carries only client_id and
		// client_secret.
		params.clear();
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("client_secret", clientSecret));
		// getHeaders is called after saveAccessToken, so this request already carries the new
		// bearer token.
		resultMap = HttpClient.postRequestForMap(getMerchantURL(), params, getHeaders(), null);
		if (ErrorHelper.isResponseValid(resultMap)) {
			String storeID = null;
			String chainID = null;
			try {
				// Expects a JSON array and takes the store and chain IDs from its first element.
				// An empty array or a missing key throws inside this try and returns false before
				// anything is saved.
				JSONArray jsonArray = new JSONArray(resultMap.get(ErrorHelper.getStatusCode(resultMap)));
				ErrorHelper.LogD("RESULT_RESPONSE3", jsonArray + "");
				storeID = ((JSONObject) jsonArray.get(0)).get("storeID").toString();
				chainID = ((JSONObject) jsonArray.get(0)).get("chainID").toString();
			} catch (Exception e) {
				return false;
			}
			// Saved before the next requests because getStoreInfoURL, getDeviceIdURL, getChainInfo
			// and the storeID and chainID headers all read these preferences.
			AppPreferences.saveStoreID(QBApp.getInstance(), storeID);
			AppPreferences.saveChainID(QBApp.getInstance(), chainID);

			resultMap = ServerSync.getRequestForMap(ApiUrls.getStoreInfoURL(), getHeaders());
			if (ErrorHelper.isResponseValid(resultMap)) {
				// Writes the store info to the database, which getStockUrlPath reads from then on.
				StoreDbUtils.storeInDB(ErrorHelper.stringToJson(resultMap.get(ErrorHelper.getStatusCode(resultMap))));
			} else {
				return false;
			}

			resultMap = ServerSync.getRequestForMap(ApiUrls.getDeviceIdURL(serialNumber), getHeaders());
			if (ErrorHelper.isResponseValid(resultMap)) {
				JSONObject jobj = ErrorHelper.stringToJson(resultMap.get(ErrorHelper.getStatusCode(resultMap)));
				ErrorHelper.LogD("RESULT_RESPONSE4", jobj + "");
				// A missing devices array is only logged and does not fail the login. Only an
				// invalid response returns false.
				JSONArray jsonArray = jobj.optJSONArray("devices");
				if (jsonArray != null) {
					DeviceListDb.storeInDB(jsonArray);
				} else {
					ErrorHelper.JsonMissing("ServerURL", "devices");
				}
			} else {
				return false;
			}

			resultMap = ServerSync.getRequestForMap(ApiUrls.getChainInfo(), getHeaders());
			if (ErrorHelper.isResponseValid(resultMap)) {
				JSONObject jsonData = ErrorHelper.stringToJson(resultMap.get(ErrorHelper.getStatusCode(resultMap)));
				// A null chain-info body is likewise only logged. The method reaches true once all
				// four follow-up requests have returned valid responses.
				if (jsonData != null) {
					ChainReceiptSync.storeInDB(jsonData);
				} else {
					ErrorHelper.JsonMissing("ServerURL", "data");
				}
			} else {
				return false;
			}
			return true;

		} else {
			return false;
		}
	}

	/**
	 * A lighter token refresh. It posts only the grant type, credentials, serial and terminal ID
	 * field, saves access_token when present, and leaves the store, chain and fingerprint values
	 * untouched. It shares the class lock with getOAuthToken.
	 */
	public static synchronized boolean getTokenWithAction(String clientId,
														  String clientSecret, String serialNumber) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("grant_type", "client_credentials"));
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("client_secret", clientSecret));
		params.add(new BasicNameValuePair("serialNumber", serialNumber));
		params.add(new BasicNameValuePair("plutusTerminalID",!StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId()) ? AppPreferences.getPineLabClientID().getClientId() : ""));


		HashMap<Integer, String> resultMap = HttpClient.postRequestForMap(getTokenURL(), params, null, null);

		if (ErrorHelper.isResponseValid(resultMap)) {
			JSONObject jsonObject = ErrorHelper.stringToJson(resultMap.get(ErrorHelper.getStatusCode(resultMap)));
			if (jsonObject.has("access_token")) {
				AppPreferences.saveAccessToken(QBApp.getInstance(),
						jsonObject.getString("access_token"));
				ErrorHelper.LogI("ServerURL", "Token Generated");

			} else {
				return false;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Reads the stored credentials and serial and refreshes the token through GenerateToken on the
	 * calling thread. Nothing here moves the work to another thread.
	 */
	public static void setOAuthToken() {
		String client_id = AppPreferences.getClientID(QBApp.getInstance());
		String client_secret = AppPreferences.getClientSecret(QBApp.getInstance());
		String serial_number = AppPreferences.getSerialNumber(QBApp.getInstance());
		GenerateToken(client_id, client_secret, serial_number);
	}

	/**
	 * Has the same body as TokenTask.run but is called directly. Exceptions are logged as warnings
	 * and not rethrown.
	 */
	public static void GenerateToken(final String client_id, final String client_secret, final String serial_number) {
		try {

			if (getTokenWithAction(client_id, client_secret, serial_number)) {
				ErrorHelper.showToast(13);
			}

		} catch (Exception e) {
			ErrorHelper.LogW("ServerURL", e);
		}
	}

	/**
	 * A HashMap, so the order of its three entries is unspecified. When putAll copies it into a
	 * LinkedHashMap, those keys arrive in that unspecified order.
	 */
	public static HashMap<String, String> getUserURLMap() {
		HashMap<String, String> listString = new HashMap<>();
		listString.put("Employee", getStoreEmployeeURL());
		listString.put("Employee Permissions", getStoreEmpPermissionURL());
		listString.put("Roles", getEmployeeRolesURL());
		return listString;
	}

	/**
	 * Holds the same three URLs as getUserURLMap under partly different labels (Employees and
	 * Permissions), so the two maps share only the Roles key.
	 */
	public static HashMap<String, String> SyncUserUrlMap(){
		HashMap<String, String> listString =new HashMap<>();
		listString.put("Employees" , getStoreEmployeeURL());
		listString.put("Permissions" , getStoreEmpPermissionURL());
		listString.put("Roles" , getEmployeeRolesURL());
		return listString;
	}

	/**
	 * A single entry labelled Store. getUrlForFood, getUrlForRetailAndGrocery and
	 * getUrlForSpaAndSalon copy it in early, ahead of their own Store put.
	 */
	public static HashMap<String, String> getStoreInfo() {
		HashMap<String, String> listString = new HashMap<>();
		listString.put("Store", getStoreInfoURL());
		return listString;
	}

    /**
     * A single entry labelled Chain. It is the first entry copied into getCompleteDataSyncUrl,
     * getCompleteDataSyncUrlForFood and getCompleteDataSyncUrlForDayOpen.
     */
    public static HashMap<String, String> getChainInfoUrl() {
        HashMap<String, String> listString = new HashMap<>();
        listString.put("Chain", getChainInfo());
        return listString;
    }

	public static HashMap<String, String> getDiscountURLMap() {
		HashMap<String, String> listString = new HashMap<>();
		listString.put("Discount", getStoreDiscountURL());
		return listString;
	}

	/**
	 * A LinkedHashMap keeps insertion order, so a caller that iterates it requests the URLs in the
	 * order listed. The leading letters of some labels play no part in that order.
	 */
	public static LinkedHashMap<String, String> getSyncSettingUrl() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.put("app settings", getAppSettingUrl());
		listString.put("Achain info", getChainInfo());
		listString.put("Bstore info", getStoreInfoURL());
		listString.put("payments", getPaymentTypesURL());
		listString.put("accounts", getStoreAccountURL());
		listString.put("units", getMeasurementUnitUrl());
		listString.put("remarks", getGlobalRemarksUrl());
		listString.put("Vendors", getVendorsURL());
		listString.put("Warehouse", getWarehousesURL());
		listString.put("Store List", getAllStoreUrl());
		listString.put("BatchDetails", getBatchDetailUrl());
		listString.put("Product Batch Products", getBatchWithProductsUrl());
		listString.put("Receipt Settings", getReceiptSettingUrl());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type  Values", getGlobalTypeValuesURL());
		listString.put("Language List", getLanguageListUrl());
		listString.put("States", getStateListUrl());
		listString.put("Reservations", getReservationData());
		listString.put("Counter", getCounter());
		listString.put("Currency Conversion", getCurrencyConversion());
		listString.put("Payment Config", getPaymentConfigUrl());
		return listString;
	}

    /**
     * The optional integration catalogs go first, each only when its preference flag is on. The
     * modifier URLs are added at the end, and only when stored chain info exists, has a non-empty
     * industry, and that industry equals FOOD ignoring case.
     */
    public static LinkedHashMap<String, String> getUpdateUrl() {
        LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		if (AppPreferences.getEnableBridgeStoneIntegration()) {
			listString.put("BridgeStone Catalog", getBridgeStoneCatalog());
		}
        if(AppPreferences.getEnableIEMSIntegration()){
            listString.put("IEMS Catalog",getIEMSManageCatalog());
        }
		listString.put("Master Data", getStoreProductUpdateURL());
		listString.put("Combo ", getComboBoxListUrl());
		listString.put("Service ", getServiceUrl());
		listString.put("Product Group", getProductsBatchVariantURL());
        listString.put("Product Batch",getBatchDetailUrl());
        listString.put("Product Batch Products",getBatchWithProductsUrl());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Gift Vouchers",getGiftVouchersUrl());
		// The null and empty checks come before the comparison, so equalsIgnoreCase is not reached
		// when chain info or its industry is missing.
		if (ChainReceiptSync.getChainInfo()!=null && !StringUtils.isEmpty(ChainReceiptSync.getChainInfo().getIndustry())){
			if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
				listString.put("Modifier", getModifierUrl());
				listString.put("Modifier Group", getModifierGroupUrl());
				listString.put("ModifierGMap", getModifierGroupMap());
				listString.put("ModifierPMap", getModifierProductMap());
			}
		}
        return listString;
    }

	/**
	 * Just two entries, product count then master data, in that order.
	 */
	public static LinkedHashMap<String, String> getCounterSelectionData() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.put("Product count", getStoreProductCountURL());
		listString.put("Master Data", getStoreProductsURL());
		return listString;
	}

	/**
	 * Uses the same integration flags and FOOD check as getUpdateUrl, but labels the group entry
	 * Modifiergroup where getUpdateUrl uses Modifier Group, so the two maps use different keys for
	 * it.
	 */
	public static LinkedHashMap<String, String> getMasterDataSync() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		if (AppPreferences.getEnableBridgeStoneIntegration()) {
			listString.put("BridgeStone Catalog", getBridgeStoneCatalog());
		}
		if(AppPreferences.getEnableIEMSIntegration()){
            listString.put("IEMS Catalog",getIEMSManageCatalog());
        }
		listString.put("Product count", getStoreProductCountURL());
		listString.put("Master Data", getStoreProductsURL());
		listString.put("Category", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Taxes", getStoreTaxURL());
		listString.put("Combo ", getComboBoxListUrl());
		listString.put("Service ", getServiceUrl());
		listString.put("Product Group", getProductsBatchVariantURL());
		listString.put("Product Batch", getBatchDetailUrl());
		listString.put("Product Batch Products", getBatchWithProductsUrl());
		listString.put("Custom Attributes", getAllAttributesUrl());
		listString.put("Membership",getMembershipUrl());
		listString.put("Purchased Membership Details",getPurchasedMembershipUrl());
		listString.put("Reservations",getReservationData());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Fetch Address", getAllCustomerAddressUrl());
		listString.put("Fetch Channel",getReservationChannel());
		listString.put("Reservation Channel Pricing",getReservationChannelPricing());
		listString.put("Gift Vouchers",getGiftVouchersUrl());
        if (ChainReceiptSync.getChainInfo()!=null && !StringUtils.isEmpty(ChainReceiptSync.getChainInfo().getIndustry())) {
			if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
				listString.put("Modifier", getModifierUrl());
				listString.put("Modifiergroup", getModifierGroupUrl());
				listString.put("ModifierGMap", getModifierGroupMap());
				listString.put("ModifierPMap", getModifierProductMap());
			}
        }
		listString.put("Currency Conversion",getCurrencyConversion());
		listString.put("Global Type",getGlobalTypeURL());
		listString.put("Global Type  Values",getGlobalTypeValuesURL());
		listString.put("Accounts",getStoreAccountURL());
		return listString;
	}

	/**
	 * Labels with a trailing space, such as "Products " and "Category ", are distinct keys from
	 * the unspaced labels used in other batches.
	 */
	public static LinkedHashMap<String, String> getProductsUrl() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.put("Product Count", getStoreProductCountURL());
		listString.put("Products ", getStoreProductsURL());
		listString.put("Category ", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Combos", getComboBoxListUrl());
		return listString;
	}

	/**
	 * Declared as HashMap but built as a LinkedHashMap, so a caller that iterates the result still
	 * gets insertion order, starting with the Chain entry.
	 */
	public static HashMap<String, String> getCompleteDataSyncUrl() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.putAll(getChainInfoUrl());
		listString.put("App Settings", getAppSettingUrl());
		listString.put("COUNT", getStoreProductCountURL());
		listString.put("TaxAndCharges", getStorechargesURL());
		listString.put("Accounts", getStoreAccountURL());
		listString.put("Payment Type", getPaymentTypesURL());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type Values", getGlobalTypeValuesURL());
		listString.put("Employee", getStoreEmployeeURL());
		listString.put("Roles", getEmployeeRolesURL());
		listString.put("Employee Permissions", getStoreEmpPermissionURL());
		listString.put("Store", getStoreInfoURL());
		listString.put("Products", getStoreProductsURL());
		listString.put("Service",getServiceUrl());
		listString.put("Categories", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Discount", getStoreDiscountURL());
		listString.put("ZLog Ids", getMaxlogIDUrl());
		listString.put("Fetching Licence Info", getLicenceInfoUrl());
		listString.put("Vendors", getVendorsURL());
		listString.put("Warehouse", getWarehousesURL());
		listString.put("Measurement Unit", getMeasurementUnitUrl());
		listString.put("Store List", getAllStoreUrl());
		listString.put("Receipt Settings", getReceiptSettingUrl());
		listString.put("Remarks", getGlobalRemarksUrl());
		listString.put("Combo", getComboBoxListUrl());
		listString.put("printers", getPrinterUrl());
		listString.put("days", getPastDaysURL());
		listString.put("Cashier Batch", getLastBatchURL());
		listString.put("Currency Validation", getCurrencyValidationUrl());
		listString.put("product groups", getProductsBatchVariantURL());
		listString.put("Customer Count", getCustomersCount());
		listString.put("Customer List", getAllCustomerInfoURL());
		listString.put("Customer Address", getAllCustomerAddressUrl());
		listString.put("States", getStateListUrl());
		listString.put("Attendance", getAttendanceUrl());
		listString.put("Khata Customers", getKhataCustomersUrl());
		listString.put("Khata Customers Ledger Report", getKhataCustomersLedgerReportUrl());
		listString.put("Custom Attribute", getAllAttributesUrl());
		listString.put("Membership",getMembershipUrl());
		listString.put("Purchased Membership Details",getPurchasedMembershipUrl());
		listString.put("Counter",getCounter());
		listString.put("Language List", getLanguageListUrl());
		listString.put("Reservations",getReservationData());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Gift Vouchers",getGiftVouchersUrl());
		listString.put("Fetch Channel",getReservationChannel());
		listString.put("Reservation Channel Pricing",getReservationChannelPricing());
		listString.put("Currency Conversion",getCurrencyConversion());

		return listString;
	}


	/**
	 * Has the same shape as getCompleteDataSyncUrl, but the modifier entries depend on
	 * CommonUtils.isIndustryFood() rather than on the chain-info check, and they sit right after
	 * Products.
	 */
	public static HashMap<String, String> getCompleteDataSyncUrlForFood() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.putAll(getChainInfoUrl());
		listString.put("App Settings", getAppSettingUrl());
		listString.put("COUNT", getStoreProductCountURL());
		listString.put("TaxAndCharges", getStorechargesURL());
		listString.put("Accounts", getStoreAccountURL());
		listString.put("Payment Type", getPaymentTypesURL());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type Values", getGlobalTypeValuesURL());
		listString.put("Employee", getStoreEmployeeURL());
		listString.put("Roles", getEmployeeRolesURL());
		listString.put("Employee Permissions", getStoreEmpPermissionURL());
		listString.put("Store", getStoreInfoURL());
		listString.put("Products", getStoreProductsURL());
		if (CommonUtils.isIndustryFood()) {
			listString.put("Modifier", getModifierUrl());
			listString.put("Modifiergroup", getModifierGroupUrl());
			listString.put("ModifierGMap", getModifierGroupMap());
			listString.put("ModifierPMap", getModifierProductMap());
		}
		listString.put("Categories", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Discount", getStoreDiscountURL());
		listString.put("ZLog Ids", getMaxlogIDUrl());
		listString.put("Fetching Licence Info", getLicenceInfoUrl());
		listString.put("Vendors", getVendorsURL());
		listString.put("Warehouse", getWarehousesURL());
		listString.put("Measurement Unit", getMeasurementUnitUrl());
		listString.put("Store List", getAllStoreUrl());
		listString.put("Receipt Settings", getReceiptSettingUrl());
		listString.put("Remarks", getGlobalRemarksUrl());
        listString.put("Combos", getComboBoxListUrl());
		listString.put("Service", getServiceUrl());
        listString.put("Treatment Type", getTreatmentTypeUrl());
		listString.put("Customer Count", getCustomersCount());
		listString.put("Customer List",getAllCustomerInfoURL());
		listString.put("Table info",getAllTableInfoURL());
        listString.put("days", getPastDaysURL());
        listString.put("Cashier Batch", getLastBatchURL());
		listString.put("Currency Validation", getCurrencyValidationUrl());
		listString.put("BatchDetails", getBatchDetailUrl());
		listString.put("Stock Level", getPathInventoryLevel());
		listString.put("product groups",getProductsBatchVariantURL());
		listString.put("States", getStateListUrl());
		listString.put("Attendance", getAttendanceUrl());
		listString.put("Khata Customers", getKhataCustomersUrl());
		listString.put("Khata Customers Ledger Report", getKhataCustomersLedgerReportUrl());
		listString.put("Custom Attribute", getAllAttributesUrl());
		listString.put("Membership",getMembershipUrl());
		listString.put("Purchased Membership Details",getPurchasedMembershipUrl());
		listString.put("Language List", getLanguageListUrl());
		listString.put("Reservations",getReservationData());
		listString.put("Currency Conversion",getCurrencyConversion());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Gift Vouchers",getGiftVouchersUrl());
		return listString;
	}

	/**
	 * The modifier entries depend only on the sync_modifier argument. The IEMS catalog entry goes
	 * right after Chain when its preference flag is on.
	 */
	public static LinkedHashMap<String, String> getCompleteDataSyncUrlForDayOpen(boolean sync_modifier) {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.putAll(getChainInfoUrl());
		if(AppPreferences.getEnableIEMSIntegration()){
			listString.put("IEMSSYNC",getIEMSManageCatalog());
		}
		listString.put("App Settings", getAppSettingUrl());
		listString.put("COUNT", getStoreProductCountURL());
		listString.put("TaxAndCharges", getStorechargesURL());
		listString.put("Accounts", getStoreAccountURL());
		listString.put("Payment Type", getPaymentTypesURL());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type Values", getGlobalTypeValuesURL());
		listString.put("Employee", getStoreEmployeeURL());
		listString.put("Roles", getEmployeeRolesURL());
		listString.put("Employee Permissions", getStoreEmpPermissionURL());
		listString.put("Store", getStoreInfoURL());
		listString.put("Products", getStoreProductsURL());
        listString.put("CustomersCount", getCustomersCount());
		listString.put("Customers", getAllCustomerInfoURL());
		if (sync_modifier) {
			listString.put("Modifier", getModifierUrl());
			listString.put("Modifiergroup", getModifierGroupUrl());
			listString.put("ModifierGMap", getModifierGroupMap());
			listString.put("ModifierPMap", getModifierProductMap());
		}
		listString.put("Categories", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Discount", getStoreDiscountURL());
		listString.put("ZLog Ids", getMaxlogIDUrl());
		listString.put("Fetching Licence Info", getLicenceInfoUrl());
		listString.put("Combos", getComboBoxListUrl());
		listString.put("BatchDetails", getBatchDetailUrl());
		listString.put("Product Batch Products", getBatchWithProductsUrl());
		listString.put("Stock Level",getPathInventoryLevel());
		listString.put("product groups",getProductsBatchVariantURL());
		listString.put("Language List", getLanguageListUrl());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Gift Vouchers",getGiftVouchersUrl());

		return listString;
	}


	/**
	 * Starts with putAll of the user map, store info and chain info, so Employee, Roles, Employee
	 * Permissions and Store take their places at the front. The later puts with the same keys
	 * replace the values with identical URLs, and a LinkedHashMap leaves a re-inserted key in its
	 * first position.
	 */
	public static LinkedHashMap<String, String> getUrlForFood() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.putAll(getUserURLMap());
		listString.putAll(getStoreInfo());
		listString.putAll(getChainInfoUrl());
		listString.put("App Settings", getAppSettingUrl());
		listString.put("COUNT", getStoreProductCountURL());
		listString.put("TaxAndCharges", getStorechargesURL());
		listString.put("Accounts", getStoreAccountURL());
		listString.put("Payment Type", getPaymentTypesURL());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type Values", getGlobalTypeValuesURL());
		listString.put("Employee", getStoreEmployeeURL());
		listString.put("Roles", getEmployeeRolesURL());
		listString.put("Employee Permissions", getStoreEmpPermissionURL());
		listString.put("Store", getStoreInfoURL());
		listString.put("Products", getStoreProductsURL());
		listString.put("Modifier", getModifierUrl());
		listString.put("Modifiergroup", getModifierGroupUrl());
		listString.put("ModifierGMap", getModifierGroupMap());
		listString.put("ModifierPMap", getModifierProductMap());
		listString.put("Category", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Log IDs", getMaxlogIDUrl());
		listString.put("chain info", getChainInfo());
		listString.put("Measurement Unit", getMeasurementUnitUrl());
		listString.put("Remarks", getGlobalRemarksUrl());
		listString.put("Last Order", getLastOrderURL());
		listString.put("Last Batch", getLastBatchURL());
		listString.put("Discounts", getStoreDiscountURL());
		listString.put("Fetching Licence Info", getLicenceInfoUrl());
		listString.put("Vendors", getVendorsURL());
		listString.put("Warehouse", getWarehousesURL());
		listString.put("Store List", getAllStoreUrl());
		listString.put("Receipt Settings", getReceiptSettingUrl());
		listString.put("Plada Details", getReceiptSettingUrl());
		listString.put("Combos", getComboBoxListUrl());
		listString.put("Treament Type", getTreatmentTypeUrl());
		listString.put("Service", getServiceUrl());
		listString.put("Stock Level", getPathInventoryLevel());
		listString.put("Customer Count", getCustomersCount());
		listString.put("Customer List", getAllCustomerInfoURL());
		listString.put("Customer Address", getAllCustomerAddressUrl());
		listString.put("printers", getPrinterUrl());
		listString.put("days", getPastDaysURL());
		listString.put("Cashier Batch", getLastBatchURL());
		listString.put("Currency Validation", getCurrencyValidationUrl());
		listString.put("BatchDetails", getBatchDetailUrl());
		listString.put("Product Batch Products", getBatchWithProductsUrl());
		listString.put("product groups", getProductsBatchVariantURL());
		listString.put("States", getStateListUrl());
		listString.put("Attendance", getAttendanceUrl());
		listString.put("EStore Setting", getEStoreSettingUrl());
		listString.put("Khata Customers", getKhataCustomersUrl());
		listString.put("Khata Customers Ledger Report", getKhataCustomersLedgerReportUrl());
		listString.put("Custom Attribute", getAllAttributesUrl());
		listString.put("Membership", getMembershipUrl());
		listString.put("Purchased Membership Details", getPurchasedMembershipUrl());
		listString.put("Language List", getLanguageListUrl());
		listString.put("Reservations", getReservationData());
		listString.put("Product Bundles", getProductBundlesUrl());
		listString.put("Currency Conversion", getCurrencyConversion());
		listString.put("Gift Vouchers", getGiftVouchersUrl());
		listString.put("Payment Config", getPaymentConfigUrl());
		return listString;
	}


	/**
	 * Built like getUrlForFood without the modifier, stock-level and attendance entries. A key put
	 * a second time keeps the position of its first insertion, so each label appears once in the
	 * result.
	 */
	public static LinkedHashMap<String, String> getUrlForRetailAndGrocery() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.putAll(getUserURLMap());
		listString.putAll(getStoreInfo());
		listString.putAll(getChainInfoUrl());
		listString.put("App Settings", getAppSettingUrl());
		listString.put("COUNT", getStoreProductCountURL());
		listString.put("TaxAndCharges", getStorechargesURL());
		listString.put("Accounts", getStoreAccountURL());
		listString.put("Payment Type", getPaymentTypesURL());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type Values", getGlobalTypeValuesURL());
		listString.put("Store", getStoreInfoURL());
		listString.put("Products", getStoreProductsURL());
		listString.put("Category", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Log IDs", getMaxlogIDUrl());
		listString.put("Measurement Unit", getMeasurementUnitUrl());
		listString.put("Remarks", getGlobalRemarksUrl());
		listString.put("Last Order", getLastOrderURL());
		listString.put("Discounts", getStoreDiscountURL());
		listString.put("Fetching Licence Info", getLicenceInfoUrl());
		listString.put("Vendors", getVendorsURL());
		listString.put("Warehouse", getWarehousesURL());
		listString.put("Store List", getAllStoreUrl());
		listString.put("Receipt Settings", getReceiptSettingUrl());
		listString.put("Service", getServiceUrl());
        listString.put("Combos", getComboBoxListUrl());
		listString.put("Printers", getPrinterUrl());
		listString.put("Customer Count", getCustomersCount());
		listString.put("Customer List",getAllCustomerInfoURL());
        listString.put("days", getPastDaysURL());
        listString.put("Cashier Batch", getLastBatchURL());
		listString.put("Currency Validation", getCurrencyValidationUrl());
		listString.put("BatchDetails", getBatchDetailUrl());
		listString.put("Product Batch Products", getBatchWithProductsUrl());
		listString.put("product groups",getProductsBatchVariantURL());
		listString.put("States", getStateListUrl());
		listString.put("EStore Setting", getEStoreSettingUrl());
		listString.put("Khata Customers", getKhataCustomersUrl());
		listString.put("Khata Customers Ledger Report", getKhataCustomersLedgerReportUrl());
		listString.put("Custom Attribute", getAllAttributesUrl());
		listString.put("Membership",getMembershipUrl());
		listString.put("Purchased Membership Details",getPurchasedMembershipUrl());
		listString.put("Counter",getCounter());
		listString.put("Reservations",getReservationData());
		listString.put("Counter",getCounter());
		listString.put("Reservations",getReservationData());
		listString.put("Language List", getLanguageListUrl());
		listString.put("Currency Conversion",getCurrencyConversion());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Customer Address", getAllCustomerAddressUrl());
		listString.put("Fetch Channel",getReservationChannel());
		listString.put("Reservation Channel Pricing",getReservationChannelPricing());
		listString.put("Gift Vouchers",getGiftVouchersUrl());
		listString.put("Payment Config", getPaymentConfigUrl());

		return listString;
	}


	/**
	 * Count first, then the customer list and addresses, matching the customer entries inside the
	 * larger batches.
	 */
	public static LinkedHashMap<String, String> getCustomersUrls() {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		listString.put("COUNT", getCustomersCount());
		listString.put("Customers", getAllCustomerInfoURL());
		listString.put("Fetch Address", getAllCustomerAddressUrl());
		return listString;
	}


	/**
	 * isAppointment is a Boolean, so null throws NullPointerException on unboxing. When it is
	 * false, the user, store, last order, last batch and currency validation entries lead the map.
	 * When it is true they are skipped, so Employee, Store and Currency Validation appear only at
	 * their later positions, Last Order and Last Batch are absent, and the same batch URL is still
	 * present as Cashier Batch.
	 */
	public static LinkedHashMap<String, String> getUrlForSpaAndSalon(Boolean isAppointment) {
		LinkedHashMap<String, String> listString = new LinkedHashMap<>();
		if(!isAppointment) {
			listString.putAll(getUserURLMap());
			listString.putAll(getStoreInfo());
			listString.put("Last Order", getLastOrderURL());
			listString.put("Last Batch", getLastBatchURL());
			listString.put("Currency Validation", getCurrencyValidationUrl());
		}

		listString.putAll(getChainInfoUrl());

		listString.put("App Settings", getAppSettingUrl());
		listString.put("COUNT", getStoreProductCountURL());
		listString.put("TaxAndCharges", getStorechargesURL());
		listString.put("Accounts", getStoreAccountURL());
		listString.put("Payment Type", getPaymentTypesURL());
		listString.put("Global Type", getGlobalTypeURL());
		listString.put("Global Type Values", getGlobalTypeValuesURL());
		listString.put("Employee", getStoreEmployeeURL());
		listString.put("Roles", getEmployeeRolesURL());
		listString.put("Employee Permissions", getStoreEmpPermissionURL());
		listString.put("Store", getStoreInfoURL());
		listString.put("Products", getStoreProductsURL());
		listString.put("Category", getStoreCategory());
		listString.put("Brands", getStoreBrand());
		listString.put("Log IDs", getMaxlogIDUrl());
		listString.put("Measurement Unit", getMeasurementUnitUrl());
		listString.put("Remarks", getGlobalRemarksUrl());
		listString.put("Discounts", getStoreDiscountURL());
		listString.put("Fetching Licence Info", getLicenceInfoUrl());
		listString.put("Vendors", getVendorsURL());
		listString.put("Warehouse", getWarehousesURL());
		listString.put("Store List", getAllStoreUrl());
		listString.put("Receipt Settings", getReceiptSettingUrl());
        listString.put("Combos", getComboBoxListUrl());
		listString.put("Treament Type", getTreatmentTypeUrl());
		listString.put("Service", getServiceUrl());
		listString.put("Last Appointment",getLastAppointmentURL());
		listString.put("Appointment ", getAppointmentUrl());
		listString.put("Stock Level",getPathInventoryLevel());
		listString.put("Customer Count", getCustomersCount());
		listString.put("Customer List",getAllCustomerInfoURL());
		listString.put("Customer Address", getAllCustomerAddressUrl());
        listString.put("printers", getPrinterUrl());
        listString.put("days", getPastDaysURL());
        listString.put("Cashier Batch", getLastBatchURL());
		listString.put("Currency Validation", getCurrencyValidationUrl());
		listString.put("BatchDetails", getBatchDetailUrl());
		listString.put("Product Batch Products", getBatchWithProductsUrl());
		listString.put("product groups",getProductsBatchVariantURL());
		listString.put("Membership",getMembershipUrl());
		listString.put("Purchased Membership Details",getPurchasedMembershipUrl());
		listString.put("States", getStateListUrl());
		listString.put("Attendance", getAttendanceUrl());
		listString.put("EStore Setting", getEStoreSettingUrl());
		listString.put("Khata Customers", getKhataCustomersUrl());
		listString.put("Khata Customers Ledger Report", getKhataCustomersLedgerReportUrl());
		listString.put("Custom Attribute", getAllAttributesUrl());
		listString.put("Language List", getLanguageListUrl());
		listString.put("Product Bundles",getProductBundlesUrl());
		listString.put("Currency Conversion",getCurrencyConversion());
		listString.put("Gift Vouchers",getGiftVouchersUrl());
		listString.put("Payment Config", getPaymentConfigUrl());

		return listString;
	}
	/**
	 * The modifier URLs use the preferences chain path and appear in batches only through the FOOD
	 * checks or the sync_modifier flag.
	 */
	public static String getModifierUrl(){
		return getServerURL()+getChainIDPath()+"/modifiers";
	}

	public static String getCreditSettlementUrl() {
		return getServerURL() + getChainIDPath() + "/creditSettlement";
	}

	/**
	 * The only user of the /v2/ chain path.
	 */
	public static String getIndustryListUrl(){
		return getServerURL()+getChainIDPathforIndustry()+"/getIndustryList";
	}

	/**
	 * Carries no chain ID in the path, unlike the industry list read above.
	 */
	public static String getSetIndustryListUrl(){
		return getServerURL() + "/v1/merchant/setChainIndustry";
	}

	public static String getModifierGroupUrl(){
		return getServerURL()+getChainIDPath()+"/modifierGroups";
	}

	public static String getModifierGroupMap(){
		return getServerURL()+getChainIDPath()+"/modifierGroupsMap";
	}

	public static String getModifierProductMap(){
		return getServerURL()+getChainIDPath()+"/productModifiers";
	}

	public static String getEStoreSettingUrl(){
		return getServerURL()+getChainIDPath()+"/getOnlineStoreSettingsApp";
	}

	/**
	 * Ledger balance and ledger report reads are chain-scoped. Most of the batch builders pair
	 * them under the Khata labels.
	 */
	public static String getKhataCustomersUrl(){
		return getServerURL()+getChainIDPath()+"/customerLedgerBalanceApp";
	}

	public static String getKhataCustomersLedgerReportUrl(){
		return getServerURL()+getChainIDPath()+"/customerLedgerReportApp";
	}

	public static String getAttendanceUrl(){
		return getServerURL()+getChainIDPath()+"/getAttendance";
	}

	/**
	 * Punch in and punch out use the same chain path as the attendance read.
	 */
	public static String getPunchInUrl(){
		return getServerURL()+getChainIDPath()+"/userPunchIn";
	}

    public static String getPunchOutUrl(){
        return getServerURL()+getChainIDPath()+"/userPunchOut";
    }

	public static String getUpdateAppSettingUrl() {
		return getServerURL()+getChainIDPath()+"/updateAppSettings";
	}

	/**
	 * The store-scoped order endpoint. The cancel and print-count update endpoints sit under its
	 * "/order" segment.
	 */
	public static String getPostOrderURL() {
		return getServerURL() + getStoreIdPath() + "/order";
	}
	public static String getDeviceSettlementUrl() {
		return getServerURL() + getChainIDPath() + "/insertDeviceSettlementLog";
	}

	/**
	 * Proforma invoice create and delete are chain-scoped, while the order post and cancel use the
	 * store ID.
	 */
	public static String getPostProformaInvoiceUrl() {
		return getServerURL() + getChainIDPath() + "/PI";
	}

	public static String getPostProformaInvoiceDeleteUrl() {
		return getServerURL() + getChainIDPath() + "/deletePI";
	}

	public static String getPostCancelOrderURL() {
		return getServerURL() + getStoreIdPath() + "/order/cancel";
	}

	public static String getBatchClose() {
		return getServerURL() + getStoreIdPath() + "/batch/close";
	}

	/**
	 * Charge, tax and discount writes all go through getStockUrlPath and so use the stored
	 * record's chain ID when there is one. The matching reads getStorechargesURL and
	 * getStoreDiscountURL use the store ID path.
	 */
	public static String getAddChargeUrl(){
		return getStockUrlPath()+"/addCharge";
	}

	public static String getEditChargeUrl(){
		return getStockUrlPath()+"/editCharge";
	}

	public static String getAddTaxUrl(){
		return getStockUrlPath()+"/addTax";
	}

	public static String getEditTaxUrl(){
		return getStockUrlPath()+"/editTax";
	}

	public static String getAddDiscountUrl(){
		return getStockUrlPath()+"/addDiscount";
	}

	public static String getEditDiscountUrl(){
		return getStockUrlPath()+"/editDiscount";
	}

}
