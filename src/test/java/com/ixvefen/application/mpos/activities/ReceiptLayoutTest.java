/*
 * Checks CustomizeReceiptActivity in two ways. The first test seeds a stored receipt setting,
 * starts a local HTTP server with a canned reply, edits and saves the footer, then polls the
 * settings store while running the main looper. It checks that the new footer reached the server
 * and was stored, and that the header was left as it was. The second test lays the screen out at
 * phone size and checks that the options have height and that Save receipt ends within the first
 * 470 px of the window.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A receipt footer changed in CustomizeReceiptActivity is sent to the server and kept once accepted. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptLayoutTest {

    @Test
    public void footerIsSentThenStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // The seeded header is Corner Shop, so the last assertion can show that a footer-only
        // change keeps it.
        ChainReceiptSync.storeReceiptSettingInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("chainID", 1).put("header", "Corner Shop").put("footer", "Old footer").put("showStoreName", 1))));
        StringBuilder received = new StringBuilder();
        // Every request the server gets is appended to received, and each is answered with the
        // updated message.
        HttpServer server = JobState.serve(received, "{\"message\":\"updated\"}");
        try {
            CustomizeReceiptActivity activity = Robolectric.buildActivity(CustomizeReceiptActivity.class,
                    new Intent(app, CustomizeReceiptActivity.class)).setup().get();
            ((EditText) activity.findViewById(R.id.et_receipt_footer)).setText("Thank you, visit again");
            activity.findViewById(R.id.tv_save_receipt).performClick();
            // The post runs on an AsyncTask; its answer comes back through the main looper.
            for (int i = 0; i < 600 && !"Thank you, visit again".equals(ChainReceiptSync.getReceiptInfo().getFooter()); i++) {
                // The loop runs up to 600 x 50 ms, about 30 s, and stops as soon as the stored
                // footer matches; the looper is idled on each pass so the callback posted there
                // can run.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            // The request body must carry the new footer as a JSON field.
            assertTrue(received.toString(), received.toString().contains("\"footer\":\"Thank you, visit again\""));
            assertEquals("Thank you, visit again", ChainReceiptSync.getReceiptInfo().getFooter());
            assertEquals("Corner Shop", ChainReceiptSync.getReceiptInfo().getHeader());
        } finally {
            // The server is stopped in finally so it does not outlive a failed assertion.
            JobState.stop(server);
        }
    }

    /** At phone size the receipt options scroll above Save receipt (they were squeezed to 0 px, Save half off the screen). */
    @Test
    public void optionsScrollAboveSaveOnAPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        CustomizeReceiptActivity activity = Robolectric.buildActivity(CustomizeReceiptActivity.class,
                new Intent(app, CustomizeReceiptActivity.class)).setup().get();
        JobState.layOutOnPhone(activity);
        assertTrue(activity.findViewById(R.id.checkBoxPrintTaxInfoOnBill).getHeight() > 0);
        android.view.View save = activity.findViewById(R.id.tv_save_receipt);
        int[] at = new int[2];
        save.getLocationInWindow(at);
        // The bottom edge, its y position plus its height, must fall within 470 px of the window
        // top.
        assertTrue(at[1] + save.getHeight() <= 470);
    }
}
