package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlAppCellTrafficDataSource

class AppCellTrafficProvider {
    companion object {
        fun createTrafficRepository(
            context: Context,
            getAccount: () -> SdkAccount
        ): DatableConfig {
            return AppCellTrafficAggregator(
                SqlAppCellTrafficDataSource(context),
                getDelayInHours = { getAccountHash(getAccount()) }
            )
        }

        private fun getAccountHash(account:SdkAccount): Int {
            // Reduces the account id modulo 23, e.g. id 50 gives 50 % 23 = 4; a negative id gives
            // a negative result.
            val lastPrimeBelow26 = 23
            return account.getWeplanAccountId() % lastPrimeBelow26
        }
    }
}
