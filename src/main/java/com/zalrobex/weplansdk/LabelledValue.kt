/*
 * A closed set of labelled values: one shared Unknown label or a custom message. The private
 * constructor allows only these nested subclasses.
 */
package com.zalrobex.weplansdk

sealed class LabelledValue private constructor(val message: String) {
    object UnknownValue : LabelledValue("Unknown")
    class CustomValue(message: String) : LabelledValue(message)
}
