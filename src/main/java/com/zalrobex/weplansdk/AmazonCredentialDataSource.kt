/*
 * Persists Firehose credentials in a private SharedPreferences file and reads them back.
 * saveCredential writes the access key, secret, expiry and refresh flag in one committed edit,
 * then stores each KpiType2 stream's name and region under per-stream keys. get rebuilds a
 * SharedPreferencesCredential from the core values, and that object reads stream names and regions
 * from the same preferences each time they are requested.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.SharedPreferences
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class AmazonCredentialDataSource(context: Context): AmazonCredentialStore<AmazonCredentialDataSource.SharedPreferencesCredential> {

    /**
     * The file is opened on first access, not when the data source is constructed.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    companion object {
        private const val preferencesName = "WeplanUserCredential"

        //Attributes
        private const val accessKeyIdKey = "AccessKeyId"
        private const val keySecretKey = "KeySecret"
        private const val expireTimeKey = "CredentialExpireTime"
        private const val needRefreshKey = "NeedFirehoseStreamRefresh"

        /**
         * Each stream constant gets its own key: a constant named A is stored under RegionA here
         * and StreamA by buildStreamKey.
         */
        private fun buildRegionKey(firehoseStream: KpiType2) = "Region${firehoseStream.name}"

        private fun buildStreamKey(firehoseStream: KpiType2) = "Stream${firehoseStream.name}"
    }

    override fun saveCredential(amazonCredential: FirehoseCredentials) {
        Logger.info("Updating credentials in datasource -> Need refresh Streams: ${amazonCredential.needRefreshStream()}")
        // commit writes the four core values synchronously in a single edit, so they are saved
        // together.
        preferences.edit().let {
            it.putString(accessKeyIdKey, amazonCredential.getAccessKeyId())
            it.putString(keySecretKey, amazonCredential.getKeySecret())
            it.putLong(expireTimeKey, amazonCredential.getExpireDate().millis)
            it.putBoolean(needRefreshKey, amazonCredential.needRefreshStream()).commit()
        }

        // Stream entries use separate edits with apply, so they are written asynchronously after
        // the core values are committed.
        KpiType2.values().forEach { firehoseStream ->
            preferences.edit().putString(buildStreamKey(firehoseStream), amazonCredential.getStreamName(firehoseStream)).apply()
            preferences.edit().putString(buildRegionKey(firehoseStream), amazonCredential.getStreamRegion(firehoseStream)).apply()
        }
    }

    /**
     * Returns null unless both the access key and the secret are saved; a missing expiry reads as
     * 0 millis and a missing refresh flag as false.
     */
    override fun get(): SharedPreferencesCredential? {
        val accessKeyId: String? = preferences.getString(accessKeyIdKey, null)
        val keySecret: String? = preferences.getString(keySecretKey, null)
        val expireDate = WeplanDate(preferences.getLong(expireTimeKey, 0))
        val needRefreshStream = preferences.getBoolean(needRefreshKey, false)

        return if (accessKeyId != null && keySecret != null)
            SharedPreferencesCredential(preferences, accessKeyId, keySecret, expireDate, needRefreshStream)
        else
            null
    }

    class SharedPreferencesCredential(
        private val preferences: SharedPreferences,
        private val accessKeyId: String,
        private val keySecret: String,
        private val expireDate: WeplanDate,
        private val needRefreshStream: Boolean
    ) : FirehoseCredentials {

        /**
         * Falls back to the default when the key is absent or its stored value reads as null.
         */
        private fun getStringOrDefault(sharedPreferences: SharedPreferences, key: String, default: String?): String? {
            val recover = sharedPreferences.getString(key, default)
            return recover ?: default
        }

        /**
         * With nothing saved, the stream name is the constant name and the region is the one from
         * FirehoseCredentials.EmptyFirehoseCredentials.
         */
        override fun getAccessKeyId(): String = accessKeyId
        override fun getKeySecret(): String = keySecret
        override fun getExpireDate(): WeplanDate = expireDate

        /**
         * Read from preferences on every call, so the result reflects stream values saved after
         * this object was created.
         */
        override fun getStreamName(firehoseStream: KpiType2) = getStringOrDefault(preferences, buildStreamKey(firehoseStream), firehoseStream.name)
        override fun getStreamRegion(firehoseStream: KpiType2) = getStringOrDefault(preferences, buildRegionKey(firehoseStream), FirehoseCredentials.EmptyFirehoseCredentials.getStreamRegion(firehoseStream))
        override fun needRefreshStream() = needRefreshStream
    }
}
