package com.zalrobex.sdk.core.service

import com.zalrobex.weplansdk.PreferenceWriter
import com.zalrobex.weplansdk.SdkInfoField
import com.zalrobex.weplansdk.SdkWorkMode

/**
 * Writes the work mode's analyticsName under SdkInfoField.SdkWorkMode in the event logger config.
 */
class SetWorkModeParams(
    private val sdkWorkMode: SdkWorkMode
) : (PreferenceWriter) -> Unit {
    override fun invoke(setDefaultParams: PreferenceWriter) {
        with(setDefaultParams) {
            putString(SdkInfoField.SdkWorkMode, sdkWorkMode.analyticsName)
        }
    }
}
