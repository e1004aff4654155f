package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

/**
 *  Compares its two products for order in Ascending Product Name Sorting, ignoring case
 */
class ProductNameIgnoreCaseComparator implements Comparator<Product> {
    @Override
    public int compare(Product left, Product right) {
        // Case-insensitive, so "apple" sorts before "Banana". A null name throws.
        return left.getProductName().compareToIgnoreCase(right.getProductName());
    }
}
