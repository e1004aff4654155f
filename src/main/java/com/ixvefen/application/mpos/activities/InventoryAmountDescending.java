/*
 * Comparator for Product3 lists that swaps the operands of Double.compare, so larger amounts come
 * first and NaN amounts lead.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Product3;

import java.util.Comparator;

// Orders products by inventory amount, highest first.
class InventoryAmountDescending implements Comparator<Product3> {

    @Override
    public int compare(Product3 o1, Product3 o2) {
        return Double.compare(o2.getInventoryAmount(), o1.getInventoryAmount());
    }
}
