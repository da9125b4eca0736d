/*
 * Extension functions that set an ImageView's icon, tint or animation from the SDK's stat values.
 * Stat setters pick a drawable resource for the value and pass it to setImageResource; the boolean
 * variants also tint the icon, choosing the title colour when true and the disabled colour when
 * false. Tinting needs API 21 and animation control needs API 23 with a drawable that implements
 * Animatable2; below those levels the tint or animation step is skipped, except in setDbm, which
 * hides the view instead. startAnimation and stopAnimation work as a pair: one registers a
 * restarting callback, the other clears it.
 */
package com.zalrobex.sdk.stats.view.utils

import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType

fun ImageView.tileImage(tilePatternId: Int = R.drawable.ic_calendar_view_day) {
    // The drawable is wrapped to tile with REPEAT; if the resource resolves to null the image is
    // left unchanged.
    ContextCompat.getDrawable(context, tilePatternId)?.also {
        setImageDrawable(TileDrawable(it, Shader.TileMode.REPEAT))
    }
}

fun ImageView.animateOnce() {
    // Plays the animation a single time, since no callback is registered here; a loop callback
    // left by an earlier startAnimation would still restart it until stopAnimation runs.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && this.drawable is Animatable2) {
        val animatable = this.drawable as Animatable
        animatable.start()
    }
}

fun ImageView.startAnimation() {

    if (android.os.Build.VERSION.SDK_INT >= 23 && this.drawable is Animatable2) {
        val animatable = this.drawable as Animatable
        animatable.start()

        val avd = this.drawable as Animatable2
        // Each call adds another callback, and each one restarts the drawable when a run ends, so
        // the loop continues until stopAnimation clears them.
        avd.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                (drawable as Animatable).start() // loop the animation by restarting it when it ends
            }
        })
    }
}

fun ImageView.stopAnimation() {
    if (android.os.Build.VERSION.SDK_INT >= 23 && this.drawable is Animatable2) {
        val avd: Animatable2 = this.drawable as Animatable2
        // Removing the callbacks does not halt the run in progress; it plays to its end and is
        // then not restarted.
        avd.clearAnimationCallbacks()
    }
}

fun ImageView.setConnection(
    connectionStat: ConnectionStat,
    wifiAvailable: Boolean = true,
    cellDataAvailable: Boolean = true
) {
    // Only WIFI gets the wifi icon and the wifiAvailable tint; every other value, including any
    // added later, falls to the cell icon and cellDataAvailable.
    when (connectionStat) {
        ConnectionStat.WIFI -> {
            setImageResource(R.drawable.ic_wifi)
            setEnabledColor(wifiAvailable)
        }
        else -> {
            setImageResource(R.drawable.ic_network_cell)
            setEnabledColor(cellDataAvailable)
        }
    }
}

fun ImageView.setCoverage(coverageStat: CoverageStat) {
    // There is no else branch, so this when must list every CoverageStat value and a new value
    // stops compilation until it is mapped.
    val iconResource = when (coverageStat) {
        CoverageStat.COVERAGE_5G -> R.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_4G -> R.drawable.ic_coverage_4g
        CoverageStat.COVERAGE_3G -> R.drawable.ic_coverage_3g
        CoverageStat.COVERAGE_2G -> R.drawable.ic_coverage_2g
        CoverageStat.COVERAGE_LIMITED -> R.drawable.ic_coverage_limited
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> R.drawable.ic_signal_cellular_no_sim
        CoverageStat.COVERAGE_UNKNOWN -> R.drawable.ic_coverage_unknown
        CoverageStat.COVERAGE_OFF -> R.drawable.ic_coverage_off
        CoverageStat.COVERAGE_NULL -> R.drawable.ic_coverage_null
    }
    setImageResource(iconResource)
}

fun ImageView.setCoverageCell(coverageStat: CoverageStat, cellTypeStat: CellTypeStat?) {
    val iconResource = when (coverageStat) {
        CoverageStat.COVERAGE_5G -> R.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_4G -> R.drawable.ic_coverage_4g
        CoverageStat.COVERAGE_3G -> R.drawable.ic_coverage_3g
        CoverageStat.COVERAGE_2G -> R.drawable.ic_coverage_2g
        CoverageStat.COVERAGE_LIMITED -> R.drawable.ic_coverage_limited
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> R.drawable.ic_signal_cellular_no_sim
        CoverageStat.COVERAGE_UNKNOWN -> R.drawable.ic_coverage_unknown
        CoverageStat.COVERAGE_OFF -> R.drawable.ic_coverage_off
        CoverageStat.COVERAGE_NULL -> R.drawable.ic_coverage_null
    }
    setImageResource(iconResource)
}


