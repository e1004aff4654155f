package com.ixvefen.application.mpos.mvpmodule.registrationmodule;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DeviceListDb;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.databinding.RegistrationPagerBinding;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword.ForgotPasswordFragment;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher as RegistrationPresenter.init routes it. The app's classes are reached by name, so the
 * test compiles whatever is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String WELCOME = "com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity";

    @Test
    public void withoutDeviceRowWelcomeOffersLoginAndSignUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WELCOME, launch.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();

        // A fresh install has no master-terminal row, so the presenter's first check fails ...
        Class<?> db = Class.forName("com.ixvefen.application.mpos.database.DatabaseHelper");
        assertFalse((Boolean) db.getMethod("getDeviceStatus").invoke(null));
        // ... and the welcome slider stays with its two choices instead of going on to the home screen; what opens
        // over it is the phone-state permission request that login and sign-up need.
        assertEquals("com.karumi.dexter.DexterActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        List<String> buttons = new ArrayList<>();
        collectButtons(welcome.getWindow().getDecorView(), buttons);
        assertTrue(buttons.toString(), buttons.contains("Login"));
        assertTrue(buttons.toString(), buttons.contains("Get Started"));
    }

    /** At a tablet size the welcome slide is the large-landscape one, and the start opens the login page on it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land")
    public void atTabletSizeTheStartOpensTheLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(welcome.getSupportFragmentManager().findFragmentByTag("LogInFragment") != null);
        List<String> buttons = new ArrayList<>();
        collectButtons(welcome.getWindow().getDecorView(), buttons);
        assertTrue(buttons.toString(), buttons.contains("Get Started"));
    }

    /** At a tablet size the login page's and the sign-up page's controls carry their words, as on a phone. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land")
    public void atTabletSizeLoginAndSignUpControlsCarryTheirWords() throws Exception {
        WelcomeActivity welcome = startWithPhoneStateGranted();
        List<String> login = new ArrayList<>();
        collectButtons(welcome.getSupportFragmentManager().findFragmentByTag("LogInFragment").getView(), login);
        assertTrue(login.toString(), login.contains("Forgot password"));

        welcome.findViewById(R.id.tv_get_started).performClick();
        ShadowLooper.idleMainLooper();
        List<String> signUp = new ArrayList<>();
        collectButtons(welcome.getSupportFragmentManager().findFragmentByTag("SignUpPhoneFragmentKotlin").getView(), signUp);
        assertTrue(signUp.toString(), signUp.contains("Signup") && signUp.contains("Go to login"));
    }

    /** At a tablet size the sign-up page opens over the login page and hides it, as on a phone, instead of mixing with it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land")
    public void atTabletSizeTheSignUpPageHidesTheLoginPage() throws Exception {
        WelcomeActivity welcome = startWithPhoneStateGranted();
        welcome.findViewById(R.id.tv_get_started).performClick();
        ShadowLooper.idleMainLooper();

        View signUp = welcome.getSupportFragmentManager().findFragmentByTag("SignUpPhoneFragmentKotlin").getView();
        assertTrue("the login page shows through the sign-up page",
                signUp.getBackground() != null && signUp.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }

    /** At a tablet size the login page and the new-password step show dots for a password, as on a phone. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land")
    public void atTabletSizePasswordFieldsHideTheirText() throws Exception {
        WelcomeActivity welcome = startWithPhoneStateGranted();
        assertTrue(((TextView) welcome.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        View forgot = openForgotPassword(welcome).getView();
        for (int id : new int[]{R.id.et_new_password, R.id.et_confirm_password}) {
            assertTrue(((TextView) forgot.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    /** At a tablet size forgot password shows one step at a time: each step hides the one before, as on a phone. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land")
    public void atTabletSizeForgotPasswordHidesFinishedSteps() throws Exception {
        ForgotPasswordFragment forgot = openForgotPassword(startWithPhoneStateGranted());
        View page = forgot.getView();
        assertFalse("the OTP step shows before the OTP is sent", page.findViewById(R.id.et_reset_otp1).isShown());
        forgot.updateForgetPasswordOtpView(null);
        assertFalse("the username step stays after the OTP is sent", page.findViewById(R.id.et_username).isShown());
        JsonObject verified = new JsonObject();
        verified.addProperty("status", true);
        verified.addProperty("userID", 1);
        forgot.updateVerifyOtpResponse(verified);
        assertFalse("the OTP step stays after Verify", page.findViewById(R.id.et_reset_otp1).isShown());
        assertTrue(page.findViewById(R.id.et_new_password).isShown());
    }

    private static ForgotPasswordFragment openForgotPassword(WelcomeActivity welcome) {
        welcome.findViewById(R.id.tv_forgot_password).performClick();
        ShadowLooper.idleMainLooper();
        return (ForgotPasswordFragment) welcome.getSupportFragmentManager().findFragmentByTag("ForgotPasswordFragment");
    }

    /** At a tablet size the welcome slides have room and their dots lie side by side in one row, as on a phone. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-large-land")
    public void atTabletSizeTheSlidesShowWithTheirDotsInARow() throws Exception {
        WelcomeActivity welcome = startWithPhoneStateGranted();
        assertTrue("the slides are 0 px tall", welcome.findViewById(R.id.sliderViewPager).getHeight() > 0);
        assertDotsInARow(welcome);
    }

    /** On a phone too the slide dots are small and side by side, not one dot the row's width. */
    @Test
    public void theSlideDotsLieInARow() throws Exception {
        assertDotsInARow(startWithPhoneStateGranted());
    }

    private static void assertDotsInARow(WelcomeActivity welcome) {
        ViewGroup dots = welcome.findViewById(R.id.dotsLayout);
        for (int i = 1; i < dots.getChildCount(); i++) {
            View dot = dots.getChildAt(i);
            assertTrue("dot " + i + " is not beside the one before it", dot.getWidth() > 0
                    && dot.getTop() == dots.getChildAt(0).getTop() && dot.getLeft() >= dots.getChildAt(i - 1).getRight());
        }
    }

    /** The registration pager's Register opens the sign-up page, not the login page. */
    @Test
    public void registrationPagerRegisterOpensSignUp() throws Exception {
        WelcomeActivity welcome = startWithPhoneStateGranted();
        RegistrationPagerBinding pager = DataBindingUtil.inflate(welcome.getLayoutInflater(), R.layout.layout_new_registration, null, false);
        pager.setVariable(com.ixvefen.application.mpos.BR.viewmodel, new RegistrationClickHandler(welcome, welcome));
        pager.executePendingBindings();
        pager.tvRegister.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.getSupportFragmentManager().findFragmentByTag("SignUpPhoneFragmentKotlin") != null);
    }

    /** The launcher's start once the phone-state permission that login and sign-up ask for is granted. */
    private static WelcomeActivity startWithPhoneStateGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ShadowLooper.idleMainLooper();
        return welcome;
    }

    @Test
    public void setUpDeviceWithLoggedInEmployeeGoesToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What setup leaves: this device as master terminal, the store's employee logged in, setup complete.
        DatabaseHelper helper = DatabaseHelper.getsInstance(app);
        helper.onCreateTable(app);
        DeviceListDb.storeInDB(new JSONArray().put(new JSONObject().put("deviceID", 1)
                .put("deviceType", "DEV_MASTER_TERMINAL").put("isAssign", 0).put("isActive", 1)));
        EmployeeStore.storeInDB(new JSONObject().put("employeesList", new JSONArray().put(new JSONObject()
                .put("ID", 1).put("userName", "owner").put("firstName", "Asha").put("roleID", 1).put("chainID", 1)
                .put("password", new CryptoHelper().encryptPassword("1234")).put("storeList", "1").put("isActive", 1).put("permissions", "1"))));
        helper.updateUserStatus("owner");
        AppPreferences.setCompleteSetupStatus(app, true);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    private static void collectButtons(View view, List<String> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.isClickable()) {
            buttons.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
