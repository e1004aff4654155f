/*
 * Robolectric tests that drive the billing screen's bulk product list through SellingFixture. The
 * first stores a product in category 1, opens the bulk list for that category, ticks select-all
 * and saves, then waits until the cart holds two lines. The second stores 40 products in category
 * 2, taps a row, scrolls to the end of the first page and waits until the adapter counts more rows
 * than before. SellingFixture.tearDown runs after each test, whether it passes or fails.
 */
package com.ixvefen.application.mpos.BulkListingProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every product of a category, selected at once on its bulk list, goes into the cart; the list's next page, loaded
 * when it is scrolled to its end, is listed after a row was tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkAddTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void selectAllAddsTheWholeCategory() throws Exception {
        SellingFixture.setUpTill();
        // categoryID 1 ties this product to the Beverages category opened below.
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 12).put("variantID", 0).put("productName", "Coffee 100g").put("price", 150.0)
                .put("soldInValue", "PIECE").put("productType", "OTHER").put("categoryID", 1)
                .put("isActive", 1).put("sellOnStore", 1))));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        // The category tile's bulk-list action hands over its category.
        Category beverages = new Category();
        beverages.setCategoryID(1);
        beverages.setCategoryName("Beverages");

        activity.showBulkProductListFragment(beverages, null);
        SellingFixture.settle();
        BulkListingFragment bulk = SellingFixture.shown(activity, BulkListingFragment.TAG, BulkListingFragment.class);
        assertNotNull(bulk);
        // The supplier returns an empty list while the select-all row is hidden, and a one-element
        // marker once it shows, which is the form waitFor takes as its condition.
        SellingFixture.waitFor(() -> bulk.getView().findViewById(R.id.rl_select_all).isShown()
                ? List.of(1) : List.of());
        ((CheckBox) bulk.getView().findViewById(R.id.checkbox_select_all)).setChecked(true);
        bulk.getView().findViewById(R.id.textViewSaveProductListing).performClick();
        // The supplier yields an empty list while the cart has fewer than two lines, so waitFor's
        // result is the cart itself once both lines are there.
        List<OrderItem> cart = SellingFixture.waitFor(() -> QBApp.getInstance().getCartItems().size() < 2
                ? new ArrayList<OrderItem>() : QBApp.getInstance().getCartItems());

        assertEquals(2, cart.size());
        List<String> names = new ArrayList<>();
        for (OrderItem line : cart) {
            names.add(line.getProductName());
            // Select-all must add each product once, so every line has quantity 1, compared with
            // zero tolerance.
            assertEquals(1.0, line.getQuantityOrdered(), 0.0);
        }
        // Sorting by natural order makes the check independent of the order in which the lines
        // were added.
        names.sort(null);
        assertEquals(List.of("Coffee 100g", "Tea 250g"), names);
    }

    @Test
    public void nextPageIsListedAfterARowTap() throws Exception {
        SellingFixture.setUpTill();
        JSONArray snacks = new JSONArray();
        // 40 products, more than the first page lists, so seeing all 40 needs at least one further
        // page.
        for (int i = 1; i <= 40; i++) {
            snacks.put(new JSONObject().put("productID", 100 + i).put("variantID", 0).put("productName", "Snack " + i)
                    .put("price", 10.0).put("soldInValue", "PIECE").put("productType", "OTHER").put("categoryID", 2)
                    .put("isActive", 1).put("sellOnStore", 1));
        }
        ProductJsonStore.storeInDB(new JSONObject().put("productList", snacks));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        Category category = new Category();
        category.setCategoryID(2);
        category.setCategoryName("Snacks");
        activity.showBulkProductListFragment(category, null);
        SellingFixture.settle();
        BulkListingFragment bulk = SellingFixture.shown(activity, BulkListingFragment.TAG, BulkListingFragment.class);
        RecyclerView rows = bulk.getView().findViewById(R.id.recyclerViewProductBulkList);
        SellingFixture.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 ? List.of(1) : List.of());
        // This count is taken before scrolling; the wait below needs the adapter's count to rise
        // above it.
        int firstPage = rows.getAdapter().getItemCount();
        // Lays the window out at 320 x 470 so the RecyclerView has child rows to tap.
        JobState.layOutOnPhone(activity);
        rows.getChildAt(0).performClick();
        SellingFixture.settle();
        // Scrolled to its end, the list loads the next page when the scroll stops.
        rows.smoothScrollToPosition(firstPage - 1);
        // The smooth scroll advances only as the window is laid out and the looper runs, so 40
        // rounds give it time to reach position firstPage - 1.
        for (int i = 0; i < 40; i++) {
            JobState.layOutOnPhone(activity);
            SellingFixture.settle();
        }
        List<Integer> listed = SellingFixture.waitFor(() -> rows.getAdapter().getItemCount() > firstPage
                ? List.of(rows.getAdapter().getItemCount()) : List.of());
        // The list holds the single count seen once it passed firstPage, and only the full 40
        // satisfies the check.
        assertEquals("all 40 snacks listed", List.of(40), listed);
    }
}
