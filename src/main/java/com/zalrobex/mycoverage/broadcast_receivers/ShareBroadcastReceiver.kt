/*
 * On API 22 and above, records which component the user picked in a share chooser as a tracking
 * event. Below that level the broadcast is ignored.
 */
package com.zalrobex.mycoverage.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.mycoverage.tracking.TrackerConstants
import com.zalrobex.mycoverage.tracking.TrackerManager

class ShareBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
            val trackerManager = TrackerManager(context)
            // When the intent or the extra is null, toString below yields the text "null", which
            // is still sent as the value.
            val app = intent?.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT)
            appSharedUsing(trackerManager, app.toString())
        }
    }

    fun appSharedUsing(trackerManager: TrackerManager, app: String) {
        trackShareEvent(trackerManager, TrackerConstants.Label.CoverageMainScreen.SHARE, app)
    }

    private fun trackShareEvent(trackerManager: TrackerManager, label: TrackerConstants.Label.CoverageMainScreen, value: String) {
        trackerManager.sendShareEvent(label.value, value)
    }
}
