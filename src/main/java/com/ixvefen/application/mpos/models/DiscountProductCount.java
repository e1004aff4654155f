package com.ixvefen.application.mpos.models;

/**
 * A class to hold the total quantity counted for a product based in the discount
 */
public class DiscountProductCount {
    int discountId, productId, discountProductListId;
    double quantityCounted;

    /**
     * Argument order differs from field order: the quantity comes third and the list id last.
     */
    public DiscountProductCount(int _discountId, int _productId, double _quantityCounted, int _discountProductListId){
        discountId = _discountId;
        productId = _productId;
        quantityCounted = _quantityCounted;
        discountProductListId = _discountProductListId;
    }

    public int getDiscountId() {
        return discountId;
    }

    public int getProductId() {
        return productId;
    }

    public double getQuantityCounted() {
        return quantityCounted;
    }

    public int getDiscountProductListId() {
        return discountProductListId;
    }

    /**
     * Two counts are equal when discountId and productId match. quantityCounted and
     * discountProductListId are ignored, so counts for the same pair from different lists compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof DiscountProductCount)){
            return false;
        } else {
            // Check with product ID and discount ID
            DiscountProductCount obj2 = (DiscountProductCount)obj;
            if (this.discountId == obj2.getDiscountId() && this.getProductId() == obj2.getProductId()){
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Based on the same fields as equals
        return 31 * discountId + productId;
    }
}
