package com.zalrobex.weplansdk

/**
 * SIM info extended with a slot index and nullable line-plan, device and enabled fields.
 */
interface PhoneSubscription: SimInfo2 {
    val slotIndex: Int

    val relationLinePlanId: Int?
    val relationWeplanDeviceId: Int?
    val isEnabled: Boolean?
}
