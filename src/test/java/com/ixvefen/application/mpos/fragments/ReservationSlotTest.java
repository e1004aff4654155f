/*
 * Exercises reservation products across four tests. One stored in the product table is tapped on
 * the sell screen's grid and opens ReservationSlotFragment. A slot built without ticket limits is
 * booked through ReservationSlotDialog's callback. Saved bookings in the slot fragment get ticket
 * totals per slot, and the same reservation download parsed twice leaves one products row. Data is
 * written straight through ProductJsonStore, ReservationStore and ResponseRouter.Parse rather than
 * a network sync, and each test starts from SellingFixture.setUpTill.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.ResponseRouter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductJsonStore;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reservation product on the sell screen's grid opens its slot screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ReservationSlotTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void tappedReservationProductOpensItsSlots() throws Exception {
        SellingFixture.setUpTill();
        // Stores product 31 as a RESERVATION with its active and sell-on-store flags at 1, so the
        // grid has it to show.
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 31).put("variantID", 0).put("productName", "Court 1 hour").put("price", 500.0)
                .put("productType", "RESERVATION").put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1))));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();

        RecyclerView grid = activity.getHomeFragment().getView().findViewById(R.id.productListview);
        // The products load on a background task: wait until the grid holds them.
        SellingFixture.waitFor(() -> grid.getAdapter() == null ? List.of() : Collections.nCopies(grid.getAdapter().getItemCount(), 0));
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // Lays the grid out at 800 by 1200 so its rows exist before the click looks one up by its
        // text.
        grid.layout(0, 0, 800, 1200);
        SellingFixture.click(grid, "Court 1 hour");
        SellingFixture.settle();
        // The slot screen is looked up by its LOG_TAG; a non-null result means the tap opened it.
        assertNotNull(SellingFixture.shown(activity, ReservationSlotFragment.LOG_TAG, ReservationSlotFragment.class));
    }

    /** A slot the server sends without ticket limits is booked on Done (the missing limits threw, so it never booked). */
    @Test
    public void aSlotWithoutTicketLimitsIsBooked() throws Exception {
        SellingFixture.setUpTill();
        // Stores pricing for reservation 31 at one guest and 500.0, the price the callback later
        // reports.
        com.ixvefen.application.mpos.database.ReservationStore.reservationProductStoreInDb(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("pricing", new JSONArray().put(new JSONObject().put("ID", 1).put("reservationID", 31)
                        .put("guestCount", 1).put("price", 500.0).put("isActive", 1).put("storeID", 1))))));
        // Gson builds the slot from JSON that holds only IDs, times and booking counts, so no
        // ticket-limit values are set on it.
        com.ixvefen.application.mpos.models.ReservationSlotModel.SlotData slot = new com.google.gson.Gson().fromJson("{\"slotID\":7,"
                + "\"reservationProductID\":31,\"storeID\":1,\"slotDate\":\"2026-12-16\",\"slotDay\":\"Wednesday\","
                + "\"slotStartTime\":\"10:00:00\",\"slotEndTime\":\"11:00:00\",\"bookingsAllowed\":10,\"activeBookings\":0,"
                + "\"remainingBookings\":10}", com.ixvefen.application.mpos.models.ReservationSlotModel.SlotData.class);
        MainActivity activity = SellingFixture.openBilling();
        // A one-element array lets the lambda record a result, since local variables a lambda
        // captures must be effectively final.
        String[] booked = new String[1];
        // Only the quantity and the price are kept from the callback, as the string checked below.
        new com.ixvefen.application.mpos.integrations.ReservationSlotDialog(activity).showReservationSlotBookingDialog(slot,
                (quantity, guests, price, priceId, name, phone, channelId, channelName) -> booked[0] = quantity + " at " + price,
                false, null, new java.util.ArrayList<>(), null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.editTextQuantity)).setText("2");
        ((android.widget.EditText) dialog.findViewById(R.id.editTextVisitorName)).setText("Ravi");
        ((android.widget.EditText) dialog.findViewById(R.id.editTextVisitorPhone)).setText("9800000000");
        // Done must call the callback right away, since booked is read on the next line without
        // settling.
        dialog.findViewById(R.id.tv_done).performClick();
        // The callback reports the quantity 2 typed in the dialog, at the stored price of 500.0.
        assertEquals("2 at 500.0", booked[0]);
    }

    /** Saved bookings of two slots, each booked twice: each slot's count is its own (the other slot's tickets were added in). */
    @Test
    public void savedBookingsAreCountedPerSlot() throws Exception {
        SellingFixture.setUpTill();
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 31).put("variantID", 0).put("productName", "Court 1 hour").put("price", 500.0)
                .put("productType", "RESERVATION").put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1))));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        com.ixvefen.application.mpos.models.Product court = DatabaseHelper.getsInstance(activity).getProduct(activity, 31);
        activity.openReservationSlotFragment(court, "", false, null);
        SellingFixture.settle();
        ReservationSlotFragment slots = SellingFixture.shown(activity, ReservationSlotFragment.LOG_TAG, ReservationSlotFragment.class);
        // Slot 7 is booked with 2 and then 3 tickets; slot 8 with 4 and then 1.
        int[][] bookings = {{7, 2}, {8, 4}, {7, 3}, {8, 1}}; // slot, tickets
        for (int[] booking : bookings) {
            com.ixvefen.application.mpos.models.ReservationAttribute reservation = new com.ixvefen.application.mpos.models.ReservationAttribute();
            reservation.setSlotID(booking[0]);
            reservation.setBookingAmount(500.0);
            reservation.setTicketCount(booking[1]);
            reservation.setGuestCount(String.valueOf(booking[1]));
            com.ixvefen.application.mpos.models.Product product = new com.ixvefen.application.mpos.models.Product(court);
            product.setReservationList(new java.util.ArrayList<>(List.of(reservation)));
            product.setQuantity(booking[1]);
            // The bookings go straight into selectedProducts instead of being picked on the slot
            // grid.
            slots.selectedProducts.add(product);
        }
        // The copy holds the same product objects, so counts the save changes can be read through
        // it even if the save changes selectedProducts itself.
        List<com.ixvefen.application.mpos.models.Product> saved = new java.util.ArrayList<>(slots.selectedProducts);
        slots.textViewSaveReservation.performClick();
        // Worked through: index 1 is the first booking of slot 8 at 4, index 2 is slot 7 at 2 plus
        // 3, which is 5, and index 3 is slot 8 at 4 plus 1, which is 5; index 0 is not checked.
        assertEquals(4, (int) saved.get(1).getReservationList().get(0).getTicketCount());
        assertEquals(5, (int) saved.get(2).getReservationList().get(0).getTicketCount());
        // The guest count is kept as text and carries the same per-slot total.
        assertEquals("5", saved.get(2).getReservationList().get(0).getGuestCount());
        assertEquals(5, (int) saved.get(3).getReservationList().get(0).getTicketCount());
    }

    @Test
    public void aSecondSyncKeepsEachReservationProductOnce() throws Exception {
        SellingFixture.setUpTill();
        JSONObject answer = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("productID", 501)
                .put("variantID", 0).put("productName", "Snooker 30 min").put("price", 250.0).put("productType", "RESERVATION")
                .put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1)));
        // Each Settings sync downloads the store's reservations again.
        ResponseRouter.Parse(ApiUrls.getReservationData(), answer);
        // The same answer parsed a second time must still leave product 501 with a single row.
        ResponseRouter.Parse(ApiUrls.getReservationData(), answer);
        try (android.database.Cursor c = DatabaseHelper.getsInstance(RuntimeEnvironment.getApplication())
                .rawQuery("SELECT productID FROM products WHERE productID = 501", null)) {
            assertEquals(1, c.getCount());
        }
    }
}
