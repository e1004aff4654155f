/*
 * Holds a role record: identity fields, display text, an active flag, user and device IDs, two
 * permission lists and a status flag. Values come in through typed setters or through setField,
 * which maps string keys to setters. The no-argument constructor gives every field a non-null
 * default, and the copy constructor duplicates another Role.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Role implements Serializable {
    /**
     * roleID and userID start at -1 from the no-argument constructor, so -1 is what remains when
     * no ID was set.
     */
    int roleID;
    String roleForOrg;
    String roleName;
    String displayName;
    String description;
    Boolean isActive;
    int userID;
    String deviceID;
    List<String> oldPermList;
    List<Integer> permList;
    boolean status;

    /**
     * Matches key case-sensitively against six names and routes the text to the matching setter,
     * parsing numbers and booleans through StringUtils. Any other key is ignored, and a null key
     * throws NullPointerException from the String switch. deviceID, userID, the permission lists
     * and status cannot be set this way.
     */
    public void setField(String key, String value) {
        switch (key) {
            case "roleID":
                setRoleID(StringUtils.parseInt(value));
                break;
            case "roleForOrg":
                setRoleForOrg((value));
                break;
            // The key roleName goes to setName, which fills the roleName field.
            case "roleName":
                setName(value);
                break;
            case "displayName":
                setDisplayName(value);
                break;
            case "description":
                setDescription(value);
                break;
            case "isActive":
                setIsActive(StringUtils.parseBoolean(value));
                break;
        }
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public void setRoleForOrg(String roleForOrg) {
        this.roleForOrg = roleForOrg;
    }

    public void setName(String roleName) {
        this.roleName = roleName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return roleName;
    }

    public String getRoleForOrg() {
        return roleForOrg;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public List<Integer> getPermissionID() {
        return permList;
    }

    public void setPermissionID(List<Integer> permList) {
        this.permList = permList;
    }

    public List<String> getOldPermissionID() {
        return oldPermList;
    }

    public void setOldPermissionID(List<String> oldPermList) {
        this.oldPermList = oldPermList;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Strings start empty and lists start as new empty ArrayLists, so getters on a fresh Role
     * return no null except where a setter later stores one.
     */
    public Role() {
        roleID = -1;
        roleForOrg = "";
        roleName = "";
        displayName = "";
        description = "";
        isActive = false;
        userID = -1;
        deviceID = "";
        oldPermList = new ArrayList<>();
        permList = new ArrayList<>();
        status = false;
    }

    /**
     * Copies field by field, but the two permission lists are assigned by reference, so the copy
     * and the source share the same list objects and adding to one shows in the other. A null role
     * throws NullPointerException.
     */
    public Role(Role role) {
        roleID = role.getRoleID();
        roleForOrg = role.getRoleForOrg();
        roleName = role.getName();
        displayName = role.getDisplayName();
        description = role.getDescription();
        isActive = role.getIsActive();
        userID = role.getUserID();
        deviceID = role.getDeviceID();
        oldPermList = role.getOldPermissionID();
        permList = role.getPermissionID();
        status = role.isStatus();
    }
}
