/*
 * Exposes one sensor sample: its timestamp, accuracy and array of values.
 */
package com.zalrobex.weplansdk

interface SensorReading {
    fun getTimestamp(): Long
    fun getAccuracy(): Int
    fun getValues(): FloatArray
}
