/*
 * Maps integer transport codes to named kinds; fromValue returns Unknown for any code not listed,
 * such as 9.
 */
package com.zalrobex.weplansdk

enum class TransportType(val value: Int) {
    Unknown(-1),
    Cellular(0),
    Wifi(1),
    Bluetooth(2),
    Ethernet(3),
    Vpn(4),
    WifiAware(5),
    LoWPAN(6),
    ;

    companion object {
        fun fromValue(value: Int): TransportType {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }

}
