package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatType
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts a CallSummary (the phone call snapshot) into a CallStat.
 */
class CallStatConverter : ModelStatConverter<CallSummary, CallStat> {

    override val fromClazz: Class<CallSummary>
        get() = CallSummary::class.java

    override fun parse(from: CallSummary): CallStat = CallStatWrapper(from)

    /**
     * Every getter reads the summary at call time. Connection and mobility are the ones at the
     * start of the call; a missing start or end cell gives CellStat.UnknownCellStat.
     */
    private inner class CallStatWrapper(private val from: CallSummary) : CallStat {
        override fun getDate(): WeplanDate = from.date

        override fun getConnection(): ConnectionStat = from.getConnectionAtStart().toConnectionStat()

        override fun getPhoneNumber(): String = from.getPhoneNumber()

        override fun getType(): PhoneCallStatType = from.getType().toPhoneCallStatType()

        override fun getCallType(): CallStatType = from.getCallType().toCallStatType()

        override fun getTotalDuration(): TimeDuration = TimeDuration.get(from.getTotalDurationInMillis())

        override fun hasCsfb(): Boolean = from.hasCsFallback()

        override fun getOffhookTime(): TimeDuration = TimeDuration.get(from.getOffhookTimeInMillis())

        override fun getMobility(): MobilityStat = from.getMobilityStart().toMobilityStat()

        override fun getNetworkStart(): NetworkStat = from.getNetworkAtStart().toNetworkStat()

        override fun getCellStart(): CellStat<CellIdentityStat, CellSignalStat> =
            from.getCallStartCellData()?.toCellStatFromSnapshot() ?: CellStat.UnknownCellStat

        override fun getNetworkEnd(): NetworkStat = from.getNetworkAtEnd().toNetworkStat()

        override fun getCellEnd(): CellStat<CellIdentityStat, CellSignalStat> =
            from.getCallEndCellData()?.toCellStatFromSnapshot() ?: CellStat.UnknownCellStat
    }

    /**
     * A missed incoming call is still an incoming call.
     */
    private fun CallType2.toPhoneCallStatType(): PhoneCallStatType {
        return when (this) {
            CallType2.UNKNOWN -> PhoneCallStatType.UNKNOWN
            CallType2.INCOMING -> PhoneCallStatType.INCOMING
            CallType2.MISSED_INCOMING -> PhoneCallStatType.INCOMING
            CallType2.OUTGOING -> PhoneCallStatType.OUTGOING
        }
    }

    private fun CallType.toCallStatType(): CallStatType {
        return when (this) {
            CallType.None -> CallStatType.None
            CallType.Call -> CallStatType.Call
            CallType.Voip -> CallStatType.Voip
            CallType.CallScreening -> CallStatType.CallScreening
            CallType.CallRedirect -> CallStatType.CallRedirect
            CallType.VoipRedirect -> CallStatType.VoipRedirect
        }
    }
}
