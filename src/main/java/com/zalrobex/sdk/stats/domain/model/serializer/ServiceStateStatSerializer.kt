/*
 * Converts ServiceStateStat to and from Gson JSON objects, storing the channel as a number and
 * coverage and radio technology as their readableName strings. Deserialization wraps the
 * JsonObject and resolves each property lazily on first access. Names are mapped back through
 * CoverageStat.get and RadioStat.get, with -1 and the UNKNOWN values as fallbacks for absent keys.
 * The cell identity is never written, so a deserialized state always has a null cellIdentity.
 */
package com.zalrobex.sdk.stats.domain.model.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.RadioStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ServiceStateStatSerializer:
    JsonSerializer<ServiceStateStat>, JsonDeserializer<ServiceStateStat> {

    /**
     * Key names shared by serialize and deserialize; unlike the camelCase keys of the other
     * serializers here, they use snake_case.
     */
    companion object {
        private const val CHANNEL = "channel"
        private const val DATA_COVERAGE = "data_coverage"
        private const val VOICE_COVERAGE = "voice_coverage"
        private const val DATA_RADIO_TECHNOLOGY = "data_radio"
        private const val VOICE_RADIO_TECHNOLOGY = "voice_radio"
    }

    override fun serialize(
        src: ServiceStateStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            addProperty(CHANNEL, channel)
            // The readableName written here must stay a name that CoverageStat.get maps back to
            // the same value, or a round trip changes the coverage.
            addProperty(DATA_COVERAGE, dataCoverage.readableName)
            addProperty(DATA_RADIO_TECHNOLOGY, dataRadioTechnology.readableName)
            addProperty(VOICE_COVERAGE, voiceCoverage.readableName)
            addProperty(VOICE_RADIO_TECHNOLOGY, voiceRadioTechnology.readableName)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ServiceStateStat? = json?.run {
        // The cast throws ClassCastException for arrays or primitives. No field is read yet; each
        // one is read when its property is first accessed.
        DeserializedServiceStateStat(json as JsonObject)
    }

    private class DeserializedServiceStateStat(
        private val json: JsonObject
    ): ServiceStateStat {
        /**
         * Because of the lazy delegates, a malformed value surfaces at first access instead of
         * inside deserialize. A non-numeric channel, for example, throws NumberFormatException
         * there. The JsonObject stays referenced for as long as this object lives.
         */
        override val channel: Int by lazy {
            json[CHANNEL]?.asInt ?: -1
        }
        override val dataCoverage: CoverageStat by lazy {
            json[DATA_COVERAGE]?.asString?.run(CoverageStat::get) ?: CoverageStat.COVERAGE_UNKNOWN
        }
        override val dataRadioTechnology: RadioStat by lazy {
            json[DATA_RADIO_TECHNOLOGY]?.asString?.run(RadioStat::get) ?: RadioStat.RADIO_UNKNOWN
        }
        override val voiceCoverage: CoverageStat by lazy {
            json[VOICE_COVERAGE]?.asString?.run(CoverageStat::get) ?: CoverageStat.COVERAGE_UNKNOWN
        }
        override val voiceRadioTechnology: RadioStat by lazy {
            json[VOICE_RADIO_TECHNOLOGY]?.asString?.run(RadioStat::get) ?: RadioStat.RADIO_UNKNOWN
        }

        /**
         * Always null, since serialize writes no cell identity field.
         */
        override val cellIdentity: CellIdentityStat? = null
    }

}
