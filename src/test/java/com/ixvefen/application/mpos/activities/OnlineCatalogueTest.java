/*
 * Tests the online catalogue screen, EStoreProductActivity, against local HTTP servers. The first
 * test uses JobState.serve, whose replies are chosen by request path and whose requests are
 * appended to a StringBuilder. It then bulk-edits one product and checks both the request body and
 * the stored product. The second test serves product records for two stores from a server.Backend,
 * whose address is set through HttpClient.SERVER_PROPERTY, and expects only this store's product
 * to be listed. The third only checks the Intent that the catalogue screen's Online catalogue row
 * starts. Both servers are stopped in finally blocks.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Online catalogue: EStoreProductActivity lists the store's online catalogue from the server; in bulk edit a
 * product not yet sold online is ticked; saving
 * sends it with its online price to the server and, once accepted, the product is stored as sold online.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogueTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void productTickedInBulkEditIsSentAndSoldOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Product 11 is stored locally with online price 110 and not yet sold online, so ticking
        // it should change sellOnline from 0 to 1.
        ProductJsonStore.storeInDB(new JSONObject("{\"productList\":[{\"productID\":11,\"variantID\":0,\"productName\":\"Tea 250g\","
                + "\"categoryID\":1,\"price\":120,\"onlinePrice\":110,\"sellOnline\":0,\"isActive\":1,\"sellOnStore\":1}]}"));
        StringBuilder received = new StringBuilder();
        // The catalogue path gets products 11 and 12. Any other path, including the bulk update,
        // gets a success reply.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/getOnlineStoreProdsApp")
                ? "{\"status\":true,\"data\":[{\"productID\":11,\"variantID\":0,\"productName\":\"Tea 250g\",\"price\":120,\"barcode\":\"8901234567890\","
                + "\"onlinePrice\":110,\"sellOnline\":0},{\"productID\":12,\"variantID\":0,\"productName\":\"Rice 1kg\","
                + "\"price\":90,\"onlinePrice\":85,\"sellOnline\":0}]}"
                : "{\"status\":true,\"message\":\"Catalogue updated\"}");
        try {
            EStoreProductActivity activity = Robolectric.buildActivity(EStoreProductActivity.class,
                    new Intent(app, EStoreProductActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.product_listview);
            // This wait is not asserted; the row count is asserted after Bulk edit instead.
            StoreSetup.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            activity.findViewById(R.id.tv_import_product).performClick(); // "Bulk edit"
            ShadowLooper.idleMainLooper();
            assertTrue("both products' rows show at phone size", StoreSetup.await(() -> {
                JobState.layOutOnPhone(activity);
                return list.getChildCount() == 2;
            }));
            // Measured with real fonts, the sell-online flag reads on one line (beside the barcode it wrapped a letter or two a line).
            assertEquals(1, ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_sell_online)).getLineCount());
            CheckBox tick = list.getChildAt(0).findViewById(R.id.cb_bulk_edit);
            assertEquals("", tick.getText().toString()); // the row's own tick (it read "Bulk edit", also on the delete list)
            // Only product 11's row is ticked, so the request should carry that product alone.
            tick.performClick();
            activity.findViewById(R.id.tv_save).performClick();
            // The local record reaching sellOnline 1 marks that the server's reply has been
            // handled.
            StoreSetup.await(() -> ProductDao.getProductById(11).getSellOnline() == 1);

            String sent = received.toString();
            // Each recorded request appears as its path followed by its body, so this finds the
            // bulk update path followed by a JSON object.
            assertTrue(sent, sent.contains("/updateBulkStoreOnlineCatalogueApp {"));
            // The online price goes out as the double 110.0, together with sellOnline 1.
            assertTrue(sent, sent.contains("\"productID\":11,\"onlinePrice\":110.0,\"sellOnline\":1"));
            assertEquals(1, ProductDao.getProductById(11).getSellOnline());
            assertEquals(110.0, ProductDao.getProductById(11).getOnlinePrice(), 0.001);
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void onlyTheStoresOwnProductsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Two stores of the chain, a product in each.
        server.Backend backend = new server.Backend();
        // The store ID is kept as a string in the preferences. Product 12 goes to the next store
        // ID, so for store 1 only product 11 belongs here.
        int store = Integer.parseInt(AppPreferences.getStoreID(app));
        backend.records.put("products", new JSONObject("{\"productID\":11,\"variantID\":0,\"productName\":\"Tea 250g\",\"price\":120,\"storeID\":"
                + store + "}"), null);
        backend.records.put("products", new JSONObject("{\"productID\":12,\"variantID\":0,\"productName\":\"Rice 1kg\",\"price\":90,\"storeID\":"
                + (store + 1) + "}"), null);
        // The backend's address is set as a system property; finally clears it so later tests do
        // not reach a stopped server.
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            EStoreProductActivity activity = Robolectric.buildActivity(EStoreProductActivity.class,
                    new Intent(app, EStoreProductActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.product_listview);
            assertTrue(StoreSetup.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
            // Of the backend's two products, only the one with this store's ID is listed.
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    @Test
    public void theCataloguesOnlineCatalogueRowOpensTheOnlineCatalogue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // As the e-store screen's Catalogue opens it.
        CatalogueInfoActivity activity = Robolectric.buildActivity(CatalogueInfoActivity.class,
                new Intent(app, CatalogueInfoActivity.class).putExtra("Estore", "fromestore")).setup().get();
        // The row is found and clicked by its displayed text, the online_catalogue string.
        com.ixvefen.application.mpos.SellingFixture.click(activity.getWindow().getDecorView(),
                activity.getString(R.string.online_catalogue));
        // Only the started Intent's target class is checked; the activity it names is not launched
        // here.
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EStoreProductActivity.class.getName(), started.getComponent().getClassName());
    }
}
