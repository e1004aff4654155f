package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

/**
 *  Compares its two products for order in Descending Product Name Sorting
 */
class ProductNameDescendingComparator implements Comparator<Product> {
    @Override
    public int compare(Product left, Product right) {
        // Arguments are swapped for descending order. It is case-sensitive, so lowercase names
        // come first.
        return right.getProductName().compareTo(left.getProductName());
    }
}
