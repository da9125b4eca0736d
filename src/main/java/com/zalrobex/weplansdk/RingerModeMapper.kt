/*
 * Maps each ringer mode to the stats mode of the same name. The when has no else branch, so every
 * RingerMode case must appear for this to compile.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.RingerModeStat

fun RingerMode.toRingerModeStat(): RingerModeStat = when (this) {
    RingerMode.Unknown -> RingerModeStat.Unknown
    RingerMode.Normal -> RingerModeStat.Normal
    RingerMode.Silent -> RingerModeStat.Silent
    RingerMode.Vibrate -> RingerModeStat.Vibrate
}
