/*
 * Storage contract for one auth token: read the current token, or remove a given one.
 */
package com.zalrobex.weplansdk

interface TokenStorage<TOKEN : AuthToken> {
    fun remove(token: TOKEN)
    fun get(): TOKEN?
}
