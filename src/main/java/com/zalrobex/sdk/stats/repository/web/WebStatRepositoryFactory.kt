/*
 * Builds the web stats repository on top of WebDataSourceRoom, typed to WebStatInfo, from an
 * Android Context.
 */
package com.zalrobex.sdk.stats.repository.web

import android.content.Context
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.WebDataSourceRoom

class WebStatRepositoryFactory {
    companion object {
        /**
         * Each call makes a fresh repository and data source.
         */
        fun create(context: Context): WebStatsRepository<WebStatInfo> =
            DefaultWebStatRepository(
                WebDataSourceRoom(context)
            )
    }
}
