package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

/**
 *  Compares its two products for order in Ascending Online Price Sorting
 */
class OnlinePriceAscendingComparator implements Comparator<Product> {
    @Override
    public int compare(Product left, Product right) {
        // Double.compare orders NaN last and puts -0.0 before 0.0.
        return Double.compare(left.getOnlinePrice(), right.getOnlinePrice());
    }
}
