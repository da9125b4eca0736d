package com.zalrobex.weplansdk

interface NetworkSnapshot4 {
    val isEnabled: Boolean
    val isMetered: Boolean
    val isRoaming: Boolean
}
