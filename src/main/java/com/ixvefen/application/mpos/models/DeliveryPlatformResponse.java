package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The delivery platforms a store can be shown on: a status flag and the platforms.
 */
public class DeliveryPlatformResponse {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("data")
    @Expose
    List<DeliveryPlatform> data;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<DeliveryPlatform> getData() {
        return data;
    }

    public void setData(List<DeliveryPlatform> data) {
        this.data = data;
    }
}
