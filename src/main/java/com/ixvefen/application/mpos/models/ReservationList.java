package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The server's list of reservations (each an Invoice with its summary, customers and history).
 */
public class ReservationList implements Serializable {

    @SerializedName("invoice")
    @Expose
    List<Invoice> invoice;

    public List<Invoice> getInvoice() {
        return invoice;
    }

    public void setInvoice(List<Invoice> invoice) {
        this.invoice = invoice;
    }
}
