package com.zalrobex.weplansdk

interface LteCellInfo : SecondaryCellIdentity {
    val pci: Int
    val earfcn: Int

    /**
     * Every implementation reports LTE unless it overrides type.
     */
    override val type: CellType
        get() = CellType.LTE

    /**
     * Plain aliases that always return earfcn and pci.
     */
    val earfcnValue: Int get() = earfcn
    val pciValue: Int get() = pci
}
