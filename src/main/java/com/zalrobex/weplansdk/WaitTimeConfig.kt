/*
 * Describes two wait times in milliseconds and converts them to and from JSON through one lazily
 * created serializer shared by all instances. The default allows 10 s to load and at most 30 s.
 * fromJson returns null for null input and otherwise returns the serializer's result.
 */
package com.zalrobex.weplansdk

interface WaitTimeConfig {

    val loadWaitTimeMillis: Long
    val maxWaitTimeMillis: Long

    fun toJsonString(): String = serializer.toJson(this)

    object DefaultWaitTimeConfig : WaitTimeConfig {
        override val loadWaitTimeMillis: Long
            get() = DEFAULT_LOAD_WAIT_TIME_MS
        override val maxWaitTimeMillis: Long
            get() = DEFAULT_MAX_WAIT_TIME_MS

        private const val DEFAULT_LOAD_WAIT_TIME_MS = 10 * 1000L
        private const val DEFAULT_MAX_WAIT_TIME_MS = 30 * 1000L

    }

    companion object {

        private val serializer: JsonConverter<WaitTimeConfig> by lazy {
            SerializerFactory.createSerializer(WaitTimeConfig::class.java)
        }

        fun fromJson(json: String?): WaitTimeConfig? {
            return if (json == null) null else serializer.fromJson(json)
        }
    }
}
