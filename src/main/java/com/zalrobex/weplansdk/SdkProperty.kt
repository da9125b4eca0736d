package com.zalrobex.weplansdk

/**
 * Lists ten named SDK properties, from registration state to OS version.
 */
enum class SdkProperty {
    Registered,
    SdkPartnerFlavor,
    SdkModeFlavor,
    SimCountry,
    SdkVersionName,
    SdkType,
    SdkWorkMode,
    PackageName,
    ClientId,
    OsVersion,
}
