/*
 * Converts a WCDMA signal reading to and from a Gson JSON object, treating Int.MAX_VALUE in any of
 * the seven readings as "no value". Serializing writes only the readings that differ from that
 * marker. Deserializing wraps the object in a private implementation that turns missing keys back
 * into Int.MAX_VALUE. Both directions use the key names in Field, so a reading that was absent
 * stays absent after a round trip.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellWcdmaSignalStatSerializer : JsonSerializer<CellWcdmaSignalStat>, JsonDeserializer<CellWcdmaSignalStat> {

    /**
     * Returns null for a null source. Otherwise it builds an object with one numeric property per
     * known reading, so a reading equal to Int.MAX_VALUE leaves its key out instead of storing the
     * marker.
     */
    override fun serialize(src: CellWcdmaSignalStat?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            with(JsonObject()) {
                if (src.dbm != Int.MAX_VALUE) { addProperty(Field.DBM, src.dbm) }
                if (src.asuLevel != Int.MAX_VALUE) { addProperty(Field.ASU_LEVEL, src.asuLevel) }
                if (src.level != Int.MAX_VALUE) { addProperty(Field.LEVEL, src.level) }
                if (src.bitErrorRate != Int.MAX_VALUE) { addProperty(Field.BIT_ERROR_RATE, src.bitErrorRate) }
                if (src.rssi != Int.MAX_VALUE) { addProperty(Field.RSSI, src.rssi) }
                if (src.rscp != Int.MAX_VALUE) { addProperty(Field.RSCP, src.rscp) }
                if (src.ecNo != Int.MAX_VALUE) { addProperty(Field.ECNO, src.ecNo) }
                this
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellWcdmaSignalStat? {
        return if (json == null) {
            null
        } else {
            // Expects a JSON object, and the readings are copied out once, when the wrapper is
            // built.
            DeserializedWcdmaCellSignalStrength(json as JsonObject)
        }
    }

    private object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"
        const val BIT_ERROR_RATE = "bitErrorRate"
        const val RSSI = "rssi"
        const val RSCP = "rscp"
        /**
         * This key is all lower case, unlike the ecNo property it carries.
         */
        const val ECNO = "ecno"
    }

    private class DeserializedWcdmaCellSignalStrength(jsonObject: JsonObject) : CellWcdmaSignalStat {
        override val dbm: Int = if (jsonObject.has(Field.DBM)) jsonObject.get(Field.DBM).asInt else Int.MAX_VALUE
        override val asuLevel: Int = if (jsonObject.has(Field.ASU_LEVEL)) jsonObject.get(Field.ASU_LEVEL).asInt else Int.MAX_VALUE
        override val level: Int =  if (jsonObject.has(Field.LEVEL)) jsonObject.get(Field.LEVEL).asInt else Int.MAX_VALUE
        override val bitErrorRate: Int =  if (jsonObject.has(Field.BIT_ERROR_RATE)) jsonObject.get(Field.BIT_ERROR_RATE).asInt else Int.MAX_VALUE
        override val rssi: Int =  if (jsonObject.has(Field.RSSI)) jsonObject.get(Field.RSSI).asInt else Int.MAX_VALUE
        override val rscp: Int =  if (jsonObject.has(Field.RSCP)) jsonObject.get(Field.RSCP).asInt else Int.MAX_VALUE
        override val ecNo: Int = if (jsonObject.has(Field.ECNO)) jsonObject.get(Field.ECNO).asInt else Int.MAX_VALUE
    }
}
