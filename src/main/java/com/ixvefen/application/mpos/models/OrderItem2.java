/*
 * Represents one line of an order, built from a CartItem, from a Product picked within a
 * ComboGroup, or from a Parcel. Each constructor fills a different subset of fields and leaves the
 * rest at Java defaults of 0 or null. The Parcel layout is the scalar fields up to userId, then a
 * presence byte and the modifier list, then quantity, totalModifierValue and voidQuantity; the
 * Parcel constructor and writeToParcel must keep that order. equals matches another OrderItem2 by
 * combo product, group and modifiers, or a Product by id and group only. isProductMatches uses
 * productID instead of comboProductID.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderItem2 implements Parcelable {
    int comboProductID;
    String comboProductName;
    int comboGroupID;
    String comboGroupName;
    int productID;
    String productName;
    double productPrice;
    double sellingPrice;
    int variantID;
    String variantName;
    /**
     * The Product-based constructor copies the product's own quantity here, while the separate
     * quantity field takes the constructor argument.
     */
    double itemQuantity;
    int unit;
    String unitName;
    String productType;
    String userName;
    ArrayList<Modifier> modifiersList;
    int userId;
    /**
     * The CartItem constructor copies the cart item's quantity here and also multiplies the
     * modifier value by it.
     */
    double quantity;
    /**
     * In the CartItem constructor this is the cart item's modifier value times its quantity. The
     * Product constructor leaves it at 0.
     */
    double totalModifierValue;
    /**
     * No constructor sets this field, so it stays 0 unless setVoidQuantity or a parcel provides a
     * value.
     */
    double voidQuantity;

    /**
     * Every field keeps its Java default: 0 for numbers and null for strings and the modifier
     * list.
     */
    public OrderItem2() {
    }

    public int getComboProductID() {
        return comboProductID;
    }

    public void setComboProductID(int comboProductID) {
        this.comboProductID = comboProductID;
    }

    public String getComboProductName() {
        return comboProductName;
    }

    public void setComboProductName(String comboProductName) {
        this.comboProductName = comboProductName;
    }

    public int getComboGroupID() {
        return comboGroupID;
    }

    public void setComboGroupID(int comboGroupID) { this.comboGroupID = comboGroupID; }

    public String getComboGroupName() {
        return comboGroupName;
    }

    public void setComboGroupName(String comboGroupName) { this.comboGroupName = comboGroupName; }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }


    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }


    public int getunit() {
        return unit;
    }

    public void setunit(int unit) {
        this.unit = unit;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public ArrayList<Modifier> getModifierArrayList() { return modifiersList; }

    public void setModifierArrayList(ArrayList<Modifier> modifiersList) { this.modifiersList = modifiersList; }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalModifierValue() {
        return totalModifierValue;
    }

    public void setTotalModifierValue(double totalModifierValue) {
        this.totalModifierValue = totalModifierValue;
    }

    public double getVoidQuantity() {
        return voidQuantity;
    }

    public void setVoidQuantity(double voidQuantity) {
        this.voidQuantity = voidQuantity;
    }


    /**
     * Fields are read in the same order writeToParcel writes them. The modifier list sits between
     * userId and quantity, so the three trailing doubles depend on that flag being read first.
     */
    protected OrderItem2(Parcel in) {
        comboProductID = in.readInt();
        comboProductName = in.readString();
        comboGroupID = in.readInt();
        comboGroupName = in.readString();
        productID = in.readInt();
        productName = in.readString();
        productPrice = in.readDouble();
        sellingPrice = in.readDouble();
        variantID = in.readInt();
        variantName = in.readString();
        itemQuantity = in.readDouble();
        unit = in.readInt();
        unitName = in.readString();
        productType = in.readString();
        userName = in.readString();
        userId = in.readInt();
        // A 0x01 flag means a list follows, and any other byte restores a null modifier list.
        if (in.readByte() == 0x01) {
            modifiersList = new ArrayList<Modifier>();
            in.readList(modifiersList, Modifier.class.getClassLoader());
        } else {
            modifiersList = null;
        }
        quantity = in.readDouble();
        totalModifierValue = in.readDouble();
        voidQuantity = in.readDouble();
    }


    /**
     * The flags argument is ignored. The presence byte before the modifier list lets a null list
     * survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(comboProductID);
        dest.writeString(comboProductName);
        dest.writeInt(comboGroupID);
        dest.writeString(comboGroupName);
        dest.writeInt(productID);
        dest.writeString(productName);
        dest.writeDouble(productPrice);
        dest.writeDouble(sellingPrice);
        dest.writeInt(variantID);
        dest.writeString(variantName);
        dest.writeDouble(itemQuantity);
        dest.writeInt(unit);
        dest.writeString(unitName);
        dest.writeString(productType);
        dest.writeString(userName);
        dest.writeInt(userId);
        if (modifiersList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(modifiersList);
        }
        dest.writeDouble(quantity);
        dest.writeDouble(totalModifierValue);
        dest.writeDouble(voidQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Creator<OrderItem2> CREATOR = new Creator<OrderItem2>() {
        @Override
        public OrderItem2 createFromParcel(Parcel in) {
            return new OrderItem2(in);
        }

        @Override
        public OrderItem2[] newArray(int size) {
            return new OrderItem2[size];
        }
    };

    /**
     * This does not set comboProductID, comboProductName, productPrice, sellingPrice, productType,
     * userName, userId or voidQuantity, so they stay 0 or null. With comboProductID at 0, equals
     * against a Product can only succeed for a product whose id is 0.
     */
    public OrderItem2(CartItem cartItem) {
        this.productID = cartItem.getProductID();
        this.modifiersList = cartItem.getModifierArrayList();
        this.comboGroupID = cartItem.getComboGroupId();
        this.itemQuantity = cartItem.getItemQuantity();
        this.unit = cartItem.getUnit();
        this.unitName = cartItem.getUnitName();
        this.comboGroupName = cartItem.getComboGroupName();
        this.productName = cartItem.getProductName();
        this.variantID = cartItem.getVariantID();
        this.variantName = cartItem.getVariantName();
        this.quantity=cartItem.getQuantity();
        // The modifier value is scaled by quantity. For example, a quantity of 2 and a modifier
        // value of 1.25 give 2.5.
        this.totalModifierValue=cartItem.getQuantity()*cartItem.getTotalModifierValue();
    }

    /**
     * Against another OrderItem2, both combo ids must match and the modifier lists must match as
     * unordered collections. Against a Product, the product's productID is compared with this
     * comboProductID and the group ids must match, and modifiers are not checked. Any other type,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OrderItem2) {
            OrderItem2 orderItem2 = (OrderItem2) obj;
            if (this.comboProductID == orderItem2.getComboProductID() &&
                    this.comboGroupID == orderItem2.getComboGroupID() &&
                    checkIfBothModEquals(this.getModifierArrayList(), orderItem2.getModifierArrayList())) {
                return true;
            }
        }
        if (obj instanceof Product) {
            Product product = (Product) obj;
            if (this.comboProductID == product.getProductID() &&
                    this.comboGroupID == product.getComboGroupID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists of different sizes never match. Otherwise each modifier in one is paired with at most
     * one not yet paired equal modifier in theOther, and the lists match when the count of pairs
     * equals the size. For example, [A, B] against [B, A] counts 2 of 2 and matches. Two null
     * lists match, and a null list never matches a non-null one.
     */
    private Boolean checkIfBothModEquals(List<Modifier> one, List<Modifier> theOther) {
        if (one == null || theOther == null) {
            return one == theOther;
        }
        if (one.size() != theOther.size()) {
            return false;
        }
        int count = 0;
        // Marking each matched entry stops one modifier in theOther from pairing twice. For
        // example, [A, A] against [A, B] pairs only the first A, so the count is 1 of 2 and the
        // lists do not match. Pairing relies on Modifier.equals.
        boolean[] used = new boolean[theOther.size()];
        for (int i=0; i<one.size();++i) {
            for (int j=0; j<theOther.size();++j) {
                if (!used[j] && one.get(i).equals(theOther.get(j))) {
                    used[j] = true;
                    count++;
                    break;
                }
            }
        }
        return (count == one.size()) ? true : false;
    }

    /**
     * The product's id fills both comboProductID and productID, and its name fills both name
     * fields. The product's own quantity goes to itemQuantity, while the argument goes to
     * quantity. Modifiers stay null and totalModifierValue stays 0, so two items built this way
     * pass the modifier check in equals.
     */
    public OrderItem2(Product product, ComboGroup comboGroup, double quantity) {
        this.comboProductID = product.getProductID();
        this.comboGroupID = comboGroup.getComboGroupID();
        this.comboGroupName = comboGroup.getComboGroupName();
        this.itemQuantity = product.getQuantity();
        this.unit = product.getSoldIn();
        this.unitName = product.getSoldInValue();
        this.productType = product.getProductType();
        this.productName = product.getProductName();
        this.productPrice = product.getProductPrice();
        this.sellingPrice = product.getSellingPrice();
        this.productID = product.getProductID();
        this.comboProductName = product.getProductName();
        this.variantID = product.getVariantID();
        this.variantName = product.getVariantName();
        this.quantity=quantity;
    }

    /**
     * This compares productID where equals compares comboProductID. For items built from a Product
     * the two ids hold the same value, but for items built from a CartItem only this method can
     * match a nonzero product id. A null product gives false.
     */
    public boolean isProductMatches(Product product) {
        if ((product != null) &&
                (this.getProductID() == product.getProductID()) &&
                (this.getComboGroupID() == product.getComboGroupID())) {
            return true;
        }
        return false;
    }
}
