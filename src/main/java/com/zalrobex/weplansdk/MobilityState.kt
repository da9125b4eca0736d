/*
 * Lists mobility states, each tied to its nearest detected activity type; both Still variants map
 * to STILL.
 */
package com.zalrobex.weplansdk

enum class MobilityState(
    val nearestMobility: DetectedActivityType
) {
    Unknown(DetectedActivityType.UNKNOWN),
    Still(DetectedActivityType.STILL),
    StillOrMaybeInVehicle(DetectedActivityType.STILL),
    Walking(DetectedActivityType.WALKING),
    InVehicleOrNot(DetectedActivityType.IN_VEHICLE);

    companion object
}
