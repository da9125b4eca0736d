package com.zalrobex.weplansdk

/**
 * Two stored switches of the SDK's foreground service: whether its visibility and whether its
 * notification channel may be modified.
 */
interface StatusFlags {
    val isActive: Boolean
    val isValid: Boolean
}
