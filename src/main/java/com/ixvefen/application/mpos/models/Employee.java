/*
 * Represents a user as mutable fields, filled from stored rows by setField. Known columns map to
 * setters, and numeric and flag columns pass through the StringUtils parsers. Any other column
 * falls to setExtraField, which turns the comma-separated storeList into the stores list of IDs
 * and takes the lowercase photolocation column. The copy constructor gives an edit screen its own
 * object, whose store list can change without touching the original. equals and hashCode rest on
 * ID alone, so lists and sets match two employees with the same ID even when their other fields
 * differ.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user of the chain (a row of the users table, from the server's employeesList). Read column by
 * column through setField, sent to the server as JSON when edited, and passed between screens as a
 * Serializable. userRole is looked up from roleID after loading.
 */
public class Employee implements Serializable {

    int ID;
    String userName;
    /**
     * password and confirmPassword are kept as given. setField has no case for confirmPassword, so
     * it is filled only through its setter or the copy constructor.
     */
    String password;
    String confirmPassword;
    String firstName;
    String lastName;
    int roleID;
    /**
     * setField does not fill this; only its setter and the copy constructor write it.
     */
    int oldRoleID;
    int chainID;
    String phone;
    String phoneCode;
    String email;
    String gender;
    String userType;
    String photoLocation;
    String deviceID;
    String creationTimeLocal;
    String entityID;
    int userID;
    int user;
    boolean status;
    boolean isActive;
    int loginStatus;
    /**
     * The storeList text exactly as last read, kept by setExtraField next to the parsed stores
     * list.
     */
    String oldStoreList;
    List<Integer> stores;
    byte[] fingerprint;
    /**
     * setField does not fill this; it is set afterwards with setUserRole.
     */
    Role userRole;

    public Employee() {
    }

    /**
     * Copies another employee; the store list is a new list with the same IDs.
     */
    public Employee(Employee other) {
        this.ID = other.ID;
        this.userName = other.userName;
        this.password = other.password;
        this.confirmPassword = other.confirmPassword;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        this.roleID = other.roleID;
        this.oldRoleID = other.oldRoleID;
        this.chainID = other.chainID;
        this.phone = other.phone;
        this.phoneCode = other.phoneCode;
        this.email = other.email;
        this.gender = other.gender;
        this.userType = other.userType;
        this.photoLocation = other.photoLocation;
        this.deviceID = other.deviceID;
        this.creationTimeLocal = other.creationTimeLocal;
        this.entityID = other.entityID;
        this.userID = other.userID;
        this.user = other.user;
        this.status = other.status;
        this.isActive = other.isActive;
        this.loginStatus = other.loginStatus;
        this.oldStoreList = other.oldStoreList;
        // Only the list is new. Its Integer elements are the same objects, but Integers cannot
        // change, so the copy's store list is fully separate from the original's.
        this.stores = other.stores == null ? null : new ArrayList<>(other.stores);
        // The fingerprint array and the Role object are shared, not copied, so changing a byte of
        // the copy's fingerprint or the copy's Role shows in the original too.
        this.fingerprint = other.fingerprint;
        this.userRole = other.userRole;
    }

    /**
     * The users table keeps the stores as a comma-separated "storeList" column and the photo
     * under "photolocation" as the server sends it; both are taken here too.
     */
    private void setExtraField(String column, String value) {
        // Reached from setField's default branch, so column is any name setField has no case for;
        // names other than these two are ignored.
        if (column.equals("storeList")) {
            List<Integer> ids = new ArrayList<>();
            if (!StringUtils.isEmpty(value)) {
                // Each piece is trimmed and blank pieces are skipped. "3, 7,,12" splits to "3", "
                // 7", "" and "12", which gives stores [3, 7, 12] while oldStoreList keeps "3,
                // 7,,12".
                for (String id : Arrays.asList(value.split(","))) {
                    if (!id.trim().isEmpty()) ids.add(StringUtils.parseInt(id.trim()));
                }
            }
            // stores is replaced, not added to, so reading storeList twice keeps only the second
            // list. When StringUtils.isEmpty reports the value empty, stores becomes an empty list
            // rather than null.
            this.stores = ids;
            this.oldStoreList = value;
        } else if (column.equals("photolocation")) {
            this.photoLocation = value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only ID is compared, so two new employees both left at the default ID 0 count as equal.
        // instanceof is false for null, so equals(null) returns false.
        return obj instanceof Employee && ((Employee) obj).ID == ID;
    }

    @Override
    public int hashCode() {
        // Returning ID keeps hashCode consistent with equals, since equal IDs give equal hashes.
        return ID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public int getOldRoleID() {
        return oldRoleID;
    }

    public void setOldRoleID(int oldRoleID) {
        this.oldRoleID = oldRoleID;
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhotoLocation() {
        return photoLocation;
    }

    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getOldStoreList() {
        return oldStoreList;
    }

    public void setOldStoreList(String oldStoreList) {
        this.oldStoreList = oldStoreList;
    }

    public List<Integer> getStores() {
        return stores;
    }

    public void setStores(List<Integer> stores) {
        this.stores = stores;
    }

    public byte[] getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(byte[] fingerprint) {
        this.fingerprint = fingerprint;
    }

    public Role getUserRole() {
        return userRole;
    }

    public void setUserRole(Role userRole) {
        this.userRole = userRole;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        // Matching is exact and case-sensitive: "photoLocation" reaches the setter here, while
        // "photolocation" reaches setExtraField. A null column throws NullPointerException.
        switch (column) {
            case "ID" -> setID(StringUtils.parseInt(value));
            case "userName" -> setUserName(value);
            case "password" -> setPassword(value);
            case "firstName" -> setFirstName(value);
            case "lastName" -> setLastName(value);
            case "roleID" -> setRoleID(StringUtils.parseInt(value));
            case "chainID" -> setChainID(StringUtils.parseInt(value));
            case "phone" -> setPhone(value);
            case "phoneCode" -> setPhoneCode(value);
            case "email" -> setEmail(value);
            case "gender" -> setGender(value);
            case "userType" -> setUserType(value);
            case "photoLocation" -> setPhotoLocation(value);
            case "deviceID" -> setDeviceID(value);
            case "creationTimeLocal" -> setCreationTimeLocal(value);
            case "entityID" -> setEntityID(value);
            // isActive is the only flag parsed here. status has no column case, so it keeps its
            // default false unless it is set directly.
            case "isActive" -> setIsActive(StringUtils.parseBoolean(value));
            // loginStatus is an int and goes through parseInt, like ID, roleID and chainID.
            case "loginStatus" -> setLoginStatus(StringUtils.parseInt(value));
            default -> setExtraField(column, value);
        }
    }
}
