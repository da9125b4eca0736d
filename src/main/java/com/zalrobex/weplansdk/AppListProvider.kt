/*
 * Supplies a list of app records typed as some AppInfo subtype.
 */
package com.zalrobex.weplansdk

interface AppListProvider<APP: AppInfo> {
    fun get(): List<APP>
}
