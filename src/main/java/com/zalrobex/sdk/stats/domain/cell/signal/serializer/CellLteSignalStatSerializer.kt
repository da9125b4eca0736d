/*
 * Converts LTE signal readings to and from Gson JSON objects, with Int.MAX_VALUE standing for an
 * unset reading that is left out of the output. When reading, a private implementation copies each
 * key as it is built. Absent keys become Int.MAX_VALUE, except asuLevel and level. Both directions
 * share the key names in Field.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CellLteSignalStatSerializer:
    JsonSerializer<CellLteSignalStat>,
    JsonDeserializer<CellLteSignalStat> {


    override fun serialize(
        src: CellLteSignalStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Each of the nine readings is written only if it is not Int.MAX_VALUE, so a stat
                // with every reading unset serializes to an empty object {}.
                if (src.dbm != Int.MAX_VALUE) addProperty(Field.DBM, src.dbm)
                if (src.asuLevel != Int.MAX_VALUE) addProperty(Field.ASU_LEVEL, src.asuLevel)
                if (src.level != Int.MAX_VALUE) addProperty(Field.LEVEL, src.level)
                if (src.signalStrength != Int.MAX_VALUE) addProperty(Field.SIGNAL_STRENGTH, src.signalStrength)
                if (src.rsrp != Int.MAX_VALUE) addProperty(Field.RSRP, src.rsrp)
                if (src.rsrq != Int.MAX_VALUE) addProperty(Field.RSRQ, src.rsrq)
                if (src.rssnr != Int.MAX_VALUE) addProperty(Field.RSSNR, src.rssnr)
                if (src.cqi != Int.MAX_VALUE) addProperty(Field.CQI, src.cqi)
                if (src.timingAdvance != Int.MAX_VALUE) addProperty(Field.TIMING_ADVANCE, src.timingAdvance)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellLteSignalStat? {
        // Elements that are not objects fail the cast, and null input returns null.
        return json?.let { DeserializedLteSignalStrength(json as JsonObject) }
    }

    /**
     * Changing a key here changes the written format and stops older JSON from filling that
     * reading.
     */
    private object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val SIGNAL_STRENGTH = "signalStrength"
        const val RSRP = "rsrp"
        const val RSRQ = "rsrq"
        const val RSSNR = "rssnr"
        const val CQI = "cqi"
        const val TIMING_ADVANCE = "timingAdvance"
    }

    /**
     * Copies its values during construction and keeps no reference to the JsonObject.
     */
    private class DeserializedLteSignalStrength(jsonObject: JsonObject): CellLteSignalStat {

        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        /**
         * Unlike the other readings, a missing asuLevel becomes 99 and a missing level becomes 0.
         * So reading {} back gives those two values and Int.MAX_VALUE for the other seven.
         */
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else 99
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else 0
        override val signalStrength: Int = if (jsonObject.has(Field.SIGNAL_STRENGTH)) jsonObject.get(Field.SIGNAL_STRENGTH).asInt else Int.MAX_VALUE
        override val rsrp: Int = if (jsonObject.has(Field.RSRP)) jsonObject.get(Field.RSRP).asInt else Int.MAX_VALUE
        override val rsrq: Int = if (jsonObject.has(Field.RSRQ)) jsonObject.get(Field.RSRQ).asInt else Int.MAX_VALUE
        override val rssnr: Int = if (jsonObject.has(Field.RSSNR)) jsonObject.get(Field.RSSNR).asInt else Int.MAX_VALUE
        override val cqi: Int = if (jsonObject.has(Field.CQI)) jsonObject.get(Field.CQI).asInt else Int.MAX_VALUE
        override val timingAdvance: Int = if (jsonObject.has(Field.TIMING_ADVANCE)) jsonObject.get(Field.TIMING_ADVANCE).asInt else Int.MAX_VALUE

    }

}
