package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.BarcodeFragment;
import com.ixvefen.application.mpos.fragments.CatalogueInfoFragment;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.ScanDataInterface;
import fr.arnaudguyon.xmltojsonlib.XmlToJson;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseSessionActivity implements
        ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions,
        WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification,
        BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner,
        ScanDataInterface,
        Runnable, EasyPermissions.PermissionCallbacks {
    private static String logTag = MainActivity.class.getSimpleName();
    BluetoothAdapter bluetoothAdapter;
    BluetoothDevice bluetoothDevice;
    private ProgressDialog connectProgressDialog;
    AgricultureIntegration aadhaarIntegration;
    int retryCount = 0;

    DayOpenDialog dayOpenDialog;
    StoreBatch storeBatch;

    @Override
    public void finish() {
        // Every finish() call goes through the clear-cart dialog and only closes the activity when
        // showClearCartDialog() returns true. This includes the calls after request 1001 and after
        // a successful Aadhaar verification.
        if (showClearCartDialog()) {
            super.finish();
        }
    }

    /**
     * This does nothing when the order details fragment is not attached. The same applies to the
     * other discount and cart helpers below.
     */
    public void updateDiscount() {
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        OrderDetailsFragment fragment = (OrderDetailsFragment) fragmentManagerNew.findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.applyDiscount();
        }
    }

    public void updateDiscountOnItemAdd() {
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        OrderDetailsFragment fragment = (OrderDetailsFragment) fragmentManagerNew.findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.applyDiscountOnItemAdd();
        }
    }

    public void setDiscounts(List<Discount> discountList) {
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        OrderDetailsFragment fragment = (OrderDetailsFragment) fragmentManagerNew.findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.setSelectedDiscounts(discountList);
        }
    }

    /**
     * On phone layouts the home fragment recalculates the cart first. The order details and
     * barcode screens are then refreshed from it. The tab layout skips the home step.
     */
    public void recalculateCartValues() {
        if (!MainActivity.this.getResources().getBoolean(R.bool.isTabLayout)) {
            if (MainActivity.this.getHomeFragment() != null && MainActivity.this.getHomeFragment().isAdded()) {
                MainActivity.this.getHomeFragment().calculateCart();

            }
        }
        // notify the cart
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        OrderDetailsFragment fragment = (OrderDetailsFragment) fragmentManagerNew.findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.notifyDataNew();
        }
        BarcodeFragment barcodeFragment = (BarcodeFragment) getSupportFragmentManager().findFragmentByTag("BarcodeFragment");
        if (barcodeFragment != null && barcodeFragment.isAdded()) {
            barcodeFragment.recalculateCartValues();
            barcodeFragment.setItemCount();
        }

    }

    public void updateOrderDetailCart() {
        // notify the cart
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        OrderDetailsFragment fragment = (OrderDetailsFragment) fragmentManagerNew.findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.notifyDataNew();
        }
    }

    /**
     * Payment results are dropped when the payment fragment is not attached.
     */
    public void setData(ResultData data) {
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.setData(data);
        }
    }

    public void setCommand(String command) {
        FragmentManager fragmentManagerNew = getSupportFragmentManager();
        NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.setCommand(command);
        }
    }

    /**
     * The same API key is used for both demo and prod, and the app mode is fixed to PROD with
     * signature capture and device preparation turned off.
     */
    private void buildEzetapParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("demoAppKey", AppPreferences.getEzeTapApiKey(this));
            params.put("prodAppKey", AppPreferences.getEzeTapApiKey(this));
            params.put("merchantName", AppPreferences.getEzetapMerchantName(this));
            params.put("userName", AppPreferences.getEzeTapUsername(this));
            params.put("currencyCode", "INR");
            params.put("appMode", "PROD");
            params.put("captureSignature", "false");
            params.put("prepareDevice", "false");
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The first customer in the app's list is treated as the buyer. With an empty or null list,
     * the customer object stays empty. All three references carry the order id, and the tip is
     * always 0.0.
     */
    public void doSaleTxn(String order_id, double amount) {

        JSONObject paramsJOTxn = new JSONObject();
        JSONObject optionsJO = new JSONObject();
        JSONObject referencesJO = new JSONObject();
        JSONObject customer = new JSONObject();

        try {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                Customer customerDetail = (Customer) QBApp.getInstance().getCustomerList().get(0);
                customer.put("name", customerDetail.getFirstName());
                customer.put("mobileNo", customerDetail.getPhone());
                customer.put("email", customerDetail.getEmail());
            }

            referencesJO.put("reference1", order_id);
            referencesJO.put("reference2", order_id);
            referencesJO.put("reference3", order_id);
            optionsJO.put("amountTip", 0.0);
            optionsJO.put("references", referencesJO);
            optionsJO.put("customer", customer);

            paramsJOTxn.put("amount", amount);
            paramsJOTxn.put("mode", "SALE");
            paramsJOTxn.put("options", optionsJO);
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The catalogue refresh returns unconditionally when this matches, so no later check runs
        // for request 12 with RESULT_OK. Several flags can be set together, and the same counts
        // may then refresh more than once.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Boolean newPermission = data.getBooleanExtra("REFRESH_COMBO_COUNT", false);
            Boolean newCustomerGroup = data.getBooleanExtra("REFRESH_MEMBERSHIP_COUNT", false);
            Boolean newModifierGroup = data.getBooleanExtra("REFRESH_MODIFIER_COUNT", false);
            Boolean newProduct = data.getBooleanExtra("REFRESH_PRODUCT_COUNT", false);
            Boolean newService = data.getBooleanExtra("REFRESH_SERVICE_COUNT", false);
            Boolean newCategory = data.getBooleanExtra("REFRESH_CATAGORY_COUNT", false);
            Boolean newBrand = data.getBooleanExtra("REFRESH_BRAND_COUNT", false);
            Boolean newDiscount = data.getBooleanExtra("REFRESH_DISCOUNT_COUNT", false);
            Boolean newTax = data.getBooleanExtra("REFRESH_TAX_COUNT", false);
            Boolean newCharges = data.getBooleanExtra("REFRESH_CHARGES_COUNT", false);


            CatalogueInfoFragment catalogueInfoFragment = null;
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                // On tab layouts the catalogue fragment lives inside the navigation drawer
                // fragment's child manager, not the activity's manager.
                catalogueInfoFragment = (CatalogueInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getChildFragmentManager().findFragmentByTag("CatalogueInfoFragment");
            } else {
                catalogueInfoFragment = (CatalogueInfoFragment) getSupportFragmentManager().findFragmentByTag("CatalogueInfoFragment");

            }
            if (catalogueInfoFragment != null && catalogueInfoFragment.isAdded()) {
                if (newPermission) {
                    catalogueInfoFragment.updateComboCount();
                    catalogueInfoFragment.updateTaxCount();
                    catalogueInfoFragment.updateChargesCount();
                    catalogueInfoFragment.updateCategoryCount();
                    catalogueInfoFragment.updateBrandCount();
                }
                if (newCustomerGroup) {
                    catalogueInfoFragment.updateMembershipCount();
                    catalogueInfoFragment.updateTaxCount();
                    catalogueInfoFragment.updateChargesCount();
                    catalogueInfoFragment.updateCategoryCount();
                    catalogueInfoFragment.updateBrandCount();
                }
                if (newModifierGroup) {
                    catalogueInfoFragment.updateModifierCount();
                }
                if (newProduct) {
                    catalogueInfoFragment.updateProductCount();
                    catalogueInfoFragment.updateTaxCount();
                    catalogueInfoFragment.updateChargesCount();
                    catalogueInfoFragment.updateCategoryCount();
                    catalogueInfoFragment.updateBrandCount();
                }
                if (newService) {
                    catalogueInfoFragment.updateServiceCount();
                    catalogueInfoFragment.updateTaxCount();
                    catalogueInfoFragment.updateChargesCount();
                    catalogueInfoFragment.updateCategoryCount();
                    catalogueInfoFragment.updateBrandCount();
                }
                if (newCategory) {
                    catalogueInfoFragment.updateCategoryCount();
                }
                if (newBrand) {
                    catalogueInfoFragment.updateBrandCount();
                }
                if (newDiscount) {
                    catalogueInfoFragment.updateDiscountCount();
                }
                if (newTax) {
                    catalogueInfoFragment.updateTaxCount();
                }
                if (newCharges) {
                    catalogueInfoFragment.updateChargesCount();
                }
            }
            return;
        }

        // The customer edit screen takes priority over the new-customer screen, and the payment
        // fragment only gets the voucher code when neither customer screen is attached.
        if (requestCode == 1001 && data != null) {
            NewCustomerDetailsFragment customerDetailsFragment = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                    "CustomerDetailsFragment");
            CustomerDetailsFragment customerDetailsFragment1 = (CustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                    "AddEditCustomerDetailsFragment");
            if (customerDetailsFragment1 != null && customerDetailsFragment1.isAdded()) {
                customerDetailsFragment1.setQrcode(data.getExtras().getString("VoucherCode"));
                return;
            } else if (customerDetailsFragment != null && customerDetailsFragment.isAdded()) {
                customerDetailsFragment.setQrcode(data.getExtras().getString("VoucherCode"));
                return;
            } else {
                FragmentManager fragmentManagerNew = getSupportFragmentManager();
                NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
                if (fragment != null && fragment.isAdded()) {
                    if (data != null)
                        fragment.setVoucherCode(data.getExtras().getString("VoucherCode"));
                }
            }
        }

        // Request 101 returns only when the new-customer fragment is attached. Otherwise it falls
        // through to the remaining checks.
        if (requestCode == 101) {
            NewCustomerDetailsFragment customerDetailsFragment = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                    "CustomerDetailsFragment");
            if (customerDetailsFragment != null && customerDetailsFragment.isAdded()) {
                customerDetailsFragment.checkPermission();
                return;
            }
        }


        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                selectedImage.toString();
            }
        } else if (requestCode == 5001) {
            FragmentManager fragmentManagerNew = getSupportFragmentManager();
            NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);

            fragment.parseWatchDataResponse(resultCode, data);
        } else if (requestCode == 50001) {
            FragmentManager fragmentManagerNew = getSupportFragmentManager();
            NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
            fragment.handleMswipeData(resultCode, data);
        }
        // zxing returns null here unless the request code is its own scan code, so this only acts
        // on scan results. A parsed scan is not used beyond the parse, and malformed JSON is only
        // logged.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // handle scan result
            if (scanResult.getContents() == null) {
                CommonUtils.showToastLong(this, getString(R.string.result_not_found));
            } else {
                JSONObject custInfo;
                try {
                    custInfo = new JSONObject(scanResult.getContents());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
        if (requestCode == 11) {
            Settings.canDrawOverlays(this);
        }

        // The result is forwarded unchanged, and only when the payment fragment is attached.
        if (requestCode == 13132) {
            FragmentManager fragmentManagerNew = getSupportFragmentManager();
            NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }


        if (requestCode == 7078) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    try {
                        String deviceInfo = extras.getString("DEVICE_INFO", "");
                        String rdServiceInfo = extras.getString("RD_SERVICE_INFO", ""); //RD service info, including its current status
                        XmlToJson.Builder converter = new XmlToJson.Builder(rdServiceInfo);
                        JSONObject jsonObject = converter.build().toJson();
                        ErrorHelper.LogD("RD_SERVICE_INFO Result Result :", jsonObject.toString());
                        //Capture can only be initiated if status is ready
                        if (jsonObject.getJSONObject("RDService").has("status")
                                && jsonObject.getJSONObject("RDService").getString("status").equalsIgnoreCase("ready")) {
                            aadhaarIntegration.captureFinger();
                        } else {
                            CommonUtils.showToast(jsonObject.getJSONObject("RDService").getString("status"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (requestCode == 3621) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    try {
                        String pidData = extras.getString("PID_DATA"); //This is PID data response in XML format take it in string
                        ErrorHelper.LogD("PID_DATA Result :", pidData);
                        if (pidData != null && !StringUtils.isEmpty(pidData)) {
                            XmlToJson.Builder converter = new XmlToJson.Builder(pidData);
                            JSONObject jsonObject = converter.build().toJson();
                            jsonObject = jsonObject.getJSONObject("PidData");
                            // A PID response without "Resp" is ignored silently. Verification
                            // receives the original XML string, not the converted JSON.
                            if (jsonObject.has("Resp")) {
                                JSONObject respJson = jsonObject.getJSONObject("Resp");
                                // An errCode of exactly "0" is treated as a successful capture.
                                // Any other value is shown together with errInfo.
                                if (respJson.getString("errCode").equals("0")) {
                                    aadhaarIntegration.verifyAadhaarInfo(pidData);
                                } else {
                                    CommonUtils.showToast("Issue with biometric device\nError Code:("
                                            + respJson.getString("errCode") + ")\n Error Msg: " + respJson.getString("errInfo"));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Requests 2 and 1 chain together. A successful request 2 opens DeviceListActivity under
        // request 1, whose result supplies the device address to connect to.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String address = bundle.getString("DeviceAddress");
                    ErrorHelper.LogD(logTag, "Coming incoming address " + address);
                    // The connection runs on a separate thread that executes this activity's
                    // run(). The progress dialog is indeterminate and cannot be cancelled, so it
                    // stays up until something dismisses connectProgressDialog.
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                    connectProgressDialog = ProgressDialog.show(this, getString(R.string.connecting_three_dots), bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress(), true, false);
                    Thread connectThread = new Thread(this);
                    connectThread.start();
                }
                break;

            case 2:
                // After a successful return, the paired devices are logged before the device list
                // opens.
                if (resultCode == Activity.RESULT_OK) {
                    logPairedDevices();
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                } else {
                    CommonUtils.showToast(this,
                            "Message");
                }
                break;

            case 1212:

                try {
                    if (resultCode == RESULT_OK) {

                        String resultCodeExtras = (String) data.getStringExtra("result");
                        String customerTxnId = data.getStringExtra("transactionid");
                        String orderIdEZ = data.getStringExtra("ezServerTxnId");
                        FragmentManager fragmentManagerNew = getSupportFragmentManager();
                        NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
                        if (fragment != null && fragment.isAdded()) {
                            // The amount reaches the payment fragment as the string extra, not as
                            // a number.
                            fragment.updateEzetap(true, data.getStringExtra("amount"), customerTxnId, orderIdEZ);
                        }

                    } else if (resultCode == RESULT_CANCELED) {
                        String customerTxnId = data.getStringExtra("result");
                        String merchantTxnId = data.getStringExtra("transactionid");
                        String signature = data.getStringExtra("ezServerTxnId");
                    } else if (resultCode == CommonUtils.RESULT_FAILED) {
                        String customerTxnId = data.getStringExtra("result");
                        String merchantTxnId = data.getStringExtra("transactionid");
                        String signature = data.getStringExtra("ezServerTxnId");
                    }
                } catch (NullPointerException ये) {

                }

                break;
            // Galnevex results go to the first attached screen in this order: payment, home, then
            // order details. The home and order-details screens only receive them when one-click
            // ordering is enabled. If none handles the result, processing continues past the
            // switch.
            case 7001:
                FragmentManager fragmentManagerNew = getSupportFragmentManager();
                NewPaymentFragment fragment = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
                if (fragment != null && fragment.isAdded()) {
                    fragment.parseGalnevexJson(data);
                    return;
                } else {
                    HomeFragmentNew fragmentGalnevex = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
                    if (fragmentGalnevex != null && fragmentGalnevex.isAdded() && AppPreferences.getEnableOneClickOrdering()) {
                        fragmentGalnevex.updateGeidaPaymet(data);
                        return;
                    } else {
                        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment)
                                getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
                        if (orderDetailsFragment != null && orderDetailsFragment.isAdded() && AppPreferences.getEnableOneClickOrdering()) {
                            orderDetailsFragment.updateGeidaPaymet(data);
                            return;
                        }
                    }
                }
                break;
        }

        // Closing the batch logs the user out before the day-open dialog is updated. Both steps
        // run when both objects are set.
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            if (storeBatch != null) {
                closeStoreBatch(storeBatch.getUserName(), storeBatch, data);
                onLogout();
            }
            if (dayOpenDialog != null) {
                dayOpenDialog.setBatchOpenClose(data);
            }
        }


        if (resultCode == 0 && data != null) {
            data.hasExtra("errMsg");
        }
        // The "error" key must be present. If it is missing, getString throws, the catch below
        // logs it, and the "status" branch is never reached. So "status" is only checked when
        // "error" exists but is empty. Both error outcomes return, which skips the later
        // request-code checks, including the final 1001 finish.
        if (data != null && data.hasExtra("response")) {
            try {
                JSONObject jsonObject = new JSONObject(data.getStringExtra("response"));

                if (!StringUtils.isEmpty(jsonObject.getString("error"))) {
                    JSONObject jsonObjectError = new JSONObject(jsonObject.getString("error"));
                    if (jsonObjectError.has("code")) {
                        // This error code rebuilds the Ezetap parameters instead of forwarding the
                        // result. Any other code goes to the payment fragment, and only when it is
                        // attached.
                        if (jsonObjectError.getString("code").equalsIgnoreCase("EZECLI_323006")) {
                            buildEzetapParams();
                        } else {
                            FragmentManager fragmentManagerNews = getSupportFragmentManager();
                            NewPaymentFragment fragments = (NewPaymentFragment) fragmentManagerNews.findFragmentByTag(NewPaymentFragment.TAG);
                            if (fragments != null && fragments.isAdded()) {
                                fragments.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                    return;
                } else if (jsonObject.has("status")) {
                    // Status responses are passed on by calling the payment fragment's
                    // onActivityResult directly, with the original request and result codes.
                    FragmentManager fragmentManagerNew = getSupportFragmentManager();
                    NewPaymentFragment fragments = (NewPaymentFragment) fragmentManagerNew.findFragmentByTag(NewPaymentFragment.TAG);
                    if (fragments != null && fragments.isAdded()) {
                        fragments.onActivityResult(requestCode, resultCode, data);
                    }
                }


            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        switch (requestCode) {
            case 10003:
            case 10007:
            case 10008:
            case 10009:
            case 10013:
                if (resultCode == RESULT_OK) {
                    try {
                        String resultResponse = data.getStringExtra("response");
                        JSONObject responseObj = new JSONObject(resultResponse);
                        JSONObject resultObject = responseObj.getJSONObject("result");
                        JSONObject txn = resultObject.getJSONObject("txn");
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                break;
        }


        // This is only reached for 1001 when neither customer-details fragment is attached,
        // because both of those branches return earlier. The finish() that follows is still gated
        // by the clear-cart dialog.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The Aadhaar flag is cleared before finishing, and only when verification succeeded.
     */
    private void finishOnAadhaarVerify(boolean success, int warningCount) {
        if (success) {
            QBApp.getInstance().setIsAadhaarVerify(false);
            finish();
        }
    }

    /**
     * This handler parses a result string from the message bundle and expects a "Response" object
     * with a "ResponseMsg" field. Any parse failure is logged, and the pending print is then
     * skipped.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString(QBApp.MESSAGE_RESULT_KEY);
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("Response");
                // A ResponseMsg of "h", compared case-insensitively, is not shown to the user.
                if (!jsonObject.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this,
                            jsonObject.getString("ResponseMsg"));
                }
                // The pending Pinelab print runs one second after the response. It runs on the
                // looper of the thread handling this message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            // The flag is cleared after printing, so a later response does not
                            // print the same order again.
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