fun ImageView.setThroughputType(throughputType: ThroughputType) {
    // Download picks the download icon; any other type shows the upload icon.
    val iconResource = when (throughputType) {
        ThroughputType.Download -> R.drawable.ic_cloud_download
        else -> R.drawable.ic_cloud_upload
    }
    setImageResource(iconResource)
}

fun ImageView.setEnabledColor(enabled: Boolean) {
    // imageTintList exists from API 21; on older devices the icon keeps its own colours whatever
    // enabled is.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        val colorResource = if (enabled) R.color.statTitle else R.color.statTextDisable
        imageTintList = ContextCompat.getColorStateList(context, colorResource)
    }
}

fun ImageView.setMobility(mobilityStat: MobilityStat) {
    // Uninitialized, tilting and unknown states share the unknown-location icon, and walking
    // shares the on-foot icon.
    val iconResource = when (mobilityStat) {
        MobilityStat.UNINITIALIZED,
        MobilityStat.TILTING,
        MobilityStat.UNKNOWN -> R.drawable.ic_not_listed_location
        MobilityStat.STILL -> R.drawable.ic_airline_seat_recline_normal
        MobilityStat.WALKING,
        MobilityStat.ON_FOOT -> R.drawable.ic_directions_walk
        MobilityStat.RUNNING -> R.drawable.ic_directions_run
        MobilityStat.ON_BICYCLE -> R.drawable.ic_directions_bike
        MobilityStat.IN_VEHICLE -> R.drawable.ic_directions_car
    }
    setImageResource(iconResource)
}

fun ImageView.setCsfb(csfDetected: Boolean) {
    // The icon never changes; only the tint shows whether csfDetected is true.
    setImageResource(R.drawable.ic_settings_input_component)
    setEnabledColor(csfDetected)
}

fun ImageView.setCallType(phoneCallStatType: PhoneCallStatType) {
    val iconResource = when (phoneCallStatType) {
        // UNKNOWN reuses the coverage-null icon.
        PhoneCallStatType.UNKNOWN -> R.drawable.ic_coverage_null
        PhoneCallStatType.INCOMING -> R.drawable.ic_call_received
        PhoneCallStatType.OUTGOING -> R.drawable.ic_call_made
    }
    setImageResource(iconResource)
}

fun ImageView.setCallStatus(callStatusStat: CallStatusStat) {
    val iconResource = when (callStatusStat) {
        CallStatusStat.Unknown -> R.drawable.ic_call
        CallStatusStat.Ringing -> R.drawable.ic_phone_ringing
        CallStatusStat.Idle -> R.drawable.ic_phone_paused
        CallStatusStat.Offhook -> R.drawable.ic_phone_in_talk
    }
    setImageResource(iconResource)
}

fun ImageView.setScreenStatus(screenStat: ScreenStat) {
    val iconResource = when (screenStat) {
        ScreenStat.Unknown -> R.drawable.ic_screen_unknown
        ScreenStat.On -> R.drawable.ic_screen_on
        ScreenStat.Off -> R.drawable.ic_twotone_stay_current_portrait
    }
    setImageResource(iconResource)
}

fun ImageView.setRingerMode(ringerMode: RingerModeStat) {
    val iconResource = when (ringerMode) {
        RingerModeStat.Unknown -> R.drawable.ic_notifications
        RingerModeStat.Normal -> R.drawable.ic_notifications_active
        RingerModeStat.Silent -> R.drawable.ic_notifications_off
        RingerModeStat.Vibrate -> R.drawable.ic_vibration
    }
    setImageResource(iconResource)
}

fun ImageView.setLocation(enabled: Boolean) {
    setImageResource(R.drawable.ic_gps_fixed)
    // Same tint rule as setEnabledColor: title colour when enabled, disabled colour otherwise,
    // skipped below API 21.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        val colorResource = if (enabled) R.color.statTitle else R.color.statTextDisable
        imageTintList = ContextCompat.getColorStateList(context, colorResource)
    }
}

fun ImageView.setDbm(dbm: Int?) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        // A null dbm skips the lookup and falls back to the opaque black signal colour; otherwise
        // the colour resource comes from CellSignalColor for that value.
        val colorResource = dbm?.let { CellSignalColor.getColorResource(it) }
        val colorList = ContextCompat.getColorStateList(
            context,
            colorResource ?: R.color.signalOpaqueBlack
        )
        imageTintList = colorList
    } else {
        // Without tinting the signal colour cannot be shown, so the view is hidden; nothing here
        // makes it visible again.
        visibility = View.GONE
    }
}
