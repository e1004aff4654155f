/*
 * Holds a named customer group: its id, name, description and active flag, plus the customers in
 * it as objects and as id strings, and an older id list. setField updates only the four scalar
 * descriptive fields from string pairs. The other values go through plain setters that replace
 * whole lists. Equality and hashing depend on customerGroupID alone.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerGroup implements Serializable {
    int customerGroupID;
    String customerGroupName;
    String description;
    boolean isActive;
    List<Customer> customerList;
    String timezone;
    String deviceID;
    String creationTimeLocal;
    int userID;
    List<String> customerIdList;
    List<String> oldCustomerList;

    /**
     * Every list starts empty rather than null, so callers can add to the getters' results
     * straight away on a new group.
     */
    public CustomerGroup() {
        this.customerGroupID = -1;
        this.customerGroupName = "";
        this.description = "";
        this.isActive = false;
        this.customerList = new ArrayList<>();
        this.timezone = "";
        this.deviceID = "";
        this.creationTimeLocal = "";
        this.userID = -1;
        customerIdList = new ArrayList<>();
        oldCustomerList = new ArrayList<>();
    }

    /**
     * Only four keys are recognised. Every other key, including ones that match other fields such
     * as timezone or userID, lands in the default branch and is ignored. isActive text goes
     * through StringUtils.parseBoolean, and customerGroupID text goes through
     * StringUtils.parseInt.
     */
    public void setField(String key, String value) {
        switch (key) {
            case "customerGroupID":
                setCustomerGroupID(StringUtils.parseInt(value));
                break;
            case "customerGroupName":
                setCustomerGroupName(value);
                break;
            case "description":
                setDescription(value);
                break;
            case "isActive":
                setActive(StringUtils.parseBoolean(value));
                break;
            default:
                break;
        }
    }

    public int getCustomerGroupID() {
        return customerGroupID;
    }

    public void setCustomerGroupID(int customerGroupID) {
        this.customerGroupID = customerGroupID;
    }

    public String getCustomerGroupName() {
        return customerGroupName;
    }

    public void setCustomerGroupName(String customerGroupName) {
        this.customerGroupName = customerGroupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Returns the group's own list object, so adding or removing customers through the result
     * changes this group directly.
     */
    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public List<String> getCustomerIdList() {
        return customerIdList;
    }

    /**
     * Stores the given list as customerIdList, which getCustomerIdList then returns. The reference
     * is kept as is, not copied.
     */
    public void setCustomerPhone(List<String> customerIdList) {
        this.customerIdList = customerIdList;
    }

    public List<String> getOldCustomerList() {
        return oldCustomerList;
    }

    public void setOldCustomerList(List<String> oldCustomerList) {
        this.oldCustomerList = oldCustomerList;
    }

    /**
     * Two groups with the same customerGroupID are equal whatever their names or members. For
     * example, two freshly built groups both still hold -1, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomerGroup) {
            CustomerGroup customerGroup = (CustomerGroup) o;
            return (this.customerGroupID == customerGroup.getCustomerGroupID());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return customerGroupID;
    }
}
