/*
 * Exposes CDMA and EVDO signal readings and fixes the reported cell type to CDMA.
 */
package com.zalrobex.weplansdk

interface CdmaSignalData: CellSignal2 {
    val cdmaDbm: Int
    val cdmaEcio: Int
    val cdmaLevel: Int
    val evdoDbm: Int
    val evdoEcio: Int
    val evdoLevel: Int
    val evdoSnr: Int

    override val type: CellType
        get() = CellType.CDMA

}
