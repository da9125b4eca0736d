/*
 * Turns ping packet counts into a flat JSON object with four keys, and reads such an object back
 * into a PacketInfo whose values are copied out when it is built. serialize writes the same keys
 * that JsonPacketInfo reads, so a round trip keeps every value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.PingReport.PingStats.PacketInfo

/** Gson converter for the ping packet counts; absent values read as 0. */
internal class PingPacketSerializer : ItemSerializer<PacketInfo> {

    /**
     * All four values are read once in the constructor and the JsonObject is not kept, so a
     * malformed value fails inside deserialize rather than later.
     */
    private class JsonPacketInfo(json: JsonObject) : PacketInfo {
        override val transmitted = json.get("transmitted")?.asInt ?: 0
        override val received = json.get("received")?.asInt ?: 0
        override val loss = json.get("loss")?.asDouble ?: 0.0
        override val time = json.get("time")?.asInt ?: 0
    }

    override fun serialize(src: PacketInfo, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("transmitted", src.transmitted)
            addProperty("received", src.received)
            addProperty("loss", src.loss)
            addProperty("time", src.time)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): PacketInfo =
        JsonPacketInfo(json.asJsonObject)
}
