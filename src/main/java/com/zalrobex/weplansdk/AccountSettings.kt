/*
 * Defines per-account settings, with a default object that sets validDays to 1 and enables real
 * account info.
 */
package com.zalrobex.weplansdk

interface AccountSettings {
    val validDays: Int
    val isRealAccountInfoEnabled: Boolean

    object DefaultAccountSettings: AccountSettings {
        override val validDays: Int = 1
        override val isRealAccountInfoEnabled: Boolean = true
    }
}
