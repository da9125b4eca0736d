/*
 * A base type that holds a raw value plus a mutable list of string pairs.
 */
package com.zalrobex.weplansdk

abstract class Observable<RAW> {
    abstract val raw: RAW
    val pairs: MutableList<Pair<String, String>> = mutableListOf()
}
