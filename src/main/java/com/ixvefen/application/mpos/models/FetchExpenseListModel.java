/*
 * Models a fetched list of expense categories as a two-level tree: the top object holds a status
 * flag and a list of Datum categories, and each Datum holds its own list of SubCat sub-categories.
 * Gson fills the tree from the "data", "status" and "subCatList" keys, and callers then walk data
 * and each category's subCatList in turn. Every member is a plain accessor, so sorting, filtering
 * by isActive and matching a sub-category to its parent are left to the code that reads the tree.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FetchExpenseListModel implements Serializable {

    /**
     * Explicitly set to null, which is also the default; when the JSON has no "data" key,
     * getData() returns null, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    /**
     * These status accessors sit above the field they use; Java resolves fields whatever their
     * declaration order, so moving either has no effect.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * A Boolean rather than a boolean, so JSON without "status" gives null, and unboxing that null
     * in an if condition throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;


    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * A non-static inner class: a category built in Java needs an enclosing FetchExpenseListModel
     * (outer.new Datum()) and keeps a hidden reference to it, which Java serialization also
     * writes.
     */
    public class Datum implements Serializable {

        /**
         * categoryID, metaCategoryID and masterCategoryID are three separate ids, and no link
         * between them is checked here; categoryTempID is a String id stored beside them.
         */
        @SerializedName("categoryID")
        @Expose
        private Integer categoryID;
        @SerializedName("metaCategoryID")
        @Expose
        private Integer metaCategoryID;
        @SerializedName("masterCategoryID")
        @Expose
        private Integer masterCategoryID;
        @SerializedName("categoryType")
        @Expose
        private String categoryType;
        @SerializedName("categoryTempID")
        @Expose
        private String categoryTempID;
        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("imageLocation")
        @Expose
        private String imageLocation;
        @SerializedName("imageSize")
        @Expose
        private Integer imageSize;
        /**
         * Local and UTC creation times are two independent strings stored next to a timezone
         * string; nothing here converts one into the other or checks that they agree.
         */
        @SerializedName("creationTimeLocal")
        @Expose
        private String creationTimeLocal;
        @SerializedName("creationTimeUTC")
        @Expose
        private String creationTimeUTC;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        /**
         * sortOrder is only stored: the data and subCatList lists keep the order they were
         * received in, so any sorting by this value must happen in the caller.
         */
        @SerializedName("sortOrder")
        @Expose
        private Integer sortOrder;
        /**
         * isActive is an Integer flag rather than a Boolean, and is null when its key is missing.
         */
        @SerializedName("isActive")
        @Expose
        private Integer isActive;
        /**
         * Each category owns its sub-category list; like data, it is null rather than empty when
         * its key is absent.
         */
        @SerializedName("subCatList")
        @Expose
        private List<SubCat> subCatList = null;

        public Integer getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(Integer categoryID) {
            this.categoryID = categoryID;
        }

        public Integer getMetaCategoryID() {
            return metaCategoryID;
        }

        public void setMetaCategoryID(Integer metaCategoryID) {
            this.metaCategoryID = metaCategoryID;
        }

        public Integer getMasterCategoryID() {
            return masterCategoryID;
        }

        public void setMasterCategoryID(Integer masterCategoryID) {
            this.masterCategoryID = masterCategoryID;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public String getCategoryTempID() {
            return categoryTempID;
        }

        public void setCategoryTempID(String categoryTempID) {
            this.categoryTempID = categoryTempID;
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

        public String getImageLocation() {
            return imageLocation;
        }

        public void setImageLocation(String imageLocation) {
            this.imageLocation = imageLocation;
        }

        public Integer getImageSize() {
            return imageSize;
        }

        public void setImageSize(Integer imageSize) {
            this.imageSize = imageSize;
        }

        public String getCreationTimeLocal() {
            return creationTimeLocal;
        }

        public void setCreationTimeLocal(String creationTimeLocal) {
            this.creationTimeLocal = creationTimeLocal;
        }

        public String getCreationTimeUTC() {
            return creationTimeUTC;
        }

        public void setCreationTimeUTC(String creationTimeUTC) {
            this.creationTimeUTC = creationTimeUTC;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public Integer getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Integer sortOrder) {
            this.sortOrder = sortOrder;
        }

        public Integer getIsActive() {
            return isActive;
        }

        public void setIsActive(Integer isActive) {
            this.isActive = isActive;
        }

        public List<SubCat> getSubCatList() {
            return subCatList;
        }

        public void setSubCatList(List<SubCat> subCatList) {
            this.subCatList = subCatList;
        }

    }

    /**
     * Declared beside Datum, not inside it, so its name is FetchExpenseListModel.SubCat; being
     * non-static, each instance is tied to an outer FetchExpenseListModel rather than to a Datum.
     */
    public class SubCat implements Serializable {
        @SerializedName("subCategoryID")
        @Expose
        private Integer subCategoryID;
        @SerializedName("masterSubCategoryID")
        @Expose
        private Integer masterSubCategoryID;
        /**
         * Each sub-category stores its own categoryID; nothing checks that it equals the
         * categoryID of the Datum whose subCatList holds it.
         */
        @SerializedName("categoryID")
        @Expose
        private Integer categoryID;
        @SerializedName("subCategoryTempID")
        @Expose
        private String subCategoryTempID;
        @SerializedName("subCategoryName")
        @Expose
        private String subCategoryName;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Has the same description, creation time, timezone, sortOrder and isActive fields as
         * Datum, under the same rules: strings are stored raw, and boxed values may be null.
         */
        @SerializedName("creationTimeLocal")
        @Expose
        private String creationTimeLocal;
        @SerializedName("creationTimeUTC")
        @Expose
        private String creationTimeUTC;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        @SerializedName("sortOrder")
        @Expose
        private Integer sortOrder;
        @SerializedName("isActive")
        @Expose
        private Integer isActive;

        public Integer getSubCategoryID() {
            return subCategoryID;
        }

        public void setSubCategoryID(Integer subCategoryID) {
            this.subCategoryID = subCategoryID;
        }

        public Integer getMasterSubCategoryID() {
            return masterSubCategoryID;
        }

        public void setMasterSubCategoryID(Integer masterSubCategoryID) {
            this.masterSubCategoryID = masterSubCategoryID;
        }

        public Integer getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(Integer categoryID) {
            this.categoryID = categoryID;
        }

        public String getSubCategoryTempID() {
            return subCategoryTempID;
        }

        public void setSubCategoryTempID(String subCategoryTempID) {
            this.subCategoryTempID = subCategoryTempID;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreationTimeLocal() {
            return creationTimeLocal;
        }

        public void setCreationTimeLocal(String creationTimeLocal) {
            this.creationTimeLocal = creationTimeLocal;
        }

        public String getCreationTimeUTC() {
            return creationTimeUTC;
        }

        public void setCreationTimeUTC(String creationTimeUTC) {
            this.creationTimeUTC = creationTimeUTC;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public Integer getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Integer sortOrder) {
            this.sortOrder = sortOrder;
        }

        public Integer getIsActive() {
            return isActive;
        }

        public void setIsActive(Integer isActive) {
            this.isActive = isActive;
        }

    }
}
