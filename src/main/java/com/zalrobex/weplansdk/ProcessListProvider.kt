/*
 * Supplies a list of app info entries on demand.
 */
package com.zalrobex.weplansdk

internal interface ProcessListProvider {
    fun get(): List<AppInfo>
}
