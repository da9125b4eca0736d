/*
 * Callback for the outcome of asking for an SdkPermission, with one method per outcome, each given
 * the permission concerned.
 */
package com.zalrobex.sdk.core.permissions.model

interface WeplanPermissionAskListener {
    fun onNeedPermission(permission: SdkPermission)
    fun onPermissionPreviouslyDenied(permission: SdkPermission)
    fun onPermissionNotOSCompatible(permission: SdkPermission)
    fun onPermissionGranted(permission: SdkPermission)
    fun onPermissionDisabled(permission: SdkPermission)
}
