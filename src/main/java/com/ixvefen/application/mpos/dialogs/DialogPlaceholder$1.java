/*
 * A popup-window dismiss listener whose callback does nothing when the popup closes.
 */
package com.ixvefen.application.mpos.dialogs;

import android.widget.PopupWindow;

class DialogPlaceholder$1 implements PopupWindow.OnDismissListener {
   DialogPlaceholder$1() {
   }

   @Override
   public void onDismiss() {
   }
}
