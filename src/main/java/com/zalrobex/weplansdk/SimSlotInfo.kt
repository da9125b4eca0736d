/*
 * Describes a SIM slot by its index plus its relationLinePlanId and relationWeplanDeviceId.
 */
package com.zalrobex.weplansdk

interface SimSlotInfo {

    val relationLinePlanId: Int
    val relationWeplanDeviceId: Int
    val slotIndex: Int

}
