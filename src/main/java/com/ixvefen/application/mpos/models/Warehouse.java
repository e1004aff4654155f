package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A warehouse of the chain (a row of the warehouses table).
 */
public class Warehouse implements Serializable {

    int warehouseID;
    String warehouseName;
    String warehouseAddState;

    public int getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(int warehouseID) {
        this.warehouseID = warehouseID;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /** The state of the warehouse's address. */
    public String getWarehouseAddState() {
        return warehouseAddState;
    }

    public void setWarehouseAddState(String warehouseAddState) {
        this.warehouseAddState = warehouseAddState;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        switch (column) {
            case "warehouseID" -> setWarehouseID(StringUtils.parseInt(value));
            case "warehouseName" -> setWarehouseName(value);
            case "warehouseAddState" -> setWarehouseAddState(value);
            default -> {
            }
        }
    }
}
