package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to a request for an order's invoice images: a status flag, a message and,
 * under data, the list of images (each an image address).
 */
public class InvoiceImageModel {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private InvoiceImageData data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public InvoiceImageData getData() {
        return data;
    }

    public static class InvoiceImageData {
        @SerializedName("invoice")
        @Expose
        private List<InvoiceImage> invoice;

        public List<InvoiceImage> getInvoice() {
            return invoice;
        }
    }

    public static class InvoiceImage {
        @SerializedName("image")
        @Expose
        private String image;

        public String getImage() {
            return image;
        }
    }
}
