/*
 * Feeds the SDK's analytics logger with device properties and status events. initSdkAnalytics sets
 * feature properties, calls clear2, sets a user id when there is a valid account, writes static
 * info fields, and registers an onCleared block that fills in fields read only when that block
 * runs. syncAnalytics logs a funnel of status events, each logged only when every earlier check
 * passed, and passes its callback to onFlushed. getAccountAgeBucket maps the account creation date
 * to the age bucket used by the onCleared block.
 */
@file:JvmName("AnalyticsUtils")

package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.logger.Logger

fun Context.initSdkAnalytics() {
    val sdkAccount = repositoryProvider().getSdkAccountHolder().getSdkAccount()
    val clientCredentialsProvider = repositoryProvider().getDeviceRepository2()
    val clientCredentials = clientCredentialsProvider.getConfig()
    val eventLogger = repositoryProvider().getConnectionRepository()
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    eventLogger.setFeatureConfig {
        onPropertyChanged(SdkProperty.Registered, sdkAccount.hasValidWeplanAccount().toString())
        onPropertyChanged(SdkProperty.SdkPartnerFlavor, SdkPartnerProfile.profileName)
        onPropertyChanged(SdkProperty.SdkModeFlavor, "extended")
        onPropertyChanged(SdkProperty.SimCountry, telephonyManager.simCountryIso)
        onPropertyChanged(SdkProperty.SdkVersionName, "3.5.15")
        onPropertyChanged(SdkProperty.SdkType, PartnerProfileMode.currentMode.key)
        onPropertyChanged(SdkProperty.SdkWorkMode, ServiceMode.Unknown.analyticsName)
        onPropertyChanged(SdkProperty.PackageName, applicationInfo.packageName)
        onPropertyChanged(SdkProperty.ClientId, clientCredentials.clientId)
        onPropertyChanged(SdkProperty.OsVersion, Build.VERSION.SDK_INT.toString())
    }

    eventLogger.clear2()

    // Without a valid account no user id is set at all, rather than an empty one.
    if(sdkAccount.hasValidWeplanAccount()) {
        eventLogger.setUserId(sdkAccount.getWeplanAccountId().toString())
    }

    // Static host-app and SDK fields, computed once for each call of initSdkAnalytics.
    eventLogger.setConfig {
        putString(SdkInfoField.TargetSdk, applicationInfo.targetSdkVersion.toString())
        putString(SdkInfoField.OsVersion, Build.VERSION.SDK_INT.toString())
        putString(SdkInfoField.SdkVersionName, "3.5.15")
        putString(SdkInfoField.SdkVersionCode, "353")
        putString(SdkInfoField.HostAppPackage, applicationContext.packageName)
        putString(SdkInfoField.HostAppName, applicationInfo.loadLabel(packageManager).toString())
        putString(SdkInfoField.ClientId, clientCredentials.clientId)
        putString(SdkInfoField.SdkType, PartnerProfileMode.currentMode.key)
        putString(SdkInfoField.SdkPartnerFlavor, SdkPartnerProfile.profileName)
        putString(SdkInfoField.SdkWorkMode, ServiceMode.Unknown.analyticsName)
        putString(SdkInfoField.DeviceBrand, Build.BRAND)
        putString(SdkInfoField.Debug, repositoryProvider().getLocationRepository2().isReady.toString())
    }

    // Inside this block the account is fetched again, and telephony, permission and notification
    // state are read when the block runs, not when initSdkAnalytics was called.
    eventLogger.onCleared {
        eventLogger.setConfig {
            val currentSdkAccount = repositoryProvider().getSdkAccountHolder().getSdkAccount()
            // Network country and operator are put only when non-null, so a missing value leaves
            // the field out.
            telephonyManager.networkCountryIso?.let { countryIso ->
                putString(SdkInfoField.SyncNetworkCountryIso, countryIso)
            }
            telephonyManager.networkOperator?.let { networkOperator ->
                putString(SdkInfoField.SyncNetworkOperator, networkOperator)
            }
            putString(SdkInfoField.LocationPermission, LocationPermissionState.resolve(this@initSdkAnalytics).key)
            putBoolean(SdkInfoField.PostNotificationPermissionGranted, isPermissionAvailable().ofPostingShowNotifications())
            currentSdkAccount.getAccountAgeBucket()?.let { ageRange ->
                putString(SdkInfoField.UserInstallDate, ageRange.key)
            }
            // Location-enabled is reported only from Android 9 (Pie) on; the notification fields
            // below need Android 8 (Oreo), the release that added notification channels.
            if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                putBoolean(SdkInfoField.LocationEnabled, SdkRequirements(this@initSdkAnalytics).isLocationEnabled())
            }
            if(OSVersionUtils.isGreaterOrEqualThanOreo()) {
                putString(SdkInfoField.NotificationKind, getStatsRepository().getNotificationKind().type.apiName)
                putInt(SdkInfoField.NotificationChannelImportance, getNotificationFactory().getImportance().value)
            }
        }
    }
}

