/*
 * Callbacks a cart row raises to its host: open details, change quantity or price, delete,
 * modifiers, KOT reprint or instructions, combo edits and discounts. Most pass the affected
 * OrderItem.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.OrderItem;

import java.util.HashMap;

public interface CartItemClickListener {
    void openCartDetail(OrderItem orderItem);
    void onCartItemQuantityChange(OrderItem orderItem, double quantity, int operation);
    void onCartItemPriceChangeClick(OrderItem orderItem);
    void onCartItemDelete(OrderItem orderItem);
    void onModifierClick(OrderItem orderItem);
    void onCartItemClick(OrderItem orderItem, double displayedPrice);
    void showDialog(HashMap<String, String> addKotInstruction, String whichApiCall);
    void onCartItemKotReprint(OrderItem orderItem);
    void onEditComboClick(OrderItem orderItem);
    void onDiscountButtonClick(OrderItem orderItem);
}
