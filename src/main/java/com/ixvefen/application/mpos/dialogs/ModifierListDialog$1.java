/*
 * Click handler that ignores the clicked view and passes the OrderItem2 group captured at
 * construction to the ModifierListListener given with it.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

import com.ixvefen.application.mpos.models.OrderItem2;

class ModifierListDialog$1 implements View.OnClickListener {
    final ModifierListDialog.ModifierListListener listener;
    final OrderItem2 modifierGroup;

    ModifierListDialog$1(ModifierListDialog.ModifierListListener listener, OrderItem2 modifierGroup) {
        this.listener = listener;
        this.modifierGroup = modifierGroup;
    }

    @Override
    public void onClick(View v) {
        // The same group object is reported on every click of this view.
        listener.onModifierGroupClicked(modifierGroup);
    }
}
