/*
 * Describes a process; a name containing a colon counts as invalid.
 */
package com.zalrobex.weplansdk

interface ProcessInfo {

    val isEnabled: Boolean
    val networkType: ProcessImportance
    val name: String
    val isValidName: Boolean get() = !name.contains(":")

}
