/*
 * The result of a settings lookup, carrying a readable message; NotRetrieved is the only case
 * here.
 */
package com.zalrobex.weplansdk

sealed class SettingsResult(val message: String) {

    object NotRetrieved: SettingsResult("Settings not retrieved")

}
