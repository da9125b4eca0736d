/*
 * Adds a creation date and a granularity to signal, SDK and session info; the default duration is
 * the session's sessionDurationInMillis.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface CellInfoBase: SignalRangeConfig, SdkInfo2, SessionInfo {
    fun getCreationDate(): WeplanDate
    fun getGranularityInMinutes(): Int
    fun durationInMillisDefault(): Long = sessionDurationInMillis
}
