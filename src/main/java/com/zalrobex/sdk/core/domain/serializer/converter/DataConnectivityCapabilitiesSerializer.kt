/*
 * Converts NetworkCapabilities2 to JSON: the subscriptions list becomes an array of capability
 * codes under "capabilities", followed by the two bandwidth ints. JsonCapabilities parses the
 * object once, in its constructor. Serialize always writes all three keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.ConnectivityInfo.NetworkCapabilities2
import com.zalrobex.weplansdk.NetworkCapability

/**
 * Gson converter for NetworkCapabilities2. Capabilities are stored by their codes; absent keys read
 * back as EmptyNetworkCapabilities values.
 */
internal class DataConnectivityCapabilitiesSerializer : ItemSerializer<NetworkCapabilities2> {

    private class JsonCapabilities(json: JsonObject) : NetworkCapabilities2 {
        /**
         * The subscriptions property is stored under the key "capabilities"; each code is mapped
         * through NetworkCapability.fromValue, keeping array order.
         */
        override val subscriptions: List<NetworkCapability> =
            json.getAsJsonArray("capabilities")?.map { NetworkCapability.fromValue(it.asInt) } ?: emptyList()
        /**
         * Absent bandwidths read as 0, and an absent capabilities array reads as an empty list.
         */
        override val downstreamBandwidth: Int = json.get("downstreamBandwidth")?.asInt ?: 0
        override val upstreamBandwidth: Int = json.get("upstreamBandwidth")?.asInt ?: 0
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NetworkCapabilities2 {
        return JsonCapabilities(json as JsonObject)
    }

    override fun serialize(src: NetworkCapabilities2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // getValue gives the code that fromValue maps back on reading.
            add("capabilities", JsonArray().apply { src.subscriptions.forEach { add(it.getValue()) } })
            addProperty("downstreamBandwidth", src.downstreamBandwidth)
            addProperty("upstreamBandwidth", src.upstreamBandwidth)
        }
    }
}
