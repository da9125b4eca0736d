/*
 * Describes the current tethering status and a list of byte counts per status.
 * TetheringConsumption compares by value on status, bytesIn and bytesOut, so equal readings behave
 * as the same key in sets and maps.
 */
package com.zalrobex.weplansdk

interface TetheringData {
    val tetheringStatus: TetheringType
    val consumptions: List<TetheringConsumption>

    class TetheringConsumption(val tetheringStatus: TetheringType, val bytesIn: Long, val bytesOut: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TetheringConsumption) return false

            if (tetheringStatus != other.tetheringStatus) return false
            if (bytesIn != other.bytesIn) return false
            if (bytesOut != other.bytesOut) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash folds the same three fields that equals checks, using the usual multiplier
            // of 31, so the hash stays consistent with equals.
            var result = tetheringStatus.hashCode()
            result = 31 * result + bytesIn.hashCode()
            result = 31 * result + bytesOut.hashCode()
            return result
        }

        override fun toString(): String {
            return "TetheringConsumption(tetheringStatus=$tetheringStatus, bytesIn=$bytesIn, bytesOut=$bytesOut)"
        }
    }
}
