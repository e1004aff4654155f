/*
 * Adds a brand through BrandActivity's add form, then checks both the brand list read through
 * BrandRepository and the matching row in catalogueSyncTable.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A brand named in the add form is stored with a temporary negative id and queued for sync. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @Test
    public void addsBrand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);

        BrandActivity activity = Robolectric.buildActivity(BrandActivity.class,
                new Intent(app, BrandActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        // The form arrives through a fragment transaction that commits when the main looper runs,
        // so the looper is idled before findFragmentByTag can find it.
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("AddBrandFragment");
        ((EditText) form.getView().findViewById(R.id.et_brand_name)).setText("Amul");
        form.getView().findViewById(R.id.tv_save_brand).performClick();

        // The save completes asynchronously, so the test polls until a brand appears. Exactly one
        // must exist afterwards, so a duplicate insert also fails.
        assertTrue(StoreSetup.await(() -> BrandRepository.getBrandList().size() > 0));
        List<Brand> brands = BrandRepository.getBrandList();
        assertEquals(1, brands.size());
        assertEquals("Amul", brands.get(0).getBrandName());
        assertTrue(brands.get(0).getBrandID() < 0);
        // The brand table's queue row must record the operation insert. try-with-resources closes
        // the cursor even when an assertion fails.
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE tableName = 'brand'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }
}
