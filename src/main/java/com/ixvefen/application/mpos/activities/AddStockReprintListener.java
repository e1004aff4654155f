/*
 * Dialog callback that reprints the activity's current stock transaction when the user confirms;
 * the action code is ignored and a declined choice prints nothing.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;

class AddStockReprintListener implements GenericDialog.OnActionButtonClick {
   AddStockActivity activity;

   AddStockReprintListener(AddStockActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActionSelected(int action, boolean confirmed) {
      if (confirmed) {
         (new PrintDispatcher2(this.activity)).printStock(this.activity.stockTransaction);
      }

   }
}
