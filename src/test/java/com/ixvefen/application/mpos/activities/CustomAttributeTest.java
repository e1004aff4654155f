/*
 * Exercises AttributeListActivity against a local stub server that records each request. A
 * measurement unit is stored first so the add form has a unit to offer. The form is then filled
 * and saved, and the test waits for the list to show the one attribute in the stub's reply. The
 * recorded text must show the posted name, category and unit, and a later fetch of the attribute
 * list.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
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
 * A stock attribute filled in AttributeListActivity's add form is posted to the server, and the list is
 * then reloaded from the server's attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAttributeTest {

    @Test
    public void addedAttributeIsPostedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Kilogram, the single principal unit, is the unit the posted attribute must carry as
        // "unit".
        MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("unitID", 1).put("name", "Kilogram").put("conversionFactor", "1").put("isPrincipalUnit", 1))));
        StringBuilder received = new StringBuilder();
        // The same reply answers both the save and the reload, so the list ends with exactly one
        // row.
        HttpServer server = JobState.serve(received, "{\"status\":true,\"data\":[{\"attributeID\":4,"
                + "\"name\":\"Batch No\",\"category\":\"STOCK\",\"type\":\"TEXT\"}]}");
        try {
            AttributeListActivity activity = Robolectric.buildActivity(AttributeListActivity.class,
                    new Intent(app, AttributeListActivity.class)).setup().get();
            activity.findViewById(R.id.tv_add_new).performClick();
            // Idling the looper commits the form fragment, which is found under the tag
            // "CUSTOMER".
            ShadowLooper.idleMainLooper();
            View form = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").getView();
            ((Spinner) form.findViewById(R.id.sp_identifier)).setSelection(1);
            ((Spinner) form.findViewById(R.id.sp_type)).setSelection(2);
            ((EditText) form.findViewById(R.id.et_custom_name)).setText("Batch No");
            ((EditText) form.findViewById(R.id.et_description)).setText("Supplier batch");
            form.findViewById(R.id.tv_save).performClick();

            RecyclerView list = activity.findViewById(R.id.attributeListview);
            // The adapter can still be null before the reload is handled, so it is null-checked
            // before counting.
            assertTrue(StoreSetup.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
            String posted = received.toString();
            // The path followed by " {" matches the post with its body. The "attributes " check
            // below matches the list fetch, so each pattern picks out only one request.
            assertTrue(posted, posted.contains("/merchant/1/attribute {"));
            assertTrue(posted, posted.contains("\"name\":\"Batch No\"") && posted.contains("\"category\":\"STOCK\"")
                    && posted.contains("\"unit\":\"Kilogram\""));
            assertTrue(posted, posted.contains("/merchant/1/attributes "));
        } finally {
            JobState.stop(server);
        }
    }
}
