package com.zalrobex.weplansdk

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Listens to the device's default sensor of each requested type for waitTimeInMillis, blocking the
 * calling thread (call it off the main thread), and returns the readings of each sensor found.
 * Requested types the device lacks are left out.
 */
internal class SensorEventsSourceImpl(context: Context) : SensorEventsSource {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun readSensorEvents(sensorAcquisitionSettings: SensorAcquisitionSettings): List<SensorEventInfo> {
        val sensors = sensorAcquisitionSettings.sensorTypeList
            .map { SensorType.fromTypeName(it) }
            .filter { it != SensorType.UNKNOWN } // UNKNOWN's -1 is Sensor.TYPE_ALL, which would pick any sensor
            .mapNotNull { sensorManager.getDefaultSensor(it.value) }
            .distinct()
        val readings = sensors.associateWith { mutableListOf<SensorReading>() }
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // Android's timestamp counts nanoseconds since boot; readings carry wall-clock millis.
                val millis = WeplanDateUtils.nowMillis() - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1_000_000
                val reading = Reading(millis, event.accuracy, event.values.clone())
                synchronized(readings) { readings[event.sensor]?.add(reading) }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        sensors.forEach { sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_NORMAL) }
        try {
            Thread.sleep(sensorAcquisitionSettings.waitTimeInMillis)
        } finally {
            sensorManager.unregisterListener(listener)
        }
        return synchronized(readings) { sensors.map { Info(SensorDescription(it), readings.getValue(it).toList()) } }
    }

    private class Reading(private val timestamp: Long, private val accuracy: Int, private val values: FloatArray) : SensorReading {
        override fun getTimestamp(): Long = timestamp
        override fun getAccuracy(): Int = accuracy
        override fun getValues(): FloatArray = values
    }

    private class Info(override val sensorInfo: CellInfo2, override val events: List<SensorReading>) : SensorEventInfo

    /** The sensor fields of CellInfo2 come from the Android sensor; the cell-only fields keep the empty values. */
    private class SensorDescription(sensor: Sensor) : CellInfo2 {
        override val signal = ReportingMode.fromValue(sensor.reportingMode)
        override val name: String = sensor.name
        override val type = SensorType.fromValue(sensor.type)
        override val mcc = 0
        override val mnc = 0
        override val cid = 0
        override val operatorAlpha = ""
        override val operatorNumeric = ""
        override val rsrp = 0f
        override val rsrq = 0f
        override val pci = 0
        override val snr = 0f
        override val pciValue = 0
    }
}
