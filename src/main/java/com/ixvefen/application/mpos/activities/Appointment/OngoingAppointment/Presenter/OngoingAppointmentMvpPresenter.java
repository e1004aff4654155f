/*
 * Contract for the presenter of the checked-in appointment list, adding only initData on top of
 * the shared MVPPresenter calls.
 */
package com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.Presenter;

import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.View.OnGoingAppointmentView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;

interface OngoingAppointmentMvpPresenter<V extends OnGoingAppointmentView> extends MVPPresenter<V> {
    void initData();
}
