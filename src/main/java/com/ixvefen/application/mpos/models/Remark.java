/*
 * Holds one remark with its type and type value, an active flag and a selection flag. setField
 * fills it one column at a time from column name and string value pairs.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class Remark {

    /**
     * The -1 initializer is repeated in the constructor. isSelected is set by neither and has no
     * setField case, so it starts false and only setSelected changes it.
     */
    int ID = -1;
    String remarkType, remark, remarkTypeVal;
    boolean isActive, isSelected;

    public Remark(){
        this.ID = -1;
        this.remarkType = "";
        this.remark = "";
        this.remarkTypeVal = "";
        this.isActive = false;
    }

    /**
     * Column names must match exactly, case included. Unknown names are ignored, and a null
     * columnName makes the string switch throw NullPointerException. ID and isActive values are
     * converted through StringUtils.
     */
    public  void setField(String columnName, String fieldValue){


        switch (columnName){
            case "ID":
                this.setID(StringUtils.parseInt(fieldValue));
                break;
            case "remarkType":
                this.setRemarkType(fieldValue);
                break;
            case "remark":
                this.setRemark(fieldValue);
                break;
            case "isActive":
                this.setActive(StringUtils.parseBoolean(fieldValue));
                break;
            case "remarkTypeVal":
                this.setRemarkTypeVal(fieldValue);
                break;
            default:
                break;
        }
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getRemarkTypeVal() {
        return remarkTypeVal;
    }

    public void setRemarkTypeVal(String remarkTypeVal) {
        this.remarkTypeVal = remarkTypeVal;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
