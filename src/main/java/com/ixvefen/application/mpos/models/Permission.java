/*
 * Holds one permission record, filled column by column through setField or copied field by field
 * from another Permission. Two permissions count as equal when their permissionID matches,
 * whatever their other fields hold, so sets and maps keyed on Permission keep one entry per ID.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class Permission {

    /**
     * Stays -1 until an ID is set, and every permission still at -1 equals every other one at -1.
     */
    int permissionID = -1;
    String permissionForOrg = "";
    String permissionName = "";
    String displayName = "";
    String permissionDescription = "";
    boolean isActive = false;
    String permissionForInterface = "";


    /**
     * Maps a column name to its setter, parsing permissionID and isActive from text; unknown names
     * are ignored.
     */
    public void setField(String field, String value)
    {
        switch (field)
        {
            case "permissionID" :
                setPermissionID(StringUtils.parseInt(value));
                break;
            case "permissionForInterface" :
                setPermissionForInterface(value);
                break;
            case "permissionForOrg" :
                setPermissionForOrg(value);
                break;
            case "permissionName" :
                setPermissionName(value);
                break;
            case "displayName" :
                setDisplayName(value);
                break;
            case "permissionDescription" :
                setPermissionDescription(value);
                break;
            case "isActive" :
                setIsActive(StringUtils.parseBoolean(value));
                break;
        }
    }



    public void setPermissionID(int permissionID) {
        this.permissionID = permissionID;
    }

    public void setPermissionForOrg(String permissionForOrg) {
        this.permissionForOrg = permissionForOrg;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPermissionDescription(String permissionDescription) {
        this.permissionDescription = permissionDescription;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setPermissionForInterface(String permissionForInterface) {
        this.permissionForInterface = permissionForInterface;
    }

    public boolean isActive() {
        return isActive;
    }



    public String getPermissionDescription() {
        return permissionDescription;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionForOrg() {
        return permissionForOrg;
    }

    public int getPermissionID() {
        return permissionID;
    }

    public String getPermissionForInterface() {
        return permissionForInterface;
    }

    public Permission(){

    }

    /**
     * Copies all seven fields of the given permission and throws NullPointerException when
     * permission is null.
     */
    public Permission(Permission permission)
    {
        this.permissionID = permission.getPermissionID();
        this.permissionDescription = permission.getPermissionDescription();
        this.permissionForInterface = permission.getPermissionForInterface();
        this.permissionName = permission.getPermissionName();
        this.permissionForOrg = permission.getPermissionForOrg();
        this.isActive = permission.isActive();
        this.displayName = permission.getDisplayName();
    }

    /**
     * Compares by permissionID only, so two Permission objects with ID 5 but different names are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj instanceof Permission){
            Permission permission = (Permission)obj;
            if(this.permissionID == permission.getPermissionID())
                return true;
        }
        return false;
    }

    /**
     * Returns the ID itself, which matches equals. Changing permissionID while the object sits in
     * a HashSet or HashMap leaves it under the old hash, where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        return permissionID;
    }
}
