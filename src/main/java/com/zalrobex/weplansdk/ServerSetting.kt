package com.zalrobex.weplansdk

/**
 * The hosts the SDK calls (its API, the echo service, the analytics collector) are the code's own,
 * unless the system property [PROPERTY] names one server that stands in for all of them, e.g.
 * `http://127.0.0.1:8080/`. Read each time a client is built.
 */
internal object ServerSetting {

    const val PROPERTY = "com.zalrobex.weplansdk.server"

    fun url(host: String): String =
        System.getProperty(PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.let { if (it.endsWith("/")) it else "$it/" } ?: host
}
