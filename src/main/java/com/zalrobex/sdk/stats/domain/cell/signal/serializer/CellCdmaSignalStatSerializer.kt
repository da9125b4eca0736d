/*
 * Converts CDMA signal readings to and from Gson JSON objects, with Int.MAX_VALUE meaning "no
 * value". serialize writes a key only for readings other than Int.MAX_VALUE. deserialize wraps the
 * object in a private implementation that reads each key once when it is built and fills in a
 * default for any absent key. Both directions take their key names from Field, so they stay
 * matched only while they share those constants.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CellCdmaSignalStatSerializer:
    JsonSerializer<CellCdmaSignalStat>,
    JsonDeserializer<CellCdmaSignalStat> {

    override fun serialize(
        src: CellCdmaSignalStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Each reading is written only when it differs from Int.MAX_VALUE, so a missing
                // key in the output means that reading was unset.
                if (src.dbm != Int.MAX_VALUE) addProperty(Field.DBM, src.dbm)
                if (src.asuLevel != Int.MAX_VALUE) addProperty(Field.ASU_LEVEL, src.asuLevel)
                if (src.level != Int.MAX_VALUE) addProperty(Field.LEVEL, src.level)

                if (src.cdmaDbm != Int.MAX_VALUE) addProperty(Field.CDMA_DBM, src.cdmaDbm)
                if (src.cdmaEcio != Int.MAX_VALUE) addProperty(Field.CDMA_ECIO, src.cdmaEcio)
                if (src.cdmaLevel != Int.MAX_VALUE) addProperty(Field.CDMA_LEVEL, src.cdmaLevel)

                if (src.evdoDbm != Int.MAX_VALUE) addProperty(Field.EVDO_DBM, src.evdoDbm)
                if (src.evdoEcio != Int.MAX_VALUE) addProperty(Field.EVDO_ECIO, src.evdoEcio)
                if (src.evdoLevel != Int.MAX_VALUE) addProperty(Field.EVDO_LEVEL, src.evdoLevel)
                if (src.evdoSnr != Int.MAX_VALUE) addProperty(Field.EVDO_SNR, src.evdoSnr)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellCdmaSignalStat? {
        // The element must be a JSON object, because any other element fails the cast; a null
        // element gives null rather than an empty stat.
        return json?.let { DeserializedCdmaSignalStrength(json as JsonObject) }
    }

    /**
     * Keys shared by both directions; changing one changes the JSON format and stops older JSON
     * from being read back under that key.
     */
    private object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"

        const val CDMA_DBM = "cdmadbm"
        const val CDMA_ECIO = "cdmaEcio"
        const val CDMA_LEVEL = "cdmaLevel"

        const val EVDO_DBM = "evdoDbm"
        const val EVDO_ECIO = "evdoEcio"
        const val EVDO_LEVEL = "evdoLevel"
        const val EVDO_SNR = "evdoSnr"
    }

    /**
     * All values are read in the initializers, so the JsonObject is not kept once this object is
     * built.
     */
    private class DeserializedCdmaSignalStrength(jsonObject: JsonObject): CellCdmaSignalStat {

        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        /**
         * Defaults differ by key: a missing asuLevel reads as 99, and a missing level or evdoLevel
         * reads as 0. So a stat whose asuLevel was Int.MAX_VALUE, and was therefore omitted, comes
         * back with asuLevel 99.
         */
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else 99
        override val level: Int = if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else 0

        override val cdmaDbm: Int = if (jsonObject.has(Field.CDMA_DBM)) jsonObject.get(Field.CDMA_DBM).asInt else Int.MAX_VALUE
        override val cdmaEcio: Int = if (jsonObject.has(Field.CDMA_ECIO)) jsonObject.get(Field.CDMA_ECIO).asInt else Int.MAX_VALUE
        override val cdmaLevel: Int = if (jsonObject.has(Field.CDMA_LEVEL)) jsonObject.get(Field.CDMA_LEVEL).asInt else Int.MAX_VALUE

        override val evdoDbm: Int = if (jsonObject.has(Field.EVDO_DBM)) jsonObject.get(Field.EVDO_DBM).asInt else Int.MAX_VALUE
        override val evdoEcio: Int = if (jsonObject.has(Field.EVDO_ECIO)) jsonObject.get(Field.EVDO_ECIO).asInt else Int.MAX_VALUE
        override val evdoLevel: Int = if (jsonObject.has(Field.EVDO_LEVEL)) jsonObject.get(Field.EVDO_LEVEL).asInt else 0
        override val evdoSnr: Int = if (jsonObject.has(Field.EVDO_SNR)) jsonObject.get(Field.EVDO_SNR).asInt else Int.MAX_VALUE

    }

}
