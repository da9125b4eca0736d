/*
 * Each call builds a new SdkConfigManager pairing a SQL-backed config data source with a Base64
 * string codec.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlSdkConfigDataSource

class SdkConfigRepositoryProvider {

    companion object {
        fun createSdkConfigRepository(context: Context): SdkConfigRepository2 {
            val dataSource = SqlSdkConfigDataSource(context)
            val base64Codec = Base64StringCodec()
            return SdkConfigManager(dataSource, base64Codec)
        }
    }
}
