package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3, employee login and logout: on a set-up device with nobody logged in the launcher shows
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
        homeActivity.onLogout();
        assertFalse("logout clears the login", db.getLoginStatus());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(homeActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
