package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's reservations of a store for a day: a status flag and the reservations.
 */
public class ReservationListResponse {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("data")
    @Expose
    List<ReservationListData> data;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ReservationListData> getData() {
        return data;
    }

    public void setData(List<ReservationListData> data) {
        this.data = data;
    }
}
