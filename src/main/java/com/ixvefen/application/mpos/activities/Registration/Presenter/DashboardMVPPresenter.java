/*
 * Presenter contract for a RegistrationView that adds a permission check taking a login flag and a
 * setup step that takes an Activity.
 */
package com.ixvefen.application.mpos.activities.Registration.Presenter;

import android.app.Activity;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Registration.View.RegistrationView;

interface DashboardMVPPresenter<V extends RegistrationView> extends MVPPresenter<V> {
    void checkPermission(boolean loginOnGranted);
    void init(Activity activity);
}
