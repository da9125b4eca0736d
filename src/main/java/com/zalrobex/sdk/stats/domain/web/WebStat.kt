/*
 * Describes one web page load: an optional snapshot, the page size, an optional error code and
 * description, and the duration of each load phase.
 */
package com.zalrobex.sdk.stats.domain.web

import android.graphics.Bitmap
import com.zalrobex.utils.date.WeplanDate

interface WebStat {

    fun getDate(): WeplanDate

    val snapshot: Bitmap?

    val url: String
    val width: Int
    val height: Int

    val errorCode: Int?

    val errorDescription: String?

    val redirect: Long

    val dns: Long

    val appCache: Long

    val tcp: Long

    val request: Long

    val response: Long

    val unload: Long

    val processing: Long

    val domContentLoaded: Long

    val load: Long

    /**
     * Adds up all ten phase values, so the total is only meaningful if every phase uses the same
     * unit. For example, dns 20, tcp 30, request 10 and response 40, with every other phase 0,
     * gives 100.
     */
    val totalTime: Long
        get() = redirect +
                appCache +
                dns +
                tcp +
                request +
                response +
                processing +
                unload +
                domContentLoaded +
                load
}
