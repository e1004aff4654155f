/*
 * Robolectric test of taking a cash payment through a terminal app with no bill. It installs a
 * fake master-app package and routes binds to its server intent to a local Messenger, then
 * restarts the application so the bind made at startup reaches that Messenger. With a device and
 * cash tender set up, it drives Home's Accept payment into PinelabPaymentActivity and checks the
 * one message the Messenger receives. The order matters: the package and the bind route must exist
 * before app.onCreate runs, and the device must be set up before Home is built.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Accept payment without a bill: on a Pine Labs POS (its master app installed) the app binds to the
 * master app as it starts; Home's "Accept payment" takes a cash amount and sends it to the terminal app.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptPaymentTest {

    @Test
    public void acceptedCashIsSentToTheTerminalApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo master = new PackageInfo();
        master.packageName = "com.pinelabs.masterapp";
        master.applicationInfo = new ApplicationInfo();
        master.applicationInfo.packageName = master.packageName;
        // Registering the package lets the app see the master app as installed; without it no bind
        // is expected and requests stays empty.
        shadowOf(app.getPackageManager()).installPackage(master);
        List<String> requests = new ArrayList<>();
        // The Handler runs on the main looper, so a message is handled only when the test idles
        // that looper, as at 147.
        Messenger terminal = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                requests.add(message.getData().getString(QBApp.masterAppRequest));
            }
        });
        // Maps the explicit server intent to this Messenger's binder, so the app's bindService
        // connects to the test's handler.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.pinelabs.masterapp.SERVER").setPackage(master.packageName),
                new ComponentName(master.packageName, "Server"), terminal.getBinder());
        // The app starts on this device: QBApp.onCreate runs before it is the app's instance.
        ReflectionHelpers.setStaticField(QBApp.class, "instance", null);
        app.onCreate();
        TestDevice.setUp(app, true);
        SellingFixture.setUpCashTender();
        AppPreferences.setEnablePineLabsAcceptPaymentModule(true); // the store's module, as the settings download keeps it

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView options = home.findViewById(R.id.rv_options);
        // A RecyclerView creates its rows only once measured and laid out; the exact 800 by 2000
        // px frame gives the options room, so the click helper can find the Accept payment label.
        options.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 800, 2000);
        SellingFixture.click(options, "Accept payment");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("Accept payment opens nothing", next);
        // The intent Home started is built into a real activity, so whatever extras Home put on it
        // reach the payment screen.
        PinelabPaymentActivity pay = Robolectric.buildActivity(PinelabPaymentActivity.class, next).setup().get();
        SellingFixture.click(pay.getWindow().getDecorView(), "Cash");
        ((EditText) pay.findViewById(R.id.et_amount)).setText("250");
        View accept = pay.findViewById(R.id.tv_accept_amount);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one request: none means nothing was sent, and two mean the amount was sent
        // twice.
        assertEquals(1, requests.size());
        // The typed 250 must appear as PaymentAmount 25000, which is the typed amount times 100;
        // the whole request text is the failure message.
        assertTrue(requests.get(0), requests.get(0).contains("\"TransactionType\":\"4507\"")
                && requests.get(0).contains("\"PaymentAmount\":25000"));
    }
}
