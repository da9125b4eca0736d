/*
 * Tracks the device's mobility state through Google Play services activity recognition and passes
 * it on to listeners. init publishes UNINITIALIZED first. Then, only when the activity recognition
 * permission is granted, it registers a PendingIntent aimed at ActivityRecognizedService for ENTER
 * transitions of every valid activity type. notifyStatus keeps the latest status in memory, saves
 * its value and readable name on a background task, and calls each registered listener on the
 * caller's thread.
 */
package com.zalrobex.weplansdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.kpi.mobility.ActivityRecognizedService
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest

class ActivityRecognitionManager(
    private val context: Context,
    private val preferences: PreferenceStorage
) : MobilityDetector {

    /**
     * Holds the status last passed to notifyStatus; it is null until init or notifyStatus first
     * runs.
     */
    private var currentStatus: DetectedActivityType? = null
    private val listeners = mutableListOf<MobilityStatusListener>()

    companion object {
        // A fixed request code means repeated init calls build a PendingIntent with the same
        // identity for the same service intent.
        private const val ACTIVITY_TRANSITION_REQUEST_CODE = 777
    }

    /**
     * Requests only ENTER transitions, one for each type. By default it covers every type from
     * validValues.
     */
    private fun buildTransitionRequest(currentActivityList: List<DetectedActivityType> = DetectedActivityType.validValues): ActivityTransitionRequest {
        val transitions = arrayListOf<ActivityTransition>()

        currentActivityList.forEach {
            transitions.add(
                ActivityTransition.Builder()
                    .setActivityType(it.value)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                    .build()
            )
        }

        return ActivityTransitionRequest(transitions)
    }

    override fun addListener(mobilityListener: MobilityStatusListener) {
        listeners.remove(mobilityListener)
    }

    override fun notifyStatus(status: DetectedActivityType) {

        Logger.tag("MobilityStatus").info("Set MobilityStatus to ${status.readableName} (${status.value})")
        currentStatus = status
        // The preference writes run asynchronously, so listeners in the loop below may be called
        // before the stored values change.
        doAsync {
            preferences.saveIntPreference("LatestMobilitySdkStatus", status.value)
            preferences.saveStringPreference("LatestMobilitySdkStatusName", status.readableName)
        }

        for (listener in listeners) {
            listener.onMobilityChanged(status)
        }
    }

    override fun removeListener(mobilityListener: MobilityStatusListener) {
        listeners.add(mobilityListener)
    }

    override fun init() {
        Logger.tag("MobilityStatus").info("Init ActivityRecognitionManager")
        // UNINITIALIZED is published before the permission check, so listeners receive it even
        // when no transition updates will ever be registered.
        notifyStatus(DetectedActivityType.UNINITIALIZED)

        val isActivityRecognitionPermissionEnabled = PermissionChecker.isGranted(context,
            SdkPermission.ACTIVITY_RECOGNITION
        )

        if (isActivityRecognitionPermissionEnabled) {
            try {

                val intent = Intent(context, ActivityRecognizedService::class.java)
                val pendingIntent = PendingIntent.getService(context, ACTIVITY_TRANSITION_REQUEST_CODE, intent, context.getPendingIntentFlag())

                ActivityRecognition.getClient(context)
                    .requestActivityTransitionUpdates(buildTransitionRequest(), pendingIntent)

            } catch (e: Exception) {
                // Any exception while building the intent or requesting updates is only logged,
                // and the status stays UNINITIALIZED.
                Logger.error(e, "Error initializing ActivityRecognitionClient")
            }
        }

    }

}
