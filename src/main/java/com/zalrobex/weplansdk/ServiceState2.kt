/*
 * Carries a service-state snapshot across Parcel boundaries and defines the service-state contract
 * with its JSON form. ServiceStateQParcel reads its fields in one fixed order, then rebuilds each
 * parcelled item as a CellSnapshot2, which psCell, csCell and getCells expose; writeToParcel must
 * write in that same order. ServiceState2 pairs a lazily built serializer with an all-unknown
 * placeholder object and default helpers that implementations can delegate to.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.utils.logger.Logger

/**
 * The no-argument constructor leaves every field at its unknown, zero or empty default and cells
 * empty; only the Parcel constructor fills cells.
 */
class ServiceStateQParcel() : Parcelable {

    var coverage = CoverageState.COVERAGE_UNKNOWN.code
        private set
    var coverageSecondary = CoverageState.COVERAGE_UNKNOWN.code
        private set

    private var operatorName = ""
    private var operatorCode = ""

    private var networkName = ""
    private var networkCode = ""

    private var simOperatorName = ""
    private var simOperatorCode = ""

    private var isNrAvailable = false

    private var isEmergencyOnly = false

    private var dataRegState = 0
    private var voiceRegState = 0

    private var voiceRoamingType = 0
    private var dataRoamingType = 0
    private var rilCause = 0
    private var rilCauseSecondary = 0
    private var isDataRoaming = false
    private var dataFrequency = 0

    private var technologyType = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.value

    private var technologyTypeSecondary = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.value

    /**
     * Raw cell items as read from the parcel; reading and writing both synchronize on this list
     * itself.
     */
    val parcelables = mutableListOf<Parcelable>()

    private var cellIds: IntArray = intArrayOf()

    var nrState: Int = SignalLevel.Unknown.value
        private set

    private var extraA: String = ""
    private var extraB: String = ""

    /**
     * Typed cells built from parcelables in the Parcel constructor; writeToParcel does not write
     * them, so they are rebuilt from parcelables on every read.
     */
    private val cells = mutableListOf<CellSnapshot2>()

    val psCell: CellSnapshot4?
        get() = findWwanCell(SwitchType.PS)

    val csCell: CellSnapshot4?
        get() = findWwanCell(SwitchType.CS)

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getCells(): List<CellSnapshot4> = cells

    private var carrierAggregation = 0

    private var isCarrierAggregationAvailable = false

