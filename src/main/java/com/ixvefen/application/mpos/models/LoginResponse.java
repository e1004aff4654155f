/*
 * Holds the result of a login as plain fields with getters and setters, and moves it between
 * Android components either as a Parcel or through Java serialization. The Parcel constructor and
 * writeToParcel handle the same fields in the same fixed order, and CREATOR is the entry Android
 * uses to rebuild an instance, so a field added to one of them must be added at the same position
 * in the other. The two access tokens carry Gson annotations, so they are read and written under
 * fixed JSON keys.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both Parcelable and Serializable; for Java serialization every field has to be
 * serializable, including the elements held in storeList and clientInfo.
 */
public class LoginResponse implements Parcelable, Serializable {
    private String gcmUserID;
    private String status;
    @Expose
    @SerializedName("TMCAccessToken")
    private String TMCAccessToken;
    @Expose
    @SerializedName("PMCAccessToken")
    private String PMCAccessToken;
    private String chainID;
    private String fingerprint;
    private String userID;
    private List<StoreListItem> storeList;
    /**
     * isDeviceRegistered, isAdmin, isNewUser and isNewPosID are held as ints rather than booleans,
     * and the parcel code passes them through unchanged as ints.
     */
    private int isDeviceRegistered;
    private String licenseNumber;
    private int isAdmin;
    private String industry;
    private String roleID;
    /**
     * These four fields are package-private, so other classes in this package can reach them
     * without going through the accessors.
     */
    List<ClientInfo> clientInfo;
    String industrySubType;
    int isNewUser;
    int isNewPosID;
    String country;

    @Override
    public String toString() {
        // Builds a one-line dump, quoting string fields and relying on the lists' own toString for
        // storeList and clientInfo.
        return "LoginResponse{" +
            "gcmUserID='" + gcmUserID + '\'' +
            ", status='" + status + '\'' +
            ", TMCAccessToken='" + TMCAccessToken + '\'' +
            ", PMCAccessToken='" + PMCAccessToken + '\'' +
            ", chainID='" + chainID + '\'' +
            ", fingerprint='" + fingerprint + '\'' +
            ", userID='" + userID + '\'' +
            ", storeList=" + storeList +
            ", isDeviceRegistered=" + isDeviceRegistered +
            ", licenseNumber='" + licenseNumber + '\'' +
            ", isAdmin=" + isAdmin +
            ", industry='" + industry + '\'' +
            ", roleID='" + roleID + '\'' +
            ", clientInfo=" + clientInfo +
            ", industrySubType='" + industrySubType + '\'' +
            ", isNewUser=" + isNewUser +
            ", isNewPosID=" + isNewPosID +
            '}';
    }

    public String getPMCAccessToken() {
        return PMCAccessToken;
    }

    public void setPMCAccessToken(String PMCAccessToken) {
        this.PMCAccessToken = PMCAccessToken;
    }

    public String getTMCAccessToken() {
        return TMCAccessToken;
    }

    public void setTMCAccessToken(String TMCAccessToken) {
        this.TMCAccessToken = TMCAccessToken;
    }

    public String getGcmUserID() {
        return gcmUserID;
    }

    public void setGcmUserID(String gcmUserID) {
        this.gcmUserID = gcmUserID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChainID() {
        return chainID;
    }

    public void setChainID(String chainID) {
        this.chainID = chainID;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<StoreListItem> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreListItem> storeList) {
        this.storeList = storeList;
    }

    public int getIsDeviceRegistered() {
        return isDeviceRegistered;
    }

    public void setIsDeviceRegistered(int isDeviceRegistered) {
        this.isDeviceRegistered = isDeviceRegistered;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public List<ClientInfo> getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(List<ClientInfo> clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getIndustrySubType() {
        return industrySubType;
    }

    public void setIndustrySubType(String industrySubType) {
        this.industrySubType = industrySubType;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getIsNewPosID() {
        return isNewPosID;
    }

    public void setIsNewPosID(int isNewPosID) {
        this.isNewPosID = isNewPosID;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Reads back the exact sequence writeToParcel wrote. A Parcel carries no field names, so a
     * mismatch in order or type shifts every later read.
     */
    protected LoginResponse(Parcel in) {
        gcmUserID = in.readString();
        status = in.readString();
        chainID = in.readString();
        TMCAccessToken = in.readString();
        PMCAccessToken = in.readString();
        fingerprint = in.readString();
        userID = in.readString();
        // A presence byte of 0x01 comes before a written list, and any other byte means the list
        // was null. This keeps null and empty apart: null comes back as null, and an empty list
        // comes back as a new empty ArrayList.
        if (in.readByte() == 0x01) {
            storeList = new ArrayList<StoreListItem>();
            // The class loader lets readList rebuild the StoreListItem elements that writeList
            // stored.
            in.readList(storeList, StoreListItem.class.getClassLoader());
        } else {
            storeList = null;
        }
        isDeviceRegistered = in.readInt();
        licenseNumber = in.readString();
        isAdmin = in.readInt();
        industry = in.readString();
        roleID = in.readString();
        // Uses the same presence-byte scheme as storeList.
        if (in.readByte() == 0x01) {
            clientInfo = new ArrayList<ClientInfo>();
            in.readList(clientInfo, ClientInfo.class.getClassLoader());
        } else {
            clientInfo = null;
        }
        industrySubType = in.readString();
        isNewUser= in.readInt();
        isNewPosID= in.readInt();
        country= in.readString();
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so the two methods must always
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gcmUserID);
        dest.writeString(status);
        dest.writeString(chainID);
        dest.writeString(TMCAccessToken);
        dest.writeString(PMCAccessToken);
        dest.writeString(fingerprint);
        dest.writeString(userID);
        // Writes 0x00 alone for a null list, or 0x01 followed by the list, so the reader can tell
        // null from empty. writeList needs elements of a type a Parcel can write.
        if (storeList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(storeList);
        }
        dest.writeInt(isDeviceRegistered);
        dest.writeString(licenseNumber);
        dest.writeInt(isAdmin);
        dest.writeString(industry);
        dest.writeString(roleID);
        if (clientInfo == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(clientInfo);
        }
        dest.writeString(industrySubType);
        dest.writeInt(isNewUser);
        dest.writeInt(isNewPosID);
        dest.writeString(country);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds a Parcelable's rebuild logic through a public static field named CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
