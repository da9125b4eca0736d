/*
 * Exposes sensor acquisition settings together with an indoor WifiScanPolicy.
 */
package com.zalrobex.weplansdk

interface SensorSettingsProvider {
    val sensorSettings: SensorAcquisitionSettings
    val indoorSettings: WifiScanPolicy
}
