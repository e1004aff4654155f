/*
 * Declares the view contract for a screen that adds or edits an appointment. Setters push the
 * chosen date and time, error messages, list and customer refreshes, and edit state into the
 * screen. The two getters return the raw repeat fields as strings.
 */
package com.ixvefen.application.mpos.activities.Appointment.AddAppointment.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Appointment;

public interface AddAppointmentView extends MVPView {
    void updateDateAndTime(String selectedDate, String selectedTime);

    void setRepeatFrequencyError(String errorMsg);

    void setRepeatCountError(String errorMsg);

    String getRepeatFrequency();

    String getRepeatCount();

    void updateServiceList();

    void updateCustomer();

    void openAppointmentSuccessView(Appointment appointment, Boolean isEdit);

    void closeFragment();

    void resetChanges(Boolean isReset);

    void setUpToolbar(Appointment appointment);

    void initializeRecyclerView();

    void isEditMode(Boolean isEdit);
}
