/*
 * Decides where the app goes at launch. If canGoToMainActivity passes, it opens the coverage
 * screen at once. Otherwise a stored first-use time above zero leads to a location permission
 * request whose callback enables the SDK, checks again and, on success, sends two tracking events
 * before opening the coverage screen. With no such time it opens the welcome screen. Every
 * navigation path finishes this activity.
 */
package com.zalrobex.mycoverage.ui

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import com.zalrobex.mycoverage.MyCoverageApp
import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.mycoverage.commons.extensions.canGoToMainActivity
import com.zalrobex.mycoverage.commons.extensions.openActivity
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.tracking.TrackerConstants.Action
import com.zalrobex.mycoverage.tracking.TrackerConstants.Label
import com.zalrobex.mycoverage.tracking.TrackerConstants.Section
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.coverage.main.CoverageMainActivity
import com.zalrobex.mycoverage.ui.welcome.activity.WelcomeActivity
import com.zalrobex.permissions.model.BasicPermission
import com.zalrobex.permissions.model.SdkPermission

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (canGoToMainActivity()) {
            openCoverageActivity()
        } else {
            // A first-use time of zero or less falls through to the welcome screen instead of the
            // permission request.
            if (AndroidPrefsManager(this).getFirstUseInMillis() > 0) {
                // The callback enables the SDK whatever was granted and checks again; only when
                // that check passes are the events sent and the coverage screen opened.
                SdkPermission.request(this, listOf(BasicPermission.ACCESS_FINE_LOCATION,
                    BasicPermission.ACCESS_COARSE_LOCATION), { granteds ->
                    MyCoverageApp.instance.enableSDK()

                    if (canGoToMainActivity()) {
                        trackPermissionGranted()
                        trackLocationPermissionAvailability()
                        openCoverageActivity()
                    }
                })
            } else {
                openWelcomeActivity()
            }
        }
    }

    /**
     * Sends the permission-section accept event labelled as a grant.
     */
    private fun trackPermissionGranted() {
        val tracker = TrackerManager(this)
        tracker.sendEvent(Section.PERMISSION.value, Action.ACCEPT.value, Label.PermissionScreen.GRANT.value)
    }

    /**
     * Sends a second accept event whose label records whether location services are on, off or
     * unknown.
     */
    private fun trackLocationPermissionAvailability() {
        // Location state can only be queried from Android Pie on
        val label =
            if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                // isLocationEnabled exists only from API 28, hence the version check above.
                val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (locationManager.isLocationEnabled) Label.PermissionScreen.LOCATION_ENABLED.value else Label.PermissionScreen.LOCATION_DISABLED.value
            } else {
                Label.PermissionScreen.LOCATION_UNKNOWN.value
            }

        val tracker = TrackerManager(this)
        tracker.sendEvent(Section.PERMISSION.value, Action.ACCEPT.value, label)
    }

    /**
     * Finishing after launching keeps the splash screen off the back stack, so Back does not
     * return here.
     */
    private fun openCoverageActivity() {
        openActivity(CoverageMainActivity::class.java)
        finish()
    }

    private fun openWelcomeActivity() {
        openActivity(WelcomeActivity::class.java)
        finish()
    }
}
