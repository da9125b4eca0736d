/*
 * Exposes the fixed application name string through a read-only getter.
 */
package com.zalrobex.weplansdk

object AppName {

    val name: String get() = NAME

    private const val NAME = "Firehose"

}
