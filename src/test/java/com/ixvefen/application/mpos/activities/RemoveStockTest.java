/*
 * Walks RemoveStockActivity through its three fragments on a device seeded with a store list and
 * one product, id 11, then checks the stock level and the transaction row left behind. The main
 * looper is idled after each next so the following fragment is committed before it is looked up by
 * tag. step fails with the tag as its message when a fragment is absent.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLooper;

/**
 * Wastage walked through RemoveStockActivity's steps (details, product picked with quantity and cost,
 * review) lowers the product's stock level and keeps a STOCK_WASTAGE transaction for the inventory sync.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveStockTest {

    @Test
    public void wastageLowersLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        // The level check expects 7 after removing 3, which is consistent with 10 here being the
        // starting level.
        JobState.addProduct(11, "Rice 1kg", 50, 10);

        RemoveStockActivity activity = Robolectric.buildActivity(RemoveStockActivity.class,
                new Intent(app, RemoveStockActivity.class)).setup().get();
        step(activity, "StockDetailsFragment").findViewById(R.id.tv_stock_details_next).performClick();
        ShadowLooper.idleMainLooper();

        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        // The product carries only its id, and that is what the picker is handed.
        Product rice = new Product();
        rice.setProductID(11);
        products.onProductItemClick(rice, 0, 1, 0, null, 0);
        View picker = products.getView();
        ((EditText) picker.findViewById(R.id.et_quantity)).setText("3");
        ((EditText) picker.findViewById(R.id.et_purchase_price)).setText("40");
        // Done adds the 3-at-40 line; next moves on to the review step.
        picker.findViewById(R.id.tv_add_stock_done).performClick();
        picker.findViewById(R.id.tv_stock_products_next).performClick();
        ShadowLooper.idleMainLooper();
        step(activity, "StockReviewFragment").findViewById(R.id.tv_review_stock_next).performClick();
        ShadowLooper.idleMainLooper();

        // 10 - 3 = 7.
        assertEquals(7, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);
        // Taken out of this store, 3 x 40, not yet synced.
        assertEquals("STOCK_WASTAGE 1 120.0 0\n", JobState.stockTransactions(helper));
    }

    private static View step(RemoveStockActivity activity, String tag) {
        // The fragment is looked up by tag, so a step that never opened fails here with its tag as
        // the message.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
