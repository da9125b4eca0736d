/*
 * Adapts a CellLocationSnapshot to the LocationCellStat interface by wrapping it in a view whose
 * getters convert each snapshot field when called, rather than copying data up front. fromClazz
 * reports the source type this converter accepts.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts a CellLocationSnapshot into a LocationCellStat
 */
class LocationCellStatConverter
    :
    ModelStatConverter<CellLocationSnapshot, LocationCellStat> {
    // Each call returns a new wrapper that holds only a reference to the snapshot. The to...Stat
    // conversions run each time a getter is called, not during parse.
    override fun parse(from: CellLocationSnapshot): LocationCellStat {
        return LocationCellStatWrapper(from)
    }

    override val fromClazz: Class<CellLocationSnapshot>
        get() = CellLocationSnapshot::class.java

    // Every getter delegates to the matching snapshot field's conversion extension, except
    // getDate, which returns the snapshot date as is.
    private class LocationCellStatWrapper(
        private val from: CellLocationSnapshot
    ) : LocationCellStat {
        override fun getCallStat(): CallStatusStat {
            return from.callStatus.toCallStatusStat()
        }

        /**
         * Returns null when the snapshot has no cellSdk; no placeholder cell stat is substituted.
         */
        override fun getCellDataStat(): CellStat<CellIdentityStat, CellSignalStat>? {
            return from
                .cellSdk
                ?.toCellStat()
        }

        override fun getDate(): WeplanDate {
            return from.date
        }

        /**
         * A missing location falls back to LocationStat.Unknown, so unlike the cell data getter
         * this one never returns null.
         */
        override fun getLocationStat(): LocationStat {
            return from.location?.toLocationStat() ?: LocationStat.Unknown
        }

        override fun getMobility(): MobilityStat {
            return from.mobility.toMobilityStat()
        }

        override fun getScreenStat(): ScreenStat {
            return from.screenState.toScreenStat()
        }

        override fun getServiceState(): ServiceStateStat {
            return from.serviceState.toServiceStateStat()
        }

        override fun getSimConnectionStat(): SimConnectionStat {
            return from.simConnectionStatus.toSimConnectionStat()
        }

    }
}
