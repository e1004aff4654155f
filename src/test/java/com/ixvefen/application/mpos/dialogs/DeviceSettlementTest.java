/*
 * Drives the device settlement flow and nearby screens under Robolectric, with a local HTTP server
 * playing the backend and a Messenger bound as the terminal's master-app service that records
 * every print request. The first test installs the master-app package, binds the service, runs the
 * app's start-up again so it sees them, turns settlement on with a midnight time, opens billing
 * and taps Settle on the dialog that appears. The other tests run the catalogue sync task alone
 * against a server that accepts every request, build the settlement summary screen, and check the
 * home screen with no master app installed. Each test that starts a server stores it in the shared
 * field so tearDown can stop it.
 */
package com.ixvefen.application.mpos.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementSyncTask;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementSyncTypes;
import com.ixvefen.application.mpos.utils.AppPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Terminal settlement: on a Pine Labs POS whose store settles its device daily (the settings download's
 * enableDeviceSettlement and deviceSettlementTime), opening billing after the settlement time asks for the
 * settlement; "Settle" logs it at the server and prints the summary on the terminal's printer.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettlementTest {

    /**
     * Held in a field rather than a local so tearDown can stop whichever server a test started,
     * even when an assertion fails first; it stays null in tests that start none.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Fixture state is torn down first; the server is then stopped with a zero-second delay,
        // and the null check covers tests that never created one.
        SellingFixture.tearDown();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void settleLogsTheSettlementAndPrintsItsSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A package under the master app's name is registered with the shadow package manager, so
        // the app finds it installed when it looks for that package.
        PackageInfo master = new PackageInfo();
        master.packageName = "com.pinelabs.masterapp";
        master.applicationInfo = new ApplicationInfo();
        master.applicationInfo.packageName = master.packageName;
        shadowOf(app.getPackageManager()).installPackage(master);
        List<String> printed = new ArrayList<>();
        // Print requests reach the terminal as Messages; this handler runs on the main looper and
        // keeps the string each one carries under QBApp.masterAppRequest, so the test can search
        // them later.
        Messenger terminal = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                printed.add(message.getData().getString(QBApp.masterAppRequest));
            }
        });
        // Makes a bindService call with the master app's SERVER action and package receive this
        // Messenger's binder, so whatever the app sends to that service lands in the handler
        // above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.pinelabs.masterapp.SERVER").setPackage(master.packageName),
                new ComponentName(master.packageName, "Server"), terminal.getBinder());
        // Clearing the static QBApp instance before calling onCreate again lets start-up run
        // afresh with the package and service already in place, instead of keeping a singleton
        // built before them.
        ReflectionHelpers.setStaticField(QBApp.class, "instance", null);
        app.onCreate();
        SellingFixture.setUpTill();
        // Synchronized because the server's handler thread appends to it while the test thread
        // reads its size.
        List<JSONObject> logs = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the OS pick any free port on loopback; the actual port is read back when the
        // server URL is set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the settlement-log endpoint is served; any other path gets 404 with -1 as the
            // length, which means no response body.
            if (!exchange.getRequestURI().getPath().endsWith("/insertDeviceSettlementLog")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] answer;
            try {
                // Each request body is parsed as JSON and kept, then the reply numbers the log by
                // the list's size, so the first settlement gets settlementLogID 1.
                logs.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                answer = new JSONObject().put("status", true).put("message", "Settlement logged")
                        .put("settlementLogID", logs.size()).toString().getBytes(StandardCharsets.UTF_8);
            } catch (org.json.JSONException e) {
                // The handler may throw only IOException, so a JSON error is wrapped in one.
                throw new java.io.IOException(e);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // sendResponseHeaders is given the exact byte count of the body that is written next.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Points HttpClient at this server through the system property, using the port the OS
        // assigned.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppPreferences.setDeviceSettlementEnabled(true);
        // With the settlement time at midnight, the current time is at or after it whatever hour
        // the test runs.
        AppPreferences.setDeviceSettlementTime("00:00:00");

        SellingFixture.openBilling();
        Dialog dialog = DeviceSettlementDialog.INSTANCE.getDialog();
        assertNotNull("billing asks for the due settlement", dialog);
        assertTrue(dialog.isShowing());
        // Clicks the view labelled Settle inside the dialog's window.
        SellingFixture.click(dialog.getWindow().getDecorView(), "Settle");

        // Print requests arrive through the main looper, so the test waits through
        // SellingFixture.waitFor for those that mention Device Settlement instead of reading the
        // list at once.
        List<String> summaries = SellingFixture.waitFor(() -> printed.stream()
                .filter(request -> request.contains("Device Settlement")).collect(Collectors.toList()));
        // Exactly one log reaches the server and exactly one summary is printed; a second
        // settlement or a repeated print would break these counts.
        assertEquals(1, logs.size());
        assertEquals("1", logs.get(0).getString("storeID"));
        assertEquals(1, summaries.size());
        // The summary text is also the assertion message, so a failure shows what was printed.
        assertTrue(summaries.get(0), summaries.get(0).contains("owner"));
        // The dialog must have closed once settling finished.
        assertFalse(dialog.isShowing());
    }

    /** The settlement's catalogue sync sends a queued category edit once and marks it synced, so it is not sent again. */
    @Test
    public void catalogueSyncMarksTheQueuedEditSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        // Records every requested path; the server answers each one with a success status,
        // whatever the path.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.add(exchange.getRequestURI().getPath());
            byte[] answer = "{\"status\":true,\"message\":\"Category updated\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Queues one update for category 5, so the unsynced catalogue count starts at 1.
        SyncQueueStore.storeCategoryInDB("5", "update",
                new JSONObject().put("categoryID", 5).put("categoryName", "Snacks").toString());
        assertEquals(1, SyncQueueStore.getUnSyncedCatalogCount(app).intValue());

        List<String> results = Collections.synchronizedList(new ArrayList<>());
        // Collects the status string from each message the task posts to the main looper.
        Handler ui = new Handler(Looper.getMainLooper(), message -> results.add(message.getData().getString("status")));
        // Constructing the task is the only step taken to start the catalogue sync; no further
        // call is made on it.
        new DeviceSettlementSyncTask(app, ui, DeviceSettlementSyncTypes.CATALOGS);

        // Exactly one Success status, one request sent and a count back at 0 together show the
        // edit was sent once and then marked synced.
        assertEquals(Collections.singletonList("Success"), SellingFixture.waitFor(() -> new ArrayList<>(results)));
        assertEquals(1, sent.size());
        assertEquals(0, SyncQueueStore.getUnSyncedCatalogCount(app).intValue());
    }

    /** The batch's settlement summary opens when the payment service answers with a failure and no data (it crashed). */
    @Test
    public void summaryOpensOnAFailedAnswer() throws Exception {
        StoreSetup.setUp(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume; the test then checks that
        // the screen did not finish itself.
        com.ixvefen.application.mpos.activities.SettlementSummaryReport report = Robolectric.buildActivity(
                com.ixvefen.application.mpos.activities.SettlementSummaryReport.class).setup().get();
        assertFalse(report.isFinishing());
    }

    /** The batch's settlement summary: a void total followed by a sale total keeps the void total shown (the sale hid it). */
    @Test
    public void voidTotalStaysShownBesideTheSaleTotal() throws Exception {
        StoreSetup.setUp(RuntimeEnvironment.getApplication());
        com.ixvefen.application.mpos.activities.SettlementSummaryReport report = Robolectric.buildActivity(
                com.ixvefen.application.mpos.activities.SettlementSummaryReport.class).setup().get();
        // The batch result goes straight to setData; its transaction data is a JSON string with
        // one transaction summary, holding one empty detail row and two grand-total rows, the void
        // row first and the sale row after it.
        com.rennetix.lib.ResultData batch = new com.rennetix.lib.ResultData();
        batch.setResult(true);
        batch.setTransactionData(new JSONObject().put("result", "success").put("settlementSummary", new JSONObject()
                .put("transactionSummary", new org.json.JSONArray().put(new JSONObject()
                        .put("transactionDetails", new org.json.JSONArray().put(new JSONObject()))
                        .put("grandTotals", new JSONObject().put("grandTransactionDetails", new org.json.JSONArray()
                                .put(new org.json.JSONArray().put("2").put("1").put(50))
                                .put(new org.json.JSONArray().put("1").put("3").put(300))))))).toString());
        report.setData(batch);
        // isShown needs the view and every ancestor to be visible, so the void-total row must
        // still be visible after the later sale row is processed.
        assertTrue(report.findViewById(R.id.ll_grandTotalVoid).isShown());
    }

    /** Home's Settle batch is for a Pine Labs terminal only: on another phone it is not shown. */
    @Test
    public void homeOnAnotherPhoneShowsNoSettleBatch() throws Exception {
        // Unlike the first test, no master-app package is installed here.
        TestDevice.setUp(RuntimeEnvironment.getApplication(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(home.findViewById(R.id.ll_settle_batch).isShown());
    }
}
