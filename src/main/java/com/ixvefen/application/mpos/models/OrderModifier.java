/*
 * Represents one modifier on an order line with an ID, name, unit price and quantity. It converts
 * between three forms: string field/value pairs through setOrderModifierFields, Android Parcels
 * through writeToParcel and the Parcel constructor, and copies through the copy constructor.
 * Identity rests on the ID alone, because equals, hashCode and ModifierIdComparator all look only
 * at modifierID. As a result, name, price and quantity never affect set membership or sort order.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.Comparator;

public class OrderModifier implements Parcelable, Serializable {

    int modifierID;
    String modifierName;
    double modifierPrice;
    double modifierQuantity;

    public static final Creator<OrderModifier> CREATOR = new Creator<OrderModifier>() {
        @Override
        public OrderModifier createFromParcel(Parcel in) {
            return new OrderModifier(in);
        }

        @Override
        public OrderModifier[] newArray(int size) {
            return new OrderModifier[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of int, string, double, double must match the reads in the Parcel
        // constructor; swapping two lines would shift every later value into the wrong field.
        dest.writeInt(modifierID);
        dest.writeString(modifierName);
        dest.writeDouble(modifierPrice);
        dest.writeDouble(modifierQuantity);
    }

    /**
     * Maps a field name to its setter and parses numbers with StringUtils. Names not listed are
     * ignored silently, and a null fieldName throws NullPointerException because a switch on a
     * String calls hashCode.
     */
    public void setOrderModifierFields(String fieldName, String value) {
        switch (fieldName) {
            case "modifierID":
                setModifierID(StringUtils.parseInt(value));
                break;
            case "modifierName":
                setModifierName(value);
                break;
            case "modifierPrice":
                setModifierPrice(StringUtils.parseDouble(value));
                break;
            // The key is "modifierQuant", not "modifierQuantity", matching the getter name
            // getModifierQuant.
            case "modifierQuant":
                setModifierQuantity(StringUtils.parseDouble(value));
                break;

        }
    }

    public void setModifierID(int modifierID) {
        this.modifierID = modifierID;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifierPrice(double modifierPrice) {
        this.modifierPrice = modifierPrice;
    }

    public void setModifierQuantity(double modifierQuantity) {
        this.modifierQuantity = modifierQuantity;
    }

    public int getModifierID() {
        return modifierID;
    }

    public String getModifierName() {
        return modifierName;
    }

    public double getModifierPrice() {
        return modifierPrice;
    }

    public double getModifierQuant() {
        return modifierQuantity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OrderModifier ) {
            OrderModifier temp = (OrderModifier) obj;
            // Two modifiers with ID 5 named "Cheese" and "Extra cheese" count as equal, so a
            // HashSet keeps only the first one added.
            if(this.modifierID == temp.getModifierID()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return modifierID;
    }

    public OrderModifier(Parcel in) {
        modifierID = in.readInt();
        modifierName = in.readString();
        modifierPrice = in.readDouble();
        modifierQuantity = in.readDouble();
    }

    /**
     * An ID of -1 marks a modifier with no ID yet; under ModifierIdComparator it sorts before any
     * non-negative ID.
     */
    public OrderModifier() {
        modifierID = -1;
        modifierName = "";
        modifierPrice = 0.0;
        modifierQuantity = 0.0;
    }

    public OrderModifier(OrderModifier orderModifier) {
        modifierID = orderModifier.getModifierID();
        modifierName = orderModifier.getModifierName();
        modifierPrice = orderModifier.getModifierPrice();
        modifierQuantity = orderModifier.getModifierQuant();
    }

    /**
     * Sorts by ascending ID through subtraction: IDs 3 and 7 give -4, so 3 comes first. If either
     * argument is not an OrderModifier, it returns 1.
     */
    static class ModifierIdComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if(o1 instanceof OrderModifier && o2 instanceof OrderModifier) {
                OrderModifier obj1 = (OrderModifier) o1;
                OrderModifier obj2 = (OrderModifier) o2;
                return obj1.getModifierID() - obj2.getModifierID();
            } else
                return 1;
        }
    }
}
