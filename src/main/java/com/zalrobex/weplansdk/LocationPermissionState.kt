/*
 * Reduces the app's location permission grants to a single level; key holds each level's name as
 * text.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.isPermissionAvailable

enum class LocationPermissionState(val key: String) {
    None("None"),
    Coarse("Coarse"),
    Fine("Fine"),
    Background("Background");

    companion object {
        /**
         * Checks run from broadest to narrowest and the first granted one wins. For example,
         * background and fine both granted resolves to Background, and nothing granted gives None.
         */
        fun resolve(context: Context): LocationPermissionState {
            return when {
                context.isPermissionAvailable().ofBackgroundLocation() -> Background
                context.isPermissionAvailable().ofFineLocation() -> Fine
                context.isPermissionAvailable().ofCoarseLocation() -> Coarse
                else -> None
            }
        }
    }
}
