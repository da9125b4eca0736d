/*
 * Maps a SyncConfig to a flat JSON object of five keys and back. Serialize copies every field from
 * the source. Deserialize wraps the object in JsonAlarmSettings, which reads each key once at
 * construction and falls back key by key. So {"intervalAlarmMinutes": 30} yields 30 minutes, with
 * every other value taken from DefaultSyncConfig.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.AlarmType
import com.zalrobex.weplansdk.SyncConfig

/**
 * Gson converter for SyncConfig. The alarm type is kept by name, since Default shares its code with
 * ElapsedRealtimeWakeup. Absent keys take the DefaultSyncConfig value.
 */
internal class AlarmSettingsSerializer : ItemSerializer<SyncConfig> {

    private class JsonAlarmSettings(json: JsonObject) : SyncConfig {
        private val default = SyncConfig.DefaultSyncConfig
        override val intervalAlarmMinutes: Int =
            json.get("intervalAlarmMinutes")?.asInt ?: default.intervalAlarmMinutes
        /**
         * The stored name is matched against every AlarmType by exact name; an unknown or
         * misspelled name finds no match and falls back to the default type rather than throwing.
         */
        override val intervalAlarmType: AlarmType = json.get("intervalAlarmType")?.asString
            ?.let { name -> AlarmType.values().firstOrNull { it.name == name } } ?: default.intervalAlarmType
        override val syncAlarmDeadlineMillis: Long =
            json.get("syncAlarmDeadlineMillis")?.asLong ?: default.syncAlarmDeadlineMillis
        override val syncAlarmDefaultDelayMillis: Long =
            json.get("syncAlarmDefaultDelayMillis")?.asLong ?: default.syncAlarmDefaultDelayMillis
        override val syncAlarmFirstDelayMillis: Long =
            json.get("syncAlarmFirstDelayMillis")?.asLong ?: default.syncAlarmFirstDelayMillis
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SyncConfig {
        return JsonAlarmSettings(json as JsonObject)
    }

    override fun serialize(src: SyncConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("intervalAlarmMinutes", src.intervalAlarmMinutes)
            // Must stay in step with the name lookup in JsonAlarmSettings: renaming an AlarmType
            // constant makes values already stored fall back to the default.
            addProperty("intervalAlarmType", src.intervalAlarmType.name)
            addProperty("syncAlarmDeadlineMillis", src.syncAlarmDeadlineMillis)
            addProperty("syncAlarmDefaultDelayMillis", src.syncAlarmDefaultDelayMillis)
            addProperty("syncAlarmFirstDelayMillis", src.syncAlarmFirstDelayMillis)
        }
    }
}
