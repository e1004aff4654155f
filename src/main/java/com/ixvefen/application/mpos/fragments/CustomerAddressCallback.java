/*
 * Handles the reply to a customer address request. On a 200 or 201 reply whose body has status
 * true, it replaces the addresses stored for the customer's phone with the returned list. Any
 * other code, and any transport failure, is shown as a toast.
 */
package com.ixvefen.application.mpos.fragments;

import com.ixvefen.application.mpos.connections.Retrofit.Dto.CustomerAddressDTO;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;

class CustomerAddressCallback implements Callback<CustomerAddressDTO> {

    /**
     * Must be set before the reply arrives, because its phone number decides which stored
     * addresses are deleted.
     */
    Customer customer;


    @Override
    public void onResponse(Call<CustomerAddressDTO> call, retrofit2.Response<CustomerAddressDTO> response) {
        if ((response.code() == 200) || (response.code() == 201)) {
            if (response.isSuccessful() && response.body() != null) {
                // Stored addresses for this phone are replaced only when the status is true.
                if (response.body().getStatus() == true) {
                    // The old addresses are deleted before the insert, so addresses missing from
                    // the reply do not stay in storage.
                    CustomerAddress.Companion.deleteAll(customer.getPhone());
                    CustomerAddress.Companion.insertAll(response.body().getData().toArray(new CustomerAddress[0]));
                }
            }
        } else {
            CommonUtils.showToast(response.toString());

        }

    }

    @Override
    public void onFailure(Call<CustomerAddressDTO> call, Throwable throwable) {
        CommonUtils.showToast(throwable.getMessage());
    }

}
