/*
 * Declares the timings of each phase of a web page load, from redirect through unload, as Long
 * values.
 */
package com.zalrobex.weplansdk

interface WebTimings {
    val redirect: Long

    val appCache: Long

    val dns: Long

    val tcp: Long

    val request: Long

    val response: Long

    val processing: Long

    val load: Long

    val domContentLoaded: Long

    val unload: Long
}
