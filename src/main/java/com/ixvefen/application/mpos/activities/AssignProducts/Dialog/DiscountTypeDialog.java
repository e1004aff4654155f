/*
 * Declares only the callback for reporting a selected discount type.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Dialog;

public class DiscountTypeDialog {
    public interface OnDiscountTypeClick {
        void onDiscountTypeSelection(String discountType);
    }
}
