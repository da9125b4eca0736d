package com.zalrobex.utils.location.domain

import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/**
 * Requests fixes with the current settings while at least one listener is added.
 */
interface WeplanLocationRepository {
    fun getCurrentSettings(): WeplanLocationSettings
    fun updateSettings(settings: WeplanLocationSettings)
    fun addLocationListener(listener: WeplanLocationResultListener)
    fun removeListener(listener: WeplanLocationResultListener)
}
