package com.zalrobex.weplansdk

/**
 * Supplies the JWT string; it never returns null.
 */
interface JwtTokenProvider {
    fun getJwtToken(): String
}
