/*
 * Holds a network test's delay and timeout, with a built-in default and JSON conversion through a
 * shared serializer that is created lazily.
 */
package com.zalrobex.weplansdk

interface NetworkTestConfig {
    val delay: Long
    val timeout: Int

    fun toJsonString(): String = serializer.toJson(this)

    object DefaultNetworkTestConfig: NetworkTestConfig {
        override val delay: Long = 3600000
        override val timeout: Int = 25
    }

    companion object {

        private val serializer: JsonConverter<NetworkTestConfig> by lazy {
            SerializerFactory.createSerializer(NetworkTestConfig::class.java)
        }

        /**
         * A null string returns null without touching the serializer; any other string is parsed
         * by it.
         */
        fun fromJson(json: String?): NetworkTestConfig? {
            return when(json) {
                null -> null
                else -> serializer.fromJson(json)
            }
        }
    }
}
