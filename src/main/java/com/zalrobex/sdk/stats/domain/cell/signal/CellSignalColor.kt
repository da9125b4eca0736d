/*
 * Sorts a dBm reading into a quality bucket and maps that bucket to a color. getColor resolves an
 * actual color int through ContextCompat and so needs a Context; getColorResource returns the
 * resource id of an opaque variant without one. Both dBm overloads go through get, so the bucket
 * limits are set in one place.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R

enum class CellSignalColor {
    DarkGreen,
    Green,
    Yellow,
    Orange,
    Red,
    Black,
    None;

    companion object {
        /**
         * Branches are tried in order and the ranges overlap, so the first match wins: -74 and -75
         * give DarkGreen, -85 Green, -86 to -95 Yellow, -96 to -105 Orange, -106 to -115 Red, -116
         * down to Int.MIN_VALUE + 1 Black, and only Int.MIN_VALUE gives None.
         */
        fun get(dbm: Int): CellSignalColor = when (dbm) {
            in -75..Int.MAX_VALUE -> DarkGreen
            in -85..-74 -> Green
            in -95..-85 -> Yellow
            in -105..-85 -> Orange
            in -115..-85 -> Red
            in (Int.MIN_VALUE + 1)..-115 -> Black
            else -> None
        }

        fun getColor(dbm: Int, context: Context): Int = getColor(get(dbm), context)
        fun getColor(cellSignalColor: CellSignalColor, context: Context): Int = context
            .run {
                when (cellSignalColor) {
                    DarkGreen -> ContextCompat.getColor(this, R.color.signalDarkGreen)
                    Green -> ContextCompat.getColor(this, R.color.signalGreen)
                    Yellow -> ContextCompat.getColor(this, R.color.signalYellow)
                    Orange -> ContextCompat.getColor(this, R.color.signalOrange)
                    Red -> ContextCompat.getColor(this, R.color.signalRed)
                    Black -> ContextCompat.getColor(this, R.color.signalBlack)
                    // None returns a fully transparent color without any resource lookup.
                    None -> Color.TRANSPARENT
                }
            }

        fun getColorResource(dbm: Int): Int = getColorResource(get(dbm))
        fun getColorResource(cellSignalColor: CellSignalColor): Int =
            when (cellSignalColor) {
                DarkGreen -> R.color.signalOpaqueDarkGreen
                Green -> R.color.signalOpaqueGreen
                Yellow -> R.color.signalOpaqueYellow
                Orange -> R.color.signalOpaqueOrange
                Red -> R.color.signalOpaqueRed
                Black -> R.color.signalOpaqueBlack
                // None still maps to a resource id, so callers always get a usable id.
                None -> R.color.signalTransparent
            }
    }
}
