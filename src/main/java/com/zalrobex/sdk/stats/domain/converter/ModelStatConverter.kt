/*
 * Contract for turning a FROM value into a TO value; it also exposes FROM's class.
 */
package com.zalrobex.sdk.stats.domain.converter

interface ModelStatConverter<FROM: Any, TO: Any> {
    val fromClazz: Class<FROM>
    fun parse(from: FROM): TO
}
