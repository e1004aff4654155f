package com.ixvefen.application.mpos.utils;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Tax;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiptPrinter4 {

    /**
     * Merges repeated non-combo lines into one entry per distinct item. Combo lines are never
     * merged and are always added as their own copy. For example, two equal lines with quantity 2
     * and sales 10, and quantity 1 and sales 5, become one entry with quantity 3 and sales 15.
     */
    public static List<OrderItem> removeDuplicateOrderItems(List<OrderItem> orderItems) {
        List<OrderItem> tempList = new ArrayList<>();
        for (OrderItem item : orderItems) {
            if (item.getProductType().equalsIgnoreCase("COMBO")) {
                tempList.add(new OrderItem(item));
            } else if (tempList.size() > 0) {
                // Returns the stored entry itself, so the updates below change the element already
                // in tempList.
                OrderItem dupItem = isDuplicateItem(item, tempList);
                if (dupItem != null) {
                    double quantityOrdered = dupItem.getQuantityOrdered() + item.getQuantityOrdered();
                    dupItem.setQuantityOrdered(quantityOrdered);
                    double valueSale = dupItem.getItemsSales() + item.getItemsSales();
                    dupItem.setItemsSales(valueSale);

                    double productValue = dupItem.getProductValue() + item.getProductValue();
                    dupItem.setProductValue(productValue);

                    // Only modifiers present on both lines are kept, each as a copy with quantity
                    // and price summed. Modifiers found on just one side are left out of the
                    // rebuilt list.
                    List<Modifier> modifiers = new ArrayList<>();
                    for (Modifier modifier : item.getOrderModifierList()) {
                        if (dupItem.getOrderModifierList().contains(modifier)) {
                            Modifier dupModifier = dupItem.getOrderModifierList().get(dupItem.getOrderModifierList().indexOf(modifier));
                            Modifier tempModifier = new Modifier(dupModifier);
                            int modifierQty = dupModifier.getModifierQuantity() + modifier.getModifierQuantity();
                            tempModifier.setModifierQuantity(modifierQty);
                            double modifierPrice = dupModifier.getModifierPrice() + modifier.getModifierPrice();
                            tempModifier.setModifierPrice(modifierPrice);
                            modifiers.add(tempModifier);
                        }
                    }
                    dupItem.setOrderModifierList(modifiers);

                    double modifierValue = dupItem.getModifierValue() + item.getModifierValue();
                    dupItem.setModifierValue(modifierValue);

                    // The same shared-only rule applies to discounts. The merged list is set both
                    // as applied discounts and as discounts.
                    List<Discount> discounts = new ArrayList<>();
                    for (Discount discount : item.getAppliedDiscount()) {
                        if (dupItem.getAppliedDiscount().contains(discount)) {
                            Discount dupDiscount = dupItem.getAppliedDiscount().get(dupItem.getAppliedDiscount().indexOf(discount));
                            Discount tempDiscount = new Discount(dupDiscount);
                            double discountPrice = dupDiscount.getDiscountPrice() + discount.getDiscountPrice();
                            tempDiscount.setDiscountPrice(discountPrice);
                            discounts.add(tempDiscount);
                        }
                    }
                    dupItem.setAppliedDiscount((ArrayList<Discount>) discounts);
                    dupItem.setDiscounts((ArrayList<Discount>) discounts);
                    double discountValues = dupItem.getDiscountValues() + item.getDiscountValues();
                    dupItem.setDiscountValues(discountValues);

                    // Taxes also keep only entries found on both lines, with their values summed.
                    List<Tax> taxes = new ArrayList<>();
                    for (Tax tax : item.getOrderTaxList()) {
                        if (dupItem.getOrderTaxList().contains(tax)) {
                            Tax dupTax = dupItem.getOrderTaxList().get(dupItem.getOrderTaxList().indexOf(tax));
                            Tax tempTax = new Tax(dupTax);
                            double taxValue = dupTax.getTaxValue() + tax.getTaxValue();
                            tempTax.setTaxValue(taxValue);
                            taxes.add(tempTax);
                        }
                    }
                    dupItem.setOrderTaxList((ArrayList<Tax>) taxes);

                    // Unlike modifiers, discounts and taxes, a charge found only on the incoming
                    // line is still kept, but as the original object and not a copy.
                    List<AdditionalCharge> charges = new ArrayList<>();
                    for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                        if (dupItem.getOrderAdditionalChargeList().contains(charge)) {
                            AdditionalCharge dupCharge = dupItem.getOrderAdditionalChargeList().get(dupItem.getOrderAdditionalChargeList().indexOf(charge));
                            AdditionalCharge tempCharge = new AdditionalCharge(dupCharge);
                            double chargePrice = dupCharge.getChargePrice() + charge.getChargePrice();
                            tempCharge.setChargePrice(chargePrice);
                            charges.add(tempCharge);
                        } else {
                            charges.add(charge);
                        }
                    }
                    dupItem.setOrderAdditionalChargeList((ArrayList<AdditionalCharge>) charges);
                } else {
                    tempList.add(new OrderItem(item));
                }
            } else {
                tempList.add(new OrderItem(item));
            }
        }

        return tempList;
    }

    /**
     * The stored entry is the first argument and the incoming line the second. Order matters
     * because the attribute check is one-way: it is skipped when the first item's attributes are
     * null, and otherwise the first item's attributes must all appear in the second's.
     */
    public static boolean checkOrderItemEquals(OrderItem orderItem1, OrderItem orderItem2) {
        return orderItem1.getProductID() == orderItem2.getProductID() &&  orderItem1.getSizeID() == orderItem2.getSizeID() && orderItem1.getStyleID() == orderItem2.getStyleID() && orderItem1.getBatchVariantID() == orderItem2.getBatchVariantID() && orderItem1.getVariantID() == orderItem2.getVariantID() && orderItem1.getColourID() == orderItem2.getColourID() && checkModifiers(orderItem1.getOrderModifierList(), orderItem2.getOrderModifierList()) && orderItem1.getComboProductsList().equals(orderItem2.getComboProductsList()) && orderItem1.getMembershipTracker().getMembershipID() == orderItem2.getMembershipTracker().getMembershipID() && (orderItem1.getAttributes() == null || checkAttributeList(orderItem1.getAttributes(), orderItem2.getAttributes()));
    }

    /**
     * Equal when both lists have the same size and every modifier of the first is contained in the
     * second. Two empty lists count as equal.
     */
    public static boolean checkModifiers(List<Modifier> modifiers1, List<Modifier> modifiers2) {
        if(modifiers1.size() != modifiers2.size()) {
            return false;
        } else if (modifiers1.size() > 0 && modifiers2.size() > 0) {
            for (Modifier modifier : modifiers1){
                if(!modifiers2.contains(modifier)){
                    return false;
                }
            }

            return true;
        } else if(modifiers1.size() == 0 && modifiers2.size() > 0) {
            return false;
        } else if(modifiers1.size() > 0 && modifiers2.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * One-way subset test, so an empty first list always passes.
     */
    public static boolean checkAttributeList(List<CustomAttributes> list1, List<CustomAttributes> list2){
        for(CustomAttributes attributes: list1){
            if (!list2.contains(attributes)){
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first match in list order, or null if none matches or the list is empty.
     */
    public static OrderItem isDuplicateItem(final OrderItem orderItem, List<OrderItem> list) {
        for (OrderItem item : list) {
            if (checkOrderItemEquals(item, orderItem)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Finds a line with this product ID. With modifiers requested, a line is returned only if it
     * holds every requested modifier. A line with no modifiers never matches in that case.
     */
    public static OrderItem isProductExist(int productID, List<Modifier> modifierList, List<OrderItem> list) {
        OrderItem originalItem = null;
        boolean isModifiersDifferent = false;
        for (int i = 0; i < list.size(); i++) {
            OrderItem item = list.get(i);
            if (item.getProductID() == productID) {
                if (modifierList != null && modifierList.size() > 0) {
                    boolean isModifiersEquals = false;
                    for (Modifier modifier : modifierList) {
                        if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0) {
                            if (item.getOrderModifierList().contains(modifier)) {
                                isModifiersEquals = true;
                            } else {
                                isModifiersEquals = false;
                                break;
                            }
                        }
                    }

                    if (isModifiersEquals) {
                        return item;
                    }
                    originalItem = item;
                    isModifiersDifferent = true;
                    // A product match with different modifiers keeps the search going. However, if
                    // the last element is not a match, null is returned.
                    continue;
                } else if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0 && i == list.size() - 1) {
                    return null;
                }
                return item;
            } else if (i == list.size() - 1) {
                return null;
            }
        }

        // An empty list ends up here and returns null.
        if (isModifiersDifferent) {
            return null;
        } else {
            return originalItem;
        }
    }

    /**
     * The first chunk starts at column 0, and each later chunk is indented by two spaces, one
     * chunk per line.
     */
    public static String divideString(String text, int width) {
        List<String> textList = ReceiptPrinter7.splitEqually(text, width);
        String finalText = "";
        for (int i = 0; i < textList.size(); i++) {
            String tt = textList.get(i);
            // Short chunks go through appendSpace, which adds one more space than the gap. For
            // example, width 10 and "abc" give 8 spaces, for 11 characters in all.
            if (tt.length() < width) {
                int length = width - tt.length();
                tt = appendSpace(tt, length);
            }
            if (i == 0) {
                finalText += tt + "\n";
            } else {
                finalText += "  " + tt + "\n";
            }
        }
        return CommonUtils.removeLastChar(finalText);
    }

    public static String appendSpace(String text, int length) {
        // Adds length + 1 spaces. A negative length adds none.
        while (length >= 0) {
            text += " ";
            length--;
        }
        return text;
    }

    /**
     * Pads on the right to the given total length. Longer text is returned unchanged and not cut.
     */
    public static String appendSpaceNew(String text, int length) {
        while (text.length() < length) {
            text += " ";
        }
        return text;
    }

    /**
     * Right-aligns by padding on the left. Longer text is returned unchanged.
     */
    public static String prefixAppendSpaceNew(String text, int length) {
        while (text.length() < length) {
            text = " " + text;
        }
        return text;
    }

    public static String createItemHeading(Receipt receipt, int productNameWidth, int qtyWidth, int priceWidth, int paperSize) {
        // Printing weight needs a wider quantity column. Three columns move from name to quantity,
        // and price shrinks by 2 only if it stays positive.
        if (receipt != null && receipt.isPrintWeightInProductsQty()) {
            if (productNameWidth - 3 > 0) {
                productNameWidth -= 3;
            }
            qtyWidth += 3;
            if (priceWidth - 2 > 0) {
                priceWidth -= 2;
            }
        }

        String msg = "";
        // Paper size 80 gets a fourth, rate column, which reuses priceWidth. The rate heading is
        // blank when checkForHeader holds.
        if (paperSize == 80) {
            msg += createMultiPleLinePrintOutputForFourColoumn("#", receipt.getProductNameHeading(), (checkForHeader(receipt)) ? "" : StringUtils.isImark() ? "Rate" : "Price", (receipt.isShowQtyInReceipt()) ? receipt.getQtyHeading() : "", receipt.getPriceHeading(), productNameWidth, priceWidth, qtyWidth, priceWidth);
        } else {
            msg += createMultiPleLinePrintOutputforThreeColoumn("#", receipt.getProductNameHeading(), (receipt.isShowQtyInReceipt()) ? receipt.getQtyHeading() : "", receipt.getPriceHeading(), productNameWidth, qtyWidth, priceWidth);
        }

        return msg;
    }

    /**
     * True only when both name and price headings are empty and quantity is hidden.
     */
    private static Boolean checkForHeader(Receipt receipt){
        return ((receipt.getProductNameHeading().isEmpty() && !receipt.isShowQtyInReceipt() && receipt.getPriceHeading().isEmpty()));
    }

    /**
     * Static state shared across calls. getProductListDetailsNew clears it before building each
     * receipt.
     */
    public static HashMap<Integer,List<OrderItem>> productBundleMap = new HashMap<>();

    public static String getProductListDetailsNew(Receipt receipt, Chain chain, Order order, List<OrderItem> productList, int productNameWidth, int qtyWidth, int priceWidth, int wBetweenRateAndQty, int wBetweenRateAndPrice, int paperSize) {
        clearTaxCharges();
        clearTaxCharges();
        productBundleMap.clear();

        List<OrderItem> productList1 = createBundleWiseData(productList);
        List<OrderItem> orderItems;
        // Fine-dine prints the order's products with duplicates merged, not the bundle-wise
        // productList.
        if (CommonUtils.isIndustryFineDine(chain)) {
            orderItems = removeDuplicateOrderItems(order.getProductsList());
        } else {
            orderItems = productList1;
        }

        boolean isMunciple = AppPreferences.getEnablePunjabMunciple();
        String msg = "";
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem orderItem = orderItems.get(i);
            double productRate = 0.0;
            // A tax-inclusive line total uses original price × quantity when an original price is
            // set. Otherwise it uses the stored product value.
            if (orderItem.getPriceIncludesTaxes()) {
                if (orderItem.getProductOriginalPrice() != 0) {
                    productRate = orderItem.getProductOriginalPrice() * orderItem.getQuantityOrdered();
                } else {
                    productRate = orderItem.getProductValue();
                }

                // When a discount is applied and discounts are not taken off MRP, the discounted
                // product value is shown instead.
                if (orderItem.getDiscountValues() != null && orderItem.getDiscountValues() > 0.0 && !AppPreferences.getApplyDiscountOnMrp()){
                    productRate =  orderItem.getProductValue();
                }
            } else {
                productRate = StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);
            }
            String productName = orderItem.getProductName();
            double productRate1 = 0.0;
            if (receipt != null && receipt.isShowItemPriceIncludesTaxes()) {
                productRate1 = StringUtils.roundDouble(productRate, CommonUtils.ROUNDING_NUMBER);
            } else {
                productRate1 = orderItem.getProductBasePrice() * orderItem.getQuantityOrdered();
            }
            // The unit price is derived back from the line total. For example, a total of 30 over
            // quantity 3 shows 10.
            String productPrice = StringUtils.displayDouble(StringUtils.roundDouble(productRate1/orderItem.getQuantityOrdered(),CommonUtils.ROUNDING_NUMBER));
            // The municipal preference blanks the quantity column. Reservations print no unit, and
            // bundles get only a trailing space.
            String productQty = (isMunciple)  ?  "" :  orderItem.getProductType().equalsIgnoreCase("reservation") ? ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) : ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + (orderItem.getProductType().equals("BUNDLE") ? "" :CommonUtils.getUnitShortNameForPrint(orderItem.getSoldInValue()));
            boolean printItemWeight = false; // check for print item weight in product qty
            // Weighted lines show quantity/total weight. For example, quantity 2 and weight "0.5"
            // print 2 followed by 2 × 0.5 = 1 after the slash.
            if (receipt.isPrintWeightInProductsQty() && !StringUtils.isEmpty(orderItem.getWeight())) {
                printItemWeight = true;
                productQty = (isMunciple)  ? "" : (orderItem.getProductType().equalsIgnoreCase("reservation")) ? ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) : ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered());
                // This widening applies to this line only and is undone at the end of the loop
                // body. Without the undo, widths would drift with each weighted item.
                qtyWidth += 2;
                productNameWidth -= 2;
                CommonUtils.getUnitShortNameForPrint(CommonUtils.getMeasurementUnitName(StringUtils.parseInt(orderItem.getWeightUnit()), QBApp.getInstance().getMeasurementUnitList()));
                productQty += "/" + StringUtils.displayDouble(StringUtils.roundDouble(orderItem.getQuantityOrdered() * StringUtils.parseDouble(orderItem.getWeight()), 4));
            }

            if (!receipt.isShowQtyInReceipt()) {
                productQty = "";
            }
            String productRate2 = StringUtils.displayDouble(productRate1);
            // Promotional products print name and quantity but leave both price columns empty.
            if (!orderItem.getIsPromotionalProduct()) {
                if (paperSize == 80) {
                    // Numbering follows the position in the merged or bundle list, not the
                    // original order.
                    msg += createMultiPleLinePrintOutputForFourColoumn((i + 1) + ".", productName, productPrice, productQty, productRate2, productNameWidth, priceWidth, qtyWidth, priceWidth);
                } else {
                    msg += createMultiPleLinePrintOutputforThreeColoumn((i + 1) + ".", productName, productQty, productRate2, productNameWidth, qtyWidth, priceWidth);
                }
            } else {
                if (paperSize == 80) {
                    msg += createMultiPleLinePrintOutputForFourColoumn((i + 1) + ".", productName, "", productQty, "", productNameWidth, priceWidth, qtyWidth, priceWidth);
                } else {
                    msg += createMultiPleLinePrintOutputforThreeColoumn((i + 1) + ".", productName, productQty, "", productNameWidth, qtyWidth, priceWidth);
                }
            }
            String extraValueForProduct = getExtraValueForProduct(orderItem, receipt, productNameWidth, qtyWidth, priceWidth);
            msg += extraValueForProduct;
            msg += printModifierData(receipt, paperSize, orderItem, productNameWidth, qtyWidth, priceWidth);

            msg += printComboData(receipt, paperSize, orderItem, productNameWidth, qtyWidth, priceWidth);
            msg += additionalData(receipt, paperSize, orderItem, productNameWidth, qtyWidth, priceWidth, wBetweenRateAndQty, wBetweenRateAndPrice);
            // Per-item charges are collected here. The order-level totals are printed once, after
            // every item.
            createAdditionalAndTaxChargeMap(receipt, order, orderItem);
            msg += "\n";

            if (printItemWeight) {
                productNameWidth += 2;
                qtyWidth -= 2;
            }
        }

        printOrderLevelTaxAndCharge(order);

        return msg;
    }

    /**
     * Combo lines are skipped. Modifier, "Modifier Total" and "Item Total" lines are built from
     * the modifier list.
     */
    public static String printModifierData(Receipt receipt, int paperSize, OrderItem orderItem, int productNameWidth, int qtyWidth, int priceWidth) {
        String msg = "";
        double modifierTotal = 0.0;
        if (!orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
            for (Modifier modifier : orderItem.getOrderModifierList()) {
                double productRate = 0.0;
                // With tax-inclusive display, the price is actual price × quantity. Otherwise the
                // stored modifier price is used as the line amount.
                if(receipt.isShowItemPriceIncludesTaxes()){
                    productRate = modifier.getModifierActualPrice() * modifier.getModifierQuantity();
                }else {
                    productRate = modifier.getModifierPrice();
                }
                modifierTotal += productRate;
                if (paperSize == 80) {
                    // The name column spans name plus rate width, and the rate column is squeezed
                    // to width 1, since modifiers show no unit rate.
                    msg += createMultiPleLinePrintOutputForFourColoumn("  ", modifier.getModifierName(), "", modifier.getModifierQuantity() + "", StringUtils.displayDouble(Double.valueOf(StringUtils.roundDouble(Double.valueOf(productRate), CommonUtils.ROUNDING_NUMBER))), productNameWidth + priceWidth, 1, qtyWidth, priceWidth);
                } else {
                    msg += createMultiPleLinePrintOutputforThreeColoumn("  ", modifier.getModifierName(), modifier.getModifierQuantity() + "", StringUtils.displayDouble(StringUtils.roundDouble(productRate, CommonUtils.ROUNDING_NUMBER)), productNameWidth, qtyWidth, priceWidth);
                }
            }
        }

        // Totals are printed only when modifiers add a positive amount. Free modifiers still get
        // their own lines.
        if (modifierTotal > 0) {
            if (paperSize == 80) {
                msg += createMultiPleLinePrintOutputForFourColoumn("  ", "Modifier Total", "", "", StringUtils.displayDouble(StringUtils.roundDouble(modifierTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth + priceWidth, 1, qtyWidth, priceWidth);
            } else {
                msg += createMultiPleLinePrintOutputforThreeColoumn("  ", "Modifier Total", "", StringUtils.displayDouble(StringUtils.roundDouble(modifierTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth, qtyWidth, priceWidth);
            }
            double itemTotal = 0;
            // Without tax-inclusive display, the item total is base price × quantity plus
            // modifiers. For example, 2 × 50 + 20 gives 120. Otherwise the stored product value is
            // used.
            if (!receipt.isShowItemPriceIncludesTaxes()) {
                itemTotal = modifierTotal + (orderItem.getProductBasePrice() * orderItem.getQuantityOrdered());
            }else {
                itemTotal = orderItem.getProductValue();
            }
            if (paperSize == 80) {
                msg += createMultiPleLinePrintOutputForFourColoumn("  ", "Item Total", "", "", StringUtils.displayDouble(StringUtils.roundDouble(itemTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth + priceWidth, 1, qtyWidth, priceWidth);
            } else {
                msg += createMultiPleLinePrintOutputforThreeColoumn("  ", "Item Total", "", StringUtils.displayDouble(StringUtils.roundDouble(itemTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth, qtyWidth, priceWidth);
            }
        }

        return msg;
    }
}
