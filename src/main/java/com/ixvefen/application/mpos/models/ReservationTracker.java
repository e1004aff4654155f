/*
 * Records one status change of a reservation, bound by @SerializedName to the server's keys, as a
 * Serializable bean whose two String fields are read and written as is.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step in a reservation's history: the status it moved to and when.
 */
public class ReservationTracker implements Serializable {

    @SerializedName("reservationStatus")
    @Expose
    String reservationStatus;
    /**
     * Kept as the raw time string received; the caller must parse it to order or format entries.
     */
    @SerializedName("logTimeLocal")
    @Expose
    String logTimeLocal;

    public String getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(String reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public String getLogTimeLocal() {
        return logTimeLocal;
    }

    public void setLogTimeLocal(String logTimeLocal) {
        this.logTimeLocal = logTimeLocal;
    }
}
