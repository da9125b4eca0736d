package com.zalrobex.sdk.core.permissions.model

/**
 * A permission granted from a settings screen rather than the runtime dialog.
 */
interface PermissionChecker {
    /** The settings action that opens the screen where the permission is granted. */
    fun getPermissionActivityPath(): String
    fun isAvailable(): Boolean
    fun isGranted(): Boolean
}
