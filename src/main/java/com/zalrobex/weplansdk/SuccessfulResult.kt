/*
 * Marks a Wi-Fi provider result as successful or not and names IP range errors; fromValue maps
 * null or unmatched text, compared case-sensitively, to Unknown.
 */
package com.zalrobex.weplansdk

interface SuccessfulResult: WifiProviderInfo {
    val isSuccessful: Boolean

    enum class IpRangeError(val value: String) {
        Unknown("Unknown"),
        IpRangeNotFound("IpRangeNotFound");

        companion object {
            fun fromValue(error: String?): IpRangeError {
                return values().firstOrNull { it.value == error } ?: Unknown
            }
        }
    }
}
