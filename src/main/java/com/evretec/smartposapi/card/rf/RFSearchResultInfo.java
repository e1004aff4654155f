/*
 * Mutable holder for one contactless search result: card type and status, serial number, ATQA and
 * info bytes, plus cardTypeDetail, uid and cardMode, which are set only through setters.
 * Constructors and setters keep the caller's array references, and getters return them unchanged.
 */
package com.evretec.smartposapi.card.rf;

/**
 * 非接寻卡返回信息体
 */
public class RFSearchResultInfo {
	public RFSearchResultInfo(byte cardType,  byte cardStatus,
			byte[] serialNumber, byte[] ATQA, byte[] info) {
		super();
		this.cardType = cardType;
		this.cardStatus = cardStatus;
		this.serialNumber = serialNumber;
		this.ATQA = ATQA;
		this.info = info;
	}
	/**
	 * Leaves cardType at 0, so code comparing card types sees 0 until setCardType is called.
	 */
	public RFSearchResultInfo(byte cardStatus,
			byte[] serialNumber, byte[] ATQA, byte[] info) {
		super();
		this.cardStatus = cardStatus;
		this.serialNumber = serialNumber;
		this.ATQA = ATQA;
		this.info = info;
	}
	/**
	 * All fields start at 0 or null.
	 */
	public RFSearchResultInfo(){}
	public byte getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(byte cardStatus) {
		this.cardStatus = cardStatus;
	}
	public byte[] getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(byte[] serialNumber) {
		this.serialNumber = serialNumber;
	}
	public byte[] getATQA() {
		return ATQA;
	}
	public void setATQA(byte[] aTQA) {
		ATQA = aTQA;
	}
	public byte[] getInfo() {
		return info;
	}
	public void setInfo(byte[] info) {
		this.info = info;
	}

	public byte  getCardType() {
		return cardType;
	}
	public void setCardType(byte cardType) {
		this.cardType = cardType;
	}

	/**
	 * UltralightDriver treats 0 here as not yet set and fills it in from the ATQA before
	 * reporting.
	 */
	public int getCardTypeDetail() {
		return cardTypeDetail;
	}
	public void setCardTypeDetail(int cardTypeDetail) {
		this.cardTypeDetail = cardTypeDetail;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * UltralightDriver compares this with the string "01" when handling card type 0x24; null never
	 * matches.
	 */
	public String getCardMode() {
		return cardMode;
	}
	public void setCardMode(String cardMode) {
		this.cardMode = cardMode;
	}
	/* 卡状态 */
	private byte cardStatus;
	/* 卡类型 */
	private byte cardType;
	/**序列号*/
	private byte[] serialNumber;
	/**ATQA*/
	private byte[] ATQA;
	/**INFO信息*/
	private byte[] info;
	/** cardTypeDetail:卡类型 */
	private int cardTypeDetail;
	/** uid:UID  */
	private String uid;
	/** cardMode:card模式 */
	private String cardMode;

}
