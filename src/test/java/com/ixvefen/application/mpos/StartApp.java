package com.ixvefen.application.mpos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the host: the manifest's Application runs onCreate, then the launcher
 * activity is created, started and resumed, and every visible text on its screen is printed.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * <p>
 * -Dstart.screen=NAME goes on along the start chain and prints that screen too:
 * welcome (the default), login or signup (the welcome screen's two buttons), home (a set-up device with a
 * logged-in employee: the launcher routes to the home screen) and main (home, then its Billing tile).
 * The state a screen needs is written through the app's own stores and preferences, as the app's setup
 * writes it; nothing about the licence is written, so the app's licence checks see what they see on a
 * fresh device. The app's classes are reached by name, so this compiles whatever is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Activities followed in this run; a start chain longer than this is a loop, and the run stops there. */
    private static final int MOST_FOLLOWED = 5;
    private static int followed;

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("start.screen", "welcome");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        if (screen.equals("home") || screen.equals("main")) {
            setUpDevice(app);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(launch);
        if (screen.equals("login")) {
            activity = click(activity, "Login");
        } else if (screen.equals("signup")) {
            activity = click(activity, "Get Started");
        } else if (screen.equals("main")) {
            activity = click(activity, app.getString(app.getResources().getIdentifier("billing", "string", app.getPackageName())));
        }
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
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * What the app's setup leaves on a device that is set up: the server's device list with this device
     * as the master terminal, the store and the chain chosen at login, the store's employees, one of them
     * logged in, and the setup-complete flag.
     */
    private static void setUpDevice(Context app) throws Exception {
        String db = "com.ixvefen.application.mpos.database.";
        String prefs = "com.ixvefen.application.mpos.utils.AppPreferences";
        Object helper = call(db + "DatabaseHelper", "getsInstance", app);
        call(helper, "onCreateTable", app);
        call(prefs, "saveChainID", app, "1");
        call(prefs, "saveStoreID", app, "1");
        call(db + "DeviceListDb", "storeInDB", new JSONArray()
                .put(new JSONObject().put("deviceID", 1).put("deviceType", "DEV_MASTER_TERMINAL")
                        .put("isAssign", 0).put("isActive", 1)));
        call(db + "ChainReceiptSync", "storeInDB", new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("chainID", 1).put("companyName", "Corner Shop").put("industry", "RETAIL")
                        .put("currencyCode", "INR"))));
        call(db + "StoreDbUtils", "storeInDB", new JSONObject().put("storeDetails", new JSONArray()
                .put(new JSONObject().put("storeID", 1).put("chainID", 1).put("storeName", "Main Street")
                        .put("currencyCode", "INR").put("isActive", 1))));
        Object crypto = Class.forName("com.ixvefen.application.mpos.utils.CryptoHelper").getConstructor().newInstance();
        call(db + "EmployeeStore", "storeInDB", new JSONObject().put("employeesList", new JSONArray()
                .put(new JSONObject().put("ID", 1).put("userName", "owner").put("firstName", "Asha")
                        .put("password", call(crypto, "encryptPassword", "1234")).put("roleID", 1).put("chainID", 1)
                        .put("storeList", "1").put("isActive", 1).put("permissions", "1"))));
        call(helper, "updateUserStatus", "owner");
        call(prefs, "setCompleteSetupStatus", app, true);
    }

    /** Calls the app's static (class name) or instance method of that name that takes these arguments. */
    private static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof String ? Class.forName((String) target) : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                return method.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i] == boolean.class ? Boolean.class : types[i];
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A label inside a tile or row: the click goes to the nearest view that takes clicks.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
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
