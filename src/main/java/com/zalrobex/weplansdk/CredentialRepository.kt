/*
 * Keeps SDK credentials. API and Firehose credentials are written to their own stores, while a
 * lazily built CredentialsProvider snapshot of both is cached in memory. Every setter writes
 * through to its store and then drops the cached snapshot, so the next get re-reads both stores.
 * Client credentials come from the supplied function and are kept once they report valid. The old
 * token store backs only getSdkSettings and clear.
 */
package com.zalrobex.weplansdk

class CredentialRepository(
    private val apiDatasource: CredentialHolder<JwtTokenProvider>,
    private val amazonDataSource: AmazonCredentialStore<*>,
    private val oldTokenDataSource: TokenStorage<AuthToken>,
    private val getCredentials: () -> ClientCredentials2
) : SdkAuthRepository {

    private class SdkAuthCredentials(
        private val apiCredential: JwtTokenProvider?,
        private val amazonCredential: FirehoseCredentials?
    ) : CredentialsProvider {
        override fun getApiCredential(): JwtTokenProvider? = apiCredential
        override fun getAmazonCredential(): FirehoseCredentials? = amazonCredential
    }

    /**
     * Null means get must rebuild the snapshot from the stores.
     */
    private var cachedAuth: CredentialsProvider? = null
    private var cachedCredentials: ClientCredentials2? = null

    override fun getConfig(): ClientCredentials2 {
        // An invalid result is still returned but not kept, so the function runs again on the next
        // getConfig.
        var credentials = cachedCredentials
        if (credentials == null) {
            credentials = getCredentials()
            // Only valid credentials are cached
            if (credentials.isValid) {
                cachedCredentials = credentials
            }
        }
        return credentials
    }

    override fun setSdkAuth(sdkAuth: CredentialsProvider) {
        // A null part of sdkAuth is skipped, leaving the stored credential of that kind unchanged.
        // The snapshot is still dropped.
        sdkAuth.getApiCredential()?.let { apiCredential ->
            apiDatasource.setCredential(apiCredential)
        }
        sdkAuth.getAmazonCredential()?.let { amazonCredential ->
            amazonDataSource.saveCredential(amazonCredential)
        }
        // The snapshot may hold the old values, so clearing it forces get to read the stores
        // again.
        cachedAuth = null
    }

    override fun setAmazonCredential(amazonCredential: FirehoseCredentials) {
        amazonDataSource.saveCredential(amazonCredential)
        cachedAuth = null
    }

    override fun setApiCredential(apiCredential: JwtTokenProvider) {
        apiDatasource.setCredential(apiCredential)
        cachedAuth = null
    }

    override fun clear() {
        // Only the old token is removed
        oldTokenDataSource.get().also { if (it != null) oldTokenDataSource.remove(it) }
    }

    override fun getSdkSettings(): AuthToken? = oldTokenDataSource.get()

    /**
     * The snapshot is built from whatever both stores hold at that moment, including nulls, and
     * reused until a setter drops it.
     */
    override fun get(): CredentialsProvider {
        var auth = cachedAuth
        if (auth == null) {
            auth = SdkAuthCredentials(
                apiDatasource.get(),
                amazonDataSource.get()
            )
            cachedAuth = auth
        }
        return auth
    }
}
