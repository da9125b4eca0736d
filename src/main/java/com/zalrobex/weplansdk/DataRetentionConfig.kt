/*
 * Sets retention limits for stored data and usage history. The default object keeps data for 90
 * days and usage for 14 days, 4 weeks and 6 months, with fine-grain data enabled.
 */
package com.zalrobex.weplansdk

interface DataRetentionConfig {
    val dataMaxDays: Int
    val usageMaxDays: Int

    val usageMaxWeeks: Int

    val usageMaxMonths: Int

    fun shouldGetFineGrainData(): Boolean

    object DefaultDataRetentionConfig: DataRetentionConfig {
        override val dataMaxDays: Int
            get() = 90

        override val usageMaxDays: Int
            get() = 14

        override val usageMaxWeeks: Int
            get() = 4

        override val usageMaxMonths: Int
            get() = 6

        override fun shouldGetFineGrainData(): Boolean {
            return true
        }
    }
}
