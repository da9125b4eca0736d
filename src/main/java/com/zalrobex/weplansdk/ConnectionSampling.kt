/*
 * Describes a sampling plan (an interval, a sample count and the connection types to sample) and
 * converts it to and from JSON through one serializer that is created on first use.
 * DefaultSampling samples once per second on WiFi and mobile.
 */
package com.zalrobex.weplansdk

interface ConnectionSampling {
    fun getSampleMillis(): Long
    fun getSampleCounter(): Int
    fun getConnectionValues(): List<ConnectionType>

    /**
     * A connection counts as valid only if it is listed and is not an unknown type.
     */
    fun isValid(connection: ConnectionType): Boolean =
        getConnectionValues()
            .filterNot { it.isUnknown }
            .contains(connection)

    fun toJsonString(): String = serializer.toJson(this)

    companion object SamplingSerializerHolder {

        private val serializerLazy =
            lazy { SerializerFactory.createSerializer(ConnectionSampling::class.java) }

        private val serializer: JsonConverter<ConnectionSampling> by serializerLazy

        fun fromJson(json: String?): ConnectionSampling? {
            // A null input returns null without creating the serializer.
            return json?.let { serializer.fromJson(it) }
        }
    }

    object DefaultSampling : ConnectionSampling {
        override fun getSampleMillis(): Long = 1_000
        override fun getSampleCounter(): Int = 1
        override fun getConnectionValues(): List<ConnectionType> =
            listOf(ConnectionType.WIFI, ConnectionType.MOBILE)

    }
}
