/*
 * Describes an authentication token with an expiry time; isExpired checks whether that time is
 * already before now.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AuthToken {
    val token: String
    val refreshToken: String
    val expireTime: WeplanDate
    val type: String

    fun isExpired(): Boolean = expireTime.isBeforeNow()
}
