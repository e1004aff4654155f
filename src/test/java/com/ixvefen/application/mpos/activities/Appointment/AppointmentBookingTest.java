package com.ixvefen.application.mpos.activities.Appointment;

import com.ixvefen.application.mpos.JobState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.OngoingAppointmentFragment;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * In a spa, a new appointment for a stored customer and service is stored and queued for the server, and
 * the calendar's search opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void bookedAppointmentIsStored() throws Exception {
        MainActivity activity = openFormWithService();
        View form = SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class).getView();
        // On a phone's screen the picked service's row shows on the form.
        form.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 320, 470);
        assertTrue("the service row has room", form.findViewById(R.id.service_list).getHeight() > 0);
        form.findViewById(R.id.tv_add_customer).performClick();
        SellingFixture.settle();
        AutoCompleteTextView search = SellingFixture.shown(activity, "CustomerDetailsFragment", NewCustomerDetailsFragment.class).getView()
                .findViewById(R.id.et_item_search);
        search.setText("98123");
        SellingFixture.settle();
        ListAdapter found = search.getAdapter();
        SellingFixture.waitFor(() -> found.getCount() > 0 ? List.of(1) : List.of());
        found.getView(0, null, new FrameLayout(activity)).findViewById(R.id.customer_details_container).performClick();
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_customer_to_order).performClick();
        SellingFixture.settle();

        form.findViewById(R.id.appointment_save).performClick();
        SellingFixture.settle();

        User everyone = new User();
        everyone.setId("-1");
        ArrayList<Appointment> today = AppointmentStore.getAllAppointment(Calendar.getInstance(), everyone);
        assertEquals(1, today.size());
        Appointment booked = today.get(0);
        assertEquals("CONFIRMED", booked.getStatus());
        assertEquals("9812345678", booked.getCustomerPhone());
        assertEquals(45, booked.getAppointmentDuration());
        assertEquals("Head Massage", booked.getDetail().get(0).getServiceName());
        try (Cursor queued = DatabaseHelper.getsInstance(activity).rawQuery("SELECT operations FROM catalogueSyncTable"
                + " WHERE logID = ?", new String[]{"Appointment" + booked.getAppointmentID()})) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }

        // A tap on the booking's block on the calendar opens its details (its loader reads the next month on a 31st).
        View calendar = SellingFixture.shown(activity, AppointmentFragment.TAG, AppointmentFragment.class).getView();
        WeekView day = calendar.findViewById(R.id.appointmentDayView);
        Calendar now = Calendar.getInstance();
        List<WeekViewEvent> events = new ArrayList<>(day.getMonthChangeListener().onMonthChange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
        events.addAll(day.getMonthChangeListener().onMonthChange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 2));
        day.getEventClickListener().onEventClick(events.get(0), new RectF());
        SellingFixture.settle();
        assertEquals("Ravi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_customer_name)).getText().toString().trim());
        ShadowDialog.getLatestDialog().dismiss();

        // Found by the calendar's search, the booking (no staff preference) opens its details.
        calendar.findViewById(R.id.iv_search).performClick();
        ((EditText) calendar.findViewById(R.id.et_item_search)).setText("Ravi");
        RecyclerView results = calendar.findViewById(R.id.rv_search_appointment);
        SellingFixture.waitFor(() -> results.getAdapter().getItemCount() > 0 ? List.of(1) : List.of());
        JobState.layOutOnPhone(activity); // a phone's screen
        assertTrue("the search results have room", results.getHeight() > 0);
        results.getChildAt(0).performClick();
        SellingFixture.settle();
        assertEquals("Head Massage", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_name)).getText().toString());
        TextView blocked = ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_blocked_time);
        assertFalse("no words that nothing computed", blocked.getVisibility() == View.VISIBLE && blocked.length() > 0);

        // Check In (confirmed) moves the booking and queues the change for the server; its Checkout then bills the service.
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        details.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        details.layout(0, 0, 320, details.getMeasuredHeight());
        assertTrue("Check In has room at phone size", details.findViewById(R.id.tv_right_btn).getHeight() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick(); // "Yes"
        SellingFixture.settle();
        assertEquals("CHECKED_IN", AppointmentStore.getAllAppointment(Calendar.getInstance(), everyone).get(0).getStatus());
        try (Cursor queued = DatabaseHelper.getsInstance(activity).rawQuery("SELECT fieldInformation FROM catalogueSyncTable"
                + " WHERE logID = ? AND operations = 'patch'", new String[]{"Appointment" + booked.getAppointmentID()})) {
            assertTrue(queued.moveToFirst());
            assertTrue(queued.getString(0), queued.getString(0).contains("CHECKED_IN"));
        }
        ((EditText) calendar.findViewById(R.id.et_item_search)).setText("Ravi");
        SellingFixture.waitFor(() -> results.getAdapter().getItemCount() > 0 ? List.of(1) : List.of());
        JobState.layOutOnPhone(activity);
        results.getChildAt(0).performClick();
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // "Checkout"
        SellingFixture.settle();
        assertEquals(1, QBApp.getInstance().getCartItems().size());
        assertEquals("Head Massage", QBApp.getInstance().getCartItems().get(0).getProductName());
        assertEquals(booked.getAppointmentID(), QBApp.getInstance().getAppointment().getAppointmentID());
        // Paid from the cart's Pay bar (it closes the cart for the payment screen), the paid service leaves the cart.
        activity.findViewById(R.id.ll_review_cart).performClick();
        SellingFixture.settle();
        activity.clearCartValues(); // as a completed payment does
        assertTrue(QBApp.getInstance().getCartItems().isEmpty());
    }

    @Test
    public void appointmentWithoutCustomerIsNotSaved() throws Exception {
        MainActivity activity = openFormWithService();
        View form = SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class).getView();
        // No customer's row (name, edit, remove) and no repeat fields until a customer is picked and Recurring checked.
        assertFalse(form.findViewById(R.id.iv_customer_del).isShown() || form.findViewById(R.id.et_repeat_count).isShown());
        form.findViewById(R.id.appointment_save).performClick();
        SellingFixture.settle();

        assertEquals(activity.getString(R.string.add_customer), ShadowToast.getTextOfLatestToast());
        User everyone = new User();
        everyone.setId("-1");
        assertTrue(AppointmentStore.getAllAppointment(Calendar.getInstance(), everyone).isEmpty());
        assertNotNull("the form stays open", SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class));
    }

    /** The calendar's search typed again while its row shows changes the rows only as its answer is shown. */
    @Test
    public void searchTypedAgainWhileARowShows() throws Exception {
        setUpSpa();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        AppointmentStore.storeInDB(new JSONObject("{data:[{appointmentID:'AP1-1',startTimeLocal:'2025-01-01 10:00:00',status:'CONFIRMED',"
                + "detail:[{serviceName:'Head Massage',membershipTracker:{}}]}]}"));
        View calendar = SellingFixture.shown(activity, AppointmentFragment.TAG, AppointmentFragment.class).getView();
        calendar.findViewById(R.id.iv_search).performClick();
        EditText search = calendar.findViewById(R.id.et_item_search);
        RecyclerView results = calendar.findViewById(R.id.rv_search_appointment);
        search.setText("AP1");
        SellingFixture.waitFor(() -> results.getAdapter().getItemCount() > 0 ? List.of(1) : List.of());
        search.setText("AP2"); // finds none, read in the background
        Thread.sleep(1000);
        // Until the answer is shown the list keeps the row it draws (old: emptied under it off the main thread, so a
        // frame drawn meanwhile threw "Inconsistency detected" in the run)
        assertEquals(1, results.getAdapter().getItemCount());
        SellingFixture.settle();
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * A spa with the service "Head Massage" (45 min) and the customer Ravi stored; billing opens the calendar, its
     * "New appointment" opens the form and the service is added with no staff preference.
     */
    private static MainActivity openFormWithService() throws Exception {
        return openFormWithService(null);
    }

    /** With a staff member: a tap on the owner's row in the service's staff list books the service with them. */
    @Test
    public void serviceBookedWithTheTappedStaff() throws Exception {
        MainActivity activity = openFormWithService("Asha");
        View form = SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class).getView();
        RecyclerView services = form.findViewById(R.id.service_list);
        services.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        services.layout(0, 0, 320, services.getMeasuredHeight());
        TextView line = (TextView) shown(services, "45 min . ");
        assertTrue("the service is booked with Asha: " + line.getText(), line.getText().toString().contains("Asha"));
    }

    /** The visible text view under root whose text starts with prefix, or null. */
    private static View shown(View root, String prefix) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) root).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On a phone's calendar a one-hour booking's block reads its customer's name. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneHourBookingReadsTheName() throws Exception {
        setUpSpa();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd ", java.util.Locale.ENGLISH).format(new java.util.Date());
        AppointmentStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject().put("appointmentID", "AP1-1")
                .put("startTimeLocal", today + "09:15:00").put("endTimeLocal", today + "10:15:00").put("status", "CONFIRMED")
                .put("customer", new JSONObject().put("firstName", "Lakshmi").put("phone", "9845012345")))));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        JobState.layOutOnPhone(activity);
        WeekView week = SellingFixture.shown(activity, AppointmentFragment.TAG, AppointmentFragment.class).getView().findViewById(R.id.appointmentDayView);
        week.goToHour(9); // as a swipe up to the morning
        StringBuilder drawn = new StringBuilder();
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean rtl, Paint paint) {
                drawn.append(text, start, end);
            }
        });
        assertTrue("drawn: " + drawn, drawn.toString().contains("Lakshmi"));
    }

    /** On a tablet: while the form is open beside it the calendar lies under a cover that takes its taps, without words; closed, the calendar is bare. */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void calendarIsCoveredWhileTheFormIsOpen() throws Exception {
        setUpSpa();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        SellingFixture.click(SellingFixture.shown(activity, OngoingAppointmentFragment.TAG, OngoingAppointmentFragment.class).getView(),
                activity.getString(R.string.new_appointment));
        SellingFixture.settle();
        View calendar = SellingFixture.shown(activity, AppointmentFragment.TAG, AppointmentFragment.class).getView();
        View cover = calendar.findViewById(R.id.ll_disable);
        android.graphics.Rect week = new android.graphics.Rect();
        android.graphics.Rect covered = new android.graphics.Rect();
        calendar.findViewById(R.id.appointmentDayView).getGlobalVisibleRect(week);
        // old: a row reading Disable above the calendar, which took no taps
        assertTrue("covered: " + covered, cover.isClickable() && cover.getGlobalVisibleRect(covered) && covered.contains(week));
        assertNull(SellingFixture.find(calendar, "Disable"));
        SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class).getView().findViewById(R.id.iv_back).performClick();
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick(); // "Yes, Clear"
        SellingFixture.settle();
        assertFalse(cover.isShown());
    }

    /** On a tablet: the ongoing appointments board beside the calendar shows New appointment once, and it opens the form. */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void boardShowsNewAppointmentOnceAndItOpensTheForm() throws Exception {
        setUpSpa();
        MainActivity activity = SellingFixture.openBilling();
        View board = tabletBoard(activity);
        assertEquals(1, SellingFixture.timesShown(board, activity.getString(R.string.new_appointment)));
        SellingFixture.click(board, activity.getString(R.string.new_appointment));
        SellingFixture.settle();
        assertNotNull(SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class));
    }

    /**
     * On a tablet: a checked-in booking of today is on the ongoing appointments board, and the board hides what
     * the side panel held below it (All done adds a new board over the old one).
     */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void checkedInBookingIsOnTheBoard() throws Exception {
        setUpSpa();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd ", java.util.Locale.ENGLISH).format(new java.util.Date());
        AppointmentStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject().put("appointmentID", "AP1-1")
                .put("startTimeLocal", today + "09:15:00").put("endTimeLocal", today + "10:00:00").put("status", "CHECKED_IN")
                .put("customer", new JSONObject().put("firstName", "Ravi").put("phone", "9812345678"))
                .put("detail", new JSONArray().put(new JSONObject().put("serviceName", "Head Massage").put("staffID", 0)
                        .put("startTimeLocal", today + "09:15:00").put("endTimeLocal", today + "10:00:00"))))));
        MainActivity activity = SellingFixture.openBilling();
        View board = tabletBoard(activity);
        RecyclerView rows = board.findViewById(R.id.rv_ongoing_appointment);
        SellingFixture.waitFor(() -> rows.getAdapter().getItemCount() > 0 ? List.of(1) : List.of());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertFalse("no empty-board words", board.findViewById(R.id.ll_no_ongoing_appointment).isShown());
        assertTrue("the board covers the panel below it", board.isClickable() && board.getBackground() != null);
    }

    /** On a tablet: the side panel holding the board (and the cart, the booking form) is a real share of the screen, not a strip. */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void boardPanelIsAShareOfTheScreen() throws Exception {
        setUpSpa();
        MainActivity activity = SellingFixture.openBilling();
        View board = tabletBoard(activity);
        int screen = activity.getWindow().getDecorView().getWidth();
        assertTrue("board " + board.getWidth() + " px of " + screen, board.getWidth() * 4 > screen);
    }

    /** The ongoing appointments board that the tablet's Billing screen shows beside the calendar. */
    private static View tabletBoard(MainActivity activity) throws Exception {
        SellingFixture.settle();
        return SellingFixture.shown(activity, OngoingAppointmentFragment.TAG, OngoingAppointmentFragment.class).getView();
    }

    private static void setUpSpa() throws Exception {
        SellingFixture.setUpTill();
        ChainReceiptSync.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject().put("chainID", 1)
                .put("companyName", "Lotus Spa").put("industry", "SPA_AND_SALON").put("currencyCode", "INR")
                .put("regAddCountry", "India"))));
    }

    /** staff: the first name of the staff member whose row is tapped (a finger's tap on its radio), else none. */
    private static MainActivity openFormWithService(String staff) throws Exception {
        setUpSpa();
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 21).put("variantID", 0).put("productName", "Head Massage").put("price", 400.0)
                .put("productType", "SERVICE").put("duration", 45).put("categoryID", 1).put("isActive", 1)
                .put("sellOnStore", 1))));
        Customer ravi = new Customer();
        ravi.setFirstName("Ravi");
        ravi.setPhone("9812345678");
        ravi.setCustomerType("INDIVIDUAL");
        CustomerDatabase.insertCustomer(ravi);
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        AppointmentFragment calendar = SellingFixture.shown(activity, AppointmentFragment.TAG, AppointmentFragment.class);
        assertNotNull("spa billing opens the appointment calendar", calendar);
        // The words are the booking control's label (a tap on them books), and no Checkout reads there.
        assertNull(SellingFixture.find(calendar.getView(), activity.getString(R.string.checkout)));
        SellingFixture.click(calendar.getView(), activity.getString(R.string.new_appointment));
        SellingFixture.settle();
        View form = SellingFixture.shown(activity, AddAppointmentFragment.TAG, AddAppointmentFragment.class).getView();

        form.findViewById(R.id.tv_add_service).performClick();
        SellingFixture.settle();
        View services = SellingFixture.shown(activity, AssignProductsFragment.TAG, AssignProductsFragment.class).getView();
        RecyclerView list = services.findViewById(R.id.item_listview);
        SellingFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? List.of(1) : List.of());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        list.getChildAt(0).performClick();
        SellingFixture.settle();
        if (staff != null) {
            RecyclerView people = ShadowDialog.getLatestDialog().findViewById(R.id.staff_list);
            people.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            people.layout(0, 0, 320, people.getMeasuredHeight());
            View row = shown(people, staff);
            while (row.getParent() != people) {
                row = (View) row.getParent();
            }
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 20, 20, 0));
            }
            SellingFixture.settle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_service_details).performClick(); // no staff preference unless tapped
        services.findViewById(R.id.tv_save_assigned_items).performClick();
        SellingFixture.settle();

        return activity;
    }
}
