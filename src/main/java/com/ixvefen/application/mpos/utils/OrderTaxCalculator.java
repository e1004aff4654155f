/*
 * Computes per-item taxes, taxable values, additional charges, discounts and order-level charge
 * taxes for a cart, writing results back into the OrderItem, Tax, Modifier and AdditionalCharge
 * objects and into caller-supplied HashMaps keyed by tax ID, charge ID or discount name. The
 * forward path prices an item's charges, then getProductAmount adds those charge prices to the
 * base that each tax is charged on. The reverse methods strip taxes from tax-inclusive prices by
 * dividing by one plus the summed tax fractions. All methods share the static
 * CommonUtils.ROUNDING_NUMBER: calculateItemTaxableAmount sets it to 4 or 2, and the reverse
 * methods raise it to 5 for amounts above 100000, so it persists for whatever runs next. Whether
 * IGST or non-IGST taxes apply is decided from the first customer in the QBApp customer list.
 */
package com.ixvefen.application.mpos.utils;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless helpers; every result lives in the objects and maps passed in, the QBApp singleton or
 * CommonUtils.ROUNDING_NUMBER.
 */
public class OrderTaxCalculator {
    /**
     * Sets each tax value on the item, then derives product value (quantity × item amount +
     * additional charge value + all taxes), taxable value (quantity × item amount) and items sales
     * (base price × quantity + modifier value). It reads getAdditionalChargeValue and the charge
     * prices used by getProductAmount, so both are current only after
     * calculateItemAdditionalChargeAmount has run for this item.
     */
    public static void calculateItemTaxableAmount(OrderItem orderItem, ArrayList<Tax> mTaxArrayList) {

        // Resetting the shared rounding here also undoes a 5-digit setting left by an earlier
        // reverse calculation, and every later rounding in this class uses it.
        if (AppPreferences.getEnableRMSIntegration()) {
            CommonUtils.ROUNDING_NUMBER = 4;
        } else {
            CommonUtils.ROUNDING_NUMBER = 2;
        }

        // IGST applies only when the first customer has a phone number and is flagged for it
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        boolean ApplyIGST = false;
        // An empty or null customer list, or an empty phone on the first customer, leaves
        // ApplyIGST false, so the non-IGST taxes are the ones charged.
        if (customerList != null && customerList.size() > 0 && customerList.get(0).getPhone().length() > 0) {
            ApplyIGST = customerList.get(0).isApplyIGST() ? true : false;
        }
        double taxValues = 0;
        double convertedAmount = CommonUtils.getItemAmount(orderItem);

        // Only taxes whose IGST flag matches ApplyIGST get a value; the rest are set to 0, so they
        // still add nothing to the sum and getCartTaxAmount later skips them.
        for (Tax orderTax : orderItem.getOrderTaxList()) {
            // A child tax is zeroed first and gets a value only if its parent is found in
            // mTaxArrayList with a matching IGST flag; with no match it stays 0, and with several
            // matches the last one wins.
            if (orderTax.getParentTaxID() > 0) {
                // a child tax is charged on the amount of its parent tax
                orderTax.setTaxValue(0);
                for (Tax tax : mTaxArrayList) {

                    if (ApplyIGST) {
                        if (tax.getTaxID() == orderTax.getParentTaxID() && tax.isIGST()) {
                            // Example: parent 10% on a taxable amount of 200 gives 20; a 5% child
                            // tax gives 5 × 20 / 100 = 1.0.
                            orderTax.setTaxValue(StringUtils.roundDouble(((orderTax.getTaxPercent() * (tax.getTaxPercent() * getProductAmount(orderItem, tax.getTaxID()) / 100)) / 100), AppPreferences.getEnableRMSIntegration() ? 4
                                    : CommonUtils.ROUNDING_NUMBER));
                        }
                    } else {
                        if (tax.getTaxID() == orderTax.getParentTaxID() && !tax.isIGST()) {
                            orderTax.setTaxValue(StringUtils.roundDouble(((orderTax.getTaxPercent() * (tax.getTaxPercent() * getProductAmount(orderItem, tax.getTaxID()) / 100)) / 100),
                                    AppPreferences.getEnableRMSIntegration() ? 4 : CommonUtils.ROUNDING_NUMBER));
                        }
                    }

                }
            } else {
                // Example: a non-IGST 9% tax on 100 gives 9 when ApplyIGST is false and 0 when it
                // is true; an IGST tax behaves the other way round.
                if (orderTax.isIGST()) {
                    if (ApplyIGST) {
                        orderTax.setTaxValue(StringUtils.roundDouble(orderTax.getTaxPercent() * getProductAmount(orderItem, orderTax.getTaxID()) / 100,
                                AppPreferences.getEnableRMSIntegration() ? 4 : CommonUtils.ROUNDING_NUMBER));
                    } else {
                        orderTax.setTaxValue(0);
                    }
                } else {
                    if (!ApplyIGST) {
                        orderTax.setTaxValue(StringUtils.roundDouble(orderTax.getTaxPercent() * getProductAmount(orderItem, orderTax.getTaxID()) / 100,
                                AppPreferences.getEnableRMSIntegration() ? 4 : CommonUtils.ROUNDING_NUMBER));
                    } else {
                        orderTax.setTaxValue(0);
                    }

                }
            }

            taxValues += orderTax.getTaxValue();
        }
        // The additional charge value is already a total for the whole quantity, so it is added
        // after the multiplication. Example: quantity 2, item amount 50, charges 10, taxes 12
        // gives 122.
        orderItem.setProductValue(StringUtils
                .roundDouble((orderItem.getQuantityOrdered() * convertedAmount + orderItem.getAdditionalChargeValue() + taxValues),
                        CommonUtils.ROUNDING_NUMBER));
        orderItem.setTaxableValue(StringUtils.roundDouble(convertedAmount * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
        // Items sales uses the base price rather than the item amount used for the taxable value.
        orderItem.setItemsSales(StringUtils.roundDouble((orderItem.getProductBasePrice() * orderItem.getQuantityOrdered()) + orderItem.getModifierValue(), CommonUtils.ROUNDING_NUMBER));
        // with RMS, push any rounding difference into the taxable value so the total matches the original price
        if (AppPreferences.getEnableRMSIntegration() && orderItem.getDiscountValues() == 0 && orderItem.getProductOriginalPrice() * orderItem.getQuantityOrdered() != orderItem.getProductValue()
                && orderItem.getPriceIncludesTaxes()) {
            // Example: original price 118, quantity 1, product value 117.99 gives a difference of
            // 0.01, which raises the taxable value, and the product value is forced back to 118.
            double differenceValue = Substract(orderItem.getProductOriginalPrice() * orderItem.getQuantityOrdered(), orderItem.getProductValue());
            orderItem.setTaxableValue(StringUtils.roundDouble(orderItem.getTaxableValue() + differenceValue, CommonUtils.ROUNDING_NUMBER));
            orderItem.setProductValue(orderItem.getProductOriginalPrice() * orderItem.getQuantityOrdered());
        }
    }

    /**
     * Sets each modifier's quantity to the item quantity cast to int and multiplies its stored
     * price by it, so it expects per-unit prices on entry; a second call multiplies again.
     * Example: quantity 3, price 10 becomes 30.
     */
    public static void updateModifierData(OrderItem item) {
        if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0) {
            for (Modifier modifier : item.getOrderModifierList()) {
                modifier.setModifierQuantity((int) item.getQuantityOrdered());
                modifier.setModifierPrice(modifier.getModifierPrice() * modifier.getModifierQuantity());
            }
        }
    }

    /**
     * Going through Double.toString gives BigDecimal the short decimal form of each double, so 0.3
     * minus 0.1 yields 0.2 rather than 0.19999999999999998.
     */
    public static double Substract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Sets each tax value with no IGST filtering and adds their sum to the product base price;
     * each call adds the taxes again. A child tax whose parent is not in mTaxArrayList keeps its
     * previous value, because it is not reset first.
     */
    public static void calculateItemTax(OrderItem orderItem, ArrayList<Tax> mTaxArrayList) {
        double taxValues = 0;
        CommonUtils.getItemAmount(orderItem);

        for (Tax orderTax : orderItem.getOrderTaxList()) {
            if (orderTax.getParentTaxID() > 0) {
                for (Tax tax : mTaxArrayList) {
                    if (tax.getTaxID() == orderTax.getParentTaxID()) {
                        orderTax.setTaxValue(StringUtils.roundDouble(((orderTax.getTaxPercent() * (tax.getTaxPercent() * getProductAmount(orderItem, tax.getTaxID()) / 100)) / 100), CommonUtils.ROUNDING_NUMBER));
                    }
                }
            } else {
                orderTax.setTaxValue(StringUtils.roundDouble(orderTax.getTaxPercent() * getProductAmount(orderItem, orderTax.getTaxID()) / 100, CommonUtils.ROUNDING_NUMBER));
            }

            taxValues += orderTax.getTaxValue();
        }

        orderItem.setProductBasePrice(orderItem.getProductBasePrice() + taxValues);
    }

    /**
     * Returns quantity × item amount plus the price of every charge whose tax ID list contains
     * taxId. Example: quantity 2, amount 50, a charge of 10 tagged [1,2] and one of 5 tagged [1]
     * give 115 for tax 1, 110 for tax 2 and 100 for tax 3; a charge listing the same ID twice is
     * added twice.
     */
    public static double getProductAmount(OrderItem item, int taxId) {

        double convertedAmount = item.getQuantityOrdered() * CommonUtils.getItemAmount(item);
        double chargeValue = 0;
        ArrayList<Double> chargeAValues = new ArrayList<Double>();

        // charges carrying this tax are added to the taxable amount
        for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
            if (charge.getTaxIDs() != null && charge.getTaxIDs().length > 0) {
                for (int i : charge.getTaxIDs()) {
                    if (i == taxId) {
                        chargeValue += charge.getChargePrice();
                        // Rebuilding from the item amount plus the running chargeValue keeps the
                        // result equal to the base plus all matching charges seen so far.
                        convertedAmount = item.getQuantityOrdered() * CommonUtils.getItemAmount(item) + chargeValue;
                    }
                }
            }
        }
        return convertedAmount;
    }

