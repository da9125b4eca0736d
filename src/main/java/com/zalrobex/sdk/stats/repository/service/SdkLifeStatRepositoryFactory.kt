/*
 * Factory for the SDK life stats repository that pairs the default repository with the
 * database-package data source.
 */
package com.zalrobex.sdk.stats.repository.service

import android.content.Context

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.SdkLifeDataSourceRoom

internal class SdkLifeStatRepositoryFactory {

    companion object {
        /**
         * Each call creates new instances from the context, with DATA fixed to SdkLifeStat.
         */
        fun create(context: Context): SdkLifeStatRepository<SdkLifeStat> =
            DefaultSdkLifeStatRepository<SdkLifeStat>(SdkLifeDataSourceRoom(context))
    }
}
