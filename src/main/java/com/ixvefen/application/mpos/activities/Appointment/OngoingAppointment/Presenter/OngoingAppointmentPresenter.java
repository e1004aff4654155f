/*
 * Loads today's checked-in appointments for all staff and hands them to the ongoing-appointment
 * view. initData first asks the view to build its list, then starts an RxJava chain that reads the
 * store on an I/O thread and delivers the result on the main thread. The result replaces the
 * contents of one shared list, which the view reads through getOngoingAppointment once it is told
 * to refresh.
 */
package com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.Presenter;

import android.content.Context;
import android.util.Log;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.View.OnGoingAppointmentView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class OngoingAppointmentPresenter<V extends OnGoingAppointmentView> extends BaseMvpPresenter<V> implements OngoingAppointmentMvpPresenter<V> {

    /**
     * Kept as one instance for the presenter's life: each load clears and refills it in place, so
     * a reference taken earlier sees every new load.
     */
    ArrayList<Appointment> appointments  = new ArrayList<>();
    public OngoingAppointmentPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
    }

    @Override
    public void initData() {
        getMvpView().initializeAppointmentRecyclerView();
        loadAppointments();
    }

    private void loadAppointments() {
        // The store query runs on Schedulers.io() and the view is only touched after switching to
        // the main thread; a failure anywhere in the chain is only logged and leaves the current
        // list unchanged.
        Observable.fromCallable(OngoingAppointmentPresenter::fetchCheckedInAppointments)
                .doOnNext(OngoingAppointmentPresenter::validateAppointments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateAppointments,
                        throwable -> Log.e("OngoingAppointment", "Could not load checked-in appointments", throwable));
    }

    private static ArrayList fetchCheckedInAppointments() throws Exception {
        // Asks for today's appointments with status "CHECKED_IN", of every staff member (the "-1" User).
        return AppointmentStore.getAppointmentByStatus(Calendar.getInstance(),new User("-1", "", ""), "CHECKED_IN");
    }

    private static void validateAppointments(ArrayList appointments) throws Exception {
    }

    /**
     * Clearing first means an empty result empties the list rather than keeping old rows.
     */
    private void updateAppointments(ArrayList appointments) throws Exception {
        this.appointments.clear();
        this.appointments.addAll(appointments);
        getMvpView().refreshAppointmentList();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Appointment> getOngoingAppointment() {
        return appointments;
    }
}
