/*
 * Walks the onboarding video guide end to end on Robolectric. With the onboarded flag set, the
 * home screen is built and its started intents are drained until VideoGuidoNewUser appears; the
 * flag must be cleared by then. The guide is then built from that intent. Back must not finish it,
 * a thumbnail tap after the first second must start PlayerViewDemoActivity with the guide's video
 * id, and Skip must finish it. A stub HTTP server answers "{}" throughout and is stopped in
 * finally.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.TestDevice;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.PlayerViewDemoActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Onboarding video guide: the first home screen after onboarding opens VideoGuidoNewUser once; back is held
 * until Skip; with no YouTube service on the device the thumbnail plays the guide in PlayerViewDemoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGuideTest {

    @Test
    public void firstHomeAfterOnboardingShowsTheVideoGuideOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prepares the device for the home screen; the second argument is passed exactly as the
        // helper expects.
        TestDevice.setUp(app, true);
        AppPreferences.setIsMerchantOnboarded(true); // as WelcomeActivity.OpenProgressFragment(true) leaves it
        HttpServer server = JobState.serve(new StringBuilder(), "{}");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Runs work the home screen posted to the main looper, which is where the guide launch
            // can happen.
            ShadowLooper.idleMainLooper();
            Intent guide = shadowOf(home).getNextStartedActivity();
            // Home may start other activities before the guide, so started intents are consumed
            // until one targets VideoGuidoNewUser or none are left.
            while (guide != null && !VideoGuidoNewUser.class.getName().equals(guide.getComponent().getClassName())) {
                guide = shadowOf(home).getNextStartedActivity();
            }
            assertNotNull("home did not open the video guide", guide);
            // The flag is cleared when the guide opens, which is what keeps it from showing a
            // second time.
            assertFalse("the guide shows only once", AppPreferences.getIsMerchantOnboarded());

            VideoGuidoNewUser video = Robolectric.buildActivity(VideoGuidoNewUser.class, guide).setup().get();
            video.onBackPressed();
            assertFalse("back is held until Skip", video.isFinishing());
            // Advances the main looper clock by 2 seconds; a tap inside the first second would be
            // ignored and the player intent below would be null.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the screen ignores taps in its first second
            video.findViewById(R.id.iv_thumbnail).performClick();
            Intent player = shadowOf(video).getNextStartedActivity();
            assertEquals(PlayerViewDemoActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("vZSdGlnUe8o", player.getStringExtra("VIDEO_ID"));
            video.findViewById(R.id.tv_skip).performClick();
            // Skip is the only exit checked, since back was shown above to leave the screen open.
            assertTrue(video.isFinishing());
        } finally {
            JobState.stop(server);
        }
    }
}
