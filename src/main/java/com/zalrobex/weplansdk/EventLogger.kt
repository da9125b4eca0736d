/*
 * Every method has a default body, so an implementer logs without overriding anything. Each entry
 * is one info line under the "EventLog" tag.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * Writes the events that the SDK's sources, alarms, syncs and mobility detection publish to the
 * SDK log.
 */
interface EventLogger {

    fun logEvent(type: SdkEventType, sourceName: String, event: Any) {
        // The event is written through its toString(), so its readability depends on the event
        // class.
        Logger.tag("EventLog").info("[$type] $sourceName: $event")
    }

    fun putString(key: String, value: String) {
        Logger.tag("EventLog").info("$key: $value")
    }

    fun putInt(key: String, value: Int) {
        Logger.tag("EventLog").info("$key: $value")
    }

    fun requestPermissions(canTriggerLogin: Boolean, canForceLogin: Boolean, origins: List<String>) {
        Logger.tag("EventLog").info("Permissions requested from $origins. Trigger login: $canTriggerLogin, force login: $canForceLogin")
    }

    fun start(alarmData: AlarmType2?, exactData: Boolean, isDataConnectionOn: Boolean, isCallInProgress: Boolean) {
        // A null alarm is logged as "Idle".
        Logger.tag("EventLog").info("Start by ${alarmData?.name ?: "Idle"}. Exact: $exactData, data connection: $isDataConnectionOn, call in progress: $isCallInProgress")
    }

    fun register(interval: DateRange) {
        // Both ends of the interval are formatted with WeplanDateUtils.format.
        Logger.tag("EventLog").info("Mobility ${interval.getProvider()} from ${WeplanDateUtils.format(interval.getDateStart())} to ${WeplanDateUtils.format(interval.getDateEnd())}")
    }

    fun bind(sensorListWindow: SensorWindow, mobility: Provider) {
        Logger.tag("EventLog").info("Sensor window ${sensorListWindow.sensorList} from ${WeplanDateUtils.format(sensorListWindow.startDate)} inferred as ${mobility.item}")
    }

    /**
     * The log takes every event as it comes, so the callback runs at once.
     */
    fun whenReady(callback: () -> Unit) {
        // The callback runs synchronously on the caller's thread, before whenReady returns.
        callback()
    }
}
