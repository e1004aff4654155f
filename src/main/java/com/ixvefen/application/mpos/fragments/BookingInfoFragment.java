/*
 * Shows a booking menu screen: three rows each open a separate booking-related activity, and a
 * hamburger icon opens the drawer of the hosting MainActivity. ButterKnife fills the view fields
 * in onCreateView, and the click listeners are attached afterwards in onActivityCreated, once
 * those fields exist. On tablet layouts, chosen by a boolean resource, the hamburger is hidden.
 * When the fragment is destroyed it releases its bindings and asks a MainActivity host to refresh
 * its drawer selection.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BookingActivity;
import com.ixvefen.application.mpos.activities.BookingSettingActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.StoreVisitActivity;

public class BookingInfoFragment extends Fragment {

    private View rootView;
    private Activity activity;
    /**
     * Holds the handle returned by ButterKnife.bind. It is set only once onCreateView has run,
     * which is why onDestroy checks it for null.
     */
    Unbinder unbinder;

    @BindView(R.id.ll_all_booking)
    LinearLayout llAllBooking;
    @BindView(R.id.ll_booking_setting)
    LinearLayout llBookingSetting;
    @BindView(R.id.ll_store_visit)
    LinearLayout llStoreVisit;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;

    public BookingInfoFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bokking_info, container, false);
        // This must follow inflation, because it fills the @BindView fields from rootView. Until
        // it runs, those fields are null and setClickListeners would fail.
        unbinder = ButterKnife.bind(this,rootView);
        activity = getActivity();

        // When isTabLayout is true the hamburger becomes GONE. It still receives a click listener
        // later, but a GONE view cannot be tapped.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamBurger.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listeners are attached here rather than in onCreate because the bound views exist
        // only after onCreateView.
        setClickListeners();

    }

    private void setClickListeners() {

        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Only a MainActivity host offers openDrawer; under any other activity the tap
                 // does nothing.
                 if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openDrawer();
                }}});

        llAllBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BookingActivity.class));
            }
        });

        llBookingSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BookingSettingActivity.class));

            }
        });

        llStoreVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), StoreVisitActivity.class));

            }
        });
    }

    @Override
    public void onDestroy() {
        // The unbinder is null if the view was never created, for example when the fragment is
        // destroyed before onCreateView.
        if(unbinder!=null)
            unbinder.unbind();

        // This lets MainActivity update which drawer entry is highlighted once this screen goes
        // away.
        if (getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }

}
