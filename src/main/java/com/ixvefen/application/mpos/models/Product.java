/*
 * Holds one sellable item in the point-of-sale app: its catalogue data, prices, inventory flags,
 * and its bundle, combo, membership and service-booking details. An instance starts in one of four
 * ways: empty with defaults, copied from an OrderItem, copied from another Product, or built from
 * an AppointmentService. It can also be filled key by key from text through setField.
 * writeToParcel and the Parcel constructor mirror each other value for value, so they must change
 * together. equals and hashCode rest on productID, and batchVariantID is also compared when
 * matching an OrderItem.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.adapter.StockCustomAttributes;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Implements Parcelable through CREATOR and Serializable as well. The parcel form carries only the
 * fields that writeToParcel lists, so some in-memory fields do not survive a parcel round trip.
 */
public class Product implements Parcelable,Serializable {

    /**
     * Starts at -1 in the no-argument constructor. equals and hashCode are built on this value,
     * and setField's "productID" key writes it together with comboProductID.
     */
    int productID;
    String productName,remarks;
    /**
     * Boxed so they can be null, and the parcel writes a presence byte before each one.
     * getCategoryID and getSubCategoryID unbox them, so those getters need a non-null value. The
     * six-argument constructor leaves both fields null.
     */
    Integer categoryID,subCategoryID;
    String categoryName,subCategoryName;
    /**
     * Boxed like the category IDs. The six-argument constructor fills variantID from an int.
     * getVariantID, getStyleID, getSizeID and getColourID all unbox their fields, so each needs a
     * non-null value.
     */
    Integer variantID;
    String variantName;
    Integer styleID;
    String styleName;
    Integer sizeID;
    String sizeName;
    Integer colourID;
    String colourName;
    String barcode,imei,serial;
    /**
     * productPrice and sellingPrice both take the base price when built from an OrderItem, and
     * both take the service price when built from a booking. MRP stays 0 in the OrderItem
     * constructor because that constructor does not set it.
     */
    double productPrice,sellingPrice,MRP;
    /**
     * Nullable flags. isPriceInclusive and isInventryManaged unbox them, and both fields are null
     * after the six-argument or AppointmentService constructor and after a parcel byte of 2. In
     * those cases a value must be set before those getters are called.
     */
    Boolean priceIncludesTaxes;
    Boolean isInventoryManaged;
    String taxIds;
    /**
     * Neither written to the parcel nor copied by the copy constructor, so it reads 0 in a
     * parceled or copied Product until setSellOnUrbanPiper runs.
     */
    int sellOnUrbanPiper;
    /**
     * Declaration initializers run before every constructor body. These two are therefore 0 even
     * in the Parcel, OrderItem and six-argument constructors, which do not repeat the no-argument
     * defaults.
     */
    double inventoryAmount = 0,costPrice = 0;
    String additionalChargeIds;
    /**
     * Raw image bytes, null by default. The copy constructor shares the same array object, and the
     * parcel does not carry it.
     */
    byte [] photoLocation;
    String shortDescription;
    String longDescription;
    String tags;
    String productType;

    /**
     * These lists start empty in the no-argument constructor but stay null in the OrderItem,
     * six-argument and AppointmentService constructors. The parcel restores null or a list
     * according to a presence byte.
     */
    List<ProductVariant2> variants;
    List<StoreCharges> charges;
    List<Integer> stores;
    String creationTimeLocal;
    List<String> oldVariantList;
    String timezone;

    String productTempID;
    /**
     * Defaults to 1 in the no-argument constructor. The OrderItem constructor replaces it with the
     * ordered quantity, and setField parses it from text.
     */
    double quantity;
    boolean updateStores;
    String sku;
    /**
     * The OrderItem constructor fills soldIn by parsing the order's measurement unit ID text with
     * StringUtils.parseInt. The text label sits in soldInValue, which setField fills from either
     * the "soldInValue" or the "unitName" key.
     */
    int soldIn;
    String soldInValue;
    String image;
    boolean isSaleable;
    String discountIds;
    boolean enableProductGroup;
    /**
     * Combo IDs start at -1 and names at empty. setField's "productID" key keeps comboProductID
     * equal to productID.
     */
    int comboGroupID;
    int comboProductID;
    String comboProductName;
    String comboGroupName;
    /**
     * price is kept apart from productPrice. setField's "price" key writes productPrice, so this
     * field changes only through setPrice, the copy constructor and the parcel.
     */
    double inventoryQuantity,price;
    /**
     * A fresh TreatmentSettings in the no-argument constructor. The AppointmentService constructor
     * replaces it with one whose duration and extra time come from the booking window.
     */
    TreatmentSettings serviceInfo;
    /**
     * Looked up from the local database in the AppointmentService constructor and written with
     * writeValue in the parcel. The copy constructor does not carry it, so a copy has null staff.
     */
    User staff;
    String startTimeLocal,endTimeLocal;
    Boolean allowManualStockIn,allowVariablePricing;
    String lowStockAlertQuantity;
    /**
     * Keeps the booking's raw request value. The AppointmentService constructor also turns a value
     * of 1 into the staff member's assigned flag.
     */
    int isStaffRequested;
    double modifierPrice;
    int unit;
    /**
     * Separate from taxIds and additionalChargeIds. Only setTaxIDs and setAdditionalChargeIDs
     * write these two fields: setField's "taxIDs" and "additionalChargeIDs" keys and every
     * constructor fill the other pair instead. The parcel and the copy constructor leave these two
     * out.
     */
    String taxIDs,additionalChargeIDs;
    String incomeHead,weight,weightUnit,imageLocation;
    double displayQuantity;
    String displayUnitName;
    int displayUnitID;
    double inventory;
    double onlinePrice;
    /**
     * maxItemSellableQuantity is reached through getMaxItemSaleableQuantity and
     * setMaxItemSaleableQuantity. setField's key "maxItemSellableQuantity" uses the field's own
     * spelling.
     */
    double maxSaleableQuantity,maxItemSellableQuantity;
    /**
     * Nullable flags that default to false. enableLowStockAlert is also set by setField's
     * "enableLowStockAlertProduct" key, alongside the primitive enableLowStockAlertProduct.
     */
    Boolean removeImage,enableLowStockAlert,allowDynamicPricing;
    String stockAttributeIDs;
    String manufacturerName;
    String inventoryBehaviourOnSales;
    int sellOnStore,sellOnline,manufacturerID,batchVariantID;
    /**
     * Boxed. The no-argument constructor sets 0, while the OrderItem, six-argument and
     * AppointmentService constructors leave it null, as does a parcel presence byte of 0. The copy
     * constructor keeps the source's value, null included.
     */
    Integer sortOrder;
    /**
     * -1 by default. The copy constructor copies it, but the parcel does not carry it.
     */
    int bundleIndex;
    Boolean isPromotionalProduct;
    /**
     * bundleID, bundleProductID and batchID default to -1, while userID is left at 0 because the
     * no-argument constructor does not set it.
     */
    int bundleID,userID,bundleProductID,batchID;
    String bundleName;
    /**
     * bundleQuantity starts at -1, while bundlePrice, maximumQuantity and minimumQuantity start at
     * 0.
     */
    double bundlePrice,bundleQuantity,maximumQuantity,minimumQuantity;

    /**
     * A second quantity limit kept beside maxSaleableQuantity. The OrderItem constructor, the copy
     * constructor and the parcel carry both limits.
     */
    public double getMaxItemSaleableQuantity() {
        return maxItemSellableQuantity;
    }

    /**
     * Writes maxItemSellableQuantity only. maxSaleableQuantity has its own setter and is left
     * unchanged here.
     */
    public void setMaxItemSaleableQuantity(double maxSaleableQuantity) {
        this.maxItemSellableQuantity = maxSaleableQuantity;
    }

    /**
     * Empty by default, but neither the copy constructor nor the parcel carries it, so copies and
     * parceled Products hold null.
     */
    public String getDiscountIds() {
        return discountIds;
    }

    public void setDiscountIds(String discountIds) {
        this.discountIds = discountIds;
    }

    public int getBundleIndex() {
        return bundleIndex;
    }

    public void setBundleIndex(int bundleIndex) {
        this.bundleIndex = bundleIndex;
    }

    /**
     * Returns the boxed isDynamicPricing field. No constructor sets it, so it is null until
     * setDynamicPricing runs. getAllowDynamicPricing reads a different field, allowDynamicPricing.
     */
    public Boolean getDynamicPricing() {
        return isDynamicPricing;
    }

    public void setDynamicPricing(Boolean dynamicPricing) {
        isDynamicPricing = dynamicPricing;
    }

    Boolean isDynamicPricing;

    public double getMaximumQuantity() {
        return maximumQuantity;
    }

