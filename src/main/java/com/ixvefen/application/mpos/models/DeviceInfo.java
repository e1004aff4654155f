/*
 * Holds a device's name, MAC address, status and a user-chosen name. Equality and hashing both
 * depend only on the MAC address, so in hash-based collections two instances match by address
 * alone.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class DeviceInfo {

    String device_name;
    String device_mac_address;
    String status;
    String userPrefferedName;

    public DeviceInfo() {
        this.device_name = "";
        this.device_mac_address = "";
        this.status = "";
        this.userPrefferedName = "";
    }

    /**
     * Sets the MAC address to "-1" and leaves device_name and status null. The no-argument
     * constructor instead sets every field to an empty string.
     */
    public DeviceInfo(String userPrefferedName) {
        this.device_mac_address = "-1";
        this.userPrefferedName = userPrefferedName;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_mac_address() {
        return device_mac_address;
    }

    public void setDevice_mac_address(String device_mac_address) {
        this.device_mac_address = device_mac_address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserPrefferedName() { return userPrefferedName; }

    public void setUserPrefferedName(String userPrefferedName) {
        this.userPrefferedName = userPrefferedName;
    }

    @Override
    public boolean equals(Object objdevice) {
        // Compares only the MAC addresses, ignoring case, so "AA:01" and "aa:01" make two devices
        // equal whatever their names or status.
        DeviceInfo deviceInfo = (DeviceInfo) objdevice;

        if (device_mac_address.equalsIgnoreCase(deviceInfo.getDevice_mac_address()))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Keyed on the same field as equals; changing one without the other breaks hash-based
        // lookups.
        return StringUtils.hashCodeIgnoreCase(device_mac_address);
    }
}
