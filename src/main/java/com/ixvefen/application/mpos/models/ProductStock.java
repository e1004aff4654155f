/*
 * Holds quantities, prices, unit details and dates for one stock entry as plain fields with
 * getters and setters. setField lets a caller fill it from string key-value pairs by mapping each
 * known key to its setter, parsing numbers and booleans through StringUtils. The fields are
 * package-private, so same-package code can set them without going through either path.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class ProductStock {

	/**
	 * The id fields start at -1, and displayQuantity starts at -1 while the other doubles start at
	 * 0.0.
	 */
	int batchID=-1;
	int variantID=-1;
	int productID=-1;
	int brandID=-1;
	double netPricePerUnit=0.0;
	double displayCostPrice=0.0;
	double quantity=0.0;
	int unitID=-1;
	String unitName="";
	int displayUnitID=-1;
	String displayUnitName="";
	double displayQuantity=-1;
	double totalPrice=0.0;
	double MRPPerUnit=0.0;
	double displayMRPPerUnit=0.0;
	double totalMRP=0.0;
	String expiryDate="";
	String checkInTimeLocal="";
	String remarks="";
	String timeZone="";
	/**
	 * Read through isActive() and written through setActive(); setField fills it from the key
	 * "isActive" by way of StringUtils.parseBoolean.
	 */
	boolean isActive=false;


	/**
	 * Matches keys case-sensitively, so "MRPPerUnit" is recognised but "mrpPerUnit" leaves every
	 * field unchanged, as does any key not listed. A null key throws NullPointerException because
	 * of the switch on a String. Values for int, double and boolean fields pass through the
	 * StringUtils parsers before reaching their setters; string fields take the value as given.
	 */
	public void setField(String key, String value) {



		switch (key) {
			case "timeZone":
				setTimeZone(value);
				break;
			case "displayUnitID":
				setDisplayUnitID(StringUtils.parseInt(value));
				break;
			case "displayUnitName":
				setDisplayUnitName(value);
				break;
			case "MRPPerUnit":
				setMRPPerUnit(StringUtils.parseDouble(value));
				break;
			case "quantity":
				setQuantity(StringUtils.parseDouble(value));
				break;
			case "productID":
				setProductID(StringUtils.parseInt(value));
				break;
			case "displayMRPPerUnit":
				setDisplayMRPPerUnit(StringUtils.parseDouble(value));
				break;
			case "totalMRP":
				setTotalMRP(StringUtils.parseDouble(value));
				break;
			case "unitID":
				setUnitID(StringUtils.parseInt(value));
				break;
			case "expiryDate":
				setExpiryDate(value);
				break;
			case "isActive":
				setActive(StringUtils.parseBoolean(value));
				break;
			case "totalPrice":
				setTotalPrice(StringUtils.parseDouble(value));
				break;
			case "batchID":
				setBatchID(StringUtils.parseInt(value));
				break;
			case "unitName":
				setUnitName(value);
				break;
			case "variantID":
				setVariantID(StringUtils.parseInt(value));
				break;
			case "brandID":
				setBrandID(StringUtils.parseInt(value));
				break;
			case "checkInTimeLocal":
				setCheckInTimeLocal(value);
				break;
			case "netPricePerUnit":
				setNetPricePerUnit(StringUtils.parseDouble(value));
				break;
			case "remarks":
				setRemarks(value);
				break;
			case "displayCostPrice":
				setDisplayCostPrice(StringUtils.parseDouble(value));
				break;
			case "displayQuantity":
				setDisplayQuantity(StringUtils.parseDouble(value));
				break;

		}
	}

	public int getBatchID() {
		return batchID;
	}
	public void setBatchID(int batchID) {
		this.batchID = batchID;
	}
	public int getVariantID() {
		return variantID;
	}
	public void setVariantID(int variantID) {
		this.variantID = variantID;
	}
	public int getProductID() {
		return productID;
	}
	public void setProductID(int productID) {
		this.productID = productID;
	}
	public int getBrandID() {
		return brandID;
	}
	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}
	public double getNetPricePerUnit() {
		return netPricePerUnit;
	}
	public void setNetPricePerUnit(double netPricePerUnit) {
		this.netPricePerUnit = netPricePerUnit;
	}
	public double getDisplayCostPrice() {
		return displayCostPrice;
	}
	public void setDisplayCostPrice(double displayCostPrice) {
		this.displayCostPrice = displayCostPrice;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public int getUnitID() {
		return unitID;
	}
	public void setUnitID(int unitID) {
		this.unitID = unitID;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public int getDisplayUnitID() {
		return displayUnitID;
	}
	public void setDisplayUnitID(int displayUnitID) {
		this.displayUnitID = displayUnitID;
	}
	public String getDisplayUnitName() {
		return displayUnitName;
	}
	public void setDisplayUnitName(String displayUnitName) {
		this.displayUnitName = displayUnitName;
	}
	public double getDisplayQuantity() {
		return displayQuantity;
	}
	public void setDisplayQuantity(double displayQuantity) {
		this.displayQuantity = displayQuantity;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getMRPPerUnit() {
		return MRPPerUnit;
	}
	/**
	 * The parameter name differs from the field MRPPerUnit only in its first letter's case, so the
	 * assignment needs no this qualifier.
	 */
	public void setMRPPerUnit(double mRPPerUnit) {
		MRPPerUnit = mRPPerUnit;
	}
	public double getDisplayMRPPerUnit() {
		return displayMRPPerUnit;
	}
	public void setDisplayMRPPerUnit(double displayMRPPerUnit) {
		this.displayMRPPerUnit = displayMRPPerUnit;
	}
	public double getTotalMRP() {
		return totalMRP;
	}
	public void setTotalMRP(double totalMRP) {
		this.totalMRP = totalMRP;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public String getCheckInTimeLocal() {
		return checkInTimeLocal;
	}
	public void setCheckInTimeLocal(String checkInTimeLocal) {
		this.checkInTimeLocal = checkInTimeLocal;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	public boolean isActive() {
		return isActive;
	}
	/**
	 * The parameter shadows the field of the same name, so this. is needed to reach the field.
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

}
