/*
 * Runs a batch of store-sync requests off the UI thread: the caller passes a map of display labels
 * to endpoint URLs, and each URL is matched against known endpoints to choose the request body,
 * headers and the local store its response is written to. Count endpoints set productCount and
 * customerCount, and the paged product and customer fetches read those fields to size their loops,
 * so the count URLs must come earlier in the order the passed map iterates its keys. Each request
 * is retried once after a token refresh when it returns 401 or 403. Every key is published as a
 * progress label for the dialog, bar or SyncSettingActivity text. The first failure stops the
 * loop, and the listener then gets false plus an error message built from the failing label and
 * status code.
 */
package com.ixvefen.application.mpos.connections;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.SyncSettingActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.Dto.CustomerAddressDTO;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.InventoryLevelDb;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.LanguageDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.GetLanguageListResponse;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes a map of label to URL as its parameter, publishes String labels as progress, and returns
 * "1" on success or "0" on failure.
 */
public class SetupQueueBuster extends AsyncTask<HashMap<String, String>, String, String> {
    /**
     * Called once from onPostExecute on the UI thread with the outcome and errorMessage.
     */
    private OnTaskCompleted listener;
    private final String TAG = "SetupQueueBuster";
    /**
     * Starts empty and is filled only when doInBackground fails, so the listener receives an empty
     * string on success.
     */
    String errorMessage;
    private TextView statusText;
    private ImageView statusImage;
    private ProgressBar progressBar;
    /**
     * Percentage advanced once per key on the background thread and read by onProgressUpdate on
     * the UI thread; the stepping in doInBackground keeps it from passing 100.
     */
    private int progressCount = 0;
    /**
     * Only the first constructor creates this dialog, and the other two leave it null, which is
     * why onPreExecute, onProgressUpdate and onPostExecute all check it before use.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the most recently published label so it can be passed to SyncSettingActivity.
     */
    private String currentStatus;
    Context context;
    /**
     * Set from the product-count response; zero both clears the products table and yields zero
     * pages in the paged product fetch, so the count URL has to run first for any products to
     * download.
     */
    double productCount = 0;
    /**
     * Set from the customers-count response and used the same way as productCount to size the
     * customer pages.
     */
    double customerCount = 0;
    /**
     * Defaults to true; only the third constructor overrides it.
     */
    boolean forceRefresh = true;

