/*
 * Single-method interface for turning the SDK on through enable().
 */
package com.zalrobex.weplansdk

interface SdkEnabler {
    fun enable()
}
