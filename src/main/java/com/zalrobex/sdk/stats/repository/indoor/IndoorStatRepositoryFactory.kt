/*
 * Builds the indoor stats repository by pairing DefaultIndoorStatRepository with a Room-backed
 * data source that uses the given Context.
 */
package com.zalrobex.sdk.stats.repository.indoor

import android.content.Context
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.IndoorDataSourceRoom

internal class IndoorStatRepositoryFactory {

    /**
     * Each call to create builds a new repository and a new IndoorDataSourceRoom. No instance is
     * kept between calls.
     */
    companion object {
        /**
         * Factory method to create a [IndoorStatsRepository] instance
         *
         * @param context Context
         * @return [IndoorStatsRepository]
         */
        fun create(context: Context): IndoorStatsRepository<IndoorStat> =
            DefaultIndoorStatRepository(IndoorDataSourceRoom(context))
    }

}
