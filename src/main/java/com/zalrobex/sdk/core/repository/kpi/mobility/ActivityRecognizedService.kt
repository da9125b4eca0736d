/*
 * Listens for activity-transition intents from Google Play services activity recognition and
 * reports the user's current mobility to the mobility detector from the repository provider.
 * onHandleIntent drops null intents and moves parsing into a doAsync block. Inside that block,
 * updateMobilityStatus reports only the type of the last transition event. When no events arrive,
 * no status is reported.
 */
package com.zalrobex.sdk.core.repository.kpi.mobility

import android.app.IntentService
import android.content.Intent
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.repositoryProvider
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult

class ActivityRecognizedService : IntentService("LocatoramaActivityRecognizedService") {

    private fun updateMobilityStatus(transitions: List<ActivityTransitionEvent>) {
        // Only the most recent transition defines the current mobility status
        val lastDetectedActivity = transitions.lastOrNull()
        if (lastDetectedActivity != null) {
            val detectedActivityType =
                DetectedActivityType.fromValue(lastDetectedActivity.activityType)
            Logger.info("Setting CurrentMobilityStatus to: $detectedActivityType")

            applicationContext.repositoryProvider().getMobilityDetector().notifyStatus(detectedActivityType)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.info("Activity transition detected")
        // A null intent carries no transition data, so nothing is scheduled.
        if (intent == null) {
            return
        }
        @Suppress("DeferredResultUnused")
        doAsync {
            if (ActivityTransitionResult.hasResult(intent)) {
                val result = ActivityTransitionResult.extractResult(intent)
                // extractResult can give null; an empty list then falls through
                // updateMobilityStatus with no notification.
                val list = result?.transitionEvents ?: listOf()
                updateMobilityStatus(list)
            }
        }
    }
}
