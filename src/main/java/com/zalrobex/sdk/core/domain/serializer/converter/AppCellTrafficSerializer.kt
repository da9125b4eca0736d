/*
 * Turns an AppTrafficSnapshot into a JSON object and back. Serialize reads every getter and
 * property of the source; deserialize hands the object to JsonAppTrafficSnapshot, which parses all
 * keys in its constructor and keeps the results in private fields served by its getters. Two
 * values are split across keys: the network type is written as its value plus its coverage type,
 * and the cell identity as its own JSON plus a cellIdentityType; both are recombined on read. The
 * SIM status goes through a separate Gson built for SimNetworkSnapshot.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppTrafficSnapshot
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity2.CellIdentityFactory.deserializeToIdentity
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for AppTrafficSnapshot; the cell identity is kept with its cell type, absent
 * counters read back as 0 and absent texts as empty.
 */
internal class AppCellTrafficSerializer : ItemSerializer<AppTrafficSnapshot> {

    companion object {
        /**
         * Shared by all instances and built on first use, so the SIM status is handled by whatever
         * serializer SerializerFactory sets up for SimNetworkSnapshot rather than by this class.
         */
        private val gson: Gson by lazy { SerializerFactory.createGson(listOf(SimNetworkSnapshot::class.java)) }
    }

    /**
     * Parses eagerly: a key holding the wrong kind of value makes the constructor, and so
     * deserialize, throw instead of a later getter.
     */
    private class JsonAppTrafficSnapshot(json: JsonObject) : AppTrafficSnapshot {
        private val dateTime = json.getDate("timestamp", "timezone") ?: WeplanDate(0L)
        private val duration = json.get("duration")?.asLong ?: 0L
        private val appName = json.get("appName")?.asString ?: ""
        private val appPackage = json.get("appPackage")?.asString ?: ""
        private val appUid = json.get("appUid")?.asInt ?: 0
        private val bytesIn = json.get("bytesIn")?.asLong ?: 0L
        private val bytesOut = json.get("bytesOut")?.asLong ?: 0L
        private val cellId = json.get("cellId")?.asLong ?: 0L
        /**
         * Left null when absent, matching serialize, which omits the key for a null range, so null
         * survives a round trip.
         */
        private val providerIpRange = json.get("providerIpRange")?.asString
        private val cellType = json.get("cellType")?.asInt?.let { CellType.fromValue(it) } ?: CellType.UNKNOWN
        private val connectionType = json.get("connectionType")?.asInt?.let { ConnectionType.fromValue(it) } ?: ConnectionType.UNKNOWN
        private val granularity = json.get("granularity")?.asInt ?: 0
        private val idIpRange = json.get("idIpRange")?.asInt ?: 0
        private val ipRangeEnd = json.get("ipRangeEnd")?.asString ?: ""
        private val ipRangeStart = json.get("ipRangeStart")?.asString ?: ""
        /**
         * Rebuilt from two keys; a stored networkType without a coverageType passes -1 as the
         * coverage, while an absent networkType gives NETWORK_TYPE_UNKNOWN whatever the coverage.
         */
        private val networkType = json.get("networkType")?.asInt
            ?.let { NetworkType.from(it, json.get("coverageType")?.asInt ?: -1) } ?: NetworkType.NETWORK_TYPE_UNKNOWN
        /**
         * The identity JSON is parsed by the deserializer of the cell type read from
         * cellIdentityType, so the two keys belong together; an absent cellIdentity leaves the
         * identity null.
         */
        private val cellIdentity = json.getAsJsonObject("cellIdentity")
            ?.let { CellType.fromValue(json.get("cellIdentityType")?.asInt ?: -1).deserializeToIdentity(it.toString()) }
        /**
         * Absent version keys fall back to the interface's own default values, not to 0.
         */
        override val sdkVersion = json.get("sdkVersion")?.asInt ?: super.sdkVersion
        override val sdkVersionName = json.get("sdkVersionName")?.asString ?: super.sdkVersionName
        override val subscriptionId = json.get("subscriptionId")?.asInt ?: -1
        override val isGeoReferenced = json.get("isGeoReferenced")?.asBoolean ?: false
        override val simConnectionStatus: SimNetworkSnapshot = json.get("simConnectionStatus")
            ?.let { gson.fromJson(it, SimNetworkSnapshot::class.java) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

        override fun getDateTime(): WeplanDate = dateTime
        override fun getDuration(): Long = duration
        override fun getAppName(): String = appName
        override fun getAppPackage(): String = appPackage
        override fun getAppUid(): Int = appUid
        override fun getBytesIn(): Long = bytesIn
        override fun getBytesOut(): Long = bytesOut
        override fun getCellId(): Long = cellId
        override fun getProviderIpRange(): String? = providerIpRange
        override fun getCellType(): CellType = cellType
        override fun getConnectionType(): ConnectionType = connectionType
        override fun getGranularity(): Int = granularity
        override fun getIdIpRange(): Int = idIpRange
        override fun getIpRangeEnd(): String = ipRangeEnd
        override fun getIpRangeStart(): String = ipRangeStart
        override fun getNetworkType(): NetworkType = networkType
        override fun getCellIdentity(): CellIdentity2? = cellIdentity
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AppTrafficSnapshot =
        JsonAppTrafficSnapshot(json as JsonObject)

    override fun serialize(src: AppTrafficSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // Timestamp and timezone go under two keys, read back together by getDate in
            // JsonAppTrafficSnapshot.
            addDate("timestamp", src.getDateTime(), "timezone")
            addProperty("duration", src.getDuration())
            addProperty("appName", src.getAppName())
            addProperty("appPackage", src.getAppPackage())
            addProperty("appUid", src.getAppUid())
            addProperty("bytesIn", src.getBytesIn())
            addProperty("bytesOut", src.getBytesOut())
            addProperty("cellId", src.getCellId())
            src.getProviderIpRange()?.let { addProperty("providerIpRange", it) }
            addProperty("cellType", src.getCellType().value)
            addProperty("connectionType", src.getConnectionType().value)
            addProperty("granularity", src.getGranularity())
            addProperty("idIpRange", src.getIdIpRange())
            addProperty("ipRangeEnd", src.getIpRangeEnd())
            addProperty("ipRangeStart", src.getIpRangeStart())
            addProperty("networkType", src.getNetworkType().value)
            addProperty("coverageType", src.getNetworkType().coverage.type)
            // Written only for a non-null identity, with its cell type beside it so the read side
            // can pick the right identity parser.
            src.getCellIdentity()?.let {
                addProperty("cellIdentityType", it.type.value)
                add("cellIdentity", JsonParser.parseString(it.toJsonString()))
            }
            addProperty("sdkVersion", src.sdkVersion)
            addProperty("sdkVersionName", src.sdkVersionName)
            addProperty("subscriptionId", src.subscriptionId)
            addProperty("isGeoReferenced", src.isGeoReferenced)
            // Uses the same companion Gson as the read side, with SimNetworkSnapshot as the
            // declared type so its registered serializer is chosen.
            add("simConnectionStatus", gson.toJsonTree(src.simConnectionStatus, SimNetworkSnapshot::class.java))
        }
}
