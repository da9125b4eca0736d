/*
 * Holds extension helpers for cells. They pick the best candidate from a cell list, wrap a cell or
 * snapshot together with an optional location, and build a placeholder cell from a CellSignal plus
 * operator codes, with ServiceState adapted as coverage info.
 */
package com.zalrobex.weplansdk

import android.telephony.ServiceState
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

// Prioriza celdas registradas, con conexión activa e identidad válida, relajando los criterios en orden
fun List<Cell<CellIdentity2, CellSignal>>.findBestCell(): Cell<CellIdentity2, CellSignal>? {
    // Returns null for an empty list. It also returns null when no cell is primary or has a valid
    // identity, because registration alone never qualifies a cell. Example: for A (registered,
    // valid identity, not primary) followed by B (primary, not registered), the first two passes
    // find nothing and the third returns A.
    return this.firstOrNull { it.isCellRegistered() && it.hasActiveConnection() && it.hasValidIdentity() } ?:
            this.firstOrNull { it.isCellRegistered() && it.hasActiveConnection() } ?:
            this.firstOrNull { it.isCellRegistered() && it.hasValidIdentity() } ?:
            this.firstOrNull { it.hasActiveConnection() } ?:
            this.firstOrNull { it.hasValidIdentity() }
}

/**
 * A cell has a valid identity when its identity reports isValid.
 */
private fun Cell<CellIdentity2, CellSignal>.hasValidIdentity(): Boolean {
    return identity.isValid
}

/**
 * An active connection means the connection status is primary.
 */
private fun Cell<CellIdentity2, CellSignal>.hasActiveConnection(): Boolean {
    return getConnectionInfo().cellConnectionStatus.isPrimary
}

/**
 * Wraps this cell as a CellSnapshot; the location defaults to null when none is known.
 */
fun Cell<CellIdentity2, CellSignal>.toLocatedCell(
    location: LocationReadable? = null
): CellSnapshot {
    return LocatedCellAdapter(
        cellSdk = this,
        location = location
    )
}

private fun Cell<CellIdentity2, CellSignal>.isCellRegistered(): Boolean {
    return this.getConnectionInfo().isRegistered
}

fun CellSignal.createCell(
    mcc: Int,
    mnc: Int,
    operatorName: String?
): Cell<CellIdentity2, CellSignal> {
    // The cell type chooses the identity variant. LTE and GSM turn a null operatorName into an
    // empty string, while NR and WCDMA keep null. CDMA receives only the operator name and ignores
    // mcc and mnc.
    val identity: CellIdentity2 = when(this.cellType) {
        CellType.NR -> NrCellIdentity.UnknownCellIdentity(
                mccProxy = mcc,
                mncProxy = mnc,
                operatorName = operatorName
            )
        CellType.LTE -> LteCellIdentity.FixedLteCellIdentity(
                mcc = mcc,
                mnc = mnc,
                operatorName = operatorName.orEmpty()
            )
        CellType.WCDMA -> WcdmaCellIdentity.OperatorCellIdentity(
                mcc = mcc,
                mnc = mnc,
                operatorName = operatorName
            )
        CellType.GSM -> GsmCellIdentity.UnknownCellIdentity(
                mcc = mcc,
                mnc = mnc,
                operatorName = operatorName.orEmpty()
            )
        CellType.CDMA -> CdmaCellIdentity.Default(
                operatorName = operatorName
            )
        // An unknown type returns Cell.Unknown directly and skips Cell.create.
        CellType.UNKNOWN -> return Cell.Unknown
    }
    return Cell.create(identity, this)
}

/**
 * Wraps any existing snapshot with a location, which may be null.
 */
fun CellSnapshot.withLocation(locationReadable: LocationReadable?): CellSnapshot {
    return CellDataWithLocation(this, locationReadable)
}

/**
 * The service state as the SDK's coverage view of it.
 */
fun ServiceState.toCellSignal(): CellCoverageInfo = ServiceStateData(this)
