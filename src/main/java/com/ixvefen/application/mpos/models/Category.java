/*
 * Holds one product category and its subcategories; because it extends ExpandableGroup of
 * SubCategory, it can also serve as a collapsible group whose children are the list given to the
 * superclass constructor. An instance is made in one of three ways: empty with defaults, empty
 * with a given name, or as a field-by-field copy of another Category. After that, setField fills
 * selected fields from string key/value pairs and converts numeric and boolean text through
 * StringUtils. setSubCategoryList changes only the subCategoryList field, not the items already
 * handed to ExpandableGroup.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category extends ExpandableGroup<SubCategory> implements Serializable{

    /**
     * productCount and subCatCount are plain values set by callers; nothing in this class derives
     * them from prodList or subCategoryList.
     */
    int categoryID, productCount;
    String categoryName, description;
    boolean isActive ;
    /**
     * prodList holds Integer entries and oldProdList holds String entries; each is set on its own
     * and neither is built from the other.
     */
    List<Integer> prodList;
    List<String> oldProdList ;
    String creationTimeLocal, timezone;
    int userID;
    String deviceID;
    String categoryType;
    List<SubCategory> subCategoryList;
    int subCatCount;
    int colorValue ;
    String imageLocation;
    /**
     * A boxed Integer, so unlike the int fields it can hold null, for example when the copy
     * constructor copies a null sortOrder from its source.
     */
    Integer sortOrder ;

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public List<Integer> getProdList() {
        return prodList;
    }

    public void setProdList(List<Integer> prodList) {
        this.prodList = prodList;
    }

    public List<String> getOldProdList() {
        return oldProdList;
    }

    public void setOldProdList(List<String> oldProdList) {
        this.oldProdList = oldProdList;
    }

    public String getTimeZone() {
        return timezone;
    }

    public void setTimeZone(String timezone) {
        this.timezone = timezone;
    }

    public String getCreationTime() {
        return creationTimeLocal;
    }

    public void setCreationTime(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getSubCatCount() {
        return subCatCount;
    }

    public void setSubCatCount(int subCatCount) {
        this.subCatCount = subCatCount;
    }

    /**
     * Applies one key/value pair, matching the key exactly and case-sensitively against seven
     * names. Any other key, such as one for prodList, userID or the counts, is ignored without
     * error, and a repeated key overwrites the earlier value. A null key throws
     * NullPointerException, because a Java switch on a String dereferences it. Example:
     * setField("sortOrder", "3") stores in sortOrder whatever StringUtils.parseInt returns for
     * "3".
     */
    public void setField(String key, String value) {
        switch (key) {
            case "categoryID":
                this.setCategoryID(StringUtils.parseInt(value));
                break;
            case "categoryName":
                this.setCategoryName(value);
                break;
            case "description":
                this.setDescription(value);
                break;
            // The text is converted with StringUtils.parseBoolean, so which spellings count as
            // true is decided by that helper.
            case "isActive":
                this.setActive(StringUtils.parseBoolean(value));
                break;
            case "categoryType":
                this.setCategoryType(value);
                break;
            case "sortOrder" :
                this.setSortOrder(StringUtils.parseInt(value));
                break;
            case "imageLocation" :
                this.setImageLocation(value);
                break;
        }

    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<SubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    /**
     * Passes the source's name and subcategory list to ExpandableGroup as title and items, then
     * copies fields through their setters. Lists are assigned by reference, so the copy and the
     * source share the same prodList, oldProdList and subCategoryList objects, and a change
     * through one shows in the other. A null argument fails with NullPointerException at the first
     * getter call.
     */
    public Category(Category category) {
        super(category.getCategoryName(),
                category.getSubCategoryList());
        this.setCategoryID(category.getCategoryID());
        this.setCategoryName(category.getCategoryName());
        this.setDescription(category.getDescription());
        this.setActive(category.isActive());
        this.setProdList(category.getProdList());
        this.setOldProdList(category.getOldProdList());
        this.setCreationTime(category.getCreationTime());
        this.setTimeZone(category.getTimeZone());
        this.setUserID(category.getUserID());
        this.setDeviceID(category.getDeviceID());
        this.setCategoryType(category.getCategoryType());
        this.setSubCategoryList(category.getSubCategoryList());
        this.setColorValue(category.getColorValue());
        this.setImageLocation(category.getImageLocation());
        this.setSortOrder(category.getSortOrder());
    }

    /**
     * IDs and userID start at -1, text fields at "", isActive at true and both product lists as
     * new empty lists. The superclass gets an empty title and its own new list, while the
     * subCategoryList field is not assigned here and stays null until setSubCategoryList is
     * called.
     */
    public Category() {
        super("", new ArrayList<SubCategory>());
        categoryID = -1;
        categoryName = "";
        description = "";
        isActive = true;
        prodList = new ArrayList<>();
        oldProdList = new ArrayList<>();
        creationTimeLocal = "";
        timezone = "";
        userID = -1;
        deviceID = "";
        prodList = new ArrayList<>();
        categoryType = "";
        subCatCount = 0;
        colorValue = 0;
        imageLocation = "";
        sortOrder = 0 ;
    }

    /**
     * Uses the same defaults as the no-argument constructor except that categoryName takes the
     * argument; the title passed to ExpandableGroup is still the empty string.
     */
    public Category(String categoryName) {
        super("", new ArrayList<SubCategory>());
        categoryID = -1;
        this.categoryName = categoryName;
        description = "";
        isActive = true;
        prodList = new ArrayList<>();
        oldProdList = new ArrayList<>();
        creationTimeLocal = "";
        timezone = "";
        userID = -1;
        deviceID = "";
        prodList = new ArrayList<>();
        categoryType = "";
        subCatCount = 0;
        colorValue = 0;
        imageLocation = "";
        sortOrder = 0 ;
    }

    /**
     * Returns categoryName, so printing a Category shows its name, or null if the name was set to
     * null.
     */
    @Override
    public String toString() {
        return this.categoryName ;
    }
}
