/*
 * Adds to the base presenter contract one step that fills the screen from a fragment argument
 * bundle; the interface is package-private.
 */
package com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.View.AppointmentSuccessView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;

interface AppointmentSuccessMvpPresenter<V extends AppointmentSuccessView> extends MVPPresenter<V> {
    void initData(Bundle bundle);
}
