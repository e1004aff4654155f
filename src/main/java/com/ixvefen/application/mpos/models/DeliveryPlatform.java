package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery platform and the action the store may take on it ("enable" or "disable").
 */
public class DeliveryPlatform {

    @SerializedName("platform")
    @Expose
    String platform;
    @SerializedName("action")
    @Expose
    String action;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
