/*
 * Robolectric test of adding an order-level charge. It sets up the device and its store list,
 * opens the add form in ChargesListActivity, fills it in and saves. It then waits for
 * TaxRepository to list the charge and reads the sync queue with a raw query on catalogueSyncTable
 * to confirm an insert was recorded for the additionalCharges table.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.models.AdditionalCharge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * An order-level charge filled in ChargesListActivity's add form is stored for this store under a
 * temporary negative id and queued for the catalogue sync as an insert.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalChargeTest {

    @Test
    public void addsOrderCharge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        // Adds the device's store list before the screen is built.
        JobState.addStoreList();

        ChargesListActivity activity = Robolectric.buildActivity(ChargesListActivity.class,
                new Intent(app, ChargesListActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        // The add form is a fragment found by its tag, so its fields are looked up under its view
        // rather than the activity's.
        View form = activity.getSupportFragmentManager().findFragmentByTag("AddChargeDetailsFragment").getView();
        ((EditText) form.findViewById(R.id.et_charge_name)).setText("Packing");
        // Order level and value are picked with the radio buttons, and they are expected back as
        // ORDER and Absolute at 479 and 480.
        form.findViewById(R.id.rb_order).performClick();
        form.findViewById(R.id.rb_value).performClick();
        ((EditText) form.findViewById(R.id.et_charge_value)).setText("15");
        form.findViewById(R.id.bt_save_charge).performClick();

        // StoreSetup.await keeps checking until at least one charge is listed, instead of
        // asserting right after the click.
        assertTrue(StoreSetup.await(() -> TaxRepository.getAdditionalChargesList().size() > 0));
        List<AdditionalCharge> charges = TaxRepository.getAdditionalChargesList();
        assertEquals(1, charges.size());
        assertEquals("Packing", charges.get(0).getName());
        assertEquals(15, charges.get(0).getChargeValue(), 0.001);
        assertEquals("ORDER", charges.get(0).getAppliedOnLevel());
        assertEquals("Absolute", charges.get(0).getChargeType());
        // A negative ID marks a charge the server has not yet assigned an ID to.
        assertTrue(charges.get(0).getAdditionalChargeID() < 0);
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor queued = helper.rawQuery(
                "SELECT operations FROM catalogueSyncTable WHERE tableName = 'additionalCharges'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }
}
