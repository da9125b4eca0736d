/*
 * Extends credentials with opt-in state, creation date and an account id, where only a positive id
 * counts as a valid account.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface WeplanAccount: Credentials {
    fun hasValidWeplanAccount(): Boolean = getWeplanAccountId() > 0
    fun isOptIn(): Boolean
    fun getCreationDate(): WeplanDate
    fun getWeplanAccountId(): Int
}
