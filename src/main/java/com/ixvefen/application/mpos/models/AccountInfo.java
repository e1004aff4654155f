/*
 * Holds one account record with its ids, name and type. It can be filled from name-keyed strings
 * through setField, through the individual setters, or read from an Android Parcel. The
 * no-argument constructor starts a record with -1 ids and empty strings.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;

import com.ixvefen.application.mpos.error.StringUtils;

public class AccountInfo {

  int accountID;
  int taxID;
  int chargeID;
  int accountTypeValueID;
  String accountName;
  String accountType;

  /**
   * Maps a field name to its setter, and the numeric fields go through StringUtils.parseInt. A
   * name with no matching case is ignored, and a null fieldName makes the string switch throw
   * NullPointerException.
   */
  public void setField(String fieldName, String fieldValue){

    switch (fieldName){

      case "accountID":
        setAccountID(StringUtils.parseInt(fieldValue));
        break;

      case "accountTypeValueID":
        setAccountTypeValueID(StringUtils.parseInt(fieldValue));
        break;

      case "accountName":
        setAccountName(fieldValue);
        break;

      case "accountType":
        setAccountType(fieldValue);
        break;

      case "taxID":
        setTaxID(StringUtils.parseInt(fieldValue));
        break;

      case "chargeID":
        setChargeID(StringUtils.parseInt(fieldValue));
        break;

    }

  }

  public void setAccountID(int accountID){
    this.accountID = accountID;
  }

  public void setAccountTypeValueID(int accountTypeValueID){
    this.accountTypeValueID = accountTypeValueID;
  }

  public void setAccountName(String accountName){
    this.accountName = accountName;
  }

  public void setAccountType(String accountType){
    this.accountType = accountType;
  }

  public int getAccountID(){
    return accountID;
  }

  public int getAccountTypeValueID(){
    return accountTypeValueID;
  }

  public String getAccountName(){
    return accountName;
  }

  public String getAccountType(){
    return accountType;
  }

  public int getTaxID() {
    return taxID;
  }

  public void setTaxID(int taxID) {
    this.taxID = taxID;
  }

  public int getChargeID() {
    return chargeID;
  }

  public void setChargeID(int chargeID) {
    this.chargeID = chargeID;
  }

  public AccountInfo(){
    this.accountID = -1;
    this.accountTypeValueID = -1;
    this.accountName = "";
    this.accountType = "";

  }

  /**
   * Reads two ints, then two strings, so the parcel must have been written in the order accountID,
   * accountTypeValueID, accountName, accountType; taxID and chargeID are not read here and stay 0.
   */
  public AccountInfo(Parcel in) {
    this.accountID = in.readInt();
    this.accountTypeValueID = in.readInt();
    this.accountName = in.readString();
    this.accountType = in.readString();
  }


}
