/*
 * Converts a SIM and network operator snapshot to a flat JSON object and back. The operator fields
 * are plain strings, carrier is written as its string value and radioNetworkType as an int.
 * JsonSimNetworkSnapshot reads every key at construction, so it and serialize must share key
 * names.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.RadioNetworkType
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.SubscriptionType

/** Gson converter for SimNetworkSnapshot; absent keys take UnknownSimNetworkSnapshot's values. */
internal class SimConnectionStatusSerializer : ItemSerializer<SimNetworkSnapshot> {

    /**
     * Missing text fields read as empty strings and a missing isUnknown reads as false. A key that
     * holds JSON null makes the accessor throw.
     */
    private class JsonSimNetworkSnapshot(json: JsonObject) : SimNetworkSnapshot {
        /**
         * Held privately because the interface exposes it through getSubscriptionId rather than as
         * a property.
         */
        private val subscriptionId = json.get("subscriptionId")?.asString ?: ""
        override val networkCountryIso = json.get("networkCountryIso")?.asString ?: ""
        override val networkOperator = json.get("networkOperator")?.asString ?: ""
        override val networkOperatorName = json.get("networkOperatorName")?.asString ?: ""
        override val simOperator = json.get("simOperator")?.asString ?: ""
        override val simOperatorName = json.get("simOperatorName")?.asString ?: ""
        override val simCountryIso = json.get("simCountryIso")?.asString ?: ""
        /**
         * Read with asString to match serialize, which writes carrier.value. Changing only one
         * side would break the round trip.
         */
        override val carrier = SubscriptionType.fromValue(json.get("carrier")?.asString ?: SubscriptionType.Unknown.value)
        override val radioNetworkType = RadioNetworkType.fromValue(json.get("radioNetworkType")?.asInt ?: RadioNetworkType.Unknown.value)
        override val isUnknown = json.get("isUnknown")?.asBoolean ?: false

        override fun getSubscriptionId(): String = subscriptionId
    }

    override fun serialize(src: SimNetworkSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("subscriptionId", src.getSubscriptionId())
            addProperty("networkCountryIso", src.networkCountryIso)
            addProperty("networkOperator", src.networkOperator)
            addProperty("networkOperatorName", src.networkOperatorName)
            addProperty("simOperator", src.simOperator)
            addProperty("simOperatorName", src.simOperatorName)
            addProperty("simCountryIso", src.simCountryIso)
            addProperty("carrier", src.carrier.value)
            addProperty("radioNetworkType", src.radioNetworkType.value)
            addProperty("isUnknown", src.isUnknown)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SimNetworkSnapshot =
        JsonSimNetworkSnapshot(json.asJsonObject)
}
