/*
 * Describes a read-only cell and location snapshot: the latest serving cell, its secondary cells,
 * a geohash and an optional location. It adds these to the cell event source contract.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

interface CellLocationSnapshot: CellEventSource {
    val isRealTimeCellIdentity: Boolean
    val geohash: String
    val latestCarrierCell: Cell<CellIdentity2, CellSignal>?
    override val location: LocationReadable?
    val currentSecondaryCells: List<SecondaryCell<CellData, CellSignal>>
}
