/*
 * Holds a cell's slot connection, physical id and bandwidth for display; the primary variant
 * defaults both numbers to -1 when not given.
 */
package com.zalrobex.weplansdk

sealed class PhysicalCell(
    private val connection: SimSlotType,
    private val physicalId: Int, private val bandwidth: Int
) {

    class PrimaryPhysicalCell(physicalId: Int = -1, bandwidth: Int = -1): PhysicalCell(SimSlotType.Primary, physicalId, bandwidth)

    override fun toString(): String {
        return "${javaClass.simpleName} Cell -> Physical Id: $physicalId, Bandwidth: $bandwidth"
    }
}
