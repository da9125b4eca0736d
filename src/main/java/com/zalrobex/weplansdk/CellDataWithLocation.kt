/*
 * Decorates a cell snapshot so it reports a user location supplied from outside, while the id,
 * date, identity, signals and type are forwarded unchanged to the wrapped snapshot.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * Wraps a [CellSnapshot] together with the given user location.
 */
internal class CellDataWithLocation(
    private val cellData: CellSnapshot,
    private val location: LocationReadable?
): CellSnapshot {

    /**
     * Returns the location passed in, which may be null, instead of the wrapped snapshot's own.
     */
    override val userLocation: LocationReadable?
        get() = location

    override val cellId: Long
        get() = cellData.cellId

    override val date: WeplanDate
        get() = cellData.date

    override val identity: CellIdentity2?
        get() = cellData.identity

    override val secondaryCellSignal: CellSignal?
        get() = cellData.secondaryCellSignal

    override val signalStrength: CellSignal?
        get() = cellData.signalStrength

    override val type: CellType
        get() = cellData.type

    /**
     * The SDK cell and the JSON are built by the wrapped snapshot alone and never see the location
     * passed in here.
     */
    override fun toCellSdk(): Cell<CellIdentity2, CellSignal?>? {
        return cellData.toCellSdk()
    }

    override fun toJsonString(): String {
        return cellData.toJsonString()
    }
}
