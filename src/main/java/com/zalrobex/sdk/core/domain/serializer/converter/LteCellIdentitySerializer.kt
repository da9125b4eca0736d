/*
 * Converts an LTE cell identity to JSON and back. serialize first writes the shared identity
 * fields through addIdentity, then seven numeric cell fields and the carriers array. deserialize
 * wraps the object in JsonLteCellIdentity, which reads the shared fields through identitySource
 * and the numbers through cellInt. Only these stored values are written; type, cellId, band and
 * the formatted id are recomputed from them by CellIdentityDelegates on each access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellBand
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.LteCellIdentity.CellIdentityDelegates
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for LteCellIdentity. Absent numbers read back as Int.MAX_VALUE, absent names as null/"".
 */
internal class LteCellIdentitySerializer : ItemSerializer<LteCellIdentity> {

    private class JsonLteCellIdentity(json: JsonObject) : LteCellIdentity {
        override val source = json.identitySource()
        override val operatorNameShort: String? = json.get("operatorNameShort")?.asString
        override val operatorNameLong: String = json.get("operatorNameLong")?.asString ?: ""
        private val ci = json.cellInt("ci")
        private val earfcn = json.cellInt("earfcn")
        private val pci = json.cellInt("pci")
        private val mcc = json.cellInt("mcc")
        private val mnc = json.cellInt("mnc")
        private val tac = json.cellInt("tac")
        private val bandwidth = json.cellInt("bandwidth")
        /**
         * An absent array and an empty array both read back as an empty list; the order and
         * duplicates of a written array are kept.
         */
        private val carriers = json.getAsJsonArray("carriers")?.map { it.asInt } ?: emptyList()

        /**
         * These are custom getters, not stored fields, so the delegate calls run on every read and
         * see this object's deserialized numbers.
         */
        override val type: CellType get() = CellIdentityDelegates.getType2(this)
        override val cellId: Long get() = CellIdentityDelegates.getCellId2(this)
        /**
         * primaryCode returns the mnc and secondaryCode returns the mcc, the same stored values
         * that getMnc and getMcc return.
         */
        override val primaryCode: Int get() = mnc
        override val secondaryCode: Int get() = mcc
        override val nonEncriptedCellId: String get() = CellIdentityDelegates.getFormattedCellId(this)
        override fun getCi(): Int = ci
        override fun getEarfcn(): Int = earfcn
        override fun getPci(): Int = pci
        override fun getMcc(): Int = mcc
        override fun getMnc(): Int = mnc
        override fun getTac(): Int = tac
        override fun getBandwidth(): Int = bandwidth
        override fun getBand(): CellBand = CellIdentityDelegates.getBand(this)
        override fun getCarriers(): List<Int> = carriers
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LteCellIdentity =
        JsonLteCellIdentity(json as JsonObject)

    override fun serialize(src: LteCellIdentity, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addIdentity(src)
            addProperty("ci", src.getCi())
            addProperty("earfcn", src.getEarfcn())
            addProperty("pci", src.getPci())
            addProperty("mcc", src.getMcc())
            addProperty("mnc", src.getMnc())
            addProperty("tac", src.getTac())
            addProperty("bandwidth", src.getBandwidth())
            // Carriers are written as a JSON array of ints, in list order.
            add("carriers", JsonArray().apply { src.getCarriers().forEach { add(it) } })
        }
}
