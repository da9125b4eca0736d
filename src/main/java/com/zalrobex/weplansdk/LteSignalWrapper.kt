/*
 * Exposes LTE signal metrics from a platform CellSignalStrengthLte object, tagged with their
 * source. Metrics with version-dependent access use the public getter when the version check
 * passes and otherwise read a private field by reflection. Each such metric is computed once on
 * first access and then cached for the life of the wrapper. Int.MAX_VALUE marks a value that could
 * not be obtained.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthLte
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class LteSignalWrapper(private val lte: CellSignalStrengthLte,
                       override val source: SignalSourceType2) : LteSignalData {

    /**
     * Always Int.MAX_VALUE when the Q check passes, since no getter is used there.
     */
    private val signalStrengthLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            Int.MAX_VALUE
        } else readReflectedInt(lte, "mSignalStrength")
    }

    private val rsrpLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.rsrp
        } else readReflectedInt(lte, "mRsrp")
    }

    private val rsrqLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.rsrq
        } else readReflectedInt(lte, "mRsrq")
    }

    private val rssnrLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.rssnr
        } else readReflectedInt(lte, "mRssnr")
    }

    private val cqiLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.cqi
        } else readReflectedInt(lte, "mCqi")
    }

    /**
     * Read only when the Q check passes; on older versions it is always unavailable.
     */
    private val rssiLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            lte.rssi
        } else Int.MAX_VALUE
    }


    /**
     * Reads a declared int field after making it accessible. Any failure, such as a missing field,
     * is logged and gives Int.MAX_VALUE. The inner return exits the method directly with the field
     * value.
     */
    @Suppress("SameParameterValue")
    private fun readReflectedInt(signal: CellSignalStrengthLte, fieldName: String): Int {
        return try {
            signal.javaClass.getDeclaredField(fieldName).let {
                it.isAccessible = true
                return it.getInt(signal)
            }
        } catch (ex: Exception) {
            Logger.error(ex, "Error getting value $fieldName")
            Int.MAX_VALUE
        }
    }

    private fun readCqi(): Int = cqiLazy.value

    private fun readRsrp(): Int = rsrpLazy.value

    private fun readRsrq(): Int = rsrqLazy.value

    private fun readRssi(): Int = rssiLazy.value

    private fun readRssnr(): Int = rssnrLazy.value

    private fun readSignalStrength(): Int = signalStrengthLazy.value

    /**
     * Unlike the cached metrics, asuLevel, dbm, level and timingAdvance are read from the platform
     * object on every access.
     */
    override val asuLevel: Int
        get() = lte.asuLevel

    override val cqi: Int
        get() = readCqi()

    override val dbm: Int
        get() = lte.dbm

    override val level: Int
        get() = lte.level

    override val rsrp: Int
        get() = readRsrp()

    override val rsrq: Int
        get() = readRsrq()

    override val rssi: Int
        get() = readRssi()

    override val rssnr: Int
        get() = readRssnr()

    override val signalStrength: Int
        get() = readSignalStrength()

    override val timingAdvance: Int
        get() = lte.timingAdvance

    override fun toString(): String {
        return lte.toString()
    }
}
