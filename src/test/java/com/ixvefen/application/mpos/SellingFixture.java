package com.ixvefen.application.mpos;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DeviceListDb;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state a set-up till has, written through the app's own stores as its setup writes it (device list, chain,
 * store, employees with one logged in, the product list), and the billing screen opened as the home screen's
 * Billing tile opens it: MainActivity with the MODULE, CHAIN, EMPLOYEE, STORE and RECEIPT extras.
 */
public final class SellingFixture {

    public static final int PRODUCT_ID = 11;

    private SellingFixture() {
    }

    public static void setUpTill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);
        AppPreferences.saveChainID(app, "1");
        AppPreferences.saveStoreID(app, "1");
        DeviceListDb.storeInDB(new JSONArray().put(new JSONObject().put("deviceID", 1)
                .put("deviceType", "DEV_MASTER_TERMINAL").put("isAssign", 0).put("isActive", 1)));
        ChainReceiptSync.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("chainID", 1).put("companyName", "Corner Shop").put("industry", "RETAIL").put("currencyCode", "INR")
                .put("regAddCountry", "India"))));
        StoreDbUtils.storeInDB(new JSONObject().put("storeDetails", new JSONArray().put(new JSONObject()
                .put("storeID", 1).put("chainID", 1).put("storeName", "Main Street").put("currencyCode", "INR")
                .put("isActive", 1))));
        EmployeeStore.storeInDB(new JSONObject().put("employeesList", new JSONArray().put(new JSONObject()
                .put("ID", 1).put("userName", "owner").put("firstName", "Asha")
                .put("password", new CryptoHelper().encryptPassword("1234")).put("roleID", 1).put("chainID", 1)
                .put("storeList", "1").put("isActive", 1).put("permissions", "1"))));
        helper.updateUserStatus("owner");
        AppPreferences.setCompleteSetupStatus(app, true);
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", PRODUCT_ID).put("variantID", 0).put("productName", "Tea 250g").put("price", 120.0)
                .put("soldInValue", "PIECE").put("productType", "OTHER").put("categoryID", 1)
                .put("isActive", 1).put("sellOnStore", 1))));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The billing screen as the home screen's Billing tile starts it. */
    public static MainActivity openBilling() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("MODULE", "billingModule");
        intent.putExtra("CHAIN", ChainReceiptSync.getChainInfo());
        intent.putExtra("EMPLOYEE", EmployeeStore.getLoggedInEmployee());
        intent.putExtra("STORE", StoreDbUtils.getStoreInfo());
        intent.putExtra("RECEIPT", ChainReceiptSync.getReceiptInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
