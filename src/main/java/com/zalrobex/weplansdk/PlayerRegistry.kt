/*
 * Hands out MediaPlayer providers by player class. ExoPlayer is the only supported class, and its
 * provider is created once and then served from the cache.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import java.util.HashMap

/**
 * Keeps one shared player provider per player class
 */
object PlayerRegistry {
    private val cache = HashMap<Class<*>, MediaPlayer<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <RAW> create(context: Context, clazz: Class<RAW>): MediaPlayer<RAW>? {
        // Any class other than ExoPlayer gets null.
        return when (clazz) {
            ExoPlayer::class.java -> getOrCreateExoPlayer(context) as MediaPlayer<RAW>
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getOrCreateExoPlayer(context: Context): MediaPlayer<ExoPlayer> {
        // Only the context from the first call reaches ExoPlayerProvider, and contexts passed in
        // later calls are not used.
        return cache.getOrPut(ExoPlayer::class.java) {
            ExoPlayerProvider(context)
        } as MediaPlayer<ExoPlayer>
    }
}
