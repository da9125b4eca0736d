package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.utils.logger.Logger

/**
 * Reads a ServiceState parcel written with the Android 11 (R) layout. Fields are read in exactly
 * the order ServiceState.writeToParcel writes them there; fields the callers do not need are read
 * only to skip them.
 */
internal class ServiceState3(parcel: Parcel) {

    var voiceState: Int = 1
        private set
    var dataState: Int = 1
        private set

    /**
     * Read from the slot the S and Q layouts keep for the data network type.
     */
    var networkType: Int = SignalLevel.Unknown.value
        private set

    private val parcelables: MutableList<Parcelable> = mutableListOf()
    private val states: MutableList<RegistrationInfoParcelable> = mutableListOf()

    init {
        // A failure part-way through is logged; fields read before it keep their values and the
        // rest stay at defaults.
        try {
            parcel.run {
                voiceState = readInt()
                dataState = readInt()
                readString() // operator alpha long
                readString() // operator alpha short
                readString() // operator numeric
                readString() // data operator alpha long
                readString() // data operator alpha short
                readString() // data operator numeric
                readInt() // manual network selection
                readInt() // css indicator
                readInt() // network id
                readInt() // system id
                readInt() // cdma roaming indicator
                readInt() // cdma default roaming indicator
                readInt() // cdma eri icon index
                readInt() // cdma eri icon mode
                readInt() // emergency only
                readInt() // arfcn rsrp boost
                synchronized(parcelables) {
                    readList(parcelables as MutableList<Any?>, Parcelable::class.java.classLoader)
                }
                readInt() // channel number
                createIntArray() // cell bandwidths
                networkType = readInt()
                readString() // operator alpha long raw
                readString() // operator alpha short raw
                readBoolean() // data roaming from registration
                readBoolean() // iwlan preferred

                // Each registration entry is serialized into its own fresh parcel, which
                // RegistrationInfoParcelable then reads from position 0. The R layout of an entry
                // has no initial registration state.
                parcelables.forEach {
                    val registrationInfo = Parcel.obtain()
                    registrationInfo.setDataPosition(0)
                    it.writeToParcel(registrationInfo, 0)
                    registrationInfo.setDataPosition(0)

                    states.add(RegistrationInfoParcelable(registrationInfo))
                    registrationInfo.recycle()
                }
            }
        } catch (ex: Exception) {
            Logger.error(ex, "Error getting ServiceState")
        }
    }

    /**
     * Recomputed on each read: the first WWAN entry for the domain, or null when none matches.
     */
    val psServiceState: CellSnapshot4? get() = findDomainState(SwitchType.PS)
    val csServiceState: CellSnapshot4? get() = findDomainState(SwitchType.CS)

    private fun findDomainState(domain: SwitchType): CellSnapshot4? = synchronized(states) {
        states.find { it.cellStatus == NetworkKind.WWAN && it.cellConfig == domain }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    val serviceStateList: List<CellSnapshot4> get() = states
}
