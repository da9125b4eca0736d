/*
 * Holds one carrier cell as mutable fields that storage code can set, each exposed read-only
 * through the matching CarrierCellInfo property.
 */
package com.zalrobex.sdk.stats.repository.carrier.database.entity

import com.zalrobex.sdk.stats.domain.carrier.cell.CarrierCellInfo
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

class CarrierCellInfoEntity: CarrierCellInfo {

    /**
     * Until set, the entity reports an empty id, 0.0 coordinates, azimuth 0 and UNKNOWN type.
     */
    var localCellNonEncrypted: String = ""
    override val cellIdNonEncripted: String
        get() = localCellNonEncrypted

    var localLatitude: Double = 0.0
    override val latitude: Double
        get() = localLatitude

    var localLongitude: Double = 0.0
    override val longitude: Double
        get() = localLongitude

    var localAzimuth: Int = 0
    override val azimuth: Int
        get() = localAzimuth

    var localCellType: CellTypeStat = CellTypeStat.UNKNOWN
    override val cellType: CellTypeStat
        get() = localCellType

    /**
     * Column keys for the stored values; the cell id and type are keyed as cell_id and technology.
     */
    object Field {
        const val CELL_NONENCRIPTED  = "cell_id"
        const val LATITUDE  = "latitude"
        const val LONGITUDE  = "longitude"
        const val AZIMUTH  = "azimuth"
        const val TYPE  = "technology"
    }
}
