/*
 * Reads the permissions a package requests from the PackageManager, returning an empty list when
 * the package is not installed or requests none.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.pm.PackageManager

class PackagePermissionReader(context: Context) : AppPackageProvider {

    /**
     * Fetched on the first lookup and then reused for later calls.
     */
    private val packageManagerLazy = lazy {
        context.packageManager
    }

    private val packageManager: PackageManager
        get() = packageManagerLazy.value

    override fun getRelatedPackages(appPackage: String): List<String> {
        return try {
            packageManager
                .getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS)
                .requestedPermissions
                ?.toList() ?: emptyList()
        } catch (e: PackageManager.NameNotFoundException) {
            emptyList()
        }
    }
}
