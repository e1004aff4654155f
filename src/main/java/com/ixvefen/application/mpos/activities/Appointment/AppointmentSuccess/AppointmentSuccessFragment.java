/*
 * Shows the confirmation screen after an appointment is saved. newInstance packs the appointment
 * and edit flag into arguments. setUp binds views, then builds a presenter that reads those
 * arguments and calls back updateView and updateSubHeader to fill the labels. Click handlers,
 * wired in onResume, take the appointment from the presenter to share it, show its details, or
 * hand it to the hosting MainActivity when finished.
 */
package com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.Presenter.AppointmentSuccessPresenter;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.View.AppointmentSuccessView;
import com.ixvefen.application.mpos.activities.Appointment.Dialog.AppointmentShareDialog;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class AppointmentSuccessFragment extends BaseFragment2 implements AppointmentSuccessView {

    public static String TAG = "AppointmentSuccessFragment";
    AppointmentSuccessPresenter presenter;
    @BindView(R.id.tv_sub_header)
    TextView tvSubHeader;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_appointment_date)
    TextView tvAppointmentDate;
    @BindView(R.id.tv_appointment_time)
    TextView tvAppointmentTime;
    @BindView(R.id.tv_booking_type)
    TextView tvBookingType;
    @BindView(R.id.cl_share)
    ConstraintLayout clShareAppointment;
    @BindView(R.id.tv_all_done)
    TextViewSemiBold allDone;
    @BindView(R.id.tv_view_details)
    TextView viewDetails;
    @BindView(R.id.header_text)
    TextView headerTitle;
    @BindView(R.id.crossIcon)
    ImageView ivHeaderBackButton;

    /**
     * Listeners are set on each resume, and setOnClickListener replaces any earlier listener, so
     * repeated resumes do not stack handlers. The cross icon is hidden so the header offers no
     * back action.
     */
    @Override
    public void onResume() {
        super.onResume();
        clShareAppointment.setOnClickListener(this::onShareClicked);
        allDone.setOnClickListener(this::onAllDoneClicked);
        viewDetails.setOnClickListener(this::onViewDetailsClicked);
        ivHeaderBackButton.setVisibility(View.GONE);
    }

    private void onShareClicked(View view) {
        new AppointmentShareDialog().showDialog(getContext(), getLayoutInflater(), presenter.getAppointment());
    }

    /**
     * Does nothing unless the host is MainActivity. The appointment's local end time is passed on
     * before removeAllFragment runs. Both calls read the appointment from the presenter, which is
     * null if no APPOINTMENT argument was given.
     */
    private void onAllDoneClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateNewCreatedAppointmentTime(presenter.getAppointment().getEndTimeLocal());
            ((MainActivity) getActivity()).removeAllFragment(presenter.getAppointment());
        }
    }

    /**
     * Opens the details dialog through the host and passes false as its second argument; outside
     * MainActivity the click is ignored.
     */
    private void onViewDetailsClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAppointmentDetailsDialog(presenter.getAppointment(), false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_success, container, false);
        setUp(view);
        return view;
    }

    /**
     * The keys APPOINTMENT and IS_EDIT must match the keys AppointmentSuccessPresenter.initData
     * looks for. A null isEdit fails when it is unboxed for putBoolean.
     */
    public static AppointmentSuccessFragment newInstance(Appointment appointment, Boolean isEdit) {
        AppointmentSuccessFragment fragment = new AppointmentSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable("APPOINTMENT", appointment);
        args.putBoolean("IS_EDIT", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUp(View view) {
        // Views are bound first because initData calls straight back into updateView and
        // updateSubHeader, which write to these fields.
        ButterKnife.bind(this, view);
        presenter = new AppointmentSuccessPresenter(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        assert getArguments() != null;
        presenter.initData(getArguments());
        headerTitle.setText("");
    }

    @Override
    public void updateSubHeader(Boolean isEdit){
        if(isEdit){
            tvSubHeader.setText(QBApp.getInstance().getString(R.string.appontment_updated));
        }
        else{
            tvSubHeader.setText(QBApp.getInstance().getString(R.string.appointment_booked));
        }
    }

    /**
     * A null appointment leaves every label unchanged. Only the first customer's name is shown, so
     * the customer list must hold at least one entry.
     */
    @Override
    public void updateView(Appointment appointment) {
        if (appointment != null) {
            tvCustomerName.setText(appointment.getCustomers().get(0).getFirstName() + " " + appointment.getCustomers().get(0).getLastName());
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The calendar starts at the current time and keeps it if parsing fails, so the screen
            // then shows the present date and time.
            Calendar calendar = Calendar.getInstance();
            try {
                Date date = inputFormat.parse(appointment.getStartTimeLocal());
                Objects.requireNonNull(date);
                calendar.setTime(date);
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            String outputDate = CommonUtils.getDateInFormat(outputFormat, calendar);
            tvAppointmentDate.setText(outputDate);

            // The date and the time both come from the same calendar, so a stored start whose time
            // part is 14:05:00 shows as 2:05 PM; the AM/PM text follows the default locale.
            SimpleDateFormat outFormat = new SimpleDateFormat("h:mm a");
            String outTime = CommonUtils.getDateInFormat(outFormat, calendar);
            tvAppointmentTime.setText(outTime);
            // More than one appointment id means the booking repeats
            if (appointment.getappointmentIDArray().size() > 1) {
                tvBookingType.setText(QBApp.getInstance().getString(R.string.recurring));
            } else {
                // Zero or one id counts as a one-time booking.
                tvBookingType.setText(QBApp.getInstance().getString(R.string.onetime));
            }
        }
    }
}
