/*
 * Drives the appointment calendar screen: it turns stored appointments into WeekView events for
 * the shown day and staff filter, handles taps on events and empty slots, searches appointments as
 * the user types, changes appointment status and loads an appointment's services into the cart for
 * checkout. State shared between these paths lives in fields: currentCalendar and selectedStaff
 * pick what buildWeekEvents loads, showNewAppointmentPlaceholder and selectedTime carry an
 * empty-slot tap into the next event build, and searchQuery lets delayed searches drop themselves
 * once newer text arrives. initData starts the staff list load, which also resets the staff filter
 * to the all-staff entry.
 */
package com.ixvefen.application.mpos.activities.Appointment.Presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.View.AppointmentView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.AppointmentService;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppointmentPresenter<V extends AppointmentView> extends BaseMvpPresenter<V> implements AppointmentMvpPresenter<V> {

    /**
     * Resolved once when the class loads, from the app's string resources; used as the event title
     * name for appointments without a customer phone.
     */
    public static final String walkInClientName = QBApp.getInstance().getString(R.string.walkin_client);
    /**
     * Captured at construction; resetTodayCalender puts this instance back as the shown day.
     */
    Calendar today = Calendar.getInstance();
    /**
     * The day whose appointments are loaded; only its month gets events in the week view.
     */
    Calendar currentCalendar = Calendar.getInstance();
    /**
     * Id of the one-hour placeholder event; eventClickListener uses it to tell the placeholder
     * from real appointments.
     */
    private final int newAppointmentId = -2;
    /**
     * 12-hour clock text such as 02:30 PM, used for the time line in event titles.
     */
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Filled by LoadStaffTask with a pseudo-user "All Staffs" (id -1) first, then every user from
     * the database.
     */
    private final ArrayList<User> staffList = new ArrayList<>();
    /**
     * Replaced in place by SearchAppointmentsTask and returned directly by
     * getAppointmentSearchResult.
     */
    ArrayList<Appointment> searchResults = new ArrayList<>();
    /**
     * Store info and the logged-in employee are read once at construction and reused for every
     * cart item checkoutAppointment adds.
     */
    Store store = StoreDbUtils.getStoreInfo();;
    Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();;
    Context context;
    MonthLoader.MonthChangeListener monthChangeListener;
    /**
     * Staff filter passed to AppointmentStore.getAllAppointment; replaced by LoadStaffTask and by
     * onStaffSelection.
     */
    private User selectedStaff = new User();
    /**
     * Reused across builds: buildWeekEvents clears and refills it each time events for the current
     * month are requested.
     */
    private final ArrayList<Appointment> weekAppointments = new ArrayList<>();
    /**
     * Time of the last empty-slot tap; gives the placeholder's hour and day and is passed on to
     * the add-appointment view.
     */
    private Calendar selectedTime;
    /**
     * Set by an empty-slot tap and cleared by the next buildWeekEvents, so the placeholder shows
     * in one build only unless tapped again; tapping the placeholder also clears it.
     */
    private boolean showNewAppointmentPlaceholder = false;
    WeekView.EmptyViewClickListener emptyViewListener;
    WeekView.EventClickListener eventClickListener;
    /**
     * When false, each non-empty query searches at once; when true, queries pass through
     * DelayedSearchTask first.
     */
    Boolean delayedSearchEnabled = false;
    /**
     * At most two delayed tasks are held, one per slot; nextSearchSlot alternates between 0 and 1,
     * so each new query replaces the task from two queries back.
     */
    private final ArrayList<DelayedSearchTask> pendingSearchTasks = new ArrayList<>();
    private int nextSearchSlot = 0;
    /**
     * Latest text given to addItemIntoSearchList, empty text included; a delayed task searches
     * only if its own query still equals this.
     */
    private String searchQuery;
    /**
     * Milliseconds a DelayedSearchTask waits before checking whether its query is still current.
     */
    public final int searchDelayMs = 500;

    public AppointmentPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        this.context = context;
        // Routes the week view's month requests through loadMonthEvents, which applies the day-31
        // month shift before matching.
        monthChangeListener = this::loadMonthEvents;
        emptyViewListener = new WeekView.EmptyViewClickListener() {
            @Override
            public void onEmptyViewClicked(Calendar time) {
                // Only marks the slot; the placeholder event itself is created by the next
                // buildWeekEvents.
                showNewAppointmentPlaceholder = true;
                selectedTime = time;
                getMvpView().refreshAppointmentView();
            }
        };
        eventClickListener = new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF rectF) {
                // A tap on the placeholder opens the add-appointment view at the tapped time and
                // removes the placeholder; any other event id is read back from the local store
                // and opened for editing.
                if(event.getId() == newAppointmentId) {
                    getMvpView().showAddAppointmentFragment(null, selectedTime, false);
                    showNewAppointmentPlaceholder = false;
                    getMvpView().refreshAppointmentView();
                } else {
                    Appointment appointment = findAppointmentForEvent(event);
                    getMvpView().openAppointmentDetails(appointment, true);
                }
            }
        };
    }

    /**
     * Sets up header, week view and month calendar on currentCalendar plus the search list, then
     * loads staff in the background.
     */
    public void initData() {
        getMvpView().setUpHeader(currentCalendar);
        getMvpView().setUpAppointmentView(1);
        getMvpView().setUpCalender(currentCalendar);
        getMvpView().initializeSearchRecyclerView();
        loadStaffList();
    }

    public void resetTodayCalender(){
        // Assigns the today instance itself, so both fields are the same object until the next
        // date selection or setCurrentCalender.
        currentCalendar = today;
    }

    private List loadMonthEvents (int newYear, int newMonth) {
        // When the shown day is the 31st, the requested month is shifted down by one before
        // matching: with currentCalendar on day 31 of month 3, a request for month 4 becomes 3 and
        // gets events, while a request for month 3 becomes 2 and gets none.
        newMonth = (currentCalendar.get(Calendar.DAY_OF_MONTH) == 31) ? newMonth-1 : newMonth;
        return fetchEventsIfCurrentMonth(newYear, newMonth);
    }

    public MonthLoader.MonthChangeListener getMonthChangeListener() {
        return monthChangeListener;
    }

    /*Add loaded events to weekview if current calendar month is same with list calendar month*/
    private List<WeekViewEvent> fetchEventsIfCurrentMonth(int newYear, int newMonth) {
        List<WeekViewEvent> events = Collections.emptyList();
        // Months are compared 1-based, hence the + 1 on Calendar.MONTH; any other month gets an
        // immutable empty list.
        int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
        if (currentMonth == newMonth && currentCalendar.get(Calendar.YEAR) == newYear) {
            events = buildWeekEvents(newYear, newMonth);
        }
        return events;
    }

    /*add appointments based on selected calendar day and staff into arraylist and add into weekview*/
    private List<WeekViewEvent> buildWeekEvents(int newYear, int newMonth) {
        List<WeekViewEvent> events = new ArrayList<>();
        if (weekAppointments != null) {
            weekAppointments.clear();
        }

        weekAppointments.addAll(AppointmentStore.getAllAppointment(currentCalendar, selectedStaff));

        for (Appointment appointment: weekAppointments) {
            String strStartTime = appointment.getStartTimeLocal();
            String strEndTime = appointment.getEndTimeLocal();
            // Both calendars default to now, so a time that fails to parse leaves that end of the
            // event at the current moment instead of dropping the appointment.
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date startDate = format.parse(strStartTime);
                startTime.setTime(Objects.requireNonNull(startDate));
                Date endDate = format.parse(strEndTime);
                endTime.setTime(Objects.requireNonNull(endDate));
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // The event id is the appointment's getId value, which findAppointmentForEvent later
            // uses to read the appointment back; the colour follows the status.
            WeekViewEvent event = new WeekViewEvent(appointment.getId(), buildEventTitle(appointment), startTime, endTime);
            event.setColor(ContextCompat.getColor(getContext(), CommonUtils.getEventBackgroundColor(appointment.getStatus())));
            events.add(event);
        }

        if (showNewAppointmentPlaceholder) {
            // The placeholder covers the whole tapped hour: a tap at 14:37 gives an event from
            // 14:00 to 15:00 on the tapped day, with minutes zeroed but the current seconds kept.
            Calendar startTime = Calendar.getInstance();
            startTime.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY));
            startTime.set(Calendar.DAY_OF_MONTH, selectedTime.get(Calendar.DAY_OF_MONTH));
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.MONTH, selectedTime.get(Calendar.MONTH));
            startTime.set(Calendar.YEAR, selectedTime.get(Calendar.YEAR));
            Calendar endTime = (Calendar) startTime.clone();
            endTime.add(Calendar.HOUR, 1);
            String eventTitle = context.getString(R.string.new_appointment_with_plus);
            WeekViewEvent event = new WeekViewEvent(newAppointmentId, eventTitle, startTime, endTime);
            event.setColor(ContextCompat.getColor(getContext(), R.color.sub_cat_back));
            events.add(event);
            showNewAppointmentPlaceholder = false;
        }
        return events;
    }

    /*Return event title string like customer name if a phone exists otherwise 'Walk in' and status*/
    private String buildEventTitle(Appointment appointment) {
        // The title has up to three lines chosen by duration in minutes: client and status first,
        // the time range when longer than 50, the service names when longer than 70; a 60-minute
        // appointment gets two lines, a 90-minute one three.
        StringBuilder eventTitle = new StringBuilder();

        String strStartTime = null;
        String strEndTime = null;

        Date startDate = null;
        Date endDate = null;
        // Stays 0 if either time fails to parse, which leaves only the first line.
        long duration = 0;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            startDate = format.parse(appointment.getStartTimeLocal());
            assert startDate != null;
            strStartTime = timeFormat.format(startDate);
            endDate = format.parse(appointment.getEndTimeLocal());
            assert endDate != null;
            strEndTime = timeFormat.format(endDate);
            long diff = (endDate.getTime() - startDate.getTime());
            // Absolute value, so an end time before the start still yields a positive length.
            duration = Math.abs(TimeUnit.MILLISECONDS.toMinutes(diff));
            ErrorHelper.LogE("Appointment ID", appointment.getAppointmentID() + " " + duration);
        } catch (ParseException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


        try {
            // A customer phone decides between the stored first and last name and the walk-in
            // label; any exception here is swallowed, so the first line may be cut short.
            if (!StringUtils.isEmpty(appointment.getCustomerPhone())) {
                eventTitle.append(appointment.getFirstName());
                eventTitle.append(" ");
                eventTitle.append(appointment.getLastName());
            } else {
                eventTitle.append(walkInClientName);
            }
            eventTitle.append(" - ");
            eventTitle.append(CommonUtils.FormatText(CommonUtils.getAppointmentStatusText(appointment.getStatus())));
        } catch (Exception ignore) {
        }

        if (duration > 50) {
            eventTitle.append("\n");
            eventTitle.append(strStartTime + " - " + strEndTime);
        }

         if (duration > 70){
            eventTitle.append("\n");
            StringBuilder name = new StringBuilder();
            // Joins service names with ", " and then trims the trailing separator.
            for (AppointmentService detail : appointment.getDetail()) {
                name.append(detail.getServiceName()).append(", ");
            }
            eventTitle.append(CommonUtils.removeLastCharWithSpace(name.toString()));
        }
        return eventTitle.toString();
    }


    public WeekView.EmptyViewClickListener getEmptyViewListener() {
        return emptyViewListener;
    }

    /*get appointment based on clicked event id from local db*/
    private Appointment findAppointmentForEvent(WeekViewEvent event) {
        // Event ids are longs; an id outside int range makes parseInt throw NumberFormatException.
        int appointmentId = Integer.parseInt(String.valueOf(event.getId()));
        return AppointmentStore.getAppointment(appointmentId);
    }

    public WeekView.EventClickListener getEventClickListener() {
        return eventClickListener;
    }

    public void setCurrentCalender(Calendar calendar) {
        // Keeps the caller's instance itself, so later changes the caller makes to it also move
        // the shown day.
        currentCalendar = calendar;
    }

    private void loadStaffList() {
        // Runs on the shared thread pool so the user query stays off the main thread.
        new LoadStaffTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadStaffTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Rebuilds the list from scratch on each run and resets the staff filter to the
            // all-staff entry, replacing any selection made before the load finishes.
            staffList.clear();
            User firstStaff = new User();
            firstStaff.setId("-1");
            firstStaff.setFirstName("All");
            firstStaff.setLastName("Staffs");
            selectedStaff = firstStaff;
            staffList.add(firstStaff);
            staffList.addAll(DatabaseHelper.getsInstance(getContext()).getAllUsers());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Returns the live list that LoadStaffTask fills, not a copy.
     */
    public ArrayList<User> getStaffEmployeeList() {
        return staffList;
    }

    /**
     * Replaces the staff filter, then redraws header, date and staff name.
     */
    public void onStaffSelection(User selectedStaffId) {
        selectedStaff = selectedStaffId;
        resetData();
    }

    public void resetData() {
        getMvpView().setUpHeader(currentCalendar);
        getMvpView().goToDate(currentCalendar);
        // Staff whose id matches the string resource R.string.one (ignoring case) and who have no
        // first name are shown as "All Staff"; everyone else shows the formatted full name.
        if(selectedStaff.getId().equalsIgnoreCase(context.getString(R.string.one))) {
            if(StringUtils.isEmpty(selectedStaff.getFirstName())) {
                getMvpView().setStaffName("All Staff");
            } else {
                getMvpView().setStaffName(CommonUtils.FormatText(selectedStaff.getFirstName() + " " + selectedStaff.getLastName()));
            }
        } else {
            getMvpView().setStaffName(CommonUtils.FormatText(selectedStaff.getFirstName() + " " + selectedStaff.getLastName()));
        }
    }

    public Calendar getCurrentCalender() {
        return currentCalendar;
    }

    /*update calendar to the selected date*/
    public void onDateSelection(CalendarDay date) {
        // Starts from now so the time of day is kept; CalendarDay months are 1-based here, so
        // month 5 becomes Calendar.MONTH 4.
        currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.YEAR, date.getYear());
        currentCalendar.set(Calendar.MONTH, date.getMonth() - 1);
        currentCalendar.set(Calendar.DAY_OF_MONTH, date.getDay());
        resetData();
    }

    /*Update appointment status in local db*/
    @Override
    public void updateAppointmentStatus(Appointment appointment, String status) {
        // Writes the new status to the local store first, with the pending cancellation reason
        // held in AppointmentFragment.emptyText, then mirrors it on the in-memory appointment.
        AppointmentStore.updateAppointmentStatus(appointment.getAppointmentID(), status, AppointmentFragment.emptyText);
        appointment.setStatus(status);
        // Builds the change record that is stored as a "patch" entry keyed "Appointment" plus the
        // appointment id.
        JSONObject statusUpdate = new JSONObject();
        try {
            Store store = StoreDbUtils.getStoreInfo();
            statusUpdate.put("appointmentID", appointment.getAppointmentID());
            statusUpdate.put("status", status);
            statusUpdate.put("cancellationReason", AppointmentFragment.emptyText);
            statusUpdate.put("logTimeLocal", CommonUtils.getCurrentDateTime());
            statusUpdate.put("userID", DatabaseHelper.getsInstance(getContext()).getLoggedInUserID());
            statusUpdate.put("storeID", store.getStoreID());
            statusUpdate.put("timezone", store.getTimezone());
            statusUpdate.put("userName", DatabaseHelper.getsInstance(getContext()).getLoggedInUserName());
            // The shared cancellation reason is cleared only after every field was added; if a put
            // throws, the reason stays for the next call and the partly filled record is still
            // stored.
            AppointmentFragment.emptyText = "";
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        String statusJson = statusUpdate.toString();
        AppointmentStore.storeAppointmentInDb("Appointment"+appointment.getAppointmentID(), "patch",statusJson);
        // Redraws this screen and has the view update the ongoing list, which shows only
        // checked-in appointments and so can change with a status.
        resetData();
        getMvpView().updateOngoingFragment();
    }

    private class SearchAppointmentsTask extends AsyncTask<String, Void, List<Appointment>> {

        @Override
        protected List<Appointment> doInBackground(String... params) {
            // Only the query in params[0] is read. The results are read on the background thread;
            // the list the view shows is replaced and refreshed on the main thread.
            String query = params[0];
            return DatabaseHelper.getsInstance(getContext()).getSearchAppointmentList(query);
        }

        @Override
        protected void onPostExecute(List<Appointment> result) {
            // Replaced in place rather than reassigned, so the list getAppointmentSearchResult
            // returns stays the same object.
            searchResults.clear();
            searchResults.addAll(result);
            getMvpView().refreshAppointmentSearchView();
        }

    }

    public void addItemIntoSearchList(String query) {
        // searchQuery is updated before anything else, so clearing the text also makes every
        // pending delayed task find its query stale and skip its search.
        searchQuery = query;
        if (query.length() == 0) {
            getMvpView().stopSearching();
        } else {
            getMvpView().startSearching();
            if (!delayedSearchEnabled) {
                // Immediate mode: every non-empty query, even one character, starts a search.
                new SearchAppointmentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "false");
            } else {
                // Example: with tasks A in slot 0 and B in slot 1 and nextSearchSlot 0, a new
                // query cancels A if still running, removes it and inserts the new task at 0,
                // giving [new, B] and nextSearchSlot 1; a slot index above the list size is
                // clamped so the insert stays in range.
                if (nextSearchSlot < pendingSearchTasks.size() && pendingSearchTasks.get(nextSearchSlot) != null) {
                    if (pendingSearchTasks.get(nextSearchSlot).getStatus() != AsyncTask.Status.FINISHED) {
                        // A task cancelled this way gets no onPostExecute, so it never starts a
                        // search.
                        pendingSearchTasks.get(nextSearchSlot).cancel(true);
                    }
                    pendingSearchTasks.remove(nextSearchSlot);
                } else if (nextSearchSlot > pendingSearchTasks.size()) {
                    nextSearchSlot = pendingSearchTasks.size();
                }
                DelayedSearchTask delayedSearchTask = new DelayedSearchTask(query, nextSearchSlot);
                pendingSearchTasks.add(nextSearchSlot, delayedSearchTask);
                // If the pool rejects the task it never runs, but it stays in its slot until a
                // later query replaces it.
                try {
                    delayedSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException ignored) {

                }
                nextSearchSlot = (nextSearchSlot + 1) % 2;
            }
        }
    }

    @Override
    public void checkoutAppointment(Appointment appointment) {
        // Empties the app-wide customer, charge, charge tax and cart state before filling the cart
        // from this appointment, so nothing from an earlier order is carried over.
        QBApp.getInstance().clearCustomerList();
        QBApp.getInstance().clearAdditionalChargeList();
        QBApp.getInstance().clearAdditionalChargeLTaxist();
        QBApp.getInstance().getCartItems().clear();
        QBApp.getInstance().putOrderData();
        for (AppointmentService service : appointment.getDetail()) {
            // The context must be an Activity for this cast; a service whose product no longer
            // exists is skipped with a toast, so the cart can hold fewer items than the
            // appointment has services.
            Product product = DatabaseHelper.getsInstance(getContext()).getProduct((Activity) getContext(), service.getServiceID());
            if (product != null) {
                // The product's catalogue values are overridden with the booked price, times,
                // membership tracker and staff, and it is marked as a SERVICE item added with
                // quantity 1.0.
                product.setProductPrice(service.getServicePrice());
                product.setStartTimeLocal(service.getStartTimeLocal());
                product.setEndTimeLocal(service.getEndTimeLocal());
                product.setProductType("SERVICE");
                product.setMembershipTracker(service.getMembershipTracker());
                User staff = new User();
                staff.setId(String.valueOf(service.getStaffID()));
                staff.setName(service.getStaffName());
                product.setStaff(staff);
                QBApp.getInstance().addItemToCart(product, 1.0, -1, "", new ArrayList<>(), 0.0, new ArrayList<>(),
                        store, loggedInEmployee.getUserName(), "", "", "", null, false);
            } else {
                CommonUtils.showToast(getContext().getString(R.string.service_deleted));
            }
        }
        QBApp.getInstance().setAppointment(appointment);

        // Attaches the first customer found by the appointment phone as the only customer; with no
        // phone or no match the customer list stays empty.
        String phone = appointment.getCustomerPhone();
        if (!StringUtils.isEmpty(phone)) {
            List<Customer> customers = DatabaseHelper.getsInstance(getContext()).getSearchCustomerListNew(phone);
            if (customers.size() != 0) {
                QBApp.getInstance().getCustomerList().clear();
                QBApp.getInstance().getCustomerList().add(customers.get(0));
            }
        }

        // Only a MainActivity host moves to the checkout page; with any other context the cart is
        // filled but no page opens.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showCheckoutPage();
        }
    }

    /**
     * Waits searchDelayMs, then starts a real search only if the user has not typed anything
     * newer.
     */
    private class DelayedSearchTask extends AsyncTask<Void, Void, Boolean> {
        String query;
        int slot;
        /**
         * Wall-clock milliseconds cast to int; only the difference to a later reading cast the
         * same way is used.
         */
        int startTime;
        public DelayedSearchTask(String query, int slot) {
            this.query = query;
            this.slot = slot;
        }

        @Override
        protected void onPreExecute() {
            // Captured on the main thread when the task is started, so the delay counts from the
            // keystroke rather than from when a pool thread picks the task up.
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // busy-wait until the search delay has passed, then check the query is still current
            while (((int) System.currentTimeMillis() - startTime) < searchDelayMs) {

            }
            return query.equals(searchQuery);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // In delayed mode queries shorter than two characters are never searched: "a" is
            // dropped, "ab" is searched.
            if (result && query.length() >= 2) {
                new SearchAppointmentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    }

    @Override
    public ArrayList<Appointment> getAppointmentSearchResult() {
        // Reverses in place on every call, so two calls without a new search in between give back
        // the original order.
        Collections.reverse(searchResults);
        return searchResults;
    }
}
