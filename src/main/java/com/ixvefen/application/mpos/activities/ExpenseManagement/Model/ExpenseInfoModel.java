/*
 * Gson target for a response whose "data" array becomes expenseItems; ExpenseItem declares no
 * fields, so each parsed element stays empty.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExpenseInfoModel implements Serializable {

    @SerializedName("data")
    @Expose
    private List<ExpenseItem> expenseItems = null;

    public static class ExpenseItem {
    }
}
