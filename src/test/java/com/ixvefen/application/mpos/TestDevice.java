package com.ixvefen.application.mpos;

import android.app.Application;

import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DeviceListDb;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.PermissionStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the app's setup leaves on a device, written through the app's own stores and preferences:
 * the server's device list with this device as master terminal, the licence number the merchant
 * login saves (the app sends it in every request's headers), the chain and store chosen at login,
 * the day, batch, chain-info and store-info permissions, one employee "owner" holding them with password
 * "1234" (stored hashed, as the server sends it), the setup-complete and synced flags. No licence
 * status, trial or payment state is written.
 */
public final class TestDevice {

    public static final String USER = "owner";
    public static final String PASSWORD = "1234";

    private TestDevice() {
    }

    public static void setUp(Application app, boolean loggedIn) throws Exception {
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);
        AppPreferences.saveChainID(app, "1");
        AppPreferences.saveStoreID(app, "1");
        AppPreferences.saveLicenceNumber(app, "LIC-1");
        DeviceListDb.storeInDB(new JSONArray("[{\"deviceID\":1,\"deviceType\":\"DEV_MASTER_TERMINAL\",\"isAssign\":0,\"isActive\":1}]"));
        ChainReceiptSync.storeInDB(new JSONObject("{\"data\":[{\"chainID\":1,\"companyName\":\"Corner Shop\","
                + "\"industry\":\"RETAIL\",\"currencyCode\":\"INR\",\"regAddCountry\":\"India\",\"regAddCity\":\"Pune\","
                + "\"brandPhone\":\"9876543210\",\"brandEmail\":\"owner@corner.test\"}]}"));
        StoreDbUtils.storeInDB(new JSONObject("{\"storeDetails\":[{\"storeID\":1,\"chainID\":1,\"storeName\":\"Main Street\","
                + "\"currencyCode\":\"INR\",\"isActive\":1}]}"));
        PermissionStore.storeInDB(new JSONObject("{\"permissionsList\":[{\"permissionID\":1,\"permissionName\":\"MANAGE_DAY\",\"isActive\":1},"
                + "{\"permissionID\":2,\"permissionName\":\"MANAGE_DAY_BATCHES\",\"isActive\":1},"
                + "{\"permissionID\":3,\"permissionName\":\"MANAGE_CHAIN_INFO\",\"isActive\":1},"
                + "{\"permissionID\":4,\"permissionName\":\"MANAGE_STORE_INFO\",\"isActive\":1}]}"));
        EmployeeStore.storeInDB(new JSONObject().put("employeesList", new JSONArray().put(new JSONObject()
                .put("ID", 1).put("userName", USER).put("firstName", "Asha")
                .put("password", new CryptoHelper().encryptPassword(PASSWORD)).put("roleID", 1).put("chainID", 1)
                .put("storeList", "1").put("isActive", 1).put("permissions", "1,2,3,4"))));
        AppPreferences.setCompleteSetupStatus(app, true);
        AppPreferences.setSyncFlagInPref(app, true);
        if (loggedIn) {
            helper.updateUserStatus(USER);
        }
    }
}