    /**
     * Reads in exactly the order writeToParcel writes. If any read throws, the error is logged and
     * parsing stops, so later fields keep their defaults and cells holds only what was added
     * before the failure.
     */
    constructor(parcel: Parcel) : this() {
        try {
            coverage = parcel.readInt()
            coverageSecondary = parcel.readInt()
            operatorName = parcel.readString() ?: ""
            operatorCode = parcel.readString() ?: ""
            networkName = parcel.readString() ?: ""
            networkCode = parcel.readString() ?: ""
            simOperatorName = parcel.readString() ?: ""
            simOperatorCode = parcel.readString() ?: ""
            // Booleans travel as ints, with any non-zero value read as true, matching the 1 or 0
            // that writeToParcel writes.
            isNrAvailable = parcel.readInt() != 0
            isEmergencyOnly = parcel.readInt() != 0
            dataRegState = parcel.readInt()
            voiceRegState = parcel.readInt()
            voiceRoamingType = parcel.readInt()
            dataRoamingType = parcel.readInt()
            rilCause = parcel.readInt()
            rilCauseSecondary = parcel.readInt()
            isDataRoaming = parcel.readInt() != 0
            dataFrequency = parcel.readInt()
            // readList appends into the existing parcelables list in place, resolving classes with
            // the Parcelable class loader.
            synchronized(parcelables) {
                @Suppress("UNCHECKED_CAST")
                parcel.readList(parcelables as MutableList<Any?>, Parcelable::class.java.classLoader)
            }
            carrierAggregation = parcel.readInt()
            cellIds = parcel.createIntArray() ?: intArrayOf()
            nrState = parcel.readInt()
            extraA = parcel.readString() ?: ""
            extraB = parcel.readString() ?: ""
            // Parcel.readBoolean and writeBoolean exist only from Android API level 29.
            isCarrierAggregationAvailable = parcel.readBoolean()

            parcelables
                .forEach {
                    // Each item is written into a fresh Parcel and rewound to position 0 so the
                    // CellSnapshot2 constructor reads it from the start; the temporary Parcel is
                    // recycled once the snapshot is built.
                    val parcelable = Parcel.obtain()
                    parcelable.setDataPosition(0)
                    it.writeToParcel(parcelable, 0)
                    parcelable.setDataPosition(0)
                    cells.add(CellSnapshot2(parcelable))
                    parcelable.recycle()
                }

        } catch (e: Exception) {
            Logger.error(e, "Error parsing ServiceState Q")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write sequence is the wire format that the Parcel constructor reads back; adding,
     * removing or reordering a field here must be mirrored there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // FIXME: Check if a better way to write this data is via .read/writeBundle or
        // adding an Array of Parcelables will result in the same.
        out.writeInt(coverage)
        out.writeInt(coverageSecondary)
        out.writeString(operatorName)
        out.writeString(operatorCode)
        out.writeString(networkName)
        out.writeString(networkCode)
        out.writeString(simOperatorName)
        out.writeString(simOperatorCode)
        out.writeInt(if (isNrAvailable) 1 else 0)
        out.writeInt(if (isEmergencyOnly) 1 else 0)
        out.writeInt(dataRegState)
        out.writeInt(voiceRegState)
        out.writeInt(voiceRoamingType)
        out.writeInt(dataRoamingType)
        out.writeInt(rilCause)
        out.writeInt(rilCauseSecondary)
        out.writeInt(if (isDataRoaming) 1 else 0)
        out.writeInt(dataFrequency)
        synchronized(this.parcelables) {
            // Writes the raw parcelables, not cells; the reader rebuilds cells from them.
            out.writeList(this.parcelables as List<Any?>)
        }
        out.writeInt(carrierAggregation)
        out.writeIntArray(cellIds)
        out.writeInt(nrState)
        out.writeString(extraA)
        out.writeString(extraB)
        out.writeBoolean(isCarrierAggregationAvailable)
    }

    /**
     * Returns the first cell whose status is WWAN and whose cellConfig matches the given switch
     * type, or null when none does; psCell and csCell call it on every access.
     */
    private fun findWwanCell(domain: SwitchType): CellSnapshot2? {
        return synchronized(cells) {
            cells.firstOrNull {
                it.cellStatus == NetworkKind.WWAN && it.cellConfig == domain
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceStateQParcel> {
            override fun createFromParcel(parcel: Parcel): ServiceStateQParcel {
                return ServiceStateQParcel(parcel)
            }

            override fun newArray(size: Int): Array<ServiceStateQParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}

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
         * Built once on first JSON use and shared by fromJsonString and
         * CellConnectionStatusDefaults.
         */
        private val serializer: JsonConverter<ServiceState2> by lazy {
            SerializerFactory.createSerializer(ServiceState2::class.java)
        }

        /**
         * A null input returns null without creating the serializer.
         */
        fun fromJsonString(jsonString: String?): ServiceState2? {
            return jsonString?.let {
                serializer.fromJson(it)
            }
        }
    }

    /**
     * Placeholder state that answers unknown, empty or none for every property, a channel of -1,
     * no carrier aggregation and isUnknown true.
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

        override fun toJsonString(): String {
            return CellConnectionStatusDefaults.toJsonStringDefault(this)
        }

    }

    object CellConnectionStatusDefaults {

        fun toJsonStringDefault(serviceState: ServiceState2): String {
            return serializer.toJson(serviceState)
        }

        /**
         * Always answers false, so implementations that delegate here report themselves as known;
         * UnknownCellConnectionStatus answers true instead.
         */
        fun isUnknownDefault(serviceState: ServiceState2): Boolean {
            return false
        }

    }

}
