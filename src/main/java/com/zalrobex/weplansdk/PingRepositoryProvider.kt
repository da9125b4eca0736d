/*
 * Builds the ping component: a PingManager wired to a PingExecutor, to preference-backed ping
 * settings and to an OrmLite ping data source, both of which are bound to the given Context. Each
 * call returns a new instance.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.ping.datasource.PreferencesPingSettingsDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLitePingDataSource

class PingRepositoryProvider {

    companion object {
        fun createPingRepository(context: Context): PingExecutor2 {
            return PingManager(
                pingAcquisitionSource = PingExecutor(),
                pingSettingsSource = PreferencesPingSettingsDataSource(context),
                pingDataSource = OrmLitePingDataSource(context)
            )
        }
    }

}
