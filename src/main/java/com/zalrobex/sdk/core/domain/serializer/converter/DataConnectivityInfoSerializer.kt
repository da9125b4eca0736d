/*
 * Converts ConnectivityInfo to JSON holding a transport code and a nested capabilities object. The
 * nested part goes through a separate Gson from SerializerFactory, built on first use and shared
 * by all instances through the companion. The "transport" key marks a known value in both
 * directions: it is written only for known info and checked before reading anything else.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.ConnectivityInfo.NetworkCapabilities2
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.TransportType

/**
 * Gson converter for ConnectivityInfo. UnknownConnectivityInfo is written as an empty object, and an
 * object without transport reads back as UnknownConnectivityInfo.
 */
internal class DataConnectivityInfoSerializer : ItemSerializer<ConnectivityInfo> {

    companion object {
        /**
         * Lazy, so the Gson is created on the first serialize or deserialize; Kotlin's default
         * lazy is synchronized.
         */
        private val gson by lazy { SerializerFactory.createGson(listOf(NetworkCapabilities2::class.java)) }
    }

    private class JsonConnectivityInfo(json: JsonObject) : ConnectivityInfo {
        /**
         * Built only after deserialize has checked that transport exists, so get returns non-null
         * here.
         */
        override val transport: TransportType = TransportType.fromValue(json.get("transport").asInt)
        /**
         * Missing capabilities read as EmptyNetworkCapabilities.
         */
        override val capabilities: NetworkCapabilities2 = json.get("capabilities")
            ?.let { gson.fromJson(it, NetworkCapabilities2::class.java) }
            ?: NetworkCapabilities2.EmptyNetworkCapabilities
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ConnectivityInfo {
        json as JsonObject
        // An object without a transport key, such as the empty object written for unknown info,
        // reads back as UnknownConnectivityInfo.
        return if (json.has("transport")) JsonConnectivityInfo(json) else ConnectivityInfo.UnknownConnectivityInfo
    }

    override fun serialize(src: ConnectivityInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // Unknown info adds no keys, which gives an empty object.
            if (!src.isUnknown) {
                addProperty("transport", src.transport.value)
                add("capabilities", gson.toJsonTree(src.capabilities, NetworkCapabilities2::class.java))
            }
        }
    }
}
