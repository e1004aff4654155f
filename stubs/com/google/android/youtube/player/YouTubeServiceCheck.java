// Stand-in for the YouTube Android Player API (a bare jar, not served). The real player runs inside the YouTube
// app's service; this host has no YouTube app, so initialisation reports SERVICE_MISSING, as the real API does on
// a device without it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

final class YouTubeServiceCheck {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeServiceCheck() {
    }

    static void initialize(Context context, YouTubePlayer.Provider provider, YouTubePlayer.OnInitializedListener listener) {
        YouTubeInitializationResult result;
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            result = YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE;
        } catch (PackageManager.NameNotFoundException e) {
            result = YouTubeInitializationResult.SERVICE_MISSING;
        }
        listener.onInitializationFailure(provider, result);
    }
}
