package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvefen.application.mpos.fragments.VideoListFragment;

/**
 * The video guide: hosts VideoListFragment, which lists the help videos and opens the player for
 * the one tapped.
 */
public class VideoGuideActivity extends BaseSessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new VideoListFragment())
                    .commit();
        }
    }
}
