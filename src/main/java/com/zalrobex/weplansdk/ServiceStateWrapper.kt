/*
 * Reads registration, roaming, network-type and cell details from an Android ServiceState beyond
 * what its public getters offer. At construction it writes the state into a parcel and parses it
 * with a reader chosen by OS version. Each property then switches on which reader type was
 * produced. When no reader applies or parsing throws, rawState is null. The properties then call
 * hidden ServiceState methods by reflection or return fixed defaults.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.os.Parcel
import android.telephony.ServiceState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class ServiceStateWrapper(private val serviceState: ServiceState) {

    /**
     * The checks run newest version first because each check also passes on later versions; an R
     * device fails the S check and takes toRParcel. The value is computed once, so every getter
     * reads this one snapshot.
     */
    private val rawState: Any? =
        when {
            OSVersionUtils.isGreaterOrEqualThanS() -> serviceState.toSParcel()
            OSVersionUtils.isGreaterOrEqualThanR() -> serviceState.toRParcel()
            OSVersionUtils.isGreaterOrEqualThanQ() -> serviceState.toQParcel()
            OSVersionUtils.isGreaterOrEqualThanPie() -> serviceState.toPieParcel()
            else -> null
        }

    /**
     * Each reader exposes its list under its own name; a null list or an unparsed state gives an
     * empty list.
     */
    val cells: List<CellSnapshot4>
        get() =
            when (rawState) {
                is ServiceStateInfo -> {
                    rawState.getServiceStates()
                }
                is ServiceState3 -> {
                    rawState.serviceStateList
                }
                is ServiceStateQParcel -> {
                    rawState.getCells()
                }
                is SimInfoParcel -> {
                    rawState.connections
                }
                else -> emptyList()
            } ?: emptyList()

    /**
     * A null from the parsed network info maps to RoamingType.Unknown.getAndroidValue(), while a failed
     * reflective call returns androidValue.
     */
    @get:SuppressLint("PrivateApi")
    val dataRoamingType: Int
        get() = when (rawState) {
            is ServiceStateInfo     -> rawState.psState?.networkInfo?.getAndroidValue()
            is ServiceState3        -> rawState.psServiceState?.networkInfo?.getAndroidValue()
            is ServiceStateQParcel        -> rawState.psCell?.networkInfo?.getAndroidValue()
            is SimInfoParcel        -> rawState.psConnection?.networkInfo?.getAndroidValue()
            else                    -> {
                try {
                    // Looks up the hidden method by name and makes it accessible. Any failure in
                    // the lookup, the invoke or the cast is logged and answered with Unknown.
                    val method = ServiceState::class.java.getDeclaredMethod("getDataRoamingType")
                    method.isAccessible = true
                    val declaredValue = method.invoke(serviceState) as Int
                    Logger.info("gatDataRoamingType: $declaredValue")

                    method.invoke(serviceState) as Int
                } catch (e: Exception) {
                    Logger.error(e, "Can not get data roaming")
                    RoamingType.Unknown.getAndroidValue()
                }
            }
        } ?: RoamingType.Unknown.getAndroidValue()

    /**
     * Uses reflection only when rawState is null. If that call also fails, it returns the public
     * overall state.
     */
    val dataRegState: Int
        get() = when (rawState) {
            is ServiceStateInfo -> rawState.getDataState()
            is ServiceState3 -> rawState.dataState
            is ServiceStateQParcel -> rawState.coverageSecondary
            is SimInfoParcel -> rawState.slotIndex
            else -> try {
                val method = ServiceState::class.java.getDeclaredMethod("getDataRegState")
                method.isAccessible = true
                method.invoke(serviceState) as Int
            } catch (e: Exception) {
                Logger.error(e, "Can not get data state")
                serviceState.state
            }
        }

    /**
     * Has no SimInfoParcel branch, so states read by the Pie reader, and unparsed states, report
     * SignalLevel.Unknown.value.
     */
    val dataNetworkType: Int
        get() = when (rawState) {
            is ServiceStateInfo -> rawState.radioTechnology
            is ServiceState3 -> rawState.networkType
            is ServiceStateQParcel -> rawState.nrState
            else -> SignalLevel.Unknown.value
        }

    /**
     * Mirrors dataRoamingType but reads the cs entry of each reader instead of the ps entry. A
     * null in the chain or a failed reflective call gives Unknown.
     */
    val voiceRoamingType: Int
        get() = when (rawState) {
            is ServiceStateInfo     -> rawState.csState?.networkInfo?.getAndroidValue()
            is ServiceState3        -> rawState.csServiceState?.networkInfo?.getAndroidValue()
            is ServiceStateQParcel        -> rawState.csCell?.networkInfo?.getAndroidValue()
            is SimInfoParcel        -> rawState.csConnection?.networkInfo?.getAndroidValue()
            else                    -> {
                try {
                    val method = ServiceState::class.java.getDeclaredMethod("getVoiceRoamingType")
                    method.isAccessible = true

                    method.invoke(serviceState) as Int
                } catch (e: Exception) {
                    Logger.error(e, "Can not get voice roaming")
                    RoamingType.Unknown.getAndroidValue()
                }
            }
        } ?: RoamingType.Unknown.getAndroidValue()

    /**
     * Uses the same fallback order as dataRegState: the parsed value, then the hidden getter, then
     * the public state.
     */
    val voiceRegState: Int
        get() = when (rawState) {
            is ServiceStateInfo -> rawState.getVoiceState()
            is ServiceState3 -> rawState.voiceState
            is ServiceStateQParcel -> rawState.coverage
            is SimInfoParcel -> rawState.subscriptionId
            else -> try {
                val method = ServiceState::class.java.getDeclaredMethod("getVoiceRegState")
                method.isAccessible = true
                method.invoke(serviceState) as Int
            } catch (e: Exception) {
                Logger.error(e, "Can not get voice state")
                serviceState.state
            }
        }

    /**
     * ServiceState exposes channelNumber publicly only from Android 9 (API 28).
     */
    fun getChannelNumber(): Int {
        return when {
            OSVersionUtils.isGreaterOrEqualThanPie() -> {
                serviceState.channelNumber
            }
            else -> {
                //No poner por default un canal que no corresponde
                -1
            }
        }
    }

    /**
     * Only the Pie-level reader carries this flag. Any other outcome, including a failed parse,
     * returns null, so callers can tell unknown from false.
     */
    fun isOptIn(): Boolean? {
        return when (rawState) {
            is SimInfoParcel -> {
                rawState.isOptIn
            }
            else -> {
                null
            }
        }
    }


    @SuppressLint("PrivateApi")
    fun isEmergencyOnly(): Boolean {
        return try {
            // Uses reflection on every call regardless of rawState; any failure is logged and
            // treated as not emergency-only.
            val method = ServiceState::class.java.getDeclaredMethod("isEmergencyOnly")
            method.isAccessible = true

            method.invoke(serviceState) as Boolean
        } catch (e: Exception) {
            Logger.error(e, "Can not get emergency status")
            false
        }
    }

    // Round-trips the service state through a parcel to read its raw fields
    private fun ServiceState.toPieParcel(): SimInfoParcel? {
        // Writes from position 0, then rewinds to 0 so the reader parses from the start. The
        // parcel is recycled after the reader is built. Any exception gives null, which sends the
        // getters to their reflective fallbacks.
        return try {
            val parcel = Parcel.obtain()
            parcel.setDataPosition(0)
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)

            val simInfoParcel = SimInfoParcel(parcel)
            parcel.recycle()
            simInfoParcel
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the same write, rewind, parse and recycle steps as toPieParcel, parsed by the Q reader.
     */
    private fun ServiceState.toQParcel(): ServiceStateQParcel? {
        return try {
            val parcel = Parcel.obtain()
            parcel.setDataPosition(0)
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)

            val serviceState2 = ServiceStateQParcel(parcel)
            parcel.recycle()
            serviceState2
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the same sequence as toPieParcel, parsed by ServiceState3.
     */
    private fun ServiceState.toRParcel(): ServiceState3? {
        return try {
            val parcel = Parcel.obtain()
            parcel.setDataPosition(0)
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)

            val serviceState3 = ServiceState3(parcel)
            parcel.recycle()
            serviceState3
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the same sequence as toPieParcel, parsed by ServiceStateInfo.
     */
    private fun ServiceState.toSParcel(): ServiceStateInfo? {
        return try {
            val parcel = Parcel.obtain()
            parcel.setDataPosition(0)
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)

            val serviceStateInfo = ServiceStateInfo(parcel)
            parcel.recycle()
            serviceStateInfo
        } catch (e: Exception) {
            null
        }
    }

}
