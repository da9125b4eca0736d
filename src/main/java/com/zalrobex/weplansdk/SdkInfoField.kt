/*
 * Names the fields an SDK info record can carry, grouped by blank lines into usage, idle state,
 * network operator, permissions, device, SDK and host app identity, method outcome, notification
 * and subscription entries. Entry order fixes ordinals and values() order, so a new entry added in
 * the middle shifts the ordinals of all entries after it.
 */
package com.zalrobex.weplansdk

enum class SdkInfoField {
    Counter,
    KpiName,
    KpiDataCount,
    KpiDurationMillis,
    HostAppForegroundMillis,
    HostAppLaunches,

    IdleStateLight,
    IdleStateDeep,

    NetworkCountryIso,
    NetworkOperator,
    SyncNetworkCountryIso,
    SyncNetworkOperator,

    LocationEnabled,
    LocationPermission,
    PostNotificationPermissionGranted,
    ReadPhoneStatePermissionGranted,

    DeviceBrand,
    OsVersion,
    TargetSdk,

    SdkVersionName,
    SdkVersionCode,
    HostAppPackage,
    HostAppName,
    ClientId,
    SdkType,
    SdkWorkMode,
    SdkPartnerFlavor,
    UserInstallDate,

    Method,
    Success,
    Available,
    Enabled,

    NotificationKind,
    NotificationChannelImportance,

    SubscriptionType,
    Debug
}
