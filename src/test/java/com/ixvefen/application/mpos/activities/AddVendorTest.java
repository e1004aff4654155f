/*
 * Robolectric test of adding a vendor. A local HTTP server records each request and answers with a
 * fixed vendor ID; the test fills VendorActivity's add form, saves, and polls the vendor store
 * while idling the main looper. It then checks that the request went to the add-vendor path and
 * that the stored vendor carries the server's ID.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.models.Vendor;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A vendor added in VendorActivity is posted to the server and stored under the server's vendor id. */
@RunWith(RobolectricTestRunner.class)
public class AddVendorTest {

    @Test
    public void addedVendorIsPostedAndStoredWithServerId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The canned reply gives vendorID 31, which is the ID expected on the stored vendor at
        // 415.
        HttpServer server = JobState.serve(received, "{\"status\":\"true\",\"vendorID\":31}");
        try {
            VendorActivity activity = Robolectric.buildActivity(VendorActivity.class,
                    new Intent(app, VendorActivity.class)).setup().get();
            // Add new opens the vendor form inside the same activity, so its fields are found on
            // the activity itself.
            activity.findViewById(R.id.tv_add_new).performClick();
            ShadowLooper.idleMainLooper();
            ((EditText) activity.findViewById(R.id.et_vendor_name)).setText("Fresh Farms");
            ((EditText) activity.findViewById(R.id.et_vendor_email)).setText("orders@freshfarms.example");
            activity.findViewById(R.id.vendor_save).performClick();
            // The post runs on an AsyncTask; its answer comes back through the main looper.
            for (int i = 0; i < 600 && VendorRecords.getVendorList(true).isEmpty(); i++) {
                // Polls for up to 600 rounds of 50 ms, about 30 s, idling the main looper each
                // round so the task's callback can store the vendor.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(received.toString(), received.toString().contains("/addVendor"));
            assertTrue(received.toString(), received.toString().contains("Fresh Farms"));
            List<Vendor> vendors = VendorRecords.getVendorList(true);
            assertEquals(1, vendors.size());
            // 31 can only have come from the server's reply at 396, so this shows the row was
            // stored under the server's ID.
            assertEquals(31, vendors.get(0).getVendorID());
            assertEquals("Fresh Farms", vendors.get(0).getVendorName());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            JobState.stop(server);
        }
    }
}
