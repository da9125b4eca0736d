package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.utils.date.WeplanDate
import com.google.gson.JsonObject

/** Writes a date as its millis under [key] and, when it has one, its timezone under [zoneKey]. */
internal fun JsonObject.addDate(key: String, date: WeplanDate, zoneKey: String = key + "Timezone") {
    addProperty(key, date.millis)
    date.timezone?.let { addProperty(zoneKey, it) }
}

/** Reads back a date written by addDate; null when [key] is absent. */
internal fun JsonObject.getDate(key: String, zoneKey: String = key + "Timezone"): WeplanDate? =
    get(key)?.let { WeplanDate(it.asLong, get(zoneKey)?.asString) }
