/*
 * Runs SoftwareUpdateActivity against a local server that reports version 9.9.9, then checks the
 * request sent, both version texts and the intent Install starts. The store app's package is
 * registered in Robolectric's package manager before the activity starts. The server is stopped in
 * finally whether or not the checks pass.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App update: SoftwareUpdateActivity asks the server whether a newer build of this app exists; when it
 * does, the screen shows the new version and Install sends the user to the app store's page for this package.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateTest {

    @Test
    public void availableUpdateIsShownAndInstallOpensTheStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Builds a minimal installed package, its ApplicationInfo carrying the same package name.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        StringBuilder received = new StringBuilder();
        // Every request to the server gets this reply, a newer version than the running build.
        HttpServer server = JobState.serve(received, "{\"status\":true,\"appVersion\":\"9.9.9\",\"releaseDate\":\"2026-12-01\"}");
        try {
            SoftwareUpdateActivity activity = Robolectric.buildActivity(SoftwareUpdateActivity.class,
                    new Intent(app, SoftwareUpdateActivity.class)).setup().get();
            View install = activity.findViewById(R.id.tv_install);
            // The update check is answered asynchronously, so this waits until Install becomes
            // visible.
            StoreSetup.await(() -> install.getVisibility() == View.VISIBLE);

            String sent = received.toString();
            // The check must go to this path and carry an appName field in its JSON body.
            assertTrue(sent, sent.contains("/v1/merchant/checkAppUpdate {") && sent.contains("\"appName\""));
            assertEquals(View.VISIBLE, install.getVisibility());
            // Only the end of the text is checked, so any label in front of the version is
            // allowed.
            assertTrue(((TextView) activity.findViewById(R.id.tv_new_version)).getText().toString().endsWith("9.9.9"));
            assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_current_version)).getText().toString());
            install.performClick();
            // Robolectric records started intents without launching them; a null here means
            // Install started nothing.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("install opens nothing", next);
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            // A market link to this app's own package name, not the store app's.
            assertEquals("market://details?id=" + app.getPackageName(), next.getDataString());
        } finally {
            JobState.stop(server);
        }
    }
}
