/*
 * Reports whether the SDK runs in anonymous or normal partner mode.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.profile.SdkPartnerProfile

internal enum class PartnerProfileMode(val key: String) {
    Anonymous("Anonymous"),
    Normal("Normal");

    companion object {
        /**
         * Recomputed from SdkPartnerProfile on every read, so it reflects the flag at call time.
         */
        val currentMode: PartnerProfileMode
            get() {
                return if (SdkPartnerProfile.isAnonymousLocalModeEnabled()) {
                    Anonymous
                } else {
                    Normal
                }
            }
    }
}
