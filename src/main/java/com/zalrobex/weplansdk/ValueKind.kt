/*
 * Names the kind of a stored value by a string label, falling back to Unknown for any label it
 * does not recognise.
 */
package com.zalrobex.weplansdk

enum class ValueKind(val value: String) {
    Unknown("Unknown"),
    StringValue("String"),
    LongValue("Long");

    companion object {
        fun fromValue(value: String): ValueKind =
            values().firstOrNull {
                it.value == value
            } ?: Unknown
    }
}
