package com.ixvefen.application.mpos.app;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.karumi.dexter.Dexter;
import com.ixvefen.application.mpos.database.DatabaseHelper;

import org.robolectric.shadows.ShadowStatFs;

/**
 * QBApp as Robolectric starts it (Robolectric picks Test + the manifest's Application class by name). On a device
 * the manifest's FirebaseInitProvider initialises Firebase before Application.onCreate; Robolectric starts no
 * content providers, so this does that one step first and then runs QBApp.onCreate unchanged.
 * A new Application is a new process on a device, but Robolectric keeps static fields from test to test: the
 * database helper singleton is replaced here by one on this application, so that each test opens its own (empty)
 * database even when a thread left by an earlier test asks for the helper before QBApp.onCreate has run; so is the
 * LocalBroadcastManager singleton dropped, so that no receiver of an earlier test's screens hears this test's broadcasts,
 * and Dexter's, whose permission request left open by an earlier test's screen would refuse every later request.
 * Retrofit and OkHttp tell Android from a desktop JVM by the VM's name; on a device it is Dalvik (ART reports that
 * name too), and Retrofit then hands its callbacks to the main looper, as the app's screens expect.
 * A device has free storage; Robolectric's StatFs reports none until told, so the app's files folder is given 1 GB free.
 */
public class TestQBApp extends QBApp {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    public void onCreate() {
        DatabaseHelper.instance = new DatabaseHelper(this);
        try {
            java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            java.lang.reflect.Field permissions = Dexter.class.getDeclaredField("instance");
            permissions.setAccessible(true);
            permissions.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowStatFs.registerStats(getFilesDir(), 262144, 262144, 262144);
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
