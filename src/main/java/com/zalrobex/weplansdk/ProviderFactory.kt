/*
 * Chooses how running apps are listed: on Oreo and later it returns an empty provider, and on
 * older versions a source that reads processes and package permissions and checks the kill-apps
 * permission.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class ProviderFactory {

    companion object Factory {
        internal fun createProvider(context: Context): ProcessListProvider {
            return if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                EmptyProvider()
            } else {
                // The permission check is passed as a lambda, so it runs each time it is invoked
                // rather than once here.
                KillableAppDataSource(
                    dataRepository = DataRepositoryFactory.create(context),
                    appProvider = ProcessProvider(context),
                    appProviderReader = PackagePermissionReader(context),
                    { PermissionChecker.isGranted(context, SdkPermission.KILL_APPS) }
                )
            }
        }

        class EmptyProvider: ProcessListProvider {
            override fun get(): List<AppInfo> = emptyList()
        }
    }



}
