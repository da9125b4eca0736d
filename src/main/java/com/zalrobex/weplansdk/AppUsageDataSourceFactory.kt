package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlAppUsageDataSource

class AppUsageDataSourceFactory {

    companion object Factory {

        /**
         * The network operator info is passed as a lambda, so it is read from telephonyRepository
         * each time the lambda is called, not once here.
         */
        fun createAppUsageSource(context: Context, telephonyRepository: TelephonyRepository): DatableSource {
            return AppUsageRepository2(
                appUsageDetailDataSource = SqlAppUsageDataSource(context),
                getNetConnectionInfo = { telephonyRepository.networkOperatorInfo }
            )
        }
    }

}
