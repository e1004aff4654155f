/*
 * Sorts products by ascending bundleIndex so each bundle slot's items stay together.
 */
package com.ixvefen.application.mpos.fragments

import com.ixvefen.application.mpos.models.Product

class ProductBundleIndexComparator : Comparator<Product> {
    override fun compare(o1: Product, o2: Product): Int {
        return compareValues(o1.bundleIndex, o2.bundleIndex)
    }
}
