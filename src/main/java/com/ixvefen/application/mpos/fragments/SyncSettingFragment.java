/*
 * Presents sync actions and runs each as background work that pulls data from the server into
 * local storage. syncData maps an action code to a job: most codes start the setup task, which
 * calls back into taskCompleted, while codes 6 and 8 run the inner tasks for recent orders and
 * customers, and code 7 starts the image download service. Both inner tasks retry once after
 * refreshing the OAuth token when the server answers 401 or 403. logoutOnSuccess is written when a
 * job starts and read when the setup task reports back, so it reflects the most recently started
 * action.
 */
package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ImageDownloadService;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.h.a.a.a.a_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncSettingFragment extends Fragment implements SetupQueueBuster.OnTaskCompleted {


    Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * logoutOnSuccess is true only for actions 3 and 5. Action 7 leaves it unchanged when an image
     * sync is already running.
     */
    boolean syncing , logoutOnSuccess = false;
    private View rootView;
    private Context context = null;
    /**
     * Holds the order request's result. It is written on the background thread by
     * FetchOldOrdersTask, while FetchCustomersTask uses its own local map of the same name.
     */
    HashMap<Integer, String> response = null;
    String[] storagePermissions = {  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment gets no options-menu callbacks such as
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sync_settings, container, false);
        // The returned Unbinder is kept so onDestroy can clear the bound view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        context = getActivity();
    }

    public void setListener() {

    }

    /**
     * Codes 1 to 8 each start one job; any other code only sets syncing. For example, syncData(3)
     * sets logoutOnSuccess to true, so a successful user sync then logs the user out in
     * taskCompleted.
     */
    public void syncData(int action) {
        syncing = true;
        switch (action) {
            case 1:
                logoutOnSuccess = false;
                SetupQueueBuster setupQueueBusterss = new SetupQueueBuster(getActivity(), this,false);
                setupQueueBusterss.execute(ApiUrls
                        .getUpdateUrl()
                );
                break;

            case 2:
                logoutOnSuccess = false;
                SetupQueueBuster setupQueueBusters = new SetupQueueBuster(getActivity(), this,false);
                setupQueueBusters.execute(ApiUrls
                        .getDiscountURLMap());
                break;

            case 3:
                logoutOnSuccess = true;
                SetupQueueBuster setupQueueBusteru = new SetupQueueBuster(getActivity(), this,false);
                setupQueueBusteru.execute(ApiUrls
                        .SyncUserUrlMap());
                break;


            case 4:
                logoutOnSuccess = false;
                SetupQueueBuster setupQueueBusters11 = new SetupQueueBuster(getActivity(), this,false);
                setupQueueBusters11.execute(ApiUrls
                        .getSyncSettingUrl()
                );
                break;

            case 5:
                logoutOnSuccess = true;
                HashMap<String, String> urlsOnLogin =new HashMap<>();
                // The industry check ignores case, so "food" or "Food" also selects the food URL
                // set; any other value gets the general complete-sync URLs.
                if(!  ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
                    urlsOnLogin = ApiUrls.getCompleteDataSyncUrl();
                }
                else {
                    urlsOnLogin = ApiUrls.getCompleteDataSyncUrlForFood();
                }
                // Unlike actions 1 to 4, this uses the two-argument constructor, and on success
                // the user is logged out.
                SetupQueueBuster setupQueueBuster = new SetupQueueBuster(getActivity(), this);
                setupQueueBuster.execute(urlsOnLogin);
                break;

            case 6:
                logoutOnSuccess = false;
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queuing behind them on the serial default executor.
                new FetchOldOrdersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case 7:
                // Prevents a second image download service from starting while one is already
                // running; in that case the user only gets a toast.
                if (!QBApp.getInstance().isImageSyncingIsRunning()) {
                    logoutOnSuccess = false;
                    Intent imageServiceIntent = new Intent(getActivity(), ImageDownloadService.class);
                    CommonUtils.startServiceForeground(getActivity(), imageServiceIntent);
                }
                else
                    CommonUtils.showToast(getActivity(), getString(R.string.image_syncing_running));
                break;

            case 8:
                logoutOnSuccess = false;
                FetchCustomersTask fetchCustomers = new FetchCustomersTask();
                fetchCustomers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

        }
    }


    /**
     * Callback from the setup task. On success the user is logged out first when the started
     * action asked for it, then the completion message is shown; on failure the server's error
     * text is shown.
     */
    @Override
    public void taskCompleted(boolean status, String error) {
        if (status) {
            if(logoutOnSuccess)
                ((MainActivity)getActivity()).logoutUser();
             a_2.make(getActivity(), getActivity().getString(R.string.sync_complete), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        }
        else {

            // When the error text is empty, a generic fetch-failed message is shown instead.
            CommonUtils.showToast(getActivity(), StringUtils.isEmpty(error) ? getString(R.string.error_in_fetching_data) : error);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem calenderItem = menu.findItem(R.id.action_search);
        calenderItem = menu.findItem(R.id.action_open_item);
        calenderItem = menu.findItem(R.id.action_printer);
        calenderItem = menu.findItem(R.id.action_showdb);
        calenderItem = menu.findItem(R.id.action_token);
        calenderItem = menu.findItem(R.id.action_calender);
        calenderItem = menu.findItem(R.id.action_mail);
        calenderItem = menu.findItem(R.id.action_report_printer);
        calenderItem = menu.findItem(R.id.action_open_bill);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is handled as the storage permission for image sync, and only the first
        // permission's result is checked. A denial or an empty result does nothing.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission granted: start the image sync.
                syncData(7);
            }
            return;
        }
    }


    /**
     * Downloads the orders from the last seven days for this device and saves each one locally.
     * Progress is shown while it runs.
     */
    class FetchOldOrdersTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) getActivity()).showProgress(getString(R.string.fetching_order), false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isFetched = false;
            try {
                // The start date is seven days before the current time, formatted as yyyy-MM-dd
                // with an English locale so the digits stay ASCII. The end date comes from
                // CommonUtils.getCurrentDate.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -7);
                Date fromDay = cal.getTime();
                String formateDateFromstring = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(formateDateFromstring, Locale.ENGLISH);
                String formattedDate = sdf.format(fromDay);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromDate", formattedDate);
                jsonObject.put("toDate", CommonUtils.getCurrentDate());
                jsonObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());

                String jsonString = jsonObject.toString();
                // On 401 or 403 the token is refreshed and the same body is posted once more.
                // getHeaders is called again, so the retry is built after the refresh; a second
                // 401 is not retried.
                response = HttpClient.postRequestForMap(ApiUrls.getOldOrderUrl(), null, ApiUrls.getHeaders(), jsonString);
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = HttpClient.postRequestForMap(ApiUrls.getOldOrderUrl(), null, ApiUrls.getHeaders(), jsonObject.toString());
                }

                if (ErrorHelper.isResponseValid(response)) {
                    try {
                        // The response map is keyed by status code, so the body is read using the
                        // response's own status code as the key.
                        JSONObject jsonObject1 = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                        // An empty JSON object counts as success with nothing to save. A non-empty
                        // object without "order" leaves isFetched false.
                        if (jsonObject1.length() > 0) {
                            if(jsonObject1.has("order")) {
                                JSONArray itemsArray = jsonObject1.getJSONArray("order");
                                // Taxes, charges, payment types and the runtime discount account
                                // are loaded once and shared by every order in the loop, not read
                                // again per order.
                                List<Tax> taxList = new ArrayList<>();
                                taxList= TaxRepository.getTaxList();
                                List<AdditionalCharge> additionalChargeList = TaxRepository.getAdditionalChargesList();
                                List<PaymentTypeInfo> paymentTypeInfos = PaymentTypeDao.getPaymentTypes();
                                AccountInfo accountInfo = AccountDataStore.getDiscountAccount("RuntimeDiscount");
                                // If saving any order throws, the inner catch ends the loop:
                                // orders saved before it stay stored, and the task reports
                                // failure.
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject categoryJson = (JSONObject) itemsArray.get(i);
                                    OrderJsonParser.saveOrderDetails(categoryJson,taxList,additionalChargeList,paymentTypeInfos,accountInfo);
                                }
                                isFetched = true;
                            }
                        } else {
                            isFetched = true;
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());

                    }
                } else {
                    isFetched = false;
                }
            } catch (JSONException ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());

            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
            return isFetched;
        }

        @Override
        protected void onPostExecute(Boolean isProperlySynced) {
            super.onPostExecute(isProperlySynced);
            // The fragment may already be detached when the background work ends; returning here
            // avoids touching a null activity.
            if (getActivity() == null)
                return;
            ((MainActivity) getActivity()).hideProgress();
            if (isProperlySynced) {
                a_2.make(getActivity(), getActivity().getString(R.string.order_fetch_success), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            } else {
                a_2.make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where onCreateView never ran. The binding itself throws
        // if it is unbound twice.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Fetches every customer and stores the list locally, then returns the raw response map so
     * onPostExecute can choose a message from the status code.
     */
    class FetchCustomersTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).showProgress(getString(R.string.fetching), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {

            // Starts as an empty map, so if the request throws before assigning it, an empty map
            // is returned.
            HashMap<Integer, String> response = new HashMap<Integer, String>();

            try {
                response = ServerSync.getRequestForMap(ApiUrls.getAllCustomerInfoURL(), ApiUrls.getHeaders());

                // Same retry rule as the order task: refresh the token after a 401 or 403 and send
                // the request once more.
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = ServerSync.getRequestForMap(ApiUrls.getAllCustomerInfoURL(), ApiUrls.getHeaders());
                }
                if (ErrorHelper.isResponseValid(response)) {
                    // Saving happens on the background thread; onPostExecute only reports the
                    // outcome.
                    CustomerDatabase.saveAllCustomer(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))));

                }
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());

            }
            return response;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> integerStringHashMap) {
            ((MainActivity) getActivity()).hideProgress();
            // A 404 status is checked before validity and reported as no internet, not as a fetch
            // failure.
            if (ErrorHelper.getStatusCode(integerStringHashMap) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.isResponseValid(integerStringHashMap)) {
                a_2.make(getActivity(), getActivity().getString(R.string.customer_fetch_success), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            } else {
                a_2.make(getActivity(), getActivity().getString(R.string.customer_fetch_failed), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
