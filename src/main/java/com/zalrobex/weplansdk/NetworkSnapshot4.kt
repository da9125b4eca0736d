package com.zalrobex.weplansdk

interface NetworkSnapshot4 {
    val isEnabled: Boolean
    val isMetered: Boolean
    val isRoaming: Boolean

    /**
     * Stands in when there is no cell signal: every flag is false.
     */
    object Empty : NetworkSnapshot4 {
        override val isEnabled: Boolean get() = false
        override val isMetered: Boolean get() = false
        override val isRoaming: Boolean get() = false
    }
}
