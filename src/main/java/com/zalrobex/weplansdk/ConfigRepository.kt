package com.zalrobex.weplansdk

/**
 * Keeps the stored client credentials as CONFIG rows.
 */
interface ConfigRepository<CONFIG: ClientCredentials2> {
    fun get(): CONFIG?
    fun create(config: ClientCredentials2): CONFIG
    fun clear()
    fun save(config: ClientCredentials2)
}
