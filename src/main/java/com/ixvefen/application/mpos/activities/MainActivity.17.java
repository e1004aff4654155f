package com.ixvefen.application.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProductGroupFragment;
import com.ixvefen.application.mpos.fragments.VoidPaymentFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.models.RedeemPointsResponse;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.MswipePrinterService;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.gson.JsonObject;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity that looks up its fragments by tag and forwards payment deep links, volume keys and
 * printer service binding to them.
 */
public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {
    /**
     * Static, so the value is shared by all instances and outlives this activity. It starts at -1.
     */
    public static int selectedIndex = -1;

    boolean stateFlag;
    BusyDialog progressDialog39;
    AddEditProductFragment addEditProductFragment;
    String[] permissions;
    BluetoothAdapter bluetoothAdapter;
    List<ProformaInvoiceRecord> proformaInvoiceRecords;
    int count = 0;
    String currentValue;

    private ServiceConnection printerServiceConnection;
    private ServiceConnection wisepadServiceConnection;
    private boolean isPrintEnabled;

    /**
     * Handles messages whose JSON text is carried in the data bundle under QBApp.W and must hold a
     * "Response" object with a "ResponseMsg" string.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {

                String responseData = msg.getData().getString(QBApp.W);
                JSONObject jsonResponse = new JSONObject(responseData);
                JSONObject response = jsonResponse.getJSONObject("Response");

                // A "ResponseMsg" equal to "h", ignoring case, produces no toast. Every other
                // message is shown to the user.
                if (!response.getString("ResponseMsg").equalsIgnoreCase("h"))
                    CommonUtils.showToast(MainActivity.this, response.getString("ResponseMsg"));

                // The print is deferred by 1000 ms on a new Handler, and the flag is cleared after
                // printing so one pending order is printed at most once. If the JSON cannot be
                // parsed, the exception is caught below before this is posted, so nothing is
                // printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Both volume keys return false, so the event is not consumed and the system still changes
        // the volume. The bar gets the level read above, before this press is handled.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.updateVolumeBar(currentVolume);
                }
                return false;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.updateVolumeBar(currentVolume);
                }
                return false;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null argument clears the list instead of adding, so callers pass null to reset it.
     */
    public void setReplicateOrderList(Order order) {
        if (order!=null) {
            orderList.add(order);
        } else {
            orderList.clear();
        }
    }

    public List<Order> getReplicateOrderList() {
        return orderList;
    }

    List<Order> orderList;

    /**
     * Binds the service that matches the device type, and dismissSnackbar unbinds by the same
     * test. Both methods must keep the same device check, or the wrong connection would be
     * unbound.
     */
    void resumeHook() {
        if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
            bindService(new Intent(this, MSWisepadDeviceController.class), wisepadServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            bindService(new Intent(this, MswipePrinterService.class), printerServiceConnection, Context.BIND_AUTO_CREATE);
        }
        isPrintEnabled = true;
    }

    void dismissSnackbar() {
        // isPrintEnabled records that a bind was made, so unbind runs only once per bind.
        // Unbinding a connection that is not bound throws IllegalArgumentException.
        if (isPrintEnabled) {

            if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO)
                unbindService(wisepadServiceConnection);
            else
                unbindService(printerServiceConnection);

            isPrintEnabled = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Deep links are routed in a fixed order: payment fragment first, then home, then order
        // details, then order history. The "void" test is a plain substring match on the whole
        // payload.
        if (intent != null && intent.hasExtra("deeplink")) {

            String extras = intent.getStringExtra("deeplink");
            ErrorHelper.LogI("SampleDeeplink", "Response Deeplink : " + extras);
            ApiLogger.INSTANCE.printData("Paytm Payment Response", extras);

            NewPaymentFragment mNewPaymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);

            if (mNewPaymentFragment != null && mNewPaymentFragment.isAdded()) {
                mNewPaymentFragment.parsePaytmJson(extras);
            } else {

                HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
                if (homeFragment != null && homeFragment.isAdded() && !extras.contains("void")) {
                    homeFragment.updatePaytmPayment(extras);
                    return;
                }

                OrderDetailsFragment orderDetailsFragment =
                        (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);

                if (orderDetailsFragment != null && orderDetailsFragment.isAdded() && !extras.contains("void")) {
                    orderDetailsFragment.updatePaytmPayment(extras);
                    return;
                }

                // Only "void" payloads are forwarded to a running OrderHistoryActivity. Anything
                // else that reached here starts a new OrderHistoryActivity with the payload in
                // "PAYTM_DATA".
                if (OrderHistoryActivity.getInstance() != null && extras.contains("void")) {
                    OrderHistoryActivity.getInstance().onNewIntent(intent);
                } else {
                    Intent paytmIntent = new Intent(this, OrderHistoryActivity.class);
                    paytmIntent.putExtra("PAYTM_DATA", extras);
                    startActivity(paytmIntent);
                }

                // This runs after the order history routing above, not instead of it. A visible
                // void payment fragment therefore also parses the same payload.
                VoidPaymentFragment mVoidPaymentFragment =
                        (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
                if (mVoidPaymentFragment != null && mVoidPaymentFragment.isAdded()) {
                    mVoidPaymentFragment.parsePaytmJson(extras);
                }
            }
        }
    }

    /**
     * Only applies when shift management is on. The user is logged out if there is no open batch,
     * or if the batch belongs to another user (names compared ignoring case). A batch whose start
     * date fails the date check against now is closed first, then the user is logged out.
     */
    private void checkShiftBatch() throws ParseException {
        if (AppPreferences.getShiftManagementSetting()) {
            StoreBatch storeBatch = BatchStore.getOpenBatchInfo();
            if (storeBatch == null) {
                logoutUser();
            } else if (storeBatch != null && EmployeeStore.getLoggedInEmployee() != null && !storeBatch.getUserName().equalsIgnoreCase(EmployeeStore.getLoggedInEmployee().getUserName())) {
                logoutUser();
            } else if (storeBatch != null && compareDates(storeBatch.getStartDateLocal(), CommonUtils.getCurrentDateTime())) {
                closeStoreBatch(storeBatch.getUserName(), storeBatch, null);
                logoutUser();
            }
        }
    }

    /**
     * Throws ParseException if either date string cannot be parsed. The result is whatever
     * CommonUtils.compareDatesOccurance returns for the batch start and the current time.
     */
    private boolean compareDates(String startDate, String endDate) throws ParseException {
        return CommonUtils.compareDatesOccurance(startDate, endDate);
    }

    /**
     * Pops the top back-stack entry, so the product group fragment must be the last one added. The
     * pop is immediate, so the payment fragment is shown after the pop has finished.
     */
    public void closeProductGroupFragment() {
        ProductGroupFragment productGroupFragment
                = (ProductGroupFragment) getSupportFragmentManager().findFragmentByTag(ProductGroupFragment.FRAGMENT_TAG);
        if (productGroupFragment != null && productGroupFragment.isAdded()) {
            getSupportFragmentManager().popBackStackImmediate();
            showPaymentFragment();
        }
    }

    public void updateUI() {
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().showDisableState(false);
        }
    }

    /**
     * Tablet layouts only. The container's parent must be a LinearLayout for the cast to hold.
     * Cash gets weight 0.5 and other payments 0.3. With DLF integration on, the weight is left as
     * it was and only re-applied.
     */
    public void setWeightForPaymentPage(boolean iscash) {

        if(getResources().getBoolean(R.bool.isTablet)) {

            CoordinatorLayout coordinatorLayout = findViewById(R.id.cordinate_fragment_cart_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coordinatorLayout.getLayoutParams();

            if(!AppPreferences.getEnableDlfIntegration()) {
                if (iscash) {
                    params.weight = 0.5f;
                } else {
                    params.weight = 0.3f;
                }
            }
            coordinatorLayout.setLayoutParams(params);
        }
    }

    /**
     * Same as setWeightForPaymentPage, except that with DLF integration on, cash gets 0.6 and
     * other payments 1.8.
     */
    public void setWeightFoDlfCartPage(boolean iscash) {

        if(getResources().getBoolean(R.bool.isTablet)) {

            CoordinatorLayout coordinatorLayout = findViewById(R.id.cordinate_fragment_cart_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coordinatorLayout.getLayoutParams();

            if(!AppPreferences.getEnableDlfIntegration()) {
                if (iscash) {
                    params.weight = 0.5f;
                } else {
                    params.weight = 0.3f;
                }
            }else {
                if (iscash) {
                    params.weight = 0.6f;
                } else {
                    params.weight = 1.8f;
                }
            }
            coordinatorLayout.setLayoutParams(params);
        }
    }

    /**
     * Without a connection only a toast is shown and no request is sent. On a successful 200 or
     * 201, the stored reference ID and type are cleared along with the cart.
     */
    private void reverseLoyaltyPoints() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("transaction_id", QBApp.getInstance().getLastMLoyalRefID());
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(MainActivity.this));

        if (CommonUtils.isConnectedToInternet(this)) {

            showProgress("", false);
            ApiServiceFactory2.getClientAPIService().reversePointByTransId(AppPreferences.getChainID(MainActivity.this), jsonObject)
                    .enqueue(new retrofit2.Callback<RedeemPointsResponse>() {
                        @Override
                        public void onResponse(Call<RedeemPointsResponse> call, Response<RedeemPointsResponse> response) {
                            hideProgress();
                            if (response.code() == 200 || response.code() == 201) {
                                if (response.body().getSuccess()) {
                                    QBApp.getInstance().setLastMLoyalRefID(null);
                                    QBApp.getInstance().setLastMLoyalRefType(null);
                                    QBApp.getInstance().clearCart();
                                } else {
                                    if (!response.body().getSuccess()) {
                                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                            CommonUtils.showToast(response.body().getMessage());
                                    }
                                }
                            } else {
                                // Retrofit leaves body() null for non-2xx codes, so the message
                                // here normally comes from the "message" field of the error body.
                                // A failed parse, or a non-string "message", falls back to the
                                // generic text.
                                if (response.body() == null || response.body().getSuccess() || response.body().getMessage() == null || response.body().getMessage().isEmpty()) {
                                    if (response.errorBody() != null) {
                                        try {
                                            // The error body can be read only once, so it is
                                            // parsed exactly once here.
                                            JSONObject message = new JSONObject(response.errorBody().string());
                                            if (message.has("message")) {
                                                CommonUtils.showToast((String) message.get("message"));
                                            }
                                        } catch (Exception e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                            String errorMessage = getString(R.string.something_went_wrong);
                                            CommonUtils.showToast(errorMessage);
                                        }
                                    } else {
                                        String errorMessage = getString(R.string.something_went_wrong);
                                        CommonUtils.showToast(errorMessage);
                                    }
                                } else {
                                    CommonUtils.showToast(response.body().getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RedeemPointsResponse> call, Throwable t) {
                            hideProgress();
                            CommonUtils.showToast(t.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * The phone number of the first customer is sent as both easyId and memberID. It is an empty
     * string when no customer is attached. The coupon code doubles as transactionCode.
     */
    private void unblockEasyRewardzCoupon() {

        String phoneNo = "";
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            phoneNo = ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone();
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestID", QBApp.getInstance().getEasyRewardzCouponRequestId());
        jsonObject.addProperty("easyId", phoneNo);
        jsonObject.addProperty("memberID", phoneNo);
        jsonObject.addProperty("couponCode", QBApp.getInstance().getEasyRewardzCouponCode());
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(MainActivity.this));
        jsonObject.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzCouponCode());
        jsonObject.addProperty("countryCode", "91");
        jsonObject.addProperty("billDate", QBApp.getInstance().getEasyRewardzCouponBillDate());
        jsonObject.addProperty("orderID", QBApp.getInstance().getEasyRewardzCouponOrderId());

        if (CommonUtils.isConnectedToInternet(this)) {
            showProgress("", false);
            ApiServiceFactory2.getClientAPIService().unBlockEasyRewardzCoupon(AppPreferences.getChainID(MainActivity.this), jsonObject)
                    .enqueue(new retrofit2.Callback<GenericResponse>() {
                        @Override
                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                            hideProgress();
                            if (response.code() == 200 || response.code() == 201) {
                                // On success all coupon fields are reset to empty strings rather
                                // than null, and the cart is cleared.
                                if (response.body().getStatus()) {
                                    QBApp.getInstance().setEasyRewardzCouponCode("");
                                    QBApp.getInstance().setEasyRewardzCouponRequestId("");
                                    QBApp.getInstance().setEasyRewardzOTP("");
                                    QBApp.getInstance().setEasyRewardzCouponBillDate("");
                                    QBApp.getInstance().setEasyRewardzCouponOrderId("");
                                    QBApp.getInstance().clearCart();
                                } else {
                                    if (!response.body().getStatus()) {
                                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                            CommonUtils.showToast(response.body().getMessage());
                                    }
                                }
                            } else {
                                if (response.body() == null || response.body().getStatus() || response.body().getMessage() == null || response.body().getMessage().isEmpty()) {
                                    if (response.errorBody() != null) {
                                        try {
                                            JSONObject message = new JSONObject(response.errorBody().string());
                                            if (message.has("message")) {
                                                CommonUtils.showToast((String) message.get("message"));
                                            }
                                        } catch (Exception e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                            String errorMessage = getString(R.string.something_went_wrong);
                                            CommonUtils.showToast(errorMessage);
                                        }
                                    } else {
                                        String errorMessage = getString(R.string.something_went_wrong);
                                        CommonUtils.showToast(errorMessage);
                                    }
                                } else {
                                    CommonUtils.showToast(response.body().getMessage());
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

    /**
     * The phone number comes from the first customer, or is an empty string when there is none.
     * The country code is fixed at "91".
     */
    private void releaseEasyRewardzPoints() {

        String easyRewardzPhone = "";
        if(QBApp.getInstance().getCustomerList().size()>0){
            easyRewardzPhone = ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone();
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileNo", easyRewardzPhone);
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(this));
        jsonObject.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzTransactionCode());
        jsonObject.addProperty("transactionDate", QBApp.getInstance().getEasyRewardzTransactionDate());
        jsonObject.addProperty("countryCode", "91");

        if (CommonUtils.isConnectedToInternet(this)) {
            showProgress("", false);
            ApiServiceFactory2.getClientAPIService().releaseRedemptionPoints(AppPreferences.getChainID(MainActivity.this), jsonObject)
                    .enqueue(new retrofit2.Callback<GenericResponse>() {
                        @Override
                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                            hideProgress();
                            if (response.code() == 200 || response.code() == 201) {
                                // Success resets the first customer's redeemed points to 0 and
                                // clears the transaction code and date. Unlike the two other
                                // release calls, it leaves the cart as it is.
                                if (response.body().getStatus()) {
                                    if(QBApp.getInstance().getCustomerList()!=null&&!QBApp.getInstance().getCustomerList().isEmpty()){
                                        ((Customer) QBApp.getInstance().getCustomerList().get(0)).setEasyRewardzPointRedeemed(0);
                                    }
                                    QBApp.getInstance().setEasyRewardzTransactionCode("");
                                    QBApp.getInstance().setEasyRewardzTransactionDate("");
                                } else if (!response.body().getStatus()) {
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                        CommonUtils.showToast(response.body().getMessage());
                                }
                            } else {
                                if (response.body() == null || response.body().getStatus() || response.body().getMessage() == null || response.body().getMessage().isEmpty()) {
                                    if (response.errorBody() != null) {
                                        try {
                                            JSONObject message = new JSONObject(response.errorBody().string());
                                            if (message.has("message")) {
                                                CommonUtils.showToast((String) message.get("message"));
                                            }
                                        } catch (Exception e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                            String errorMessage = getString(R.string.something_went_wrong);
                                            CommonUtils.showToast(errorMessage);
                                        }
                                    } else {
                                        String errorMessage = getString(R.string.something_went_wrong);
                                        CommonUtils.showToast(errorMessage);
                                    }
                                } else {
                                    CommonUtils.showToast(response.body().getMessage());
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

    /**
     * Collects each distinct non-empty coupon code across all cart items, keeping the first
     * Discount seen for each code. For example, items with codes X, X and Y give two unblock calls
     * and two discounts.
     */
    public List<Discount> checkAppliedCoupon() {
        ArrayList<String> removeCouponList = new ArrayList<>();
        ArrayList<Discount> discountList = new ArrayList<>();
        List<OrderItem> orderItemList = QBApp.getInstance().getCartItems();
        for (OrderItem item : orderItemList) {
            List<Discount> discounts = item.getAppliedDiscount();
            for (Discount discount : discounts) {
                if (!StringUtils.isEmpty(discount.getCouponCode()) && !removeCouponList.contains(discount.getCouponCode())) {
                    removeCouponList.add(discount.getCouponCode());
                    discountList.add(discount);
                }
            }
        }

        // Unblock requests are issued before returning, once per distinct code.
        for (String couponCode : removeCouponList) {
            unblockCouponApi(couponCode);
        }

        return discountList;
    }

}
