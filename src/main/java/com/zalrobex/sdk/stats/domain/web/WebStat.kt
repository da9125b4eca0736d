package com.zalrobex.sdk.stats.domain.web

import android.graphics.Bitmap
import com.zalrobex.utils.date.WeplanDate

interface WebStat {

    fun getDate(): WeplanDate

    fun getSnapshot(): Bitmap

    fun getUrl(): String
    fun getWidth(): Int
    fun getHeight(): Int

    /**
     * Nullable: a stat may carry no error code.
     */
    fun getErrorCode(): Int?

    fun getErrorDescription(): String

    fun getRedirect(): Long

    fun getDns(): Long

    fun getAppCache(): Long

    fun getTcp(): Long

    fun getRequest(): Long

    fun getResponse(): Long

    fun getUnload(): Long

    fun getProcessing(): Long

    fun getDomContentLoaded(): Long

    fun getLoad(): Long

    /**
     * Plain sum of the ten phase values, each added directly, so every phase must use the same
     * time unit.
     */
    fun getTotalTime(): Long {
        return getRedirect() +
                getAppCache() +
                getDns() +
                getTcp() +
                getRequest() +
                getResponse() +
                getProcessing() +
                getUnload() +
                getDomContentLoaded() +
                getLoad()
    }
}