/**
 * callback is never called directly; it runs only from the onFlushed hook registered at the end.
 */
fun Context.syncAnalytics(callback: () -> Unit = {}) {
    val eventLogger = repositoryProvider().getConnectionRepository()
    // Register Base Events
    val isSdkEnabled = WeplanSdk.isEnabled(this)

    Logger.tag("Analytics").info("Sdk Enabled Status for analytics: $isSdkEnabled ********************************")

    // Logged on every call together with the enabled flag, so installs where the SDK is disabled
    // are counted too.
    eventLogger.logEventWithBlock(SdkStatus.SdkInstalled) {
        putBoolean(SdkInfoField.Enabled, isSdkEnabled)
    }

    // Each nested event is logged only if every enclosing check passed; e.g. a device with a valid
    // OS version but an invalid country logs SdkInstalled, SdkEnabled and SdkValidOsVersion and
    // stops there.
    if (isSdkEnabled) {
        eventLogger.logEvent(SdkStatus.SdkEnabled)
        if(SdkManager.isOsVersionValid(this)) {
            eventLogger.logEvent(SdkStatus.SdkValidOsVersion)
            if(SdkManager.isCountryValid(this)) {
                eventLogger.logEvent(SdkStatus.SdkValidCountry)
                LocationPermissionState.resolve(applicationContext).let { state ->
                    when(state){
                        // Any granted level counts as granted; None ends the funnel here without
                        // logging anything more.
                        LocationPermissionState.Coarse,
                        LocationPermissionState.Fine,
                        LocationPermissionState.Background -> {
                            eventLogger.logEvent(SdkStatus.SdkLocationGranted)
                            if(SdkManager.areBackgroundConditionsMet(this)) {
                                eventLogger.logEvent(SdkStatus.SdkBackgroundConditionsMet)
                                // Skipped only on Android 9 or later with location switched off;
                                // below Pie this event is always logged once background conditions
                                // are met.
                                if(!(OSVersionUtils.isGreaterOrEqualThanPie() && !SdkRequirements(this).isLocationEnabled())) {
                                    eventLogger.logEvent(SdkStatus.SdkLocationEnabled)
                                }
                            }
                        }
                        LocationPermissionState.None -> {
                            // No location is ok
                        }
                    }
                }
            }
        }
    }


    Logger.tag("Analytics").info("Starting sync")
    eventLogger.onFlushed {
        Logger.tag("Analytics").info("Synced all heartbeat events_")
        callback()
    }
}

private fun SdkAccount.getAccountAgeBucket(): AgeRange? {
    if (hasValidWeplanAccount()) {
        return when {
            // The first match wins, starting from the oldest threshold: a creation date 5 months
            // ago fails the 12, 10 and 7 month checks and gives Month4to6, and one 3 days ago
            // gives Day2to7.
            getCreationDate().plusMonths(12).isBeforeNow() -> AgeRange.Year1
            getCreationDate().plusMonths(10).isBeforeNow() -> AgeRange.Month10to12
            getCreationDate().plusMonths(7).isBeforeNow() -> AgeRange.Month7to9
            getCreationDate().plusMonths(4).isBeforeNow() -> AgeRange.Month4to6
            getCreationDate().plusMonths(1).isBeforeNow() -> AgeRange.Month1to3
            getCreationDate().plusWeeks(1).isBeforeNow() -> AgeRange.Week1to4
            getCreationDate().plusDays(1).isBeforeNow() -> AgeRange.Day2to7
            // A creation date under a day old gives New and a future one gives Future. A date
            // exactly equal to now matches neither and gives null, and an account that is not
            // valid also gives null.
            getCreationDate().isBeforeNow() -> AgeRange.New
            getCreationDate().isAfterNow() -> AgeRange.Future
            else -> null
        }
    }

    return null
}
