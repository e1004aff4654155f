/*
 * Drives the measurement unit screen under Robolectric. Each test seeds one principal unit through
 * MeasurementUnitDao.storeInDB, opens MeasurementUnitActivity, taps Add new to load the form
 * fragment, fills it, taps Save, and reads the units back from the DAO.
 * ShadowLooper.idleMainLooper runs after each tap so that posted fragment transactions and list
 * refreshes finish before the next lookup. The first test also counts the rows queued in the
 * catalogue sync table. The second saves twice on the same form, so a refused save must leave the
 * form usable for a corrected one.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.fragments.MeasurementUnitFragment;
import com.ixvefen.application.mpos.models.MeasurementUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A new unit typed into the form, on a downloaded base unit, is stored, queued for sync and listed;
 * on the Piece base unit only a whole conversion factor is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementUnitTest {

    @Test
    public void addsUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The helper is kept only to query catalogueSyncTable directly at the end of the test.
        DatabaseHelper helper = StoreSetup.setUp(app);
        // Kilogram becomes the only unit, with ID 1, marked principal and factor "1", so get(0)
        // below is this unit and the list starts with one row.
        MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("unitID", 1).put("name", "Kilogram").put("conversionFactor", "1").put("isPrincipalUnit", 1))));

        MeasurementUnitActivity activity = Robolectric.buildActivity(MeasurementUnitActivity.class,
                new Intent(app, MeasurementUnitActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        // The form is looked up by its container ID only after the looper has run the Add new
        // transaction; before that the container holds no form.
        MeasurementUnitFragment form = (MeasurementUnitFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ((EditText) form.getView().findViewById(R.id.et_unit_name)).setText("Gram");
        ((EditText) form.getView().findViewById(R.id.et_conversion_factor)).setText("0.001");
        // The base unit is picked by calling the form's selection callback directly rather than
        // through a picker view.
        form.onMeasurementUnitSelection(MeasurementUnitDao.getMeasurementUnits().get(0));
        form.getView().findViewById(R.id.measurement_save).performClick();
        ShadowLooper.idleMainLooper();

        List<MeasurementUnit> units = MeasurementUnitDao.getMeasurementUnits();
        assertEquals(2, units.size());
        // The unit saved from the form is expected after the seeded one, at index 1.
        MeasurementUnit gram = units.get(1);
        assertEquals("Gram", gram.getName());
        assertEquals("Kilogram", gram.getBaseUnit());
        // The new unit points to Kilogram's unitID, which is 1 in the seeded JSON.
        assertEquals(1, gram.getToUnit());
        // The factor typed as "0.001" is compared with a 1e-9 tolerance because it is stored as a
        // double.
        assertEquals(0.001, gram.getConversionFactor(), 1e-9);
        // Besides the DAO, the activity's own list must show both rows once the save has run.
        assertEquals(2, ((ListView) activity.findViewById(R.id.measurement_unit_list)).getAdapter().getCount());
        try (android.database.Cursor queued = helper.rawQuery(
                "SELECT operations FROM catalogueSyncTable WHERE tableName = 'measurementUnits'", null)) {
            // Only one queued row is expected: the unit saved from the form. The seeded unit does
            // not add to the count.
            assertEquals(1, queued.getCount());
        }
    }

    @Test
    public void pieceTakesWholeFactorsOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("unitID", 1).put("name", "Piece").put("conversionFactor", "1").put("isPrincipalUnit", 1))));

        MeasurementUnitActivity activity = Robolectric.buildActivity(MeasurementUnitActivity.class,
                new Intent(app, MeasurementUnitActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        MeasurementUnitFragment form = (MeasurementUnitFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Here the base unit is chosen before anything is typed, so Piece is already known when
        // Save checks the factor.
        form.onMeasurementUnitSelection(MeasurementUnitDao.getMeasurementUnits().get(0));
        ((EditText) form.getView().findViewById(R.id.et_unit_name)).setText("Half dozen");
        EditText factor = form.getView().findViewById(R.id.et_conversion_factor);
        factor.setText("6.5");
        form.getView().findViewById(R.id.measurement_save).performClick();
        ShadowLooper.idleMainLooper();
        // With factor 6.5 on Piece the save is refused, and only the seeded unit remains.
        assertEquals(1, MeasurementUnitDao.getMeasurementUnits().size());

        // The same form and field are reused, so the second save differs from the first only in 6
        // versus 6.5.
        factor.setText("6");
        form.getView().findViewById(R.id.measurement_save).performClick();
        ShadowLooper.idleMainLooper();
        List<MeasurementUnit> units = MeasurementUnitDao.getMeasurementUnits();
        assertEquals(2, units.size());
        // The whole factor "6" comes back as 6.0.
        assertEquals(6.0, units.get(1).getConversionFactor(), 1e-9);
    }
}
