/*
 * Comparator for Product3 lists that orders by getInventoryAmount through Double.compare, so NaN
 * amounts sort after every number.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Product3;

import java.util.Comparator;

// Orders products by inventory amount, lowest first.
class InventoryAmountAscending implements Comparator<Product3> {

    @Override
    public int compare(Product3 o1, Product3 o2) {
        return Double.compare(o1.getInventoryAmount(), o2.getInventoryAmount());
    }
}
