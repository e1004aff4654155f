/*
 * Follows a shift from the login on WelcomeActivity through NewCashDeclarationActivity into an
 * open batch in BatchStore, and also checks a shift close whose counted cash matches. The opening
 * flow hands the declared amount back to WelcomeActivity as an activity result carrying
 * tenderAmount. Only after that result is delivered does the batch exist and HomeActivity start.
 * The close test opens a batch directly with BatchStore and starts the declaration with
 * isCloseBatch, the user and the batch as extras.
 */
package com.ixvefen.application.mpos.activities.CashDeclaration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.fragments.UserLoginFragment;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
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
 * Opening a shift with its opening cash: with shift management and cash declaration on, an employee's login
 * asks to open a shift, NewCashDeclarationActivity takes the opening cash, and the batch opens
 * with that amount before HomeActivity starts.
 */
@RunWith(RobolectricTestRunner.class)
public class OpeningCashTest {

    @Test
    public void openingCashIsDeclaredAndOpensTheShift() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Passes false, where the cash declaration test passes true for a logged-in user, so the
        // login on the welcome screen is exercised.
        TestDevice.setUp(app, false);
        AppPreferences.setShiftManagementSetting(true);
        AppPreferences.setCashDeclarationEnabled(app, true);
        // Granted before the welcome screen starts, so any check of this permission during login
        // passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Looked up only after idling, since the fragment is attached once the main looper has
        // run.
        UserLoginFragment login = (UserLoginFragment) welcome.getSupportFragmentManager().findFragmentByTag("UserLoginFragment");
        ((EditText) login.getView().findViewById(R.id.et_password)).setText(TestDevice.PASSWORD);
        login.getView().findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();   // open a new shift
        ShadowLooper.idleMainLooper();

        // Robolectric records the started intent instead of running it. The test builds the
        // declaration from that intent and later returns its result by hand.
        Intent declare = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NewCashDeclarationActivity.class.getName(), declare.getComponent().getClassName());
        // The batch waits for the declared cash, so it must open on the returned result and not at
        // login.
        assertNull("no batch before the cash is declared", BatchStore.getOpenBatchInfo());

        NewCashDeclarationActivity cash = Robolectric.buildActivity(NewCashDeclarationActivity.class, declare).setup().get();
        ((EditText) cash.findViewById(R.id.et_money)).setText("500");
        cash.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_discard).performClick();   // the confirm button of the add-money dialog
        ShadowLooper.idleMainLooper();

        assertTrue(cash.isFinishing());
        // RESULT_OK with tenderAmount 500 is what the welcome screen receives below. The same
        // amount is also kept in preferences as a string, hence the parse.
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
        Intent result = shadowOf(cash).getResultIntent();
        assertEquals(500.0, result.getDoubleExtra("tenderAmount", 0), 0.001);
        assertEquals(500.0, Double.parseDouble(AppPreferences.getTenderOpeningAmount(app)), 0.001);

        // Delivers the declaration's result to the welcome screen as if the activity had returned,
        // which opens the batch and starts Home.
        shadowOf(welcome).receiveResult(declare, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        StoreBatch batch = BatchStore.getOpenBatchInfo();
        assertNotNull(batch);
        assertEquals(TestDevice.USER, batch.getUserName());
        assertEquals(500.0, batch.getBatchOpenTenderAmount(), 0.001);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingCashThatMatchesIsNoVariance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, false);
        StoreBatch open = new StoreBatch();
        open.setUserName(TestDevice.USER);
        open.setStartDateLocal(CommonUtils.getCurrentDateTime());
        open.setPosDate(CommonUtils.getCurrentDate());
        // The batch is opened directly with 100.10 and a matching opening amount in preferences.
        // It is read back to get the ID that setBatchSales needs.
        open.setBatchOpenTenderAmount(100.10);
        BatchStore.setBatchOpen(open);
        AppPreferences.setTenderOpeningAmount(app, 100.10);
        StoreBatch batch = BatchStore.getOpenBatchInfo();
        BatchStore.setBatchSales(batch.getBatchID(), 200.20);

        // Opening 100.10 plus sales 200.20: the employee counts exactly 300.30.
        Intent close = new Intent(app, NewCashDeclarationActivity.class)
                .putExtra("isCloseBatch", true).putExtra("userName", TestDevice.USER).putExtra("storeBatch", batch);
        NewCashDeclarationActivity cash = Robolectric.buildActivity(NewCashDeclarationActivity.class, close).setup().get();
        ((EditText) cash.findViewById(R.id.et_money)).setText("300.30");
        // In doubles 100.10 plus 200.20 is 300.29999999999995, not 300.30, so an exact subtraction
        // would leave a variance of about 6e-14. The test expects 0 within 0.001.
        cash.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick();   // confirm the close
        ShadowLooper.idleMainLooper();

        assertTrue("the batch closes without asking for variance remarks", cash.isFinishing());
        // The default of -1 makes a missing batchVariance extra fail instead of passing as zero.
        assertEquals(0.0, shadowOf(cash).getResultIntent().getDoubleExtra("batchVariance", -1), 0.001);
    }
}
