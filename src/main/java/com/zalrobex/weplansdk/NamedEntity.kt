/*
 * Exposes a name that implementers may leave null.
 */
package com.zalrobex.weplansdk

interface NamedEntity {
    val name: String?
}
