/*
 * Checks that StockAuditSummaryActivity fetches the store's audit summary from a local server and
 * that tapping a listed audit opens its detail. JobState.serve starts the server with one canned
 * answer and appends each request it receives to a buffer, which the test then searches for the
 * path and the storeID sent. The listed row is laid out so it can be clicked, and the started
 * intent is read through Robolectric's shadow. The server is stopped in finally so later tests get
 * a free port.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

/**
 * StockAuditSummaryActivity asks the server for this store's audits of today, lists the days it answers,
 * and a tapped day opens StockAuditDetailActivity for that audit.
 */
@RunWith(RobolectricTestRunner.class)
public class StockAuditSummaryTest {

    @Test
    public void listsAuditsAndOpensDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addStoreList();
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received,
                "{\"status\":true,\"data\":[{\"ID\":5,\"posDate\":\"2026-12-16\"}]}");
        try {
            StockAuditSummaryActivity activity = Robolectric.buildActivity(StockAuditSummaryActivity.class,
                    new Intent(app, StockAuditSummaryActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rcv_audit_summary);
            // The list fills once the server's answer arrives, so the test polls until the adapter
            // holds exactly the one audit served.
            assertTrue(StoreSetup.await(() -> list.getAdapter().getItemCount() == 1));
            // The trailing space makes the path match end exactly at stockAuditSummary, with
            // nothing appended to it.
            assertTrue(received.toString(), received.toString().contains("/merchant/1/stockAuditSummary "));
            assertTrue(received.toString(), received.toString().contains("\"storeID\":1"));

            // A MeasureSpec of 0 is UNSPECIFIED with size 0; measuring and laying out makes the
            // RecyclerView create the row clicked next.
            list.measure(0, 0);
            list.layout(0, 0, 800, 1200);
            list.getChildAt(0).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(StockAuditDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The extra must carry the served ID 5; the default 0 makes a missing extra fail the
            // check.
            assertEquals(5, opened.getIntExtra("stockAuditSummaryID", 0));
        } finally {
            JobState.stop(server);
        }
    }
}
