/*
 * Stores a ScreenStat as its value field, not a readableName, and rebuilds it through
 * ScreenStat.get; nulls pass straight through.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.sdk.stats.domain.model.ScreenStat

class ScreenStatConverter {

    fun from(data: ScreenStat?): String? {
        return data?.value
    }

    fun to(json: String?): ScreenStat? {
        return json?.let { ScreenStat.get(it) }
    }
}
