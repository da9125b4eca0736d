/*
 * Supplies the cell info provider as a UsageStatsRepositoryProvider built on the given context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SdkFactory2 {

    companion object {
        fun createCellInfoProvider(context: Context): ValueProvider2<CellHistoryRepository> = UsageStatsRepositoryProvider(context)
    }

}
