package com.zalrobex.weplansdk

interface WcdmaSignal: CellSignal {
    override val dbm: Int

    /**
     * Shared implementations; the type is always WCDMA, whatever signal is passed.
     */
    object Defaults {
        fun getType(wcdmaSignal: WcdmaSignal): CellType = CellType.WCDMA
        fun getDataClass(wcdmaSignal: WcdmaSignal): Class<*>
            = wcdmaSignal.cellClass
    }
}
