package com.zalrobex.weplansdk

import com.google.gson.JsonObject

/**
 * Defines required properties for wifi records
 */
interface WifiConfig : WifiProviderInfo {

    val ssid: String
    val wifiKey: String

    /**
     * Builds a JSON object holding the start and end of a range
     * */
    object RangeJsonFactory {
        /**
         * Both bounds are stored as strings under "start" and "end"; their order is not checked.
         */
        fun createRangeJson(rangeStart: String, rangeEnd: String): JsonObject {
            return JsonObject().apply {
                addProperty("start", rangeStart)
                addProperty("end", rangeEnd)
            }
        }
    }

    companion object {
        val factory = RangeJsonFactory
    }

    object WifiConfigHelper {
        /**
         * Support depends only on provider info, not on ssid or wifiKey.
         */
        fun isSupported(wifiConfig: WifiConfig): Boolean =
            wifiConfig.hasWifiProviderInfo()
    }
}
