/*
 * Tests the reservation tracker screen against a stub server. Each test sets up the device, serves
 * one canned reservation, builds ReservationTrackerActivity and waits for the list to get an
 * adapter. The first test checks that the recorded request went to the store's fetchTicketData
 * endpoint with store id 1 and filter ALL. It also checks that one row is listed and the no-data
 * view is hidden. The second test lays out the list and checks that a fractional booking amount
 * keeps its fraction.
 */
package com.ixvefen.application.mpos.integrations.ReservationTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tracker asks the server for today's reservations of the store and lists what it answers. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTrackerTest {

    @Test
    public void listsTodaysReservationsFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // One reservation for store 1; received collects the request the screen sends.
        HttpServer server = JobState.serve(received, "{\"status\":true,\"data\":[{\"reservationID\":\"77\","
                + "\"ecomOrderID\":\"E-77\",\"storeID\":\"1\",\"contactName\":\"Ravi\",\"phone\":\"9800000000\","
                + "\"slotDate\":\"2026-12-16\",\"slotStartTime\":\"10:00\",\"slotEndTime\":\"11:00\","
                + "\"channelName\":\"Online\",\"bookingAmount\":\"500\",\"bookingStatus\":\"CONFIRMED\"}]}");
        try {
            // As the drawer's reservation tracker item starts it.
            ReservationTrackerActivity activity = Robolectric.buildActivity(ReservationTrackerActivity.class,
                    new Intent(app, ReservationTrackerActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvReservationTracker);
            // The adapter is attached once the server's answer has been parsed, so request and
            // count checks are only valid after this wait.
            assertTrue(StoreSetup.await(() -> list.getAdapter() != null));

            String request = received.toString();
            assertTrue(request, request.contains("/merchant/1/fetchTicketData"));
            // Either a quoted or a numeric store id is accepted in the request body.
            assertTrue(request, request.contains("\"storeID\":\"1\"") || request.contains("\"storeID\":1"));
            assertTrue(request, request.contains("\"filterStatus\":\"ALL\""));
            assertEquals(1, list.getAdapter().getItemCount());
            // With one reservation listed, the no-data view must be gone.
            assertEquals(View.GONE, activity.findViewById(R.id.rlNoData).getVisibility());
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void aBookingAmountIsShownWithItsFraction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Amount 149.99 with a non-zero fraction, so a display that truncates or rounds to whole
        // units would fail the check below.
        HttpServer server = JobState.serve(new StringBuilder(), "{\"status\":true,\"data\":[{\"reservationID\":\"78\","
                + "\"storeID\":\"1\",\"contactName\":\"Ravi\",\"slotStartTime\":\"10:00\",\"slotEndTime\":\"11:00\","
                + "\"bookingAmount\":\"149.99\",\"bookingStatus\":\"RESERVED\"}]}");
        try {
            ReservationTrackerActivity activity = Robolectric.buildActivity(ReservationTrackerActivity.class,
                    new Intent(app, ReservationTrackerActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvReservationTracker);
            assertTrue(StoreSetup.await(() -> list.getAdapter() != null));
            // Lays the activity out at phone size so the RecyclerView creates row views and
            // getChildAt(0) exists.
            JobState.layOutOnPhone(activity);

            String amount = ((TextView) list.getChildAt(0).findViewById(R.id.textViewBookingAmount)).getText().toString();
            // A contains check, so currency symbols or other formatting around the number still
            // pass.
            assertTrue(amount, amount.contains("149.99"));
        } finally {
            JobState.stop(server);
        }
    }
}
