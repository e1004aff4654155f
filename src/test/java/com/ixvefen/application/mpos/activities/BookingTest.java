/*
 * Drives the booking screens under Robolectric against a local HTTP server started through
 * JobState, which logs each request into a StringBuilder and answers it with bookingAnswers or an
 * inline function. The two list tests open BookingActivity, once through the billing screen's
 * drawer and the hub and once directly. Each waits for the adapter to fill from the list request,
 * opens R-77, confirms a status change, and then checks the logged request body. The last two
 * tests cover the slot settings layout at phone size and a slot save answered after the activity
 * is recreated.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Booking hub's "All bookings" lists today's bookings from the server; a booking opened and accepted
 * sends its new status to the server and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Set only by the tests that start a server and left null by slotSettingsScrollAtPhoneSize,
     * which is why tearDown checks it before stopping.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            JobState.stop(server);
        }
        SellingFixture.tearDown();
    }

    @Test
    public void aBookingOpenedFromTheListIsAccepted() throws Exception {
        SellingFixture.setUpTill();
        // Taken once and used both in the served list and in the expected fromDate, so the booking
        // falls on the day the screen asks for.
        String today = CommonUtils.getCurrentDate();
        StringBuilder received = new StringBuilder();
        // The answers in the shapes the replacement backend gives (StoreRoutes: invoices, setStatus).
        server = JobState.serve(received, bookingAnswers(today));

        MainActivity main = SellingFixture.openBilling();
        SellingFixture.settle();
        // The drawer's Booking item, as FragmentDrawer hands it to the billing screen; then the hub's row.
        main.onDrawerItemClick(main.getString(R.string.booking), false);
        // Settling lets the hub attach before the "All bookings" row is looked up by its text.
        SellingFixture.settle();
        SellingFixture.click(main.getWindow().getDecorView(), "All bookings");
        // Robolectric only records started activities, so the intent is taken here and built by
        // hand below with the same extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), started.getComponent().getClassName());

        BookingActivity bookings = Robolectric.buildActivity(BookingActivity.class, started).setup().get();
        View root = bookings.getWindow().getDecorView();
        // The list arrives asynchronously, so the test polls until the adapter exists. The logged
        // traffic is the failure message, so a missing or misrouted request is visible.
        assertTrue(received.toString(), StoreSetup.await(() -> bookings.bookingAdapter != null));
        // The log holds the path followed by a space and the JSON body, so this checks both the
        // endpoint and that fromDate starts with today.
        assertTrue(received.toString(), received.toString().contains("/reservationDetailsApp {\"fromDate\":\"" + today));
        SellingFixture.settle();
        // isShown is false while the view or any parent is hidden, so Delete must stay out of
        // sight until a booking is opened.
        assertFalse("no Delete with no booking open", bookings.findViewById(R.id.tv_delete).isShown());

        SellingFixture.click(root, "R-77");
        SellingFixture.settle();
        SellingFixture.click(root, "Accept");
        SellingFixture.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        SellingFixture.click(confirm.getWindow().getDecorView(), "Done");
        // Waits for both the status request and the button text Reserve, since the request and the
        // redraw need not land in the same poll.
        assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("updateReservationStatusApp")
                && ((TextView) bookings.findViewById(R.id.refund_button)).getText().toString().equals("Reserve")));

        String request = received.toString();
        assertTrue(request, request.contains("/merchant/1/updateReservationStatusApp"));
        assertTrue(request, request.contains("\"reservationID\":\"R-77\""));
        assertTrue(request, request.contains("\"bookingStatus\":\"ACCEPTED\""));
        // The expected text is whatever getOrderStatusInHindi returns for ACCEPTED, so the check
        // follows that method rather than a fixed string.
        assertEquals(CommonUtils.getOrderStatusInHindi(bookings, "ACCEPTED"),
                ((TextView) bookings.findViewById(R.id.tv_booking_day)).getText().toString());
    }

    /** A reject left at its confirmation's Cancel does not turn the later Accept into a reject. */
    @Test
    public void acceptAfterACancelledRejectSendsAccepted() throws Exception {
        SellingFixture.setUpTill();
        String today = CommonUtils.getCurrentDate();
        StringBuilder received = new StringBuilder();
        server = JobState.serve(received, bookingAnswers(today));
        // Built without an intent, so the list must load with no extras.
        BookingActivity bookings = Robolectric.buildActivity(BookingActivity.class).setup().get();
        View root = bookings.getWindow().getDecorView();
        assertTrue(received.toString(), StoreSetup.await(() -> bookings.bookingAdapter != null));
        SellingFixture.settle();
        SellingFixture.click(root, "R-77");
        SellingFixture.settle();

        SellingFixture.click(root, "Reject");
        SellingFixture.settle();
        // Cancel dismisses the reject confirmation, and the Accept that follows must send its own
        // status rather than the pending reject.
        SellingFixture.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        SellingFixture.settle();
        SellingFixture.click(root, "Accept");
        SellingFixture.settle();
        SellingFixture.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Done");
        assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("updateReservationStatusApp")));

        String request = received.toString();
        assertTrue(request, request.contains("\"bookingStatus\":\"ACCEPTED\""));
        // REJECTED may appear nowhere in the logged requests, so a reject sent alongside the
        // accept also fails.
        assertFalse(request, request.contains("REJECTED"));
    }

    @Test
    public void slotSettingsScrollAtPhoneSize() throws Exception {
        SellingFixture.setUpTill();
        BookingSettingActivity activity = Robolectric.buildActivity(BookingSettingActivity.class).setup().get();
        // Heights stay zero until a layout pass, so the activity is laid out at phone size first.
        // A positive height means the view received room.
        JobState.layOutOnPhone(activity); // the part-of-day radios and the slot-day field have room above Save
        assertTrue(activity.findViewById(R.id.rb_night).getHeight() > 0 && activity.findViewById(R.id.et_reservation_slot_day).getHeight() > 0);
    }

    /** A slot's settings saved, then the screen turned before the server answers: the answer no longer crashes the app. */
    @Test
    public void slotSaveAnsweredAfterTheScreenTurned() throws Exception {
        SellingFixture.setUpTill();
        StringBuilder received = new StringBuilder();
        // Every answer is delayed by one second, so the save is still pending when the activity is
        // recreated. Paths other than the slot update get null.
        server = JobState.serve(received, path -> {
            try { Thread.sleep(1000); } catch (InterruptedException e) { }
            return path.endsWith("/updateReservationSlotDetail") ? "{\"status\":true}" : null;
        });
        org.robolectric.android.controller.ActivityController<StoreVisitActivity> screen =
                Robolectric.buildActivity(StoreVisitActivity.class).setup();
        screen.get().setupReservationListFragment(new java.util.ArrayList<>(), new com.google.gson.Gson().fromJson(
                "{\"slotID\":7,\"storeID\":1,\"slotDate\":\"2026-12-16\",\"slotDay\":\"Wednesday\",\"slotStartTime\":\"10:00:00\","
                + "\"slotEndTime\":\"11:00:00\",\"bookingsAllowed\":10,\"minGuestPerBooking\":1,\"maxGuestPerBooking\":4}",
                com.ixvefen.application.mpos.models.BookingSlotData.class));
        SellingFixture.settle();
        screen.get().findViewById(R.id.tv_save).performClick();
        // recreate destroys and rebuilds the activity, so the pending answer arrives after the
        // screen that sent the save is gone.
        screen.recreate();
        assertTrue(StoreSetup.await(() -> received.toString().contains("/updateReservationSlotDetail")));
        // The condition is never true, so this waits out the whole await and its result is
        // ignored. The delayed answer lands during that wait, so a crash while handling it fails
        // the test.
        StoreSetup.await(() -> false);
    }

    /** Today's booking R-77 (INITIATED) for the list, and the status update's success, as the replacement backend answers them. */
    private static java.util.function.UnaryOperator<String> bookingAnswers(String today) {
        // Maps a request path to its answer. The list gets one booking, R-77, in status INITIATED,
        // dated today, with a tracker entry at 09:00 today. The status update gets a success, and
        // any other path gets null.
        return path -> path.endsWith("/reservationDetailsApp")
                ? "{\"status\":true,\"reservationList\":1,\"invoice\":[{"
                + "\"customerInfo\":[{\"firstName\":\"Ravi\",\"phone\":\"9800000000\"}],"
                + "\"reservationSummary\":[{\"reservationID\":\"R-77\",\"contactName\":\"Ravi\","
                + "\"contactPhone\":\"9800000000\",\"guestCount\":2,\"storeName\":\"Main Street\",\"slotDate\":\""
                + today + "\",\"slotDay\":\"Wednesday\",\"slotStartTime\":\"10:00\",\"slotEndTime\":\"11:00\","
                + "\"bookingAmount\":500.0,\"bookingStatus\":\"INITIATED\"}],"
                + "\"reservationTracker\":[{\"reservationStatus\":\"INITIATED\",\"logTimeLocal\":\"" + today
                + " 09:00:00\"}]}]}"
                : path.endsWith("/updateReservationStatusApp")
                ? "{\"status\":true,\"message\":\"Reservation status updated\"}" : null;
    }
}
