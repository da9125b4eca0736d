/*
 * Stores and returns a nullable API credential whose type is bound to a JWT token provider.
 */
package com.zalrobex.weplansdk

interface CredentialHolder<API_CREDENTIAL : JwtTokenProvider> {
    fun get(): API_CREDENTIAL?
    fun setCredential(apiCredential: API_CREDENTIAL?)
}
