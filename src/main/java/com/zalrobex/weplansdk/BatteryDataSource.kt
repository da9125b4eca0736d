/*
 * Tracks the battery by listening for battery-changed and power connect/disconnect broadcasts and
 * publishing a BatteryInfo snapshot. Battery-changed intents carry the readings: updateBatteryInfo
 * copies each extra into a cached field and then publishes getCurrentData. Power connect and
 * disconnect only republish the cached fields. startMonitoring resets the cache and registers the
 * receiver, and stopMonitoring unregisters that same receiver.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

internal class BatteryDataSource(private val context: Context) : AbstractEventSource<BatteryInfo>() {

    /**
     * Created once on first use, so startMonitoring and stopMonitoring register and unregister the
     * same instance; Android matches receivers by instance when unregistering.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                val action = intent.action ?: return
                when (action) {
                    Intent.ACTION_BATTERY_CHANGED -> updateBatteryInfo(intent)
                    // These broadcasts carry no battery extras, so the cached values are
                    // republished unchanged, without reading the intent.
                    Intent.ACTION_POWER_CONNECTED,
                    Intent.ACTION_POWER_DISCONNECTED -> refreshCurrentData()
                }
            }
        }
    }

    override val source: SdkEventType = SdkEventType.Battery

    /**
     * Cache of the latest readings; -1 and the UNKNOWN codes mark values not received yet.
     */
    private var batteryLevel: Int = -1
    private var percentage: Float = -1f
    private var status: Int = BatteryStatus2.UNKNOWN.value
    private var temperature: Int = -1
    private var health: Int = BatteryHealth.BATTERY_HEALTH_UNKNOWN.value
    private var pluggedStatus: Int = PlugType.UNKNOWN.value


    /**
     * Divides the raw level by the scale as floats, e.g. level 45 and scale 100 give 0.45; a zero
     * scale gives infinity or NaN rather than an exception.
     */
    private fun getPercentage(batteryData: Intent): Float {
        val level = batteryData.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryData.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return level.toFloat() / scale
    }

    private fun getStatus(batteryData: Intent): Int {
        return batteryData.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
    }

    private fun getHealth(batteryData: Intent): Int {
        return batteryData.getIntExtra(
            BatteryManager.EXTRA_HEALTH,
            BatteryManager.BATTERY_HEALTH_UNKNOWN
        )
    }

    private fun getLevel(batteryData: Intent): Int {
        return batteryData.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    }

    private fun getPlugged(batteryData: Intent): Int {
        return batteryData.getIntExtra(
            BatteryManager.EXTRA_PLUGGED,
            PlugType.UNKNOWN.value
        )
    }

    private fun getTemperature(batteryData: Intent): Int {
        return batteryData.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
    }

    /**
     * All fields are overwritten from the same intent before publishing, so one snapshot reflects
     * one broadcast.
     */
    private fun updateBatteryInfo(batteryData: Intent) {
        batteryLevel = getLevel(batteryData)
        status = getStatus(batteryData)
        temperature = getTemperature(batteryData)
        health = getHealth(batteryData)
        pluggedStatus = getPlugged(batteryData)
        percentage = getPercentage(batteryData)
        publishStatus(getCurrentData())
    }

    /**
     * Builds a new object from the cached integers, turning the status, health and plug codes into
     * enums through their fromValue lookups.
     */
    override fun getCurrentData(): BatteryInfo {
        return CurrentBatteryInfo(percentage, BatteryStatus2.fromValue(status), temperature,
            BatteryHealth.fromValue(health), PlugType.fromValue(pluggedStatus))
    }

    private fun refreshCurrentData() {
        publishStatus(getCurrentData())
    }

    /**
     * Clearing the cache first keeps readings from an earlier monitoring session out of anything
     * published before the first new battery-changed intent.
     */
    override fun startMonitoring() {
        batteryLevel = -1
        percentage = -1f
        status = BatteryStatus2.UNKNOWN.value
        temperature = -1
        health = BatteryHealth.BATTERY_HEALTH_UNKNOWN.value
        pluggedStatus = PlugType.UNKNOWN.value

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        context.registerReceiver(receiver, filter)
    }

    /**
     * Android throws if this receiver is not registered, so call this only after startMonitoring.
     */
    override fun stopMonitoring() {
        context.unregisterReceiver(receiver)
    }

    private class CurrentBatteryInfo(
        override val temperature: Float,
        override val status: BatteryStatus2,
        override val levelRaw: Int,
        override val health: BatteryHealth,
        override val plugged: PlugType
    ) : BatteryInfo {

        override fun toString(): String {
            return "Battery: $temperature% - ${status.readableName} ($levelRaw) [${health.readableName}]"

        }
    }
}
