/*
 * Presents an SDK cell, together with an optional user location, as both a CellSnapshot and a
 * CellInfo3. Each property other than the location and the secondary signal is read through from
 * the wrapped cell on every access. JSON output uses the shared default serializer from
 * CellDataDefaults.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellSnapshot.CellDataDefaults.toJsonStringDefault

internal class LocatedCellAdapter(
    private val cellSdk: Cell<CellIdentity2, CellSignal>,
    private val location: LocationReadable?
) : CellSnapshot, CellInfo3 {
    override val cellId: Long get() = cellSdk.cellId
    override val date: WeplanDate get() = cellSdk.date
    override val identity: CellIdentity2 get() = cellSdk.identity
    /** Cell carries no secondary signal. */
    override val secondaryCellSignal: CellSignal? get() = null
    override val signalStrength: CellSignal get() = cellSdk.signal
    override val type: CellType get() = cellSdk.type
    override val userLocation: LocationReadable? get() = location
    override fun toCellSdk() = cellSdk
    override fun toJsonString() = toJsonStringDefault()
}
