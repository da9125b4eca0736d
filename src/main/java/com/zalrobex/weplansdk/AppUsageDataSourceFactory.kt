package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlAppUsageDataSource

class AppUsageDataSourceFactory {

    companion object Factory {

        /**
         * The cell environment is passed as a lambda, so it is read from telephonyRepository each
         * time the lambda is called, not once here.
         */
        fun createAppUsageSource(context: Context, telephonyRepository: TelephonyDataRepository): DatableSource {
            return AppUsageRepository2(
                source = SqlAppUsageDataSource(context),
                cellEnvironment2 = { telephonyRepository.getCellEnvironment2() }
            )
        }
    }

}
