/*
 * Contract for the appointment calendar presenter: the view reports staff and date choices, status
 * changes and checkout requests through it and reads back search results. resetTodayCalender moves
 * the shown date back to the presenter's own today calendar.
 */
package com.ixvefen.application.mpos.activities.Appointment.Presenter;

import com.ixvefen.application.mpos.activities.Appointment.View.AppointmentView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.User;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

interface AppointmentMvpPresenter<V extends AppointmentView> extends MVPPresenter<V> {

    void initData();

    ArrayList<Appointment> getAppointmentSearchResult();

    void onStaffSelection(User staffId);

    void onDateSelection(CalendarDay date);

    void resetTodayCalender();

    void updateAppointmentStatus(Appointment appointment, String status);

    void checkoutAppointment(Appointment appointment);
}
