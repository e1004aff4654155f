/*
 * Adds one tax through TaxListActivity's add form and checks both the tax list and the catalogue
 * sync queue. StoreSetup.setUp prepares the device and returns the database helper used for the
 * raw sync-queue query. The form fragment is looked up by tag after the Add new click and a looper
 * idle.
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
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.models.Tax;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A tax with name and percentage typed into the add form is stored and queued for sync. */
@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    @Test
    public void addsTax() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);

        TaxListActivity activity = Robolectric.buildActivity(TaxListActivity.class,
                new Intent(app, TaxListActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("AddTaxDetailsFragment");
        ((EditText) form.getView().findViewById(R.id.et_tax_name)).setText("GST 5");
        ((EditText) form.getView().findViewById(R.id.et_tax_percentage)).setText("5");
        form.getView().findViewById(R.id.tax_save).performClick();

        // await waits for the saved tax to appear before the list is read.
        assertTrue(StoreSetup.await(() -> TaxRepository.getTaxList().size() > 0));
        List<Tax> taxes = TaxRepository.getTaxList();
        assertEquals(1, taxes.size());
        assertEquals("GST 5", taxes.get(0).getTaxName());
        // The percentage typed as 5 is compared as a double within 1e-9.
        assertEquals(5.0, taxes.get(0).getTaxPercent(), 1e-9);
        // A tax created on the device is expected to carry a negative id.
        assertTrue(taxes.get(0).getTaxID() < 0);
        // The queue must hold a row for the taxes table with the operation insert; moveToFirst
        // returns false when no row exists, which fails the assertion.
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE tableName = 'taxes'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }
}
