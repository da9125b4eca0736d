/*
 * Maps a Wi-Fi provider lookup to an ORMLite row and back. A caller fills a new or loaded instance
 * by invoking it with any ExpirableBssid and then persists it. The overridden getters then serve
 * the stored columns as an ExpirableBssid. The expiry is split into a millis column and a timezone
 * column, and is rebuilt into a WeplanDate only when the millis are present.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ExpirableBssid
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "wifi_provider" table: the provider found for one Wi-Fi network. Invoking it copies
 * another ExpirableBssid into this instance and returns it.
 */
@DatabaseTable(tableName = "wifi_provider")
internal class WifiProviderEntity : ExpirableBssid, (ExpirableBssid) -> WifiProviderEntity {

    /**
     * A generated id, but allowGeneratedIdInsert lets an instance that already has an id be
     * inserted with that id instead of a new one.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.PRIVATE_IP)
    private var privateIpValue: String = ""

    @DatabaseField(columnName = Field.WIFI_BSSID)
    private var wifiBssidValue: String = ""

    @DatabaseField(columnName = Field.WIFI_SSID)
    private var wifiSsidValue: String = ""

    @DatabaseField(columnName = Field.PROVIDER_NAME)
    private var providerName: String = ""

    @DatabaseField(columnName = Field.PROVIDER_ASN)
    private var providerAsn: String = ""

    /**
     * Both expiry columns are nullable. A provider without an expiry date stores nulls here, and
     * expireDate then reads back as null.
     */
    @DatabaseField(columnName = Field.EXPIRE_TIMESTAMP)
    private var expireTimestamp: Long? = null

    @DatabaseField(columnName = Field.EXPIRE_TIMEZONE)
    private var expireTimezone: String? = null

    /**
     * Copies every column except id, so invoking an instance loaded from the database keeps its
     * row id, and a later update writes over the same row. The provider name and ASN are read
     * through getter methods, not properties.
     */
    override fun invoke(wifiProvider: ExpirableBssid): WifiProviderEntity {
        privateIpValue = wifiProvider.privateIp
        wifiBssidValue = wifiProvider.wifiBssid
        wifiSsidValue = wifiProvider.wifiSsid
        providerName = wifiProvider.getWifiProviderName()
        providerAsn = wifiProvider.getWifiProviderAsn()
        expireTimestamp = wifiProvider.expireDate?.millis
        expireTimezone = wifiProvider.expireDate?.timezone
        return this
    }

    override val privateIp: String get() = privateIpValue
    override val wifiBssid: String get() = wifiBssidValue
    override val wifiSsid: String get() = wifiSsidValue
    override fun getWifiProviderName(): String = providerName
    override fun getWifiProviderAsn(): String = providerAsn
    /**
     * Rebuilt only when the timestamp is non-null; the timezone is passed on as stored, even if it
     * is null.
     */
    override val expireDate: WeplanDate?
        get() = expireTimestamp?.let { WeplanDate(it, expireTimezone) }

    /**
     * Column names; the id column here is named _id.
     */
    internal object Field {
        const val ID = "_id"
        const val PRIVATE_IP = "private_ip"
        const val WIFI_BSSID = "wifi_bssid"
        const val WIFI_SSID = "wifi_ssid"
        const val PROVIDER_NAME = "provider_name"
        const val PROVIDER_ASN = "provider_asn"
        const val EXPIRE_TIMESTAMP = "expire_timestamp"
        const val EXPIRE_TIMEZONE = "expire_timezone"
    }
}
