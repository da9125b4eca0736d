/*
 * Declares a two-way conversion with nullable results, so either direction can fail.
 */
package com.zalrobex.weplansdk

interface Codec<ORIGINAL, ENCRYPTED> {
    fun encrypt(original: ORIGINAL): ENCRYPTED?

    fun decrypt(encrypted: ENCRYPTED): ORIGINAL?
}
