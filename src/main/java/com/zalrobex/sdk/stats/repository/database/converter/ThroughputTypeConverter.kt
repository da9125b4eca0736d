/*
 * Stores a ThroughputType as its readableName string and rebuilds it through ThroughputType.get; a
 * null input gives null in either direction.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType

class ThroughputTypeConverter {

    fun from(data: ThroughputType?): String? {
        return data?.readableName
    }

    fun to(json: String?): ThroughputType? {
        return json?.let { ThroughputType.get(it) }
    }
}
