package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.fragments.ImportProductFragment;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Import in ProductActivity lists the chain's products this store does not sell yet, as the server
 * answers; the ones picked are posted to the server to be added to this store's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportProductTest {

    @Test
    public void pickedChainProductsArePostedForThisStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addStoreList();
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true,\"data\":[{\"productID\":21,\"variantID\":0,"
                + "\"productName\":\"Tea 250g\",\"productPrice\":120,\"MRP\":130,\"taxIDs\":\"\",\"additionalChargeIDs\":\"\"}]}");
        try {
            ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                    new Intent(app, ProductActivity.class)).setup().get();
            activity.findViewById(R.id.tv_import_product).performClick();
            ShadowLooper.idleMainLooper();
            Fragment importer = activity.getSupportFragmentManager().findFragmentByTag(ImportProductFragment.TAG);
            View form = importer.getView();
            RecyclerView offered = form.findViewById(R.id.item_listview);
            assertTrue(StoreSetup.await(() -> offered.getAdapter() != null && offered.getAdapter().getItemCount() == 1));
            assertTrue(received.toString(), received.toString().contains("/merchant/1/getNonStoreProdsAppNew "));
            // At phone size the offered product's row and Save have room.
            assertTrue("the offered row shows", StoreSetup.await(() -> {
                JobState.layOutOnPhone(activity);
                return offered.getChildCount() == 1 && offered.getChildAt(0).getHeight() > 0;
            }));
            assertTrue(form.findViewById(R.id.tv_save_assigned_items).getHeight() > 0);
            // A tick on the row asks for its price under the dialog's heading (it read "Assign tem").
            offered.getChildAt(0).findViewById(R.id.checkContainer).performClick();
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(SellingFixture.find(ask.getWindow().getDecorView(), "Assign item") != null);
            ask.dismiss();

            ((CheckBox) form.findViewById(R.id.checkbox_select_all)).setChecked(true);
            form.findViewById(R.id.tv_save_assigned_items).performClick();

            assertTrue(StoreSetup.await(() -> received.toString().contains("/addCatalogue ")));
            String posted = received.substring(received.indexOf("/addCatalogue "));
            posted = posted.substring(0, posted.indexOf('\n'));
            assertTrue(posted, posted.contains("\"storeID\":1") && posted.contains("\"productID\":21"));
            assertTrue(posted, posted.contains("\"price\":120"));
        } finally {
            JobState.stop(server);
        }
    }

    /** Once the picked products are assigned and downloaded, the product list reloads without leaving the screen. */
    @Test
    public void importedProductsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        String tea = "{\"productID\":21,\"variantID\":0,\"productName\":\"Tea 250g\",\"productPrice\":120,\"price\":120,\"isActive\":1}";
        HttpServer server = JobState.serve(new StringBuilder(), path -> path.endsWith("/productCount") ? "{\"count\":1}"
                : path.endsWith("/productsTest") ? "{\"productList\":[" + tea + "]}"
                : path.endsWith("/getNonStoreProdsAppNew") ? "{\"status\":true,\"data\":[" + tea + "]}" : "{\"status\":true}");
        try {
            ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                    new Intent(app, ProductActivity.class)).setup().get();
            RecyclerView products = activity.findViewById(R.id.product_listview);
            activity.findViewById(R.id.tv_import_product).performClick();
            View form = JobState.awaitFragment(activity, ImportProductFragment.TAG).getView();
            RecyclerView offered = form.findViewById(R.id.item_listview);
            assertTrue(StoreSetup.await(() -> offered.getAdapter() != null && offered.getAdapter().getItemCount() == 1));
            ((CheckBox) form.findViewById(R.id.checkbox_select_all)).setChecked(true);
            form.findViewById(R.id.tv_save_assigned_items).performClick();

            // The download starts a second after "Assigned successfully"; then the list holds the product.
            assertTrue("the list reloaded", StoreSetup.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return products.getAdapter().getItemCount() == 1;
            }));
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * The global library at phone size: Import products names its global row on the dialog's own background (it had no
     * words nor background), and a tapped category's products have room to be ticked (their list was 0 px high), each
     * name on one line (real fonts) in a row short enough for several to fit (the name was ~20 px wide, a letter a line).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void globalLibraryProductsCanBeTicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        HttpServer server = JobState.serve(new StringBuilder(), path -> path.endsWith("/fetchGlobalCategories")
                ? "{\"status\":true,\"data\":[{\"categoryID\":4,\"categoryName\":\"Biscuits\",\"categoryProductCount\":2}]}"
                : path.endsWith("/fetchGlobalProducts") ? "{\"status\":true,\"data\":[{\"productID\":21,\"productName\":\"Tea 250g\",\"productBarcode\":\"8901001\"},"
                + "{\"productID\":22,\"productName\":\"Rice 1kg\",\"productBarcode\":\"8901002\"}]}" : "{\"status\":true,\"data\":[]}");
        try {
            GlobalCatalogActivity activity = Robolectric.buildActivity(GlobalCatalogActivity.class,
                    new Intent(app, GlobalCatalogActivity.class)).setup().get();
            new com.ixvefen.application.mpos.dialogs.GenericDialog().showImportLibDialog(activity);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("Global catalog", ((android.widget.TextView) dialog.findViewById(R.id.tv_global_catalog)).getText().toString());
            assertTrue(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground() != null);
            dialog.dismiss();

            RecyclerView offered = openTheCategory(activity, 2);
            for (int i = 0; i < 2; i++) {
                assertEquals(1, ((TextView) offered.getChildAt(i).findViewById(R.id.tv_product_name)).getLineCount());
            }
            assertTrue(offered.getChildAt(0).getHeight() * 3 < 470);
            View firstName = offered.getChildAt(0).findViewById(R.id.tv_product_name);
            android.graphics.Rect seen = new android.graphics.Rect(); // in sight right after the tap, before any scroll
            assertTrue(firstName.getGlobalVisibleRect(seen) && seen.height() == firstName.getHeight());
            assertTrue(JobState.reachableOnPhone(activity, offered.getChildAt(1)));
            offered.getChildAt(1).findViewById(R.id.rlContainer).performClick();
            assertTrue(activity.findViewById(R.id.tv_save_assigned_items).isEnabled());
        } finally {
            JobState.stop(server);
        }
    }

    /** A product ticked in a category shows ticked in the library's search (the search's list started from an empty set). */
    @Test
    public void tickedProductShowsTickedInTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        String tea = "{\"status\":true,\"data\":[{\"productID\":21,\"productName\":\"Tea 250g\",\"productBarcode\":\"8901001\"}]}";
        HttpServer server = JobState.serve(new StringBuilder(), path -> path.endsWith("/fetchGlobalCategories")
                ? "{\"status\":true,\"data\":[{\"categoryID\":4,\"categoryName\":\"Biscuits\",\"categoryProductCount\":1}]}"
                : path.endsWith("GlobalProducts") ? tea : "{\"status\":true,\"data\":[]}");
        try {
            GlobalCatalogActivity activity = Robolectric.buildActivity(GlobalCatalogActivity.class,
                    new Intent(app, GlobalCatalogActivity.class)).setup().get();
            openTheCategory(activity, 1).getChildAt(0).findViewById(R.id.rlContainer).performClick();
            activity.onBackPressed();
            activity.findViewById(R.id.tv_search).performClick();
            android.widget.ListView found = JobState.awaitFragment(activity, "AssignProductsFragment").getView().findViewById(R.id.item_listview);
            assertTrue(StoreSetup.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return found.getAdapter() != null && found.getAdapter().getCount() == 1;
            }));
            View row = found.getAdapter().getView(0, null, found);
            assertTrue(((CheckBox) row.findViewById(R.id.category_item_toggle)).isChecked());
        } finally {
            JobState.stop(server);
        }
    }

    /** At phone size, a tap on the global library's one category; its count product rows laid out. */
    private static RecyclerView openTheCategory(GlobalCatalogActivity activity, int count) throws Exception {
        RecyclerView categories = activity.findViewById(R.id.category_list_view);
        assertTrue(StoreSetup.await(() -> {
            JobState.layOutOnPhone(activity);
            return categories.getChildCount() == 1;
        }));
        categories.getChildAt(0).findViewById(R.id.rlContainer).performClick();
        RecyclerView offered = JobState.awaitFragment(activity, "AssignProductsFragment").getView().findViewById(R.id.item_listview);
        assertTrue("the products are laid out", StoreSetup.await(() -> {
            JobState.layOutOnPhone(activity);
            return offered.getChildCount() == count && offered.getChildAt(count - 1).getHeight() > 0;
        }));
        return offered;
    }

    /** A price typed in a global product's row is its copy's price at the backend and on the device (the library's was kept). */
    @Test
    public void typedPriceOfAGlobalProductIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        server.Backend backend = new server.Backend();
        backend.records.put("products", new JSONObject("{\"productID\":21,\"variantID\":22,\"productName\":\"Golden Raisins\","
                + "\"price\":65,\"chainID\":9,\"storeID\":9,\"categoryID\":4,\"categoryName\":\"Dry Fruits\",\"isActive\":1}"), null);
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            GlobalCatalogActivity activity = Robolectric.buildActivity(GlobalCatalogActivity.class,
                    new Intent(app, GlobalCatalogActivity.class)).setup().get();
            RecyclerView offered = openTheCategory(activity, 1);
            ((EditText) offered.getChildAt(0).findViewById(R.id.et_product_price)).setText("59");
            offered.getChildAt(0).findViewById(R.id.rlContainer).performClick();
            SellingFixture.click(activity.getWindow().getDecorView(), "Save assigned items");
            SellingFixture.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Done");

            // Two seconds after the import the products are downloaded and the screen closes.
            assertTrue(StoreSetup.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return activity.isFinishing();
            }));
            assertEquals(59, backend.records.where("products", "chainID", 1).get(0).optDouble("price"), 0);
            try (Cursor held = helper.rawQuery("SELECT price FROM products WHERE productName = ?", new String[]{"Golden Raisins"})) {
                assertTrue(held.moveToFirst());
                assertEquals(59, held.getDouble(0), 0);
            }
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /** The wait dialog shown while the global library's categories load reads whole in real fonts (it took the spinner's width: "Pro", "Fetchi"). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waitDialogReadsWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        HttpServer server = JobState.serve(new StringBuilder(), path -> {
            try {
                loaded.await(10, java.util.concurrent.TimeUnit.SECONDS); // the categories are still loading
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"status\":true,\"data\":[]}";
        });
        try {
            Robolectric.buildActivity(GlobalCatalogActivity.class, new Intent(app, GlobalCatalogActivity.class)).setup();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            TextView text = wait.findViewById(R.id.textView);
            assertEquals("Fetching...", text.getText().toString());
            assertEquals(1, text.getLineCount());
            assertEquals(1, ((TextView) SellingFixture.find(wait.getWindow().getDecorView(), "Progress")).getLineCount());
            // the screen takes its categories and then its sub-categories before the test ends, so that no answer
            // of this test's server comes to the next test's main looper
            loaded.countDown();
            assertTrue(StoreSetup.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            loaded.countDown();
            JobState.stop(server);
        }
    }

    /** Bulk delete of store products: once the server has removed them the message says so (it asked "Are you sure ...?"). */
    @Test
    public void bulkDeletedStoreProductsAreSaidRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true}");
        try {
            GlobalDeleteCatalogActivity activity = Robolectric.buildActivity(GlobalDeleteCatalogActivity.class,
                    new Intent(app, GlobalDeleteCatalogActivity.class)).setup().get();
            activity.findViewById(R.id.tv_bulk_delete).performClick();
            SellingFixture.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Done");

            assertTrue(StoreSetup.await(() -> ShadowToast.getTextOfLatestToast() != null));
            assertTrue(received.toString(), received.toString().contains("/bulkStoreProductUnmap "));
            assertEquals("Products removed successfully.", ShadowToast.getTextOfLatestToast());
        } finally {
            JobState.stop(server);
        }
    }
}
