/*
 * Describes the SIM and network operator of a subscription and adds text forms of it. toKey is
 * meant for matching, describe is meant for reading, and JSON round-tripping goes through one
 * shared, lazily created serializer. UnknownSimNetworkSnapshot is the fallback object and reports
 * isUnknown as true.
 */
package com.zalrobex.weplansdk

interface SimNetworkSnapshot : NetworkOperatorInfo2 {

    fun getSubscriptionId(): String
    /**
     * The key joins eight fields with underscores and leaves out the subscription id, so two
     * subscriptions with identical operator data and network type produce the same key.
     */
    fun toKey(): String =
        "${carrier.value}_${simCountryIso}_${simOperator}_${simOperatorName}_${networkCountryIso}_" +
                "${networkOperator}_${networkOperatorName}_${radioNetworkType.value}"

    /**
     * This text is for reading only and is not parsed back; use toJsonString and deserialize for
     * round-tripping.
     */
    fun describe(): String {
        return "Sim (${simOperatorName}, ${simCountryIso}, ${simMcc}, ${simMnc}), " +
                "Network (${networkOperatorName}, ${networkCountryIso}, ${mcc}, ${mnc})"
    }

    val radioNetworkType: RadioNetworkType
    val isUnknown: Boolean get() = false

    fun toJsonString(): String = getSerializer().toJson(this)

    companion object {
        // A single serializer is created on first use and shared by every implementation,
        // including UnknownSimNetworkSnapshot.
        private val serializerLazy: Lazy<JsonConverter<SimNetworkSnapshot>> = lazy {
            SerializerFactory.createSerializer(SimNetworkSnapshot::class.java)
        }

        private fun getSerializer(): JsonConverter<SimNetworkSnapshot> {
            return serializerLazy.value
        }

        // A null input returns null without creating the serializer.
        fun deserialize(json: String?): SimNetworkSnapshot? {
            return json?.run { getSerializer().fromJson(this) }
        }
    }

    /**
     * Every text field is blank, and the carrier and radio network type are Unknown.
     */
    object UnknownSimNetworkSnapshot : SimNetworkSnapshot {
        override fun getSubscriptionId(): String = ""
        override val networkCountryIso: String
            get() = ""
        override val simCountryIso: String
            get() = ""
        override val networkOperator: String
            get() = ""
        override val networkOperatorName: String
            get() = ""
        override val simOperator: String
            get() = ""
        override val simOperatorName: String
            get() = ""
        override val radioNetworkType: RadioNetworkType
            get() = RadioNetworkType.Unknown
        override val isUnknown: Boolean
            get() = true
        override val carrier: SubscriptionType
            get() = SubscriptionType.Unknown

    }
}