    public void setMaximumQuantity(double maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public double getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(double minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    /**
     * Boxes the primitive bundlePrice, so the result is never null. The matching setter takes a
     * primitive double.
     */
    public Double getBundlePrice() {
        return bundlePrice;
    }

    public void setBundlePrice(double bundlePrice) {
        this.bundlePrice = bundlePrice;
    }

    public double getBundleQuantity() {
        return bundleQuantity;
    }

    public void setBundleQuantity(double bundleQuantity) {
        this.bundleQuantity = bundleQuantity;
    }

    public int getBundleID() {
        return bundleID;
    }

    public void setBundleID(int bundleID) {
        this.bundleID = bundleID;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Reads the nullable isPromotionalProduct field; null reads as false.
     */
    public boolean getIsPromotionalProduct() {
        return isPromotionalProduct != null && isPromotionalProduct;
    }

    public void setIsPromotionalProduct(boolean isPromotionalProduct) {
        this.isPromotionalProduct = isPromotionalProduct;
    }

    public int getBundleProductID() {
        return bundleProductID;
    }

    public void setBundleProductID(int bundleProductID) {
        this.bundleProductID = bundleProductID;
    }

    /**
     * Returns the live list rather than a copy. It is empty after the no-argument constructor and
     * null after the OrderItem one.
     */
    public List<StockCustomAttributes> getStockCustomAttributesArrayList() {
        return stockCustomAttributesArrayList;
    }

    public void setStockCustomAttributesArrayList(List<StockCustomAttributes> stockCustomAttributesArrayList) {
        this.stockCustomAttributesArrayList = stockCustomAttributesArrayList;
    }

    public String getInventoryBehaviourOnSales() {
        return inventoryBehaviourOnSales;
    }

    public void setInventoryBehaviourOnSales(String inventoryBehaviourOnSales) {
        this.inventoryBehaviourOnSales = inventoryBehaviourOnSales;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public int getManufacturerID() {
        return manufacturerID;
    }

    public void setManufacturerID(int manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Selection flag held only in memory. The parcel and the copy constructor both leave it false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public double getOnlinePrice() {
        return onlinePrice;
    }

    public void setOnlinePrice(double onlinePrice) {
        this.onlinePrice = onlinePrice;
    }

    /**
     * No constructor except the copy and Parcel paths sets sellOnline, so it is 0 until set.
     * sellOnStore, by contrast, starts at -1.
     */
    public int getSellOnline() {
        return sellOnline;
    }

    public void setSellOnline(int sellOnline) {
        this.sellOnline = sellOnline;
    }

    /**
     * Gives the catalogue fields a non-null starting point: IDs -1, text empty, lists as empty
     * ArrayLists and flags false, with quantity 1 and updateStores true. Fields it leaves out stay
     * null: productTag, initialTitle, colorCode, discountType, validityDurationUnit, taxList,
     * chargeList, taxIDs, storePrices, storeList, modifiersList and productsList. userID, unit and
     * onlinePrice stay 0.
     */
    public Product()
    {
        productID = -1;productName = "";
        categoryID = -1;
        categoryName = "";
        subCategoryID = -1;
        subCategoryName = "";
        variantID = -1;
        variantName = "";
        styleID = -1;
        styleName = "";
        sizeID = -1;
        sizeName = "";
        colourID = -1;
        colourName = "";
        barcode = "";
        imei = "";
        serial = "";
        productPrice = 0;
        sellingPrice = 0;
        MRP = 0;
        priceIncludesTaxes = false;
        isInventoryManaged = false;
        taxIds = "";
        additionalChargeIds = "";
        photoLocation = null;
        shortDescription = "";
        longDescription = "";
        tags = "";
        remarks = "";
        variants = new ArrayList<>();
        charges = new ArrayList<>();
        stores = new ArrayList<>();
        creationTimeLocal = "";
        oldVariantList = new ArrayList<>();
        timezone = "";
        productTempID = "";
        quantity = 1;updateStores = true;
        sku = "";
        soldIn = -1;
        soldInValue = "";
        image = "";
        brandID = -1;
        brandName = "";
        HSNOrSACCode = "";
        batchID = -1;
        inventoryAmount = 0;
        costPrice = 0;
        isSaleable = false;
        discountIds = "";
        enableProductGroup = false;

        comboGroupID = -1;
        comboProductID = -1;
        comboProductName = "";
        comboGroupName = "";
        inventoryQuantity = 0;
        costPrice = 0;
        comboGroupList = new ArrayList<>();
        reservationList = new ArrayList<>();
        productType = "";
        // serviceInfo and membershipTracker are fresh objects here, while staff is explicitly
        // null.
        serviceInfo = new TreatmentSettings();
        staff = null;
        isStaffRequested = 0;
        startTimeLocal = "";
        endTimeLocal = "";
        lowStockAlertQuantity = "";
        attributes = new ArrayList<>();
        stockCustomAttributesArrayList= new ArrayList<>();
        itemQuantity = 0.0;
        modifierPrice = 0.0;
        isAvailWhilePurchase = false;
        posDate = "";
        membershipTracker = new MembershipDiscount();
        membershipItemList = new ArrayList<>();
        printerIDs = "";
        isSellableOnPOS = false;
        enableLowStockAlertProduct =false;
        isGoldItem = false;
        incomeHead = "";
        weight = "";
        weightUnit = "";
        displayQuantity = 0;
        displayUnitName = "";
        displayUnitID = -1;
        sellOnStore = -1;
        allowManualStockIn  = false;
        allowVariablePricing = false;
        removeImage = false;
        enableLowStockAlert = false;
        isDefault = false;
        imageLocation = "";
        price = 0;
        inventory = 0.0;
        allowDynamicPricing = false;
        maxSaleableQuantity = 0.0;
        this.maxItemSellableQuantity = 0;
        stockAttributeIDs = "";
        manufacturerID = 0;
        manufacturerName = "";
        inventoryBehaviourOnSales = "";
        sortOrder = 0;
        isPromotionalProduct = false;
        bundleID = -1;
        bundleName = "";
        bundlePrice = 0;
        bundleQuantity = -1;
        maximumQuantity = 0;
        minimumQuantity = 0;
        bundleIndex = -1;
        bundleProductID = -1;
        batchVariantID = -1;
    }

    /**
     * None of these three is set by the no-argument constructor, so they stay null until set. They
     * travel through the parcel but are not copied by the copy constructor.
     */
    String productTag,initialTitle,colorCode;

    public void setInitialTitle(String initialTitle)
    {
        this.initialTitle = initialTitle;
    }

    public String getInitialTitle()
    {
        return this.initialTitle;
    }

    public String getColorCode()
    {
        return colorCode;
    }

    public void setColorCode(String colorCode)
    {
        this.colorCode = colorCode;
    }
    public void setStartTimeLocal(String startTimeLocal) {
        this.startTimeLocal = startTimeLocal;
    }

    public String getEndTimeLocal() {
        return endTimeLocal;
    }

    public void setEndTimeLocal(String endTimeLocal) {
        this.endTimeLocal = endTimeLocal;
    }

    /**
     * Set to "SERVICE" by the AppointmentService constructor and empty by default. setField's
     * "productType" key stores the raw text.
     */
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * May be null: the no-argument constructor sets null, and the booking constructor keeps null
     * when no staff record is found.
     */
    public User getStaff() {
        return staff;
    }

    public void setStaff(User staff) {
        this.staff = staff;
    }

    /**
     * Rebuilds a Product from an order line, using the order's base price as both productPrice and
     * sellingPrice. It does not run the no-argument defaults, so anything not copied keeps Java's
     * zero values: lists such as variants and charges are null, the boxed flags it does not set
     * are null, and MRP and comboProductID are 0.
     */
    public Product(OrderItem orderItem) {
        this.productID = orderItem.getProductID();
        this.productName = orderItem.getProductName();
        this.categoryID = orderItem.getCategoryID();
        this.categoryName = orderItem.getCategoryName();
        this.subCategoryID = orderItem.getSubCategoryID();
        this.subCategoryName = orderItem.getSubCategoryName();
        this.variantID = orderItem.getVariantID();
        this.variantName = orderItem.getVariantName();
        this.styleID = orderItem.getStyleID();
        this.styleName = orderItem.getStyleName();
        this.sizeID = orderItem.getSizeID();
        this.sizeName = orderItem.getSizeName();
        this.brandID = orderItem.getBrandID();
        this.brandName = orderItem.getBrandName();
        this.colourID = orderItem.getColourID();
        this.colourName = orderItem.getColourName();
        this.barcode = orderItem.getBarcode();
        this.imei = orderItem.getImeiNumber();
        this.serial = orderItem.getSerialNumber();
        this.productPrice = orderItem.getProductBasePrice();
        this.sellingPrice = orderItem.getProductBasePrice();
        this.priceIncludesTaxes = orderItem.getPriceIncludesTaxes();
        this.isInventoryManaged = orderItem.getInventoryManaged();
        this.taxIds = orderItem.getTaxIDs();
        this.additionalChargeIds = orderItem.getAdditionalChargeIds();
        // The order keeps its unit ID as text, and StringUtils.parseInt turns it into the int
        // soldIn.
        this.soldIn = StringUtils.parseInt(orderItem.getMeasurementUnitID());
        this.timezone = orderItem.getTimezone();
        this.sku = orderItem.getSku();
        this.soldInValue = orderItem.getSoldInValue();
        this.HSNOrSACCode = orderItem.getHSNOrSACCode();
        this.batchID = orderItem.getBatchID();
        this.comboGroupID = orderItem.getComboGroupId();
        this.comboGroupName = orderItem.getComboGroupName();
        this.productType = orderItem.getProductType();
        this.posDate = orderItem.getPosDate();
        this.membershipTracker = orderItem.getMembershipTracker();
        // quantity takes the ordered amount here instead of the default of 1.
        this.quantity = orderItem.getQuantityOrdered();
        this.incomeHead = orderItem.getIncomeHead();
        this.weight = orderItem.getWeight();
        this.weightUnit = orderItem.getWeightUnit();
        this.displayQuantity = orderItem.getDisplayQuantity();
        this.displayUnitID = orderItem.getDisplayUnitID();
        this.displayUnitName  = orderItem.getDisplayUnitName();
        this.allowDynamicPricing = orderItem.getAllowDynamicPricing();
        this.maxSaleableQuantity = orderItem.getMaxSaleableQuantity();
        this.maxItemSellableQuantity = orderItem.getMaxItemSaleableQuantity();
        this.stockAttributeIDs = orderItem.getStockAttributeIDs();
        this.inventoryBehaviourOnSales = orderItem.getInventoryBehaviourOnSales();
        this.manufacturerID = orderItem.getManufacturerID();
        this.manufacturerName = orderItem.getManufacturerName();
        this.isPromotionalProduct = orderItem.getIsPromotionalProduct();
        this.bundleID = orderItem.getBundleID();
        this.bundleName = orderItem.getBundleName();
        this.bundleProductID = orderItem.getBundleProductID();
        this.maximumQuantity = orderItem.getMaximumQuantity();
        this.minimumQuantity = orderItem.getMinimumQuantity();
        this.batchVariantID = orderItem.getBatchVariantID();
    }

    /**
     * Copies a Product value by value, mostly through its getters. Some fields are not copied and
     * keep Java defaults in the new Product: staff, startTimeLocal, endTimeLocal, modifiersList,
     * inventoryQuantity, weight, weightUnit, onlinePrice, sellOnline, allowManualStockIn,
     * discountIds, isChecked, productTag, initialTitle, colorCode, storePrices, storeList and
     * productsList.
     */
    public Product(Product product) {
        this.productID = product.getProductID();
        this.productName = product.getProductName();
        this.categoryID = product.categoryID;
        this.categoryName = product.getCategoryName();
        this.subCategoryID = product.subCategoryID;
        this.subCategoryName = product.getSubCategoryName();
        this.variantID = product.variantID;
        this.variantName = product.getVariantName();
        this.styleID = product.styleID;
        this.styleName = product.getStyleName();
        this.sizeID = product.sizeID;
        this.sizeName = product.getSizeName();
        this.brandID = product.getBrandID();
        this.brandName = product.getBrandName();
        this.colourID = product.colourID;
        this.colourName = product.getColourName();
        this.barcode = product.getBarcode();
        this.imei = product.getImei();
        this.serial = product.getSerial();
        this.productPrice = product.getProductPrice();
        this.sellingPrice = product.getSellingPrice();
        this.MRP = product.getMRP();
        this.priceIncludesTaxes = product.priceIncludesTaxes;
        this.isInventoryManaged = product.isInventoryManaged;
        this.taxIds = product.getTaxIds();
        this.additionalChargeIds = product.getAdditionalChargeIds();
        this.photoLocation = product.getPhotoLocation();
        this.shortDescription = product.getShortDescription();
        this.longDescription = product.getLongDescription();
        this.tags = product.getTags();
        // The getters return the field objects themselves, so these lists, photoLocation,
        // serviceInfo and membershipTracker are shared by reference. Changing their contents
        // through either Product shows in both.
        this.variants = product.getVariants();
        this.charges = product.getCharges();
        this.stores = product.getStores();
        this.creationTimeLocal = product.getCreationTimeLocal();
        this.oldVariantList = product.getOldVariantList();
        this.timezone = product.getTimezone();
        this.productTempID = product.getProductTempID();
        this.quantity = product.getQuantity();
        this.updateStores = product.isUpdateStores();
        this.sku = product.getSkus();
        this.soldIn = product.getSoldIn();
        this.soldInValue = product.getSoldInValue();
        this.image = product.getImage();
        this.HSNOrSACCode = product.getHsnOrSacCode();
        this.batchID = product.getBatchID();
        this.inventoryAmount = product.getInventoryAmount();
        this.costPrice = product.getCostPrice();
        this.isSaleable = product.isSaleable();
        this.enableProductGroup = product.isEnableProductGroup();
        this.remarks = product.getRemarks();
        this.comboGroupID = product.getComboGroupID();
        this.comboGroupName = product.getComboGroupName();
        this.comboProductID = product.getProductID();
        this.comboProductName = product.getComboProductName();
        this.comboGroupList = product.getComboGroupList();
        this.reservationList = product.getReservationList();
        this.productType = product.getProductType();
        this.serviceInfo = product.getServiceInfo();
        this.attributes = product.getAttributes();
        this.stockCustomAttributesArrayList = product.getStockCustomAttributesArrayList();
        this.lowStockAlertQuantity = product.getLowStockAlertQuantity();
        this.itemQuantity = product.getItemQuantity();
        this.unit = product.getUnit();
        this.posDate = product.getPosDate();
        this.membershipTracker = product.getMembershipTracker();
        this.printerIDs = product.getPrinterIDs();
        this.isSellableOnPOS = product.isSellableOnPOS();
        this.enableLowStockAlertProduct =product.isEnableLowStockAlertProduct();
        this.isGoldItem = product.isGoldItem();
        this.incomeHead = product.getIncomeHead();
        this.displayQuantity = product.getDisplayQuantity();
        this.displayUnitID = product.getDisplayUnitID();
        this.sellOnStore = product.getSellOnStore();
        this.displayUnitName = product.getDisplayUnitName();
        this.removeImage = product.getRemoveImage();
        this.enableLowStockAlert =product.getEnableLowStockAlert();
        this.isDefault = product.getDefault();
        this.imageLocation = product.getImageLocation();
        this.price = product.getPrice();
        this.inventory = product.getInventory();
        this.maxSaleableQuantity = product.getMaxSaleableQuantity();
        this.maxItemSellableQuantity = product.getMaxItemSaleableQuantity();
        // Read through the null-safe getter, so a null allowDynamicPricing in the source arrives
        // as false. The same applies to isPromotionalProduct below.
        this.allowDynamicPricing = product.getAllowDynamicPricing();
        this.stockAttributeIDs = product.getStockAttributeIDs();
        this.inventoryBehaviourOnSales = product.getInventoryBehaviourOnSales();
        this.manufacturerID = product.getManufacturerID();
        this.manufacturerName = product.getManufacturerName();
        this.validityDuration = product.getValidityDuration();
        this.validityDurationUnit = product.getValidityDurationUnit();
        this.discountType = product.getDiscountType();
        this.discountValue = product.getDiscountValue();
        this.sortOrder = product.getSortOrder();
        this.isPromotionalProduct = product.getIsPromotionalProduct();

        this.sortOrder = product.getSortOrder();

        this.isPromotionalProduct = product.getIsPromotionalProduct();
        this.bundleID = product.getBundleID();
        this.bundleName = product.getBundleName();
        this.bundleQuantity = product.getBundleQuantity();
        this.bundlePrice = product.getBundlePrice();
        this.maximumQuantity = product.getMaximumQuantity();
        this.minimumQuantity = product.getMinimumQuantity();
        this.bundleIndex = product.getBundleIndex();
        this.bundleProductID = product.getBundleProductID();
        this.allowDynamicPricing = product.getAllowDynamicPricing();
        this.allowVariablePricing = product.getAllowVariablePricing();
        this.batchVariantID = product.getBatchVariantID();
    }



    /**
     * Turns a booked service into a Product of type "SERVICE", priced at the service price for
     * both productPrice and sellingPrice. Staff is looked up by the booking's staff ID through the
     * app-wide DatabaseHelper instance, so this constructor reads local storage. Fields it does
     * not set keep Java defaults. serviceInfo is always replaced by the TreatmentSettings built
     * here, even when the times fail to parse.
     */
    public Product(AppointmentService bookingData)
    {
        this.productID = bookingData.getServiceID();
        this.productName = bookingData.getServiceName();
        this.productType = "SERVICE";
        this.categoryID = bookingData.getCategoryID();
        this.categoryName = bookingData.getCategoryName();
        this.productPrice = bookingData.getServicePrice();
        this.sellingPrice = bookingData.getServicePrice();
        this.MRP = bookingData.getMRP();
        this.staff = DatabaseHelper.getsInstance(QBApp.getInstance()).getStaffDetails(bookingData.getStaffID());
        // When the lookup finds a staff record, that record is marked assigned exactly when the
        // booking's request value is 1. With no record, staff stays null and only isStaffRequested
        // keeps the value.
        if(this.staff != null)
            staff.setAssigned(bookingData.getIsRequested() == 1);

        isStaffRequested = bookingData.getIsRequested();
        TreatmentSettings service = new TreatmentSettings();

        // These locals shadow the startTimeLocal and endTimeLocal fields, which this constructor
        // leaves null.
        String startTimeLocal = bookingData.getStartTimeLocal();
        String endTimeLocal = bookingData.getEndTimeLocal();
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        // Both times must follow yyyy-MM-dd HH:mm:ss. Text that cannot be parsed raises
        // ParseException, which the catch below handles.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            startTime.setTime(format.parse(startTimeLocal));
            endTime.setTime(format.parse(endTimeLocal));

            // The absolute difference means the result does not depend on whether start or end is
            // the later time. Example: start 10:00:00 and end 11:15:00 give 4,500,000 ms.
            long milliseconds = Math.abs(endTime.getTimeInMillis() - startTime.getTimeInMillis());
            // toMinutes drops any partial minute: 4,500,000 ms gives 75, and 89,999 ms gives 1.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
            // The duration is the window minus the extra time, and the extra time is stored
            // separately, so the two add back up to the window. In the example, 75 minutes with 15
            // extra gives a duration of 60. The String round trip only narrows the long to an int.
            service.setDuration(Integer.parseInt(String.valueOf(minutes)) - bookingData.getextraTimeDuration());
            service.setExtraTimeDuration(bookingData.getextraTimeDuration());

        }catch (ParseException e)
        {
            // On a parse failure only a log line is written. The TreatmentSettings keeps its own
            // default duration and extra time, and construction carries on.
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        this.serviceInfo = service;
        this.membershipTracker = bookingData.getMembershipTracker();

    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Any reorder, insertion or
     * removal on one side must be mirrored on the other, or every later read picks up the wrong
     * bytes. It does not run the no-argument defaults, so fields absent from the parcel come back
     * as null, 0 or false: photoLocation, discountIds, bundleIndex, isChecked, isDynamicPricing,
     * urbanPiperPrice, sellOnUrbanPiper, taxIDs and additionalChargeIDs.
     */
    protected Product(Parcel in) {
        productID = in.readInt();
        productName = in.readString();
        // A presence byte of 0 means null. Any other value means an int follows, which is then
        // read and boxed.
        if (in.readByte() == 0) {
            categoryID = null;
        } else {
            categoryID = in.readInt();
        }
        if (in.readByte() == 0) {
            subCategoryID = null;
        } else {
            subCategoryID = in.readInt();
        }
        categoryName = in.readString();
        subCategoryName = in.readString();
        if (in.readByte() == 0) {
            variantID = null;
        } else {
            variantID = in.readInt();
        }
        variantName = in.readString();
        if (in.readByte() == 0) {
            colourID = null;
        } else {
            colourID = in.readInt();
        }
        colourName = in.readString();
        if (in.readByte() == 0) {
            brandID = null;
        } else {
            brandID = in.readInt();
        }
        brandName = in.readString();
        if (in.readByte() == 0) {
            sizeID = null;
        } else {
            sizeID = in.readInt();
        }
        sizeName = in.readString();
        if (in.readByte() == 0) {
            styleID = null;
        } else {
            styleID = in.readInt();
        }
        // priceIncludesTaxes sits between styleID and styleName in the stream because
        // writeToParcel writes it in that same slot.
        byte tmpPriceIncludesTaxes = in.readByte();
        priceIncludesTaxes = tmpPriceIncludesTaxes == 2 ? null : tmpPriceIncludesTaxes != 0;
        styleName = in.readString();
        barcode = in.readString();
        imei = in.readString();
        serial = in.readString();
        productPrice = in.readDouble();
        sellingPrice = in.readDouble();
        MRP = in.readDouble();
        productTag = in.readString();
        taxIds = in.readString();
        additionalChargeIds = in.readString();
        byte tmpIsInventoryManaged = in.readByte();
        isInventoryManaged = tmpIsInventoryManaged == 2 ? null : tmpIsInventoryManaged != 0;
        longDescription = in.readString();
        shortDescription = in.readString();
        tags = in.readString();
        productTempID = in.readString();
        // List fields use a presence byte of 1. The ArrayList is created before readList fills it,
        // and the element class loader lets the platform rebuild each item.
        if (in.readByte() == 1) {
            variants = new ArrayList<ProductVariant2>();
            in.readList(variants, ProductVariant2.class.getClassLoader());
        } else {
            variants = null;
        }
        creationTimeLocal = in.readString();
        timezone = in.readString();
        if (in.readByte() == 1) {
            stores = new ArrayList<Integer>();
            in.readList(stores, Integer.class.getClassLoader());
        } else {
            stores = null;
        }
        if (in.readByte() == 1) {
            charges = new ArrayList<StoreCharges>();
            in.readList(charges, StoreCharges.class.getClassLoader());
        } else {
            charges = null;
        }
        if (in.readByte() == 1) {
            oldVariantList = new ArrayList<String>();
            in.readList(oldVariantList, String.class.getClassLoader());
        } else {
            oldVariantList = null;
        }
        quantity = in.readDouble();
        updateStores = in.readByte() != 0;
        soldIn = in.readInt();
        soldInValue = in.readString();
        sku = in.readString();
        image = in.readString();
        // Primitive booleans use a plain 0 or 1 byte with no null marker.
        isOpenItem = in.readByte() != 0;
        HSNOrSACCode = in.readString();
        batchID = in.readInt();
        inventoryAmount = in.readDouble();
        costPrice = in.readDouble();
        enableProductGroup = in.readByte() != 0;
        remarks = in.readString();
        comboGroupID = in.readInt();
        comboGroupName = in.readString();
        comboProductName = in.readString();
        comboProductID = in.readInt();
        if (in.readByte() == 1) {
            modifiersList = new ArrayList<Modifier>();
            in.readList(modifiersList, Modifier.class.getClassLoader());
        } else {
            modifiersList = null;
        }
        if (in.readByte() == 1) {
            comboGroupList = new ArrayList<ComboGroup2>();
            in.readList(comboGroupList, ComboGroup2.class.getClassLoader());
        } else {
            comboGroupList = null;
        }
        if (in.readByte() == 1) {
            reservationList = new ArrayList<ReservationAttribute>();
            in.readList(reservationList, ReservationAttribute.class.getClassLoader());
        } else {
            reservationList = null;
        }
        inventoryQuantity = in.readDouble();
        isSaleable = in.readByte() != 0;
        lowStockAlertQuantity = in.readString();
        initialTitle = in.readString();
        colorCode = in.readString();
        productType = in.readString();
        // serviceInfo, staff and membershipTracker go through readValue, which restores null by
        // itself, so no presence byte comes before them.
        serviceInfo = (TreatmentSettings) in.readValue(TreatmentSettings.class.getClassLoader());
        staff = (User) in.readValue(User.class.getClassLoader());
        isStaffRequested = in.readInt();
        startTimeLocal = in.readString();
        endTimeLocal = in.readString();
        if (in.readByte() == 1) {
            attributes = new ArrayList<ProductVariant>();
            in.readList(attributes, ProductVariant.class.getClassLoader());
        } else {
            attributes = null;
        }
        if (in.readByte() == 1) {
            stockCustomAttributesArrayList = new ArrayList<StockCustomAttributes>();
            in.readList(stockCustomAttributesArrayList, StockCustomAttributes.class.getClassLoader());
        } else {
            stockCustomAttributesArrayList = null;
        }
        // itemQuantity is the one boxed Double in the stream, and it uses the same presence-byte
        // pattern as the boxed IDs.
        if (in.readByte() == 0) {
            itemQuantity = null;
        } else {
            itemQuantity = in.readDouble();
        }
        unit = in.readInt();
        modifierPrice = in.readDouble();
        discountType = in.readString();
        discountValue = in.readDouble();
        validityDuration = in.readInt();
        validityDurationUnit = in.readString();
        if (in.readByte() == 1) {
            productsList = new ArrayList<MembershipItem>();
            in.readList(productsList, MembershipItem.class.getClassLoader());
        } else {
            productsList = null;
        }
        if (in.readByte() == 1) {
            storePrices = new ArrayList<ProductStorePrice>();
            in.readList(storePrices, ProductStorePrice.class.getClassLoader());
        } else {
            storePrices = null;
        }
        if (in.readByte() == 1) {
            storeList = new ArrayList<Integer>();
            in.readList(storeList, Integer.class.getClassLoader());
        } else {
            storeList = null;
        }
        userID = in.readInt();
        byte tmpIsAvailWhilePurchase = in.readByte();
        isAvailWhilePurchase = tmpIsAvailWhilePurchase == 2 ? null : tmpIsAvailWhilePurchase != 0;
        posDate = in.readString();
        membershipTracker = (MembershipDiscount) in.readValue(MembershipDiscount.class.getClassLoader());
        taxList = in.readString();
        chargeList = in.readString();
        if (in.readByte() == 1) {
            // Nested Products are read back through this same CREATOR, so each one repeats this
            // whole read sequence.
            membershipItemList = new ArrayList<Product>();
            in.readList(membershipItemList, Product.class.getClassLoader());
        } else {
            membershipItemList = null;
        }
        printerIDs = in.readString();
        isSellableOnPOS = in.readByte() != 0;
        incomeHead = in.readString();
        isGoldItem = in.readByte() != 0;
        weight = in.readString();
        weightUnit = in.readString();
        enableLowStockAlertProduct = in.readByte() != 0;
        displayQuantity = in.readDouble();
        displayUnitName = in.readString();
        displayUnitID = in.readInt();
        sellOnStore = in.readInt();
        byte tmpAllowManualStockIn = in.readByte();
        allowManualStockIn = tmpAllowManualStockIn == 2 ? null : tmpAllowManualStockIn != 0;
        byte tmpAllowVariablePricing = in.readByte();
        allowVariablePricing = tmpAllowVariablePricing == 2 ? null : tmpAllowVariablePricing != 0;
        byte tmpRemoveImage = in.readByte();
        removeImage = tmpRemoveImage == 2 ? null : tmpRemoveImage != 0;
        byte tmpEnableLowStockAlert = in.readByte();
        enableLowStockAlert = tmpEnableLowStockAlert == 2 ? null : tmpEnableLowStockAlert != 0;
        byte tmpIsDefault = in.readByte();
        isDefault = tmpIsDefault == 2 ? null : tmpIsDefault != 0;
        sellOnline = in.readInt();
        onlinePrice = in.readDouble();
        imageLocation = in.readString();
        price = in.readDouble();
        inventory = in.readDouble();
        maxSaleableQuantity = in.readDouble();
        maxItemSellableQuantity = in.readDouble();
        byte tmpAllowDynamicPricing = in.readByte();
        allowDynamicPricing = tmpAllowDynamicPricing == 2 ? null : tmpAllowDynamicPricing != 0;
        stockAttributeIDs = in.readString();
        inventoryBehaviourOnSales = in.readString();
        manufacturerName = in.readString();
        manufacturerID = in.readInt();
        // sortOrder is read as an optional int, so a presence byte of 0 gives null even though the
        // no-argument constructor uses 0.
        if (in.readByte() == 0) {
            sortOrder = null;
        } else {
            sortOrder = in.readInt();
        }
        byte tmpIsPromotionalProduct = in.readByte();
        isPromotionalProduct = tmpIsPromotionalProduct == 2 ? null : tmpIsPromotionalProduct != 0;
        bundleID = in.readInt();
        bundleName = in.readString();
        bundlePrice = in.readDouble();
        bundleQuantity = in.readDouble();
        maximumQuantity = in.readDouble();
        minimumQuantity = in.readDouble();
        bundleProductID = in.readInt();
        // batchVariantID is the last value in the stream. A new field added after it must be added
        // after batchVariantID in writeToParcel too.
        batchVariantID = in.readInt();
    }

    /**
     * posDate is copied from an order, another Product or setField's "posDate" key. printerIDs
     * comes from the copy constructor or setField's "printerIDs" key.
     */
    String printerIDs, posDate;
    /**
     * Boxed so it can be null. The no-argument constructor sets 0.0, and the parcel writes a
     * presence byte before it.
     */
    Double itemQuantity;

    /**
     * isOpenItem and isChecked start false in every constructor. isOpenItem travels through the
     * parcel and isChecked does not, and the copy constructor copies neither.
     */
    boolean isSellableOnPOS, enableLowStockAlertProduct,isGoldItem, isChecked, isOpenItem;

    /**
     * Nullable and false by default. setField's "isDefault" key sets it, and the parcel stores it
     * as a three-state byte.
     */
    Boolean isDefault;

    /**
     * No constructor, parcel read or setField key sets it, so only setUrbanPiperPrice changes it
     * from 0.
     */
    double urbanPiperPrice;

    /**
     * brandID is boxed and getBrandID returns it boxed, so unlike the other ID getters it passes
     * null through instead of unboxing.
     */
    Integer brandID;
    String brandName, HSNOrSACCode;
    MembershipDiscount membershipTracker;
    /**
     * Products nested inside a Product. The list starts empty by default and is parceled
     * recursively, one full Product per element.
     */
    ArrayList<Product> membershipItemList;
    ArrayList<MembershipItem> productsList;

    /**
     * Builds a minimal Product from six values. It does not run the no-argument defaults, so
     * lists, the other names and every boxed field except variantID are null, and other numbers
     * are 0. getCategoryID, isPriceInclusive and isInventryManaged therefore need their fields set
     * before they are called.
     */
    public Product(int productID, String productName, String additionalChargeIds ,String taxIds, int variantId, String categoryName) {
        this.productID = productID;
        this.productName = productName;
        this.additionalChargeIds = additionalChargeIds;
        this.taxIds = taxIds;
        this.variantID = variantId;
        this.categoryName = categoryName;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getSerial() {
        return serial;
    }
    public void setSerial(String serial) {
        this.serial = serial;
    }
    public int getProductID() {
        return productID;
    }
    public void setProductID(int productID) {
        this.productID = productID;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    /**
     * Unboxes categoryID, so it needs a non-null value; categoryID is null after the six-argument
     * constructor or a parcel presence byte of 0.
     */
    public int getCategoryID() {
        return categoryID;
    }
    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }
    public int getSubCategoryID() {
        return subCategoryID;
    }
    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
    public int getVariantID() {
        return variantID;
    }
    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }
    public String getVariantName() {
        return variantName;
    }
    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }
    public int getColourID() {
        return colourID;
    }
    public void setColourID(int colourID) {
        this.colourID = colourID;
    }
    public String getColourName() {
        return colourName;
    }
    public void setColourName(String colourName) {
        this.colourName = colourName;
    }

    public int getSizeID() {
        return sizeID;
    }
    public void setSizeID(int sizeID) {
        this.sizeID = sizeID;
    }
    public String getSizeName() {
        return sizeName;
    }
    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }
    public int getStyleID() {
        return styleID;
    }
    public void setStyleID(int styleID) {
        this.styleID = styleID;
    }
    /**
     * Reads priceIncludesTaxes by unboxing it. The field is false by default but null after the
     * six-argument or AppointmentService constructor, or after a parcel byte of 2.
     */
    public boolean isPriceInclusive() {
        return priceIncludesTaxes;
    }
    public void setPriceInclusive(boolean priceIncludesTaxes) {
        this.priceIncludesTaxes = priceIncludesTaxes;
    }
    public String getStyleName() {
        return styleName;
    }
    public String getBarcode() {
        return barcode;
    }
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    public double getProductPrice() {
        return productPrice;
    }
    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }
    public double getSellingPrice() {
        return sellingPrice;
    }
    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    /**
     * This overload unboxes its argument, so it needs a non-null Double. Calls with a primitive
     * double, as in setField, resolve to the other overload.
     */
    public void setMRP(Double MRP) {
        this.MRP = MRP;
    }

    public String getProductTag() {
        return productTag;
    }
    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }
    public String getTaxIds() {
        return taxIds;
    }
    public void setTaxIds(String taxIds) {
        this.taxIds = taxIds;
    }
    public String getAdditionalChargeIds() {
        return additionalChargeIds;
    }
    public void setAdditionalChargeIds(String additionalChargeIds) {
        this.additionalChargeIds = additionalChargeIds;
    }
    /**
     * Unboxes isInventoryManaged, which is null after the six-argument or AppointmentService
     * constructor. setField's "isInventoryManaged" key writes it through setInventryManaged.
     */
    public boolean isInventryManaged() {
        return isInventoryManaged;
    }
    public void setInventryManaged(boolean isInventoryManaged) {
        this.isInventoryManaged = isInventoryManaged;
    }
    public byte[] getPhotoLocation() {
        return photoLocation;
    }
    public void setPhotoLocation(byte[] photoLocation) {
        this.photoLocation = photoLocation;
    }
    public String getShortDescription() {
        return shortDescription;
    }
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    public String getLongDescription() {
        return longDescription;
    }
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
    public String getTags() {
        return tags;
    }
    public void setTags(String tags) {
        this.tags = tags;
    }
    /**
     * A list of ProductVariant, kept apart from the ProductVariant2 variants list. It is empty by
     * default, shared by the copy constructor and parceled.
     */
    ArrayList<ProductVariant> attributes;
    public List<ProductVariant2> getVariants() {
        return this.variants;
    }
    public void setVariants(List<ProductVariant2> variants) {
        this.variants = variants;
    }
    public List<Integer> getStores() {
        return this.stores;
    }

    public List<StoreCharges> getCharges() {
        return this.charges;
    }

    public void setCharges(List<StoreCharges> charges) {
        this.charges = charges;
    }

    public void setStores(List<Integer> stores) {

        this.stores = stores;
    }

    public String getCreationTimeLocal() { return this.creationTimeLocal; }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
    public String getTimezone() {
        return this.timezone;
    }
    public void setProductTempID(String productTempID) {
        this.productTempID = productTempID;
    }
    public String getProductTempID() {return this.productTempID;}
    public void setOldVariantList(List<String> oldVariantList) {
        this.oldVariantList = oldVariantList;
    }
    public List<String> getOldVariantList() {return this.oldVariantList;}
    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public boolean isUpdateStores() {
        return updateStores;
    }

    public void setUpdateStores(boolean updateStores) {
        this.updateStores = updateStores;
    }

    /**
     * Returns the single sku field. setField's "sku" key and the copy constructor both go through
     * setSkus and getSkus.
     */
    public String getSkus() {
        return this.sku;
    }

    public void setSkus(String sku) {
        this.sku = sku;
    }

    public String getSoldInValue() {
        return soldInValue;
    }

    public void setSoldInValue(String soldInValue) {
        this.soldInValue = soldInValue;
    }

    public int getSoldIn() {
        return soldIn;
    }

    public void setSoldIn(int soldIn) {
        this.soldIn = soldIn;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public boolean isOpenItem() {
        return isOpenItem;
    }

    public void setOpenItem(boolean openItem) {
        isOpenItem = openItem;
    }

    /**
     * setField uses the key "HSNOrSACCode" for this same field. The OrderItem and copy
     * constructors fill it too.
     */
    public String getHsnOrSacCode() {
        return HSNOrSACCode;
    }

    public void setHsnOrSacCode(String hsnOrSacCode) {
        this.HSNOrSACCode = hsnOrSacCode;
    }

    public int getBatchID() {
        return batchID;
    }

    public void setBatchID(int batchID) {
        this.batchID = batchID;
    }

    public double getInventoryAmount() {
        return inventoryAmount;
    }

    public void setInventoryAmount(double inventoryAmount) {
        this.inventoryAmount = inventoryAmount;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public boolean isEnableProductGroup() {
        return enableProductGroup;
    }

    public void setEnableProductGroup(boolean enableProductGroup) {
        this.enableProductGroup = enableProductGroup;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Boxed overload that accepts null, unlike setCategoryID(int). Calls with an int argument
     * resolve to the int version.
     */
    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getComboGroupName() {
        return comboGroupName;
    }

    public void setComboGroupName(String comboGroupName) {
        this.comboGroupName = comboGroupName;
    }

    public String getComboProductName() {
        return comboProductName;
    }

    public void setComboProductName(String comboProductName) {
        this.comboProductName = comboProductName;
    }

    public int getComboProductID() {
        return comboProductID;
    }

    public void setComboProductID(int comboProductID) {
        this.comboProductID = comboProductID;
    }

    public ArrayList<Modifier> getModifiersList() {
        return modifiersList;
    }

    public void setModifiersList(ArrayList<Modifier> modifiersList) {
        this.modifiersList = modifiersList;
    }

    public ArrayList<ReservationAttribute> getReservationList() {
        return reservationList;
    }

    public void setReservationList(ArrayList<ReservationAttribute> reservationList) {
        this.reservationList = reservationList;
    }

    public ArrayList<ComboGroup2> getComboGroupList() {
        return comboGroupList;
    }

    public void setComboGroupList(ArrayList<ComboGroup2> comboGroupList) {
        this.comboGroupList = comboGroupList;
    }

    /**
     * The copy constructor copies inventory but not inventoryQuantity, so a copy reads 0 here.
     * Both values travel through the parcel.
     */
    public double getInventoryQuantity() {
        return inventoryQuantity;
    }

    public void setInventoryQuantity(double inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }

    /**
     * None of these is set by the no-argument constructor, so discountType and
     * validityDurationUnit start null. All four are copied, parceled and reachable through
     * setField.
     */
    String discountType;
    double discountValue;
    int validityDuration;
    String validityDurationUnit;


    /**
     * Returns the boxed value, which is null when the parcel's presence byte was 0 or when a
     * constructor other than the no-argument one built the Product.
     */
    public Double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(Double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getModifierPrice() {
        return modifierPrice;
    }

    public void setModifierPrice(double modifierPrice) {
        this.modifierPrice = modifierPrice;
    }
    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public int getValidityDuration() {
        return validityDuration;
    }

    public void setValidityDuration(int validityDuration) {
        this.validityDuration = validityDuration;
    }

    public String getValidityDurationUnit() {
        return validityDurationUnit;
    }

    public void setValidityDurationUnit(String validityDurationUnit) {
        this.validityDurationUnit = validityDurationUnit;
    }

    /**
     * A list of MembershipItem, null unless set or unparceled. The copy constructor does not carry
     * it.
     */
    public ArrayList<MembershipItem> getProductsList() {
        return productsList;
    }
    public void setProductsList(ArrayList<MembershipItem> productsList) {
        this.productsList = productsList;
    }

    /**
     * Returns the boxed flag: false after the no-argument constructor, null after the others until
     * set, and settable through setField's "isAvailWhilePurchase" key.
     */
    public Boolean getAvailWhilePurchase() {
        return isAvailWhilePurchase;
    }

    public void setAvailWhilePurchase(Boolean isAvailWhilePurchase) {
        this.isAvailWhilePurchase = isAvailWhilePurchase;
    }

    
    public List<ProductStorePrice> getStorePrices() {
        return storePrices;
    }

    public void setStorePrices(List<ProductStorePrice> storePrices) {
        this.storePrices = storePrices;
    }
    /**
     * Null until set, because neither the no-argument constructor nor the copy constructor fills
     * it, though the parcel carries it.
     */
    List<ProductStorePrice> storePrices;
    public ArrayList<Integer> getStoreList() {
        return storeList;
    }
    
    public void setStoreList(ArrayList<Integer> storeList) {
        this.storeList = storeList;
    }
    /**
     * A separate list from stores, with the same null-until-set behaviour as storePrices.
     */
    ArrayList<Integer> storeList;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Text kept apart from taxIds and additionalChargeIds. Only their setters and the parcel
     * change them.
     */
    String taxList, chargeList;

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public String getTaxList() {
        return taxList;
    }

    public void setTaxList(String taxList) {
        this.taxList = taxList;
    }

    public String getChargeList() {
        return chargeList;
    }

    public void setChargeList(String chargeList) {
        this.chargeList = chargeList;
    }

    public ArrayList<Product> getMembershipItemList() {
        return membershipItemList;
    }

    public void setMembershipItemList(ArrayList<Product> membershipItemList) {
        this.membershipItemList = membershipItemList;
    }

    public String getPrinterIDs()
    {
        return printerIDs;
    }
    public void setPrinterIDs(String printerIDs)
    {
        this.printerIDs = printerIDs;
    }

    public boolean isSellableOnPOS () {
        return this.isSellableOnPOS;
    }
    public void setSellableOnPOS(boolean isSellableOnPOS)
    {
        this.isSellableOnPOS = isSellableOnPOS;
    }
    public boolean isGoldItem () {return this.isGoldItem;}
    public void setGoldItem(boolean isGoldItem)
    {
        this.isGoldItem = isGoldItem;
    }

    public double getDisplayQuantity() {
        return displayQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    public String getDisplayUnitName() {
        return displayUnitName;
    }

    public void setDisplayUnitName(String displayUnitName) {
        this.displayUnitName = displayUnitName;
    }

    public int getDisplayUnitID() {
        return displayUnitID;
    }

    public void setDisplayUnitID(int displayUnitID) {
        this.displayUnitID = displayUnitID;
    }

    public int getSellOnStore() {
        return sellOnStore;
    }

    public void setSellOnStore(int sellOnStore) {
        this.sellOnStore = sellOnStore;
    }

    public MembershipDiscount getMembershipTracker() {
        return membershipTracker;
    }

    public void setMembershipTracker(MembershipDiscount membershipTracker) {
        this.membershipTracker = membershipTracker;
    }

    public String getIncomeHead() {
        return incomeHead;
    }

    public void setIncomeHead(String incomeHead) {
        this.incomeHead = incomeHead;
    }

    public boolean isEnableLowStockAlertProduct() {
        return enableLowStockAlertProduct;
    }

    public void setEnableLowStockAlertProduct(boolean enableLowStockAlertProduct) {
        this.enableLowStockAlertProduct = enableLowStockAlertProduct;
    }

    /**
     * Unboxes allowManualStockIn. It is false after the no-argument constructor but null after the
     * OrderItem, copy, six-argument and AppointmentService constructors, and after a parcel byte
     * of 2.
     */
    public boolean isAllowManualStockIn() {
        return allowManualStockIn;
    }

    public void setAllowManualStockIn(boolean allowManualStockIn) {
        this.allowManualStockIn = allowManualStockIn;
    }

    /**
     * Returns the boxed flag, so a null value reaches the caller unchanged.
     */
    public Boolean getAllowVariablePricing() {
        return allowVariablePricing;
    }

    public void setAllowVariablePricing(Boolean allowVariablePricing) {
        this.allowVariablePricing = allowVariablePricing;
    }

    public double getUrbanPiperPrice() {
        return urbanPiperPrice;
    }

    public void setUrbanPiperPrice(double urbanPiperPrice) {
        this.urbanPiperPrice = urbanPiperPrice;
    }

    public int getSellOnUrbanPiper() {
        return sellOnUrbanPiper;
    }

    public void setSellOnUrbanPiper(int sellOnUrbanPiper) {
        this.sellOnUrbanPiper = sellOnUrbanPiper;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Against another Product or a StockProduct, only productID must match; against an OrderItem,
     * batchVariantID must match as well. Example: a Product with productID 12 and batchVariantID
     * -1 equals any Product with ID 12, but not an OrderItem with ID 12 and batchVariantID 4. Any
     * other type, and null, gives false.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj instanceof Product) {
            Product product = (Product) obj;

            if(this.productID == product.getProductID())
                return true;

        } else if(obj instanceof OrderItem) {
            OrderItem orderItem = (OrderItem) obj;

            if(this.productID == orderItem.getProductID() && this.batchVariantID == orderItem.getBatchVariantID())
                return true;
        }
        else if(obj instanceof StockProduct) {
            StockProduct product = (StockProduct) obj;

            if(this.productID == product.getProductID())
                return true;
        }

        return false;
    }
    /**
     * comboGroupList and reservationList start empty in the no-argument constructor. modifiersList
     * is set by no constructor except the Parcel one and is not copied by the copy constructor.
     */
    ArrayList<ComboGroup2> comboGroupList;
    ArrayList<ReservationAttribute> reservationList;
    ArrayList<Modifier> modifiersList;
    Boolean isAvailWhilePurchase;

    public int getComboGroupID() {
        return comboGroupID;
    }

    public void setComboGroupID(int comboGroupID) {
        this.comboGroupID = comboGroupID;
    }

    /**
     * Kept as text, empty by default. setField stores the raw value without parsing it.
     */
    public String getLowStockAlertQuantity() {
        return lowStockAlertQuantity;
    }

    public void setLowStockAlertQuantity(String lowStockAlertQuantity) {
        this.lowStockAlertQuantity = lowStockAlertQuantity;
    }
    public ArrayList<ProductVariant> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<ProductVariant> attributes) {
        this.attributes = attributes;
    }
    public boolean isSaleable() {
        return isSaleable;
    }

    public void setSaleable(boolean saleable) {
        isSaleable = saleable;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public TreatmentSettings getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(TreatmentSettings serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
    /**
     * Declared here, given an empty list by the no-argument constructor and shared by reference in
     * the copy constructor.
     */
    List<StockCustomAttributes> stockCustomAttributesArrayList;

    /**
     * Applies one key and its text value to the matching field. Numeric and boolean keys go
     * through StringUtils.parseInt, parseDouble or parseBoolean, and text keys are stored as
     * given. Keys that match no case are ignored without error, and matching is case-sensitive, so
     * "productid" changes nothing. A null key throws NullPointerException, because a switch on a
     * String calls its hashCode.
     */
    public void setField(String key, String value) {

        switch (key) {
            // Also sets comboProductID, so setField("productID", "42") leaves both productID and
            // comboProductID at 42.
            case "productID":
                this.setProductID(StringUtils.parseInt(value));
                this.setComboProductID(StringUtils.parseInt(value));
                break;
            case "productPrice":
                this.setProductPrice(StringUtils.parseDouble(value));
                break;
            case "categoryID":
                this.setCategoryID(StringUtils.parseInt(value));
                break;
            case "subCategoryID":
                this.setSubCategoryID(StringUtils.parseInt(value));
                break;
            case "imei":
                this.setImei(value);
                break;
            case "serial":
                this.setSerial(value);
                break;
            case "initialTitle":
                this.setInitialTitle(value);
                break;
            case "variantID":
                this.setVariantID(StringUtils.parseInt(value));
                break;
            case "variantName":
                this.setVariantName(value);
                break;
            case "colourName":
                this.setColourName(value);
                break;
            case "styleName":
                this.setStyleName(value);
                break;
            case "sizeID":
                this.setSizeID(StringUtils.parseInt(value));
                break;
            case "sizeName":
                this.setSizeName(value);
                break;
            case "quantity":
                this.setQuantity(StringUtils.parseDouble(value));
                break;
            case "imageLocation":
                this.setImageLocation(value);
                break;
            case "soldIn":
                this.setSoldIn(StringUtils.parseInt(value));
                break;
            case "productName":
                this.setProductName(value);
                break;
            case "soldInValue":
                this.setSoldInValue(value);
                break;
            // Routed to taxIds, not the separate taxIDs field. "additionalChargeIDs" below
            // likewise goes to additionalChargeIds.
            case "taxIDs":
                this.setTaxIds(value);
                break;
            case "additionalChargeIDs":
                this.setAdditionalChargeIds(value);
                break;
            case "priceIncludesTaxes":
                this.setPriceInclusive(StringUtils.parseBoolean(value));
                break;
            case "brandName":
                this.setBrandName(value);
                break;
            case "brandID":
                this.setBrandID(StringUtils.parseInt(value));
                break;
            case "isInventoryManaged":
                this.setInventryManaged(StringUtils.parseBoolean(value));
                break;
            case "barcode":
                this.setBarcode(value);
                break;
            case "costPrice":
                this.setCostPrice(StringUtils.parseDouble(value));
                break;
            case "categoryName":
                this.setCategoryName(value);
                break;
            case "subCategoryName":
                this.setSubCategoryName(value);
                break;
            case "styleID":
                this.setStyleID(StringUtils.parseInt(value));
                break;
            case "colourID":
                this.setColourID(StringUtils.parseInt(value));
                break;
            case "productTag":
                this.setProductTag(value);
                break;
            case "tags":
                this.setTags(value);
                break;
            case "shortDescription":
                this.setShortDescription(value);
                break;
            // Sets both the primitive enableLowStockAlertProduct and the boxed
            // enableLowStockAlert. The "enableLowStockAlert" key below sets only the boxed one.
            case "enableLowStockAlertProduct":
                this.setEnableLowStockAlertProduct(StringUtils.parseBoolean(value));
                this.setEnableLowStockAlert(StringUtils.parseBoolean(value));
                break;
            case "lowStockAlertQuantity":
                this.setLowStockAlertQuantity(value);
                break;
            case "sellingPrice":
                this.setSellingPrice(StringUtils.parseDouble(value));
                break;
            case "MRP":
                this.setMRP(StringUtils.parseDouble(value));
                break;
            case "sku":
                this.setSkus(value);
                break;
            case "sellOnStore":
                this.setSellOnStore(StringUtils.parseInt(value));
                break;
            case "enableProductGroup":
                this.setEnableProductGroup(StringUtils.parseBoolean(value));
                break;
            case "weight":
                this.setWeight(value);
                break;
            case "weightUnit":
                this.setWeightUnit(value);
                break;
            case "removeImage":
                this.setRemoveImage(StringUtils.parseBoolean(value));
                break;
            case "enableLowStockAlert":
                this.setEnableLowStockAlert(StringUtils.parseBoolean(value));
                break;
            case "isDefault":
                this.setDefault(StringUtils.parseBoolean(value));
                break;
            // Writes productPrice, the same as the "productPrice" key, and leaves the separate
            // price field untouched.
            case "price":
                this.setProductPrice(StringUtils.parseDouble(value));
                break;
            case "displayQuantity":
                this.setDisplayQuantity(StringUtils.parseDouble(value));
                break;
            case "displayUnitName":
                this.setDisplayUnitName(value);
                break;
            case "displayUnitID":
                this.setDisplayUnitID(StringUtils.parseInt(value));
                break;
            case "longDescription":
                this.setLongDescription(value);
                break;
            case "allowVariablePricing":
                this.setAllowVariablePricing(StringUtils.parseBoolean(value));
                break;
            case "onlinePrice":
                this.setOnlinePrice(StringUtils.parseDouble(value));
                break;
            case "productType":
                this.setProductType(value);
                break;
            case "incomeHead":
                this.setIncomeHead(value);
                break;
            case "allowManualStockIn":
                this.setAllowManualStockIn(StringUtils.parseBoolean(value));
                break;
            case "sellOnline":
                this.setSellOnline(StringUtils.parseInt(value));
                break;
            case "maxSaleableQuantity":
                this.setMaxSaleableQuantity(StringUtils.parseDouble(value));
                break;
            case "maxItemSellableQuantity":
                this.setMaxItemSaleableQuantity(StringUtils.parseDouble(value));
                break;
            case "stockAttributeIDs":
                this.setStockAttributeIDs(value);
                break;
            case "allowDynamicPricing":
                this.setAllowDynamicPricing(StringUtils.parseBoolean(value));
                break;
            case "inventoryBehaviourOnSales":
                this.setInventoryBehaviourOnSales(value);
                break;
            case "isPromotionalProduct":
                this.setIsPromotionalProduct(StringUtils.parseBoolean(value));
                break;
            case "bundleName":
                this.setBundleName(value);
                break;
            case "bundleID":
                this.setBundleID(StringUtils.parseInt(value));
                break;
            case "bundleQuantity":
                this.setBundleQuantity(StringUtils.parseDouble(value));
                break;
            case "bundlePrice":
                this.setBundlePrice(StringUtils.parseDouble(value));
                break;
            case "minimumQuantity":
                this.setMinimumQuantity(StringUtils.parseDouble(value));
                break;
            case "maximumQuantity":
                this.setMaximumQuantity(StringUtils.parseDouble(value));
                break;
            case "bundleProductID":
                this.setBundleProductID(StringUtils.parseInt(value));
                break;
            // The key is spelled "isSalable" and sets isSaleable.
            case "isSalable":
                this.setSaleable(StringUtils.parseBoolean(value));
                break;
            case "manufacturerID":
                this.setManufacturerID(StringUtils.parseInt(value));
                break;
            case "manufacturerName":
                this.setManufacturerName(value);
                break;
            case "discountValue":
                this.setDiscountValue(StringUtils.parseDouble(value));
                break;
            case "discountType":
                this.setDiscountType(value);
                break;
            case "validityDurationUnit":
                this.setValidityDurationUnit(value);
                break;
            case "validityDuration":
                this.setValidityDuration(StringUtils.parseInt(value));
                break;
            case "inventoryAmount":
                this.setInventoryAmount(StringUtils.parseDouble(value));
                break;
            // Stores the text in soldInValue, the same field the "soldInValue" key fills.
            case "unitName":
                this.setSoldInValue(value);
                break;
            case "printerIDs":
                this.setPrinterIDs(value);
                break;
            // The parsed int is boxed into sortOrder through the int setter, so this key never
            // produces null.
            case "sortOrder":
                this.setSortOrder(StringUtils.parseInt(value));
                break;
            case "isGoldItem":
                this.setGoldItem(StringUtils.parseBoolean(value));
                break;
            case "isSellableOnPOS":
                this.setSellableOnPOS(StringUtils.parseBoolean(value));
                break;
            case "batchID":
                this.setBatchID(StringUtils.parseInt(value));
                break;
            case "batchVariantID":
                this.setBatchVariantID(StringUtils.parseInt(value));
                break;
            case "HSNOrSACCode":
                this.setHsnOrSacCode(value);
                break;
            case "isAvailWhilePurchase":
                this.setAvailWhilePurchase(StringUtils.parseBoolean(value));
                break;
            case "posDate":
                this.setPosDate(value);
                break;
            case "colorCode":
                this.setColorCode(value);
                break;
        }
    }

    /**
     * Used by the platform to rebuild Products from a parcel, including each nested
     * membershipItemList element, through the protected Parcel constructor. newArray backs typed
     * array creation.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public Boolean getRemoveImage() {
        return removeImage;
    }

    public void setRemoveImage(Boolean removeImage) {
        this.removeImage = removeImage;
    }

    public Boolean getEnableLowStockAlert() {
        return enableLowStockAlert;
    }

    public void setEnableLowStockAlert(Boolean enableLowStockAlert) {
        this.enableLowStockAlert = enableLowStockAlert;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public double getInventory() {
        return inventory;
    }

    public void setInventory(double inventory) {
        this.inventory = inventory;
    }

    public double getMaxSaleableQuantity() {
        return maxSaleableQuantity;
    }

    public void setMaxSaleableQuantity(double maxSaleableQuantity) {
        this.maxSaleableQuantity = maxSaleableQuantity;
    }

    /**
     * Null reads as false, so this primitive getter does not throw even after a parcel byte of 2
     * or a constructor that leaves the field null.
     */
    public boolean getAllowDynamicPricing() {
        return allowDynamicPricing != null && allowDynamicPricing;
    }

    public void setAllowDynamicPricing(boolean allowDynamicPricing) {
        this.allowDynamicPricing = allowDynamicPricing;
    }
    /**
     * -1 by default. equals compares it when matching an OrderItem.
     */
    public int getBatchVariantID() {
        return batchVariantID;
    }

    public void setBatchVariantID(int batchVariantID) {
        this.batchVariantID = batchVariantID;
    }
    public String getTaxIDs() {
        return taxIDs;
    }

    public void setTaxIDs(String taxIDs) {
        this.taxIDs = taxIDs;
    }

    public String getAdditionalChargeIDs() {
        return additionalChargeIDs;
    }

    public void setAdditionalChargeIDs(String additionalChargeIDs) {
        this.additionalChargeIDs = additionalChargeIDs;
    }
    public String getStockAttributeIDs() {
        return stockAttributeIDs;
    }

    public void setStockAttributeIDs(String stockAttributeIDs) {
        this.stockAttributeIDs = stockAttributeIDs;
    }

    /**
     * Depends on productID only, in line with equals between Products. Objects.hash wraps the one
     * value in an array, so productID 5 hashes to 31 * 1 + 5 = 36.
     */
    @Override
    public int hashCode() {
        return Objects.hash(productID);
    }
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The write order here is the contract with the Parcel constructor. The flags argument is not
     * used, and lists go through writeList, which records each element's type so that readList can
     * rebuild it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Integer/Double fields carry a presence byte (0 = null); nullable Booleans use 2 for null.
        dest.writeInt(productID);
        dest.writeString(productName);
        if (categoryID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(categoryID);
        }
        if (subCategoryID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subCategoryID);
        }
        dest.writeString(categoryName);
        dest.writeString(subCategoryName);
        if (variantID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(variantID);
        }
        dest.writeString(variantName);
        if (colourID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(colourID);
        }
        dest.writeString(colourName);
        if (brandID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(brandID);
        }
        dest.writeString(brandName);
        if (sizeID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sizeID);
        }
        dest.writeString(sizeName);
        if (styleID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(styleID);
        }
        // Written after styleID and before styleName, the slot where the reader expects it.
        if (priceIncludesTaxes == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (priceIncludesTaxes ? 1 : 0));
        }
        dest.writeString(styleName);
        dest.writeString(barcode);
        dest.writeString(imei);
        dest.writeString(serial);
        dest.writeDouble(productPrice);
        dest.writeDouble(sellingPrice);
        dest.writeDouble(MRP);
        dest.writeString(productTag);
        dest.writeString(taxIds);
        dest.writeString(additionalChargeIds);
        if (isInventoryManaged == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isInventoryManaged ? 1 : 0));
        }
        dest.writeString(longDescription);
        dest.writeString(shortDescription);
        dest.writeString(tags);
        dest.writeString(productTempID);
        // A present list gets byte 1 and then the writeList payload, while a null list gets the
        // single byte 0.
        if (variants == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(variants);
        }
        dest.writeString(creationTimeLocal);
        dest.writeString(timezone);
        if (stores == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(stores);
        }
        if (charges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(charges);
        }
        if (oldVariantList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(oldVariantList);
        }
        dest.writeDouble(quantity);
        dest.writeByte((byte) (updateStores ? 1 : 0));
        dest.writeInt(soldIn);
        dest.writeString(soldInValue);
        dest.writeString(sku);
        dest.writeString(image);
        dest.writeByte((byte) (isOpenItem ? 1 : 0));
        dest.writeString(HSNOrSACCode);
        dest.writeInt(batchID);
        dest.writeDouble(inventoryAmount);
        dest.writeDouble(costPrice);
        dest.writeByte((byte) (enableProductGroup ? 1 : 0));
        dest.writeString(remarks);
        dest.writeInt(comboGroupID);
        dest.writeString(comboGroupName);
        dest.writeString(comboProductName);
        dest.writeInt(comboProductID);
        if (modifiersList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(modifiersList);
        }
        if (comboGroupList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(comboGroupList);
        }
        if (reservationList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(reservationList);
        }
        dest.writeDouble(inventoryQuantity);
        dest.writeByte((byte) (isSaleable ? 1 : 0));
        dest.writeString(lowStockAlertQuantity);
        dest.writeString(initialTitle);
        dest.writeString(colorCode);
        dest.writeString(productType);
        // Each value passed to writeValue must be a type that Parcel can marshal, such as a
        // Parcelable or Serializable, or writeValue throws at run time.
        dest.writeValue(serviceInfo);
        dest.writeValue(staff);
        dest.writeInt(isStaffRequested);
        dest.writeString(startTimeLocal);
        dest.writeString(endTimeLocal);
        if (attributes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(attributes);
        }
        if (stockCustomAttributesArrayList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(stockCustomAttributesArrayList);
        }
        if (itemQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(itemQuantity);
        }
        dest.writeInt(unit);
        dest.writeDouble(modifierPrice);
        dest.writeString(discountType);
        dest.writeDouble(discountValue);
        dest.writeInt(validityDuration);
        dest.writeString(validityDurationUnit);
        if (productsList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(productsList);
        }
        if (storePrices == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(storePrices);
        }
        if (storeList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(storeList);
        }
        dest.writeInt(userID);
        if (isAvailWhilePurchase == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isAvailWhilePurchase ? 1 : 0));
        }
        dest.writeString(posDate);
        dest.writeValue(membershipTracker);
        dest.writeString(taxList);
        dest.writeString(chargeList);
        if (membershipItemList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Each nested Product runs this same method through writeList.
            dest.writeList(membershipItemList);
        }
        dest.writeString(printerIDs);
        dest.writeByte((byte) (isSellableOnPOS ? 1 : 0));
        dest.writeString(incomeHead);
        dest.writeByte((byte) (isGoldItem ? 1 : 0));
        dest.writeString(weight);
        dest.writeString(weightUnit);
        dest.writeByte((byte) (enableLowStockAlertProduct ? 1 : 0));
        dest.writeDouble(displayQuantity);
        dest.writeString(displayUnitName);
        dest.writeInt(displayUnitID);
        dest.writeInt(sellOnStore);
        if (allowManualStockIn == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (allowManualStockIn ? 1 : 0));
        }
        if (allowVariablePricing == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (allowVariablePricing ? 1 : 0));
        }
        if (removeImage == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (removeImage ? 1 : 0));
        }
        if (enableLowStockAlert == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (enableLowStockAlert ? 1 : 0));
        }
        if (isDefault == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isDefault ? 1 : 0));
        }
        dest.writeInt(sellOnline);
        dest.writeDouble(onlinePrice);
        dest.writeString(imageLocation);
        dest.writeDouble(price);
        dest.writeDouble(inventory);
        dest.writeDouble(maxSaleableQuantity);
        dest.writeDouble(maxItemSellableQuantity);
        if (allowDynamicPricing == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (allowDynamicPricing ? 1 : 0));
        }
        dest.writeString(stockAttributeIDs);
        dest.writeString(inventoryBehaviourOnSales);
        dest.writeString(manufacturerName);
        dest.writeInt(manufacturerID);
        if (sortOrder == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sortOrder);
        }
        if (isPromotionalProduct == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isPromotionalProduct ? 1 : 0));
        }
        dest.writeInt(bundleID);
        dest.writeString(bundleName);
        dest.writeDouble(bundlePrice);
        dest.writeDouble(bundleQuantity);
        dest.writeDouble(maximumQuantity);
        dest.writeDouble(minimumQuantity);
        dest.writeInt(bundleProductID);
        // The last value in the stream. The reader stops right after reading it.
        dest.writeInt(batchVariantID);
    }
}
