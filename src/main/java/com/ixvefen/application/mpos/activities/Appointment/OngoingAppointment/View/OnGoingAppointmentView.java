/*
 * Callbacks for the ongoing-appointment screen: its presenter builds the list once and refreshes
 * it after each load; openAppointmentDetails shows one appointment, optionally editable.
 */
package com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Appointment;

public interface OnGoingAppointmentView extends MVPView {

    void initializeAppointmentRecyclerView();
    void openAppointmentDetails(Appointment appointment, Boolean isEdit);
    void refreshAppointmentList();
}
