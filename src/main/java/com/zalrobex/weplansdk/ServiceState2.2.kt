package com.zalrobex.weplansdk

interface ServiceState2 {

    val sensor: Sensor
    val signalLevel: SignalLevel
    val dataRoaming: RoamingType
    val carrierChannels: List<Int>
    val channel: Int
    val dataCoverage: CoverageType
    val dataRadioTechnology: RadioTechnology
    val duplexMode: DuplexType
    val nrState: CoverageStatus
    val voiceCoverage: CoverageType
    val voiceRadioTechnology: RadioTechnology
    val voiceRoaming: RoamingType
    fun isCarrierAggregationEnabled(): Boolean
    fun isUnknown(): Boolean
    fun toJsonString(): String

    companion object {

        /**
         * Built on first use and shared by fromJsonString and toJsonStringDefault.
         */
        private val serializer: Serializer<ServiceState2> by lazy {
            SerializerFactory.create(ServiceState2::class.java)
        }

        /**
         * A null input returns null without touching the serializer.
         */
        fun fromJsonString(jsonString: String?): ServiceState2? {
            return jsonString?.let {
                serializer.fromJson(it)
            }
        }
    }

    /**
     * Placeholder state: every field is unknown or none, channel is -1, there are no carrier
     * channels and aggregation is off. isUnknown is the only member that returns true.
     */
    object UnknownCellConnectionStatus : ServiceState2 {
        override val sensor: Sensor get() = Sensor.Unknown
        override val signalLevel: SignalLevel get() = SignalLevel.Unknown
        override val dataRoaming: RoamingType get() = RoamingType.Unknown
        override val carrierChannels: List<Int> get() = listOf()
        override val channel: Int get() = -1
        override val dataCoverage: CoverageType get() = CoverageType.COVERAGE_UNKNOWN
        override val dataRadioTechnology: RadioTechnology get() =
            RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        override val duplexMode: DuplexType get() = DuplexType.Unknown
        override val nrState: CoverageStatus get() = CoverageStatus.None
        override val voiceCoverage: CoverageType get() = CoverageType.COVERAGE_UNKNOWN
        override val voiceRadioTechnology: RadioTechnology get() =
            RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        override val voiceRoaming: RoamingType get() = RoamingType.Unknown

        override fun isCarrierAggregationEnabled(): Boolean {
            return false
        }

        override fun isUnknown(): Boolean {
            return true
        }

        /**
         * Serialized through the same shared serializer as any other state.
         */
        override fun toJsonString(): String {
            return CellConnectionStatusDefaults.toJsonStringDefault(this)
        }

    }

    object CellConnectionStatusDefaults {

        fun toJsonStringDefault(serviceState: ServiceState2): String {
            return serializer.toJson(serviceState)
        }

        /**
         * Always returns false, so only UnknownCellConnectionStatus reports itself as unknown.
         */
        fun isUnknownDefault(serviceState: ServiceState2): Boolean {
            return false
        }

    }

}
