package com.zalrobex.weplansdk

/**
 * A null id or secret is exposed as an empty string; validity is decided by the shared helper.
 */
internal class BasicClientCredentials(private val clientId: String?, private val clientSecret: String?) : ClientCredentials2 {
    override fun isValid(): Boolean = ClientCredentials2.ClientCredentialsHelper.hasValidCredentials(this)

    override fun getClientId(): String = clientId ?: ""

    override fun getClientSecret(): String = clientSecret ?: ""
}
