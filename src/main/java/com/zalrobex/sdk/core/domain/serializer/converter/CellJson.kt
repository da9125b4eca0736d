/*
 * Extension helpers shared by the cell identity and cell signal converters, so that they read and
 * write the common keys the same way. The readers map absent keys to defaults. The writers add the
 * fields every identity or signal has, and each converter then appends its own fields.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.SignalSourceType
import com.zalrobex.weplansdk.SignalSourceType2
import com.google.gson.JsonObject

/** Shared reads and writes of the cell identity and signal converters; absent ints give [absent]. */
internal fun JsonObject.cellInt(key: String, absent: Int = Int.MAX_VALUE): Int = get(key)?.asInt ?: absent

/**
 * A missing source reads as Unknown; a present code is mapped through SignalSourceType.fromValue.
 */
internal fun JsonObject.identitySource(): SignalSourceType =
    get("source")?.asInt?.let { SignalSourceType.fromValue(it) } ?: SignalSourceType.Unknown

/**
 * Works like identitySource, but uses SignalSourceType2, the signal-side source type.
 */
internal fun JsonObject.signalSource(): SignalSourceType2 =
    get("source")?.asInt?.let { SignalSourceType2.fromValue(it) } ?: SignalSourceType2.Unknown

internal fun JsonObject.addIdentity(src: CellIdentity2) {
    addProperty("source", src.source.value)
    // A null short name is not written, so readers that use get(...)?.asString get null back.
    src.operatorNameShort?.let { addProperty("operatorNameShort", it) }
    addProperty("operatorNameLong", src.operatorNameLong)
}

internal fun JsonObject.addSignal(src: CellSignal2) {
    addProperty("source", src.source.value)
    addProperty("asuLevel", src.asuLevel)
    addProperty("dbm", src.dbm)
    addProperty("level", src.level)
}
