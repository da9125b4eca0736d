package com.zalrobex.weplansdk

/**
 * Reordering these constants changes each one's ordinal.
 */
enum class SdkStatus {
    SdkInstalled,
    SdkEnabled,
    SdkValidOsVersion,
    SdkValidCountry,
    SdkLocationGranted,
    SdkBackgroundConditionsMet,
    SdkLocationEnabled,
    SdkInit,
    SignUp,
    Login,
    WifiProvider,
    KpiSync,
    KpiSyncGeo,
    UserConsentShow,
    UserConsentAllow,
    SdkTest,
}
