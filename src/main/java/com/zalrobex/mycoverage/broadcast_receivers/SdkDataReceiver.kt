/*
 * Reports an SDK-data tracking event at most daily by broadcasting an explicit intent to this same
 * receiver. notifySdkDataReceived checks and updates a stored timestamp and tags the intent with
 * the Data type; onReceive reads the tag back and sends the TrackerManager event only for Data.
 */
package com.zalrobex.mycoverage.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.commons.shared_preferences.PreferencesManager
import com.zalrobex.mycoverage.tracking.TrackerConstants
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import kotlin.math.max

class SdkDataReceiver : BroadcastReceiver() {

    private enum class Type(val value: Int) {
        Unknown(-1),
        Data(1);

        companion object {
            /**
             * Returns Unknown for any int with no matching entry.
             */
            fun get(value: Int): Type {
                return Type.values().find { it.value == value } ?: Unknown
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val sdkType = intent?.let { getSdkType(it) }
        if (sdkType == Type.Data) {
            context?.let {
                trackSdKData(it, TrackerConstants.Label.SdkStatus.DATA)
            }
        }
    }

    private fun getSdkType(sdkDataIntent: Intent): Type {
        // A missing extra falls back to -1, which resolves to Unknown, so nothing is tracked.
        val typeId = sdkDataIntent.getIntExtra(TYPE, Type.Unknown.value)
        return Type.get(typeId)
    }

    private fun trackSdKData(context: Context, label: TrackerConstants.Label.SdkStatus) {
        TrackerManager(context).sendEvent(TrackerConstants.Section.SDK.value, TrackerConstants.Action.SDK.value, label.value)
    }

    companion object {

        private const val TYPE = "sdkType"

        // Broadcasts the SDK data event at most once a day
        fun notifySdkDataReceived(context: Context,
                                  preferencesManager: PreferencesManager = AndroidPrefsManager(context)) {
            // Negative stored millis are clamped to 0, so a stored -1 reads as the epoch and the
            // check below passes.
            val sdkDataDate = WeplanDate(max(0L, preferencesManager.getSdkDataInMillis()))
            // Example: last sent at 10:00 yesterday and now it is 09:00, so 10:00 today is not yet
            // past and nothing is sent.
            if (sdkDataDate.plusDays(1).isBeforeNow()) {
                notifyTrackSdkData(context)
                preferencesManager.saveSdkData(WeplanDateUtils.now().millis)
            }
        }

        private fun notifyTrackSdkData(context: Context) {
            getSdkDataIntent(context).apply {
                putExtra(TYPE, Type.Data.value)
            }.also {
                context.sendBroadcast(it)
            }

        }

        private fun getSdkDataIntent(context: Context): Intent {
            // The explicit class target delivers the broadcast to this receiver; the action is the
            // package name plus .sdkDataReceiver.
            return Intent(context, SdkDataReceiver::class.java)
                    .setAction(context.applicationInfo.packageName + ".sdkDataReceiver")
        }
    }
}
