/*
 * Reads cell, signal and operator data from the platform telephony service for one subscription,
 * and forwards phone-state events to SDK listeners. A TelephonyManager is built lazily on first
 * use, scoped to the subscription id taken once from the CellStatusInfo, and backs every query.
 * Coverage and cell identity come straight from that CellStatusInfo instead. Cell lists depend on
 * location permission and readiness; they are fetched asynchronously on Q and newer and
 * synchronously before it. The best LTE cell then gets an NR signal when the platform reports one.
 * Listeners are wrapped once, and the wrappers are kept in a map so they can be re-flagged or
 * unregistered later.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthWcdma
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.extension.getSignal
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.extension.toCell
import com.zalrobex.sdk.core.extension.toCellSignalStrength
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger
import java.lang.reflect.Field
import java.util.concurrent.Executors

/**
 * Implements TelephonyRepository. The synchronous cell, environment and neighbour queries are
 * passed to TelephonyRepository.CellEnvironmentHelper with this instance.
 */
internal class TelephonyCellDataSource(
    private val context: Context,
    private val serviceDetector: CellStatusInfo
): TelephonyRepository {

    /**
     * Read once at construction, so later subscription changes in the detector are not seen. Null
     * means no specific subscription, and subscriptionType then reports Default.
     */
    private val subscriptionId = serviceDetector.getSubscriptionId()

    private val telephonyManagerLazy = lazy {
        var tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Null falls through to the elvis branch, which uses the default data subscription on
        // Nougat and newer, or the unscoped manager before it. An id of 2 on Nougat and newer
        // gives a manager scoped to 2. A negative id, or any id before Nougat, takes the else
        // branch: the unscoped manager is non-null, so the elvis fallback is not used.
        tm = when {
            subscriptionId == null -> null
            subscriptionId >= 0 && OSVersionUtils.isGreaterOrEqualThanNougat() -> tm.createForSubscriptionId(subscriptionId)
            else -> tm
        } ?: if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            tm.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
        } else {
            tm
        }

        tm
    }
    /**
     * The first access builds the manager, and every later access returns that same instance.
     */
    private val telephonyManager: TelephonyManager get() = telephonyManagerLazy.value

    override val activeSubscription: CoverageType
        get() {
            return serviceDetector.getCellCoverage()
        }

    override fun getCellIdentity(): CellIdentity2? {
            return serviceDetector.getCellIdentity()
        }

    /**
     * A new SimInfo snapshot is built from the manager on every read.
     */
    override val networkOperatorInfo: NetworkOperatorInfo2
        get() = createSimInfo(telephonyManager)

    override fun getCells(): List<Cell<CellIdentity2, CellSignal2>> = TelephonyRepository.CellEnvironmentHelper.getCellsSync(this)

    override fun getCellEnvironment(): CellEnvironment? = TelephonyRepository.CellEnvironmentHelper.getCellEnvironment(this)

    override fun getNeighbouringCells(): List<SecondaryCell<CellData, CellSignal>> = TelephonyRepository.CellEnvironmentHelper.getNeighbours(this)

    /**
     * With no permission, or when cells are not ready, the callback gets an empty list
     * synchronously. Before Q it gets the cached cell list, converted and enriched, on the calling
     * thread. On Q and newer the early return skips the final call, so the callback runs once,
     * from the update request.
     */
    override fun getCells(callback: (List<Cell<CellIdentity2, CellSignal2>>) -> Unit) {
        val cells = if (canReadCells()) {
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                val handleCellInfo = { cellInfo: List<CellInfo> ->
                    callback(enrichCells(cellInfo.map { it.toCell() }))
                }
                requestCellInfo(telephonyManager, handleCellInfo)
                return
            } else {
                enrichCells(telephonyManager.getCellInfoOrEmpty(context).map { it.toCell() })
            }
        } else {
            emptyList()
        }

        callback(cells)
    }

    /**
     * Changes the chosen best cell in place and returns the same list. Only an LTE best cell is
     * touched, and a null best cell leaves the list unchanged.
     */
    private fun enrichCells(cells: List<Cell<CellIdentity2, CellSignal2>>): List<Cell<CellIdentity2, CellSignal2>> {
        cells.findBestCell()?.run {
            when (type) {
                // An LTE cell may carry a 5G NR signal (non-standalone mode)
                CellType.LTE -> {
                    // The qualified receiver picks this class's getSignal rather than anything
                    // resolved against the cell receiver of run. A null NR signal leaves nrSignal
                    // as it was.
                    this@TelephonyCellDataSource.getSignal(NrSignalData::class.java)?.let { signal ->
                        (this as Cell.Lte).nrSignal = signal
                    }
                }
                else -> Unit
            }

        }

        return cells
    }

    /**
     * On Q and newer there is one entry per CellSignalStrength the platform reports, tagged with
     * the SignalStrength source. A null signalStrength gives an empty list, and so does any
     * version below Q.
     */
    override val availableSims: List<CellSignal2>
        get() {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            return telephonyManager
                .signalStrength
                ?.cellSignalStrengths
                ?.map { it.toCellSignalStrength(SignalSourceType2.SignalStrength) } ?: emptyList()
        } else {
            return emptyList()
        }
        }

    @Suppress("DEPRECATION")
    private val subscriptionType
        get() = subscriptionId?.run {
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                when (this) {
                    SubscriptionManager.getDefaultDataSubscriptionId() -> SubscriptionType.Data
                    SubscriptionManager.getDefaultVoiceSubscriptionId() -> SubscriptionType.Voice
                    else -> SubscriptionType.Unknown
                }
            } else {
                SubscriptionType.Unknown
            }


        } ?: SubscriptionType.Default

    @SuppressLint("ObsoleteSdkInt")
    private fun canReadCells(): Boolean {
        // On Q and newer, cells need fine location plus isCellInfoReady. From JellyBean MR1 up to
        // Q, fine location alone is enough. Older versions never read cells.
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            return context.isPermissionAvailable().ofFineLocation() && isCellInfoReady()
        } else if (OSVersionUtils.isGreaterOrEqualThanJellyBeanMR1()) {
            return context.isPermissionAvailable().ofFineLocation()
        } else {
            return false
        }
    }

    /**
     * ORs together the flag of each kind, starting from 0. An empty list gives 0, which equals
     * LISTEN_NONE, and duplicates leave the result unchanged. [SimCallState, SignalStrength] gives
     * LISTEN_CALL_STATE or LISTEN_SIGNAL_STRENGTHS.
     */
    private fun List<TelephonyEventKind>.toBitmask() = fold(0) { acc, sensor -> acc or toListenFlag(sensor) }

    private fun hasCoarseLocationPermission(): Boolean {
        return PermissionChecker.isGranted(context, SdkPermission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Asks the platform for fresh cell info. The result is delivered on a new single-thread
     * executor created for this request.
     */
    @SuppressLint("NewApi")
    private fun requestCellInfo(tm: TelephonyManager, callback: (List<CellInfo>) -> Unit) {
        try {
            val cellInfoCallback = CellInfoUpdateCallback(
                context = context,
                telephonyManager = telephonyManager,
                callback = callback
            )

            tm.requestCellInfoUpdate(Executors.newSingleThreadExecutor(), cellInfoCallback)
        } catch (ex: Exception) {
            // If setting up the request throws, the cached cell list is delivered synchronously
            // instead.
            callback(tm.getCellInfoOrEmpty(context))
        }
    }

    /**
     * Returns the first platform signal strength of the requested kind, wrapped with the
     * SignalStrength source. The result is null below Q, when signalStrength is null, when the
     * platform has no entry of that kind, or when clazz matches none of the five supported
     * classes.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NewApi")
    fun <T: CellSignal> getSignal(clazz: Class<T>): T? {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            // Every branch below reads this same snapshot.
            val ss = telephonyManager.signalStrength ?: return null

            when {
                clazz == NrSignalData::class.java -> {
                    return ss.getCellSignalStrengths(CellSignalStrengthNr::class.java)
                        .firstOrNull()
                        ?.let {
                            // The safe cast yields null rather than throwing if the wrapper is not
                            // a T.
                            NrCellSignalStrength(nrSignalStrength = it, source = SignalSourceType2.SignalStrength) as? T
                        }
                }
                clazz == LteSignalData::class.java -> {
                    return ss.getCellSignalStrengths(CellSignalStrengthLte::class.java)
                        .firstOrNull()
                        ?.let {
                            LteSignalWrapper(lte = it, source = SignalSourceType2.SignalStrength) as? T
                        }
                }
                clazz == WcdmaSignalData::class.java -> {
                    return ss.getCellSignalStrengths(CellSignalStrengthWcdma::class.java)
                        .firstOrNull()
                        ?.let {
                            WcdmaSignalStrength(wcdma = it, source = SignalSourceType2.SignalStrength) as? T
                        }
                }
                clazz == GsmSignalData::class.java -> {
                    return ss.getCellSignalStrengths(CellSignalStrengthGsm::class.java)
                        .firstOrNull()
                        ?.let {
                            GsmSignalStrength(gsm = it, source = SignalSourceType2.SignalStrength) as? T
                        }
                }
                clazz == CdmaSignalData::class.java -> {
                    return ss.getCellSignalStrengths(CellSignalStrengthCdma::class.java)
                        .firstOrNull()
                        ?.let {
                            CdmaSignalStrength(cellSignalStrengthCdma = it, source = SignalSourceType2.SignalStrength) as? T
                        }
                }
            }
        }

        return null
    }

    private fun isCellInfoReady(): Boolean {
        val dataAvailable = serviceDetector.isDataAvailable()
        val isRegistered = serviceDetector.isRegistered()

        // Cells are ready only when data is available and the device is either registered or
        // already has cached cell info. The cached list is read only when the device is not
        // registered.
        return dataAvailable && (isRegistered || telephonyManager.getCellInfoOrEmpty(context).isNotEmpty())
    }

    @SuppressLint("NewApi")
    private fun getSimCarrierId(tm: TelephonyManager): Int {
        // Returns -1 before Pie.
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) tm.simCarrierId else -1
    }

    @SuppressLint("NewApi")
    private fun getSimCarrierName(tm: TelephonyManager): String {
        // Returns an empty string before Pie, or when the platform gives no carrier name.
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            tm.simCarrierIdName?.toString()?.let { return it }
        }
        return ""
    }

    /**
     * Every field is read from the given manager at call time, so each result is a fresh snapshot.
     */
    @SuppressLint("MissingPermission")
    private fun createSimInfo(tm: TelephonyManager): NetworkOperatorInfo2 = SimInfo(
        subscriptionType = subscriptionType,
        simCarrierId = getSimCarrierId(tm),
        simCarrierName = getSimCarrierName(tm),
        simOperatorName = tm.simOperatorName,
        simOperator = tm.simOperator,
        simCountryIso = tm.simCountryIso,
        networkOperatorName = tm.networkOperatorName,
        networkOperator = tm.networkOperator,
        networkCountryIso = tm.networkCountryIso
    )

    /**
     * Exposes the subscription type through carrier. The operator and country strings are stored
     * exactly as the platform returned them.
     */
    private class SimInfo(
        private val subscriptionType: SubscriptionType,
        private val simCarrierId: Int,
        private val simCarrierName: String,

        override val simOperatorName: String,
        override val simOperator: String,
        override val simCountryIso: String,
        override val networkOperatorName: String,
        override val networkOperator: String,
        override val networkCountryIso: String
    ): NetworkOperatorInfo2 {

        override val carrier: SubscriptionType
            get() = subscriptionType
    }

    override fun addListener(listener: PhoneStateListener2, phoneStateFlags: List<TelephonyEventKind>) {
        if (hasCoarseLocationPermission()) {
            // An existing wrapper is reused, so adding the same listener again makes the platform
            // update that registration's event mask instead of adding a second one.
            val phoneListener = phoneListeners[listener] ?: SdkPhoneStateListener(listener, subscriptionId)
            // The wrapper stays in the map even if listen throws below, so a later removeListener
            // can still unregister it.
            phoneListeners[listener] = phoneListener
            try {
                telephonyManager.listen(phoneListener, phoneStateFlags.toBitmask())
            } catch (e: Exception) {
                Logger.error(e, "Error listening telephonyManager to get ${phoneStateFlags.joinToString(", ")}")
            }
        } else {
            // Without coarse location nothing is registered or stored, and the missing permission
            // is only reported.
            ErrorLogger.log(
                SdkStatsManager,
                "Missing location permission",
                Exception("CoarseLocation permission not granted")
            )
        }
    }

    override fun removeListener(listener: PhoneStateListener2) {
        // Removing a listener that was never added does nothing. A known one is dropped from the
        // map, and its wrapper is unregistered with LISTEN_NONE so the platform stops sending it
        // events.
        val oldListener = phoneListeners[listener]
        if (oldListener != null) {
            phoneListeners.remove(listener)
            telephonyManager.listen(oldListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    /**
     * Turns the platform's raw PhoneStateListener callbacks into PhoneStateListener2 calls. Each
     * call is passed on to the wrapped SDK listener.
     */
    private class SdkPhoneStateListener(private val listener: PhoneStateListener2, subscriptionId: Int?): PhoneStateListener(), PhoneStateListener2 {

        init {
            // Before Nougat there is no public way to bind a listener to a subscription
            if (!OSVersionUtils.isGreaterOrEqualThanNougat() && subscriptionId != null) {
                // Before Nougat, a non-null id is written by reflection into the mSubId field of
                // the PhoneStateListener superclass. If that fails, the superclass's declared
                // field names are logged as one comma-separated line.
                val int = subscriptionId.toInt()
                try {
                    SdkPhoneStateListener::class
                        .java
                        .superclass
                        ?.getDeclaredField("mSubId")
                        ?.also { it.isAccessible = true }?.let {
                            it.set(this, int)
                        }
                } catch (e: Exception) {
                    Logger.error(e, "Error settings subId on PhoneListener")
                    var z = ""
                    val fields = SdkPhoneStateListener::class
                        .java
                        .superclass?.declaredFields
                    fields?.forEach { field: Field ->
                        z += "${field.name}, "
                    }
                    Logger.info(z)

                }
            }

        }

        override fun onCallStateChanged2(callState: CallState) {
            listener.onCallStateChanged2(callState)
        }

        override fun onDataStateChanged(dataState: DataConnectionState, network: NetworkType) {
            listener.onDataStateChanged(dataState, network)
        }

        override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
            listener.onServiceStateChanged2(serviceState)
        }

        override fun onSignalChanged(signal: CellSignal2) {
            listener.onSignalChanged(signal)
        }

        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Unknown and Idle map to no call, while Ringing and Offhook map to a call. A null
            // phone number becomes an empty string.
            val callStatus = CallStatus.fromValue(state)
            val callType = when(callStatus) {
                CallStatus.Unknown, CallStatus.Idle -> CallType.None
                CallStatus.Ringing, CallStatus.Offhook -> CallType.Call
            }

            onCallStateChanged2(
                CallState.createFromCallStatus(
                    callStatus = callStatus,
                    phoneNumber = phoneNumber.orEmpty(),
                    callType = callType
                )
            )
        }

        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            // The network type is always built with the coverage-on code, whatever the data state.
            onDataStateChanged(
                dataState = DataConnectionState.fromCode(state),
                network = NetworkType.from(networkType, CoverageState.COVERAGE_ON.code)
            )
        }

        override fun onServiceStateChanged(serviceState: ServiceState?) {
            // A null state, or one that converts to null, is dropped without notifying the
            // listener.
            serviceState?.toCellSignal()?.let {
                onServiceStateChanged2(it)
            }
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            Logger.info("ss: $signalStrength")
            // A null strength, or one with no convertible signal, is ignored after it is logged.
            signalStrength?.getSignal()?.let {
                onSignalChanged(it)
            }
        }
    }

    /**
     * Keyed by the SDK listener and holding its platform wrapper, so that add and remove act on
     * the same registered object.
     */
    private val phoneListeners = HashMap<PhoneStateListener2, PhoneStateListener>()

    private fun toListenFlag(phoneStateFlag: TelephonyEventKind): Int {
        // The when is exhaustive, so a new TelephonyEventKind will not compile until it gets a
        // flag. PhysicalChannelConfiguration uses a raw value, not a named constant.
        return when (phoneStateFlag) {
            TelephonyEventKind.SimCallState -> PhoneStateListener.LISTEN_CALL_STATE
            TelephonyEventKind.ExtendedServiceState -> PhoneStateListener.LISTEN_SERVICE_STATE
            TelephonyEventKind.PhysicalChannelConfiguration -> 0x00100000
            TelephonyEventKind.DataConnectionState -> PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
            TelephonyEventKind.SignalStrength -> PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
        }
    }

    /**
     * Sends fresh cell info to the callback. On error it sends the cached cell list instead.
     */
    @SuppressLint("NewApi")
    private class CellInfoUpdateCallback(private val context: Context,
                                         private val telephonyManager: TelephonyManager,
                                         private val callback: (List<CellInfo>) -> Unit): TelephonyManager.CellInfoCallback() {

        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
            callback(cellInfo)
        }

        override fun onError(errorCode: Int, detail: Throwable?) {
            try {
                // Any exception from this fallback is caught and discarded.
                callback(telephonyManager.getCellInfoOrEmpty(context))
            } catch (ex: Exception) {
            }
        }
    }

}

/**
 * The cached cell info of this manager; empty when the platform returns none.
 */
@SuppressLint("MissingPermission")
private fun TelephonyManager.getCellInfoOrEmpty(context: Context): List<CellInfo> = allCellInfo ?: emptyList()
