/*
 * Captures the host app's package name, version code, target SDK, granted permissions and
 * local-mode status once, when the object is built. The overridden AppPackageInfo getters only
 * return those stored values, so later changes such as a newly granted permission are not
 * reflected.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.profile.SdkPartnerProfile

class AppProfileInfo(context: Context): AppPackageInfo {

    private val anonymousLocalModeEnabled = SdkPartnerProfile.isAnonymousLocalModeEnabled()

    /**
     * When anonymous local mode is enabled, the status is null and the account holder is never
     * read. Otherwise it is whatever isEnabled() returns.
     */
    private val localModeStatus: Boolean? = when(anonymousLocalModeEnabled) {
        true -> null
        else -> context.repositoryProvider().getSdkAccountHolder().isEnabled()
    }
    private val sdkVersion: Int = AppInfo2.getAppVersionCode(context)
    private val appPackageName: String = context.applicationInfo.packageName
    private val targetSdkVersion: Int = context.applicationInfo.targetSdkVersion

    /**
     * Keeps only granted permissions flagged dangerous or special, recorded by their simpleName.
     */
    private val dangerousPermissions: List<String> = context.repositoryProvider()
        .getPermissionRepository()
        .getGrantedPermissionList()
        .filter { it.isDangerous || it.isSpecial }
        .map { it.simpleName }

    override val versionCode: Int
        get() = sdkVersion

    override val packageName: String
        get() = appPackageName

    override val permissions: List<String>
        get() = dangerousPermissions

    override val enabled: Boolean?
        get() = localModeStatus

    override val targetSdk: Int
        get() = targetSdkVersion
}
