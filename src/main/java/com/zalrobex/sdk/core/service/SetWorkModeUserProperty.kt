/*
 * Reports the given ServiceMode's analytics name as the SdkWorkMode property to the listener it is
 * invoked with; setWorkMode passes it to setFeatureConfig.
 */
package com.zalrobex.sdk.core.service

import com.zalrobex.weplansdk.PropertyValueListener
import com.zalrobex.weplansdk.SdkProperty
import com.zalrobex.weplansdk.ServiceMode

class SetWorkModeUserProperty(
    private val sdkWorkMode: ServiceMode
) : (PropertyValueListener) -> Unit {
    override fun invoke(setUserProperties: PropertyValueListener) {
        setUserProperties.onPropertyChanged(SdkProperty.SdkWorkMode, sdkWorkMode.analyticsName)
    }
}
