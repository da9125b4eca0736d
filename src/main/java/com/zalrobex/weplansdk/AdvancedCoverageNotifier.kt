/*
 * Shows a notification with a custom view of stacked coverage bars and a small icon for the voice
 * coverage of the data subscription. On start, a single lazily built listener is added to the
 * phone state stream, and each data-subscription event goes to updateServiceState. That method
 * records the operator name and slot, and calls notifyListeners only when voice coverage changes,
 * so the notification gets rebuilt. createChannel turns each coverage type's fixed percentage of
 * the screen width, less a 68dp margin, into a cumulative end padding. start and stop must be
 * paired, since both use the same listener.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import android.widget.RemoteViews
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.utils.logger.Logger

class AdvancedCoverageNotifier(
    private val context: Context,
    eventDetectorProvider: EventHub = context.getDataConnectivityRepository()
) : BaseNotification(SdkNotificationKind.AdvancedCoverage) {

    private val serviceStateSourceLazy = lazy {
        eventDetectorProvider.phoneStateStream
    }

    /**
     * Initial value comes from the first current event on the data subscription, or
     * COVERAGE_UNKNOWN if there is no current data or no such event. Reading the lazy source here
     * resolves it during construction.
     */
    private var voiceCoverage: CoverageType =
        serviceStateSourceLazy.value.getCurrentData()?.events
            ?.firstOrNull { it.getSdkSubscription().isDataSubscription }?.voiceCoverage
            ?: CoverageType.COVERAGE_UNKNOWN

    private var operatorName: String = ""

    private var slotIndex = 0

    /**
     * One listener object is kept, so removeListener in stop gets the same instance that start
     * added. Events from other subscriptions and all errors are ignored.
     */
    private val listenerLazy = lazy {
        object : EventListener<SubscriptionEvents<SdkDataBridge>> {
            override fun onNewEvent(event: SubscriptionEvents<SdkDataBridge>) {
                Logger.info("On New service state event")
                val serviceState = event.latestEvent
                if (serviceState.getSdkSubscription().isDataSubscription) {
                    updateServiceState(serviceState)
                }
            }

            override fun onError(error: LabelledValue) {
            }
        }
    }


    override fun createChannel(channelId: String): Notification {
        val width = getScreenWidth()
        val views =
            RemoteViews(context.packageName, com.zalrobex.sdk.core.R.layout.notification_coverage_layout)

        // Widths are cumulative, adding each type's share to every higher type's share. With width
        // 1000: w5=250, w4=750, w3=850, w2=940, wLimited=950, wNull=980, wOff=1000, because the
        // seven percentages add up to 100.
        val w5 = getCoverageWidth(CoverageType.COVERAGE_5G)
        val w4 = w5 + getCoverageWidth(CoverageType.COVERAGE_4G)
        val w3 = w4 + getCoverageWidth(CoverageType.COVERAGE_3G)
        val w2 = w3 + getCoverageWidth(CoverageType.COVERAGE_2G)
        val wLimited = w2 + getCoverageWidth(CoverageType.COVERAGE_LIMITED)
        val wNull = wLimited + getCoverageWidth(CoverageType.COVERAGE_NULL)
        val wOff = wNull + getCoverageWidth(CoverageType.COVERAGE_OFF)

        // Each view's end padding is the screen width minus its cumulative width. With width 1000,
        // the 5G view gets 750 and the Off view gets 0.
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverage5g,
            0, 0, width - w5, 0
        )
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverage4g,
            0, 0, width - w4, 0
        )
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverage3g,
            0, 0, width - w3, 0
        )
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverage2g,
            0, 0, width - w2, 0
        )
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverageLimited,
            0, 0, width - wLimited, 0
        )
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverageNull,
            0, 0, width - wNull, 0
        )
        views.setViewPadding(
            com.zalrobex.sdk.core.R.id.coverageOff,
            0, 0, width - wOff, 0
        )

        // The icon is taken from voiceCoverage at build time, so each rebuild shows the latest
        // value. VISIBILITY_SECRET keeps the notification off the lock screen.
        val notification = Notification.Builder(context, channelId)
            .setStyle(Notification.DecoratedCustomViewStyle())
            .setCustomContentView(views)
            .setSmallIcon(getCoverageIcon(voiceCoverage))
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setChannelId(channelId).build()

        return notification
    }

    /**
     * SIM-unavailable, on-unknown and unknown all share the unknown drawable.
     */
    private fun getCoverageIcon(coverage: CoverageType): Int {
        return when (coverage) {
            CoverageType.COVERAGE_LIMITED -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_limited
           CoverageType.COVERAGE_OFF -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_off
            CoverageType.COVERAGE_NULL -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_null
            CoverageType.COVERAGE_2G -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_2g
            CoverageType.COVERAGE_3G -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_3g
            CoverageType.COVERAGE_4G -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_4g
            CoverageType.COVERAGE_5G -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_5g
            CoverageType.COVERAGE_UNKNOWN -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_unknown
            CoverageType.COVERAGE_SIM_UNAVAILABLE-> com.zalrobex.sdk.core.R.drawable.sdk_coverage_unknown
            CoverageType.COVERAGE_ON_UNKNOWN -> com.zalrobex.sdk.core.R.drawable.sdk_coverage_unknown
        }
    }

    /**
     * The seven drawn types add up to 100, and the three unknown-like states get 0, so they take
     * no width.
     */
    private fun getCoveragePercentage(coverage: CoverageType): Double {
        return when (coverage) {
            CoverageType.COVERAGE_LIMITED -> 1
            CoverageType.COVERAGE_OFF -> 2
            CoverageType.COVERAGE_NULL -> 3
            CoverageType.COVERAGE_2G -> 9
            CoverageType.COVERAGE_3G -> 10
            CoverageType.COVERAGE_4G -> 50
            CoverageType.COVERAGE_5G -> 25
            CoverageType.COVERAGE_UNKNOWN -> 0
            CoverageType.COVERAGE_SIM_UNAVAILABLE-> 0
            CoverageType.COVERAGE_ON_UNKNOWN -> 0
        }.toDouble()
    }

    /**
     * The width is truncated to Int, for example 1234 * 9 / 100 = 111.06 becomes 111, so
     * cumulative sums can fall short of the total. The default argument queries the display again
     * on every call.
     */
    private fun getCoverageWidth(coverage: CoverageType, totalWidth: Int = getScreenWidth()): Int {
        val percentage = getCoveragePercentage(coverage)
        val output = ((totalWidth * percentage) / 100).toInt()
        Logger.info("TotalWidth: $totalWidth, percentage: $percentage, width: $output, coverage: $coverage")
        return output
    }

    private fun dpToPx(dp: Float): Float {
        // Scales by densityDpi/160; for example, 68dp at 480 dpi is 204 px.
        return dp * (context.resources.displayMetrics.densityDpi / 160f)
    }

    private fun getScreenWidth(): Int {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displaySize = Point()
        windowManager.defaultDisplay.getSize(displaySize)
        // Clamped at 0 so a display narrower than the margin cannot give a negative width.
        val width = Math.max(0f, (displaySize.x - dpToPx(68f)))
        return width.toInt()
    }

    override fun start() {
        Logger.info("Start Advanced Coverage")
        serviceStateSourceLazy.value.addListener(listenerLazy.value)
    }

    override fun stop() {
        Logger.info("Stop Advanced Coverage")
        serviceStateSourceLazy.value.removeListener(listenerLazy.value)
    }

    private fun updateServiceState(serviceState: SdkDataBridge) {
        val newVoiceCoverage = serviceState.voiceCoverage
        // Keeps the previous operator name when the event has no cell identity. Changes to
        // operator or slot alone never trigger notifyListeners.
        operatorName = serviceState.cellIdentity?.operatorNameShort ?: operatorName
        slotIndex = serviceState.getSdkSubscription().slotIndex
        if (voiceCoverage != newVoiceCoverage) {
            voiceCoverage = newVoiceCoverage
            notifyListeners()
        }
    }

}
