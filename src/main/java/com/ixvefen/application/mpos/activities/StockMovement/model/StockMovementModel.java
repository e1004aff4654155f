/*
 * Holds one stock-movement reply as Gson maps it from JSON: a status flag and a list of Variant
 * rows. Each row is a product name plus Double figures keyed by the names in @SerializedName.
 * StockMovementAdapter reads these rows only through the getters; nothing here sets or computes a
 * value.
 */
package com.ixvefen.application.mpos.activities.StockMovement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockMovementModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Stays null when the reply has no variantList key, so getVariantList can return null.
     */
    @SerializedName("variantList")
    @Expose
    private List<Variant> variantList = null;

    public Boolean getStatus() {
        return status;
    }

    public List<Variant> getVariantList() {
        return variantList;
    }

    /**
     * Each figure is a boxed Double rather than a double, so a key missing from the JSON leaves
     * null, which the adapter shows as "-"; a primitive field would read as 0 instead.
     */
    public class Variant implements Serializable {
        /**
         * stockOrder feeds the adapter's sold column.
         */
        @SerializedName("stockOrder")
        @Expose
        private Double stockOrder;
        @SerializedName("productName")
        @Expose
        private String productName;
        @SerializedName("avgCost")
        @Expose
        private Double avgCost;
        @SerializedName("stockIn")
        @Expose
        private Double stockIn;
        @SerializedName("stockTransfer")
        @Expose
        private Double stockTransfer;

        @SerializedName("stockValidation")
        @Expose
        private Double stockValidation;

        @SerializedName("stockOut")
        @Expose
        private Double stockOut;

        @SerializedName("stockOpening")
        @Expose
        private Double stockOpening;

        @SerializedName("stockNet")
        @Expose
        private Double stockNet;

        @SerializedName("stockClosing")
        @Expose
        private Double stockClosing;

        @SerializedName("stockClosingCost")
        @Expose
        private Double stockClosingCost;

        /**
         * itr and dsi feed the adapter's TA ratio and inventory days columns; the names match the
         * JSON keys as they stand.
         */
        @SerializedName("itr")
        @Expose
        private Double itr;

        @SerializedName("dsi")
        @Expose
        private Double dsi;

        public Double getStockOrder() {
            return stockOrder;
        }

        /**
         * Used by applyFilter for case-insensitive matching and by both adapter layouts.
         */
        public String getProductName() {
            return productName;
        }

        public Double getAvgCost() {
            return avgCost;
        }

        public Double getStockIn() {
            return stockIn;
        }

        public Double getStockTransfer() {
            return stockTransfer;
        }

        public Double getStockValidation() {
            return stockValidation;
        }

        public Double getStockOut() {
            return stockOut;
        }

        public Double getStockOpening() {
            return stockOpening;
        }

        public Double getStockNet() {
            return stockNet;
        }

        public Double getStockClosing() {
            return stockClosing;
        }

        public Double getStockClosingCost() {
            return stockClosingCost;
        }

        public Double getItr() {
            return itr;
        }

        public Double getDsi() {
            return dsi;
        }
    }


}
