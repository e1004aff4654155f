package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 48: a service with its duration, added from the services catalogue, is stored as a SERVICE and queued for sync. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCatalogueTest {

    @Test
    public void addsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);

        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class,
                new Intent(app, ServiceActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        ((EditText) form.getView().findViewById(R.id.et_service_name)).setText("Head Massage");
        ((EditText) form.getView().findViewById(R.id.et_service_price)).setText("400");
        ((EditText) form.getView().findViewById(R.id.et_service_duration)).setText("00:45");
        form.getView().findViewById(R.id.service_save).performClick();
        ShadowLooper.idleMainLooper();

        int id = AppPreferences.getLastProductID(app);
        assertTrue(id < 0);
        Product service = ProductDao.getProductById(id);
        assertNotNull(service);
        assertEquals("Head Massage", service.getProductName());
        assertEquals("SERVICE", service.getProductType());
        assertEquals(400.0, service.getProductPrice(), 1e-9);
        try (Cursor queued = helper.rawQuery("SELECT operations, fieldInformation FROM catalogueSyncTable WHERE logID = ?",
                new String[]{"TempProd" + id})) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
            assertTrue(queued.getString(1), queued.getString(1).contains("\"duration\":45"));
        }
    }
}
