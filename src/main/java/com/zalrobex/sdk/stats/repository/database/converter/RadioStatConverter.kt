/*
 * Stores a RadioStat as its readableName string and restores it through RadioStat.get; a null
 * passes through unchanged both ways.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.sdk.stats.domain.model.RadioStat

class RadioStatConverter {

    fun from(data: RadioStat?): String? {
        return data?.readableName
    }

    fun to(json: String?): RadioStat? {
        return json?.let { RadioStat.get(it) }
    }
}
