/*
 * Describes a cell by type, physical id and channel, using -1 when a value is unknown;
 * UnknownCellData is the fallback for cells of unknown type.
 */
package com.zalrobex.weplansdk

@Suppress("DEPRECATION")
interface CellData {
    fun getCellType(): CellType
    fun getPhysicalCellId(): Int
    fun getChannel(): Int = -1
    fun getCellClass(): Class<*> = getCellType().secondary.identityClazz

    object UnknownCellData : CellData {
        override fun getCellType(): CellType = CellType.UNKNOWN
        override fun getPhysicalCellId(): Int = -1
    }
}
