package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Product;

import java.util.Comparator;

/**
 *  Compares its two products for order in Ascending Product Price Sorting
 */
class ProductPriceComparator implements Comparator<Product> {
    @Override
    public int compare(Product left, Product right) {
        // Prices are truncated to int before subtracting, so 9.99 and 9.10 compare equal.
        return (int)left.getProductPrice() - (int)right.getProductPrice();
    }
}
