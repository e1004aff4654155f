package com.ixvefen.application.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorUtils;
import com.ixvefen.application.mpos.error.TextUtil;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.gson.JsonObject;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions,  WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    private static String logTag = MainActivity.class.getSimpleName();
    BusyDialog progressDialog39;
    AddTaxDetailsFragment addTaxFragment;
    String[] permissions;

    private Store store;
    private Receipt receipt;

    private FragmentDrawer drawer;
    boolean pendingPinelabPrint;
    Order pendingOrder;
    BluetoothAdapter bluetoothAdapter;
    Employee employee;
    boolean isResumed;
    int counter = 0;
    StoreBatch storeBatch;

    public void unblockCouponApi(String couponCode) {
        JsonObject object = new JsonObject();
        object.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());
        object.addProperty("storeID", AppPreferences.getStoreID(MainActivity.this));
        object.addProperty("deviceID", AppPreferences.getDeviceID(MainActivity.this));
        // The orderID sent is the one CommonUtils generates as the next order ID.
        object.addProperty("orderID", CommonUtils.generateNextOrderID(MainActivity.this));
        object.addProperty("couponCode", couponCode);

        // Offline, no request is sent and only a toast is shown. The progress shown here is hidden
        // in both callbacks.
        if (CommonUtils.isConnectedToInternet(this)) {
            showProgress("", false);
            ApiServiceFactory2.getClientAPIService().unBlockCoupon(AppPreferences.getChainID(MainActivity.this), object).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    hideProgress();
                    // Both 200 and 201 count as success. On success the server message is shown
                    // only when it is non-empty; otherwise nothing is shown.
                    if (response.code() == 200 || response.code() == 201) {
                        if (!TextUtil.isEmpty(response.body().getMessage())) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                        CommonUtils.showToast(response.body().getMessage());
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is parsed as JSON. A missing "message" key shows
                                // nothing, and a parse failure shows the generic error text.
                                JSONObject errorObject = new JSONObject(response.errorBody().string());
                                if (errorObject.has("message"))
                                    CommonUtils.showToast((String) errorObject.get("message"));
                            } catch (Exception ex) {
                                ErrorUtils.LogD("Exception", ex.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }

                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    public void disableHomeBlur() {
        if (getHomeFragment() != null && getHomeFragment().isAdded())
            getHomeFragment().showDisableState(false);
    }

    public void clearValueForRefund() {
        if (getHomeFragment() != null && getHomeFragment().isAdded())
            getHomeFragment().updateCartValue();
    }

    /***
     * action for clear cart
     */
    public boolean showClearCartDialog() {
        // Returns true when no discounts are applied, leaving the caller to clear the cart itself.
        // Returns false when a confirmation dialog was opened instead; the cart is then cleared
        // only if the user confirms.
        boolean need = true;
        if (hasAppliedDiscounts()) {
            GlobalDialog globalDialog = new GlobalDialog();
            globalDialog.openDialog(MainActivity.this, getString(R.string.clear_cart_warning), 1, new GlobalDialog.ItemSelectedListener() {
                @Override
                public void onActionSelected(boolean b, int requestCode) {
                    if (b)
                        clearCart();
                }
            });
            need = false;
        } else
            return need;
        return need;
    }

    /**
     * check if the cart has any coupons, easy rewards or loyalty discounts applied
     */
    private boolean hasAppliedDiscounts() {
        // Checks are made in order: coupon codes on any cart item, then easy rewards, then the
        // loyalty discount. A later check runs only when the earlier ones found nothing. An empty
        // cart still goes through the last two checks.
        ArrayList<Discount> allAppliedDiscounts = new ArrayList<>();

        boolean isCouponsAdded = false;

        for (OrderItem item : QBApp.getInstance().getCartItems()) {
            // Each item's applied discount list is passed to addAll, so it must not be null.
            allAppliedDiscounts.addAll(item.getAppliedDiscount());
        }

        for (Discount discount : allAppliedDiscounts) {
        if(!TextUtil.isEmpty(discount.getCouponCode()))
            isCouponsAdded = true;
        }

        if (!isCouponsAdded) {
            if (CommonUtils.checkForEasyRewards()) {
                isCouponsAdded = true;
            }
        }

        if (!isCouponsAdded) {
            // The loyalty discount counts only when the Mobiquest integration setting is on.
            if(AppPreferences.getMobiquestIntegrationSetting() && QBApp.getInstance().isLoyaltyDiscountAdded()){
                isCouponsAdded = true;
            }
        }

        return isCouponsAdded;
    }

    private void onSaveFinished() {
    }

    public void hideSearchView() {
    }

    public void closeSearch() {
    }

    public void hideWifiStateLayout() {
    }

    @Override
    public void onBatteryStatusChangeEvent(String deviceName, int status) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onStatusChangeEvent(String deviceName, int status) {
    }

    public void showOrHideToolbar(boolean isSale) {
    }

    // Async task that loads the session data and the licence info
    private class FetchDataTask2 extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            // Intent extras, units, taxes, payment types and printers are all loaded before the
            // licence request. The activity fields they set are in place by the time onPostExecute
            // runs.
            HashMap<Integer, String> responseMap = new HashMap<>();
            try {
                employee = (Employee) getIntent().getSerializableExtra("EMPLOYEE");
                store = (Store) getIntent().getSerializableExtra("STORE");
                receipt = (Receipt) getIntent().getSerializableExtra("RECEIPT");

                QBApp.getInstance().fetchMeasurementUnit();
                QBApp.getInstance().fetchTaxAndAdditionalTaxes();
                getStorePaymentTypesFromDB(false);

                configurePrinters();


                responseMap = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                // On 401 or 403 the OAuth token is refreshed and the request is repeated exactly
                // once. A second 401 or 403 is not retried, and the licence is then not stored.
                if (ErrorUtils.getStatusCode(responseMap) == 403 || ErrorUtils.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                }
                if (ErrorUtils.isResponseValid(responseMap))
                    LicenseDb.storeInDB(ErrorUtils.stringToJson(responseMap.get(ErrorUtils.getStatusCode(responseMap))));
            } catch (Exception e) {
                // This runs on a background thread, so the toast is posted to the UI thread. If
                // the exception comes before the licence request, the map returned is still empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("Error: " + e.getMessage());
                    }
                });
                ErrorUtils.LogE(logTag, e);
            }
            return responseMap;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> result) {
            super.onPostExecute(result);
            if (progressDialog39 != null)
            CommonUtils.hideProgressDialog(MainActivity.this, progressDialog39);

            if (drawer != null) {
                drawer.setStoreLocation();
            }
            // This runs even when the licence fetch failed or threw.
            checkPaymentStatus(false);

            ErrorUtils.getStatusCode(result);
        }
    }

    // Shows the Pinelab device response and prints the pending order
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                // Any failure to parse the response, including a missing "Response" object or
                // "ResponseMsg" key, jumps to the catch block before the delayed print is
                // scheduled. In that case the pending order is not printed from this message.
                String mResponse = bundle.getString(QBApp.W);
                JSONObject oj = new JSONObject(mResponse);
                JSONObject obj = oj.getJSONObject("Response");
                // A ResponseMsg equal to "h", ignoring case, is not shown. Every other message is
                // shown as a toast.
                if (!(obj.getString("ResponseMsg").equalsIgnoreCase("h")))
                    CommonUtils.showToast(MainActivity.this, obj.getString("ResponseMsg"));
                // The pending order prints 1000 ms after the message is handled. The flag is
                // cleared only after printing, so each time the flag is set the order prints once.
                // A null pendingOrder leaves the flag set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder !=null){
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                },1000);
            } catch (Exception e) {
                ErrorUtils.LogD("Exception", e.getMessage());
            }
        }
    }

    private class MembershipSaveTask extends AsyncTask<Void, Void, Boolean> {
        Order order;

        public MembershipSaveTask(Order order) {
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress stays visible across both membership writes and is hidden before the order
            // is saved.
            showProgress(getString(R.string.saving_info), false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            /**
             * Store the membership info in the DB
             */
            MembershipDao.storePurchasedMembership(order);

            /**
             * Reduce the membership item count in the DB
             */
            MembershipDao.reduceMembershipItem(order);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideProgress();

            // The order reaches the local DB only after both membership writes finish.
            // doInBackground always returns true.
            saveOrderInLocalDB(order, false);
            onSaveFinished();
        }
    }


    public interface OnBackPressListener {
        boolean onBackClick();
    }

    class  WisepadResponseListener implements MSWisepadDeviceControllerResponseListener
    {
        @Override
        public void onReturnWisepadConnection(WisePadConnection wisePadConnection, BluetoothDevice bluetoothDevice) {
            // The connected and connecting states are ignored here. Only the not-connected and
            // disconnected states pick a message.
            if(wisePadConnection != WisePadConnection.WisePadConnection_CONNECTED && wisePadConnection != WisePadConnection.WisePadConnection_CONNECTING)
            {
                if(wisePadConnection == WisePadConnection.WisePadConnection_NOT_CONNECTED)
                {
                    String Str = getString(R.string.device_not_connected);
                }
                else if(wisePadConnection == WisePadConnection.WisePadConnection_DIS_CONNECTED)
                {
                    String Str = getString(R.string.device_disconnected);
                }
            }
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {

        }

        @Override
        public void onPrintResult(PrintResult printResult) {
            // Str stays empty for any print result not listed below.
            String Str="";
            if(printResult == PrintResult.PRINT_SUCCESS)
                Str = getString(R.string.printer_command_success);
            else if (printResult == PrintResult.PRINT_NO_PAPER_OR_COVER_OPENED)
                Str = getString(R.string.no_paper);
            else if (printResult == PrintResult.PRINT_WRONG_PRINTER_COMMAND)
                Str = getString(R.string.printer_command_not_available);
            else if (printResult == PrintResult.PRINT_OVERHEAT)
                Str = getString(R.string.printer_overheat);
            else if (printResult == PrintResult.PRINT_PRINTER_ERROR)
                Str = getString(R.string.printer_command_not_available);

            if (Str.length()>0){

            }

        }

        @Override
        public void onError(Error error, String s) {

        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable) {

        }

        @Override
        public void onRequestDisplayWispadStatusInfo(DisplayText displayText) {

        }

        @Override
        public void onReturnFunctionKeyResult(FunctionKeyResult functionKeyResult) {

        }

        @Override
        public void onReturnWispadNetwrokSettingInfo(WispadNetwrokSetting wispadNetwrokSetting, boolean b, Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onRequestWisePadCheckCardProcess(CheckCardProcess checkCardProcess, ArrayList<String> arrayList) {

        }

        @Override
        public void onReturnWisePadOfflineCardTransactionResults(CheckCardProcessResults checkCardProcessResults, Hashtable<String, Object> hashtable) {

        }
    }

    public class DeviceStatusReceiver extends BroadcastReceiver {

        MainActivity mainActivity;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras();
            String deviceType;
            if (null != bundle) {
                deviceType = bundle.getString("deviceType");
                // Bundle.getInt returns 0 for a missing key, so an absent state key counts as 0.
                // That is the same value the ready checks below test for.
                int stat = bundle.getInt("deviceState");
                int stat2 = bundle.getInt("deviceOpen1");
                int stat3 = bundle.getInt("deviceOpen2");
                String deviceName = bundle.getString("device");
                assert deviceType != null;
                // A deviceType matching none of the cases leaves everything unchanged. When the
                // intent has no extras, nothing is done at all.
                switch (deviceType) {
                    case "Scanner":
                        // The scanner needs only deviceState and deviceOpen1 to be 0, and
                        // deviceOpen2 is ignored. Only this case also calls goForScanner.
                        if (stat == 0 && stat2 == 0) {
                            if(mainActivity.getHomeFragment()!=null)
                                mainActivity.getHomeFragment().enableDisableScanButton(true);
                            mainActivity.goForScanner();
                        } else {
                            if(mainActivity.getHomeFragment() != null)
                                mainActivity.getHomeFragment().enableDisableScanButton(false);
                        }
                        break;
                    case "Printer":
                        // The printer needs all three states to be 0. Only the names "3G" and "4G"
                        // (ignoring case) select a printer; any other name does nothing.
                        if (stat == 0 && stat2 == 0 && stat3 == 0) {
                            assert deviceName != null;
                            if (deviceName != null && deviceName.equalsIgnoreCase("3G"))
                                QBApp.getInstance().printer3G();
                            else if (deviceName != null && deviceName.equalsIgnoreCase("4G"))
                                QBApp.getInstance().printer4G();
                        }

                        break;
                    case "Both":
                        // "Both" changes only the scan button state. Unlike "Scanner" it does not
                        // call goForScanner, and unlike "Printer" it sets up no printer.
                        if (stat == 0 && stat2 == 0 && stat3 == 0) {
                            if(mainActivity.getHomeFragment()!=null)
                                mainActivity.getHomeFragment().enableDisableScanButton(true);
                        } else {
                            if(mainActivity.getHomeFragment()!=null)
                                mainActivity.getHomeFragment().enableDisableScanButton(false);
                        }
                        break;

                }

            }

        }

    }
    }
