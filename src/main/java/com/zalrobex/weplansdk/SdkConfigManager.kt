/*
 * Stores client credentials encrypted and serves them decrypted through an in-memory cache.
 * setConfig keeps only valid configs: it caches the plain value and replaces the stored copy with
 * an encrypted one. getConfig returns the cache, or loads the stored copy and wraps it so each
 * field is decrypted with the supplied codec.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class SdkConfigManager<CONFIG: ClientCredentials2>(
    private val dataSource: ConfigRepository<CONFIG>,
    private val cypher: Codec<String?, String?>): SdkConfigRepository2, Codec<String, String> {

    private var cachedConfig: ClientCredentials2? = null

    @Synchronized
    override fun getConfig(): ClientCredentials2? {
        // Synchronized, so only one caller at a time can run the blocking load.
        return cachedConfig ?: getCachedConfig()
    }

    override fun decrypt(encrypted: String): String? = cypher.decrypt(encrypted)
    override fun encrypt(original: String): String? = cypher.encrypt(original)

    private fun getCachedConfig(): ClientCredentials2? {

        var savedConfig: CONFIG? = null
        val latch = CountDownLatch(1)

        doAsync {
            savedConfig = dataSource.get()
            latch.countDown()
        }
        // Waits at most 3 seconds for the stored config
        latch.await(3, TimeUnit.SECONDS)

        // If the read has not finished when the wait ends, or storage holds nothing, null is
        // returned and nothing is cached, so the next call tries again.
        return savedConfig?.let {
            // create builds the result from the decrypting wrapper, and that result becomes the
            // new cache.
            dataSource.create(DecryptedSdkConfig(it)).apply {
                this@SdkConfigManager.cachedConfig = this
                Logger.Log.info("Caching config:\n - clientId: ${this?.clientId}")
            }
        }
    }

    override fun setConfig(sdkConfig: ClientCredentials2) {
        Logger.Log.info("Save config -> valid ${sdkConfig.isValid}")
        if (sdkConfig.isValid) {
            this.cachedConfig = sdkConfig
            dataSource.clear()
            dataSource.save(EncryptedSdkConfig(sdkConfig))
        }
    }

    private inner class DecryptedSdkConfig(encryptedSdkConfig: ClientCredentials2): ClientCredentials2 {
        /**
         * A field that fails to decrypt becomes an empty string, which hasValidCredentials then
         * judges; the encrypting wrapper below does the same.
         */
        override val clientId: String = decrypt(encryptedSdkConfig.clientId) ?: ""
        override val clientSecret: String = decrypt(encryptedSdkConfig.clientSecret) ?: ""
        override val isValid: Boolean get() = ClientCredentials2.ClientCredentialsHelper.hasValidCredentials(this)
    }

    private inner class EncryptedSdkConfig(originalSdkConfig: ClientCredentials2): ClientCredentials2 {
        override val clientId: String = encrypt(originalSdkConfig.clientId) ?: ""
        override val clientSecret: String = encrypt(originalSdkConfig.clientSecret) ?: ""
        override val isValid: Boolean get() = ClientCredentials2.ClientCredentialsHelper.hasValidCredentials(this)
    }
}
