package com.zalrobex.weplansdk

/**
 * Receives the user properties an event logger sets through setFeatureConfig.
 */
interface PropertyValueListener {
    fun onPropertyChanged(property: SdkProperty, value: String)
}
