/*
 * Lists the radio technologies, each with a numeric code, a readable name and the identity and
 * signal classes that CellStatSerializer uses to write and read it. Both lookups scan the
 * constants in order and fall back to UNKNOWN, whose classes are Unit placeholders.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat

enum class CellTypeStat(val type: Int,
                        val readableName: String,
                        val identityClazz: Class<*>,
                        val signalClazz: Class<*>) {
    /**
     * The code -1 and the Unit classes mark the fallback; the serializer skips UNKNOWN, so it
     * never uses these classes.
     */
    UNKNOWN(-1, "Unknown", Unit::class.java, Unit::class.java),
    CDMA(1, "CDMA", CellCdmaIdentityStat::class.java, CellCdmaSignalStat::class.java),
    GSM(2, "GSM", CellGsmIdentityStat::class.java, CellGsmSignalStat::class.java),
    WCDMA(3, "WCDMA", CellWcdmaIdentityStat::class.java, CellWcdmaSignalStat::class.java),
    LTE(4, "LTE", CellLteIdentityStat::class.java, CellLteSignalStat::class.java),
    NR(5, "NR", CellNrIdentityStat::class.java, CellNrSignalStat::class.java);

    companion object {
        /**
         * Matches the serialized code; 4 gives LTE, while 0 or 6 gives UNKNOWN.
         */
        fun get(type: Int): CellTypeStat {
            return values()
                .firstOrNull { it.type == type } ?: UNKNOWN
        }

        /**
         * The name match is exact and case-sensitive, so "LTE" gives LTE but "lte" gives UNKNOWN.
         */
        fun get(name: String): CellTypeStat {
            return values()
                .firstOrNull { it.readableName == name } ?: UNKNOWN
        }
    }
}
