/*
 * Dialog callback that prints the linked StockTransferActivity's stockTransaction through
 * PrintDispatcher2 when the action is confirmed; activity must be assigned before it fires.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;

class PrintStockListener implements GenericDialog.OnActionButtonClick{
    StockTransferActivity activity;
    @Override
    public void onActionSelected(int requestCode, boolean actionStatus) {

        if (actionStatus) {
            new PrintDispatcher2(activity).printStock(activity.stockTransaction);
        }
    }
}
