package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The chain's manufacturers: a status flag and the list, which the report's picker filters by name.
 */
public class ManufacturerListResponse {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("data")
    @Expose
    List<Manufacturer> data;

    public static class Manufacturer {
        @SerializedName("manufacturerID")
        @Expose
        int manufacturerID;
        @SerializedName("manufacturerName")
        @Expose
        String manufacturerName;

        public int getManufacturerID() {
            return manufacturerID;
        }

        public String getManufacturerName() {
            return manufacturerName;
        }

        /** The picker's adapter shows and filters manufacturers by name. */
        @Override
        public String toString() {
            return manufacturerName;
        }
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<Manufacturer> getData() {
        return data;
    }

    public void setData(List<Manufacturer> data) {
        this.data = data;
    }
}
