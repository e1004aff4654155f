/*
 * Provides two fixed public arrays of seven strings each: feature titles in featureNames and
 * feature descriptions in featureDescriptions. Callers read them by index.
 */
package com.ixvefen.application.mpos;

public class FeatureInfo {

    public static final String[] featureNames = {
            "Loyalty and CRM",
            "Inventory Management",
            "Billing and Payments",
            "Summary and Reports",
            "Product Management",
            "Quick and Easy Appointments",
            "Food and Beverages"
    };


    /**
     * Holds seven sentences, the same count as featureNames, so indexes 0 to 6 are valid in both
     * arrays.
     */
    public static final String[] featureDescriptions = {
            "Scan barcodes or tap products to add to cart, apply discounts and accept payments through multiple payment methods.",
            "Send stock requisitions, manage stock-in, stock-out or transfer stock between your stores and manage vendors.",
            "Set up your loyalty reward program and maintain a detailed customer database.",
            "View sales summary, order history and also manage funds, exchange and credit sales.",
            "Add all your products, divide them into categories or brands and select applicable taxes.",
            "Book appointments for your customers. Provide customized membership options.",
            "Snap a few clicks to manage table reservations, recipes, modifiers and combos."
    };

}
