/*
 * Holds one customer's credit balance with the orders behind it and the customer's account id,
 * name, id and phone, so the invoice can pass between Android components as a Parcelable or go
 * through Java serialization. The no-argument constructor puts -1 in both ids, empty text in the
 * strings and an empty list in the orders. The setters replace values without any checks.
 * writeToParcel and the Parcel constructor must handle the same six values in the same order, with
 * a one-byte presence flag written before the order list.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditInvoice implements Parcelable, Serializable {

    double totalAmountDue= 0.00;
    List<Order> mOrders;
    int customerAccountID;
    String name;
    int customerID;
    String customerPhone;

    public double getTotalAmountDue() {
        return totalAmountDue;
    }

    public void setTotalAmountDue(double totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }

    public List<Order> getmOrders() {
        return mOrders;
    }

    public void setmOrders(List<Order> mOrders) {
        this.mOrders = mOrders;
    }

    public int getCustomerAccountID() {
        return customerAccountID;
    }

    public void setCustomerAccountID(int customerAccountID) {
        this.customerAccountID = customerAccountID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public CreditInvoice() {

        this.customerAccountID = -1;
        this.name = "";
        this.totalAmountDue = 0.00;
        this.mOrders = new ArrayList<>();
        this.customerID = -1;
        this.customerPhone = "";
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them: amount, flag and orders, account
     * id, name, customer id, phone. A flag of 0x01 means a list follows, and the list is read with
     * Order's class loader. Any other byte leaves mOrders null, so a null list stays null after
     * the round trip.
     */
    protected CreditInvoice(Parcel in) {
        totalAmountDue = in.readDouble();
        if (in.readByte() == 0x01) {
            mOrders = new ArrayList<Order>();
            in.readList(mOrders, Order.class.getClassLoader());
        } else {
            mOrders = null;
        }
        customerAccountID = in.readInt();
        name = in.readString();
        customerID = in.readInt();
        customerPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any write added, removed or moved here needs the same change in the Parcel constructor.
        // Otherwise every later field is read from the wrong bytes.
        dest.writeDouble(totalAmountDue);
        if (mOrders == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mOrders);
        }
        dest.writeInt(customerAccountID);
        dest.writeString(name);
        dest.writeInt(customerID);
        dest.writeString(customerPhone);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CreditInvoice> CREATOR = new Parcelable.Creator<CreditInvoice>() {
        @Override
        public CreditInvoice createFromParcel(Parcel in) {
            return new CreditInvoice(in);
        }

        @Override
        public CreditInvoice[] newArray(int size) {
            return new CreditInvoice[size];
        }
    };
}
