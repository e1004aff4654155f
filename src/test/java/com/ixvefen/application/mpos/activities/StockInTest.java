package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.fragments.StockProductsFragment;
import com.ixvefen.application.mpos.models.Product;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A stock-in walked through AddStockActivity's steps (details, reason "new stock", product picked with
 * quantity and cost, review) raises the product's stock level in the app's stock store and keeps the transaction
 * for the inventory sync.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInTest {

    @Test
    public void newStockRaisesLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        JobState.addProduct(11, "Rice 1kg", 50, 10);
        // The store setting "show products on the home page": the picker lists the products (not the category tiles).
        com.ixvefen.application.mpos.utils.AppPreferences.setShowProductOnHome(app, true);

        AddStockActivity activity = Robolectric.buildActivity(AddStockActivity.class,
                new Intent(app, AddStockActivity.class)).setup().get();
        // At phone size the success sheet (its message and the Done that closes the screen) stays below the screen until saved.
        assertTrue(onScreen(activity, R.id.tv_stock_details_next));
        assertFalse(onScreen(activity, R.id.tv_done));
        step(activity, "StockDetailsFragment").findViewById(R.id.tv_stock_details_next).performClick();
        ShadowLooper.idleMainLooper();
        step(activity, "StockReasonFragment").findViewById(R.id.tv_stock_reason_next).performClick();
        ShadowLooper.idleMainLooper();

        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        assertFalse(products.getView().findViewById(R.id.barcode_scanner_view).isShown()); // until Scan is tapped
        // At phone size the picker's row gives the product's name most of its width (Minus and Plus, which no code
        // uses, and the row's other parts left it next to none).
        assertTrue(StoreSetup.await(() -> {
            JobState.layOutOnPhone(activity);
            View name = SellingFixture.find(products.getView(), "Rice 1kg");
            return name != null && name.getWidth() > 160;
        }));
        Product rice = new Product();
        rice.setProductID(11);
        products.onProductItemClick(rice, 0, 1, 0, null, 0);
        View picker = products.getView();
        assertTrue(JobState.reachableOnPhone(activity, picker.findViewById(R.id.et_quantity))); // the sheet scrolls
        assertTrue(JobState.reachableOnPhone(activity, picker.findViewById(R.id.et_purchase_price)));
        ((EditText) picker.findViewById(R.id.et_quantity)).setText("5");
        ((EditText) picker.findViewById(R.id.et_purchase_price)).setText("40");
        picker.findViewById(R.id.tv_add_stock_done).performClick();
        picker.findViewById(R.id.tv_stock_products_next).performClick();
        ShadowLooper.idleMainLooper();
        step(activity, "StockReviewFragment").findViewById(R.id.tv_review_stock_next).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(15, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);
        // The transaction is kept for the inventory sync: into this store, 5 x 40, not yet synced.
        assertEquals("STOCK_IN 1 200.0 0\n", JobState.stockTransactions(helper));
        assertTrue(onScreen(activity, R.id.tv_done));
    }

    /** The stock-in's tax total is its one taxed line's tax, counted once (it was counted twice, giving double). */
    @Test
    public void stockInTaxIsCountedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        JobState.addTaxedProduct(11, "Rice 1kg", 50, 10);
        AddStockActivity activity = toProducts(app);
        addLine(activity, 11);
        JSONObject stockIn = savedStockIn(activity, helper);
        double lineTax = stockIn.getJSONArray("transactionProducts").getJSONObject(0).getJSONArray("taxes")
                .getJSONObject(0).getDouble("taxValue");
        assertTrue(lineTax > 0);
        assertEquals(lineTax, stockIn.getDouble("taxes"), 0.001);
    }

    /** A taxed product's sheet closed without adding leaves no tax behind: the untaxed product added next has none. */
    @Test
    public void closedSheetLeavesNoTaxForTheNextProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addStoreList();
        JobState.addTaxedProduct(11, "Rice 1kg", 50, 10);
        JobState.addProduct(12, "Dal 1kg", 70, 10);
        AddStockActivity activity = toProducts(app);
        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        Product rice = new Product();
        rice.setProductID(11);
        products.onProductItemClick(rice, 0, 1, 0, null, 0);
        products.getView().findViewById(R.id.iv_add_stock_cross).performClick();
        addLine(activity, 12);
        JSONArray dalTaxes = savedStockIn(activity, helper).getJSONArray("transactionProducts").getJSONObject(0)
                .optJSONArray("taxes");
        assertEquals(0, dalTaxes == null ? 0 : dalTaxes.length());
    }

    /** AddStockActivity at its product step, past details and reason. */
    private static AddStockActivity toProducts(Application app) {
        com.ixvefen.application.mpos.utils.AppPreferences.setShowProductOnHome(app, true);
        AddStockActivity activity = Robolectric.buildActivity(AddStockActivity.class,
                new Intent(app, AddStockActivity.class)).setup().get();
        step(activity, "StockDetailsFragment").findViewById(R.id.tv_stock_details_next).performClick();
        ShadowLooper.idleMainLooper();
        step(activity, "StockReasonFragment").findViewById(R.id.tv_stock_reason_next).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The product picked with 5 at 40 and added. */
    private static void addLine(AddStockActivity activity, int productID) {
        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        Product product = new Product();
        product.setProductID(productID);
        products.onProductItemClick(product, 0, 1, 0, null, 0);
        View picker = products.getView();
        ((EditText) picker.findViewById(R.id.et_quantity)).setText("5");
        ((EditText) picker.findViewById(R.id.et_purchase_price)).setText("40");
        picker.findViewById(R.id.tv_add_stock_done).performClick();
    }

    /** Next on the product step and on the review, then the stored stock-in's JSON. */
    private static JSONObject savedStockIn(AddStockActivity activity, DatabaseHelper helper) throws Exception {
        step(activity, "StockProductsFragment").findViewById(R.id.tv_stock_products_next).performClick();
        ShadowLooper.idleMainLooper();
        step(activity, "StockReviewFragment").findViewById(R.id.tv_review_stock_next).performClick();
        ShadowLooper.idleMainLooper();
        try (android.database.Cursor c = helper.rawQuery("SELECT json FROM stockTransactionSummary", null)) {
            assertTrue(c.moveToFirst());
            return new JSONObject(c.getString(0));
        }
    }

    private static boolean onScreen(AddStockActivity activity, int id) {
        View view = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            view = view == null && fragment.getView() != null ? fragment.getView().findViewById(id) : view;
        }
        return JobState.onPhoneScreen(activity, view == null ? activity.findViewById(id) : view);
    }

    private static View step(AddStockActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
