/*
 * Parsed reply for calls that return only a status flag and an optional message.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

data class GenericResponse(
    @SerializedName("message")
    val message: String?="",
    @SerializedName("status")
    val status: Boolean
)
