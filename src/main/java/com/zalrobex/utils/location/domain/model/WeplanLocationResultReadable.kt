package com.zalrobex.utils.location.domain.model

/** A location result with the settings it was requested with. */
interface WeplanLocationResultReadable {
    val lastLocation: WeplanLocation?
    val settings: WeplanLocationSettings
}
