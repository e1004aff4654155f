package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.fragments.VideoListFragment;

/**
 * The video guide: hosts VideoListFragment, which lists the help videos and opens the player for
 * the one tapped. Like ReportActivity, its other host, it carries menu_item: the fragment looks up
 * that menu's items to hide them.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }
}
