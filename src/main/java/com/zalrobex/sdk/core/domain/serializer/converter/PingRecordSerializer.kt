/*
 * Maps one ping reply to a flat JSON object of address, URL, time, TTL, sequence and size, and
 * back again. JsonPingResponse copies each key when it is built, so the result no longer depends
 * on the JSON tree.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.PingReport.PingResponse

/** Gson converter for one ping reply line. */
internal class PingRecordSerializer : ItemSerializer<PingResponse> {

    /**
     * Absent text keys become an empty string and absent numbers become 0, so {"ttl":64} reads
     * back with url "" and size 0. A key holding JSON null is not absent: get returns JsonNull,
     * and asString or asInt on it throws.
     */
    private class JsonPingResponse(json: JsonObject) : PingResponse {
        override val ip = json.get("ip")?.asString ?: ""
        override val url = json.get("url")?.asString ?: ""
        override val time = json.get("time")?.asDouble ?: 0.0
        override val ttl = json.get("ttl")?.asInt ?: 0
        override val sequence = json.get("sequence")?.asInt ?: 0
        override val size = json.get("size")?.asInt ?: 0
    }

    override fun serialize(src: PingResponse, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("ip", src.ip)
            addProperty("url", src.url)
            addProperty("time", src.time)
            addProperty("ttl", src.ttl)
            addProperty("sequence", src.sequence)
            addProperty("size", src.size)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): PingResponse =
        JsonPingResponse(json.asJsonObject)
}
