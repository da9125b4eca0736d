/*
 * Stores ExpirableBssid entries, looked up by IP or BSSID, with bulk and expiry deletion.
 */
package com.zalrobex.weplansdk

interface WifiProviderRepository {
    fun getUnknownWifiProviderByIp(ip: String): ExpirableBssid?
    fun getByBssid(bssid: String): ExpirableBssid?
    fun deleteAll()
    fun save(data: ExpirableBssid)
    fun deleteExpired()
}
