/*
 * Holds one employee-wise sales result: a message, a store-condition string and a list of per-row
 * figures. Gson fills it through the @SerializedName keys, and callers read it back through plain
 * getters and setters. Each EmployeeWiseData row carries one store's id and name, order and
 * product counts, sales, tax, charge, discount, rounding and void figures, and a billing username.
 * No method computes or checks anything, so every total, ratio and count is used exactly as it
 * arrives, and any key missing from the JSON leaves its field null.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a parsed result, list included, can be passed whole through Java
 * serialization; that works only while every field type, including the inner row class, stays
 * serializable.
 */
public class EmployeeWiseSalesModel implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The list is stored and returned as is, with no copy and no null guard, so JSON without a
     * "data" key gives null from getData() rather than an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<EmployeeWiseData> data;
    @SerializedName("storeCondition")
    @Expose
    private String storeCondition;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<EmployeeWiseData> getData() {
        return data;
    }

    public void setData(List<EmployeeWiseData> data) {
        this.data = data;
    }

    public String getStoreCondition() {
        return storeCondition;
    }

    public void setStoreCondition(String storeCondition) {
        this.storeCondition = storeCondition;
    }


    /**
     * A non-static inner class, so a row built in Java needs an enclosing object (outer.new
     * EmployeeWiseData()) and keeps a hidden reference to it; it implements Serializable alongside
     * the outer class so both can be serialized together.
     */
    public class EmployeeWiseData implements Serializable {

        @SerializedName("storeID")
        @Expose
        private Integer storeID;
        @SerializedName("storeName")
        @Expose
        private String storeName;
        /**
         * Order count is an Integer, but the product, void and NC counts further down are Double,
         * so those counts come back as values such as 3.0 and need intValue() wherever a whole
         * number is wanted.
         */
        @SerializedName("orderCount")
        @Expose
        private Integer orderCount;
        @SerializedName("netSales")
        @Expose
        private Double netSales;
        @SerializedName("sales")
        @Expose
        private Double sales;
        @SerializedName("taxes")
        @Expose
        private Double taxes;
        @SerializedName("charges")
        @Expose
        private Double charges;
        @SerializedName("discounts")
        @Expose
        private Double discounts;
        @SerializedName("grossSales")
        @Expose
        private Double grossSales;
        @SerializedName("billingUsername")
        @Expose
        private String billingUsername;
        @SerializedName("ProductCount")
        @Expose
        private Double productCount;
        @SerializedName("no")
        @Expose
        private Double no;
        @SerializedName("voidCount")
        @Expose
        private Double voidCount;
        @SerializedName("voidSales")
        @Expose
        private Double voidSales;
        /**
         * The keys "NCCount", "NCSales", "ATV" and "UPT" map to the lower-case fields nCCount,
         * nCSales, atv and upt, while the getters getNCCount and getNCSales keep the upper-case
         * spelling.
         */
        @SerializedName("NCCount")
        @Expose
        private Double nCCount;
        @SerializedName("NCSales")
        @Expose
        private Double nCSales;
        /**
         * ATV and UPT are stored exactly as received; nothing here derives them from sales, order
         * count or product count.
         */
        @SerializedName("ATV")
        @Expose
        private Double atv;
        @SerializedName("UPT")
        @Expose
        private Double upt;
        @SerializedName("rounding")
        @Expose
        private Double rounding;

        /**
         * Every getter in this class returns a boxed value that is null when its key was absent;
         * assigning it to a double or int unboxes it and throws NullPointerException on null.
         */
        public Double getRounding() {
            return rounding;
        }

        public void setRounding(Double rounding) {
            this.rounding = rounding;
        }

        public Integer getStoreID() {
            return storeID;
        }

        public void setStoreID(Integer storeID) {
            this.storeID = storeID;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public Integer getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(Integer orderCount) {
            this.orderCount = orderCount;
        }

        public Double getNetSales() {
            return netSales;
        }

        public void setNetSales(Double netSales) {
            this.netSales = netSales;
        }

        public Double getSales() {
            return sales;
        }

        public void setSales(Double sales) {
            this.sales = sales;
        }

        public Double getTaxes() {
            return taxes;
        }

        public void setTaxes(Double taxes) {
            this.taxes = taxes;
        }

        public Double getCharges() {
            return charges;
        }

        public void setCharges(Double charges) {
            this.charges = charges;
        }

        public Double getDiscounts() {
            return discounts;
        }

        public void setDiscounts(Double discounts) {
            this.discounts = discounts;
        }

        public Double getGrossSales() {
            return grossSales;
        }

        public void setGrossSales(Double grossSales) {
            this.grossSales = grossSales;
        }

        public String getBillingUsername() {
            return billingUsername;
        }

        public void setBillingUsername(String billingUsername) {
            this.billingUsername = billingUsername;
        }

        public Double getProductCount() {
            return productCount;
        }

        public void setProductCount(Double productCount) {
            this.productCount = productCount;
        }

        public Double getNo() {
            return no;
        }

        public void setNo(Double no) {
            this.no = no;
        }

        public Double getVoidCount() {
            return voidCount;
        }

        public void setVoidCount(Double voidCount) {
            this.voidCount = voidCount;
        }

        public Double getVoidSales() {
            return voidSales;
        }

        public void setVoidSales(Double voidSales) {
            this.voidSales = voidSales;
        }

        public Double getNCCount() {
            return nCCount;
        }

        public void setNCCount(Double nCCount) {
            this.nCCount = nCCount;
        }

        public Double getNCSales() {
            return nCSales;
        }

        public void setNCSales(Double nCSales) {
            this.nCSales = nCSales;
        }

        public Double getAtv() {
            return atv;
        }

        public void setAtv(Double atv) {
            this.atv = atv;
        }

        public Double getUpt() {
            return upt;
        }

        public void setUpt(Double upt) {
            this.upt = upt;
        }

    }
}
