package com.ixvefen.application.mpos.activities.Base.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

/**
 * Base of the MVP screens' fragments (the views their presenters attach to): each one binds its
 * views and listeners in setUp(View).
 */
public abstract class BaseFragment2 extends Fragment implements MVPView {

    /**
     * Binds the fragment's views and listeners to the inflated root view.
     */
    public abstract void setUp(View view);
}
