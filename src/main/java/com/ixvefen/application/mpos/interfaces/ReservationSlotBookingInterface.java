/*
 * Groups four nested callbacks for slot reservations: choosing a date, booking a slot with the
 * visitor's contact details, handing over booking values such as amount and fee, and changing a
 * reservation's status. ReservationTrackerAdapter calls getReservationStatusData from its dialog's
 * Done button and passes the row position.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.ReservationSlotModel;

public interface ReservationSlotBookingInterface {
    public interface getSlotDate {
        void slotDate(String date);

    }

    public interface getSlotValue {
        void bookSlotInformation(ReservationSlotModel.SlotData slotValue);

        void bookSlot(String ecomOrderID, String contactName, String phoneNumber, String email,
                      String address, String city, String state, String pincode, String slotId, String slotDate, String slotTime);
    }

    public interface getSlotBookingValue {
        void getBookingValues(String eCommerceOrderID, String phoneNumber, double totalAmount, int bookingFees, String slotId, String formattedDate, String slotName, String todaySlotDate);

    }

    public interface getReservationStatusData {
        void updateReservationStatus(String ecomOrderID, String reservationId, String status, String storeId, int position);

    }
}
