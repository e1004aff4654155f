/*
 * Drives Home's demo button through starting and ending a demo session. The open session is read
 * back from DeviceSessionDb, and the rows queued for the server are counted in catalogueSyncTable.
 * The short number is tried first on the same form, so the null session check shows that it was
 * rejected before a valid number is entered. The queued count goes from 1 after the start to 2
 * after the end, one row for each change.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DeviceSessionDb;
import com.ixvefen.application.mpos.models.DeviceSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Demo session: Home's demo button opens StartDemoFragment; a phone number that is not 10
 * digits starts nothing, a valid form starts a session (stored and queued for the server), and the
 * button then ends it after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoSessionTest {

    @Test
    public void demoSessionStartsAndEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work that was posted to the main looper during setup before any view is
        // clicked.
        ShadowLooper.idleMainLooper();

        home.findViewById(R.id.tv_demo).performClick();
        ShadowLooper.idleMainLooper();
        Fragment demo = home.getSupportFragmentManager().findFragmentByTag(StartDemoFragment.StartDemoFragmentCompanion.getTag());
        assertNotNull(demo);
        ((EditText) demo.requireView().findViewById(R.id.et_employeeid)).setText("E-17");
        EditText phone = demo.requireView().findViewById(R.id.et_phone);
        // Five digits, which is not the 10 digits the form requires.
        phone.setText("98765");
        demo.requireView().findViewById(R.id.btn_done).performClick();
        assertNull("a short phone number starts no session", DeviceSessionDb.getOpenSession());

        // Ten digits, which is valid, on the form that stays open.
        phone.setText("9876543210");
        demo.requireView().findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        DeviceSession session = DeviceSessionDb.getOpenSession();
        assertNotNull(session);
        assertEquals("9876543210", session.getMerchantPhone());
        assertEquals("E-17", session.getEmployeeID());
        // The start queues one deviceSessions row.
        assertEquals(1, queued(app));

        // With a session open, the same button now asks to end it.
        home.findViewById(R.id.tv_demo).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick();   // "Yes"
        ShadowLooper.idleMainLooper();
        assertNull("the session is ended", DeviceSessionDb.getOpenSession());
        // The end adds a second queued row, so the rows are counted rather than replaced.
        assertEquals(2, queued(app));
    }

    /**
     * Counts every queued row for the deviceSessions table whatever its content, and
     * try-with-resources closes the cursor.
     */
    private static int queued(Application app) {
        try (Cursor c = DatabaseHelper.getsInstance(app).rawQuery(
                "SELECT fieldInformation FROM catalogueSyncTable WHERE tableName = ?", new String[]{"deviceSessions"})) {
            return c.getCount();
        }
    }
}
