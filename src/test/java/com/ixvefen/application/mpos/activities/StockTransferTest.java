/*
 * Walks one stock transfer through StockTransferActivity, whose steps run in the order details
 * (destination), products, review, the reverse of the requisition flow. Each click that moves to
 * another step is followed by idling the main looper, so the next fragment can be found by tag.
 * The destination picker dialog is also measured at phone size to check that every store row is
 * drawn. The end state is read from the stock level and from JobState's text dump of stock
 * transactions.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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
 * A transfer walked through StockTransferActivity (destination store picked, product and quantity, review)
 * takes the quantity off this store's level and keeps a STOCK_TRANSFER to the other store for the inventory sync.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTransferTest {

    @Test
    public void transferToOtherStoreLowersLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        JobState.addProduct(11, "Rice 1kg", 50, 10);

        StockTransferActivity activity = Robolectric.buildActivity(StockTransferActivity.class,
                new Intent(app, StockTransferActivity.class)).setup().get();
        View details = step(activity, "StockDetailsFragment");
        details.findViewById(R.id.layout_destination).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView places = picker.findViewById(R.id.sorting_list);
        // At phone size the sheet draws a row for each store (a list in its scrolling sheet drew only the first).
        View shown = picker.getWindow().getDecorView();
        // The dialog is 320 wide exactly and at most 470 tall; a ListView only creates child views
        // for the rows that fit, so a child count equal to the item count means every store row is
        // drawn.
        shown.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, 320, shown.getMeasuredHeight());
        assertEquals(places.getCount(), places.getChildCount());
        int lakeRoad = -1;
        for (int i = 0; i < places.getCount(); i++) {
            if ("Lake Road".equals(places.getItemAtPosition(i))) lakeRoad = i;
        }
        // The click goes to whichever position holds Lake Road.
        places.performItemClick(null, lakeRoad, lakeRoad);
        details.findViewById(R.id.tv_stock_details_next).performClick();
        ShadowLooper.idleMainLooper();

        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        Product rice = new Product();
        rice.setProductID(11);
        // Only the product id is set; a quantity of 4 and a price of 40 are typed into the sheet
        // below.
        products.onProductItemClick(rice, 0, 1, 0, null, 0);
        View sheet = products.getView();
        ((EditText) sheet.findViewById(R.id.et_quantity)).setText("4");
        ((EditText) sheet.findViewById(R.id.et_purchase_price)).setText("40");
        sheet.findViewById(R.id.tv_add_stock_done).performClick();
        sheet.findViewById(R.id.tv_stock_products_next).performClick();
        ShadowLooper.idleMainLooper();
        step(activity, "StockReviewFragment").findViewById(R.id.tv_review_stock_next).performClick();
        ShadowLooper.idleMainLooper();

        // The level drops from 10 to 6, by the 4 transferred.
        assertEquals(6, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);
        // One STOCK_TRANSFER line towards store 2 is expected; 160.0 equals the 4 units times the
        // typed price of 40.
        assertEquals("STOCK_TRANSFER 2 160.0 0\n", JobState.stockTransactions(helper));
    }

    /**
     * Fails, naming the tag, when the step's fragment is absent; otherwise returns its view.
     */
    private static View step(StockTransferActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
