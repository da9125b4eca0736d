package com.zalrobex.weplansdk

/**
 * Gives the state of the host app's process, or null when it is not running.
 */
internal interface DataSourceProvider {
    fun getRepository(): Enablable?
}
