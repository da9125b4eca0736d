/*
 * Builds a DataConsumptionRepository by joining the data repository and usage-stats provider
 * created from one context.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ConnectionFactory {

    companion object {
        fun getDataConsumptionRepository(context: Context): DataConsumptionRepository {
            return AppConsumptionRepository(DataRepositoryFactory.create(context), UsageStatsProviderFactory(context))
        }
    }
}
