/*
 * Converts an NR cell identity to JSON and back. serialize writes the shared identity fields
 * through addIdentity, then five int fields, the nci and the neighbour list. deserialize builds
 * JsonNrCellIdentity, which reads the shared fields through identitySource and the ints through
 * cellInt, once at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellIdentity
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for NrCellIdentity. Absent numbers read back as Int.MAX_VALUE, absent names as null/"".
 */
internal class NrCellIdentitySerializer : ItemSerializer<NrCellIdentity> {

    private class JsonNrCellIdentity(json: JsonObject) : NrCellIdentity {
        override val source = json.identitySource()
        override val operatorNameShort: String? = json.get("operatorNameShort")?.asString
        override val operatorNameLong: String = json.get("operatorNameLong")?.asString ?: ""
        override val mcc = json.cellInt("mcc")
        override val mnc = json.cellInt("mnc")
        override val tac = json.cellInt("tac")
        override val pci = json.cellInt("pci")
        override val earfcn = json.cellInt("earfcn")
        /**
         * nci is the only Long here, so it is read with asLong and its own fallback of
         * Long.MAX_VALUE instead of going through cellInt.
         */
        override val nci = json.get("nci")?.asLong ?: Long.MAX_VALUE
        /**
         * An absent array and an empty array both give an empty list; the written order is kept.
         */
        override val neighbourCellIds = json.getAsJsonArray("neighbourCellIds")?.map { it.asInt } ?: emptyList()
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NrCellIdentity =
        JsonNrCellIdentity(json as JsonObject)

    override fun serialize(src: NrCellIdentity, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addIdentity(src)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            addProperty("tac", src.tac)
            addProperty("pci", src.pci)
            addProperty("earfcn", src.earfcn)
            addProperty("nci", src.nci)
            add("neighbourCellIds", JsonArray().apply { src.neighbourCellIds.forEach { add(it) } })
        }
}
