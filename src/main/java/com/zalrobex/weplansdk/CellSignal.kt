package com.zalrobex.weplansdk

/**
 * Signal reading whose cellClass comes from its cell type's primary signalClazz.
 */
interface CellSignal {
    val cellType: CellType
    val dbm: Int
    val cellClass: Class<*>
        get() = cellType.primary.signalClazz
}
