/*
 * Stores a TimeDuration as its millis Long and rebuilds it with TimeDuration.get; a null passes
 * through unchanged in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.sdk.stats.domain.model.TimeDuration

class TimeDurationConverter {

    fun from(data: TimeDuration?): Long? {
        return data?.millis
    }

    fun to(millis: Long?): TimeDuration? {
        return millis?.let { TimeDuration.get(it) }
    }
}
