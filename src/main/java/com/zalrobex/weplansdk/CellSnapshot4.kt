/*
 * Read-only view of one cell's state; every property must be supplied except the signal.
 */
package com.zalrobex.weplansdk

interface CellSnapshot4 {
    val nrState: CoverageStatus
    val cellIdentity: CellIdentity2?  // Represents the cell identity
    val radioTechnology: RadioTechnology
    val cellConfig: SwitchType
    val isRegistered: Boolean
    val cellStatus: NetworkKind
    val networkInfo: RoamingType
    /**
     * Defaults to null, so implementations without a signal reading need not override it.
     */
    val cellSignal: Checkable?
        get() = null
}
