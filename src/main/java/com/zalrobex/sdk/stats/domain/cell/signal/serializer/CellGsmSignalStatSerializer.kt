/*
 * Converts GSM signal readings to and from Gson JSON objects and leaves out any reading equal to
 * Int.MAX_VALUE when writing. deserialize builds a private implementation that copies each key
 * when it is built and uses a default for any absent key.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CellGsmSignalStatSerializer:
    JsonSerializer<CellGsmSignalStat>,
    JsonDeserializer<CellGsmSignalStat> {


    override fun serialize(
        src: CellGsmSignalStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Int.MAX_VALUE marks an unset reading, and such a reading produces no key.
                if (src.dbm != Int.MAX_VALUE) addProperty(Field.DBM, src.dbm)
                if (src.asuLevel != Int.MAX_VALUE) addProperty(Field.ASU_LEVEL, src.asuLevel)
                if (src.level != Int.MAX_VALUE) addProperty(Field.LEVEL, src.level)
                if (src.signalStrength != Int.MAX_VALUE) addProperty(Field.SIGNAL_STRENGTH, src.signalStrength)
                if (src.bitErrorRate != Int.MAX_VALUE) addProperty(Field.BIT_ERROR_RATE, src.bitErrorRate)
                if (src.timingAdvance != Int.MAX_VALUE) addProperty(Field.TIMING_ADVANCE, src.timingAdvance)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellGsmSignalStat? {
        // Only a JSON object is accepted, and a null element gives a null stat.
        return json?.let { DeserializedGsmSignalStrength(json as JsonObject) }
    }

    /**
     * Key names used by both serialize and the deserialized class.
     */
    private object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val SIGNAL_STRENGTH = "signalStrength"
        const val BIT_ERROR_RATE = "bitErrorRate"
        const val TIMING_ADVANCE = "timingAdvance"
    }

    /**
     * Values are copied in the initializers, so the JsonObject is not held after construction.
     */
    private class DeserializedGsmSignalStrength(jsonObject: JsonObject): CellGsmSignalStat {

        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        /**
         * asuLevel, signalStrength and bitErrorRate default to 99 and level defaults to 0, while
         * dbm and timingAdvance default to Int.MAX_VALUE. For example, JSON of just {"dbm":-90}
         * gives dbm -90, asuLevel 99, level 0, signalStrength 99, bitErrorRate 99 and
         * timingAdvance Int.MAX_VALUE.
         */
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else 99
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else 0
        override val signalStrength: Int = if (jsonObject.has(Field.SIGNAL_STRENGTH)) jsonObject.get(Field.SIGNAL_STRENGTH).asInt else 99
        override val bitErrorRate: Int = if (jsonObject.has(Field.BIT_ERROR_RATE)) jsonObject.get(Field.BIT_ERROR_RATE).asInt else 99
        override val timingAdvance: Int = if (jsonObject.has(Field.TIMING_ADVANCE)) jsonObject.get(Field.TIMING_ADVANCE).asInt else Int.MAX_VALUE

    }

}
