package com.zalrobex.weplansdk

/**
 * A null id or secret is exposed as an empty string; validity is decided by the shared helper.
 */
internal class BasicClientCredentials(clientId: String?, clientSecret: String?) : ClientCredentials2 {
    override val isValid: Boolean
        get() = ClientCredentials2.ClientCredentialsHelper.hasValidCredentials(this)

    override val clientId: String = clientId ?: ""

    override val clientSecret: String = clientSecret ?: ""
}
