/*
 * Robolectric test that opens QbOnlineOrderActivity against a local HTTP server that answers with
 * one online order, and waits until the order list has an adapter. It then checks both sides of
 * the exchange. The request text recorded in received must name the fetch path and the
 * QB_ONLINE_ORDER type, and the list must hold that single order with the empty message hidden.
 * The server is stopped in finally, so a failing assertion does not leave it bound for later
 * tests.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-store orders screen asks the server for today's online orders and lists what it answers. */
@RunWith(RobolectricTestRunner.class)
public class EStoreOrdersTest {

    @Test
    public void todaysOnlineOrdersAreFetchedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The answer's data array has exactly one entry, which is why the item count asserted
        // below is 1.
        HttpServer server = JobState.serve(received, 201, "{\"status\":true,\"data\":[{\"proformaInvoiceID\":\"PI-5\","
                + "\"grossBill\":450.0,\"PICreationTimeLocal\":\"2026-12-16 09:30:00\",\"status\":\"Accepted\","
                + "\"deliveryPlatform\":\"ESTORE\",\"totalItems\":3}]}");
        try {
            // The Orders hub and the drawer's bell start it with a plain intent.
            QbOnlineOrderActivity activity = Robolectric.buildActivity(QbOnlineOrderActivity.class,
                    new Intent(app, QbOnlineOrderActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.proforma_invoice_listview);
            // Each assertion passes the recorded request text as its message, so a timeout or
            // mismatch shows what the app actually sent.
            assertTrue(received.toString(), StoreSetup.await(() -> list.getAdapter() != null));

            assertTrue(received.toString(), received.toString().contains("/merchant/1/fetchOnlineOrdersApp"));
            assertTrue(received.toString(), received.toString().contains("\"PIType\":\"QB_ONLINE_ORDER\""));
            assertEquals(1, list.getAdapter().getItemCount());
            // A GONE empty message shows the screen treated the answer as non-empty, not only that
            // an adapter was attached.
            assertEquals(View.GONE, activity.findViewById(R.id.empty_msg_layout).getVisibility());
        } finally {
            JobState.stop(server);
        }
    }
}
