/*
 * Holds one typed entry (an ID, value, print name and description) plus an optional AccountInfo,
 * filled from string name/value pairs through setField. The constructor sets the ID to -1 and the
 * text fields to empty strings, so unset text is not null. accountItem starts null, and only
 * setAccountItem assigns it.
 */
package com.ixvefen.application.mpos.models;

import static com.ixvefen.application.mpos.error.SafeParser.parseInt;

public class GlobalTypeEntry {
    int globalTypeID;
    String globalTypeValue;
    String printName;
    String description;

    AccountInfo accountItem;


    public GlobalTypeEntry() {
        this.globalTypeID = -1;
        this.globalTypeValue = "";
        this.printName = "";
        this.description = "";
        this.accountItem = null;
    }

    /**
     * Reads the ID under the key globalTypeID and the value under the key value; any other name is
     * ignored because there is no default branch, and accountItem cannot be set this way.
     */
    public void setField(String fieldName, String value) {
        switch (fieldName) {
            case "globalTypeID":
                setGlobalTypeID(parseInt(value));
                break;

            case "value":
                setGlobalTypeValue(value);
                break;

            case "printName":
                setPrintName(value);
                break;

            case "description":
                setDescription(value);
                break;
        }
    }

    public void setGlobalTypeID(int globalTypeID) {
        this.globalTypeID = globalTypeID;
    }

    public void setGlobalTypeValue(String globalTypeValue) {
        this.globalTypeValue = globalTypeValue;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAccountItem(AccountInfo accountItem) {
        this.accountItem = accountItem;
    }

    public String getDescription() {
        return description;
    }

    public String getPrintName() {
        return printName;
    }

    public String getGlobalTypeValue() {
        return globalTypeValue;
    }

    public int getGlobalTypeID() {
        return globalTypeID;
    }

    public AccountInfo getAccountItem() {
        return accountItem;
    }

}
