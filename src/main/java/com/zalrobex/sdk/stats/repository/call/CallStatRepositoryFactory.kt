/*
 * Wires the call statistics repository to its Room-backed data source; each create call builds a
 * new repository and data source rather than reusing one.
 */
package com.zalrobex.sdk.stats.repository.call

import android.content.Context

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.CallDataSourceRoom

internal class CallStatRepositoryFactory {

    companion object {
        fun create(context: Context): CallStatsRepository<CallStat> = DefaultCallStatRepository(
            CallDataSourceRoom(context)
        )
    }

}
