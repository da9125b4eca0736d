/*
 * Rebuilds a service-state snapshot from a Parcel by reading fields in a fixed order, and writes
 * them back in the same order. After reading, each entry in parcelables is re-serialized into a
 * fresh Parcel and wrapped as a RegistrationInfoParcelable in states. psState and csState search
 * states for WWAN entries of the PS or CS domain. An exception while reading is logged, and the
 * fields not yet read keep their defaults.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class ServiceStateInfo() : Parcelable {
    private var operatorAlphaLong: String? = null
    private var operatorAlphaShort: String? = null
    private var operatorNumeric: String? = null
    /**
     * Both registration states start at 1 until read from a parcel.
     */
    private var dataRegState = 1
    private var voiceRegState = 1
    private var cdmaEcio = 0
    private var cdmaDbm = 0
    private var evdoDbm = 0
    private var lteRssi = 0
    private var lteSignalStrength = 0
    private var evdoSnr = 0
    private var evdoEcio = 0
    private var voiceRoaming = false
    private var dataRoaming = false
    private var isEmergencyOnly = false
    val parcelables: MutableList<Parcelable> = mutableListOf()
    val states: MutableList<RegistrationInfoParcelable> = mutableListOf()

    private var nrState: Int = 0
    private var cellBandwidths: IntArray = intArrayOf()
    /**
     * Readable from outside but set only while reading a parcel; it starts at
     * SignalLevel.Unknown's value.
     */
    var radioTechnology: Int = SignalLevel.Unknown.value
        private set

    private var carrierName: String? = null
    private var networkName: String? = null

    private var isCarrierAggregation: Boolean = false
    private var isHdrRoaming: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel carries no field names, so this order must match the Parcel constructor entry for
     * entry; inserting or moving one value shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(voiceRegState)
            writeInt(dataRegState)
            writeString(operatorAlphaLong)
            writeString(operatorAlphaShort)
            writeString(operatorNumeric)
            // The first booleans travel as ints 1 or 0 and are read back with != 0.
            writeInt(if (voiceRoaming) 1 else 0)
            writeInt(if (dataRoaming) 1 else 0)
            writeInt(cdmaEcio)
            writeInt(cdmaDbm)
            writeInt(evdoDbm)
            writeInt(evdoEcio)
            writeInt(evdoSnr)
            writeInt(lteRssi)
            writeInt(if (isEmergencyOnly) 1 else 0)
            writeInt(lteSignalStrength)
            synchronized(parcelables) {
                // Written while holding the list's lock, so the list cannot be changed by a thread
                // that also locks it.
                writeList(parcelables as List<Any?>)
            }
            writeInt(nrState)
            writeIntArray(cellBandwidths)
            writeInt(radioTechnology)
            writeString(carrierName)
            writeString(networkName)
            // Parcel.writeBoolean and readBoolean need API level 29 or higher.
            writeBoolean(isCarrierAggregation)
            writeBoolean(isHdrRoaming)
        }
    }

    /**
     * Android locates the creator through this companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ServiceStateInfo> {
        override fun createFromParcel(parcel: Parcel): ServiceStateInfo {
            return ServiceStateInfo(parcel)
        }

        override fun newArray(size: Int): Array<ServiceStateInfo?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        try {
            parcel.run {
                voiceRegState = readInt()
                dataRegState = readInt()
                operatorAlphaLong = readString()
                operatorAlphaShort = readString()
                operatorNumeric = readString()
                voiceRoaming = readInt() != 0
                dataRoaming = readInt() != 0
                cdmaEcio = readInt()
                cdmaDbm = readInt()
                evdoDbm = readInt()
                evdoEcio = readInt()
                evdoSnr = readInt()
                lteRssi = readInt()
                isEmergencyOnly = readInt() != 0
                lteSignalStrength = readInt()
                synchronized(parcelables) {
                    // readList appends into the still empty list, using Parcelable's class loader
                    // to instantiate the entries.
                    readList(parcelables as MutableList<Any?>, Parcelable::class.java.classLoader)
                }
                nrState = readInt()
                // A null array from the parcel becomes an empty array.
                cellBandwidths = createIntArray() ?: intArrayOf()
                radioTechnology = readInt()
                carrierName = readString()
                networkName = readString()
                isCarrierAggregation = readBoolean()
                isHdrRoaming = readBoolean()

                parcelables.forEach {
                    // Each entry gets its own Parcel, rewound to 0 before writing and again before
                    // wrapping, so RegistrationInfoParcelable reads from the start.
                    val registrationInfo = Parcel.obtain()
                    registrationInfo.setDataPosition(0)
                    it.writeToParcel(registrationInfo, 0)
                    registrationInfo.setDataPosition(0)

                    // Tells RegistrationInfoParcelable whether the serialized entry includes the
                    // initial registration state.
                    val hasInitialRegistrationState = it.supportsField("mInitialRegistrationState")
                    states.add(RegistrationInfoParcelable(registrationInfo, hasInitialRegistrationState))
                    // The Parcel is recycled right away, so RegistrationInfoParcelable must read
                    // what it needs during construction.
                    registrationInfo.recycle()
                }
            }

        } catch (ex: Exception) {
            // A failure partway through leaves later fields at their defaults and states possibly
            // only partly filled.
            Logger.error(ex, "Error getting ServiceState")
        }
    }

    val psState: CellSnapshot4? get() = findDomainState(SwitchType.PS)
    val csState: CellSnapshot4? get() = findDomainState(SwitchType.CS)

    /**
     * Returns the first WWAN entry whose cellConfig equals the domain, or null if there is none.
     */
    private fun findDomainState(domain: SwitchType): CellSnapshot4? = synchronized(states) {
        states.find { it.cellStatus == NetworkKind.WWAN && it.cellConfig == domain }
    }

    /**
     * Always true from Android U; on Android T only when the parcelable's text mentions the field.
     */
    private fun Parcelable.supportsField(field: String): Boolean {
        return when {
            OSVersionUtils.isGreaterOrEqualThanU() -> true
            OSVersionUtils.isGreaterOrEqualThanT() -> this.toString().contains(field)
            else -> false
        }
    }

    fun getDataState() = dataRegState

    fun getVoiceState() = voiceRegState

    /**
     * Returns the states list itself, typed as read-only, without taking its lock.
     */
    fun getServiceStates(): List<CellSnapshot4> = states

}
