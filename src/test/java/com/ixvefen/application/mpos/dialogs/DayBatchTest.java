/*
 * Checks opening a day and then a batch through the dialogs HomeActivity shows when day-and-batch
 * management is on. The confirm helper types a password into the latest dialog, clicks Done and
 * idles the main looper, so the next dialog or database write is in place before the test reads
 * it. Calls must come in order: a wrong password, the employee's password for the day, then the
 * same password for the batch dialog that follows. A last direct store call checks that no second
 * day is added while one is open.
 */
package com.ixvefen.application.mpos.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Open day and batch: with day-and-batch management on, HomeActivity asks for the day
 * (DayOpenDialog); a wrong password opens nothing, the employee's password opens today's day and
 * then the batch, and a second day can't be opened while one is open.
 */
@RunWith(RobolectricTestRunner.class)
public class DayBatchTest {

    /** The day/batch dialog on screen, its password typed and Done clicked. */
    private static void confirm(String password) {
        // The latest dialog is whichever opened last, so the same helper answers the day dialog
        // and then the batch dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.et_password));
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.bt_done).performClick();
        // Runs the tasks posted by Done, so the day or batch is stored and the next dialog shown
        // before the caller looks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeOpensTheDayThenTheBatchOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, true);
        // With management on, the home screen asks for the day when it opens.
        AppPreferences.saveManageDayAndBatchStatus(app, true);

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Lets the home screen's posted work run so the day dialog is showing before confirm looks
        // for it.
        ShadowLooper.idleMainLooper();

        // "0000" differs from the device employee's password, so the day dialog stays and no day
        // is stored.
        confirm("0000");
        assertNull("a wrong password opens no day", StoreDayDb.getOpenDayInfo());

        confirm(TestDevice.PASSWORD);
        StoreDay day = StoreDayDb.getOpenDayInfo();
        assertNotNull(day);
        assertEquals(CommonUtils.getCurrentDate(), day.getPosDate());
        assertEquals(TestDevice.USER, day.getOpeningUser());

        // After the day opens the batch dialog is shown, and this second confirm answers it.
        confirm(TestDevice.PASSWORD);
        StoreBatch batch = BatchStore.getOpenBatchInfo();
        assertNotNull("the batch dialog follows the day", batch);
        assertEquals(TestDevice.USER, batch.getUserName());
        assertEquals(day.getPosDate(), batch.getPosDate());

        StoreDay second = new StoreDay();
        second.setDeviceID(day.getDeviceID());
        // The next date makes this a different day from the open one rather than the same day
        // again.
        second.setPosDate(CommonUtils.getNextDate(day.getPosDate()));
        second.setOpeningUser(TestDevice.USER);
        second.setOpeningTimeLocal(CommonUtils.getCurrentDateTime());
        second.setIsValid(true);
        StoreDayDb.setDayOpen(second);
        // Exactly one daysInfo row means the second day was refused while the first stayed open.
        try (Cursor c = DatabaseHelper.getsInstance(app).rawQuery("SELECT posDate FROM daysInfo", null)) {
            assertEquals("a second day is not opened while one is open", 1, c.getCount());
        }
    }
}
