/*
 * Availability check whose isAvailable returns true on every call without consulting any state.
 */
package com.zalrobex.weplansdk

class AlwaysAvailableCheck: AvailabilityCheck {
    override fun isAvailable(): Boolean = true
}
