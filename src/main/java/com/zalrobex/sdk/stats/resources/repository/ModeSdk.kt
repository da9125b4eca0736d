package com.zalrobex.sdk.stats.resources.repository

/**
 * Whether the host started a test by hand or automatically.
 */
enum class ModeSdk {
    Manual,
    Auto
}
