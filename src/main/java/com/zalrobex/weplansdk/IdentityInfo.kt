package com.zalrobex.weplansdk

interface IdentityInfo {
    fun getUid(): Int
    fun getName(): String
    /**
     * Uid and name come with a validity flag that callers should consult.
     */
    fun isValid(): Boolean
}
