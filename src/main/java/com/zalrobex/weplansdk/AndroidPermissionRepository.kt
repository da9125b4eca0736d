/*
 * Builds the list of permissions this app requests, each paired with whether it is granted.
 * getPermissionList reads the requested permissions and their grant flags from the package
 * manager. It then replaces any PACKAGE_USAGE_STATS entry with one whose grant state comes from
 * the app-ops check in hasUsageStatsAccess, because that permission is granted through app ops and
 * not through the manifest grant flag. Each entry is a PermissionItem that works out its short
 * name and its dangerous and special flags lazily, only when first asked.
 */
package com.zalrobex.weplansdk

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.permissions.model.PermissionInfo
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class AndroidPermissionRepository(private val context: Context) :
    PermissionRepository {

    /**
     * This is null below KitKat, and in that case hasUsageStatsAccess reports false.
     */
    private val appOpsManager: AppOpsManager? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        } else {
            null
        }
    }

    private fun hasUsageStatsAccess(): Boolean {

        val pm = context.packageManager
        val appInfo = pm.getApplicationInfo(context.packageName, 0)

        val mode = appOpsManager?.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            appInfo.uid,
            appInfo.packageName
        )

        // A null mode, which happens when there is no AppOpsManager, is not equal to MODE_ALLOWED,
        // so the result is false. MODE_IGNORED and MODE_DEFAULT also give false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun getPermissionList(): List<PermissionInfo> {
        // Below Jelly Bean the result is an empty list, and package info is never read.
        if (!OSVersionUtils.isGreaterOrEqualThanJellyBean()) return emptyList()

        val permissionList = ArrayList<PermissionItem>()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName,
            PackageManager.GET_PERMISSIONS
        )

        packageInfo.requestedPermissions.forEachIndexed { index, name ->

            val isGranted = (packageInfo.requestedPermissionsFlags[index] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0

            permissionList.add(PermissionItem(name, isGranted))
        }

        // Every manifest-based usage-stats entry is removed here, so the permission appears
        // exactly once, added last with the app-ops result.
        val mutablePermissionList: MutableList<PermissionInfo> = permissionList.filterNot {
            it.getName().equals("android.permission.PACKAGE_USAGE_STATS")
        }.toMutableList()

        val isGranted = hasUsageStatsAccess()

        mutablePermissionList.add(PermissionItem("android.permission.PACKAGE_USAGE_STATS", isGranted))
        return mutablePermissionList
    }

    private class PermissionItem(
        private val name: String,
        private val granted: Boolean) : PermissionInfo {

        /**
         * For example, android.permission.CAMERA becomes CAMERA. A name without that prefix is
         * returned unchanged.
         */
        private val LazySimpleName by lazy { name.removePrefix("android.permission.") }
        private val Dangerous by lazy {
            PermissionRepository.sdkDangerousNeededPermission.contains(name)
        }
        private val Special by lazy {
            PermissionRepository.sdkSpecialNeededPermission.contains(name)
        }

        override fun getName(): String {
            return name
        }

        override fun getSimpleName(): String {
            return LazySimpleName
        }

        override fun isDangerous(): Boolean {
            return Dangerous
        }

        override fun isGranted(): Boolean {
            return granted
        }

        override fun isSpecial(): Boolean {
            return Special
        }

    }

}
