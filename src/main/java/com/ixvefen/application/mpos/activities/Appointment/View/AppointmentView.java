/*
 * Declares the callbacks a presenter can make on an appointment screen on top of MVPView. They
 * cover starting, refreshing and stopping search results, drawing the header and calendar for a
 * Calendar, jumping to a date, and opening an appointment for adding or for viewing details, with
 * a flag for whether it is owned.
 */
package com.ixvefen.application.mpos.activities.Appointment.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Appointment;

import java.util.Calendar;

public interface AppointmentView extends MVPView {
    void initializeSearchRecyclerView();

    void refreshAppointmentView();

    void refreshAppointmentSearchView();

    void stopSearching();

    void setUpHeader(Calendar calendar);

    void setUpCalender(Calendar calendar);

    void setUpAppointmentView(int pos);

    void startSearching();

    void setStaffName(String name);

    void goToDate(Calendar calendar);

    void showAddAppointmentFragment(Appointment appointment, Calendar calendarInContext, Boolean isOwned);

    void updateOngoingFragment();

    void openAppointmentDetails(Appointment appointment, Boolean isOwned);
}
