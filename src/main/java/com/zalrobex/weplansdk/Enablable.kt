/*
 * Exposes whether something is enabled.
 */
package com.zalrobex.weplansdk

interface Enablable {
    val isEnabled: Boolean
}
