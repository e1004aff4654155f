package com.ixvefen.application.mpos;

import android.content.Context;

import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DeviceListDb;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the app's setup leaves on a set-up device, written through the app's own stores and preferences:
 * the master terminal, chain, store, one employee (all permissions of role 1) logged in, setup complete.
 */
public final class StoreSetup {

    private StoreSetup() {
    }

    public static DatabaseHelper setUp(Context app) throws Exception {
        return setUp(app, new JSONObject().put("currencyCode", "INR"), new JSONObject().put("currencyCode", "INR"));
    }

    /** The same, with the chain's and the store's own fields (currency, country, time zone) as the download gives them. */
    public static DatabaseHelper setUp(Context app, JSONObject chain, JSONObject store) throws Exception {
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);
        AppPreferences.saveChainID(app, "1");
        AppPreferences.saveStoreID(app, "1");
        DeviceListDb.storeInDB(new JSONArray().put(new JSONObject().put("deviceID", 1)
                .put("deviceType", "DEV_MASTER_TERMINAL").put("isAssign", 0).put("isActive", 1)));
        ChainReceiptSync.storeInDB(new JSONObject().put("data", new JSONArray().put(chain
                .put("chainID", 1).put("companyName", "Corner Shop").put("industry", "RETAIL"))));
        StoreDbUtils.storeInDB(new JSONObject().put("storeDetails", new JSONArray().put(store
                .put("storeID", 1).put("chainID", 1).put("storeName", "Main Street").put("isActive", 1))));
        EmployeeStore.storeInDB(new JSONObject().put("employeesList", new JSONArray().put(new JSONObject()
                .put("ID", 1).put("userName", "owner").put("firstName", "Asha")
                .put("password", new CryptoHelper().encryptPassword("1234")).put("roleID", 1).put("chainID", 1)
                .put("storeList", "1").put("isActive", 1).put("permissions", "1"))));
        helper.updateUserStatus("owner");
        AppPreferences.setCompleteSetupStatus(app, true);
        return helper;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there), at most 5 s. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
