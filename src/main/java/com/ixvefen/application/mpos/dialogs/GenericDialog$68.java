/*
 * Tap handler that dismisses the dialog kept in its field.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.view.View;

class GenericDialog$68 implements View.OnClickListener {
   Dialog dialog;
   public void onClick(View v) {
      dialog.dismiss();
   }
}
