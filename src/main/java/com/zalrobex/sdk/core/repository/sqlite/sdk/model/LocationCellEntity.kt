/*
 * Stores a cell-location snapshot as one ORMLite row in the location_cell table and reads it back
 * through the CellProvider interface. setCustomData flattens the snapshot into a numeric cell id,
 * a geohash, a flag and two JSON strings. The getters parse those strings again on every access
 * and do not cache them, so reads reflect only what setCustomData last wrote or what was loaded
 * from the table.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellLocationSnapshot
import com.zalrobex.weplansdk.CellProvider
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.SerializerFactory
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "location_cell")
internal class LocationCellEntity: EventSyncableEntity<CellLocationSnapshot>(), CellProvider {

    object Field {
        const val CELL_ID = "cell_id"
        const val GEO_HASH = "geohash"
        const val IS_REAL_TIME_CELL = "is_real_time_cell"
        const val LATEST_CARRIER_CELL = "latest_carrier_cell"
        const val NEIGHBOURING_CELLS = "secondary_cells"
    }

    /**
     * Defaults to Int.MAX_VALUE widened to Long. setCustomData stores the same value when neither
     * cell has an id.
     */
    @DatabaseField(columnName = Field.CELL_ID)
    private var cellId: Long = Int.MAX_VALUE.toLong()

    @DatabaseField(columnName = Field.GEO_HASH)
    override var geohash: String = ""
        private set

    @DatabaseField(columnName = Field.IS_REAL_TIME_CELL)
    private var isRealTimeCell: Boolean = false

    @DatabaseField(columnName = Field.LATEST_CARRIER_CELL)
    private var latestCarrierCellRaw: String? = null

    @DatabaseField(columnName = Field.NEIGHBOURING_CELLS)
    private var neighbouringCells: String? = null

    /**
     * Example: with no SDK cell and a carrier cell with id 42, cellId becomes 42. With neither
     * cell, it becomes 2147483647. The carrier cell is serialized only when it is present;
     * otherwise its column stays null.
     */
    override fun setCustomData(syncableInfo: CellLocationSnapshot) {
        // Prefer the SDK cell, then the latest carrier cell, else Int.MAX_VALUE as "no cell"
        cellId = syncableInfo.cellSdk?.cellId
            ?: syncableInfo.latestCarrierCell?.cellId ?: Int.MAX_VALUE.toLong()
        geohash = syncableInfo.geohash
        isRealTimeCell = syncableInfo.isRealTimeCellIdentity
        latestCarrierCellRaw = syncableInfo.latestCarrierCell?.let { SerializerFactory.createSerializer(Cell::class.java).toJson(it) }
        neighbouringCells = SecondaryCell.toJsonString(syncableInfo.currentSecondaryCells)
    }

    /**
     * Exposes the rowId held by the base entity as this row's identifier.
     */
    fun getId(): Int {
        return rowId
    }

    /**
     * A null column reads as an empty list. Otherwise the JSON is parsed anew on each access.
     */
    override val currentSecondaryCells: List<SecondaryCell<CellData, CellSignal>>
        get() = neighbouringCells?.let { SecondaryCell.parse(it) } ?: emptyList()

    /**
     * Whenever Cell.parse returns null, this yields Cell.Unknown, so the property is never null.
     */
    override val latestCarrierCell: Cell<CellIdentity2, CellSignal2>
        get() = Cell.parse(latestCarrierCellRaw) ?: Cell.Unknown

    override val location: LocationReadable
        get() {
            // Narrows the base class's nullable location to non-null. Reading it while the base
            // has no location throws a NullPointerException.
            return super.location!!
        }

    override val isRealTimeCellIdentity: Boolean
        get() = isRealTimeCell
}
