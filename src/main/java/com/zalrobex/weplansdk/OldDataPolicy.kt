/*
 * Says whether old data may be deleted and how many days data stays valid; the default always
 * allows deletion and uses 7 days.
 */
package com.zalrobex.weplansdk

interface OldDataPolicy {
    val daysToConsiderDataValid: Int
    fun canDeleteOldData(): Boolean

    object DefaultOldDataPolicy : OldDataPolicy {
        override fun canDeleteOldData():Boolean = true
        override val daysToConsiderDataValid: Int
            get() = DAYS_TO_CONSIDER_DATA_VALID

        private const val DAYS_TO_CONSIDER_DATA_VALID = 7
    }
}