    /**
     * Treats the item's base price as tax-inclusive and replaces it with the per-unit price
     * without taxes, then sets the taxable value; a second call would strip taxes again. Modifiers
     * are reverse-priced first through calModifierValue.
     */
    public static void calculateReverseTaxableAmount(OrderItem orderItem, List<Tax> mTaxArrayList) {

        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        boolean ApplyIGST = false;
        if (customerList != null && customerList.size() > 0 && customerList.get(0).getPhone().length() > 0) {
            ApplyIGST = customerList.get(0).isApplyIGST() ? true : false;
        }
        double percentValue = 0;

        calModifierValue(orderItem, mTaxArrayList);

        // Example: base 118, discount 0, quantity 2 and one non-IGST 18% tax give 236 / 1.18 =
        // 200, so the base price becomes 100 and the taxable value 200.
        double convertedAmount = (orderItem.getProductBasePrice() - orderItem.getDiscountValues()) * orderItem.getQuantityOrdered();
        for (Tax orderTax : orderItem.getOrderTaxList()) {
            if (orderTax.getParentTaxID() > 0) {
                if (!ApplyIGST) {
                    for (Tax tax : mTaxArrayList) {
                        if (tax.getTaxID() == orderTax.getParentTaxID() && !tax.isIGST()) {
                            // A child tax adds its share of the parent's rate: parent 10%, child
                            // 5% gives 10 × 0.05 / 100 = 0.005.
                            percentValue += (tax.getTaxPercent()) * (orderTax.getTaxPercent() / 100) / 100;
                        }
                    }
                } else {
                    for (Tax tax : mTaxArrayList) {
                        if (tax.getTaxID() == orderTax.getParentTaxID() && tax.isIGST()) {
                            percentValue += (tax.getTaxPercent()) * (orderTax.getTaxPercent() / 100) / 100;
                        }

                    }
                }
            } else {
                if (orderTax.isIGST()) {
                    if (ApplyIGST) {
                        percentValue += (orderTax.getTaxPercent()) / 100;
                    }
                } else {
                    if (!ApplyIGST) {
                        percentValue += (orderTax.getTaxPercent()) / 100;
                    }
                }

            }
        }
        // The raised precision stays in the shared field after this method returns.
        if (convertedAmount > 100000) {
            CommonUtils.ROUNDING_NUMBER = 5;
        }
        // With one-click ordering off, RMS integration forces 4 digits; with it on, the shared
        // rounding is used as it stands.
        if (!AppPreferences.getEnableOneClickOrdering())
            orderItem.setProductBasePrice(StringUtils.roundDouble(convertedAmount / (1 + percentValue) / orderItem.getQuantityOrdered(), AppPreferences.getEnableRMSIntegration() ? 4
                    : CommonUtils.ROUNDING_NUMBER));
        else
            orderItem.setProductBasePrice(StringUtils.roundDouble(convertedAmount / (1 + percentValue) / orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
        orderItem.setTaxableValue(StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
    }

    /**
     * Returns a catalogue product's price with taxes removed, using the taxes resolved from the
     * product's tax IDs through QBApp's tax map. Example: price 105 with a single non-IGST 5% tax
     * gives 100. Child taxes count only when ApplyIGST is false, and their parent is matched by ID
     * whatever its IGST flag.
     */
    public static double calculateReverseProductTaxableAmount(Product product, List<Tax> mTaxArrayList) {
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        boolean ApplyIGST = false;
        if (customerList != null && customerList.size() > 0 && customerList.get(0).getPhone().length() > 0) {
            ApplyIGST = customerList.get(0).isApplyIGST() ? true : false;
        }
        double convertedAmount = product.getProductPrice();
        double percentValue = 0;
        List<Tax> taxList = getProductTaxList(product, QBApp.getInstance().getmTaxIdMap());

        for (Tax tax : taxList) {
            if (tax.getParentTaxID() > 0) {
                if (!ApplyIGST) {
                    for (Tax mtax : mTaxArrayList) {
                        if (mtax.getTaxID() == tax.getParentTaxID()) {
                            percentValue += (mtax.getTaxPercent()) * (tax.getTaxPercent() / 100) / 100;
                        }
                    }
                }
            } else {
                if (tax.isIGST()) {
                    if (ApplyIGST) {
                        percentValue += (tax.getTaxPercent()) / 100;
                    }
                } else {
                    if (!ApplyIGST) {
                        percentValue += (tax.getTaxPercent()) / 100;
                    }
                }

            }
        }
        if (convertedAmount > 100000) {
            CommonUtils.ROUNDING_NUMBER = 5;
        }
        return StringUtils.roundDouble((convertedAmount) / (1 + percentValue), CommonUtils.ROUNDING_NUMBER);
    }

    /**
     * Recomputes every modifier price without taxes, always starting from the modifier's actual
     * price, so repeated calls give the same result.
     */
    public static void calModifierValue(OrderItem orderItem, List<Tax> mTaxArrayList) {
        if (orderItem.getProductType().equalsIgnoreCase("COMBO")) {
            // Combo modifiers use the parent item's tax list. Example: actual price 11.8, item
            // quantity 2, combo quantity 1 and 18% give 23.6 / 1.18 = 20, then 20 / 2 × 1 × 2 =
            // 20; each combo product's modifier total is the sum of these.
            for (OrderItem2 comboProduct : orderItem.getComboProductsList()) {
                double value = 0;

                for (Modifier modifier : comboProduct.getModifierArrayList()) {

                    modifier.setModifierPrice(calculateModifierReverseTaxableAmount(orderItem.getOrderTaxList(), modifier.getModifierActualPrice() * orderItem.getQuantityOrdered(), mTaxArrayList, orderItem)
                            / orderItem.getQuantityOrdered() * comboProduct.getQuantity() * orderItem.getQuantityOrdered());
                    value += modifier.getModifierPrice();
                }
                comboProduct.setTotalModifierValue(value);
            }
        } else {
            // For ordinary items the per-unit price is stripped of tax first, then multiplied by
            // the item quantity cast to int.
            for (Modifier modifier : orderItem.getOrderModifierList()) {
                modifier.setModifierPrice(calculateModifierReverseTaxableAmount(orderItem.getOrderTaxList(), modifier.getModifierActualPrice(), mTaxArrayList, orderItem));
                modifier.setModifierQuantity((int) orderItem.getQuantityOrdered());
                modifier.setModifierPrice(modifier.getModifierPrice() * modifier.getModifierQuantity());
            }
        }
    }

    /**
     * Divides the amount by one plus the summed fractions of the applicable taxes. The rules match
     * calculateReverseProductTaxableAmount: child taxes count only without IGST, and IGST and
     * non-IGST top-level taxes are chosen by ApplyIGST.
     */
    public static double calculateModifierReverseTaxableAmount(List<Tax> taxList, double convertedAmount, List<Tax> mTaxArrayList, OrderItem orderItem) {
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        boolean ApplyIGST = false;
        if (customerList != null && customerList.size() > 0 && customerList.get(0).getPhone().length() > 0) {
            ApplyIGST = customerList.get(0).isApplyIGST() ? true : false;
        }

        double percentValue = 0;

        for (Tax orderTax : taxList) {
            if (orderTax.getParentTaxID() > 0) {
                if (!ApplyIGST) {
                    for (Tax tax : mTaxArrayList) {
                        if (tax.getTaxID() == orderTax.getParentTaxID()) {
                            percentValue += (tax.getTaxPercent()) * (orderTax.getTaxPercent() / 100) / 100;
                        }
                    }
                }
            } else {
                if (orderTax.isIGST()) {
                    if (ApplyIGST) {
                        percentValue += (orderTax.getTaxPercent()) / 100;
                    }
                } else {
                    if (!ApplyIGST) {
                        percentValue += (orderTax.getTaxPercent()) / 100;
                    }
                }

            }
        }

        return StringUtils.roundDouble(convertedAmount / (1 + percentValue), CommonUtils.ROUNDING_NUMBER);
    }

    /**
     * Adds the item's positive tax values into result by tax ID, rounding the running total each
     * time; zero taxes create no key. Example: two items with 1.5 and 2.25 for the same tax give
     * 3.75.
     */
    public static void getCartTaxAmount(HashMap<Integer, Double> result, OrderItem orderItem) {
        ArrayList<Tax> taxList = new ArrayList<Tax>();

        for (Tax tax : orderItem.getOrderTaxList()) {
            if (tax.getTaxValue() > 0) {
                if (!result.containsKey(tax.getTaxID()))
                    result.put(tax.getTaxID(), StringUtils.roundDouble(tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
                else
                    result.put(tax.getTaxID(), StringUtils.roundDouble(result.get(tax.getTaxID()) + tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
            }


        }
    }

    /**
     * Unlike getCartTaxAmount, zero tax values are added too, so every tax in the list ends up
     * with a key.
     */
    public static void addOrderLevelTaxes(HashMap<Integer, Double> finalTaxList, List<Tax> mTaxArrayList) {
        for (Tax tax : mTaxArrayList) {
            if (!finalTaxList.containsKey(tax.getTaxID()))
                finalTaxList.put(tax.getTaxID(), StringUtils.roundDouble(tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
            else
                finalTaxList.put(tax.getTaxID(), StringUtils.roundDouble(finalTaxList.get(tax.getTaxID()) + tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
        }
    }

    /**
     * Sums the taxes attached to each charge, as set by calculateOrderLevelTaxes, into
     * finalTaxList by tax ID, zero values included.
     */
    public static void addOrderLevelTaxesHistory(HashMap<Integer, Double> finalTaxList, List<AdditionalCharge> mTaxArrayList) {
        for (AdditionalCharge tax : mTaxArrayList) {
            for (Tax additnalTax : tax.getTaxes()) {
                if (!finalTaxList.containsKey(additnalTax.getTaxID()))
                    finalTaxList.put(additnalTax.getTaxID(), StringUtils.roundDouble(additnalTax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
                else
                    finalTaxList.put(additnalTax.getTaxID(), StringUtils.roundDouble(finalTaxList.get(additnalTax.getTaxID()) + additnalTax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
            }

        }
    }

    /**
     * Totals applied discounts by discount name, skipping null entries and ID -1; different
     * discounts with the same name share one total.
     */
    public static void getCartDiscountAmount(HashMap<String, Double> result, OrderItem orderItem) {

        for (Discount discount : orderItem.getAppliedDiscount()) {
            if (discount != null && discount.getDiscountId() != -1) {
                if (!result.containsKey(discount.getDiscountName()))

                    result.put(discount.getDiscountName(), StringUtils.roundDouble(discount.getDiscountPrice(), CommonUtils.ROUNDING_NUMBER));
                else
                    result.put(discount.getDiscountName(), StringUtils.roundDouble(result.get(discount.getDiscountName()) + discount.getDiscountPrice(), CommonUtils.ROUNDING_NUMBER));

            }
        }
    }

    /**
     * Same totalling by name as getCartDiscountAmount, but over getDiscounts instead of the
     * applied discounts.
     */
    public static void getCartDiscountNew(HashMap<String, Double> result, OrderItem orderItem) {

        for (Discount discount : orderItem.getDiscounts()) {
            if (discount != null && discount.getDiscountId() != -1) {
                if (!result.containsKey(discount.getDiscountName()))

                    result.put(discount.getDiscountName(), StringUtils.roundDouble(discount.getDiscountPrice(), CommonUtils.ROUNDING_NUMBER));
                else
                    result.put(discount.getDiscountName(), StringUtils.roundDouble(result.get(discount.getDiscountName()) + discount.getDiscountPrice(), CommonUtils.ROUNDING_NUMBER));

            }
        }
    }

    /**
     * Adds each item charge's amount for the whole quantity into finalChargeList by charge ID.
     * Absolute charges count only when there is no open bill; otherwise, and for any other charge
     * type, the ID is still entered with 0. Example: 5% on an item amount of 40 at quantity 3
     * gives 6.
     */
    public static void getFinalAdditionalChqrgeList(HashMap<Integer, Double> finalChargeList, OrderItem item) {
        ArrayList<Double> chargeValues = new ArrayList<Double>();
        for (AdditionalCharge additionalCharge : item.getOrderAdditionalChargeList()) {
            double chargeValue = 0;
            if (additionalCharge.getChargeType().equalsIgnoreCase("absolute")) {
                if (QBApp.getInstance().getOpenBill() == null) {
                    chargeValue = additionalCharge.getChargeValue() * item.getQuantityOrdered();

                }
            } else if (additionalCharge.getChargeType().equalsIgnoreCase("percentage")) {
                chargeValue = StringUtils.roundDouble((item.getQuantityOrdered() * additionalCharge.getChargeValue() * CommonUtils.getItemAmount(item) / 100), CommonUtils.ROUNDING_NUMBER);

            }

            if (!finalChargeList.containsKey(additionalCharge.getAdditionalChargeID())) {
                finalChargeList.put(additionalCharge.getAdditionalChargeID(), StringUtils.roundDouble(chargeValue, CommonUtils.ROUNDING_NUMBER));
            } else {
                finalChargeList.put(additionalCharge.getAdditionalChargeID(), StringUtils.roundDouble((finalChargeList.get(additionalCharge.getAdditionalChargeID()) + chargeValue), CommonUtils.ROUNDING_NUMBER));
            }
        }
    }

    /**
     * Sets each charge's price for the whole quantity, the item's product value (base price ×
     * quantity + all charges) and its additional charge value. Example: base 100, item amount 100,
     * quantity 2, an absolute 5 and a 10% charge give per-unit 5 and 10, charge prices 10 and 20,
     * and product value 230.
     */
    public static void calculateItemAdditionalChargeAmount(OrderItem orderItem) {
        double totalChargePrice = 0;
        double siglePrice;

        for (AdditionalCharge additionalCharge : orderItem.getOrderAdditionalChargeList()) {
            double chargeValue = 0;
            if (additionalCharge.getChargeType().equalsIgnoreCase("absolute")) {
                if (QBApp.getInstance().getOpenBill() == null) {
                    chargeValue = additionalCharge.getChargeValue();
                }
            } else if (additionalCharge.getChargeType().equalsIgnoreCase("percentage")) {
                chargeValue = StringUtils.roundDouble((additionalCharge.getChargeValue() * CommonUtils.getItemAmount(orderItem) / 100), CommonUtils.ROUNDING_NUMBER);
            }
            additionalCharge.setChargePrice(StringUtils.roundDouble(orderItem.getQuantityOrdered() * chargeValue, CommonUtils.ROUNDING_NUMBER));
            siglePrice = chargeValue;
            totalChargePrice += siglePrice * orderItem.getQuantityOrdered();
        }

        // Dividing the total by quantity and multiplying back amounts to base × quantity + total
        // charges.
        orderItem.setProductValue(StringUtils
                .roundDouble((orderItem.getProductBasePrice() + totalChargePrice / orderItem.getQuantityOrdered()) * orderItem.getQuantityOrdered(),
                        CommonUtils.ROUNDING_NUMBER));
        orderItem.setAdditionalChargeValue(StringUtils.roundDouble(totalChargePrice, CommonUtils.ROUNDING_NUMBER));
    }


    /**
     * Parses the comma-separated tax IDs in their order and adds a new Tax built from each known
     * map entry; unknown IDs are skipped, repeated IDs are added twice, and a null ID string gives
     * an empty list.
     */
    public static ArrayList<Tax> getProductTaxList(Product product, HashMap<Integer, Tax> mTaxIdMap) {

        ArrayList<Tax> taxList = new ArrayList<Tax>();
        if (product.getTaxIds() != null) {
            List<String> items = Arrays.asList(product.getTaxIds().split(","));
            List<Integer> mTaxFromCat = new ArrayList<Integer>(mTaxIdMap.keySet());
            for (String id : items) {

                if (mTaxIdMap.containsKey(StringUtils.parseInt(id)))
                    taxList.add(new Tax(mTaxIdMap.get(StringUtils.parseInt(id))));
            }

        }

        return taxList;
    }

    /**
     * Same parsing as getProductTaxList for charge IDs, leaving out charges flagged to apply only
     * on online orders.
     */
    public static ArrayList<AdditionalCharge> getProductAdditionalChargeList(Product product, HashMap<Integer, AdditionalCharge> mChargeIdMap) {

        ArrayList<AdditionalCharge> mAdditionalChargesList = new ArrayList<AdditionalCharge>();
        if (product.getAdditionalChargeIds() != null) {
            List<String> items = Arrays.asList(product.getAdditionalChargeIds().split(","));
            for (String id : items) {
                if (mChargeIdMap.containsKey(StringUtils.parseInt(id))) {
                    if (!mChargeIdMap.get(Integer.parseInt(id)).getApplyOnlyOnOnlineOrders()) {
                        mAdditionalChargesList.add(new AdditionalCharge(mChargeIdMap.get(Integer.parseInt(id))));
                    }
                }
            }
        }
        return mAdditionalChargesList;
    }

    /**
     * Turns each tax value into a per-unit amount; each call divides again.
     */
    public static void updateTaxAmount(OrderItem mOrderItem) {
        for (Tax itemTax : mOrderItem.getOrderTaxList()) {
            itemTax.setTaxValue(itemTax.getTaxValue() / mOrderItem.getQuantityOrdered());
        }
    }

    /**
     * Sums every tax's fraction with no IGST or parent handling. Example: 236 with one 18% tax
     * gives 200; an empty list returns the amount rounded.
     */
    public static double calculateReverseOpenBillTaxableAmount(double amount, ArrayList<Tax> mTaxList) {
        double percentValue = 0;
        for (Tax orderTax : mTaxList) {
            percentValue += orderTax.getTaxPercent() / 100;
        }
        return StringUtils.roundDouble(amount / (1 + percentValue), CommonUtils.ROUNDING_NUMBER);
    }

    /**
     * Sets each tax value to percent × amount / 100 and returns the sum of the rounded values.
     * Example: 200 with two 9% taxes sets 18 on each and returns 36.
     */
    public static double calculateOpenBillTaxAmount(double amount, ArrayList<Tax> mTaxList) {
        double taxValue = 0;
        for (Tax orderTax : mTaxList) {
            taxValue += StringUtils.roundDouble(orderTax.getTaxPercent() * amount / 100, CommonUtils.ROUNDING_NUMBER);
            orderTax.setTaxValue(StringUtils.roundDouble(orderTax.getTaxPercent() * amount / 100, CommonUtils.ROUNDING_NUMBER));
        }
        return taxValue;
    }

    /**
     * Sums tax values by tax ID, zero values included.
     */
    public static void getOpenBillTaxAmount(HashMap<Integer, Double> taxResult, ArrayList<Tax> taxList) {

        for (Tax tax : taxList) {
            if (!taxResult.containsKey(tax.getTaxID()))
                taxResult.put(tax.getTaxID(), StringUtils.roundDouble(tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
            else
                taxResult.put(tax.getTaxID(), StringUtils.roundDouble(taxResult.get(tax.getTaxID()) + tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
        }
    }

    /**
     * Prices each applied order-level charge from QBApp, taxes it and totals it by charge ID;
     * returns the sum of charge prices. Percentage charges use CommonUtils.getNetAmount over the
     * cart items; absolute charges become 0 when a bill is open.
     */
    public static double calculateOrderLevelAdditionalChargeAmount(HashMap<Integer, Double> finalChargeList, List<Tax> taxList) {

        double totalChargePrice = 0;

        for (AdditionalCharge additionalCharge :
                QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()) {
            double chargeValue = 0;
            if (additionalCharge.getChargeType().equalsIgnoreCase("absolute")) {
                if (QBApp.getInstance().getOpenBill() == null) {
                    chargeValue = additionalCharge.getChargeValue();
                }
            } else if (additionalCharge.getChargeType().equalsIgnoreCase("percentage")) {
                chargeValue = StringUtils.roundDouble((additionalCharge.getChargeValue() * CommonUtils.getNetAmount(QBApp.getInstance().getCartItems(), additionalCharge) / 100), CommonUtils.ROUNDING_NUMBER);
            }
            additionalCharge.setChargePrice(StringUtils.roundDouble(chargeValue, CommonUtils.ROUNDING_NUMBER));

            totalChargePrice += additionalCharge.getChargePrice();

            // The list is a new ArrayList, but it holds the same Tax objects, so the tax values
            // set in calculateOrderLevelTaxes land on the caller's Tax instances.
            calculateOrderLevelTaxes(additionalCharge, new ArrayList<Tax>(taxList));

            if (!finalChargeList.containsKey(additionalCharge.getAdditionalChargeID())) {
                finalChargeList.put(additionalCharge.getAdditionalChargeID(), StringUtils.roundDouble(chargeValue, CommonUtils.ROUNDING_NUMBER));
            } else {
                finalChargeList.put(additionalCharge.getAdditionalChargeID(), StringUtils.roundDouble(finalChargeList.get(additionalCharge.getAdditionalChargeID()) + chargeValue, CommonUtils.ROUNDING_NUMBER));
            }
        }
        return totalChargePrice;
    }

    /**
     * For each tax whose ID is in the charge's tax IDs, sets its value to charge price × percent /
     * 100 and adds a new Tax built from it. The charge's taxes are replaced with that list, which
     * is empty when the charge has no IDs. Example: charge 50 with 18% gives 9.
     */
    public static List<Tax> calculateOrderLevelTaxes(AdditionalCharge additionalCharge, List<Tax> taxList) {

        List<Tax> addionalTax = new ArrayList<Tax>();

        if (additionalCharge.getTaxIDs().length > 0) {


            for (Tax tax : taxList) {

                for (int taxID : additionalCharge.getTaxIDs()) {
                    if (tax.getTaxID() == taxID) {
                        tax.setTaxValue(additionalCharge.getChargePrice() * tax.getTaxPercent() / 100);
                        double taxValue = tax.getTaxValue();
                        addionalTax.add(new Tax(tax));
                    }
                }
            }


        }

        additionalCharge.setTaxes(addionalTax);

        return addionalTax;
    }

    /**
     * Sums, by tax ID, the taxes attached to applied order-level charges; these reflect current
     * prices only after calculateOrderLevelAdditionalChargeAmount has run.
     */
    public static void getChargeTaxAmount(HashMap<Integer, Double> result) {

        for (AdditionalCharge charge : QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()) {
            for (Tax tax : charge.getTaxes()) {
                if (!result.containsKey(tax.getTaxID()))
                    result.put(tax.getTaxID(), StringUtils.roundDouble(tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
                else
                    result.put(tax.getTaxID(), StringUtils.roundDouble(result.get(tax.getTaxID()) + tax.getTaxValue(), CommonUtils.ROUNDING_NUMBER));
            }
        }


    }

    /**
     * Adds each charge's stored price into finalChargeList by charge ID without recomputing it,
     * rounding the running total each time.
     */
    public static double getAdditionalChargeCalues(HashMap<Integer, Double> finalChargeList, List<AdditionalCharge> chargeList) {
        for (AdditionalCharge additionalCharge : chargeList) {
            if (!finalChargeList.containsKey(additionalCharge.getAdditionalChargeID())) {
                finalChargeList.put(additionalCharge.getAdditionalChargeID(), StringUtils.roundDouble(additionalCharge.getChargePrice(), CommonUtils.ROUNDING_NUMBER));
            } else {
                finalChargeList.put(additionalCharge.getAdditionalChargeID(), StringUtils.roundDouble(finalChargeList.get(additionalCharge.getAdditionalChargeID()) + additionalCharge.getChargePrice(), CommonUtils.ROUNDING_NUMBER));
            }
        }
        return 0;
    }
}
