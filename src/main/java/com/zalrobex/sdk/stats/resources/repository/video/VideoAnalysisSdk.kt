package com.zalrobex.sdk.stats.resources.repository.video

interface VideoAnalysisSdk {
    fun getBufferEndMillis(): Long
    fun getBufferingCounter(): Int
    fun getBufferingMillis(): Long
    fun getDroppedFrames(): Int
    fun getLoadBytes(): Long
    fun getLoadMillis(): Long
    fun getMediaUrl(): String
    fun getPlayingMillis(): Long
    fun getSetupMillis(): Long
    fun getVideoStartMillis(): Long
}
