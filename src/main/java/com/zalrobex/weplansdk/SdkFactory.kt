/*
 * Builds a StatsAggregator by passing AppMarketShareProvider a data repository and a cell info
 * provider, both made from the given context.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SdkFactory {

    companion object {

        fun create(context: Context): StatsAggregator {
            return AppMarketShareProvider(
                DataRepositoryFactory.create(context),
                SdkFactory2.createCellInfoProvider(context)
            )
        }
    }
}
