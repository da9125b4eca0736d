package com.zalrobex.weplansdk

/**
 * Technology is fixed to NR for every implementation. The class and description overrides only
 * pass through to the CellSignal defaults.
 */
interface NrSignalData: CellSignal {

    // Channel State Information Reference Signal Received Power
    val csiRsrp: Int

    // Channel State Information Reference Signal Received Quality
    val csiRsrq: Int
    // Channel State Information Reference Signal Signal to Noise Ratio
    val csiSinr: Int
    // Synchronization Signal Reference Signal Received Power
    val ssRsrp: Int
    // Synchronization Signal Reference Signal Received Quality
    val ssRsrq: Int

    // Synchronization Signal Reference Signal Signal to Noise Ratio
    val ssSinr: Int

    override fun getConnectionClass(): Class<out CellSignal> {
        return super.getConnectionClass()
    }

    override fun getTechnology(): CellType {
        return CellType.NR
    }

    override fun getDescription(): String {
        return super.getDescription()
    }
}
