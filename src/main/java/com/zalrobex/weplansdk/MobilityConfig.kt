package com.zalrobex.weplansdk

/**
 * Settings of the mobility detection: how many windows confirm a change, the GPS speed and
 * distance that lock or unlock a state, and the cell-count hints (within hintMaxTimeCellMinutes)
 * that tell still from in-vehicle.
 */
interface MobilityConfig {
    fun isEnabled(): Boolean
    val minWindowsForMobilityChange: Int
    /** Metres per second. */
    val triggerLockGpsSpeed: Float
    /** Metres. */
    val unlockStillLocationDistance: Float
    val hintNeighboringCellsMin: Double
    val hintCellsMinForInVehicle: Int
    val hintConcentratedCellsMinForInVehicle: Int
    val hintCellsMaxForStill: Int
    val hintMaxTimeCellMinutes: Int

    fun toJsonString(): String = serializer.toJson(this)

    object DefaultMobilityConfig : MobilityConfig {
        override fun isEnabled(): Boolean = true
        override val minWindowsForMobilityChange: Int = 3
        override val triggerLockGpsSpeed: Float = 8.3f
        override val unlockStillLocationDistance: Float = 200f
        override val hintNeighboringCellsMin: Double = 3.0
        override val hintCellsMinForInVehicle: Int = 4
        override val hintConcentratedCellsMinForInVehicle: Int = 6
        override val hintCellsMaxForStill: Int = 1
        override val hintMaxTimeCellMinutes: Int = 10
    }

    companion object Default {
        private val serializer by lazy { SerializerFactory.createSerializer(MobilityConfig::class.java) }

        fun fromJsonString(json: String?): MobilityConfig? = json?.let { serializer.fromJson(it) }
    }
}
