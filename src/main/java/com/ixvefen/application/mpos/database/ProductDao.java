/*
 * Reads and writes rows of the local products table through the shared DatabaseHelper instance. It
 * also rewrites pending catalogue sync records when the server replaces a product's temporary
 * product and variant ids with permanent ones. Most writers build a ContentValues set from a
 * Product or a few values and update rows matched by productID, variantID, category, subcategory
 * or brand; getContentValues only builds the set and leaves writing to its caller. updateProductID
 * drives the id swap: it reads the server's identity arrays, updates the products and membership
 * tables, then calls the category, brand, tax, charge, edit-product and modifier-map helpers and
 * records the mapping in tempAssignIDMapping. Every method catches its own exceptions and logs or
 * ignores them, so callers get no failure signal beyond default return values.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductSyncData;
import com.ixvefen.application.mpos.models.ProductVariant2;
import com.ixvefen.application.mpos.models.StoreCharges;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static methods with no fields; each call fetches the database through
 * DatabaseHelper.getsInstance(QBApp.getInstance()).
 */
public class ProductDao {

    /**
     * Reassigns one product variant to a category, matching on both productID and variantID so
     * that sibling variants keep their own category; the ids are bound as strings.
     */
    public static void updateCategoryInProduct(Product item, int categoryId, String categoryName) {
        ContentValues cv = new ContentValues();
        cv.put("categoryID", categoryId);
        cv.put("categoryName", categoryName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID = ? AND variantID = ? ", new String[]{item.getProductID() + "", item.getVariantID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Sets the low-stock alert flag on every row of products, because a null where clause with
     * null arguments matches all rows.
     */
    public static void updateProductLowStock(boolean enableStockAlertQuantity) {
        ContentValues cv = new ContentValues();
        cv.put("enableLowStockAlertProduct", enableStockAlertQuantity);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, null, null);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Propagates a category rename to all products under that categoryID, leaving the id itself
     * untouched.
     */
    public static void updateCategoryNameInProduct(int categoryId, String categoryName) {
        ContentValues cv = new ContentValues();
        cv.put("categoryName", categoryName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "categoryID = ? ", new String[]{categoryId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Updates sellOnStore on every variant row sharing the productID, since variantID is not part
     * of the match.
     */
    public static void updateSellOnStore(int productId, int sellOnStore) {
        ContentValues cv = new ContentValues();
        cv.put("sellOnStore", sellOnStore);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID = ? ", new String[]{productId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Propagates a subcategory rename to every product row carrying that subCategoryID; the id is
     * unchanged.
     */
    public static void updateSubCategoryNameInProduct(int subCategoryId, String subCategoryName) {
        ContentValues cv = new ContentValues();
        cv.put("subCategoryName", subCategoryName);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "subCategoryID = ? ", new String[]{subCategoryId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Unlike updateCategoryInProduct, this matches on productID only, so every variant of the
     * product moves to the new subcategory; only productID is read from item.
     */
    public static void updateSubCategoryProduct(Product item, int subCategoryId, String subCategoryName) {
        ContentValues cv = new ContentValues();
        cv.put("subCategoryID", subCategoryId);
        cv.put("subCategoryName", subCategoryName);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID = ? ", new String[]{item.getProductID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Moves products that sit in both oldCategoryId and oldSubcatID to the new category id and
     * name, leaving subCategoryID as it was. For example, old 4/9 to new 6 rewrites only rows with
     * categoryID 4 and subCategoryID 9; category-4 rows under other subcategories are not touched.
     */
    public static void updateCategoryIDNameInProduct(int oldCategoryId, int oldSubcatID, int categoryId, String categoryName) {
        ContentValues cv = new ContentValues();
        cv.put("categoryID", categoryId);
        cv.put("categoryName", categoryName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "categoryID = ? AND subCategoryID = ? ", new String[]{oldCategoryId + "", oldSubcatID + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Reassigns products whose categoryID and categoryName both match the old pair, so a row whose
     * stored name differs from oldCategoryName keeps its old category. A null oldCategoryName is
     * bound as the text null.
     */
    public static void removeCategoryID(int oldCategoryId, String oldCategoryName, int categoryId, String categoryName) {
        ContentValues cv = new ContentValues();
        cv.put("categoryID", categoryId);
        cv.put("categoryName", categoryName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "categoryID = ? AND categoryName = ? ", new String[]{oldCategoryId + "", oldCategoryName + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same pairing rule as removeCategoryID, applied to subCategoryID and subCategoryName: both
     * old values must match for a row to be rewritten.
     */
    public static void removeSubCategoryID(int oldSUBCAtegoryId, String oldSUBCategoryName, int subcatID, String subcatName) {
        ContentValues cv = new ContentValues();
        cv.put("subCategoryID", subcatID);
        cv.put("subCategoryName", subcatName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "subCategoryID = ? AND subCategoryName = ? ", new String[]{oldSUBCAtegoryId + "", oldSUBCategoryName + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same pairing rule for brands: only rows whose brandID and brandName both equal the old
     * values get the new brand.
     */
    public static void removeBrandID(int oldBrandId, String oldBrandName, int brandId, String brandName) {
        ContentValues cv = new ContentValues();
        cv.put("brandID", brandId);
        cv.put("brandName", brandName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "brandID = ? AND brandName = ? ", new String[]{oldBrandId + "", oldBrandName + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Per-variant brand change, matched on productID and variantID like updateCategoryInProduct.
     */
    public static void updateBrandIDInProduct(Product item, int brandId, String brandName) {
        ContentValues cv = new ContentValues();
        cv.put("brandID", brandId);
        cv.put("brandName", brandName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID = ? AND variantID = ? ", new String[]{item.getProductID() + "", item.getVariantID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Propagates a brand rename to all products with that brandID.
     */
    public static void updateBrandNameInProduct(int brandId, String brandName) {
        ContentValues cv = new ContentValues();
        cv.put("brandName", brandName);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "brandID = ? ", new String[]{brandId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Writes item's editable catalogue fields into the single row identified by item's productID
     * and productVariant's variantID, so one Product can be written against several variants by
     * calling this once per variant. Precondition: item.getServiceInfo() must be non-null. The
     * field copying runs before the try block, so an exception there reaches the caller and
     * nothing is written.
     */
    public static void updateProductItemInDB(Product item, ProductVariant2 productVariant) {
        ContentValues cv = new ContentValues();
        cv.put("categoryID", item.getCategoryID());
        cv.put("categoryName", item.getCategoryName());
        cv.put("subCategoryID", item.getSubCategoryID());
        cv.put("subCategoryName", item.getSubCategoryName());

        cv.put("brandID", item.getBrandID());
        cv.put("brandName", item.getBrandName());
        cv.put("productName", item.getProductName());
        cv.put("barcode", item.getBarcode());
        cv.put("price", item.getProductPrice());

        cv.put("variantName", item.getVariantName());
        cv.put("colourName", item.getColourName());
        cv.put("longDescription", item.getLongDescription());
        cv.put("sizeName", item.getSizeName());
        cv.put("colourName", item.getColourName());

        cv.put("sku", item.getSkus());
        cv.put("soldIn", item.getSoldIn());
        cv.put("soldInValue", item.getSoldInValue());
        cv.put("additionalChargeIDs", item.getAdditionalChargeIds());
        cv.put("taxIDs", item.getTaxIds());

        cv.put("priceIncludesTaxes", item.isPriceInclusive());
        cv.put("isGoldItem", item.isGoldItem());
        cv.put("HSNOrSACCode", item.getHsnOrSacCode());
        cv.put("isInventoryManaged", item.isInventryManaged());
        cv.put("colorCode", item.getColorCode());
        cv.put("initialTitle", item.getInitialTitle());

        cv.put("productType", item.getProductType());
        cv.put("costPrice", item.getCostPrice());
        cv.put("MRP", item.getMRP());

        cv.put("treatmentType", item.getServiceInfo().getTreatmentType());
        cv.put("availableFor", item.getServiceInfo().getAvailableFor());
        cv.put("duration", item.getServiceInfo().getDuration());
        cv.put("durationUnit", item.getServiceInfo().getDurationUnit());
        cv.put("extraTimeType", item.getServiceInfo().getExtraTimeType());
        cv.put("extraTimeDuration", item.getServiceInfo().getExtraTimeDuration());
        cv.put("extraTimeDurationUnit", item.getServiceInfo().getExtraTimeDurationUnit());
        cv.put("productType", item.getProductType());
        cv.put("lowStockAlertQuantity", item.getLowStockAlertQuantity());

        cv.put("enableLowStockAlertProduct", item.getEnableLowStockAlert());
        cv.put("sellOnline", item.getSellOnline());
        cv.put("onlinePrice", item.getOnlinePrice());
        cv.put("isPromotionalProduct", item.getIsPromotionalProduct());

        // Only the update itself is guarded; a failure here is logged and the row stays as it was.
        try {
            String[] argument = new String[2];
            argument[0] = item.getProductID() + "";
            argument[1] = productVariant.getVariantID() + "";
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID = ? AND variantID = ? ", argument);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Matches the row by item's own productID and variantID and also writes variantID, sizeID,
     * colourID and the group and validity fields; since the variantID put into cv equals the one
     * in the where clause, the row's key is unchanged. As with the two-argument form, the copying
     * runs outside the try, so a null service info throws to the caller.
     */
    public static void updateProductItemInDB(Product item) {
        ContentValues cv = new ContentValues();
        cv.put("categoryID", item.getCategoryID());
        cv.put("categoryName", item.getCategoryName());
        cv.put("subCategoryID", item.getSubCategoryID());
        cv.put("subCategoryName", item.getSubCategoryName());

        cv.put("brandID", item.getBrandID());
        cv.put("brandName", item.getBrandName());
        cv.put("productName", item.getProductName());
        cv.put("barcode", item.getBarcode());
        cv.put("price", item.getProductPrice());
        cv.put("MRP", item.getMRP());

        cv.put("variantName", item.getVariantName());
        cv.put("variantID", item.getVariantID());
        cv.put("sizeName", item.getSizeName());
        cv.put("sizeID", item.getSizeID());
        cv.put("colourID", item.getColourID());
        cv.put("colourName", item.getColourName());

        cv.put("sku", item.getSkus());
        cv.put("soldIn", item.getSoldIn());
        cv.put("soldInValue", item.getSoldInValue());
        cv.put("additionalChargeIDs", item.getAdditionalChargeIds());
        cv.put("taxIDs", item.getTaxIds());

        cv.put("priceIncludesTaxes", item.isPriceInclusive());
        cv.put("isGoldItem", item.isGoldItem());
        cv.put("HSNOrSACCode", item.getHsnOrSacCode());
        cv.put("isInventoryManaged", item.isInventryManaged());
        cv.put("costPrice", item.getCostPrice());

        cv.put("treatmentType", item.getServiceInfo().getTreatmentType());
        cv.put("availableFor", item.getServiceInfo().getAvailableFor());
        cv.put("duration", item.getServiceInfo().getDuration());
        cv.put("durationUnit", item.getServiceInfo().getDurationUnit());
        cv.put("extraTimeType", item.getServiceInfo().getExtraTimeType());
        cv.put("extraTimeDuration", item.getServiceInfo().getExtraTimeDuration());
        cv.put("extraTimeDurationUnit", item.getServiceInfo().getExtraTimeDurationUnit());
        cv.put("productType", item.getProductType());
        cv.put("lowStockAlertQuantity", item.getLowStockAlertQuantity());

        cv.put("enableProductGroup", item.isEnableProductGroup());
        cv.put("validityDuration", item.getValidityDuration());
        cv.put("validityDurationUnit", item.getValidityDurationUnit());
        cv.put("isAvailWhilePurchase", item.getAvailWhilePurchase());
        cv.put("enableLowStockAlertProduct", item.getEnableLowStockAlert());
        cv.put("colorCode", item.getColorCode());
        cv.put("isPromotionalProduct", item.getIsPromotionalProduct());

        try {
            String[] argument = new String[2];
            argument[0] = item.getProductID() + "";
            argument[1] = item.getVariantID() + "";
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID = ? AND variantID = ? ", argument);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Inserts a new product row built from productItem. Here the whole build is inside the try, so
     * a null service info or any other failure is logged and no row is inserted. isActive is
     * forced to 1 and allowVariablePricing to 0 whatever the item holds.
     */
    public static void addProductItem(Product productItem) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("productID", productItem.getProductID());
            cv.put("categoryID", productItem.getCategoryID());
            cv.put("categoryName", productItem.getCategoryName());

            cv.put("subCategoryID", productItem.getSubCategoryID());
            cv.put("subCategoryName", productItem.getSubCategoryName());
            cv.put("brandID", productItem.getBrandID());
            cv.put("brandName", productItem.getBrandName());
            cv.put("productName", productItem.getProductName());
            cv.put("price", productItem.getProductPrice());
            cv.put("MRP", productItem.getMRP());

            cv.put("variantID", productItem.getVariantID());
            cv.put("price", productItem.getProductPrice());
            cv.put("priceIncludesTaxes", productItem.isPriceInclusive());
            cv.put("isGoldItem", productItem.isGoldItem());
            cv.put("isInventoryManaged", productItem.isInventryManaged());
            cv.put("HSNOrSACCode", productItem.getHsnOrSacCode());
            cv.put("variantName", productItem.getVariantName());
            cv.put("sizeName", productItem.getSizeName());
            cv.put("sizeID", productItem.getSizeID());
            cv.put("colourID", productItem.getColourID());
            cv.put("colourName", productItem.getColourName());
            cv.put("barcode", productItem.getBarcode());
            cv.put("taxIDs", productItem.getTaxIds());
            cv.put("additionalChargeIDs", productItem.getAdditionalChargeIds());
            cv.put("sku", productItem.getSkus());
            cv.put("soldIn", productItem.getSoldIn());
            cv.put("soldInValue", productItem.getSoldInValue());
            cv.put("inventoryAmount", productItem.getInventoryQuantity());
            cv.put("costPrice", productItem.getCostPrice());
            cv.put("longDescription", productItem.getLongDescription());

            cv.put("treatmentType", productItem.getServiceInfo().getTreatmentType());
            cv.put("availableFor", productItem.getServiceInfo().getAvailableFor());
            cv.put("duration", productItem.getServiceInfo().getDuration());
            cv.put("durationUnit", productItem.getServiceInfo().getDurationUnit());
            cv.put("extraTimeType", productItem.getServiceInfo().getExtraTimeType());
            cv.put("extraTimeDuration", productItem.getServiceInfo().getExtraTimeDuration());
            cv.put("extraTimeDurationUnit", productItem.getServiceInfo().getExtraTimeDurationUnit());
            cv.put("productType", productItem.getProductType());
            cv.put("lowStockAlertQuantity", productItem.getLowStockAlertQuantity());

            cv.put("enableProductGroup", productItem.isEnableProductGroup());
            cv.put("enableLowStockAlertProduct", productItem.getEnableLowStockAlert());
            cv.put("photoLocation", productItem.getPhotoLocation());
            cv.put("validityDuration", productItem.getValidityDuration());
            cv.put("validityDurationUnit", productItem.getValidityDurationUnit());
            cv.put("isAvailWhilePurchase", productItem.getAvailWhilePurchase());
            cv.put("printerIDs", productItem.getPrinterIDs());
            // Replacing a null sortOrder with 0 keeps null out of the column; the change also
            // stays on the caller's Product.
            if (productItem.getSortOrder() == null) {
                productItem.setSortOrder(0);
            }
            cv.put("sortOrder", productItem.getSortOrder());
            cv.put("isPromotionalProduct", productItem.getIsPromotionalProduct());
            cv.put("imageLocation", productItem.getImageLocation());
            cv.put("isActive", 1);
            cv.put("sellOnline", productItem.getSellOnline());
            cv.put("onlinePrice", productItem.getOnlinePrice());
            cv.put("allowVariablePricing", 0);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("products", cv);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds, without writing, the full column set for a product row, including columns that the
     * update methods skip, such as style, weight, tags, batch, manufacturer and stock attributes.
     * Exceptions are caught mid-build, so on failure the caller receives a partly filled
     * ContentValues holding only the columns put before the failing getter.
     */
    public static ContentValues getContentValues(Product productItem) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("productID", productItem.getProductID());
            cv.put("productName", productItem.getProductName());

            cv.put("variantID", productItem.getVariantID());
            cv.put("variantName", productItem.getVariantName());

            cv.put("categoryID", productItem.getCategoryID());
            cv.put("categoryName", productItem.getCategoryName());
            cv.put("subCategoryID", productItem.getSubCategoryID());
            cv.put("subCategoryName", productItem.getSubCategoryName());
            cv.put("brandID", productItem.getBrandID());
            cv.put("brandName", productItem.getBrandName());

            cv.put("sizeID", productItem.getSizeID());
            cv.put("sizeName", productItem.getSizeName());

            cv.put("colourID", productItem.getColourID());
            cv.put("colourName", productItem.getColourName());

            cv.put("styleID", productItem.getStyleID());
            cv.put("styleName", productItem.getStyleName());

            cv.put("price", productItem.getPrice());
            cv.put("MRP", productItem.getMRP());

            cv.put("sku", productItem.getSkus());
            cv.put("HSNOrSACCode", productItem.getHsnOrSacCode());
            cv.put("priceIncludesTaxes", productItem.isPriceInclusive());
            cv.put("barcode", productItem.getBarcode());
            cv.put("taxIDs", productItem.getTaxIDs());
            cv.put("additionalChargeIDs", productItem.getAdditionalChargeIDs());

            cv.put("soldIn", productItem.getSoldIn());
            cv.put("soldInValue", productItem.getSoldInValue());
            cv.put("weightUnit", productItem.getWeightUnit());
            cv.put("weight", productItem.getWeight());

            // measurementUnitID is filled from the same soldIn value as the soldIn column.
            cv.put("measurementUnitID", productItem.getSoldIn());
            cv.put("isInventoryManaged", productItem.isInventryManaged());
            cv.put("inventoryValue", productItem.getInventoryAmount());
            cv.put("incomeHead", productItem.getIncomeHead());
            cv.put("isGoldItem", productItem.isGoldItem());
            cv.put("enableLowStockAlertProduct", productItem.getEnableLowStockAlert());
            cv.put("photoLocation", productItem.getPhotoLocation());
            cv.put("shortDescription", productItem.getShortDescription());
            cv.put("longDescription", productItem.getLongDescription());
            cv.put("batchID", productItem.getBatchID());

            cv.put("tags", productItem.getTags());
            cv.put("lowStockAlertQuantity", productItem.getLowStockAlertQuantity());
            cv.put("inventoryAmount", productItem.getInventory());

            cv.put("costPrice", productItem.getCostPrice());
            cv.put("enableProductGroup", productItem.isEnableProductGroup());
            cv.put("isSellableOnPOS", productItem.isSellableOnPOS());
            cv.put("tags", productItem.getTags());

            // An empty type becomes OTHER on the Product before the put below, so the stored
            // productType is OTHER in that case; productCount counts rows of this type.
            if (StringUtils.isEmpty(productItem.getProductType())) {
                productItem.setProductType("OTHER");
            }

            // Maps a subcategory id of 0 to -1 on the caller's Product only; the subCategoryID
            // column was already put above with the earlier value, so cv keeps that value.
            if (productItem.getSubCategoryID() == 0) {
                productItem.setSubCategoryID(-1);
            }
            cv.put("productType", productItem.getProductType());

            cv.put("treatmentType", productItem.getServiceInfo().getTreatmentType());
            cv.put("availableFor", productItem.getServiceInfo().getAvailableFor());
            cv.put("duration", productItem.getServiceInfo().getDuration());
            cv.put("durationUnit", productItem.getServiceInfo().getDurationUnit());
            cv.put("extraTimeType", productItem.getServiceInfo().getExtraTimeType());
            cv.put("extraTimeDuration", productItem.getServiceInfo().getExtraTimeDuration());
            cv.put("extraTimeDurationUnit", productItem.getServiceInfo().getExtraTimeDurationUnit());
            cv.put("validityDuration", productItem.getValidityDuration());
            cv.put("validityDurationUnit", productItem.getValidityDurationUnit());
            cv.put("isAvailWhilePurchase", productItem.getAvailWhilePurchase());
            cv.put("printerIDs", productItem.getPrinterIDs());
            cv.put("allowManualStockIn", productItem.isAllowManualStockIn());
            cv.put("sellOnStore", productItem.getSellOnStore());
            cv.put("initialTitle", productItem.getInitialTitle());
            cv.put("colorCode", productItem.getColorCode());
            cv.put("imageLocation", productItem.getImageLocation());


            cv.put("sellOnline", productItem.getSellOnline());
            cv.put("onlinePrice", productItem.getOnlinePrice());

            cv.put("maxSaleableQuantity", productItem.getMaxSaleableQuantity());
            cv.put("maxItemSellableQuantity", productItem.getMaxItemSaleableQuantity());

            cv.put("allowDynamicPricing", productItem.getAllowDynamicPricing());
            cv.put("stockAttributeIDs", productItem.getStockAttributeIDs());
            // Rows built here are marked active whatever the item says.
            cv.put("isActive", 1);

            cv.put("inventoryBehaviourOnSales", productItem.getInventoryBehaviourOnSales());

            cv.put("manufacturerID", productItem.getManufacturerID());
            cv.put("manufacturerName", productItem.getManufacturerName());

            // Same null-to-0 sortOrder rule as addProductItem, also applied to the caller's
            // object.
            if (productItem.getSortOrder() == null) {
                productItem.setSortOrder(0);
            }
            cv.put("sortOrder", productItem.getSortOrder());
            cv.put("isPromotionalProduct", productItem.getIsPromotionalProduct());
            cv.put("allowVariablePricing", productItem.getAllowVariablePricing());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return cv;
    }

    /**
     * Applies a server response that assigns permanent ids to a product created offline.
     * responseData must hold productIdentity with products and variants arrays of
     * temporary-to-permanent pairs, and productFields is the queued sync JSON for that product.
     * Only the last entry of each array and the last product in the parsed list survive the loops,
     * so one product and one variant are handled per call. Any exception, such as a missing key or
     * an empty charges list, skips the remaining steps and is logged; steps already done stay
     * applied.
     */
    public static void updateProductID(JSONObject responseData, String productFields) {
        try {
            String oldProductId = "";
            // Defaults kept when an identity array is empty.
            int newProductId = -1;
            String variantId = "";
            int value = -1;

            JSONObject newIdentity = responseData.getJSONObject("productIdentity");
            JSONArray product = newIdentity.getJSONArray("products");
            JSONArray variant = newIdentity.getJSONArray("variants");

            ProductSyncData productSyncData = ProductSyncData.getProductSyncData(productFields);
            List<Product> productModels = productSyncData.getProductList();
            int oldCatID = -1;
            int oldBrandId = -1;
            String taxIDs = "";
            String addcharge = "";
            // Collects category, brand and the first charge entry's tax and additional-charge id
            // lists; later products overwrite earlier ones, and an empty charges list throws and
            // ends the method.
            for (Product model : productModels) {
                oldCatID = model.getCategoryID();
                oldBrandId = model.getBrandID();
                List<StoreCharges> storeCharges = model.getCharges();
                taxIDs = storeCharges.get(0).getTaxList();
                addcharge = storeCharges.get(0).getAdditionalChargeList();
            }

            // Example: products [{prodTempID:17, productID:905}] gives oldProductId 17 and
            // newProductId 905; with two entries only the second is kept.
            for (int i = 0; i < product.length(); i++) {
                JSONObject jsonObject = product.getJSONObject(i);
                oldProductId = jsonObject.getString("prodTempID");
                newProductId = jsonObject.getInt("productID");
            }

            for (int i = 0; i < variant.length(); i++) {
                JSONObject jsonObject = variant.getJSONObject(i);
                variantId = jsonObject.getString("variantTempID");
                value = jsonObject.getInt("variantID");
            }

            // The same id pair is written to products, membershipItem and membershipItemMap, each
            // matched on the temporary pair, so rows linked to the offline product follow it to
            // its new ids.
            ContentValues values = new ContentValues();
            values.put("productID", newProductId);
            values.put("variantID", value);

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values, "productID = ? AND variantID= ? ", new String[]{oldProductId + "", variantId});
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("membershipItem", values, "productID = ? AND variantID= ? ", new String[]{oldProductId + "", variantId});
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("membershipItemMap", values, "productID = ? AND variantID= ? ", new String[]{oldProductId + "", variantId});

            CommonUtils.renameFile(StringUtils.parseInt(oldProductId), newProductId);

            // update old product id in all place
            updateProductIdsInEditProduct(StringUtils.parseInt(oldProductId), newProductId,
                    StringUtils.parseInt(variantId), value);

            // Rewrites pending unsynced category, brand, tax and charge records so their product
            // lists point at the permanent id; the old category and brand ids and the tax and
            // charge id lists gathered above tell each helper which records should contain the
            // product.
            updateProductIdsInCategorySync(StringUtils.parseInt(oldProductId), newProductId, oldCatID);
            updateProductIdsInBrandSync(StringUtils.parseInt(oldProductId), newProductId, oldBrandId);
            updateProductIdsInTaxSync(StringUtils.parseInt(oldProductId), newProductId, taxIDs);
            updateProductIdsInChargeSync(StringUtils.parseInt(oldProductId), newProductId, addcharge);
            updateProductIDInModifierProductMap(StringUtils.parseInt(oldProductId), newProductId);


            // Stores both mappings with Prod and Var prefixes so product and variant temporary ids
            // share tempAssignIDMapping without clashing; for example Prod17 maps to 905.
            // getAssignTemIDList reads them back.
            addTempIDValue("Prod" + oldProductId, newProductId);
            addTempIDValue("Var" + variantId, value);

            // Discount sync records are matched on the variant ids only.
            DiscountDao.updateProductIdsInDiscountSync(StringUtils.parseInt(variantId), value);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Walks every unsynced category record in catalogueSyncTable in ID order, skipping deletes and
     * rows with a null operation. If the record is the product's old category and its prodList
     * lacks oldProductId, newProductId is appended; otherwise the first occurrence of oldProductId
     * is replaced. For update records the string-typed oldProdList gets the same replacement. Any
     * exception ends the loop silently.
     */
    public static void updateProductIdsInCategorySync(int oldProductId, int newProductId, int oldCatId) {
        Cursor cursor = null;
        Category category;
        try {
            String selection = "isSync = ? AND tableName = ?";
            String[] selectionArgs = new String[]{"0", "category"};
            String sortOrder = "ID ASC";

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, selection, selectionArgs, sortOrder);
            String fieldInformation;
            String fieldId, operation;
            String catJsonData = "";
            // Only rows with isSync 0 are read, so records already sent to the server keep their
            // ids.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation != null && !operation.equalsIgnoreCase("delete")) {
                        category = CategoryDao.getOrderFromJson(fieldInformation);
                        // Example: oldCatId 4 and a record for category 4 with prodList [3, 8]
                        // gives [3, 8, 905]. If prodList were [3, 17] with old id 17, the append
                        // is skipped and the next step turns 17 into 905.
                        if (category.getCategoryID() == oldCatId) {
                            if (!category.getProdList().contains(oldProductId)) {
                                category.getProdList().add(newProductId);
                            }
                        }

                        // indexOf finds only the first match, so a duplicated old id leaves later
                        // copies unchanged.
                        if (category.getProdList().contains(oldProductId)) {
                            int index = category.getProdList().indexOf(oldProductId);
                            category.getProdList().set(index, newProductId);
                        }

                        if (operation.equalsIgnoreCase("update")) {
                            // oldProdList holds ids as strings, so they are compared by their
                            // decimal text.
                            if (category.getOldProdList().contains(String.valueOf(oldProductId))) {
                                int index = category.getOldProdList().indexOf(String.valueOf(oldProductId));
                                category.getOldProdList().set(index, String.valueOf(newProductId));
                            }
                        }

                        // Each non-delete record is reserialised with Gson and written back by
                        // fieldID, even when nothing changed.
                        catJsonData = GsonFactory.getGson().toJson(category);
                        updateCategoryData(fieldId, catJsonData);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }


    /**
     * Updates unsynced product records. For update records only the first product in the list is
     * checked: its productID is swapped if it equals oldProductId, and the first entry of its
     * old-variant list is swapped if it parses to oldVariantId; the record is then rewritten. For
     * delete records the entity id is swapped and written only on a match. A null operation throws
     * into the empty catch, ending the remaining rows.
     */
    public static void updateProductIdsInEditProduct(int oldProductId, int newProductId, int oldVariantId, int newVariantId) {
        Cursor cursor = null;
        ProductSyncData productSyncData;
        SyncEntity syncEntity;
        try {
            String selection = "isSync = ? AND tableName = ?";
            String[] selectionArgs = new String[]{"0", "products"};
            String sortOrder = "ID ASC";

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, selection, selectionArgs, sortOrder);
            String fieldInformation;
            String fieldId, operation;
            String prodJsonData;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("update")) {
                        productSyncData = ProductSyncData.getProductSyncData(fieldInformation);

                        // An update record with an empty product list throws here and ends the
                        // loop.
                        if (productSyncData.getProductList().get(0).getProductID() == oldProductId)
                            productSyncData.getProductList().get(0).setProductID(newProductId);

                        List<String> oldVarList = productSyncData.getProductList().get(0).getOldVariantList();

                        if (oldVarList != null && oldVarList.size() > 0) {
                            if (StringUtils.parseInt(oldVarList.get(0)) == oldVariantId)
                                oldVarList.set(0, newVariantId + "");
                        }

                        prodJsonData = GsonFactory.getGson().toJson(productSyncData);
                        updateProductsData(fieldId, prodJsonData);
                    }

                    // Delete records hold a single entity id rather than a product list.
                    if (operation.equalsIgnoreCase("delete")) {
                        syncEntity = SyncEntity.getEntityFromJson(fieldInformation);
                        if (syncEntity.getEntityID() == oldProductId) {
                            syncEntity.setEntityID(newProductId);
                            prodJsonData = GsonFactory.getGson().toJson(syncEntity);
                            updateProductsData(fieldId, prodJsonData);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Same walk as the category version over brand records, with oldCatId carrying the old brand
     * id; records are written back through updateCategoryData, which updates any
     * catalogueSyncTable row by fieldID.
     */
    public static void updateProductIdsInBrandSync(int oldProductId, int newProductId, int oldCatId) {
        Cursor cursor = null;
        Brand brand;
        try {
            String selection = "isSync = ? AND tableName = ?";
            String[] selectionArgs = new String[]{"0", "brand"};
            String sortOrder = "ID ASC";

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, selection, selectionArgs, sortOrder);
            String fieldInformation;
            String fieldId, operation;
            String catJsonData = "";
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation != null && !operation.equalsIgnoreCase("delete")) {
                        brand = BrandRepository.getBrandJson(fieldInformation);
                        if (brand.getBrandID() == oldCatId) {
                            if (!brand.getProdList().contains(oldProductId)) {
                                brand.getProdList().add(newProductId);
                            }
                        }

                        if (brand.getProdList().contains(oldProductId)) {
                            int index = brand.getProdList().indexOf(oldProductId);
                            brand.getProdList().set(index, newProductId);
                        }

                        if (operation.equalsIgnoreCase("update")) {
                            if (brand.getOldProdList().contains(String.valueOf(oldProductId))) {
                                int index = brand.getOldProdList().indexOf(String.valueOf(oldProductId));
                                brand.getOldProdList().set(index, String.valueOf(newProductId));
                            }
                        }

                        catJsonData = GsonFactory.getGson().toJson(brand);
                        updateCategoryData(fieldId, catJsonData);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Same walk over unsynced tax records, but membership is decided by taxIds, the
     * comma-separated list from the product's first charge entry. If the tax id is in that list
     * and prodList lacks oldProductId, oldProductId is appended, and the replacement step right
     * after turns it into newProductId, so the list ends with the permanent id.
     */
    public static void updateProductIdsInTaxSync(int oldProductId, int newProductId, String taxIds) {
        Cursor cursor = null;
        Tax tax;
        try {
            String selection = "isSync = ? AND tableName = ?";
            String[] selectionArgs = new String[]{"0", "taxes"};
            String sortOrder = "ID ASC";

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, selection, selectionArgs, sortOrder);
            String fieldInformation;
            String fieldId, operation;
            String jsonData;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation != null && !operation.equalsIgnoreCase("delete")) {
                        tax = TaxRepository.getTaxFromJson(fieldInformation);
                        // Split on commas without trimming: for taxIds 3,5 and tax 5 the list [3,
                        // 5] contains 5, but with 3, 5 the entry is " 5" and does not match.
                        List<String> l = Arrays.asList(taxIds.split(","));
                        if (l.contains(String.valueOf(tax.getTaxID()))) {
                            if (!tax.getProdList().contains(oldProductId)) {
                                tax.getProdList().add(oldProductId);
                            }
                        }

                        if (tax.getProdList().contains(oldProductId)) {
                            int index = tax.getProdList().indexOf(oldProductId);
                            tax.getProdList().set(index, newProductId);
                        }

                        if (operation.equalsIgnoreCase("update")) {
                            if (tax.getOldProdList().contains(String.valueOf(oldProductId))) {
                                int index = tax.getOldProdList().indexOf(String.valueOf(oldProductId));
                                tax.getOldProdList().set(index, String.valueOf(newProductId));
                            }
                        }

                        jsonData = GsonFactory.getGson().toJson(tax);
                        updateCategoryData(fieldId, jsonData);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Points modifier mappings at the permanent product id; rows for other products are untouched.
     */
    public static void updateProductIDInModifierProductMap(int oldProductId, int newProductId) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("productID", newProductId);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("modifierProdMap", cv, "productID = ? ", new String[]{oldProductId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Mirror of the tax version for additional charges, matching each charge's id against the
     * comma-separated addcharge list in the same untrimmed way.
     */
    public static void updateProductIdsInChargeSync(int oldProductId, int newProductId, String addcharge) {
        Cursor cursor = null;
        AdditionalCharge additionalCharge;
        try {
            String selection = "isSync = ? AND tableName = ?";
            String[] selectionArgs = new String[]{"0", "additionalCharges"};
            String sortOrder = "ID ASC";

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, selection, selectionArgs, sortOrder);
            String fieldInformation;
            String fieldId, operation;
            String jsonData;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation != null && !operation.equalsIgnoreCase("delete")) {
                        additionalCharge = TaxRepository.getChargeFromJson(fieldInformation);
                        List<String> l = Arrays.asList(addcharge.split(","));
                        if (l.contains(String.valueOf(additionalCharge.getAdditionalChargeID()))) {
                            if (!additionalCharge.getProdList().contains(oldProductId)) {
                                additionalCharge.getProdList().add(oldProductId);
                            }
                        }

                        if (additionalCharge.getProdList().contains(oldProductId)) {
                            int index = additionalCharge.getProdList().indexOf(oldProductId);
                            additionalCharge.getProdList().set(index, newProductId);
                        }

                        if (operation.equalsIgnoreCase("update")) {
                            if (additionalCharge.getOldProdList().contains(String.valueOf(oldProductId))) {
                                int index = additionalCharge.getOldProdList().indexOf(String.valueOf(oldProductId));
                                additionalCharge.getOldProdList().set(index, String.valueOf(newProductId));
                            }
                        }

                        jsonData = GsonFactory.getGson().toJson(additionalCharge);
                        updateCategoryData(fieldId, jsonData);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Overwrites fieldInformation of the catalogueSyncTable row with this fieldID; used for
     * category, brand, tax and charge records alike.
     */
    public static void updateCategoryData(String fieldId, String catJsonData) {
        ContentValues cv = new ContentValues();
        cv.put("fieldInformation", catJsonData);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("catalogueSyncTable", cv, "fieldID = ?", new String[]{fieldId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }


    /**
     * Same write as updateCategoryData, used for product records.
     */
    public static void updateProductsData(String fieldId, String catJsonData) {
        ContentValues cv = new ContentValues();
        cv.put("fieldInformation", catJsonData);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("catalogueSyncTable", cv, "fieldID = ?", new String[]{fieldId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }


    /**
     * Inserts one temporary-to-permanent mapping row; no lookup for an existing tempID is done
     * first.
     */
    public static void addTempIDValue(String tempID, int assignID) {
        ContentValues cv = new ContentValues();
        cv.put("tempID", tempID);
        cv.put("assignID", assignID);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("tempAssignIDMapping", cv);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Returns the permanent id recorded for tempId, or returns assingId unchanged when no row
     * exists, the column is absent or the query fails. Example: after addTempIDValue("Prod17",
     * 905), getAssignTemIDList("Prod17", 17) gives 905, while an unknown key with default 17 gives
     * 17. Only the first matching row is read.
     */
    public static int getAssignTemIDList(String tempId, int assingId) {
        Cursor cursor = null;
        try {
            String selection = "tempID = ? ";
            String sortOrder = null;

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("tempAssignIDMapping", null, selection, new String[]{tempId}, sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                // On a fresh cursor moveToNext lands on the first row.
                cursor.moveToNext();
                int indx = cursor.getColumnIndex("assignID");
                if (indx != -1) {
                    assingId = cursor.getInt(indx);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseProduct", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return assingId;
    }

    /**
     * Deletes every row with this variantID, whatever its productID.
     */
    public static void removeVariantID(int variantId) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "variantID = ? ", new String[]{variantId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Deletes all variant rows of the product.
     */
    public static void deleteProduct(int productID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID = ? ", new String[]{productID + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Loads a product by copying every products column into a new Product through setField,
     * reading each value as a string passed through StringUtils.checkNull. All variant rows of the
     * product are visited and each overwrites the same object, so the last row returned wins. With
     * no match, or on error, an empty Product is returned rather than null.
     */
    public static Product getProductById(int productID) {
        Cursor cursor = null;
        Product productItem = new Product();
        try {
            String whereClause = "productID = ?";
            String[] whereArg = new String[]{productID + ""};
            List<String> lst;
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null, whereClause, whereArg, null);
            // Column names come from the table schema, so every column present in products is
            // offered to setField.
            lst = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    for (String nm : lst) {
                        productItem.setField(nm, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(nm))));
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return productItem;
    }


    /**
     * True when at least one row, of any variant, has this productID; an error returns false.
     */
    public static boolean isProductExists(int productId) {
        Cursor cursor = null;
        boolean isProductExists = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null, "productID = ?", new String[]{productId + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isProductExists = true;
            }
        } catch (Exception e) {
            isProductExists = false;
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isProductExists;
    }



    /*
     * function to inform whether any product exists or not
     */

    public static boolean isProductsAvailable() {
        // A positive count from DatabaseHelper.getProductCount gives true; zero or an exception
        // gives false.
        long result = 0;
        boolean productsAvailable = false;
        try {
            result = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount();
            if (result > 0)
                productsAvailable = true;

        } catch (Exception e) {
            productsAvailable = false;
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return productsAvailable;
    }

    /**
     * Counts rows, not distinct products, whose productType is OTHER, the type getContentValues
     * assigns when none is set; each variant row counts separately.
     */
    public static int productCount() {
        Cursor cursor = null;
        int ProductCount = 0;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null, "productType=?", new String[]{"OTHER"}, null);
            if (cursor != null) {
                ProductCount = cursor.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ProductCount;
    }

    /**
     * Counts every row in products, so a product with three variants adds three.
     */
    public static int allProductCount() {
        Cursor cursor = null;
        int allProductCount = 0;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null, null, null, null);
            if (cursor != null) {
                allProductCount = cursor.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return allProductCount;
    }

    /**
     * Counts rows whose productType equals the given value exactly, one per variant row.
     */
    public static int productCountByType(String productType) {
        Cursor cursor = null;
        int allProductCount = 0;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null, "productType =? ", new String[]{productType}, null);
            if (cursor != null) {
                allProductCount = cursor.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return allProductCount;
    }

    /**
     * With isAddItem false, returns true if any row carries the barcode. With isAddItem true, only
     * the first matching row is read, and the result is true only when its productID differs from
     * prodId, so a product's own barcode does not count as taken. Example: barcode held by product
     * 12; prodId 12 gives false, prodId 7 gives true. A null barcode is bound as the text null.
     */
    public static boolean isBarcodeExists(String barcode, Boolean isAddItem, int prodId) {
        Cursor cursor = null;
        boolean isProductExists = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null,
                    "barcode = ?", new String[]{barcode + ""}, null);
            if (isAddItem) {
                // Checking moveToFirst keeps an empty result away from getInt.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int indx = cursor.getColumnIndex("productID");

                    if (prodId != cursor.getInt(indx)) {
                        isProductExists = true;
                    }
                }
            } else {

                if (cursor != null && cursor.getCount() > 0)
                    isProductExists = true;
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isProductExists;
    }

    /**
     * Sets the same price on every variant row of the product; per-variant prices go through the
     * updateProductItemInDB forms.
     */
    public static void updateProductPrice(int prodId, double prodPrice) {
        ContentValues cv = new ContentValues();
        cv.put("price", prodPrice);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", cv, "productID=? ", new String[]{prodId + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
