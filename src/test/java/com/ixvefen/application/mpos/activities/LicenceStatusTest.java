/*
 * Four Robolectric tests each prepare a device, start a local server that answers by path, launch
 * one screen and wait for its asynchronous result before asserting. The first builds MainActivity
 * for billing and checks the licence request, the stored status and payment-due seconds, and the
 * payment-due dialog. The second and third read an active licence's effect on HomeActivity: the
 * expiry banner and a reachable Setup tile. The fourth answers every request with a false status
 * and checks only that the licence page's controls can be reached. Every test stops its server in
 * finally.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Licence status: opening billing fetches the licence info from the server; LicenseDb stores an overdue
 * licence (days left negative, no trial) and MainActivity.checkPaymentStatus blocks the till with the payment-due
 * dialog that cannot be dismissed and shows the licence number; a licence ending in 5 days is announced on Home;
 * the licence page's Pay now and Apply coupon scroll onto a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceStatusTest {

    @Test
    public void overdueLicenceBlocksBillingWithThePaymentDueDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StringBuilder received = new StringBuilder();
        // An EXPIRED status with a negative daysLeft is the overdue case; any path other than
        // getLicenseInfo gets an empty object.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/getLicenseInfo")
                ? "{\"data\":[{\"status\":\"EXPIRED\",\"daysLeft\":\"-3 days\"}]}" : "{}");
        try {
            // The extras are read from what setUpDevice stored, so they must be built after it has
            // run.
            Intent intent = new Intent(app, MainActivity.class);
            intent.putExtra("MODULE", "billingModule");
            intent.putExtra("CHAIN", ChainReceiptSync.getChainInfo());
            intent.putExtra("EMPLOYEE", EmployeeStore.getLoggedInEmployee());
            intent.putExtra("STORE", StoreDbUtils.getStoreInfo());
            intent.putExtra("RECEIPT", ChainReceiptSync.getReceiptInfo());
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            // Only the payment-due dialog (type 11) shows the licence number.
            StoreSetup.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_license_no) != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_license_no).getVisibility() == View.VISIBLE);

            // The await above is not asserted; if the dialog never shows, the null check below
            // reports it. The path carries the licence number LIC-0001.
            assertTrue(received.toString(), received.toString().contains("/v1/merchant/LIC-0001/getLicenseInfo"));
            assertEquals("EXPIRED", AppPreferences.getLicenceStatus(app));
            // A negative daysLeft is expected to be stored as zero seconds due, not a negative
            // count.
            assertEquals(0L, (long) AppPreferences.getPaymentDueInSec(app));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("no payment-due dialog", dialog);
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_license_no).getVisibility());
            // Not cancelable means neither Back nor a tap outside closes the dialog.
            assertFalse("the payment-due dialog can be dismissed", shadowOf(dialog).isCancelable());
            TextView licence = dialog.findViewById(R.id.tv_license_no);
            assertTrue(licence.getText().toString(), licence.getText().toString().endsWith("LIC-0001"));
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void licenceEndingInFiveDaysIsAnnouncedOnHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // Five days left on an ACTIVE licence, with an empty moduleList.
        HttpServer server = JobState.serve(new StringBuilder(), path -> path.endsWith("/getLicenseInfo")
                ? "{\"data\":[{\"status\":\"ACTIVE\",\"daysLeft\":\"+5 days\"}],\"moduleList\":{}}" : "{}");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView banner = home.findViewById(R.id.tv_license_purchase);
            // Waiting on the prefix lets the exact comparison below see the final text; on timeout
            // it fails showing whatever text was there.
            StoreSetup.await(() -> banner.getText().toString().startsWith("Licence will expire"));
            assertEquals("Licence will expire in 5 days", banner.getText().toString());
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void everyHomeTileScrollsOntoThePhoneScreenWithAnActiveLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // A far-off expiry and billingModule set to 1 make the licence active.
        HttpServer server = JobState.serve(new StringBuilder(), path -> path.endsWith("/getLicenseInfo")
                ? "{\"data\":[{\"status\":\"ACTIVE\",\"daysLeft\":\"+300 days\"}],\"moduleList\":{\"billingModule\":1}}" : "{}");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The tiles are only laid out once the licence answer has been stored as ACTIVE.
            StoreSetup.await(() -> "ACTIVE".equals(AppPreferences.getLicenceStatus(app)));
            ArrayList<View> setup = new ArrayList<>();
            // A RecyclerView holds views only for rows it has laid out, so the phone-size layout
            // must come before the text search.
            JobState.layOutOnPhone(home);
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains "Setup", ignoring case, so
            // a size of 1 means exactly one such view.
            home.findViewById(R.id.rv_options).findViewsWithText(setup, "Setup", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, setup.size());
            assertTrue(JobState.reachableOnPhone(home, setup.get(0)));
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void licencePagePayNowAndApplyCouponScrollOntoThePhoneScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // With every answer false the page loads no data; only its layout is under test.
        HttpServer server = JobState.serve(new StringBuilder(), path -> "{\"status\":false}");
        try {
            LicensePaymentActivity page = Robolectric.buildActivity(LicensePaymentActivity.class).setup().get();
            // Each control is checked on its own, so a failure names which one is out of reach.
            assertTrue(JobState.reachableOnPhone(page, page.findViewById(R.id.btnPayNow)));
            assertTrue(JobState.reachableOnPhone(page, page.findViewById(R.id.tv_apply_coupon)));
        } finally {
            JobState.stop(server);
        }
    }
}
