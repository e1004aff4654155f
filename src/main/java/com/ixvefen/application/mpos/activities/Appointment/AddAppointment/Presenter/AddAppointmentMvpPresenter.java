/*
 * Declares what the add-appointment screen asks of its presenter: loading data from a bundle,
 * tracking the chosen time, customer and services, then validating, saving or deleting.
 */
package com.ixvefen.application.mpos.activities.Appointment.AddAppointment.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.View.AddAppointmentView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Product;

import java.util.Calendar;

interface AddAppointmentMvpPresenter<V extends AddAppointmentView> extends MVPPresenter<V> {

    void initData(Bundle bundle);

    void updateSelectedAppointmentCalender(Calendar calendar);

    Calendar getSelectedTimeCalender();

    void setRecurringAppointmentStatus(Boolean recurring);

    /**
     * Returns false when the input is incomplete, so callers should check it before
     * saveAppointment.
     */
    Boolean validateData();

    void saveAppointment();

    Customer getSelectedCustomer();

    void setSelectedCustomer(Customer customer);

    void addService(Product service);

    void removeCustomer();

    void deleteAppointment();
}
