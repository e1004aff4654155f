/*
 * Declares the callbacks that fill the confirmation screen: the appointment details, and whether
 * the sub-header says booked or updated.
 */
package com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Appointment;

public interface AppointmentSuccessView extends MVPView {
    void updateView(Appointment appointment);
    void updateSubHeader(Boolean isEdit);
}
