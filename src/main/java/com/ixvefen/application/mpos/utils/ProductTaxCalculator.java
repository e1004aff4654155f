/*
 * Works out tax, taxable-value and discount figures for StockProduct cart lines, and builds a
 * product's tax and additional-charge lists from comma-separated id strings. Tax amounts are
 * written back onto each line's Tax objects. getCartTaxAmount later sums them per tax id, so a
 * line's taxes must be calculated before they are totalled. A tax with a positive parent id is
 * charged as its own percentage of the parent tax's amount rather than of the line amount. Every
 * stored figure is rounded with CommonUtils.ROUNDING_NUMBER.
 */
package com.ixvefen.application.mpos.utils;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.Tax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProductTaxCalculator {

    /**
     * Worked example: getStockProductAmount gives 50, quantity is 2, there is a 10 percent tax and
     * a 5 percent child of it. The line amount is 100 and the taxes are 10 and 0.5. Product value
     * becomes 110.5 and taxable value 100.
     */
    public static void calculateItemTaxableAmount(StockProduct stockProduct, ArrayList<Tax> mTaxes) {
        double productValue = CommonUtils.getStockProductAmount(stockProduct);
        List<Tax> taxes = stockProduct.getTaxes();
        double taxValue = 0.0;

        // A null tax list is allowed here and leaves taxValue at 0, so product value then equals
        // taxable value.
        if (taxes != null) {
            for (Tax tax : taxes) {
                // getParentTaxID is unboxed with intValue, so it must not be null. If several
                // entries in mTaxes share the parent id, the last match sets the value. If none
                // match, the tax keeps whatever value it held before and that old value still goes
                // into the sum.
                if (tax.getParentTaxID().intValue() > 0) {
                    for (Tax item : mTaxes) {
                        if (item.getTaxID() == tax.getParentTaxID().intValue()) {
                            tax.setTaxValue(StringUtils.roundDouble(tax.getTaxPercent() * (item.getTaxPercent() * getProductAmount(stockProduct, item.getTaxID()) / 100) / 100, CommonUtils.ROUNDING_NUMBER));
                        }
                    }
                } else {
                    tax.setTaxValue(StringUtils.roundDouble(tax.getTaxPercent() * getProductAmount(stockProduct, tax.getTaxID()) / 100, CommonUtils.ROUNDING_NUMBER));
                }
                taxValue = taxValue + tax.getTaxValue();
            }
        }
        stockProduct.setProductValue(StringUtils.roundDouble(((productValue * stockProduct.getQuantity()) + taxValue), CommonUtils.ROUNDING_NUMBER));
        stockProduct.setTaxableValue(StringUtils.roundDouble((productValue * stockProduct.getQuantity()), CommonUtils.ROUNDING_NUMBER));
        // itemSales uses the raw base price rather than getStockProductAmount, so it can differ
        // from the taxable value.
        stockProduct.setItemSales(StringUtils.roundDouble((stockProduct.getProductBasePrice() * stockProduct.getQuantity()), CommonUtils.ROUNDING_NUMBER));
    }

    /**
     * Uses the same tax rules as calculateItemTaxableAmount, but getTaxes must be non-null here.
     * The summed tax, computed on quantity times amount, is added unrounded to the base price.
     */
    public static void calculateItemTax(StockProduct stockProduct, ArrayList<Tax> mTaxes) {
        double productValue = CommonUtils.getStockProductAmount(stockProduct);
        double taxValue = 0.0;
        for (Tax tax : stockProduct.getTaxes()) {
            if (tax.getParentTaxID().intValue() > 0) {
                for (Tax item : mTaxes) {
                    if (item.getTaxID() == tax.getParentTaxID().intValue()) {
                        tax.setTaxValue(StringUtils.roundDouble(tax.getTaxPercent() * (item.getTaxPercent() * getProductAmount(stockProduct, item.getTaxID()) / 100) / 100, CommonUtils.ROUNDING_NUMBER));
                    }
                }
            } else {
                tax.setTaxValue(StringUtils.roundDouble(tax.getTaxPercent() * getProductAmount(stockProduct, tax.getTaxID()) / 100, CommonUtils.ROUNDING_NUMBER));
            }
            taxValue = taxValue + tax.getTaxValue();
        }
        // The base price is changed in place, so calling this twice on one line adds the tax
        // twice.
        stockProduct.setProductBasePrice(stockProduct.getProductBasePrice() + taxValue);
    }

    /**
     * taxId is not used, so every tax, parent or child, is based on quantity times
     * getStockProductAmount.
     */
    public static double getProductAmount(StockProduct stockProduct, int taxId) {
        return stockProduct.getQuantity() * CommonUtils.getStockProductAmount(stockProduct);
    }

    /**
     * Backs tax out of a tax-inclusive price by dividing the discounted line total by one plus a
     * combined rate. A child tax adds parent percent times its own percent over 10000, and a plain
     * tax adds its percent over 100. With a combined rate of 0.1, a price of 110 with no discount
     * at quantity 1 gives a base price of 100.
     */
    public static void calculateReverseTaxableAmount(StockProduct stockProduct, List<Tax> mTaxes) {
        double productBase = (stockProduct.getProductBasePrice() - stockProduct.getDiscountValues()) * stockProduct.getQuantity();
        double taxValue = 0.0;
        for (Tax tax : stockProduct.getTaxes()) {
            if (tax.getParentTaxID().intValue() > 0) {
                for (Tax item : mTaxes) {
                    if (item.getTaxID() == tax.getParentTaxID().intValue()) {
                        taxValue = taxValue + (((item.getTaxPercent() * tax.getTaxPercent()) / 100) / 100);
                    }
                }
            } else {
                taxValue = taxValue + (tax.getTaxPercent() / 100);
            }
        }
        // A quantity of zero makes productBase 0, and the division by zero quantity then yields
        // NaN.
        stockProduct.setProductBasePrice(StringUtils.roundDouble((productBase / (taxValue + 1)) / stockProduct.getQuantity(), CommonUtils.ROUNDING_NUMBER));
        // The taxable value is rebuilt from the already rounded base price, so it can differ
        // slightly from the unrounded quotient times quantity.
        stockProduct.setTaxableValue(StringUtils.roundDouble((stockProduct.getProductBasePrice() * stockProduct.getQuantity()), CommonUtils.ROUNDING_NUMBER));
    }

    /**
     * Adds this line's tax values into the caller's map by tax id. Lines carrying tax id 3 with
     * values 5.25 and 2 leave 7.25 under key 3. A null or empty tax list leaves the map unchanged.
     */
    public static void getCartTaxAmount(HashMap<Integer, Double> taxAmountsList, StockProduct product) {
        ArrayList<Tax> orderTax = new ArrayList<>();
        List<Tax> productTaxes = product.getTaxes();
        if (productTaxes != null && !productTaxes.isEmpty()) {
            for (Tax tax : productTaxes) {
                if (!taxAmountsList.containsKey(tax.getTaxID())) {
                    taxAmountsList.put(tax.getTaxID(), StringUtils.roundDouble(tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
                } else {
                    taxAmountsList.put(tax.getTaxID(), StringUtils.roundDouble((taxAmountsList.get(tax.getTaxID()) + tax.getTaxValue()), CommonUtils.ROUNDING_NUMBER));
                }
            }
        }
    }

    /**
     * Splits the id string in its listed order and adds a new Tax built from each matching map
     * entry. Unknown ids are skipped, a repeated id yields two entries, and null ids give an empty
     * list.
     */
    public static ArrayList<Tax> getProductTaxList(Product product, HashMap<Integer, Tax> mTaxList) {
        ArrayList<Tax> productTax = new ArrayList<>();
        if (product.getTaxIds() != null) {
            List<String> taxIdList = Arrays.asList(product.getTaxIds().split(","));
            List<Integer> keys = new ArrayList(mTaxList.keySet());
            for (String index : taxIdList) {
                if (mTaxList.containsKey(StringUtils.parseInt(index))) {
                    Tax tax = new Tax(mTaxList.get(StringUtils.parseInt(index)));
                    productTax.add(tax);
                }
            }
        }
        return productTax;
    }

    /**
     * Follows the same pattern as getProductTaxList for additional charges: listed order, unknown
     * ids skipped, and an empty list for null ids.
     */
    public static ArrayList<AdditionalCharge> getProductAdditionalChargeList(Product product, HashMap<Integer, AdditionalCharge> mAdditionalCharges) {
        ArrayList<AdditionalCharge> additionalCharges = new ArrayList<>();
        if (product.getAdditionalChargeIds() != null) {
            List<String> additionalChargeList = Arrays.asList(product.getAdditionalChargeIds().split(","));
            for (String index : additionalChargeList) {
                if (mAdditionalCharges.containsKey(StringUtils.parseInt(index))) {
                    AdditionalCharge additioncharge = new AdditionalCharge(mAdditionalCharges.get(Integer.parseInt(index)));
                    additionalCharges.add(additioncharge);
                }
            }
        }
        return additionalCharges;
    }

    /**
     * Divides each stored tax value by quantity, so a value of 10.5 at quantity 2 becomes 5.25.
     * Calling it again divides again.
     */
    public static void updateTaxAmount(StockProduct stockProduct) {
        for (Tax tax : stockProduct.getTaxes()) {
            tax.setTaxValue((tax.getTaxValue() / stockProduct.getQuantity()));
        }
    }

    /**
     * Only the first discount on a line counts, and a first entry with id -1 makes the line add
     * nothing. Amounts add up under the discount name, so different discounts that share a name
     * merge into one entry.
     */
    public static void getCartDiscountAmount(HashMap<String, Double> discountAmountsList, StockProduct product) {
        List<Discount2> orderDiscounts = product.getDiscounts();
        if (orderDiscounts != null && orderDiscounts.size() > 0 && orderDiscounts.get(0).getDiscountID() != -1) {
            Discount2 discount = orderDiscounts.get(0);
            if (!discountAmountsList.containsKey(discount.getDiscountName())) {
                discountAmountsList.put(discount.getDiscountName(), StringUtils.roundDouble(discount.getDiscountPrice(), CommonUtils.ROUNDING_NUMBER));
            } else {
                discountAmountsList.put(discount.getDiscountName(), StringUtils.roundDouble((discountAmountsList.get(discount.getDiscountName()) + discount.getDiscountPrice()), CommonUtils.ROUNDING_NUMBER));
            }
        }
    }

}
