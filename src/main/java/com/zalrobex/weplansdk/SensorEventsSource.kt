/*
 * Contract returning sensor events read according to acquisition settings.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo

interface SensorEventsSource {
    fun readSensorEvents(sensorAcquisitionSettings: SensorAcquisitionSettings): List<SensorEventInfo>
}
