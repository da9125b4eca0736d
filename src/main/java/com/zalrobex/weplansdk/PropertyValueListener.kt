package com.zalrobex.weplansdk

/**
 * Receives the user properties an event logger attaches to the analytics user.
 */
interface PropertyValueListener {
    fun onPropertyChanged(property: SdkProperty, value: String)
}
