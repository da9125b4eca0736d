package com.zalrobex.mycoverage

import android.app.Application
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.domain.LocationAddressManager
import com.zalrobex.mycoverage.domain.coverage.usecase.AddCoverageTimes
import com.zalrobex.mycoverage.tracking.TrackerConstants
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.listener.SnapshotListener
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback
import com.zalrobex.weplansdk.init.WeplanSdkException

class MyCoverageApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Local days and hours of the coverage rows need the time-zone data.
        WeplanDateUtils.init(this)
        addCoverageListener()
    }

    /**
     * Each cell sample of the SDK's stats adds its duration to the coverage row of its hour in
     * my_coverage.db.
     */
    private fun addCoverageListener() {
        val addCoverageTimes = AddCoverageTimes(LocationAddressManager(this))
        SnapshotListenerController.addListener(object : SnapshotListener<NetworkCellStat> {
            override val clazz: Class<NetworkCellStat> = NetworkCellStat::class.java

            override fun onSnapshotReceived(stat: NetworkCellStat) {
                addCoverageTimes.addCoverageTimes(stat)
            }
        })
    }

    /**
     * Starts the SDK with the app's credentials (SplashActivity calls it after the permission screen). The first
     * start is stored, and each start and error is tracked under the SDK section.
     */
    fun enableSDK() {
        WeplanSdk.withContext(this)
            .withClientId(getString(R.string.sdk_client_id))
            .withClientSecret(getString(R.string.sdk_client_secret))
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() {
                    val preferences = AndroidPrefsManager(this@MyCoverageApp)
                    if (preferences.getSdkFirstInitInMillis() <= 0) {
                        preferences.saveSdkFirstInit(WeplanDateUtils.now().millis)
                        trackSdk(TrackerConstants.Label.SdkStatus.FIRST_INIT)
                    }
                    trackSdk(TrackerConstants.Label.SdkStatus.INIT)
                }

                override fun onSdkError(error: WeplanSdkException) {
                    trackSdk(TrackerConstants.Label.SdkStatus.ERROR)
                }
            })
            .enable()
    }

    private fun trackSdk(label: TrackerConstants.Label.SdkStatus) {
        TrackerManager(this).sendEvent(TrackerConstants.Section.SDK.value, TrackerConstants.Action.SDK.value, label.value)
    }

    companion object {
        lateinit var instance: MyCoverageApp
            private set
    }
}
