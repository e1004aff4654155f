package com.tormerix.define;

import android.content.Intent;

public class GpsLocation {
	private String latitude;
	private String lontitude;
	private String locationType;
	private String time;
	private String radius;
	private int errorCode;
	private int countryCode;
	private String country;
	private String province;
	private int cityCode;
	private String city;
	private String district;
	private String street;
	private String addr;
	private String addrDescribe;
	private String poi;
	private String describe;
	private String msg;
	
	
	/**
	 * Every field comes from intent extras, and the key case varies (e.g. "Country" vs
	 * "countryCode", "Describe" vs "describe"), so the exact strings matter. A null intent throws
	 * NullPointerException. A missing string extra leaves its field null.
	 */
	public void initGps(Intent intent){
		String addr;
		String describe;
		addr = intent.getStringExtra("addr");
		setLocationType(intent.getStringExtra("locationType"));
		// Country is held in temp and stored only after countryCode, because temp is reused below
		// for citycode.
		String temp = intent.getStringExtra("Country");
		setLatitude(intent.getStringExtra("latitude"));
		setLontitude(intent.getStringExtra("lontitude"));
		setTime(intent.getStringExtra("time"));
		setRadius(intent.getStringExtra("radius"));
		setMsg(intent.getStringExtra("msg"));
		// Missing numeric extras default to 9999. A present but non-numeric string throws
		// NumberFormatException and stops the remaining fields from loading.
		String errorCode = intent.getStringExtra("errorCode");
		if(errorCode==null)
			errorCode="9999";
		setErrorCode(Integer.parseInt(errorCode));
		// errorCode is reused here as a scratch string for countryCode.
		errorCode = intent.getStringExtra("countryCode");
		if(errorCode==null)
			errorCode="9999";
		setCountryCode(Integer.parseInt(errorCode));
		setCountry(temp);
		temp = intent.getStringExtra("citycode");
		if(temp==null)
			temp="9999";
		setCityCode(Integer.parseInt(temp));
		setCity( intent.getStringExtra("city"));
		setDistrict( intent.getStringExtra("District"));
		setStreet( intent.getStringExtra("Street"));	
		setAddr( addr);
		setProvince( intent.getStringExtra("Province"));
		setAddrDescribe( intent.getStringExtra("Describe"));
		setPoi( intent.getStringExtra("Poi"));		
		describe = intent.getStringExtra("describe");
		setDescribe( describe);
		
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	/**
	 * @param addrDescribe the addrDescribe to set
	 */
	public void setAddrDescribe(String addrDescribe) {
		this.addrDescribe = addrDescribe;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @param cityCode the cityCode to set
	 */
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}
	/**
	 * @param describe the describe to set
	 */
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	/**
	 * @param district the district to set
	 */
	public void setDistrict(String district) {
		this.district = district;
	}
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * @param locationType the locationType to set
	 */
	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
	/**
	 * @param lontitude the lontitude to set
	 */
	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * @param poi the poi to set
	 */
	public void setPoi(String poi) {
		this.poi = poi;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * @param radius the radius to set
	 */
	public void setRadius(String radius) {
		this.radius = radius;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}
	@Override
	public String toString() {
		// The labels differ from the class and field names, e.g. GpsSource and errorCodes.
		return "GpsSource [latitude=" + latitude + ", lontitude=" + lontitude
				+ ",locationType=" + locationType + ", time=" + time + ", radius="
				+ radius + ", errorCodes=" + errorCode + ", CountryCode="
				+ countryCode + ", Country=" + country + ", province="
				+ province + ", CityCode=" + cityCode + ", city=" + city
				+ ", District=" + district + ", Street=" + street + ", addr="
				+ addr + ", addrDescribe=" + addrDescribe + ", Poi=" + poi + ", describe="
				+ describe + ", msg=" + msg + "]";
	}
	
}
