/*
 * Drives the punch screen through its real flow under Robolectric and reads the results straight
 * from the sync queue table. The punch test picks an employee on the search screen, hands that
 * choice back as an activity result, then presses punch in and out through press, which answers
 * the password dialog; after each step, punches lists the queued fingerprint operations in the
 * order they were queued. A second test stores a downloaded fingerprint given as the text
 * Arrays.toString produces and reads it back as bytes.
 */
package com.ixvefen.application.mpos.fingerprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintStorage;
import com.ixvefen.application.mpos.fingerprint.search.EmployeSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Attendance: the employee is picked on the search screen, punches in and out with their
 * password, and each punch is queued for the server; a wrong password or a second punch-in queues
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Test
    public void punchInAndOutWithThePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // Started with an explicit intent for the punch screen.
        FingerprintLoginActivity punch = Robolectric.buildActivity(FingerprintLoginActivity.class,
                new Intent(app, FingerprintLoginActivity.class)).setup().get();

        // The search icon starts the employee search; Robolectric only records the started intent,
        // so the test builds that screen itself from it.
        punch.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(punch).getNextStartedActivity();
        EmployeSearchActivity searchScreen = Robolectric.buildActivity(EmployeSearchActivity.class, search).setup().get();
        RecyclerView list = searchScreen.findViewById(R.id.lv);
        // A RecyclerView creates no rows until it is measured and laid out, so it gets a 1000 by
        // 1000 pixel box; without this, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Tapping the first employee must finish the search screen with a result intent.
        list.getChildAt(0).performClick();
        assertTrue(searchScreen.isFinishing());
        // The result is delivered to the punch screen by hand, against the same intent that
        // started the search.
        shadowOf(punch).receiveResult(search, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());

        // 9999 must differ from TestDevice.PASSWORD for this check to mean anything.
        press(punch, R.id.fl_in, "9999");
        assertEquals("a wrong password punches nothing", new ArrayList<String>(), punches(app));
        press(punch, R.id.fl_in, TestDevice.PASSWORD);
        assertEquals(List.of("punch_in"), punches(app));
        punch.findViewById(R.id.fl_in).performClick();   // already in: no password asked, nothing queued
        // Runs the work posted to the main looper, so anything the tap queued would already be in
        // the table.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("punch_in"), punches(app));
        press(punch, R.id.fl_out, TestDevice.PASSWORD);
        assertEquals(List.of("punch_in", "punch_out"), punches(app));
    }

    /** A fingerprint that comes down with the attendance, as the text the app sends, reads back as its bytes. */
    @Test
    public void downloadedFingerprintReadsBackAsItsBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // The fingerprint travels as Arrays.toString text, here "[1, -2, 3]", with a negative byte
        // among them, and must read back as the same three bytes.
        FingerprintStorage.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject().put("ID", 1)
                .put("userID", 7).put("deviceID", "D1").put("fingerprint", Arrays.toString(new byte[]{1, -2, 3}))
                .put("logInTimeLocal", "2024-01-01 10:00:00").put("isActive", 1))));
        // The user is looked up by its ID as a string, "7", matching the userID in the download.
        assertArrayEquals(new byte[]{1, -2, 3}, FingerprintStorage.getAuthUser("7").getFingerprint());
    }

    /** Taps punch in/out and answers the password prompt. */
    private static void press(Activity punch, int button, String password) {
        // Each step idles the main looper, so the dialog opened by the tap exists before its field
        // is filled, and the work of the verify tap is done before the caller reads the queue.
        punch.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(password);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_verify).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> punches(Application app) {
        List<String> operations = new ArrayList<>();
        // Rows are read in rowid order, so a later punch follows an earlier one in the list;
        // try-with-resources closes the cursor.
        try (Cursor c = DatabaseHelper.getsInstance(app).rawQuery(
                "SELECT operations FROM catalogueSyncTable WHERE tableName = ? ORDER BY rowid", new String[]{"fingerprint"})) {
            while (c.moveToNext()) {
                operations.add(c.getString(0));
            }
        }
        return operations;
    }
}
