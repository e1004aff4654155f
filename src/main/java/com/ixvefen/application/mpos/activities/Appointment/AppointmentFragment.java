/*
 * Screen that shows appointments on a WeekView timeline, with a month calendar picker, a staff
 * filter and a search panel, and acts as the view half of a presenter pair. onCreateView inflates
 * the layout and calls setUp, which binds the views, creates and attaches AppointmentPresenter,
 * asks it to initData and registers a local broadcast receiver that onDestroyView unregisters. The
 * presenter drives the screen through the AppointmentView callbacks implemented here (header,
 * calendar, staff name, search list, refresh), while taps and search text are forwarded back to
 * it. Opening the add or edit form, the drawer and the ongoing screen go through MainActivity.
 */
package com.ixvefen.application.mpos.activities.Appointment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alamkanak.weekview.WeekView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.Adapter.AppointmentSearchAdapter;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.Dialog.AppointmentDetailDialog;
import com.ixvefen.application.mpos.activities.Appointment.Dialog.StaffPickerDialog;
import com.ixvefen.application.mpos.activities.Appointment.Presenter.AppointmentPresenter;
import com.ixvefen.application.mpos.activities.Appointment.View.AppointmentView;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppointmentFragment extends BaseFragment2 implements AppointmentView {

    public static String TAG = "AppointmentFragment";

    public static String emptyText = "";

    @BindView(R.id.appointmentDayView)
    WeekView appointmentWeekView;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.item_count)
    TextView tvNewAppointment;

    @BindView(R.id.bt_checkout)
    LinearLayout btCheckout;

    /**
     * Row whose tap opens the staff picker dialog fed by the presenter's staff list.
     */
    @BindView(R.id.ll_staff_list)
    LinearLayout staffGender;

    @BindView(R.id.tv_month)
    TextView tvMonth;

    @BindView(R.id.tv_selected_date)
    TextView tvSelectedDate;

    @BindView(R.id.tv_selected_day)
    TextView tvSelectedDay;

    @BindView(R.id.calender_view)
    MaterialCalendarView calenderView;

    @BindView(R.id.ll_calender_selection_view)
    LinearLayout llCalenderSelection;

    @BindView(R.id.ll_calender_view)
    LinearLayout llCalenderView;

    @BindView(R.id.iv_today_calender)
    ImageView ivTodayCalender;

    @BindView(R.id.tv_staff_name)
    TextViewSemiBold tvStaffName;

    @BindView(R.id.iv_hamburger)
    ImageView ivHamburger;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.rl_appointment_search)
    RelativeLayout rlSearchLayout;

    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;

    @BindView(R.id.et_item_search)
    EditText etItemSearch;

    @BindView(R.id.rv_search_appointment)
    RecyclerView rvSearchAppointment;

    @BindView(R.id.ll_more_option)
    LinearLayout llMoreOption;

    @BindView(R.id.tv_today)
    TextView tvToday;

    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;

    /**
     * Overlay that showDisableState shows or hides, and only when the isTabLayout resource is
     * true.
     */
    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;

    /**
     * Locale.ENGLISH keeps month abbreviations in English whatever the device language; the
     * pattern gives a two-digit day, three-letter month and four-digit year for the selected-date
     * header.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",
            Locale.ENGLISH);
    /**
     * Month-and-year pattern used for tvMonth both from setUpHeader and when the calendar widget
     * pages to another month.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy",
            Locale.ENGLISH);
    AppointmentPresenter<AppointmentView> presenter;
    LayoutInflater layoutInflater;
    Unbinder unbinder;
    AppointmentSearchAdapter searchAdapter;

    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus one indexes it directly; filled in
     * setUp.
     */
    String[] weekDayNames;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_appointment, container,
                false);
        // Kept so the staff picker dialog can inflate its own views with the same inflater.
        layoutInflater = inflater;
        setUp(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerRefreshReceiver in setUp; without it the receiver would keep calling
        // refreshAppointmentView on a view that no longer exists.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }


    /**
     * Listens only on the app-local broadcast bus, so only senders inside this process using the
     * "REFRESH_APPOINTMENT" action reach refreshReceiver.
     */
    private void registerRefreshReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("REFRESH_APPOINTMENT");
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Redraws the timeline and reloads its events whenever a "REFRESH_APPOINTMENT" broadcast
     * arrives; the action match ignores case.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("REFRESH_APPOINTMENT")) {
                refreshAppointmentView();
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on each resume rather than once in setUp.
        setUpClickListeners();
    }

    private void setUpClickListeners() {

        btCheckout.setOnClickListener(view -> onCheckoutClick(view));

        staffGender.setOnClickListener(view -> onStaffListClick(view));

        llCalenderSelection.setOnClickListener(view -> onCalenderSelectionClick(view));

        ivTodayCalender.setOnClickListener(view -> onTodayCalenderClick(view));

        tvToday.setOnClickListener(view -> onTodayClick(view));

        ivHamburger.setOnClickListener(view -> onHamburgerClick(view));

        ivSearch.setOnClickListener(view -> onSearchClick(view));

        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, sends the trimmed query to the
                // presenter, which builds the search result list and toggles startSearching or
                // stopSearching.
                presenter.addItemIntoSearchList(etItemSearch.getText().
                        toString().trim());
            }
        });

        ivSearchBack.setOnClickListener(view -> onSearchBackClick(view));

    }

    private void onCheckoutClick(View view) {
        // The add form is attached through MainActivity, so the tap does nothing when hosted by
        // any other activity.
        if (getActivity() instanceof MainActivity) {
            // A null appointment and the current time open the form for a new booking.
            showAddAppointmentFragment(null, Calendar.getInstance(), false);
        }
    }

    private void onStaffSelected(User staffEmployee) {
        presenter.onStaffSelection(staffEmployee);
    }

    private void onStaffListClick(View view) {
        StaffPickerDialog dialog = new StaffPickerDialog();
        // The dialog receives the presenter's staff list and reports the chosen employee back
        // through onStaffSelected.
        dialog.showDialog(getContext(), getActivity(), layoutInflater, presenter.getStaffEmployeeList(),
                staffEmployee -> onStaffSelected(staffEmployee));
    }

    private void onCalenderSelectionClick(View view) {
        onCalenderSelection();
    }

    private void onTodayCalenderClick(View view) {
        // The today icon and the today label do the same thing: move the presenter's date back to
        // today, then reload the data for it.
        presenter.resetTodayCalender();
        presenter.resetData();
    }

    private void onTodayClick(View view) {
        presenter.resetTodayCalender();
        presenter.resetData();
    }

    private void onHamburgerClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openDrawer();
        }
    }

    private void onSearchClick(View view) {
        // The calendar panel is closed first so it is not left open underneath the search bar.
        llCalenderView.setVisibility(View.GONE);
        Animation animator = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
        animator.setDuration(300);
        rlSearchLayout.startAnimation(animator);
        rlSearchLayout.setVisibility(View.VISIBLE);
        requestSearchFocus(etItemSearch);
        showKeyboard();
    }

    private void onSearchBackClick(View view) {
        // Clearing the text fires afterTextChanged, so the presenter receives an empty query
        // before the panel hides.
        etItemSearch.setText("");
        hideSearch();
    }

    //Hide Key board from search mode
    public void hideSearch() {
        Animation animator = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        animator.setDuration(300);
        rlSearchLayout.startAnimation(animator);
        rlSearchLayout.setVisibility(View.GONE);

        CommonUtils.hideKeyboard(getActivity());
    }

    private void requestSearchFocus(View view) {
        // The soft input mode is changed only when the field actually took focus.
        if (view.requestFocus()) {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Show key board in search mode
    public void showKeyboard() {
        // Skips the keyboard when the fragment is detached or its views are unbound, where
        // requireActivity would throw.
        if (isAdded() && etItemSearch != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    //Show and hide calender view
    public void onCalenderSelection() {
        // Toggles the panel; setUpCalender runs only on opening, so the widget is re-centred on
        // the presenter's current date each time it appears.
        if (llCalenderView.getVisibility() == View.VISIBLE) {
            llCalenderView.setVisibility(View.GONE);
        } else {
            llCalenderView.setVisibility(View.VISIBLE);
            setUpCalender(presenter.getCurrentCalender());
        }
    }

    @Override
    public void showAddAppointmentFragment(Appointment appointment, Calendar calendar, Boolean isNewAppointment) {
        // A null calendar, as passed by the edit path, yields zero as the selected time.
        long selectedTime = 0;
        if (calendar != null) {
            selectedTime = calendar.getTimeInMillis();
        }
        // Dims this screen on the tab layout while the form is attached on top of it.
        showDisableState(true);
        ((MainActivity) requireActivity()).attachFragmentToActivity(AddAppointmentFragment.newInstance(appointment, selectedTime, false), AddAppointmentFragment.TAG, true);
    }

    public static AppointmentFragment newInstance() {
        return new AppointmentFragment();
    }

    @Override
    public void setUp(View view) {
        // Binding must come first because every later step in setUp reads bound views.
        unbinder = ButterKnife.bind(this, view);
        presenter = new AppointmentPresenter<>(getActivity(), QBApp.getInstance().
                getDataManager());
        presenter.onAttach(this);
        // Filled before presenter.initData so the array is ready if the presenter updates the
        // header during initialisation.
        weekDayNames = new String[]{getString(R.string.sunday), getString(R.string.monday),
                getString(R.string.tuesday), getString(R.string.wednesday),
                getString(R.string.thursday), getString(R.string.friday),
                getString(R.string.saturday)};
        presenter.initData();

        // On the isTabLayout variant the "Today" text replaces the hamburger and today icon and
        // the bottom new-appointment bar is hidden; otherwise the reverse holds.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamburger.setVisibility(View.GONE);
            tvToday.setVisibility(View.VISIBLE);
            ivTodayCalender.setVisibility(View.GONE);
            tvNewAppointment.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else {
            ivHamburger.setVisibility(View.VISIBLE);
            tvToday.setVisibility(View.GONE);
            ivTodayCalender.setVisibility(View.VISIBLE);
            tvNewAppointment.setText(getString(R.string.new_appointment));
            llBottom.setVisibility(View.VISIBLE);
        }

        // Delete and more-option controls are hidden on this screen in both layouts.
        ivDelete.setVisibility(View.GONE);
        llMoreOption.setVisibility(View.GONE);

        registerRefreshReceiver();
    }

    @Override
    public void setUpAppointmentView(int numberOfDays) {
        // Moves the presenter back to today before the timeline is configured.
        presenter.resetTodayCalender();
        appointmentWeekView.setNumberOfVisibleDays(numberOfDays);

        appointmentWeekView.setTodayBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
        appointmentWeekView.setHourSeparatorColor(ContextCompat.getColor(requireActivity(), R.color.mpl_darker_alpha));
        appointmentWeekView.setEventCornerRadius(10);

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            appointmentWeekView.setEventPadding(4);
        } else {
            appointmentWeekView.setEventPadding(16);
        }

        appointmentWeekView.setEventTextColor(ContextCompat.getColor(requireActivity(), R.color.confirmed_txt));
        appointmentWeekView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
        // The presenter owns the event data, so it supplies the month-change loader and the
        // empty-slot and event tap handlers.
        appointmentWeekView.setMonthChangeListener(presenter.getMonthChangeListener());
        appointmentWeekView.setEmptyViewClickListener(presenter.getEmptyViewListener());
        appointmentWeekView.setOnEventClickListener(presenter.getEventClickListener());
        // Each horizontal scroll reports the new first visible day to onVisibleRangeChanged.
        appointmentWeekView.setScrollListener((newFirstVisibleDay, oldFirstVisibleDay) -> onVisibleRangeChanged(newFirstVisibleDay, oldFirstVisibleDay));
    }


    private void onVisibleRangeChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
        // The first visible day becomes the presenter's current date; scrolling forward one day
        // moves it one day ahead, and resetData reloads from it.
        presenter.setCurrentCalender(newFirstVisibleDay);
        presenter.resetData();
    }

    @Override
    public void refreshAppointmentView() {
        // invalidate forces a redraw, and notifyDatasetChanged makes WeekView request its events
        // again through the month change listener.
        appointmentWeekView.invalidate();
        appointmentWeekView.notifyDatasetChanged();
    }

    @Override
    public void openAppointmentDetails(Appointment event, Boolean isNewAppointment) {
        AppointmentDetailDialog dialog = new AppointmentDetailDialog();
        // The dialog reports cancel, check-in, check-out and edit taps through these four
        // callbacks.
        dialog.showDialog(getContext(), getLayoutInflater(), event, new AppointmentDetailDialog.OnAppointmentDetailDialogListener() {
            @Override
            public void onAppointmentCancelListener(Appointment event) {
                // Cancelling needs a confirmation; the status changes to "CANCELLED" only if the
                // user confirms.
                new GlobalDialog().openDialog(requireActivity(), getString(R.string.cancel_appointment_msg), 15, (isConfirmed, index) -> onCancelConfirmed(event, isConfirmed, index));
            }

            private void onCancelConfirmed(Appointment event, boolean isConfirmed, int index) {
                if (isConfirmed) {
                    CommonUtils.hideKeyboard(getActivity());
                    presenter.updateAppointmentStatus(event, "CANCELLED");
                }
            }

            @Override
            public void onAppointmentCheckInListener(Appointment event) {
                // Check-in also needs a confirmation before the status becomes "CHECKED_IN".
                new GlobalDialog().openDialog(requireActivity(), getString(R.string.confirm_checkin_txt), 18, (isConfirmed, index) -> onCheckInConfirmed(event, isConfirmed, index));
            }

            private void onCheckInConfirmed(Appointment event, boolean isConfirmed, int index) {
                if (isConfirmed) {
                    CommonUtils.hideKeyboard(getActivity());
                    presenter.updateAppointmentStatus(event, "CHECKED_IN");
                }
            }

            // Checkout goes straight to the presenter with no confirmation step.
            @Override
            public void onAppointmentCheckOutListener(Appointment event) {
                CommonUtils.hideKeyboard(getActivity());
                presenter.checkoutAppointment(event);
            }

            @Override
            public void onAppointmentEditListener(Appointment event) {
                CommonUtils.hideKeyboard(getActivity());
                // A null calendar here means the form gets zero as its selected time and works
                // from the appointment passed in.
                showAddAppointmentFragment(event, null, false);
            }
        }, isNewAppointment);

    }

    @Override
    public void setUpHeader(Calendar time) {
        String selectedDate = CommonUtils.getDateInFormat(dateFormat, time);
        tvSelectedDate.setText(selectedDate);

        String selectedMonth = CommonUtils.getDateInFormat(monthFormat, time);
        tvMonth.setText(selectedMonth);

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so Sunday maps to index 0 and
        // Saturday to index 6.
        tvSelectedDay.setText(weekDayNames[time.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    @Override
    public void goToDate(Calendar time) {
        appointmentWeekView.goToDate(time);
    }

    public void goToTime(Calendar time) {
        appointmentWeekView.goToDate(time);
        // The hour scroll is queued 500 ms later on the current thread's looper, after goToDate
        // has been applied.
        new Handler().postDelayed(() -> scrollToHour(time), 500);
    }

    private void scrollToHour(Calendar time) {
        appointmentWeekView.goToHour(time.get(Calendar.HOUR_OF_DAY));
    }


    @Override
    public void setUpCalender(Calendar time) {
        calenderView.setTopbarVisible(false);

        // Calendar.MONTH counts from 0 while CalendarDay counts months from 1, so March (2)
        // becomes 3.
        CalendarDay today = CalendarDay.from(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH));
        calenderView.setSelectionColor(ContextCompat.getColor(requireActivity(), R.color.button_color));
        calenderView.setCurrentDate(today);
        calenderView.setSelectedDate(today);

        // Lets the month grid shrink to the rows it needs on the tab layout.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            calenderView.setDynamicHeightEnabled(true);
        }

        calenderView.setOnMonthChangedListener((widget, date) -> updateMonthHeader(widget, date));

        calenderView.setOnDateChangedListener((widget, date, selected) ->
                onDateSelected(widget, date, selected));
    }

    private void updateMonthHeader(MaterialCalendarView widget, CalendarDay date) {
        Calendar time = Calendar.getInstance();
        // Converts back from CalendarDay's 1-based month, so 3 becomes Calendar's 2 for March.
        time.set(Calendar.MONTH, date.getMonth() - 1);
        time.set(Calendar.YEAR, date.getYear());
        time.set(Calendar.DAY_OF_MONTH, date.getDay());

        String selectedMonth = CommonUtils.getDateInFormat(monthFormat, time);
        tvMonth.setText(selectedMonth);
    }

    private void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A date tap closes the open panel through the toggle, then the presenter moves to that
        // date.
        onCalenderSelection();
        presenter.onDateSelection(date);
    }

    @Override
    public void setStaffName(String name) {
        tvStaffName.setText(name);
    }

    @Override
    public void initializeSearchRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter is given the presenter's result list, and refreshAppointmentSearchView later
        // signals changes to it.
        searchAdapter = new AppointmentSearchAdapter(getContext(), presenter.getAppointmentSearchResult(), getLayoutInflater(), (appointment, position) -> onSearchResultClicked(appointment, position), true);
        rvSearchAppointment.setAdapter(searchAdapter);
        rvSearchAppointment.setLayoutManager(layoutManager);
    }

    private void onSearchResultClicked(Appointment appointment, int position) {
        // Results are hidden before the details dialog opens over the search bar.
        stopSearching();
        openAppointmentDetails(appointment, true);
    }

    @Override
    public void stopSearching() {
        rvSearchAppointment.setVisibility(View.GONE);
    }

    @Override
    public void startSearching() {
        rvSearchAppointment.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAppointmentSearchView() {
        // Requires initializeSearchRecyclerView to have run first, since searchAdapter is only set
        // there.
        searchAdapter.notifyDataSetChanged();
    }

    public Boolean isSearchOpen() {
        return rlSearchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike hideSearch, closes the panel at once with no animation and without hiding the
     * keyboard, and also hides the result list.
     */
    public void closeSearch() {
        etItemSearch.setText("");
        rlSearchLayout.setVisibility(View.GONE);
        rvSearchAppointment.setVisibility(View.GONE);
    }

    public Boolean isCalenderOpen() {
        return llCalenderView.getVisibility() == View.VISIBLE;
    }

    /**
     * Public pass-through so code outside this fragment can change a status through the same
     * presenter.
     */
    public void updateAppointmentStatus(Appointment event, String status) {
        presenter.updateAppointmentStatus(event, status);
    }

    public void checkoutAppointment(Appointment event) {
        presenter.checkoutAppointment(event);
    }

    @Override
    public void updateOngoingFragment() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateOngoingFragment();
        }
    }

    public void showDisableState(boolean isDisable) {
        // Does nothing unless the isTabLayout resource is true, and skips the call when the
        // overlay view is not bound.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (disableLayout != null) {
                disableLayout.setVisibility(isDisable ? View.VISIBLE : View.GONE);
            }
        }
    }
}
