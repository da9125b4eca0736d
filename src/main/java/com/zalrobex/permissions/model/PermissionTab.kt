/*
 * Groups permissions shown as one tab and reports whether all of them, or only the required ones,
 * are granted. It requests basic permissions through one runtime dialog and sends each special
 * permission to its own settings flow.
 */
package com.zalrobex.permissions.model

import android.app.Activity
import android.content.Context
import android.os.Build

internal open class PermissionTab(
    val permissions: List<SdkPermission>,
    val style: TabStyle,
    var automaticRequest: Boolean = false,
    var required: Boolean = false
) {

    private val requestCode = 1987

    fun areAllGranted(context: Context): Boolean {
        return permissions.all { it.isGranted(context) }
    }

    fun areRequiredGranted(context: Context): Boolean {
        return permissions.filter {
            // Special permissions count here even when their required flag is false, so a tab
            // holding USAGE_STATS needs it granted.
            it.required || it is SpecialPermission
        }.all { it.isGranted(context) }
    }

    fun requestPermissions(activity: Activity) {
        val (basicPermissions, otherPermissions) = permissions.partition { it is BasicPermission }

        if (basicPermissions.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only basic permissions not yet granted are asked for. The answer reaches the
            // activity's onRequestPermissionsResult with request code 1987.
            val permissionsToRequest = basicPermissions.filter { it.isGranted(activity).not() }.map { it.value }
            activity.requestPermissions(permissionsToRequest.toTypedArray(), requestCode)
        }

        (otherPermissions as List<SpecialPermission>).forEach { permission ->
            permission.requestPermission(activity)
        }
    }

}
