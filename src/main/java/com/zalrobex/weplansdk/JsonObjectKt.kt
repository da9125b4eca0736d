/*
 * Gson JsonObject helpers that add a property only when the value is meaningful.
 */
package com.zalrobex.weplansdk

import com.google.gson.JsonObject

fun <T: Number> JsonObject.addIfPositive(property: String, value: T?) {
    // Null becomes 0.0, so null, zero, negative and NaN values are all skipped; for example -3 or
    // 0.0 adds nothing.
    if ((value?.toDouble() ?: 0.0) > 0.0) {
        addProperty(property, value)
    }
}

fun JsonObject.addIfNotNull(property: String, value: String?) {
    if (value != null) {
        addProperty(property, value)
    }
}
