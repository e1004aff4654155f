/*
 * Gson fills these fields from the JSON keys named in each SerializedName annotation, so the Java
 * field names can differ from the wire names. Quantity and cost values are boxed Double, so a key
 * absent from the JSON leaves the field null rather than zero. The getters for barcode, brand,
 * HSN/SAC code, SKU, unit and variant return two single quotes in place of an empty string.
 * Product name and timezone are returned exactly as received.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary.model;

import com.google.gson.annotations.SerializedName;

public class StockAuditItem {

	@SerializedName("barcode")
	private String barcode;

	@SerializedName("billableQuantity")
	private Double billableQuantity;

	@SerializedName("brandName")
	private String brandName;

	@SerializedName("dump")
	private Double dump;

	@SerializedName("HSNOrSACCode")
	private String hsnOrSacCode;

	@SerializedName("productName")
	private String productName;

	@SerializedName("sku")
	private String sku;

	@SerializedName("stockClosing")
	private Double stockClosing;

	@SerializedName("stockClosingCost")
	private Double stockClosingCost;

	@SerializedName("stockIn")
	private Double stockIn;

	@SerializedName("stockNet")
	private Double stockNet;

	@SerializedName("stockOpening")
	private Double stockOpening;

	@SerializedName("stockOrder")
	private Double stockOrder;

	@SerializedName("stockOut")
	private Double stockOut;

	@SerializedName("stockTransfer")
	private Double stockTransfer;

	@SerializedName("stockValidation")
	private Double stockValidation;

	@SerializedName("timezone")
	private String timezone;

	@SerializedName("unitName")
	private String unitName;

	@SerializedName("variantName")
	private String variantName;

	@SerializedName("wastage")
	private Double wastage;

	public String getBarcode() {
		// The field must be non-null, because isEmpty is called on it directly; an empty value
		// comes back as the two-character text of two single quotes.
		return barcode.isEmpty()?"''":barcode;
	}

	public Double getBillableQuantity() {
		return billableQuantity;
	}

	public String getBrandName() {
		return brandName.isEmpty()?"''":brandName;
	}

	public Double getDump() {
		return dump;
	}

	public String getHSNOrSACCode() {
		return hsnOrSacCode.isEmpty()?"''":hsnOrSacCode;
	}

	public String getProductName() {
		// No placeholder substitution here, unlike the barcode and SKU getters, so an empty name
		// is returned as an empty string.
		return productName;
	}

	public String getSku() {
		return sku.isEmpty()?"''":sku;
	}

	public Double getStockClosing() {
		return stockClosing;
	}

	public Double getStockClosingCost() {
		return stockClosingCost;
	}

	public Double getStockIn() {
		return stockIn;
	}

	public Double getStockNet() {
		return stockNet;
	}

	public Double getStockOpening() {
		return stockOpening;
	}

	public Double getStockOrder() {
		return stockOrder;
	}

	public Double getStockOut() {
		return stockOut;
	}

	public Double getStockTransfer() {
		return stockTransfer;
	}

	public Double getStockValidation() {
		return stockValidation;
	}

	public String getTimezone() {
		// Returned as received, with no empty-string placeholder.
		return timezone;
	}

	public String getUnitName() {
		return unitName.isEmpty()?"''":unitName;
	}

	public String getVariantName() {
		return variantName.isEmpty()?"''":variantName;
	}

	public Double getWastage() {
		return wastage;
	}
}
