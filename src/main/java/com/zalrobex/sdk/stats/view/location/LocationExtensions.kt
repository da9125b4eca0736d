/*
 * Turns a LocationCellStat into Google Maps circle options. The circle is centred on the stat's
 * location and its radius is the reported accuracy. The stroke is coloured from the cell id and
 * the fill from signal strength, each falling back to a fixed colour when that data is absent.
 * Strings get a repeatable colour by hashing them to a hue.
 */
package com.zalrobex.sdk.stats.view.location

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng

fun LocationCellStat.toMapCircleOptions(context: Context): CircleOptions {

    val location = this.getLocationStat()
    return CircleOptions().apply {
        val position = LatLng(location.latitude, location.longitude)
        center(position)
        // CircleOptions takes the radius in metres, so the circle spans the location's accuracy.
        radius(location.accuracy.toDouble())
        strokeWidth(3f)

        // Stroke color identifies the cell, fill color reflects the signal strength
        this@toMapCircleOptions.getCellDataStat()?.identity?.nonEncriptedCellId?.let {
            strokeColor(it.getColor())
        } ?: strokeColor(Color.BLACK)

        // The elvis fallback only runs when the cell data or its signal is null.
        this@toMapCircleOptions.getCellDataStat()?.signal?.let {
            fillColor(CellSignalColor.getColor(it.dbm, context))
        } ?: fillColor(ContextCompat.getColor(context, R.color.signalBlack))
    }
}

/**
 * The hue is the absolute hashCode modulo 360 as a float; for example, hashCode -725 gives 725 %
 * 360 = 5.0.
 */
fun String.getHue() = java.lang.Math.abs(this.hashCode()) % 360f

/**
 * Saturation and lightness are fixed at 0.5, so only the hue varies, and the same string always
 * maps to the same colour.
 */
fun String.getColor() = ColorUtils.HSLToColor(floatArrayOf(getHue(), 0.5f, 0.5f))
