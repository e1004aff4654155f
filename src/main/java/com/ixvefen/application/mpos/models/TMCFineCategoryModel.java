/*
 * Parses the municipal fine-service list. Gson fills status, message and a list of FineService
 * rows, each field bound to its JSON key by @SerializedName. The accessors do no checking.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The municipal spot-fine services: a status flag, a message and the services (ID and name).
 */
public class TMCFineCategoryModel {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("message")
    @Expose
    String message;
    /**
     * Null when the key is absent; check it before use.
     */
    @SerializedName("data")
    @Expose
    List<FineService> data;

    /**
     * Gson sets the fields by reflection, so code outside can read a row but not change it. The
     * serviceID is kept as text and compared as a string.
     */
    public static class FineService {
        @SerializedName("serviceID")
        @Expose
        String serviceID;
        @SerializedName("serviceName")
        @Expose
        String serviceName;

        public String getServiceID() {
            return serviceID;
        }

        public String getServiceName() {
            return serviceName;
        }
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FineService> getData() {
        return data;
    }

    public void setData(List<FineService> data) {
        this.data = data;
    }
}
