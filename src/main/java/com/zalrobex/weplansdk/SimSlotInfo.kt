package com.zalrobex.weplansdk

/**
 * Identifies the line plan, the device and the slot index tied to one SIM slot.
 */
interface SimSlotInfo {

    fun getRelationLinePlanId(): Int
    fun getRelationWeplanDeviceId(): Int
    fun getSlotIndex(): Int

}
