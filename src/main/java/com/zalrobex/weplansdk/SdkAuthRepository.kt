/*
 * Stores and reads the SDK credentials. The two default getters go through get(), so they return
 * null when no credentials are stored.
 */
package com.zalrobex.weplansdk

interface SdkAuthRepository {
    fun setSdkAuth(sdkAuth: CredentialsProvider)
    fun setAmazonCredential(amazonCredential: FirehoseCredentials)
    fun setApiCredential(apiCredential: JwtTokenProvider)
    fun get(): CredentialsProvider?
    fun getConfig(): ClientCredentials2
    fun clear()
    fun getSdkSettings(): AuthToken?

    fun getAmazonCredential(): FirehoseCredentials? {
        return get()?.getAmazonCredential()
    }

    fun getApiCredential(): JwtTokenProvider? {
        return get()?.getApiCredential()
    }
}
