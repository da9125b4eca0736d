/*
 * Converts DeviceSnapshot to and from a JSON object whose keys differ from the property names:
 * source is stored under "cpu", cellInfo under "memory", signal under "storage", isRoaming under
 * "appHostActive" and so on. The nested CellStats, DeviceInfo3, NetworkDetail,
 * DataConnectionState2 and BatteryInfo parts go through a lazily built Gson shared across
 * instances. Enums are stored as their int codes, and the date as millis plus a timezone. The
 * "elapsedMillis" key marks a known snapshot: serialize writes it only for known snapshots, and
 * deserialize checks it before building anything.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryOptimizationMode
import com.zalrobex.weplansdk.CellStats
import com.zalrobex.weplansdk.DataConnectionState2
import com.zalrobex.weplansdk.DeviceInfo3
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.NetworkDetail
import com.zalrobex.weplansdk.ScreenOrientation
import com.zalrobex.weplansdk.SerializerFactory

/**
 * Gson converter for DeviceSnapshot; nested parts go through their own converters. UnknownSnapshot
 * is written as an empty object, and an object without elapsedMillis reads back as UnknownSnapshot.
 */
internal class DeviceSnapshotSerializer : ItemSerializer<DeviceSnapshot> {

    companion object {
        /**
         * Built once, on first use, from the list of the five nested types this converter reads
         * and writes with it.
         */
        private val gson by lazy {
            SerializerFactory.createGson(
                listOf(CellStats::class.java, DeviceInfo3::class.java, NetworkDetail::class.java,
                    DataConnectionState2::class.java, BatteryInfo::class.java)
            )
        }

        /**
         * Returns null for a missing key, so each caller picks its own fallback.
         */
        private fun <T> JsonObject.read(key: String, clazz: Class<T>): T? = get(key)?.let { gson.fromJson(it, clazz) }
    }

    private class JsonDeviceSnapshot(json: JsonObject) : DeviceSnapshot {
        /**
         * Supplies the fallback value for each missing key below.
         */
        private val unknown = DeviceSnapshot.UnknownSnapshot
        /**
         * Non-null, because deserialize builds this class only when the key exists.
         */
        private val elapsedMillis = json.get("elapsedMillis").asLong
        override fun getElapsedMillis(): Long = elapsedMillis
        override val source: CellStats = json.read("cpu", CellStats::class.java) ?: unknown.source
        override val connectionState: BatteryOptimizationMode =
            json.get("dataSaver")?.asInt?.let { BatteryOptimizationMode.fromValue(it) } ?: unknown.connectionState
        override val isUnknownState: Boolean = json.get("powerSaver")?.asBoolean ?: unknown.isUnknownState
        override val cellInfo: DeviceInfo3 = json.read("memory", DeviceInfo3::class.java) ?: unknown.cellInfo
        override val isUnknownCell: Boolean = json.get("screenOn")?.asBoolean ?: unknown.isUnknownCell
        /**
         * signal has no fallback: a missing "storage" key stays null.
         */
        override val signal: NetworkDetail? = json.read("storage", NetworkDetail::class.java)
        override val isRoaming: Boolean = json.get("appHostActive")?.asBoolean ?: unknown.isRoaming
        /**
         * A missing timestamp passes null millis to WeplanDate, and a missing timezone uses "UTC".
         */
        override val now: WeplanDate = WeplanDate(json.get("timestamp")?.asLong, json.get("timezone")?.asString ?: "UTC")
        override val dataConnection: DataConnectionState2 =
            json.read("idle", DataConnectionState2::class.java) ?: unknown.dataConnection
        override val status: ScreenOrientation =
            json.get("orientation")?.asInt?.let { ScreenOrientation.fromValue(it) } ?: unknown.status
        override val batteryInfo: BatteryInfo = json.read("battery", BatteryInfo::class.java) ?: unknown.batteryInfo
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DeviceSnapshot {
        json as JsonObject
        // Without elapsedMillis the whole object is treated as unknown, and all other keys are
        // ignored.
        return if (json.has("elapsedMillis")) JsonDeviceSnapshot(json) else DeviceSnapshot.UnknownSnapshot
    }

    override fun serialize(src: DeviceSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // An unknown snapshot yields an empty object, which deserialize maps back to
            // UnknownSnapshot.
            if (src.isUnknown()) return@apply
            addProperty("elapsedMillis", src.getElapsedMillis())
            add("cpu", gson.toJsonTree(src.source, CellStats::class.java))
            addProperty("dataSaver", src.connectionState.value)
            addProperty("powerSaver", src.isUnknownState)
            add("memory", gson.toJsonTree(src.cellInfo, DeviceInfo3::class.java))
            addProperty("screenOn", src.isUnknownCell)
            // A null signal leaves out "storage", which reads back as null.
            src.signal?.let { add("storage", gson.toJsonTree(it, NetworkDetail::class.java)) }
            addProperty("appHostActive", src.isRoaming)
            // The date is split into millis and timezone, the two values the reader passes back to
            // WeplanDate.
            addProperty("timestamp", src.now.millis)
            addProperty("timezone", src.now.timezone)
            add("idle", gson.toJsonTree(src.dataConnection, DataConnectionState2::class.java))
            addProperty("orientation", src.status.value)
            add("battery", gson.toJsonTree(src.batteryInfo, BatteryInfo::class.java))
        }
    }
}
