/*
 * Row-tap callback for product expense items, with the tapped view and position, plus a flag for
 * whether amounts are showing.
 */
package com.ixvefen.application.mpos.interfaces;

import android.view.View;

import com.ixvefen.application.mpos.activities.ExpenseManagement.Model.ProductExpenseInfoModel;

public interface onRvClickListner {
    void onRvClick(View itemView, int position, ProductExpenseInfoModel.ProductExpenseItem list);

    void isAmountShowing(boolean isShowing);
}
