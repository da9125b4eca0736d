package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ScreenStat

fun PowerState.toScreenStat(): ScreenStat {
    // The when has no else branch, so a new PowerState value will not compile until it is mapped
    // here.
    return when (this) {
        PowerState.UNKNOWN -> ScreenStat.Unknown
        PowerState.ACTIVE -> ScreenStat.On
        PowerState.INACTIVE -> ScreenStat.Off
    }
}
