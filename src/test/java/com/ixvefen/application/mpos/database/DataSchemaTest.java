package com.ixvefen.application.mpos.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Creates the schema on a fresh database, then writes and reads back the rows the start chain
 * checks (devices, users, store, logged-in employee) through their stores, and posts through
 * HttpClient to a local server named by the mpos.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSchemaTest {

    @Test
    public void schemaAndStartChainStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);

        // Every column of every statement is in the table it names.
        Pattern table = Pattern.compile("CREATE TABLE IF NOT EXISTS `(\\w+)`");
        // Matches a backquoted name right after an opening parenthesis or a comma, e.g. "(`ID`
        // INTEGER, `name` TEXT" yields ID and name.
        Pattern column = Pattern.compile("[(,] *`(\\w+)`");
        for (String query : app.getResources().getStringArray(R.array.create_table_queries)) {
            Matcher t = table.matcher(query);
            // Every statement must name its table in backquotes, or the column check below would
            // have nothing to compare with.
            assertTrue(query, t.find());
            Set<String> have = new HashSet<>();
            try (Cursor c = helper.rawQuery("PRAGMA table_info(" + t.group(1) + ")", null)) {
                while (c.moveToNext()) {
                    have.add(c.getString(c.getColumnIndex("name")));
                }
            }
            // Searching only after the table name keeps the table name itself from being taken as
            // a column.
            Matcher col = column.matcher(query.substring(t.end()));
            while (col.find()) {
                assertTrue(t.group(1) + "." + col.group(1), have.contains(col.group(1)));
            }
        }

        // One active master terminal is stored, the device state getDeviceStatus then reports as
        // true.
        DeviceListDb.storeInDB(new JSONArray(
                "[{\"deviceID\":\"7\",\"isAssign\":\"0\",\"isActive\":\"1\",\"deviceType\":\"DEV_MASTER_TERMINAL\"}]"));
        assertTrue(DatabaseHelper.getDeviceStatus());

        // All values are JSON strings, the form the store must accept for ids, flags and the
        // permission list.
        EmployeeStore.storeInDB(new JSONObject("{\"employeesList\":[{\"ID\":\"5\",\"userName\":\"asha\","
                + "\"firstName\":\"Asha\",\"loginStatus\":\"1\",\"isActive\":\"1\",\"roleID\":\"1\",\"permissions\":\"1,2\"}]}"));
        // hasUsers returns a count, 1 here for the single employee stored.
        assertEquals(1, helper.hasUsers());
        assertTrue(helper.getLoginStatus());
        assertNotNull(EmployeeStore.getLoggedInEmployee());

        // The saved store id matches the storeID 3 of the row stored next, which getStoreInfo then
        // returns.
        AppPreferences.saveStoreID(app, "3");
        StoreDbUtils.storeInDB(new JSONObject("{\"storeDetails\":[{\"storeID\":\"3\",\"storeName\":\"Main Road\"}]}"));
        Store store = StoreDbUtils.getStoreInfo();
        assertNotNull(store);
        assertEquals("Main Road", store.getStoreName());
    }

    /**
     * The tables and columns that the start-chain stores (DeviceListDb, EmployeeStore,
     * StoreDbUtils and DatabaseHelper's device and login reads) name in their SQL, ContentValues
     * and cursor reads, one group per table.
     */
    @Test
    public void startChainTablesHoldTheColumnsTheirStoresName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);
        // The first entry of each group is the table; the rest are the columns that must exist in
        // it.
        String[][] groups = {
                {"devices", "deviceID", "deviceType", "isActive", "isAssign"},
                {"users", "ID", "chainID", "email", "firstName", "gender", "isActive", "lastName", "loginStatus",
                        "password", "phone", "phoneCode", "photoLocation", "roleID", "storeList", "userName"},
                {"usersPermissionsMapping", "isActive", "permissionID", "userID"},
                {"permissions", "permissionID", "permissionName"},
                {"listStores", "storeID", "storeName"},
                {"storeList", "storeID", "storeName"},
        };
        for (String[] group : groups) {
            Set<String> have = new HashSet<>();
            try (Cursor c = helper.rawQuery("PRAGMA table_info(" + group[0] + ")", null)) {
                while (c.moveToNext()) {
                    // Names are lowercased on both sides, since SQLite column names ignore case.
                    have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
                }
            }
            assertTrue("no table " + group[0], !have.isEmpty());
            for (int i = 1; i < group.length; i++) {
                assertTrue(group[0] + "." + group[i], have.contains(group[i].toLowerCase()));
            }
        }
    }

    /** The setup download streams the store's products into products with every column ProductDao writes. */
    @Test
    public void setupDownloadStoresTheProducts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);
        // The products URL tells readJsonStream which kind of list the stream holds and so where
        // its rows go.
        ServerSync.readJsonStream(new java.io.ByteArrayInputStream(("{\"productList\":[{\"productID\":11,\"variantID\":0,"
                + "\"productName\":\"Tea 250g\",\"tags\":\"hot\"}]}").getBytes(StandardCharsets.UTF_8)), ApiUrls.getStoreProductsURL());
        try (Cursor c = helper.rawQuery("SELECT productName, tags FROM products WHERE productID = 11", null)) {
            assertTrue(c.moveToFirst());
            // Joining both columns checks the name and the tags in one assertion.
            assertEquals("Tea 250g hot", c.getString(0) + " " + c.getString(1));
        }
    }

    @Test
    public void httpClientPostsToTheConfiguredServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The reply echoes the method, the path, the storeID header and the body, so one
            // comparison checks all four.
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("storeID") + " " + body.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("storeID", "3");
            HashMap<Integer, String> result = HttpClient.postRequestForMap(
                    "https://unreachable.invalid/API/public/v1/merchant/heartbeat", null, headers, "{\"a\":1}");
            assertEquals("POST /API/public/v1/merchant/heartbeat 3 {\"a\":1}", result.get(200));
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }
}
