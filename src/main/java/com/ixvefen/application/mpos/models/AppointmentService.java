/*
 * Holds one service line of an appointment (service, category, price, staff, times and discount
 * data) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in lockstep: each field is written and read in the same fixed order, and
 * the nullable boxed numbers and categoryName are each preceded by a presence byte. CREATOR is the
 * entry point Android uses to rebuild instances from that stream. Separately, setField fills a
 * subset of the fields from string key/value pairs and parses the numeric ones through
 * StringUtils.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

public class AppointmentService implements Parcelable {
    /**
     * id has no default, so it stays null until set, and writeToParcel then writes only its 0
     * presence byte.
     */
    Integer id;
    String appointmentID;
    /**
     * These -1, empty-string and zero defaults apply only to objects built with the no-arg
     * constructor; the Parcel constructor replaces every field from the stream.
     */
    Integer appointmentSubID = -1;
    Integer serviceID = -1;
    String serviceName = "";
    Integer categoryID = -1;
    String categoryName = "";
    /**
     * servicePrice and MRP are boxed and may be null, which the parcel format encodes with a
     * presence byte. discountValue below is a primitive and is always written.
     */
    Double servicePrice = 0.00;
    Integer staffID = -1;
    Integer isRequested = 0;
    String startTimeLocal = "";
    /**
     * The UTC times have no default and stay null until set. setField has no key for them, so only
     * their setters or the parcel fill them.
     */
    String startTimeUTC;
    String endTimeLocal = "";
    String endTimeUTC;
    String createTimeLocal = "";
    String createTimeUTC;
    Integer isActive = 1;
    /**
     * extraTimeDuration is a primitive int and goes into the parcel without a presence byte.
     */
    int extraTimeDuration = 0;
    String staffName;
    Double MRP = 0.00;
    String discountType = "";
    double discountValue = 0.00;
    /**
     * Each instance starts with its own MembershipDiscount, which setMembershipTracker or the
     * parcel's value replaces as a whole.
     */
    MembershipDiscount membershipTracker = new MembershipDiscount();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public Integer getAppointmentSubID() {
        return appointmentSubID;
    }

    public void setAppointmentSubID(Integer appointmentSubID) {
        this.appointmentSubID = appointmentSubID;
    }

    public Integer getServiceID() {
        return serviceID;
    }

    public void setServiceID(Integer serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(Double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public Double getMRP() {
        return MRP;
    }

    public void setMRP(Double MRP) {
        this.MRP = MRP;
    }

    public Integer getStaffID() {
        return staffID;
    }

    public void setStaffID(Integer staffID) {
        this.staffID = staffID;
    }

    public Integer getIsRequested() {
        return isRequested;
    }

    public void setIsRequested(Integer isRequested) {
        this.isRequested = isRequested;
    }

    public String getStartTimeLocal() {
        return startTimeLocal;
    }

    public void setStartTimeLocal(String startTimeLocal) {
        this.startTimeLocal = startTimeLocal;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    public void setStartTimeUTC(String startTimeUTC) {
        this.startTimeUTC = startTimeUTC;
    }

    public String getEndTimeLocal() {
        return endTimeLocal;
    }

    public void setEndTimeLocal(String endTimeLocal) {
        this.endTimeLocal = endTimeLocal;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public String getCreateTimeLocal() {
        return createTimeLocal;
    }

    public void setCreateTimeLocal(String createTimeLocal) {
        this.createTimeLocal = createTimeLocal;
    }

    public String getCreateTimeUTC() {
        return createTimeUTC;
    }

    public void setCreateTimeUTC(String createTimeUTC) {
        this.createTimeUTC = createTimeUTC;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public int getextraTimeDuration() {
        return extraTimeDuration;
    }

    public void setextraTimeDuration(int extraTimeDuration) {
        this.extraTimeDuration = extraTimeDuration;
    }



    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public MembershipDiscount getMembershipTracker() {
        return membershipTracker;
    }

    public void setMembershipTracker(MembershipDiscount membershipTracker) {
        this.membershipTracker = membershipTracker;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * Keeps the field initializers above, for example appointmentSubID -1, isActive 1 and
     * servicePrice 0.0.
     */
    public AppointmentService() {
    }

    /**
     * Rebuilds an instance by reading exactly what writeToParcel wrote, in the same order;
     * reordering or adding a field on one side only shifts every later read. For each flagged
     * field, a leading byte of 0 means null and any other byte means a value follows.
     */
    protected AppointmentService(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        appointmentID = in.readString();
        if (in.readByte() == 0) {
            appointmentSubID = null;
        } else {
            appointmentSubID = in.readInt();
        }
        if (in.readByte() == 0) {
            serviceID = null;
        } else {
            serviceID = in.readInt();
        }
        serviceName = in.readString();
        if (in.readByte() == 0) {
            categoryID = null;
        } else {
            categoryID = in.readInt();
        }
        // categoryName is a String but, unlike the other strings, carries its own presence byte,
        // so this read must stay paired with the flag written in writeToParcel.
        if (in.readByte() == 0) {
            categoryName = null;
        } else {
            categoryName = in.readString();
        }
        if (in.readByte() == 0) {
            servicePrice = null;
        } else {
            servicePrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            staffID = null;
        } else {
            staffID = in.readInt();
        }
        if (in.readByte() == 0) {
            isRequested = null;
        } else {
            isRequested = in.readInt();
        }
        startTimeLocal = in.readString();
        startTimeUTC = in.readString();
        endTimeLocal = in.readString();
        endTimeUTC = in.readString();
        createTimeLocal = in.readString();
        createTimeUTC = in.readString();
        if (in.readByte() == 0) {
            isActive = null;
        } else {
            isActive = in.readInt();
        }
        // Read without a flag because extraTimeDuration was written as a plain int.
        extraTimeDuration = in.readInt();
        staffName = in.readString();
        if (in.readByte() == 0) {
            MRP = null;
        } else {
            MRP = in.readDouble();
        }
        discountType = in.readString();
        discountValue = in.readDouble();
        // The tracker is read with this class's loader so the generic value reader can instantiate
        // MembershipDiscount.
        membershipTracker = (MembershipDiscount) in.readValue(MembershipDiscount.class.getClassLoader());
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them. A boxed field becomes
     * byte 1 plus its value, or byte 0 alone when null; for example, id 7 writes 1 then 7, and a
     * null id writes just 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(appointmentID);
        if (appointmentSubID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(appointmentSubID);
        }
        if (serviceID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(serviceID);
        }
        dest.writeString(serviceName);
        if (categoryID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(categoryID);
        }
        // The other strings rely on Parcel.writeString, which itself encodes null, so only
        // categoryName gets an extra flag byte.
        if (categoryName == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(categoryName);
        }
        if (servicePrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(servicePrice);
        }
        if (staffID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(staffID);
        }
        if (isRequested == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isRequested);
        }
        dest.writeString(startTimeLocal);
        dest.writeString(startTimeUTC);
        dest.writeString(endTimeLocal);
        dest.writeString(endTimeUTC);
        dest.writeString(createTimeLocal);
        dest.writeString(createTimeUTC);
        if (isActive == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isActive);
        }
        // discountValue and extraTimeDuration are primitives, so no presence byte precedes them.
        dest.writeInt(extraTimeDuration);
        dest.writeString(staffName);
        if (MRP == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(MRP);
        }
        dest.writeString(discountType);
        dest.writeDouble(discountValue);
        // writeValue tags the object with its type so readValue can restore it, and it also
        // encodes a null tracker.
        dest.writeValue(membershipTracker);

    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets one field from a string key and value. Keys are matched case-sensitively, and any key
     * not listed, such as "id", "discountType" or "startTimeUTC", falls to the default branch and
     * changes nothing. Numeric values go through StringUtils.parseInt or parseDouble, so those
     * methods decide what a malformed number becomes.
     */
    public void setField(String key, String value) {
        switch (key) {
            case "serviceName":
                setServiceName(value);
                break;
            case "servicePrice":
                // The parsed result is held as a primitive double, and setServicePrice boxes it
                // again.
                double val = StringUtils.parseDouble(value);
                setServicePrice(val);
                break;
            case "staffID":
                int staffID = StringUtils.parseInt(value);
                setStaffID(staffID);
                break;
            case "isActive":
                int isActive = StringUtils.parseInt(value);
                setIsActive(isActive);
                break;
            case "extraTimeDuration":
                int time = StringUtils.parseInt(value);
                setextraTimeDuration(time);
                break;
            case "endTimeLocal":
                setEndTimeLocal(value);
                break;
            case "startTimeLocal":
                setStartTimeLocal(value);
                break;
            case "serviceID":
                int serviceID = StringUtils.parseInt(value);
                setServiceID(serviceID);
                break;
            case "appointmentID":
                setAppointmentID(value);
                break;
            case "MRP":
                // Unlike servicePrice, MRP keeps the parser's result as a Double before storing
                // it.
                Double mrp = StringUtils.parseDouble(value);
                setMRP(mrp);
                break;
            case "categoryName":
                setCategoryName(value);
                break;
            case "categoryID":
                int categoryID = StringUtils.parseInt(value);
                setCategoryID(categoryID);
                break;
            case "staffName":
                setStaffName(value);
                break;
            case "isRequested":
                int isRequested = StringUtils.parseInt(value);
                setIsRequested(isRequested);
                break;
            case "appointmentSubID":
                int subID = StringUtils.parseInt(value);
                setAppointmentSubID(subID);
                break;
            default:
                break;
        }
    }

    /**
     * Android calls createFromParcel to rebuild each instance and newArray to allocate correctly
     * typed arrays when unparceling.
     */
    public static final Parcelable.Creator<AppointmentService> CREATOR = new Parcelable.Creator<AppointmentService>() {
        @Override
        public AppointmentService createFromParcel(Parcel in) {
            return new AppointmentService(in);
        }

        @Override
        public AppointmentService[] newArray(int size) {
            return new AppointmentService[size];
        }
    };
}
