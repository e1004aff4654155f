/*
 * Shows a new-user video guide screen built on the YouTube Android Player API, where a thumbnail
 * stands in for the player until it is tapped. The skip link is the only way the back action can
 * close the screen. onCreate wires the views, starts player initialization in the background and
 * sends an onboarding analytics event. The player reference stored on success is shared with the
 * thumbnail tap handler and onConfigurationChanged, and both must cope with it still being null.
 * Orientation and fullscreen are kept in step both ways: landscape turns fullscreen on, and
 * leaving fullscreen while in landscape forces portrait.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.PlayerViewDemoActivity;
import com.ixvefen.application.mpos.activities.VideoGuideActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoGuidoNewUser extends YouTubeBaseActivity {

    /**
     * Time of the last accepted thumbnail tap, from SystemClock.elapsedRealtime(), used to drop
     * taps that come less than one second apart.
     */
    private long lastClickTime = 0;
    /**
     * Set only by the skip link; onBackPressed ignores back presses until it is true.
     */
    boolean skipRequested= false;
    private ImageView thumbnailView;
    /**
     * Null until player initialization succeeds, and stays null if it fails, so every use must
     * check it first.
     */
    YouTubePlayer youTubePlayer;
    private TextView tvSkip,tvWatchMore,tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_guido_new_user);

        thumbnailView = (ImageView) findViewById(R.id.iv_thumbnail);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvWatchMore = (TextView) findViewById(R.id.tv_watch_more);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.player);
        // The title joins two string resources and a fixed English suffix with no separator added
        // between them.
        tvTitle.setText(getString(R.string.play_the_video_to_learn_how)+getString(R.string.app_name)+" Works");
        tvWatchMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(VideoGuidoNewUser.this,VideoGuideActivity.class);
                startActivity(i);
            }
        });
        // Initialization finishes later, so the thumbnail can be tapped before a player exists;
        // the else branch of the tap handler covers that case.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                        //leaving fullscreen while in landscape returns to portrait
                        if (!b && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }

                });
                // The callback parameter has the same name as the field, so the assignment must be
                // qualified; without the qualifier the field would stay null.
                VideoGuidoNewUser.this.youTubePlayer = youTubePlayer;
            }

            // Nothing is done on failure: the field stays null, and every later thumbnail tap
            // opens PlayerViewDemoActivity instead.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult
                    youTubeInitializationResult) {
            }
        });

        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce example: after a tap accepted at 5000 ms, a tap at 5600 ms is dropped
                // (600 < 1000) and a tap at 6100 ms goes through.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                if (youTubePlayer != null) {
                    // The thumbnail is swapped for the player container in both sub-branches,
                    // including the one that then plays the video in a separate activity.
                    thumbnailView.setVisibility(View.GONE);
                    findViewById(R.id.fl_youtube).setVisibility(View.VISIBLE);

                    if (!StringUtils.isPinePos()) {
                        youTubePlayer.loadVideo("vZSdGlnUe8o");
                    } else {
                        Intent i = new Intent(VideoGuidoNewUser.this, PlayerViewDemoActivity.class);
                        i.putExtra("VIDEO_ID", "d_2id4W-_VE");
                        i.putExtra("VIDEO_NAME", getString(R.string.app_name));
                        startActivity(i);
                    }
                }else{
                    Intent i = new Intent(VideoGuidoNewUser.this, PlayerViewDemoActivity.class);
                    // The video id depends on whether the device's manufacturer-and-model string
                    // contains a fixed marker.
                    i.putExtra("VIDEO_ID", CommonUtils.getManufacturerAndModelName().contains("PAX") ? "-at1s9G2jGU" : "vZSdGlnUe8o");
                    i.putExtra("VIDEO_NAME", getString(R.string.app_name));
                    startActivity(i);
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipRequested =true;
                // The flag must be set before calling onBackPressed, or the override would swallow
                // this call as well.
                onBackPressed();
                QBApp.getInstance().sendOnBoardingEvents("onBoarding","skip_video_guide","skip video guide","","","","","","");

            }
        });

        //onBoarding analytics event
        QBApp.getInstance().sendOnBoardingEvents("onBoarding","video_guide","video guide for new user","","","","","","");
    }

    @Override
    public void onBackPressed() {
        // Hardware or gesture back does nothing on this screen until skip has been tapped.
        if (skipRequested){
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Go fullscreen when the phone is in landscape

        if (youTubePlayer != null) {
            // Landscape turns fullscreen on and portrait turns it off. Android calls this method
            // only when the activity declares that it handles the change itself; otherwise the
            // activity is recreated instead.
            youTubePlayer.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

        }
    }
}
