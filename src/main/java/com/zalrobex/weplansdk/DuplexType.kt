/*
 * Enumerates duplex modes, each tied to an integer code.
 */
package com.zalrobex.weplansdk

enum class DuplexType(val value: Int) {
    Unknown(value = 0),
    FDD(value = 1),
    TDD(value = 2),

    /**
     * Supplementary Downlink.
     */
    SDL(value = -1);

    companion object {
        /**
         * Scans constants linearly; an unmatched code such as 5 yields Unknown.
         */
        fun fromValue(value: Int): DuplexType {
            return DuplexType.values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
