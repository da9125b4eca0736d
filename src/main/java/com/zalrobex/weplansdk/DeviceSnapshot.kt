/*
 * Describes a device snapshot: data connection, screen orientation and battery info. JSON
 * conversion goes both ways through one serializer held by the companion.
 */
package com.zalrobex.weplansdk

interface DeviceSnapshot : SnapshotProvider2 {
    val dataConnection: DataConnectionState2
    val status: ScreenOrientation
    val batteryInfo: BatteryInfo

    fun isUnknown(): Boolean = false
    fun toJsonString(): String = serializer.toJson(this)

    /**
     * Placeholder snapshot: isUnknown returns true, and the SnapshotProvider2 members are
     * delegated to SnapshotProvider2.UnknownSnapshot.
     */
    object UnknownSnapshot : DeviceSnapshot, SnapshotProvider2 by SnapshotProvider2.UnknownSnapshot {
        override val dataConnection: DataConnectionState2 = DataConnectionState2.InactiveState
        override val status: ScreenOrientation = ScreenOrientation.Unknown
        override val batteryInfo: BatteryInfo = BatteryInfo.EmptyBatteryInfo
        override fun isUnknown(): Boolean = true
    }

    companion object {
        /**
         * The serializer is created on the first call to toJsonString or fromJson, then shared by
         * both.
         */
        private val serializerLazy = lazy { SerializerFactory.createSerializer(DeviceSnapshot::class.java) }
        private val serializer by serializerLazy

        fun fromJson(json: String?): DeviceSnapshot? {
            // A null string returns null before the serializer is touched.
            return if (json == null) null else serializer.fromJson(json)
        }
    }
}
