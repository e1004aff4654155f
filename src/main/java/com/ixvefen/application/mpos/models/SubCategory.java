/*
 * Represents a product subcategory under a parent category, with its name, description, active
 * flag, creation details and two product id lists. It can be built from name-keyed strings through
 * setField, copied from another instance, or passed between Android components as a Parcelable.
 * For the Parcelable path, writeToParcel and the Parcel constructor must keep the same field
 * order. The name setter runs Html.fromHtml, so names set through setField are stored as plain
 * text.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubCategory implements Parcelable, Serializable {
	int subCategoryID;
	String subCategoryName;
	String description;
	int categoryID;
	boolean isActive;
	int productCount;
	String timezone;
	String creationTimeLocal;
	String deviceID;
	int userID;
	List<String> oldProdList;
	List<Integer> prodList;


	/**
	 * Only five names are handled. productCount, timezone, deviceID, userID and the lists are
	 * never set here, and any other name falls to default and is ignored. isActive is parsed with
	 * StringUtils.parseBoolean.
	 */
	public void setField(String fieldName, String fieldValue) {

		switch (fieldName) {

			case "subCategoryID":
				setSubCatID(StringUtils.parseInt(fieldValue));
				break;
			case "subCategoryName":
				setSubName(fieldValue);
				break;
			case "description":
				setDescription(fieldValue);
				break;

			case "categoryID":
				setCategoryID(StringUtils.parseInt(fieldValue));
				break;

			case "isActive":
				setIsActive(StringUtils.parseBoolean(fieldValue));
				break;


			default:
				break;
		}
	}


	public void setSubCatID(int subCatID) {
		this.subCategoryID = subCatID;
	}

	/**
	 * Html.fromHtml turns markup and entities into plain text, so "A&amp;B" is stored as "A&B". If
	 * the conversion throws, the raw string is kept instead.
	 */
	public void setSubName(String subName) {
		try{
			this.subCategoryName = Html.fromHtml(subName).toString();
		}catch (Exception e){
			this.subCategoryName = subName;
		}

	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public int getSubCatID() {
		return this.subCategoryID;
	}

	public String getSubName() {
		return this.subCategoryName;
	}

	public String getDescription() {
		return this.description;
	}

	public int getCategoryID() {
		return this.categoryID;
	}

	public boolean isActive() {
		return this.isActive;
	}

	public List<String> getOldProdList() {
		return oldProdList;
	}

	public void setOldProdList(List<String> oldProdList) {
		this.oldProdList = oldProdList;
	}

	public List<Integer> getProdList() {
		return prodList;
	}

	public void setProdList(List<Integer> prodList) {
		this.prodList = prodList;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getCreationTimeLocal() {
		return creationTimeLocal;
	}

	public void setCreationTimeLocal(String creationTimeLocal) {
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

	public int getProductCount(){
		return productCount;
	}

	public void setProductCount(int productCount){
		this.productCount = productCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.subCategoryID);
		dest.writeString(this.subCategoryName);
		dest.writeString(this.description);
		dest.writeInt(this.categoryID);
		dest.writeInt(this.isActive ? 1 : 0);
		dest.writeList(this.oldProdList);
		dest.writeList(this.prodList);
		dest.writeString(this.timezone);
		dest.writeString(this.deviceID);
		dest.writeString(this.creationTimeLocal);
		dest.writeInt(this.userID);


	}

	/**
	 * Both lists are read back from the parcel into new lists.
	 */
	public SubCategory(Parcel in) {
		this.subCategoryID = in.readInt();
		this.subCategoryName = in.readString();
		this.description = in.readString();
		this.categoryID = in.readInt();
		// Turns back the int flag that writeToParcel stores as 1 or 0.
		this.isActive = StringUtils.intToBoolean(in);
		oldProdList = new ArrayList<String>();
		prodList = new ArrayList<Integer>();
		// oldProdList is read before prodList to match the order in which writeToParcel wrote
		// them.
		in.readList(oldProdList, String.class.getClassLoader());
		in.readList(prodList, Integer.class.getClassLoader());
		this.timezone = in.readString();
		this.deviceID = in.readString();
		this.creationTimeLocal = in.readString();
		this.userID = in.readInt();

	}

	/**
	 * Lets Android rebuild single instances and arrays from a parcel, and createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
		@Override
		public SubCategory createFromParcel(Parcel in) {
			return new SubCategory(in);
		}

		@Override
		public SubCategory[] newArray(int size) {
			return new SubCategory[size];
		}
	};

	/**
	 * Starts with -1 ids and userID, empty strings, isActive false and two empty lists, so a new
	 * instance has no null reference fields.
	 */
	public SubCategory() {
		this.subCategoryID = -1;
		this.subCategoryName = "";
		this.description = "";
		this.categoryID = -1;
		this.isActive = false;
		this.deviceID = "";
		this.userID = -1;
		this.creationTimeLocal = "";
		this.timezone = "";
		oldProdList = new ArrayList<String>();
		prodList = new ArrayList<Integer>();
	}

	/**
	 * Sets only the id and the name, and the name skips the HTML conversion in setSubName. The
	 * other reference fields, including both lists, stay null.
	 */
	public SubCategory(int subCatID, String subName) {
		this.subCategoryID = subCatID;
		this.subCategoryName = subName;
	}

	/**
	 * Copies through the getters, so the name arrives already converted and is not passed through
	 * Html.fromHtml again. productCount stays 0 and both lists stay null.
	 */
	public SubCategory(SubCategory subCat) {
		this.subCategoryID = subCat.getSubCatID();
		this.subCategoryName = subCat.getSubName();
		this.description = subCat.getDescription();
		this.categoryID = subCat.getCategoryID();
		this.isActive = subCat.isActive();
		this.deviceID = subCat.getDeviceID();
		this.userID = subCat.getUserID();
		this.creationTimeLocal = subCat.getCreationTimeLocal();
		this.timezone = subCat.getTimezone();
	}


}
