/*
 * Supplies a username and password pair for authentication.
 */
package com.zalrobex.weplansdk

interface Credentials {
    fun getUsername(): String
    fun getPassword(): String
}
