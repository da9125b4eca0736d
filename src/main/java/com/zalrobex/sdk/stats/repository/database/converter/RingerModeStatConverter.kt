/*
 * Stores a RingerModeStat as its readableName string and rebuilds it with RingerModeStat.get; a
 * null input yields null in either direction.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.sdk.stats.domain.model.RingerModeStat

class RingerModeStatConverter {

    fun from(data: RingerModeStat?): String? {
        return data?.readableName
    }

    fun to(json: String?): RingerModeStat? {
        return json?.let { RingerModeStat.get(it) }
    }
}
