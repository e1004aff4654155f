// Stand-in for the YouTube Android Player API (a bare jar, not served): the player fragment, on AndroidX.
// See YouTubeServiceCheck.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeServiceCheck.initialize(requireContext(), this, listener);
    }
}
