/*
 * Exposes a platform GSM signal object as GsmSignalData. Level, dbm and ASU are passed through
 * directly. Signal strength, bit error rate and timing advance each pick a source by OS version
 * and are computed at most once, on first read, then cached. On older versions these three come
 * from private fields read by reflection, and Int.MAX_VALUE marks any value that could not be
 * obtained.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthGsm
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger
import java.lang.reflect.Field

internal class GsmSignalStrength(private val gsm: CellSignalStrengthGsm,
                                 override val source: SignalSourceType2) : GsmSignalData {

    /**
     * From Q onward no field is read and the value is always Int.MAX_VALUE. Before Q it comes from
     * the private mSignalStrength field.
     */
    private val signalStrengthLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            Int.MAX_VALUE
        } else {
            readIntField("mSignalStrength")
        }
    }

    private val signalStrengthValue by signalStrengthLazy

    /**
     * From Q onward the public accessor is used; before Q, the private mBitErrorRate field.
     */
    private val bitErrorRateLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            gsm.bitErrorRate
        } else {
            readIntField("mBitErrorRate")
        }
    }

    private val bitErrorRateValue by bitErrorRateLazy

    /**
     * This switches at Oreo, not Q, so the public accessor is used on more versions than for the
     * other two values.
     */
    private val timingAdvanceLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            gsm.timingAdvance
        } else {
            readIntField("mTimingAdvance")
        }
    }

    private val timingAdvanceValue by timingAdvanceLazy

    override val asuLevel: Int
        get() = gsm.asuLevel

    override val bitErrorRate: Int
        get() = bitErrorRateValue

    override val dbm: Int
        get() = gsm.dbm

    override val level: Int
        get() = gsm.level

    override val signalStrength: Int
        get() = signalStrengthValue

    override val timingAdvance: Int
        get() = timingAdvanceValue

    // Reads a hidden int field of the platform object; Int.MAX_VALUE when it can't be read
    private fun readIntField(name: String): Int {
        return try {
            // getDeclaredField only looks at fields declared on the runtime class itself. If the
            // object's class lacks the field, the call throws and the method falls to the catch
            // below.
            val field: Field = gsm.javaClass.getDeclaredField(name)
            // Needed because the fields read here are private in the platform class. Without it,
            // getInt throws and the value becomes Int.MAX_VALUE.
            field.isAccessible = true
            field.getInt(gsm)
        } catch (e: Exception) {
            Logger.error(e, "Error getting value $name")
            Int.MAX_VALUE
        }
    }

    override fun toString(): String {
        return gsm.toString()
    }
}
