/*
 * Exposes a JWT token as a string property.
 */
package com.zalrobex.weplansdk

interface JwtTokenProvider {
    val jwtToken: String
}
