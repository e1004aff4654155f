/*
 * Tests CashDeclarationActivity on a device set up with its user logged in. The total counted with
 * the denomination buttons must equal the typed amount before Done is accepted. A confirmed
 * declaration becomes a Cash_Declaration row in catalogueSyncTable. The second test checks that a
 * declaration on a day with nothing collected is also booked as one cash order with no change.
 */
package com.ixvefen.application.mpos.activities.CashDeclaration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.database.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Cash declaration: the employee counts the cash with the denomination buttons, types the
 * amount, and the declaration is queued for the server only when the two agree.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDeclarationTest {

    @Test
    public void declaredCashMustMatchTheCountedDenominations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashDeclarationActivity activity = openDeclaration(app);
        ViewGroup buttons = activity.findViewById(R.id.layoutDenominations);
        // Child indices pick denominations in the layout's order: two 500s and a 100 make 1100.
        buttons.getChildAt(8).performClick();   // 500
        buttons.getChildAt(8).performClick();   // 500
        buttons.getChildAt(6).performClick();   // 100
        EditText money = activity.findViewById(R.id.et_money);

        money.setText("1000");
        activity.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        // The refusal shows on the field before any confirmation dialog, so no queue row exists
        // yet.
        assertNotNull("an amount other than the counted 1100 is refused", money.getError());
        assertEquals(0, declarations(app).getCount());

        // With 1100 typed the amounts agree, so Done opens the confirmation instead of setting an
        // error.
        money.setText("1100");
        activity.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick();   // confirm
        ShadowLooper.idleMainLooper();
        // Finishing shows that the confirmation closed the screen.
        assertTrue(activity.isFinishing());
        try (Cursor c = declarations(app)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The queued row holds the declaration as JSON with the amount, the batch user and a
            // non-empty POS date.
            JSONObject sent = new JSONObject(c.getString(c.getColumnIndexOrThrow("fieldInformation")));
            assertEquals(1100.0, sent.getDouble("cashCollected"), 0.001);
            assertEquals(TestDevice.USER, sent.getString("batchUserID"));
            assertFalse(sent.getString("posDate").isEmpty());
        }
    }

    @Test
    public void surplusSaleRecordsNoChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashDeclarationActivity activity = openDeclaration(app);
        ViewGroup buttons = activity.findViewById(R.id.layoutDenominations);
        buttons.getChildAt(8).performClick();   // 500
        EditText money = activity.findViewById(R.id.et_money);
        money.setText("500");
        activity.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick();   // confirm
        ShadowLooper.idleMainLooper();
        // Nothing was collected today, so the whole 500 is booked as a cash sale, paid exactly.
        try (Cursor c = DatabaseHelper.getsInstance(app).rawQuery(
                "SELECT orderInformation FROM OrderInformation", null)) {
            // Only one order row may exist, made for the 500 alone.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            JSONObject order = new JSONObject(c.getString(0));
            assertEquals(500.0, order.getDouble("cashTendered"), 0.001);
            // optDouble falls back to 0 when the order has no changeAmount, so both a missing and
            // a zero change pass.
            assertEquals(0.0, order.optDouble("changeAmount", 0), 0.001);
        }
    }

    /** Cash declaration opened on a set-up device with its user logged in. */
    private static CashDeclarationActivity openDeclaration(Application app) throws Exception {
        TestDevice.setUp(app, true);
        return Robolectric.buildActivity(CashDeclarationActivity.class,
                new Intent(app, CashDeclarationActivity.class)).setup().get();
    }

    /**
     * Reads the queued declarations by table name with a bound argument. The caller owns the
     * returned cursor.
     */
    private static Cursor declarations(Application app) {
        return DatabaseHelper.getsInstance(app).rawQuery(
                "SELECT fieldInformation FROM catalogueSyncTable WHERE tableName = ?", new String[]{"Cash_Declaration"});
    }
}
