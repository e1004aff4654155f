/*
 * Embeds a chromeless YouTube player that starts initializing as soon as the fragment attaches. On
 * success the player gets a state listener and, unless it was restored, loads the video. The video
 * ID and start time come from the fragment arguments "VIDEO_ID" and "TIME", so both must be set
 * before the fragment attaches.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Handler;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class YouTubeVideoFragment extends com.google.android.youtube.player.YouTubePlayerSupportFragment {

    private YouTubePlayer player;
   Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        init();
    }
Handler handler;
    /**
     * The handler is created here, on the thread running onAttach, and the error callback uses it
     * later.
     */
    public void init() {
        handler = new Handler();
        initialize("VIDEO_ID", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
                YouTubeVideoFragment.this.player = player;
                YouTubeVideoFragment.this.player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String s) {
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onVideoEnded() {
                        if (isAdded())
                            isVisible();
                    }

                    // On a player error, waits 5000 ms before checking whether the fragment is
                    // still attached.
                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        try{
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded())
                                        isVisible();
                                }
                            },5000);
                        }catch (Exception e){
                            ErrorHelper.LogD("Exception",e.getMessage());
                        }

                    }
                });
                YouTubeVideoFragment.this.player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                // b is the callback's restored flag. A restored player keeps its state, so the
                // video is loaded only on a fresh start, beginning at TIME milliseconds.
                if (!b)
                    YouTubeVideoFragment.this.player.loadVideo(getArguments().getString("VIDEO_ID"), getArguments().getInt("TIME"));

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }
}
