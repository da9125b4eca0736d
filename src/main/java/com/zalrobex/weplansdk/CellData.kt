package com.zalrobex.weplansdk

@Suppress("DEPRECATION")
interface CellData {
    val cellType: CellType
    val cellIndex: Int
    /**
     * -1 unless an implementation overrides it.
     */
    val channel: Int
        get() = -1
    /**
     * Follows cellType, so it changes with the type.
     */
    val cellClass: Class<*>
        get() = cellType.getDataType().getDataClass()

    object UnknownCellData : CellData {
        override val cellType: CellType
            get() = CellType.UNKNOWN
        override val cellIndex: Int
            get() = -1
    }
}
