package com.zalrobex.weplansdk

/**
 * Unknown is the fallback; MobileWifi sits beside the mobile generations.
 */
enum class NetworkGeneration {
    Unknown,
    Mobile2G,
    Mobile3G,
    Mobile4G,
    Mobile5G,
    MobileWifi
}
