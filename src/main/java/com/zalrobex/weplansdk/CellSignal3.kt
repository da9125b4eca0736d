package com.zalrobex.weplansdk

/**
 * 2G Cell Signal Info
 */
interface CellSignal3: CellSignal {

    override fun getDefaultType(): CellType = CellType.GSM

    fun getRssi(): Int

    /**
     * The generic signal RSSI is this GSM RSSI, unchanged.
     */
    override fun getSignalRssi(): Int = getRssi()

}
