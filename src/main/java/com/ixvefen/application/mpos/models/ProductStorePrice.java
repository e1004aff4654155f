/*
 * Holds a product's price at one store and passes it between Android components as a Parcelable,
 * while setField fills it from name-keyed strings. A new instance has storeID -1 and price 0.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

public class ProductStorePrice implements Parcelable {

  int storeID;
  double price;

  /**
   * Only "storeID" and "price" are recognised, and any other name leaves the object unchanged.
   */
  public void setField(String fieldName, String fieldValue){

    switch (fieldName){

      case "storeID":
        setStoreID(StringUtils.parseInt(fieldValue));
        break;

      case "price":
        setPrice(StringUtils.parseDouble(fieldValue));
        break;

    }

  }

  public int getStoreID() {
    return storeID;
  }

  public void setStoreID(int storeID) {
    this.storeID = storeID;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public ProductStorePrice(){

    this.storeID = -1;
    this.price = 0;

  }

  /**
   * Reads the int, then the double, in the same order that writeToParcel writes them. Changing one
   * order without the other would corrupt both fields.
   */
  protected ProductStorePrice(Parcel in) {
    storeID = in.readInt();
    price = in.readDouble();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(storeID);
    dest.writeDouble(price);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ProductStorePrice> CREATOR = new Creator<ProductStorePrice>() {
    @Override
    public ProductStorePrice createFromParcel(Parcel in) {
      return new ProductStorePrice(in);
    }

    @Override
    public ProductStorePrice[] newArray(int size) {
      return new ProductStorePrice[size];
    }
  };
}
