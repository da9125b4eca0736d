/*
 * Writes the given ServiceMode's analytics name under SdkInfoField.SdkWorkMode into the
 * PreferenceWriter it is invoked with; setWorkMode passes it to setConfig.
 */
package com.zalrobex.sdk.core.service

import com.zalrobex.weplansdk.PreferenceWriter
import com.zalrobex.weplansdk.SdkInfoField
import com.zalrobex.weplansdk.ServiceMode

class SetWorkModeParams(
    private val sdkWorkMode: ServiceMode
) : (PreferenceWriter) -> Unit {
    override fun invoke(setDefaultParams: PreferenceWriter) {
        with(setDefaultParams) {
            putString(SdkInfoField.SdkWorkMode, sdkWorkMode.analyticsName)
        }
    }
}
