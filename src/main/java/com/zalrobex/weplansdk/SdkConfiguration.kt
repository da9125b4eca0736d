/*
 * Groups what the SDK needs to run: account, settings, custom and global KPI settings, and
 * credentials.
 */
package com.zalrobex.weplansdk

interface SdkConfiguration {
    val sdkAccount: SdkAccount
    val sdkConfig: SdkSettings2
    val sdkCustomKpiSettings: KpiSettingsProvider
    val sdkGlobalKpiSettings: KpiSettings
    val auth: CredentialsProvider
}
