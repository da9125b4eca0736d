/*
 * Maps each CallStatus value to the CallStatusStat value of the same name. The when has no else,
 * so adding a CallStatus case requires a mapping here.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.CallStatusStat

fun CallStatus.toCallStatusStat(): CallStatusStat {
    return when(this) {
        CallStatus.Unknown -> CallStatusStat.Unknown
        CallStatus.Idle -> CallStatusStat.Idle
        CallStatus.Ringing -> CallStatusStat.Ringing
        CallStatus.Offhook -> CallStatusStat.Offhook
    }
}
