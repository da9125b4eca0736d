/*
 * Keeps one SdkAccountHolder for the process: the first call builds an SdkAccountManager over an
 * SQL data source, and later calls return that instance and ignore their arguments.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource

object AccountRepositoryProvider {

    private var instance: SdkAccountHolder? = null

    internal fun getAccountRepository(context: Context,
                             simRepository: SimRepository): SdkAccountHolder {
        return instance ?: SdkAccountManager(simRepository, SqlSdkAccountDataSource(context))
            .also { instance = it }
    }

}
