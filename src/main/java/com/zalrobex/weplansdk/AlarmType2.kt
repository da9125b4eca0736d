/*
 * Maps each alarm kind to an SDK event type, a sync period value, a numeric code and a storage
 * key. The codes step by 1000 per entry, from 1001 for UNKNOWN up to 6001 for MINUTELY.
 */
package com.zalrobex.weplansdk

enum class AlarmType2(
    val eventType: SdkEventType,
    val rawType: String,
    val rawCode: Int,
    val key: String
) {
    UNKNOWN(SdkEventType.Unknown, SyncPeriod.UNKNOWN.value, 1001, "alarm_unknown_firing_at"),
    SYNC(SdkEventType.AlarmSync, SyncPeriod.HOURLY.value, 2001, "alarm_hourly_firing_at"),
    DAILY(SdkEventType.AlarmDaily, SyncPeriod.DAILY.value, 3001, "alarm_daily_firing_at"),
    INTERVAL(SdkEventType.AlarmInterval, SyncPeriod.INTERVAL.value, 4001, "alarm_interval_firing_at"),
    PRE_DAY(SdkEventType.AlarmPreDay, SyncPeriod.PRE_DAY.value, 5001, "alarm_preday_firing_at"),
    MINUTELY(SdkEventType.AlarmMinutely, SyncPeriod.MINUTELY.value, 6001, "alarm_minutely_firing_at");

    companion object
}
