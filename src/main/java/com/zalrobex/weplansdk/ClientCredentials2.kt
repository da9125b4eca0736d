/*
 * Describes a client id and secret pair with a validity flag. The empty object computes its flag
 * through the shared helper.
 */
package com.zalrobex.weplansdk

interface ClientCredentials2 {
    val clientId: String
    val clientSecret: String

    val isValid: Boolean

    object EmptyClientCredentials: ClientCredentials2 {
        override val clientId: String
            get() = ""
        override val clientSecret: String
            get() = ""

        override val isValid: Boolean
            get() = ClientCredentialsHelper.hasValidCredentials(this)
    }

    object ClientCredentialsHelper {
        /**
         * Valid only when both clientId and clientSecret are non-empty; either one empty makes the
         * credentials invalid.
         */
        fun hasValidCredentials(credentialsProvider: ClientCredentials2): Boolean =
            credentialsProvider.clientId.isNotEmpty() && credentialsProvider.clientSecret.isNotEmpty()
    }
}
