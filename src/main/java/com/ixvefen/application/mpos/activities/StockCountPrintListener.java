/*
 * Dialog action handler that prints the activity's current stock transaction when the dialog
 * reports a positive choice.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;

class StockCountPrintListener implements GenericDialog.OnActionButtonClick {
    StockCountActivity activity;

    @Override
    public void onActionSelected(int position, boolean status) {
        // A false status prints nothing.
        if (status)
        {
            new PrintDispatcher2(activity).printStock(activity.stockTransaction);
        }
    }

}
