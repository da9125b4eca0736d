/*
 * Contract for the credentials used to reach firehose streams. Implementers supply the key id,
 * secret, expiry, and a name and region for each stream. The default methods derive availability
 * and validity: credentials are valid only when both key parts are non-empty and the expiry date
 * is not before now.
 */
package com.zalrobex.weplansdk

import com.amazonaws.regions.Regions
import com.zalrobex.utils.date.WeplanDate

/**
 * Datatype to hold firehose credentials.
 */
interface FirehoseCredentials {

    fun getAccessKeyId(): String
    fun getKeySecret(): String
    fun getExpireDate(): WeplanDate

    fun getStreamName(firehoseStream: KpiType2): String?
    fun getStreamRegion(firehoseStream: KpiType2): String?

    fun needRefreshStream(): Boolean

    fun isExpired(): Boolean {
        return getExpireDate().isBeforeNow()
    }

    fun isAvailable(): Boolean {
        return getAccessKeyId().isNotEmpty() && getKeySecret().isNotEmpty()
    }

    fun isValid(): Boolean {
        return isAvailable() && !isExpired()
    }

    /**
     * Fallback with empty key getters, so isAvailable and therefore isValid return false.
     * needRefreshStream also returns false, and the region falls back to the EU_WEST_1 name.
     */
    object EmptyFirehoseCredentials : FirehoseCredentials {
        override fun getAccessKeyId(): String = ""

        override fun getKeySecret(): String = ""

        override fun getExpireDate(): WeplanDate = WeplanDate(0L)

        override fun getStreamName(firehoseStream: KpiType2): String? = ""
        override fun getStreamRegion(firehoseStream: KpiType2): String? = Regions.EU_WEST_1.name

        override fun needRefreshStream(): Boolean = false
    }
}
