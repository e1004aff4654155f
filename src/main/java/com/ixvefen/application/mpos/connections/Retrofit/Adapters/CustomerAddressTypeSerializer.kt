/*
 * Converts GlobalEnum.CustomerAddressType to and from a JSON string for Gson. serialize writes
 * whatever getString returns. deserialize maps the text back by an exact, case-sensitive match.
 * Both directions live on one class, so one object can be registered as the adapter for both.
 */
package com.ixvefen.application.mpos.connections.Retrofit.Adapters

import com.ixvefen.application.mpos.utils.GlobalEnum
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CustomerAddressTypeSerializer : JsonDeserializer<GlobalEnum.CustomerAddressType>, JsonSerializer<GlobalEnum.CustomerAddressType> {
    override fun serialize(
        src: GlobalEnum.CustomerAddressType,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.getString())
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GlobalEnum.CustomerAddressType {
        // asString is read without a type check, so a JSON object or array here makes Gson throw
        // instead of returning a value.
        val addressType = json.asString

        if (addressType == "BILLING") {
            return GlobalEnum.CustomerAddressType.BILLING
        } else if (addressType == "SHIPPING") {
            return GlobalEnum.CustomerAddressType.SHIPPING
        }

        // Any other text, such as lowercase "billing" or "HOME", falls back to SHIPPING instead of
        // failing.
        return GlobalEnum.CustomerAddressType.SHIPPING
    }
}
