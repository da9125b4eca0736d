package com.zalrobex.sdk.stats.domain.video

interface VideoInfoStat {
    fun getHeight(): Int
    fun getWidth(): Int
    fun getMediaUri(): String
    /**
     * Title is the text after the last "/", e.g. "v/clip.mp4" gives "clip.mp4".
     */
    fun getMediaTitle(): String = getMediaUri().split("/").takeLast(1).firstOrNull() ?: "N/A"
}
