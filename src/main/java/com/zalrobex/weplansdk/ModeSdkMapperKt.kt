/*
 * Translates the manual or automatic ModeSdk one to one into the matching app KpiOrigin.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

fun ModeSdk.toAppMode(): KpiOrigin {
    return when (this) {
        ModeSdk.Manual -> KpiOrigin.AppManual
        ModeSdk.Auto -> KpiOrigin.AppAuto
    }
}
