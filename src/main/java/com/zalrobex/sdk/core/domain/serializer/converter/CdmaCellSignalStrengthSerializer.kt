/*
 * Converts CdmaSignalData to a flat JSON object and back. On write, the general signal fields go
 * through addSignal. On read, JsonCdmaSignalData reads asuLevel, dbm and level itself with
 * cellInt, along with the CDMA and EVDO values, all at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaSignalData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CdmaSignalData. Absent values read back as Int.MAX_VALUE (level as 99).
 */
internal class CdmaCellSignalStrengthSerializer : ItemSerializer<CdmaSignalData> {

    private class JsonCdmaSignalData(json: JsonObject) : CdmaSignalData {
        override val source = json.signalSource()
        override val asuLevel = json.cellInt("asuLevel")
        override val dbm = json.cellInt("dbm")
        /**
         * The 99 is passed as an explicit fallback argument to cellInt; every other key here uses
         * the reader's default.
         */
        override val level = json.cellInt("level", 99)
        override val cdmaDbm = json.cellInt("cdmaDbm")
        override val cdmaEcio = json.cellInt("cdmaEcio")
        override val cdmaLevel = json.cellInt("cdmaLevel")
        override val evdoDbm = json.cellInt("evdoDbm")
        override val evdoEcio = json.cellInt("evdoEcio")
        override val evdoLevel = json.cellInt("evdoLevel")
        override val evdoSnr = json.cellInt("evdoSnr")
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CdmaSignalData =
        JsonCdmaSignalData(json as JsonObject)

    override fun serialize(src: CdmaSignalData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // The keys asuLevel, dbm and level are not written here, so the reads above depend on
            // addSignal writing them under those names.
            addSignal(src)
            // The CDMA and EVDO keys below must match the cellInt names in JsonCdmaSignalData one
            // for one.
            addProperty("cdmaDbm", src.cdmaDbm)
            addProperty("cdmaEcio", src.cdmaEcio)
            addProperty("cdmaLevel", src.cdmaLevel)
            addProperty("evdoDbm", src.evdoDbm)
            addProperty("evdoEcio", src.evdoEcio)
            addProperty("evdoLevel", src.evdoLevel)
            addProperty("evdoSnr", src.evdoSnr)
        }
}
