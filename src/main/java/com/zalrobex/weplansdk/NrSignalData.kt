package com.zalrobex.weplansdk

/**
 * Technology is fixed to NR for every implementation.
 */
interface NrSignalData: CellSignal2 {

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

    override val type: CellType
        get() = CellType.NR
}
