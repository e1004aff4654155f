/*
 * Orders products alphabetically by name ignoring case, so apple and Apple compare as equal.
 */
package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

class ProductNameIgnoreCaseComparator implements Comparator<Product> {
    @Override
    public int compare(Product o1, Product o2) {
        return o1.getProductName().compareToIgnoreCase(o2.getProductName());
    }
}
