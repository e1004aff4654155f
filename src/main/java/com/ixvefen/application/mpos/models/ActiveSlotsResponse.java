package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's active booking slots of a store for a day: a status flag and the slots.
 */
public class ActiveSlotsResponse {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("data")
    @Expose
    List<BookingSlotData> data;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<BookingSlotData> getData() {
        return data;
    }

    public void setData(List<BookingSlotData> data) {
        this.data = data;
    }
}
