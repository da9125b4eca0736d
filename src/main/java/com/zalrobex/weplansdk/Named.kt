/*
 * Keyed, named config; valid needs non-empty key and items too.
 */
package com.zalrobex.weplansdk

internal interface Named : ConfigDescriptor {
    val key: String
    val name: String

    override fun isValid(): Boolean = super.isValid() && key.isNotEmpty() && items.isNotEmpty()
}
