/*
 * Holds an e-way bill as plain text fields with getters and setters, plus a list of EwayBillItem
 * rows, each with its own numbers and list of taxes. The class does no checks or computation;
 * every value is stored exactly as set. Both the bill and EwayBillItem are Serializable, so the
 * whole bill, items included, can be carried with the order as one object. That works only if the
 * list and the Tax objects it holds can be serialized too.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;
import java.util.List;

/**
 * The e-way bill details of an order, filled on the payment screen and kept with the order: the
 * transport (mode, transporter, document, vehicle, distance), the supply and document type and
 * number, the customer's and the seller's names, GSTNs and addresses, and the items carried.
 */
public class EwayBill implements Serializable {

    /**
     * All transport fields are text, including the document date and the vehicle number, so no
     * format is enforced here.
     */
    String transportMode;
    String transporterGSTN;
    String transporterName;
    String transporterDocNo;
    String transportDocumentDate;
    String vehicleNo;
    /**
     * Distance is stored as text, not as a number, so any arithmetic on it needs the caller to
     * parse it first.
     */
    String distance;
    /**
     * supplyType, subSupplyType and subSupplyDesc are free text; nothing here limits them to a
     * fixed set of values.
     */
    String supplyType;
    String subSupplyType;
    String subSupplyDesc;
    String documentType;
    String documentNumber;
    /**
     * The customer block and the seller block below mirror each other: a name, a GSTN, two address
     * lines, a city, a pincode and a state, all as text.
     */
    String customerBusinessName;
    String customerGSTN;
    String customerAddress1;
    String customerAddress2;
    String customerCity;
    /**
     * Pincodes are text, so whatever characters are set are kept as they are, leading zeros
     * included.
     */
    String customerPincode;
    String customerState;
    String sellerName;
    String sellerGSTN;
    String sellerAddress1;
    String sellerAddress2;
    String sellerCity;
    String sellerPincode;
    String sellerState;
    /**
     * Null until setItemList is called. The setter stores the reference it is given, so the caller
     * and the bill share the same list object.
     */
    List<EwayBillItem> itemList;
    /**
     * An Integer rather than an int, so it can stay null when no user has been set.
     */
    Integer userID;

    /**
     * One item carried: the product, its HSN/SAC code, codes, unit and quantity, its prices, the
     * taxable amount and the taxes on it.
     */
    public static class EwayBillItem implements Serializable {
        String productName;
        String hSNOrSACCode;
        String barcode;
        String sku;
        /**
         * batchID is the only int on an item and stays 0 until it is set.
         */
        int batchID;
        String unit;
        /**
         * quantity and the price fields are doubles that default to 0, so an item whose prices
         * were never set reads as 0 rather than as missing.
         */
        double quantity;
        double mrp;
        double costPrice;
        double productActualPrice;
        double taxableAmount;
        /**
         * Taxes are held per item, and the list is null until setTaxes is called. For the bill to
         * serialize, each Tax in it must be serializable as well.
         */
        List<Tax> taxes;
        /**
         * Each item carries its own timezone text, separate from the bill's other fields.
         */
        String timezone;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * These accessors keep the field's lowercase h in their names: gethSNOrSACCode and
         * sethSNOrSACCode.
         */
        public String gethSNOrSACCode() {
            return hSNOrSACCode;
        }

        public void sethSNOrSACCode(String hSNOrSACCode) {
            this.hSNOrSACCode = hSNOrSACCode;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public int getBatchID() {
            return batchID;
        }

        public void setBatchID(int batchID) {
            this.batchID = batchID;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getMrp() {
            return mrp;
        }

        public void setMrp(double mrp) {
            this.mrp = mrp;
        }

        public double getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(double costPrice) {
            this.costPrice = costPrice;
        }

        public double getProductActualPrice() {
            return productActualPrice;
        }

        public void setProductActualPrice(double productActualPrice) {
            this.productActualPrice = productActualPrice;
        }

        public double getTaxableAmount() {
            return taxableAmount;
        }

        public void setTaxableAmount(double taxableAmount) {
            this.taxableAmount = taxableAmount;
        }

        public List<Tax> getTaxes() {
            return taxes;
        }

        public void setTaxes(List<Tax> taxes) {
            this.taxes = taxes;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

    }

    public String getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    public String getTransporterGSTN() {
        return transporterGSTN;
    }

    public void setTransporterGSTN(String transporterGSTN) {
        this.transporterGSTN = transporterGSTN;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getTransporterDocNo() {
        return transporterDocNo;
    }

    public void setTransporterDocNo(String transporterDocNo) {
        this.transporterDocNo = transporterDocNo;
    }

    public String getTransportDocumentDate() {
        return transportDocumentDate;
    }

    public void setTransportDocumentDate(String transportDocumentDate) {
        this.transportDocumentDate = transportDocumentDate;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public String getSubSupplyType() {
        return subSupplyType;
    }

    public void setSubSupplyType(String subSupplyType) {
        this.subSupplyType = subSupplyType;
    }

    public String getSubSupplyDesc() {
        return subSupplyDesc;
    }

    public void setSubSupplyDesc(String subSupplyDesc) {
        this.subSupplyDesc = subSupplyDesc;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getCustomerBusinessName() {
        return customerBusinessName;
    }

    public void setCustomerBusinessName(String customerBusinessName) {
        this.customerBusinessName = customerBusinessName;
    }

    public String getCustomerGSTN() {
        return customerGSTN;
    }

    public void setCustomerGSTN(String customerGSTN) {
        this.customerGSTN = customerGSTN;
    }

    public String getCustomerAddress1() {
        return customerAddress1;
    }

    public void setCustomerAddress1(String customerAddress1) {
        this.customerAddress1 = customerAddress1;
    }

    public String getCustomerAddress2() {
        return customerAddress2;
    }

    public void setCustomerAddress2(String customerAddress2) {
        this.customerAddress2 = customerAddress2;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public void setCustomerPincode(String customerPincode) {
        this.customerPincode = customerPincode;
    }

    /**
     * These accessors read and write customerState under the names getCustomerSatate and
     * setCustomerSatate; the seller's state uses getSellerState and setSellerState.
     */
    public String getCustomerSatate() {
        return customerState;
    }

    public void setCustomerSatate(String customerState) {
        this.customerState = customerState;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerGSTN() {
        return sellerGSTN;
    }

    public void setSellerGSTN(String sellerGSTN) {
        this.sellerGSTN = sellerGSTN;
    }

    public String getSellerAddress1() {
        return sellerAddress1;
    }

    public void setSellerAddress1(String sellerAddress1) {
        this.sellerAddress1 = sellerAddress1;
    }

    public String getSellerAddress2() {
        return sellerAddress2;
    }

    public void setSellerAddress2(String sellerAddress2) {
        this.sellerAddress2 = sellerAddress2;
    }

    public String getSellerCity() {
        return sellerCity;
    }

    public void setSellerCity(String sellerCity) {
        this.sellerCity = sellerCity;
    }

    public String getSellerPincode() {
        return sellerPincode;
    }

    public void setSellerPincode(String sellerPincode) {
        this.sellerPincode = sellerPincode;
    }

    public String getSellerState() {
        return sellerState;
    }

    public void setSellerState(String sellerState) {
        this.sellerState = sellerState;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes the bill's
     * items.
     */
    public List<EwayBillItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<EwayBillItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Accepts null, which leaves the bill with no user.
     */
    public void setUserID(Integer userID) {
        this.userID = userID;
    }
}
