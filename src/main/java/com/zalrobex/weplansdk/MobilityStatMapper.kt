package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.MobilityStat

/**
 * One-to-one mapping. The exhaustive when stops compiling if a DetectedActivityType value is left
 * unmapped.
 */
fun DetectedActivityType.toMobilityStat(): MobilityStat {
    return when (this) {
        DetectedActivityType.UNINITIALIZED -> MobilityStat.UNINITIALIZED
        DetectedActivityType.IN_VEHICLE -> MobilityStat.IN_VEHICLE
        DetectedActivityType.ON_BICYCLE -> MobilityStat.ON_BICYCLE
        DetectedActivityType.ON_FOOT -> MobilityStat.ON_FOOT
        DetectedActivityType.RUNNING -> MobilityStat.RUNNING
        DetectedActivityType.STILL -> MobilityStat.STILL
        DetectedActivityType.TILTING -> MobilityStat.TILTING
        DetectedActivityType.UNKNOWN -> MobilityStat.UNKNOWN
        DetectedActivityType.WALKING -> MobilityStat.WALKING
    }
}
