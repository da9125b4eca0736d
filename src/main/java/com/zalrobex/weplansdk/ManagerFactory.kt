/*
 * Builds the MobilityDetector, which is always an ActivityRecognitionManager made from the given
 * context and preference storage.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ManagerFactory {
    companion object {
        fun createManager(context: Context,
                          preferencesManager: PreferenceStorage): MobilityDetector {
            return ActivityRecognitionManager(context, preferencesManager)
        }
    }
}
