/*
 * Holds the saved appointment and edit flag taken from the fragment's arguments and passes each
 * one to the attached view as soon as it is read.
 */
package com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.Presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.View.AppointmentSuccessView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.models.Appointment;

public class AppointmentSuccessPresenter<V extends AppointmentSuccessView> extends BaseMvpPresenter<V> implements AppointmentSuccessMvpPresenter<V> {

    Appointment appointment;
    /**
     * Stays false when the bundle has no IS_EDIT key, and in that case the sub-header is never
     * set.
     */
    Boolean isEdit = false;
    public AppointmentSuccessPresenter(Context context,  StorageHolder mStorageManager) {
        super(context, mStorageManager);
    }


    @Override
    public void initData(Bundle bundle) {
        if(bundle.containsKey("APPOINTMENT")){
            appointment = bundle.getParcelable("APPOINTMENT");
            // getMvpView must already return the view, so onAttach has to run before initData.
            getMvpView().updateView(appointment);
        }
        if(bundle.containsKey("IS_EDIT")){
            isEdit = bundle.getBoolean("IS_EDIT");
            getMvpView().updateSubHeader(isEdit);
        }
    }

    public Appointment getAppointment() {
        return appointment;
    }
}
