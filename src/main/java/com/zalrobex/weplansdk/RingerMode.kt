/*
 * Maps integer ringer codes to modes with readable labels, and falls back to Unknown for any code
 * that is not listed.
 */
package com.zalrobex.weplansdk

enum class RingerMode(val value: Int, private val readableName: String = "Unknown") {
    Unknown(-1),
    Normal(1, "Normal"),
    Silent(2, "Silent"),
    Vibrate(3, "Vibrate");

    fun label() = readableName

    companion object RingerModeFactory {
        /**
         * Linear scan over the modes: 2 returns Silent, while 0 or 4 match nothing and return
         * Unknown.
         */
        fun fromValue(value: Int): RingerMode {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            return Unknown
        }
    }
}
