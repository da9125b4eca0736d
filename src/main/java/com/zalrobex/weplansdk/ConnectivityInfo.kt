/*
 * Describes a network connection by transport type and capabilities, and converts it to and from
 * JSON through one lazily built serializer. UnknownConnectivityInfo is the fallback object, with
 * an unknown transport, empty capabilities and isUnknown set to true. Capability equivalence
 * compares only list size and the two bandwidths.
 */
package com.zalrobex.weplansdk

interface ConnectivityInfo {
    val transport: TransportType

    val capabilities: NetworkCapabilities2

    /**
     * Defaults to false. UnknownConnectivityInfo overrides it to true.
     */
    val isUnknown: Boolean
        get() = false

    fun toJsonString(): String {
        // Serializes through the shared converter, which is built on first use.
        return ConnectivityInfoParser.subscriptions.toJson(this)
    }

    interface NetworkCapabilities2 {
        val subscriptions: List<NetworkCapability>
        fun isEquivalent(capabilities: NetworkCapabilities2): Boolean {
            return NetworkCapabilitiesHelper.areEquivalent(this, capabilities)
        }
        val downstreamBandwidth: Int
        val upstreamBandwidth: Int

        object EmptyNetworkCapabilities : NetworkCapabilities2 {
            override val subscriptions: List<NetworkCapability>
                get() = emptyList()

            override fun isEquivalent(capabilities: NetworkCapabilities2): Boolean {
                return NetworkCapabilitiesHelper.areEquivalent(this, capabilities)
            }

            override val downstreamBandwidth: Int
                get() = 0
            override val upstreamBandwidth: Int
                get() = 0
        }

        object NetworkCapabilitiesHelper {
            fun areEquivalent(first: NetworkCapabilities2, second: NetworkCapabilities2): Boolean {
                // Only the number of capabilities is compared, not which ones they are, plus both
                // bandwidths. For example, [A] at 100/50 and [B] at 100/50 are equivalent.
                return first.subscriptions.size == second.subscriptions.size &&
                        first.downstreamBandwidth == second.downstreamBandwidth &&
                        first.upstreamBandwidth == second.upstreamBandwidth
            }
        }
    }

    /**
     * Its toString prints "None" for the transport, while the transport property reports
     * TransportType.Unknown.
     */
    object UnknownConnectivityInfo : ConnectivityInfo {
        override val transport: TransportType
            get() = TransportType.Unknown
        override val capabilities: NetworkCapabilities2
            get() = NetworkCapabilities2.EmptyNetworkCapabilities

        override val isUnknown: Boolean
            get() = true

        override fun toString(): String {
            return "ConnectivityInfo:\n" +
                    " - Transport: None"
        }
    }

    companion object {
        /**
         * parser and ConnectivityInfoParser are the same object.
         */
        val parser: ConnectivityInfoParser = ConnectivityInfoParser
    }

    object ConnectivityInfoParser {
        /**
         * The serializer is created the first time subscriptions is read. toJsonString and parse
         * then share that single instance.
         */
        private val serializerLazy: Lazy<JsonConverter<ConnectivityInfo>> = lazy {
            SerializerFactory.createSerializer(
                ConnectivityInfo::class.java
            )
        }

        val subscriptions: JsonConverter<ConnectivityInfo>
            get() = serializerLazy.value

        fun parse(json: String?): ConnectivityInfo? {
            // A null input yields null without calling the converter. Non-null text goes straight
            // to fromJson.
            return if (json == null) null else subscriptions.fromJson(json)
        }
    }
}
