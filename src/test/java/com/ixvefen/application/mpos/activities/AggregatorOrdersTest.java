/*
 * Robolectric tests of OnlineOrderActivity, the aggregator orders screen. Each test serves a
 * canned reply listing two orders with different statuses from a local HTTP server and builds the
 * activity with a plain intent. It then waits until the list has an adapter, which means the fetch
 * has been answered. The first test checks the request's fields, the row count and which views are
 * hidden. The second applies the Accepted status filter and expects the list to narrow to one
 * order.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aggregator orders screen asks the server for today's delivery-platform orders and lists them. */
@RunWith(RobolectricTestRunner.class)
public class AggregatorOrdersTest {

    @Test
    public void todaysAggregatorOrdersAreFetchedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The server answers with HTTP status 201 and two orders, one Placed and one Acknowledged,
        // so both the full list and the filtered list have a known size.
        HttpServer server = JobState.serve(received, 201, "{\"status\":true,\"data\":["
                + "{\"aggregatorOrderID\":\"ZO-71\",\"proformaInvoiceID\":\"PI-8\",\"grossBill\":380.0,"
                + "\"PICreationTimeLocal\":\"2026-12-16 12:05:00\",\"status\":\"Placed\",\"deliveryPlatform\":\"zomato\",\"totalItems\":2},"
                + "{\"aggregatorOrderID\":\"SW-12\",\"proformaInvoiceID\":\"PI-9\",\"grossBill\":210.0,"
                + "\"PICreationTimeLocal\":\"2026-12-16 12:20:00\",\"status\":\"Acknowledged\",\"deliveryPlatform\":\"swiggy\",\"totalItems\":1}]}");
        try {
            // The Orders hub's online-orders tile and the sell screen's bell start it with a plain intent.
            OnlineOrderActivity activity = Robolectric.buildActivity(OnlineOrderActivity.class,
                    new Intent(app, OnlineOrderActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.proforma_invoice_listview);
            // The adapter is only awaited, not assumed, since it appears once the reply has been
            // handled; the captured requests are the failure message.
            assertTrue(received.toString(), StoreSetup.await(() -> list.getAdapter() != null));

            // Reads from the fetch path onwards. If that path was never requested, indexOf returns
            // -1 and substring throws, failing the test here.
            String asked = received.substring(received.indexOf("/merchant/1/fetchOnlineOrdersApp"));
            assertTrue(asked, asked.contains("\"PIType\":\"ONLINE_ORDER\""));
            // The expected fromDate comes from the app's own CommonUtils.getCurrentDate, so the
            // string matches the app's date format and today's date.
            assertTrue(asked, asked.contains("\"fromDate\":\"" + CommonUtils.getCurrentDate() + "\""));
            // Both orders in the reply are listed; the filter test below narrows these same two.
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, list.getVisibility());
            // At phone size the search row and its icons leave the list room to show its rows.
            assertTrue(StoreSetup.await(() -> list.getHeight() > 0 && list.getChildCount() > 0));
            assertEquals(View.GONE, activity.findViewById(R.id.empty_msg_layout).getVisibility());
            // No order is open: neither the e-store screen's delivered-orders link nor Delete shows.
            assertEquals(View.GONE, activity.findViewById(R.id.tv_delivered_orders).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * Same canned reply as the first test, so only the filter's effect differs.
     */
    @Test
    public void theAcceptedFilterShowsTheOrdersThePlatformAcknowledged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, 201, "{\"status\":true,\"data\":["
                + "{\"aggregatorOrderID\":\"ZO-71\",\"proformaInvoiceID\":\"PI-8\",\"grossBill\":380.0,"
                + "\"PICreationTimeLocal\":\"2026-12-16 12:05:00\",\"status\":\"Placed\",\"deliveryPlatform\":\"zomato\",\"totalItems\":2},"
                + "{\"aggregatorOrderID\":\"SW-12\",\"proformaInvoiceID\":\"PI-9\",\"grossBill\":210.0,"
                + "\"PICreationTimeLocal\":\"2026-12-16 12:20:00\",\"status\":\"Acknowledged\",\"deliveryPlatform\":\"swiggy\",\"totalItems\":1}]}");
        try {
            OnlineOrderActivity activity = Robolectric.buildActivity(OnlineOrderActivity.class,
                    new Intent(app, OnlineOrderActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.proforma_invoice_listview);
            // The filter panel is opened only after the first fetch is answered, so the filter
            // works on a loaded list.
            assertTrue(received.toString(), StoreSetup.await(() -> list.getAdapter() != null));

            // The filter panel: the "Accepted" status chip, then Apply.
            activity.findViewById(R.id.iv_filter).performClick();
            // The status chip is found by the text of R.string.accepted under the order-status
            // layout, not by an ID.
            SellingFixture.click(activity.findViewById(R.id.layout_order_status), activity.getString(R.string.accepted));
            activity.findViewById(R.id.tv_apply_filter).performClick();
            // Of the two orders only SW-12 has status Acknowledged, so the Accepted filter is
            // expected to leave exactly one row.
            assertTrue(StoreSetup.await(() -> list.getAdapter().getItemCount() == 1));
            // Applying the filter also hides the filter panel.
            assertEquals(View.GONE, activity.findViewById(R.id.layout_filter).getVisibility());
        } finally {
            // Stopped in finally so the server does not outlive the test.
            JobState.stop(server);
        }
    }
}
