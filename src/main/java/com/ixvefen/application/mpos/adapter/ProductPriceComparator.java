/*
 * Orders products by getProductPrice, lowest first, using Double.compare.
 */
package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

class ProductPriceComparator implements Comparator<Product> {
    @Override
    public int compare(Product o1, Product o2) {
        return Double.compare(o1.getProductPrice(), o2.getProductPrice());
    }
}
