/*
 * Persists one phone call statistic as a mutable entity that is also a CallStat itself. bind
 * copies each value of another CallStat into the local properties, after handing its date to the
 * base class init. The overridden getters read those properties back, so a loaded or freshly bound
 * entity can be passed anywhere a CallStat is expected. Until bind runs, every property holds an
 * UNKNOWN, None or zero-duration placeholder. Network and cell are kept twice, once for the start
 * and once for the end of the call.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatType
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

class CallStatEntity : BaseEntity<CallStat>(), CallStat {

    /**
     * Public setters let storage code fill these properties directly; the defaults below are what
     * an entity reports before it is bound.
     */
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localType: PhoneCallStatType = PhoneCallStatType.UNKNOWN
    var localCallType: CallStatType = CallStatType.None
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localCsfb: Boolean = false
    var localOffhookTime: TimeDuration = TimeDuration.get(0L)
    var localMobility: MobilityStat = MobilityStat.UNKNOWN
    var localNetworkStart: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN
    var localCellStart: CellStat<CellIdentityStat, CellSignalStat> = CellStat.UnknownCellStat
    var localNetworkEnd: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN
    var localCellEnd: CellStat<CellIdentityStat, CellSignalStat> = CellStat.UnknownCellStat

    override fun getConnection(): ConnectionStat = localConnection
    /**
     * The phone number is not kept: bind copies no number, and this getter returns the same
     * constant for every entity.
     */
    override fun getPhoneNumber(): String = ""
    override fun getType(): PhoneCallStatType = localType
    override fun getCallType(): CallStatType = localCallType
    override fun getTotalDuration(): TimeDuration = localDuration
    override fun hasCsfb(): Boolean = localCsfb
    override fun getOffhookTime(): TimeDuration = localOffhookTime
    override fun getMobility(): MobilityStat = localMobility

    override fun getNetworkStart(): NetworkStat = localNetworkStart

    override fun getCellStart(): CellStat<CellIdentityStat, CellSignalStat> = localCellStart

    override fun getNetworkEnd(): NetworkStat = localNetworkEnd

    override fun getCellEnd(): CellStat<CellIdentityStat, CellSignalStat> = localCellEnd

    override fun bind(data: CallStat) {
        super.init(data.date)

        localConnection = data.connection
        localType = data.type
        localCallType = data.callType
        localDuration = data.totalDuration
        // Called as hasCsfb() because Kotlin gives no property syntax to a has-prefixed getter;
        // the other reads use property syntax for get-prefixed getters.
        localCsfb = data.hasCsfb()
        localOffhookTime = data.offhookTime
        localMobility = data.mobility
        localNetworkStart = data.networkStart
        localCellStart = data.cellStart
        localNetworkEnd = data.networkEnd
        localCellEnd = data.cellEnd
    }

    /**
     * Name strings, one per local property; DURATION pairs with localDuration, which
     * getTotalDuration returns.
     */
    object Field {
        const val CONNECTION = "connection"
        const val TYPE = "type"
        const val CALL_TYPE = "call_type"
        const val DURATION = "duration"
        const val CSFB = "csfb"
        const val OFFHOOK_TIME = "offhook_time"
        const val MOBILITY = "mobility"
        const val NETWORK_START = "network_start"
        const val CELL_START = "cell_start"
        const val NETWORK_END = "network_end"
        const val CELL_END = "cell_end"
    }

}
