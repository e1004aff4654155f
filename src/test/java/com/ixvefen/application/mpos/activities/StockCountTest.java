/*
 * Walks StockCountActivity's fragment steps, each looked up by tag through step(), and checks both
 * the request a local server records and the local stock level. The first test picks "Main Street"
 * as the source, counts product 11 as 8, reviews, and waits for the remarks step that follows the
 * server's reply. The second presses Next with no source picked and expects to stay on the details
 * step with an error on the source name.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.fragments.StockProductsFragment;
import com.ixvefen.application.mpos.models.Product;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A count made in StockCountActivity (store picked, product counted, review) is posted to the server as a
 * STOCK_VALIDATION; on its answer the counted quantity becomes the level, and the lines the server finds off are
 * put to the remarks step. A count cannot start before its source is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCountTest {

    @Test
    public void countSetsLevelAndAsksForRemarks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Supplies the places the source dialog lists, among them "Main Street".
        JobState.addStoreList();
        // Product 11 starts at a level of 10, the oldQuantity in the canned reply below.
        JobState.addProduct(11, "Rice 1kg", 50, 10);
        StringBuilder received = new StringBuilder();
        // The reply names one line found off, product 11 from 10 to 8; the remarks step later
        // draws this line.
        HttpServer server = JobState.serve(received, "{\"transactionID\":77,\"validationProducts\":[{\"productID\":11,"
                + "\"productName\":\"Rice 1kg\",\"oldQuantity\":10,\"newQuantity\":8}]}");
        try {
            StockCountActivity activity = Robolectric.buildActivity(StockCountActivity.class,
                    new Intent(app, StockCountActivity.class)).setup().get();
            View details = step(activity, "StockDetailsFragment");
            // Tapping the source opens a dialog whose list is searched for "Main Street", and that
            // row is clicked.
            details.findViewById(R.id.layout_source).performClick();
            ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.sorting_list);
            for (int i = 0; i < places.getCount(); i++) {
                if ("Main Street".equals(places.getItemAtPosition(i))) places.performItemClick(null, i, i);
            }
            details.findViewById(R.id.tv_stock_details_next).performClick();
            ShadowLooper.idleMainLooper();

            StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("StockProductsFragment");
            Product rice = new Product();
            rice.setProductID(11);
            // Calls the fragment's item callback directly with a product carrying only ID 11, in
            // place of tapping a row.
            products.onProductItemClick(rice, 0, 1, 0, null, 0);
            View sheet = products.getView();
            ((EditText) sheet.findViewById(R.id.et_quantity)).setText("8");
            ((EditText) sheet.findViewById(R.id.et_purchase_price)).setText("40");
            // Done adds the line; Next then moves to the review step.
            sheet.findViewById(R.id.tv_add_stock_done).performClick();
            sheet.findViewById(R.id.tv_stock_products_next).performClick();
            ShadowLooper.idleMainLooper();
            // The line sheet's Next stays in its closed sheet until a line is opened.
            assertFalse(JobState.reachableOnPhone(activity, step(activity, "StockReviewFragment").findViewById(R.id.tv_next_to_add_batch)));
            // The review's Next posts the count to the server.
            step(activity, "StockReviewFragment").findViewById(R.id.tv_review_stock_next).performClick();

            // The remarks step appears only once the server's answer is handled, so its arrival
            // marks the end of the exchange.
            assertTrue(StoreSetup.await(() ->
                    activity.getSupportFragmentManager().findFragmentByTag("StockRemarksFragment") != null));
            assertTrue(received.toString(), received.toString().contains("/stockTransaction "));
            assertTrue(received.toString(), received.toString().contains("\"transactionType\":\"STOCK_VALIDATION\""));
            // The trailing comma keeps a longer ID such as 12 from matching.
            assertTrue(received.toString(), received.toString().contains("\"destinationID\":1,"));
            // The count replaces the level rather than adding to it: 10 becomes 8, not 18.
            assertEquals(8, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);
            // At phone size the remarks step draws the counted line, whose remark is picked there.
            ShadowLooper.idleMainLooper();
            // Lays the activity out at phone size so the list's rows exist as child views.
            JobState.layOutOnPhone(activity);
            // One child for the single line the server found off.
            assertEquals(1, ((android.view.ViewGroup) step(activity, "StockRemarksFragment").findViewById(R.id.validation_form_list)).getChildCount());
        } finally {
            // Stopped in finally so a failing check does not leave the server bound.
            JobState.stop(server);
        }
    }

    @Test
    public void countNeedsAPickedSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addStoreList();
        StockCountActivity activity = Robolectric.buildActivity(StockCountActivity.class,
                new Intent(app, StockCountActivity.class)).setup().get();
        View details = step(activity, "StockDetailsFragment");
        // Next with no source picked; idling lets any fragment transaction it starts commit.
        details.findViewById(R.id.tv_stock_details_next).performClick();
        ShadowLooper.idleMainLooper();

        // Nothing picked yet: the step stays, with the source flagged.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("StockProductsFragment"));
        // Any non-null error passes, whatever its text.
        assertNotNull(((TextView) details.findViewById(R.id.tv_source_name)).getError());
    }

    /**
     * Fails with the tag as the message when the step is missing, not with a NullPointerException
     * on getView.
     */
    private static View step(StockCountActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
