/*
 * Defines the runtime permissions that PermissionTab requests together in one system dialog. Each
 * is a singleton that shares one tab style and checks its grant state against this process's own
 * pid and uid.
 */
package com.zalrobex.permissions.model

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.zalrobex.permissions.R

/**
 * Both location objects share orderPriority 1. The required flag defaults to true, so of the four
 * only the two location permissions are required.
 */
sealed class BasicPermission private constructor(
    value: String,
    orderPriority: Int,
    required: Boolean = true,
): SdkPermission(value, R.style.Widget_Permissions_Tab_BasicPermission, required, orderPriority) {
    object ACCESS_COARSE_LOCATION: BasicPermission(
        value = Manifest.permission.ACCESS_COARSE_LOCATION,
        orderPriority = 1
    )
    object ACCESS_FINE_LOCATION: BasicPermission(
        value = Manifest.permission.ACCESS_FINE_LOCATION,
        orderPriority = 1
    )
    object READ_PHONE_STATE: BasicPermission(
        value = Manifest.permission.READ_PHONE_STATE,
        orderPriority = 2,
        required = false
    )
    object ACTIVITY_RECOGNITION: BasicPermission(
        value = Manifest.permission.ACTIVITY_RECOGNITION,
        orderPriority = 3,
        required = false
    )

    /**
     * Any result other than PERMISSION_GRANTED, such as denied, gives false.
     */
    override fun isGranted(context: Context): Boolean {
        return context.checkPermission(
            value,
            Process.myPid(),
            Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED
    }

}