    /**
     * Dialog mode: progress is shown in a modal ProgressDialog that the user cannot dismiss by
     * touching outside or pressing back, so it stays up until onPostExecute closes it.
     */
    public SetupQueueBuster(Context context, OnTaskCompleted listener) {
        this.listener = listener;
        // 5 = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
        progressDialog = new ProgressDialog(context, 5);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.fetchingdata) + "...");
        errorMessage = "";
        this.context = context;
    }

    /**
     * Inline mode: no dialog is created, and progress goes to the supplied ProgressBar instead.
     */
    public SetupQueueBuster(Context context, OnTaskCompleted listener, ProgressBar progressBar, TextView statusText, ImageView statusImage) {
        this.listener = listener;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.statusImage = statusImage;
        errorMessage = "";
        this.context = context;
    }

    /**
     * No dialog or status views are supplied here, so progress is visible only when the context is
     * a SyncSettingActivity.
     */
    public SetupQueueBuster(Context context, OnTaskCompleted listener, boolean forceRefresh) {
        this.listener = listener;
        this.progressBar = progressBar;
        this.forceRefresh = forceRefresh;
        errorMessage = "";
        this.context = context;
    }


    /**
     * Runs on the UI thread before doInBackground, showing the dialog or resetting the bar so a
     * reused view starts at zero.
     */
    @Override
    protected void onPreExecute() {
        if (progressDialog != null)
            progressDialog.show();
        if (progressBar != null)
            progressBar.setProgress(0);
    }

    /**
     * Walks the URLs one at a time in the map's key order, each request blocking this background
     * thread; any exception ends the whole batch, and a later key never runs after an earlier one
     * fails.
     */
    @Override
    protected String doInBackground(HashMap<String, String>... urls) {
        // Holds the caught exception, whose message is appended to errorMessage after the loop.
        Exception response = null;
        // Keyed by status code with the response body as the value, as the getStatusCode lookups
        // show; it stays null if the loop fails before any request.
        HashMap<Integer, String> map = null;
        // Tracks the label being processed so the failure message can name the step that broke.
        String failedStatus = null;
        try {
            // Only the first map passed to execute is read.
            HashMap<String, String> map_ref = urls[0];
            Set<String> keys = map_ref.keySet();
            // Step added to progressCount per key: 4 when started from MainActivity or
            // HomeActivity, 2 from anywhere else, so 25 or 50 keys fill the bar.
            int changePos = 4;
            if ((context instanceof MainActivity) || (context instanceof HomeActivity)) {
                changePos = 4;
            } else {
                changePos = 2;
            }
            for (String key : keys) {
                String url = map_ref.get(key);
                failedStatus = key;
                publishProgress(key);
                // Caps the bar at 100: with a step of 4 the values run 0, 4, ..., 96, the step
                // from 96 reaches exactly 100, and every later key leaves it at 100; a step of 2
                // reaches 100 from 98 the same way.
                if (progressCount == ((changePos == 2 ? 98 : 96)) || (progressCount == 100)) {
                    if (progressCount != 100) {
                        progressCount = progressCount + changePos;
                    }

                } else {
                    progressCount = progressCount + changePos;
                }

                // Products are fetched in pages of up to 20000 using limit and offset headers, and
                // the page count comes from productCount, which an earlier count request must have
                // set.
                if (url.equalsIgnoreCase(ApiUrls.getStoreProductsURL())) {

                    // With productCount at zero, every product row with a positive productID is
                    // deleted, and requestCount is then ceil(0 / 20000) = 0, so no product page is
                    // requested at all.
                    if (productCount == 0) {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID > ? ", new String[]{"0"});
                    }

                    boolean isTabLayout = context.getResources().getBoolean(R.bool.isTabLayout);
                    int limit = 20000;
                    // For example, 45000 products gives ceil(2.25) = 3 pages, at offsets 0, 20000
                    // and 40000.
                    double requestCount = Math.ceil((productCount) / limit);
                    HashMap<String, String> headers = ApiUrls.getHeaders();
                    ErrorHelper.LogI("PRODUCT_TIME_START: ", "" + System.currentTimeMillis());
                    int k = 0;
                    for (int i = 0; i < requestCount; i++) {
                        headers.put("limit", "" + limit);
                        headers.put("offset", "" + k);
                        // The last argument is true only for the first page (i == 0).
                        map = ServerSync.getRequestForMap(url, headers, (i == 0));
                        // On 401 or 403 the token is refreshed and the request retried once;
                        // putAll writes the new header values over the old ones while keeping the
                        // limit and offset entries already in this map.
                        if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                            ApiUrls.setOAuthToken();
                            headers.putAll(ApiUrls.getHeaders());
                            map = ServerSync.getRequestForMap(url, headers, (i == 0));
                        }

                        // A second failure, or any other invalid response, aborts the batch with
                        // the response body as the exception message.
                        if (!ErrorHelper.isResponseValid(map)) {
                            throw new Exception(map.get(ErrorHelper.getStatusCode(map)));
                        }

                        k = k + limit;
                    }

                } else if (url.equalsIgnoreCase(ApiUrls.getAllCustomerInfoURL())) {


                    // Customers are downloaded into the local table only when online customer
                    // search is off; otherwise this key makes no request and simply counts as
                    // done.
                    if (!AppPreferences.getSearchCustomerOnline()) {
                        ErrorHelper.LogD("CUSTOMER_START", "" + System.currentTimeMillis());
                        // The customers table is emptied only when the count is zero, which also
                        // means no pages follow, so the local table ends up empty.
                        if (customerCount == 0) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("customers", null, null);
                        }


                        int limit = 50000;
                        // For example, 120000 customers gives ceil(2.4) = 3 pages of up to 50000
                        // at offsets 0, 50000 and 100000.
                        double requestCount = Math.ceil((customerCount) / limit);
                        HashMap<String, String> headers = ApiUrls.getHeaders();
                        int k = 0;
                        for (int i = 0; i < requestCount; i++) {
                            headers.put("limit", "" + limit);
                            headers.put("offset", "" + k);
                            ErrorHelper.LogI("SERVER_CALL_START", "" + System.currentTimeMillis());
                            // Only the first page passes true as the last argument, as in the
                            // product loop.
                            map = ServerSync.getRequestForMap(url, headers, (i == 0));
                            if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                                ApiUrls.setOAuthToken();
                                headers.putAll(ApiUrls.getHeaders());
                                map = ServerSync.getRequestForMap(url, headers, (i == 0));
                            }

                            // This replaces the label, so a failure on a later page is
                            // reported under "Customers N" rather than under the map key.
                            failedStatus = "Customers " + String.valueOf(i + 1);
                            publishProgress("Customers " + String.valueOf(i + 1));
                            // The per-page label is published before the validity check, so a
                            // failing page is already shown as the current step.
                            if (!ErrorHelper.isResponseValid(map)) {
                                throw new Exception(map.get(ErrorHelper.getStatusCode(map)));
                            }


                            k = k + limit;
                        }


                    }
                    ErrorHelper.LogD("CUSTOMER_START1", "" + System.currentTimeMillis());

                } else if (url.equalsIgnoreCase(ApiUrls.getPathInventoryLevel())) {
                    // Fetches stock levels for the current store with a POST naming the store as
                    // the source.
                    ErrorHelper.LogD("INVENTORY_SYNCING_START", "" + System.currentTimeMillis());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sourceID", StoreDbUtils.getStoreInfo().getStoreID());
                    jsonObject.put("sourceType", "STORE");

                    // The URL is passed as the first argument with null next, unlike the GET path,
                    // and the body is the JSON built above.
                    map = HttpClient.postRequestForMap(ApiUrls.getPathInventoryLevel(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    // The retry calls getHeaders again rather than reusing a map, so the refreshed
                    // token is sent.
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getPathInventoryLevel(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    }

                    // The valid body is parsed and handed to InventoryLevelDb together with the
                    // store ID as a string.
                    if (ErrorHelper.isResponseValid(map)) {
                        JSONObject jsonObject1 = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                        InventoryLevelDb.getInventoryLevelList(jsonObject1, String.valueOf(StoreDbUtils.getStoreInfo().getStoreID()));
                    } else {
                        throw new Exception(map.get(ErrorHelper.getStatusCode(map)));
                    }
                    ErrorHelper.LogD("INVENTORY_SYNCING_END", "" + System.currentTimeMillis());
                } else if (url.equalsIgnoreCase(ApiUrls.getStoreLocality())) {
                    // Store locality is requested only when e-commerce locality ordering is
                    // enabled; when it is off the key is skipped and map keeps its previous value.
                    if (AppPreferences.getEnableEcomLocalittyOrdering()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());

                        map = HttpClient.postRequestForMap(ApiUrls.getStoreLocality(), null, ApiUrls.getHeaders(), jsonObject.toString());
                        if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                            ApiUrls.setOAuthToken();
                            map = HttpClient.postRequestForMap(ApiUrls.getStoreLocality(), null, ApiUrls.getHeaders(), jsonObject.toString());
                        }

                        if (ErrorHelper.isResponseValid(map)) {
                            // The parsed response goes to ResponseRouter, which picks its handling
                            // by URL.
                            ResponseRouter.Parse(url, ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                        } else {
                            throw new Exception(map.get(ErrorHelper.getStatusCode(map)));
                        }
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getUpdateSyncStatusURL())) {
                    // Reports the settings sync status for the logged-in employee, under the same
                    // locality-ordering preference; only the validity of the reply is checked.
                    if (AppPreferences.getEnableEcomLocalittyOrdering()) {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("type", "Settings");
                        jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());

                        map = HttpClient.postRequestForMap(ApiUrls.getUpdateSyncStatusURL(), null, ApiUrls.getHeaders(), jsonObject.toString());
                        if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                            ApiUrls.setOAuthToken();
                            map = HttpClient.postRequestForMap(ApiUrls.getUpdateSyncStatusURL(), null, ApiUrls.getHeaders(), jsonObject.toString());
                        }

                        if (!ErrorHelper.isResponseValid(map)) {
                            throw new Exception(map.get(ErrorHelper.getStatusCode(map)));
                        }
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getAppointmentUrl())) {
                    // Requests all appointments for this device, so the request body carries the
                    // device ID and requestedAll set to 1.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
                    jsonObject.put("requestedAll", 1);

                    // Appointment and membership requests use their own header set, and the retry
                    // rebuilds those headers after the token refresh.
                    map = HttpClient.postRequestForMap(ApiUrls.getAppointmentUrl(), null, ApiUrls.getHeadersForAppointment(), jsonObject.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getAppointmentUrl(), null, ApiUrls.getHeadersForAppointment(), jsonObject.toString());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        ResponseRouter.Parse(url, ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                    } else {
                        // Throws with no message, so errorMessage for this step holds only the
                        // label and status code.
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getPurchasedMembershipUrl())) {
                    JSONObject jsonObject = new JSONObject();
                    // The store ID here comes from preferences, while the other bodies read it
                    // from StoreDbUtils.
                    jsonObject.put("storeID", AppPreferences.getStoreID(QBApp.getInstance()));

                    map = HttpClient.postRequestForMap(ApiUrls.getPurchasedMembershipUrl(), null, ApiUrls.getHeadersForAppointment(), jsonObject.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getPurchasedMembershipUrl(), null, ApiUrls.getHeadersForAppointment(), jsonObject.toString());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        ResponseRouter.Parse(url, ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                    } else {
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getAllTableInfoURL())) {
                    // Fetches the store's table information and routes the reply by URL, like the
                    // other routed endpoints.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());

                    map = HttpClient.postRequestForMap(ApiUrls.getAllTableInfoURL(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getAllTableInfoURL(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        ResponseRouter.Parse(url, ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                    } else {
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getAttendanceUrl())) {

                    // Requests attendance for a single day, the current date used as both fromDate
                    // and toDate.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                    jsonObject.put("fromDate", CommonUtils.getCurrentDate());
                    jsonObject.put("toDate", CommonUtils.getCurrentDate());

                    map = HttpClient.postRequestForMap(ApiUrls.getAttendanceUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getAttendanceUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        ResponseRouter.Parse(url, ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                    } else {
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getEStoreSettingUrl())) {
                    // Fetches e-store settings, and only a status-true reply with a non-empty data
                    // array whose first entry has a url changes preferences.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());

                    map = HttpClient.postRequestForMap(ApiUrls.getEStoreSettingUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getEStoreSettingUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        JSONObject jsonResObj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                        // A status of false leaves the stored URL and switch as they were, yet the
                        // step still counts as a success.
                        if (jsonResObj.getBoolean("status")) {
                            JSONArray jsonArray = jsonResObj.getJSONArray("data");
                            if (jsonArray.length() > 0)
                                if (jsonArray.getJSONObject(0).has("url")) {
                                    AppPreferences.setEstoreUrl(jsonArray.getJSONObject(0).getString("url"));
                                    // Online ordering counts as enabled for any value above zero;
                                    // a missing allowOnlineOrderingForStore key throws a
                                    // JSONException, which fails the batch.
                                    boolean isOnlineOrderingEnable = jsonArray.getJSONObject(0).getInt("allowOnlineOrderingForStore") > 0;
                                    AppPreferences.addEStoreSwitchPreference(isOnlineOrderingEnable, QBApp.getInstance());
                                }
                        }

                    } else {
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getKhataCustomersLedgerReportUrl())) {
                    // Requests khata ledger history for every customer of the store at once.
                    JSONObject jsonObjectReq = new JSONObject();
                    jsonObjectReq.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                    jsonObjectReq.put("customerID", "ALL");
                    map = HttpClient.postRequestForMap(ApiUrls.getKhataCustomersLedgerReportUrl(), null, ApiUrls.getHeaders(), jsonObjectReq.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getKhataCustomersLedgerReportUrl(), null, ApiUrls.getHeaders(), jsonObjectReq.toString());
                    }
                    if (ErrorHelper.isResponseValid(map)) {
                        JSONObject jsonResObj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                        // A false status only shows a toast and lets the batch go on, whereas an
                        // invalid HTTP response aborts it.
                        if (jsonResObj.getBoolean("status")) {
                            KhataDao.saveAllKhataTransactionHistory(jsonResObj);
                        } else {
                            CommonUtils.showToast("Error in fetching khata history");
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getIEMSManageCatalog())) {
                    // Posts device and employee IDs to the catalog endpoint and keeps nothing from
                    // the reply beyond its status check.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
                    jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());

                    map = HttpClient.postRequestForMap(ApiUrls.getIEMSManageCatalog(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = HttpClient.postRequestForMap(ApiUrls.getIEMSManageCatalog(), null, ApiUrls.getHeaders(), jsonObject.toString());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        JSONObject jsonResObj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                        // Unlike the khata step, a false status here is treated as a failure of
                        // the whole batch.
                        if (!jsonResObj.getBoolean("status")) {
                            throw new Exception();
                        }

                    } else {
                        throw new Exception();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getLanguageListUrl())) {
                    // Language options depend on the chain's registered country; without chain
                    // info this step sends nothing and succeeds.
                    JSONObject jsonObject = new JSONObject();

                    Chain chainInfo = ChainReceiptSync.getChainInfo();
                    if (chainInfo != null) {
                        jsonObject.put("country", chainInfo.getRegAddCountry());

                        map = HttpClient.postRequestForMap(ApiUrls.getLanguageListUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                        if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                            ApiUrls.setOAuthToken();
                            map = HttpClient.postRequestForMap(ApiUrls.getLanguageListUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                        }

                        if (ErrorHelper.isResponseValid(map)) {
                            // Takes the body stored under whichever key the response map iterates
                            // last, rather than looking it up by getStatusCode.
                            Integer lastKey = null;
                            Set<Integer> list = map.keySet();
                            for (Integer key2 : list) {
                                lastKey = key2;
                            }
                            Gson gson = new Gson();
                            // The body is deserialized straight into GetLanguageListResponse with
                            // a plain Gson instance, and its language list is written to
                            // LanguageDb.
                            GetLanguageListResponse getLanguageListResponse = gson.fromJson(map.get(lastKey), GetLanguageListResponse.class);
                            LanguageDb.storeInLanguagesDB(getLanguageListResponse.getLanguages());
                        } else {
                            throw new Exception();
                        }
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getAllCustomerAddressUrl())) {

                    // Addresses are synced locally only when online customer search is off,
                    // matching the customers step.
                    if (!AppPreferences.getSearchCustomerOnline()) {
                        // Posted with a null body.
                        map = HttpClient.postRequestForMap(ApiUrls.getAllCustomerAddressUrl(), null, ApiUrls.getHeaders(), null);
                        if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                            ApiUrls.setOAuthToken();
                            map = HttpClient.postRequestForMap(ApiUrls.getAllCustomerAddressUrl(), null, ApiUrls.getHeaders(), null);
                        }
                        if (ErrorHelper.isResponseValid(map)) {
                            Integer lastKey = null;
                            Set<Integer> list = map.keySet();
                            for (Integer key2 : list) {
                                lastKey = key2;
                            }
                            JSONObject jsonResObj = new JSONObject(map.get(lastKey));
                            // Existing addresses are deleted only once a status-true reply has
                            // arrived, so a false status leaves the old rows in place.
                            if (jsonResObj.getBoolean("status")) {
                                CustomerAddress.Companion.deleteAll();
                                // Uses the shared GsonFactory instance to map the body to
                                // CustomerAddressDTO before the rows are bulk-inserted as an
                                // array.
                                Gson gson = GsonFactory.getGson();
                                CustomerAddressDTO customerAddressResponse = gson.fromJson(map.get(lastKey), CustomerAddressDTO.class);
                                CustomerAddress.Companion.insertAll(customerAddressResponse.getData().toArray(new CustomerAddress[0]));
                            }


                        } else {
                            throw new Exception();
                        }
                    }

                } else {

                    // Any URL not matched above is fetched with a plain GET and timed for the log.
                    long lStartTime = System.currentTimeMillis();


                    map = ServerSync.getRequestForMap(url, ApiUrls.getHeaders());
                    if ((ErrorHelper.getStatusCode(map) == 403) || ErrorHelper.getStatusCode(map) == 401) {
                        ApiUrls.setOAuthToken();
                        map = ServerSync.getRequestForMap(url, ApiUrls.getHeaders());
                    }

                    if (ErrorHelper.isResponseValid(map)) {
                        long lEndTime = System.currentTimeMillis(); // end time

                        long output = lEndTime - lStartTime;
                        ErrorHelper.LogI(url + " :time --> ", String.valueOf(output));

                        // Count endpoints only set fields here and store nothing; for example, a
                        // reply with count 45000 sets productCount so the later product step
                        // requests three pages.
                        if (url.equalsIgnoreCase(ApiUrls.getStoreProductCountURL())) {
                            ErrorHelper.LogI("JSON_COUNT: ", "" + ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                            JSONObject jObj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                            productCount = jObj.getInt("count");
                            // The chain-wide product count is saved only when the reply includes
                            // it.
                            if (jObj.has("chainProductCount")) {
                                AppPreferences.setChainProductCount(jObj.getInt("chainProductCount"));
                            }
                        } else if (url.equalsIgnoreCase(ApiUrls.getCustomersCount())) {
                            JSONObject jObj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                            customerCount = jObj.getInt("count");
                        } else {
                            // All other GET responses go to ResponseRouter, which decides by URL
                            // how to store them.
                            ResponseRouter.Parse(url, ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map))));
                        }

                    } else {
                        throw new Exception();
                    }
                }
            }

            // Reached only when every key has been handled without an exception.
            return "1";
        } catch (final Exception e) {
            // Any exception lands here, including JSON parsing errors and the deliberate throws
            // for invalid responses.
            response = e;
        }
        ErrorHelper.LogI("mCurrentTag", "" + response.getMessage());
        // Logs the step that failed together with the last response's status code.
        ErrorHelper.LogE(TAG, new Exception(failedStatus + " Failed, with code: " + ErrorHelper.getStatusCode(map)));
        // failedStatus is set on this thread, so it names the label being processed when the
        // failure happened. The status code comes from the last response, or from null if no
        // request was made.
        errorMessage = failedStatus + " Failed, with code: " + ErrorHelper.getStatusCode(map) + (!StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "");
        ErrorHelper.isResponseValid(response.getMessage());
        return "0";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // This keeps the label shown in SyncSettingActivity.
        currentStatus = values[0];
        if (progressDialog != null) {
            // Builds the dialog text from app-level string resources around the label.
            progressDialog.setMessage(QBApp.getInstance().getString(R.string.fetching) + " " + values[0] + QBApp.getInstance().getString(R.string.data) + "...");
        }
        if (context instanceof SyncSettingActivity) {
            ((SyncSettingActivity) context).setCustomText(currentStatus);
        }
        if (progressBar != null) {
            // Moves the bar to the current percentage, which never exceeds 100.
            progressBar.setProgress(progressCount);
        }
    }

    /**
     * Runs on the UI thread after doInBackground, closing the dialog before the listener is told
     * the outcome.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();


            // The result "1" becomes true and "0" becomes false; any exception thrown by the
            // dismissal or by the listener is caught and dropped.
            listener.taskCompleted((StringUtils.parseInt(result) == 1), errorMessage);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Callback used to report whether every step succeeded, along with the failure text, which is
     * empty when all steps succeed.
     */
    public interface OnTaskCompleted {
        void taskCompleted(boolean isSuccess, String errorMessage);
    }
}
