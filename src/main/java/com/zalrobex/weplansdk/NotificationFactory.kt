/*
 * Maps each SdkNotificationKind to a controller that produces an Android Notification. None and
 * Start share ForegroundNotification and are told apart only by the kind passed in. The built-in
 * kinds receive the context, while the three kinds that carry data are matched with `is` and get
 * the kind instance itself.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

object NotificationFactory {
    fun createNotification(
        context: Context,
        sdkNotificationKind: SdkNotificationKind
    ): SdkNotificationController<Notification> = when(sdkNotificationKind) {
        SdkNotificationKind.None -> ForegroundNotification(context, SdkNotificationKind.None)
        SdkNotificationKind.Start -> ForegroundNotification(context, SdkNotificationKind.Start)
        SdkNotificationKind.AdvancedCoverage -> AdvancedCoverageNotifier(context)
        SdkNotificationKind.CoverageDefault -> CoverageNotification3(context)
        SdkNotificationKind.CoverageInfo -> CoverageNotification4(context)
        SdkNotificationKind.Background -> BackgroundNotifier(context)
        SdkNotificationKind.Throughput -> ThroughputNotification(context)
        is SdkNotificationKind.CoverageCustom -> CoverageNotification2(context, sdkNotificationKind)
        is SdkNotificationKind.Custom -> CustomNotification(sdkNotificationKind)
        is SdkNotificationKind.CustomForeground -> CustomForegroundNotification(sdkNotificationKind)
    }
}
