/*
 * Describes a JSON response that Gson maps onto objects: a status flag, a message and a list of
 * aggregator orders under "data". Each JSON key is bound to its field by @SerializedName. @Expose
 * marks the fields that count when Gson is set to include only exposed fields. The nested
 * AggregatorOrder holds one entry of the data array: its identifiers, gross bill, creation time,
 * status, delivery platform and item count.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersResponse {

    /**
     * Boxed Boolean, so getStatus returns null when the JSON has no "status" key; unboxing that in
     * a condition throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<AggregatorOrder> data = null;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<AggregatorOrder> getData() {
        return data;
    }

    public void setData(List<AggregatorOrder> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one with new in Java code needs an enclosing
     * OrdersResponse instance.
     */
    public class AggregatorOrder {

        /**
         * The field name differs from the JSON key "aggregatorOrderID"; the field can be renamed
         * freely, but the annotation string must keep matching the payload.
         */
        @SerializedName("aggregatorOrderID")
        @Expose
        private String agrOrderID;
        @SerializedName("proformaInvoiceID")
        @Expose
        private String proformaInvoiceID;
        @SerializedName("grossBill")
        @Expose
        private Double grossBill;
        /**
         * The key starts with capital "PI", and Gson matches names case-sensitively.
         */
        @SerializedName("PICreationTimeLocal")
        @Expose
        private String pICreationTimeLocal;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("deliveryPlatform")
        @Expose
        private String deliveryPlatform;
        /**
         * Boxed Integer, so it is null rather than 0 when the key is missing.
         */
        @SerializedName("totalItems")
        @Expose
        private Integer totalItems;

        public String getAgrOrderID() {
            return agrOrderID;
        }

        public void setAgrOrderID(String agrOrderID) {
            this.agrOrderID = agrOrderID;
        }

        public String getProformaInvoiceID() {
            return proformaInvoiceID;
        }

        public void setProformaInvoiceID(String proformaInvoiceID) {
            this.proformaInvoiceID = proformaInvoiceID;
        }

        public Double getGrossBill() {
            return grossBill;
        }

        public void setGrossBill(Double grossBill) {
            this.grossBill = grossBill;
        }


        public String getPICreationTimeLocal() {
            return pICreationTimeLocal;
        }

        public void setPICreationTimeLocal(String pICreationTimeLocal) {
            this.pICreationTimeLocal = pICreationTimeLocal;
        }


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDeliveryPlatform() {
            return deliveryPlatform;
        }

        public void setDeliveryPlatform(String deliveryPlatform) {
            this.deliveryPlatform = deliveryPlatform;
        }

        public Integer getTotalItems() {
            return totalItems;
        }

        public void setTotalItems(Integer totalItems) {
            this.totalItems = totalItems;
        }


    }

}
