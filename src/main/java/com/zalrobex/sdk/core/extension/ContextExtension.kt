/*
 * Context extensions that tell the SDK which service controller and communicator to use, which
 * PendingIntent flag to pass, and whether notification and usage-stats features apply on the
 * running device. Service access goes through ServiceManagerSingleton, so every Context shares one
 * controller. The checks combine OSVersionUtils version tests with the app's targetSdk or with
 * PermissionChecker queries, and general permission lookups are handed to PermissionAvailability.
 */
package com.zalrobex.sdk.core.extension

import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.zalrobex.sdk.core.gateway.SdkCommunicator
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.permissions.model.UsageStatsPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.PermissionChecker
import com.zalrobex.weplansdk.ServiceController

val Context.serviceManager: ServiceController<SdkService>
    get() = ServiceManagerSingleton.get(this)

/**
 * The controller itself serves as the communicator, so actions and listeners reach the same shared
 * instance.
 */
val Context.sdkCommunicator: SdkCommunicator
    get() = serviceManager

/**
 * From S on only FLAG_IMMUTABLE is returned, without FLAG_UPDATE_CURRENT; below S only
 * FLAG_UPDATE_CURRENT is returned.
 */
fun Context.getPendingIntentFlag(): Int =
    when {
        OSVersionUtils.isGreaterOrEqualThanS() -> {
            PendingIntent.FLAG_IMMUTABLE
        }
        else -> {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

/**
 * Needs both Marshmallow or later and a granted usage stats permission; if either is missing the
 * result is false.
 */
fun Context.canUseNewDataAcquisitionController(): Boolean =
    OSVersionUtils.isGreaterOrEqualThanMarshmallow()
            && hasUsageStatsPermission()

/**
 * True only when the device runs Oreo or later and the app itself targets API 26 or higher.
 */
fun Context.shouldShowServiceNotification(): Boolean =
    OSVersionUtils.isGreaterOrEqualThanOreo()
            && targetSdk >= 26

//Notifications
private fun Context.isNotificationEnabled(): Boolean {
    // Picks one of three routes by API level: the manager's own query from N, the app op read
    // through reflection from KitKat, and a plain true below KitKat.
    val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return mNotificationManager.areNotificationsEnabled()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = applicationInfo
        val pkg = applicationContext.packageName
        val uid = appInfo.uid
        // Before Nougat the post-notification app op is only reachable through reflection
        try {
            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod =
                appOpsClass.getMethod("checkOpNoThrow", *arrayOf(Integer.TYPE,
                    Integer.TYPE, String::class.java))
            val opPostNotificationValue =
                appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.TYPE)
            val value =
                checkOpNoThrowMethod.invoke(appOps, opPostNotificationValue as Int, uid, pkg) as Int
            return value == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            return true
        }
    } else {
        return true
    }
}

val Context.targetSdk: Int
    get() = applicationInfo.targetSdkVersion

/**
 * True only on API 26 and 27 with a target of 26 or more; for example API 27 gives true and API 28
 * gives false.
 */
val Context.isNotificationPermissionRequired: Boolean
    get() = targetSdk >= 26
            && OSVersionUtils.isGreaterOrEqualThanOreo()
            && !OSVersionUtils.isGreaterOrEqualThanPie()

val Context.isNotificationPermissionAvailable: Boolean
    get() = isNotificationEnabled()

val Context.isNotificationPermissionGranted: Boolean
    get() {
        val notificationListenerString =
            Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        val isNotificationListenerActivated =
            notificationListenerString != null && notificationListenerString.contains(packageName)
        Logger.Log.debug("isNotificationListenerActivated? %s", isNotificationListenerActivated)
        return isNotificationListenerActivated
    }

/**
 * Reuses the notification condition exactly, so both are required on the same API levels.
 */
val Context.isUsageStatsPermissionRequired: Boolean
    get() = isNotificationPermissionRequired

val Context.isUsageStatsPermissionGranted: Boolean
    get() = UsageStatsPermission(this).isGranted()

fun Context.isPermissionAvailable(): PermissionAvailability =
    PermissionAvailability(this)

fun Context.hasUsageStatsPermission(): Boolean =
    PermissionChecker.isGranted(this, SdkPermission.USAGE_STATS)

/**
 * From Pie on this follows the usage stats grant; earlier versions always allow app KPIs.
 */
fun Context.areAppKpisEnabled(): Boolean =
    when {
        OSVersionUtils.isGreaterOrEqualThanPie() -> PermissionChecker.isGranted(
            this,
            SdkPermission.USAGE_STATS
        )
        else -> true
    }
