/*
 * Orders Product3 items alphabetically by product name with case-sensitive String.compareTo;
 * either name must be non-null.
 */
package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product3;

import java.util.Comparator;

class ProductNameComparator implements Comparator<Product3> {
    @Override
    public int compare(Product3 p1, Product3 p2) {
        return p1.getProductName().compareTo(p2.getProductName());
    }
}
