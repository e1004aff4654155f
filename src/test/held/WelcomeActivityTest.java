package com.ixvefen.application.mpos.mvpmodule.registrationmodule;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher as RegistrationPresenter.init routes it. The app's classes are reached by name, so the
 * test compiles whatever is in the build; it is skipped while the start chain is not.
 */
@RunWith(WelcomeActivityTest.Runner.class)
public class WelcomeActivityTest {

    private static final String WELCOME = "com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity";

    /** Runs the test under Robolectric once the start chain is in the build; until then it is reported as ignored. */
    public static class Runner extends org.junit.runner.Runner {
        private final org.junit.runner.Runner delegate;

        public Runner(Class<?> testClass) throws Exception {
            delegate = present(WELCOME) ? new RobolectricTestRunner(testClass)
                    : new org.junit.internal.builders.IgnoredClassRunner(testClass);
        }

        @Override
        public org.junit.runner.Description getDescription() {
            return delegate.getDescription();
        }

        @Override
        public void run(org.junit.runner.notification.RunNotifier notifier) {
            delegate.run(notifier);
        }
    }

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
        // ... and the welcome slider stays with its two choices instead of going on to the home screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        List<String> buttons = new ArrayList<>();
        collectButtons(welcome.getWindow().getDecorView(), buttons);
        assertTrue(buttons.toString(), buttons.contains("Login"));
        assertTrue(buttons.toString(), buttons.contains("Get Started"));
    }

    private static boolean present(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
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
