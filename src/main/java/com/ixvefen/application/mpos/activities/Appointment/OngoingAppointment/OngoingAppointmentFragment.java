/*
 * Shows the list of ongoing appointments and lets the user open, cancel, check in, check out, edit
 * or start one. onCreateView calls setUp, which binds views with ButterKnife, creates and attaches
 * an OngoingAppointmentPresenter and asks it to load data. The OnGoingAppointmentView methods
 * implemented here build and refresh the list; initializeAppointmentRecyclerView must run before
 * refreshAppointmentList, which uses the adapter. The adapter is given the list from
 * presenter.getOngoingAppointment(), and refresh only calls notifyDataSetChanged, so it relies on
 * that list being updated in place. Status changes and navigation are handed to MainActivity.
 */
package com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.Adapter.AppointmentSearchAdapter;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.Dialog.AppointmentDetailDialog;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.Presenter.OngoingAppointmentPresenter;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.View.OnGoingAppointmentView;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.models.Appointment;

import java.util.Calendar;

public class OngoingAppointmentFragment extends BaseFragment2 implements OnGoingAppointmentView {

    public static String TAG = "OngoingAppointmentFragment";

    @BindView(R.id.rv_ongoing_appointment)
    RecyclerView rvOngoingAppointment;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_more_option)
    LinearLayout llMoreOption;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Bound to R.id.item_count but used as the label of the new-appointment button.
     */
    @BindView(R.id.item_count)
    TextView tvNewAppointment;
    /**
     * Clicking this opens a blank AddAppointment screen rather than a checkout.
     */
    @BindView(R.id.bt_checkout)
    LinearLayout btCheckout;
    @BindView(R.id.ll_no_ongoing_appointment)
    ConstraintLayout clNoOngoingAppointmentView;
    /**
     * Set in setUp and cleared in onDestroyView so bound views are not held after the view is
     * gone.
     */
    Unbinder unbinder;
    OngoingAppointmentPresenter<OngoingAppointmentFragment> presenter;
    AppointmentSearchAdapter adapter;
    LayoutInflater layoutInflater;

    public OngoingAppointmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on each resume; setting it replaces the previous one, so a tap
        // fires once.
        btCheckout.setOnClickListener(view -> onCheckoutClicked(view));
    }

    private void onCheckoutClicked(View view) {
        Calendar calendar = Calendar.getInstance();
        // Clears the app-wide customer list so the new appointment does not start with customers
        // from an earlier one, then opens AddAppointmentFragment with no appointment, the current
        // time and false.
        if (QBApp.getInstance().getCustomerList() != null)
            QBApp.getInstance().getCustomerList().clear();
        ((MainActivity) requireActivity()).attachFragmentToActivity(AddAppointmentFragment.newInstance(null, calendar.getTimeInMillis(), false), AddAppointmentFragment.TAG, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing_appointment, container, false);
        layoutInflater = inflater;
        setUp(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps the unbind step from running twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Detaches the presenter created in setUp; a new one is created if the view is built
        // again.
        presenter.onDetach();
    }

    public static OngoingAppointmentFragment newInstance() {
        OngoingAppointmentFragment fragment = new OngoingAppointmentFragment();
        return fragment;
    }

    @Override
    public void setUp(View view) {
        // Binding must come first because the visibility and text calls below use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        presenter = new OngoingAppointmentPresenter<>(this.getActivity(), QBApp.getInstance().getDataManager());
        // Attached before initData so the presenter already holds this view when loading starts.
        presenter.onAttach(this);
        presenter.initData();

        // The back arrow uses INVISIBLE so it keeps its space in the header, while delete and
        // more-options use GONE and take none.
        ivBack.setVisibility(View.INVISIBLE);
        tvHeaderTitle.setText("On-Going Appointment");
        ivDelete.setVisibility(View.GONE);
        llMoreOption.setVisibility(View.GONE);
        tvNewAppointment.setText(getString(R.string.new_appointment));
    }

    @Override
    public void refreshAppointmentList() {
        // Example: with 0 ongoing appointments the empty-state layout shows and the list hides;
        // with 3, the reverse.
        if (presenter.getOngoingAppointment().size() > 0) {
            clNoOngoingAppointmentView.setVisibility(View.GONE);
            rvOngoingAppointment.setVisibility(View.VISIBLE);
        } else {
            clNoOngoingAppointmentView.setVisibility(View.VISIBLE);
            rvOngoingAppointment.setVisibility(View.GONE);
        }
        // Needs the adapter from initializeAppointmentRecyclerView; before that call it is null.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initializeAppointmentRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Taps arrive with the appointment and its position; the trailing false is passed to
        // AppointmentSearchAdapter as given.
        adapter = new AppointmentSearchAdapter(getContext(), presenter.getOngoingAppointment(), getLayoutInflater(), (appointment, position) -> onAppointmentSelected(appointment, position), false);
        rvOngoingAppointment.setAdapter(adapter);
        rvOngoingAppointment.setLayoutManager(mLayoutManager);
    }

    private void onAppointmentSelected(Appointment appointment, int position) {
        // Position plays no part; details always open as editable from this list.
        openAppointmentDetails(appointment, true);

    }

    @Override
    public void openAppointmentDetails(Appointment appointment, Boolean editable) {
        AppointmentDetailDialog dialog = new AppointmentDetailDialog();
        dialog.showDialog(getContext(), getLayoutInflater(), appointment, new AppointmentDetailDialog.OnAppointmentDetailDialogListener() {
            @Override
            public void onAppointmentCancelListener(Appointment appointment) {
                //Show cancel appointment dialog box
                new GlobalDialog().openDialog(requireActivity(), getString(R.string.cancel_appointment_msg), 15, (isPositive, dialogPosition) -> confirmCancel(appointment, isPositive, dialogPosition));
            }

            // Only a positive answer in MainActivity sends the CANCELLED status.
            private void confirmCancel(Appointment appointment, boolean isPositive, int dialogPosition) {
                if (isPositive && getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).updateAppointmentStatus(appointment, "CANCELLED");
            }

            @Override
            public void onAppointmentCheckInListener(Appointment appointment) {
                //Show Confirmation dialog box
                new GlobalDialog().openDialog(requireContext(), getString(R.string.confirm_checkin_txt), 18, (isPositive, dialogPosition) -> confirmCheckIn(appointment, isPositive, dialogPosition));
            }

            // Only a positive answer in MainActivity sends the CHECKED_IN status.
            private void confirmCheckIn(Appointment appointment, boolean isPositive, int dialogPosition) {
                if (isPositive && getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).updateAppointmentStatus(appointment, "CHECKED_IN");
            }

            @Override
            public void onAppointmentCheckOutListener(Appointment appointment) {
                // Checkout goes straight to MainActivity with no confirmation step, unlike cancel
                // and check-in.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).checkoutAppointment(appointment);

            }

            @Override
            public void onAppointmentEditListener(Appointment appointment) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showAddAppointmentFragment(appointment);
            }
        }, editable);
    }

    /**
     * Reloads through the presenter; setUp must have run, since the presenter is created there.
     */
    public void resetData() {
        presenter.initData();
    }
}
