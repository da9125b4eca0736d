/*
 * Maps each ScreenState to a ScreenStat: active to On, inactive to Off, unknown to Unknown.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ScreenStat

fun ScreenState.toScreenStat(): ScreenStat {
    return when (this) {
        ScreenState.UNKNOWN -> ScreenStat.Unknown
        ScreenState.ACTIVE -> ScreenStat.On
        ScreenState.INACTIVE -> ScreenStat.Off
    }
}
