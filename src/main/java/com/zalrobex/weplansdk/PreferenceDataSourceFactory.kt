/*
 * Returns PreferenceStorage backed by SqlPreferenceDataSource, building a new instance for the
 * given context on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource

class PreferenceDataSourceFactory {

    companion object {
        fun createDataSource(context: Context): PreferenceStorage {
            return SqlPreferenceDataSource(context)
        }
    }
}
