package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.utils.logger.Logger

/**
 * Parcelable snapshot of service state whose embedded cell records are also decoded into
 * CellSnapshot2 entries when it is read from a parcel.
 */
class ServiceState2() : Parcelable {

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

    val parcelables = mutableListOf<Parcelable>()

    private var cellIds: IntArray = intArrayOf()

    var nrState: Int = SignalLevel.Unknown.value
        private set

    private var extraA: String = ""
    private var extraB: String = ""

    private val cells = mutableListOf<CellSnapshot2>()

    val psCell: CellSnapshot4?
        get() = findWwanCell(SwitchType.PS)

    val csCell: CellSnapshot4?
        get() = findWwanCell(SwitchType.CS)

    fun getCells(): List<CellSnapshot4> = cells

    private var carrierAggregation = 0

    private var isCarrierAggregationAvailable = false

    /**
     * Fields are read in exactly the order writeToParcel writes them, so adding, removing or
     * reordering one must change both places or every later read is shifted. Any exception is
     * logged and not rethrown, so fields not yet read keep their defaults.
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
            // Same lock as writeToParcel, so the list is not read and written at once.
            synchronized(parcelables) {
                parcel.readList(parcelables, Parcelable::class.java.classLoader)
            }
            carrierAggregation = parcel.readInt()
            cellIds = parcel.createIntArray() ?: intArrayOf()
            nrState = parcel.readInt()
            extraA = parcel.readString() ?: ""
            extraB = parcel.readString() ?: ""
            // Read last because it is written last.
            isCarrierAggregationAvailable = parcel.readBoolean()

            // Each raw entry is written into a fresh Parcel, which is then rewound to 0 before
            // CellSnapshot2 reads it, because writing leaves the position at the end. Only the
            // entries read above are converted; the cells list starts empty.
            parcelables
                .forEach {
                    val parcelable = Parcel.obtain()
                    parcelable.setDataPosition(0)
                    it.writeToParcel(parcelable, 0)
                    parcelable.setDataPosition(0)
                    cells.add(CellSnapshot2(parcelable))
                    // Returns the temporary Parcel to the pool once CellSnapshot2 has read it.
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
     * The write order is the read contract for the Parcel constructor; keep the two in step.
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
            out.writeList(this.parcelables)
        }
        out.writeInt(carrierAggregation)
        out.writeIntArray(cellIds)
        out.writeInt(nrState)
        out.writeString(extraA)
        out.writeString(extraB)
        out.writeBoolean(isCarrierAggregationAvailable)
    }

    /**
     * Returns the first WWAN cell whose config matches the domain, or null if none does. If
     * several match, list order decides.
     */
    private fun findWwanCell(domain: SwitchType): CellSnapshot2? {
        return synchronized(cells) {
            cells.firstOrNull {
                it.getCellStatus() == NetworkKind.WWAN && it.getCellConfig() == domain
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceState2> {
            override fun createFromParcel(parcel: Parcel): ServiceState2 {
                return ServiceState2(parcel)
            }

            override fun newArray(size: Int): Array<ServiceState2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
