/*
 * Robolectric tests that drive CategoryActivity and its AddCategoryFragment and
 * AssignProductsFragment by clicking views, then check the device tables through CategoryDao,
 * SubCategoryDao, raw product rows and the catalogueSyncTable queue. Each test starts from
 * StoreSetup.setUp on the Robolectric application and seeds the categories, sub-categories or
 * products it needs. The backend tests start a server.Backend on a free port, point HttpClient at
 * it through a system property, run SyncAdapter and then poll the backend's held JSON records
 * until the sync has written them. Their finally blocks destroy the service, clear the property
 * and stop the server even when an assertion fails. The shared helper saveWithAllAssigned takes
 * the add form through assigning every listed product before Save.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.JobState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A category named in the add form is stored with a temporary negative id and queued for sync; with
 * the sub-category box checked and a parent picked, a sub-category is stored under that parent instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Saves a plain category through the add form, then checks both its local row and the insert
     * queued for it.
     */
    @Test
    public void addsCategory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned helper is kept for the raw query on catalogueSyncTable at the end.
        DatabaseHelper helper = StoreSetup.setUp(app);

        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class)).setup().get();
        // Add new opens the form fragment, and idling the main looper lets that fragment
        // transaction run so findFragmentByTag can find it under the tag AddCategoryFragment.
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        ((EditText) form.getView().findViewById(R.id.et_category_name)).setText("Dairy");
        form.getView().findViewById(R.id.tv_save_category).performClick();

        // The test waits until the list is non-empty before reading it, so the reads below do not
        // run ahead of the save started by the click.
        assertTrue(StoreSetup.await(() -> CategoryDao.getCategoryList().size() > 0));
        List<Category> categories = CategoryDao.getCategoryList();
        assertEquals(1, categories.size());
        assertEquals("Dairy", categories.get(0).getCategoryName());
        // Only the sign is checked, so the test holds for whatever negative number the device
        // hands out.
        assertTrue(categories.get(0).getCategoryID() < 0);
        // Only the first queued row for the category table is read, and try-with-resources closes
        // the cursor even when an assertion inside it fails.
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE tableName = 'category'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }

    /** Back on the Catalogue hub after adding a category, its Categories row counts it (it kept the count from when the hub opened). */
    @Test
    public void catalogueHubCountsAddedCategory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        CatalogueActivity hub = Robolectric.buildActivity(CatalogueActivity.class,
                new Intent(app, CatalogueActivity.class)).setup().get();
        // The label is fetched before leaving the hub, so the final assertion checks this same
        // TextView after the result comes back.
        android.widget.TextView label = hub.findViewById(R.id.tv_category);
        assertEquals(hub.getString(R.string.Categories) + " (0)", label.getText().toString());
        hub.findViewById(R.id.ll_category_info).performClick();
        // Clicking the Categories row starts CategoryActivity for a result, and the recorded
        // intent is reused both to build that activity and to deliver its result back to the hub.
        Intent opened = org.robolectric.Shadows.shadowOf(hub).getNextStartedActivityForResult().intent;

        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, opened).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        ((EditText) form.getView().findViewById(R.id.et_category_name)).setText("Dairy");
        form.getView().findViewById(R.id.tv_save_category).performClick();
        assertTrue(StoreSetup.await(() -> CategoryDao.getCategoryList().size() > 0));
        // After finish, the activity's recorded result code and data are passed to the hub through
        // receiveResult, as the system would on return.
        activity.finish();
        org.robolectric.Shadows.shadowOf(hub).receiveResult(opened, org.robolectric.Shadows.shadowOf(activity).getResultCode(),
                org.robolectric.Shadows.shadowOf(activity).getResultIntent());

        // The hub is never rebuilt, so the move from (0) to (1) can only come from handling the
        // returned result.
        assertEquals(hub.getString(R.string.Categories) + " (1)", label.getText().toString());
    }

    /** At phone size the Assign items panel shows a row for each stored product (its container had no room left). */
    @Test
    public void assignPanelShowsItsRowsAtPhoneSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        // Three products with ids 1 to 3 and variant ids 11 to 13 are stored, so the panel should
        // show exactly three rows.
        for (int i = 1; i <= 3; i++) {
            com.ixvefen.application.mpos.models.Product product = new com.ixvefen.application.mpos.models.Product();
            product.setProductID(i);
            product.setVariantID(10 + i);
            product.setProductName("Rice " + i);
            product.setProductType("OTHER");
            com.ixvefen.application.mpos.database.ProductDao.addProductItem(product);
        }
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        // Assign items opens AssignProductsFragment, and the idle after it lets that transaction
        // commit before the lookup by tag.
        activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment").getView()
                .findViewById(R.id.tv_assign_new_items).performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView items = activity.getSupportFragmentManager()
                .findFragmentByTag("AssignProductsFragment").getView().findViewById(R.id.item_listview);
        // The rows are laid out once the loaded list reaches it (its update runs after the count is filled in).
        assertTrue(StoreSetup.await(() -> {
            // Layout is forced on every poll because a RecyclerView only adds child views once it
            // is measured and laid out, and getChildCount counts those laid-out rows, not adapter
            // items.
            JobState.layOutOnPhone(activity);
            return items.getChildCount() == 3;
        }));
        // A height above zero shows the row was given space, not just created.
        assertTrue("the first row shows", items.getChildAt(0).getHeight() > 0);
    }

    /** A category saved with a product assigned from another category moves the product's record at the backend too. */
    @Test
    public void assignedProductMovesAtTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        // Rice starts in category 4, Snacks, both on the device and at the backend, so its move
        // shows up as a changed categoryName.
        String rice = "{\"productID\":7,\"variantID\":17,\"productName\":\"Rice 1kg\",\"categoryID\":4,\"categoryName\":\"Snacks\",\"isActive\":1}";
        com.ixvefen.application.mpos.database.ProductJsonStore.storeInDB(new org.json.JSONObject("{\"productList\":[" + rice + "]}"));
        server.Backend backend = new server.Backend();
        // The JSONObject returned by put is the record the backend holds, and the test polls this
        // same object as the sync updates it.
        org.json.JSONObject record = backend.records.put("products", new org.json.JSONObject(rice), null);
        // start(0) is given port 0 for any free port, and the address it returns becomes the
        // HttpClient server property so the app's requests go to this backend.
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        // The service is only built here; create and startCommand come after the save, so the
        // queued change already exists when the sync runs.
        ServiceController<SyncAdapter> sync = Robolectric.buildService(SyncAdapter.class, new Intent(app, SyncAdapter.class));
        try {
            CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                    new Intent(app, CategoryActivity.class)).setup().get();
            // Names the category Staples and assigns the single stored product, and the empty
            // consumer leaves the form's other fields as they are.
            saveWithAllAssigned(activity, "Staples", 1, form -> { });
            assertTrue(StoreSetup.await(() -> CategoryDao.getCategoryList().size() > 0));

            sync.create().startCommand(0, 1);
            // Each pass sleeps 100 ms and then idles the main looper so that callbacks the sync
            // posts to it can run.
            for (int i = 0; i < 200 && !"Staples".equals(record.optString("categoryName")); i++) { // the sync posts it (at most 20 s)
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Staples", record.optString("categoryName"));
            // The product must point at the id the backend gave the new category, read from its
            // first categories record, not at the device's negative id.
            assertEquals(backend.records.all("categories").get(0).optInt("categoryID"), record.optInt("categoryID"));
        } finally {
            // Cleanup runs even if an assertion fails, so the server property does not carry over
            // into later tests.
            sync.destroy();
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /** A category renamed with a product taken out: at the backend too that product has no category and the rest its new name. */
    @Test
    public void removedAndRenamedAtTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        // Category 4, Millets, is seeded on the device with both products in it, and both products
        // are also held at the backend.
        CategoryDao.storeInDB(new org.json.JSONObject().put("categoryList", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("categoryID", 4).put("categoryName", "Millets"))));
        String ragi = "{\"productID\":23,\"variantID\":24,\"productName\":\"Ragi flour\",\"categoryID\":4,\"categoryName\":\"Millets\",\"isActive\":1}";
        String jowar = "{\"productID\":25,\"variantID\":26,\"productName\":\"Jowar flour\",\"categoryID\":4,\"categoryName\":\"Millets\",\"isActive\":1}";
        com.ixvefen.application.mpos.database.ProductJsonStore.storeInDB(new org.json.JSONObject("{\"productList\":[" + ragi + "," + jowar + "]}"));
        server.Backend backend = new server.Backend();
        org.json.JSONObject ragiHeld = backend.records.put("products", new org.json.JSONObject(ragi), null);
        org.json.JSONObject jowarHeld = backend.records.put("products", new org.json.JSONObject(jowar), null);
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        ServiceController<SyncAdapter> sync = Robolectric.buildService(SyncAdapter.class, new Intent(app, SyncAdapter.class));
        try {
            CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                    new Intent(app, CategoryActivity.class)).setup().get();
            // Passing null as the second argument opens the form on the category itself rather
            // than on a sub-category.
            activity.showCategoryFragment(CategoryDao.getCategoryList().get(0), null); // as a tap on its row does
            ShadowLooper.idleMainLooper();
            android.view.View form = activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment").getView();
            androidx.recyclerview.widget.RecyclerView assigned = form.findViewById(R.id.category_item_listview);
            // Waits until both Millets products are laid out as rows of the assigned list.
            assertTrue(StoreSetup.await(() -> {
                JobState.layOutOnPhone(activity);
                return assigned.getChildCount() == 2;
            }));
            // Rows are matched by the product name they show, so the loop does not depend on the
            // order of the list.
            for (int i = 0; i < assigned.getChildCount(); i++) { // Ragi's remove
                android.view.View row = assigned.getChildAt(i);
                if ("Ragi flour".equals(((android.widget.TextView) row.findViewById(R.id.tv_product_name)).getText().toString())) {
                    row.findViewById(R.id.category_item_toggle).performClick();
                }
            }
            ((EditText) form.findViewById(R.id.et_category_name)).setText("Whole Millets");
            form.findViewById(R.id.tv_save_category).performClick();

            sync.create().startCommand(0, 1);
            // Jowar's new category name is taken as the sign that the sync reached the backend,
            // and Ragi is checked only after it.
            for (int i = 0; i < 200 && !"Whole Millets".equals(jowarHeld.optString("categoryName")); i++) { // the sync posts it (at most 20 s)
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Whole Millets", jowarHeld.optString("categoryName"));
            // Ragi must carry -1 and NONE, the same uncategorised values the next test seeds its
            // products with.
            assertEquals(-1, ragiHeld.optInt("categoryID"));
            assertEquals("NONE", ragiHeld.optString("categoryName"));
        } finally {
            sync.destroy();
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /**
     * A sub-category saved with two products: at the backend they take its parent and it (they stayed -1/NONE), and
     * Master sync's categories download keeps it on the device (it had no subCategoryList and emptied the table).
     */
    @Test
    public void subCategoryKeptAtTheBackendAndAfterMasterSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        org.json.JSONObject dhanya = new org.json.JSONObject().put("categoryID", 4).put("categoryName", "Dhanya");
        // Dhanya is stored on the device and, keyed by categoryID, at the backend, so id 4 names
        // the same parent on both sides.
        CategoryDao.storeInDB(new org.json.JSONObject().put("categoryList", new org.json.JSONArray().put(dhanya)));
        // Both products start with no category, so any category they end up with can only come
        // from this save.
        String ragi = "{\"productID\":23,\"variantID\":24,\"productName\":\"Ragi Laddu\",\"categoryID\":-1,\"categoryName\":\"NONE\",\"isActive\":1}";
        String jowar = "{\"productID\":25,\"variantID\":26,\"productName\":\"Jowar Puffs\",\"categoryID\":-1,\"categoryName\":\"NONE\",\"isActive\":1}";
        com.ixvefen.application.mpos.database.ProductJsonStore.storeInDB(new org.json.JSONObject("{\"productList\":[" + ragi + "," + jowar + "]}"));
        server.Backend backend = new server.Backend();
        backend.records.put("categories", dhanya, "categoryID");
        org.json.JSONObject ragiHeld = backend.records.put("products", new org.json.JSONObject(ragi), null);
        backend.records.put("products", new org.json.JSONObject(jowar), null);
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        ServiceController<SyncAdapter> sync = Robolectric.buildService(SyncAdapter.class, new Intent(app, SyncAdapter.class));
        try {
            CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                    new Intent(app, CategoryActivity.class)).setup().get();
            // The consumer ticks the sub-category box and picks parent 4, Dhanya, before the items
            // are assigned.
            saveWithAllAssigned(activity, "Millet Snacks", 2, form -> {
                ((android.widget.CheckBox) form.getView().findViewById(R.id.cb_is_subcategory)).setChecked(true);
                form.onCategorySelection(4, "Dhanya");
            });
            assertTrue(StoreSetup.await(() -> SubCategoryDao.getSubCategoryList().size() > 0));

            sync.create().startCommand(0, 1);
            // The loop waits for two things: the backend product carrying a positive
            // subCategoryID, and the device's sub-category under 4 having its negative id replaced
            // by a positive one.
            for (int i = 0; i < 200 && (ragiHeld.optInt("subCategoryID") <= 0 || SubCategoryDao.getSubCategoryList(4).get(0).getSubCatID() <= 0); i++) { // the sync posts it and takes its id (at most 20 s)
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // The id comes from the backend's first subCategories record, which both the product
            // and, later, the device list must match.
            int subCategoryID = backend.records.all("subCategories").get(0).optInt("subCategoryID");
            assertEquals(subCategoryID, ragiHeld.optInt("subCategoryID"));
            assertEquals("Millet Snacks", ragiHeld.optString("subCategoryName"));
            assertEquals(4, ragiHeld.optInt("categoryID"));
            assertEquals("Dhanya", ragiHeld.optString("categoryName"));

            // Only the Categories entry is queued, mapped to the store category URL from ApiUrls.
            java.util.HashMap<String, String> master = new java.util.HashMap<>(); // Master sync's categories download
            master.put("Categories", com.ixvefen.application.mpos.connections.ApiUrls.getStoreCategory());
            // A licence number is saved first so the request goes out as from a signed-up device.
            com.ixvefen.application.mpos.utils.AppPreferences.saveLicenceNumber(app, "LIC-1"); // a signed-up device's header
            // The task runs on the thread pool, and get waits at most 20 s for the result, which
            // the test expects to be "1". The callback is empty because only the stored rows are
            // checked afterwards.
            assertEquals("1", new com.ixvefen.application.mpos.connections.SetupQueueBuster(app, (done, error) -> { }, false)
                    .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, master).get(20, java.util.concurrent.TimeUnit.SECONDS));
            // Read after the download, the list must still hold the synced sub-category under 4
            // with the backend's id and its name.
            List<SubCategory> kept = SubCategoryDao.getSubCategoryList(4);
            assertEquals(1, kept.size());
            assertEquals(subCategoryID, kept.get(0).getSubCatID());
            assertEquals("Millet Snacks", kept.get(0).getSubName());
        } finally {
            sync.destroy();
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /** A sub-category deleted from its row: its parent's products stay in the parent (all were moved to NONE). */
    @Test
    public void deletedSubCategoryLeavesTheParentsProducts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);
        CategoryDao.storeInDB(new org.json.JSONObject().put("categoryList", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("categoryID", 4).put("categoryName", "Drinks"))));
        // Juices, id 9, sits under Drinks, id 4, while Tea belongs to Drinks directly and not to
        // Juices.
        SubCategoryDao.storeInDB(new org.json.JSONObject().put("subCategoryList", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("subCategoryID", 9).put("subCategoryName", "Juices").put("categoryID", 4))));
        String tea = "{\"productID\":23,\"variantID\":24,\"productName\":\"Tea\",\"categoryID\":4,\"categoryName\":\"Drinks\",\"isActive\":1}";
        com.ixvefen.application.mpos.database.ProductJsonStore.storeInDB(new org.json.JSONObject("{\"productList\":[" + tea + "]}"));

        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class)).setup().get();
        // Passing the sub-category as the second argument opens the form on Juices.
        activity.showCategoryFragment(CategoryDao.getCategoryList().get(0), SubCategoryDao.getSubCategoryList(4).get(0)); // as a tap on its row does
        ShadowLooper.idleMainLooper();
        com.ixvefen.application.mpos.fragments.AddCategoryFragment form = (com.ixvefen.application.mpos.fragments.AddCategoryFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        // The confirm callback is called directly, so no dialog has to be shown or clicked.
        form.onActionSelected(true, 1); // Delete confirmed
        // Waits until the sub-category table is empty, then reads Tea's raw row.
        assertTrue(StoreSetup.await(() -> SubCategoryDao.getSubCategoryList().isEmpty()));

        try (Cursor product = helper.rawQuery("SELECT categoryID, categoryName FROM products WHERE productID = 23", null)) {
            assertTrue(product.moveToFirst());
            // Tea must keep category 4 and the name Drinks, since it was never in Juices.
            assertEquals(4, product.getInt(0));
            assertEquals("Drinks", product.getString(1));
        }
    }

    /** A sub-category edited before its first sync: once the sync takes its id, the queued edit carries that id. */
    @Test
    public void queuedSubCategoryEditTakesTheSyncedId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);
        // -5 is a device-side id, queued as an update whose fieldInformation is the Gson JSON of
        // the object.
        SubCategory juices = new SubCategory(-5, "Juices");
        com.ixvefen.application.mpos.database.SyncQueueStore.storeSubCategoryInDB("-5", "update",
                com.ixvefen.application.mpos.utils.GsonFactory.getGson().toJson(juices));

        // Hands the method a server-style reply with subCategoryID 77 for Juices, without running
        // any sync.
        SubCategoryDao.updateSubCatIfoInDB(new org.json.JSONObject().put("subCategoryID", 77), juices);

        try (Cursor queued = helper.rawQuery("SELECT fieldInformation FROM catalogueSyncTable WHERE tableName = 'subCategory'", null)) {
            assertTrue(queued.moveToFirst());
            // The queued JSON is parsed back, and its id must now be 77 instead of -5.
            assertEquals(77, SubCategoryDao.getSubCategoryFromJson(queued.getString(0)).getSubCatID());
        }
    }

    /** Add new, the name typed, setUp's boxes, Assign items, Select all of its count products, Save assigned items, Save. */
    private static void saveWithAllAssigned(CategoryActivity activity, String name, int count,
            java.util.function.Consumer<com.ixvefen.application.mpos.fragments.AddCategoryFragment> setUp) throws Exception {
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        com.ixvefen.application.mpos.fragments.AddCategoryFragment form = (com.ixvefen.application.mpos.fragments.AddCategoryFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        ((EditText) form.getView().findViewById(R.id.et_category_name)).setText(name);
        // setUp runs after the name is typed and before Assign items is opened.
        setUp.accept(form);
        form.getView().findViewById(R.id.tv_assign_new_items).performClick();
        android.view.View panel = JobState.awaitFragment(activity, "AssignProductsFragment").getView();
        androidx.recyclerview.widget.RecyclerView items = panel.findViewById(R.id.item_listview);
        // Waiting for the exact count keeps Select all from running before every expected product
        // has loaded; a different count fails here.
        assertTrue(StoreSetup.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == count));
        ((android.widget.CheckBox) panel.findViewById(R.id.checkbox_select_all)).setChecked(true);
        // Save assigned items is clicked only once the latest dialog, shown after Select all, has
        // closed.
        assertTrue(StoreSetup.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing())); // "Updating..."
        panel.findViewById(R.id.tv_save_assigned_items).performClick();
        ShadowLooper.idleMainLooper();
        // The form's Save is pressed without waiting, so callers wait for the stored row
        // themselves.
        form.getView().findViewById(R.id.tv_save_category).performClick();
    }

    /** The category form reads in order at phone size: title, name, parent category, Assign items, the assigned list, Save. */
    @Test
    public void formReadsInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        // Forces a phone-sized layout so the window positions read below are real.
        JobState.layOutOnPhone(activity);
        android.view.View form = activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment").getView();
        // The expected top-to-bottom order of the form's views.
        int[] ids = {R.id.tv_header_title, R.id.et_category_name, R.id.layout_category_view, R.id.tv_assign_new_items,
                R.id.category_item_listview, R.id.tv_save_category};
        // getLocationInWindow writes x into at[0] and y into at[1].
        int[] at = new int[2];
        // Starting at -1 lets the first view pass even when its top is at y = 0.
        int above = -1;
        for (int id : ids) {
            form.findViewById(id).getLocationInWindow(at);
            // The check is strictly greater, so two views sharing a top edge fail.
            assertTrue(form.getResources().getResourceEntryName(id) + " below the one before it", at[1] > above); // the name was below Save
            above = at[1];
        }
    }

    /**
     * Stores a sub-category through the same form and checks that no top-level category is added
     * alongside it.
     */
    @Test
    public void addsSubCategoryUnderPickedParent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        CategoryDao.storeInDB(new org.json.JSONObject().put("categoryList", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("categoryID", 4).put("categoryName", "Drinks"))));

        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        com.ixvefen.application.mpos.fragments.AddCategoryFragment form = (com.ixvefen.application.mpos.fragments.AddCategoryFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        ((EditText) form.getView().findViewById(R.id.et_category_name)).setText("Juices");
        ((android.widget.CheckBox) form.getView().findViewById(R.id.cb_is_subcategory)).setChecked(true);
        // Calls the parent-picker callback directly with id 4 and name Drinks.
        form.onCategorySelection(4, "Drinks");
        form.getView().findViewById(R.id.tv_save_category).performClick();
        assertTrue(StoreSetup.await(() -> SubCategoryDao.getSubCategoryList().size() > 0));
        List<SubCategory> subs = SubCategoryDao.getSubCategoryList();
        assertEquals(1, subs.size());
        assertEquals("Juices", subs.get(0).getSubName());
        assertEquals(4, subs.get(0).getCategoryID());
        // Only the seeded Drinks is left in categories, so the save went to the sub-category table
        // alone.
        assertEquals(1, CategoryDao.getCategoryList().size());
    }
}
