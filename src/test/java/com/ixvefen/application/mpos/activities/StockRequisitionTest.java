/*
 * Walks one stock requisition through StockRequistionActivity's steps by clicking their views,
 * then reads the stockRequisitionSummary table directly through the helper that device setup
 * returns. The steps run in a fixed order: products sheet, review, then details, where the store
 * being asked is picked. Each step's fragment is looked up by tag only after the main looper is
 * idled, so the previous click's fragment transaction has run. The final checks expect one summary
 * row and product 11's level unchanged.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.fragments.StockProductsFragment;
import com.ixvefen.application.mpos.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A requisition made in StockRequistionActivity (product and quantity, review, then the store asked) is
 * kept for the inventory sync from this store to the store asked; the stock level stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class StockRequisitionTest {

    @Test
    public void requisitionIsKeptForSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        // Product 11 starts at a stock level of 10, the figure the last assertion expects to find
        // unchanged.
        JobState.addProduct(11, "Rice 1kg", 50, 10);

        StockRequistionActivity activity = Robolectric.buildActivity(StockRequistionActivity.class,
                new Intent(app, StockRequistionActivity.class)).setup().get();
        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        Product rice = new Product();
        rice.setProductID(11);
        // Only the product id is set on this Product; the quantity and price are then typed into
        // fields of the same fragment's view.
        products.onProductItemClick(rice, 0, 1, 0, null, 0);
        View sheet = products.getView();
        ((EditText) sheet.findViewById(R.id.et_quantity)).setText("6");
        ((EditText) sheet.findViewById(R.id.et_purchase_price)).setText("40");
        sheet.findViewById(R.id.tv_add_stock_done).performClick();
        sheet.findViewById(R.id.tv_stock_products_next).performClick();
        // Idling the main looper lets the transaction started by Next run before the review step
        // is looked up by tag.
        ShadowLooper.idleMainLooper();
        step(activity, "StockReviewFragment").findViewById(R.id.tv_review_stock_next).performClick();
        ShadowLooper.idleMainLooper();

        View details = step(activity, "StockDetailsFragment");
        details.findViewById(R.id.layout_source).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView places = picker.findViewById(R.id.sorting_list);
        // Lake Road is found by its text rather than by a fixed position; if it were listed twice,
        // the last index would be used.
        int lakeRoad = -1;
        for (int i = 0; i < places.getCount(); i++) {
            if ("Lake Road".equals(places.getItemAtPosition(i))) lakeRoad = i;
        }
        places.performItemClick(null, lakeRoad, lakeRoad);
        details.findViewById(R.id.tv_stock_details_next).performClick();
        ShadowLooper.idleMainLooper();

        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor kept = helper.rawQuery("SELECT sourceID, destinationID, totalItemNumber, json"
                + " FROM stockRequisitionSummary", null)) {
            // Exactly one row is expected: from store 1, this device's, to store 2, counting one
            // item, with product 11 in its json.
            assertEquals(1, kept.getCount());
            kept.moveToFirst();
            assertEquals(1, kept.getInt(0));
            assertEquals(2, kept.getInt(1));
            assertEquals(1, kept.getInt(2));
            assertTrue(kept.getString(3), kept.getString(3).contains("\"productID\":11"));
        }
        // A requisition only asks, so the level stays at 10 rather than changing by the 6
        // requested.
        assertEquals(10, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);
    }

    /**
     * Fails with the tag as its message when that step's fragment is not in the manager; otherwise
     * returns its view for clicking.
     */
    private static View step(StockRequistionActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
