/*
 * Turns an Order into the JSON body used for posting. getOrderFormat first rewrites the order in
 * place: it defaults the receipt-print count and replaces empty strings and empty lists with null.
 * It then passes each line item through cleanOrderItem, which runs cleanAdditionalCharges and then
 * cleanDiscounts on that item. Because the order object itself is changed, callers see the nulled
 * fields after the call. Serialization uses the shared Gson from GsonFactory, and the string is
 * logged before it is returned.
 */
package com.ixvefen.application.mpos.database;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

import java.util.List;

public class OrderFormatter {

    /**
     * Synchronized on this formatter, so two calls on the same instance do not interleave their
     * edits. The additional-charge list and the products list are iterated without null checks, so
     * both must be non-null; the payment list may be null.
     */
    public synchronized String getOrderFormat(Order order) throws Exception {
        // A count of 0 is treated as unset and becomes 1; any other value is kept as given.
        if (order.getNumReceiptPrints() == 0) {
            order.setNumReceiptPrints(1);
        }

        if (StringUtils.isEmpty(order.getDiscountType())) {
            order.setDiscountType(null);
        }

        // An empty tax list is sent the same way as a missing one.
        if (order.getTaxList() == null || order.getTaxList().size() == 0) {
            order.setTaxList(null);
        }

        // Order-level charges lose their tax IDs and bill names, but their charge type is left as
        // is, unlike item-level charges, which are lowercased.
        for (AdditionalCharge orderChg : order.getAdditionalChargeList()) {
            orderChg.setTaxIDs(null);
            orderChg.setNameOnBill(null);
        }

        if (order.getPaymentList() != null) {
            for (OrderPayment op : order.getPaymentList()) {
                if (op.getReferenceID() == null || op.getReferenceID().isEmpty()) {
                    op.setReferenceID(null);
                }
            }
        }

        if (StringUtils.isEmpty(order.getPosDate())) {
            order.setPosDate(null);
        }

        for (OrderItem orderItem : order.getProductsList()) {
            cleanOrderItem(orderItem);
        }
        Gson gson = GsonFactory.getGson();
        String json = gson.toJson(order);
        ErrorHelper.LogD("PostOrder", new Exception("Order json formed: " + json));
        return json;
    }

    /**
     * Nulls the empty optional string fields of one item, always clears its reprice value and POS
     * date, then cleans its item-level charges and discounts, all in place.
     */
    private void cleanOrderItem(OrderItem orderItem) {

        if (StringUtils.isEmpty(orderItem.getSizeVariantID())) {
            orderItem.setSizeVariantID(null);
        }

        if (StringUtils.isEmpty(orderItem.getTimezone())) {
            orderItem.setTimezone(null);
        }

        if (StringUtils.isEmpty(orderItem.getDiscountRemarks())) {
            orderItem.setDiscountRemarks(null);
        }

        if (StringUtils.isEmpty(orderItem.getTimezone())) {
            orderItem.setTimezone(null);
        }

        if (StringUtils.isEmpty(orderItem.getVoucherID())) {
            orderItem.setVoucherID(null);
        }

        if (StringUtils.isEmpty(orderItem.getVoidTimeLocal())) {
            orderItem.setVoidTimeLocal(null);
        }

        if (StringUtils.isEmpty(orderItem.getMeasurementUnitID())) {
            orderItem.setMeasurementUnitID(null);
        }

        orderItem.setProductRepriceValue(null);
        orderItem.setPosDate(null);
        // Both helpers return the item they were given, so the chain keeps working on the same
        // object.
        OrderItem orderItem1 = cleanDiscounts(cleanAdditionalCharges(orderItem));
        orderItem1.getOrderTaxList();

    }

    /**
     * Entries that are null or have discount ID -1 are skipped untouched. Every other entry has
     * its scheduling, store and product-mapping fields nulled and both flags forced to false.
     * getDiscounts() must be non-null.
     */
    private OrderItem cleanDiscounts(OrderItem orderItem) {
        orderItem.setDiscount(null);
        List<Discount> discounts = orderItem.getDiscounts();
        for (Discount discount : discounts) {
            if (discount == null) {
                continue;
            }
            if(discount.getDiscountId() == -1 )
                continue;
            // The type is uppercased, so "percent" becomes "PERCENT"; a null type throws here.
            discount.setDiscountType(discount.getDiscountType().toUpperCase());
            discount.setCreatingTimeLocal(null);
            discount.setDiscountProductList(null);
            discount.setDiscountLevel(null);
            discount.setDeviceID(null);
            discount.setStartDateLocal(null);
            discount.setEndDateLocal(null);
            discount.setEndDateUTC(null);
            discount.setStartDateUTC(null);
            discount.setStores(null);
            discount.setProductMap(null);
            discount.setBaseProductMapIfTargetApplicable(null);
            discount.setOldStoreList(null);
            discount.setApplicableToAllVariants(false);
            discount.setTimezone(null);
            discount.setIsAutoApplied(false);
        }
        orderItem.setDiscount(null);
        return orderItem;
    }

    /**
     * A null or empty list returns the item unchanged. Otherwise, each charge's type is
     * lowercased, so "FIXED" becomes "fixed", and its tax IDs and bill name are dropped. A null
     * charge type throws.
     */
    private OrderItem cleanAdditionalCharges(OrderItem orderItem) {
        List<AdditionalCharge> additionalCharges = orderItem.getOrderAdditionalChargeList();
        if (additionalCharges != null && additionalCharges.size() == 0)
            return orderItem;

        if (additionalCharges == null) {
            return orderItem;
        }
        for (AdditionalCharge additionalCharge : additionalCharges) {
            additionalCharge.setChargeType(additionalCharge.getChargeType().toLowerCase());
            additionalCharge.setTaxIDs(null);
            additionalCharge.setNameOnBill(null);
        }
        return orderItem;
    }
}
