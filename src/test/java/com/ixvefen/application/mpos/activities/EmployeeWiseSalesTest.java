/*
 * Robolectric test that opens EmployeeWiseSalesReportActivity against a local server answering
 * with one employee row. It waits until the list holds exactly that row, then lays the activity
 * out at phone size. It checks that the row's gross-sales view shares a row with its "Gross sales"
 * heading and has a nonzero width. The server is stopped in finally whatever the outcome.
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
import com.ixvefen.application.mpos.StoreSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EmployeeWiseSalesReportActivity names each figure of an employee's row beside it. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeWiseSalesTest {

    @Test
    public void figuresStandBesideTheirNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Only one entry in data, so the await below can wait for a count of exactly 1 before
        // reading child 0.
        HttpServer server = JobState.serve(new StringBuilder(), 201, "{\"data\":[{\"storeName\":\"Main\",\"orderCount\":1,"
                + "\"netSales\":120,\"grossSales\":126,\"billingUsername\":\"owner\"}]}");
        try {
            EmployeeWiseSalesReportActivity activity = Robolectric.buildActivity(EmployeeWiseSalesReportActivity.class,
                    new Intent(app, EmployeeWiseSalesReportActivity.class)).setup().get();
            RecyclerView figures = activity.findViewById(R.id.recyclerViewScrollingList);
            assertTrue(StoreSetup.await(() -> figures.getAdapter() != null && figures.getAdapter().getItemCount() == 1));
            // Positions and widths are only read after this layout step, because Android views
            // report zero size until they have been measured and laid out.
            JobState.layOutOnPhone(activity);
            View gross = figures.getChildAt(0).findViewById(R.id.textView_AvgStockClosingCost); // the adapter's gross sales
            // rowsOf is given the heading text and the figure view, and the two values it returns
            // are compared below.
            int[] rows = JobState.rowsOf(activity, "Gross sales", gross);
            // Equal values mean the heading and its figure sit on the same row rather than one
            // below the other.
            assertEquals(rows[0], rows[1]);
            assertTrue(gross.getWidth() > 0); // the figures' column has room beside the headings
        } finally {
            JobState.stop(server);
        }
    }
}
