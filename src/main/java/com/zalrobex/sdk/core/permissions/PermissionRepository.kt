/*
 * Defines the permission contract: an implementation supplies getPermissionList, and the default
 * methods build on it by calling it again each time to get the granted subset, look up one name,
 * or log every entry. The companion builds two static lists of permission strings once, when it is
 * first initialized. Those are the dangerous runtime permissions and the special ones granted in
 * settings.
 */
package com.zalrobex.sdk.core.permissions

import com.zalrobex.sdk.core.permissions.model.PermissionInfo
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

interface PermissionRepository {
    companion object {
        val sdkDangerousNeededPermission: List<String>
        val sdkSpecialNeededPermission: List<String>

        /**
         * The lists are fixed when the companion initializes, so the OS version check runs only
         * once per process.
         */
        init {
            val dangerousPermissionList: MutableList<SdkPermission> = mutableListOf(
                SdkPermission.ACCESS_COARSE_LOCATION,
                SdkPermission.ACCESS_FINE_LOCATION,
                SdkPermission.ACCESS_BACKGROUND_LOCATION,
                SdkPermission.READ_PHONE_STATE,
                SdkPermission.ACTIVITY_RECOGNITION,
            )

            if (OSVersionUtils.isGreaterOrEqualThanT()) {
                // Notification permission is only requested from Android 13 (T) on
                dangerousPermissionList.add(SdkPermission.POST_NOTIFICATIONS)
            }
            // The dangerous list holds six strings on Android 13 or later and five on earlier
            // versions.
            sdkDangerousNeededPermission = dangerousPermissionList.map { it.value }

            val specialPermissionList = listOf(
                SdkPermission.USAGE_STATS
            )

            sdkSpecialNeededPermission = specialPermissionList.map { it.value }
        }
    }

    fun getPermissionList(): List<PermissionInfo>

    /**
     * This does not do any filtering from the permissions that a user can modify, it only
     * returns the permissions that are granted
     */
    fun getGrantedPermissionList(): List<PermissionInfo> {
        return getPermissionList().filter { it.isGranted() }
    }

    fun isGranted(permissionName: String): Boolean {
        // Only the first entry with that exact name is checked. The result is false when no entry
        // matches and also when the match is not granted.
        return getPermissionList().firstOrNull { it.name == permissionName }?.isGranted() ?: false
    }

    fun log() {
        val permissionList = getPermissionList()

        // The message starts with the count and adds one line per entry, so two entries give
        // "Permissions (2):" followed by lines like " - [true]
        // android.permission.READ_PHONE_STATE".
        var message = "Permissions (${permissionList.size}):\n"
        permissionList.forEach {
            message += " - [${it.isGranted()}] ${it.name}\n"
        }
        Logger.info(message)
    }
}
