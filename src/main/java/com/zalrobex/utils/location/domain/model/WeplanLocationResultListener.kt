package com.zalrobex.utils.location.domain.model

interface WeplanLocationResultListener {
    fun onLocationAvailabilityChange(available: Boolean)
    fun onLocationResult(locationResult: WeplanLocationResultReadable)
}
