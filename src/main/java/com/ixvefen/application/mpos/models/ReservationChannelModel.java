/*
 * Describes a sales channel as a serializable bean: name, type, currency, price list, address,
 * contact, date range, tax numbers and two flags. The constructor first gives every field a
 * non-null default. setField then maps a field name and a text value onto the matching setter,
 * parsing the numeric fields through StringUtils. A loader can therefore apply name/value pairs in
 * any order, and any field it never names keeps its default. The plain setters and setField write
 * the same fields, so whichever call runs last decides the stored value.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;

import com.ixvefen.application.mpos.error.StringUtils;

public class ReservationChannelModel implements Serializable {

	/**
	 * Identifiers, codes, channelPhone and channelAddPincode are Integer, so each can hold at most
	 * 2147483647; values arriving through setField go through StringUtils.parseInt first.
	 */
	private Integer		channelID;
	private Integer		channelGUID;
	private String 		channelName;
	private String 		channelType;
	private Integer		channelCode;
	private String 		currencyCode;
	private String 		currency;
	private String 		currencyOnBill;
	private Integer		priceListID;
	/**
	 * The only primitive double field; its default of 1 and its setField key spelling both differ
	 * from the pattern the other fields follow.
	 */
	private double		iNRCurrencyConversionRate;
	private String 		channelAddLine1;
	private String 		channelAddLine2;
	private String 		channelAddCity;
	private String 		channelAddState;
	private String 		channelAddCountry;
	private Integer		channelAddPincode;
	private Integer		channelPhone;
	private Integer		countryCode;
	private String 		channelEmail;
	/**
	 * The start and end dates, in both UTC and local form, and the timezone are kept as unparsed
	 * strings; nothing here checks their format or that the start comes before the end.
	 */
	private String 		startDateUTC;
	private String 		startDateLocal;
	private String 		endDateUTC;
	private String 		endDateLocal;
	private String 		timezone;
	/**
	 * tinNumber, cinNumber and serviceTaxNumber are Integer while panNumber and gstNumber are
	 * String, so only the first three are converted by StringUtils.parseInt inside setField.
	 */
	private Integer		tinNumber;
	private String		panNumber;
	private Integer		cinNumber;
	private Integer		serviceTaxNumber;	
	private String 		gstNumber;
	private String 		dummy1;
	private String 		dummy2;
	private String 		dummy3;
	private String 		dummy4;
	private Integer		isTrial;
	private Integer		isActive;
	

	/**
	 * Every field gets a non-null starting value: -1 for most numbers, an empty string for text, 1
	 * for the conversion rate, isTrial and isActive, and 91 for countryCode. A freshly built model
	 * never returns null from a getter until a setter is passed null.
	 */
	public ReservationChannelModel() {
		super();
		
		this.channelID					= -1;
		this.channelGUID				= -1;
		this.channelName				= "";
		this.channelType				= "";
		this.channelCode				= -1;
		this.currencyCode				= "";
		this.currency					= "";
		this.currencyOnBill				= "";
		this.priceListID				= -1;
		this.iNRCurrencyConversionRate	= 1;
		this.channelAddLine1			= "";
		this.channelAddLine2			= "";
		this.channelAddCity				= "";
		this.channelAddState			= "";
		this.channelAddCountry			= "";
		this.channelAddPincode			= -1;
		this.channelPhone				= -1;
		this.countryCode				= 91;
		this.channelEmail				= "";
		this.startDateUTC				= "";
		this.startDateLocal				= "";
		this.endDateUTC					= "";
		this.endDateLocal				= "";
		this.timezone					= "";
		this.tinNumber					= -1;
		this.panNumber					= "";
		this.cinNumber					= -1;
		this.serviceTaxNumber			= -1;
		this.gstNumber					= "";
		this.dummy1						= "";
		this.dummy2						= "";
		this.dummy3						= "";
		this.dummy4						= "";
		this.isTrial					= 1;
		this.isActive					= 1;
	}
	
	/**
	 * Looks up fiedName with a Java string switch, which is case-sensitive and throws
	 * NullPointerException when fiedName is null. Names not listed match no case and change
	 * nothing, so a misspelt key is silently ignored. Text fields store fieldValue as given.
	 * Numeric fields take whatever StringUtils.parseInt or parseDouble returns, so those helpers
	 * decide what is stored for blank or malformed text.
	 */
	public void setField(String fiedName,String fieldValue) {

		switch (fiedName) {
			case "channelID":
				this.setChannelID(StringUtils.parseInt(fieldValue));
				break;
			case "channelGUID":
				this.setChannelGUID(StringUtils.parseInt(fieldValue));
				break;
			case "channelName":
				this.setChannelName(fieldValue);
				break;
			case "channelType":
				this.setChannelType(fieldValue);
				break;
			case "channelCode":
				this.setChannelCode(StringUtils.parseInt(fieldValue));
				break;
			case "currencyCode":
				this.setCurrencyCode(fieldValue);
				break;
			case "currency":
				this.setCurrency(fieldValue);
				break;
			case "currencyOnBill":
				this.setCurrencyOnBill(fieldValue);
				break;
			case "priceListID":
				this.setPriceListID(StringUtils.parseInt(fieldValue));
				break;
			// This key begins with capital INR, while the field is spelled iNR. An incoming name
			// must match this literal exactly, for example "INRCurrencyConversionRate";
			// "iNRCurrencyConversionRate" falls through and leaves the rate at its current value.
			case "INRCurrencyConversionRate":
				this.setINRCurrencyConversionRate(StringUtils.parseDouble(fieldValue));
				break;
			case "channelAddLine1":
				this.setChannelAddLine1(fieldValue);
				break;
			case "channelAddLine2":
				this.setChannelAddLine2(fieldValue);
				break;
			case "channelAddCity":
				this.setChannelAddCity(fieldValue);
				break;
			case "channelAddState":
				this.setChannelAddState(fieldValue);
				break;
			case "channelAddCountry":
				this.setChannelAddCountry(fieldValue);
				break;
			// Pincode and phone text are parsed to Integer, unlike the address lines above, which
			// are stored as raw text.
			case "channelAddPincode":
				this.setChannelAddPincode(StringUtils.parseInt(fieldValue));
				break;
			case "channelPhone":
				this.setChannelPhone(StringUtils.parseInt(fieldValue));
				break;
			case "countryCode":
				this.setCountryCode(StringUtils.parseInt(fieldValue));
				break;
			case "channelEmail":
				this.setChannelEmail(fieldValue);
				break;
			case "startDateUTC":
				this.setStartDateUTC(fieldValue);
				break;
			case "startDateLocal":
				this.setStartDateLocal(fieldValue);
				break;
			case "endDateUTC":
				this.setEndDateUTC(fieldValue);
				break;
			case "endDateLocal":
				this.setEndDateLocal(fieldValue);
				break;
			case "timezone":
				this.setTimezone(fieldValue);
				break;
			case "tinNumber":
				this.setTinNumber(StringUtils.parseInt(fieldValue));
				break;
			case "panNumber":
				this.setPanNumber(fieldValue);
				break;
			case "cinNumber":
				this.setCinNumber(StringUtils.parseInt(fieldValue));
				break;
			case "serviceTaxNumber":
				this.setServiceTaxNumber(StringUtils.parseInt(fieldValue));
				break;
			case "gstNumber":
				this.setGstNumber(fieldValue);
				break;
			// The four dummy slots are free text passed through unparsed, like the address and
			// date fields.
			case "dummy1":
				this.setDummy1(fieldValue);
				break;
			case "dummy2":
				this.setDummy2(fieldValue);
				break;
			case "dummy3":
				this.setDummy3(fieldValue);
				break;
			case "dummy4":
				this.setDummy4(fieldValue);
				break;
			// isTrial and isActive are parsed as integers rather than booleans, matching the
			// Integer fields, which the constructor sets to 1.
			case "isTrial":
				this.setIsTrial(StringUtils.parseInt(fieldValue));
				break;
			case "isActive":
				this.setIsActive(StringUtils.parseInt(fieldValue));
				break;
		}
	}

	public Integer getChannelID() {
		return channelID;
	}

	public void setChannelID(Integer channelID) {
		this.channelID = channelID;
	}

	public Integer getChannelGUID() {
		return channelGUID;
	}

	public void setChannelGUID(Integer channelGUID) {
		this.channelGUID = channelGUID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public Integer getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(Integer channelCode) {
		this.channelCode = channelCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrencyOnBill() {
		return currencyOnBill;
	}

	public void setCurrencyOnBill(String currencyOnBill) {
		this.currencyOnBill = currencyOnBill;
	}

	public Integer getPriceListID() {
		return priceListID;
	}

	public void setPriceListID(Integer priceListID) {
		this.priceListID = priceListID;
	}

	/**
	 * The accessors use the upper-case INR spelling, which is also what setField's key uses, while
	 * the backing field keeps the lower-case iNR spelling.
	 */
	public double getINRCurrencyConversionRate() {
		return iNRCurrencyConversionRate;
	}

	public void setINRCurrencyConversionRate(double iNRCurrencyConversionRate) {
		this.iNRCurrencyConversionRate = iNRCurrencyConversionRate;
	}

	public String getChannelAddLine1() {
		return channelAddLine1;
	}

	public void setChannelAddLine1(String channelAddLine1) {
		this.channelAddLine1 = channelAddLine1;
	}

	public String getChannelAddLine2() {
		return channelAddLine2;
	}

	public void setChannelAddLine2(String channelAddLine2) {
		this.channelAddLine2 = channelAddLine2;
	}

	public String getChannelAddCity() {
		return channelAddCity;
	}

	public void setChannelAddCity(String channelAddCity) {
		this.channelAddCity = channelAddCity;
	}

	public String getChannelAddState() {
		return channelAddState;
	}

	public void setChannelAddState(String channelAddState) {
		this.channelAddState = channelAddState;
	}

	public String getChannelAddCountry() {
		return channelAddCountry;
	}

	public void setChannelAddCountry(String channelAddCountry) {
		this.channelAddCountry = channelAddCountry;
	}

	public Integer getChannelAddPincode() {
		return channelAddPincode;
	}

	public void setChannelAddPincode(Integer channelAddPincode) {
		this.channelAddPincode = channelAddPincode;
	}

	public Integer getChannelPhone() {
		return channelPhone;
	}

	public void setChannelPhone(Integer channelPhone) {
		this.channelPhone = channelPhone;
	}

	public Integer getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(Integer countryCode) {
		this.countryCode = countryCode;
	}

	public String getChannelEmail() {
		return channelEmail;
	}

	public void setChannelEmail(String channelEmail) {
		this.channelEmail = channelEmail;
	}

	public String getStartDateUTC() {
		return startDateUTC;
	}

	public void setStartDateUTC(String startDateUTC) {
		this.startDateUTC = startDateUTC;
	}

	public String getStartDateLocal() {
		return startDateLocal;
	}

	public void setStartDateLocal(String startDateLocal) {
		this.startDateLocal = startDateLocal;
	}

	public String getEndDateUTC() {
		return endDateUTC;
	}

	public void setEndDateUTC(String endDateUTC) {
		this.endDateUTC = endDateUTC;
	}

	public String getEndDateLocal() {
		return endDateLocal;
	}

	public void setEndDateLocal(String endDateLocal) {
		this.endDateLocal = endDateLocal;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public Integer getTinNumber() {
		return tinNumber;
	}

	public void setTinNumber(Integer tinNumber) {
		this.tinNumber = tinNumber;
	}

	public String getPanNumber() {
		return panNumber;
	}

	public void setPanNumber(String panNumber) {
		this.panNumber = panNumber;
	}

	public Integer getCinNumber() {
		return cinNumber;
	}

	public void setCinNumber(Integer cinNumber) {
		this.cinNumber = cinNumber;
	}

	public Integer getServiceTaxNumber() {
		return serviceTaxNumber;
	}

	public void setServiceTaxNumber(Integer serviceTaxNumber) {
		this.serviceTaxNumber = serviceTaxNumber;
	}

	public String getGstNumber() {
		return gstNumber;
	}

	public void setGstNumber(String gstNumber) {
		this.gstNumber = gstNumber;
	}

	public String getDummy1() {
		return dummy1;
	}

	public void setDummy1(String dummy1) {
		this.dummy1 = dummy1;
	}

	public String getDummy2() {
		return dummy2;
	}

	public void setDummy2(String dummy2) {
		this.dummy2 = dummy2;
	}

	public String getDummy3() {
		return dummy3;
	}

	public void setDummy3(String dummy3) {
		this.dummy3 = dummy3;
	}

	public String getDummy4() {
		return dummy4;
	}

	public void setDummy4(String dummy4) {
		this.dummy4 = dummy4;
	}

	/**
	 * isTrial is an Integer flag rather than a boolean; a fresh instance reports 1.
	 */
	public Integer getIsTrial() {
		return isTrial;
	}

	public void setIsTrial(Integer isTrial) {
		this.isTrial = isTrial;
	}

	/**
	 * isActive is also an Integer flag with a default of 1, and setField sets it under the key
	 * "isActive".
	 */
	public Integer getIsActive() {
		return isActive;
	}

	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}
	
	
	
}
