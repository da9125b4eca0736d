/*
 * Callback that reports an SDK permission the caller needs.
 */
package com.zalrobex.mycoverage.ui.permission

import com.zalrobex.sdk.core.permissions.model.SdkPermission

interface WeplanPermissionAskListener {
    fun onNeedPermission(permission: SdkPermission)
}
