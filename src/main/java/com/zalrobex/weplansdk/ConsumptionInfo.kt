/*
 * Extends NetworkEventBase with accessors for the event's date-time and network type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface ConsumptionInfo : NetworkEventBase {
    fun getDateTime(): WeplanDate
    fun getNetwork(): NetworkType
}
