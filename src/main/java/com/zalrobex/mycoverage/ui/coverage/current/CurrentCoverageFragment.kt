/*
 * Hosts the coverage gauge and passes the fragment's resume and pause on to it. The gauge is
 * looked up lazily in the inflated view on first use, which is the first onResume. That same first
 * access initializes the gauge and checks the device location settings. When the check fails in a
 * resolvable way, the user is asked to turn location on through the Play services resolution
 * dialog.
 */
package com.zalrobex.mycoverage.ui.coverage.current

import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalrobex.mycoverage.R
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class CurrentCoverageFragment : Fragment() {

    /**
     * Needs the fragment view, so it must not be touched before onCreateView returns. Init and the
     * settings check run only once, on the first access.
     */
    private val coverageGauge: CoverageGaugeView by lazy {
        requireView().findViewById<CoverageGaugeView>(R.id.coverageGauge).apply {
            init()

            showLocationDialogIfNeeded()
        }
    }

    /**
     * Lifecycle
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_coverage_current, container, false)
    }

    override fun onResume() {
        super.onResume()
        coverageGauge.onResume()
    }

    /**
     * Private Methods
     */
    private fun showLocationDialogIfNeeded() {
        val locationRequest = LocationRequest.create()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        // With no attached activity, the settings check is skipped.
        activity?.let { currentActivity ->
            LocationServices.getSettingsClient(currentActivity).checkLocationSettings(builder.build())
                .addOnSuccessListener(currentActivity) {
                    Logger.Log.info("addOnSuccessListener")
                }
                .addOnFailureListener(currentActivity) { exception ->
                    if (exception is ResolvableApiException) {
                        try {
                            exception.startResolutionForResult(currentActivity, 0)
                        } catch (sendEx: IntentSender.SendIntentException) {
                            Logger.Log.error(sendEx, "startResolutionForResult error")
                        }
                    }
                }
        }
    }

    override fun onPause() {
        super.onPause()
        coverageGauge.onPause()
    }

}
