/*
 * Models a tax with its bill name, percentage, value, account link, parent tax, store and user
 * ids, flags and product id lists. It is filled from name-keyed strings through setTaxFields,
 * duplicated by a copy constructor, or passed between Android components as a Parcelable. The
 * write and read sides of the parcel share one fixed field order and use marker bytes for the
 * nullable lists and the nullable isAssignedToStore. Equality and hashing depend on taxID alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tax implements Parcelable, Serializable {

	int taxID;

	/**
	 * parentTaxID is stored as an int, and the Integer setter unboxes its argument, so passing
	 * null throws NullPointerException.
	 */
	public Integer getParentTaxID() {
		return parentTaxID;
	}

	public void setParentTaxID(Integer parentTaxID) {
		this.parentTaxID = parentTaxID;
	}

	int parentTaxID;

  /**
   * Same Integer-to-int unboxing as parentTaxID, with the same NullPointerException on null.
   */
  public Integer getAccountID() {
    return accountID;
  }

  public void setAccountID(Integer accountID) {
    this.accountID = accountID;
  }

  int accountID;


  public String getAccountName() {
    return accountName;
  }

  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  String accountName;

	String taxName;
	String nameOnBill;
	double taxPercentage;
	boolean isActive;
	Boolean isAssignedToStore;
	double taxValue;
	int storeID;
	int userID;
	boolean isIGST;
	List<Integer> prodList;
	List<String> oldProdList;

    /**
     * Starts with -1 for every id, empty strings, zero amounts, false flags and two empty lists.
     * isAssignedToStore starts as false, not null.
     */
    public Tax(){
        this.taxID = -1;
        this.parentTaxID = -1;
        this.accountID = -1;
        this.accountName="";
        this.taxName = "";
        this.nameOnBill = "";
        this.taxPercentage = 0;
        this.isActive = false;
		    this.isAssignedToStore= false;
        this.taxValue = 0;
        this.userID = -1;
        this.storeID = -1;
        this.isIGST = false;
        prodList = new ArrayList<Integer>();
        oldProdList = new ArrayList<String>();
    }

    /**
     * Same defaults as the no-argument constructor except taxName.
     */
    public Tax(String name){
        this.taxID = -1;
        this.parentTaxID = -1;
        this.accountID = -1;
        this.accountName="";
        this.taxName = name;
        this.nameOnBill = "";
        this.taxPercentage = 0;
        this.isActive = false;
				this.isAssignedToStore = false;
        this.taxValue = 0;
        this.userID = -1;
        this.isIGST = false;
        this.storeID = -1;
        prodList = new ArrayList<Integer>();
        oldProdList = new ArrayList<String>();
    }

    /**
     * Copies each field through the getters. The two lists are the same list objects as in the
     * source, so adding to one tax's list also changes the other's. isAssignedToStore comes
     * through the boolean getter, so the copy holds true or false, never null.
     */
    public Tax(Tax tax){
        this.taxID = tax.getTaxID();
        this.parentTaxID = tax.getParentTaxID();
        this.accountID = tax.getAccountID();
        this.accountName = tax.getAccountName();
        this.taxName = tax.getTaxName();
        this.nameOnBill = tax.getNameOnBill();
        this.taxPercentage = tax.getTaxPercent();
        this.isActive = tax.isActive();
        this.taxValue = tax.getTaxValue();
        this.userID = tax.getUserID();
        this.isIGST = tax.isIGST();
        this.storeID = tax.getStoreID();
        this.prodList = tax.getProdList();
        this.oldProdList = tax.getOldProdList();
        this.isAssignedToStore = tax.isAssignedToStore();
    }

	/**
	 * Recognises eleven names; storeID, userID and the lists cannot be set here, and unknown names
	 * are ignored. isActive is parsed with StringUtils.stringToBoolean, while isAssignedToStore
	 * and isIGST use StringUtils.parseBoolean.
	 */
	public void setTaxFields(String fieldName, String fieldValue) {

		switch (fieldName) {

			case "taxID":
				setTaxID(StringUtils.parseInt(fieldValue));
				break;
			case "parentTaxID":
				setParentTaxID(StringUtils.parseInt(fieldValue));
				break;
			case "accountID":
				setAccountID(StringUtils.parseInt(fieldValue));
				break;
			case "accountName":
				setAccountName(fieldValue);
				break;
			case "taxName":
				setTaxName(fieldValue);
				break;
			case "nameOnBill":
				setNameOnBill(fieldValue);
				break;
			case "taxPercentage":
				setTaxPercent(StringUtils.parseDouble(fieldValue));
				break;

			case "isActive":
				setIsActive(StringUtils.stringToBoolean(fieldValue));
				break;
			case "isAssignedToStore":
				setAssignedToStore(StringUtils.parseBoolean(fieldValue));
				break;
			case "taxValue":
				setTaxValue(StringUtils.parseDouble(fieldValue));
				break;
			case "isIGST":
				setIGST(StringUtils.parseBoolean(fieldValue));
				break;
			default:
				break;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.taxID);
		dest.writeInt(this.parentTaxID);
		dest.writeInt(this.accountID);
		dest.writeString(this.accountName);
		dest.writeString(this.taxName);
		dest.writeString(this.nameOnBill);
		dest.writeDouble(this.taxPercentage);
		// Booleans go out as single bytes, 1 for true and 0 for false, and the constructor treats
		// any non-zero byte as true.
		dest.writeByte((byte) (isActive ? 1 : 0));
		dest.writeByte((byte) (isIGST ? 1 : 0));
		dest.writeDouble(this.taxValue);
		dest.writeInt(this.storeID);
		dest.writeInt(this.userID);

		// A presence byte comes before each list: 0 means null, and 1 means the list follows, so
		// the reader knows whether to read one.
		if (prodList == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(prodList);

		}

		if (oldProdList == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(oldProdList);
		}

		// 2 marks a null value
		if (isAssignedToStore == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (isAssignedToStore ? 1 : 0));
		}

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a new field must be added at
	 * the same position on both sides.
	 */
	protected Tax(Parcel in) {
		this.taxID = in.readInt();
		this.parentTaxID = in.readInt();
		this.accountID = in.readInt();
		this.accountName = in.readString();
		this.taxName = in.readString();
		this.nameOnBill = in.readString();
		this.taxPercentage = in.readDouble();
		this.isActive = in.readByte() != 0;
		this.isIGST = in.readByte() != 0;
		this.taxValue = in.readDouble();
		this.storeID = in.readInt();
		this.userID = in.readInt();

		// Only a presence byte of 1 creates a list; 0 leaves the field null, as it was when
		// written.
		if (in.readByte() == 1) {
			this.prodList = new ArrayList<>();
			in.readList(prodList, Integer.class.getClassLoader());
		} else {
			prodList = null;
		}

		if (in.readByte() == 1) {
			this.oldProdList = new ArrayList<>();
			in.readList(oldProdList, String.class.getClassLoader());
		} else {
			oldProdList = null;
		}

		byte tmpIsAssignedToStore = in.readByte();
		// Decodes the three-state byte: 2 becomes null, 0 becomes false and 1 becomes true,
		// mirroring writeToParcel.
		isAssignedToStore = tmpIsAssignedToStore == 2 ? null : tmpIsAssignedToStore != 0;

	}

	public static final Creator<Tax> CREATOR = new Creator<Tax>() {
		@Override
		public Tax createFromParcel(Parcel in) {
			return new Tax(in);
		}

		@Override
		public Tax[] newArray(int size) {
			return new Tax[size];
		}
	};

	/**
	 * Two taxes are equal when their taxIDs match, whatever their other fields; for example, two
	 * new taxes that both have taxID -1 are equal. Any argument that is not a Tax, including null,
	 * gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Tax) {
			Tax model = (Tax)obj;
			if (taxID == model.getTaxID()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns taxID itself, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return taxID;
	}

	public int getTaxID() {
		return this.taxID;
	}

	public void setTaxID(Integer taxID) {
		this.taxID = taxID;
	}



	public String getTaxName() {
		return this.taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	public String getNameOnBill() {
		return this.nameOnBill;
	}

	public void setNameOnBill(String nameOnBill) {
		this.nameOnBill = nameOnBill;
	}

	public double getTaxPercent() {
		return this.taxPercentage;
	}

	public void setTaxPercent(double taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

	public boolean isActive() {
		return this.isActive;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public double getTaxValue() {
		return this.taxValue;
	}

	public void setTaxValue(double value) {
		this.taxValue = value;
	}

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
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

	public boolean isAssignedToStore() {
		return this.isAssignedToStore;
	}

	public void setAssignedToStore(boolean isAssignedToStore) {
		this.isAssignedToStore = isAssignedToStore;
	}

	public boolean isIGST() {
		return isIGST;
	}

	public void setIGST(boolean IGST) {
		isIGST = IGST;
	}
}
