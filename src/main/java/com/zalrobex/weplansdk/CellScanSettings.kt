package com.zalrobex.weplansdk

/**
 * When a location is good enough to place a cell (age and accuracy), the geohash precision it is
 * stored with, and how long a cell is not uploaded again for the same place (0 uploads always).
 */
interface CellScanSettings {
    val locationMaxTimeElapsedMillis: Long
    val locationMinAccuracy: Float
    val locationGeohashLevel: Int
    val cellBanTime: Long

    fun toJsonString(): String = serializer.toJson(this)

    object DefaultSettings : CellScanSettings {
        override val locationMaxTimeElapsedMillis: Long = 60_000L
        override val locationMinAccuracy: Float = 50f
        override val locationGeohashLevel: Int = 7
        override val cellBanTime: Long = 0L
    }

    companion object Default {
        private val serializer by lazy { SerializerFactory.createSerializer(CellScanSettings::class.java) }

        fun fromJson(json: String?): CellScanSettings? = json?.let { serializer.fromJson(it) }
    }
}
