/*
 * Models a battery reading with derived level, charging and availability flags, and converts it to
 * and from JSON through one serializer that is built lazily on first use. EmptyBatteryInfo is the
 * placeholder reading, and its UNKNOWN status makes isAvailable false.
 */
package com.zalrobex.weplansdk

interface BatteryInfo {
    val status: BatteryStatus2
    val plugged: PlugType
    val levelRaw: Int // 52 equals to 5.2%
    val level: Double
        get() = levelRaw.toDouble()/10
    val temperature: Float
    val health: BatteryHealth
    val isCharging: Boolean
        get() = (status == BatteryStatus2.CHARGING) || (status == BatteryStatus2.FULL)

    val isAvailable: Boolean
        get() = status != BatteryStatus2.UNKNOWN

    fun toJsonString(): String {
        return serializer.toJson(this)
    }

    object EmptyBatteryInfo : BatteryInfo {
        override val status: BatteryStatus2
            get() = BatteryStatus2.UNKNOWN
        override val plugged: PlugType
            get() = PlugType.UNKNOWN
        override val levelRaw: Int
            get() = -1
        override val temperature: Float
            get() = 0.0F
        override val health: BatteryHealth
            get() = BatteryHealth.BATTERY_HEALTH_UNKNOWN
    }

    companion object BatteryInfoSerializer2 {
        private val serializerLazy: Lazy<JsonConverter<BatteryInfo>> = lazy {
            SerializerFactory.createSerializer(BatteryInfo::class.java)
        }

        private val serializer: JsonConverter<BatteryInfo>
            get() = serializerLazy.value

        fun fromJson(json: String?): BatteryInfo? {
            // A null string returns null without building the serializer.
            return if (json == null) null else serializer.fromJson(json)
        }
    }
}
