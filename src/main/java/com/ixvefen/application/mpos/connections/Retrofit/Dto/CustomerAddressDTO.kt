/*
 * Holds a status flag and a customer address list that may be null.
 */
package com.ixvefen.application.mpos.connections.Retrofit.Dto

import com.ixvefen.application.mpos.models.CustomerAddress

data class CustomerAddressDTO(val status: Boolean, val data: List<CustomerAddress>?)
