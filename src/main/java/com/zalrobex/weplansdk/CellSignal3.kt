/*
 * GSM cell signal whose signal RSSI defaults to its raw RSSI.
 */
package com.zalrobex.weplansdk

/**
 * 2G Cell Signal Info
 */
interface CellSignal3: CellSignal {

    override val cellType: CellType get() = CellType.GSM

    fun getRssi(): Int

    fun getSignalRssi(): Int = getRssi()

}
