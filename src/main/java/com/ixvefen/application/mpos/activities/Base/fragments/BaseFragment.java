package com.ixvefen.application.mpos.activities.Base.fragments;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

/**
 * Base of the MVP screens shown as bottom sheets: like BaseFragment2, each one binds its views and
 * listeners in setUp(View).
 */
public abstract class BaseFragment extends BottomSheetDialogFragment implements MVPView {

    /**
     * Binds the sheet's views and listeners to the inflated root view.
     */
    public abstract void setUp(View view);
}
