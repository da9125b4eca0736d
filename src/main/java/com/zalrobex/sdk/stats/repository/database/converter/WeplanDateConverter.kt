/*
 * Stores a WeplanDate as its millis Long and rebuilds it by constructing a WeplanDate from that
 * value; null stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.utils.date.WeplanDate

class WeplanDateConverter {

    fun from(data: WeplanDate?): Long? {
        return data?.millis
    }

    fun to(millis: Long?): WeplanDate? {
        return millis?.let { WeplanDate(it) }
    }
}
