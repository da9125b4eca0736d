/*
 * Describes a device event with an optional timestamp and duration and a screen state, serialized
 * to and from JSON by one serializer that is created on first use and shared by every
 * implementation.
 */
package com.zalrobex.weplansdk

interface DeviceEvent {

    fun getTimestamp(): Long?
    fun getDuration(): Long?
    fun getScreenState(): ScreenState
    fun toJsonString(): String {
        return getSerializer().toJson(this)
    }

    object EmptyDeviceEvent : DeviceEvent {

        override fun getTimestamp(): Long? = null

        override fun getDuration(): Long? = null

        override fun getScreenState() = ScreenState.UNKNOWN
    }


    companion object DeviceEventSerializer {

        private val serializerLazy: Lazy<JsonConverter<DeviceEvent>> = lazy {
            SerializerFactory.createSerializer(DeviceEvent::class.java)
        }

        private fun getSerializer(): JsonConverter<DeviceEvent> = serializerLazy.value
        /**
         * Null input returns null without creating the serializer.
         */
        fun deserialize(json: String?): DeviceEvent? = json?.run {
            getSerializer().fromJson(this)
        }
    }
}
