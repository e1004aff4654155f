/*
 * Holds only the callback interface that reports a tapped modifier group.
 */
package com.ixvefen.application.mpos.dialogs;

import com.ixvefen.application.mpos.models.OrderItem2;

public class ModifierListDialog {

	public interface ModifierListListener {
		void onModifierGroupClicked(OrderItem2 modifierGroup);
	}
}
