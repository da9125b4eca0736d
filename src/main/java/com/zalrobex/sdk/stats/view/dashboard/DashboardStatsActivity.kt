/*
 * Shows the statistics dashboard and fills a legend with the opt-in state, account id and SDK
 * version. Views are looked up lazily, so they resolve only after setContentView runs in onCreate.
 * Each resume redraws the legend and runs a reflective SDK check whose failures are only logged.
 */
package com.zalrobex.sdk.stats.view.dashboard

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.user.UserStatsManager
import com.zalrobex.sdk.stats.view.utils.animateOnce
import com.zalrobex.utils.logger.Logger

class DashboardStatsActivity: AppCompatActivity() {

    /**
     * The lazy lookups run on first access, so touching any of these views before setContentView
     * would assign a null lookup to a non-null property and throw.
     */
    private val dashboardStatsView: DashboardStatsView by lazy { findViewById<DashboardStatsView>(R.id.dashboardView) }
    private val logo: ImageView by lazy { findViewById<ImageView>(R.id.dashboardWeplanAnalyticsLogo) }
    private val optInStatus: TextView by lazy { findViewById<TextView>(R.id.optInStatus) }
    private val accountIdTextView: TextView by lazy { findViewById<TextView>(R.id.accountIdTextView) }
    private val sdkVersionTextView: TextView by lazy { findViewById<TextView>(R.id.sdkVersionTextView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard_stats_activity)
        // This call comes after setContentView, so the lazy lookup can find the dashboard view.
        dashboardStatsView.initStats()
        logo.setOnClickListener {
            logo.animateOnce()
            Toast.makeText(this, getString(R.string.dashboard_easter_egg), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Refreshing here rather than in onCreate picks up opt-in or account changes made while the
     * screen was in the background.
     */
    override fun onResume() {
        super.onResume()
        refreshLegend()
        forceCheckSdk()
    }

    private fun refreshLegend() {
        val userInfo = UserStatsManager.getCurrentExtraData()
        optInStatus.text = getString(R.string.info_optin, getString(if (userInfo.isOptIn()) R.string.active else R.string.inactive))
        accountIdTextView.text= getString(R.string.info_user_id, userInfo.weplanAccountId.toString())
        // The version text is a fixed literal, so it does not follow the library version at
        // runtime.
        sdkVersionTextView.text = getString(R.string.info_sdk_version, "3.5.15")
    }

    /**
     * Looks up the SDK class by name and invokes its checkSdk(Context) method, so this module
     * builds without a compile-time dependency on it.
     */
    private fun forceCheckSdk() {
        try {
            Logger.tag("BrokenSdk").info("Trying to check Sdk process")
            val clazz = Class.forName("com.zalrobex.weplansdk.WeplanSdk")
            clazz.getDeclaredMethod("checkSdk", Context::class.java)
                .invoke(clazz, this)
            Logger.tag("BrokenSdk").info("Checking Sdk process")

        } catch (e: Exception) {
            // Any failure, such as a missing class, a missing method or an exception thrown inside
            // checkSdk, is logged and swallowed so the screen keeps working.
            Logger.tag("BrokenSdk").error(e, "Error calling WeplanSdk.checkSdk(context)")

        }
    }
}
