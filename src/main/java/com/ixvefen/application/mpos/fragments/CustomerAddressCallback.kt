/*
 * Handles the reply to a Retrofit request for a customer's addresses and merges it into local
 * storage. On a 200 or 201 reply with a body, each received address that syncEquals a stored
 * address for the customer's phone replaces that stored row. Network failures and other status
 * codes show a toast.
 */
package com.ixvefen.application.mpos.fragments

import com.ixvefen.application.mpos.connections.Retrofit.Dto.CustomerAddressDTO
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.CommonUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerAddressCallback(private val customer: Customer) : Callback<CustomerAddressDTO> {
    override fun onFailure(call: Call<CustomerAddressDTO?>, t: Throwable) {
        CommonUtils.showToast(t.message)
    }

    override fun onResponse(call: Call<CustomerAddressDTO?>, response: Response<CustomerAddressDTO?>) {
        // Only 200 and 201 are merged. Any other code goes to the else branch and shows the raw
        // response as a toast, even a successful one such as 204.
        when (response.code()) {
            200, 201 -> if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // Stored addresses are looked up once per reply, by the customer's phone,
                    // before the loop runs.
                    val addresses = CustomerAddress.getAddress(customer.phone)
                    body.data?.let {
                        for (address in it) {
                            // Replace a stored address that matches the received one
                            val filteredAddress = addresses.find { stored -> stored.syncEquals(address) }
                            // A received address with no stored match is not inserted. When there
                            // is a match, the old row is deleted before the new one is inserted.
                            if (filteredAddress != null) {
                                filteredAddress.delete()
                                address.insert()
                            }
                        }
                    }

                }
            }
            else -> {
                CommonUtils.showToast(response.toString())
            }
        }
    }

}
