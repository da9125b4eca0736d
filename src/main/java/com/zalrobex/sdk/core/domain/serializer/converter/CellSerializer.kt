/*
 * Converts a Cell to a JSON object holding a numeric type code, the identity and signal as nested
 * JSON, and the connection info. The type code matters on reading, because it selects how the
 * identity and signal text are parsed back. Identity and signal go through their own toJsonString
 * and string parsers. The connection goes through a CellConnectionInfoSerializer held by the
 * instance.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity2.CellIdentityFactory.deserializeToIdentity
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.CellType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for Cell: type code, identity and signal in their own JSON, and the connection.
 */
internal class CellSerializer : ItemSerializer<Cell<*, *>> {

    private val connectionSerializer = CellConnectionInfoSerializer()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Cell<*, *> {
        json as JsonObject
        // A missing type uses UNKNOWN's code, so identity and signal parsing below then runs for
        // the unknown type.
        val type = CellType.fromValue(json.get("type")?.asInt ?: CellType.UNKNOWN.value)
        // The nested element is turned back into text because deserializeToIdentity and fromJson
        // take a string.
        val identity = json.get("identity")?.let { type.deserializeToIdentity(it.toString()) } ?: CellIdentity2.UnknownCellIdentity
        val signal = json.get("signal")?.let { CellSignal2.fromJson(type, it.toString()) } ?: CellSignal2.EmptyCellSignal
        // Each missing part falls back to its unknown or empty constant, so an object holding only
        // "type" still yields a Cell.
        val connection = json.get("connection")?.let { connectionSerializer.deserialize(it, CellConnectionInfo::class.java, context) }
            ?: CellConnectionInfo.UnknownCellConnectionInfo
        return Cell.create(identity, signal, connection)
    }

    override fun serialize(src: Cell<*, *>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // The type is always written; identity and signal are written only when they are
            // CellIdentity2 and CellSignal2, with their toJsonString text parsed into a tree so
            // they nest as objects rather than strings.
            addProperty("type", src.type.value)
            (src.identity as? CellIdentity2)?.let { add("identity", JsonParser.parseString(it.toJsonString())) }
            (src.signal as? CellSignal2)?.let { add("signal", JsonParser.parseString(it.toJsonString())) }
            // The connection is always written, even when identity or signal was skipped.
            add("connection", connectionSerializer.serialize(src.getConnectionInfo(), CellConnectionInfo::class.java, context))
        }
}
