package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.EStoreSettingsActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * E-store dashboard: the e-store module's EStoreInfoFragment loads the chain's and the store's online
 * settings; switching the store online and confirming sends the new status, and once the server accepts it the
 * store is kept as taking online orders; the store's settings saved without picked hours send them empty; the store
 * link edited to a new handle is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EStoreStatusTest {

    @Test
    public void switchingTheStoreOnlineIsSentAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, path -> path.endsWith("/getOnlineChainSettingsApp")
                ? "{\"status\":true,\"data\":[{\"allowOnlineOrdering\":1}]}"
                : path.endsWith("/getOnlineStoreSettingsApp")
                ? "{\"status\":true,\"data\":[{\"allowOnlineOrdering\":1,\"allowOnlineOrderingForStore\":0,\"storeHandle\":\"corner\"}]}"
                : path.endsWith("/editOnlineStoreSettingsApp") ? "{\"status\":true,\"message\":\"Settings updated\"}" : "{}");
        try {
            MainActivity main = openEStore(app);
            Fragment estore = JobState.awaitFragment(main, "QBEStoreInfoFragment");
            StoreSetup.await(() -> AppPreferences.getQbOnlineOrderStatusForChain(app));
            // The store's own settings arrive after the chain's; the user switches once the screen shows them.
            StoreSetup.await(() -> received.toString().contains("/getOnlineStoreSettingsApp"));
            Thread.sleep(500);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();

            Switch status = estore.requireView().findViewById(R.id.bt_status);
            status.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.tv_discard).performClick(); // Done
            StoreSetup.await(() -> AppPreferences.getQbOnlineOrderStatus(app));

            String sent = received.toString();
            assertTrue(sent, sent.contains("/1/editOnlineStoreSettingsApp {") && sent.contains("\"allowOnlineOrderingForStore\":true"));
            assertTrue("the store is kept online", AppPreferences.getQbOnlineOrderStatus(app));
            assertTrue(status.isChecked());

            // The store's settings saved with no hours picked send the times empty, not the fields' labels.
            com.google.gson.JsonObject settings = new com.google.gson.JsonObject();
            settings.addProperty("storeHandle", "corner");
            new com.ixvefen.application.mpos.dialogs.OnlineStoreSettingsDialog(main, settings, "1", "1", () -> { }).show();
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_done).performClick();
            StoreSetup.await(() -> received.toString().contains("\"storeOpeningTime\""));
            assertTrue(received.toString(), received.toString().contains("\"storeOpeningTime\":\"\",\"storeClosingTime\":\"\""));
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void theStoreLinkIsEditedAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ixvefen.application.mpos.TestDevice.setUp(app, true); // its owner may manage the store's details
        com.ixvefen.application.mpos.database.RoleStore.storeInDB(new org.json.JSONObject( // the owner's role
                "{\"data\":[{\"roleID\":1,\"roleName\":\"owner\",\"displayName\":\"Owner\",\"isActive\":1}]}"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.Backend backend = new server.Backend();
        System.setProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            MainActivity main = openEStore(app);
            Fragment estore = JobState.awaitFragment(main, "QBEStoreInfoFragment");
            // The store's address as the e-store's Enable dialog keeps it from the backend.
            new com.ixvefen.application.mpos.dialogs.OnlineStoreSettingsDialog(main, null, "1", "1", () -> { }).loadSettings();
            StoreSetup.await(() -> AppPreferences.getEStoreUrl() != null);

            estore.requireView().findViewById(R.id.bt_edit_store_handle).performClick(); // threw on the old address
            Dialog edit = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) edit.findViewById(R.id.et_voucher)).setText("cornershop");
            edit.findViewById(R.id.tv_apply_voucher).performClick();
            assertTrue(StoreSetup.await(() -> AppPreferences.getEStoreUrl().endsWith("/cornershop")));
            assertTrue(backend.records.first("onlineStoreSettings", "storeHandle", "cornershop").optString("url").endsWith(".com/cornershop"));
        } finally {
            System.clearProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    @Test
    public void chainAndStoreRowsScrollBelowTheStoreDetails() throws Exception {
        JobState.setUpDevice(RuntimeEnvironment.getApplication());
        EStoreSettingsActivity activity = Robolectric.buildActivity(EStoreSettingsActivity.class).setup().get();
        activity.setStoreDetails(new com.google.gson.JsonObject()); // its rows, as the store's settings load shows them
        JobState.layOutOnPhone(activity);
        assertTrue(activity.findViewById(R.id.layout_edit_chain).getHeight() > 0 && activity.findViewById(R.id.layout_edit_store).getHeight() > 0);
    }

    /**
     * The store's online settings: the pincode typed shows its digits (it showed dots), the country takes
     * letters, and both are sent, with a delivery zip code added with its Add button (it was sent blank).
     */
    @Test
    public void storeSettingsAddressShowsWhatIsTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, path -> path.endsWith("/editOnlineStoreSettingsApp")
                ? "{\"status\":true,\"message\":\"Settings updated\"}" : "{\"status\":true,\"data\":[{}]}");
        try {
            MainActivity main = openEStore(app);
            com.google.gson.JsonObject kept = new com.google.gson.JsonObject();
            kept.addProperty("storeHandle", "corner");
            new com.ixvefen.application.mpos.dialogs.OnlineStoreSettingsDialog(main, kept, "1", "1", () -> { }).show();
            Dialog settings = ShadowDialog.getLatestDialog();
            android.widget.EditText pincode = settings.findViewById(R.id.et_pincode);
            pincode.setText("560038");
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals("560038", pincode.getLayout().getText().toString());
            android.widget.EditText country = settings.findViewById(R.id.et_country);
            country.setText("");
            JobState.keyIn(country, "India");
            ((android.widget.EditText) settings.findViewById(R.id.et_zipcode)).setText("560038");
            settings.findViewById(R.id.tv_add_zipcode).performClick();
            settings.findViewById(R.id.iv_done).performClick();
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("\"outletAddPincode\":\"560038\"")
                    && received.toString().contains("\"outletAddCountry\":\"India\"")
                    && received.toString().contains("\"deliveryZipCodes\":\"560038\"")));
        } finally {
            JobState.stop(server);
        }
    }

    /** MainActivity opened on the e-store module, with the extras the app hands its modules. */
    private static MainActivity openEStore(Application app) {
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("MODULE", "estoreModule");
        intent.putExtra("CHAIN", ChainReceiptSync.getChainInfo());
        intent.putExtra("EMPLOYEE", EmployeeStore.getLoggedInEmployee());
        intent.putExtra("STORE", StoreDbUtils.getStoreInfo());
        intent.putExtra("RECEIPT", ChainReceiptSync.getReceiptInfo());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
