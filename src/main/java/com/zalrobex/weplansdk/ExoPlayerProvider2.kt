/*
 * Gets an ExoPlayer-backed media player from PlayerRegistry; the not-null assertion throws if the
 * registry returns null.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

private fun Context.resolveExoPlayer(): MediaPlayer<ExoPlayer> {
    val exoPlayerClass = ExoPlayer::class.java
    return PlayerRegistry.create(this, exoPlayerClass)!!
}

internal fun Context.getExoPlayer(): MediaPlayer<*> {
    return resolveExoPlayer()
}
