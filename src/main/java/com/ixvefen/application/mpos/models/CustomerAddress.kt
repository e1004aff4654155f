/*
 * Models one customer address that moves as Gson JSON, as a Parcel or as a Serializable, and is
 * stored as a row in the customer address table. Instance methods turn the object into
 * ContentValues through toValues and then insert, update, delete or look up their own row, matched
 * on the id column. Companion functions work on many rows at once, matched on id, local id or the
 * customer phone column. They read rows back by building an empty() object and copying each known
 * column onto it. Each new object takes a negative local id from a counter in AppPreferences, and
 * init copies it into id, so both ids start out equal.
 */
package com.ixvefen.application.mpos.models

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.GlobalEnum
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Wraps the data model for customer address table.
 * Contains functions to manage its data, get Customer address etc.
 */
data class CustomerAddress(
    @SerializedName("customerID")
    var customerId: Int,

    @SerializedName("ID")
    var id: Long = -1,

    @SerializedName("addressType")
    var addressType: GlobalEnum.CustomerAddressType = GlobalEnum.CustomerAddressType.SHIPPING,

    @SerializedName("addressLine1")
    var addressLine1: String,

    @SerializedName("addressLine2")
    var addressLine2: String? = null,

    @SerializedName("city")
    var city: String,

    @SerializedName("state")
    var state: String,

    @SerializedName("country")
    var country: String,

    @SerializedName("location")
    var location: String? = null,

    @SerializedName("landmark")
    var landmark: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("pincode")
    var pinCode: String = "",

    @SerializedName("phone")
    var phoneNumber: String,

    @SerializedName("customerPhone")
    var customerPhoneNumber: String,

    @SerializedName("isPrimaryAddress")
    var isPrimaryAddress: Boolean = false,

    @SerializedName("isActive")
    var isActive: Boolean = true,

    @SerializedName("countryCode")
    var countryCode: String? = null,

    @SerializedName("localID")
    var localId: Long = AppPreferences.getLastAddressId().also { AppPreferences.setLastAddressId(it - 1) } - 1

) : Parcelable, Serializable {
    // Any id passed to the constructor is replaced here, so callers that need a different id, such
    // as CREATOR and clone, set it after construction. When localId is left at its default, the
    // expression reads the counter, stores it minus one, and yields it minus one. With a stored
    // -5, the counter becomes -6 and localId is -6, so each default construction takes the next
    // lower number.
    init {
        id = localId
    }

    /**
     * Returns the values of the object.
     *
     * @return ContentValues containing the values of the object
     */
    private fun toValues(): ContentValues {
        // Nullable fields are put even when null, so on update a field set to null here clears
        // the stored value. addressType has no column, so rows read back carry the constructor
        // default.
        val values = ContentValues()
        // Both ids are written; for an object that has not had id reassigned they hold the same
        // negative number.
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID, id)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID, localId)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_CUSTOMER_ID, customerId)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE1, addressLine1)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_CITY, city)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_STATE, state)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_COUNTRY, country)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_PINCODE, pinCode)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_PHONE, phoneNumber)
        values.put(GlobalEnum.DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE, customerPhoneNumber)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_PRIMARY_ADDRESS, isPrimaryAddress)
        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_ACTIVE, isActive)

        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE2, addressLine2)

        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCATION, location)

        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LANDMARK, landmark)

        // This column name is a literal rather than a GlobalEnum constant, and the readers in
        // getAddress and getAddressByID match the same literal, so the two must change together.
        values.put("countryCode", countryCode)

        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_NAME, name)

        values.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_EMAIL, email)

        return values
    }

    /**
     * Inserts this address into the database
     */
    fun insert() {
        // Any exception from the helper is swallowed, so a failed insert gives the caller no
        // signal.
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance())
                .insert(GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS, toValues())
        } catch (ignore: Exception) {
        }
    }

    /**
     * Updates the information of this address.
     */
    fun update() {
        try {
            // The row is matched on id, not localId. After updateId has changed the stored id,
            // this object must carry the new id as well, or no row matches and nothing changes.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                this.toValues(),
                GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID + " = ?",
                arrayOf("" + id)
            )
        } catch (ignore: Exception) {
        }
    }

    /**
     * Deletes this address from the database
     */
    fun delete() {
        // Unlike insert and update, this does not catch exceptions, so they reach the caller.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
            GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
            GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID + " = ? ",
            listOf(id.toString()).toTypedArray()
        )
    }

    /**
     * Checks whether this address exists in the database.
     *
     * @return `true` if this address exists in the database
     */
    fun isAlreadyExist(): Boolean {
        // The cursor is kept outside the try so the finally block can close it.
        var c: Cursor? = null
        try {
            // Matches on id, so a row counts as existing whatever its other columns hold.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS, null,
                GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID
                        + " = ?", arrayOf("" + id), null
            )

            // Any row at all gives true; the early return still runs the finally block, which
            // closes the cursor.
            if (c != null && c.count > 0) {
                return true
            }
        } catch (ignore: java.lang.Exception) {
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }

        // Reached when no row matches or the query throws.
        return false
    }

    /**
     * Whether both customer addresses have the same address and contact fields
     */
    fun syncEquals(other: CustomerAddress): Boolean {
        // Ids, customerId, email, addressType, isPrimaryAddress and isActive are left out. This
        // differs from the generated equals, which compares every constructor property, so two
        // addresses can be syncEquals while not equal.
        return addressLine1 == other.addressLine1
                && addressLine2 == other.addressLine2
                && city == other.city
                && state == other.state
                && country == other.country
                && pinCode == other.pinCode
                && name == other.name
                && phoneNumber == other.phoneNumber
                && customerPhoneNumber == other.customerPhoneNumber
                && landmark == other.landmark
                && countryCode == other.countryCode
                && location == other.location
    }

    /**
     * Clones the current object, keeping its ids
     *
     * @return the cloned object
     */
    fun clone(): CustomerAddress {
        // Both ids are saved before copy() because init inside the copy overwrites id.
        val previousLocalId = localId
        val previousId = id
        // copy() passes localId through, so no new counter value is drawn, but init sets id to
        // localId. Writing the saved id back keeps a clone of an address with a distinct id from
        // carrying its local id instead.
        return copy().also {
            it.localId = previousLocalId
            it.id = previousId
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order must match the read order in createFromParcel field by field. addressType
    // goes by its enum name and the two flags as 1 or 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(customerId)
        dest.writeLong(id)
        dest.writeString(addressType.name)
        dest.writeString(addressLine1)
        dest.writeString(addressLine2)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(country)
        dest.writeString(location)
        dest.writeString(landmark)
        dest.writeString(name)
        dest.writeString(email)
        dest.writeString(pinCode)
        dest.writeString(phoneNumber)
        dest.writeString(customerPhoneNumber)
        dest.writeInt(if (isPrimaryAddress) 1 else 0)
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeString(countryCode)
        dest.writeLong(localId)
    }

    // Companion functions work on the table without an instance, apart from CREATOR and empty(),
    // which only build objects.
    companion object {
        /**
         * Creates addresses from a Parcel, individually or as arrays.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerAddress> =
            object : Parcelable.Creator<CustomerAddress> {
                override fun createFromParcel(source: Parcel): CustomerAddress {
                    // Arguments are positional in constructor order, which is the same order
                    // writeToParcel uses. The id read here is set again after init, which would
                    // otherwise replace it with the localId read last.
                    val customerId = source.readInt()
                    val id = source.readLong()
                    return CustomerAddress(
                        customerId,
                        id,
                        GlobalEnum.CustomerAddressType.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readString(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString(),
                        source.readLong()
                    ).also { it.id = id }
                }

                // The array is only allocated; Parcel fills it through createFromParcel.
                override fun newArray(size: Int): Array<CustomerAddress?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Inserts a list of address into the database at once
         *
         * @param address list of address which are to be inserted into the database
         */
        fun insertAll(vararg address: CustomerAddress) {
            // Each address is converted separately, so a null field is written as null in that
            // row's values only.
            DatabaseHelper.getsInstance(QBApp.getInstance()).insertAll(
                GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                address.map { it.toValues() }
            )
        }

        /**
         * Deletes a list of addresses from the database at once
         *
         * @param address list of addresses which are to be deleted from the database
         */
        fun deleteAll(vararg address: CustomerAddress) {
            // One ? placeholder is built per address and bound to its id in the same order, so
            // three addresses give id IN (?,?,?) with their three ids. Rows are matched on id, not
            // localId.
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID + " IN (" + address.joinToString(",") { "?" } + ") ",
                address.map { it.id.toString() }.toTypedArray()
            )
        }

        /**
         * Deletes all addresses of the customer with the given phone number
         */
        fun deleteAll(phoneNumber: String) {
            // Removes every row whose customer phone column equals phoneNumber, whatever its id or
            // local id.
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                GlobalEnum.DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE + " = ? ",
                listOf(phoneNumber).toTypedArray()
            )
        }

        /**
         * Updates the Id of a `customer Address` found by its local id.
         *
         * @param localId the local id of the address
         * @param newId   the new id of the address
         */
        fun updateId(localId: Long, newId: Long) {
            try {
                // Only the id column of rows whose localId matches is changed. No CustomerAddress
                // in memory is updated, and exceptions are swallowed.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                    ContentValues().also {
                        it.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID, newId)
                    },
                    GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID + " = ?",
                    arrayOf("" + localId)
                )
            } catch (ignore: Exception) {
            }
        }

        /**
         * Marks every other address of the customer as not primary
         *
         * @param addressId   the local id of the address to leave unchanged
         * @param phoneNumber the customer phone number
         */
        fun makeIsPrimaryFalse(addressId: Long, phoneNumber: String) {
            // Sets the primary flag to false on each row with this customer phone whose localId
            // differs from addressId. With local ids -1, -2 and -3 and addressId -2, rows -1 and
            // -3 are cleared and row -2 keeps whatever flag it had; this call does not set it to
            // true.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                ContentValues().also {
                    it.put(GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_PRIMARY_ADDRESS, false)
                },
                GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID + " != ? AND " + GlobalEnum.DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE + " = ? ",
                listOf(addressId.toString(), phoneNumber).toTypedArray()
            )
        }

        /**
         * Retrieves a list of all the addresses added to a customer
         *
         * @param customerPhoneNumber the customer phone number
         * @return the address associated with the customer
         */
        fun getAddress(customerPhoneNumber: String): List<CustomerAddress> {
            val addressList = mutableListOf<CustomerAddress>()
            var c: Cursor? = null
            try {
                // Selects every column of the rows whose customer phone column equals
                // customerPhoneNumber.
                c = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .query(
                        GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                        null,
                        GlobalEnum.DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE + " = ?",
                        listOf(customerPhoneNumber).toTypedArray(),
                        null,
                    )

                // When the query returns no rows or throws, the loop is skipped and an empty list
                // is returned.
                if (c != null && c.count > 0 && c.moveToFirst()) {
                    do {
                        // Each row gets a fresh object. Its default localId takes a value from the
                        // AppPreferences counter even though the column read below replaces it.
                        val customerAddressObject = empty()

                        // Columns are matched by name, so their order in the table does not
                        // matter. A column with no branch leaves the empty() default in place, so
                        // addressType always stays SHIPPING, and a read that throws skips only
                        // that column.
                        for (i in 0..c.columnCount) {
                            try {
                                val columnName = c.getColumnName(i)

                                if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID) {
                                    // Assigning after construction keeps the stored id; init ran
                                    // only when empty() built the object.
                                    customerAddressObject.id =
                                        c.getLong(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID) {
                                    customerAddressObject.localId =
                                        c.getLong(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_CUSTOMER_ID) {
                                    customerAddressObject.customerId =
                                        c.getInt(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE1) {
                                    customerAddressObject.addressLine1 =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE2
                                ) {
                                    customerAddressObject.addressLine2 =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_CITY) {
                                    customerAddressObject.city =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_STATE) {
                                    customerAddressObject.state =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_COUNTRY) {
                                    customerAddressObject.country =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCATION) {
                                    customerAddressObject.location =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LANDMARK) {
                                    customerAddressObject.landmark =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == "countryCode") {
                                    customerAddressObject.countryCode =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_NAME) {
                                    customerAddressObject.name =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_EMAIL) {
                                    customerAddressObject.email =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_PINCODE) {
                                    customerAddressObject.pinCode =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_PHONE) {
                                    customerAddressObject.phoneNumber =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE) {
                                    customerAddressObject.customerPhoneNumber =
                                        c.getString(c.getColumnIndexOrThrow(columnName))
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_PRIMARY_ADDRESS
                                ) {
                                    // A stored flag reads as true only for 1; any other integer
                                    // gives false.
                                    customerAddressObject.isPrimaryAddress =
                                        c.getInt(c.getColumnIndexOrThrow(columnName)) == 1
                                } else if (columnName == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_ACTIVE) {
                                    customerAddressObject.isActive =
                                        c.getInt(c.getColumnIndexOrThrow(columnName)) == 1
                                }
                            } catch (ignore: Exception) {
                            }
                        }

                        // Rows are added in cursor order, which the distinct step below relies on
                        // to choose which duplicate survives.
                        addressList.add(customerAddressObject)
                    } while (c.moveToNext())
                }
            } catch (ignore: java.lang.Exception) {
            } finally {
                // The finally block runs on both the normal path and the swallowed-exception path,
                // so the cursor is closed either way.
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }

            // distinctBy keeps the first address seen for each id. sortedWith is stable, so the
            // pin code order moves whole groups while each group keeps its cursor order.
            return addressList
                .distinctBy { it.id } // remove those with duplicate Ids
                .sortedWith(PinCodeEmptyComparator()) // Sort those with empty pincodes to the bottom
        }

        /**
         * Returns the customer address by its local ID
         *
         * @param localId the local id of the customer address
         * @return the customer address object having the particular local Id
         */
        fun getAddressByID(localId: Long): CustomerAddress? {
            var address: CustomerAddress? = null
            var c: Cursor? = null
            try {
                // Matches on localId, unlike the instance methods, which match on id.
                c = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .query(
                        GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS,
                        null,
                        GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID + " = ?",
                        listOf(localId.toString()).toTypedArray(),
                        null,
                    )

                // Only the first matching row is read. null is returned when there is no row or
                // the query throws.
                if (c != null && c.count > 0 && c.moveToFirst()) {
                    address = empty()

                    // Uses the same column-by-name copy as getAddress, with its defaults and
                    // per-column exception handling, applied to a single object.
                    for (i in 0..c.columnCount) {
                        try {
                            val name = c.getColumnName(i)

                            if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ID) {
                                address.id = c.getLong(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID) {
                                address.localId = c.getLong(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_CUSTOMER_ID) {
                                address.customerId = c.getInt(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE1) {
                                address.addressLine1 = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE2) {
                                address.addressLine2 = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_CITY) {
                                address.city = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_STATE) {
                                address.state = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_COUNTRY) {
                                address.country = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCATION) {
                                address.location = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LANDMARK) {
                                address.landmark = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == "countryCode") {
                                address.countryCode = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_NAME) {
                                address.name = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_EMAIL) {
                                address.email = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_PINCODE) {
                                address.pinCode = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_PHONE) {
                                address.phoneNumber = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE) {
                                address.customerPhoneNumber = c.getString(c.getColumnIndexOrThrow(name))
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_PRIMARY_ADDRESS) {
                                address.isPrimaryAddress = c.getInt(c.getColumnIndexOrThrow(name)) == 1
                            } else if (name == GlobalEnum.DB_ID_CUSTOMER_ADDRESS_IS_ACTIVE) {
                                address.isActive = c.getInt(c.getColumnIndexOrThrow(name)) == 1
                            }
                        } catch (ignore: Exception) {
                        }
                    }

                }
            } catch (ignore: java.lang.Exception) {
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }

            return address
        }

        /**
         * Returns a blank address with default values
         */
        fun empty() = CustomerAddress(
            customerId = 0,
            addressLine1 = "",
            city = "",
            state = "",
            country = "",
            phoneNumber = "",
            customerPhoneNumber = ""
        )
    }
}
