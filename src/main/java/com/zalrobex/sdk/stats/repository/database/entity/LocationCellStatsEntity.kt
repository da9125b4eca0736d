/*
 * Stores a location-and-cell stat record in a mutable entity that also implements
 * LocationCellStat, so the stored record is read through the same interface used to fill it. bind
 * copies every value from a source record, and each getter returns the matching field directly.
 * Unlike the indoor entity, the location here defaults to LocationStat.Unknown rather than null,
 * while the cell value is nullable and starts as null.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat

class LocationCellStatsEntity: BaseEntity<LocationCellStat>(), LocationCellStat {

    var localLocation: LocationStat = LocationStat.Unknown

    /**
     * Stays null until bind runs, and bind keeps it null when the source reports no cell data.
     */
    var localCell: CellStat<CellIdentityStat, CellSignalStat>? = null

    var localScreen: ScreenStat = ScreenStat.Unknown

    var localMobility: MobilityStat = MobilityStat.UNKNOWN

    var localCallStatus: CallStatusStat = CallStatusStat.Unknown

    var localServiceState: ServiceStateStat = ServiceStateStat.Unknown

    var localSimConnection: SimConnectionStat = SimConnectionStat.Unknown

    /**
     * Reuses the base entity's id as the event id, so the result is null whenever getId returns
     * null.
     */
    override fun getEventId(): Int? {
        return getId()
    }

    override fun getLocationStat(): LocationStat = localLocation

    override fun getCellDataStat(): CellStat<CellIdentityStat, CellSignalStat>? = localCell

    override fun getScreenStat(): ScreenStat = localScreen

    override fun getMobility(): MobilityStat = localMobility

    override fun getCallStat(): CallStatusStat = localCallStatus

    override fun getServiceState(): ServiceStateStat = localServiceState

    override fun getSimConnectionStat(): SimConnectionStat = localSimConnection

    /**
     * init receives the source date before the seven values are copied over.
     */
    override fun bind(data: LocationCellStat) {
        init(data.getDate())
        localLocation = data.getLocationStat()
        localCell = data.getCellDataStat()
        localScreen = data.getScreenStat()
        localMobility = data.getMobility()
        localCallStatus = data.getCallStat()
        localServiceState = data.getServiceState()
        localSimConnection = data.getSimConnectionStat()
    }

    /**
     * Key strings for the copied values; location, screen and mobility use the same strings as the
     * indoor entity's keys.
     */
    object Field {
        const val LOCATION = "location"
        const val CELL = "cell"
        const val SCREEN_STATUS = "screen"
        const val MOBILITY_STATUS = "mobility"
        const val CALL_STATUS = "call"
        const val SERVICE_STATE = "service_state"
        const val SIM_CONNECTION = "sim_connection"
    }
}
