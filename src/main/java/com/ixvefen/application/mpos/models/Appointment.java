/*
 * Holds one appointment record and moves it three ways: built from JSON by getAppointmentData
 * through the shared Gson instance, filled key by key through setField, and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, and each of the three lists is preceded by a presence byte so that a null list comes back
 * as null. The name and phone setters write both the flat fields and the held Customer, so the two
 * stay in step only while customer is non-null. Equality and hashing rest on appointmentID alone,
 * compared without regard to case.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;

public class Appointment implements Parcelable {
	/**
	 * Neither written to nor read from the parcel, so an Appointment rebuilt from a Parcel has
	 * mColor 0 whatever it held before.
	 */
	private int mColor;

	private int id=-1;
	private String appointmentID="";
	private int storeID=-1;
	private double estimatedCost = 0.0;
	private int appointmentDuration=0;
	private String appointmentDurationUnit="";
	private String linkedOrderID="";
	private String startTimeLocal = "";
	private String endTimeLocal = "";
	private String creationMode="";
	private String status="";
	/**
	 * Stored as an int rather than a boolean; setField fills it with StringUtils.parseInt of the
	 * incoming text.
	 */
	private int isActive=0;
	/**
	 * These three are package-private, so same-package code can change them without the setters;
	 * after unparcelling, detail and customers are null when they were null on the writing side.
	 */
	ArrayList<AppointmentService> detail = new ArrayList<>();
	ArrayList<Customer> customers=new ArrayList<>();
	Customer customer =  null;
	private int repeatCount = 0;
	private int repeatFrequency = 0;
	private ArrayList<String> appointmentIDArray = new ArrayList<>();

	/**
	 * Fields from here on have no initializer, so they start as null or 0 unless set, parcelled
	 * in, or filled from JSON.
	 */
	private int serviceCount;
	private String startTimeUTC;
	private String endTimeUTC;
	private String timezone;
	private String createTimeLocal;
	private String createTimeUTC;
	private int createdBy;
	private int deviceID;
	private String cancellationReason;
	private String customerPhone;
	private String firstName;
	private String lastName;
	private String userName;

	
	/**
	 * Gson uses this no-argument constructor, so JSON keys that are missing keep these defaults,
	 * for example id stays -1. customer ends up as a fresh Customer rather than null, which gives
	 * setFirstName, setLastName and setCustomerPhone a target to mirror into.
	 */
	public Appointment(){
		id=-1;
		appointmentID="";
		storeID=-1;
		estimatedCost = 0.0;
		appointmentDuration=0;
		appointmentDurationUnit="";
		linkedOrderID="";
		startTimeLocal = "";
		endTimeLocal = "";
		creationMode="";
		status="";
		isActive=0;
		detail = new ArrayList<AppointmentService>();
		customers=new ArrayList<Customer>();
		customer =  null;
		repeatCount = 0;
		repeatFrequency = 0;
		appointmentIDArray = new ArrayList<String>();
		customer=new Customer();
	}
	/**
	 * Reads in exactly the order writeToParcel writes; a field added to one must go at the same
	 * position in the other, or every later read takes the wrong value.
	 */
	protected Appointment(Parcel in) {
		id = in.readInt();
		appointmentID = in.readString();
		storeID = in.readInt();
		estimatedCost = in.readDouble();
		appointmentDuration = in.readInt();
		appointmentDurationUnit = in.readString();
		serviceCount = in.readInt();
		linkedOrderID = in.readString();
		startTimeLocal = in.readString();
		startTimeUTC = in.readString();
		endTimeLocal = in.readString();
		endTimeUTC = in.readString();
		timezone = in.readString();
		createTimeLocal = in.readString();
		createTimeUTC = in.readString();
		createdBy = in.readInt();
		deviceID = in.readInt();
		creationMode = in.readString();
		repeatCount = in.readInt();
		repeatFrequency = in.readInt();
		status = in.readString();
		isActive = in.readInt();
		cancellationReason = in.readString();
		// A byte of 0x01 means a list follows and any other byte means null; for example, a writer
		// with detail null sends 0x00, and detail here becomes null, not an empty list.
		if (in.readByte() == 0x01) {
			detail = new ArrayList<AppointmentService>();
			in.readList(detail, AppointmentService.class.getClassLoader());
		} else {
			detail = null;
		}
		if (in.readByte() == 0x01) {
			customers = new ArrayList<Customer>();
			in.readList(customers, Customer3.class.getClassLoader());
		} else {
			customers = null;
		}
		// customer was written with writeValue, which also carries null, so customer can be null
		// after this.
		customer = (Customer) in.readValue(Customer3.class.getClassLoader());
		customerPhone = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		if (in.readByte() == 0x01) {
			appointmentIDArray = new ArrayList<String>();
			in.readList(appointmentIDArray, Integer.class.getClassLoader());
		} else {
			appointmentIDArray = null;
		}
		userName = in.readString();
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(appointmentID);
		dest.writeInt(storeID);
		dest.writeDouble(estimatedCost);
		dest.writeInt(appointmentDuration);
		dest.writeString(appointmentDurationUnit);
		dest.writeInt(serviceCount);
		dest.writeString(linkedOrderID);
		dest.writeString(startTimeLocal);
		dest.writeString(startTimeUTC);
		dest.writeString(endTimeLocal);
		dest.writeString(endTimeUTC);
		dest.writeString(timezone);
		dest.writeString(createTimeLocal);
		dest.writeString(createTimeUTC);
		dest.writeInt(createdBy);
		dest.writeInt(deviceID);
		dest.writeString(creationMode);
		dest.writeInt(repeatCount);
		dest.writeInt(repeatFrequency);
		dest.writeString(status);
		dest.writeInt(isActive);
		dest.writeString(cancellationReason);
		// The presence byte comes before each list so the reader can tell null apart from a list
		// it must read.
		if (detail == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(detail);
		}
		if (customers == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(customers);
		}
		dest.writeValue(customer);
		dest.writeString(customerPhone);
		dest.writeString(firstName);
		dest.writeString(lastName);
		if (appointmentIDArray == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(appointmentIDArray);
		}
		dest.writeString(userName);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
		@Override
		public Appointment createFromParcel(Parcel in) {
			return new Appointment(in);
		}

		@Override
		public Appointment[] newArray(int size) {
			return new Appointment[size];
		}
	};

	public String getAppointmentID() {
		return appointmentID;
	}
	public void setAppointmentID(String appointmentID) {
		this.appointmentID = appointmentID;
	}
	public int getStoreID() {
		return storeID;
	}
	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}
	public double getEstimatedCost() {
		return estimatedCost;
	}
	public void setEstimatedCost(double estimatedCost) {
		this.estimatedCost = estimatedCost;
	}
	public int getAppointmentDuration() {
		return appointmentDuration;
	}
	public void setAppointmentDuration(int appointmentDuration) {
		this.appointmentDuration = appointmentDuration;
	}
	public String getAppointmentDurationUnit() {
		return appointmentDurationUnit;
	}
	public void setAppointmentDurationUnit(String appointmentDurationUnit) {
		this.appointmentDurationUnit = appointmentDurationUnit;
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
	public String getCreationMode() {
		return creationMode;
	}
	public void setCreationMode(String creationMode) {
		this.creationMode = creationMode;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getIsActive() {
		return isActive;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public ArrayList<AppointmentService> getDetail() {
		return detail;
	}
	public void setDetail(ArrayList<AppointmentService> detail) {
		this.detail = detail;
	}
	public Customer getCustomer() {
		return customer;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	public int getmColor() {
		return mColor;
	}
	public void setmColor(int mColor) {
		this.mColor = mColor;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getServiceCount() {
		return serviceCount;
	}
	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}
	public String getLinkedOrderID() {
		return linkedOrderID;
	}
	public void setLinkedOrderID(String linkedOrderID) {
		this.linkedOrderID = linkedOrderID;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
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
	public int getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	public int getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}
	
	public int getRepeatCount() {
		return repeatCount;
	}
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	public int getRepeatFrequency() {
		return repeatFrequency;
	}
	public void setRepeatFrequency(int repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}

	public String getCancellationReason() {
		return cancellationReason;
	}

	public void setCancellationReason(String cancellationReason) {
		this.cancellationReason = cancellationReason;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	/**
	 * Also copies the phone into customer when it is non-null; a Customer assigned later through
	 * setCustomer does not receive values set before it.
	 */
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
		if(customer!=null) {
			customer.setPhone(customerPhone);
		}
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Same mirroring as setCustomerPhone: the flat field always changes, and the held customer
	 * only when it exists.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
		if(customer!=null) {
			customer.setFirstName(firstName);
		}
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
		if(customer!=null) {
			customer.setLastName(lastName);
		}
	}

	public ArrayList<Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(ArrayList<Customer> customers) {
		this.customers = customers;
	}

	public ArrayList<String> getappointmentIDArray() {
		return appointmentIDArray;
	}
	public void setappointmentIDArray(ArrayList<String> appointmentIDArray) {
		this.appointmentIDArray = appointmentIDArray;
	}

	/**
	 * Two appointments are equal when their appointmentID values match without regard to case, for
	 * example "ab12" and "AB12"; when this appointmentID is null, the other's must also be null,
	 * and equalsIgnoreCase returns false against a null id.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Appointment) {
			Appointment t1 = (Appointment) o;
			if (appointmentID == null ? t1.getAppointmentID() == null : appointmentID.equalsIgnoreCase(t1.getAppointmentID())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hashes the same appointmentID that equals compares, through the case-insensitive helper used
	 * with that comparison.
	 */
	@Override
	public int hashCode() {
		return StringUtils.hashCodeIgnoreCase(appointmentID);
	}
	// Returns null when the JSON cannot be parsed.
	public static Appointment getAppointmentData(String data) throws Exception {
		Appointment appointment = null;
		try {
			appointment = GsonFactory.getGson().fromJson(data, Appointment.class);
		} catch (Exception je) {

		}
		return appointment;
	}

	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}




	/**
	 * Routes a string key to the matching setter and parses numeric values with StringUtils. Keys
	 * are matched case-sensitively, and keys not listed, such as startTimeUTC or timezone, change
	 * nothing. A null key throws NullPointerException because of the switch on a String. The
	 * lastName, firstName and customerPhone keys go through setters that also update customer.
	 */
	public void setField(String key, String value){
		switch (key){
			case "storeID":
				setStoreID(StringUtils.parseInt(value));
				break;
			case "lastName":
				setLastName(value);
				break;
			case "appointmentDuration":
				setAppointmentDuration(StringUtils.parseInt(value));
				break;
			case "status":
				setStatus(value);
				break;
			case "isActive":
				setIsActive(StringUtils.parseInt(value));
				break;
			case "endTimeLocal":
				setEndTimeLocal(value);
				break;
			case "startTimeLocal":
				setStartTimeLocal(value);
				break;
			case "appointmentID":
				setAppointmentID(value);
				break;
			case "id":
				setId(StringUtils.parseInt(value));
				break;
			case "firstName":
				setFirstName(value);
				break;
			case "linkedOrderID":
				setLinkedOrderID(value);
				break;
			case "repeatFrequency":
				setRepeatFrequency(StringUtils.parseInt(value));
				break;
			case "serviceCount":
				setServiceCount(StringUtils.parseInt(value));
				break;
			case "repeatCount":
				setRepeatCount(StringUtils.parseInt(value));
				break;
			case "creationMode":
				setCreationMode(value);
				break;
			case "estimatedCost":
				setEstimatedCost(StringUtils.parseDouble(value));
				break;
			case "appointmentDurationUnit":
				setAppointmentDurationUnit(value);
				break;
			case "cancellationReason":
				setCancellationReason(value);
				break;
			case "customerPhone":
				setCustomerPhone(value);
				break;


		}
	}
}
