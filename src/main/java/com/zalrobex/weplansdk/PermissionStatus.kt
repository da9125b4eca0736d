/*
 * Pairs an SDK permission with a granted flag, and toString prints the permission value followed
 * by "enabled" or "disabled".
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.permissions.model.SdkPermission

sealed class PermissionStatus(
    private val permission: SdkPermission,
    private val granted: Boolean
) {

    class UsageStatsPermissionStatus(isGranted: Boolean)
        : PermissionStatus(SdkPermission.USAGE_STATS, isGranted)

    override fun toString(): String {
        return "${permission.value} ${if (granted) "enabled" else "disabled"}"
    }
}
