/*
 * Parsed reply listing languages, each with native and English names and a code.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

data class GetLanguageListResponse(
    @SerializedName("languages")
    val languages: List<SelectLanguageModel>,
    @SerializedName("status")
    val status: Boolean
) {
    data class SelectLanguageModel(
        @SerializedName("Native")
        val native: String,
        @SerializedName("English")
        val english: String,
        @SerializedName("Code")
        val code: String,
        var isSelected:Boolean
    )
}
