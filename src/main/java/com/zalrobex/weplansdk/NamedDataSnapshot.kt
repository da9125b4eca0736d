/*
 * Read-only shape of a named, dated group of settings.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

internal interface NamedDataSnapshot {
    val name: String
    val date: WeplanDate
    val items: List<Setting<Any>>
}
