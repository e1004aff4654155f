package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Employee login and logout: on a set-up device with nobody logged in the launcher shows
 * UserLoginFragment; a wrong password is refused, the stored one logs the employee in and opens
 * HomeActivity, and HomeActivity's logout logs them out and returns to the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest {

    @Test
    public void passwordIsCheckedAgainstTheStoredHashAndLogoutEndsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, false);
        DatabaseHelper db = DatabaseHelper.getsInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        UserLoginFragment login = (UserLoginFragment) welcome.getSupportFragmentManager().findFragmentByTag("UserLoginFragment");
        assertNotNull("launcher shows the employee login", login);

        EditText password = login.getView().findViewById(R.id.et_password);
        password.setText("4321");
        login.getView().findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("a wrong password is refused", db.getLoginStatus());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        password.setText(TestDevice.PASSWORD);
        login.getView().findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(db.getLoginStatus());
        assertEquals(TestDevice.USER, EmployeeStore.getLoggedInEmployee().getUserName());
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(homeActivity).clearNextStartedActivities();
        // Logout's question: with no shift open it offers no "Close batch" box (the box showed from the start), and on
        // a phone it is nearly as wide as the screen (its window was 1 % of it, 3 px).
        GenericDialog.shiftManagementDialog(homeActivity, TestDevice.USER, false, null);
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getAttributes().width
                > homeActivity.getResources().getDisplayMetrics().widthPixels * 0.9);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cb_close_batch).getVisibility());
        homeActivity.onLogout();
        assertFalse("logout clears the login", db.getLoginStatus());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(homeActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Forgot password on the employee login, against the replacement backend: the OTP the backend sends is verified,
     * the new password is saved, and it logs the employee in.
     */
    @Test
    public void passwordResetByOtpLogsInWithTheNewPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.Backend backend = new server.Backend();
        backend.records.put("employees", new JSONObject().put("ID", 1).put("userName", TestDevice.USER).put("chainID", 1)
                .put("password", new CryptoHelper().encryptPassword(TestDevice.PASSWORD)), "ID");
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            UserLoginFragment login = (UserLoginFragment) welcome.getSupportFragmentManager().findFragmentByTag("UserLoginFragment");
            login.getView().findViewById(R.id.forgot_password).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.done).performClick(); // sends the OTP for the employee picked (the only one)
            assertTrue(StoreSetup.await(() -> sheet.findViewById(R.id.et_enter_otp).getVisibility() == View.VISIBLE));
            ((EditText) sheet.findViewById(R.id.et_enter_otp)).setText(backend.records.first("otps", "userID", 1).getString("otp"));
            sheet.findViewById(R.id.done).performClick();
            assertTrue(StoreSetup.await(() -> ShadowDialog.getLatestDialog() != sheet));
            Dialog reset = ShadowDialog.getLatestDialog();
            // The sheet opens at full height: collapsed at a phone's peek, its Save lay below the screen.
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, ((BottomSheetDialog) reset).getBehavior().getState());
            ((EditText) reset.findViewById(R.id.et_new_password)).setText("fresh123");
            ((EditText) reset.findViewById(R.id.et_confirm_password_change)).setText("fresh123");
            reset.findViewById(R.id.bt_save).performClick();
            assertTrue(StoreSetup.await(() -> !reset.isShowing()));

            EditText password = login.getView().findViewById(R.id.et_password);
            password.setText("fresh123");
            login.getView().findViewById(R.id.login_button).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue("the new password logs in", DatabaseHelper.getsInstance(app).getLoginStatus());
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }
}
