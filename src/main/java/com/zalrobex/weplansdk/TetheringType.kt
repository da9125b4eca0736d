/*
 * Enumerates tethering modes, each with a numeric value, a display word and a negative uid. The
 * word builds the label and a package-like name, so USB gives "Tethering Usb" and
 * "com.tethering.usb".
 */
package com.zalrobex.weplansdk

enum class TetheringType(
    private val value: Int,
    private val visibleName: String,
    val uid: Int
) {
    DISABLED(0, "None", -100),
    WIFI(1, "Wifi", -101),
    USB(2, "Usb", -102),
    BLUETOOTH(3, "Bluetooth", -103),
    GLOBAL(4, "Global", -5),
    UNKNOWN(-1, "Unknown", -99);

    val tetheringLabel: String
        get() = "Tethering ${visibleName}"

    val tetheringPackage: String
        get() = "com.tethering.${visibleName.toLowerCase()}"

    /**
     * Only DISABLED and UNKNOWN count as inactive.
     */
    fun isActive() = !(this == DISABLED
        || this == UNKNOWN)

    companion object
}
