/*
 * Delete and edit callbacks for an expense row, each with the ExpensesList item and its position.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.ExpensesList;

public interface ExpenseManagementInterface {
    void deleteItem(ExpensesList item,int pos);
    void editItemDetails(ExpensesList item,int pos);
}
