/*
 * Closed set of permission identifiers. Each object carries the string used in permission lists
 * and lookups, plus a flag that is true only for USAGE_STATS, APPS_USAGE and NOTIFICATION.
 */
package com.zalrobex.sdk.core.permissions.model

/**
 * PermissionRepository turns these objects into plain strings through value, so two objects with
 * the same value would be indistinguishable there.
 */
sealed class SdkPermission(val value: String, val isSpecial: Boolean = false) {
    object USAGE_STATS: SdkPermission(value = "android.permission.PACKAGE_USAGE_STATS", isSpecial = true)
    object ACCESS_COARSE_LOCATION: SdkPermission(value = "android.permission.ACCESS_COARSE_LOCATION")
    object ACCESS_FINE_LOCATION: SdkPermission(value = "android.permission.ACCESS_FINE_LOCATION")
    object ACCESS_BACKGROUND_LOCATION: SdkPermission(value = "android.permission.ACCESS_BACKGROUND_LOCATION")
    object READ_PHONE_STATE: SdkPermission(value = "android.permission.READ_PHONE_STATE")
    object READ_CALL_LOG: SdkPermission(value = "android.permission.READ_CALL_LOG")
    /**
     * Unlike the other entries, this value is a plain key rather than an android.permission name.
     */
    object APPS_USAGE: SdkPermission(value = "apps_usage", isSpecial = true)
    object KILL_APPS: SdkPermission(value = "android.permission.KILL_BACKGROUND_PROCESSES")
    object NOTIFICATION: SdkPermission(value = "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", isSpecial = true)

    object ACTIVITY_RECOGNITION: SdkPermission(value = "android.permission.ACTIVITY_RECOGNITION")

    object POST_NOTIFICATIONS: SdkPermission(value = "android.permission.POST_NOTIFICATIONS")
}
