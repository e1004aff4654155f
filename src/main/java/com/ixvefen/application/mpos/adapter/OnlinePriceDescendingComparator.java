package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

/**
 *  Compares its two products for order in Descending Online Price Sorting
 */
class OnlinePriceDescendingComparator implements Comparator<Product> {
    @Override
    public int compare(Product left, Product right) {
        // Arguments are swapped to reverse order, so NaN comes first and the highest price next.
        return Double.compare(right.getOnlinePrice(), left.getOnlinePrice());
    }
}
