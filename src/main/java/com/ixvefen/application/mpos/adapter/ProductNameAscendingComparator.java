package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

/**
 *  Compares its two products for order in Ascending Product Name Sorting
 */
class ProductNameAscendingComparator implements Comparator<Product> {
    @Override
    public int compare(Product left, Product right) {
        // Case-sensitive, so uppercase names sort before lowercase ones, e.g. "Zebra" before
        // "apple".
        return left.getProductName().compareTo(right.getProductName());
    }
}
