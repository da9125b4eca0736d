/*
 * Stores model objects as JSON strings through one shared Gson instance, built lazily on first use
 * with custom serializers for four model types. The generic base keeps the Class token that each
 * subclass passes in, so toJson and fromJson get the concrete type even though MODEL is erased at
 * runtime. Each nested subclass fixes one model type and has a no-argument constructor, which lets
 * Room create it. A null value maps to null in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.zalrobex.sdk.stats.domain.model.serializer.LocationStatSerializer
import com.zalrobex.sdk.stats.domain.model.serializer.ServiceStateStatSerializer
import com.zalrobex.sdk.stats.domain.model.serializer.SimConnectionStatSerializer
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.repository.database.serializer.ThroughputSessionStatisticsStatsSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

sealed class JsonModelConverter<MODEL>(
    private val clazz: Class<MODEL>
) {

    companion object {
        /**
         * This instance lives in the companion object, so every subclass and every instance uses
         * the same adapters. A new JSON-stored type needs a nested subclass here, plus an adapter
         * if Gson's default handling does not fit. That subclass must also be listed in the
         * database's TypeConverters.
         */
        private val serializer: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(
                    ThroughputSessionStatisticsStat::class.java,
                    ThroughputSessionStatisticsStatsSerializer()
                )
                .registerTypeAdapter(
                    LocationStat::class.java,
                    LocationStatSerializer()
                )
                .registerTypeAdapter(
                    ServiceStateStat::class.java,
                    ServiceStateStatSerializer()
                )
                .registerTypeAdapter(
                    SimConnectionStat::class.java,
                    SimConnectionStatSerializer()
                )
                .create()
        }
    }

    @TypeConverter
    fun from(data: MODEL?): String? = data?.let { serializer.toJson(it, clazz) }

    @TypeConverter
    fun to(json: String?): MODEL? = json?.let {
        serializer.fromJson<MODEL>(json, clazz)
    }

    class ThroughputSessionStatJson : JsonModelConverter<ThroughputSessionStatisticsStat>(
        ThroughputSessionStatisticsStat::class.java
    )

    class LocationStatJson : JsonModelConverter<LocationStat>(LocationStat::class.java)

    class ServiceStateStatJson : JsonModelConverter<ServiceStateStat>(ServiceStateStat::class.java)

    class SimConnectionStatJson : JsonModelConverter<SimConnectionStat>(SimConnectionStat::class.java)
}
