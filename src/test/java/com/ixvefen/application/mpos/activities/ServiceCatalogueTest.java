/*
 * Drives ServiceActivity under Robolectric through adding a service and removing one, then checks
 * the local store and what leaves the device. addsService fills the add form, saves, and reads the
 * new product back through ProductDao and its queued row in catalogueSyncTable.
 * removesServiceFromStore seeds one service, answers every request from a local server that
 * records what it receives, long-presses the listed row and picks removal. It then waits until the
 * product is gone before checking the request.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A service with its duration, added from the services catalogue, is stored as a SERVICE and queued for sync;
 * a listed service held down is removed from the store once the server agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCatalogueTest {

    @Test
    public void addsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned helper is kept so the sync queue can be queried directly at the end.
        DatabaseHelper helper = StoreSetup.setUp(app);

        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class,
                new Intent(app, ServiceActivity.class)).setup().get();
        // Lets work posted during setup run before the click, so the add button's handler sees a
        // settled screen.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_add_new).performClick();
        // Idling commits the fragment transaction the click started; without it the tag lookup
        // below returns null.
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        // The name field must lie within a phone-sized screen as JobState.onPhoneScreen measures
        // it, not just exist.
        assertTrue("the form has room at phone size", JobState.onPhoneScreen(activity, form.getView().findViewById(R.id.et_service_name)));
        ((EditText) form.getView().findViewById(R.id.et_service_name)).setText("Head Massage");
        ((EditText) form.getView().findViewById(R.id.et_service_price)).setText("400");
        ((EditText) form.getView().findViewById(R.id.et_service_duration)).setText("00:45");
        form.getView().findViewById(R.id.service_save).performClick();
        ShadowLooper.idleMainLooper();

        // A service the server has not yet seen is given a negative ID, and its sync entry is
        // keyed "TempProd" plus that ID; for example, ID -1 gives "TempProd-1".
        int id = AppPreferences.getLastProductID(app);
        assertTrue(id < 0);
        Product service = ProductDao.getProductById(id);
        assertNotNull(service);
        assertEquals("Head Massage", service.getProductName());
        assertEquals("SERVICE", service.getProductType());
        assertEquals(400.0, service.getProductPrice(), 1e-9);
        // Try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor queued = helper.rawQuery("SELECT operations, fieldInformation FROM catalogueSyncTable WHERE logID = ?",
                new String[]{"TempProd" + id})) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
            // The duration typed as "00:45" is queued as 45 minutes; the stored JSON is the
            // failure message so a mismatch shows what was queued.
            assertTrue(queued.getString(1), queued.getString(1).contains("\"duration\":45"));
        }
    }

    @Test
    public void removesServiceFromStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        AppPreferences.setShowProductOnHome(app, true);
        // Seeds one active SERVICE with ID 21, the ID the removal request and the final lookup
        // check.
        ProductJsonStore.storeInDB(new JSONObject("{\"productList\":[{\"productID\":21,\"variantID\":0,"
                + "\"productName\":\"Head Massage\",\"productType\":\"SERVICE\",\"categoryID\":1,\"price\":400,\"isActive\":1}]}"));
        StringBuilder received = new StringBuilder();
        // Every request gets the same successful reply, and each request received is appended to
        // received.
        HttpServer server = JobState.serve(received, "{\"status\":true,\"message\":\"Removed\"}");
        try {
            ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class,
                    new Intent(app, ServiceActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.setvice_listview);
            // The list fills asynchronously, so this polls until the adapter holds at least one
            // row.
            StoreSetup.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // Lays the list out at 800 by 800 pixels so its rows exist as child views; without it
            // getChildAt(0) has nothing to return.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 800);
            TextView name = list.getChildAt(0).findViewById(R.id.tv_product_name);
            assertEquals("Head Massage", name.getText().toString());
            View row = name;
            // Climbs from the name up to the first long-clickable ancestor, the view that carries
            // the row's long-press handler.
            while (!row.isLongClickable()) {
                row = (View) row.getParent();
            }
            row.performLongClick(); // holding the service's name in the list
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            SellingFixture.click(dialog.getWindow().getDecorView(), "Remove from store");
            // Removal finishes only after the server's reply, so this waits for the product to
            // leave the store.
            StoreSetup.await(() -> ProductDao.getProductById(21) == null);

            // The recorded text holds the path followed by a space and the JSON body.
            assertTrue(received.toString(), received.toString().contains("/removeCatalogueProdApp {"));
            assertTrue(received.toString(), received.toString().contains("\"productID\":21"));
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server bound.
            JobState.stop(server);
        }
    }
}
