/*
 * Converts stream time stats to one flat JSON object. The object holds the session byte stats
 * written by ThroughputSessionStatsSerializer plus startDate, endDate and averageTime.
 * Deserialization reads the same object twice: once as session stats, which JsonTimeStats
 * delegates to, and once for the time fields. These three keys must therefore not clash with any
 * session key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.zalrobex.weplansdk.ThroughputTimeStats

/** Gson converter for the stats of a transfer stream: the session byte stats plus dates and average time. */
internal class SpeedTestStreamStatsSerializer : ItemSerializer<ThroughputTimeStats> {

    private val sessionSerializer = ThroughputSessionStatsSerializer()

    private class JsonTimeStats(json: JsonObject, session: ThroughputSessionStats) :
        ThroughputTimeStats, ThroughputSessionStats by session {
        // When getDate gives null, the date becomes WeplanDate(0L). A missing averageTime reads as
        // 0.
        override val startDate = json.getDate("startDate") ?: WeplanDate(0L)
        override val endDate = json.getDate("endDate") ?: WeplanDate(0L)
        private val averageTime = json.get("averageTime")?.asLong ?: 0L
        override fun getAverageTime() = averageTime
    }

    override fun serialize(src: ThroughputTimeStats, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        sessionSerializer.serialize(src, typeOfSrc, context).asJsonObject.apply {
            addDate("startDate", src.startDate)
            addDate("endDate", src.endDate)
            addProperty("averageTime", src.getAverageTime())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputTimeStats =
        JsonTimeStats(json.asJsonObject, sessionSerializer.deserialize(json, typeOfT, context))
}
