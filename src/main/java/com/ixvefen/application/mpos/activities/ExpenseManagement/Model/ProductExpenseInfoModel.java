/*
 * Gson target for an expense list response: a status flag plus a "data" array whose elements
 * become ProductExpenseItem objects, which ExpenseInfoAdapter reads through the getters. Each
 * field keeps whatever the JSON held, so any of them is null when its key is absent.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductExpenseInfoModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<ProductExpenseItem> items = null;

    public Boolean getStatus() {
        return status;
    }

    public List<ProductExpenseItem> getData() {
        return items;
    }

    public static class ProductExpenseItem {

        @SerializedName("accountName")
        @Expose
        private String accountName;
        @SerializedName("orderDate")
        @Expose
        private String orderDate;
        @SerializedName("orderTime")
        @Expose
        private String orderTime;
        /**
         * Whole number; the adapter turns it into a double before formatting it as currency, so it
         * must be present.
         */
        @SerializedName("expenseAmount")
        @Expose
        private Integer expenseAmount;
        /**
         * The JSON key expenseOrderID maps to orderId, which getExpenseOrderID returns; the
         * adapter shows it and also matches search text against its decimal string.
         */
        @SerializedName("expenseOrderID")
        @Expose
        private Long orderId;
        @SerializedName("itemCount")
        @Expose
        private Integer itemCount;

        public Integer getItemCount() {
            return itemCount;
        }

        public Long getExpenseOrderID() {
            return orderId;
        }

        public String getAccountName() {
            return accountName;
        }

        public Integer getExpenseAmount() {
            return expenseAmount;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
