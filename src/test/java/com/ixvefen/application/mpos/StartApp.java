package com.ixvefen.application.mpos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the host: the manifest's Application runs onCreate, then the launcher
 * activity is created, started and resumed, and every visible text on its screen is printed.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * <p>
 * The app talks to the replacement backend (stubs/server), started here in the same run on a free port on
 * 127.0.0.1, and the mpos.server setting points every call at it; -Dmpos.server=URL uses that server instead.
 * <p>
 * -Dstart.screen=NAME goes on along the start chain and prints that screen too:
 * welcome (the default), login or signup (the welcome screen's two buttons), home (a new merchant signs up
 * through the app's own screens: phone number, the OTP the backend writes to its log, industry, business
 * name, then the setup download leads to the home screen) and main (home, then its Billing tile).
 * Nothing is written on the device but what the app writes itself; nothing about the licence is given, so
 * the app's licence checks see what the backend's licence stand-in answers: a refusal.
 * The app's classes are reached by name, so this compiles whatever is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Activities followed in this run; a start chain longer than this is a loop, and the run stops there. */
    private static final int MOST_FOLLOWED = 5;
    private static int followed;
    private static final java.util.List<Activity> SHOWN = new java.util.ArrayList<>();

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("start.screen", "welcome");
        server.Backend backend = null;
        if (System.getProperty("mpos.server", "").isEmpty()) {
            backend = new server.Backend();
            System.setProperty("mpos.server", backend.start(0));
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = show(launch);
            if (screen.equals("login")) {
                activity = click(activity, "Login");
            } else if (screen.equals("signup")) {
                activity = click(activity, "Get Started");
            } else if (screen.equals("home") || screen.equals("main")) {
                activity = signUp(click(activity, "Get Started"), backend);
                if (!activity.getClass().getSimpleName().equals("HomeActivity") && find(activity.getWindow().getDecorView(), "Skip") != null) {
                    // A new merchant's home opens the video guide first; the user skips it.
                    activity = click(activity, "Skip");
                }
                if (screen.equals("main")) {
                    activity = click(activity, app.getString(app.getResources().getIdentifier("billing", "string", app.getPackageName())));
                }
            }
        } finally {
            if (backend != null) {
                backend.stop();
                System.clearProperty("mpos.server");
            }
        }
    }

    /**
     * A new merchant signs up on the screens shown: types a phone number, the OTP that the backend's log
     * shows, picks the first industry, types the business name, and waits for the setup download to open
     * the next activity (home).
     */
    private static Activity signUp(Activity activity, server.Backend backend) throws Exception {
        if (!await(activity, "Phonenumber")) {
            return activity;
        }
        type(activity, "Phonenumber", "9812345678");
        click(activity, "Signup");
        if (!await(activity, "Next") || backend == null) {
            System.out.println(backend == null ? "the OTP is in the log of the server named by mpos.server" : "no OTP screen");
            return activity;
        }
        java.util.List<JSONObject> otps = backend.records.all("otps");
        String otp = otps.get(otps.size() - 1).getString("otp");
        System.out.println("OTP from the backend's log: " + otp);
        for (int i = 0; i < otp.length(); i++) {
            type(activity, null, otp.substring(i, i + 1));
        }
        click(activity, "Next");
        if (!await(activity, "Retail")) {
            return activity;
        }
        click(activity, "Retail");
        if (!await(activity, "Store name")) {
            return activity;
        }
        type(activity, "Store name", "Corner Shop");
        click(activity, "Continue");
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return show(next);
            }
            Thread.sleep(50);
        }
        System.out.println("the setup download led nowhere");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Runs the app's main looper until the screen shows the text (or hint), at most 30 s; prints the screen. */
    private static boolean await(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 600 && find(activity.getWindow().getDecorView(), text) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        boolean shown = find(activity.getWindow().getDecorView(), text) != null;
        System.out.println(shown ? "screen:" : "no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        return shown;
    }

    /** Types the text into the visible field with that hint, or (hint null) into the first empty visible field. */
    private static void type(Activity activity, String hint, String text) {
        android.widget.EditText field = field(activity.getWindow().getDecorView(), hint);
        if (field == null) {
            System.out.println("no field " + (hint == null ? "left empty" : "\"" + hint + "\"") + " on " + activity.getClass().getSimpleName());
            return;
        }
        System.out.println("type: " + text + (hint == null ? "" : " into " + hint));
        field.requestFocus();
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static android.widget.EditText field(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.EditText) {
            android.widget.EditText field = (android.widget.EditText) view;
            boolean fits = hint == null ? field.getText().length() == 0 : hint.equals(hintOf(field));
            return fits && field.isEnabled() ? field : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = field(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Creates, starts and resumes the activity, prints its screen, and follows any activity it starts. */
    private static Activity show(Intent intent) throws Exception {
        if (++followed > MOST_FOLLOWED) {
            throw new IllegalStateException("more than " + MOST_FOLLOWED + " activities started in a row: a loop, at "
                    + intent.getComponent().getClassName());
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("activity: " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        SHOWN.add(activity);
        ShadowLooper.idleMainLooper();
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            return show(next);
        }
        return activity;
    }

    /** Clicks the visible view showing the text, as a user would, and shows where that leads. */
    private static Activity click(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            System.out.println("no \"" + text + "\" on " + activity.getClass().getSimpleName());
            return activity;
        }
        System.out.println("click: " + text);
        view.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            return show(next);
        }
        if (activity.isFinishing()) {
            // Back to the activity below it, as the user sees it.
            for (int i = SHOWN.size() - 1; i >= 0; i--) {
                if (!SHOWN.get(i).isFinishing()) {
                    activity = SHOWN.get(i);
                    System.out.println("back to: " + activity.getClass().getName());
                    break;
                }
            }
        }
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || view instanceof android.widget.EditText && text.equals(hintOf((android.widget.EditText) view)))) {
            // A label inside a tile or row: the click goes to the nearest view that takes clicks.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            View beside = view.isClickable() || view.getParent() == target ? null : clickable((View) view.getParent());
            if (beside != null) {
                // A row whose click target is an empty container beside its label: tap that target.
                System.out.println("the label \"" + text + "\" takes no tap; tapping the click target beside it in its row");
                return beside;
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The hint a field shows: its own, or its text input layout's, which takes the field's hint over. */
    private static String hintOf(android.widget.EditText field) {
        for (View view = field; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            CharSequence hint = view instanceof TextView ? ((TextView) view).getHint()
                    : view instanceof com.google.android.material.textfield.TextInputLayout
                    ? ((com.google.android.material.textfield.TextInputLayout) view).getHint() : null;
            if (hint != null && hint.length() > 0) {
                return hint.toString();
            }
            if (view != field && !(view instanceof android.widget.FrameLayout || view instanceof android.widget.LinearLayout)) {
                break;
            }
        }
        return "";
    }

    private static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println((view.isClickable() ? "button: " : "text: ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
