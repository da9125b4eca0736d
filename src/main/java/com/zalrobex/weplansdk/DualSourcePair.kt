/*
 * Exposes two Toggleable2 values, named primary and secondary.
 */
package com.zalrobex.weplansdk

interface DualSourcePair {
    val primary: Toggleable2
    val secondary: Toggleable2
}
