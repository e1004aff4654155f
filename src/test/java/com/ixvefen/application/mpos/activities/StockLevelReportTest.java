package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * StocklevelActivity asks the server for this store's stock levels and, with every order synced, takes the
 * server's level into the local products.
 */
@RunWith(RobolectricTestRunner.class)
public class StockLevelReportTest {

    @Test
    public void storeLevelsFromServerReplaceLocalLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addProduct(11, "Rice 1kg", 50, 10);
        // The chain's store list, as the setup download keeps it; the report opens on this device's store.
        StoreDbUtils.storeListInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("storeID", 1).put("chainID", 1).put("storeName", "Main Street").put("isActive", 1))));
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"variantList\":[{\"productID\":11,\"variantID\":0,"
                + "\"productName\":\"Rice 1kg\",\"inventory\":25,\"inventoryCost\":1000}]}");
        try {
            StocklevelActivity activity = Robolectric.buildActivity(StocklevelActivity.class, new Intent(app, StocklevelActivity.class)).setup().get();
            // The request and the caching run off the main thread; their answers come back through the main looper,
            // and the list is refreshed (the progress bar hidden) after the levels are written.
            for (int i = 0; i < 600 && (DatabaseHelper.getStockLevel(11, 0).getInventoryAmount() != 25
                    || activity.findViewById(R.id.circularProgressbar).getVisibility() != android.view.View.GONE); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(received.toString(), received.toString().contains("/merchant/1/inventoryLevel"));
            assertTrue(received.toString(), received.toString().contains("\"sourceID\":\"1\",\"sourceType\":\"STORE\""));
            assertEquals(25, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);
            RecyclerView levels = activity.findViewById(R.id.stock_level_listview);
            JobState.layOutOnPhone(activity); // at phone size the list has room for its row
            assertTrue(levels.getChildCount() == 1 && levels.getHeight() >= levels.getChildAt(0).getHeight());
        } finally {
            JobState.stop(server);
        }
    }

    /** The store list's "all" entry picked again asks for what it asked at first (a swapped, mixed-case id was sent). */
    @Test
    public void allStoresPickedAgainAsksForAllStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addStoreList();
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"variantList\":[]}");
        try {
            androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(StocklevelActivity.class,
                    new Intent(app, StocklevelActivity.class)).setup().get();
            com.ixvefen.application.mpos.fragments.StockLevelFragment report = new com.ixvefen.application.mpos.fragments.StockLevelFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
            com.jaredrummler.materialspinner.MaterialSpinner stores = report.getView().findViewById(R.id.spinner_store_list);
            for (int pick = 0; pick < 2; pick++) { // a store first (the open list leaves out the picked entry), then "all" again
                stores.performClick();
                ((android.widget.ListView) stores.getPopupWindow().getContentView()).performItemClick(null, 0, 0);
            }
            assertEquals(0, stores.getSelectedIndex());
            received.setLength(0);
            report.getView().findViewById(R.id.tv_generate_report).performClick();
            com.ixvefen.application.mpos.StoreSetup.await(() -> received.toString().contains("inventoryLevel"));
            assertTrue(received.toString(), received.toString().contains("\"sourceID\":\"ALL_STORES\""));
        } finally {
            JobState.stop(server);
        }
    }
}
