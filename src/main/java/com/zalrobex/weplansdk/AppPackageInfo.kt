/*
 * Read-only view of an installed app package's name, version, permissions and state.
 */
package com.zalrobex.weplansdk

interface AppPackageInfo {
    val packageName: String
    val versionCode: Int
    val permissions: List<String>
    val enabled: Boolean?
    val targetSdk: Int
}
