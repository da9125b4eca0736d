package com.zalrobex.weplansdk

/**
 * Supplies two separate credentials: a JWT provider for the API and Firehose credentials.
 */
interface CredentialsProvider {
    fun getApiCredential(): JwtTokenProvider?
    fun getAmazonCredential(): FirehoseCredentials?
}
