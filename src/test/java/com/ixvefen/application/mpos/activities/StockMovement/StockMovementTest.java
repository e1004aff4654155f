/*
 * Drives StockMovementActivity against a JobState stub server that records each request into a
 * StringBuilder and answers with a fixed JSON body. One test feeds a single product's movement and
 * checks the request path and source, that the list is shown, and the row's layout and texts. The
 * other feeds status false and checks that the screen settles on the no-data panel. Both stop the
 * server in a finally block, so a failed assertion does not leave it running. The two private
 * helpers build and read a row without depending on the list's layout.
 */
package com.ixvefen.application.mpos.activities.StockMovement;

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

/**
 * StockMovementActivity asks the server for today's stock movement of this store and shows a row per
 * product with its opening, in and closing figures, headed by its name and level with their headings.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMovementTest {

    @Test
    public void showsMovementPerProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true,\"variantList\":[{\"productName\":\"Rice 1kg\","
                + "\"stockOpening\":10,\"stockIn\":5,\"stockOut\":3,\"stockClosing\":12,\"avgCost\":40}]}");
        try {
            StockMovementActivity activity = Robolectric.buildActivity(StockMovementActivity.class,
                    new Intent(app, StockMovementActivity.class)).setup().get();
            RecyclerView products = activity.findViewById(R.id.recyclerViewProductList);
            RecyclerView figures = activity.findViewById(R.id.recyclerViewScrollingList);
            // The answer is handled asynchronously, so await polls until the adapter exists and
            // holds one row; its result is asserted, so a timeout fails here rather than later on
            // a null adapter.
            assertTrue(StoreSetup.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 1));
            // The trailing space means only a path that ends right after stockMovementApp matches,
            // not a longer path sharing that prefix.
            assertTrue(received.toString(), received.toString().contains("/merchant/1/stockMovementApp "));
            // The source names this device's store as STORE_ followed by its id, 1 here, the same
            // id as in the merchant path.
            assertTrue(received.toString(), received.toString().contains("\"source\":\"STORE_1\""));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.stockMovementList).getVisibility());
            // Without a phone-sized layout the figures list has no child views, so getChildAt(0)
            // below relies on this call.
            JobState.layOutOnPhone(activity); // at phone size the list has room for its row, each figure level with its heading
            assertTrue(figures.getHeight() >= figures.getChildAt(0).getHeight());
            // rowsOf is given the "Closing" heading text and the first row's closing figure, and
            // the test requires both entries it returns to be equal.
            int[] rows = JobState.rowsOf(activity, "Closing", figures.getChildAt(0).findViewById(R.id.textView_StockClose));
            assertEquals(rows[0], rows[1]);

            // row binds position 0 straight from the adapter, so the texts checked do not depend
            // on which rows the layout happened to create.
            String numbers = texts(row(figures)); // the product's name heads its figures
            // With the stub's figures the string starts |Rice 1kg| and holds |10|, |5| and |12|;
            // the 3 out and the avgCost of 40 are not checked.
            assertTrue(numbers, numbers.startsWith("|Rice 1kg|") && numbers.contains("|10|") && numbers.contains("|5|") && numbers.contains("|12|"));
        } finally {
            JobState.stop(server);
        }
    }

    /** A day the server has no movement for (status false) ends on the no-data panel, not on the spinner. */
    @Test
    public void dayWithoutMovementShowsNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        HttpServer server = JobState.serve(new StringBuilder(), "{\"status\":false,\"message\":\"No data found\"}");
        try {
            StockMovementActivity activity = Robolectric.buildActivity(StockMovementActivity.class,
                    new Intent(app, StockMovementActivity.class)).setup().get();
            View spinner = activity.findViewById(R.id.stockMovementProgressIndicator);
            // If the spinner never reaches GONE, await returns false and the message says so.
            assertTrue("the progress spinner stays", StoreSetup.await(() -> spinner.getVisibility() == View.GONE));
            assertEquals("the no-data panel is not shown", View.VISIBLE, activity.findViewById(R.id.stockMovementNoDataFound).getVisibility());
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * Creates a holder for the view type at position 0 and binds it, giving a detached row view;
     * the adapter must hold at least one item.
     */
    private static View row(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Walks the view tree depth first and joins each TextView's text wrapped in bars, so two
     * labels a and b give "|a||b|"; the bars keep a check like |10| from matching 100 or 110. A
     * view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return "|" + ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
