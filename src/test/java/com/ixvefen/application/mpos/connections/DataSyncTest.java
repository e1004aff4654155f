/*
 * Exercises the paths that move data between the device and a local HTTP server: the SyncAdapter
 * service uploading a queued day open, three Sync screen actions, and a productUpdates push. Each
 * test sets up a logged-in device with TestDevice, starts a server on a free port, points
 * HttpClient at it through the SERVER_PROPERTY system property, and stops it in finally. The work
 * runs off the main thread, so every test polls with StoreSetup.await or a sleep loop until the
 * request or database row it expects appears. Results are read back through the database stores,
 * AppPreferences and small raw-query helpers.
 */
package com.ixvefen.application.mpos.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.SyncSettingActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.gcm.MyFirebaseMessagingService;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Data sync: a change queued for the server (here the day opened on this device, which
 * StoreDayDb queues in catalogueSyncTable) is posted by the SyncAdapter service to the server
 * (a local one, named by the mpos.server setting), and the queue row is marked synced.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    @Test
    public void syncAdapterUploadsTheQueuedDayOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        StoreDay day = new StoreDay();
        // The day carries the device's own id and today's date, the values the day store expects
        // for an open day.
        day.setDeviceID(DatabaseHelper.getsInstance(app).getDeviceID());
        day.setPosDate(CommonUtils.getCurrentDate());
        day.setOpeningUser(TestDevice.USER);
        day.setOpeningTimeLocal(CommonUtils.getCurrentDateTime());
        day.setIsValid(true);
        // Opening the day also queues a daysInfo row in catalogueSyncTable, the row the sync
        // service uploads.
        StoreDayDb.setDayOpen(day);
        // The day id is read back from the store, since the stored day gets the id that the upload
        // must carry.
        String dayID = StoreDayDb.getOpenDayInfo().getDayID();

        Map<String, String> received = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, read back afterwards through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Each request is recorded by method and path, so a later upload to the same path
            // replaces the earlier body.
            received.put(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), body.toString("UTF-8"));
            byte[] reply = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // HttpClient sends requests to this base instead of the host in the API URLs while the
        // property is set.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        ServiceController<SyncAdapter> sync = Robolectric.buildService(SyncAdapter.class, new Intent(app, SyncAdapter.class));
        try {
            // Flags 0 and start id 1; the upload itself runs on another thread, hence the polling
            // below.
            sync.create().startCommand(0, 1);
            // Only the path of the day-open URL is compared, because the server override replaces
            // its host.
            String dayOpen = "POST " + new URL(ApiUrls.getDayOpenURL()).getPath();
            // Polls for at most 100 rounds of 100 ms, about ten seconds, until both the upload
            // arrived and the queue row is marked.
            for (int i = 0; i < 100 && !(received.containsKey(dayOpen) && synced(app)); i++) {
                Thread.sleep(100);
            }
            assertNotNull("the day open reached the server: " + received.keySet(), received.get(dayOpen));
            assertTrue(received.get(dayOpen).contains(dayID));
            assertTrue("the queue row is marked synced", synced(app));
        } finally {
            // The service is destroyed before the property is cleared and the server stopped, so
            // no late request goes elsewhere.
            sync.destroy();
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }

    /** Sync -> Settings sync with the home screen open: the settings are fetched, the screens are told, the sync is reported. */
    @Test
    public void settingsSyncTellsTheOpenScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true}");
        try {
            // The home screen is built first so its broadcast receivers are registered when the
            // settings answer is sent.
            Robolectric.buildActivity(HomeActivity.class).setup();
            SyncSettingActivity sync = Robolectric.buildActivity(SyncSettingActivity.class).setup().get();
            sync.findViewById(R.id.layout_settings_sync).performClick();
            // The settings answer is broadcast to the home screen's receivers, then the sync is reported.
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("/syncStatus")));
        } finally {
            JobState.stop(server);
        }
    }

    /** Sync -> Users sync: the users are fetched again (the table emptied and refilled) and the one who synced stays logged in. */
    @Test
    public void usersSyncKeepsTheUserLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        StringBuilder received = new StringBuilder();
        // The employees path returns one active owner; every other path answers with a successful
        // empty permissions list.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/employees")
                ? "{\"employeesList\":[{\"ID\":1,\"userName\":\"owner\",\"roleID\":1,\"storeList\":\"1\",\"isActive\":1,\"permissions\":\"1\"}]}"
                : "{\"status\":true,\"permissionsList\":[]}");
        try {
            SyncSettingActivity sync = Robolectric.buildActivity(SyncSettingActivity.class).setup().get();
            sync.findViewById(R.id.layout_users_sync).performClick();
            // the users sync's own report: an earlier test's sync may still report to this server
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("/syncStatus {\"type\":\"users\"")));
            // The user table is refilled from the served list, and the logged-in employee must
            // still be found afterwards.
            assertNotNull(EmployeeStore.getLoggedInEmployee());
        } finally {
            JobState.stop(server);
        }
    }

    /** A "productUpdates" push: the device fetches the catalogue's changes, stores the new product and the log id. */
    @Test
    public void productUpdatesPushBringsTheChangedProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // An empty change section, used for every catalogue section except the products.
        String none = "{\"insert\":[],\"update\":[]}";
        // The log ids are 3, so the saved chain log id proves the whole answer was processed.
        StringBuilder changes = new StringBuilder("{\"status\":true,\"logInfo\":{\"chainLogID\":3,\"storeLogID\":3}");
        for (String section : new String[]{"taxInfo", "categoryInfo", "subCategoryInfo", "brandInfo", "additionalChargeInfo", "sizeInfo", "colourInfo"}) {
            changes.append(",\"").append(section).append("\":").append(none);
        }
        // The appended products section inserts product 31; the closing braces end it and the
        // whole answer.
        changes.append(",\"catalogueInfo\":{\"insert\":[{\"productID\":31,\"variantID\":0,\"productName\":\"Masala Chai\",")
                .append("\"price\":40,\"isActive\":1}],\"update\":[]}}");
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, path -> path.endsWith("/productUpdates") ? changes.toString() : null);
        try {
            // The push is delivered straight to onMessageReceived, with SYNC as the notification
            // type and productUpdates as the message.
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("server")
                    .addData("notificationType", "SYNC").addData("message", "productUpdates").build());
            assertTrue(received.toString(), StoreSetup.await(() -> ProductDao.isProductExists(31)));
            // the log ids are saved once every table is written, just after the product
            StoreSetup.await(() -> AppPreferences.getChainLogID(app) == 3);
            assertEquals(3, AppPreferences.getChainLogID(app));
        } finally {
            JobState.stop(server);
        }
    }

    /** Sync -> Customers sync: a customer kept without an e-mail or notes is stored like any other. */
    @Test
    public void customersSyncStoresACustomerWithoutEmail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        StringBuilder received = new StringBuilder();
        // The count path reports one customer and the info path returns her with no email or notes
        // fields; other paths answer an empty success.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/customerCount") ? "{\"count\":1}"
                : path.endsWith("/customerInfoApp") ? "{\"data\":[{\"firstName\":\"Asha\",\"lastName\":\"Rao\","
                        + "\"phone\":\"9800000001\",\"customerType\":\"INDIVIDUAL\",\"countryCode\":\"91\"}]}"
                : "{\"status\":true,\"data\":[]}");
        try {
            SyncSettingActivity sync = Robolectric.buildActivity(SyncSettingActivity.class).setup().get();
            sync.findViewById(R.id.layout_customers_sync).performClick();
            assertTrue(received.toString(), StoreSetup.await(() -> customerStored(app, "9800000001")));
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * Looks the customer up by phone and requires her stored first name to be Asha.
     */
    private static boolean customerStored(Application app, String phone) {
        try (Cursor c = DatabaseHelper.getsInstance(app).rawQuery(
                "SELECT firstName FROM customers WHERE phone = ?", new String[]{phone})) {
            return c.moveToFirst() && "Asha".equals(c.getString(0));
        }
    }

    /**
     * Reads the queue row for daysInfo and reports whether its isSync flag is 1.
     */
    private static boolean synced(Application app) {
        try (Cursor c = DatabaseHelper.getsInstance(app).rawQuery(
                "SELECT isSync FROM catalogueSyncTable WHERE tableName = ?", new String[]{"daysInfo"})) {
            // Asserting exactly one row inside the polled check makes a missing or duplicated
            // queue row fail at once instead of waiting out the poll.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0) == 1;
        }
    }
}
